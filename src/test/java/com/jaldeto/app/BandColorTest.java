/*
 * Unit tests for BandColor's static lookups. They check which colors each of the four band
 * positions offers, in enum order, and the reverse lookups from a digit or a power-of-ten
 * exponent, which must throw IllegalArgumentException outside their range.
 */
package com.jaldeto.app;

import static com.jaldeto.app.BandColor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class BandColorTest {

    @Test
    public void choicesForKeepsOnlyTheColorsThatFitEachPosition() {
        // The first position leaves out BLACK as well as GOLD, SILVER and NONE. Position 1 takes
        // BLACK back, and only position 2 adds GOLD and SILVER.
        assertEquals(Arrays.asList(BROWN, RED, ORANGE, YELLOW, GREEN, BLUE, VIOLET, GRAY, WHITE),
                choicesFor(0));
        assertEquals(Arrays.asList(BLACK, BROWN, RED, ORANGE, YELLOW, GREEN, BLUE, VIOLET, GRAY,
                WHITE), choicesFor(1));
        assertEquals(Arrays.asList(BLACK, BROWN, RED, ORANGE, YELLOW, GREEN, BLUE, VIOLET, GRAY,
                WHITE, GOLD, SILVER), choicesFor(2));
        // The tolerance position keeps just nine colors and is the only one that offers NONE.
        assertEquals(Arrays.asList(BROWN, RED, GREEN, BLUE, VIOLET, GRAY, GOLD, SILVER, NONE),
                choicesFor(3));
        assertThrows(IllegalArgumentException.class, () -> choicesFor(-1));
        assertThrows(IllegalArgumentException.class, () -> choicesFor(4));
    }

    @Test
    public void lookupsFindTheColorOrRefuse() {
        assertEquals(BLACK, forDigit(0));
        assertEquals(WHITE, forDigit(9));
        assertThrows(IllegalArgumentException.class, () -> forDigit(10));
        // Exponents run from -2 (SILVER) to 9 (WHITE), so 10 is one past the top.
        assertEquals(SILVER, forMultiplierExponent(-2));
        assertEquals(WHITE, forMultiplierExponent(9));
        assertThrows(IllegalArgumentException.class, () -> forMultiplierExponent(10));
    }
}
