/*
 * Checks ConfigReader against a file written in the temporary folder: section and key names match
 * regardless of case, each key is read only inside its own section, and an absent key, a
 * non-number read as an int, or an absent file throws.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigReaderTest {
    @TempDir
    Path dir;

    @Test
    void readsValuesOfItsOwnSectionOnlyByTheirWholeKeys() throws Exception {
        Path file = dir.resolve("test.conf");
        // "Countdown" comes before "Count", so getInt of "count" returning 42 shows that keys
        // match whole, not by prefix.
        Files.writeString(file, "[First]\nName = one two\nCountdown=7\nCount=42\n[second]\nname=other\n");
        ConfigReader reader = new ConfigReader(file.toString());
        assertEquals("one two", reader.getString("first", "name"));
        assertEquals(42, reader.getInt("FIRST", "count"));
        assertEquals("other", reader.getString("second", "name"));
        assertThrows(Exception.class, () -> reader.getString("second", "count"));
        assertThrows(Exception.class, () -> reader.getInt("second", "name"));
    }

    @Test
    void refusesAMissingFile() {
        assertThrows(Exception.class, () -> new ConfigReader(dir.resolve("absent.conf").toString()));
    }
}
