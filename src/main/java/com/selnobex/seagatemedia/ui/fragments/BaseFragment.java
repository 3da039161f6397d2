package com.selnobex.seagatemedia.ui.fragments;

import android.support.v4.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of the app's screens. The screens on display are the ones the app's news reaches.
 */
public abstract class BaseFragment extends Fragment {

    private static final List<BaseFragment> SHOWN = new CopyOnWriteArrayList<BaseFragment>();

    @Override
    public void onResume() {
        super.onResume();
        SHOWN.add(this);
    }

    @Override
    public void onPause() {
        SHOWN.remove(this);
        super.onPause();
    }

    /**
     * @return the screens on display.
     */
    protected static List<BaseFragment> getShownFragments() {
        return SHOWN;
    }
}
