/*
 * Keeps a static list of the screens that are currently resumed, added in onResume and removed in
 * onPause. Two broadcasts go to that list: templates answering UI events, and notification
 * updates. Subclasses override onTemplateChanged and onNotificationsUpdate to react, and the
 * defaults ignore both.
 */
package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selnobex.seagatemedia.uicommon.a.AppNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of the app's screens. The screens on display are the ones the app's news reaches.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Copy-on-write, so a screen can pause and leave the list while a broadcast iterates over it.
     * The list is static and spans every activity's screens.
     */
    private static final List<BaseFragment> SHOWN = new CopyOnWriteArrayList<BaseFragment>();

    @Override
    public void onResume() {
        super.onResume();
        SHOWN.add(this);
    }

    @Override
    public void onPause() {
        // The screen leaves the list before the rest of the pause runs.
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
     * Hands a UI event to the app's handler; the template it answers with goes to the host
     * activity, when it takes templates, then to every screen on display.
     *
     * @param args the event's arguments; a network scan takes none
     */
    protected void dispatchUiEvent(com.selnobex.seagatemedia.UiEventHandler.UiEvent event, Bundle args) {
        final Activity host = getActivity();
        // The host is captured when the event is sent. If it does not take templates, only the
        // screens on display receive them.
        com.selnobex.seagatemedia.UiEventHandler.dispatch(host, event, new com.selnobex.seagatemedia.UiEventHandler.TemplateListener() {
            @Override
            public void onTemplateChanged(Bundle template) {
                if (host instanceof com.selnobex.seagatemedia.UiEventHandler.TemplateListener) {
                    ((com.selnobex.seagatemedia.UiEventHandler.TemplateListener) host).onTemplateChanged(template);
                }
                for (BaseFragment screen : getShownFragments()) {
                    screen.onTemplateChanged(template);
                }
            }
        });
    }

    /**
     * Hands the app's current notifications to the screens on display, on the main thread.
     */
    public static void showNotifications(final List<AppNotification> notifications) {
        // Posted to the main looper so callers on any thread can publish. The screens are read
        // when the post runs, not when it was made.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BaseFragment screen : getShownFragments()) {
                    screen.onNotificationsUpdate(notifications);
                }
            }
        });
    }

    /**
     * Takes a template of the screens on display; nothing is done with it by default.
     */
    protected void onTemplateChanged(Bundle args) {
    }

    /**
     * Tells the screen the app's current notifications; a screen that shows them overrides this.
     */
    protected void onNotificationsUpdate(List<AppNotification> notifications) {
    }
}
