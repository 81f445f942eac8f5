/*
 * Runs one level of a tilt-controlled game inside onDraw, redrawing itself through invalidate
 * until a closing fade ends. The first frame lays out five white bars, three stars, a key and the
 * exit from the canvas size, and centres the yellow player square. Each later frame checks the
 * exit, moves the player from nivel's shared tilt values, collects stars and the key, and tests
 * the bars for contact; only after that does it move the bars, so contact is judged against their
 * previous positions. Touching a bar or leaving through the opened exit freezes the scene under a
 * 200-frame fade.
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

public class Nivel10 extends View {
	
	Paint p = new Paint();
	int fadeout=0;
	int stelute_luate=0;
	
	boolean initializari = true;
	boolean over=false;
	boolean key=false;
	boolean terminat=false;
	/**
	 * Each atinsN is the direction flag of bar rN: false for its first direction of travel, true
	 * for the return.
	 */
	boolean atins5=false;
	boolean sem=false;
	boolean ready=false;
	boolean atins2=false;
	boolean atins3=false;
	boolean atins4=false;
	boolean atins1=false;
	
	
	
	Random	randomGenerator = new Random();
	
	Bitmap steluta;
	Bitmap cheie;
	Bitmap inamic;
	Bitmap exit;
	Bitmap exit2;
	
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
	Rect r5 = new Rect();
	/**
	 * x and y are the player's top-left corner, taken from the centred square at setup.
	 */
	int x,y;
	
	Nivel nivel = new Nivel();
	
	public Nivel10(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			
	}
	
	public Nivel10(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public Nivel10(Context context) {
		super(context);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (initializari){
			// r1 spans the full width, and r2 starts just off the right edge at the same width. r4
			// and r5 are vertical columns at w/5 and 3w/5, each w/5 wide and w/5 shorter than the
			// canvas, so one starts touching the top and the other the bottom.
			r1.set(0,2*canvas.getWidth()/5,canvas.getWidth(),3*canvas.getWidth()/5);
			r2.set(canvas.getWidth(),canvas.getHeight()/2+canvas.getWidth()/5,2*canvas.getWidth(),canvas.getHeight()/2+2*canvas.getWidth()/5);
			r3.set(0,canvas.getHeight()-2*canvas.getWidth()/5+canvas.getWidth()/10,canvas.getWidth()-canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()/10);
			r4.set(canvas.getWidth()/5,0,2*canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()/5);
			r5.set(3*canvas.getWidth()/5,canvas.getWidth()/5,4*canvas.getWidth()/5,canvas.getHeight());
			// The player square is w/20 wide and centred on the canvas.
			r0.set(canvas.getWidth()/2-canvas.getWidth()/40, canvas.getHeight()/2-canvas.getWidth()/40, canvas.getWidth()/2+canvas.getWidth()/40,canvas.getHeight()/2+canvas.getWidth()/40);
		    x=r0.left; y=r0.top;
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
			
			rs1.set(canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth(),canvas.getHeight());
			rs2.set(0,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth()/10,canvas.getHeight());
			rs3.set(0,r2.top-canvas.getWidth()/10,canvas.getWidth()/10,r2.top);
			rc.set(canvas.getWidth()-canvas.getWidth()/10,0,canvas.getWidth(),canvas.getWidth()/10);
			// The exit sits just right of column r4 and directly above bar r2's starting top, as
			// star rs3 does at the left edge.
			re.set(r4.right,r2.top-canvas.getWidth()/10,r4.right+canvas.getWidth()/10,r2.top);
			initializari=false;
		}
		
		if (over==false && terminat==false){
			
		// The exit is tested before the player moves, so it uses the previous frame's square.
		if (key==false){canvas.drawBitmap(exit, null, re, p);}
	    else {canvas.drawBitmap(exit2, null, re, p);
	    	  if (Rect.intersects(r0, re)){
	    		 nivel.stelute_luate(stelute_luate);
	    		 terminat=true;
	    		 // sem is reset so the completion text starts in blue.
	    		 sem=false;
	    		 nivel.play(Nivel.sound_exit);
	    		 nivel.next_level();
	    	  }
	    }
		if (ready==false){
			ready=nivel.ready();
		}
		// Tilt under 0.2 in magnitude is ignored. A step is tilt times viteza, truncated to int,
		// and is taken only while last frame's square was inside the canvas on that side.
		if (ready==true){
			if (nivel.sharedX()<-0.2 && r0.right<canvas.getWidth()) {x+=  (int) (-nivel.sharedX()*nivel.viteza());}
		    if (nivel.sharedX()>0.2 && r0.left>0) {x-=  (int) (nivel.sharedX()*nivel.viteza());}
		    if (nivel.sharedY()>0.2 && r0.bottom<canvas.getHeight()) {y+=  (int) (nivel.sharedY()*nivel.viteza());}
		    if (nivel.sharedY()<-0.2 && r0.top>0) {y-= (int)  (-nivel.sharedY()*nivel.viteza());}
		}else{
					
		// Until nivel reports ready, the scene is dimmed by a translucent black overlay.
		p.setColor(Color.BLACK); 
		p.setAlpha(100);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
		
		}
		p.setColor(Color.YELLOW);
		r0.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20);
	    canvas.drawRect(r0, p);
	    
	    // A collected star or the key is emptied so it is neither drawn nor counted again;
	    // stelute_luate goes to nivel only on completion.
	    if (rs1.isEmpty()==false){
	    	canvas.drawBitmap(steluta, null, rs1, p);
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
	    
	    if (rc.isEmpty()==false){
	    	canvas.drawBitmap(cheie, null, rc, p);
	    	if (Rect.intersects(r0, rc)){
	    		key=true;
	    		nivel.play(Nivel.sunet_cheie);
	    		rc.setEmpty();
	    	}
    	}
	    
	    // !terminat keeps a frame that has just reached the exit from also ending in game over.
	    // Once over is set this block stops running, so retry is called once.
	    if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2)|| Rect.intersects(r0, r3)|| Rect.intersects(r0, r4)|| Rect.intersects(r0, r5))){
	    	nivel.play(Nivel.gameover);
	    	nivel.play(Nivel.gameoversound);
	    	over=true;
	    	nivel.retry();
	    }
	    
	    
	     p.setColor(Color.WHITE);
		 // r1's right edge and r2's left edge move together at 5 px per frame, so the upper bar
		 // always ends where the lower one begins. With width 1000, r1 shrinks from 0..1000 to
		 // nothing over 200 frames while r2 grows from 1000..2000 to 0..2000; then both edges
		 // travel back until r1 reaches the right side again.
		 if (r1.right>0 && atins1==false){
				r1.set(r1.left,r1.top,r1.right-5,r1.bottom);
				canvas.drawRect(r1, p);
				r2.set(r2.left-5,r2.top,r2.right,r2.bottom);
				canvas.drawRect(r2, p);
		 }else{atins1=true;
		 	   r1.set(r1.left,r1.top,r1.right+5,r1.bottom);
			   canvas.drawRect(r1, p);
			   r2.set(r2.left+5,r2.top,r2.right,r2.bottom);
			   canvas.drawRect(r2, p);
			   if (r1.right>=canvas.getWidth()) atins1=false;
		 }
		 // r3 slides right 5 px per frame until its right edge passes the canvas edge, then slides
		 // left until its left edge reaches 0, and repeats.
		 if (r3.right<=canvas.getWidth() && atins3==false){
				r3.set(r3.left+5,r3.top,r3.right+5,r3.bottom);
				canvas.drawRect(r3, p);
		 }else{atins3=true;
		 	   r3.set(r3.left-5,r3.top,r3.right-5,r3.bottom);
			   canvas.drawRect(r3, p);
			   if (r3.left<=0) atins3=false;
		 }
		 // r4 moves down until its bottom passes the canvas bottom, then up until its top reaches
		 // 0; r5 below does the mirror, moving up first and then down.
		 if (r4.bottom<=canvas.getHeight() && atins4==false){
				r4.set(r4.left,r4.top+5,r4.right,r4.bottom+5);
				canvas.drawRect(r4, p);
		 }else{atins4=true;
		 	   r4.set(r4.left,r4.top-5,r4.right,r4.bottom-5);
			  canvas.drawRect(r4, p);
			  if (r4.top<=0) atins4=false;
		 }
		 if (r5.top>=0 && atins5==false){
				r5.set(r5.left,r5.top-5,r5.right,r5.bottom-5);
				canvas.drawRect(r5, p);
		 }else{atins5=true;
		 	   r5.set(r5.left,r5.top+5,r5.right,r5.bottom+5);
			   canvas.drawRect(r5, p);
			   if (r5.bottom>=canvas.getHeight()) atins5=false;
		 }
		
	    
	    }else{
	    	
	    	// Game over freezes all five bars and the player under a black overlay whose alpha is
	    	// fadeout; GAME shows for fadeout 51 to 109 and GAME OVER from 121.
	    	if (fadeout<200 && over==true){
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
	    
	    // Completion runs outside the else so it fires once terminat is set. It shows a white
	    // overlay with text flipping blue and yellow every 10 frames: LEVEL until 109, then LEVEL
	    // COMPLETE from 121.
	    if (terminat==true && fadeout<200){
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
	    
	    
	// Redraws continue through play and the fade and stop at fadeout 200, leaving the last frame
	// shown.
	if (fadeout<200) invalidate();  
	}
}
