/*
 * Runs one game level as a custom View that advances one frame per onDraw call and keeps itself
 * redrawing with invalidate. The first frame sizes every rectangle and bitmap from the canvas
 * width and height. Later frames slide three white bars back and forth, move the yellow player
 * square by values read from the shared Nivel object, and test the square against stars, a key,
 * the exit and the obstacles. Touching an obstacle sets over and reaching the unlocked exit sets
 * terminat. Either flag switches onDraw to a 200-frame fade driven by the fadeout counter, after
 * which redrawing stops.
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

public class Nivel4 extends View {
	Paint p = new Paint();
	/**
	 * Frame counter for both end sequences. It stays 0 during play, then rises by one per frame up
	 * to 200, driving overlay alpha, text timing and the final invalidate check.
	 */
	int fadeout = 0;
	/**
	 * Stars collected, 0 to 3, handed to nivel.stelute_luate when the exit is reached.
	 */
	int stelute_luate = 0;
	/**
	 * Geometry depends on the canvas size, which is only known inside onDraw, so the first frame
	 * sets everything up and clears this flag.
	 */
	boolean initializari = true;
	boolean atinse = false;
	boolean over = false;
	boolean key = false;
	boolean terminat = false;
	boolean atins3 = false;
	boolean sem = false;
	/**
	 * atins2, atins3 and atins4 are true while the matching bar moves left. Each is set when its
	 * bar's right edge passes the canvas width and cleared when that edge reaches 0 or less.
	 */
	boolean atins2 = false;
	boolean atins4 = false;
	boolean ready = false;
	Random randomGenerator = new Random();

	/**
	 * Player top-left corner, changed only by the movement step.
	 */
	int x, y;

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
	Nivel nivel = new Nivel();

	Bitmap steluta;
	Bitmap cheie;
	Bitmap inamic;
	Bitmap exit, exit2;

	public Nivel4(Context context) {
		super(context);
	}

	public Nivel4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nivel4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (initializari) {

			// With a 1000 x 2000 canvas, r1 is a bar from x 400 to 600 running from y 200 to the
			// bottom. r2, r3 and r4 start partly or fully off the left edge, at heights 1600-1800,
			// 1200-1400 and 800-1000.
			r1.set(canvas.getWidth() / 2 - canvas.getWidth() / 10,
					canvas.getWidth() / 5,
					canvas.getWidth() / 2 + canvas.getWidth() / 10,
					canvas.getHeight());
			r2.set(-canvas.getWidth() / 4, canvas.getHeight() - canvas.getWidth()
					* 2 / 5, canvas.getWidth() * 3 / 4, canvas.getHeight()
					- canvas.getWidth() / 5);
			r3.set(-canvas.getWidth() / 2, canvas.getHeight() - canvas.getWidth()
					* 4 / 5, canvas.getWidth() / 2, canvas.getHeight()
					- canvas.getWidth() * 3 / 5);
			r4.set(-canvas.getWidth(), canvas.getHeight() - canvas.getWidth()
					* 6 / 5, 0, canvas.getHeight() - canvas.getWidth() * 5 / 5);
			r5.set(canvas.getWidth() - canvas.getWidth() * 2 / 10,
					canvas.getWidth() / 10,
					canvas.getWidth() - canvas.getWidth() / 10,
					canvas.getWidth() * 2 / 10);

			// The player starts at the bottom-right corner, 900,1900 on that canvas. Here r0 is
			// W/10 wide, but later frames redraw it at W/20.
			r0.set(canvas.getWidth() - canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() / 10, canvas.getWidth(),
					canvas.getHeight());
			x = r0.left;
			y = r0.top;

			// Each bitmap is decoded once and scaled to a W/10 square, matching the item rects it
			// is drawn into.
			steluta = BitmapFactory.decodeResource(getResources(),
					R.drawable.steluta);
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			cheie = BitmapFactory.decodeResource(getResources(),
					R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			inamic = BitmapFactory.decodeResource(getResources(),
					R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);
			exit2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10,
					canvas.getWidth() / 10, true);

			// rs1 sits at the bottom, while rs2 and rs3 end exactly at the tops of r2 and r3. rc,
			// the key, is at the top left, and re, the exit, is near the bottom right.
			rs1.set(canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() / 10, canvas.getWidth() * 2 / 10,
					canvas.getHeight());
			rs2.set(canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() * 2 / 5 - canvas.getWidth() / 10,
					canvas.getWidth() * 2 / 10, canvas.getHeight()
							- canvas.getWidth() * 2 / 5);
			rs3.set(canvas.getWidth() / 10, canvas.getHeight()
					- canvas.getWidth() * 4 / 5 - canvas.getWidth() / 10,
					canvas.getWidth() * 2 / 10, canvas.getHeight()
							- canvas.getWidth() * 4 / 5);
			rc.set(canvas.getWidth() / 10, canvas.getWidth() / 10,
					canvas.getWidth() * 2 / 10, canvas.getWidth() * 2 / 10);
			re.set(canvas.getWidth() - canvas.getWidth() * 3 / 10,
					canvas.getHeight() - canvas.getWidth() / 5, canvas.getWidth()
							- canvas.getWidth() * 2 / 10,
					canvas.getHeight() - canvas.getWidth() / 10);
			initializari = false;

		}
		// Once either sequence has started, play logic is skipped. This branch draws only the
		// game-over fade; the exit sequence is drawn further down.
		if (over || terminat) {
			if (fadeout < 200 && over) {
				p.setColor(Color.WHITE);
				canvas.drawRect(r1, p);
				canvas.drawRect(r2, p);
				canvas.drawRect(r3, p);
				canvas.drawRect(r4, p);
				canvas.drawRect(r5, p);
				p.setColor(Color.YELLOW);
				canvas.drawRect(r0, p);

				p.setColor(Color.BLACK);
				// The black overlay's alpha equals fadeout, so it darkens from 0 to 199 over 200
				// frames.
				p.setAlpha(fadeout);

				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
				fadeout++;
				p.setAlpha(255);

				p.setColor(Color.RED);

				Typeface tf = Typeface.createFromAsset(getContext()
						.getAssets(), "ruler.ttf");
				p.setTypeface(tf);
				p.setTextSize(canvas.getWidth() / 4);
				p.setTextAlign(Paint.Align.CENTER);

				// Since fadeout was already incremented, GAME shows for values 51 to 109, nothing
				// shows at 110 to 120, and GAME OVER shows from 121 on.
				if (fadeout < 110 && fadeout > 50) {
					canvas.drawText("GAME", canvas.getWidth() / 2,
							canvas.getWidth() / 4, p);

				}

				else if (fadeout > 120) {

					canvas.drawText("GAME", canvas.getWidth() / 2,
							canvas.getWidth() / 4, p);
					canvas.drawText("OVER", canvas.getWidth() / 2,
							canvas.getWidth() / 4 + canvas.getWidth() / 4, p);

				}

			}

		}

		else {

			p.setColor(Color.WHITE);

			canvas.drawRect(r2, p);

			// Bounce, on a width of 1000: r2 moves right 5 px per frame until its right edge
			// reaches 1005. The next frame sees it past 1000 and sets atins2, and the bar moves
			// left until its right edge reaches 0, then turns back.
			if(r2.right <= canvas.getWidth() && !atins2)
			{
				r2.set(r2.left + 5, r2.top, r2.right + 5, r2.bottom);
				canvas.drawRect(r2, p);
			}
			else
			{
				atins2 = true;
				r2.set(r2.left - 5, r2.top, r2.right - 5, r2.bottom);
				canvas.drawRect(r2, p);
				if(r2.right <= 0)
					atins2 = false;
			}


			if (r3.right <= canvas.getWidth() && !atins3) {
				r3.set(r3.left + 5, r3.top, r3.right + 5, r3.bottom);
				canvas.drawRect(r3, p);
			} else {
				atins3 = true;
				r3.set(r3.left - 5, r3.top, r3.right - 5, r3.bottom);
				canvas.drawRect(r3, p);
				if(r3.right <= 0)
					atins3 = false;
			}

			// r3 is stepped a second time in the same frame, so it travels 10 px per frame while
			// r2 and r4 travel 5.
			if (r3.right <= canvas.getWidth() && !atins3) {
				r3.set(r3.left + 5, r3.top, r3.right + 5, r3.bottom);
				canvas.drawRect(r3, p);
			} else {
				atins3 = true;
				r3.set(r3.left - 5, r3.top, r3.right - 5, r3.bottom);
				canvas.drawRect(r3, p);
				if(r3.right <= 0)
					atins3 = false;
			}

			if (r4.right <= canvas.getWidth() && !atins4) {
				r4.set(r4.left + 5, r4.top, r4.right + 5, r4.bottom);
				canvas.drawRect(r4, p);
			} else {
				atins4 = true;
				r4.set(r4.left - 5, r4.top, r4.right - 5, r4.bottom);
				canvas.drawRect(r4, p);
				if(r4.right <= 0)
					atins4 = false;
			}


			canvas.drawRect(r1, p);



			canvas.drawBitmap(inamic, null, r5, p);


			// The exit only works after the key is taken. Before that it is drawn with the exit
			// bitmap and never tested.
			if (!key)
				canvas.drawBitmap(exit, null, re, p);
			else {
				canvas.drawBitmap(exit2, null, re, p);

				// terminat is set here before the obstacle test below. That test's !terminat guard
				// keeps a frame that reaches the exit from also ending in game over.
				if (Rect.intersects(r0, re)) {
					nivel.stelute_luate(stelute_luate);
					terminat = true;
					nivel.play(nivel.sound_exit);
					nivel.next_level();

				}

			}


			// ready latches: nivel.ready() is polled each frame until it first returns true, and
			// is not asked again.
			if (!ready) {
				ready = nivel.ready();
			}

			if (ready) {

				// Each axis moves only when the value from nivel lies beyond 0.2 either way, by
				// its magnitude times nivel.viteza(), cast to int. For example, sharedX -0.5 with
				// viteza 10 adds 5 to x, and a product under 1 moves nothing. The edge checks use
				// r0 from the previous frame.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth()) {
					x += (int) (-nivel.sharedX() * nivel.viteza());

				}
				if (nivel.sharedX() > 0.2 && r0.left > 0) {
					x -= (int) (nivel.sharedX() * nivel.viteza());

				}
				if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight()) {
					y += (int) (nivel.sharedY() * nivel.viteza());

				}
				if (nivel.sharedY() < -0.2 && r0.top > 0) {
					y -= (int) (-nivel.sharedY() * nivel.viteza());

				}

			} else {
				// Until ready, the bars already drawn are dimmed by a translucent black layer. The
				// player and the items are drawn after it and stay undimmed.
				p.setColor(Color.BLACK);
				p.setAlpha(100);

				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);

			}

			p.setColor(Color.YELLOW);
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);

			canvas.drawRect(r0, p);

			// setEmpty marks a star as taken, so the rect is no longer drawn or tested and each
			// star adds to stelute_luate at most once.
			if (!rs1.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs1, p);

				if (Rect.intersects(r0, rs1)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs1.setEmpty();

				}
			}
			if (!rs2.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs2, p);

				if (Rect.intersects(r0, rs2)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs2.setEmpty();

				}
			}
			if (!rs3.isEmpty()) {
				canvas.drawBitmap(steluta, null, rs3, p);

				if (Rect.intersects(r0, rs3)) {
					stelute_luate++;
					nivel.play(nivel.sunet_steluta);
					rs3.setEmpty();

				}
			}
			if (!rc.isEmpty()) {
				canvas.drawBitmap(cheie, null, rc, p);

				if (Rect.intersects(r0, rc)) {
					key = true;
					nivel.play(nivel.sunet_cheie);
					rc.setEmpty();
				}
			}

			// Touching any bar or the enemy rect r5 plays two sounds, sets over and calls
			// nivel.retry(). From the next frame the over branch runs, so this fires once.
			if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2) || Rect.intersects(r0, r3)
					|| Rect.intersects(r0, r4) || Rect.intersects(r0, r5))) {
				nivel.play(nivel.gameover);
				nivel.play(nivel.gameoversound);
				over = true;
				nivel.retry();

			}

		}
		// Runs in the same frame in which the exit was reached
		if (terminat && fadeout < 200) {
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);

			p.setColor(Color.WHITE);
			// This time the overlay is white, with its alpha rising along with fadeout.
			p.setAlpha(fadeout);

			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;
			p.setAlpha(255);
			// sem flips every 10 frames, making the text blink between blue and yellow.
			if (fadeout % 10 == 0)
				sem = !sem;

			if (!sem)
				p.setColor(Color.BLUE);
			else
				p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext()
					.getAssets(), "ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 5);
			p.setTextAlign(Paint.Align.CENTER);

			// LEVEL shows for fadeout up to 109, nothing shows at 110 to 120, and from 121
			// COMPLETE is added below it in a smaller size.
			if (fadeout < 110) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);

			}

			else if (fadeout > 120) {

				canvas.drawText("LEVEL", canvas.getWidth() / 2,
						canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,
						canvas.getWidth() / 5 + canvas.getWidth() / 7, p);

			}

		}
		// During play fadeout stays 0, so the view redraws continuously. Once either sequence
		// reaches 200 frames, invalidate is no longer called and the last frame stays on screen.
		if (fadeout < 200)
			invalidate();

	}
}
