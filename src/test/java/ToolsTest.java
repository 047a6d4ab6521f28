import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ToolsTest {
    @Test
    void usageCounterMainPrintsItsCounts() throws Exception {
        // Its keys are hidden texts: all its counts fall under one key, null, which ends at 10.
        String out = Tools.run("", "UsageCounter");
        assertTrue(out.matches("(?s)-{50}\\R +null +10 +\\R-{50}\\R?"), out);
    }

    @Test
    void numericTypeProbeStopsAtItsHiddenTypeName() throws Exception {
        String out = Tools.run("", "NumericTypeProbe", "java.lang.Integer");
        assertTrue(out.contains("NullPointerException") && out.contains("NumericTypeProbe.main"), out);
    }
}
