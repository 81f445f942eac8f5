/*
 * Plays one maze level inside a View whose onDraw doubles as the frame loop. The first frame sizes
 * the walls, pickups and bitmaps from the canvas. Each later frame moves a yellow square from the
 * Nivel tilt readings, slides two pairs of walls toward and away from the centre, and tests the
 * pickups, the exit and the walls. A wall hit sets over and calls retry, and touching the exit
 * after taking the key sets terminat and calls next_level. Either flag replaces play with a
 * 200-frame fade, after which invalidation stops.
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

public class Abstract5 extends View {
	Nivel nivel;
	Paint paint = new Paint();
	Bitmap inamic;
	Bitmap steluta;
	Bitmap exit;
	Bitmap exit2;
	Bitmap cheie;
	int viteza;
	int x, y;
	/**
	 * fadeout is the end-screen frame counter and overlay alpha, held at 0 during play;
	 * stelute_luate is the number of stars taken.
	 */
	int fadeout = 0, stelute_luate = 0;
	/**
	 * Cleared after the first onDraw, so positions and bitmaps are built once from the canvas
	 * size.
	 */
	boolean initializari = true;
	/**
	 * over selects the game-over fade, terminat the level-complete fade, and key whether the exit
	 * is open.
	 */
	boolean over = false, key = false, terminat = false, atins5 = false;
	/**
	 * sem drives the blinking title, ready latches nivel.ready(), and atins1 and atins2 are true
	 * while a wall pair is moving apart.
	 */
	boolean sem = false, ready = false, atins2 = false, atins3 = false, atins4 = false,
	atins1 = false;
	Random randomGenerator = new Random();
	
	/**
	 * The star and key rects are emptied when taken, which both hides them and skips their tests.
	 */
	Rect wall1 = new Rect();
	Rect wall2 = new Rect();
	Rect wall3 = new Rect();
	Rect player = new Rect();
	Rect star1 = new Rect();
	Rect star2 = new Rect();
	Rect keyRect = new Rect();
	Rect star3 = new Rect();
	Rect exitRect = new Rect();
	Rect wall4 = new Rect();
	
	public Abstract5(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nivel = new Nivel();
	}

	public Abstract5(Context context, AttributeSet attrs) {
		super(context, attrs);
		nivel = new Nivel();
	}

	public Abstract5(Context context) {
		super(context);
		nivel = new Nivel();
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(initializari) {
			// wall1 and wall2 start with zero width at the left and right edges across the band
			// from h/5 to 3h/5; wall3 and wall4 fill the two halves of the bottom band and meet at
			// the centre.
			wall1.set(0, canvas.getHeight()/5, 0, canvas.getHeight()*3/5);
			wall2.set(canvas.getWidth(), canvas.getHeight()/5, canvas.getWidth(), canvas.getHeight()*3/5);
			wall3.set(0, canvas.getHeight()*3/5, canvas.getWidth()/2, canvas.getHeight());
			wall4.set(canvas.getWidth()/2, canvas.getHeight()*3/5, canvas.getWidth(), canvas.getHeight());
			// The player starts centred near the top at (w/2, w/10); only x and y are kept, since
			// each frame rebuilds the square at w/20.
			player.set(canvas.getWidth()/2, canvas.getWidth()/10, canvas.getWidth()/2+canvas.getWidth()/20, canvas.getWidth()/5);
			x = player.left;
			y = player.top;
			steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
			// Each image is decoded once and scaled to a w/10 square to match its target rect.
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
			inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10, canvas.getWidth()/10, true);
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);
			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
			// Stars 1 and 2 sit at one third of the height inside the band the upper walls sweep;
			// star3 and the key fill the bottom-left and bottom-right corners.
			star1.set(canvas.getWidth()/5, canvas.getHeight()/3, (canvas.getWidth()/5)+canvas.getWidth()/10, (canvas.getHeight()/3)+ canvas.getWidth()/10);
			star2.set((canvas.getWidth()*4/5), canvas.getHeight()/3, (canvas.getWidth()*4/5)+canvas.getWidth()/10, (canvas.getHeight()/3)+ canvas.getWidth()/10);
			star3.set(0, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth()/10, canvas.getHeight());
			keyRect.set(canvas.getWidth()-canvas.getWidth()/10, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth(), canvas.getHeight());
			// The exit's vertical bounds come from the width, w/10 to 2w/10, so it stays level
			// with the player's starting row.
			exitRect.set((canvas.getWidth()*4/5), canvas.getWidth()/10, (canvas.getWidth()*4/5)+canvas.getWidth()/10, (canvas.getWidth()*2/10));
			initializari = false;
		}
		// Play branch; after over or terminat is set, only the end screens below draw.
		if(!over&&!terminat) {
		if(!key) {
			canvas.drawBitmap(exit, null, exitRect, paint);
		}
		else {
			canvas.drawBitmap(exit2, null, exitRect, paint);
			// The exit counts only once the key is held, and the star count is handed over before
			// next_level. Rect.intersects leaves player whole, so the end screens draw the full
			// square.
			if(Rect.intersects(player, exitRect)) {
				nivel.stelute_luate(stelute_luate);
				terminat = true;
				sem = false;
				nivel.play(nivel.sound_exit);
				nivel.next_level();
			}
		}
		// While not ready the player is frozen under a dim overlay, yet walls keep sliding and
		// hits still count.
		if(!ready) {
			ready = nivel.ready();
		}
		if(ready) {
			// Positive sharedX moves left and negative moves right, with a 0.2 dead zone on each
			// axis. Example: sharedY 0.4 with viteza 20 adds 8 to y; a product under 1 truncates
			// to no movement.
			if(nivel.sharedX() < -0.2 && player.right < canvas.getWidth()) {
				x+=(int)(-nivel.sharedX()*nivel.viteza());
			}
			if(nivel.sharedX() > 0.2 && player.left > 0) {
				x-=(int)(nivel.sharedX()*nivel.viteza());
			}
			if(nivel.sharedY() > 0.2 && player.bottom < canvas.getHeight()) {
				y+=(int)(nivel.sharedY()*nivel.viteza());
			}
			if(nivel.sharedY() < -0.2 && player.top > 0) {
				y-=(int)(-nivel.sharedY()*nivel.viteza());
			}
		}
		else {
			paint.setColor(Color.BLACK);
			paint.setAlpha(100);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		}
		paint.setColor(Color.YELLOW);
		// Rebuilt here so every hit test below uses this frame's position; setColor restores full
		// opacity after last frame's alpha 200.
		player.set(x, y, x+canvas.getWidth()/20, y+canvas.getWidth()/20);
		canvas.drawRect(player, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		canvas.drawRect(wall1, paint);
		canvas.drawRect(wall2, paint);
		canvas.drawRect(wall3, paint);
		canvas.drawRect(wall4, paint);
		// wall1's right edge and wall2's left edge close 3 px per frame until wall1 reaches half
		// the width, then part 3 px per frame until wall1's right is back to 0; on a 1080 px wide
		// canvas closing takes 180 frames.
		if(wall1.right<canvas.getWidth()/2&&!atins1) {
			wall1.right+=3;
			wall2.left-=3;
		}
		else {
			atins1 = true;
		}
		if(atins1) {
			wall1.right-=3;
			wall2.left+=3;
			if(wall1.right<=0)atins1 = false;
		}
		// wall3 already reaches w/2, so atins2 is set on the first frame and the pair first parts
		// by 3 px per frame, opening a central gap; once wall3.right is at or below 0 they close
		// again by 4 px per frame.
		if(wall3.right<canvas.getWidth()/2&&!atins2) {
			wall3.right+=4;
			wall4.left-=4;
		}
		else {
			atins2 = true;
		}
		if(atins2) {
			wall3.right-=3;
			wall4.left+=3;
			if(wall3.right<=0)atins2 = false;
		}
		
		// Drawn and tested only while non-empty; setEmpty on contact makes each star count once.
		if(!star1.isEmpty()) {
		canvas.drawBitmap(steluta, null, star1, paint);
		if(Rect.intersects(player, star1)) {
			stelute_luate++;
			nivel.play(nivel.sunet_steluta);
			star1.setEmpty();
		}
		}
		if(!star2.isEmpty()) {
		canvas.drawBitmap(steluta, null, star2, paint);
		if(Rect.intersects(player, star2)) {
			stelute_luate++;
			nivel.play(nivel.sunet_steluta);
			star2.setEmpty();
		}
		}
		if(!star3.isEmpty()) {
		canvas.drawBitmap(steluta, null, star3, paint);
		if(Rect.intersects(player, star3)) {
			stelute_luate++;
			nivel.play(nivel.sunet_steluta);
			star3.setEmpty();
		}
		}
		// The key turns the exit bitmap to exit2 and arms the exit test from the next frame.
		if(!keyRect.isEmpty()) {
		canvas.drawBitmap(cheie, null, keyRect, paint);
		if(Rect.intersects(player, keyRect)) {
			key = true;
			nivel.play(nivel.sunet_cheie);
			keyRect.setEmpty();
		}
		}
		// Skipped once terminat is set this frame, so reaching the exit while touching a wall does
		// not also end the game.
		if(!terminat && (Rect.intersects(player, wall1)||Rect.intersects(player, wall2)||Rect.intersects(player, wall3)||Rect.intersects(player, wall4))) {
			nivel.play(nivel.gameover);
			nivel.play(nivel.gameoversound);
			over = true;
			nivel.retry();	
		}
		}
		else if(fadeout<200 && over) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(wall1, paint);
			canvas.drawRect(wall2, paint);
			canvas.drawRect(wall3, paint);
			canvas.drawRect(wall4, paint);
			
			paint.setColor(Color.YELLOW);
			canvas.drawRect(player, paint);
			
			paint.setColor(Color.BLACK);
			paint.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
			fadeout++;
			
			paint.setAlpha(255);
			paint.setColor(Color.RED);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
		    paint.setTypeface(tf);
			paint.setTextSize(canvas.getWidth()/4);
			paint.setTextAlign(Align.CENTER);
			// Counted after the increment: GAME for frames 51 to 109, blank to 120, then GAME and
			// OVER through 200.
			if(fadeout<110&&fadeout>50) {
				canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, paint);
			}
			else if(fadeout>120) {
				canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, paint);
				canvas.drawText("OVER", canvas.getWidth()/2, canvas.getWidth()/4+canvas.getWidth()/4, paint);
			}
		}
		
		// Level-complete screen, which begins on the frame the exit is reached: a white overlay
		// fades in.
		if(terminat && fadeout < 200) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(wall1, paint);
			canvas.drawRect(wall2, paint);
			canvas.drawRect(wall3, paint);
			canvas.drawRect(wall4, paint);
			
			paint.setColor(Color.YELLOW);
			canvas.drawRect(player, paint);
			paint.setColor(Color.WHITE);
			paint.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
			fadeout++;
			
			paint.setAlpha(255);
			// sem flips when fadeout is a multiple of 10, so the title swaps between blue and
			// yellow every ten frames.
			if(fadeout%10 == 0) sem = !sem;
			if(!sem) paint.setColor(Color.BLUE);
			else paint.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
		    paint.setTypeface(tf);
			paint.setTextSize(canvas.getWidth()/5);
			paint.setTextAlign(Align.CENTER);
			// LEVEL alone through frame 109, a blank gap to 120, then LEVEL over a smaller
			// COMPLETE.
			if(fadeout<110) {
				canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, paint);
			}
			else if(fadeout>120) {
				canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, paint);
				paint.setTextSize(canvas.getWidth()/7);
				canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5+canvas.getWidth()/7, paint);
			}
		}
		// fadeout is 0 throughout play, so the loop runs until an end screen reaches 200 frames.
		if(fadeout < 200)invalidate();
	}
}
