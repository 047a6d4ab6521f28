/**
 * Holds integer code constants, each named CODE_ followed by the very number it carries. The
 * values fall in groups: 33000 to 33002, 40000 to 40005, 8337 and 8338, a run from 9267 to 9357
 * with gaps, and 12235 to 12241. They are static final ints set from literals, so they are
 * compile-time constants that other classes inline when compiled. Changing a value therefore needs
 * those classes recompiled as well. The class declares no other members.
 */
public class ResponseCodes {
   public static final int CODE_40005 = 40005;

   public static final int CODE_33000 = 33000;

   public static final int CODE_33001 = 33001;

   public static final int CODE_33002 = 33002;

   public static final int CODE_40000 = 40000;

   public static final int CODE_40001 = 40001;

   public static final int CODE_40002 = 40002;

   public static final int CODE_40003 = 40003;

   public static final int CODE_40004 = 40004;

   public static final int CODE_8337 = 8337;

   public static final int CODE_8338 = 8338;

   public static final int CODE_9267 = 9267;

   public static final int CODE_9268 = 9268;

   public static final int CODE_9269 = 9269;

   public static final int CODE_9270 = 9270;

   public static final int CODE_9272 = 9272;

   public static final int CODE_9273 = 9273;

   public static final int CODE_9274 = 9274;

   public static final int CODE_9275 = 9275;

   public static final int CODE_9292 = 9292;

   public static final int CODE_9300 = 9300;

   public static final int CODE_9303 = 9303;

   public static final int CODE_9304 = 9304;

   public static final int CODE_9305 = 9305;

   public static final int CODE_9306 = 9306;

   public static final int CODE_9307 = 9307;

   public static final int CODE_9308 = 9308;

   public static final int CODE_9309 = 9309;

   public static final int CODE_9310 = 9310;

   public static final int CODE_9311 = 9311;

   public static final int CODE_9313 = 9313;

   public static final int CODE_9314 = 9314;

   public static final int CODE_9315 = 9315;

   public static final int CODE_9316 = 9316;

   public static final int CODE_9317 = 9317;

   public static final int CODE_9318 = 9318;

   public static final int CODE_9319 = 9319;

   public static final int CODE_9320 = 9320;

   public static final int CODE_9321 = 9321;

   public static final int CODE_9357 = 9357;

   public static final int CODE_12235 = 12235;

   public static final int CODE_12236 = 12236;

   public static final int CODE_12237 = 12237;

   public static final int CODE_12238 = 12238;

   public static final int CODE_12239 = 12239;

   public static final int CODE_12240 = 12240;

   public static final int CODE_12241 = 12241;

}
