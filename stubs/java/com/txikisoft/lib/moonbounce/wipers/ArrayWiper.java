// Stand-in for the maker's crypto library (moonbounce, not served by any registry): the
// helper that overwrites sensitive arrays once they are no longer needed.
package com.txikisoft.lib.moonbounce.wipers;

import java.util.Arrays;

public final class ArrayWiper {

    private ArrayWiper() {
    }

    /** Overwrites every byte of the array with 0. A null array is ignored. */
    public static void zeroArray(byte[] array) {
        if (array != null) {
            Arrays.fill(array, (byte) 0);
        }
    }
}
