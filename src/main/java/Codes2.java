public class Codes2 {
  public static final int FIRST_CODE = 0xdd7d;

  public static final int SECOND_CODE = 0xdd7e;
}
