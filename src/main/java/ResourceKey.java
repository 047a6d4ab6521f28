/*
 * Holds named text templates and builds lookup tables of them, filled from a static string table
 * that is decoded when the class loads. The static initializer slices an encoded string into
 * chunks and passes each through toKeyChars and decodeString to fill strings; buildMainMap and
 * buildAltMap then create entries through create or createFlagged, each entry storing a table
 * string as its name and another as its template, and register each in a fresh CounterMap keyed by
 * name. A caller later fills an entry's value with setValue or expands its template with resolve,
 * whose rewriting depends on the prefixed and suffixed flags. Each construction and finalization
 * is reported to UsageCounter.
 */
import java.util.Map;

class ResourceKey {
    /**
     * Key under which registerIn stores this entry; set once by createFlagged.
     */
    String name;
    /**
     * Starts null on every entry, because neither factory sets it; only setValue assigns it.
     */
    String value;
    /**
     * Raw text that resolve starts from; some entries are given an empty template.
     */
    String template;
    /**
     * When true, resolve runs the two key-based replacements.
     */
    boolean prefixed = false;
    /**
     * When true, resolve runs the arg-based replacement after any prefixed step.
     */
    boolean suffixed = false;
    /**
     * Decoded text shared by all entries and both map builders, with 467 slots filled in order by
     * the static initializer; entries are read by fixed index, so the order of decoding decides
     * which text each index returns.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Slots are filled sequentially through index, so the table size must be at least the
        // number of decoded chunks or the store throws ArrayIndexOutOfBoundsException.
        String[] result = new String[467];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is fixed at 34; every later chunk's length is read from the
        // single char just before it in data.
        char step = 34;
        // pos points at the length char of the current chunk, so it starts one before the data;
        // pre-incrementing it makes the first chunk cover indices 0 to 33.
        int pos = -1;
        if (dataLength != 0)
        outer:
        while (true) {
            // Chunks of the first segment are decoded with key 83; the outer loop resets this for
            // every chunk it starts.
            int mode = 83;
            String chunk = data.substring(pos += 1, pos + step);
            // A value of -1 routes the first segment's chunks to the default branch, which on
            // exhaustion switches to the second segment.
            int caseIdx = -1;
            while (true) {
                int prev = caseIdx;
                String decoded = decodeString(
                        mode,
                        toKeyChars(chunk)
                );
                // Worked step: after chunk 0..33, pos becomes 34, data.charAt(34) gives the next
                // length L, and the next chunk is 35..34+L.
                switch (caseIdx) {
                    // Second-segment path: store, then read the next length and loop in the inner
                    // while with key 3, or leave entirely once the data runs out.
                    case 0: result[index++] = decoded;
                        if ((pos += step) < dataLength){
                            step = data.charAt(pos);
                            break;
                        }
                        break outer;
                    // First-segment path: store, then either continue outer for another key-83
                    // chunk or, at the end, load the second segment below.
                    default: result[index++] = decoded;
                        if ((pos += step) < dataLength){
                            step = data.charAt(pos);
                            continue outer;
                        }
                        // Switches to the second segment, whose first chunk is 20 chars long; pos
                        // is reset to -1 so the next slice starts at index 0.
                        data = "";
                        dataLength = data.length();
                        step = 20;
                        pos = -1;
                        break;
                }
                // Every chunk after the segment switch is decoded with key 3 instead of 83.
                mode = 3;
                chunk = data.substring(pos += 1, pos + step);
                // Moving to 0 keeps later iterations in the second-segment case, so the segment
                // switch happens at most once.
                caseIdx = 0;
            }
        }
        strings = result;
    }

    /**
     * Uses name as the key, so two entries with equal names put into the same map compete for one
     * key.
     */
    public void registerIn(Map map) {
        map.put(name, this);
    }

    /**
     * Only way value gets a non-null content.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Each instance, whether built by the factories or elsewhere, is counted in UsageCounter under
     * table entry 7.
     */
    protected ResourceKey() {
        UsageCounter.increment(strings[7]);
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[59]);
    }

    /**
     * Shorthand for an entry whose resolve returns the template unchanged, since both flags are
     * false.
     */
    private static ResourceKey create(String name, String template) {
        return createFlagged(name, template, false, false);
    }

    /**
     * Both factory methods end here; value is left null.
     */
    private static ResourceKey createFlagged(String name, String template, boolean prefixed, boolean suffixed) {
        ResourceKey entry = new ResourceKey();
        entry.name = name;
        entry.template = template;
        entry.prefixed = prefixed;
        entry.suffixed = suffixed;
        return entry;
    }

    String getName() {
        return this.name;
    }

    String getValue() {
        return this.value;
    }

    /**
     * With both flags false the template is returned as is and key and arg are ignored. The
     * suffixed step runs on the output of the prefixed step, so with both flags it works on
     * already rewritten text. Concatenating with "" turns a null key or arg into the text "null"
     * rather than throwing.
     */
    String resolve(String key, String arg) {
        String result = this.template;
        if (this.prefixed) {
            // Two rewrites in order: first using table entries 88 and 279 with key, then using
            // entries 234 and 177 with the value TimeUtil.codeOf derives from key.
            result = Visitor.replace(Visitor.replace(result, strings[88], "" + key + strings[279]), strings[234], TimeUtil.codeOf(key) + strings[177]);
        }

        if (this.suffixed) {
            // Uses table entries 234 and 353 around arg; this is the same entry 234 the prefixed
            // step also uses.
            result = Visitor.replace(result, strings[234], "" + arg + strings[353]);
        }

        return result;
    }

    /**
     * Builds a new map on each call, registering entries in a fixed order; most use create, and
     * only a few use createFlagged to turn on resolve's rewriting. The local strings shadows the
     * static field and is reassigned to that same array throughout.
     */
    public static Map buildMainMap() {
        CounterMap map = new CounterMap(100);
        boolean off = false;
        boolean on = true;
        String[] strings;
        create((strings = ResourceKey.strings)[138], strings[38]).registerIn(map);
        // Captured after the first registration and consulted only in the server-type block below,
        // through contextCopy.
        String context = LicenseSet.getContext();
        create((strings = ResourceKey.strings)[459], strings[308]).registerIn(map);
        create(strings[214], strings[152]).registerIn(map);
        create(strings[202], strings[209]).registerIn(map);
        create(strings[98], strings[359]).registerIn(map);
        create(strings[413], strings[424]).registerIn(map);
        create(strings[361], strings[218]).registerIn(map);
        create(strings[226], strings[376]).registerIn(map);
        create(strings[184], strings[54]).registerIn(map);
        create(strings[34], strings[271]).registerIn(map);
        create(strings[319], strings[308]).registerIn(map);
        create(strings[117], strings[398]).registerIn(map);
        create(strings[429], strings[11]).registerIn(map);
        create(strings[232], strings[360]).registerIn(map);
        create(strings[122], strings[334]).registerIn(map);
        create(strings[327], strings[308]).registerIn(map);
        create(strings[100], strings[398]).registerIn(map);
        create(strings[64], strings[11]).registerIn(map);
        String contextCopy = context;
        create(strings[356], strings[25]).registerIn(map);
        create(strings[118], strings[371]).registerIn(map);
        create(strings[294], strings[82]).registerIn(map);
        create(strings[384], strings[156]).registerIn(map);
        create(strings[160], strings[243]).registerIn(map);
        create(strings[389], strings[285]).registerIn(map);
        create(strings[382], strings[40]).registerIn(map);
        create(strings[343], strings[283]).registerIn(map);
        create(strings[421], strings[452]).registerIn(map);
        create(strings[178], strings[295]).registerIn(map);
        create(strings[72], strings[317]).registerIn(map);
        create(strings[188], strings[8]).registerIn(map);
        create(strings[399], strings[198]).registerIn(map);
        create(strings[348], strings[31]).registerIn(map);
        create(strings[323], strings[44]).registerIn(map);
        create(strings[355], strings[128]).registerIn(map);
        create(strings[210], strings[3]).registerIn(map);
        create(strings[93], strings[419]).registerIn(map);
        create(strings[383], strings[253]).registerIn(map);
        create(strings[411], strings[290]).registerIn(map);
        create(strings[35], strings[132]).registerIn(map);
        create(strings[52], strings[15]).registerIn(map);
        create(strings[264], strings[441]).registerIn(map);
        create(strings[140], strings[6]).registerIn(map);
        create(strings[63], strings[255]).registerIn(map);
        create(strings[46], strings[288]).registerIn(map);
        create(strings[141], strings[433]).registerIn(map);
        create(strings[449], strings[77]).registerIn(map);
        create(strings[403], strings[395]).registerIn(map);
        create(strings[431], strings[227]).registerIn(map);
        create(strings[87], strings[242]).registerIn(map);
        create(strings[245], strings[149]).registerIn(map);
        create(strings[266], strings[368]).registerIn(map);
        create(strings[313], strings[220]).registerIn(map);
        create(strings[159], strings[136]).registerIn(map);
        create(strings[277], strings[315]).registerIn(map);
        create(strings[406], strings[203]).registerIn(map);
        create(strings[30], strings[16]).registerIn(map);
        create(strings[157], strings[95]).registerIn(map);
        create(strings[410], strings[300]).registerIn(map);
        create(strings[372], strings[27]).registerIn(map);
        create(strings[418], strings[203]).registerIn(map);
        create(strings[302], strings[414]).registerIn(map);
        create(strings[108], strings[305]).registerIn(map);
        create(strings[50], strings[436]).registerIn(map);
        create(strings[21], strings[246]).registerIn(map);
        create(strings[43], strings[267]).registerIn(map);
        create(strings[125], strings[291]).registerIn(map);
        create(strings[102], strings[193]).registerIn(map);
        // The only entry here with both flags on, so resolve applies all three rewrites to its
        // template.
        createFlagged(strings[163], strings[415], on, on).registerIn(map);
        create(strings[179], strings[258]).registerIn(map);
        create(strings[0], strings[200]).registerIn(map);
        create(strings[1], strings[415]).registerIn(map);
        create(strings[62], strings[237]).registerIn(map);
        create(strings[422], strings[415]).registerIn(map);
        create(strings[96], strings[415]).registerIn(map);
        create(strings[416], strings[201]).registerIn(map);
        create(strings[205], strings[238]).registerIn(map);
        create(strings[396], strings[142]).registerIn(map);
        create(strings[346], strings[351]).registerIn(map);
        create(strings[274], strings[244]).registerIn(map);
        create(strings[186], strings[36]).registerIn(map);
        create(strings[84], strings[249]).registerIn(map);
        create(strings[465], strings[164]).registerIn(map);
        create(strings[60], strings[58]).registerIn(map);
        create(strings[312], strings[408]).registerIn(map);
        create(strings[386], strings[261]).registerIn(map);
        create(strings[165], strings[187]).registerIn(map);
        create(strings[339], strings[447]).registerIn(map);
        create(strings[183], strings[377]).registerIn(map);
        create(strings[116], strings[375]).registerIn(map);
        create(strings[254], strings[443]).registerIn(map);
        create(strings[14], strings[215]).registerIn(map);
        create(strings[222], strings[448]).registerIn(map);
        create(strings[137], strings[120]).registerIn(map);
        create(strings[392], strings[4]).registerIn(map);
        create(strings[73], strings[270]).registerIn(map);
        create(strings[221], strings[151]).registerIn(map);
        create(strings[235], strings[170]).registerIn(map);
        create(strings[299], strings[9]).registerIn(map);
        create(strings[349], strings[374]).registerIn(map);
        create(strings[69], strings[49]).registerIn(map);
        create(strings[451], strings[146]).registerIn(map);
        create(strings[55], strings[407]).registerIn(map);
        create(strings[404], strings[437]).registerIn(map);
        create(strings[78], strings[172]).registerIn(map);
        // Prefixed only: resolve uses key but ignores arg for this entry.
        createFlagged(strings[402], strings[430], on, off).registerIn(map);
        create(strings[280], strings[97]).registerIn(map);
        create(strings[352], strings[405]).registerIn(map);
        create(strings[107], strings[329]).registerIn(map);
        create(strings[224], strings[272]).registerIn(map);
        createFlagged(strings[446], strings[325], on, off).registerIn(map);
        create(strings[335], strings[68]).registerIn(map);
        create(strings[428], strings[268]).registerIn(map);
        create(strings[330], strings[377]).registerIn(map);
        create(strings[181], strings[387]).registerIn(map);
        create(strings[211], strings[28]).registerIn(map);
        create(strings[322], strings[426]).registerIn(map);
        create(strings[380], strings[56]).registerIn(map);
        create(strings[409], strings[106]).registerIn(map);
        create(strings[229], strings[462]).registerIn(map);
        create(strings[173], strings[427]).registerIn(map);
        create(strings[190], strings[453]).registerIn(map);
        create(strings[29], strings[158]).registerIn(map);
        // Several entries get an empty template, so resolve has no text to rewrite for them.
        create(strings[174], "").registerIn(map);
        // Prefixed but with an empty template.
        createFlagged(strings[32], "", on, off).registerIn(map);
        create(strings[298], strings[378]).registerIn(map);
        create(strings[456], strings[341]).registerIn(map);
        create(strings[105], strings[265]).registerIn(map);
        create(strings[19], strings[439]).registerIn(map);
        create(strings[247], strings[155]).registerIn(map);
        create(strings[397], strings[192]).registerIn(map);
        create(strings[47], strings[341]).registerIn(map);
        serverTypeEntries:
        {
            // Server.serverType must be non-null here or equals throws NullPointerException. When
            // it matches either table entry, four extra entries are added. The four entries after
            // this if are skipped only when the type matches and contextCopy is null; a
            // non-matching type always registers them.
            if (Server.serverType.equals((strings = ResourceKey.strings)[39]) || Server.serverType.equals(strings[236])) {
                create((strings = ResourceKey.strings)[379], strings[256]).registerIn(map);
                create(strings[259], strings[341]).registerIn(map);
                create(strings[286], strings[127]).registerIn(map);
                create(strings[320], strings[321]).registerIn(map);
                if (contextCopy == null) {
                    // Leaving the labelled block skips both the FileClassLoader call and the four
                    // registrations that follow.
                    break serverTypeEntries;
                }
                // Reached only for a matching server type with a non-null context; it passes the
                // current enabled state straight back to setEnabled.
                FileClassLoader.setEnabled(FileClassLoader.isEnabled());
            }
            create((strings = ResourceKey.strings)[147], strings[37]).registerIn(map);
            create(strings[148], strings[341]).registerIn(map);
            create(strings[340], strings[175]).registerIn(map);
            create(strings[176], strings[420]).registerIn(map);
        }

        create((strings = ResourceKey.strings)[121], strings[284]).registerIn(map);
        create(strings[328], strings[362]).registerIn(map);
        create(strings[207], strings[83]).registerIn(map);
        create(strings[425], strings[444]).registerIn(map);
        create(strings[262], strings[364]).registerIn(map);
        create(strings[154], strings[26]).registerIn(map);
        create(strings[67], strings[268]).registerIn(map);
        create(strings[133], strings[134]).registerIn(map);
        create(strings[464], strings[388]).registerIn(map);
        create(strings[5], strings[250]).registerIn(map);
        create(strings[231], strings[381]).registerIn(map);
        create(strings[53], strings[112]).registerIn(map);
        create(strings[331], strings[90]).registerIn(map);
        create(strings[287], strings[344]).registerIn(map);
        create(strings[438], strings[2]).registerIn(map);
        create(strings[309], strings[99]).registerIn(map);
        create(strings[466], strings[212]).registerIn(map);
        create(strings[401], strings[417]).registerIn(map);
        create(strings[301], strings[303]).registerIn(map);
        create(strings[115], strings[213]).registerIn(map);
        create(strings[182], strings[260]).registerIn(map);
        create(strings[345], strings[48]).registerIn(map);
        create(strings[450], strings[94]).registerIn(map);
        create(strings[337], strings[41]).registerIn(map);
        create(strings[432], strings[412]).registerIn(map);
        create(strings[153], strings[423]).registerIn(map);
        create(strings[191], strings[273]).registerIn(map);
        create(strings[311], strings[455]).registerIn(map);
        create(strings[369], strings[442]).registerIn(map);
        create(strings[306], strings[61]).registerIn(map);
        create(strings[110], strings[318]).registerIn(map);
        create(strings[10], strings[440]).registerIn(map);
        create(strings[33], strings[400]).registerIn(map);
        create(strings[445], strings[18]).registerIn(map);
        create(strings[131], strings[23]).registerIn(map);
        create(strings[119], strings[42]).registerIn(map);
        create(strings[104], strings[197]).registerIn(map);
        create(strings[70], strings[338]).registerIn(map);
        create(strings[357], strings[390]).registerIn(map);
        create(strings[304], strings[292]).registerIn(map);
        create(strings[281], strings[332]).registerIn(map);
        create(strings[180], strings[458]).registerIn(map);
        create(strings[65], strings[111]).registerIn(map);
        create(strings[314], strings[366]).registerIn(map);
        create(strings[289], strings[74]).registerIn(map);
        create(strings[342], strings[460]).registerIn(map);
        create(strings[57], strings[143]).registerIn(map);
        create(strings[22], strings[324]).registerIn(map);
        create(strings[278], strings[13]).registerIn(map);
        create(strings[199], strings[91]).registerIn(map);
        create(strings[225], strings[195]).registerIn(map);
        create(strings[150], strings[393]).registerIn(map);
        create(strings[219], strings[457]).registerIn(map);
        create(strings[135], strings[166]).registerIn(map);
        create(strings[217], strings[92]).registerIn(map);
        create(strings[123], strings[282]).registerIn(map);
        create(strings[185], strings[239]).registerIn(map);
        create(strings[296], strings[333]).registerIn(map);
        create(strings[130], strings[230]).registerIn(map);
        create(strings[17], strings[101]).registerIn(map);
        create(strings[124], strings[370]).registerIn(map);
        create(strings[347], strings[350]).registerIn(map);
        create(strings[196], strings[233]).registerIn(map);
        create(strings[79], strings[228]).registerIn(map);
        create(strings[103], strings[129]).registerIn(map);
        create(strings[80], strings[167]).registerIn(map);
        create(strings[307], strings[81]).registerIn(map);
        create(strings[354], strings[75]).registerIn(map);
        create(strings[216], strings[12]).registerIn(map);
        create(strings[126], strings[310]).registerIn(map);
        create(strings[385], strings[189]).registerIn(map);
        create(strings[293], strings[391]).registerIn(map);
        create(strings[206], strings[297]).registerIn(map);
        create(strings[169], strings[145]).registerIn(map);
        create(strings[463], strings[275]).registerIn(map);
        create(strings[373], strings[394]).registerIn(map);
        create(strings[461], strings[336]).registerIn(map);
        create(strings[367], strings[113]).registerIn(map);
        create(strings[435], strings[358]).registerIn(map);
        create(strings[51], strings[365]).registerIn(map);
        create(strings[252], strings[251]).registerIn(map);
        create(strings[66], strings[276]).registerIn(map);
        create(strings[434], strings[363]).registerIn(map);
        create(strings[223], strings[248]).registerIn(map);
        create(strings[240], strings[76]).registerIn(map);
        create(strings[269], strings[89]).registerIn(map);
        create(strings[161], strings[204]).registerIn(map);
        // The last two entries have empty templates; the final one is suffixed only, so resolve
        // uses arg but ignores key for it.
        create(strings[139], "").registerIn(map);
        createFlagged(strings[194], "", off, on).registerIn(map);
        
        return map;
    }

    /**
     * Builds a separate, smaller map of eleven unflagged entries drawn from the same table; each
     * call returns a new map, so changes to one map's entries do not reach maps from other calls.
     */
    public static Map buildAltMap() {
        CounterMap map = new CounterMap(100);
        int off = 0;
        int on = 1;
        String[] strings;
        create((strings = ResourceKey.strings)[171], strings[86]).registerIn(map);
        create(strings[208], strings[45]).registerIn(map);
        create(strings[85], strings[24]).registerIn(map);
        create(strings[162], strings[109]).registerIn(map);
        create(strings[144], strings[326]).registerIn(map);
        create(strings[168], strings[257]).registerIn(map);
        create(strings[20], strings[263]).registerIn(map);
        create(strings[316], strings[398]).registerIn(map);
        create(strings[71], strings[11]).registerIn(map);
        create(strings[454], strings[241]).registerIn(map);
        create(strings[114], strings[341]).registerIn(map);
        return map;
    }

    /**
     * A single-char chunk gets an extra XOR with 70 before decodeString. A longer chunk is
     * returned unchanged, and an empty chunk throws ArrayIndexOutOfBoundsException at chars[0].
     */
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 70);
        }

        return chars;
    }

    /**
     * Works in place on the given array. Each char is XORed with key ^ shift, and shift cycles
     * through seven values by position. For key 83, position 0 uses 83 ^ 106 = 57 and position 1
     * uses 83 ^ 43 = 120; position 7 wraps back to 106.
     */
    private static String decodeString(int key, char[] chars) {
        int counter = 0;

        for(int decryptMask = key; chars.length > counter; ++counter) {
            int shift;
            switch (counter % 7) {
                case 0:
                    shift = 106;
                    break;
                case 1:
                    shift = 43;
                    break;
                case 2:
                    shift = 23;
                    break;
                case 3:
                    shift = 113;
                    break;
                case 4:
                    shift = 34;
                    break;
                case 5:
                    shift = 18;
                    break;
                default:
                    shift = 70;
                    break;
            }
            chars[counter] = (char)(chars[counter] ^ (decryptMask ^ shift));
        }

        // Interning makes equal decoded texts share one String instance, including templates
        // reused by several entries.
        return (new String(chars)).intern();
    }
}
