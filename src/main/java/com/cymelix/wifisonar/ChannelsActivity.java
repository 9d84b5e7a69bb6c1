/*
 * Shows a filled cube-line chart of how many networks use each Wi-Fi channel, with the recommended
 * channels under the title. Its only input is the two static fields, which the caller must set
 * before starting this activity. onResume builds the chart once: initChart sets up one series and
 * its renderer, addData fills in the points, and createChannelsChart attaches the view to the
 * layout. The single menu item closes the screen.
 */
package com.cymelix.wifisonar;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChannelsActivity extends SherlockActivity{
	/**
	 * Comma-separated, 1-based channel numbers shown under the title; the scanning screen writes
	 * this before launching.
	 */
	public static String recommendedChannels;
	/**
	 * Usage count per channel, where index 0 is channel 1; it needs at least 14 entries or the
	 * activity finishes.
	 */
	public static int[] channels = null;

	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	private GraphicalView mChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_layout);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// mChart is set only after the first build, so a later resume does not add a second series
		// or view.
		if (mChart == null)
			createChannelsChart();

	}

	private void initChart() {
		mCurrentSeries = new XYSeries(getString(R.string.canales_uso));
		mDataset.addSeries(mCurrentSeries);
		mCurrentRenderer = new XYSeriesRenderer();
		mCurrentRenderer.setDisplayChartValues(true);
		mCurrentRenderer.setColor(Color.rgb(131, 181, 220));
		mCurrentRenderer.setLineWidth(3f);
		mCurrentRenderer.setFillBelowLine(true);
		mRenderer.addSeriesRenderer(mCurrentRenderer);
		// Fourteen x labels, one for each channel position that addData fills.
		mRenderer.setXLabels(14);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setChartValuesTextSize(20f);
		mRenderer.setLabelsTextSize(18f);
		mRenderer.setPanEnabled(false, false);
		mRenderer.setZoomEnabled(false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setBarSpacing(0.5d);
		mRenderer.setFitLegend(true);
		mRenderer.setShowGridX(true);
		mRenderer.setShowGridY(true);
		mRenderer.setLegendHeight(30);
		mRenderer.setLegendTextSize(21);

	}

	private void addData() {
		// Guards against a missing or short array, for example when the activity is launched
		// before the scanner has stored any data.
		if (channels == null || channels.length < 14) {
			finish();
			return;
		}
		// Shifts the data to a 1-based x axis: channels[0] = 3 becomes the point (1, 3).
		for (int i = 0; i < channels.length; i++)
			mCurrentSeries.add(i + 1, channels[i]);
	}

	private void createChannelsChart() {

		initChart();
		addData();
		// 0.1f is the smoothness passed to the cube line chart.
		mChart = ChartFactory.getCubeLineChartView(this, mDataset, mRenderer,0.1f);
		LinearLayout layout = (LinearLayout) findViewById(R.id.graphLayout);
		layout.setBackgroundColor(Color.BLACK);
		layout.addView(mChart);
		
		String title = getString(R.string.rec_channels) + "\n"
				+ recommendedChannels;
		((TextView) findViewById(R.id.graphTitle)).setText(title);
	}

	MenuItem sonar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		sonar = menu.add(getString(R.string.sonar));
		sonar.setIcon(R.drawable.ic_sonar);
		sonar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Identity check against the item created in onCreateOptionsMenu; finishing returns to the
		// screen that launched this one.
		if (item == sonar) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
