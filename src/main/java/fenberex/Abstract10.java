/*
 * Runs another level of the same tilt-controlled game in onDraw, with the same first-frame layout,
 * exit, star, key, collision and fade logic as Abstract1. Here the player starts in the top-left
 * corner and dodges five walls: two horizontal pairs that open and close in turn, and a block r5
 * that travels up and down the middle column carrying the key just below it. atins1 and atins2
 * hold the direction of the pairs and of r5 between frames. functie is a separate edge-following
 * step for a rectangle; it also reads and flips atins2.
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

public class Abstract10 extends View {

	
	public Abstract10(Context context) {
		super(context);
	}

	public Abstract10(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Abstract10(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Paint p = new Paint ();
	/**
	 * r5 is the travelling block; the other rectangles keep their Abstract1 roles in new
	 * positions.
	 */
	Rect r1, r2, r3, r0, rs1, rs2, rc, rs3, re, r4,r5;
	int x, y, fadeout = 0, stelute_luate = 0, viteza;
	boolean initializari = true, over = false, key = false, terminat = false, atins5 = false, sem = false;
	Bitmap steluta, cheie, inamic, exit, exit2;
	Random randomGenerator = new Random();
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
		// Example on a 900 x 1600 canvas: r1 spans x 0..450 and r2 spans x 450..900, both from y
		// 300 to 800, so they start touching at the centre. r3 spans x 0..300 and r4 spans x
		// 600..900, both from y 890 to 1510. r5 spans x 300..600 from y 0 to 300.
		r1 = new Rect(0,canvas.getWidth()/3,canvas.getWidth()/2,canvas.getHeight()/2);
		r2 = new Rect(canvas.getWidth()/2,canvas.getWidth()/3,canvas.getWidth(),canvas.getHeight()/2);
		r3 = new Rect(0,canvas.getHeight()/2+canvas.getWidth()/10, canvas.getWidth()/3,
				canvas.getHeight()-canvas.getWidth()/10);
		r4 = new Rect(canvas.getWidth()-canvas.getWidth()/3,canvas.getHeight()/2+canvas.getWidth()/10, 
				canvas.getWidth(),canvas.getHeight()-canvas.getWidth()/10);
		r5 = new Rect(canvas.getWidth()/2-canvas.getWidth()/6,0, 
				canvas.getWidth()/2+canvas.getWidth()/6,canvas.getWidth()/3);		
		
		
		// Player starts at (45, 45) with side 45 in the example, the same W/20 side later frames
		// use.
		r0 = new Rect(canvas.getWidth()/20, canvas.getWidth()/20, canvas.getWidth()*2/20, canvas.getWidth()*2/20 ); 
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
		rs1 =new Rect(0, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth()/10, canvas.getHeight());
		// rs2 sits just under the right end of r2 and rs3 just above the left end of r3; rs1 is
		// the bottom-left corner.
		rs2 =new Rect(r2.right-canvas.getWidth()/10,r1.bottom, r2.right, r1.bottom+canvas.getWidth()/10);
		rs3 =new Rect(r3.left, r3.top-canvas.getWidth()/10, r3.left+canvas.getWidth()/10, r3.top);
		// Only its non-emptiness matters, because the key block below replaces it before the first
		// draw.
		rc =new Rect(canvas.getWidth()-canvas.getWidth()/10, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth(), canvas.getHeight());
		// The exit (360..450 by 180..270 in the example) lies inside r5's starting area, so r5
		// passes over it on each trip.
		re =new Rect(canvas.getWidth()*2/5, canvas.getWidth()*2/10, canvas.getWidth()*2/5+canvas.getWidth()/10, canvas.getWidth()*3/10);

		initializari = false;
		}
		
			if (over != true && terminat != true){
				
				
				if (key != true)
				canvas.drawBitmap(exit, null, re, p);
				else
				canvas.drawBitmap(exit2, null, re, p);
				
				if (key == true && Rect.intersects(r0, re)){
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					sem = false;
					nivel.play(nivel.sound_exit);	
					nivel.next_level();
					
				}
					
				
				if (ready == false) ready = nivel.ready();
				
				if (ready == true){
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth()) x += (int) (-nivel.sharedX()*nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0) x -= (int) (nivel.sharedX()*nivel.viteza());
				if (nivel.sharedY() > 0.2  && r0.bottom < canvas.getHeight()) y += (int) (nivel.sharedY()*nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0) y -= (int) (-nivel.sharedY()*nivel.viteza());
				}
				else{
					p.setColor(Color.BLACK);
					p.setAlpha(100);
					canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
					
				}
				
				p.setColor(Color.YELLOW);
				r0.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20); 
				canvas.drawRect(r0, p);
				
				p.setColor(Color.WHITE);
				p.setAlpha(200);
				
				// Walls are drawn before this frame's step, so the drawn positions trail the ones
				// used for collision by one step.
				canvas.drawRect(r1, p);
				canvas.drawRect(r2, p);
				canvas.drawRect(r3, p);
				canvas.drawRect(r4, p);
				canvas.drawRect(r5, p);
					
				
				
				
				
				
				
				// Example with W = 900: r1.right starts at 450, so the first frame sets atins1.
				// The top pair then opens by 3 px per side per frame while the bottom pair closes.
				// After 50 frames r1.right is 300, r3.right and r4.left meet at 450, and the
				// direction flips, so the two pairs swing between these limits.
				if (r1.right >= canvas.getWidth()/2) atins1 = true;
				if (r1.right <= canvas.getWidth()/3) atins1 = false;
				if (atins1) {r1.right-=3;
				r2.left+=3;
				r3.right+=3;
				r4.left-=3;}
				else
				{
				r1.right+=3;
				r2.left-=3;
				r3.right-=3;
				r4.left+=3;}
					
				
				// r5 moves 4 px per frame: down until its bottom reaches the canvas height, then
				// up until its top reaches 0.
				if (r5.bottom >= canvas.getHeight()) atins2 = true;
				if (r5.top <= 0) atins2 = false;
				if (atins2 == false) {
				r5.top += 4;
				r5.bottom +=4; }
				else
				{
				r5.top -= 4;
				r5.bottom -=4;}
			
				
				
				
				
				
				
				if (rs1.isEmpty() != true){
					canvas.drawBitmap(steluta, null, rs1, p);
					// Rect.intersects leaves r0 whole, so later checks this frame see the full
					// square.
					if (Rect.intersects(r0, rs1)){
						stelute_luate++;
						nivel.play(nivel.sunet_steluta);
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
					// While uncollected, the key is rebuilt every frame as a W/10 square centred
					// under r5, using r5's position after this frame's step. Once collected, rc is
					// empty and stays empty.
					rc = new Rect(canvas.getWidth()/2-canvas.getWidth()/20,r5.bottom,canvas.getWidth()/2+canvas.getWidth()/20,r5.bottom+canvas.getWidth()/10);
					canvas.drawBitmap(cheie, null, rc, p);
					if (Rect.intersects(r0, rc)){
						key = true;
						nivel.play(nivel.sunet_cheie);
						rc = new Rect();
					}
				}
				// r5 is included, so the travelling block ends the game as well.
				if (!terminat && (Rect.intersects(r0, r1) ||  Rect.intersects(r0, r2) ||  Rect.intersects(r0, r3) ||  Rect.intersects(r0, r4) || Rect.intersects(r0, r5))){
					nivel.play(nivel.gameover);
					nivel.play(nivel.gameoversound);
					over = true;
					nivel.retry();
					
				}
			}

			else
		if (fadeout <200 && over == true){

			// Game-over fade: redraws r1 to r4 and the player under a black cover whose alpha
			// follows fadeout, from 0 to 199.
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
			// GAME for frames 51 to 109, a blank until 120, then GAME OVER from 121.
			if (fadeout<110 & fadeout > 50)
			canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
			else
				if (fadeout > 120){
			canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
			canvas.drawText("OVER", canvas.getWidth()/2, canvas.getWidth()/4+canvas.getWidth()/4, p);
					
				}
		}
		
		// Starts in the same frame terminat is set, since it is not chained to the play block.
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
			// Colour flips between blue and yellow every 10 frames.
			if (fadeout%10 == 0) sem = !sem; 
			if (sem == false)
				p.setColor(Color.BLUE);
				else
					p.setColor(Color.YELLOW);
			Typeface tf= Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/5);
			p.setTextAlign(Align.CENTER);
			if (fadeout < 110)
			canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
			else
				if (fadeout>120){
			canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
			p.setTextSize(canvas.getWidth()/7);
			canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5+canvas.getWidth()/7, p);
				}
		}
		
		// Play keeps redrawing every frame; redraws stop after 200 fade frames.
		if (fadeout<200)
		invalidate();
		
		
	}	public void functie(Rect r, Canvas canvas){
		// Moves r by 3 px along whichever edges it touches, then flips atins2, so successive calls
		// alternate between two rule sets. With atins2 false the limit is half the canvas height.
		// Touching the left edge moves r up, the top edge moves it right, the half-height line
		// moves it left, and the right edge moves it down. The tests are independent, so a corner
		// touch applies two moves, and a rectangle touching none stays put while atins2 still
		// flips.
		if (atins2 == false){
			if (r.left <= 0){
			r.top -=3;
			r.bottom -=3;
			}
			if (r.top <= 0){
				r.left +=3;
				r.right +=3;
				}
			if (r.bottom >= canvas.getHeight()/2){
				r.right -=3;
				r.left -=3;
				}
			if (r.right >= canvas.getWidth()){
				r.top +=3;
				r.bottom +=3;
				}
			// onDraw reads the same field for r5's direction, so each call here also reverses r5.
			atins2 = true;
			}
			else
			{
			// With atins2 true the lower half is used: the left edge moves r down, the bottom edge
			// right, the half-height line left and the right edge up.
			if (r.left <= 0){
				r.top +=3;
				r.bottom +=3;
				}
			if (r.bottom >= canvas.getHeight()){
				r.left +=3;
				r.right +=3;
				}
			if (r.top <= canvas.getHeight()/2){
				r.right -=3;
				r.left -=3;
				}
			if (r.right >= canvas.getWidth()){
				r.top -=3;
				r.bottom -=3;
				}
			atins2 = false;
			}
	}
}
