/*
 * Extends RandomAccessFile with one cached window of up to 16 MiB whose start is aligned to a 16
 * MiB boundary. Reads and writes copy through that window, and writes only mark it dirty. A flush
 * writes the bytes from the window start up to the pointer, which happens on close, on moving the
 * window, and on seeking backwards. Closed instances return their buffer to a static pool guarded
 * by poolLock, and new instances take from it. Paths through several methods also depend on
 * whether LicenseSet.getContext() returns null.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;

public final class BufferedRandomAccessFile2 extends RandomAccessFile {
  static final int BUFFER_SHIFT = 24;
  
  public static final int BUFFER_SIZE = 16777216;
  
  /**
   * Clears the low 24 bits of a position; as an int it sign-extends to long, so high bits are
   * kept.
   */
  static final int BUFFER_MASK = -16777216;
  
  private boolean dirty;
  
  private boolean closed;
  
  /**
   * Logical file position, which may run ahead of the underlying file until a flush.
   */
  private long pointer;
  
  /**
   * File offset held in buffer[0]; bufferEnd is the offset just past the valid bytes.
   */
  private long bufferStart;
  
  private long bufferEnd;
  
  private byte[] buffer;
  
  /**
   * bufferStart plus the buffer length, which caps how far writes may grow the window.
   */
  private long bufferLimit;
  
  private boolean atEof;
  
  /**
   * Tracks the underlying file's real position so that redundant super.seek calls are skipped.
   */
  private long filePos;
  
  // Buffers of closed files are kept here and reused by new instances.
  private static Object poolLock = new Object();
  
  private static byte[][] bufferPool = new byte[100][];
  
  private static int poolCount = 0;
  
  public BufferedRandomAccessFile2(File file, String mode) throws IOException {
    super(file, mode);
    reset();
  }
  
  public BufferedRandomAccessFile2(String name, String mode) throws IOException {
    super(name, mode);
    reset();
  }
  
  /**
   * A pooled buffer keeps stale bytes, but bufferStart equals bufferEnd at 0, so no bytes count as
   * loaded until a seek fills the window.
   */
  private void reset() {
    this.closed = false;
    this.dirty = false;
    this.bufferEnd = this.pointer = this.bufferStart = 0L;
    synchronized (poolLock) {
      this.buffer = (poolCount > 0) ? bufferPool[--poolCount] : 
        new byte[BUFFER_SIZE];
    } 
    this.bufferLimit = BUFFER_SIZE;
    this.atEof = false;
    this.filePos = 0L;
  }
  
  @Override
  public void close() throws IOException {
    if (this.closed)
      return; 
    flush();
    this.closed = true;
    synchronized (poolLock) {
      // The pool starts at 100 slots and grows by 10 when full.
      if (poolCount >= bufferPool.length) {
        byte[][] newPool = new byte[poolCount + 10][];
        
        System.arraycopy(bufferPool, 0, newPool, 0, poolCount);
        bufferPool = newPool;
      } 
      bufferPool[poolCount++] = this.buffer;
    } 
    super.close();
  }
  
  public void flush() throws IOException {
    flushDirtyBuffer();
  }
  
  private void flushDirtyBuffer() throws IOException {
    if (this.dirty) {
      // Writes only the bytes up to the pointer, so bytes past it in the window are never flushed.
      if (this.filePos != this.bufferStart) {
        super.seek(this.bufferStart);
      } 
      int len = (int)(this.pointer - this.bufferStart);
      super.write(this.buffer, 0, len);
      this.filePos = this.pointer;
      this.dirty = false;
    } 
  }
  
  private int fillBuffer() throws IOException {
    int rc = 0;
    String msg = LicenseSet.getContext();
    int dst = 0;
    int n = this.buffer.length;
    // With a null context, reads repeat until the buffer is full or EOF, and atEof records a short
    // fill.
    while (n > 0) {
      rc = super.read(this.buffer, dst, n);
      if (msg != null)
        return rc; 
      if (rc < 0)
        break; 
      dst += rc;
      n -= rc;
      if (msg != null)
        break; 
    } 
    this.atEof = (dst < this.buffer.length);
    this.filePos += dst;
    rc = dst;
    return rc;
  }
  
  @Override
  public void seek(long pos) throws IOException {
    String msg = LicenseSet.getContext();
    // Outside the window, realigns it; e.g. pos 20,000,000 gives bufferStart 16,777,216 and
    // bufferLimit 33,554,432.
    if (pos >= this.bufferEnd || pos < this.bufferStart) {
      flushDirtyBuffer();
      this.bufferStart = pos & BUFFER_MASK;
      this.bufferLimit = this.bufferStart + this.buffer.length;
      if (this.filePos != this.bufferStart) {
        super.seek(this.bufferStart);
        this.filePos = this.bufferStart;
      } 
      int n = fillBuffer();
      this.bufferEnd = this.bufferStart + n;
      if (msg != null && pos < this.pointer)
        flushDirtyBuffer(); 
    } else if (pos < this.pointer) {
      flushDirtyBuffer();
    } 
    this.pointer = pos;
  }
  
  @Override
  public long getFilePointer() {
    return this.pointer;
  }
  
  @Override
  public long length() throws IOException {
    // Unflushed appended bytes may lie beyond the underlying file's length.
    return Math.max(this.pointer, super.length());
  }
  
  @Override
  public int read() throws IOException {
    if (this.pointer >= this.bufferEnd) {
      if (this.atEof)
        return -1; 
      // Reloads the window that holds the pointer; if it is still empty there, the file has ended.
      seek(this.pointer);
      if (this.pointer >= this.bufferEnd)
        return -1; 
    } 
    byte value = this.buffer[(int)(this.pointer - this.bufferStart)];
    this.pointer++;
    return value & 0xFF;
  }
  
  @Override
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }
  
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (this.pointer >= this.bufferEnd) {
      if (this.atEof)
        return -1; 
      seek(this.pointer);
      if (this.pointer >= this.bufferEnd)
        return -1; 
    } 
    // Returns at most the bytes left in the window, so callers such as readFully loop for the
    // rest.
    int n = Math.min(len, (int)(this.bufferEnd - this.pointer));
    int d = (int)(this.pointer - this.bufferStart);
    System.arraycopy(this.buffer, d, b, off, n);
    this.pointer += n;
    return n;
  }
  
  public BigInteger readBigInteger(int length) throws IOException {
    byte[] buffer = new byte[length];
    readFully(buffer);
    // Interprets exactly length bytes as big-endian two's complement.
    return new BigInteger(buffer);
  }
  
  // Values that do not fit in a non-negative short are stored negated as an int.
  public final int readCompactInt() throws IOException {
    // Worked case: 40000 is stored as the int -40000 (0xFFFF63C0); the first short is -1,
    // combining gives 0xFFFF63C0, and negating gives 40000.
    int i = readShort();
    if (i >= 0)
      return i; 
    i <<= 16;
    i |= readShort() & 0xFFFF;
    return -i;
  }
  
  // Values that do not fit in a non-negative int are stored negated as a long.
  public final long readCompactLong() throws IOException {
    long l = readInt();
    if (l >= 0L)
      return l; 
    l <<= 32L;
    l |= readInt() & 0xFFFFFFFFL;
    return -l;
  }
  
  @Override
  public void write(int b) throws IOException {
    String msg = LicenseSet.getContext();
    done: {
      // Appending at the window end inside a file that was read to EOF only extends bufferEnd, as
      // long as the window is not full.
      if (this.pointer == this.bufferEnd) {
        if (this.atEof) {
          if (this.bufferEnd < this.bufferLimit) {
            this.bufferEnd++;
            if (msg == null)
              break done; 
          } 
        }
      } else {
        break done;
      } 
      // Otherwise the window is moved to the pointer, and the byte is appended if the pointer
      // lands at its end.
      seek(this.pointer);
      if (this.pointer != this.bufferEnd)
        break done; 
      this.bufferEnd++;
    } 
    this.buffer[(int)(this.pointer - this.bufferStart)] = (byte)b;
    this.pointer++;
    this.dirty = true;
  }
  
  @Override
  public void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }
  
  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    String msg = LicenseSet.getContext();
    // Each writeToBuffer call copies at most what fits in the current window, and the loop
    // continues into the next window.
    while (len > 0) {
      int n = writeToBuffer(b, off, len);
      off += n;
      len -= n;
      if (msg != null)
        return; 
    } 
    this.dirty = true;
  }
  
  public void writeBigInteger(BigInteger value, int length) throws IOException {
    byte[] buffer = value.toByteArray();
    // Written in two's complement over length bytes, sign-filled on the left, as readBigInteger reads it.
    for (int i = buffer.length; i < length; i++)
      write((value.signum() < 0) ? 255 : 0); 
    // If toByteArray is longer than length, only its low-order length bytes are written; e.g.
    // value -1 with length 4 writes three 0xFF fill bytes and then [0xFF].
    write(buffer, Math.max(0, buffer.length - length), Math.min(length, buffer.length));
  }
  
  public final void writeCompactInt(int n) throws IOException {
    String msg = LicenseSet.getContext();
    // Values up to 32767 take two bytes, and larger ones take four, written negated.
    if (n <= 32767) {
      writeShort((short)n);
      if (msg == null)
        return; 
    } 
    writeInt(-n);
  }
  
  public final void writeCompactLong(long n) throws IOException {
    String msg = LicenseSet.getContext();
    if (n <= 2147483647L) {
      writeInt((int)n);
      if (msg == null)
        return; 
    } 
    writeLong(-n);
  }
  
  private int writeToBuffer(byte[] b, int off, int len) throws IOException {
    String msg = LicenseSet.getContext();
    done: {
      if (this.pointer >= this.bufferEnd) {
        if (this.atEof) {
          if (this.bufferEnd < this.bufferLimit) {
            // Grows the window by up to len bytes, but never past bufferLimit.
            this.bufferEnd = this.pointer + Math.min(len, this.bufferLimit - this.pointer);
            if (msg == null)
              break done; 
          } 
        }
      } else {
        break done;
      } 
      seek(this.pointer);
      if (this.pointer != this.bufferEnd)
        break done; 
      this.bufferEnd = this.pointer + Math.min(len, this.bufferLimit - this.pointer);
    } 
    // The copy is limited by bufferEnd, so it may be shorter than len.
    int n = Math.min(len, (int)(this.bufferEnd - this.pointer));
    int d = (int)(this.pointer - this.bufferStart);
    System.arraycopy(b, off, this.buffer, d, n);
    this.pointer += n;
    return n;
  }
}
