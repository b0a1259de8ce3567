/*
 * Maps each resistor band color to its display name, an opaque ARGB swatch color, and its meaning
 * as a digit, a power-of-ten multiplier and a tolerance percentage. The picker asks choicesFor
 * which colors fit a band position. The calculator turns digits and exponents back into colors
 * through forDigit and forMultiplierExponent. A digit of -1, a null exponent or a null tolerance
 * marks a meaning the color does not have.
 */
package com.jaldeto.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Resistor band colors and their standard meanings.
 */
public enum BandColor {
    BLACK("Black", 0xFF25262B, 0, 0, null),
    BROWN("Brown", 0xFF795548, 1, 1, "1"),
    RED("Red", 0xFFE64B42, 2, 2, "2"),
    ORANGE("Orange", 0xFFFF982F, 3, 3, null),
    YELLOW("Yellow", 0xFFF5D84B, 4, 4, null),
    GREEN("Green", 0xFF42A879, 5, 5, "0.5"),
    BLUE("Blue", 0xFF438DE0, 6, 6, "0.25"),
    VIOLET("Violet", 0xFF9B69D2, 7, 7, "0.1"),
    GRAY("Gray", 0xFF9BA3AE, 8, 8, "0.05"),
    WHITE("White", 0xFFF5F4EF, 9, 9, null),
    GOLD("Gold", 0xFFD8AE50, -1, -1, "5"),
    SILVER("Silver", 0xFFBEC5CE, -1, -2, "10"),
    NONE("No band", 0xFF30343A, -1, null, "20");

    public final String label;
    public final int color;
    /**
     * Real digits run from 0 to 9, and each is held by exactly one color; gold, silver and no band
     * use -1.
     */
    public final int digit;
    /**
     * Power of ten applied to the two digits. Only NONE lacks one, so every other color can serve
     * as a multiplier.
     */
    public final Integer multiplierExponent;
    /**
     * Percentage kept as text; null where the color cannot be a tolerance band.
     */
    public final String tolerancePercent;

    BandColor(
            String label,
            int color,
            int digit,
            Integer multiplierExponent,
            String tolerancePercent) {
        this.label = label;
        this.color = color;
        this.digit = digit;
        this.multiplierExponent = multiplierExponent;
        this.tolerancePercent = tolerancePercent;
    }

    public static List<BandColor> choicesFor(int bandIndex) {
        List<BandColor> choices = new ArrayList<>();

        // Each list keeps declaration order. The first digit leaves out black because the
        // calculator rejects a leading zero, and any index outside 0 to 3 throws.
        switch (bandIndex) {
            case 0:
                for (BandColor band : values()) {
                    if (band.digit > 0 && band.digit <= 9) {
                        choices.add(band);
                    }
                }
                break;
            case 1:
                for (BandColor band : values()) {
                    if (band.digit >= 0 && band.digit <= 9) {
                        choices.add(band);
                    }
                }
                break;
            case 2:
                for (BandColor band : values()) {
                    if (band.multiplierExponent != null) {
                        choices.add(band);
                    }
                }
                break;
            case 3:
                for (BandColor band : values()) {
                    if (band.tolerancePercent != null) {
                        choices.add(band);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Band index must be between 0 and 3");
        }

        return choices;
    }

    public static BandColor forDigit(int digit) {
        for (BandColor band : values()) {
            if (band.digit == digit) {
                return band;
            }
        }
        throw new IllegalArgumentException("No resistor band for digit " + digit);
    }

    public static BandColor forMultiplierExponent(int exponent) {
        for (BandColor band : values()) {
            if (band.multiplierExponent != null && band.multiplierExponent == exponent) {
                return band;
            }
        }
        throw new IllegalArgumentException(
                "No resistor band for multiplier exponent " + exponent);
    }
}
