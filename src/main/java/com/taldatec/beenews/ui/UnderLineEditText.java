/*
 * Draws a 1-pixel white line under each text line, on top of the normal EditText drawing.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderLineEditText extends EditText {

	private Paint linePaint = new Paint();
	
	public UnderLineEditText(Context context, AttributeSet attr){
		super(context, attr);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.WHITE);
	} 
	
	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i;
		int count = getLineCount();
		int height = getLineHeight();
		// The extra 15 pixels space the rules apart; with a line height of 40, lines fall at y =
		// 55, 110, 165, and so on, measured from the view's top.
		height += 15;

		for (i = 0; i < count; i++) {
			int baseline = (i+1)*height;
		    linePaint.setStrokeWidth(1);
			canvas.drawLine(0, baseline, getWidth(), baseline, linePaint);
		}
	}

}
