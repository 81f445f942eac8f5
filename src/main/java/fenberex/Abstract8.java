/*
 * Draws and runs one tilt-controlled level as a custom View, with the whole game loop inside
 * onDraw, which calls invalidate to redraw itself until a 200-frame fade ends. The first draw
 * sizes every rectangle and bitmap from the canvas. Later frames move the player from tilt values
 * read through nivel, move four enemy blocks, carry three stars and a key along with them, and
 * test for overlaps. Touching a block leads to a fading game-over screen. Taking the key changes
 * the exit image and lets the player finish, which shows a blinking level-complete screen. functie
 * relies on being called in pairs, because it flips the shared atins2 flag on every call.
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

public class Abstract8 extends View {
	
	public Abstract8(Context context) {
		super(context);
	}
	
	public Abstract8(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Abstract8(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	Paint p = new Paint(); 
	
	Bitmap inamic;
	Bitmap cheie;
	Bitmap steluta;
	Bitmap exit;
	Bitmap exit2;
	
	int x;
	int y;
	/**
	 * Counts frames after the level ends, from 0 up to 200. It is used as the overlay alpha, as
	 * the text timer and as the stop condition for redrawing.
	 */
	int fadeout = 0;
	int viteza;
	/**
	 * Number of stars collected so far, from 0 to 3. It is handed to nivel when the exit is
	 * reached.
	 */
	int stelute_luate = 0;
	
	/**
	 * True only until the first onDraw, because the layout needs the canvas size, which is not
	 * known in the constructors.
	 */
	boolean initializari = true ;
	boolean over = false ;
	boolean key = false;
	boolean terminat = false;
	boolean atins5 = false;
	boolean blinkOn = false;
	/**
	 * Latches once nivel.ready() returns true. Until then, player and enemies stay still.
	 */
	boolean ready = false;
	/**
	 * atins1 sets the vertical direction of enemy3 and enemy4. atins2 is flipped by every functie
	 * call, so within a frame enemy1 always takes the first branch and enemy2 the second.
	 */
	boolean atins2 = false, atins3 = false, atins4 = false, atins1 = false;
	
	Random randomGenerator = new Random();
	
	Rect enemy1 = new Rect();
	Rect enemy2 = new Rect();
	Rect enemy3 = new Rect();
	Rect playerRect = new Rect();
	Rect star1 = new Rect();
	Rect star2 = new Rect();
	Rect keyRect = new Rect();
	Rect star3 = new Rect();
	Rect exitRect = new Rect();
	Rect enemy4 = new Rect();
	Rect spareRect = new Rect();
	
	Nivel nivel = new Nivel();
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(initializari)
		{
			// For a 1000x1600 canvas, enemy1 is (0,0,333,333) and enemy2 is (667,1267,1000,1600).
			// All sizes use integer division of the width, so they stay square even on tall
			// screens.
			enemy1.set(0, 0, canvas.getWidth()/3, canvas.getWidth()/3);
			enemy2.set(canvas.getWidth() - canvas.getWidth()/3, canvas.getHeight()- canvas.getWidth()/3, canvas.getWidth(), canvas.getHeight());
			enemy3.set(canvas.getWidth()/2 - canvas.getWidth()/6, canvas.getHeight()- canvas.getWidth()/3, canvas.getWidth()/2 + canvas.getWidth()/6, canvas.getHeight());
			enemy4.set(canvas.getWidth()/2 - canvas.getWidth()/6, 0, canvas.getWidth()/2 + canvas.getWidth()/6, canvas.getWidth()/3);
			// The player is a square of width/20 at the canvas centre, for example
			// (500,800,550,850). x and y then hold its top-left corner.
			playerRect.set(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2 + canvas.getWidth()/20, canvas.getHeight()/2 + canvas.getWidth()/20);
			
			x = playerRect.left;
			y = playerRect.top;
			
			steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
			// Each image is decoded and then scaled to a square of width/10, matching the
			// rectangles it is drawn into.
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			star1.set(enemy1.right, enemy1.top, enemy1.right + canvas.getWidth()/10, enemy1.top + canvas.getWidth()/10);
			
			// This first star2 position uses enemy1.bottom, but from the first playing frame
			// onward it is recomputed from enemy2.
			star2.set(enemy2.right - canvas.getWidth()/10, enemy1.bottom, enemy2.right, enemy1.bottom + canvas.getWidth()/10);
			
			star3.set(enemy3.left, enemy3.top - canvas.getWidth()/10, enemy3.left + canvas.getWidth()/10, enemy3.top);
			
			keyRect.set(enemy4.left, enemy4.top - canvas.getWidth()/10, enemy4.left + canvas.getWidth()/10, enemy4.top);
			
			// The exit is a width/10 square placed near the top. On a 1000-wide canvas it is
			// (400,200,500,300).
			exitRect.set( (canvas.getWidth()*2)/5, (canvas.getWidth()*2)/10, (canvas.getWidth()*2)/5 + canvas.getWidth()/10, (canvas.getWidth()*3)/10);
			
			initializari = false;
		}
		
		
		// The playing branch runs only while neither the game-over nor the level-complete state is
		// set.
		if(!over && !terminat)
		{
		
			if(!key)
			{
				canvas.drawBitmap(exit, null, exitRect, p);
			}
			else {
				canvas.drawBitmap(exit2, null, exitRect, p);
				// The exit only counts after the key is taken. The rest of this frame still runs,
				// but the enemy check below skips game over once terminat is set.
				if(Rect.intersects(playerRect, exitRect))
				{
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					blinkOn = false;
					nivel.play(nivel.sound_exit);
					nivel.next_level();
				}
			}
			
			if(!ready)
				ready = nivel.ready();
			
			if(ready)
			{
				// A dead zone of ±0.2 ignores small tilts, and the sign is inverted for x. If
				// viteza() returned 10, sharedX -0.5 would add 5 to x. The cast truncates, so
				// 0.25×3 adds 0. The bound checks use last frame's rectangle, so the player can
				// overshoot an edge by one step.
				if(nivel.sharedX() < -0.2 && playerRect.right < canvas.getWidth()) 
				{
					x += (int) (-nivel.sharedX() * nivel.viteza());
				}
				if(nivel.sharedX() > 0.2 && playerRect.left > 0)
				{
					x -=  (int) (nivel.sharedX() * nivel.viteza());
				}
				if(nivel.sharedY() > 0.2 && playerRect.bottom < canvas.getHeight())
				{
					y += (int) (nivel.sharedY() * nivel.viteza());
				}
				if(nivel.sharedY() < -0.2 && playerRect.top > 0)
				{
					y -= (int) (-nivel.sharedY() * nivel.viteza());
				}
			}
			else {
				// Until the level is ready, a translucent black layer (alpha 100) dims the screen.
				p.setColor(Color.BLACK);
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			
			p.setColor(Color.YELLOW);
			// Rebuilt from x and y every frame, so it follows the tilt.
			playerRect.set(x, y, x + canvas.getWidth()/20, y + canvas.getWidth()/20);
			canvas.drawRect(playerRect, p);
			
			p.setColor(Color.WHITE);
			p.setAlpha(200);
		
			canvas.drawRect(enemy1,p);
			canvas.drawRect(enemy2, p);
			canvas.drawRect(enemy3,p);
			canvas.drawRect(enemy4,p);
			
			
			//***********************MISCARI INAMICI****************************
			
			if (ready)
			{
				// Order matters here. enemy1 always gets the top-half path and enemy2 the
				// bottom-half path, because the shared atins2 toggles between the two calls.
				this.functie(enemy1, canvas);
				this.functie(enemy2, canvas);
				
				// enemy4 starts with top 0, so atins1 is true on the first frame. enemy4 then
				// slides down while enemy3 slides up, 4 px a frame, and both reverse when enemy4
				// reaches the bottom.
				if(enemy4.top <= 0)
				{
					atins1 = true;
				}
				
				if(enemy4.bottom >= canvas.getHeight())
				{
					atins1 = false;
				}
				if(atins1)
				{
					enemy3.top -= 4;
					enemy3.bottom -= 4;
					enemy4.top +=4;
					enemy4.bottom+=4;
				}
				else {
					enemy3.top +=4;
					enemy3.bottom +=4;
					enemy4.top -=4;
					enemy4.bottom -=4;
				}
				
				canvas.drawRect(spareRect, p);
			}
			
			//********************END MISCARI INAMICI********************
			
			if(!star1.isEmpty())
			{
				// Each star is re-anchored to its enemy every frame, so it rides along with it.
				// After setEmpty, isEmpty stays true and the star is never drawn or collected
				// again.
				star1.set(enemy1.right, enemy1.top, enemy1.right + canvas.getWidth()/10, enemy1.top + canvas.getWidth()/10);
				
				canvas.drawBitmap(steluta, null, star1, p);
				if(Rect.intersects(playerRect, star1))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					star1.setEmpty();
				}
			}
			
			if(!star2.isEmpty())
			{
				star2.set(enemy2.right - canvas.getWidth()/10, enemy2.bottom, enemy2.right, enemy2.bottom + canvas.getWidth()/10);
				canvas.drawBitmap(steluta, null, star2, p);
				if(Rect.intersects(playerRect, star2))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					star2.setEmpty();
				}
			}
			
			if(!star3.isEmpty())
			{
				star3.set(enemy3.left, enemy3.top - canvas.getWidth()/10, enemy3.left + canvas.getWidth()/10 , enemy3.top);
				canvas.drawBitmap(steluta, null, star3, p);
				if(Rect.intersects(playerRect, star3))
				{
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					star3.setEmpty();
				}
			}
			
			if(!keyRect.isEmpty())
			{
				// The key sits just above enemy4. Collecting it sets key, which switches the exit
				// image to exit2 and allows the exit overlap to finish the level.
				keyRect.set(enemy4.left, enemy4.top - canvas.getWidth()/10, enemy4.left + canvas.getWidth()/10, enemy4.top);
				canvas.drawBitmap(cheie, null, keyRect, p);
				if(Rect.intersects(playerRect, keyRect))
				{
					key = true;
					nivel.play(nivel.sunet_cheie);
					keyRect.setEmpty();
				}
			}
			
			// A hit on any of the four blocks sets over, so the next frame takes the fading
			// game-over branch.
			if(!terminat && (Rect.intersects(playerRect, enemy1) || Rect.intersects(playerRect, enemy2) || Rect.intersects(playerRect, enemy3) || Rect.intersects(playerRect, enemy4) ))
			{
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over = true;
				nivel.retry();
			}
			
		}
		else
		if(fadeout < 200 && over)
		{
			// The last scene is redrawn frozen under a black layer whose alpha grows with fadeout.
			p.setColor(Color.WHITE);
			canvas.drawRect(enemy1, p);
			canvas.drawRect(enemy2, p);
			canvas.drawRect(enemy3, p);
			canvas.drawRect(enemy4, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(playerRect, p);
			
			p.setColor(Color.BLACK);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			
			p.setAlpha(255);
			p.setColor(Color.RED);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/4);
			p.setTextAlign(Paint.Align.CENTER);
			// Timing: "GAME" shows during frames 51 to 109, the screen goes blank from 110 to 120,
			// and "GAME OVER" shows from 121 until fadeout reaches 200.
			if(fadeout < 110 && fadeout > 50) 
			{
				canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
			}
			else if(fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, p);
				canvas.drawText("OVER", canvas.getWidth()/2, canvas.getWidth()/4 + canvas.getWidth()/4, p);
			}
		}
		
		// This is a separate if, so on the frame the exit is reached this screen is drawn
		// immediately over the playing frame.
		if(terminat && fadeout < 200)
		{
			p.setColor(Color.WHITE);
			canvas.drawRect(enemy1, p);
			canvas.drawRect(enemy2, p);
			canvas.drawRect(enemy3, p);
			canvas.drawRect(enemy4, p);
			
			p.setColor(Color.YELLOW);
			canvas.drawRect(playerRect, p);
			
			p.setColor(Color.WHITE);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			
			p.setAlpha(255);
			
			// The text colour switches between blue and yellow every 10 fade frames.
			if(fadeout%10 == 0)
			{
				blinkOn = !blinkOn;
			}
			
			if(!blinkOn)
			{
				p.setColor(Color.BLUE);
			}
			else {
				p.setColor(Color.YELLOW);
			}
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/5);
			p.setTextAlign(Paint.Align.CENTER);
			// "LEVEL" shows up to frame 109, nothing from 110 to 120, then "LEVEL COMPLETE" in
			// smaller text for the second word.
			if(fadeout < 110)
			{
				canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
			}
			else if(fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, p);
				p.setTextSize(canvas.getWidth()/7);
				canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5 + canvas.getWidth()/7, p);
			}
		}
		
		// fadeout grows only after the game ends, so redrawing continues throughout play and stops
		// after 200 fade frames.
		if(fadeout < 200)
		{
			invalidate();
		}
		
	}
	
	/**
	 * Moves r 3 px per call along the edges of one half of the canvas. The first branch loops
	 * around the top half: right along the top edge, down the right side, left along the midline
	 * and up the left side. The second branch loops around the bottom half in the opposite
	 * direction.
	 */
	public void functie(Rect r, Canvas canvas)
	{
		if(!atins2)
		{
			if(r.left <= 0)
			{
				r.top -= 3;
				r.bottom -= 3;
			}
			
			if(r.top <= 0)
			{
				r.left += 3;
				r.right += 3;
			}
			
			// Where two edge tests are true at a corner, both shifts apply in the same call, which
			// carries the block around the corner.
			if(r.bottom >= canvas.getHeight()/2)
			{
				r.right -= 3;
				r.left -= 3;
			}
			if(r.right >= canvas.getWidth())
			{
				r.top += 3;
				r.bottom += 3;
			}
			
			atins2 = true;
		}
		else
		{
			// Here the midline test uses r.top, so the block turns once its top edge rises to half
			// the canvas height.
			if(r.left <= 0)
			{
				r.top += 3;
				r.bottom += 3;
			}
			
			if(r.bottom >= canvas.getHeight())
			{
				r.left += 3;
				r.right += 3;
			}
			
			if(r.top <= canvas.getHeight()/2)
			{
				r.right -= 3;
				r.left -= 3;
			}
			if(r.right >= canvas.getWidth())
			{
				r.top -= 3;
				r.bottom -= 3;
			}
			atins2 = false;
		}
	}

}
