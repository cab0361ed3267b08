package com.mobile.bonrix.esendrs.fragments;

import android.support.v4.app.Fragment;

/**
 * Its class name names the back-stack entries the screens add.
 */
public class HomeFragment extends Fragment {
}
