/*
 * Adds nothing to ArrayAdapter. The list is held by reference, so edits to it show after
 * notifyDataSetChanged.
 */
package com.mobile.bonrix.esendrs.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the bank names; each row is the given TextView layout.
 */
public class BankAdapter extends ArrayAdapter<String> {

    public BankAdapter(Context context, int layout, ArrayList<String> banknameList) {
        super(context, layout, banknameList);
    }
}
