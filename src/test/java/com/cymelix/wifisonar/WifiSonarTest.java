/*
 * Drives the main WifiSonar screen under Robolectric. arrive sets the shadow WifiManager's scan
 * results and sends the scan-results broadcast, then runUntil steps the main looper until the
 * list, dialog or audio reaches the expected state. Scanning counts as on while a receiver for the
 * scan-results action is registered. launch stores firstTime as false so the first-launch path is
 * skipped; tests that build the activity directly get that path instead. Audio is captured through
 * ShadowAudioTrack's listener into played, which the tone tests reset and compare.
 */
package com.cymelix.wifisonar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cymelix.wifisonar.adapters.WifiListAdapter;
import com.cymelix.wifisonar.controllers.PassiveRescueWifiController;
import com.cymelix.wifisonar.controllers.PrefsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiSonarTest {

	private Application app;
	/**
	 * Last bytes written to any AudioTrack; stays null until something plays.
	 */
	private byte[] played;
	private ListView list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> played = bytes);
	}

	private static ScanResult network(String ssid, int level, int frequency) {
		ScanResult sr = new ScanResult();
		sr.SSID = ssid;
		// BSSIDs are built from the SSID, so "Home" gets "aa:bb:Home"; tone selects "AA:BB:Home",
		// which differs only in case.
		sr.BSSID = "aa:bb:" + ssid;
		sr.level = level;
		sr.frequency = frequency;
		return sr;
	}

	/** Sets the networks in range and delivers a scan result; the app asks for the next ones. */
	private void arrive(ScanResult... networks) {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Arrays.asList(networks));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	/** Steps the main looper, one task at a time, until the condition holds. */
	private void runUntil(Callable<Boolean> condition) throws Exception {
		// Five-second limit, after which the test fails with "timed out"; a condition already true
		// runs no task.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).runOneTask();
			// The short sleep lets other threads advance between looper tasks.
			Thread.sleep(5);
		}
	}

	private boolean scanning() {
		return shadowOf(app).hasReceiverForIntent(
				new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	private ActivityController<WifiSonar> launch() {
		// With firstTime false, setup is expected to scan rather than open help.
		PrefsController.writePref(app, "firstTime", false);
		return Robolectric.buildActivity(WifiSonar.class).setup();
	}

	/** Launches WifiSonar and waits until the two networks in range are listed. */
	private WifiSonar launchAndScan() throws Exception {
		WifiSonar activity = launch().get();
		list = (ListView) activity.findViewById(R.id.wifi_list);
		arrive(network("Home", -40, 2437), network("Cafe", -70, 2462));
		// Two list children means both rows were laid out, not only that the adapter holds them.
		runUntil(() -> list.getChildCount() == 2);
		return activity;
	}

	@Test
	public void firstLaunchOpensHelpThenScansOnResume() {
		ActivityController<WifiSonar> controller = Robolectric.buildActivity(WifiSonar.class)
				.setup();
		// A first launch is expected to start HelpActivity, store firstTime as false and not scan
		// until the activity resumes again.
		assertEquals(HelpActivity.class.getName(), shadowOf(controller.get())
				.getNextStartedActivity().getComponent().getClassName());
		assertFalse(PrefsController.readPref(app, "firstTime", true));
		assertFalse(scanning());

		controller.pause().resume();
		assertTrue(scanning());
	}

	@Test
	public void scanResultsFillTheList() throws Exception {
		launchAndScan();
		assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.ssid)).getText());
		// 2462 MHz gives (2462 - 2407) / 5 = 11 in WifiListAdapter.getChannel, shown with the
		// BSSID and level by row_details.
		assertEquals("aa:bb:Cafe\n-70 dBm, channel 11",
				((TextView) list.getChildAt(1).findViewById(R.id.details)).getText().toString());
	}

	@Test
	public void tappingANetworkHighlightsItAndPlaysItsTone() throws Exception {
		WifiSonar activity = launchAndScan();
		assertEquals(null, played);

		// Position 1 is the Cafe row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Cafe", ((TextView) activity.findViewById(R.id.message)).getText());
		// The highlight waits for a looper step; a non-zero colour is the dark blue, and row 0
		// must stay transparent, colour 0.
		runUntil(() -> ((ColorDrawable) list.getChildAt(1).getBackground()).getColor() != 0);
		assertEquals(0, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

		// Signal callbacks come at most once every 500 ms.
		Thread.sleep(600);
		// Once the 500 ms gap has passed, a tone must arrive.
		runUntil(() -> played != null);
	}

	@Test
	public void channelsButtonOpensTheChartWithTheLeastUsedChannels() throws Exception {
		WifiSonar activity = launchAndScan();

		activity.findViewById(R.id.b_channels).performClick();
		// A dialog shows while the chart opens; peekNextStartedActivity leaves the intent queued,
		// so getNextStartedActivity below still finds it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ChannelsActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
		// Home at 2437 MHz is channel 6 and Cafe at 2462 MHz channel 11, so only entries 5 and 10
		// are 1.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0 },
				ChannelsActivity.channels);
		// The expected list is exactly the channels with no network, every one from 1 to 14 but 6
		// and 11.
		assertEquals("1, 2, 3, 4, 5, 7, 8, 9, 10, 12, 13, 14", ChannelsActivity.recommendedChannels);
	}

	@Test
	public void pausingStopsScanning() {
		ActivityController<WifiSonar> controller = launch();
		assertTrue(scanning());
		// Pausing must unregister the scan-results receiver.
		controller.pause();
		assertFalse(scanning());
	}

	@Test
	public void wifiOffDoesNotHoldUpTheScreen() {
		WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiManager wifi = shadowOf(manager);
		wifi.setWifiState(WifiManager.WIFI_STATE_DISABLED);
		// As on Android 10 and later, only the user turns Wi-Fi on, here after five seconds.
		wifi.setWifiModifiable(false);
		// delayedExecutor runs the switch on a background thread five seconds later, so launch
		// runs while Wi-Fi is still off.
		CompletableFuture.delayedExecutor(5, TimeUnit.SECONDS)
				.execute(() -> wifi.setWifiState(WifiManager.WIFI_STATE_ENABLED));
		launch();
		// Setup must finish and scanning begin without waiting for Wi-Fi.
		assertFalse(manager.isWifiEnabled());
		assertTrue(scanning());
	}

	@Test
	public void helpItemOpensTheHelpScreen() {
		WifiSonar activity = launch().get();
		actionItem(activity.getWindow().getDecorView()).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content))
				.getChildAt(0);
		// The help screen's content view is expected to hold a single TextView with help_text as
		// its first child.
		assertEquals(screen.getString(R.string.help_text), text.getText().toString());
	}

	/** The first action item of the action bar in the view tree. */
	static View actionItem(View view) {
		// Matching the simple class name finds this view whatever package it comes from.
		if (view.getClass().getSimpleName().equals("ActionMenuItemView"))
			return view;
		// Depth-first over children in order; the matching child is searched a second time to
		// return its result, and null comes back when no subtree has one.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (actionItem(((ViewGroup) view).getChildAt(i)) != null)
				return actionItem(((ViewGroup) view).getChildAt(i));
		return null;
	}

	@Test
	public void exitButtonClosesTheApp() {
		WifiSonar activity = launch().get();
		activity.findViewById(R.id.b_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void channelUsageCountsOnly2GhzChannelsUpTo14() {
		WifiListAdapter adapter = new WifiListAdapter(app);
		// 2412 is channel 1, 2472 is channel 13 from (2472 - 2407) / 5, and 2484 is channel 14;
		// 5180 is left out of the counts because it is above 2500 MHz.
		adapter.updateData(Arrays.asList(network("a", -50, 2412), network("b", -50, 2472),
				network("c", -50, 2484), network("d", -50, 5180)));
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1 },
				adapter.getChannelsUsage());
		View row = adapter.getView(3, null, new FrameLayout(app));
		// The 5 GHz row still shows its channel: (5180 - 5000) / 5 = 36.
		assertEquals("aa:bb:d\n-50 dBm, channel 36",
				((TextView) row.findViewById(R.id.details)).getText().toString());
	}

	/** The tone played for the selected network at this signal level. */
	private byte[] tone(WifiSonar activity, int level) throws Exception {
		// A new controller per call, stopped with realStop at the end before the next call builds
		// another.
		PassiveRescueWifiController wc = new PassiveRescueWifiController(activity, activity);
		wc.setSelectedBSSID("AA:BB:Home");
		// Cleared so runUntil waits for this call's tone, not an earlier one.
		played = null;
		wc.search();
		arrive(network("Home", level, 2437));
		runUntil(() -> played != null);
		wc.realStop();
		return played;
	}

	@Test
	public void toneIsClampedAtBothEnds() throws Exception {
		// A first launch opens the help screen and leaves the activity's own controller idle.
		WifiSonar activity = Robolectric.buildActivity(WifiSonar.class).setup().get();
		// -100 and 0 are taken as the ends of the range: levels past them (-120, 10) must give the
		// same bytes, and levels inside (-90, -10) different ones.
		byte[] lowest = tone(activity, -100);
		byte[] highest = tone(activity, 0);
		assertArrayEquals(lowest, tone(activity, -120));
		assertArrayEquals(highest, tone(activity, 10));
		assertFalse(Arrays.equals(lowest, tone(activity, -90)));
		assertFalse(Arrays.equals(highest, tone(activity, -10)));
	}

}
