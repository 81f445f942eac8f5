/*
 * Runs one level of a tilt-controlled maze as a View that redraws itself every frame. Each onDraw
 * call slides the white bars, moves the yellow player square from the tilt values that Nivel
 * shares, and tests the square against the pickups, the exit and the bars. All geometry is built
 * on the first draw, because it depends on the canvas size. Collecting rc activates the exit, and
 * reaching the exit reports stelute_luate and calls next_level; touching a bar calls retry. Either
 * ending then plays a 200-frame fade counted by fadeout, after which invalidate is no longer
 * called and drawing stops.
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

public class Nivel2 extends View {

	/**
	 * Shared by every drawing step, and each step sets its own color first. Because setColor also
	 * replaces the alpha, a translucent overlay drawn in one frame does not carry into the next.
	 */
	Paint p = new Paint();

	/**
	 * Frame counter for both end sequences. It serves as the overlay alpha from 0 to 199, and the
	 * redraw loop stops once it reaches 200.
	 */
	int fadeout = 0;
	/**
	 * Number of steluta pickups touched so far; it is passed to nivel.stelute_luate when the exit
	 * is reached.
	 */
	int stelute_luate = 0;
	/**
	 * Top-left corner of the player square. Both values start at zero, so in this level the square
	 * begins in the top-left corner.
	 */
	int x, y;
	boolean initializari = true;
	/**
	 * Direction flag for r1 and r2: false moves r1 right and r2 left, and true reverses both.
	 */
	boolean atinse = false;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	/**
	 * Same kind of direction flag, for r3 alone.
	 */
	boolean atins3 = false;
	boolean sem = false;
	/**
	 * Caches the first true result of nivel.ready so it stops being polled.
	 */
	boolean ready = false;

	Random randomGenerator = new Random();
	/**
	 * r1 to r4 are the white bars that end the run on contact, and r0 is the player square.
	 */
	Rect r1 = new Rect();
	Rect r2 = new Rect();
	Rect r3 = new Rect();
	Rect r0 = new Rect();
	/**
	 * rs1 to rs3 and rc are pickups. Each is emptied once touched, which both hides it and stops
	 * further hits.
	 */
	Rect rs1 = new Rect();
	Rect rs2 = new Rect();
	Rect rc = new Rect();
	Rect rs3 = new Rect();
	Rect re = new Rect();
	Rect r4 = new Rect();

	Bitmap steluta, cheie, exit, exit2;

	Nivel nivel = new Nivel();

	public Nivel2(Context context) {
		super(context);
	}

	public Nivel2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nivel2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example on a 1000x2000 canvas: r1 spans x -1000..0 and y 300..500, r2 spans x 1000..2000
		// and y 800..1000, r3 spans x -500..500 and y 1200..1400, and r4 spans x 400..600 and y
		// 1500..2000.
		if (initializari) {
			r1.set(-canvas.getWidth(), canvas.getHeight() / 2
					- canvas.getHeight() / 5 - canvas.getWidth() / 5
					- canvas.getWidth() / 10, 0, canvas.getHeight() / 2
					- canvas.getHeight() / 5 - canvas.getWidth() / 10);
			r2.set(canvas.getWidth(), canvas.getHeight() / 2 - canvas.getWidth()
					/ 5, canvas.getWidth() * 2, canvas.getHeight() / 2);
			r3.set(-canvas.getWidth() / 2, canvas.getHeight() / 2
					+ canvas.getWidth() / 5, canvas.getWidth() / 2,
					canvas.getHeight() / 2 + canvas.getWidth() * 2 / 5);
			r4.set(canvas.getWidth() / 2 - canvas.getWidth() / 10,
					canvas.getHeight() - canvas.getHeight() / 4,
					canvas.getWidth() / 2 + canvas.getWidth() / 10,
					canvas.getHeight());
			// Provisional player box; the first playing frame replaces it with a square of
			// width/20 built from x and y.
			r0.set(0, 0, canvas.getWidth() / 10, canvas.getWidth() / 10);

			// Every bitmap is scaled to a width/10 square so it fits the pickup and exit
			// rectangles exactly.
			steluta = BitmapFactory.decodeResource(getResources(),
					R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta,
					canvas.getWidth() / 10, canvas.getWidth() / 10, true);

			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);

			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);

			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			// On 1000x2000, rs1 is x 0..100, y 1100..1200, just above r3; rs2 is x 100..200, y
			// 1800..1900; rs3 is x 900..1000, y 1000..1100; rc is x 800..900, y 1800..1900; and re
			// is x 800..900, y 100..200.
			rs1.set(
					0,
					canvas.getHeight() / 2 + canvas.getWidth() / 5
							- canvas.getWidth() / 10, canvas.getWidth() / 10,
					canvas.getHeight() / 2 + canvas.getWidth() / 5);
			rs2.set(canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() / 5, canvas.getWidth() / 5,
					canvas.getHeight() - canvas.getWidth() / 10);
			rs3.set(canvas.getWidth() - canvas.getWidth() / 10,
					canvas.getHeight() / 2, canvas.getWidth(),
					canvas.getHeight() / 2 + canvas.getWidth() / 10);
			rc.set(canvas.getWidth() - canvas.getWidth() / 5,
					canvas.getHeight() - canvas.getWidth() / 5,
					canvas.getWidth() - canvas.getWidth() / 10,
					canvas.getHeight() - canvas.getWidth() / 10);
			re.set(canvas.getWidth() - canvas.getWidth() / 5,
					canvas.getWidth() / 10,
					canvas.getWidth() - canvas.getWidth() / 10,
					canvas.getWidth() / 5);

			initializari = false;
		}

		if ((over == false && terminat == false)) {
			p.setColor(Color.WHITE);

			// r1 moves 5 px per frame until its right edge passes the canvas width, then returns
			// until that edge is back at 0. With width 1000, r1.right goes 0, 5, ..., 1000, 1005,
			// then falls back, while r2 moves by the same steps in the opposite direction.
			if ((r1.right <= canvas.getWidth()) && (atinse == false)) {
				r1.set(r1.left + 5, r1.top, r1.right + 5, r1.bottom);
				canvas.drawRect(r1, p);
				r2.set(r2.left - 5, r2.top, r2.right - 5, r2.bottom);
				canvas.drawRect(r2, p);
			} else {
				atinse = true;
				r1.set(r1.left - 5, r1.top, r1.right - 5, r1.bottom);
				canvas.drawRect(r1, p);
				r2.set(r2.left + 5, r2.top, r2.right + 5, r2.bottom);
				canvas.drawRect(r2, p);

				if (r1.right <= 0)
					atinse = false;
			}

			// r3 starts half on screen and bounces between the same limits as r1, by itself.
			if ((r3.right <= canvas.getWidth()) && (atins3 == false)) {
				r3.set(r3.left + 5, r3.top, r3.right + 5, r3.bottom);
				canvas.drawRect(r3, p);
			} else {
				atins3 = true;
				r3.set(r3.left - 5, r3.top, r3.right - 5, r3.bottom);
				canvas.drawRect(r3, p);

				if (r3.right <= 0)
					atins3 = false;
			}

			canvas.drawRect(r4, p);

			// The exit only responds once key is set. The stelute_luate count must be handed over
			// before next_level is called.
			if (key == false) {
				canvas.drawBitmap(exit, null, re, p);
			} else {
				canvas.drawBitmap(exit2, null, re, p);
				if (Rect.intersects(r0, re)) {
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					nivel.play(Nivel.sound_exit);
					nivel.next_level();
				}

			}

			// Until nivel.ready returns true, the player cannot move and a black overlay at alpha
			// 100 dims the scene.
			if (ready == false) {
				ready = nivel.ready();
			}

			if (ready == true) {
				// Tilt beyond a dead zone of 0.2 moves the square by tilt times viteza, cut to an
				// int. A negative sharedX moves it right and a positive sharedY moves it down; for
				// example, sharedX -0.5 with viteza 20 adds 10 to x. The edge tests read r0 from
				// the previous frame.
				if ((nivel.sharedX() < -0.2) && (r0.right < canvas.getWidth())) {
					x = x + (int) (-nivel.sharedX() * nivel.viteza());
				}

				if ((nivel.sharedX() > 0.2) && (r0.left > 0)) {
					x = x - (int) (nivel.sharedX() * nivel.viteza());
				}

				if ((nivel.sharedY() > 0.2)
						&& (r0.bottom < canvas.getHeight())) {
					y = y + (int) (nivel.sharedY() * nivel.viteza());
				}

				if ((nivel.sharedY() < -0.2) && (r0.top > 0)) {
					y = y - (int) (-nivel.sharedY() * nivel.viteza());
				}
			} else {
				p.setColor(Color.BLACK);
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}

			p.setColor(Color.YELLOW);
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
			canvas.drawRect(r0, p);

			// Each pickup counts once, because emptying the rectangle makes this block skip it
			// from then on.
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

			// Touching rc sets key, which switches the exit to exit2 and makes it reachable.
			if (!rc.isEmpty()) {
				canvas.drawBitmap(cheie, null, rc, p);
				if (Rect.intersects(r0, rc)) {
					key = true;
					nivel.play(Nivel.sunet_cheie);
					rc.setEmpty();
				}

			}

			// over
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3)
					|| Rect.intersects(r0, r4))) {
				// A frame in which the exit was already reached cannot also end in game over.
				// Setting over keeps later frames out of the playing branch, so retry is called
				// just once.
				nivel.play(Nivel.gameover);
				nivel.play(Nivel.gameoversound);
				over = true;
				nivel.retry();
			}
		} else if ((fadeout < 200) && (over == true)) {
			// Game-over fade: the frozen scene is redrawn under black at alpha fadeout, one step
			// darker per frame.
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
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 4);
			p.setTextAlign(Paint.Align.CENTER);

			// After the increment, GAME shows while fadeout is 51 to 109, no text shows from 110
			// to 120, and GAME and OVER both show from 121 to 199.
			if ((fadeout < 110) && (fadeout > 50))
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
			else if (fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth() / 2,
						canvas.getWidth() / 4, p);
				canvas.drawText("OVER", canvas.getWidth() / 2,
						(canvas.getWidth() / 4) + (canvas.getWidth() / 4), p);
			}
		}

		// This is a separate if rather than else-if, so the frame that sets terminat already draws
		// fade frame one, here under a white overlay.
		if (terminat == true && fadeout < 200) {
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
			// sem flips whenever fadeout is a multiple of 10, so the text alternates between blue
			// and yellow every ten frames.
			if (fadeout % 10 == 0)
				sem = !sem;
			if (sem == false)
				p.setColor(Color.BLUE);
			else
				p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 5);
			p.setTextAlign(Paint.Align.CENTER);

			// LEVEL shows while fadeout is under 110, no text shows from 110 to 120, and from 121
			// COMPLETE is added at a smaller size below it.
			if ((fadeout < 110))
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
			else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,
						(canvas.getWidth() / 5) + (canvas.getWidth() / 7), p);
			}
		}

		// Requests the next frame until the fade has run 200 steps; after that the view stays
		// still.
		if (fadeout < 200) {
			invalidate();
		}
	}

}
