/*
 * Custom view that draws a fixed-size time bar, horizontal 110x40 or vertical 40x110 pixels,
 * picked by the "vertical" style attribute. setProgress turns progress and max into a percent that
 * becomes the bar length in pixels, with progress divided by 1000 shown as a seconds label. A max
 * of zero or less switches it to a full bar labelled with the infinite string resource.
 */
package com.privanor.SpaceJewels3D.graphic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privanor.SpaceJewels3D.R;

public class Rprogressbar extends View {

    Paint textPaint, barPaint, backgroundPaint;
    private String infChar;
    /**
     * percent is the fill length in pixels inside the 5..105 area, or -1 for the no-limit state.
     */
    int max, percent, progress;
    private final boolean isVertical;

    public Rprogressbar(Context context, AttributeSet attrs) {
	super(context, attrs);
	infChar = context.getString(R.string.infinite);
	backgroundPaint = new Paint();
	backgroundPaint.setColor(0xFF5050FF);// #5050FF
	barPaint = new Paint();
	barPaint.setColor(0xFF50FF50);// #50FF50
	textPaint = new Paint();
	textPaint.setColor(0xFF000000);
	textPaint.setTextAlign(Paint.Align.RIGHT);
	textPaint.setTextSize(20);
	textPaint.setAntiAlias(true);
	percent = 50;
	progress = 50;
	max = 100;
	TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Rprogressbar);
	isVertical = a.getBoolean(R.styleable.Rprogressbar_vertical, false);
	a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
	if (isVertical) {
	    canvas.drawRect(0, 0, 40, 110, backgroundPaint);
	    if (max > 0 && percent >= 0) {
		// The vertical bar grows upward from 105: at percent 50 it spans y 55 to 105.
		canvas.drawRect(5, 105 - percent, 35, 105, barPaint);
		// Integer division drops the fraction: progress 12500 shows "12s".
		canvas.drawText(progress / 1000 + "s", 36, 55, textPaint);
	    } else {
		canvas.drawRect(5, 5, 35, 105, barPaint);
		canvas.drawText(infChar, 36, 55, textPaint);
	    }
	} else {
	    //Draw background
	    canvas.drawRect(0, 0, 110, 40, backgroundPaint);
	    if (max > 0 && percent >= 0) {
		//Draw bar with percent
		canvas.drawRect(5, 5, 5 + percent, 35, barPaint);
		//Draw text
		canvas.drawText(progress / 1000 + "s", 70, 27, textPaint);
	    } else {
		//No limit: draw full bar and infinite symbol
		canvas.drawRect(5, 5, 105, 35, barPaint);
		// Text is right-aligned, so x 70 is where the label ends.
		canvas.drawText(infChar, 70, 27, textPaint);
	    }
	}
    }

    @Override
    protected void onMeasure(int ws, int hs) {
	if (isVertical) {
	    // The size requested by the parent is ignored; the view always asks for these fixed pixel
	    // sizes.
	    setMeasuredDimension(40, 110);
	} else {
	    setMeasuredDimension(110, 40);
	}
    }

    public void setProgress(int progress) {
	// Repeated values skip the recompute and redraw; for example max 60000 and progress 30000 give
	// percent 50, a bar from 5 to 55.
	if (progress != this.progress) {
	    this.progress = progress;
	    if (max > 0) {
		percent = progress * 100 / max;
	    } else {
		percent = -1;
	    }
	    invalidate();
	}
    }

    public void setMax(int max) {
	// percent is not recomputed here, so a new max shows on the bar only at the next setProgress
	// call with a different value.
	this.max = max;
    }
}
