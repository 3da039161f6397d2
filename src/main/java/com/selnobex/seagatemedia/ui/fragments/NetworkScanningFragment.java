package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.UiEventHandler;
import com.selnobex.seagatemedia.ui.activities.ConnectToActivity;

/**
 * This fragment shows scanning in progress and application errors during
 * process of scanning for Wi-Fi networks.
 * 
 */
public class NetworkScanningFragment extends BaseFragment {

	// The progress bar reflecting scanning in progress.
	private ProgressBar scanningProgress;
	// The text label for giving scanning status messages.
	private TextView scanningText;
	// The button which rescans Wi-Fi networks.
	private Button retryScan;
	// The flag indicating whether to show error messages on UI or not.
	private boolean scanningErrors;
	// The parent activity which hosts this fragment.
	private ConnectToActivity parentActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ConnectToActivity) {
			// onTemplateChanged relies on this field, so the host must be a ConnectToActivity.
			parentActivity = (ConnectToActivity) activity;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if ((getActivity() != null) && (getActivity() instanceof ConnectToActivity)) {
			getActivity().supportInvalidateOptionsMenu();
		}
		// Every resume starts a scan, even while the error screen is shown.
		this.dispatchUiEvent(UiEventHandler.UiEvent.UI_START_SCANNING_NETWORKS, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.network_scanning, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		scanningProgress = getView().findViewById(R.id.scanningProgress);
		scanningText = getView().findViewById(R.id.scanningText);
		retryScan = getView().findViewById(R.id.retryScan);

		// Parse `scanningErrors` from arguments.
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without this key, scanningErrors keeps its current value, which is false on a new
			// instance.
			if (arguments.containsKey(getString(R.string.param_template_scan_error))) {
				scanningErrors = arguments.getBoolean(getString(R.string.param_template_scan_error), false);
			}
		}

		if (scanningErrors) {
			// Show the scanning error, hide scanning progress.
			retryScan.setVisibility(View.VISIBLE);
			scanningText.setVisibility(View.GONE);
			scanningProgress.setVisibility(View.GONE);

			retryScan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Show again scanning progress and rescan for Wi-Fi
					// networks.
					retryScan.setVisibility(View.GONE);
					scanningProgress.setVisibility(View.VISIBLE);
					scanningText.setVisibility(View.VISIBLE);
					scanningText.setText(R.string.searching_networks);
					dispatchUiEvent(UiEventHandler.UiEvent.UI_START_SCANNING_NETWORKS, null);
				}
			});
		} else {
			// No scanning errors, show scanning process.
			retryScan.setVisibility(View.GONE);
			scanningProgress.setVisibility(View.VISIBLE);
			scanningText.setVisibility(View.VISIBLE);
			scanningText.setText(R.string.searching_networks);
		}
	}

	@Override
	protected void onTemplateChanged(Bundle args) {
		super.onTemplateChanged(args);

		// Parse all required arguments from package.
		String wifiName = args.getString(getString(R.string.param_template_wifi_name));

		// A missing wifi name is formatted as "null" in the title.
		parentActivity.getSupportActionBar().setTitle(
				String.format(getString(R.string.conn_actions_connect_sw_to_internet), wifiName));
	}
}
