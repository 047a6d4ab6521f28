// What a rule or range look-up gives: RangeTable's value and alternative value, each with whether a
// matching range set it, and the source and destination values of a flow after a rule table has rewritten them.
class AggregateResult {
    long value;
    boolean hasValue;
    long altValue;
    boolean hasAltValue;
    public long source;
    public long destination;

    AggregateResult() {
    }

    AggregateResult(long value, long altValue) {
        this.value = value;
        this.altValue = altValue;
    }
}
