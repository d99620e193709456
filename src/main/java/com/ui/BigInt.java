/*
 * Integer of any size wrapped around a BigInteger. The arithmetic and comparison methods work on
 * the wrapped value and return a new BigInt or a primitive. The String constructor and toUnit
 * convert between plain or unit text and the number, and write and read carry it through libGDX
 * Json as a decimal string.
 */
package com.ui;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Whole number of any size (gold, hit points). Immutable: the arithmetic returns new values.
 * Unit text uses steps of 1000: K, M, B, T, then a to z ("1.2K", "999z").
 * Plain libGDX Json writes it as {"value":"123"}; toString and the String constructor give the
 * bare number for serializers that write it as a string.
 */
public class BigInt implements Json.Serializable {
    public static final BigInt ZERO = new BigInt(0);
    /**
     * Index i stands for 1000 to the power i; lookups are case-sensitive, so K is thousands while
     * k is index 15.
     */
    private static final String[] UNITS = {"", "K", "M", "B", "T", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    private static final BigInteger THOUSAND = BigInteger.valueOf(1000);

    private BigInteger value;

    private BigInt() {
        // Starts at zero; read can replace the value afterwards.
        value = BigInteger.ZERO;
    }

    private BigInt(BigInteger value) {
        this.value = value;
    }

    public BigInt(int value) {
        this((long) value);
    }

    public BigInt(long value) {
        this.value = BigInteger.valueOf(value);
    }

    /** Parses a plain number or unit text such as "1.2K" or "999z". */
    public BigInt(String text) {
        text = text.trim();
        int unit = 0;
        // An empty string skips the unit check and then fails in BigDecimal with
        // NumberFormatException.
        if (!text.isEmpty() && Character.isLetter(text.charAt(text.length() - 1))) {
            String u = text.substring(text.length() - 1);
            for (int i = 1; i < UNITS.length; i++) if (UNITS[i].equals(u)) unit = i;
            if (unit == 0) throw new NumberFormatException("unknown unit: " + text);
            text = text.substring(0, text.length() - 1);
        }
        // Example: 1.2K gives 1.2 times 1000, which is 1200; any fraction left over is cut by
        // toBigInteger.
        value = new BigDecimal(text).multiply(new BigDecimal(THOUSAND.pow(unit))).toBigInteger();
    }

    public BigInt add(BigInt other) {
        return new BigInt(value.add(other.value));
    }

    public BigInt sub(BigInt other) {
        return new BigInt(value.subtract(other.value));
    }

    public BigInt mul(int factor) {
        return new BigInt(value.multiply(BigInteger.valueOf(factor)));
    }

    /** Rounds down. */
    public BigInt mul(double factor) {
        // BigDecimal.valueOf goes through the double's decimal text, so 0.1 is used as exactly
        // 0.1.
        return new BigInt(new BigDecimal(value).multiply(BigDecimal.valueOf(factor)).toBigInteger());
    }

    /** The part that part makes of this number, e.g. 100.percent(25) = 0.25. */
    public float percent(BigInt part) {
        // A zero whole returns 0 instead of dividing by zero.
        if (value.signum() == 0) return 0;
        // Keeps six decimal places, rounded half up, before converting to float.
        return new BigDecimal(part.value).divide(new BigDecimal(value), 6, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    public boolean lessThan(int other) {
        return value.compareTo(BigInteger.valueOf(other)) < 0;
    }

    public boolean lessThan(BigInt other) {
        return value.compareTo(other.value) < 0;
    }

    public boolean lessEqual(int other) {
        return value.compareTo(BigInteger.valueOf(other)) <= 0;
    }

    public boolean lessEqual(BigInt other) {
        return value.compareTo(other.value) <= 0;
    }

    public boolean largeThan(int other) {
        return value.compareTo(BigInteger.valueOf(other)) > 0;
    }

    public boolean largeEqual(BigInt other) {
        return value.compareTo(other.value) >= 0;
    }

    /** Short text with one decimal, cut (not rounded): 1234 → "1.2K", 1000 → "1K", 999 → "999". */
    public String toUnit() {
        int unit = 0;
        BigInteger scaled = value.abs();
        // Counts how many times 1000 fits, stopping at z; values beyond z keep the z suffix with a
        // larger leading number.
        while (unit < UNITS.length - 1 && scaled.compareTo(THOUSAND) >= 0) {
            unit++;
            scaled = scaled.divide(THOUSAND);
        }
        if (unit == 0) return value.toString();
        // Tenths of the unit, cut rather than rounded: 1560 gives 15, shown as 1.5K.
        BigInteger tenths = value.abs().multiply(BigInteger.TEN).divide(THOUSAND.pow(unit));
        String text = tenths.divide(BigInteger.TEN) + (tenths.mod(BigInteger.TEN).signum() == 0 ? "" : "." + tenths.mod(BigInteger.TEN));
        // Works on the magnitude and adds the minus sign at the end, so -1500 gives -1.5K.
        return (value.signum() < 0 ? "-" : "") + text + UNITS[unit];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BigInt && ((BigInt) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public void write(Json json) {
        json.writeValue("value", value.toString());
    }

    @Override
    public void read(Json json, JsonValue data) {
        // Expects the value key to hold a decimal string; a non-numeric string throws
        // NumberFormatException.
        value = new BigInteger(data.getString("value"));
    }
}
