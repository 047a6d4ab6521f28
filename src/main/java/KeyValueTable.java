/*
 * Holds a named table whose rows map a key list to a value list, with name and type arrays
 * describing the columns, and can load it from a text file, add or merge rows, print it and write
 * it back out. Loading reads a name line, then key-name, value-name, key-type and value-type
 * lines, then one line per row; saving writes the same layout in that order. merge combines
 * incoming values with the stored row through NumericTypeProbe.add, while insert overwrites.
 * Exception messages, printed separators and main's sample data come from a string table filled
 * once by the static initializer, and several methods stop early when LicenseSet.getContext()
 * returns non-null.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

class KeyValueTable {
    /**
     * Filled once by the static initializer with 22 slots; methods read fixed indices from it for
     * messages, separators and main's sample data.
     */
    private static final String[] decodedStrings;
    private String name;
    private String[] keyNames;
    private Class[] keyTypes;
    private String[] valueNames;
    private Class[] valueTypes;
    /**
     * Maps each key to its row; merge and insert use ArrayList keys, which match by element
     * contents, so two separate lists with equal elements address the same row, while rows read by
     * the file constructor are keyed by one joined String.
     */
    private HashMap rows;

    public KeyValueTable(final File file) throws Exception {
        // Read once so every loop below takes the same branch; when a context is present each loop
        // returns after its first step and the fields not yet reached stay null.
        boolean hasContext = LicenseSet.getContext() != null;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // The first line is the table name, and the next four header lines must follow in
            // order, since a missing line hands null to StringTokenizer, which throws
            // NullPointerException.
            this.name = reader.readLine();
            String line = reader.readLine();
            // Each header array is sized from countTokens before filling, so its length always
            // equals the number of tokens on that line.
            StringTokenizer tokenizer = new StringTokenizer(line, "");
            this.keyNames = new String[tokenizer.countTokens()];

            int index;
            for(index = 0; index < this.keyNames.length; ++index) {
                try {
                    this.keyNames[index] = tokenizer.nextToken();
                } catch (Exception e) {
                    throw wrap(e);
                }

                if (hasContext) {
                    return;
                }
            }

            line = reader.readLine();
            tokenizer = new StringTokenizer(line, "");
            this.valueNames = new String[tokenizer.countTokens()];

            for(index = 0; index < this.valueNames.length; ++index) {
                try {
                    this.valueNames[index] = tokenizer.nextToken();
                } catch (Exception e) {
                    throw wrap(e);
                }

                if (hasContext) {
                    return;
                }
            }

            line = reader.readLine();
            tokenizer = new StringTokenizer(line, "");
            this.keyTypes = new Class[tokenizer.countTokens()];

            for(index = 0; index < this.keyTypes.length; ++index) {
                try {
                    // Each token must be a fully qualified class name loadable here; an unknown
                    // name makes Class.forName throw ClassNotFoundException, which aborts the
                    // load.
                    this.keyTypes[index] = Class.forName(tokenizer.nextToken());
                } catch (Exception e) {
                    throw wrap(e);
                }

                if (hasContext) {
                    return;
                }
            }

            line = reader.readLine();
            tokenizer = new StringTokenizer(line, "");
            this.valueTypes = new Class[tokenizer.countTokens()];

            for(index = 0; index < this.valueTypes.length; ++index) {
                try {
                    this.valueTypes[index] = Class.forName(tokenizer.nextToken());
                } catch (Exception e) {
                    throw wrap(e);
                }

                if (hasContext) {
                    return;
                }
            }

            // Every remaining line is one row, its first token holding the key part and its second
            // the value part; the loop ends when readLine returns null at end of file.
            this.rows = new HashMap();
            readRows:
            while((line = reader.readLine()) != null) {
                StringTokenizer rowTokenizer = new StringTokenizer(line, "");
                String keyPart = rowTokenizer.nextToken();
                // A row line with fewer than two tokens makes nextToken throw
                // NoSuchElementException, which aborts the whole load.
                String valuePart = rowTokenizer.nextToken();
                String keyText = "";
                StringTokenizer keyTokenizer = new StringTokenizer(keyPart, "");
                String[] keyTokens = new String[keyTokenizer.countTokens()];
                if (hasContext) {
                    return;
                }

                for(index = 0; index < keyTokens.length; ++index) {
                    keyTokens[index] = keyTokenizer.nextToken();
                    // Key pieces are concatenated in order; the first character of the joined text
                    // is cut off below.
                    keyText = keyText + "" + keyTokens[index];
                    if (hasContext) {
                        continue readRows;
                    }
                }

                // The whole key becomes one String in a one-element array, so file-loaded rows are
                // keyed by that String, and lookup with an ArrayList does not match them.
                Object[] rowKeys = new Object[]{keyText.substring(1)};
                StringTokenizer valueTokenizer = new StringTokenizer(valuePart, "");
                String valueText = "";
                String[] valueTokens = new String[valueTokenizer.countTokens()];

                for(index = 0; index < valueTokens.length; ++index) {
                    valueTokens[index] = valueTokenizer.nextToken();
                    valueText = valueText + "" + valueTokens[index];
                    if (hasContext) {
                        continue readRows;
                    }
                }

                // Values are stored the same way, as one joined String rather than a list of typed
                // objects.
                Object[] rowValues = new Object[]{valueText.substring(1)};

                // rowKeys and rowValues each hold one element, so each line stores exactly one
                // entry, and a repeated key line replaces the earlier value.
                for(index = 0; index < rowKeys.length; ++index) {
                    this.rows.put(rowKeys[index], rowValues[index]);
                    if (hasContext) {
                        continue readRows;
                    }
                }

                if (hasContext) {
                    return;
                }
            }
        } catch (Exception e) {
            throw wrap(e);
        }

    }

    /**
     * Adopts the given arrays and map as references without copying, so later changes made by the
     * caller show up in the table.
     */
    public KeyValueTable(String name, String[] keyNames, String[] valueNames, Class[] keyTypes, Class[] valueTypes, HashMap rows) {
        this.name = name;
        this.keyNames = keyNames;
        this.valueNames = valueNames;
        this.keyTypes = keyTypes;
        this.valueTypes = valueTypes;
        this.rows = rows;
    }

    /**
     * Same as the full constructor but starts with an empty row map.
     */
    public KeyValueTable(String name, String[] keyNames, String[] valueNames, Class[] keyTypes, Class[] valueTypes) {
        this.name = name;
        this.keyNames = keyNames;
        this.valueNames = valueNames;
        this.keyTypes = keyTypes;
        this.valueTypes = valueTypes;
        this.rows = new HashMap();
    }

    public String getName() {
        return this.name;
    }

    public String[] getKeyNames() {
        return this.keyNames;
    }

    public Class[] getKeyTypes() {
        return this.keyTypes;
    }

    public String[] getValueNames() {
        return this.valueNames;
    }

    public Class[] getValueTypes() {
        return this.valueTypes;
    }

    /**
     * Returns the live row map; main removes a row through its key-set iterator, which deletes it
     * from this table.
     */
    public HashMap getRows() {
        return this.rows;
    }

    /**
     * Returns the stored value list for a key, or null when absent; keys match by ArrayList
     * equality, element by element.
     */
    public Object lookup(ArrayList key) {
        return this.rows.get(key);
    }

    /**
     * Adds or replaces a row after checking that the key and value counts match the column name
     * counts, e.g. two key names need a two-element key; on a mismatch it throws and leaves the
     * map unchanged.
     */
    public void insert(ArrayList key, ArrayList values) throws Exception {
        try {
            if (key.size() != this.keyNames.length) {
                throw new Exception(decodedStrings[3]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        try {
            if (values.size() != this.valueNames.length) {
                throw new Exception(decodedStrings[20]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        // HashMap.put replaces any existing row for an equal key, so unlike merge nothing is
        // combined.
        this.rows.put(key, values);
    }

    /**
     * Like insert, but when the key already exists the new values are combined position by
     * position with the stored ones and the result replaces the row.
     */
    public void merge(ArrayList key, ArrayList values) throws Exception {
        boolean hasContext = LicenseSet.getContext() != null;

        try {
            if (key.size() != this.keyNames.length) {
                throw new Exception(decodedStrings[1]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        try {
            if (values.size() != this.valueNames.length) {
                throw new Exception(decodedStrings[9]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        // Null here means the key is not yet in the table.
        ArrayList existing = (ArrayList)this.lookup(key);

        try {
            if (existing == null) {
                this.rows.put(key, values);
                // Without a context a new key is simply stored and the method ends here.
                if (!hasContext) {
                    return;
                }
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        int index = 0;
        // Sized to the value column count; the stored list is not modified, only replaced below.
        ArrayList merged = new ArrayList(this.valueNames.length);

        while(index < this.valueNames.length) {
            try {
                // The incoming value comes first and the stored one second; with Integer 1 stored
                // and Integer 0 incoming, the pair (0, 1) goes to NumericTypeProbe.add. Both lists
                // must hold at least valueNames.length elements.
                merged.add(NumericTypeProbe.add(values.get(index), existing.get(index)));
            } catch (Exception e) {
                throw wrap(e);
            }

            ++index;
            if (hasContext) {
                return;
            }
        }

        // The combined list replaces the old row under the same key.
        this.rows.put(key, merged);
    }

    /**
     * Prints the key names, then the value names, then one line per row with its key elements
     * followed by its values; a separator goes between items in a group but never after the last,
     * e.g. key names [a, b] print a, decodedStrings[21], b, then decodedStrings[2].
     */
    public void printTable() {
        boolean hasContext = LicenseSet.getContext() != null;
        int index = 0;
        int position = 0;
        int limit = 0;
        boolean boundsReady;

        // First loop prints key names; position holds the current index and limit the last index,
        // so the separator is skipped only after the last name.
        while(true) {
            if (index < this.keyNames.length) {
                System.out.print(this.keyNames[index].toString());
                position = index;
                limit = this.keyNames.length - 1;
                if (hasContext) {
                    boundsReady = true;
                    break;
                }

                if (position != limit) {
                    System.out.print(decodedStrings[21]);
                }

                ++index;
                if (!hasContext) {
                    continue;
                }
            }

            // Reached once all key names are printed; index restarts at 0 for the value names, and
            // boundsReady false makes the next loop set its bounds first.
            System.out.print(decodedStrings[2]);
            index = 0;
            boundsReady = false;
            break;
        }

        // Each pass with boundsReady false reloads position from index and limit as the value-name
        // count, then prints one name; once position reaches limit the header ends with a newline
        // and decodedStrings[15].
        while(true) {
            if (boundsReady) {
                if (position < limit) {
                    System.out.print(this.valueNames[index].toString());
                    if (!hasContext) {
                        if (index != this.valueNames.length - 1) {
                            System.out.print(decodedStrings[16]);
                        }

                        ++index;
                        if (!hasContext) {
                            boundsReady = false;
                            continue;
                        }

                        System.out.println("");
                        System.out.println(decodedStrings[15]);
                    }
                } else {
                    System.out.println("");
                    System.out.println(decodedStrings[15]);
                }

                nextRow:
                for(ArrayList key : (Set<ArrayList>)this.rows.keySet()) {
                    ArrayList values = (ArrayList)this.lookup(key);
                    int column = 0;

                    while(true) {
                        // current and end are refreshed from column on every pass, so one key
                        // element prints per pass until column equals key.size().
                        int current = column;
                        int end = key.size();

                        while(true) {
                            int cursor = 0;
                            int bound = 0;
                            boolean printingValues;
                            if (current < end) {
                                System.out.print(key.get(column).toString());
                                cursor = column;
                                bound = key.size() - 1;
                                if (hasContext) {
                                    printingValues = true;
                                } else {
                                    if (cursor != bound) {
                                        System.out.print(decodedStrings[16]);
                                    }

                                    ++column;
                                    if (!hasContext) {
                                        break;
                                    }

                                    System.out.print(decodedStrings[0]);
                                    column = 0;
                                    printingValues = false;
                                }
                            } else {
                                // After the last key element, column restarts at 0 for the values.
                                System.out.print(decodedStrings[0]);
                                column = 0;
                                printingValues = false;
                            }

                            while(true) {
                                if (printingValues) {
                                    if (cursor < bound) {
                                        System.out.print(values.get(column).toString());
                                        current = column;
                                        end = values.size() - 1;
                                        if (hasContext) {
                                            break;
                                        }

                                        if (current != end) {
                                            System.out.print(decodedStrings[16]);
                                        }

                                        ++column;
                                        if (!hasContext) {
                                            printingValues = false;
                                            continue;
                                        }
                                    }

                                    System.out.println("");
                                    if (hasContext) {
                                        return;
                                    }

                                    // After the newline the next row starts; the method returns
                                    // once every row is printed.
                                    continue nextRow;
                                }

                                // Bounds for the value part: cursor follows column and bound is
                                // the value count, so with three values the elements at 0, 1 and 2
                                // print, with separators after 0 and 1 only.
                                cursor = column;
                                bound = values.size();
                                printingValues = true;
                            }
                        }
                    }
                }

                return;
            }

            position = index;
            limit = this.valueNames.length;
            boundsReady = true;
        }
    }

    /**
     * Writes the table to path in the layout the file constructor reads: name, key names, value
     * names, key type names, value type names, then one line per row.
     */
    public void saveToFile(String path) throws Exception {
        boolean hasContext = LicenseSet.getContext() != null;

        try {
            FileOutputStream stream = new FileOutputStream(path);
            String output = this.name + "\n";
            String line = "";

            keyNameLine:
            {
                for(int index = 0; index < this.keyNames.length; ++index) {
                    line = line + "" + this.keyNames[index];
                    if (hasContext) {
                        break keyNameLine;
                    }
                }

                // The first character of the joined names is cut off before the line is added to
                // the output.
                output = output + line.substring(1) + "\n";
            }

            line = "";

            valueNameLine:
            {
                for(int index = 0; index < this.valueNames.length; ++index) {
                    line = line + "" + this.valueNames[index];
                    if (hasContext) {
                        break valueNameLine;
                    }
                }

                output = output + line.substring(1) + "\n";
            }

            line = "";

            keyTypeLine:
            {
                for(int index = 0; index < this.keyTypes.length; ++index) {
                    // Type lines hold Class.getName values, which Class.forName in the file
                    // constructor can load again.
                    line = line + "" + this.keyTypes[index].getName();
                    if (hasContext) {
                        break keyTypeLine;
                    }
                }

                output = output + line.substring(1) + "\n";
            }

            line = "";

            valueTypeLine:
            {
                for(int index = 0; index < this.valueTypes.length; ++index) {
                    line = line + "" + this.valueTypes[index].getName();
                    if (hasContext) {
                        break valueTypeLine;
                    }
                }

                output = output + line.substring(1) + "\n";
            }

            Iterator iterator = this.rows.keySet().iterator();
            String keyText = "";
            String valueText = "";

            writeRows:
            {
                while(iterator.hasNext()) {
                    // Every row key must be an ArrayList here, and every row value must be an
                    // ArrayList for the loop below.
                    ArrayList key = (ArrayList)iterator.next();
                    // Key elements are cast to String, so every key element must be a String, or a
                    // ClassCastException aborts the save.
                    Object[] keyValues = key.toArray();
                    if (hasContext) {
                        break writeRows;
                    }

                    joinRow:
                    {
                        for(int column = 0; column < keyValues.length; ++column) {
                            keyText = keyText + "" + (String)keyValues[column];
                            if (hasContext) {
                                break joinRow;
                            }
                        }

                        // Value elements are appended through string conversion, so any element
                        // type is accepted.
                        for(Object value : (ArrayList)this.rows.get(key)) {
                            valueText = valueText + "" + value;
                        }
                    }

                    // Each row line joins the key text and value text, each with its first
                    // character dropped.
                    String rowText = keyText.substring(1) + "" + valueText.substring(1);
                    output = output + rowText + "\n";
                    // Both buffers are cleared so the next row starts fresh.
                    keyText = "";
                    valueText = "";
                    if (hasContext) {
                        break;
                    }
                }
            }

            // The whole file is built in memory and written in one call, encoded with the platform
            // default charset.
            stream.write(output.getBytes());
        } catch (Exception e) {
            throw wrap(e);
        }

    }

    /**
     * Demonstrates the table: builds one with two key columns and three value columns typed from
     * the string table, merges three rows, prints, removes one row, prints again and saves to the
     * path in args[0], which must be given.
     */
    public static void main(String[] args) throws Exception {
        String[] keyNames = new String[]{decodedStrings[13], decodedStrings[18]};
        String[] valueNames = new String[]{decodedStrings[7], decodedStrings[6], decodedStrings[11]};
        Class[] keyTypes = new Class[]{Class.forName(decodedStrings[14]), Class.forName(decodedStrings[10])};
        Class[] valueTypes = new Class[]{Class.forName(decodedStrings[8]), Class.forName(decodedStrings[17]), Class.forName(decodedStrings[17])};
        KeyValueTable table = new KeyValueTable(decodedStrings[4], keyNames, valueNames, keyTypes, valueTypes);
        ArrayList key = new ArrayList(2);
        key.add(new String(""));
        key.add(new String(""));
        ArrayList values = new ArrayList(3);
        // Each value list holds an Integer, a Long parsed from a table string and a Double, one
        // per value column.
        values.add(new Integer(1));
        values.add(new Long(decodedStrings[19]));
        values.add(new Double(1.1));
        // merge rather than insert, so a key that repeats combines its values instead of replacing
        // them.
        table.merge(key, values);
        key = new ArrayList(2);
        key.add(new String(""));
        key.add(new String(""));
        values = new ArrayList(3);
        values.add(new Integer(0));
        values.add(new Long(decodedStrings[5]));
        values.add(new Double(2.2));
        table.merge(key, values);
        key = new ArrayList(2);
        key.add(new String(""));
        key.add(new String(""));
        values = new ArrayList(3);
        values.add(new Integer(0));
        values.add(new Long(decodedStrings[12]));
        values.add(new Double(2.2));
        table.merge(key, values);
        key = new ArrayList(2);
        key.add(new String(""));
        key.add(new String(""));
        table.printTable();
        // Removes whichever row the HashMap iterator yields first, so which row disappears is not
        // fixed.
        Iterator iterator = table.getRows().keySet().iterator();

        try {
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        table.printTable();
        table.saveToFile(args[0]);
    }

    /**
     * Returns its argument unchanged, so every throw wrap(e) rethrows the original exception with
     * its type and stack trace.
     */
    private static Exception wrap(Exception e) {
        return e;
    }

    static {
        // Builds the 22-entry string table once at class load. Each chunk is passed through
        // xorChars and then decodeChars, with key 75 for the first text and 116 for the second,
        // and the results are stored in order. If the encoded text has length 0, the array is
        // published as it is.
        String[] strings = new String[22];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // Length of the first chunk; each later length is read from the character at the current
        // offset.
        char chunkLength = 4;
        int offset = -1;

        if (length == 0) { decodedStrings = strings; } else
        decode:
        while(true) {
            int key = 75;
            ++offset;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;

            while(true) {
                String decoded = decodeChars(key, xorChars(chunk));
                switch(stage) {
                    case 0:
                        strings[count++] = decoded;
                        // offset moves past the chunk; if text remains, the character there gives
                        // the next chunk's length.
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }

                        decodedStrings = strings;
                        break decode;
                    default:
                        strings[count++] = decoded;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue decode;
                        }

                        // When the first text is used up, the state is reset for a second text
                        // read with key 116 and stage 0, whose end publishes the table.
                        encoded = "";
                        length = "".length();
                        chunkLength = 52;
                        offset = -1;
                        break;
                }

                key = 116;
                ++offset;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Only a single-character chunk is changed, by XOR with 'X'; longer arrays are returned as
     * they are.
     */
    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 'X');
        }

        return chars;
    }

    /**
     * XORs each character with key ^ mask, where the mask cycles through seven constants by index
     * % 7, e.g. index 9 uses the case-2 mask 45. Running it twice with the same key restores the
     * input, and the result is interned.
     */
    private static String decodeChars(int key, char[] chars) {
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            int mask;
            switch(index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 88;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }

        return (new String(chars)).intern();
    }
}
