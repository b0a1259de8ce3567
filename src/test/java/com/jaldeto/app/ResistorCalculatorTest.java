/*
 * Unit tests for ResistorCalculator's three static functions. resistanceOhms turns two digit bands
 * and a multiplier into an exact BigDecimal, nearestValueBands maps ohms back to bands within 0.1
 * Ω to 99 GΩ, and formatResistance produces the text shown in the app.
 */
package com.jaldeto.app;

import static com.jaldeto.app.BandColor.*;
import static com.jaldeto.app.ResistorCalculator.formatResistance;
import static com.jaldeto.app.ResistorCalculator.nearestValueBands;
import static com.jaldeto.app.ResistorCalculator.resistanceOhms;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;

import org.junit.Test;

public class ResistorCalculatorTest {

    @Test
    public void resistanceOhmsRefusesBandsThatCannotStandThere() {
        // Arguments are first digit, second digit, multiplier. Null, a leading BLACK, GOLD as a
        // digit and NONE as a multiplier are each refused.
        assertThrows(IllegalArgumentException.class, () -> resistanceOhms(BROWN, null, RED));
        assertThrows(IllegalArgumentException.class, () -> resistanceOhms(BLACK, BROWN, RED));
        assertThrows(IllegalArgumentException.class, () -> resistanceOhms(BROWN, GOLD, RED));
        assertThrows(IllegalArgumentException.class, () -> resistanceOhms(BROWN, BLACK, NONE));
    }

    @Test
    public void resistanceOhmsScalesBelowOneOhm() {
        // 33 × 10^-2 = 0.33. compareTo is used because BigDecimal.equals would also compare scale.
        assertEquals(0, new BigDecimal("0.33").compareTo(resistanceOhms(ORANGE, ORANGE, SILVER)));
    }

    @Test
    public void nearestValueBandsTakesTheWholeRangeAndNothingOutside() {
        // The ends of the range are BROWN BLACK SILVER = 10 × 0.01 = 0.1 and WHITE WHITE WHITE =
        // 99 × 10^9. Values just outside either end throw.
        assertArrayEquals(new BandColor[]{BROWN, BLACK, SILVER},
                nearestValueBands(new BigDecimal("0.1")));
        assertArrayEquals(new BandColor[]{WHITE, WHITE, WHITE},
                nearestValueBands(new BigDecimal("99000000000")));
        assertThrows(IllegalArgumentException.class,
                () -> nearestValueBands(new BigDecimal("0.09")));
        assertThrows(IllegalArgumentException.class,
                () -> nearestValueBands(new BigDecimal("99000000001")));
    }

    @Test
    public void nearestValueBandsBreaksATieUpward() {
        // 4650 sits exactly between 4600 and 4700, and the tie goes up to 47 × 10^2.
        assertArrayEquals(new BandColor[]{YELLOW, VIOLET, RED},
                nearestValueBands(new BigDecimal("4650")));
    }

    @Test
    public void formatResistanceStepsUnitsRoundsAndDropsZeros() {
        assertEquals("999 Ω", formatResistance(new BigDecimal("999")));
        assertEquals("1 kΩ", formatResistance(resistanceOhms(BROWN, BLACK, RED)));
        // 4705 / 1000 = 4.705 shows as 4.71, so this half rounds upward rather than to even.
        // Trailing zeros are dropped, as in "1 kΩ".
        assertEquals("4.71 kΩ", formatResistance(new BigDecimal("4705")));
        assertEquals("1 MΩ", formatResistance(new BigDecimal("1000000")));
        assertEquals("1 GΩ", formatResistance(new BigDecimal("1000000000")));
        assertEquals("0 Ω", formatResistance(BigDecimal.ZERO));
        assertThrows(IllegalArgumentException.class,
                () -> formatResistance(new BigDecimal("-1")));
    }
}
