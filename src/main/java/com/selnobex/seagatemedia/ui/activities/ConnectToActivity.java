/*
 * Hosts one screen at a time in the fragment container and switches it when the UI event handler
 * sends a template. A template switches the screen only while a scanning screen is shown, and
 * never after the state is saved, because a commit then would throw. A scan error brings a new
 * scanning screen flagged with the error, and a successful scan brings the network list.
 */
package com.selnobex.seagatemedia.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.UiEventHandler;
import com.selnobex.seagatemedia.ui.fragments.NetworkListFragment;
import com.selnobex.seagatemedia.ui.fragments.NetworkScanningFragment;

/**
 * The drive's Wi-Fi networks: it starts on the scanning screen, which gives way to the list of
 * the scanned networks, or to the scan error and its retry.
 */
public class ConnectToActivity extends AppCompatActivity implements UiEventHandler.TemplateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_to);
        // On recreation the fragment manager restores the current screen, so a screen is added
        // only on first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new NetworkScanningFragment()).commit();
        }
    }

    /**
     * Moves on from the scanning screen: to the list when the scan worked, to the error screen
     * when it failed. The error screen that shows its retry stays, though its own scan fails too;
     * one whose retry is running is shown again, with its retry.
     */
    @Override
    public void onTemplateChanged(Bundle template) {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (getSupportFragmentManager().isStateSaved() || !(screen instanceof NetworkScanningFragment)) {
            return;
        }
        Fragment next;
        if (template.getBoolean(getString(R.string.param_template_scan_error))) {
            // The retry button is looked up in the whole activity layout. Its visibility tells
            // whether the shown scanning screen is already the error screen.
            if (findViewById(R.id.retryScan).getVisibility() == View.VISIBLE) {
                return;
            }
            next = new NetworkScanningFragment();
            Bundle args = new Bundle();
            // The flag makes the new scanning screen start as the error screen.
            args.putBoolean(getString(R.string.param_template_scan_error), true);
            next.setArguments(args);
        } else {
            next = new NetworkListFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, next).commit();
    }
}
