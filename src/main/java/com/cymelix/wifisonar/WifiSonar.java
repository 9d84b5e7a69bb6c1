/*
 * Main screen that lists nearby Wi-Fi networks from a passive scanning controller, lets the user
 * pick one to follow, and opens the channel chart. The controller calls onDataChanged with each
 * scan batch, and that batch feeds the list adapter. Tapping a row hands its BSSID to both the
 * controller, which then tracks that network's level, and the adapter. The channels button works
 * out the recommended channels on a worker thread, stores them in ChannelsActivity's static fields
 * and starts that activity. onResume restarts scanning after onPause stops it, except on the first
 * run, when help is shown instead.
 */
package com.cymelix.wifisonar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cymelix.wifisonar.adapters.WifiListAdapter;
import com.cymelix.wifisonar.controllers.PassiveRescueWifiController;
import com.cymelix.wifisonar.controllers.PrefsController;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.List;
import java.util.Random;

public class WifiSonar extends SherlockActivity implements
		View.OnClickListener,
		PassiveRescueWifiController.PassiveRescueListener,
		AdapterView.OnItemClickListener {

	private WifiListAdapter theAdapter;
	private PassiveRescueWifiController wc;
	private ListView wifiList;
	private Button b_channels;
	private Button b_exit;

	InterstitialAd interstitial;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.wifi_sonar);

		wifiList = (ListView) findViewById(R.id.wifi_list);
		b_channels = (Button) findViewById(R.id.b_channels);
		b_exit = (Button) findViewById(R.id.b_exit);

		b_channels.setOnClickListener(this);
		b_exit.setOnClickListener(this);

		wc = new PassiveRescueWifiController(this, this);
		theAdapter = new WifiListAdapter(this);
		wifiList.setAdapter(theAdapter);
		// The spinner is added next to the list and registered as its empty view, so it shows
		// whenever the adapter has no rows, for example before the first scan result arrives.
		ProgressBar pb = new ProgressBar(this);
		RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pb.setLayoutParams(pbParams);
		pb.setVisibility(View.GONE);
		((ViewGroup) wifiList.getParent()).addView(pb);
		wifiList.setEmptyView(pb);
		wifiList.setOnItemClickListener(this);

		// The interstitial is loaded up front so onDestroy can show it once it is ready; a banner
		// is added to adLayout.
		interstitial = new InterstitialAd(this, getString(R.string.admob_key));
		interstitial.loadAd(new AdRequest());

		AdView adView = new AdView(this, AdSize.BANNER,
				getString(R.string.admob_key));
		((LinearLayout) findViewById(R.id.adLayout)).addView(adView);
		adView.loadAd(new AdRequest());

	}

	@Override
	protected void onPause() {
		super.onPause();
		wc.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag defaults to true, so on first launch it is flipped and help opens instead of
		// scanning; scanning starts on the next resume, when the user returns from help.
		if (PrefsController.readPref(this, "firstTime", true)) {
			PrefsController.writePref(this, "firstTime", false);
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
		} else {
			// The controller's onResume drops any leftover receiver and clears its scanning flag,
			// so search then registers a fresh one.
			wc.onResume();
			wc.search();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Random r = new Random();
		// Shows the interstitial on about half of exits, and only if it has finished loading.
		if(r.nextBoolean())
		if(interstitial.isReady())
			interstitial.show();
	}

	@Override
	public void onClick(View v) {
		if (v == b_channels)
			scanChannels();
		else if (v == b_exit) {
			finish();
		}
	}

	private void scanChannels() {
		// Indeterminate, non-cancelable dialog that stays up while the worker computes.
		final ProgressDialog pd = ProgressDialog.show(this,
				getString(R.string.scanning_channels), getString(R.string.please_wait),
				true, false);

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs on a worker thread so the dialog can show; the usage array comes from the
				// adapter's latest data.
				int[] channels = theAdapter.getChannelsUsage();
				// Lowest usage count, starting from a bound of 1000.
				int min = 1000;
				for (int i : channels) {
					if (i < min)
						min = i;
				}
				String recommendedChannels = "";
				int index = 0;
				// Collects every channel whose count equals the minimum, numbered from 1: counts
				// {2, 0, 1, 0} give a minimum of 0 and the text "2, 4".
				for (int i : channels) {
					if (i == min) {
						if (recommendedChannels.length() != 0)
							recommendedChannels += ", ";
						recommendedChannels += (index + 1);
					}
					index++;
				}

				// Static hand-off; it must happen before the activity starts, because
				// ChannelsActivity reads these fields in onResume.
				ChannelsActivity.channels = channels;
				ChannelsActivity.recommendedChannels = recommendedChannels;

				try {
					// Keeps the dialog on screen for two seconds after the result is ready.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				pd.dismiss();
				Intent i = new Intent(WifiSonar.this, ChannelsActivity.class);
				startActivity(i);

			}
		});
		t.start();

	}

	@Override
	public void onDataChanged(List<ScanResult> data) {
		theAdapter.updateData(data);
	}

	/**
	 * Empty: this screen ignores the throttled scan ticks, the missing-network callback and the
	 * level callback.
	 */
	@Override
	public void onScanInterval() {

	}

	@Override
	public void onNoSignal() {

	}

	@Override
	public void onUpdateSignal(int signal) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same BSSID goes to the controller, which looks for it in its throttled result pass,
		// and to the adapter; the SSID is shown in the message view.
		wc.setSelectedBSSID(((ScanResult) theAdapter.getItem(position)).BSSID);
		theAdapter.setSelectedBssid(((ScanResult) theAdapter.getItem(position)).BSSID);
		((TextView) findViewById(R.id.message))
				.setText(((ScanResult) theAdapter.getItem(position)).SSID);
	}

	MenuItem help;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		help = menu.add(getString(R.string.help));
		help.setIcon(R.drawable.ic_help);
		help.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item == help) {
			Intent i = new Intent(WifiSonar.this, HelpActivity.class);
			startActivity(i);
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
