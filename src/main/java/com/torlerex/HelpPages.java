/*
 * Displays one fixed help layout and turns on the action bar's up arrow; the screen keeps no state
 * of its own.
 */
package com.torlerex;

import android.os.Bundle;

/**
 * One screen of help text; the up button goes back (BaseActivity finishes on it).
 */
public class HelpPages extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_pages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
