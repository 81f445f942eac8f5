/*
 * Runs one maze level as a custom view whose whole game loop lives in onDraw. The first frame lays
 * out walls, stars, key, exit and the player from the canvas size. Each later frame reads tilt
 * from the Nivel helper, moves the player, slides the walls and tests collisions. Picking up the
 * key opens the exit, and touching the open exit reports the star count and advances; touching any
 * wall ends the run. Either outcome starts a 200-frame fade, and the view keeps calling invalidate
 * until fadeout reaches 200.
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

public class Nivel12 extends View {
	Paint p = new Paint();
	int fadeout = 0;
	int stelute_luate = 0;
	/**
	 * initializari gates the one-time layout in onDraw. Once over or terminat is set, onDraw
	 * leaves the play branch for a fade branch. ready latches true once nivel reports the sensor
	 * ready and is not asked again.
	 */
	boolean initializari = true, over = false, key = false, terminat = false, atins5 = false, sem = false, ready = false;
	boolean atins2 = false, atins3 = false, atins4 = false, atins1 = false;

	Random randomGenerator = new Random(); // Construct a Random
	Rect r1 = new Rect(), r2 = new Rect(), r3 = new Rect(), r0 = new Rect();
	Rect rs1 = new Rect(), rs2 = new Rect(), rc = new Rect(), rs3 = new Rect();
	Rect re = new Rect(), r4 = new Rect();
	Bitmap steluta, cheie, inamic, exit, exit2;
	int x, y;
	/**
	 * Supplies tilt readings, movement speed and sounds, and is told the star count and whether to
	 * retry or advance.
	 */
	Nivel nivel = new Nivel();


	public Nivel12(Context context) {
		super(context);
	}

	public Nivel12(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nivel12(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layout needs the canvas size, so it runs on the first onDraw and not in a constructor.
		// Sizes scale with the width w: for w=1000, r1 spans y 200 to 300 on the left half and r2
		// starts at y 500, leaving a corridor of w/5 between them.
		if (initializari) {

			r1.set(0, canvas.getWidth() / 5, canvas.getWidth() / 2,canvas.getWidth() / 5 + canvas.getWidth() / 10);
			r2.set(0, r1.bottom + canvas.getWidth() / 5, canvas.getWidth() / 2,	canvas.getHeight());
			r3.set(canvas.getWidth() / 2, 0, canvas.getWidth(), canvas.getHeight()- canvas.getWidth() * 2 / 5  - canvas.getWidth() / 10);
			r4.set(canvas.getWidth() / 2, canvas.getHeight()- canvas.getWidth() / 5  - canvas.getWidth() / 10, canvas.getWidth(),canvas.getHeight() -canvas.getWidth() / 5);
			// This starting box is w/10 wide, but only left and top are used, because r0 is
			// rebuilt each frame at w/20 from x and y.
			r0.set(canvas.getWidth() / 10, canvas.getWidth() / 10,	canvas.getWidth() / 5, canvas.getWidth() / 5);
			x = r0.left;
			y = r0.top;
			steluta = BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth() / 10,	canvas.getWidth() / 10, true);
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10,canvas.getWidth() / 10, true);
			inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth() / 10,canvas.getWidth() / 10, true);
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10,	canvas.getWidth() / 10, true);
			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10,	canvas.getWidth() / 10, true);
			rs1.set(canvas.getWidth() - canvas.getWidth() / 10, 0, canvas.getWidth(), canvas.getWidth() / 10);
			rs2.set(canvas.getWidth() / 2 - canvas.getWidth() / 20,canvas.getHeight() / 2 - canvas.getWidth() / 20, canvas.getWidth() / 2 + canvas.getWidth() / 20,
					canvas.getHeight() / 2 + canvas.getWidth() / 20);
			rs3.set(0, canvas.getHeight() - canvas.getWidth() / 10, canvas.getWidth() / 10, canvas.getHeight());
			rc.set(canvas.getWidth() - canvas.getWidth() / 10, canvas.getHeight() - canvas.getWidth() / 10, canvas.getWidth(), canvas.getHeight());
			re.set(canvas.getWidth() / 5, 	canvas.getWidth() / 20, canvas.getWidth() / 5 + canvas.getWidth() / 10,canvas.getWidth() / 20 + canvas.getWidth() / 10);
			initializari = false; //declaram ca nu mai suntem in initializare
		}// sfarsit initializare
		

		if (!over && !terminat) { //daca used nu a moor it can move
			// The exit is drawn closed until key is set; only then can touching re finish the
			// level.
			if (key == false) {//placeaza chenarul exit
				canvas.drawBitmap(exit, null, re, p);
			} else {
				canvas.drawBitmap(exit2, null, re, p);
				// Setting terminat here also lets the level-complete block further down start its
				// fade on this same frame.
				if (Rect.intersects(r0, re)) {//daca playeru a intersectat obiectul iesirii atunci da next level
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					sem = false;
					nivel.play(Nivel.sound_exit);
					nivel.next_level();
				}
			}
			if (ready == false)
				ready = nivel.ready();// start ready
			// Tilt within 0.2 either way is ignored; x moves opposite to sharedX and y moves with
			// sharedY. The edge tests use r0 from the previous frame, since r0 is only rebuilt
			// after moving.
			if (ready) { //se muta intr-o anumita directie pana atinge limita
				// laterala
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
					x += (int) (-nivel.sharedX() * nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0)
					x -= (int) (nivel.sharedX() * nivel.viteza());
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
					y += (int) (nivel.sharedY() * nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0)
					y -= (int) (-nivel.sharedY() * nivel.viteza());
			} else {
				//ecran intunecat pana cand senzorul e gata
				p.setColor(Color.BLACK);
				// Dims the screen while waiting. The setColor call below replaces the alpha too,
				// so the player is still drawn opaque.
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			p.setColor(Color.YELLOW);
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);

			// atins1 picks one of two phases. Forward: r1 grows down while r2's top descends at
			// the same rate, so their corridor stays w/5 wide as it slides. r3's bottom and r4's
			// top both rise, so the gap between them shrinks by 4 per frame (for w=1000 it starts
			// at 200). The forward phase ends once r2.top passes the screen height.
			if (r2.top <= canvas.getHeight() && atins1 == false) {
				//implementeaz animatia de miscare inamicilor
				r1.set(r1.left, r1.top, r1.right, r1.bottom + 2);
				canvas.drawRect(r1, p);
				r2.set(r2.left, r2.top + 2, r2.right, r2.bottom);
				canvas.drawRect(r2, p);
				r3.set(r3.left, r3.top, r3.right, r3.bottom - 2);
				canvas.drawRect(r3, p);
				r4.set(r4.left, r4.top - 2, r4.right, r4.bottom);
				canvas.drawRect(r4, p);
			} else {
				atins1 = true;
				r1.set(r1.left, r1.top, r1.right, r1.bottom - 2);
				canvas.drawRect(r1, p);
				r2.set(r2.left, r2.top - 2, r2.right, r2.bottom);
				canvas.drawRect(r2, p);
				r3.set(r3.left, r3.top, r3.right, r3.bottom + 2);
				canvas.drawRect(r3, p);
				r4.set(r4.left, r4.top + 2, r4.right, r4.bottom);
				canvas.drawRect(r4, p);
				// The backward phase stops at w*2/5 + w/10, which equals r2's starting top (500
				// for w=1000), so the walls return to their first layout before reversing again.
				if (r2.top <= canvas.getWidth() * 2 / 5
						+ canvas.getWidth() / 10)
					atins1 = false;
			}
			

			// A collected star is emptied, so it stops being drawn and cannot be counted twice.
			if (!rs1.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs1, p);
				if (Rect.intersects(r0, rs1)) {
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta);
					rs1.setEmpty();
				}
			}
			if (!rs2.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs2, p);
				if (Rect.intersects(r0, rs2)) {
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta);
					rs2.setEmpty();
				}
			}
			if (!rs3.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs3, p);
				if (Rect.intersects(r0, rs3)) {
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta);
					rs3.setEmpty();
				}
			}
			if (!rc.isEmpty()) {// implementeaz luatul cheii
				canvas.drawBitmap(cheie, null, rc, p);
				if (Rect.intersects(r0, rc)) {
					key = true;
					nivel.play(Nivel.sunet_cheie);
					rc.setEmpty();
				}
			}
			// Overlapping any of the four walls ends the run and asks nivel to retry. The star
			// count is reported to nivel only on the exit path, not here.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3)	|| Rect.intersects(r0, r4))) { //implementez coliziuni inamicilor
				nivel.play(Nivel.gameover);
				nivel.play(Nivel.gameoversound);
				over = true;
				nivel.retry();
			}
		} else if (fadeout < 200 && over == true) {//efectul de game over
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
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
			p.setTextAlign(Align.CENTER);
			if (fadeout < 110 && fadeout > 50) {
				canvas.drawText("GAME", canvas.getWidth() / 2,	canvas.getWidth() / 4, p);
			} else if (fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth() / 2,	canvas.getWidth() / 4, p);
				canvas.drawText("OVER", canvas.getWidth() / 2, canvas.getWidth() / 4	+ canvas.getWidth() / 4, p);
			}
		}
		//efectul de nivel terminat
		if (terminat && fadeout < 200) {
			// Same fade as game over, but in white. sem flips whenever fadeout reaches a multiple
			// of 10, so the text alternates between blue and yellow every ten frames.
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			if (fadeout % 10 == 0)sem = !sem;// clipire
			if (sem == false)p.setColor(Color.BLUE);
			else p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 5);

			p.setTextAlign(Align.CENTER);
			if (fadeout < 110) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,canvas.getWidth() / 5, p);
			} else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,canvas.getWidth() / 5 + canvas.getWidth() / 7, p);

			}
		}
		// During play fadeout stays 0, so a redraw is scheduled every frame. Once a fade reaches
		// 200 the view stops scheduling redraws.
		if (fadeout < 200)
			invalidate(); //redesenam pana se termina animatia
	}
}
