package com.cymelix.wifisonar;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * How the app is used, as plain text.
 */
public class HelpActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

}
