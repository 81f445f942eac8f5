/*
 * Draws one level as a custom View that redraws itself every frame through invalidate. The first
 * onDraw lays out every rectangle and scales the bitmaps from the canvas size. Each later frame
 * moves the square r0 by values from nivel and handles pickups of rs1 to rs3 and the rc bitmap. It
 * checks r0 against the obstacles r1 to r5 while r5 grows and shrinks. Reaching re after rc is
 * collected, or touching an obstacle, switches to a fading end screen. Redraws stop once fadeout
 * reaches 200.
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

public class Nivel9 extends View {
	
	
	Rect r0 = new Rect(); // personaj
	Rect r1 = new Rect(); // obstacol1
	Rect r2 = new Rect(); // obstacol2
	Rect r3 = new Rect(); // obstacol3
	Rect r4 = new Rect(); // obstacol4  
	Rect r5 = new Rect(); // obstacol5 	
	Rect rs1 = new Rect(); // stea1
	Rect rs2 = new Rect(); // stea2
	Rect rs3 = new Rect(); // stea3
	Rect re = new Rect(); // exit
	Rect rc = new Rect(); // cheie
	
	Bitmap steluta;
	Bitmap inamic;
	Bitmap exit;
	Bitmap exit2;
	Bitmap cheie;
	
	Paint p = new Paint();
	
	/**
	 * x and y hold the top-left corner of r0; fadeout counts frames of the end screen, from 0 to
	 * 200.
	 */
	int x, y, fadeout = 0, stelute_luate = 0;
	boolean initializari = true, over = false, key = false, terminat = false, atins5 = false, sem = false, ready = false;	

	Random randomGenerator = new Random();
	
	
	/**
	 * Supplies the movement input, the sounds and the level results that this view uses.
	 */
	Nivel nivel = new Nivel();

	public Nivel9(Context context) {

		super(context);
	}

	public Nivel9(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public Nivel9(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// With a 1000x1600 canvas, the obstacles form a cross: r1 spans x 0-300 and y 700-900, r2
		// x 400-600 and y 0-600, r3 x 700-1000, r4 y 1000-1600, and r5 is the 200px centre square.
		// Each arm end is 100px from r5.
		if (initializari) {
			r1.set	(   0, (canvas.getHeight()/2) - (canvas.getWidth()/10),
						   (canvas.getWidth()/2) - (canvas.getWidth()/5), (canvas.getHeight()/2) + (canvas.getWidth()/10));
			r2.set	(   (canvas.getWidth()/2) - (canvas.getWidth()/10), 0,
						   (canvas.getWidth()/2) + (canvas.getWidth()/10), (canvas.getHeight()/2) - (canvas.getWidth()/5));			
			r3.set	(   (canvas.getWidth()/2) + (canvas.getWidth()/5), (canvas.getHeight()/2) - (canvas.getWidth()/10),
						 canvas.getWidth(), (canvas.getHeight()/2) + (canvas.getWidth()/10));
			r4.set	(   (canvas.getWidth()/2) - (canvas.getWidth()/10), (canvas.getHeight()/2) + (canvas.getWidth()/5),
						   (canvas.getWidth()/2) + (canvas.getWidth()/10), canvas.getHeight());	
			r5.set  (   (canvas.getWidth()/2) - (canvas.getWidth()/10), (canvas.getHeight()/2) - (canvas.getWidth()/10),
						   (canvas.getWidth()/2) + (canvas.getWidth()/10), (canvas.getHeight()/2) + (canvas.getWidth()/10));
			// r0 starts as a w/20 square in the bottom-left corner; only its top-left is kept in x
			// and y.
			r0.set	(   0, (canvas.getHeight() - (canvas.getWidth()/20)),
						   (canvas.getWidth()/20), canvas.getHeight());

			x = r0.left;
			y = r0.top;
			
			steluta = BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);	
			cheie = BitmapFactory.decodeResource(getResources(),R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);	
			inamic = BitmapFactory.decodeResource(getResources(),R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10, canvas.getWidth()/10, true);	
			exit = BitmapFactory.decodeResource(getResources(),R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);	
			exit2 = BitmapFactory.decodeResource(getResources(),R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);	

			// rs1, rs2 and rs3 sit in the bottom-right, top-right and top-left corners. rc sits
			// beside r2 at the top, and re sits just below r1 on the left edge.
			rs1.set ((canvas.getWidth() - (canvas.getWidth()/10)), canvas.getHeight() - (canvas.getWidth()/10), 
						canvas.getWidth(), canvas.getHeight());
			rs2.set ((canvas.getWidth() - (canvas.getWidth()/10)), 0,
						canvas.getWidth(), canvas.getWidth()/10);
			rs3.set (0, 0, canvas.getWidth()/10, canvas.getWidth()/10);
			rc.set	((canvas.getWidth()/2) + (canvas.getWidth()/10),0,
					  (canvas.getWidth()/2) + ((canvas.getWidth()*2)/10),canvas.getWidth()/10);
			re.set	(  0, (canvas.getHeight()/2) + (canvas.getWidth()/10), canvas.getWidth()/10, 
					   (canvas.getHeight()/2) + ((canvas.getWidth()*2)/10));
			initializari = false;

		}
		if (over == false && terminat == false) // scenariul jocului
		{
			if (key == false)
			{
				canvas.drawBitmap(exit, null, re, p);
			}
			else
			{
				canvas.drawBitmap(exit2, null, re, p);
				// r0 here is still last frame's position, because it is rebuilt from x and y
				// further down.
				if (Rect.intersects(r0, re))
				{
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					sem = false;
					nivel.play(nivel.sound_exit);
					nivel.next_level();
				}
			}
				
			
			if (!ready) ready = nivel.ready();
			if (ready)
			{
				// X input moves r0 in the opposite direction and Y input in the same direction,
				// each scaled by viteza. Values within 0.2 of zero are ignored, and the edge test
				// uses the position before the step.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
					x += (int) (-nivel.sharedX() * nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0)
					x -= (int) (nivel.sharedX() * nivel.viteza());
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
					y += (int) (nivel.sharedY() * nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0)
					y -= (int) (-nivel.sharedY() * nivel.viteza());
			}
			else
			{
				// Until nivel reports ready, r0 does not move and the level is dimmed by a black
				// overlay at alpha 100.
				p.setColor(Color.BLACK);
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			
			// setColor also resets alpha to 255, undoing the overlay's alpha of 100.
			p.setColor(Color.YELLOW);
			r0.set(	x, y, x + (canvas.getWidth() / 20),
					y + (canvas.getWidth() / 20));

			canvas.drawRect(r0, p);
			
			// Each pickup is drawn until r0 touches it; setEmpty then hides it and stops any
			// further count or sound.
			if (!rs1.isEmpty())
			{			
				canvas.drawBitmap(steluta, null, rs1, p);
				if (Rect.intersects(r0, rs1))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs1.setEmpty();
				}
			}
			if (!rs2.isEmpty())
			{			
				canvas.drawBitmap(steluta, null, rs2, p);
				if (Rect.intersects(r0, rs2))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs2.setEmpty();
				}
			}
			if (!rs3.isEmpty())
			{			
				canvas.drawBitmap(steluta, null, rs3, p);
				if (Rect.intersects(r0, rs3))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs3.setEmpty();
				}
			}			
			if (!rc.isEmpty())
			{			
				canvas.drawBitmap(cheie, null, rc, p);
				if (Rect.intersects(r0, rc))
				{
					key = true;
					nivel.play(nivel.sunet_cheie);
					rc.setEmpty();
				}
			}
			
			// The !terminat test stops a game over from firing in the same frame that the exit was
			// reached.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3) || Rect.intersects(r0, r4) || Rect.intersects(r0, r5))) {
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over = true;
				nivel.retry();
			}
			
			//miscarea obstacolelor
			
			p.setColor(Color.WHITE);
			
			// r5 grows by 2px on each side per frame until its bottom reaches r4.top. With the
			// example sizes, that takes 50 frames, leaving it 400px tall. It then shrinks by 2px
			// per side, collapses after 100 frames (top == bottom) and starts growing again.
			if (r5.bottom < r4.top && atins5 == false)
			{
				r5.set(r5.left-2,  r5.top-2,  r5.right+2,  r5.bottom+2);					
				canvas.drawRect(r5, p);
			}
			else 
			{
				atins5 = true;
				r5.set(r5.left+2,  r5.top+2,  r5.right-2,  r5.bottom-2);					
				canvas.drawRect(r5, p);
				if (r5.top >= r5.bottom) atins5 = false;
			}
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
		}
		else if (fadeout < 200 && over == true) // scenariul final
		{
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			p.setColor(Color.BLACK);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			p.setColor(Color.RED);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 4);
			p.setTextAlign(Paint.Align.CENTER);
			// "GAME" shows for fadeout 51-109, nothing shows for 110-120, and both words show from
			// 121.
			if (fadeout < 110 && fadeout > 50) {
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
			} else if (fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
				canvas.drawText("OVER", canvas.getWidth() / 2,
						canvas.getWidth() / 4 + canvas.getWidth() / 4, p);
			}
		}
		// This is not an else branch, so it already runs in the frame where the exit is reached.
		if (terminat == true && fadeout < 200) {
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			// sem flips every 10 frames, so the text alternates between blue and yellow.
			if (fadeout % 10 == 0)
				sem = !sem;
			if (sem == false)
				p.setColor(Color.BLUE);
			else
				p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 5);
			p.setTextAlign(Paint.Align.CENTER);
			if (fadeout < 110) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2, canvas
						.getWidth()
						/ 5, p);
			} else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2, canvas
						.getWidth()
						/ 5, p);
				p.setTextSize(canvas.getWidth()/7);
				canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5+canvas.getWidth()/7, p);

			}
		}
		// At fadeout 200 redraws stop, and the last frame stays on screen.
		if (fadeout < 200)
			invalidate();
	}
}
