/*
 * The array becomes a fixed-size backing list, so calling add or remove on this adapter throws.
 */
package com.mobile.bonrix.esendrs.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of a string array (the states); each row is the given TextView layout.
 */
public class CustomAdapter2 extends ArrayAdapter<String> {

    public CustomAdapter2(Context context, int layout, String[] items) {
        super(context, layout, items);
    }
}
