/*
 * Subclasses only supply setToolbarForFragment. Calling it from onResume reapplies the title and
 * tabs every time the screen comes back to the front.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.support.v4.app.Fragment;

/**
 * A screen of BaseNavigationActivity: it sets the toolbar for itself each time it resumes.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void setToolbarForFragment();

    @Override
    public void onResume() {
        super.onResume();
        setToolbarForFragment();
    }
}
