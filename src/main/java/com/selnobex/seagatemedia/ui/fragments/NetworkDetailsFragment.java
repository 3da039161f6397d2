/*
 * Builds a single text view for a scanned network passed in the fragment's arguments. The wording
 * comes from one of two string resources, chosen by a boolean argument.
 */
package com.selnobex.seagatemedia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

/**
 * Shows the network its arguments give: one the user selected to join it, or one whose action
 * button was clicked, whose details it shows.
 */
public class NetworkDetailsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The network and the flag are read under keys taken from string resources, so the caller
        // must store them under the same resources.
        ScannedNetwork network = (ScannedNetwork) args.getSerializable(getString(R.string.param_selected_network));
        boolean isAction = args.getBoolean(getString(R.string.param_selected_network_is_action), false);
        TextView view = new TextView(inflater.getContext());
        // When isAction is true the text uses network_details; when it is false or missing it uses
        // network_join. Either one is formatted with the network's SSID.
        view.setText(getString(isAction ? R.string.network_details : R.string.network_join, network.getSsid()));
        return view;
    }
}
