package com.tt.ug.le.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The red packet's amounts: fen shown as the dialog's two digits, and as yuan on the withdraw screen. */
public class RedPacketAmountsTest {
    @Test
    public void fenBecomeDigitsAndYuan() {
        // 0.8 yuan as the dialog computes it (amount * 100 in floating point)
        double fen = 0.8 * 100;
        assertEquals(0, RedPacketUtils.INSTANCE.getIntegerDigit(fen));
        assertEquals(8, RedPacketUtils.INSTANCE.getDecimalDigit(fen));
        assertTrue(RedPacketUtils.INSTANCE.hasDecimal(fen));
        assertEquals(3, RedPacketUtils.INSTANCE.getIntegerDigit(300));
        assertFalse(RedPacketUtils.INSTANCE.hasDecimal(300));

        assertEquals("0.75", AmountFormatter.INSTANCE.format(75));
        assertEquals("0.8", AmountFormatter.INSTANCE.format(80));
        assertEquals("3", AmountFormatter.INSTANCE.format(300));
    }
}
