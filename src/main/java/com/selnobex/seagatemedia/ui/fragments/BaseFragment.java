package com.selnobex.seagatemedia.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selnobex.seagatemedia.uicommon.a.a_2;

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

    /**
     * Hands the app's current notifications to the screens on display, on the main thread.
     */
    public static void showNotifications(final List<a_2> notifications) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BaseFragment screen : getShownFragments()) {
                screen.onNotificationsUpdate(notifications);
            }
        });
    }

    /**
     * Tells the screen the app's current notifications; a screen that shows them overrides this.
     */
    protected void onNotificationsUpdate(List<a_2> notifications) {
    }
}
