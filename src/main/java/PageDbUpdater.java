/*
 * Rewrites the text column of one database table through a keyed block transform, driven entirely
 * by console prompts. main reads the connection details and a database kind, then opens a JDBC
 * connection through openConnection. It then asks for an operating mode, which sets the autoMode
 * and confirmed flags, and collects a 16-hex-digit key, a salt or both into static fields. Each
 * row of a query is passed through encryptString (mode 1 with the key), decryptString (mode 0 with
 * the salt) or both in turn, and is written back by an update built from messages plus the row's
 * integer in column 2. All prompts, SQL texts and driver names come from the messages array, which
 * the static initializer fills before main runs.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** 
 * PageDbUpdater
 *
 * Kommandozeilenwerkzeug, das die Eintraege einer Datenbanktabelle
 * mit Key bzw. Salt transformiert und wieder in die Datenbank schreibt.
 */
class PageDbUpdater {


  /**
   * Hauptroutine
   */
  public static void main(String args[]) throws Exception {
        
        // ---- Einleitende Bildschirmausgaben
        
        System.out.println("");
        System.out.println(messages[32]);
        System.out.println(messages[10]);
        System.out.println(messages[11]);
        System.out.println(messages[46]);
        System.out.println("");
        System.out.println("");
    
        
        // ---- Input des Datenbank-Servers, des Benutzernamens,
        // des User-Passwortes für den DB-Server und der Datenbankart.
        
        BufferedReader inputReader = new BufferedReader (new InputStreamReader(System.in));
        
        // Host, user and password stay in locals because openConnection is called with them twice:
        // here, and again for the update statement.
        System.out.print(messages[44]);
        String databaseHost = inputReader.readLine();
        System.out.print(messages[33]);
        String databaseUser = inputReader.readLine();
        System.out.print(messages[14]);
        String databasePassword = inputReader.readLine();
        
        System.out.print(messages[9]);
        // dbKind is a static field rather than a local because openConnection and escapeQuotes
        // both branch on it.
        dbKind = inputReader.readLine();
        
        System.out.println("");
        
        
        // ---- Datenbank öffnen 
        System.out.print(messages[5]);
        
        Connection dbConnection = openConnection (databaseHost, databaseUser, databasePassword); 
        // openConnection returns null only for an unrecognized database kind; driver or connection
        // failures end the process inside it.
        if (dbConnection == null) {
          System.out.println(messages[16]);
          return;
          }
                
        System.out.println(messages[38]);
        System.out.println("");
        
        
        // ---- Auswahl der Betriebsart; bei einer unbekannten Antwort wird erneut gefragt
        
        String answer;

        // The loop exits only through one of the three answer branches, and each sets at least one
        // of autoMode and confirmed, so the update loop below always has a branch to take; any
        // other answer prompts again.
        while (true) {
          System.out.print(messages[39]);  
          answer = inputReader.readLine();
        
          if (answer.toLowerCase().equals("")) {
            autoMode = true;
            confirmed = true;
            break; }
          if (answer.toLowerCase().equals("")) {
            autoMode = false;
            confirmed = true;
            break; }
          if (answer.toLowerCase().equals("")) {
            autoMode = true;
            confirmed = false;
            break; }
          }
          
        if (autoMode) {
          
          // ---- Datenbank scannen und die durchschnittliche Eintragslaenge bestimmen.
          // Liegt sie unter 40, wird nachgefragt, ob fortgefahren werden soll.
          
          ResultSet checkResults = dbConnection.createStatement().executeQuery(messages[21]);
          
          // Averages the trimmed length over all rows of the messages[21] query with integer
          // division, so 117 characters over 3 rows gives 39 and triggers the question below.
          int totalLength = 0;
          int count = 0;
          while (checkResults.next())  { 
            count++;
            
            totalLength += checkResults.getString(1).trim().length();
            }
          
          // Exiting here also keeps the division below from dividing by zero.
          if (count == 0) {
            System.out.println(messages[19]);
            System.exit(-1); }
          
          String input;
          
          if ((totalLength / count) < 40) {
            System.out.println(messages[40]);
            
            do {
              System.out.println(messages[41]);
              input = inputReader.readLine();
              if (input.toLowerCase().equals("")) {
                break; } 
              if (input.toLowerCase().equals("")) {
                System.out.println(messages[28]);
                System.exit(-1);
                break; }
              }
            while (true);
            }
              
          
          // Key als 16 Stellen in hexadezimaler Darstellung eingeben
  
          do {
            System.out.print(messages[29]);
            input = inputReader.readLine();
            // continue inside do-while(true) jumps to the always-true condition, so a wrong length
            // simply prompts again.
            if (!(input.length() == 16)) {
              System.out.println(messages[34]);
              continue; }
          
            // Each four-character group is parsed as base 16, so "0123456789ABCDEF" gives keyFirst
            // 291, keySecond 17767, keyThird 35243 and keyFourth 52719; a non-hex character throws
            // an uncaught NumberFormatException that ends main.
            keyFirst = Integer.parseInt(input.substring(0,4),16);
            keySecond = Integer.parseInt(input.substring(4,8),16);
            keyThird = Integer.parseInt(input.substring(8,12),16);
            keyFourth = Integer.parseInt(input.substring(12,16),16);
              
            System.out.println("");
            System.out.println(messages[13] + input);
            System.out.println("");
            System.out.print(messages[22]);
            
            String confirmation = inputReader.readLine();
            
            if (confirmation.toLowerCase().equals("")) {
              break; }
            System.out.println(messages[34]); }
          while (true);
          
          
          // Probeweise Transformation aller Eintraege mit dem eingegebenen Key;
          // ist das Ergebnis im Mittel laenger als 40 Zeichen, wird abgebrochen.
          
          System.out.print(messages[0]);

          // A trial pass that transforms every row of the messages[1] query with the entered key
          // but writes nothing; only the average trimmed length of the results is checked.
          ResultSet salts = dbConnection.createStatement().executeQuery(messages[1]);

          totalLength = 0;
          int transformedCount = 0;
          while (salts.next())  {
            transformedCount++;
            
            totalLength += encryptString(salts.getString(1)).trim().length();
            }
          
          if (transformedCount == 0) {
            System.out.println(messages[15]);
            System.exit(-1); }
          
          // An average above 40 characters stops the program before any row is updated.
          if ((totalLength / transformedCount) > 40) { 
            System.out.println(messages[8]);
            System.exit(-1); }

          System.out.println(messages[36]);
          }
          
        if (confirmed) {

          
          // One matched answer draws random salts and another reads them as hex; both reach the
          // break after the inner block, while an unmatched answer hits continue and asks again.
          do {
          
            // ---- Salt entweder zufaellig erzeugen oder als Hex-String eingeben.
            
            System.out.print(messages[24]);
            
            String input = inputReader.readLine();
            
            if (input.toLowerCase().equals("")) {
              generateKeys(); 
              break; }
            
            if (input.toLowerCase().equals("")) {
                    
              // Uses the same 16-digit entry and confirmation pattern as the key, but fills
              // saltFirst to saltFourth.
              do {
                System.out.print(messages[2]);
                input = inputReader.readLine();
                
                if (!(input.length() == 16)) {
                  System.out.println(messages[26]);
                  continue; }
              
                saltFirst = Integer.parseInt(input.substring(0,4),16);
                saltSecond = Integer.parseInt(input.substring(4,8),16);
                saltThird = Integer.parseInt(input.substring(8,12),16);
                saltFourth = Integer.parseInt(input.substring(12,16),16);
                  
                System.out.println("");
                System.out.println(messages[18] + input);
                System.out.println("");
                System.out.print(messages[4]);
            
                String confirmation = inputReader.readLine();
                
                if ((confirmation.toLowerCase().equals("")))
                  break;
                System.out.println(messages[26]); }
              while (true);
              }
            else {
              continue; }
            break; } 
          while (true); }
                
    
        // ---- Hinweis je nach Betriebsart ausgeben.
    
        if (confirmed) 
          System.out.println(messages[30]);
        else
          System.out.println(messages[45]);
    
        System.out.println("");
    
        // ---- Jetzt wird ein Statament erzeugt, welches den DB-Eintragstext 
        // auswaehlt, ver- bzw. entschluesselt und wieder eintraegt. 
        
        ResultSet keyResults = dbConnection.createStatement().executeQuery(messages[12]);
        // The updates go through a second connection, so keyResults keeps iterating on the first
        // connection while rows are rewritten.
        Statement updateResults= openConnection (databaseHost, databaseUser, databasePassword).createStatement();
         

        // Column 1 is the text to transform; column 2 is the integer appended at the end of the
        // update text.
        while (keyResults.next()) {
          if ((autoMode) && (confirmed)) {
            // With both flags set, the text is transformed in mode 1 with the key and trimmed of
            // the trailing zero bytes that mode 1 leaves. It is then transformed in mode 0 with
            // the salt, which stores a check character at position 49.
            updateResults.executeUpdate(messages[20] + escapeQuotes(decryptString(encryptString(keyResults.getString(1)).trim())) + messages[47] + keyResults.getInt(2)); 
            }
          else if (autoMode) {
            updateResults.executeUpdate(messages[7] + escapeQuotes(encryptString(keyResults.getString(1)).trim()) + messages[37] + keyResults.getInt(2)); 
            }
          else if ((confirmed)) {
            // In salt-only mode the mode 0 result is escaped without trimming, so all 50
            // characters, with the check character last, are written.
            updateResults.executeUpdate(messages[7] + escapeQuotes(decryptString(keyResults.getString(1))) + messages[37] + keyResults.getInt(2)); 
           }
          }
          
               
        System.out.println("");
        
        if (confirmed) {
          // Random salts from generateKeys are printed only here; each component is formatted with
          // toHexString and widened by padUpper to at least four places.
          System.out.println(messages[3] + padUpper(Integer.toHexString(saltFirst),4) + "" + padUpper(Integer.toHexString(saltSecond),4) + "" + padUpper(Integer.toHexString(saltThird),4) + "" + padUpper(Integer.toHexString(saltFourth),4)); 
          }
        else {
          System.out.println(messages[27]);
          }
        
        System.out.println("");
        
        return;
        }


    /***************************************************************************************
    * Position eines Bytes im Alphabet, -1 falls es nicht enthalten ist
    */
    private static int indexInAlphabet(byte c) {
        // Linear search, so if the alphabet holds a byte twice, the first position wins.
        int len = alphabet.length;
        for (int i = 0; i < len; i++)
            if (alphabet[i] == c)
                return i;

        return -1;
        }

    /**
     * Rotates a byte by rot positions within alphabet; a byte that is not in the alphabet comes
     * back as a space.
     */
    private static byte shiftByte(byte c, int rot) {
        int len = alphabet.length;
        int index = indexInAlphabet(c);

        if (index < 0)
            return (byte) ' ';

        // Java's % keeps the dividend's sign, hence the correction below: with a 10-byte alphabet,
        // index 3 and rot -25 give -22 % 10 = -2, which becomes 8.
        index = (index + rot) % len;
        if (index < 0)
            index += len;

        return alphabet[index];
        }
        
        
    
    
    /** Vorwaerts- und Rückwärtstransformation eines Blocks von 50 Bytes
     */
        
    private static void transformBlock(byte[] block, int forthOrBack, int param1, int param2, int param3, int param4) {
        
        // seed is the three-word state shared by mixState, stateIndex and stateValue; pathKey
        // holds one rotation amount for each of positions 0 to 48.
        int seed[] = new int [3];
        int pathKey[] = new int[49];
                
        seed[0] = 0;
        seed[1] = 0;
        seed[2] = 0;

        // map every byte into the alphabet, unknown bytes become spaces
        for (int i = 0; i < (49+1); i++) {
            // Normalizing first means every byte, including position 49, is an alphabet byte or a
            // space before any index is taken.
            block[i] = shiftByte(block[i], 0);
            }

        // Mode 0 builds a check character from all 50 normalized bytes and stores it at position
        // 49; mode 1 reads that character from the incoming block, so both directions seed seed[1]
        // from it.
        if (forthOrBack == 0) {
            // derive a check character from all 50 bytes
            for (int i = 0; i < (49+1); i++)
                mixState(seed, (int) block[i]);

            // and store it at the end of the block
            block[49] = shiftByte((byte) ' ',
                                        (seed[0]
                                         ^ seed[1]
                                         ^ seed[2]));

            // restart the seed from the check character
            seed[1] = block[49];
            // seed[0] and seed[2] are reset because they still hold the state used to build the
            // check character.
            seed[0] = 0;
            seed[2] = 0;
            }

        else {
            // the check character at the end seeds the state
            seed[1] = block[49];
            }

        // sum up the alphabet indices and clear the path key
        for (int i = 0; i < 49; i++) {
            // Sums the alphabet indices of positions 0 to 48 only, so the check character does not
            // feed into this sum.
            seed[0] += (indexInAlphabet(block[i]));
            pathKey[i] = 0;
            }

        seed[0] %= (alphabet.length);

        // mix the initial values with the passed integers
        seed[0] += param1;
        seed[1] += param2;
        seed[2] += param3;
        // param4 touches all three words: it is subtracted from seed[0], XORed into seed[1] and
        // added to seed[2].
        seed[0] -= param4;
        seed[1] ^= param4;
        seed[2] += param4;
        

        // Each of the 1000 rounds adds a value from 0 to 127 at one position and subtracts it at
        // the next, with 48 wrapping to 0, then swaps two entries. The entries of pathKey
        // therefore always sum to zero.
        for (int i = 0; i < 1000; i++) {

            int bit = stateIndex(seed);
            int element = stateValue(seed);
            pathKey[bit] += element;
            pathKey[((bit+1)>=49)?0:bit+1] -= element;
            // Each mixState call advances the state, so temp and temp2 come from different states;
            // they can still be equal, which makes the swap a no-op.
            mixState(seed, 0);
            int temp = stateIndex(seed);
            mixState(seed, 0);
            int temp2 = stateIndex(seed);

            // swap two locations of the path key
            int swap = pathKey[temp];
            pathKey[temp] = pathKey[temp2];
            pathKey[temp2] = swap;
            }

        
        // finally, apply the path key to the block

        if (forthOrBack != 0) {
            // Mode 1 rotates positions 0 to 48 forward by pathKey, and the else branch rotates
            // them backward; pathKey depends on the parameters, the check character and the index
            // sum.
            for (int i = 0; i < 49; i++)
                block[i] = shiftByte(block[i], pathKey[i]);
            // clear the check character
            block[49] = (byte) 0;

            // turn trailing spaces into zeros
            int i = 49;
            // i-- tests 49 and then reads from position 48 downward, stopping at the first
            // non-space byte or after position 0.
            while ((i-- > 0) && (' ' == block[i]))
                    block[i] = 0;
            }
        else
            for (int i = 0; i < (49+1) - 1; i++)
                block[i] = shiftByte(block[i], -pathKey[i]);
    }

    /**
     * % 49 can be negative in Java, and negating it keeps the result in 0..48; for example, -100 %
     * 49 = -2 becomes 2.
     */
    private static int stateIndex(int[] seed) {
        int element = ((seed[0] << 2)
                        ^ (seed[1] >> 12)
                        ^ (seed[2])) % 49;

        if (element < 0)
            element = -element;
        return element;
    }

    /**
     * Masking with 127 limits each pathKey adjustment to the range 0..127.
     */
    private static int stateValue(int[] seed) {
        int value = ((seed[0] << 8)
                    ^ (seed[1])
                    ^ (seed[2] >> 5)) & 127;

        return(value);
        }


    /**
     * Updates the three words in place and in this order, so seed[2] mixes in the already updated
     * seed[0]; value is a block byte for the check character and 0 during the path rounds.
     */
    private static void mixState(int[] seed, int value) {
        seed[0] += value + 1;
        seed[1] += (5 * value) + 7;
        seed[2] += (13 * value ) - 2;

        seed[0] ^= seed[1] << 2;
        seed[1] ^= seed[2] << 5;
        seed[2] ^= seed[0] << 10;
        }
    
  /**
   * Methode zum Öffnen der Datenbank.
   */

  private static Connection openConnection(String databaseHost, String databaseUser, String databasePassword) {
    
    // Each of the two kinds loads a driver class named in messages. The first appends only the
    // host to the URL and passes user and password separately; the second puts host, user and
    // password into the URL itself.
    try {
      
      Connection dbConnection = null;
      
      if (dbKind.equals("")) { 
        Class.forName(messages[35]);
        dbConnection = DriverManager.getConnection(messages[31] + databaseHost, databaseUser, databasePassword); }
      else if (dbKind.equals("")) {
        Class.forName(messages[23]);
        dbConnection = DriverManager.getConnection(messages[25] + databaseHost + messages[6] + databaseUser + messages[17] + databasePassword); }
      else {
      // An unknown kind only prints a message and returns null, which main treats as a failed
      // connection.
      System.out.println(messages[43] + dbKind + "");
      
      }
      return dbConnection;
      } 
    catch (Exception ex) {
      System.out.println("");
      System.out.println(messages[42] + ex.getMessage());
      // Any exception ends the process here; the return below only satisfies Java's rule that
      // every path returns a value.
      System.exit(-1);
      return null; 
      } 
     
    
    } // ---------------------------- openConnection -------------------------------
    
  
  /**
   * Wendet transformBlock im Modus 1 mit dem eingegebenen Key
   * auf einen String an.
   */
  
  private static String encryptString(String text) {
    
    // Text must be at most 50 characters, or the copy loop writes past the array. Each char is
    // cast to byte, keeping its low 8 bits, and unfilled positions start as zero.
    String result = "";
    byte[] block = new byte[50];
    int adj = 0;
    
    int i;
    int length;
    
    length = text.length();
    
    for (i = 0; i < length; i++)
      block[i + adj] = (byte) text.charAt(i);
        
    // The key components are passed in reverse order, so keyFourth becomes param1 and keyFirst
    // becomes param4.
    transformBlock(block, 1, keyFourth, keyThird, keySecond, keyFirst);
        
    // The result is always 50 characters long, including the zero bytes that mode 1 leaves at the
    // end, which is why main trims it.
    for (i = 0; i < 50; i++) {
      
      result += (char) block[i + adj];
      }
     
    return result; 
    
    } // ------------------------ encryptString ------------------------------------
    
  
  /**
   * Wendet transformBlock im Modus 0 mit dem Salt
   * auf einen String an.
   */
  
  private static String decryptString(String text) 
    {
    
    int i;
    int length;
    String result = "";
    
    int adj = 0;
    
    byte[] block = new byte[50];
       
    length = text.length();
    
    for (i = 0; i < length; i++)
      block[i + adj] = (byte) text.charAt(i);    
       
  	// Works like encryptString but uses mode 0 with the salt components, so the result carries the
  	// check character at position 49.
  	transformBlock(block, 0, saltFourth, saltThird, saltSecond, saltFirst);  
       
    for (i = 0; i < 50; i++) {
      result += (char) block[i + adj]; }
   
    return result;
    
    } // ------------------------ decryptString ------------------------------------
    

  
  /**
   * Set by the mode answer; it selects the salt step, the closing notice and the salt printout.
   */
  private static boolean confirmed = false;
  
  /**
   * Key components, each 0..65535 from four hex digits, read only by encryptString.
   */
  private static int keyFirst = 0;
  private static int keySecond = 0;
  private static int keyThird = 0;
  private static int keyFourth = 0;
  
  /**
   * Salt components, each 0..65535, filled by generateKeys or by hex entry and read only by
   * decryptString.
   */
  private static int saltFirst = 0;
  private static int saltSecond = 0;
  private static int saltThird = 0;
  private static int saltFourth = 0;

  /**
   * Set by the mode answer; it selects the length checks and the key entry in main.
   */
  private static boolean autoMode = false;
  
  
  
  static String dbKind = "";

  
  /**
   * The byte set that transformed text is mapped into; transformBlock also reduces its index sum
   * by this length.
   */
  private static byte[] alphabet = new byte[]{};
  

  /**
   * Methode zur Maskierung von Apostrophs in Strings
   */
  private static String escapeQuotes(String input) {
    String out = "";
    
    for (int i = 0; i < input.length(); i++) {
      out = out + input.charAt(i);
      // Appends an extra literal after each apostrophe, and after a backslash only when dbKind
      // matches, because the result is concatenated into the SQL text passed to executeUpdate.
      if (input.charAt(i) == '\'')
        out = out + "";
      if ((dbKind.equals("")) && (input.charAt(i) == '\\'))
        out = out + "";
      }
    return out;
    } // ------------------------ escapeQuotes -------------------------------------
  
  
  
  
  /**
   * Methode zum Auffüllen eines Strings bis zur angegebenen Stellenzahl,
   * Rückgabe in Großbuchstaben
   */
  private static String padUpper(String input, int places)
    {
    
    // Prepends the literal once per missing position, so "1f" with places 4 gets two prepends;
    // input already long enough is only upper-cased.
    int length = input.length();
    while (length < places) {
      input = "" + input;
      length++;
      }
      
    input = input.toUpperCase();
    
    return input;
    
    } // ------------------------ padUpper ------------------------------   

  
  
  /**
   * Generiert die Salts mittels Zufallsgenerator.
   */
  private static void generateKeys() {
    
    SecureRandom random = new SecureRandom();
    // nextInt(65536) gives 0..65535, the same range as a four-digit hex group entered by hand.
    saltFirst = random.nextInt(65536);
    saltSecond = random.nextInt(65536);
    saltThird = random.nextInt(65536);
    saltFourth = random.nextInt(65536);
    
    } // ---------------------- generateKeys ------------------------------------------------
    


  private static Exception wrapException(Exception ex)
    {
    return ex;
    }
                                

private static char[] toXoredChars(final String chars)
  {
  final char[] cs = chars.toCharArray();

  // Only a one-character chunk gets this extra XOR with 0x7e; longer chunks pass through
  // unchanged.
  if (cs.length < 2)
    {
    cs[0] = (char)( cs[0] ^ 0x007e );
    }

  return cs;  
  }

private static String decodeStrings(final int seed, final char[] chars) 
  {
  final int s   = chars.length;
  // new_chars is the same array as chars, so the XOR below overwrites the caller's array.
  final char[] new_chars = chars;

  for (int i = 0; s > i; i++) {
    
    final int v;
    // The value XORed with seed repeats every 7 characters: characters 0 and 7 both use seed ^ 28.
    switch (i % 7) {
      case 0:  v = 28;  break;
      case 1:  v = 49;  break;
      case 2:  v = 116; break;
      case 3:  v = 2;   break;
      case 4:  v = 110; break;
      case 5:  v = 77;  break;
      default: v = 126; break;
      }
     
    new_chars[i]  = (char)( new_chars[i] ^ ( seed ^ v ) );
    
    }
    
  return new String(new_chars).intern();
  
  }


  static{

    // 48 slots, which covers the highest index main uses, 47.
    final String decoded[] = new String[48];
    int count = 0;

    // two packed blocks of encoded strings, each decoded with its own key;
    // every further chunk is preceded by its length
    String packed = "";
    // The first chunk's length is given up front; after each chunk, one character holds the next
    // chunk's length, and the pos++ at the top of the loop steps past it.
    int packedLength = packed.length();
    int chunkLength = '\u0017';
    int seed = 12;
    boolean secondBlock = false;
    int pos = -1;

    if (packedLength != 0)
    while (true) {
      pos++;
      decoded[count++] = decodeStrings(seed, toXoredChars(packed.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
        }
      // When the first block runs out, the second is loaded with its own first length and seed,
      // with pos reset to -1; running out of the second block ends the loop.
      if (secondBlock)
        break;
      secondBlock = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001a';
      seed = 38;
      pos = -1;
      }

    // This is the only assignment to the static final messages, which is declared below this
    // block.
    messages = decoded;

  }

  private final static String[] messages;

  }
