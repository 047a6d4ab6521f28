import java.util.LinkedList;
import java.util.Objects;

class EntryQueue {

  private LinkedList entries = new LinkedList();

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public int size() {
    return entries.size();
  }

  public void addEntry(int code, String text, String detail) {
  int found = 0;
	QueueItem item = new QueueItem(this, code, text, detail);

	// Check to see if object with same data is already on the queue
    for (int i = 0; i < entries.size(); i++) {
	QueueItem other = (QueueItem)entries.get(i);
      if (other.getCode() == code && Objects.equals(text, other.getText()) && Objects.equals(detail, other.getDetail())) {
        found = 1;
 				break;
 			}	
	}

//  Insert it at the head of the queue if it was not already on it
	if (found < 1) {
	      entries.addFirst(item);
	}
 }

  public QueueItem take()
  {
    return (QueueItem)entries.removeLast();
  }
  // Unit test goes here
  public static void main(String[] args) throws Exception {
    EntryQueue queue = new EntryQueue();

    queue.addEntry(101, strings[0], strings[4]);
    queue.addEntry(202, strings[1], strings[3]);

 	try {
      while (!queue.isEmpty()) {
        QueueItem item = queue.take();
	    System.out.println(strings[5] + item.getCode());
		System.out.println(strings[2] + item.getText());
		System.out.println(strings[2] + item.getDetail());
      }//while
	}catch (Exception e) {
		e.printStackTrace();
		System.exit(1);
	}
  }

  static private final String[] strings;

  // Decodes the packed constant strings: each part is prefixed by its length
  static {
    String[] table = new String[6];
    int count = 0;
    String packed = "";
    int length = "".length();
    char partLength = '\u0002';
    int pos = -1;
    if (length == 0) { strings = table; } else
    outer:
    while (true) {
      int key = 43;
      pos++;
      String part = packed.substring(pos, pos + partLength);
      int phase = -1;
      while (true) {
        String decoded = decode(key, decodeChars(part));
        switch (phase) {
          case 0:
            table[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = packed.charAt(pos);
              break;
            }
            strings = table;
            break outer;
          default:
            table[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = "".length();
            partLength = '\u0013';
            pos = -1;
            break;
        }
        key = 7;
        pos++;
        part = packed.substring(pos, pos + partLength);
        phase = 0;
      }
    }
  }

private static char[] decodeChars(String s){char[] chars=s.toCharArray();if (chars.length < 2) chars[0]^=93;return chars;}private static String decode(int c, char[] chars){for(int i=0,n=chars.length;i<n;i++){chars[i]^=c^((i % 7)==0? 68 :(i % 7)==1? 18 :(i % 7)==2? 36 :(i % 7)==3? 21 :(i % 7)==4? 69 :(i % 7)==5? 127 : 93);}return new String(chars).intern();}

}
