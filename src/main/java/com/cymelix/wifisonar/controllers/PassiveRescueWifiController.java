/*
 * Keeps Wi-Fi scanning in a loop, reports the results to a listener, and turns the selected
 * network's level into a tone. startPassiveSearch switches Wi-Fi on if needed, registers a
 * receiver for scan-complete broadcasts and starts a scan. Each broadcast pushes the results to
 * the listener and starts the next scan, so scans chain until the receiver is removed. At most
 * once per SEARCH_INTERVAL, the results are searched for selectedBSSID. The scanning flag lets
 * search start only one loop; onPause, onResume and realStop clear it by unregistering the
 * receiver.
 */
package com.cymelix.wifisonar.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.util.List;

public class PassiveRescueWifiController {

	Context mContext;
	List<ScanResult> theData;
	BroadcastReceiver wifiReceiver = null;
	private PassiveRescueListener listener;

	WifiManager wifi;
	/**
	 * Callbacks from the receiver, delivered on the main thread because the receiver is registered
	 * without a handler.
	 */
	public static interface PassiveRescueListener {
		public void onDataChanged(List<ScanResult> data);

		public void onNoSignal();

		public void onUpdateSignal(int signal);

		public void onScanInterval();
	}

	String selectedBSSID = "";
	boolean sound = true;
	boolean scanning = false;
	/**
	 * Hz per level point: levels map onto 0..100, so a value of 100 gives 340 + 100 * 38.6 = 4200,
	 * which is exactly PlaySound.maxFreq.
	 */
	float soundMultiplicator = 38.6f;
	/**
	 * Milliseconds between result passes; broadcasts that arrive in between only refresh the list.
	 */
	private static int SEARCH_INTERVAL = 500;
	private long lastReceived = 0;

	PlaySound ps;

	public PassiveRescueWifiController(Context cn, PassiveRescueListener rl) {
		mContext = cn;
		listener = rl;
		ps = new PlaySound();
		wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	public void onPause() {
		unregisterReceiver();
		ps.stopPlaying();
	}

	public void unregisterReceiver() {
		scanning = false;
		// Unregistering can throw if the receiver is no longer registered; the error is swallowed
		// and the reference is cleared either way.
		if (wifiReceiver != null) {
			try {
				mContext.unregisterReceiver(wifiReceiver);
			} catch (Exception e) {
			}
			wifiReceiver = null;
		}
	}

	public void onResume() {
		PreferenceManager.getDefaultSharedPreferences(mContext);
		unregisterReceiver();

	}

	public void startPassiveSearch() {
		scanning = true;
		startWifi();

		wifiReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				long now = System.currentTimeMillis();
				theData = wifi.getScanResults();
				listener.onDataChanged(theData);
				// Throttle: since lastReceived starts at 0, the first broadcast passes.
				if (now - lastReceived > SEARCH_INTERVAL) {
					listener.onScanInterval();
					processResults();
					lastReceived = now;
				}
				// Requesting the next scan here is what keeps the loop going.
				wifi.startScan();
			}
		};

		IntentFilter wifiSearchFilter = new IntentFilter();
		wifiSearchFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mContext.registerReceiver(wifiReceiver, wifiSearchFilter);
		wifi.startScan();
	}

	public void onStop() {
	}

	protected void processResults() {
		ScanResult result = null;
		// Matches the BSSID ignoring case; the first match wins.
		for (ScanResult sr : theData) {
			if (sr.BSSID.equalsIgnoreCase(selectedBSSID)) {
				result = sr;
				break;
			}
		}
		if (result == null)
			listener.onNoSignal();
		else {
			int signal = result.level;
			listener.onUpdateSignal(signal);
			if (sound) {
				// Map the signal level (dBm) onto 0..100, stronger signal gives a higher tone
				signal = -signal;
				// Worked example: a level of -60 dBm becomes 60, stays within 0..100, then turns
				// into 40, so the tone is 340 + 40 * 38.6 = 1884 Hz; -100 dBm or weaker gives the
				// minimum of 340 Hz.
				if (signal < 0)
					signal = 0;
				else if (signal > 100)
					signal = 100;
				signal = 100 - signal;
				ps.setFreq(PlaySound.minFreq + signal * soundMultiplicator);
				ps.startPlaying();
			}
		}
	}

	private void startWifi() {
		// Asks to enable Wi-Fi when it is off and not already enabling, and does not wait for it.
		if (!wifi.isWifiEnabled()) {
			if (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
				wifi.setWifiEnabled(true);
			}
		}
	}

	public void setSelectedBSSID(String bssid) {
		selectedBSSID = bssid;
	}

	private void stopActions() {
		selectedBSSID = "";
	}

	/**
	 * Full stop: clears the selection, then removes the receiver, which ends the scan loop.
	 */
	public void realStop() {
		stopActions();
		unregisterReceiver();
		scanning = false;
	}

	public boolean isScanning() {
		return scanning;
	}

	/**
	 * Starts a loop only when none is running, so repeated calls do not register a second
	 * receiver.
	 */
	public void search() {
		if (!scanning)
			startPassiveSearch();
	}

}
