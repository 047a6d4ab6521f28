class CodeTable extends ItemCounter {

	int iCounterCode = 0;
	int iIgnoreCount = 0;
	long[] lTopMaxArray = null;
	int[] iTopMinArray = null;
	long[] lClassPairArray = null;
	int[] iClassSubArray = null;


	public static final int CODE_FOR_A = 70;
	public static final int CODE_GT = 46;
	public static final int CODE_LT = 47;
	public static final int CODE_AMP = 90;

	public static final int CODE_CR = 21;
	public static final int CODE_STAR = 82;
	public static final int CODE_SLASH = 83;

	public static final int CODE_QM = 94;
	public static final int CODE_BQ = 95;

	public static final int CODE_AQ = 96;

	public static final int CODE_MN = 101;
	public static final int CODE_RP_A = 372;
	public static final int CODE_RP_L = 373;
	public static final int CODE_RP_G = 374;

	public static final int CODE_LP_A = 288;
	public static final int CODE_LP_L = 289;
	public static final int CODE_LP_G = 290;

	public static final int CODE_HZ_L = 45000;
	public static final int CODE_HC_L = 12232;

	public static final int CODE_HZ_P = 45001;
	public static final int CODE_HC_P = 12233;

	public static final int CODE_HZ_M = 45013;
	public static final int CODE_HC_M = 12245;

	public static final int CODE_HZ_VCD = 45008;
	public static final int CODE_HC_VCD = 12240;

	public static final int CODE_HZ_ESP = 45078;
	public static final int CODE_HC_ESP = 12310;

	public int iResultStatus = -1;

	public static final int STATUS_LT = 1;
	public static final int STATUS_RT = 2;
	public static final int STATUS_RF = 3;
	public static final int STATUS_HP = 4;
	public static final int STATUS_HB = 5;
	public static final int STATUS_HC = 6;

	public static final int WEIGHT_CNT_LT = 4;
	public static final int WEIGHT_CNT_RT = 2;
	public static final int WEIGHT_CNT_RF = 2;
	public static final int WEIGHT_CNT_HP = 2;
	public static final int WEIGHT_CNT_HB = 2;
	public static final int WEIGHT_CNT_HC = 2;

	public CodeTable() {
		super();
		state = -1;
		UsageCounter.increment(labels[0]);
	}

	@Override
	protected void finalize() {
		UsageCounter.decrement(labels[1]);
	}	

	public void classify(int kind, long code, long group) {
		String ct = LicenseSet.getContext();
		int cntLT = 0;
		int cntRT = 0;
		int cntRF = 0;
		int cntHP = 0;
		int cntHB = 0;
		int cntHC = 0;

		if (lClassPairArray == null) {
			selectedIndex = -1;
			iResultStatus = -1;
			return;
		} else {
			for (int i = 0; i < lClassPairArray.length; i ++) {
				if (ct != null) {
					// with a context set only the first sub count is checked
					cntLT = iClassSubArray[i];
					break;
				}
				if (iClassSubArray[i] < 0) {
					selectedIndex = -1;
					return;
				}
				long high = lClassPairArray[i] >> 16;
				if ((lClassPairArray[i] & 0x8000L) > 0L) {
					if (high > 0L) {
						if (high == currentType) {
							switch ((int) lClassPairArray[i] & 0x7FFF) {
							case CODE_HC_L:
							case CODE_HC_P:
							case CODE_HC_M:
								cntHB ++;
								break;
							case CODE_HC_VCD:
							case CODE_HC_ESP:
								cntHC ++;
								break;
							}
						}
					} else if (group == currentType) {
						switch ((int) lClassPairArray[i]) {
						case CODE_HZ_L:
						case CODE_HZ_P:
						case CODE_HZ_M:
							cntHB ++;
							break;
						case CODE_HZ_VCD:
						case CODE_HZ_ESP:
							cntHC ++;
							break;
						}
					}
				} else {
					switch ((int) lClassPairArray[i] & 0x7FFF) {
					case CODE_FOR_A:
					case CODE_GT:
					case CODE_LT:
					case CODE_AMP:
					case CODE_CR:
						cntLT ++;
						break;
					case CODE_QM:
					case CODE_BQ:
					case CODE_AQ:
					case CODE_RP_A:
						cntRT ++;
						break;
					case CODE_MN:
					case CODE_RP_L:
					case CODE_RP_G:
					case CODE_LP_A:
					case CODE_LP_L:
					case CODE_LP_G:
						cntRF ++;
						break;
					case 234:
					case 235:
					case 236:
						cntHP ++;
						break;
					case 10:
					case 14:
					case CODE_STAR:
					case CODE_SLASH:
						cntHB ++;
						break;
					}
				}
			}
			if (cntLT >= WEIGHT_CNT_LT) {
				selectedIndex = 0;
				iResultStatus = STATUS_LT;
				if (ct == null)
				return;
			}
			if (cntRT >= WEIGHT_CNT_RT) {
				selectedIndex = 0;
				iResultStatus = STATUS_RT;
				if (ct == null)
				return;
			}
			if (cntRF >= WEIGHT_CNT_RF) {
				selectedIndex = 0;
				iResultStatus = STATUS_RF;
				if (ct == null)
				return;
			}
			if (cntHP >= WEIGHT_CNT_HP) {
				selectedIndex = 0;
				iResultStatus = STATUS_HP;
				if (ct == null)
				return;
			}
			if (cntHB >= WEIGHT_CNT_HB) {
				selectedIndex = 0;
				iResultStatus = STATUS_HB;
				if (ct == null)
				return;
			}
			if (cntHC >= WEIGHT_CNT_HC) {
				selectedIndex = 0;
				iResultStatus = STATUS_HC;
			}
		}
	}

	@Override
	public void computeSum() {
		String ct = LicenseSet.getContext();
		amountSum = 0;
		if (iTopMinArray != null) {
			for (int i = 0; i < iTopMinArray.length; i ++) {
				if (ct != null) {
					// with a context set at most the first sub value is added
					if (iTopMinArray[i] >= 65535)
						return;
					if (iClassSubArray[0] < 65535)
						amountSum += iClassSubArray[0];
					return;
				}
				if (iTopMinArray[i] < 65535) {
					amountSum += iTopMinArray[i];
	}
			}
		}
		if (iClassSubArray == null)
			return;

		for (int i = 0; i < iClassSubArray.length; i ++) {
			if (iClassSubArray[i] < 65535) {
				amountSum += iClassSubArray[i];
	}
			if(ct!=null) return;
}
	}

	private static String[] labels;

	private static char[] prepareKey(final String message) {
		char[] result = message.toCharArray();
		if(result.length < 2)
		result[0] = (char) (result[0] ^ 55);
		return result;
	}

	private static String decodeString(int initialKey, char[] result) {
		for (int i = 0, key = initialKey, l = result.length; i < l; i ++) {
			result[i] = (char) (result[i] ^ key ^ (i % 7 == 0 ? 53 : (i % 7 == 1 ? 77 : (i % 7 == 2 ? 113 : (i % 7 == 3 ? 37 : (i % 7 == 4 ? 23 : (i % 7 == 5 ? 111 : 55)))))));
		}
		return new String(result).intern();
	}

	static {
		String[] labels = new String[2];
		int index = 0;
		String message = "";
		int messageLength = message.length();
		char key = '\u000e';
		int messageIndex = -1;
		if (messageLength != 0)
		while (true) {
			messageIndex ++;
			labels[index ++] = decodeString(16, prepareKey(message.substring(messageIndex, messageIndex + key)));
			if ((messageIndex += key) >= messageLength) {
				break;
			}
			key = message.charAt(messageIndex);
		}
		CodeTable.labels = labels;
	}

}
