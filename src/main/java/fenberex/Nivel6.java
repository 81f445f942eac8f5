/*
 * Runs a level as a View whose onDraw lays everything out on its first call and performs one game
 * step on each later call. The player starts in the top-right corner, while the enemy, the three
 * stars, the key and the exit sit near the centre. Two wall pairs close in on the centre and
 * retreat in turn, top and bottom first and then left and right, with sem choosing which pair may
 * move. A collision with a wall or the enemy sets over, and the exit reached with the key sets
 * terminat. Either state leads to a 200-frame fade, kept running by invalidate.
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

public class Nivel6 extends View {
	Paint p = new Paint();
	/**
	 * Frame counter for the end fades, used both as the overlay alpha and as the timer for the
	 * text.
	 */
	int fadeout = 0;
	int stelute_luate = 0;
	/**
	 * Layout is deferred to the first draw because every size comes from the canvas.
	 */
	boolean initializari = true;
	boolean atinse = false;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	boolean atins3 = false;
	boolean sem = false;
	boolean atins2 = false;
	boolean atins4 = false;
	boolean ready = false;
	boolean atins1 = false;

	Random randomGenerator = new Random();
	Rect r1 = new Rect(); // pereti sus
	Rect r2 = new Rect(); // pereti jos
	Rect r3 = new Rect(); // pereti stanga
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
	 * Player's top-left corner; r0 is derived from these each frame.
	 */
	int x, y;

	Nivel nivel = new Nivel();

	public Nivel6(Context context) {
		super(context);
	}

	public Nivel6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Nivel6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initializari) {

			// All four walls start just off-screen. For W=500 and H=900, r1 spans y -450..0 and r2
			// y 900..1350, both at x 100..400, while r3 and r4 lie left and right of the screen at
			// y 100..800.
			r1.set(canvas.getWidth() / 5, -canvas.getHeight() / 2,
					canvas.getWidth() - canvas.getWidth() / 5, 0);
			r2.set(canvas.getWidth() / 5, canvas.getHeight(), canvas.getWidth()
					- canvas.getWidth() / 5, canvas.getHeight()
					+ canvas.getHeight() / 2);

			r3.set(-canvas.getWidth() / 2, canvas.getWidth() / 5, 0,
					canvas.getHeight() - canvas.getWidth() / 5);
			r4.set(canvas.getWidth(), canvas.getWidth() / 5, canvas.getWidth()
					+ canvas.getWidth() / 2, canvas.getHeight()
					- canvas.getWidth() / 5);

			// The enemy is a W/10 square at the screen centre (x 225..275, y 425..475 in the
			// example).
			r5.set(canvas.getWidth() / 2 - canvas.getWidth() / 20,
					canvas.getHeight() / 2 - canvas.getWidth() / 20,
					canvas.getWidth() / 2 + canvas.getWidth() / 20,
					canvas.getHeight() / 2 + canvas.getWidth() / 20);

			r0.set(canvas.getWidth() - canvas.getWidth() / 20, 0,
					canvas.getWidth(), canvas.getWidth() / 20);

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

			// Each star and the key is a W/10 square touching the enemy: the stars above, left and
			// below, and the key to the right. The exit lines up with the enemy 2W/5 higher, at y
			// 275..325 in the example.
			rs1.set(r5.left, r5.top - canvas.getWidth() / 10, r5.right, r5.top);
			rs2.set(r5.left - canvas.getWidth() / 10, r5.top, r5.left, r5.bottom);
			rs3.set(r5.left, r5.bottom, r5.right, r5.bottom
					+ canvas.getWidth() / 10);
			rc.set(r5.right, r5.top, r5.right + canvas.getWidth() / 10,
					r5.bottom);

			re.set(r5.left, r5.bottom - canvas.getWidth() * 2 / 5, r5.right,
					r5.bottom - canvas.getWidth() * 2 / 5 + canvas.getWidth()
							/ 10);

			initializari = false;
		}
		if (!over && !terminat) {

			if (!key)
				canvas.drawBitmap(exit, null, re, p);
			else {
				canvas.drawBitmap(exit2, null, re, p);
				if (Rect.intersects(r0, re)) {
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					// sem is also the wall-phase flag; clearing it makes the completion text start
					// blue.
					sem = false;
					nivel.play(Nivel.sound_exit);
					nivel.next_level();
				}
			}

			if (!ready)
				ready = nivel.ready();

			if (ready) {
				// Tilt readings within 0.2 of zero are ignored, and the step is scaled by viteza.
				// The bounds are tested on last frame's r0.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
					x += (int) (-nivel.sharedX() * nivel.viteza());
				if (nivel.sharedX() > 0.2 && r0.left > 0)
					x -= (int) (nivel.sharedX() * nivel.viteza());
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
					y += (int) (nivel.sharedY() * nivel.viteza());
				if (nivel.sharedY() < -0.2 && r0.top > 0)
					y -= (int) (-nivel.sharedY() * nivel.viteza());
			} else {
				p.setColor(Color.BLACK);

				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}

			p.setColor(Color.YELLOW);
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
			canvas.drawRect(r0, p);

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
			// The walls move only after this test, so collisions use their positions from the
			// previous frame.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3)
					|| Rect.intersects(r0, r4) || Rect.intersects(r0, r5))) {
				nivel.play(Nivel.gameover);
				nivel.play(Nivel.gameoversound);
				over = true;
				nivel.retry();
			}

			p.setColor(Color.WHITE);

			// peretii de sus si de jos se inchid, apoi cei laterali (sem alterneaza)
			if (r1.bottom <= canvas.getHeight() / 2 && !atins1) {
				// While sem is true, this pair neither moves nor is drawn; it is off-screen by
				// then.
				if (!sem) {
					r1.set(r1.left, r1.top + 5, r1.right, r1.bottom + 5);
					canvas.drawRect(r1, p);

					r2.set(r2.left, r2.top - 5, r2.right, r2.bottom - 5);
					canvas.drawRect(r2, p);
				}
			} else {
				atins1 = true;
				r1.set(r1.left, r1.top - 5, r1.right, r1.bottom - 5);
				canvas.drawRect(r1, p);
				r2.set(r2.left, r2.top + 5, r2.right, r2.bottom + 5);
				canvas.drawRect(r2, p);
				if (r1.bottom <= -canvas.getWidth() / 10) {
					sem = true;
					atins1 = false;
				}
			}
			// While sem is true, r3 and r4 close until r3's right edge reaches W/2, where they
			// meet. They then retreat until r3's right edge is at or left of -W/10, which clears
			// sem and restarts the top and bottom pair.
			if (r3.right < canvas.getWidth() / 2 && !atins2) {
				if (sem) {
					r3.set(r3.left + 5, r3.top, r3.right + 5, r3.bottom);
					canvas.drawRect(r3, p);

					r4.set(r4.left - 5, r4.top, r4.right - 5, r4.bottom);
					canvas.drawRect(r4, p);
				}
			} else {
				atins2 = true;
				r3.set(r3.left - 5, r3.top, r3.right - 5, r3.bottom);
				canvas.drawRect(r3, p);

				r4.set(r4.left + 5, r4.top, r4.right + 5, r4.bottom);
				canvas.drawRect(r4, p);

				if (r3.right <= -canvas.getWidth() / 10) {
					atins2 = false;
					sem = false;
				}
			}

			// The enemy is drawn after the walls so it stays visible when a wall passes over it.
			canvas.drawBitmap(inamic, null, r5, p);

		} else if (fadeout < 200 && over) {
			// r0 still holds the full player square where the fatal hit happened.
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
			// The overlay darkens by one alpha step per frame. After the increment, GAME shows for
			// fadeout 51..109 and GAME OVER shows from 121.
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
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
		// This is independent of the chain above, so the completion frame also gets the white
		// overlay. sem now times the text colour, flipping every 10 frames.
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
			// LEVEL shows up to fadeout 109, disappears for 110..120, and returns with COMPLETE
			// from 121.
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
		// Each frame schedules the next one until fadeout reaches 200.
		if (fadeout < 200)
			invalidate();
	}
}
