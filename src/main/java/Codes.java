import java.text.SimpleDateFormat;

public class Codes
{

    public static SimpleDateFormat dateFormat = new SimpleDateFormat(decode(100, unmask("")));

    // single-character strings get their only character masked
    private static char[] unmask(String s){
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x26;
		return ac;
	}

	// XOR-decodes an obfuscated string with the given key
	private static String decode(int i, char ac[])
	{
		int length = ac.length;
		for(int j=0; length > j; j++)
			ac[j] ^= i ^ new int[] {
			30, 32, 21, 97, 78, 6, 38
		}[j % 7];
		return new String(ac).intern();
	}
    public static final int CODE_29305 = 29305;
    public static final int CODE_1 = 1;
    public static final int CODE_4681 = 4681;
    public static final int CODE_4745 = 4745;
    public static final int CODE_4664 = 4664;
    public static final int CODE_4625 = 4625;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4668 = 4668;
    public static final int CODE_4672 = 4672;
    public static final int CODE_4676 = 4676;
    public static final int CODE_4651 = 4651;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_103 = 103;
    public static final int CODE_101 = 101;
    public static final int CODE_104 = 104;
    public static final int CODE_102 = 102;
    public static final int CODE_111 = 111;
    public static final int CODE_107 = 107;
    public static final int CODE_121 = 121;
    public static final int CODE_108 = 108;
    public static final int CODE_117 = 117;
    public static final int CODE_109 = 109;
    public static final int CODE_118 = 118;
    public static final int CODE_110 = 110;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_120 = 120;
    public static final int CODE_114 = 114;
    public static final int CODE_119 = 119;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_201 = 201;
    public static final int CODE_209 = 209;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_212 = 212;
    public static final int CODE_213 = 213;
    public static final int CODE_204 = 204;
    public static final int CODE_214 = 214;
    public static final int CODE_232 = 232;
    public static final int CODE_215 = 215;
    public static final int CODE_233 = 233;
    public static final int CODE_205 = 205;
    public static final int CODE_216 = 216;
    public static final int CODE_234 = 234;
    public static final int CODE_217 = 217;
    public static final int CODE_235 = 235;
    public static final int CODE_206 = 206;
    public static final int CODE_218 = 218;
    public static final int CODE_219 = 219;
    public static final int CODE_207 = 207;
    public static final int CODE_240 = 240;
    public static final int CODE_208 = 208;
    public static final int CODE_241 = 241;
    public static final int CODE_220 = 220;
    public static final int CODE_221 = 221;
    public static final int CODE_236 = 236;
    public static final int CODE_222 = 222;
    public static final int CODE_237 = 237;
    public static final int CODE_223 = 223;
    public static final int CODE_224 = 224;
    public static final int CODE_225 = 225;
    public static final int CODE_226 = 226;
    public static final int CODE_227 = 227;
    public static final int CODE_238 = 238;
    public static final int CODE_228 = 228;
    public static final int CODE_239 = 239;
    public static final int CODE_229 = 229;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;

    public static final int FIRST_CODE = 0xdd7d;

    public static final int SECOND_CODE = 0xdd7e;
}
