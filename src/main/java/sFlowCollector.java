// The sFlow collector plug-in: its settings are in the [sflow] section.
class sFlowCollector extends FlowCollector {
    public sFlowCollector() {
        super("sflow");
    }
}
