/*
 * Plays the opening counterpart of the closing wipe. Four white quarter-height strips start out
 * covering the view and shrink by 40 px per frame toward alternate edges until the view is bare.
 * The first onDraw sizes them from the canvas, and later frames keep redrawing through invalidate
 * until gata turns false.
 */
package com.selrilor.escape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Animatie2 extends View{
	boolean gata = true, initializari = true;
	Paint p = new Paint();
	int i = 0;
	Rect r1 = new Rect(), r2 = new Rect(), r3 = new Rect(), r4 = new Rect();
	static boolean start = false;

	public Animatie2(Context context) {
		super(context);
	}
	public Animatie2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Animatie2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(initializari){
			// Strips start 40 px past full width, so after the first shrink step the whole view is
			// still covered.
			r1.set(0, 0, canvas.getWidth()+40, canvas.getHeight()/4);
			r2.set(-40, canvas.getHeight()/4, canvas.getWidth(), 2*canvas.getHeight()/4);
			r3.set(0, 2*canvas.getHeight()/4, canvas.getWidth()+40, 3*canvas.getHeight()/4);
			r4.set(-40, 3*canvas.getHeight()/4, canvas.getWidth(), canvas.getHeight());
			initializari = false;
		}
		
		if(gata){
			p.setColor(Color.WHITE);
			r1.set(r1.left, r1.top, r1.right-40, r1.bottom);
			r2.set(r2.left+40, r2.top, r2.right, r2.bottom);
			r3.set(r3.left, r3.top, r3.right-40, r3.bottom);
			r4.set(r4.left+40, r4.top, r4.right, r4.bottom);
			
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			
			// On a 480 px canvas r1.right starts at 520 and reaches 0 after 13 frames; after that
			// nothing is drawn and no redraw is scheduled.
			if(r1.right <= 0){
				gata = false;
			}
			invalidate();
			
		}
		
	
	}
	

}
