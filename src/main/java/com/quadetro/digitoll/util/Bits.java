package com.quadetro.digitoll.util;

// Bit masks of 32-bit words.
public class Bits {
    // The word with its top prefixLength bits set (0 to 32).
    public static long prefixMask(byte prefixLength) {
        if (prefixLength <= 0)
            return 0L;
        if (prefixLength >= 32)
            return 0xFFFFFFFFL;
        return (0xFFFFFFFFL << (32 - prefixLength)) & 0xFFFFFFFFL;
    }
}
