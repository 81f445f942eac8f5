/*
 * Runs a second maze layout with the same per-frame loop as Nivel2. Geometry is built on the first
 * draw, and then each frame moves the player by tilt, animates two sliding bars, and checks the
 * pickups, the exit and bar contact. A 200-frame fade follows for game over or level complete.
 * Three fixed walls, r2, r3 and r4, form the maze, while r1 and r5 slide in from the left and
 * right edges. The ready flag is filled by polling nivel.ready or set from outside through
 * ready(boolean).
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

public class Nivel3 extends View {

	Paint p = new Paint();

	/**
	 * Drives both end fades; it is used as the overlay alpha and stops redrawing at 200.
	 */
	int fadeout=0;
	int stelute_luate=0;
	/**
	 * Player top-left corner, copied from r0 during setup, so this level starts at the
	 * bottom-right.
	 */
	int x, y;
	boolean initializari=true;
	boolean atinse=false;
	boolean over=false;
	boolean key=false;
	boolean terminat=false;
	/**
	 * Direction flag for r5: false slides it left into the screen, and true slides it back out.
	 */
	boolean atins5=false;
	boolean sem=false; 
	/**
	 * Direction flag for r1: false slides it right toward r2, and true pulls it back.
	 */
	boolean atins1=false;
	boolean ready=false;

	
	Random randomGenerator = new Random();
	Rect r1=new Rect();
	Rect r2=new Rect();
	Rect r3=new Rect();
	Rect r0=new Rect();
	Rect rs1=new Rect();
	Rect rs2=new Rect();
	Rect rc=new Rect();
	Rect rs3=new Rect();
	Rect re=new Rect();
	Rect r4=new Rect();
	Rect r5=new Rect();
	
	Bitmap steluta,cheie,exit,exit2;
	
	Nivel nivel=new Nivel();
	
	public Nivel3(Context context) {
		super(context);
	}

	public Nivel3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nivel3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// On 1000x2000, r2 is x 250..350, y 200..1800; r3 is x 350..1000, y 1600..1800; r4 is x
		// 750..850, y 0..1400; r1 is x -250..0, y 200..300; r5 is x 1000..1150, y 200..300.
		if(initializari==true){
			r1.set(-canvas.getWidth()/4,canvas.getHeight()/10,0,canvas.getHeight()/10+canvas.getWidth()/10);
			r2.set(canvas.getWidth()/4,canvas.getHeight()/10,canvas.getWidth()/4+canvas.getWidth()/10,canvas.getHeight()-canvas.getHeight()/10);
			r3.set(canvas.getWidth()/4+canvas.getWidth()/10,canvas.getHeight()-(canvas.getHeight()*2)/10,canvas.getWidth(),canvas.getHeight()-canvas.getHeight()/10);
			// r4's bottom is derived from r3.top, so r3 must be set before this line.
			r4.set(canvas.getWidth()/2+canvas.getWidth()/4,0,canvas.getWidth()/2+canvas.getWidth()/4+canvas.getWidth()/10,r3.top-canvas.getWidth()/5);
			r5.set(canvas.getWidth(),canvas.getHeight()/10,canvas.getWidth()+canvas.getWidth()-(canvas.getWidth()/2+canvas.getWidth()/4+canvas.getWidth()/10),canvas.getHeight()/10+canvas.getWidth()/10);
			r0.set(canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth(),canvas.getHeight());
			// The first playing frame keeps this corner but shrinks the square to width/20.
			x=r0.left;
			y=r0.top;
			
			steluta=BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
			steluta=Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			cheie=BitmapFactory.decodeResource(getResources(),R.drawable.cheie);
			cheie=Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			exit=BitmapFactory.decodeResource(getResources(),R.drawable.exit);
			exit=Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			exit2=BitmapFactory.decodeResource(getResources(),R.drawable.exit2);
			exit2=Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
			
			// On 1000x2000, rs1 is x 350..450, y 1500..1600, on r3 beside r2; rs2 is x 850..950, y
			// 1300..1400, beside the foot of r4; rs3 is the top-right corner; rc is the top-left
			// corner; and re is x 100..200, y 1800..1900.
			rs1.set(canvas.getWidth()/4+canvas.getWidth()/10,canvas.getHeight()-(canvas.getHeight()*2)/10-canvas.getWidth()/10,canvas.getWidth()/4+(canvas.getWidth()*2)/10,canvas.getHeight()-(canvas.getHeight()*2)/10);
			rs2.set(canvas.getWidth()/2+canvas.getWidth()/4+canvas.getWidth()/10,r3.top-canvas.getWidth()/5-canvas.getWidth()/10,canvas.getWidth()/2+canvas.getWidth()/4+(canvas.getWidth()*2)/10,r3.top-canvas.getWidth()/5);
			rs3.set(canvas.getWidth()-canvas.getWidth()/10,0,canvas.getWidth(),canvas.getWidth()/10);
			rc.set(0,0,canvas.getWidth()/10,canvas.getWidth()/10);
			re.set(canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/5,(canvas.getWidth()*2)/10,canvas.getHeight()-canvas.getWidth()/10);
			initializari=false;
		}
		
		if((over==false)&&(terminat==false)){
			
			p.setColor(Color.WHITE);
			canvas.drawRect(r2, p);
			
			// r1 advances only until it meets r2. With width 1000 its right edge goes 0, 5, ...,
			// 250, 255, overlapping r2 by 5 px, then it retreats until the edge is back at 0.
			if((r1.right<=canvas.getWidth()/4)&&(atins1==false)){
				r1.set(r1.left+5,r1.top,r1.right+5,r1.bottom);
				canvas.drawRect(r1, p);
			}
			else {
				atins1=true;
				r1.set(r1.left-5,r1.top,r1.right-5,r1.bottom);
				canvas.drawRect(r1, p);
				
				if(r1.right<=0)
					atins1=false;
			}
			
			// r5 slides left while its right edge is past the canvas, so it stops with its left
			// edge on r4's right side. With width 1000 it moves from 1000..1150 to 850..1000 in 30
			// frames, then slides out until its left edge reaches 1000.
			if((r5.right>canvas.getWidth())&&(atins5==false)){
				r5.set(r5.left-5,r5.top,r5.right-5,r5.bottom);
				canvas.drawRect(r5, p);
			}
			else {
				atins5=true;
				r5.set(r5.left+5,r5.top,r5.right+5,r5.bottom);
				canvas.drawRect(r5, p);
				
				if(r5.left>=canvas.getWidth())
					atins5=false;
			}
			
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			
			// Until rc has been taken, the exit is only drawn. Afterwards, touching re reports the
			// count, sets terminat and calls next_level.
			if(key==false){
				canvas.drawBitmap(exit, null, re, p);
			}
			else {
				canvas.drawBitmap(exit2, null, re, p);
				if(Rect.intersects(r0, re)){
					nivel.stelute_luate(stelute_luate);
					terminat=true;
					nivel.play(nivel.sound_exit);
					nivel.next_level();
				}
			}
			
			// Polling stops after the first true result, and the ready setter below can also set
			// the flag.
			if(ready==false){
				ready=nivel.ready();
			}
			
			// Moves x and y by tilt times viteza when a tilt passes 0.2, but only while the
			// previous frame's square has room on that side.
			if(ready==true){
				if((nivel.sharedX()<-0.2)&&(r0.right<canvas.getWidth()))
					x=x+(int)(-nivel.sharedX()*nivel.viteza());
				
				if((nivel.sharedX()>0.2)&&(r0.left>0))
					x=x-(int)(nivel.sharedX()*nivel.viteza());
				
				if((nivel.sharedY()>0.2)&&(r0.bottom<canvas.getHeight()))
					y=y+(int)(nivel.sharedY()*nivel.viteza());
				
				if((nivel.sharedY()<-0.2)&&(r0.top>0))
					y=y-(int)(-nivel.sharedY()*nivel.viteza());
			}
			else{
				p.setColor(Color.BLACK);
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			
			p.setColor(Color.YELLOW);
			// Rebuilt from x and y every frame.
			r0.set(x,y,x+canvas.getWidth()/20,y+canvas.getWidth()/20);
			canvas.drawRect(r0, p);
			
			// A pickup is counted once, since setEmpty both hides it and stops the intersection
			// test from running again.
			if(!rs1.isEmpty()){
				canvas.drawBitmap(steluta, null, rs1, p);
				if(Rect.intersects(r0, rs1)){
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs1.setEmpty();
				}
				
			}
			
			if(!rs2.isEmpty()){
				canvas.drawBitmap(steluta, null, rs2, p);
				if(Rect.intersects(r0, rs2)){
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs2.setEmpty();
				}
			}
			
			if(!rs3.isEmpty()){
				canvas.drawBitmap(steluta, null, rs3, p);
				if(Rect.intersects(r0, rs3)){
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs3.setEmpty();
				}
			}
			
			// Taking rc sets key, which swaps in the exit2 bitmap and arms the exit.
			if(!rc.isEmpty()){
				canvas.drawBitmap(cheie, null, rc, p);
				if(Rect.intersects(r0, rc)){
					key=true;
					nivel.play(nivel.sunet_cheie);
					rc.setEmpty();
				}
				
			}
			
			//over
			if(!terminat && ((Rect.intersects(r0, r1))||(Rect.intersects(r0, r2))||(Rect.intersects(r0, r3))||(Rect.intersects(r0, r4))||(Rect.intersects(r0, r5)))){
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over=true;
				nivel.retry();
			}
		}
		else if((fadeout<200)&&(over==true)){
			// The frozen layout is drawn under a black overlay whose alpha rises by one each
			// frame.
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
			
			// GAME appears for fadeout 51 to 109, nothing from 110 to 120, then GAME and OVER
			// together until the fade ends.
			if((fadeout<110)&&(fadeout>50))
				canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
			else if(fadeout>120){
				canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
				canvas.drawText("OVER",canvas.getWidth()/2,(canvas.getWidth()/4)+(canvas.getWidth()/4),p);
			}
		}
		
		// Runs in the same frame that terminat is set because it is not chained to the branches
		// above. It fades to white instead of black.
		if((terminat==true)&&(fadeout<200)){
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
			// Toggling on every tenth frame makes the LEVEL text alternate between blue and
			// yellow.
			if(fadeout%10==0)
				sem=!sem;
			if(sem==false)
				p.setColor(Color.BLUE);
			else 
				p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth()/5);
			p.setTextAlign(Paint.Align.CENTER);
			
			if((fadeout<110))
				canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
			else if(fadeout>120){
				canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
				p.setTextSize(canvas.getWidth()/7);
				canvas.drawText("COMPLETE",canvas.getWidth()/2,(canvas.getWidth()/5)+(canvas.getWidth()/7),p);
			}
		}
		
		// The redraw loop ends once either fade has counted to 200.
		if(fadeout<200){
			invalidate();
		}
	}
	
	/**
	 * Lets callers set the ready flag directly. Setting it to false makes onDraw poll nivel.ready
	 * again and dim the scene until that call returns true.
	 */
	public void ready(boolean buton){
		this.ready=buton;
	}

}
