/*
 * Builds the full text that the edit would leave: the kept text before dstart, the incoming
 * characters, then the kept text after dend. That text is tested against a money pattern.
 * Returning null accepts the edit; returning an empty result inserts nothing.
 */
package com.torlerex;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the amount field a money value: digits with at most one decimal point and at most two
 * digits after it. An edit that would break that is refused whole.
 */
public class MoneyValueFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // For example, "12.3" plus "4" gives "12.34", which passes. "12.34" plus "5" fails, and so
        // does a second point. An empty field and "12." both pass.
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
