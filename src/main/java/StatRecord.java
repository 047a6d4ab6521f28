/**
 * Plain mutable record of timestamps, status, text fields and numbers, from which CipherState
 * builds '|'-joined keys.
 */
public class StatRecord {
    public long createdAt, updatedAt;
    public byte status = 0;
    public String name = "", code = "", label = "";
    public byte kind = 0;
    public long size = 0;
    public byte level = 0;
    public String key = "", description = "", title = "", note = "";
    public float ratio = 0f, scale = 0f;
}
