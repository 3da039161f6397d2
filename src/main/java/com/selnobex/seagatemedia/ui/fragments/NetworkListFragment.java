package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.e.b.ScannedNetworks;
import com.selnobex.seagatemedia.ui.activities.ConnectToActivity;
import com.selnobex.seagatemedia.ui.beans.NetworkItemLayout;
import com.selnobex.seagatemedia.uicommon.a.a.a.InstanceState;
import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This fragment shows a list of BBB available Wi-Fi networks with relevant
 * indicators regarding level of signal, encryption level and so on..
 * 
 */
public class NetworkListFragment extends BaseFragment implements AdapterView.OnItemClickListener, NetworkItemLayout.OnNetworkActionListener {

	// This is the main ListView which shows all available networks.
	private ListView networkList;

	// The parent activity which hosts this fragment.
	private ConnectToActivity parentActivity;
	
	// The currently selected item from the list.
	private ScannedNetwork selectedItemDetails;

	// The data source of BBB available networks for showing.
	private List<ScannedNetwork> networks = new ArrayList<>();

	// The data adapter for showing 'networks' data inside list 'networkList'.
	private NetworkListAdapter networkListAdapter;

	// The backup of scrolled state of networkList while saving instance state.
	@InstanceState
	private Parcelable restoreNetworkList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ConnectToActivity) {
			parentActivity = (ConnectToActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_network_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		networkList = getView().findViewById(R.id.networkList);

		networkListAdapter = new NetworkListAdapter(networks);
		networkList.setAdapter(networkListAdapter);
		networkList.setOnItemClickListener(this);

		// Apply previous scrolled state if needed.
		if (restoreNetworkList != null) {
			// The state is applied only after setAdapter, because setting an adapter resets the
			// list position. It is then cleared so a later view recreation does not apply it
			// again.
			networkList.onRestoreInstanceState(restoreNetworkList);
			restoreNetworkList = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Backup scrolled state of network list.
		if (networkList != null) {
			// The state is kept in the field instead of outState; the next onViewCreated consumes
			// it.
			restoreNetworkList = networkList.onSaveInstanceState();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedItemDetails = (ScannedNetwork) parent.getItemAtPosition(position);

		// When isNotSelectable() returns true the tap is ignored, although selectedItemDetails already holds
		// this item.
		if (selectedItemDetails.isNotSelectable()) {
			// Selecting this network is not allowed.
			return;
		}

		// The Wi-Fi network is allowed, proceed to network details.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		NetworkDetailsFragment networkDetailsFragment = new NetworkDetailsFragment();
		Bundle args = new Bundle();
		// Convey the selected network details to further processing.
		args.putSerializable(getString(R.string.param_selected_network), this.selectedItemDetails);
		networkDetailsFragment.setArguments(args);
		fragmentTransaction.replace(R.id.fragmentContainer, networkDetailsFragment);
		// The transaction goes on the back stack so Back returns to this list.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private class NetworkListAdapter extends com.selnobex.seagatemedia.ui.a.ObjectListAdapter<ScannedNetwork> {
		public NetworkListAdapter(List<ScannedNetwork> objects) {
			super(objects);
		}

		@Override
		protected View createViewFromResource(int position, View convertView, ViewGroup parent) {
			NetworkItemLayout view;
			if (convertView == null || !(convertView instanceof NetworkItemLayout)) {
				view = (NetworkItemLayout) LayoutInflater.from(parent.getContext()).inflate(
						R.layout.network_item_layout, null);
			} else {
				view = (NetworkItemLayout) convertView;
			}
			ScannedNetwork item = (ScannedNetwork) getItem(position);
			view.bind(item, NetworkListFragment.this);
			view.setTag(item);
			return view;
		}
	}

	/**
	 * Populates the list with the scanned networks. Networks that have no
	 * name will be discarded.
	 * 
	 * @param foundNetworks
	 *            collection of scanned networks.
	 */
	private void populateListWithExistingScannedNetworks(Collection<ScannedNetwork> foundNetworks) {
		// This uses networkListAdapter, so it must run after onViewCreated. The list is rebuilt in
		// place rather than appended to.
		networks.clear();
		for (ScannedNetwork scannedNetwork : foundNetworks) {
			// TextUtils.isEmpty drops both null and empty names.
			if (TextUtils.isEmpty(scannedNetwork.getSsid())) {
				// Ignoring networks that have not a name.
				continue;
			}
			networks.add(scannedNetwork);
		}
		// Collections.sort is stable, so items with e() true move to the top and each group keeps
		// its scan order. For example, [x(false), y(true), z(false)] becomes [y, x, z].
		Collections.sort(networks, new Comparator<ScannedNetwork>() {

			@Override
			public int compare(ScannedNetwork lhs, ScannedNetwork rhs) {
				// Put BBB available networks on top of the list.
				if (lhs.isAvailable() == rhs.isAvailable()) {
					return 0;
				}
				return lhs.isAvailable() ? -1 : 1;
			}
		});
		networkListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();

		if ((getActivity() != null) && (getActivity() instanceof ConnectToActivity)) {
			getActivity().supportInvalidateOptionsMenu();
		}
		// Every resume starts a new scan, including a return from the details screen.
		this.dispatchUiEvent(com.selnobex.seagatemedia.UiEventHandler.UiEvent.UI_START_SCANNING_NETWORKS, null);
	}

	@Override
	protected void onTemplateChanged(Bundle args) {
		super.onTemplateChanged(args);
		// Parse all required arguments from package.
		String wifiName = args.getString(getString(R.string.param_template_wifi_name));

		// parentActivity is set only when the host is a ConnectToActivity, and this code assumes
		// such a host. A missing wifi name is formatted as "null" in the title.
		parentActivity.getSupportActionBar().setTitle(String.format(getString(R.string.conn_actions_connect_sw_to_internet), wifiName));

		if (args.containsKey(getString(R.string.param_template_scanned_networks))) {
			ScannedNetworks scannedNetworks = (ScannedNetworks) args
					.getSerializable(getString(R.string.param_template_scanned_networks));
			boolean scanErrors = false;
			if (args.containsKey(getString(R.string.param_template_scan_error))) {
				scanErrors = args.getBoolean(getString(R.string.param_template_scan_error), false);
			}

			// Only a non-empty result replaces the list. An empty result without an error leaves
			// the current list as it is. The error flag is read only when the scanned networks key
			// is present.
			if ((scannedNetworks != null) && (scannedNetworks.getNetworks().size() > 0)) {
				populateListWithExistingScannedNetworks(scannedNetworks.getNetworks());
			} else if (scanErrors) {
				// Some errors while scanning, switch to the scanning screen
				// which offers a retry option.
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				NetworkScanningFragment networkScanningFragment = new NetworkScanningFragment();
				Bundle parameters = new Bundle();
				parameters.putBoolean(getString(R.string.param_template_scan_error), scanErrors);
				networkScanningFragment.setArguments(parameters);
				fragmentTransaction.replace(R.id.fragmentContainer, networkScanningFragment);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTransaction.commit();
			}
		}
	}

	@Override
	public void onNetworkActionClicked(ScannedNetwork network) {
		if (network.isNotSelectable()) {
		    // selectedItemDetails changes only for a network whose g() is true. Details still open
		    // for any network, including ones a tap on the row would ignore.
		    this.selectedItemDetails = network;
		}

		// Proceed to network details.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		NetworkDetailsFragment networkDetailsFragment = new NetworkDetailsFragment();
		Bundle args = new Bundle();
		// Convey the selected network details to further processing.
		args.putSerializable(getString(R.string.param_selected_network), network);
		// Convey that provided network is technically the action network.
		args.putBoolean(getString(R.string.param_selected_network_is_action), true);
		networkDetailsFragment.setArguments(args);
		fragmentTransaction.replace(R.id.fragmentContainer, networkDetailsFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
