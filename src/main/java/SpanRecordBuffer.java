import java.util.StringTokenizer;

class SpanRecordBuffer {
	protected long minLo[], maxLo[], minHi[], maxHi[];
	public int startModes[], endModes[];
	public long startSteps[], endSteps[];
	protected int tags[], lowA[], highA[], lowB[], highB[], count;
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
		int index = -1;
		if (encoded.length() > 0)
		while (true) {
			index++;
			result[retIndex++] = decryptString(125, splitChars(encoded.substring(index, index+length)));
			index += length;
			if (index >= encoded.length()) break;
			length = encoded.charAt(index);
		}
		decodedStrings = result;
	}
	public SpanRecordBuffer(int ownerId) {
		this.masks[0] = 0L;
		this.masks[1] = -16777216L;
		this.masks[2] = -65536L;
		this.masks[3] = -256L;
		this.masks[4] = -1L;
		this.ownerId = ownerId;
		UsageCounter.increment(decodedStrings[0]);
	}
	@Override
	protected void finalize() {
		UsageCounter.decrement(decodedStrings[1]);
	}
	public int getOwnerId() {
		return this.ownerId;
	}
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
	public AggregateResult resolveSpanPair(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		String license = LicenseSet.getContext();
		AggregateResult result = new AggregateResult();
		result.source = sHi;
		result.destination = dHi;
		int bsi = this.count;
		int bdi = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			if (bsi == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				bsi = p;
			}
			if (bdi == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				bdi = p;
			}
			if (bsi < this.count && bdi < this.count) break;
			if (license == null) continue;
			break;
		}
		if (bsi == this.count && bdi == this.count) {
			return result;
		}
		boolean bl = false;
		boolean bl2 = false;
		if (bsi <= bdi) {
			switch (this.startModes[bsi]) {
				case 0: {
					bl = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.minHi[bsi];
					bl = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[bsi];
					bl = true;
					if (license == null) break;
				}
				case 3: {
					result.source = sHi & this.masks[(int)this.startSteps[bsi] / 8];
					bl = true;
					break;
				}
			}
			switch (this.endModes[bsi]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (bdi >= this.count) break;
					result.destination = this.minHi[bdi];
					bl2 = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[bsi];
					bl2 = true;
					if (license == null) break;
				}
				case 3: {
					result.destination = dHi & this.masks[(int)this.endSteps[bsi] / 8];
					bl2 = true;
					break;
				}
			}
			if (bl2 || bdi >= this.count) {
				return result;
			}
			switch (this.startModes[bdi]) {
				case 0: {
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.minHi[bdi];
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[bdi];
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 3: {
					result.destination = dHi & this.masks[(int)this.startSteps[bdi] / 8];
					bl2 = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		switch (this.startModes[bdi]) {
			case 0: {
				bl2 = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.minHi[bdi];
				bl2 = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[bdi];
				bl2 = true;
				if (license == null) break;
			}
			case 3: {
				result.destination = dHi & this.masks[(int)this.startSteps[bdi] / 8];
				bl2 = true;
				break;
			}
		}
		switch (this.endModes[bdi]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				if (bsi >= this.count) break;
				result.source = this.minHi[bsi];
				bl = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[bdi];
				bl = true;
				if (license == null) break;
			}
			case 3: {
				result.source = sHi & this.masks[(int)this.endSteps[bdi] / 8];
				bl = true;
				break;
			}
		}
		if (bl) return result;
		if (bsi >= this.count) return result;
		switch (this.startModes[bsi]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.minHi[bsi];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[bsi];
				if (license == null) return result;
			}
			case 3: {
				result.source = sHi & this.masks[(int)this.startSteps[bsi] / 8];
				break;
			}
		}
		return result;
	}
	public AggregateResult resolveSpanScaled(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		boolean bl = false;
		String license = LicenseSet.getContext();
		boolean bl2 = false;
		AggregateResult result = new AggregateResult();
		result.source = sKey;
		result.destination = dKey;
		int bsi = this.count;
		int bdi = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			if (bsi == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				bsi = p;
			}
			if (bdi == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				bdi = p;
			}
			if (bsi < this.count && bdi < this.count) break;
			if (license == null) continue;
			break;
		}
		if (bsi == this.count && bdi == this.count) {
			return result;
		}
		if (bsi <= bdi) {
			switch (this.startModes[bsi]) {
				case 0: {
					bl = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.lowB[bsi];
					bl = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[bsi];
					bl = true;
					if (license == null) break;
				}
				case 3: {
					result.source = sKey / this.startSteps[bsi] * this.startSteps[bsi];
					bl = true;
					break;
				}
			}
			switch (this.endModes[bsi]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (bdi >= this.count) break;
					result.destination = this.lowB[bdi];
					bl2 = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[bsi];
					bl2 = true;
					if (license == null) break;
				}
				case 3: {
					result.destination = dKey / this.endSteps[bsi] * this.endSteps[bsi];
					bl2 = true;
					if (license == null) break;
				}
				case 4: {
					result.destination = sKey;
					bl2 = true;
					if (license == null) break;
				}
				case 5: {
					result.destination = -1 * sKey;
					bl2 = true;
					break;
				}
			}
			if (bl2 || bdi >= this.count) {
				return result;
			}
			switch (this.startModes[bdi]) {
				case 0: {
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.lowB[bdi];
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[bdi];
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 3: {
					result.destination = dKey / this.startSteps[bdi] * this.startSteps[bdi];
					bl2 = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		switch (this.startModes[bdi]) {
			case 0: {
				bl2 = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.lowB[bdi];
				bl2 = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[bdi];
				bl2 = true;
				if (license == null) break;
			}
			case 3: {
				result.destination = dKey / this.startSteps[bdi] * this.startSteps[bdi];
				bl2 = true;
				break;
			}
		}
		switch (this.endModes[bdi]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				if (bsi >= this.count) break;
				result.source = this.lowB[bsi];
				bl = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[bdi];
				bl = true;
				if (license == null) break;
			}
			case 3: {
				result.source = sKey / this.endSteps[bdi] * this.endSteps[bdi];
				bl = true;
				if (license == null) break;
			}
			case 4: {
				result.source = dKey;
				bl = true;
				if (license == null) break;
			}
			case 5: {
				result.source = -1 * dKey;
				bl = true;
				break;
			}
		}
		if (bl) return result;
		if (bsi >= this.count) return result;
		switch (this.startModes[bsi]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.lowB[bsi];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[bsi];
				if (license == null) return result;
			}
			case 3: {
				result.source = sKey / this.startSteps[bsi] * this.startSteps[bsi];
				break;
			}
		}
		return result;
	}
	public AggregateResult resolveSpanPlain(long sHi, long dHi, int sKey, int dKey, int key, long sLo, long dLo) {
		String license = LicenseSet.getContext();
		boolean bl = false;
		boolean bl2 = false;
		AggregateResult result = new AggregateResult();
		result.source = sLo;
		result.destination = dLo;
		int bsi = this.count;
		int bdi = this.count;
		for (int p = 0; p < this.count; ++p) {
			if (license != null) break;
			if (bsi == this.count && this.minHi[p] <= sHi && sHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= sKey && sKey <= this.highB[p] && this.minLo[p] <= sLo && sLo <= this.maxLo[p] && (this.kinds[p] == 'S' || this.kinds[p] == 'A')) {
				bsi = p;
			}
			if (bdi == this.count && this.minHi[p] <= dHi && dHi <= this.maxHi[p] && this.lowA[p] <= key && key <= this.highA[p] && this.lowB[p] <= dKey && dKey <= this.highB[p] && this.minLo[p] <= dLo && dLo <= this.maxLo[p] && (this.kinds[p] == 'D' || this.kinds[p] == 'A')) {
				bdi = p;
			}
			if (bsi < this.count && bdi < this.count) break;
			if (license == null) continue;
			break;
		}
		if (bsi == this.count && bdi == this.count) {
			return result;
		}
		if (bsi <= bdi) {
			switch (this.startModes[bsi]) {
				case 0: {
					bl = true;
					if (license == null) break;
				}
				case 1: {
					result.source = this.minLo[bsi];
					bl = true;
					if (license == null) break;
				}
				case 2: {
					result.source = this.startSteps[bsi];
					bl = true;
					break;
				}
			}
			switch (this.endModes[bsi]) {
				case 0: {
					if (license == null) break;
				}
				case 1: {
					if (bdi >= this.count) break;
					result.destination = this.minLo[bdi];
					bl2 = true;
					if (license == null) break;
				}
				case 2: {
					result.destination = this.endSteps[bsi];
					bl2 = true;
					break;
				}
			}
			if (bl2 || bdi >= this.count) {
				return result;
			}
			switch (this.startModes[bdi]) {
				case 0: {
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 1: {
					result.destination = this.minLo[bdi];
					bl2 = true;
					if (license == null) break;
					return result;
				}
				case 2: {
					result.destination = this.startSteps[bdi];
					bl2 = true;
					break;
				}
				default: {
					return result;
				}
			}
			return result;
		}
		switch (this.startModes[bdi]) {
			case 0: {
				bl2 = true;
				if (license == null) break;
			}
			case 1: {
				result.destination = this.minLo[bdi];
				bl2 = true;
				if (license == null) break;
			}
			case 2: {
				result.destination = this.startSteps[bdi];
				bl2 = true;
				break;
			}
		}
		switch (this.endModes[bdi]) {
			case 0: {
				if (license == null) break;
			}
			case 1: {
				if (bsi >= this.count) break;
				result.source = this.minLo[bsi];
				bl = true;
				if (license == null) break;
			}
			case 2: {
				result.source = this.endSteps[bdi];
				bl = true;
				break;
			}
		}
		if (bl) return result;
		if (bsi >= this.count) return result;
		switch (this.startModes[bsi]) {
			case 0: {
				if (license == null) return result;
			}
			case 1: {
				result.source = this.minLo[bsi];
				if (license == null) return result;
			}
			case 2: {
				result.source = this.startSteps[bsi];
				if (license == null) return result;
			}
		}
		return result;
	}
	public int getCount() {
		return this.count;
	}
	public long parseArgb(String string) {
		long[] c = new long[4];
		StringTokenizer st = new StringTokenizer(string, "");
		String license = LicenseSet.getContext();
		int tokenCount = st.countTokens();
		for (int index = 0; index < tokenCount; ++index) {
			if (license != null) break;
			c[index] = Long.parseLong(st.nextToken());
			if (license == null) continue;
			break;
		}
		return (c[0] << 24) + (c[1] << 16) + (c[2] << 8) + c[3];
	}
	private static char[] splitChars(String s) {
		char[] chars = s.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 37);
		}
		return chars;
	}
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
		return new String(chars).intern();
	}
}
