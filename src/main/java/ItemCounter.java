/*
 * Tallies a card's codes and amounts into per-item counts and picks the item index whose limit is
 * reached. It then tracks per-item counts and flag bits in a table of Stamp objects. process walks
 * the parallel codes and amounts arrays and fills a 73-slot counts array, either through fixed
 * switch cases or through registry lookups (findItem and addAmounts). chooseIndex then picks the
 * fullest slot and seeds entries for items at their limit. accumulate and mergeFrom add into those
 * Stamps, and findMaxEntryKey reads the best one back. The static items, masks and registry maps
 * are shared by every instance and must be filled before process or findItem runs.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.quadetro.digitoll.model.Item;
import com.quadetro.digitoll.model.RegistryEntry;

public class ItemCounter {
  public static final int CODE_1 = 1;
  
  public static final int CODE_2 = 2;
  
  public static final int CODE_3 = 3;
  
  public static final int CODE_4 = 4;
  
  public static final int CODE_5 = 5;
  
  public static final int CODE_6 = 6;
  
  public static final int CODE_7 = 7;
  
  public static final int CODE_8 = 8;
  
  public static final int CODE_9 = 9;
  
  public static final int CODE_10 = 10;
  
  public static final int CODE_11 = 11;
  
  public static final int CODE_12 = 12;
  
  public static final int CODE_13 = 13;
  
  public static final int CODE_14 = 14;
  
  public static final int CODE_15 = 15;
  
  public static final int CODE_16 = 16;
  
  public static final int CODE_17 = 17;
  
  public static final int CODE_18 = 18;
  
  public static final int CODE_19 = 19;
  
  public static final int CODE_20 = 20;
  
  public static final int CODE_23 = 23;
  
  public static final int CODE_24 = 24;
  
  public static final int CODE_27 = 27;
  
  public static final int CODE_28 = 28;
  
  public static final int CODE_29 = 29;
  
  public static final int CODE_30 = 30;
  
  public static final int CODE_31 = 31;
  
  public static final int CODE_32 = 32;
  
  public static final int CODE_33 = 33;
  
  public static final int CODE_36 = 36;
  
  public static final int CODE_37 = 37;
  
  public static final int CODE_46 = 46;
  
  public static final int CODE_47 = 47;
  
  public static final int CODE_54 = 54;
  
  public static final int CODE_56 = 56;
  
  public static final int CODE_57 = 57;
  
  public static final int CODE_58 = 58;
  
  public static final int CODE_59 = 59;
  
  public static final int CODE_60 = 60;
  
  public static final int CODE_61 = 61;
  
  public static final int CODE_62 = 62;
  
  public static final int CODE_63 = 63;
  
  public static final int CODE_64 = 64;
  
  public static final int CODE_70 = 70;
  
  public static final int CODE_71 = 71;
  
  public static final int CODE_72 = 72;
  
  public static final int CODE_73 = 73;
  
  public static final int CODE_74 = 74;
  
  public static final int CODE_75 = 75;
  
  public static final int CODE_76 = 76;
  
  public static final int CODE_77 = 77;
  
  public static final int CODE_78 = 78;
  
  public static final int CODE_79 = 79;
  
  public static final int CODE_80 = 80;
  
  public static final int CODE_81 = 81;
  
  public static final int CODE_85 = 85;
  
  public static final int CODE_86 = 86;
  
  public static final int CODE_88 = 88;
  
  public static final int CODE_89 = 89;
  
  public static final int CODE_91 = 91;
  
  public static final int CODE_95 = 95;
  
  public static final int CODE_128 = 128;
  
  public static final int CODE_129 = 129;
  
  public static final int CODE_136 = 136;
  
  public static final int CODE_21 = 21;
  
  public static final int CODE_22 = 22;
  
  public static final int CODE_148 = 148;
  
  public static final int CODE_150 = 150;
  
  public static final int CODE_151 = 151;
  
  public static final int CODE_152 = 152;
  
  public static final int CODE_153 = 153;
  
  public static final int CODE_160 = 160;
  
  public static final int CODE_161 = 161;
  
  public static final int CODE_323 = 323;
  
  public static final int CODE_171 = 171;
  
  public static final int CODE_172 = 172;
  
  public static final int CODE_176 = 176;
  
  public static final int CODE_177 = 177;
  
  public static final int CODE_178 = 178;
  
  public static final int CODE_179 = 179;
  
  public static final int CODE_184 = 184;
  
  public static final int CODE_185 = 185;
  
  public static final int CODE_186 = 186;
  
  public static final int CODE_189 = 189;
  
  public static final int CODE_192 = 192;
  
  public static final int CODE_195 = 195;
  
  public static final int CODE_98 = 98;
  
  public static final int CODE_196 = 196;
  
  public static final int CODE_197 = 197;
  
  public static final int CODE_205 = 205;
  
  public static final int CODE_206 = 206;
  
  public static final int CODE_208 = 208;
  
  public static final int CODE_224 = 224;
  
  public static final int CODE_231 = 231;
  
  public static final int CODE_232 = 232;
  
  public static final int CODE_298 = 298;
  
  public static final int CODE_299 = 299;
  
  public static final int CODE_234 = 234;
  
  public static final int CODE_235 = 235;
  
  public static final int CODE_236 = 236;
  
  public static final int CODE_237 = 237;
  
  public static final int CODE_239 = 239;
  
  public static final int CODE_243 = 243;
  
  public static final int CODE_254 = 254;
  
  public static final int CODE_278 = 278;
  
  public static final int CODE_279 = 279;
  
  public static final int CODE_233 = 233;
  
  public static final int CODE_225 = 225;
  
  public static final int CODE_226 = 226;
  
  public static final int CODE_227 = 227;
  
  public static final int CODE_228 = 228;
  
  public static final int CODE_281 = 281;
  
  public static final int CODE_282 = 282;
  
  public static final int CODE_152_B = 152;
  
  public static final int CODE_323_B = 323;
  
  public static final int CODE_143 = 143;
  
  public static final int CODE_144 = 144;
  
  public static final int CODE_346 = 346;
  
  public static final int CODE_359 = 359;
  
  public static final int CODE_360 = 360;
  
  public static final int CODE_147 = 147;
  
  public static final int CODE_365 = 365;
  
  public static final int CODE_366 = 366;
  
  public static final int CODE_367 = 367;
  
  public static final int CODE_457 = 457;
  
  public static final int CODE_459 = 459;
  
  public static final int CODE_460 = 460;
  
  public static final int CODE_461 = 461;
  
  public static final int CODE_462 = 462;
  
  public static final int CODE_468 = 468;
  
  public static final int CODE_469 = 469;
  
  public static final int CODE_470 = 470;
  
  public static final int CODE_65535 = 65535;
  
  public static final int CODE_0 = 0;
  
  public static final int CODE_1_B = 1;
  
  public long total = 0L;
  
  public int pendingCount = 0;
  
  public long lastStamp = 0L;
  
  public int level = CODE_0;
  
  public int state = CODE_0;
  
  public int phase = CODE_0;
  
  /**
   * Each code keeps a prefix above bit 16 and a flag at bit 0x8000 in its low 16 bits; process
   * reads it together with amounts, index by index.
   */
  public long[] codes = null;
  
  /**
   * Parallel to codes; process reads amounts[i] for every code index, so it must be at least as
   * long as codes.
   */
  public int[] amounts = null;
  
  public int amountSum = CODE_0;
  
  /**
   * Set to -1 when nothing is selected; accumulate indexes items with it, so it must be a valid
   * index before accumulate runs.
   */
  public int selectedIndex = -1;
  
  /**
   * Zero means no mode filter in chooseIndex; process sets 4 or 6 directly from fixed codes, or
   * copies a registry group when still zero.
   */
  public int mode = CODE_0;
  
  public Calendar calendar = null;
  
  /**
   * Filter for accumulate and findMaxEntryKey: an id matches when its item's type equals this, or
   * when the id itself equals it.
   */
  public int currentType = -1;
  
  /**
   * Keyed by item index (from chooseIndex) or by item type (from process); put replaces an
   * existing Stamp and resets its totals.
   */
  public Hashtable<Integer, Stamp> entries;
  
  /**
   * Indexed by item id; in accumulate with mode 0, only flag bits set in the id's mask reach the
   * Stamp.
   */
  public static long[] masks;
  
  /**
   * Indexed by item id; chooseIndex and the trace loop in process read every index below 73, so it
   * needs at least that many slots.
   */
  public static Item[] items;
  
  /**
   * Lookup table for codes without the 0x8000 flag; keys are built by findItem.
   */
  public static HashMap<Long, RegistryEntry> itemsByKey;
  
  /**
   * Lookup table for flagged codes whose prefix is zero.
   */
  public static HashMap<Long, RegistryEntry> localItemsByKey;
  
  /**
   * Lookup table for flagged codes with a positive prefix; the prefix sits from bit 24 up in the
   * key.
   */
  public static HashMap<Long, RegistryEntry> remoteItemsByKey;
  
  public static HashMap<Integer, ArrayList<RegistryEntry>> itemListsByType;
  
  public static HashMap<Integer, ArrayList<RegistryEntry>> itemListsByGroup;
  
  public long lastCode = 0L;
  
  /**
   * Prefix values that process compares against the upper bits of codes; they are assigned in the
   * static initializer, never at declaration.
   */
  public static long CODE_0_L;
  
  public static long CODE_9_L;
  
  public static long CODE_568;
  
  public static long CODE_2620;
  
  public static long CODE_10704;
  
  public static long CODE_43823;
  
  public static long CODE_25461;
  
  public static long CODE_3054;
  
  public static long CODE_35632;
  
  public static long CODE_26866;
  
  public static long CODE_4843;
  
  public static long CODE_45346;
  
  public static long CODE_29305;
  
  public static long CODE_54507;
  
  /**
   * Text pieces indexed by position for log lines, the date pattern and the hex format.
   */
  private static final String[] strings;
  
  // Decodes the string table and sets the code prefixes.
  static {
    // Each chunk in the packed data is preceded by one char giving its length; the first pass uses
    // key 18 and the second source uses key 41.
    String[] decoded = new String[26];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0010';
    int pos = -1;
    if (length == 0) { strings = decoded; CODE_0_L = 0L; CODE_9_L = 9L; CODE_568 = 568L; CODE_2620 = 2620L; CODE_10704 = 10704L; CODE_43823 = 43823L; CODE_25461 = 25461L; CODE_3054 = 3054L; CODE_35632 = 35632L; CODE_26866 = 26866L; CODE_4843 = 4843L; CODE_45346 = 45346L; CODE_29305 = 29305L; CODE_54507 = 54507L; } else
    outer:
    while (true) {
      int key = 18;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decodeString(key, prepareChars(chunk));
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = packed.charAt(pos);
            break;
          } 
          // Both exit paths assign strings and all prefix constants, so a newly added constant
          // must be set in every branch that ends the block.
          strings = decoded;
          CODE_0_L = 0L;
          CODE_9_L = 9L;
          CODE_568 = 568L;
          CODE_2620 = 2620L;
          CODE_10704 = 10704L;
          CODE_43823 = 43823L;
          CODE_25461 = 25461L;
          CODE_3054 = 3054L;
          CODE_35632 = 35632L;
          CODE_26866 = 26866L;
          CODE_4843 = 4843L;
          CODE_45346 = 45346L;
          CODE_29305 = 29305L;
          CODE_54507 = 54507L;
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = packed.charAt(pos);
            continue outer;
          } 
          packed = "";
          length = "".length();
          chunkLength = '\u001c';
          pos = -1;
          break;
        } 
        key = 41;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      } 
    } 
  }
  
  /**
   * Zeroes every Stamp but keeps the keys, so the items seeded by chooseIndex or process stay
   * tracked for later accumulate calls.
   */
  public void resetCounts() {
    this.entries.forEach((key, value) -> {
          value.count = CODE_0;
          value.timestamp = CODE_0;
        });
  }
  
  /**
   * Only keys already present here are updated: counts are added and timestamp bits are ORed; keys
   * that exist only in the other counter are ignored.
   */
  public void mergeFrom(ItemCounter other) {
    Set<Map.Entry<Integer, Stamp>> otherEntries = other.entries.entrySet();
    String str = LicenseSet.getContext();
    Iterator<Map.Entry<Integer, Stamp>> iterator = otherEntries.iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, Stamp> e = iterator.next();
      Integer id = e.getKey();
      Stamp stamp = this.entries.get(id);
      if (stamp != null) {
        stamp.count += e.getValue().count;
        stamp.timestamp |= e.getValue().timestamp;
      } 
      if (str != null)
        break; 
    } 
  }
  
  /**
   * For each listed id matching currentType that already has a Stamp, adds the amount unless
   * setCountOnly is true, so true changes flags only. Flag merging follows the mode of
   * items[selectedIndex]: mode 0 ORs flags masked by masks[id], modes 1 and 2 OR all flags, and
   * other modes add no flags.
   */
  public void accumulate(RegistryEntry item, boolean setCountOnly) {
    String str = LicenseSet.getContext();
    int i = 0;
    while (i < item.itemIds.length) {
      if (items[item.itemIds[i]].getType() == this.currentType || item.itemIds[i] == this.currentType) {
        Stamp stamp = this.entries.get(new Integer(item.itemIds[i]));
        if (stamp != null) {
          if (!setCountOnly)
            stamp.count += item.amount; 
          flags: {
            if (items[this.selectedIndex].getMode() == 0) {
              stamp.timestamp |= item.flags & masks[item.itemIds[i]];
              if (str == null)
                break flags; 
            } 
            if (items[this.selectedIndex].getMode() == 1) {
              stamp.timestamp |= item.flags;
              if (str == null)
                break flags; 
            } 
            if (items[this.selectedIndex].getMode() == 2)
              stamp.timestamp |= item.flags; 
          } 
        } 
      } 
      i++;
      if (str != null)
        break; 
    } 
  }
  
  /**
   * Among entries matching currentType whose Item.modeFor equals mode, returns the key with the
   * highest count. The strict greater-than keeps the first maximum found, and Hashtable iteration
   * order is unspecified, so ties can go either way. Returns 0 when no matching count is above 0.
   */
  public int findMaxEntryKey() {
    int maxCount = CODE_0;
    int chosenKey = CODE_0;
    Set<Map.Entry<Integer, Stamp>> ownEntries = this.entries.entrySet();
    String str = LicenseSet.getContext();
    Iterator<Map.Entry<Integer, Stamp>> iterator = ownEntries.iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, Stamp> e = iterator.next();
      int thisId = e.getKey().intValue();
      byte thisMode = Item.modeFor(thisId);
      int thisGroup = items[thisId].getType();
      if (str != null)
        return thisGroup; 
      if ((thisGroup == this.currentType || thisId == this.currentType) && 
        thisMode == this.mode && 
        e
        .getValue().count > maxCount) {
        maxCount = e.getValue().count;
        chosenKey = e.getKey().intValue();
      } 
      if (str != null)
        break; 
    } 
    return chosenKey;
  }
  
  /**
   * state starts at -1 and the calendar at a fixed start date until setEndOfDay moves it; each
   * instance is registered with UsageCounter, and finalize is the matching decrement.
   */
  public ItemCounter() {
    this.state = -1;
    this.phase = CODE_0;
    this.codes = null;
    this.amounts = null;
    this.selectedIndex = -1;
    this.lastCode = 0L;
    this.entries = new Hashtable<>();
    this.calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
    UsageCounter.increment(strings[18]);
  }
  
  @Override
  protected void finalize() {
    UsageCounter.decrement(strings[10]);
  }
  
  /**
   * Example: code 0x0123 with type 0 has no flag, so itemsByKey is searched with key 0x12300. Code
   * 0x8005 has prefix 0, so localItemsByKey is searched with key 0x800500, keeping the flag bit.
   * Code 0x28005 has prefix 2, so remoteItemsByKey is searched with (2<<24)|(5<<8) = 0x2000500.
   * The type is ORed in unshifted, so a type above 255 overlaps the suffix bits.
   */
  public static RegistryEntry findItem(long code, int type) {
    long prefix = code >> 16L;
    int suffix = (int)(code & 0xFFFFL);
    Long searchKey = new Long((suffix << 8) | type);
    if (prefix > 0L && (suffix & 0x8000) > 0)
      searchKey = new Long(prefix << 24L | ((suffix & 0x7FFF) << 8) | type); 
    RegistryEntry item = null;
    if ((suffix & 0x8000) > 0) {
      if (prefix == 0L) {
        item = localItemsByKey.get(searchKey);
      } else {
        item = remoteItemsByKey.get(searchKey);
      } 
    } else {
      item = itemsByKey.get(searchKey);
    } 
    return item;
  }
  
  /**
   * The first registry group seen wins slot 0, because a nonzero slot 0 is never overwritten. Each
   * listed id's slot gains the entry's amount, so toAdd must be longer than every id. Returns
   * false, with toAdd untouched, when the code has no entry.
   */
  public static boolean addAmounts(long code, int[] toAdd) {
    String str = LicenseSet.getContext();
    RegistryEntry item = findItem(code, CODE_0);
    if (item != null) {
      if (item.group > 0 && toAdd[CODE_0] == 0)
        toAdd[CODE_0] = item.group; 
      int i = 0;
      while (i < item.itemIds.length) {
        toAdd[item.itemIds[i]] = toAdd[item.itemIds[i]] + item.amount;
        i++;
        if (str != null)
          break; 
      } 
      return true;
    } 
    return false;
  }
  
  // Tallies the card codes into per-item counts and picks the index whose limit is reached.
  public void process(int idx, long cardId, PageRecord rec) {
    String str = LicenseSet.getContext();
    // Without codes there is nothing to tally, so no index is selected.
    if (this.codes == null) {
      this.selectedIndex = -1;
      return;
    } 
    int isSpecial = 0;
    // Slot 0 carries the registry group; slots 1 and 2 take the fixed-code counts. Registry ids
    // must stay below 73.
    int[] counts = new int[73];
    int i = 0;
    while (i < counts.length) {
      counts[i] = 0;
      i++;
      if (str != null)
        break; 
    } 
    if (str == null)
      i = 0; 
    int value;
    while (true) {
      if (i < this.codes.length) {
        value = this.amounts[i];
        if (str != null)
          break; 
        // A single non-positive amount aborts the whole selection, not just that code.
        if (value <= 0) {
          this.selectedIndex = -1;
          return;
        } 
        long prefix = this.codes[i] >> 16;
        // checkType is true only when the 0x8000 flag is clear; those codes go through the switch,
        // while flagged codes go through the registry.
        boolean checkType = (this.codes[i] & 0x8000L) <= 0L;
        if (!checkType) {
          boolean addLocal = prefix <= 0L;
          if (prefix > 0L) {
            // Flagged codes with a positive prefix are tallied only when the prefix is in this
            // list. The first prefix other than CODE_29305 is remembered in lastCode, and addLocal
            // stays false, so flagged codes with a positive prefix are never tallied again at the
            // addLocal step.
            if (prefix == CODE_26866 || prefix == CODE_35632 || prefix == CODE_3054 || prefix == CODE_9_L || 
              prefix == CODE_43823 || prefix == CODE_568 || prefix == CODE_45346)
              if (addAmounts(this.codes[i], counts) && counts[0] > 0 && this.mode == 0)
                this.mode = counts[0];  
            if (this.lastCode == 0L && prefix != CODE_29305) {
              this.lastCode = prefix;
              addLocal = (str != null);
            } 
          } 
          // Reached with addLocal true only for flagged codes whose prefix is zero or negative.
          if (addLocal && addAmounts(this.codes[i], counts) && counts[0] > 0 && this.mode == 0)
            this.mode = counts[0]; 
          // Each flagged code whose prefix differs from CODE_29305 overwrites rec.timeBase, so the
          // last such prefix in the list is the one the bonus step sees.
          if (prefix != CODE_29305 && prefix != rec.timeBase) {
            rec.timeBase = prefix;
            checkType = (str != null);
          } 
        } 
        if (checkType) {
          // The fixed cases work as follows: 346 marks the card special; 8 and 12 count slot 1 and
          // force mode 4; 7, 11, 4, 10 and 14 count slots 1 and 2; 27 and 28 count slot 2 and
          // force mode 6. Any other code goes through the registry, which sets mode only while it
          // is still 0. Example: codes {8, X} give mode 4 whatever group X carries.
          switch ((int)this.codes[i]) {
          case 346:
            isSpecial = 1;
            if (str == null)
              break; 
          case 8:
            counts[1]++;
            this.mode = 4;
            if (str == null)
              break; 
          case 12:
            counts[1]++;
            this.mode = 4;
            if (str == null)
              break; 
          case 7:
            counts[1]++;
            counts[2]++;
            if (str == null)
              break; 
          case 11:
            counts[1]++;
            counts[2]++;
            if (str == null)
              break; 
          case 4:
            counts[1]++;
            counts[2]++;
            if (str == null)
              break; 
          case 10:
            counts[1]++;
            counts[2]++;
            if (str == null)
              break; 
          case 14:
            counts[1]++;
            counts[2]++;
            if (str == null)
              break; 
          case 27:
            counts[2]++;
            this.mode = 6;
            if (str == null)
              break; 
          case 28:
            counts[2]++;
            this.mode = 6;
            if (str == null)
              break; 
          default:
            if (addAmounts(this.codes[i], counts) && counts[0] > 0 && this.mode == 0)
              this.mode = counts[0]; 
            break;
          } 
        } 
        i++;
        if (str == null)
          continue; 
      } 
      // Once the loop ends, value is reused as the comparison of timeBase with CODE_25461, where 0
      // means equal.
      value = Long.compare(rec.timeBase, CODE_25461);
      break;
    } 
    adjust: {
      // Gives a bonus of 20 to one pair of slots chosen by timeBase; the first matching case ends
      // the block. Example: timeBase equal to CODE_2620 raises counts[11] and counts[12] by 20
      // each.
      if (value == 0) {
        counts[13] += 20;
        counts[14] += 20;
        if (str == null)
          break adjust; 
      } 
      if (rec.timeBase == CODE_2620) {
        counts[11] += 20;
        counts[12] += 20;
        if (str == null)
          break adjust; 
      } 
      if (rec.timeBase == CODE_568) {
        counts[45] += 20;
        counts[46] += 20;
      } 
    } 
    select: {
      // counts always has 73 slots here, so chooseIndex returns at least 1 and
      // items[selectedIndex] is valid.
      this.selectedIndex = chooseIndex(counts);
      if (counts[this.selectedIndex] >= items[this.selectedIndex].getLimit())
        break select; 
      if (Server.traceCardId == cardId && Server.debugLevel >= 1)
        Server.logger.log(strings[7] + this.mode + strings[13] + idx + strings[17] + this.selectedIndex + strings[8] + 
            counts[this.selectedIndex] + strings[21] + items[this.selectedIndex].getLimit()); 
      // When the chosen item's own limit is missed, mode 4 falls back to item 1 if the count
      // reaches item 1's limit, and otherwise selects nothing. Example: index 5 with count 3 and
      // limit 5, and items[1] with limit 2, gives selectedIndex 1.
      if (this.mode == 4) {
        if (counts[this.selectedIndex] >= items[1].getLimit()) {
          if (Server.traceCardId == cardId && Server.debugLevel >= 1)
            Server.logger.log(strings[5] + this.mode + strings[22] + idx + strings[24] + this.selectedIndex + strings[0] + 
                counts[this.selectedIndex] + strings[14] + items[1].getLimit()); 
          this.selectedIndex = 1;
          if (str == null)
            break select; 
        } 
        this.selectedIndex = -1;
        if (str == null)
          break select; 
      } 
      if (this.mode == 6) {
        if (counts[this.selectedIndex] >= items[2].getLimit()) {
          if (Server.traceCardId == cardId && Server.debugLevel >= 1)
            Server.logger.log(strings[5] + this.mode + strings[22] + idx + strings[24] + this.selectedIndex + strings[0] + 
                counts[this.selectedIndex] + strings[20] + items[2].getLimit()); 
          this.selectedIndex = 2;
          if (str == null)
            break select; 
        } 
        this.selectedIndex = -1;
        if (str == null)
          break select; 
      } 
      // Without mode 4 or 6, a special card still selects index 0 even though no limit was
      // reached.
      if (isSpecial != 0) {
        this.selectedIndex = 0;
        if (str == null)
          break select; 
      } 
      this.selectedIndex = -1;
    } 
    // Index 0 is excluded, so a special card leaves currentType unchanged. A positive type gets a
    // fresh Stamp, replacing any existing one under that key.
    if (this.selectedIndex > 0) {
      this.currentType = items[this.selectedIndex].getType();
      if (this.currentType > 0)
        this.entries.put(new Integer(this.currentType), new Stamp()); 
    } 
    // Detailed tracing happens only for the traced card id at debug level 1 or above; exceptions
    // from the logger are swallowed so tracing cannot stop processing.
    if (Server.traceCardId != cardId || Server.debugLevel < 1)
      return; 
    try {
      ServerLogger.logMessage(strings[16] + rec.timeBase);
      ServerLogger.logMessage(strings[25] + idx + strings[4] + this.selectedIndex);
      ServerLogger.logMessage(strings[3] + counts.length);
      int k = 0;
      while (k < counts.length) {
        ServerLogger.logMessage(strings[2] + k + strings[19] + counts[k] + strings[23] + items[k].getLimit());
        ServerLogger.logMessage(strings[1] + k + strings[6] + items[k].getLimit());
        k++;
        if (str == null)
          continue; 
        return;
      } 
    } catch (Exception exception) {}
  }
  
  /**
   * Amounts of 65535 or more are left out of the sum. Example: {3, 65535, 4} gives 7, and a null
   * array gives 0.
   */
  public void computeSum() {
    String str = LicenseSet.getContext();
    if (this.amounts == null) {
      this.amountSum = CODE_0;
      return;
    } 
    this.amountSum = CODE_0;
    int i = 0;
    while (i < this.amounts.length) {
      if (this.amounts[i] < 65535)
        this.amountSum += this.amounts[i]; 
      i++;
      if (str != null)
        break; 
    } 
  }
  
  /**
   * Moves the calendar to 23:59:59 on today's local date. Calendar.set leaves the milliseconds at
   * their earlier value, which the constructor's calendar starts at 0.
   */
  public void setEndOfDay() {
    Calendar curCalendar = new GregorianCalendar();
    this.calendar.set(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH), curCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
    if (Server.debugLevel >= CODE_3) {
      SimpleDateFormat sdf = new SimpleDateFormat(strings[12]);
      String formatted = sdf.format(this.calendar.getTime());
      try {
        ServerLogger.logMessage(strings[9] + formatted);
      } catch (Exception exception) {}
    } 
  }
  
  /**
   * Masking with 0xFF passes each byte as 0 to 255 rather than a negative number, so the format
   * sees an unsigned value.
   */
  public static String toHex(byte[] bytes) {
    String str = LicenseSet.getContext();
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format(strings[11], new Object[] { Integer.valueOf(b & 0xFF) }));
      if (str != null)
        break; 
    } 
    return sb.toString();
  }
  
  /**
   * Formats bytes from index from up to from+len-1; a range past the array end throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String toHexRange(byte[] bytes, int from, int len) {
    StringBuilder sb = new StringBuilder();
    String str = LicenseSet.getContext();
    for (int i = from; i < from + len; i++) {
      sb.append(String.format(strings[15], new Object[] { Integer.valueOf(bytes[i] & 0xFF) }));
      if (str != null)
        break; 
    } 
    return sb.toString();
  }
  
  /**
   * In mode 0 every slot from 1 up is scanned. In mode 6 the scan covers the even slots from 2,
   * and in any other mode the odd slots from 1. A slot counts only when its item exists and, for a
   * positive mode, Item.modeFor matches. Each such slot with a positive type at its limit gets a
   * fresh Stamp. Example: mode 4 with counts[1]=2, counts[3]=5 and counts[5]=5 returns 3, since
   * ties keep the first. The starting slot seeds the maximum even if its item would not qualify.
   */
  public int chooseIndex(int[] counts) {
    String str = LicenseSet.getContext();
    if (counts == null || counts.length == 0)
      return -1; 
    int maxValue = counts[1];
    int maxIndex = 1;
    int start = 1;
    int inc = 2;
    steps: {
      if (this.mode == 6) {
        maxValue = counts[2];
        maxIndex = 2;
        start = 2;
        if (str == null)
          break steps; 
      } 
      if (this.mode == 0)
        inc = 1; 
    } 
    for (int i = start; i < counts.length; i += inc) {
      if ((items[i] != null || str != null) && (this.mode <= 0 || Item.modeFor(i) == this.mode || str != null)) {
        if (maxValue < counts[i]) {
          maxValue = counts[i];
          maxIndex = i;
        } 
        if (items[i].getType() > 0 && counts[i] >= items[i].getLimit())
          this.entries.put(new Integer(i), new Stamp()); 
      } 
      if (str != null)
        break; 
    } 
    return maxIndex;
  }
  
  /**
   * A chunk of a single char gets an extra XOR with 0x44 before decodeString runs.
   */
  private static char[] prepareChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 0x44; 
    return chars;
  }
  
  /**
   * Each char is XORed with the key combined with a mask that repeats every seven positions; the
   * result is interned, so equal entries share one String instance.
   */
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 17;
        break;
      case 1:
        mask = 98;
        break;
      case 2:
        mask = 106;
        break;
      case 3:
        mask = 50;
        break;
      case 4:
        mask = 110;
        break;
      case 5:
        mask = 80;
        break;
      default:
        mask = 68;
        break;
      } 
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    } 
    return new String(chars).intern();
  }
}
