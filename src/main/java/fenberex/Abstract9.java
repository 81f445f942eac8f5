/*
 * A self-driven animation loop for one tilt-controlled level. Each onDraw call moves a small
 * yellow square by accelerometer tilt and moves five white obstacles. It also re-anchors and
 * collects three stars and a key, then checks the exit and any collision. All game state lives in
 * the view's fields and carries from frame to frame, while geometry is sized from the canvas width
 * on the first frame. Level events go to a Nivel object whose methods only read and write Nivel's
 * static fields, which the running activity fills in. After the level ends, a frame counter drives
 * a 200-frame end screen and then redrawing stops.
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

public class Abstract9 extends View {

	public Abstract9(Context context) {
		super(context);
	}

	public Abstract9(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Abstract9(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//-----------------------------------------DECLARARI--------------------------------------------------------
	
	
	Paint p = new Paint();
	/**
	 * Frame counter for both end screens, also used as the overlay alpha (0 to 199); it stays 0
	 * during play so the redraw loop keeps going.
	 */
	int fadeout = 0;
	Bitmap steluta;
	Bitmap cheie;
	Bitmap inamic;
	Bitmap exit;
	Bitmap exit2;
	/**
	 * Stars collected in this attempt, 0 to 3, saved through nivel when the exit is reached.
	 */
	int stelute_luate = 0;
	int viteza;
	/**
	 * Geometry needs the canvas size, so it is built on the first onDraw rather than in a
	 * constructor.
	 */
	boolean initializari = true;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	/**
	 * Player position kept apart from r0, because r0 is rebuilt from x and y every frame.
	 */
	int x;
	int y;
	boolean atins5 = false;
	/**
	 * Toggled every 10 end-screen frames to alternate the LEVEL COMPLETE text color.
	 */
	boolean sem = false;
	/**
	 * Local copy of nivel.ready(); once it turns true this view never sets it back.
	 */
	boolean ready = false;
	/**
	 * Flipped on every functie call; since functie runs twice per frame, r1 always takes the first
	 * branch and r2 the second.
	 */
	boolean atins2 = false;
	boolean atins3 = false;
	boolean atins4 = false;
	/**
	 * Sliding direction of r3, r4 and r5: true once r4 reaches the left edge, false again at the
	 * right edge.
	 */
	boolean atins1 = false;
	Random randomGenerator = new Random();
	/**
	 * r1 to r5 are obstacles, r0 the player, rs1 to rs3 stars, rc the key and re the exit.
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
	Rect r5 = new Rect();
	/**
	 * Built with new rather than started by the system; this works here only because every Nivel
	 * method it calls uses static fields.
	 */
	Nivel nivel=new Nivel();
	 
	//----------------------------------------------ONDRAW--------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initializari == true) {
			// With a 720 by 1280 canvas, r1, r2, r3 and r5 are 240 px squares and r4 spans 520 to
			// 760 vertically on the right edge.
			r1.set(0, 0, canvas.getWidth() / 3, canvas.getWidth() / 3);
			r2.set(canvas.getWidth() - canvas.getWidth() / 3, canvas.getHeight()
					- canvas.getWidth() / 3, canvas.getWidth(),
					canvas.getHeight());
			r3.set(0, 0, canvas.getWidth() / 3, canvas.getWidth() / 3);
			r4.set(canvas.getWidth() - canvas.getWidth() / 3, canvas.getHeight() / 2
					- canvas.getWidth() / 6, canvas.getWidth(),
					canvas.getHeight() / 2 + canvas.getWidth() / 6);
			r5.set(0,canvas.getHeight()-canvas.getWidth()/3,canvas.getWidth()/3,canvas.getHeight());
			// Player side is width/20, 36 px on a 720 px canvas, starting at the center.
			r0.set(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas
					.getWidth() / 2 + canvas.getWidth() / 20, canvas.getHeight()
					/ 2 + canvas.getWidth() / 20);
			x = r0.left;
			y = r0.top;
			// All icons are scaled to width/10, 72 px for a 720 px canvas.
			steluta = BitmapFactory.decodeResource(getResources(),
					R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit2= BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			
			// These initial positions only need to be non-empty, since each frame re-anchors a
			// star before drawing it.
			rs1.set(r1.right, r1.top, r1.right + canvas.getWidth() / 10, r1.top
					+ canvas.getWidth() / 10);
			rs2.set(r2.right - canvas.getWidth() / 10, r1.bottom, r2.right,
					r1.bottom + canvas.getWidth() / 10);
			rs3.set(r3.left , r3.top - canvas.getWidth() / 10, r3.left + canvas.getWidth() / 10, r3.top);
			
			
			rc.set(r4.left,r4.top-canvas.getWidth()/10,r4.left+canvas.getWidth()/10,r4.top);
			// For width 720 the exit is the 72 px square at left 288, top 144.
			re.set(canvas.getWidth()*2/5,canvas.getWidth()*2/10,canvas.getWidth()*2/5+canvas.getWidth()/10,canvas.getWidth()*3/10);
			
			initializari = false;
		}

		// dupa niveluri
		if (over == false && terminat == false) {
			// levelcomplete--> atunci nu verificam intersectiile cu peretii
			if (key==false) {
				// Without the key the locked exit is drawn and touching it does nothing.
				canvas.drawBitmap(exit, null, re, p);
			} else if (key==true)
			{
				
				 canvas.drawBitmap(exit2, null, re, p);
				 // This uses r0 from the last frame; it is rebuilt from x and y further down.
				 if(Rect.intersects(r0, re)){
						// Stars are saved before terminat is set, and next_level shows the Next
						// button.
						nivel.stelute_luate(stelute_luate);//ca sa salvam progresul din nivel
						terminat = true;
						sem = false;
						nivel.play(nivel.sound_exit);

						nivel.next_level();
				 }
			}

			if (ready == false)
				ready = nivel.ready();
			if (ready == true) {

				// miscare x
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
					x += (int) (-nivel.sharedX() * nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0)
					x -= (int) (nivel.sharedX() * nivel.viteza());

				// miscare y
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
					y += (int) (nivel.sharedY() * nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0)
					y -= (int) (-nivel.sharedY() * nivel.viteza());

			}
			// niveluri-------------------------------------------------------------------------------------------------------------
			if (ready == false) {
				p.setColor(Color.BLACK);
				// setColor also replaces alpha, so alpha is set after it.
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			p.setColor(Color.YELLOW);
			r0.set(x, y, x + canvas.getWidth() / 20, y
					+ canvas.getWidth() / 20);
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);
			p.setAlpha(200);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			
			// Obstacles stay still until the player presses Ready.
			if (ready == true) {
				// Moves r1 and r2 3 px per call along the screen edges.
				functie(r1, canvas);
				functie(r2, canvas);
				
				if(r4.left<=0)
					atins1=true;
				if(r4.right>=canvas.getWidth()){
					atins1=false;
				}
				
				// r4 moves opposite to r3 and r5, 4 px per frame.
				if(atins1){
					r3.left-=4;
					r3.right-=4;
					r4.left+=4;
					r4.right+=4;
					r5.left-=4;
					r5.right-=4;
				}
				else{
					r3.left+=4;
					r3.right+=4;
					r4.left-=4;
					r4.right-=4;
					r5.left+=4;
					r5.right+=4;
				}
			}
			// Each star follows its obstacle, is drawn, and on touch adds one and is emptied, so
			// the isEmpty guard stops it being drawn or counted again.
			if (rs1.isEmpty() == false) {
				rs1.set(r1.right, r1.top, r1.right + canvas.getWidth() / 10,
						r1.top + canvas.getWidth() / 10);
				canvas.drawBitmap(steluta, null, rs1, p);
				if (Rect.intersects(r0, rs1)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);

					rs1.setEmpty();
				}
			}

			if (rs2.isEmpty() == false) {
				rs2.set(r2.right - canvas.getWidth() / 10, r2.bottom, r2.right,
						r2.bottom + canvas.getWidth() / 10);
				canvas.drawBitmap(steluta, null, rs2, p);
				if (Rect.intersects(r0, rs2)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);

					rs2.setEmpty();
				}
			}

		
			if (rs3.isEmpty() == false) {
				rs3.set(r3.left , r3.top - canvas.getWidth() / 10, r3.left +canvas.getWidth() / 10,
						r3.top );
				canvas.drawBitmap(steluta, null, rs3, p);
				if (Rect.intersects(r0, rs3)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);

					rs3.setEmpty();
				}
			}
			
			if(rc.isEmpty()==false){
				rc.set(r4.left,r4.top-canvas.getWidth()/10,r4.left+canvas.getWidth()/10,r4.top);
				canvas.drawBitmap(cheie, null, rc, p);
				// Taking the key unlocks the exit check and swaps in the other exit icon.
				if(Rect.intersects(r0, rc)){
					key=true;
					nivel.play(nivel.sunet_cheie);

					rc.setEmpty();
				}
			}
			
		
			
			// The !terminat guard keeps a frame that reaches the exit from also ending in game
			// over; retry shows Retry and vibrates.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3) || Rect.intersects(r0, r4) || Rect.intersects(r0, r5))) {
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over = true;
				nivel.retry();
			}

		} else if (fadeout < 200 && over == true) {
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

			// The font is loaded from assets on every end-screen frame.
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);

			p.setTextSize(canvas.getWidth() / 4);
			p.setTextAlign(Align.CENTER);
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

		// A separate if, so the completion screen starts in the same frame terminat is set; over
		// and terminat cannot both be true, because a collision is only checked while terminat is
		// false.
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

			if (fadeout % 10 == 0)
				sem = !sem;
			if (!sem)
				p.setColor(Color.BLUE);
			else
				p.setColor(Color.YELLOW);

			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);

			p.setTextSize(canvas.getWidth() / 5);
			p.setTextAlign(Align.CENTER);
			// LEVEL shows before frame 110, nothing for 110 to 120, then LEVEL and a smaller
			// COMPLETE.
			if (fadeout < 110) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
			} else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,
						canvas.getWidth() / 5 + canvas.getWidth() / 7, p);

			}

		}
		
		// Requests the next frame; once fadeout reaches 200 the view stops scheduling itself.
		if (fadeout < 200) {
			invalidate();
		}
	}


	//----------------------------------FUNCTIA------------------------------------------------------------------------
	public void functie(Rect r, Canvas canvas) {
		if(atins2==false){
			if (r.left <= 0) {
				r.top -= 3;
				r.bottom -= 3;
			}
			if (r.top <= 0)
			{
				r.left += 3;
				r.right += 3;
			}
			if (r.bottom >= canvas.getHeight()/2){
				r.right -= 3;
				r.left -= 3;
			}
			if (r.right >= canvas.getWidth())
			{
				r.top += 3;
				r.bottom += 3;
			}
			atins2=true;
		}
		else{
			if (r.left <= 0) {
				r.top += 3;
				r.bottom += 3;
			}
			if (r.bottom >= canvas.getHeight())
			{
				r.left += 3;
				r.right += 3;
			}
			if (r.top <= canvas.getHeight()/2){
				r.right -= 3;
				r.left -= 3;
			}
			if (r.right >= canvas.getWidth())
			{
				r.top -= 3;
				r.bottom -= 3;
			}
			atins2=false;
		}

	}

}
