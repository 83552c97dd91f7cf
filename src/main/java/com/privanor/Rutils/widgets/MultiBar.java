/*
 * Custom view that paints a fixed 110 by 40 pixel blue box and fills it from the left with `value`
 * green segments, each a (max-1)th of the width. setValue redraws at once, while init only changes
 * the divisor that the next draw uses.
 */
package com.privanor.Rutils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * MultiBar
 * Android Component - View
 *
 * Represent a bar with several position
 *
 */
public class MultiBar extends View {

	private Paint backgroundPaint = new Paint();
	private Paint barPaint;
	private int max;
	private int value;

	public MultiBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(0xFF5050FF);
		barPaint = new Paint();
		barPaint.setColor(0xFF50FF50);
		max = 5;
		// Starts at a random value from 1 to max: 0–999 modulo 5 gives 0–4, plus one.
		value = (int)(Math.random() * 1000) % max + 1;
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int WIDTH = 110;
		final int HEIGHT = 40;
		final int V_MARGIN = 5;
		canvas.drawRect(0, 0, WIDTH, HEIGHT, backgroundPaint);
		for (int i=0; i<value; i++) {
			// Multiplying before dividing rounds each edge on its own; with max 5, segment 1 spans
			// 27 to 55.
			canvas.drawRect(i*WIDTH/(max-1), V_MARGIN, (i+1)*WIDTH/(max-1), HEIGHT-V_MARGIN, barPaint);
		}
	}

	public void init(int _max) {
		max = _max;
	}

	public void setValue(int _value) {
		value = _value;
		invalidate();
	}

	public int getValue() {
		return value;
	}
}
