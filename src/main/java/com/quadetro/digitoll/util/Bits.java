package com.quadetro.digitoll.util;

// Bit masks of 32-bit address words.
public class Bits {
    // The mask of a prefix of len bits (0 to 32) in a 32-bit word: its len highest bits set.
    public static long prefixMask(byte len) {
        if (len <= 0) {
            return 0L;
        }
        return (0xFFFFFFFFL << (32 - Math.min(len, 32))) & 0xFFFFFFFFL;
    }
}
