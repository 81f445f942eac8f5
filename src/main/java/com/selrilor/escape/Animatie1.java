/*
 * Plays a closing wipe and then opens the next screen. start records the target activity and its
 * extras in static fields, and each onDraw call widens four white horizontal strips until they
 * cover the view. The strips fill the four quarter-height bands: bands one and three grow from the
 * left edge, and bands two and four grow from the right. While gata is true, each frame schedules
 * the next through invalidate. Once the first strip passes the right edge, the view stops
 * redrawing and launches the target.
 */
package com.selrilor.escape;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Animatie1 extends View{
	public boolean gata = true, initializari = true;
	Paint p = new Paint();
	int i = 0;
	Rect r1 = new Rect(), r2 = new Rect(), r3 = new Rect(), r4 = new Rect();
	/**
	 * Static, so a call to start on any instance arms the wipe for every Animatie1 view that is
	 * drawing.
	 */
	public static boolean start = false;
	Meniu meniu = new Meniu();
	public static String activity, scenariu;
	public static int nivel;
	Intent Meniu = new Intent("com.selrilor.escape.MENIU");
	Intent Play_options = new Intent("com.selrilor.escape.PLAY_OPTIONS");
	Intent Settings = new Intent("com.selrilor.escape.SETTINGS");
	Intent Nivel = new Intent ("fenberex.NIVEL");
	Intent Fenberex = new Intent ("fenberex.FENBEREX");
	Intent intent;
	

	public Animatie1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public Animatie1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Animatie1(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangles need the canvas size, so they are set on the first frame after a reset,
		// each with zero width at its starting edge.
		if(initializari){
			r1.set(0, 0, 0, canvas.getHeight()/4);
			r2.set(canvas.getWidth(), canvas.getHeight()/4, canvas.getWidth(), 2*canvas.getHeight()/4);
			r3.set(0, 2*canvas.getHeight()/4, 0, 3*canvas.getHeight()/4);
			r4.set(canvas.getWidth(), 3*canvas.getHeight()/4, canvas.getWidth(), canvas.getHeight());
			initializari = false;
		}
		if(start){
			p.setColor(Color.WHITE);
			// Each frame grows every strip by 40 px, two strips to the right and two to the left.
			r1.set(r1.left, r1.top, r1.right+40, r1.bottom);
			r2.set(r2.left-40, r2.top, r2.right, r2.bottom);
			r3.set(r3.left, r3.top, r3.right+40, r3.bottom);
			r4.set(r4.left-40, r4.top, r4.right, r4.bottom);
			
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			
			// On a 480 px wide canvas r1.right reaches 480 after 12 frames and passes it on the
			// 13th, which ends the wipe.
			if(r1.right > canvas.getWidth()){
				start = false;
				initializari = true;
				gata = false;
				if(activity == "play_options")
					intent = Play_options;
				if(activity == "meniu")
					intent = Meniu;
				if(activity == "settings")
					intent = Settings;
				if(activity == "fenberex")
					intent = Fenberex;
				if(activity == "nivel")
					intent = Nivel;
				intent.putExtra("SCENARIU", scenariu);
				// A nivel of 0 means no level, so the NIVEL extra is left off.
				if(nivel != 0)
					intent.putExtra("NIVEL", nivel);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The launch uses the context stored by Meniu.onCreate, so a Meniu must have been
				// created before the wipe ends.
				meniu.getContext().startActivity(intent);
			}
		}
		// gata is cleared once the target is launched, which ends the redraw loop.
		if(gata)
			invalidate();
	
	}
	
	public void start(String activity1, String scenariu1, int nivel1){
			start =true;
			activity = activity1;
			scenariu = scenariu1;
			nivel = nivel1;
	}
}
