// What RangeTable's look-ups give: the value and the second (alternative) value they start from, each with
// whether a matching range set it. (Minimal, from RangeTable's use; issue 7 writes the full class.)
class AggregateResult {
    long value;
    boolean hasValue;
    long altValue;
    boolean hasAltValue;

    AggregateResult(long value, long altValue) {
        this.value = value;
        this.altValue = altValue;
    }
}
