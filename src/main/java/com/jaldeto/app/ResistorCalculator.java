/*
 * Turns two digit bands and a multiplier band into an exact BigDecimal resistance. It also
 * searches the four-band value grid for the colors nearest a requested value, and formats a
 * resistance with an Ω, kΩ, MΩ or GΩ suffix. Digit and exponent meanings come from BandColor, so
 * the grid searched here matches the colors that exist.
 */
package com.jaldeto.app;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts resistor color bands to resistance values and back, and formats resistances.
 */
public final class ResistorCalculator {
    private static final BigDecimal THOUSAND = BigDecimal.valueOf(1_000);
    private static final BigDecimal MILLION = BigDecimal.valueOf(1_000_000);
    private static final BigDecimal BILLION = BigDecimal.valueOf(1_000_000_000);
    private static final BigDecimal MIN_RESISTANCE = new BigDecimal("0.1");
    /**
     * These are the smallest and largest four-band values: 10 × 10^-2 and 99 × 10^9.
     */
    private static final BigDecimal MAX_RESISTANCE = new BigDecimal("99000000000");

    private ResistorCalculator() {
    }

    public static BigDecimal resistanceOhms(
            BandColor first,
            BandColor second,
            BandColor multiplier) {
        if (first == null || second == null || multiplier == null) {
            throw new IllegalArgumentException("All three value bands are required");
        }
        if (first.digit <= 0 || first.digit > 9) {
            throw new IllegalArgumentException("First band cannot be black");
        }
        if (second.digit < 0 || second.digit > 9) {
            throw new IllegalArgumentException("Second band must be a digit color");
        }
        if (multiplier.multiplierExponent == null) {
            throw new IllegalArgumentException("Multiplier band must have a multiplier value");
        }

        // Brown-black-red gives 10 × 10^2 = 1000, and orange-orange-silver gives 33 × 10^-2 =
        // 0.33. The exponent stays in the scale, so equal values can differ under equals but not
        // under compareTo.
        int significantDigits = first.digit * 10 + second.digit;
        return BigDecimal.valueOf(significantDigits)
                .scaleByPowerOfTen(multiplier.multiplierExponent);
    }

    /**
     * Finds the two digit bands and the multiplier band whose value is nearest
     * to the requested resistance. Ties choose the larger resistance.
     */
    public static BandColor[] nearestValueBands(BigDecimal requestedOhms) {
        if (requestedOhms == null
                || requestedOhms.compareTo(MIN_RESISTANCE) < 0
                || requestedOhms.compareTo(MAX_RESISTANCE) > 0) {
            throw new IllegalArgumentException("Value must be between 0.1 Ω and 99 GΩ");
        }

        BigDecimal bestValue = null;
        BigDecimal bestDistance = null;
        int bestSignificantDigits = 0;
        int bestExponent = 0;

        // Tries all 12 × 90 = 1080 grid values, and each value appears once because every decade
        // has its own exponent. For example, 4650 lies 50 from both 4600 and 4700, and the tie
        // rule keeps 4700.
        for (int exponent = -2; exponent <= 9; exponent++) {
            for (int significantDigits = 10; significantDigits <= 99; significantDigits++) {
                BigDecimal candidate = BigDecimal.valueOf(significantDigits)
                        .scaleByPowerOfTen(exponent);
                BigDecimal distance = requestedOhms.subtract(candidate).abs();
                // The first candidate always wins through -1, so bestValue is set before the tie
                // branch reads it.
                int comparison = bestDistance == null ? -1 : distance.compareTo(bestDistance);
                if (comparison < 0
                        || (comparison == 0 && candidate.compareTo(bestValue) > 0)) {
                    bestValue = candidate;
                    bestDistance = distance;
                    bestSignificantDigits = significantDigits;
                    bestExponent = exponent;
                }
            }
        }

        // The winner's digits fall in 1–9 and 0–9 and its exponent in -2 to 9, and all of these
        // have colors, so the lookups never throw.
        return new BandColor[]{
                BandColor.forDigit(bestSignificantDigits / 10),
                BandColor.forDigit(bestSignificantDigits % 10),
                BandColor.forMultiplierExponent(bestExponent)
        };
    }

    public static String formatResistance(BigDecimal ohms) {
        if (ohms == null || ohms.signum() < 0) {
            throw new IllegalArgumentException("Resistance must be zero or greater");
        }

        BigDecimal divisor;
        String unit;
        if (ohms.compareTo(BILLION) >= 0) {
            divisor = BILLION;
            unit = "GΩ";
        } else if (ohms.compareTo(MILLION) >= 0) {
            divisor = MILLION;
            unit = "MΩ";
        } else if (ohms.compareTo(THOUSAND) >= 0) {
            divisor = THOUSAND;
            unit = "kΩ";
        } else {
            divisor = BigDecimal.ONE;
            unit = "Ω";
        }

        // Rounds half-up to two decimals, then drops trailing zeros: 4700 gives 4.70, then 4.7 kΩ;
        // 0.1 gives 0.1 Ω; zero gives 0 Ω.
        String number = ohms.divide(divisor, 2, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
        return number + " " + unit;
    }
}
