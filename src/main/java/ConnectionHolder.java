/*
 * Holds one JDBC connection behind synchronized accessors. Each instance's creation and
 * finalization is reported to a usage counter, with labels taken from a two-entry string table
 * that the static initializer builds once.
 */
import java.sql.Connection;

class ConnectionHolder {
   private Connection connection = null;
   /**
    * Index 1 labels construction and index 0 labels finalization.
    */
   private final static String strings[];
   // Decodes the string table.
   static {
      String[] obf_buff = new String[2];
      int obf_index = 0;
      String obf_buffer = "";
      int obf_length = obf_buffer.length();
      int obf_factor = 17;
      int obf_buffer_index = -1;
      // The first chunk is 17 chars long, and the char right after each chunk gives the next
      // chunk's length. Each chunk is decoded with key 72 into the next slot until the index
      // reaches the buffer's end.
      if (obf_length != 0)
      do{
         int obf_key = 72;
         obf_buffer_index++;
         final String obf_token_buf = obf_buffer.substring(obf_buffer_index, obf_buffer_index + obf_factor);
char[] obf_chars = toKeyChars(obf_token_buf);
int[] obf_int = new int[obf_chars.length];
for (int i = 0; i < obf_chars.length; i++) {
obf_int[i] = obf_chars[i];
}
String obf_token = decryptString(obf_key, obf_int);
obf_buffer_index += obf_factor;
obf_buff[obf_index++] = obf_token;
if (obf_buffer_index >= obf_length) {
break;
}
obf_factor = obf_buffer.charAt(obf_buffer_index);
      }while(true);
      strings = obf_buff;
   }
   
   public ConnectionHolder() {
      UsageCounter.increment(strings[1]);
   }

   @Override
   protected void finalize() {
       // finalize runs only when the collector reclaims the object, so the decrement may come late
       // or never.
       UsageCounter.decrement(strings[0]); 
   }

   /**
    * Both accessors lock the same holder, so a thread calling getConnection sees the connection
    * last set by any thread.
    */
   public synchronized void setConnection(Connection connection) {
      this.connection = connection;
   }

   public synchronized Connection getConnection() {
      return connection;
   }

    private static char[] toKeyChars(final String s){
        final char[] chars = s.toCharArray();
        // A chunk of a single char is XORed with 15 before decoding.
        if(chars.length < 2){
            chars[0] ^= 15;
        }
        return chars;
    }

    // XORs each char with the key combined with a value depending on its position.
    private static String decryptString(int obf_key, int[] obf_int) {
int obf_length = obf_int.length;
for (int i = 0; i < obf_length ; i++) {
char obf_char = (char)obf_int[i];
switch (i % 7) {
case 0: obf_char = (char)(obf_char ^ (obf_key ^ 91)); break;
case 1: obf_char = (char)(obf_char ^ (obf_key ^ 116)); break;
case 2: obf_char = (char)(obf_char ^ (obf_key ^ 57)); break;
case 3: obf_char = (char)(obf_char ^ (obf_key ^24)); break;
case 4: obf_char = (char)(obf_char ^ (obf_key ^ 64)); break;
case 5: obf_char = (char)(obf_char ^ (obf_key ^ 88)); break;
default: obf_char = (char)(obf_char ^ (obf_key ^ 15));
}
obf_int[i] = obf_char;
}
return new String(obf_int,0, obf_length).intern();
}
}
