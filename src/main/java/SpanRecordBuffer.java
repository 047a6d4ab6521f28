/*
 * Keeps span records in parallel arrays, one slot per record, and maps a source and destination
 * value pair through them. reset allocates the arrays and clears count, so it must run before
 * addRecord, which appends at count without growing. Each resolve method finds the first record
 * whose inclusive ranges hold the source side with kind 'S' or 'A', and the first that holds the
 * destination side with kind 'D' or 'A'. It then rewrites the result through the start and end
 * modes of whichever record comes first. The three methods differ only in the values they rewrite:
 * high values through bit masks, keys through rounding, or low values.
 */
import java.util.StringTokenizer;

class SpanRecordBuffer {
	/**
	 * Per-record inclusive bounds: a record matches a side only if that side's low value lies in
	 * [minLo, maxLo] and its high value lies in [minHi, maxHi]; minLo and minHi also serve as
	 * replacement values in mode 1.
	 */
	protected long minLo[], maxLo[], minHi[], maxHi[];
	/**
	 * Per-record mode codes: a start mode rewrites the side the record matched, and an end mode
	 * rewrites the other side.
	 */
	public int startModes[], endModes[];
	/**
	 * Mode operands: a literal replacement in mode 2, a rounding step in mode 3 of
	 * resolveSpanScaled, or a bit count divided by 8 to index masks in mode 3 of resolveSpanPair.
	 */
	public long startSteps[], endSteps[];
	/**
	 * lowA..highA bound the shared key and lowB..highB bound sKey or dKey, all inclusive; count is
	 * the number of filled slots and doubles as the no-match index in the resolve methods.
	 */
	protected int tags[], lowA[], highA[], lowB[], highB[], count;
	/**
	 * 'S' records match only the source side, 'D' records only the destination side, and 'A'
	 * records either side.
	 */
	protected char kinds[];
	private int ownerId;
	private long masks[] = new long[5];
	static private final String[] decodedStrings;
	static {
		final String encoded = "";
		final String[] result = new String[2];
		int retIndex = 0;
		// the first chunk is 10 chars long, every later chunk is preceded by its length
		char length = '\n';
		// Starts at -1 because each pass first steps past the length char of the chunk, so for the
		// first chunk the increment lands on 0.
		int index = -1;
		if (encoded.length() > 0)
		while (true) {
			index++;
			// Each chunk is decoded with key 125 and stored in the next slot, in the order the
			// chunks appear.
			result[retIndex++] = decryptString(125, splitChars(encoded.substring(index, index+length)));
			index += length;
			if (index >= encoded.length()) break;
			// The char right after a chunk gives the next chunk's length as its numeric value.
			length = encoded.charAt(index);
		}
		decodedStrings = result;
	}
	public SpanRecordBuffer(int ownerId) {
		// Entry i keeps the top 8*i bits of a 32-bit value: index 1 clears the low 24 bits, index
		// 3 clears the low 8, and index 4 keeps everything.
		this.masks[0] = 0L;
		this.masks[1] = -16777216L;
		this.masks[2] = -65536L;
		this.masks[3] = -256L;
		this.masks[4] = -1L;
		this.ownerId = ownerId;
		// Each construction is counted up under the first decoded name; finalize counts down under
		// the second.
		UsageCounter.increment(decodedStrings[0]);
	}
	@Override
	protected void finalize() {
		UsageCounter.decrement(decodedStrings[1]);
	}
	public int getOwnerId() {
		return this.ownerId;
	}
	/**
	 * Writes every field of slot count and then advances count; reset must have allocated the
	 * arrays first, and once count reaches their capacity the next call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addRecord(long minLo, long maxLo, long minHi, long maxHi, int lowA, int highA, int lowB, int highB, char kind, int startMode, long startStep, int endMode, long endStep) {
		this.minLo[this.count] = minLo;
		this.maxLo[this.count] = maxLo;
		this.minHi[this.count] = minHi;
		this.maxHi[this.count] = maxHi;
		this.lowA[this.count] = lowA;
		this.highA[this.count] = highA;
		this.lowB[this.count] = lowB;
		this.highB[this.count] = highB;
		this.kinds[this.count] = kind;
		this.startModes[this.count] = startMode;
		this.startSteps[this.count] = startStep;
		this.endModes[this.count] = endMode;
		this.endSteps[this.count] = endStep;
		++this.count;
	}
	public void resetToDefaultCapacity() {
		this.reset(20000);
	}
	/**
	 * Replaces every array with a new zero-filled one of the given length, so earlier records are
	 * gone rather than only hidden behind count.
	 */
	public void reset(int capacity) {
		this.count = 0;
		this.minLo = new long[capacity];
		this.maxLo = new long[capacity];
		this.minHi = new long[capacity];
		this.tags = new int[capacity];
		this.maxHi = new long[capacity];
		this.lowA = new int[capacity];
		this.highA = new int[capacity];
		this.lowB = new int[capacity];
		this.highB = new int[capacity];
		this.kinds = new char[capacity];
		this.startModes = new int[capacity];
		this.startSteps = new long[capacity];
		this.endModes = new int[capacity];
		this.endSteps = new long[capacity];
	}
	/**
	 * Resolves the high values: the result starts as sHi and dHi, and only a matching record's
	 * modes change it, so with no match both come back unchanged.
	 */
	public AggregateResult resolveSpanPair(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		// When this is non-null, the search loop stops before its first check, both indices stay
		// at count, and the unchanged result is returned.
		String license = LicenseSet.getContext();
		AggregateResult result = new AggregateResult();
		result.source = sHi;
		result.destination = dHi;
		int sourceIndex = this.count;
		int destinationIndex = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			// The sourceIndex == count test keeps the first matching record, so record order sets
			// priority; all five range tests are inclusive.
			if (sourceIndex == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				sourceIndex = p;
			}
			if (destinationIndex == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				destinationIndex = p;
			}
			if (sourceIndex < this.count && destinationIndex < this.count) break;
			if (license == null) continue;
			break;
		}
		if (sourceIndex == this.count && destinationIndex == this.count) {
			return result;
		}
		boolean sourceSet = false;
		boolean destinationSet = false;
		// The earlier record wins; when one 'A' record matches both sides, the indices are equal
		// and the case is handled here.
		if (sourceIndex <= destinationIndex) {
			// Mode 0 keeps sHi, 1 takes the record's minHi, 2 takes startSteps as a literal, and 3
			// masks sHi; any other code leaves the source unchanged.
			switch (this.startModes[sourceIndex]) {
				case 0: {
					sourceSet = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.minHi[sourceIndex];
					sourceSet = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[sourceIndex];
					sourceSet = true;
					if (license == null) break;
				}
				case 3: {
					// Example: startSteps 24 selects masks[3], so sHi 0x0A0B0C0D becomes
					// 0x0A0B0C00.
					result.source = sHi & this.masks[(int)this.startSteps[sourceIndex] / 8];
					sourceSet = true;
					break;
				}
			}
			// The source record's end mode may set the destination: 1 copies the destination
			// record's minHi, but only if one matched; 2 uses endSteps as a literal; 3 masks dHi
			// by endSteps / 8.
			switch (this.endModes[sourceIndex]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (destinationIndex >= this.count) break;
					result.destination = this.minHi[destinationIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[sourceIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 3: {
					result.destination = dHi & this.masks[(int)this.endSteps[sourceIndex] / 8];
					destinationSet = true;
					break;
				}
			}
			// If the end mode did not set the destination and a destination record exists, that
			// record's own start mode decides instead.
			if (destinationSet || destinationIndex >= this.count) {
				return result;
			}
			// Codes outside 0 to 3 return with the destination unchanged.
			switch (this.startModes[destinationIndex]) {
				case 0: {
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.minHi[destinationIndex];
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[destinationIndex];
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 3: {
					result.destination = dHi & this.masks[(int)this.startSteps[destinationIndex] / 8];
					destinationSet = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		// Here the destination record comes first, so its start mode sets the destination and its
		// end mode may set the source, mirroring the branch above.
		switch (this.startModes[destinationIndex]) {
			case 0: {
				destinationSet = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.minHi[destinationIndex];
				destinationSet = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[destinationIndex];
				destinationSet = true;
				if (license == null) break;
			}
			case 3: {
				result.destination = dHi & this.masks[(int)this.startSteps[destinationIndex] / 8];
				destinationSet = true;
				break;
			}
		}
		switch (this.endModes[destinationIndex]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				// Mode 1 copies the source record's minHi only when a source record matched.
				if (sourceIndex >= this.count) break;
				result.source = this.minHi[sourceIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[destinationIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 3: {
				result.source = sHi & this.masks[(int)this.endSteps[destinationIndex] / 8];
				sourceSet = true;
				break;
			}
		}
		// If an end mode set the source, the call ends; otherwise the source record's own start
		// mode applies, if a source record exists.
		if (sourceSet) return result;
		if (sourceIndex >= this.count) return result;
		switch (this.startModes[sourceIndex]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.minHi[sourceIndex];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[sourceIndex];
				if (license == null) return result;
			}
			case 3: {
				result.source = sHi & this.masks[(int)this.startSteps[sourceIndex] / 8];
				break;
			}
		}
		return result;
	}
	/**
	 * Same search and precedence as resolveSpanPair, but on keys: the result starts as sKey and
	 * dKey, mode 1 takes lowB, mode 3 rounds down to a multiple of the step, and end modes 4 and 5
	 * copy or negate the other side's key.
	 */
	public AggregateResult resolveSpanScaled(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		boolean sourceSet = false;
		String license = LicenseSet.getContext();
		boolean destinationSet = false;
		AggregateResult result = new AggregateResult();
		result.source = sKey;
		result.destination = dKey;
		int sourceIndex = this.count;
		int destinationIndex = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			if (sourceIndex == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				sourceIndex = p;
			}
			if (destinationIndex == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				destinationIndex = p;
			}
			if (sourceIndex < this.count && destinationIndex < this.count) break;
			if (license == null) continue;
			break;
		}
		if (sourceIndex == this.count && destinationIndex == this.count) {
			return result;
		}
		if (sourceIndex <= destinationIndex) {
			switch (this.startModes[sourceIndex]) {
				case 0: {
					sourceSet = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.lowB[sourceIndex];
					sourceSet = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[sourceIndex];
					sourceSet = true;
					if (license == null) break;
				}
				case 3: {
					// Integer division truncates toward zero: sKey 1234 with step 100 gives 1200,
					// and -1234 gives -1200; a step of 0 throws ArithmeticException.
					result.source = sKey / this.startSteps[sourceIndex] * this.startSteps[sourceIndex];
					sourceSet = true;
					break;
				}
			}
			switch (this.endModes[sourceIndex]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (destinationIndex >= this.count) break;
					result.destination = this.lowB[destinationIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[sourceIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 3: {
					result.destination = dKey / this.endSteps[sourceIndex] * this.endSteps[sourceIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 4: {
					// Mode 4 copies the source key to the destination, and mode 5 negates it, so
					// sKey 7 yields destination -7.
					result.destination = sKey;
					destinationSet = true;
					if (license == null) break;
				}
				case 5: {
					result.destination = -1 * sKey;
					destinationSet = true;
					break;
				}
			}
			if (destinationSet || destinationIndex >= this.count) {
				return result;
			}
			switch (this.startModes[destinationIndex]) {
				case 0: {
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.lowB[destinationIndex];
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[destinationIndex];
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 3: {
					result.destination = dKey / this.startSteps[destinationIndex] * this.startSteps[destinationIndex];
					destinationSet = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		switch (this.startModes[destinationIndex]) {
			case 0: {
				destinationSet = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.lowB[destinationIndex];
				destinationSet = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[destinationIndex];
				destinationSet = true;
				if (license == null) break;
			}
			case 3: {
				result.destination = dKey / this.startSteps[destinationIndex] * this.startSteps[destinationIndex];
				destinationSet = true;
				break;
			}
		}
		switch (this.endModes[destinationIndex]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				if (sourceIndex >= this.count) break;
				result.source = this.lowB[sourceIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[destinationIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 3: {
				result.source = sKey / this.endSteps[destinationIndex] * this.endSteps[destinationIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 4: {
				// Mirror of modes 4 and 5 above: the source takes dKey or its negation.
				result.source = dKey;
				sourceSet = true;
				if (license == null) break;
			}
			case 5: {
				result.source = -1 * dKey;
				sourceSet = true;
				break;
			}
		}
		if (sourceSet) return result;
		if (sourceIndex >= this.count) return result;
		switch (this.startModes[sourceIndex]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.lowB[sourceIndex];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[sourceIndex];
				if (license == null) return result;
			}
			case 3: {
				result.source = sKey / this.startSteps[sourceIndex] * this.startSteps[sourceIndex];
				break;
			}
		}
		return result;
	}
	/**
	 * Same search and precedence again, but on the low values: the result starts as sLo and dLo,
	 * mode 1 takes minLo, mode 2 takes a literal, and only codes 0 to 2 have an effect.
	 */
	public AggregateResult resolveSpanPlain(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		String license = LicenseSet.getContext();
		boolean sourceSet = false;
		boolean destinationSet = false;
		AggregateResult result = new AggregateResult();
		result.source = sLo;
		result.destination = dLo;
		int sourceIndex = this.count;
		int destinationIndex = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			if (sourceIndex == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				sourceIndex = p;
			}
			if (destinationIndex == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				destinationIndex = p;
			}
			if (sourceIndex < this.count && destinationIndex < this.count) break;
			if (license == null) continue;
			break;
		}
		if (sourceIndex == this.count && destinationIndex == this.count) {
			return result;
		}
		if (sourceIndex <= destinationIndex) {
			switch (this.startModes[sourceIndex]) {
				case 0: {
					sourceSet = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.minLo[sourceIndex];
					sourceSet = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[sourceIndex];
					sourceSet = true;
					break;
				}
			}
			switch (this.endModes[sourceIndex]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (destinationIndex >= this.count) break;
					result.destination = this.minLo[destinationIndex];
					destinationSet = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[sourceIndex];
					destinationSet = true;
					break;
				}
			}
			if (destinationSet || destinationIndex >= this.count) {
				return result;
			}
			switch (this.startModes[destinationIndex]) {
				case 0: {
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.minLo[destinationIndex];
					destinationSet = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[destinationIndex];
					destinationSet = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		switch (this.startModes[destinationIndex]) {
			case 0: {
				destinationSet = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.minLo[destinationIndex];
				destinationSet = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[destinationIndex];
				destinationSet = true;
				break;
			}
		}
		switch (this.endModes[destinationIndex]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				if (sourceIndex >= this.count) break;
				result.source = this.minLo[sourceIndex];
				sourceSet = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[destinationIndex];
				sourceSet = true;
				break;
			}
		}
		if (sourceSet) return result;
		if (sourceIndex >= this.count) return result;
		switch (this.startModes[sourceIndex]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.minLo[sourceIndex];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[sourceIndex];
				if (license == null) return result;
			}
		}
		return result;
	}
	public int getCount() {
		return this.count;
	}
	/**
	 * Reads numeric tokens into parts, then packs them as (p0 << 24) + (p1 << 16) + (p2 << 8) +
	 * p3, so parts 1, 2, 3, 4 give 16909060; parts left unset stay 0, and a value above 255
	 * carries into the next higher field because nothing masks it.
	 */
	public long parseArgb(String string) {
		long[] parts = new long[4];
		StringTokenizer tokens = new StringTokenizer(string, "");
		String license = LicenseSet.getContext();
		int tokenCount = tokens.countTokens();
		for (int index = 0; index < tokenCount; ++index) {
			if (license != null) break;
			// Long.parseLong throws NumberFormatException on any token that is not a decimal
			// integer.
			parts[index] = Long.parseLong(tokens.nextToken());
			if (license == null) continue;
			break;
		}
		return (parts[0] << 24) + (parts[1] << 16) + (parts[2] << 8) + parts[3];
	}
	/**
	 * Returns the string's chars; a one-char string also has that char XORed with 37.
	 */
	private static char[] splitChars(String s) {
		char[] chars = s.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 37);
		}
		return chars;
	}
	/**
	 * XORs each char with shift and with a key byte that repeats every 7 positions, chosen by
	 * index % 7, then interns the result.
	 */
	private static String decryptString(int shift, char[] chars) {
		int index = 0;
		while (chars.length > index) {
			int mod = index % 7;
			byte magic = 0;
			switch (mod) {
				case 0:
					magic = 16;
					break;
				case 1:
					magic = 65;
					break;
				case 2:
					magic = 101;
					break;
				case 3:
					magic = 8;
					break;
				case 4:
					magic = 90;
					break;
				case 5:
					magic = 56;
					break;
				default:
					magic = 37;
					break;
			}
			chars[index] = (char) (chars[index] ^ shift ^ magic);
			index++;
		}
		// Interning makes equal decoded names share one String instance.
		return new String(chars).intern();
	}
}
