// Stand-in for the chart library (org.achartengine), which no registry here serves: how the
// whole chart is drawn. Pan, zoom, bar spacing and the legend are accepted and not drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private int mXLabels = 5;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private float mChartValuesTextSize = 10f;
	private float mLabelsTextSize = 10f;
	private boolean mShowGridX = false;
	private boolean mShowGridY = false;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	/**
	 * The flags are thrown away and not stored, unlike the library's renderer, which keeps pan,
	 * zoom, bar spacing and legend settings and returns them from getters such as isPanXEnabled.
	 */
	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setFitLegend(boolean fit) {
	}

	public boolean isShowGridX() {
		return mShowGridX;
	}

	public void setShowGridX(boolean show) {
		mShowGridX = show;
	}

	public boolean isShowGridY() {
		return mShowGridY;
	}

	public void setShowGridY(boolean show) {
		mShowGridY = show;
	}

	public void setLegendHeight(int height) {
	}

	public void setLegendTextSize(float textSize) {
	}

}
