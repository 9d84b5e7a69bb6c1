/*
 * Tests the channel chart screen under Robolectric by putting its input into ChannelsActivity's
 * static channels and recommendedChannels fields before each launch; open passes nothing through
 * an intent. Each test takes the activity through setup, pause and resume, then checks the title
 * text, the chart container's children, or whether the activity is finishing.
 */
package com.cymelix.wifisonar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

	/**
	 * The static fields outlive a test, so every test sets both before building the activity.
	 */
	private ChannelsActivity open(int[] channels, String recommended) {
		ChannelsActivity.channels = channels;
		ChannelsActivity.recommendedChannels = recommended;
		// Leaving the screen and coming back keeps one chart.
		return Robolectric.buildActivity(ChannelsActivity.class).setup().pause().resume().get();
	}

	@Test
	public void showsTheRecommendedChannelsAndTheChart() {
		// Fourteen counts, one per 2.4 GHz channel, the same shape getChannelsUsage returns.
		ChannelsActivity activity = open(new int[] { 2, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0 },
				"2, 14");
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.rec_channels) + "\n2, 14",
				((TextView) activity.findViewById(R.id.graphTitle)).getText().toString());
		ViewGroup graph = (ViewGroup) activity.findViewById(R.id.graphLayout);
		// Exactly one child, so a second chart added on resume would fail here.
		assertEquals(1, graph.getChildCount());
		assertTrue(graph.getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void closesWhenFewerThan14ValuesCome() {
		// Thirteen values, one short of fourteen, must make the activity finish.
		assertTrue(open(new int[13], "1").isFinishing());
	}

	@Test
	public void sonarItemGoesBackToScanning() {
		ChannelsActivity activity = open(new int[14], "1");
		WifiSonarTest.actionItem(activity.getWindow().getDecorView()).performClick();
		assertTrue(activity.isFinishing());
	}

}
