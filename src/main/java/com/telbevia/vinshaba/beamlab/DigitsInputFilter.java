package com.telbevia.vinshaba.beamlab;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only decimal text with at most {@code digitsBefore} digits before the point,
 * {@code digitsAfter} digits after it, and a value no larger than {@code maxValue}.
 */
public class DigitsInputFilter implements InputFilter {
    private final int digitsBefore;
    private final int digitsAfter;
    private final double maxValue;

    public DigitsInputFilter(int digitsBefore, int digitsAfter, double maxValue) {
        this.digitsBefore = digitsBefore;
        this.digitsAfter = digitsAfter;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d{0," + digitsBefore + "}(\\.\\d{0," + digitsAfter + "})?")) {
            return dest.subSequence(dstart, dend);
        }
        if (!result.equals("") && !result.equals(".") && Double.parseDouble(result) > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
