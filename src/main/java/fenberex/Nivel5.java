/*
 * Runs one escape level as a View whose whole game loop lives in onDraw. The first call lays out
 * the walls, the enemy, the stars, the key, the exit and the player from the canvas size. Every
 * later call moves the walls, moves the player square from the nivel helper's sharedX and sharedY
 * readings, and tests for overlaps. Touching a wall or the enemy sets over, and reaching the exit
 * while holding the key sets terminat. Either state switches drawing to a 200-frame fade, and
 * invalidate keeps requesting frames until fadeout reaches 200.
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

public class Nivel5 extends View {
	Paint p = new Paint();
	/**
	 * Frame counter for the end transitions. It doubles as the overlay alpha, so it runs from 0 to
	 * 199, and it also times when the end text appears.
	 */
	int fadeout = 0;
	/**
	 * Stars taken so far, from 0 to 3, handed to nivel.stelute_luate when the exit is reached.
	 */
	int stelute_luate = 0;
	/**
	 * Layout waits for the first onDraw because every size is derived from the canvas, which the
	 * constructors do not have.
	 */
	boolean initializari = true;
	boolean atinse = false;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	/**
	 * Each atinsN records that wall rN has reached its turning point and is travelling back. It is
	 * cleared again at the opposite limit.
	 */
	boolean atins3 = false;
	boolean sem = false;
	boolean atins2 = false;
	boolean atins4 = false;
	boolean ready = false;
	boolean atins1 = false;

	Random randomGenerator = new Random();
	Rect r1 = new Rect(); // pereti
	Rect r2 = new Rect(); // pereti
	Rect r3 = new Rect(); // pereti
	Rect r0 = new Rect(); // player
	Rect rs1 = new Rect(); // steluta
	Rect rs2 = new Rect();
	Rect rc = new Rect(); // cheia
	Rect rs3 = new Rect();
	Rect re = new Rect(); // iesirea
	Rect r4 = new Rect();
	Rect r5 = new Rect();
	Bitmap steluta;
	Bitmap cheie;
	Bitmap inamic;
	Bitmap exit;
	Bitmap exit2;

	/**
	 * Top-left corner of the player square; movement changes only these two values.
	 */
	int x, y;

	Nivel nivel = new Nivel();

	public Nivel5(Context context) {
		super(context);
	}

	public Nivel5(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Nivel5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initializari) {

			// For a width W=500 and a height H=900, r1 is the column x 100..200, y 100..800.
			r1.set(canvas.getWidth() / 5, canvas.getWidth() / 5,
					canvas.getWidth() / 5 + canvas.getWidth() / 5,
					canvas.getHeight() - canvas.getWidth() / 5);
			// r2 starts fully off-screen to the right (x 500..1000 for W=500) and slides in until
			// it spans the whole width.
			r2.set(canvas.getWidth(), canvas.getHeight() - canvas.getWidth()
					* 2 / 5, canvas.getWidth() * 2, canvas.getHeight()
					- canvas.getWidth() / 5);
			r3.set(canvas.getWidth() * 3 / 5, 0, canvas.getWidth() * 4 / 5,
					canvas.getHeight() - canvas.getWidth() * 3 / 5);
			r4.set(canvas.getWidth() / 2, canvas.getWidth() * 2 / 5,
					canvas.getWidth() + canvas.getWidth() / 2,
					canvas.getWidth() * 3 / 5);
			r5.set(canvas.getWidth() / 2, canvas.getHeight()
					- canvas.getWidth() / 10, canvas.getWidth() / 2
					+ canvas.getWidth() / 10, canvas.getHeight());
			// The player starts as a W/10 square in the bottom-left corner, but from the first
			// frame r0 is rebuilt as a W/20 square.
			r0.set(0, canvas.getHeight() - canvas.getWidth() / 10,
					canvas.getWidth() / 10, canvas.getHeight());

			x = r0.left;
			y = r0.top;

			steluta = BitmapFactory.decodeResource(getResources(),
					R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta,
					canvas.getWidth() / 10, canvas.getWidth() / 10, true);
			cheie = BitmapFactory
					.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			inamic = BitmapFactory.decodeResource(getResources(),
					R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit = BitmapFactory
					.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);

			// The three stars lie against the right edge: at the bottom, at y 3W/5 and at the top.
			// The key is near mid-height at x 2W/5, and the exit is just up and right of the
			// player's start.
			rs1.set(canvas.getWidth() - canvas.getWidth() / 10, canvas
					.getHeight() - canvas.getWidth() / 10, canvas.getWidth(),
					canvas.getHeight());
			rs2.set(canvas.getWidth() - canvas.getWidth() / 10, canvas
					.getWidth() * 3 / 5, canvas.getWidth(), canvas.getWidth()
					* 3 / 5 + canvas.getWidth() / 10);
			rs3.set(canvas.getWidth() - canvas.getWidth() / 10, 0,
					canvas.getWidth(), canvas.getWidth() / 10);
			rc.set(canvas.getWidth() * 2 / 5, canvas.getHeight() / 2
					- canvas.getWidth() / 10, canvas.getWidth() * 2 / 5
					+ canvas.getWidth() / 10, canvas.getHeight() / 2);
			re.set(canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() / 5, canvas.getWidth() / 5,
					canvas.getHeight() - canvas.getWidth() / 10);

			initializari = false;
		}
		if (!over && !terminat) {

			// pereti
			p.setColor(Color.WHITE);
			// Walls move 5 px per frame. r1 rises until its top reaches 0, then atins1 holds it
			// sinking until its bottom reaches the canvas height. With H=900 its top swings
			// between 0 and 200.
			if (r1.top > 0 && !atins1) {
				r1.set(r1.left, r1.top - 5, r1.right, r1.bottom - 5);
				canvas.drawRect(r1, p);
			} else {
				atins1 = true;
				r1.set(r1.left, r1.top + 5, r1.right, r1.bottom + 5);
				canvas.drawRect(r1, p);
				if (r1.bottom >= canvas.getHeight())
					atins1 = false;
			}
			// r2 and r4 move left until their right edge reaches the canvas width, so they cover x
			// 0..W. They then move right until fully off-screen, and the cycle repeats.
			if (r2.right > canvas.getWidth() && !atins2) {
				r2.set(r2.left - 5, r2.top, r2.right - 5, r2.bottom);
				canvas.drawRect(r2, p);
			} else {
				atins2 = true;
				r2.set(r2.left + 5, r2.top, r2.right + 5, r2.bottom);
				canvas.drawRect(r2, p);
				if (r2.left >= canvas.getWidth())
					atins2 = false;
			}
			// r3 drops while its bottom is at most H minus 2W/5 (700 for the example), so it stops
			// at 705. It then climbs until its top is at or above 0.
			if (r3.bottom <= canvas.getHeight() - canvas.getWidth() * 2 / 5
					&& !atins3) {
				r3.set(r3.left, r3.top + 5, r3.right, r3.bottom + 5);
				canvas.drawRect(r3, p);
			} else {
				atins3 = true;
				r3.set(r3.left, r3.top - 5, r3.right, r3.bottom - 5);
				canvas.drawRect(r3, p);
				if (r3.top <= 0)
					atins3 = false;
			}

			if (r4.right > canvas.getWidth() && !atins4) {
				r4.set(r4.left - 5, r4.top, r4.right - 5, r4.bottom);
				canvas.drawRect(r4, p);
			} else {
				atins4 = true;
				r4.set(r4.left + 5, r4.top, r4.right + 5, r4.bottom);
				canvas.drawRect(r4, p);
				if (r4.left >= canvas.getWidth())
					atins4 = false;
			}
			canvas.drawBitmap(inamic, null, r5, p);

			// This exit test uses r0 from the previous frame, because r0 is rebuilt further down.
			if (!key)
				canvas.drawBitmap(exit, null, re, p);
			else {
				canvas.drawBitmap(exit2, null, re, p);
				if (Rect.intersects(r0, re)) {
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					nivel.play(Nivel.sound_exit);
					nivel.next_level();
				}
			}

			// Once nivel.ready() returns true, the value is latched and never asked for again.
			if (!ready)
				ready = nivel.ready();

			if (ready) {
				// Readings within 0.2 of zero are ignored, and a negative sharedX moves right. For
				// example, sharedX -0.5 with viteza 10 adds 5 to x. The bounds are tested on last
				// frame's r0, so one step can carry the square a little past an edge.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
					x += (int) (-nivel.sharedX() * nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0)
					x -= (int) (nivel.sharedX() * nivel.viteza());
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
					y += (int) (nivel.sharedY() * nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0)
					y -= (int) (-nivel.sharedY() * nivel.viteza());
			} else {
				// setColor() makes alpha opaque again, so setAlpha() must come after it.
				p.setColor(Color.BLACK);

				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}

			p.setColor(Color.YELLOW);
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
			canvas.drawRect(r0, p);

			// setEmpty makes isEmpty true, so each star is drawn and counted only until the frame
			// it is touched.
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
			if (!rc.isEmpty()) {
				canvas.drawBitmap(cheie, null, rc, p);
				if (Rect.intersects(r0, rc)) {
					key = true;
					nivel.play(Nivel.sunet_cheie);
					rc.setEmpty();
				}
			}
			// The !terminat guard keeps a frame that has just reached the exit from also ending in
			// game over.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3)
					|| Rect.intersects(r0, r4) || Rect.intersects(r0, r5))) {
				nivel.play(Nivel.gameover);
				nivel.play(Nivel.gameoversound);
				over = true;
				nivel.retry();
			}
		} else if (fadeout < 200 && over) {
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			// tranzitie spre negru
			p.setColor(Color.BLACK);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			// Alpha is restored so the text is drawn opaque over the overlay.
			p.setAlpha(255);
			p.setColor(Color.RED);

			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 4);
			p.setTextAlign(Align.CENTER);
			if (fadeout < 110 && fadeout > 50)
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
			else if (fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
				canvas.drawText("OVER", canvas.getWidth() / 2,
						canvas.getWidth() / 4 + canvas.getWidth() / 4, p);
			}

		}
		// This is a separate if, so it also runs on the very frame the exit set terminat. sem
		// flips every 10 frames, so the text alternates between blue and yellow.
		if (terminat && fadeout < 200) {

			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);
			// tranzitie spre alb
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
			if (fadeout < 110)
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
			else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,
						canvas.getWidth() / 5 + canvas.getWidth() / 7, p);
			}

		}
		// Once fadeout reaches 200, no further frame is requested and the loop stops.
		if (fadeout < 200)
			invalidate();
	}
}
