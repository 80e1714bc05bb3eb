package dev.lang;

/** Static helpers on bit masks. */
public class BitTools {

    /** @return true if every bit of the mask is set in the value */
    public static boolean checkBit(int value, int mask) {
        // With several bits, all must be set: checkBit(6, 4) is true, checkBit(4, 6) false; a mask
        // of 0 always gives true.
        return (value & mask) == mask;
    }

    /** @return the value with the bits of the mask set */
    public static int setBit(int value, int mask) {
        return value | mask;
    }

    /** @return the value with the bits of the mask set or cleared */
    public static int toggleBit(int value, int mask, boolean on) {
        return on ? value | mask : value & ~mask;
    }
}
