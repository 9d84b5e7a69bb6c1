package com.cymelix.wifisonar.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymelix.wifisonar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the latest scan results. The row whose BSSID is selected is highlighted.
 */
public class WifiListAdapter extends BaseAdapter {

	Context mContext;
	List<ScanResult> theData = new ArrayList<ScanResult>();
	String selectedBssid = "";

	public WifiListAdapter(Context cn) {
		mContext = cn;
	}

	public void updateData(List<ScanResult> data) {
		theData = data;
		notifyDataSetChanged();
	}

	public void setSelectedBssid(String bssid) {
		selectedBssid = bssid;
		notifyDataSetChanged();
	}

	/**
	 * Networks per 2.4 GHz channel: entry i counts channel i+1. Other bands are not counted.
	 */
	public int[] getChannelsUsage() {
		int[] usage = new int[14];
		for (ScanResult sr : theData) {
			int channel = getChannel(sr.frequency);
			if (channel > 0 && sr.frequency < 2500)
				usage[channel - 1]++;
		}
		return usage;
	}

	/**
	 * Channels 1 to 13 are 5 MHz apart from 2412 MHz, channel 14 is at 2484 MHz, and 5 GHz
	 * channels are 5 MHz steps from 5000 MHz. Any other frequency gives 0.
	 */
	private static int getChannel(int frequency) {
		if (frequency == 2484)
			return 14;
		if (frequency >= 2412 && frequency <= 2472)
			return (frequency - 2407) / 5;
		if (frequency >= 5000 && frequency <= 5895)
			return (frequency - 5000) / 5;
		return 0;
	}

	@Override
	public int getCount() {
		return theData.size();
	}

	@Override
	public Object getItem(int position) {
		return theData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wifi_row, parent, false);
		ScanResult sr = theData.get(position);
		((TextView) convertView.findViewById(R.id.ssid)).setText(sr.SSID);
		((TextView) convertView.findViewById(R.id.details)).setText(mContext.getString(
				R.string.row_details, sr.BSSID, sr.level, getChannel(sr.frequency)));
		// Dark blue keeps the white text readable.
		convertView.setBackgroundColor(sr.BSSID.equalsIgnoreCase(selectedBssid) ? Color.rgb(20,
				70, 120) : Color.TRANSPARENT);
		return convertView;
	}

}
