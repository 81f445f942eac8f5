/*
 * Runs one level of a tilt-controlled game entirely inside onDraw, which keeps asking for redraws
 * through invalidate. The first frame sizes every rectangle and bitmap from the canvas width and
 * height. Later frames do three things: move two white bars toward each other and back, move the
 * yellow player square from nivel's shared tilt values, and test the square against three stars, a
 * key, the exit and the bars. Touching a bar sets over and reaching the opened exit sets terminat;
 * either one freezes the scene under a 200-frame fade with text.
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

public class Nivel1 extends View {
	
	Paint p = new Paint();
	/**
	 * fadeout counts frames of the closing fade and stays 0 during play. It is used directly as
	 * the overlay alpha (0 to 199), and once it reaches 200 the view stops requesting redraws.
	 */
	int fadeout=0;
	int stelute_luate=0;
	
	boolean initializari = true;
	/**
	 * atinse is true while the two bars are backing away after meeting, false while they approach.
	 */
	boolean atinse=false;
	boolean over=false;
	boolean key=false;
	boolean terminat=false;
	boolean sem=false;
	boolean ready=false;
	
	Random	randomGenerator = new Random();
	
	Bitmap steluta;
	Bitmap cheie;
	Bitmap exit;
	Bitmap exit2;
	
	Rect r1 = new Rect();
	Rect r2 = new Rect();
	Rect r0 = new Rect();
	Rect rs1 = new Rect();
	Rect rs2 = new Rect();
	Rect rc = new Rect();
	Rect rs3 = new Rect();
	Rect re = new Rect();
	/**
	 * x1 is the left edge of the left bar and y1 the shared top of both bars; x and y are the
	 * player's top-left corner, starting at 0,0 because setup never sets them.
	 */
	int x,x1;
	int y,y1;
	
	Nivel nivel = new Nivel();
	
	public Nivel1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			
	}
	
	public Nivel1(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public Nivel1(Context context) {
		super(context);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Sizes depend on the canvas, so setup waits for the first draw; with a width of 1000 each
		// bitmap is 100 px square and each bar is 500 by 200.
		if (initializari){
			
			x1=-canvas.getWidth()/2;
			y1=canvas.getHeight()/2-canvas.getWidth()/20;
			r2.set(canvas.getWidth(), y1, canvas.getWidth()+canvas.getWidth()/2, y1+canvas.getWidth()/5); //altul
			
			r0.set(0, 0, canvas.getWidth()/10, canvas.getWidth()/10);
			
			steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);

			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			rs1.set(canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/5,canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()/10);
			rs2.set(canvas.getWidth()-canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()/5,canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10);
			rs3.set(canvas.getWidth()/2-canvas.getWidth()/20,canvas.getHeight()-canvas.getWidth()/5,canvas.getWidth()/2+canvas.getWidth()/20,canvas.getHeight()-canvas.getWidth()/10);
			rc.set(canvas.getWidth()/2-canvas.getWidth()/20,canvas.getHeight()/2+canvas.getHeight()/4,canvas.getWidth()/2-canvas.getWidth()/20+canvas.getWidth()/10,canvas.getHeight()/2+canvas.getHeight()/4+canvas.getWidth()/10);
			re.set(canvas.getWidth()-canvas.getWidth()/5,canvas.getWidth()/10,canvas.getWidth()-canvas.getWidth()/10,canvas.getWidth()/5);
			initializari=false;
		}
		
		if (over==false && terminat==false){
		p.setColor(Color.WHITE);
				
		// The bars close in at 5 px per frame each. With width 1000 the left bar's right edge
		// starts at 0 and the right bar's left edge at 1000, so the gap shrinks by 10 per frame
		// and they first overlap on frame 101, at 505 against 495.
		if (atinse==false){
			x1+=5;
			r1.set(x1, y1, x1+canvas.getWidth()/2, y1+canvas.getWidth()/5);
			canvas.drawRect(r1, p);	
			r2.set(r2.left-5, y1, r2.left-5+canvas.getWidth()/2, y1+canvas.getWidth()/5);
			canvas.drawRect(r2, p);	
			// Rect.intersect shrinks r1 to the overlap; r1 is rebuilt from x1 on the next
			// frame.
			if (r1.intersect(r2)) {atinse=true;}
		}
		
		// Once met, both bars back off at 2 px per frame until the left bar is wholly off the left
		// edge; then atinse is cleared and the approach restarts from those positions, not from
		// the starting ones.
		if (atinse==true && x1+canvas.getWidth()/2>0){
			x1-=2;
			r1.set(x1, y1, x1+canvas.getWidth()/2, y1+canvas.getWidth()/5);
			canvas.drawRect(r1, p);
			r2.set(r2.left+2, y1, r2.left+2+canvas.getWidth()/2, y1+canvas.getWidth()/5);
			canvas.drawRect(r2, p);
		} else {atinse=false;}
		
			
		// Movement waits until nivel reports ready; until then the scene is drawn under a
		// translucent black overlay.
		if (ready==false){
			ready=nivel.ready();
		}
		if (ready==true){
			// Tilt under 0.2 in magnitude is ignored. A step is the tilt times viteza, truncated
			// to int, and is taken only while last frame's square was inside the canvas on that
			// side, so the square can overshoot an edge by one step.
			if (nivel.sharedX()<-0.2 && r0.right<canvas.getWidth()) {x+=  (int) (-nivel.sharedX()*nivel.viteza());}
		    if (nivel.sharedX()>0.2 && r0.left>0) {x-=  (int) (nivel.sharedX()*nivel.viteza());}
		    if (nivel.sharedY()>0.2 && r0.bottom<canvas.getHeight()) {y+=  (int) (nivel.sharedY()*nivel.viteza());}
		    if (nivel.sharedY()<-0.2 && r0.top>0) {y-= (int)  (-nivel.sharedY()*nivel.viteza());}
		}else{
					
		p.setColor(Color.BLACK); 
		p.setAlpha(100);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
		
		}
		
		p.setColor(Color.YELLOW);
		// The player square is w/20 wide, replacing the w/10 size given at setup.
		r0.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20);
	    canvas.drawRect(r0, p);
	    
	    // Each of the three stars adds one to stelute_luate, which is handed to nivel only when
	    // the level is completed.
	    if (rs1.isEmpty()==false){
	    	canvas.drawBitmap(steluta, null, rs1, p);
	    	// Emptying the star stops it being drawn or collected again.
	    	if (Rect.intersects(r0, rs1)){
	    		stelute_luate++;
	    		nivel.play(Nivel.sunet_steluta);
	    		rs1.setEmpty();
	    	}
	    }
	    
	    if (rs2.isEmpty()==false){
	    	canvas.drawBitmap(steluta, null, rs2, p);
	    	if (Rect.intersects(r0, rs2)){
	    		stelute_luate++;
	    		nivel.play(Nivel.sunet_steluta);
	    		rs2.setEmpty();
	    	}
    	}
	    
	    if (rs3.isEmpty()==false){
	    	canvas.drawBitmap(steluta, null, rs3, p);
	    	if (Rect.intersects(r0, rs3)){
	    		stelute_luate++;
	    		nivel.play(Nivel.sunet_steluta);
	    		rs3.setEmpty();
	    	}
    	}
	    
	    // Taking the key sets key, so in this same frame the exit switches to exit2 and becomes
	    // usable.
	    if (rc.isEmpty()==false){
	    	canvas.drawBitmap(cheie, null, rc, p);
	    	if (Rect.intersects(r0, rc)){
	    		key=true;
	    		nivel.play(Nivel.sunet_cheie);
	    		rc.setEmpty();
	    	}
    	}
	    
	    // Touching either bar ends play; retry is called once because over then keeps this whole
	    // block from running again.
	    if (Rect.intersects(r0, r1) || Rect.intersects(r0, r2)){
	    	nivel.play(Nivel.gameover);
	    	nivel.play(Nivel.gameoversound);
	    	over=true;
	    	nivel.retry();
	    }
	    
	    if (key==false){canvas.drawBitmap(exit, null, re, p);}
	    else {canvas.drawBitmap(exit2, null, re, p);
	    	  // The !over test stops a frame that both hits a bar and reaches the exit from also
	    	  // completing the level.
	    	  if (!over && Rect.intersects(r0, re)){
	    		 nivel.stelute_luate(stelute_luate);
	    		 terminat=true;
	    		 nivel.play(Nivel.sound_exit);
	    		 nivel.next_level();
	    	  }
	    }
	    
	    }else{
	    	
	    	// On game over the last positions stay frozen while a black overlay darkens with alpha
	    	// equal to fadeout. GAME shows for fadeout 51 to 109, nothing from 110 to 120, and
	    	// GAME OVER from 121 until 199.
	    	if (fadeout<200 && over==true){
	    		p.setColor(Color.WHITE);
	    		canvas.drawRect(r1, p);
	    		canvas.drawRect(r2, p);
	    		p.setColor(Color.YELLOW);
	    		canvas.drawRect(r0, p);
	    		p.setColor(Color.BLACK); 
	 			p.setAlpha(fadeout);
	 			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
	 			
	 			fadeout++;
	 			p.setAlpha(255);
	 		
	 			p.setColor(Color.RED);
	 			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
	 			p.setTypeface(tf);
	 			p.setTextSize(canvas.getWidth()/4);
	 			p.setTextAlign(Paint.Align.CENTER);
	 			
	 			if (fadeout<110 && fadeout>50) canvas.drawText("GAME", canvas.getWidth()/2,canvas.getWidth()/4, p);
	 			else if (fadeout>120){canvas.drawText("GAME", canvas.getWidth()/2,canvas.getWidth()/4, p);
	 							canvas.drawText("OVER", canvas.getWidth()/2,canvas.getWidth()/4+canvas.getWidth()/4, p);
	 			}
	    	}
	    }
	    
	    // Completion sits outside the else so it runs whenever terminat is set. The overlay is
	    // white and the text colour flips between blue and yellow every 10 frames; LEVEL shows up
	    // to fadeout 109, then nothing until LEVEL COMPLETE from 121.
	    if (terminat==true && fadeout<200){
	    	p.setColor(Color.WHITE);
	    	canvas.drawRect(r1, p);
	    	canvas.drawRect(r2, p);
	    	p.setColor(Color.YELLOW);
	    	canvas.drawRect(r0, p);
	    	p.setColor(Color.WHITE); 
	    	p.setAlpha(fadeout);
	 		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
	 			
	 		fadeout++;
	 		p.setAlpha(255);
	 		
	 		if (fadeout%10==0) sem=!sem;
	 		if (sem==false) p.setColor(Color.BLUE);
	 		else p.setColor(Color.YELLOW);
	 		
	 		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
	 		p.setTypeface(tf);
	 		p.setTextSize(canvas.getWidth()/5);
	 		p.setTextAlign(Paint.Align.CENTER);
	 			
	 		if (fadeout<110) canvas.drawText("LEVEL", canvas.getWidth()/2,canvas.getWidth()/5, p);
	 		else if (fadeout>120){
	 			canvas.drawText("LEVEL", canvas.getWidth()/2,canvas.getWidth()/5, p);	
	 			p.setTextSize(canvas.getWidth()/7);
	 			canvas.drawText("COMPLETE", canvas.getWidth()/2,canvas.getWidth()/5+canvas.getWidth()/7, p);
	    }
	 }
	    
	    
	// Redraws are requested every frame of play and through the fade; at 200 they stop and the
	// last frame stays on screen.
	if (fadeout<200) invalidate();  
	}
}
