// The two IPv4 addresses of a flow, each split into network and host by its prefix length (given, or by the address
// class when none is given), and how many leading bytes the two share.
class AddressPair {
    private final long first;
    private final long second;
    private final int firstPrefix;
    private final int secondPrefix;

    AddressPair(long first, long second, Integer firstPrefix, Integer secondPrefix) {
        this.first = first & 0xFFFFFFFFL;
        this.second = second & 0xFFFFFFFFL;
        this.firstPrefix = firstPrefix != null ? firstPrefix.intValue() : classPrefix(this.first);
        this.secondPrefix = secondPrefix != null ? secondPrefix.intValue() : classPrefix(this.second);
    }

    // Class A, B and C networks are /8, /16 and /24; the rest are taken whole.
    private static int classPrefix(long address) {
        long top = address >>> 24;
        if (top < 128)
            return 8;
        if (top < 192)
            return 16;
        if (top < 224)
            return 24;
        return 32;
    }

    private static long mask(int prefix) {
        return prefix <= 0 ? 0L : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
    }

    int firstNetwork() {
        return (int) (first & mask(firstPrefix));
    }

    int secondNetwork() {
        return (int) (second & mask(secondPrefix));
    }

    int firstMask() {
        return firstPrefix;
    }

    int secondMask() {
        return secondPrefix;
    }

    int firstHost() {
        return (int) (first & ~mask(firstPrefix));
    }

    int secondHost() {
        return (int) (second & ~mask(secondPrefix));
    }

    // 0 to 4: the leading bytes that the two addresses have in common.
    int matchLevel() {
        int level = 0;
        while (level < 4 && ((first >>> (24 - 8 * level)) & 0xFF) == ((second >>> (24 - 8 * level)) & 0xFF))
            level++;
        return level;
    }
}
