import java.io.File;

// Measures of the host that the intake checks.
class Metrics {
    // The disk use, in percent, of the partition that holds the folder; 0 when the folder is not there.
    static double measure(String folder) {
        File file = new File(folder);
        long total = file.getTotalSpace();
        if (total == 0)
            return 0;
        return (total - file.getUsableSpace()) * 100.0 / total;
    }
}
