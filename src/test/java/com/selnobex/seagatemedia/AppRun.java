/*
 * Robolectric entry point that launches MainActivity against a DeviceStandIn serving a local
 * library folder and prints the visible screen text to standard output. The folder comes from the
 * library system property and defaults to the working directory. The test stores the device
 * address in the default preferences before building the activity, waits until the current
 * screen's data view has items, drains the main looper, then walks the view tree. The device is
 * stopped in the finally block whatever happens.
 */
package com.selnobex.seagatemedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnobex.seagatemedia.testing.Screens;
import com.selnobex.seagatemedia.ui.activities.MainActivity;

import java.io.File;

import mediadrive.DeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app against the device stand-in on the library folder given as -Dlibrary, and
 * prints what the screen shows. Run with the README's run command; it is not part of the tests.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        DeviceStandIn device = DeviceStandIn.start(0, new File(System.getProperty("library", ".")));
        try {
            // commit writes synchronously, so the address is stored before MainActivity is built
            // on the next line.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("device_address", device.getAddress()).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls until the activity has a current screen whose data view holds at least one
            // item. The null check comes first, so getDataView is never called on a missing
            // screen.
            Screens.waitFor(() -> Screens.screen(activity) != null
                    && Screens.screen(activity).getDataView().getItems().size() > 0);
            // Runs any UI work still queued on the main looper, so the printed views reflect the
            // loaded items.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Device " + device.getAddress() + " | " + activity.getTitle());
            print(activity.getWindow().getDecorView());
        } finally {
            device.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // A group with more than 20 children, such as a filled list, is printed as one line of its
        // children's texts instead of being walked. Children that are not TextViews add an empty
        // entry, and text nested below them is not printed.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 20) {
            StringBuilder keys = new StringBuilder(" ");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                keys.append(' ').append(child instanceof TextView ? ((TextView) child).getText() : "");
            }
            System.out.println(keys);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
