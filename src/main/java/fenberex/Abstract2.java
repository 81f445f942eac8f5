/*
 * Draws one level as a custom View whose onDraw is both renderer and game loop. Each frame it
 * moves a small yellow player square by the values from nivel.sharedX() and sharedY(), slides four
 * white vertical walls up and down in opposite pairs, and tests the player against stars, a key,
 * the exit and the walls. The layout is built on the first draw from the canvas size, and the Rect
 * fields then carry all state between frames. A wall hit sets over, and reaching the exit while
 * holding the key sets terminat; either one switches later frames to a 200-frame fade counted in
 * fadeout, after which invalidate() is no longer called.
 */
package fenberex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.selrilor.escape.R;

import java.util.Random;

public class Abstract2 extends View { // nivel in stilul abstract: 4 pereti care urca si coboara alternativ
	/**
	 * One paint is shared by every draw step; setColor also replaces the alpha, so each setAlpha
	 * call has to come after its setColor.
	 */
	Paint p = new Paint();
	int x, y;
	/**
	 * Frame counter for the end fades, from 0 to 200; it serves as the overlay alpha and as the
	 * text timer, and reaching 200 ends the redraw loop.
	 */
	int fadeout=0;
	int viteza;
	Nivel nivel = new Nivel();
	/**
	 * Stars picked up so far, 0 to 3; handed to nivel when the exit is reached.
	 */
	int stelute_luate=0;
	/**
	 * True until the first onDraw, because the layout depends on the canvas size, which is only
	 * known there.
	 */
	boolean initializari = true;
	boolean over = false;
	/**
	 * Until the player touches rc, the exit is drawn with the exit bitmap and cannot be entered;
	 * after that exit2 is drawn and touching re ends the level.
	 */
	boolean key = false;
	boolean terminat=false;
	boolean atins5 = false;
	/**
	 * Flipped every 10 completion-fade frames to blink the text between blue and yellow.
	 */
	boolean sem = false;
	/**
	 * Latched once nivel.ready() returns true; it is not asked again after that.
	 */
	boolean ready = false;
	boolean atins2 = false;
	boolean atins3 = false;
	boolean atins4 = false;
	/**
	 * Direction latch for the walls: false while r1 and r3 go down, true while they go up.
	 */
	boolean atins1 = false;
	Random randomGenerator = new Random();
	/**
	 * r1 to r4 are the walls and r0 the player; rs1 to rs3 are stars, rc the key and re the exit.
	 * Stars and the key are emptied once collected, which also stops them being drawn.
	 */
	Rect r1 = new Rect();
	Rect r2 = new Rect();
	Rect r3 = new Rect();
	Rect r0 = new Rect();
	Rect rs1 = new Rect();
	Rect rs2 = new Rect();		
	Rect rc = new Rect();
	Rect rs3 = new Rect();
	Rect re = new Rect();
	Rect r4 = new Rect();
	Bitmap steluta;
	Bitmap inamic;
	Bitmap cheie;
	Bitmap exit;
	Bitmap exit2;
	public Abstract2(Context context) {
		super(context);
	}

	public Abstract2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public Abstract2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas){ 
		super.onDraw(canvas);
		if (initializari){
			
			// With a 1000 by 1600 canvas, r1 spans x 0..200, y 0..1400 and r3 the same at x
			// 400..600, while r2 spans x 200..400, y 200..1600 and r4 the same at x 600..800. Each
			// wall leaves a 200-pixel gap at its open end, and the strip from x 800 to 1000 is
			// free.
			r1.set(0, 0, canvas.getWidth()/5, canvas.getHeight()-canvas.getWidth()/5);
			r2.set(canvas.getWidth()/5, canvas.getWidth()/5, canvas.getWidth()*2/5, canvas.getHeight());
			r3.set(canvas.getWidth()*2/5, 0, canvas.getWidth()*3/5, canvas.getHeight()-canvas.getWidth()/5);
			r4.set(canvas.getWidth()*3/5, canvas.getWidth()/5, canvas.getWidth()*4/5, canvas.getHeight());			
			
			// The player starts near the right edge, centred vertically: for 1000 by 1600 it is x
			// 900..950, y 775..825, a W/20 square.
			r0.set(canvas.getWidth()-canvas.getWidth()/10, canvas.getHeight()/2-canvas.getWidth()/40, canvas.getWidth()-canvas.getWidth()/10+canvas.getWidth()/20,canvas.getHeight()/2+canvas.getWidth()/40);
			
			x = r0.left;
			y = r0.top;
			
			// Every sprite is scaled to a W/10 square to match the rects it is drawn into.
			steluta=BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
			steluta=Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10,canvas.getWidth()/10 , true);
			
			cheie=BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie=Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10,canvas.getWidth()/10 , true);
			inamic=BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
			inamic=Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10,canvas.getWidth()/10 , true);
			exit=BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit=Bitmap.createScaledBitmap(exit, canvas.getWidth()/10,canvas.getWidth()/10 , true);
			exit2=BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2=Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10,canvas.getWidth()/10 , true);
			

			// rs1 sits above r2's starting top. rs2 lies inside r1's starting area, so it is
			// uncovered only after r1 has moved down by about W/10. rs3 starts clear of r1 but is
			// covered once r1.bottom passes H-W/10.
			rs1.set(canvas.getWidth()/5,0,canvas.getWidth()/5+canvas.getWidth()/10,canvas.getWidth()/10);
			rs2.set(0,0,canvas.getWidth()/10,canvas.getWidth()/10);
			
			rs3.set(0,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth()/10,canvas.getHeight());
			
			// The key starts inside the lower end of r2, which reaches H, so it can be reached
			// only after r2 has risen by about W/10.
			rc.set(canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth()/5+canvas.getWidth()/10,canvas.getHeight());
			
			// The exit sits near the top of r3's column, inside r3's starting area, so it is open
			// only while r3 is lowered by about 3W/20 or more.
			re.set(canvas.getWidth()*2/5, canvas.getWidth()/20, canvas.getWidth()*2/5+canvas.getWidth()/10, canvas.getWidth()/20+canvas.getWidth()/10);

			
								
			initializari = false;
		}
		if (over==false && terminat==false) {
			
			
			
			if (key==false)
			{
				canvas.drawBitmap(exit, null, re, p);
			}
			else
			{
				canvas.drawBitmap(exit2, null, re, p);
				// r0 is rebuilt from x and y further down before it is drawn.
				if (Rect.intersects(r0, re))
				{
					nivel.stelute_luate(stelute_luate);
					terminat=true;
					sem=false;
					nivel.play(nivel.sound_exit);
					nivel.next_level();
				}
				
			}
			
			if (!ready)
			{
				ready=nivel.ready();
			}
			
			if (ready)
				{
					
					
						// Dead zone of 0.2 on each side. The x sign is inverted, so a negative
						// sharedX moves right, and the step is the value times nivel.viteza()
						// truncated toward zero; for example, sharedX -1.5 with viteza 4 adds 6 to
						// x. The edge tests use last frame's r0, so the square can pass an edge by
						// up to one step.
						if (nivel.sharedX()<-0.2 && r0.right<canvas.getWidth())
						{
							x+=(int)(-nivel.sharedX()*nivel.viteza());
						}
						if (nivel.sharedX()>0.2 && r0.left>0)
						{
							x-=(int)(nivel.sharedX()*nivel.viteza());
						}
						if (nivel.sharedY()>0.2 && r0.bottom<canvas.getHeight())
						{
							y+=(int)(nivel.sharedY()*nivel.viteza());
						}
						if (nivel.sharedY()<-0.2 && r0.top>0)
						{
							y-=(int)(-nivel.sharedY()*nivel.viteza());
						}
						
										
						
						
				}
				else
				{
					// The translucent dimming only covers what was drawn before it, the exit;
					// walls still move and still collide, since their motion does not depend on
					// ready.
					p.setColor(Color.BLACK);
					p.setAlpha(100);
		            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
				}
			
			p.setColor(Color.YELLOW);
			// Rebuilding r0 from x and y moves the player.
			r0.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20);
			canvas.drawRect(r0, p);

			p.setColor(Color.WHITE);
			p.setAlpha(200);
			
			 // The walls move 2 px per frame. r1 and r3 go down and r2 and r4 go up while
			 // r1.bottom is within the height; then all reverse until r1.top reaches 0. For 1000
			 // by 1600, r1.bottom goes from 1400 to 1602 in 101 frames and then back, so each pass
			 // spans W/5 plus one step.
			 if (r1.bottom<=canvas.getHeight() && atins1==false)
			{	
				//1
				r1.set(r1.left, r1.top+2, r1.right, r1.bottom+2);
				canvas.drawRect(r1, p);
				//2
				r2.set(r2.left, r2.top-2, r2.right, r2.bottom-2);
				canvas.drawRect(r2, p);				
				//3			
				r3.set(r3.left, r3.top+2, r3.right, r3.bottom+2);
				canvas.drawRect(r3, p);
				//4				
				r4.set(r4.left, r4.top-2, r4.right, r4.bottom-2);
				canvas.drawRect(r4, p);
				

			}				
			else
			{
				// Once set, atins1 keeps this branch in use even after r1.bottom is back within
				// the canvas.
				atins1=true;
				//1
				r1.set(r1.left, r1.top-2, r1.right, r1.bottom-2);
				canvas.drawRect(r1, p);
				//2
				r2.set(r2.left, r2.top+2, r2.right, r2.bottom+2);
				canvas.drawRect(r2, p);				
				//3			
				r3.set(r3.left, r3.top-2, r3.right, r3.bottom-2);
				canvas.drawRect(r3, p);
				//4				
				r4.set(r4.left, r4.top+2, r4.right, r4.bottom+2);
				canvas.drawRect(r4, p);
				if (r1.top<=0)
					atins1=false;
			}
			
			
			
			// Each star is drawn and tested only while its rect is non-empty, so setEmpty makes
			// the pickup count once.
			if (rs1.isEmpty()==false)
			{
				canvas.drawBitmap(steluta, null, rs1, p);
				if (Rect.intersects(r0, rs1))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs1.setEmpty();
				}
				
			}
			
			if (rs2.isEmpty()==false)
			{
				canvas.drawBitmap(steluta, null, rs2, p);
				if (Rect.intersects(r0, rs2))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs2.setEmpty();
				}
				
			}
			
			
			if (rs3.isEmpty()==false)
			{
				canvas.drawBitmap(steluta, null, rs3, p);
				if (Rect.intersects(r0, rs3))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs3.setEmpty();
				}
				
			}
			
			if (rc.isEmpty()==false)
			{
				
				canvas.drawBitmap(cheie, null, rc, p);
				if (Rect.intersects(r0, rc))
				{
					key=true;
					nivel.play(nivel.sunet_cheie);
					rc.setEmpty();
				}
					
			}
			
			
			
			
			// The !terminat test keeps a wall contact on the frame the exit was reached from also
			// ending the game. Rect.intersects needs real overlap, so edges that only touch do not
			// count.
			if (!terminat && (Rect.intersects(r0, r1) ||
				Rect.intersects(r0, r2) ||
				Rect.intersects(r0, r3) ||
				Rect.intersects(r0, r4)))
			{
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over = true;
				nivel.retry();
			}
			
		
		}
		else if (fadeout<200&&over)// GAME OVER
				{
					p.setColor(Color.WHITE);
					canvas.drawRect(r1, p);
					canvas.drawRect(r2, p);
					canvas.drawRect(r3, p);
					canvas.drawRect(r4, p);
					p.setColor(Color.YELLOW);
					canvas.drawRect(r0,p);
					p.setColor(Color.BLACK);
					p.setAlpha(fadeout);
					canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
					fadeout++;
					p.setAlpha(255);
					p.setColor(Color.RED);
					
					
					Typeface tf=Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
					p.setTypeface(tf);		
				
					p.setTextSize(canvas.getWidth()/4);
					p.setTextAlign(Paint.Align.CENTER);
					if (fadeout<110 && fadeout>50)
					{
						canvas.drawText("GAME",canvas.getWidth()/2, canvas.getWidth()/4, p);
					}
					else if (fadeout>120)
					{
						canvas.drawText("GAME",canvas.getWidth()/2, canvas.getWidth()/4, p);
						canvas.drawText("OVER",canvas.getWidth()/2, canvas.getWidth()/4+canvas.getWidth()/4, p);
					}
				}
		
		
		
		
		// Runs in the same frame the exit is reached, using a white overlay that rises with
		// fadeout. The text starts blue because sem was cleared at the exit; LEVEL shows up to
		// 109, nothing for 110 to 120, then LEVEL COMPLETE.
		if (terminat){
			
			
			if (fadeout<200)
			{
				p.setColor(Color.WHITE);
				canvas.drawRect(r1, p);
				canvas.drawRect(r2, p);
				canvas.drawRect(r3, p);
				canvas.drawRect(r4, p);
				p.setColor(Color.YELLOW);
				canvas.drawRect(r0,p);
				p.setColor(Color.WHITE);
				p.setAlpha(fadeout);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
				fadeout++;
				p.setAlpha(255);
				if (fadeout%10==0)
				{
					sem=!sem;
					
				}
				
				if (sem==false)
				{
					p.setColor(Color.BLUE);
				}
				else
				{
					p.setColor(Color.YELLOW);
				}
					
				
				Typeface tf=Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
				p.setTypeface(tf);	
			
				p.setTextSize(canvas.getWidth()/5);
				p.setTextAlign(Paint.Align.CENTER);
				if (fadeout<110)
				{
					canvas.drawText("LEVEL",canvas.getWidth()/2, canvas.getWidth()/5, p);
				}
				else if (fadeout>120)
				{
					canvas.drawText("LEVEL",canvas.getWidth()/2, canvas.getWidth()/5, p);
					p.setTextSize(canvas.getWidth()/7);
					canvas.drawText("COMPLETE",canvas.getWidth()/2, canvas.getWidth()/5+canvas.getWidth()/7, p);
				}
			}
			
			
		}
		// A redraw is requested every frame during play, while fadeout stays 0, and through the
		// fade; the frame that brings fadeout to 200 is the last one drawn.
		if (fadeout<200){
			invalidate(); 
		}
		
    }

}
