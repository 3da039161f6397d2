/*
 * Binds one scanned network to a row inflated from a layout, which must contain views with the ids
 * networkName and networkAction. bind shows the network's SSID and wires the button to the
 * listener.
 */
package com.selnobex.seagatemedia.ui.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

/**
 * A row of the Wi-Fi network list: the network's name and its action button.
 */
public class NetworkItemLayout extends LinearLayout {

    /**
     * Told when the action button of a row is clicked.
     */
    public interface OnNetworkActionListener {
        void onNetworkActionClicked(ScannedNetwork network);
    }

    /**
     * The two-argument constructor is the one used when the row is inflated from XML.
     */
    public NetworkItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the network and hands its action button's clicks to the listener.
     */
    public void bind(final ScannedNetwork item, final OnNetworkActionListener listener) {
        ((TextView) findViewById(R.id.networkName)).setText(item.getSsid());
        // Each bind replaces the previous click listener, so a recycled row reports only the
        // network it now shows.
        findViewById(R.id.networkAction).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNetworkActionClicked(item);
            }
        });
    }
}
