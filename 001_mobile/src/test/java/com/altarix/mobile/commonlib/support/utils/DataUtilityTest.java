/*
 * Checks that DataUtility adds 0.1 + 0.2 to exactly 0.3 and that it gives 1 / 8 = 0.125 as 0.12.
 */
package com.altarix.mobile.commonlib.support.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataUtilityTest {

    @Test
    public void moneyArithmeticIsDecimalAndDivideKeepsTwoPlaces() {
        assertEquals(0.3, DataUtility.add(0.1, 0.2), 0);
        assertEquals(0.12, DataUtility.divide(1.0, 8.0), 0);
    }
}
