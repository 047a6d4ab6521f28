// The source and destination values of a flow after a rule table has rewritten them.
class AggregateResult {
    public long source;
    public long destination;
}
