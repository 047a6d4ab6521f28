// The NetFlow collector plug-in: its settings are in the [netflow] section.
class CiscoNetFlow extends FlowCollector {
    public CiscoNetFlow() {
        super("netflow");
    }
}
