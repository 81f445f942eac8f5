/*
 * Runs one level of a tilt-driven escape game inside onDraw, which keeps calling invalidate until
 * a 200-frame ending fade is over. The first frame sizes every wall, item and bitmap from the
 * canvas size. Each later frame moves the player from nivel.sharedX and sharedY, slides the four
 * corner walls clockwise around the screen edge with functie, and bounces a bar up and down.
 * Touching a star or the key empties its rect. Reaching the open exit sets terminat, touching a
 * corner wall sets over, and either flag switches drawing to its ending fade.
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

public class Abstract6 extends View{
	
	public Abstract6(Context context) {
		super(context);
	}
	
	public Abstract6(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public Abstract6(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	Paint p = new Paint();
	/**
	 * Frame counter for both ending screens, and also the alpha of their overlay, so the overlay
	 * reaches 199 of 255 before invalidate stops at 200.
	 */
	int fadeout = 0;
	/**
	 * Number of stars taken, from 0 to 3, handed to nivel.stelute_luate when the exit is reached.
	 */
	int stelute_luate = 0;
	
	Bitmap steluta,inamic,cheie;
	Bitmap exit;
	Bitmap exit2;
	
	/**
	 * initializari is true only until the first frame's setup; over and terminat choose the ending
	 * branch; ready latches once nivel.ready() returns true; atins1 holds movingBar's direction.
	 */
	boolean initializari = true,over = false,key = false,terminat= false, atins5= false,
	blinkPhase = false, ready = false,atins2 = false,atins3 = false,atins4 = false,atins1 = false;
	
	Random randomGenerator = new Random();
	
	Rect topLeftWall = new Rect();
	Rect topRightWall = new Rect();
	Rect bottomRightWall = new Rect();
	Rect playerRect = new Rect();
	Rect starRect1 = new Rect();
	Rect starRect2 = new Rect();
	Rect keyRect = new Rect();
	Rect starRect3 = new Rect();
	Rect exitRect = new Rect();
	Rect bottomLeftWall = new Rect();
	Rect movingBar = new Rect();
	
	Nivel nivel = new Nivel();
	
	/**
	 * x and y keep the player's top-left corner between frames, and playerRect is rebuilt from
	 * them every frame.
	 */
	int x,y,viteza;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Setup runs here, once, because the canvas size is only known at draw time; for a width
		// of 1080 the walls are 360 px squares, the items 108 px and the player 54 px.
		if(initializari){
			topLeftWall.set(0,0,canvas.getWidth()/3,canvas.getWidth()/3);
			topRightWall.set(canvas.getWidth()-canvas.getWidth()/3,0,canvas.getWidth(),canvas.getWidth()/3);
			bottomRightWall.set(canvas.getWidth()-canvas.getWidth()/3,canvas.getHeight()-canvas.getWidth()/3,canvas.getWidth(),canvas.getHeight());
			bottomLeftWall.set(0,canvas.getHeight()-canvas.getWidth()/3,canvas.getWidth()/3,canvas.getHeight());
			// For a width of 1080 the bar spans x 360 to 720 with its top at 0.
			movingBar.set(canvas.getWidth()/2 - canvas.getWidth()/6, 0, canvas.getWidth()/2 + canvas.getWidth()/6,canvas.getWidth()/3);
			
			//initializez jucatorul : dreptunghiul cu coordonatele calculate +latura = canvas.getWidth/20
			playerRect.set(canvas.getWidth()/2,canvas.getHeight()/2,canvas.getWidth()/2+canvas.getWidth()/20,canvas.getHeight()/2 + canvas.getWidth()/20);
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
			
			//setez dreptunghiurile in pozitiile initiale
			
			//steluta in coltul stanga-sus
			starRect1.set(0,0,canvas.getWidth()/10,canvas.getWidth()/10);//incep din colt
			
			//steluta in coltul dreapta-sus
			starRect2.set(canvas.getWidth()-canvas.getWidth()/10,0,canvas.getWidth(),canvas.getWidth()/10);
			
			//steluta in coltul stg jos
			starRect3.set(0,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth()/10,canvas.getHeight());
			
			//setez cheia
			keyRect.set(canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth(),canvas.getHeight());
			
			//setez exitul
			exitRect.set(canvas.getWidth() * 4/5,canvas.getWidth()*5/10, canvas.getWidth() * 4/5+canvas.getWidth()/10,canvas.getWidth()*6/10);  
			
			initializari = false;
			}
	 if(!over && !terminat){ // daca nu este over si nu am terminat nivelul
		 
		 // The exit is drawn first so the dimming overlay, the player and the walls all land on
		 // top of it.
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
		     
			 // Once ready is true, nivel.ready() is not called again; until then movement is
			 // skipped and a black overlay at alpha 100 dims what has been drawn so far.
			 if(!ready)ready = nivel.ready();
		     if(ready){
		    	 // x moves against the sign of sharedX, y with the sign of sharedY, and readings
		    	 // within ±0.2 are ignored; sharedX of -0.5 with viteza 10 adds 5 to x, and the
		    	 // int cast drops any step under 1. Bounds use last frame's playerRect, so the
		    	 // player can pass an edge by up to one step.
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
	         // Rebuilt after movement so every intersects check below uses this frame's position.
	         playerRect.set(x,y,x+canvas.getWidth()/20,y+canvas.getWidth()/20);
	         canvas.drawRect(playerRect,p); 
         
		 // setColor also sets alpha to the colour's 255, so setAlpha must come after it; the alpha
		 // of 200 carries over to the bar and to the bitmaps drawn below.
		 p.setColor(Color.WHITE);
		 p.setAlpha(200);
		 canvas.drawRect(topLeftWall,p);
         canvas.drawRect(topRightWall,p);
         canvas.drawRect(bottomRightWall,p);
         canvas.drawRect(bottomLeftWall, p);
         
         // The walls move after they are drawn, so the new spot shows next frame, but the
         // collision test at the end already uses it.
         functie(topLeftWall,canvas);
         functie(topRightWall,canvas);
         functie(bottomRightWall,canvas);
         functie(bottomLeftWall,canvas);
        
        if(ready){ 
         // atins1 turns true at the top and false at the bottom, and the bar moves 4 px per frame;
         // its top starts at 0, so the first ready frame sends it down.
         if(movingBar.top <= 0){atins1 = true;} if(movingBar.bottom >= canvas.getHeight())atins1 = false;
         if(atins1){ movingBar.top += 4; movingBar.bottom+= 4;}else{ movingBar.top -= 4; movingBar.bottom-= 4;}
         canvas.drawRect(movingBar,p);
        }
         
         // setEmpty makes isEmpty true, so a taken star is neither drawn nor counted again and
         // each star adds at most one.
         if(!starRect1.isEmpty()){
        	 canvas.drawBitmap(steluta, null, starRect1, p);
        	 if(Rect.intersects(playerRect, starRect1)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect1.setEmpty();
        	 }
         }
         
         if(!starRect2.isEmpty()){
        	 canvas.drawBitmap(steluta, null, starRect2, p);
        	 if(Rect.intersects(playerRect, starRect2)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect2.setEmpty();
        	 }
         }
         
         if(!starRect3.isEmpty()){
        	 canvas.drawBitmap(steluta, null,starRect3, p);
        	 if(Rect.intersects(playerRect, starRect3)){
        		 stelute_luate++;
        		 nivel.play(Nivel.sunet_steluta);
        		 starRect3.setEmpty();
        	 }
         }
         
         if(!keyRect.isEmpty()){
        	 canvas.drawBitmap(cheie,null,keyRect,p);
        	 if(Rect.intersects(playerRect, keyRect)){
        		 key = true;
        		 nivel.play(Nivel.sunet_cheie);
        		 keyRect.setEmpty();
        	 }
         }
         // !terminat stops a game over in the same frame the exit was reached; only the four
         // corner walls count here.
         if(!terminat && ((Rect.intersects(playerRect, topLeftWall) || Rect.intersects(playerRect, topRightWall)|| Rect.intersects(playerRect, bottomRightWall)) || Rect.intersects(playerRect, bottomLeftWall))){
        	  nivel.play(Nivel.gameover);
        	  nivel.play(Nivel.gameoversound);
        	  over = true;
        	  nivel.retry();
         }	 
		 }else if(fadeout < 200 && over){ //daca jucatorul a atins cel putin unul din pereti
			 
			 p.setColor(Color.WHITE);
			 canvas.drawRect(topLeftWall,p);
	         canvas.drawRect(topRightWall,p);
	         canvas.drawRect(bottomRightWall,p);
	         canvas.drawRect(bottomLeftWall, p);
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
				  
				  // fadeout is tested after its increment: GAME shows for 51 to 109, nothing for
				  // 110 to 120, GAME OVER from 121 on.
				  if(fadeout < 110 && fadeout>50){
					  canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
				  }else if(fadeout > 120){
					  canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p); 
					  canvas.drawText("OVER",canvas.getWidth()/2,canvas.getWidth()/4 + canvas.getWidth()/4,p);
				  }
			 
			 }
		
		// A separate if rather than else, so it already runs in the frame the exit is reached.
		if(terminat && fadeout < 200){
			
			p.setColor(Color.WHITE);
			 canvas.drawRect(topLeftWall,p);
	         canvas.drawRect(topRightWall,p);
	         canvas.drawRect(bottomRightWall,p);
	         canvas.drawRect(bottomLeftWall, p);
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
			  
			  // LEVEL shows for 1 to 109, nothing for 110 to 120, then LEVEL plus a smaller
			  // COMPLETE line under it.
			  if(fadeout < 110){
				  canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
			  }else if(fadeout > 120){
				  canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
				  p.setTextSize(canvas.getWidth()/7);
				  canvas.drawText("COMPLETE", canvas.getWidth()/2,canvas.getWidth()/5+canvas.getWidth()/7,p);
			  }
		}	 
		
		// During play fadeout stays 0, so the loop goes on; at 200 redrawing stops and the last
		// frame stays on screen.
		if(fadeout < 200) invalidate();// daca fadeout < 200 apelez din nou onDraw()
	}
	
	/**
	 * Moves r 3 px per call clockwise: up along the left edge, right along the top, down along the
	 * right, left along the bottom; at a corner two tests match and both shifts apply. For
	 * (0,0,w/3,w/3) the first call sets top to -3 and left to 3, then only the top test matches
	 * and it moves right. Nothing clamps r, so it can pass the edge by a few px.
	 */
	public void functie(Rect r,Canvas canvas){// metoda pt. a misca un rect in contur
		if(r.left <= 0){r.top -= 3;r.bottom -= 3;}
        if(r.top <= 0) {r.left += 3;r.right += 3;}
        if(r.bottom >= canvas.getHeight()) {r.right -= 3;r.left -= 3;}
        if(r.right >= canvas.getWidth()) {r.top += 3;r.bottom += 3;}
    }

}
