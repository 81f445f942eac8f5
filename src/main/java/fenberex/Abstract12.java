/*
 * A custom View that runs one level of a tilt-controlled escape game entirely inside onDraw. The
 * first frame lays out every rectangle and bitmap from the canvas size. Each later frame moves the
 * player from nivel.sharedX/sharedY scaled by nivel.viteza, moves four enemies, drags the stars
 * and key along with them, and checks pickups, the exit and collisions. The over/terminat flags
 * then switch drawing to a fade animation driven by fadeout, and invalidate keeps frames coming
 * only while fadeout is below 200.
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

public class Abstract12 extends View {
	
	/**
	 * Shared by every draw call; color and alpha are set just before each use because they carry
	 * over between calls and frames.
	 */
	Paint paint = new Paint();
	
	/**
	 * Null until the first onDraw, which decodes them and scales each to a square one tenth of the
	 * canvas width.
	 */
	Bitmap steluta, cheie, inamic, exit, exit2;
	
	/**
	 * x and y are the player's top-left corner; playerRect is rebuilt from them every frame.
	 */
	int x,y,viteza;
	/**
	 * Counts frames of the end animation; it is used directly as the overlay alpha (0 to 199), and
	 * reaching 200 stops the redraw loop.
	 */
	int fadeout = 0;
	/**
	 * Stars picked up, 0 to 3, since each star rect is emptied when taken; handed to nivel when
	 * the player exits.
	 */
	int stelute_luate = 0;
	
	/**
	 * Layout needs the canvas size, which is only known inside onDraw, so it runs once on the
	 * first frame.
	 */
	boolean initializari = true;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	boolean atins5 = false;
	/**
	 * Flips every 10 fadeout frames to alternate the LEVEL COMPLETE text between blue and yellow.
	 */
	boolean blinkPhase = false;
	/**
	 * Polled from nivel until true; until then the player and enemies stay still and the screen is
	 * dimmed.
	 */
	boolean ready = false;
	
	/**
	 * Vertical bounce direction for enemyRectTop (false = down) and, mirrored, enemyRectRight;
	 * functie also flips it.
	 */
	boolean atins2 = false;	
	/**
	 * Horizontal bounce direction for enemyRectLeft (true = right) and, mirrored, enemyRectBottom.
	 */
	boolean atins3 = false;
	boolean atins4 = false;
	boolean atins1 = false;
		
	
	
	
	Random randomGenerator = new Random();
	
	
	Rect enemyRectTop = new Rect();
	Rect enemyRectLeft = new Rect();
	Rect enemyRectRight = new Rect();
	Rect playerRect = new Rect();
	Rect starRect1 = new Rect();
	Rect starRect2 = new Rect();
	
	Rect keyRect = new Rect();
	Rect starRect3 = new Rect();
	Rect exitRect = new Rect();
	Rect enemyRectBottom = new Rect();
	Rect wallRect = new Rect();
	
	Nivel nivel = new Nivel();
	

	
	
	public Abstract12(Context context) {
		super(context);
	}

	public Abstract12(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Abstract12(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);

		if (this.initializari) {
			// All sizes derive from the width. For a 1080x1920 canvas: Top=(108,108,216,216),
			// Left=(108,1704,216,1812), Right=(864,1704,972,1812), Bottom=(864,108,972,216); the
			// wall is a 54 px strip across the top.
			this.enemyRectTop.set(canvas.getWidth() / 10,canvas.getWidth() / 10,canvas.getWidth() * 2 / 10, canvas.getWidth() * 2 /10);
			this.enemyRectLeft.set(canvas.getWidth() / 10,canvas.getHeight() - canvas.getWidth() / 5,canvas.getWidth() * 2 / 10, canvas.getHeight() - canvas.getWidth() / 10);
			this.enemyRectRight.set(canvas.getWidth() - canvas.getWidth() / 5,canvas.getHeight() - canvas.getWidth() / 5,canvas.getWidth() - canvas.getWidth() / 10, canvas.getHeight() - canvas.getWidth() / 10);
			this.enemyRectBottom.set(canvas.getWidth() - canvas.getWidth() / 5,canvas.getWidth() / 10,canvas.getWidth() - canvas.getWidth() / 10, canvas.getWidth() / 5);
			this.wallRect.set(0,0,canvas.getWidth(),canvas.getWidth()/20);
			this.playerRect.set(canvas.getWidth() / 2 - canvas.getWidth() / 40, canvas.getHeight() /2 - canvas.getWidth() / 40, canvas.getWidth() / 2 + canvas.getWidth() / 40, canvas.getWidth() / 2 + canvas.getWidth() / 40);
	
			// Only left/top are kept; the next frame rebuilds the player as a w/20 square (54 px
			// at width 1080) from them.
			this.x = playerRect.left;
			this.y = playerRect.top;
			
			steluta = BitmapFactory.decodeResource(this.getResources(), R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth() / 10, canvas.getWidth() / 10,true);
			
			cheie = BitmapFactory.decodeResource(this.getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10, canvas.getWidth() / 10,true);
			
			inamic = BitmapFactory.decodeResource(this.getResources(), R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic,canvas.getWidth() / 10, canvas.getWidth() / 10,true);
			
			exit = BitmapFactory.decodeResource(this.getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit,canvas.getWidth() / 10, canvas.getWidth() / 10,true);
			
			exit2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2,canvas.getWidth() / 10, canvas.getWidth() / 10,true);
			
			// SETAM STELUTELE
			this.starRect1.set(this.enemyRectTop.left,this.enemyRectTop.top-canvas.getWidth()/10,this.enemyRectTop.right,this.enemyRectTop.top);
			// Each star and the key start beside an enemy, one bitmap-width away: star1 above Top,
			// star2 left of Left, star3 below Right, key right of Bottom.
			this.starRect2.set(this.enemyRectLeft.left-canvas.getWidth()/10,this.enemyRectLeft.top,this.enemyRectLeft.left,this.enemyRectLeft.bottom);
			this.starRect3.set(this.enemyRectRight.left,this.enemyRectRight.bottom,this.enemyRectRight.right,this.enemyRectRight.bottom+canvas.getWidth()/10);
			
			this.keyRect.set(this.enemyRectBottom.right,this.enemyRectBottom.top,this.enemyRectBottom.right+canvas.getWidth()/10,this.enemyRectBottom.bottom);
			
			// At width 1080 the exit is (432,540,540,648).
			this.exitRect.set(canvas.getWidth()*2/5, canvas.getWidth()*5/10, canvas.getWidth()*2/5 + canvas.getWidth()/10, canvas.getWidth()*6/10);
			
			
			// After this the rects are only moved, never re-laid out.
			this.initializari = false;
			
					
		}
		
				///////////////////////////////// NOU(pentru game objects)
				if (this.over == false && this.terminat == false) {
					
					
					// The exit is only live once the key is held; before that it is just drawn.
					if (this.key == false) {
					canvas.drawBitmap(exit, null, exitRect, paint);
					}
					else  {
					canvas.drawBitmap(exit2, null, exitRect, paint);
					
					if (Rect.intersects(this.playerRect, this.exitRect))
					{
						// The star count is sent before terminat is set; the rest of this frame
						// still runs, but the collision check below skips when terminat is true.
						nivel.stelute_luate(stelute_luate);
						this.terminat = true;
						blinkPhase = false;
						nivel.play(nivel.sound_exit);
						nivel.next_level();
					}
					}
					
				
				/////////////////////////////
				
		
		if (ready == false) {
			// Once nivel reports ready, polling stops for good.
			ready = nivel.ready();	
		}
		if (ready == true) {
		
		// Tilt under 0.2 in magnitude is ignored. The X axis is inverted: sharedX=-0.5 with viteza
		// 10 adds 5 to x. Bounds are checked on last frame's playerRect, so one step can overshoot
		// an edge.
		if (nivel.sharedX() < -0.2 && playerRect.right < canvas.getWidth()) { // daca nu am depasit marginea
		x = x + (int) ((-nivel.sharedX())*nivel.viteza());
		}
				
		if (nivel.sharedX() > 0.2 && playerRect.left > 0) { // daca nu am depasit marginea
			x = x - (int) ((nivel.sharedX())*nivel.viteza());
		}
		
		if (nivel.sharedY() > 0.2 && playerRect.bottom < canvas.getHeight()) { // daca nu am depasit marginea
			y = y + (int) ((nivel.sharedY())*nivel.viteza());
		}
		if (nivel.sharedY() < -0.2 && playerRect.top > 0) { // daca nu am depasit marginea
			y = y - (int) ((-nivel.sharedY())*nivel.viteza());
		}
		
		}
		
		else {  
			
			// Shown only before ready: a black veil at alpha 100 over the whole screen.
			paint.setColor(Color.BLACK);

			paint.setAlpha(100);

			canvas.drawRect(0, 0, canvas.getWidth(),
					canvas.getHeight(), paint);
		}

		// setColor replaces alpha too, so this also clears the dimming or star alpha left on
		// paint.
		paint.setColor(Color.YELLOW);
		// Rebuilding playerRect from x and y here moves the full square each frame.
		playerRect.set(x,y,x+canvas.getWidth()/20,y+canvas.getWidth()/20);
		
	    canvas.drawRect(this.playerRect, this.paint);
	    
	    // Enemies, wall, stars and key are all drawn at alpha 200.
	    paint.setColor(Color.WHITE);paint.setAlpha(200);
	    
	   
	    
	    canvas.drawBitmap(inamic, null, this.enemyRectTop, paint);
	    canvas.drawBitmap(inamic, null, this.enemyRectLeft, paint);
	    canvas.drawBitmap(inamic, null, this.enemyRectRight, paint);
	    canvas.drawBitmap(inamic, null, this.enemyRectBottom, paint);
	    
	    canvas.drawRect(this.wallRect, this.paint);
	    
	    /////////////////////////// INAMICUL PRINCIPAL
	    
	    if (ready == true) {
	    
	    
	    
	    // Each enemy chases the player by 2 px per frame on one axis (Left and Bottom vertically,
	    // Top and Right horizontally). A rect already level with the player still steps back 2, so
	    // it jitters rather than stops.
	    if (this.enemyRectLeft.top < this.playerRect.top)
	    {
	    	this.enemyRectLeft.top = this.enemyRectLeft.top + 2; this.enemyRectLeft.bottom = this.enemyRectLeft.bottom + 2;
	    }
	    else {
	    	this.enemyRectLeft.top = this.enemyRectLeft.top - 2; this.enemyRectLeft.bottom = this.enemyRectLeft.bottom - 2;
	    }
	    
	    if (this.enemyRectBottom.top < this.playerRect.top)
	    {
	    	this.enemyRectBottom.top = this.enemyRectBottom.top + 2; this.enemyRectBottom.bottom = this.enemyRectBottom.bottom + 2;
	    }
	    else {
	    	this.enemyRectBottom.top = this.enemyRectBottom.top - 2; this.enemyRectBottom.bottom = this.enemyRectBottom.bottom - 2;
	    }
	    
	    if (this.enemyRectTop.right < this.playerRect.right)
	    { 
	    	this.enemyRectTop.right = this.enemyRectTop.right + 2; this.enemyRectTop.left = this.enemyRectTop.left + 2;
	    }
	    else {
	    	this.enemyRectTop.right = this.enemyRectTop.right - 2; this.enemyRectTop.left = this.enemyRectTop.left - 2;
	    }
	    
	   if (this.enemyRectRight.right < this.playerRect.right)
	    { 
	    	this.enemyRectRight.right = this.enemyRectRight.right + 2; this.enemyRectRight.left = this.enemyRectRight.left + 2;
	    }
	    else {
	    	this.enemyRectRight.right = this.enemyRectRight.right - 2; this.enemyRectRight.left = this.enemyRectRight.left - 2;
	    }
	    
	    // Top bounces 4 px per frame between the canvas bottom and top; Right always moves the
	    // opposite way, with no bounds of its own.
	    if (this.enemyRectTop.bottom >= canvas.getHeight()) {
	    					this.atins2 = true;
	    				}
	    if (this.enemyRectTop.top <= 0) {
	    		this.atins2 = false;
	    }
	    
	    if (atins2 == false) {
	    	this.enemyRectTop.top += 4; this.enemyRectTop.bottom += 4;
	    	this.enemyRectRight.top -= 4; this.enemyRectRight.bottom -= 4;	
	    }
	    else {
	    this.enemyRectTop.top -= 4; this.enemyRectTop.bottom -= 4;	
	    this.enemyRectRight.top += 4; this.enemyRectRight.bottom += 4;	
	    }
	    
	    // atins3 starts false, so Left first drifts left until it reaches x=0, then right until it
	    // touches the right edge; Bottom mirrors it.
	    if (this.enemyRectLeft.right >= canvas.getWidth()) { atins3 = false; }
	    if (this.enemyRectLeft.left <= 0) { atins3 = true; }
	    
	    
	    
	    
	    if (atins3) {
	    	this.enemyRectLeft.right += 4; this.enemyRectLeft.left += 4;
	    	this.enemyRectBottom.right -= 4; this.enemyRectBottom.left -= 4;	
	    }
	    else {
		    this.enemyRectLeft.right -= 4; this.enemyRectLeft.left -= 4;	
		    this.enemyRectBottom.right += 4; this.enemyRectBottom.left += 4;	
		    }
	    
	    }
	    
	    
	    // A taken star is emptied, so isEmpty stops both drawing and re-counting it; while present
	    // it is re-anchored to its enemy each frame, so it rides along.
	    if (starRect1.isEmpty() == false) {
	    	this.starRect1.set(this.enemyRectTop.left,this.enemyRectTop.top-canvas.getWidth()/10,this.enemyRectTop.right,this.enemyRectTop.top);
	    canvas.drawBitmap(steluta, null, this.starRect1, paint);
		
	    if (Rect.intersects(this.playerRect, this.starRect1))
	    {
	    	stelute_luate++;
	    	
	    	nivel.play(nivel.sunet_steluta);
	    	
	    	this.starRect1.setEmpty();
	    	
	    }
	    
	    }
	    
	    if (this.starRect2.isEmpty() == false) {
	    	this.starRect2.set(this.enemyRectLeft.left-canvas.getWidth()/10,this.enemyRectLeft.top,this.enemyRectLeft.left,this.enemyRectLeft.bottom);
	    canvas.drawBitmap(steluta, null, this.starRect2, paint);
	    
	    if (Rect.intersects(this.playerRect, this.starRect2))
	    {
	    	stelute_luate++;
	    	
	    	nivel.play(nivel.sunet_steluta);
	    	
	    	this.starRect2.setEmpty();
	    }
	    
	    }
	    
	    if (this.starRect3.isEmpty() == false) {
	    	this.starRect3.set(this.enemyRectRight.left,this.enemyRectRight.bottom,this.enemyRectRight.right,this.enemyRectRight.bottom+canvas.getWidth()/10);
	    canvas.drawBitmap(steluta, null, this.starRect3, paint);
	    
	    if (Rect.intersects(this.playerRect, this.starRect3))
	    {
	    	stelute_luate++;
	    	nivel.play(nivel.sunet_steluta);
	    	
	    	this.starRect3.setEmpty();
	    }
	    
	    }
	    
	    // The key follows enemyRectBottom the same way and sets key when touched.
	    if (this.keyRect.isEmpty() == false) {	    	
	    	this.keyRect.set(this.enemyRectBottom.right,this.enemyRectBottom.top,this.enemyRectBottom.right+canvas.getWidth()/10,this.enemyRectBottom.bottom);
		    canvas.drawBitmap(cheie, null, this.keyRect, paint);
		   
		   
		    
		    if (Rect.intersects(this.playerRect, this.keyRect))
		    {
		    	this.key = true;
		    	
		    	nivel.play(nivel.sunet_cheie);
		    	
		    	this.keyRect.setEmpty();
		    }
		}
	    	else {
	    		// Once the key is taken, the wall grows down 4 px per frame until it covers the
	    		// canvas, so the player must reach the exit before it does.
	    		if (this.wallRect.bottom < canvas.getHeight())
	    		this.wallRect.bottom += 4;
	    }
	    
	    
	    
	    // coliziune cu un inamic sau cu peretele: game over
	    
	    if (!terminat && (Rect.intersects(playerRect, enemyRectTop) || Rect.intersects(playerRect, enemyRectLeft) || Rect.intersects(playerRect, enemyRectRight) || Rect.intersects(playerRect, enemyRectBottom) || Rect.intersects(playerRect, this.wallRect)))
		 {
		// Both calls pass different nivel fields; over=true makes the next frame take the fade
		// branch instead of the game logic.
		nivel.play(nivel.gameover);
		nivel.play(nivel.gameoversound);
		
		over = true;
		
		nivel.retry();
		 }
	 
				
	    
	    }
				else  {
	
	        	// Game-over fade: over 200 frames the black veil's alpha rises from 0 to 199 on
	        	// top of white enemy boxes and the player.
	        	if (fadeout < 200 && over == true) {
	        		
	        		paint.setColor(Color.WHITE);
	        		
	        		canvas.drawRect(this.enemyRectTop, paint);
	    	        canvas.drawRect(this.enemyRectLeft, paint);
	    	        canvas.drawRect(this.enemyRectRight, paint);
	    	        canvas.drawRect(this.enemyRectBottom, paint);
	    	        
	    	        paint.setColor(Color.YELLOW);
	    	        
	    	        canvas.drawRect(this.playerRect, paint);
				// GAME OVER
	        		
	        		paint.setColor(Color.BLACK);
	        			
	        		paint.setAlpha(fadeout);
	        	        
	        		canvas.drawRect(0, 0, canvas.getWidth(),
        					canvas.getHeight(), paint);

	        		

	        		fadeout++;
	        		
	            	paint.setAlpha(255);
	            	
	            	
	            	paint.setColor(Color.RED);
	            	
	            	// The typeface is loaded from the asset on every fade frame.
	            	Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "ruler.ttf");
	                paint.setTypeface(tf);
	                paint.setTextSize(canvas.getWidth()/4);

	                paint.setTextAlign(Paint.Align.CENTER);
	                
	            	
	            	// fadeout is incremented before this test, so GAME shows for frames 51 to 109,
	            	// nothing for 110 to 120, and GAME OVER from 121 on.
	            	if (fadeout < 110 && fadeout > 50)
	            	canvas.drawText("GAME", canvas.getWidth() / 2,
	            			canvas.getWidth() / 4, paint);
	            	
	                else if (fadeout > 120) {
	                canvas.drawText("GAME", canvas.getWidth() / 2,
	            			canvas.getWidth() / 4, paint);
	                canvas.drawText("OVER", canvas.getWidth() / 2,
	            			canvas.getWidth() / 4 + canvas.getWidth()/4, paint);
	                }
	        	}

	        }
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		if (this.terminat == true && fadeout < 200) {
    		
    		// Level-complete animation: like the game-over fade but with a white veil; it runs in
    		// the same frame terminat is set.
    		paint.setColor(Color.WHITE);
    		
    		canvas.drawRect(this.enemyRectTop, paint);
	        canvas.drawRect(this.enemyRectLeft, paint);
	        canvas.drawRect(this.enemyRectRight, paint);
	        canvas.drawRect(this.enemyRectBottom, paint);
	        
	        paint.setColor(Color.YELLOW);
	        
	        canvas.drawRect(this.playerRect, paint);
    		
        		paint.setColor(Color.WHITE);
        			
        		paint.setAlpha(fadeout);
        	        
        		canvas.drawRect(0, 0, canvas.getWidth(),
    					canvas.getHeight(), paint);
        		
        		

        		fadeout++;
        		
        		paint.setAlpha(255);
            	
        		// Toggles at fadeout 10, 20, 30…, so each color lasts 10 frames.
        		if (this.fadeout%10 == 0) {
        			this.blinkPhase = !this.blinkPhase;
        		}
            	if (!blinkPhase)
            	paint.setColor(Color.BLUE);
            	else {paint.setColor(Color.YELLOW);}
            	
            	Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "ruler.ttf");
                paint.setTypeface(tf);
                paint.setTextSize(canvas.getWidth()/5);

                paint.setTextAlign(Paint.Align.CENTER);
                
            	
            	// LEVEL shows up to frame 109, nothing for 110 to 120, then LEVEL plus a smaller
            	// COMPLETE line below it.
            	if (fadeout < 110)
            	canvas.drawText("LEVEL", canvas.getWidth() / 2,
            			canvas.getWidth() / 5, paint);
            	
                else if (fadeout > 120) {
                canvas.drawText("LEVEL", canvas.getWidth() / 2,
            			canvas.getWidth() / 5, paint);
                paint.setTextSize(canvas.getWidth()/7);
                canvas.drawText("COMPLETE",
                		canvas.getWidth() / 2,
            			canvas.getWidth() / 5 + canvas.getWidth()/7, paint);
                }
        		
    		
        	}
		
		
		
		////////////////////////////////////

		if (fadeout < 200) { invalidate(); }
		
		
	}
	
	/**
	 * Nudges r by 3 px along the canvas edges using one of two rule sets chosen by atins2, then
	 * flips atins2, so successive calls alternate sets. It shares the flag with onDraw's vertical
	 * bounce.
	 */
	public void functie(Rect r, Canvas canvas) {
	if (atins2 == false) {
		
		if (r.left <= 0) {
			r.top -= 3;
			r.bottom -= 3;
		}
		
		if (r.top <= 0) {
			r.left += 3;
			r.right += 3;
		}
		
		// The first set treats half the canvas height as a floor; the second set, at 507, treats
		// it as a ceiling.
		if (r.bottom >= canvas.getHeight()/2) {
			r.right -= 3;
			r.left -= 3;
		}
		
		if (r.right >= canvas.getWidth()) {
			r.top += 3;
			r.bottom += 3;
		}
		
		atins2 = true;
	}
	else {
	    	if (r.left <= 0) {
				r.top += 3;
				r.bottom += 3;
			}
			
			if (r.bottom >= canvas.getHeight()) {
				r.left += 3;
				r.right += 3;
			}
			
			if (r.top <= canvas.getHeight()/2) {
				r.right -= 3;
				r.left -= 3;
			}
			
			if (r.right >= canvas.getWidth()) {
				r.top -= 3;
				r.bottom -= 3;
			}
			
			atins2 = false;
	        	
	    	
	    }
	    
	}

}
