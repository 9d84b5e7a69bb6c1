// Stand-in for the chart library (org.achartengine), which no registry here serves: a view that
// draws its dataset as lines, with labels, grid and values as its renderer asks; no legend.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The library's view is built from a chart object; this one keeps the dataset and renderer and
	 * draws them itself, with no touch handling, so nothing pans or zooms.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float labelsSize = mRenderer.getLabelsTextSize();
		float left = labelsSize * 2.5f, right = getWidth() - labelsSize;
		float top = mRenderer.getChartValuesTextSize() * 1.5f;
		float bottom = getHeight() - labelsSize * 1.5f;

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX)
			minX = maxX = 0;
		if (maxX == minX)
			maxX = minX + 1;
		if (maxY == minY)
			maxY = minY + 1;
		float scaleX = (float) ((right - left) / (maxX - minX));
		float scaleY = (float) ((bottom - top) / (maxY - minY));

		// Grid and labels: X labels across the X range, five steps up the Y range.
		mPaint.setStrokeWidth(1f);
		mPaint.setTextSize(labelsSize);
		int xLabels = Math.max(mRenderer.getXLabels(), 2);
		for (int i = 0; i < xLabels; i++) {
			double x = minX + i * (maxX - minX) / (xLabels - 1);
			float px = left + (float) (x - minX) * scaleX;
			mPaint.setColor(Color.DKGRAY);
			if (mRenderer.isShowGridX())
				canvas.drawLine(px, top, px, bottom, mPaint);
			mPaint.setColor(Color.LTGRAY);
			mPaint.setTextAlign(mRenderer.getXLabelsAlign());
			canvas.drawText(label(x), px, bottom + labelsSize * 1.2f, mPaint);
		}
		for (int i = 0; i <= 5; i++) {
			double y = minY + i * (maxY - minY) / 5;
			float py = bottom - (float) (y - minY) * scaleY;
			mPaint.setColor(Color.DKGRAY);
			if (mRenderer.isShowGridY())
				canvas.drawLine(left, py, right, py, mPaint);
			mPaint.setColor(Color.LTGRAY);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(label(y), left - labelsSize * 0.3f, py + labelsSize * 0.3f, mPaint);
		}
		canvas.drawLine(left, top, left, bottom, mPaint);
		canvas.drawLine(left, bottom, right, bottom, mPaint);

		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer renderer = mRenderer.getSeriesRendererAt(s);
			int count = series.getItemCount();
			if (count == 0)
				continue;
			float[] px = new float[count], py = new float[count];
			Path line = new Path(), fill = new Path();
			fill.moveTo(left + (float) (series.getX(0) - minX) * scaleX, bottom);
			for (int i = 0; i < count; i++) {
				px[i] = left + (float) (series.getX(i) - minX) * scaleX;
				py[i] = bottom - (float) (series.getY(i) - minY) * scaleY;
				if (i == 0)
					line.moveTo(px[i], py[i]);
				else
					line.lineTo(px[i], py[i]);
				fill.lineTo(px[i], py[i]);
			}
			fill.lineTo(px[count - 1], bottom);
			mPaint.setColor(renderer.getColor());
			if (renderer.isFillBelowLine()) {
				mPaint.setAlpha(96);
				canvas.drawPath(fill, mPaint);
				mPaint.setAlpha(255);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(renderer.getLineWidth());
			canvas.drawPath(line, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(mRenderer.getChartValuesTextSize());
			mPaint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; renderer.isDisplayChartValues() && i < count; i++)
				canvas.drawText(label(series.getY(i)), px[i], py[i] - 6, mPaint);
		}
	}

	private static String label(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f",
				value);
	}

}
