// A source of entries that Database.validateEntry checks.
interface EntrySource {
}
