/*
 * Accepts regular files whose names end with any of five suffixes and rejects directories. The
 * suffixes are decoded once in the static initializer from two packed buffers, each with its own
 * key, and they fill a five-slot table.
 */
import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter implements FileFilter {
   private final static String strings[];
   // Decodes the string table, which is packed in two buffers with their own keys.
   static {
      String[] obf_buff = new String[5];
      int obf_index = 0;
      String obf_buffer = "";
      int obf_length = obf_buffer.length();
      int obf_factor = 2;
      int obf_buffer_index = -1;
      int obf_key = 22;
      boolean obf_last = false;
      // The first buffer starts with a 2-char chunk and key 22, and after each chunk the next
      // char, if one is left, gives the next chunk's length. When a buffer runs out, the loop
      // switches once to the second buffer, resets the index, the chunk length and the key (75),
      // and stops when that buffer also ends.
      if (obf_length != 0)
      do{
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
if (obf_buffer_index < obf_length) {
obf_factor = obf_buffer.charAt(obf_buffer_index);
continue;
}
if (obf_last) {
break;
}
obf_buffer = "";
obf_length = obf_buffer.length();
obf_factor = 2;
obf_buffer_index = -1;
obf_key = 75;
obf_last = true;
      }while(true);
      strings = obf_buff;
   }

   @Override
   public boolean accept(File pathname)
   {
      // Directories are refused before the name is checked, so a directory whose name ends in a
      // listed suffix is still rejected.
      if (pathname.isDirectory()) {
         return false;
      }  
      String filename = pathname.getName();
      // Matching uses case-sensitive endsWith, and the order of the checks has no effect because
      // any match returns true.
      if (
         filename.endsWith(strings[0]) ||
         filename.endsWith(strings[2]) ||
         filename.endsWith(strings[3]) ||
         filename.endsWith(strings[1]) ||
         filename.endsWith(strings[4])
         ) return true;
      return false;
   }

    private static char[] toKeyChars(final String s){
        final char[] chars = s.toCharArray();
        if(chars.length < 2){
            // A chunk of a single char is XORed with 43 before decoding.
            chars[0] ^= 43;
        }
        return chars;
    }

    // XORs each char with the key combined with a value depending on its position.
    private static String decryptString(int obf_key, int[] obf_int) {
int obf_length = obf_int.length;
for (int i = 0; i < obf_length ; i++) {
char obf_char = (char)obf_int[i];
// Because XOR is its own inverse, this step both encodes and decodes. For key 22 at position 0,
// the mask is 22 ^ 67 = 85.
switch (i % 7) {
case 0: obf_char = (char)(obf_char ^ (obf_key ^ 67)); break;
case 1: obf_char = (char)(obf_char ^ (obf_key ^ 48)); break;
case 2: obf_char = (char)(obf_char ^ (obf_key ^ 104)); break;
case 3: obf_char = (char)(obf_char ^ (obf_key ^115)); break;
case 4: obf_char = (char)(obf_char ^ (obf_key ^ 85)); break;
case 5: obf_char = (char)(obf_char ^ (obf_key ^ 19)); break;
default: obf_char = (char)(obf_char ^ (obf_key ^ 43));
}
obf_int[i] = obf_char;
}
return new String(obf_int,0, obf_length).intern();
}
}
