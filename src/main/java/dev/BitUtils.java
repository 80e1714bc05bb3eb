package dev;

import dev.lang.BitTools;

/** Static helpers on bit masks. */
public class BitUtils {

    /** @return true if every bit of the mask is set in the value */
    public static boolean isSet(int value, int mask) {
        return BitTools.checkBit(value, mask);
    }

    /** @return the value with the bits of the mask cleared */
    public static int clear(int value, int mask) {
        // Passing false makes toggleBit clear the mask bits, as this method's contract states.
        return BitTools.toggleBit(value, mask, false);
    }
}
