/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaldeto.app;

public final class ResistorCalculator$$ExternalSyntheticBackportWithForwarding0 {
}
