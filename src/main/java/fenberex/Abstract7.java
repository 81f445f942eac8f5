/*
 * Runs one level of the same tilt-driven game loop as the other view, with a different layout: a
 * top-left square, a bottom-right square r2, and bottom-centre r3 and top-centre r4. On the first
 * frame everything is sized from the canvas, and onDraw calls invalidate until a 200-frame ending
 * fade is over. Stars and the key are re-anchored to walls every frame, so they ride along as
 * functie moves the walls. Once ready, r3 and r4 also slide vertically in opposite directions.
 * Touching a wall sets over, and reaching the open exit sets terminat.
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

public class Abstract7 extends View {
	
	public Abstract7(Context context) {
		super(context);
	}
	
	public Abstract7(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public Abstract7(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	Paint p = new Paint();
	int fadeout = 0;
	/**
	 * stelute_luate counts stars taken, from 0 to 3, and is handed to nivel when the exit is
	 * reached.
	 */
	int stelute_luate = 0,viteza;
	
	Bitmap steluta,inamic,cheie;
	Bitmap exit,exit2;
	
	/**
	 * ready latches true after nivel.ready(); atins1 sets which way r3 and r4 slide.
	 */
	boolean initializari = true,over = false,key = false,terminat= false, atins5= false,
	blinkPhase = false, ready = false,atins2 = false,atins3 = false,atins4 = false,atins1 = false;
	
	Random randomGenerator = new Random();
	
	Rect topLeftWall = new Rect();
	Rect r2 = new Rect();
	Rect r3 = new Rect();
	Rect playerRect = new Rect();
	Rect starRect1 = new Rect();
	Rect starRect2 = new Rect();
	Rect keyRect = new Rect();
	Rect starRect3 = new Rect();
	Rect exitRect = new Rect();
	Rect r4= new Rect();
	Rect moving_rect = new Rect();
	
	Nivel nivel = new Nivel();
	
	int x,y;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Setup runs once, since the canvas size is only known here; with 1080×1920 the walls are
		// (0,0,360,360), r2 (720,1560,1080,1920), r3 (360,1560,720,1920) and r4 (360,0,720,360).
		if(initializari){
			topLeftWall.set(0,0,canvas.getWidth()/3,canvas.getWidth()/3);
			r2.set(canvas.getWidth()-canvas.getWidth()/3,canvas.getHeight()-canvas.getWidth()/3,canvas.getWidth(),canvas.getHeight());
			r3.set(canvas.getWidth()/2 - canvas.getWidth()/6,canvas.getHeight() - canvas.getWidth()/3,canvas.getWidth()/2 + canvas.getWidth()/6,canvas.getHeight());
			r4.set(canvas.getWidth()/2 - canvas.getWidth()/6, 0, canvas.getWidth()/2 + canvas.getWidth()/6,canvas.getWidth()/3);
			
			//initializez jucatorul
			playerRect.set(canvas.getWidth()/2,canvas.getHeight()/2,canvas.getWidth()/2 + canvas.getWidth()/20,canvas.getHeight()/2 + canvas.getWidth()/20);
			x = playerRect.left;
			y = playerRect.top;
			
			//decodez si scalez imaginile
			
			//steluta
			steluta = BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta,canvas.getWidth()/10,canvas.getWidth()/10,true);
		
			//cheie
			cheie = BitmapFactory.decodeResource(getResources(),R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie,canvas.getWidth()/10,canvas.getWidth()/10,true);
		
			//inamic
			inamic = BitmapFactory.decodeResource(getResources(),R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic,canvas.getWidth()/10,canvas.getWidth()/10,true);
			
			//exit inchis
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit,canvas.getWidth()/10,canvas.getWidth()/10,true);
			
			//exit deschis
			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2,canvas.getWidth()/10,canvas.getWidth()/10,true);
			
			//setez dreptunghiurile in poziti care vor fi mai apoi modificate
			//steluta langa peretele din stanga-sus
			starRect1.set(topLeftWall.right,topLeftWall.top,topLeftWall.right+canvas.getWidth()/10,topLeftWall.top+canvas.getWidth()/10);
			
			//steluta in dreapta, sub nivelul peretelui din stanga-sus
			starRect2.set(r2.right-canvas.getWidth()/10,topLeftWall.bottom,r2.right,topLeftWall.bottom+canvas.getWidth()/10);
			
			//steluta deasupra peretelui de jos
			starRect3.set(r3.left,r3.top-canvas.getWidth()/10,r3.left+canvas.getWidth()/10,r3.top);
			
			//setez cheia deasupra peretelui de sus
			keyRect.set(r4.left,r4.top-canvas.getWidth()/10,r4.left+canvas.getWidth()/10,r4.top);
			
			//setez exitul
			exitRect.set(canvas.getWidth()*2/5,canvas.getWidth()*2/10,canvas.getWidth()*2/5+canvas.getWidth()/10,canvas.getWidth()*3/10);
			
			initializari = false;
			}
	 if(!over && !terminat){ //daca nu este over si nu am terminat nivelul
		 
		 if(!key) canvas.drawBitmap(exit, null, exitRect, p);//daca nu am cheie desenez exitul inchis
		 else {
			 canvas.drawBitmap(exit2,null,exitRect,p); //daca am cheie desenez exitul deschis
			 
			 // This uses playerRect from the last frame; it is rebuilt from x and y below.
			 if(Rect.intersects(playerRect, exitRect)){//daca sunt suficient de aproape de usa
				 nivel.stelute_luate(stelute_luate);
				 terminat = true;
				 blinkPhase = false;
				 nivel.play(Nivel.sound_exit);
				 nivel.next_level();			
				 }
			 }
		     
			 // Until ready, movement is skipped and a black overlay at alpha 100 dims the exit
			 // drawn above.
			 if(!ready)ready = nivel.ready();
		     if(ready){
		    	 // x moves against the sign of sharedX, y with the sign of sharedY; readings
		    	 // within ±0.2 are ignored, and the int cast drops any step under 1.
		    	 if(nivel.sharedX() < -0.2 && (playerRect.right<canvas.getWidth())){x += (int)(-nivel.sharedX()*nivel.viteza());}
		    	 if(nivel.sharedX() > 0.2 && (playerRect.left > 0)){x -= (int)(nivel.sharedX()*nivel.viteza());} 
		    	 if(nivel.sharedY() > 0.2 && (playerRect.bottom < canvas.getHeight())){y += (int)(nivel.sharedY()*nivel.viteza());} 
		    	 if(nivel.sharedY() < -0.2 && (playerRect.top > 0)){y -= (int)(-nivel.sharedY()*nivel.viteza());}
		     }else {
		    	 p.setColor(Color.BLACK);
		    	 p.setAlpha(100);
		    	 canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
		    	 }
	        p.setColor(Color.YELLOW);
	        // Rebuilt after movement so the intersects checks below use this frame's position.
	        playerRect.set(x,y,x+canvas.getWidth()/20,y+canvas.getWidth()/20);
	        canvas.drawRect(playerRect,p); 
         
		 // setColor resets alpha to 255, so the alpha of 200 set after it is what the walls and
		 // the bitmaps below get.
		 p.setColor(Color.WHITE);
		 p.setAlpha(200);
		 canvas.drawRect(topLeftWall,p);
         canvas.drawRect(r2,p);
         canvas.drawRect(r3,p);
         canvas.drawRect(r4,p);
         
         functie(topLeftWall,canvas);
         functie(r2,canvas);
         functie(r3,canvas);
         functie(r4,canvas);
        
        if(ready){ 
         // atins1 depends only on r4: while true r4 moves down and r3 up 4 px per frame, otherwise
         // the reverse, on top of functie's 3 px shifts.
         if(r4.top <= 0){atins1 = true;} if(r4.bottom >= canvas.getHeight())atins1 = false;
         if(atins1){ r3.top -= 4; r3.bottom-= 4; r4.top +=4; r4.bottom +=4;
           }else{ r3.top += 4; r3.bottom+= 4; r4.top -=4; r4.bottom-=4;
         }
         canvas.drawRect(moving_rect,p);
        }
         
         if(!starRect1.isEmpty()){
        	 // The set call sits inside the isEmpty guard, so a taken star stays empty; until then
        	 // it follows the right edge of topLeftWall.
        	 starRect1.set(topLeftWall.right,topLeftWall.top,topLeftWall.right+canvas.getWidth()/10,topLeftWall.top+canvas.getWidth()/10);
        	 canvas.drawBitmap(steluta, null, starRect1, p);
        	 if(Rect.intersects(playerRect, starRect1)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect1.setEmpty();
        	 }
         }
         
         if(!starRect2.isEmpty()){
        	 // Its x follows r2's right edge but its y follows topLeftWall's bottom.
        	 starRect2.set(r2.right-canvas.getWidth()/10,topLeftWall.bottom,r2.right,topLeftWall.bottom+canvas.getWidth()/10);
        	 canvas.drawBitmap(steluta, null, starRect2, p);
        	 if(Rect.intersects(playerRect, starRect2)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect2.setEmpty();
        	 }
         }
         
         if(!starRect3.isEmpty()){
        	 // Sits just above r3, so it rises and falls with r3.
        	 starRect3.set(r3.left,r3.top-canvas.getWidth()/10,r3.left+canvas.getWidth()/10,r3.top);
        	 canvas.drawBitmap(steluta, null,starRect3, p);
        	 if(Rect.intersects(playerRect, starRect3)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect3.setEmpty();
        	 }
         }
         
         if(!keyRect.isEmpty()){
        	 // Sits just above r4, following both its slide and functie's moves.
        	 keyRect.set(r4.left,r4.top-canvas.getWidth()/10,r4.left+canvas.getWidth()/10,r4.top);
        	 canvas.drawBitmap(cheie,null,keyRect,p);
        	 if(Rect.intersects(playerRect, keyRect)){
        		 key = true;
        		 nivel.play(Nivel.sunet_cheie);
        		 keyRect.setEmpty();
        	 }
         }
         // !terminat stops a game over in the frame the exit was reached; all four walls count.
         if(!terminat && ((Rect.intersects(playerRect, topLeftWall) || Rect.intersects(playerRect, r2))||Rect.intersects(playerRect, r3)||Rect.intersects(playerRect, r4))){
        	  nivel.play(Nivel.gameover);
        	  nivel.play(Nivel.gameoversound);
        	  over = true;
        	  nivel.retry();
         }	 
		 }else if(fadeout < 200 && over){ //daca jucatorul a atins cel putin unul din pereti
			 
			 p.setColor(Color.WHITE);
			 canvas.drawRect(topLeftWall,p);
	         canvas.drawRect(r2,p);
	         canvas.drawRect(r3,p);
	         canvas.drawRect(r4,p);
			 p.setColor(Color.YELLOW);
	         canvas.drawRect(playerRect,p);
	         p.setColor(Color.BLACK);
			 p.setAlpha(fadeout);
			 canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),p);
			 fadeout++;
			 p.setAlpha(255);
			 p.setColor(Color.RED);
			
				 Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
				  p.setTypeface(tf);
				  p.setTextSize(canvas.getWidth()/4);
				  p.setTextAlign(Paint.Align.CENTER);	 
				  
				  // Tested after the increment: GAME for 51 to 109, nothing for 110 to 120, GAME
				  // OVER from 121.
				  if(fadeout < 110 && fadeout>50){
					  canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
				  }else if(fadeout > 120){
					  canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p); 
					  canvas.drawText("OVER",canvas.getWidth()/2,canvas.getWidth()/4 + canvas.getWidth()/4,p);
				  }
			 
			 }
		
		// A separate if, so it already runs in the frame terminat is set.
		if(terminat && fadeout < 200){
			
			p.setColor(Color.WHITE);
			 canvas.drawRect(topLeftWall,p);
	         canvas.drawRect(r2,p);
	         canvas.drawRect(r3,p);
	         canvas.drawRect(r4,p);
			 p.setColor(Color.YELLOW);
            canvas.drawRect(playerRect,p);
			 p.setColor(Color.WHITE);
			 p.setAlpha(fadeout);
			 canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),p);
			 fadeout++;
			 p.setAlpha(255);
			 // Flips every 10 frames, so the text alternates between blue and yellow.
			 if(fadeout%10 == 0)blinkPhase = !blinkPhase;
			 if(!blinkPhase)p.setColor(Color.BLUE);else p.setColor(Color.YELLOW);
			 
			 Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
			  p.setTypeface(tf);
			  p.setTextSize(canvas.getWidth()/5);
			  p.setTextAlign(Paint.Align.CENTER);	 
			  
			  // LEVEL for 1 to 109, nothing for 110 to 120, then LEVEL plus a smaller COMPLETE
			  // line.
			  if(fadeout < 110){
				  canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
			  }else if(fadeout > 120){
				  canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
				  p.setTextSize(canvas.getWidth()/7);
				  canvas.drawText("COMPLETE", canvas.getWidth()/2,canvas.getWidth()/5+canvas.getWidth()/7,p);
			  }
		}	 
		
		// During play fadeout stays 0, so the loop goes on; at 200 redrawing stops.
		if(fadeout < 200) invalidate();// daca fadeout < 200 apelez din nou onDraw()
	}
	
	/**
	 * Adds a band rule to the edge walk: r moves right if its bottom ≤ h/2 + w/3 and left if its
	 * top ≥ h/2 − w/3, and if both hold the two shifts cancel. With 1080×1920 the limits are 1320
	 * and 600; on the first call r2 (720,1560,1080,1920) moves left 3 because its bottom is at the
	 * height, and down 3 because its right is at the width.
	 */
	public void functie(Rect r,Canvas canvas){// metoda pt. a misca un rect in contur
		if(r.left <= 0){r.top -= 3;r.bottom -= 3;}
        if(r.top <= 0 || r.bottom <= canvas.getHeight()/2+canvas.getWidth()/3) {r.left += 3;r.right += 3;}
        if(r.bottom >= canvas.getHeight() || r.top >= canvas.getHeight()/2-canvas.getWidth()/3) {r.right -= 3;r.left -= 3;}
        if(r.right >= canvas.getWidth()) {r.top += 3;r.bottom += 3;}
    }
}
