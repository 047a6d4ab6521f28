/*
 * Listens for UDP datagrams on port 14640 and prints each one as labelled numbers. main receives
 * into a 64-byte buffer and turns the signed bytes into unsigned values with toUnsigned.
 * printHeader then reads bytes 0 to 15 and printBody reads bytes 16 to 56, both building
 * big-endian integers by hand. Labels come from the strings table filled at class load. Building
 * and finalizing an instance raise and lower a UsageCounter tally.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

class PacketDumper
{
  @Override
  protected void finalize()
  {
    UsageCounter.decrement(strings[7]);
  }

  public PacketDumper()
  {
    UsageCounter.increment(strings[21]);
  }

  public static void main(String[] args) {
    try {
      // Any IOException, from binding the port or from a receive, ends main without output.
      DatagramSocket socket = new DatagramSocket(14640);
      byte[] data = new byte[64];
      while (true)
      {
        // Each new packet wraps the same buffer. receive blocks until a datagram arrives and
        // writes it into data, and getData returns that same array.
        DatagramPacket packet = new DatagramPacket(data, data.length);

        socket.receive(packet);

        data = packet.getData();
        long[] udata = toUnsigned(data);

        printHeader(udata);
        printBody(udata);
      }
    }
    catch (IOException e) {
      return;
    }
  }

  public static void printHeader(long[] udata) {
    // Bytes combine most significant first: 0x01 then 0x02 gives 256 * 1 + 2 = 258, and four bytes
    // give b0*2^24 + b1*2^16 + b2*2^8 + b3. The header is two 2-byte fields followed by three
    // 4-byte fields.
    String[] labels = strings; System.out.println(labels[16] + (256L * udata[0] + udata[1]));
    System.out.println(labels[9] + (256L * udata[2] + udata[3]));
    System.out.println(labels[12] + (256L * 256L * 256L * udata[4] + 256L * 256L * udata[5] + 256L * udata[6] + udata[7]));
    System.out.println(labels[2] + (256L * 256L * 256L * udata[8] + 256L * 256L * udata[9] + 256L * udata[10] + udata[11]));
    System.out.println(labels[18] + (256L * 256L * 256L * udata[12] + 256L * 256L * udata[13] + 256L * udata[14] + udata[15]));
  }

  public static void printBody(long[] udata)
  {
    // Body fields follow the 16-byte header in this order: three 4-byte values printed as dotted
    // quads, two 2-byte, four 4-byte and three 2-byte numbers, then three single bytes. The last
    // one is at index 56, inside the 64-byte buffer.
    int offset = 16;

    System.out.println(strings[3] + (
      udata[0 + offset] + "." + udata[1 + offset] + "." + udata[2 + offset] + "." + udata[3 + offset]));
    System.out.println(strings[19] + (
      udata[4 + offset] + "." + udata[5 + offset] + "." + udata[6 + offset] + "." + udata[7 + offset]));
    System.out.println(strings[0] + (
      udata[8 + offset] + "." + udata[9 + offset] + "." + udata[10 + offset] + "." + udata[11 + offset]));
    System.out.println(strings[13] + (
      256L * udata[12 + offset] + udata[13 + offset]));
    System.out.println(strings[10] + (
      256L * udata[14 + offset] + udata[15 + offset]));
    System.out.println(strings[5] + (
      256L * 256L * 256L * udata[16 + offset] + 256L * 256L * udata[17 + offset] + 
      256L * udata[18 + offset] + udata[19 + offset]));
    System.out.println(strings[20] + (
      256L * 256L * 256L * udata[20 + offset] + 256L * 256L * udata[21 + offset] + 
      256L * udata[22 + offset] + udata[23 + offset]));
    System.out.println(strings[4] + (
      256L * 256L * 256L * udata[24 + offset] + 256L * 256L * udata[25 + offset] + 
      256L * udata[26 + offset] + udata[27 + offset]));
    System.out.println(strings[6] + (
      256L * 256L * 256L * udata[28 + offset] + 256L * 256L * udata[29 + offset] + 
      256L * udata[30 + offset] + udata[31 + offset]));
    System.out.println(strings[11] + (
      256L * udata[32 + offset] + udata[33 + offset]));
    System.out.println(strings[8] + (
      256L * udata[34 + offset] + udata[35 + offset]));
    System.out.println(strings[17] + (
      256L * udata[36 + offset] + udata[37 + offset]));
    System.out.println(strings[1] + (
      udata[38 + offset]));
    System.out.println(strings[14] + (
      udata[39 + offset]));
    System.out.println(strings[15] + (
      udata[40 + offset]));
  }

  /**
   * Java bytes are signed, so negative values get 256 added: -1 becomes 255 and -128 becomes 128.
   * The long result lets the 4-byte sums go past the int range.
   */
  public static long[] toUnsigned(byte[] data)
  {
    String str = LicenseSet.getContext();
    long[] ret = new long[data.length];
    int i = 0;
    do {
      if (i >= data.length)
        break;
      if (data[i] < 0) {
        ret[i] = (256L + data[i]);
        if (str != null)
          ret[i] = data[i];
      }
      else {
        ret[i] = data[i];
      }

      i++;
    }
    while (str == null);

    return ret;
  }

  /**
   * Only a one-char input is changed, by XOR with 0x4B.
   */
  private static char[] decodeChars(String decode)
  {
    char[] chars = decode.toCharArray();
    if (chars.length < 2)
      chars[0] = (char)(chars[0] ^ 0x4B);
    return chars;
  }

  // XORs each char with the given key and a mask that repeats every 7 positions
  private static String decodeString(int xor, char[] input) {
    // Example: at i = 4, i % 7 is 4, so that char is XORed with the key ^ 18.
    int l = input.length;
    char[] result = input;
    int p = xor;
    for (int i = 0; l > i; p = xor) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 30;
          break;
        case 1:
          mask = 42;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 66;
          break;
        case 4:
          mask = 18;
          break;
        case 5:
          mask = 5;
          break;
        default:
          mask = 75;
          break;
      }
      result[i] = (char)(result[i] ^ (p ^ mask));
      i++;
    }
    return new String(result).intern();
  }

  /**
   * Every one of the 22 slots is read: 21 by the constructor, 7 by finalize, and all the others as
   * labels in printHeader and printBody.
   */
  private static final String[] strings = new String[22];

  // Each packed table holds segments, every segment after the first preceded by its length char
  static
  {
    // Same layout as Histogram's table. Segments use key 33 in the first table and key 121 in the
    // second, each stored at the next free slot.
    int pointer = 0;

    String cipher = "";int decode = cipher.length();
    char key = '\f';
    int i = -1;
    if (decode != 0)
    while (true)
    {
      i++;
      strings[(pointer++)] = decodeString(33, decodeChars(cipher.substring(i, i + key)));
      i += key;
      if (i < decode) {
        key = cipher.charAt(i); continue;
      }

      cipher = "";
      decode = cipher.length();
      key = '\f';
      i = -1;
      while (true)
      {
        i++;
        strings[(pointer++)] = decodeString(121, decodeChars(cipher.substring(i, i + key)));
        i += key;
        if (i >= decode) break;
        key = cipher.charAt(i);
      }

      break;
    }
  }
}
