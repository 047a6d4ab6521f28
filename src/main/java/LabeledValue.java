/**
 * Holds a text label and an integer value in public fields.
 */
class LabeledValue {
	public String label;
	public int value;
	public LabeledValue(String label, int value) {
		this.label = label;
		this.value = value;
	}
}
