/*
 * Checks BigInt arithmetic, comparisons, text with unit suffixes in both directions, and a libGDX
 * Json round trip. Each test builds its own values and shares no state.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;

import org.junit.Test;

public class BigIntTest {
    /**
     * Public, static and with a public field, so libGDX Json can create it by reflection and write
     * gold by name.
     */
    public static class Save {
        public BigInt gold;
    }

    @Test
    public void arithmeticAndComparisons() {
        BigInt a = new BigInt(1500);
        assertEquals("2250", a.add(new BigInt(750L)).toString());
        assertEquals("-500", new BigInt(1000).sub(a).toString());
        // 1500 × 1.4999 = 2249.85, so the expected 2249 pins truncation, not rounding.
        assertEquals("2249", a.mul(1.4999).toString());
        // 0.25 is 50 / 200: the argument's share of the receiver.
        assertEquals(0.25f, new BigInt(200).percent(new BigInt(50)), 1e-6f);
        assertTrue(a.lessThan(1501) && a.lessEqual(a) && a.largeThan(1499) && a.largeEqual(new BigInt(1500)));
        assertFalse(a.lessThan(new BigInt(1500)));
        assertTrue(BigInt.ZERO.isZero());
    }

    @Test
    public void unitText() {
        assertEquals("999", new BigInt(999).toUnit());
        assertEquals("1K", new BigInt(1000).toUnit());
        // 1299 gives 1.2K, not 1.3K, so the fraction is cut to one digit; 1000 above shows a whole
        // value drops the decimal.
        assertEquals("1.2K", new BigInt(1299).toUnit());
        assertEquals("1.2M", new BigInt("1234500").toUnit());
        assertEquals("1500", new BigInt("1.5K").toString());
        assertEquals("999z", new BigInt("999z").toUnit());
    }

    @Test
    public void roundTripsThroughJson() {
        Save save = new Save();
        // Thirty digits is far past the range of a long, so the round trip must keep the full
        // value.
        save.gold = new BigInt("123456789012345678901234567890");
        Json json = new Json();
        Save back = json.fromJson(Save.class, json.toJson(save));
        assertEquals(save.gold, back.gold);
    }
}
