/*
 * Declares an empty class with no fields or methods.
 */
package com.telbevia.vinshaba.beamlab;

public class PaymentsUtil {




}
