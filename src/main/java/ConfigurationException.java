/**
 * Checked exception whose message is either supplied by the caller or, for the no-argument
 * constructor, a default. That default is built at class load by XORing each char with 123
 * combined with one of seven position constants, after toKey flips a single-char input with 0x2b.
 */
class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
    public ConfigurationException() {
        super(defaultMessage);
    }
    private static final String defaultMessage = decodeString(123, toKey(""));

    private static char[] toKey(String string) {
        char[] vs = string.toCharArray();
        if (vs.length == 1) vs[0] ^= 0x2b;
        return vs;
    }

    private static String decodeString(int an, char[] vs) {
        for (int i = 0; i < vs.length; i++) {
            int key = switch (i % 7) {
                case 0 -> 54;
                case 1 -> 123;
                case 2 -> 121;
                case 3 -> 86;
                case 4 -> 100;
                case 5 -> 32;
                default -> 43;
            };
            vs[i] = (char) (vs[i] ^ (an ^ key));
        }
        return new String(vs).intern();
    }
}
