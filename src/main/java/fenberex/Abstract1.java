/*
 * Runs one level of a tilt-controlled escape game as a custom view whose onDraw is both the
 * renderer and the game loop. Each frame it moves a small yellow square from Nivel's shared
 * readings, slides four white walls that leave a moving gap on each side, and checks pickups and
 * collisions. The first onDraw sizes every rectangle and bitmap from the canvas, so nothing is
 * laid out before the view is first drawn. Touching a wall sets over; collecting the key and then
 * touching the exit sets terminat. Either one starts a 200-frame fade with text, after which the
 * view stops calling invalidate.
 */
package fenberex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.selrilor.escape.R;

import java.util.Random;

public class Abstract1 extends View {

	
	public Abstract1(Context context) {
		super(context);
	}

	public Abstract1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Abstract1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shared by every draw call. setColor also replaces the alpha, which is why each setAlpha
	 * comes after its setColor.
	 */
	Paint p = new Paint ();
	Rect r1, r2, r3, r0, rs1, rs2, rc, rs3, re, r4;
	/**
	 * fadeout stays 0 during play and counts the frames of the end fade, from 1 to 200.
	 * stelute_luate counts stars picked up and is handed to Nivel when the exit is reached.
	 */
	int x, y, fadeout = 0, stelute_luate = 0, viteza;
	/**
	 * initializari stays true until the first frame lays out the level. over and terminat are the
	 * two end states and are never cleared here once set. key turns true when the key square is
	 * touched, and sem drives the blinking of the level-complete text.
	 */
	boolean initializari = true, over = false, key = false, terminat = false, atins5 = false, sem = false;
	Bitmap steluta, cheie, inamic, exit, exit2;
	Random randomGenerator = new Random();
	/**
	 * Latched: once nivel.ready() returns true it is not asked again. Until then the player cannot
	 * move and the screen is dimmed.
	 */
	boolean ready = false;
	boolean atins2 = false;
	boolean atins3 = false;
	boolean atins4 = false;
	boolean atins1 = false;
	Nivel nivel = new Nivel();
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (initializari){
		// Layout example for a 1000 x 1600 canvas: r1 and r2 cover x 0 to 400, with r1 empty at
		// the top and r2 running from y 200 down. r3 and r4 cover x 600 to 1000, with r3 reaching
		// down to 1400 and r4 empty at the bottom. The gap between each pair is W/5 = 200 tall.
		r1 = new Rect(0,0,canvas.getWidth()/2-canvas.getWidth()/10,0);
		r2 = new Rect(0,canvas.getWidth()/5,canvas.getWidth()/2-canvas.getWidth()/10,
				canvas.getHeight());
		r3 = new Rect(canvas.getWidth()/2+canvas.getWidth()/10,0, canvas.getWidth(),
				canvas.getHeight()-canvas.getWidth()/5);
		r4 = new Rect(canvas.getWidth()/2+canvas.getWidth()/10,canvas.getHeight(), 
				canvas.getWidth(),canvas.getHeight());
		// Player square of side W/20 centred on the canvas (475..525 by 775..825 in the example);
		// later frames rebuild it from x and y with the same side.
		r0 = new Rect(canvas.getWidth()/2-canvas.getWidth()/40, canvas.getHeight()/2-canvas.getWidth()/40, canvas.getWidth()/2+canvas.getWidth()/40, canvas.getHeight()/2+canvas.getWidth()/40 ); 
		x = r0.left;
		y = r0.top;
		steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
		steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
		cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
		cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
		inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
		inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10, canvas.getWidth()/10, true);
		exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
		exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);
		exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
		exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
		// Three stars sit in the top-right, top-left and bottom-left corners, and the key sits in
		// the bottom-right. Each is a W/10 square matching the scaled bitmaps, and re is the exit
		// near the top left.
		rs1 =new Rect(canvas.getWidth()-canvas.getWidth()/10, 0, canvas.getWidth(), canvas.getWidth()/10);
		rs2 =new Rect(0, 0, canvas.getWidth()/10, canvas.getWidth()/10);
		rs3 =new Rect(0, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth()/10, canvas.getHeight());
		rc =new Rect(canvas.getWidth()-canvas.getWidth()/10, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth(), canvas.getHeight());
		re =new Rect(canvas.getWidth()/5, canvas.getWidth()/20, canvas.getWidth()/5+canvas.getWidth()/10, canvas.getWidth()/20+canvas.getWidth()/10);

		initializari = false;
		}
		
			// Play phase; once either end state is set, only the fade branches below draw.
			if (over != true && terminat != true){
				
				
				if (key != true)
				canvas.drawBitmap(exit, null, re, p);
				else
				canvas.drawBitmap(exit2, null, re, p);
				
				// This uses r0 as the previous frame left it. Rect.intersects leaves r0 whole, and
				// r0.set below moves it to x and y.
				if (key == true && Rect.intersects(r0, re)){
					// Reaching the exit with the key passes the star count to Nivel and ends the
					// level. The rest of this block still runs this frame, so the wall check below
					// must skip game over once terminat is set.
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					sem = false;
					nivel.play(nivel.sound_exit);	
					nivel.next_level();
					
				}
					
				
				if (ready == false) ready = nivel.ready();
				
				if (ready == true){
				// Readings inside ±0.2 are ignored. The X axis is inverted, so a negative sharedX
				// moves the square right: sharedX = -0.5 with viteza() = 10 adds (int) 5 to x. The
				// edge tests use r0 from the previous frame, so one step can carry the square a
				// little past an edge.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth()) x += (int) (-nivel.sharedX()*nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0) x -= (int) (nivel.sharedX()*nivel.viteza());
				if (nivel.sharedY() > 0.2  && r0.bottom < canvas.getHeight()) y += (int) (nivel.sharedY()*nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0) y -= (int) (-nivel.sharedY()*nivel.viteza());
				}
				else{
					// Dims the level at alpha 100 while waiting for readiness.
					p.setColor(Color.BLACK);
					p.setAlpha(100);
					canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
					
				}
				
				// Setting the colour also restores full opacity after the dimming overlay.
				p.setColor(Color.YELLOW);
				r0.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20); 
				canvas.drawRect(r0, p);
				
				p.setColor(Color.WHITE);
				p.setAlpha(200);
				
				
				
				// Walls move 3 px per frame. Going down, r1 grows and r2 shrinks while r3 shrinks
				// and r4 grows, so the left gap slides down and the right gap slides up, both
				// keeping their height. Once r2.top passes the canvas height, the else branch
				// reverses all four until r2.top is back at W/5 or above.
				if (r2.top <= canvas.getHeight() && atins1 == false){
					
					
					r1 = new Rect (r1.left, r1.top, r1.right, r1.bottom+3);
					canvas.drawRect(r1, p);
				
					
					r2 = new Rect (r2.left, r2.top+3, r2.right, r2.bottom);
					canvas.drawRect(r2, p);
					
					r3 = new Rect (r3.left, r3.top, r3.right, r3.bottom-3);
					canvas.drawRect(r3, p);
					
					r4 = new Rect (r4.left, r4.top-3, r4.right, r4.bottom);
					canvas.drawRect(r4, p);
					
					
					
					
				}
				else
				{
					// Set again on every reversing frame; only the test at the end of this branch
					// clears it.
					atins1 = true;
					r1 = new Rect (r1.left, r1.top, r1.right, r1.bottom-3);
					canvas.drawRect(r1, p);
				
					
					r2 = new Rect (r2.left, r2.top-3, r2.right, r2.bottom);
					canvas.drawRect(r2, p);
					
					r3 = new Rect (r3.left, r3.top, r3.right, r3.bottom+3);
					canvas.drawRect(r3, p);
					
					r4 = new Rect (r4.left, r4.top+3, r4.right, r4.bottom);
					canvas.drawRect(r4, p);
					if (r2.top <=  canvas.getWidth()/5)  atins1 = false;
				}
				
				
				if (rs1.isEmpty() != true){
					canvas.drawBitmap(steluta, null, rs1, p);
					if (Rect.intersects(r0, rs1)){
						stelute_luate++;
						nivel.play(nivel.sunet_steluta);
						// An empty Rect hides the star and also stops it from being counted again,
						// since isEmpty guards both the draw and the hit test.
						rs1 = new Rect();
					}
				}
				if (rs2.isEmpty() != true){
					canvas.drawBitmap(steluta, null, rs2, p);
					if (Rect.intersects(r0, rs2)){
						stelute_luate++;
						nivel.play(nivel.sunet_steluta);
						rs2 = new Rect();
					}
				}
				if (rs3.isEmpty() != true){
					canvas.drawBitmap(steluta, null, rs3, p);
					if (Rect.intersects(r0, rs3)){
						stelute_luate++;
						nivel.play(nivel.sunet_steluta);
						rs3 = new Rect();
					}
				}
				if (rc.isEmpty() != true){
					canvas.drawBitmap(cheie, null, rc, p);
					if (Rect.intersects(r0, rc)){
						// From now on the exit is drawn with exit2 and the exit test above can
						// fire.
						key = true;
						nivel.play(nivel.sunet_cheie);
						rc = new Rect();
					}
				}
				// Hitting any wall plays both sounds, sets over and calls nivel.retry(); the play
				// block stops running from the next frame.
				if (!terminat && (Rect.intersects(r0, r1) ||  Rect.intersects(r0, r2) ||  Rect.intersects(r0, r3) ||  Rect.intersects(r0, r4) )){
					nivel.play(nivel.gameover);
					nivel.play(nivel.gameoversound);
					over = true;
					nivel.retry();
					
				}
			}

			else
		if (fadeout <200 && over == true){

			// Game-over fade: redraws the final scene, then covers it in black with alpha equal to
			// fadeout, darkening from 0 to 199 over 200 frames.
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			p.setColor(Color.BLACK);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			p.setColor(Color.RED);
			Typeface tf= Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/4);
			p.setTextAlign(Align.CENTER);
			// GAME shows for frames 51 to 109, nothing for 110 to 120, then GAME OVER from 121 on.
			if (fadeout<110 & fadeout > 50)
			canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
			else
				if (fadeout > 120){
			canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
			canvas.drawText("OVER", canvas.getWidth()/2, canvas.getWidth()/4+canvas.getWidth()/4, p);
					
				}
		}
		
		// Not chained to the blocks above, so it starts in the same frame terminat is set. It
		// matches the game-over fade but uses a white cover.
		if (terminat == true &&fadeout<200){
			p.setColor(Color.WHITE);

			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			p.setColor(Color.YELLOW);
			
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			// sem starts false on completion and flips each time fadeout reaches a multiple of 10,
			// so the text alternates blue and yellow every 10 frames.
			if (fadeout%10 == 0) sem = !sem; 
			if (sem == false)
				p.setColor(Color.BLUE);
				else
					p.setColor(Color.YELLOW);
			Typeface tf= Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/5);
			p.setTextAlign(Align.CENTER);
			// LEVEL until frame 109, a blank from 110 to 120, then LEVEL COMPLETE from 121.
			if (fadeout < 110)
			canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
			else
				if (fadeout>120){
			canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
			p.setTextSize(canvas.getWidth()/7);
			canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5+canvas.getWidth()/7, p);
				}
		}
		
		// fadeout only grows in the end branches, so play keeps redrawing every frame. After 200
		// fade frames the view stops requesting redraws and the last frame stays on screen.
		if (fadeout<200)
		invalidate();
		
		}
}
