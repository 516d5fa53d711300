package com.zalrenex.maas360.android.utilities;

/**
 * Basic bit mask utilities
 */
public class BitMaskUtils {
    /**
     * Checks whether the specified flag is set in the specified bit mask
     */
    public static boolean isBitSet(final int bitMask, final int flag) {
        // True only when every bit of flag is set. A flag of 0 is always reported as set.
        return (bitMask & flag) == flag;
    }

    /**
     * Sets the specified flag in the specified bit mask
     */
    public static int setBit(final int bitMask, final int flag){
        return bitMask | flag;
    }

    /**
     * Removes the specified flag from the specified bit mask
     */
    public static int removeBit(final int bitMask, final int flag){
        return bitMask & ~flag;
    }

    /**
     * Toggles the flag in specified bit mask
     */
    public static int toggleBit(final int bitMask, final int flag){
        // With a multi-bit flag, a partly set flag counts as not set and gets fully set. For
        // example, mask 0b0101 with flag 0b0011 gives 0b0111.
        return isBitSet(bitMask, flag) ? removeBit(bitMask, flag) : setBit(bitMask, flag);
    }

    /**
     * Checks whether the specified flag is set in the specified bit mask
     */
    public static boolean isBitSet(final long bitMask, final long flag) {
        return (bitMask & flag) == flag;
    }

    /**
     * Sets the specified flag in the specified bit mask
     */
    public static long setBit(final long bitMask, final long flag){
        return bitMask | flag;
    }

    /**
     * Removes the specified flag from the specified bit mask
     *
     * @param bitMask long
     * @param flag long
     */
    public static long removeBit(final long bitMask, final long flag){
        return bitMask & ~flag;
    }

    /**
     * Toggles the flag in specified bit mask
     */
    public static long toggleBit(final long bitMask, final long flag){
        return isBitSet(bitMask, flag) ? removeBit(bitMask, flag) : setBit(bitMask, flag);
    }
}
