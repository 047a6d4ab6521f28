/**
 * Mutable holder of five public fields; state starts at -1, the others at zero or null.
 */
class FileEntry {
  FileEntry() {
    size = 0L;
    label = null;
    flags = 0;
    kind = 0;
    state = -1;
  }

  public long size;

  public String label;

  public int flags;

  public byte kind;

  public byte state;
}
