// Stand-in for the chart library (org.achartengine), which no registry serves: a series' style.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mLineWidth = 1f;
	private boolean mFillBelowLine = false;
	private boolean mDisplayChartValues = false;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public boolean isFillBelowLine() {
		return mFillBelowLine;
	}

	public void setFillBelowLine(boolean fill) {
		mFillBelowLine = fill;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

}
