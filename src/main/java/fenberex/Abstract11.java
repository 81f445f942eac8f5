/*
 * Runs one tilt-controlled level as a custom view, with every frame's physics, collisions and
 * drawing done inside onDraw. The first draw sizes all rectangles and sprites from the canvas
 * width. Each later frame moves the player by tilt read from the Nivel object, moves the enemy and
 * the corner blocks, tests pickups, the exit and death, and then asks for another frame. A death
 * or a reached exit switches the view into a 200-frame fade counted by fadeout, after which it
 * stops invalidating. Nivel supplies readiness, tilt, speed and sounds, and receives the star
 * count and the next-level and retry calls.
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

/**
 * Game view whose state lives in fields, because onDraw runs once per frame and must carry
 * positions and flags from one frame to the next.
 */
public class Abstract11 extends View {
    public Abstract11(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Abstract11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Abstract11(Context context) {
        super(context);
    }

    /**
     * x and y hold the player's top-left corner; playerRect is rebuilt from them each frame.
     */
    int x, y, viteza;
    Bitmap steluta, cheie, inamic, exit, exit2;
    Paint paint = new Paint();
    /**
     * fadeout counts end-of-level frames up to 200 and also serves as the overlay alpha;
     * stelute_luate counts collected stars, at most three.
     */
    int fadeout = 0, stelute_luate = 0;
    /**
     * initializari is true only until the first draw; over marks a death, terminat a finished
     * level, key the collected key, sem the blink phase, and ready whether Nivel has allowed play.
     */
    boolean initializari = true, over = false, key = false, terminat= false, atins5= false, sem=false,ready=false;
    boolean atins2=false, atins3=false, atins4=false, atins1=false;
    Random randomGenerator= new Random();
    Rect hazard1 = new Rect();
    Rect hazard2 = new Rect();
    Rect hazard3 = new Rect();
    Rect playerRect = new Rect();
    Rect starRect1 = new Rect();
    Rect starRect2 = new Rect();
    Rect keyRect = new Rect();
    Rect starRect3 = new Rect();
    Rect exitRect = new Rect();
    Rect hazard4 = new Rect();
    Rect enemyRect = new Rect();
    Nivel nivel= new Nivel();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(initializari) {

            // The geometry needs the canvas size, so it is set on the first frame. hazard1 starts
            // as an empty rect just outside the top-left corner; with w = 1000 it sits at
            // (-100,-100,-100,-100).
            hazard1.set(-canvas.getWidth()/10,-canvas.getWidth()/10,-canvas.getWidth()/10,-canvas.getWidth()/10);
            // hazard2 covers the top-right quadrant and hazard3 the bottom-left one, each
            // overhanging the canvas by a tenth of the width.
            hazard2.set(canvas.getWidth()/2,-canvas.getWidth()/10,canvas.getWidth()+canvas.getWidth()/10,canvas.getHeight()/2);
            hazard3.set(-canvas.getWidth()/10,canvas.getHeight()/2,canvas.getWidth()/2,canvas.getHeight());
            // hazard4 mirrors hazard1: an empty rect just past the bottom-right corner.
            hazard4.set(canvas.getWidth()+canvas.getWidth()/10,canvas.getHeight()+canvas.getWidth()/10,canvas.getWidth()+canvas.getWidth()/10,canvas.getHeight()+canvas.getWidth()/10);
            // One unit of w/10 sets enemy, star, key and exit sizes on both axes, so they stay
            // square whatever the height; on w = 1080 the enemy is 108 pixels square at the
            // centre.
            enemyRect.set(canvas.getWidth()/2, canvas.getHeight()/2,canvas.getWidth()/2 +canvas.getWidth()/10, canvas.getHeight()/2 +canvas.getWidth()/10);
            // The player is half a unit square and its top is also measured from the width, so on
            // w = 1080 it spans (216,216) to (270,270).
            playerRect.set(canvas.getWidth()/5, canvas.getWidth()/5, canvas.getWidth()/5 + canvas.getWidth()/20, canvas.getWidth()/5 + canvas.getWidth()/20);
            x= playerRect.left ;
            y= playerRect.top;
            steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta);
            steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth()/10, canvas.getWidth()/10, true);
            cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie);
            cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth()/10, canvas.getWidth()/10, true);
            inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic);
            inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth()/10, canvas.getWidth()/10, true);
            exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
            exit = Bitmap.createScaledBitmap(exit, canvas.getWidth()/10, canvas.getWidth()/10, true);
            exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2);
            exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth()/10, canvas.getWidth()/10, true);
            // Star 2 keeps this spot, which lies inside hazard3's starting area until that block
            // shrinks away. Stars 1 and 3 and the key are repositioned every frame; here they only
            // need to be non-empty.
            starRect1.set(enemyRect.left, enemyRect.top-canvas.getWidth()/10, enemyRect.right, enemyRect.top);
            starRect2.set(enemyRect.left - canvas.getWidth()/10, enemyRect.top, enemyRect.left, enemyRect.bottom);
            starRect3.set(enemyRect.left, enemyRect.bottom, enemyRect.right, enemyRect.bottom+canvas.getWidth()/10);
            keyRect.set(enemyRect.right, enemyRect.top, enemyRect.right + canvas.getWidth()/10, enemyRect.bottom);
            // The exit is also placed by width alone: (2w/5, 2w/5) to (w/2, w/2).
            exitRect.set(canvas.getWidth()*2/5,canvas.getWidth()*4/10,canvas.getWidth()*2/5+canvas.getWidth()/10,canvas.getWidth()*5/10);
            initializari = false;
        }


        // Play frame; it is skipped once the player has died or finished, leaving only the fade
        // branches below.
        if(!over && !terminat){
            if(!key)
                canvas.drawBitmap(exit, null, exitRect,paint);
            else {
                canvas.drawBitmap(exit2, null, exitRect, paint);
                // Only the open exit ends the level. It reports the star total, sets terminat to
                // stop play, and clears sem so the blink below starts in blue.
                if (Rect.intersects(playerRect, exitRect)) {
                    nivel.stelute_luate(stelute_luate);
                    terminat = true;
                    sem = false;
                    nivel.play(Nivel.sound_exit);
                    nivel.next_level();
                }
            }
            if(!ready){
                // Nivel is polled each frame until it reports ready; ready is never cleared
                // afterwards.
                ready=nivel.ready();
            }
            if(ready){
                // tilt beyond the dead zone moves the player, scaled by the level speed
                if(nivel.sharedX()<-0.2 && playerRect.right<canvas.getWidth())
                    x += (int)(-nivel.sharedX()*nivel.viteza());
                if(nivel.sharedX()>0.2 && playerRect.left>0)
                    x -= (int)(nivel.sharedX()*nivel.viteza());
                if(nivel.sharedY()>0.2 && playerRect.bottom<canvas.getHeight())
                    y += (int)(nivel.sharedY()*nivel.viteza());
                if(nivel.sharedY()<-0.2 && playerRect.top>0)
                    y -= (int)(-nivel.sharedY()*nivel.viteza());
            }
            else{
                // Until Nivel is ready, a translucent black layer dims what was drawn before it;
                // the player and hazards drawn after it stay bright.
                paint.setColor(Color.BLACK);
                paint.setAlpha(100);
                canvas.drawRect(0,0,canvas.getWidth(), canvas.getHeight(),paint);
            }
            // setColor takes the alpha from the colour, so the player is opaque even after the
            // alpha-100 overlay.
            paint.setColor(Color.YELLOW);
            playerRect.set(x,y,x + canvas.getWidth()/20, y + canvas.getWidth()/20);
            canvas.drawRect(playerRect, paint);
            // Hazards and the enemy share alpha 200, and the enemy sprite drawn with this paint is
            // also partly transparent.
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
            canvas.drawRect(hazard1,paint);
            canvas.drawRect(hazard2,paint);
            canvas.drawRect(hazard3,paint);
            canvas.drawRect(hazard4,paint);
            canvas.drawRect(enemyRect, paint);
            canvas.drawBitmap(inamic,null,enemyRect,paint);
            if(ready) {
                // Each frame the enemy takes one-pixel steps: vertically away from the player's
                // top (down when already below it), horizontally toward the player's right edge.
                if (enemyRect.top > playerRect.top) {
                    enemyRect.top++;
                    enemyRect.bottom++;
                } else {
                    enemyRect.top--;
                    enemyRect.bottom--;
                }
                if (enemyRect.right < playerRect.right) {
                    enemyRect.right++;
                    enemyRect.left++;
                } else {
                    enemyRect.right--;
                    enemyRect.left--;
                }
                // the four corner blocks grow and shrink together
                if(hazard1.right>=canvas.getWidth()/2)
                    atins1=true;
                // With w = 1000, hazard1.right climbs from -100 to 500 in 3-pixel steps over 200
                // frames, then falls back over another 200. hazard4 grows by the same amount from
                // the far corner while hazard2 and hazard3 shrink by it, then all reverse.
                if(hazard1.right<=-canvas.getWidth()/10)
                    atins1=false;
                if(atins1){
                    hazard1.right-=3;
                    hazard1.bottom-=3;
                    hazard2.left-=3;
                    hazard2.bottom+=3;
                    hazard3.right+=3;
                    hazard3.top-=3;
                    hazard4.left+=3;
                    hazard4.top+=3;
                }else{
                    hazard1.right+=3;
                    hazard1.bottom+=3;
                    hazard2.left+=3;
                    hazard2.bottom-=3;
                    hazard3.right-=3;
                    hazard3.top+=3;
                    hazard4.left-=3;
                    hazard4.top-=3;
                }
                // atins2 is true while the enemy moves up. It bounces 4 pixels a frame between the
                // canvas bottom and top, so with the drift above it moves 3 or 5 pixels
                // vertically.
                if(enemyRect.bottom>=canvas.getHeight())
                    atins2=true;
                if(enemyRect.top<=0)
                    atins2=false;
                if(!atins2){
                    enemyRect.top+=4;
                    enemyRect.bottom+=4;
                }
                else{
                    enemyRect.top-=4;
                    enemyRect.bottom-=4;
                }
            }

            // An emptied rect marks a collected item, which is no longer moved, drawn or tested.
            // Stars 1 and 3 ride on the enemy's top and bottom edges.
            if(!starRect1.isEmpty()) {
                starRect1.set(enemyRect.left, enemyRect.top-canvas.getWidth()/10, enemyRect.right, enemyRect.top);
                canvas.drawBitmap(steluta, null, starRect1, paint);

                // Rect.intersects leaves playerRect whole, so later pickups and the hazard test
                // see the full square.
                if(Rect.intersects(playerRect, starRect1)){
                    stelute_luate++;
                    nivel.play(Nivel.sunet_steluta);
                    starRect1.setEmpty();
                }
            }
            if(!starRect2.isEmpty()){
                // While star 2 is uncollected, hazard2 is reset to its starting quadrant after the
                // movement above, so it only starts moving once this star is taken.
                hazard2.set(canvas.getWidth()/2,-canvas.getWidth()/10,canvas.getWidth()+canvas.getWidth()/10,canvas.getHeight()/2);
                canvas.drawBitmap(steluta,null,starRect2,paint);
                if(Rect.intersects(playerRect, starRect2)){
                    stelute_luate++;
                    nivel.play(Nivel.sunet_steluta);
                    starRect2.setEmpty();
                }
            }
            if(!starRect3.isEmpty()) {
                starRect3.set(enemyRect.left, enemyRect.bottom, enemyRect.right, enemyRect.bottom+canvas.getWidth()/10);
                canvas.drawBitmap(steluta, null, starRect3, paint);
                if(Rect.intersects(playerRect, starRect3)){
                    stelute_luate++;
                    nivel.play(Nivel.sunet_steluta);
                    starRect3.setEmpty();
                }
            }
            if(!keyRect.isEmpty()){
                // The key stays horizontally centred on the canvas and follows only the enemy's
                // bottom edge, so it separates from the enemy as the enemy drifts sideways.
                keyRect.set(canvas.getWidth()/2 - canvas.getWidth()/20, enemyRect.bottom, canvas.getWidth()/2 + canvas.getWidth()/20, enemyRect.bottom+canvas.getWidth()/10);
                canvas.drawBitmap(cheie,null,keyRect, paint);
                if(Rect.intersects(playerRect, keyRect)){
                    key = true;
                    nivel.play(Nivel.sunet_cheie);
                    keyRect.setEmpty();
                }
            }
            // The !terminat test stops a frame that has just reached the exit from also counting
            // as a death. Rect.intersects is strict, so touching only an edge is not a hit.
            if(!terminat && (Rect.intersects(playerRect, hazard1) || Rect.intersects(playerRect, hazard2) || Rect.intersects(playerRect, hazard3) || Rect.intersects(playerRect, hazard4) || Rect.intersects(playerRect, enemyRect))) {
                nivel.play(Nivel.gameover);
                nivel.play(Nivel.gameoversound);
                over = true;
                nivel.retry();
            }
        }
        else if(fadeout<200 && over) {
            // Death fade, starting on the next frame: the frozen scene is redrawn under a black
            // layer whose alpha rises by one per frame, up to 199.
            paint.setColor(Color.WHITE);
            canvas.drawRect(hazard1, paint);
            canvas.drawRect(hazard2, paint);
            canvas.drawRect(hazard3, paint);
            canvas.drawRect(hazard4, paint);
            paint.setColor(Color.YELLOW);
            canvas.drawRect(playerRect, paint);
            paint.setColor(Color.BLACK);
            paint.setAlpha(fadeout);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            fadeout++;
            paint.setAlpha(255);
            paint.setColor(Color.RED);
            // The typeface is loaded from the asset again on every fade frame, and the paint keeps
            // it afterwards.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
            paint.setTypeface(tf);
            paint.setTextSize(canvas.getWidth() / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            // "GAME" shows for fadeout 51 to 109, nothing for 110 to 120, then "GAME" and "OVER"
            // stacked a quarter width apart.
            if(fadeout<110 && fadeout>50)
                canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, paint);
            else if (fadeout>120) {
                canvas.drawText("GAME", canvas.getWidth()/2, canvas.getWidth()/4, paint);
                canvas.drawText("OVER", canvas.getWidth()/2, canvas.getWidth()/4 + canvas.getWidth()/4, paint);
            }
        }
        // This is a separate if, so on the frame the exit is reached it runs right after the play
        // branch and the fade starts at once. over and terminat are never both set, since each is
        // set only in the play branch while the other is false.
        if(terminat && fadeout<200) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(hazard1, paint);
            canvas.drawRect(hazard2, paint);
            canvas.drawRect(hazard3, paint);
            canvas.drawRect(hazard4, paint);
            paint.setColor(Color.YELLOW);
            canvas.drawRect(playerRect, paint);
            paint.setColor(Color.WHITE);
            // The white overlay's alpha grows with fadeout, whiting out the frozen scene.
            paint.setAlpha(fadeout);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            fadeout++;
            paint.setAlpha(255);
            // text colour blinks every 10 frames
            if (fadeout % 10 == 0)
                sem = !sem;
            // Since sem starts false, the colours run blue for fadeout 1 to 9, yellow for 10 to
            // 19, blue for 20 to 29, and so on.
            if (!sem)
                paint.setColor(Color.BLUE);
            else
                paint.setColor(Color.YELLOW);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
            paint.setTypeface(tf);
            paint.setTextSize(canvas.getWidth() / 5);
            paint.setTextAlign(Paint.Align.CENTER);
            // "LEVEL" shows alone until fadeout 109, nothing for 110 to 120, then with a smaller
            // "COMPLETE" below.
            if (fadeout < 110)
                canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, paint);
            else if (fadeout > 120) {
                canvas.drawText("LEVEL", canvas.getWidth()/2, canvas.getWidth()/5, paint);
                paint.setTextSize(canvas.getWidth() / 7);
                canvas.drawText("COMPLETE", canvas.getWidth()/2, canvas.getWidth()/5 + canvas.getWidth()/7, paint);
            }
        }
        // Drives the frame loop: during play fadeout stays 0, so every frame requests another, and
        // once either fade reaches 200 no redraw is requested.
        if(fadeout<200)
            invalidate();

    }

    /**
     * Steps r 3 pixels along the edges of one canvas half and flips atins2 on every call, so
     * successive calls alternate branches. r moves only while touching a tested edge, and at a
     * corner two steps add up. atins2 is also the enemy's bounce direction in onDraw, so each call
     * reverses that bounce.
     */
    public void functie(Rect r, Canvas canvas) {

            // Top half: at the left edge r moves up, at the top edge right, at the mid-line left,
            // at the right edge down.
            if (!atins2) {
                if (r.left <= 0) {
                    r.top -= 3;
                    r.bottom -= 3;
                }
                if (r.top <= 0) {
                    r.left += 3;
                    r.right += 3;
                }
                if (r.bottom >= canvas.getHeight() / 2) {
                    r.right -= 3;
                    r.left -= 3;
                }
                if (r.right >= canvas.getWidth()) {
                    r.top += 3;
                    r.bottom += 3;
                }
                atins2 = true;
            } else {
                // Bottom half: at the left edge r moves down, at the bottom edge right, at the
                // mid-line left, at the right edge up.
                if (r.left <= 0) {
                    r.top += 3;
                    r.bottom += 3;
                }
                if (r.bottom >= canvas.getHeight()) {
                    r.left += 3;
                    r.right += 3;
                }
                if (r.top <= canvas.getHeight() / 2) {
                    r.right -= 3;
                    r.left -= 3;
                }
                if (r.right >= canvas.getWidth()) {
                    r.top -= 3;
                    r.bottom -= 3;
                }
                atins2 = false;
            }
    }
}
