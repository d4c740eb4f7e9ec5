package com.altarix.mobile.recordincome.common.data;

/**
 * Constants shared by the data layer and the setting screens.
 */
public class ConstGlobal {

    /**
     * Colours given to record types in turn: a new type takes COLOR[count % COLOR.length].
     */
    public static int[] COLOR = {
            0xFF5AB4F0,
            0xFFF5A623,
            0xFF7ED321,
            0xFFF36C6C,
            0xFF9B7BE6,
            0xFF4ECDC4,
            0xFFFF8FB1,
            0xFFB0A36E
    };
}
