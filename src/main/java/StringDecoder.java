/**
 * Holds small records built by three constructors (name, description and flags, or label, items
 * and count) and exposes them through package-private getters. It also owns a static table of 24
 * strings, filled once at class load. The static initializer walks a source string in chunks,
 * reading each next chunk's length from the char just after the previous chunk. It decodes each
 * chunk with prepareKey followed by xorDecode, under a key fixed per source. reorderStrings
 * returns a fresh permutation of that table, and no constructor or getter reads the table.
 */
public class StringDecoder {
   private String name;
   private String description;
   private boolean enabled;
   private boolean flagged;
   private int count;
   private String label;
   private String[] items;
   /**
    * Set exactly once by the static initializer. Of the methods here, only reorderStrings reads
    * it.
    */
   private static final String[] stringTable;

   // Builds the string table from two encoded sources, each split into length-prefixed chunks
   static {
      // index advances once per stored chunk, so the sources together must yield at most 24
      // chunks.
      String[] result = new String[24];
      int index = 0;
      String source = "";
      int sourceLength = "".length();
      // Length of the first chunk. Later lengths are the char code found just past each chunk.
      char chunkLength = 'B';
      int pos = -1;
      // If the source length is zero, the table is published without any decoding and every slot
      // stays null.
      if (sourceLength == 0) { stringTable = result; } else
      outer:
      while(true) {
         int key = 90;
         // Moves from -1 to 0 on the first chunk, and afterwards steps over the length char so the
         // substring starts at the chunk's first char.
         ++pos;
         String chunk = source.substring(pos, pos + chunkLength);
         // Phase -1 routes chunks of the first source through default. When that source ends,
         // phase becomes 0, and case 0 handles the second source until it ends and the table is
         // published.
         int phase = -1;

         while(true) {
            int prevPhase = phase;
            String decoded = xorDecode(key, prepareKey(chunk));
            switch(phase) {
               case 0:
                  result[index++] = decoded;
                  // pos now sits just after the chunk. If it is still inside the source, the char
                  // there gives the next chunk's length.
                  if ((pos += chunkLength) < sourceLength) {
                     chunkLength = source.charAt(pos);
                     break;
                  }

                  stringTable = result;
                  break outer;
               default:
                  result[index++] = decoded;
                  if ((pos += chunkLength) < sourceLength) {
                     chunkLength = source.charAt(pos);
                     continue outer;
                  }

                  // Switches to the second source. pos returns to -1 so the ++pos below yields 0,
                  // and '/' supplies the first chunk length.
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '/';
                  pos = -1;
                  break;
            }

            // The key for second-source chunks. It stays fixed while phase is 0, whereas the outer
            // loop resets the key to 90 for first-source chunks.
            key = 115;
            ++pos;
            chunk = source.substring(pos, pos + chunkLength);
            phase = 0;
         }
      }
   }

   /**
    * Leaves flagged false, label and items null, and count 0.
    */
   public StringDecoder(String name, String description, boolean enabled) {
      this.name = name;
      this.description = description;
      this.enabled = enabled;
   }

   /**
    * flagged comes before enabled in this parameter list, which is the reverse of the field order,
    * so check argument order at call sites.
    */
   public StringDecoder(String name, String description, boolean flagged, boolean enabled) {
      this.name = name;
      this.description = description;
      this.enabled = enabled;
      this.flagged = flagged;
   }

   /**
    * Leaves name and description null and both booleans false.
    */
   public StringDecoder(String label, String[] items,int count){
       this.label = label;
       this.items = items;
       this.count = count;
   }
   String getName() {
      return this.name;
   }

   String getDescription() {
      return this.description;
   }

   boolean isEnabled() {
      return this.enabled;
   }

   boolean isFlagged() {
      return this.flagged;
   }
    String getLabel(){ return label; }
    int getCount(){ return count; }
    /**
     * Returns the same array the constructor received, so changes made by a caller show through
     * this object.
     */
    String[] getItems(){
        return items;
    }
   /**
    * Builds a new array on each call but shares the String references. Every table slot is used
    * exactly once, for example result slot 0 takes table slot 18 and result slot 23 takes table
    * slot 0.
    */
   public static String[] reorderStrings() {
      String[] result = new String[24];
      String[] strings = stringTable;
      result[0] = strings[18];
      result[1] = strings[1];
      result[2] = strings[14];
      result[3] = strings[23];
      result[4] = strings[10];
      result[5] = strings[11];
      result[6] = strings[6];
      result[7] = strings[20];
      result[8] = strings[4];
      result[9] = strings[22];
      result[10] = strings[7];
      result[11] = strings[12];
      result[12] = strings[2];
      result[13] = strings[5];
      result[14] = strings[15];
      result[15] = strings[19];
      result[16] = strings[9];
      result[17] = strings[21];
      result[18] = strings[13];
      result[19] = strings[8];
      result[20] = strings[17];
      result[21] = strings[16];
      result[22] = strings[3];
      result[23] = strings[0];
      return result;
   }

   /**
    * Only a one-char chunk is altered: its single char is XORed with 32. An empty chunk would
    * throw at chars[0]. The returned array is fresh from toCharArray, and xorDecode overwrites it
    * in place.
    */
   private static char[] prepareKey(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 32);
      }

      return chars;
   }

   // XORs each char with the key and a seven-value cycle selected by position
   private static String xorDecode(int key, char[] chars) {
      int length = chars.length;
      char[] buf = chars;
      int k = key;
      int idx = 0;

      while(true) {
         int n = length;
         char[] current = buf;
         int currentKey = k;
         length = n;
         // Stops once every position is processed, then returns the interned String built from the
         // modified buffer.
         if (n <= idx) {
            return (new String(buf)).intern();
         }

         char[] target = buf;
         int mask = k;
         int pos = idx;
         char ch = target[pos];
         int salt;
         // The salt repeats every seven positions, so position 7 uses the same salt as position 0.
         switch(idx % 7) {
            case 0:
               salt = 82;
               break;
            case 1:
               salt = 69;
               break;
            case 2:
               salt = 88;
               break;
            case 3:
               salt = 31;
               break;
            case 4:
               salt = 74;
               break;
            case 5:
               salt = 18;
               break;
            default:
               salt = 32;
               break;
         }

         // The mask for each char is key ^ salt. For example, key 90 at position 0 gives 90 ^ 82 =
         // 8. Because XOR undoes itself, applying the same key again restores the input.
         target[pos] = (char)(ch ^ (mask ^ salt));
         ++idx;
      }
   }
}
