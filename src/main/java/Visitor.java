// Visits the entries that Database.validateEntry checks.
interface Visitor {
}
