/*
 * Runs a maze level as a custom view whose onDraw both updates and paints the game each frame. A
 * yellow square starts at the top-right and must collect three stars and a key placed along the
 * bottom row between two enemy squares, then return to the exit at the top-left. Three horizontal
 * bars leave alternating gaps at the left and right edges and slide down and back up together. The
 * first frame builds all rects and scaled bitmaps from the canvas width. Later frames share state
 * through fields, such as position, pickups, the movement direction flag and the fade counter used
 * by both endings.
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

public class Nivel8  extends View {
    Paint p=new Paint();
    /**
     * fadeout counts frames after the level ends and doubles as the overlay alpha, reaching at
     * most 199. stelute_luate is the number of stars taken.
     */
    int fadeout=0,stelute_luate=0;
    /**
     * initializari limits layout to the first frame. atins3 is true while the bars move up. ready
     * latches the first true from nivel.ready().
     */
    boolean initializari=true,over=false,key=false,terminat=false,atins3=false,sem=false,ready=false;
    Random randomGenerator = new Random();
    /**
     * r0 is the player, r1 to r3 are moving bars, and r4 and r5 are the enemy squares. rs1 to rs3
     * are stars, rc is the key and re is the exit.
     */
    Rect r1=new Rect(),r2=new Rect(),r3=new Rect(),r0=new Rect(), rs1=new Rect(),rs2=new Rect(),rc=new Rect(), rs3=new Rect(),re=new Rect() ,r4=new Rect(),r5=new Rect();
    Bitmap steluta,cheie,exit,exit2,inamic;
    /**
     * x and y store the player's top-left corner across frames, and r0 is recomputed from them.
     */
    int x,y;
    Nivel nivel=new Nivel();
    public Nivel8(Context context) {
        super(context);
    }

    public Nivel8(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Nivel8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Every size derives from the width W. With W=1000 and H=1800, r1 spans x 200–1000 and y
        // 200–400, r2 spans x 0–800 and y 600–800, and r3 spans x 200–1000 and y 1000–1200. This
        // leaves 200px openings at the left, right and left in turn.
        if(initializari) {
            r1.set(canvas.getWidth()/5,canvas.getWidth()/5, canvas.getWidth(),canvas.getWidth()*2/5);
            r2.set(0,canvas.getWidth()*3/5, canvas.getWidth()*4/5,canvas.getWidth()*4/5);
            r3.set(canvas.getWidth()/5,canvas.getWidth()*5/5, canvas.getWidth(),canvas.getWidth()*6/5);
            // r4 and r5 are 100px squares on the bottom edge. r5 sits one gap of W/10 left of r4,
            // and the two stars rs2 and rs3 fill the gaps beside them.
            r4.set(canvas.getWidth()-canvas.getWidth()*2/10, canvas.getHeight()-canvas.getWidth()/10, canvas.getWidth()-canvas.getWidth()/10, canvas.getHeight());
            r5.set(r4.left-canvas.getWidth()*2/10, canvas.getHeight()-canvas.getWidth()/10, r4.left-canvas.getWidth()/10, canvas.getHeight());
            // The player starts as a W/20 square in the top-right corner, while the exit re is the
            // W/10 square in the top-left corner.
            r0.set(canvas.getWidth()-canvas.getWidth()/20,0,canvas.getWidth(),canvas.getWidth()/20);
            x=r0.left;
            y=r0.top;
            steluta= BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
            steluta=Bitmap.createScaledBitmap(steluta,canvas.getWidth()/10,canvas.getWidth()/10,true);
            cheie= BitmapFactory.decodeResource(getResources(),R.drawable.cheie);
            cheie=Bitmap.createScaledBitmap(cheie,canvas.getWidth()/10,canvas.getWidth()/10,true);
            inamic= BitmapFactory.decodeResource(getResources(),R.drawable.inamic);
            inamic=Bitmap.createScaledBitmap(inamic,canvas.getWidth()/10,canvas.getWidth()/10,true);
            exit= BitmapFactory.decodeResource(getResources(),R.drawable.exit);
            exit=Bitmap.createScaledBitmap(exit,canvas.getWidth()/10,canvas.getWidth()/10,true);
            exit2= BitmapFactory.decodeResource(getResources(),R.drawable.exit2);
            exit2=Bitmap.createScaledBitmap(exit2,canvas.getWidth()/10,canvas.getWidth()/10,true);
            // The first star sits in the bottom-right corner and the key in the bottom-left.
            // Reaching the key means passing both enemies.
            rs1.set(canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth(),canvas.getHeight());
            rs2.set(r4.left-canvas.getWidth()/10,r4.top,r4.left,canvas.getHeight());
            rs3.set(r5.left-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,r5.left,canvas.getHeight());
            rc.set(0,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth()/10,canvas.getHeight());
            re.set(0,0,canvas.getWidth()/10,canvas.getWidth()/10);
            initializari=false;
        }

        // After a loss or a win, normal play stops and only the matching fade is drawn.
        if(over||terminat)
        {
            if(fadeout<200&&over)
            {

                p.setColor(Color.WHITE);
                canvas.drawRect(r1,p);
                canvas.drawRect(r2,p);
                canvas.drawRect(r3,p);
                canvas.drawRect(r4,p);
                canvas.drawRect(r5,p);
                p.setColor(Color.YELLOW);
                canvas.drawRect(r0,p);
                p.setColor(Color.BLACK);
                // The game-over overlay darkens by one alpha step per frame, from transparent
                // toward nearly opaque black.
                p.setAlpha(fadeout);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
                fadeout++;
                p.setAlpha(255);
                p.setColor(Color.RED);
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
                p.setTypeface(tf);
                p.setTextSize(canvas.getWidth()/4);
                p.setTextAlign(Paint.Align.CENTER);
                // "GAME" appears on frames 51–109, then nothing until frame 121, when "GAME OVER"
                // stays up until the fade stops.
                if(fadeout<110&&fadeout>50)
                    canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
                else if(fadeout>120)
                {
                    canvas.drawText("GAME",canvas.getWidth()/2,canvas.getWidth()/4,p);
                    canvas.drawText("OVER",canvas.getWidth()/2,(canvas.getWidth()/4)+canvas.getWidth()/4,p);
                }
            }

        }
        else {
            if (!key)
                canvas.drawBitmap(exit, null, re, p);
            else
            {
                canvas.drawBitmap(exit2, null, re, p);
                // Touching the exit counts only once the key is held. The same frame then runs the
                // win block at the end of onDraw, because terminat is now true.
                if (Rect.intersects(r0, re)) {
                    nivel.stelute_luate(stelute_luate);
                    terminat = true;
                    sem = false;
                    nivel.play(nivel.sound_exit);
                    nivel.next_level();
                }
            }

            // ready is checked only until it first becomes true, so nivel.ready() is not polled
            // again afterwards.
            if(!ready)
            ready= nivel.ready();
            if(ready)
            {
            // Readings within ±0.2 leave the player still, and each step is the reading's size
            // times nivel.viteza(). For example, a sharedX of -0.5 with viteza 10 moves 5px right.
            // A positive sharedY moves down. The bounds use last frame's r0, so one step may cross
            // an edge.
            if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth())
                x = x + (int) (-nivel.sharedX()*nivel.viteza());
            if (nivel.sharedX() > 0.2 && r0.left > 0)
                x = x - (int) (nivel.sharedX()*nivel.viteza());
            if (nivel.sharedY() > 0.2 && r0.bottom < canvas.getHeight())
                y = y + (int) (nivel.sharedY()*nivel.viteza());
            if (nivel.sharedY() < -0.2 && r0.top > 0)
                y = y - (int) (-nivel.sharedY()*nivel.viteza());
            }
            else
            {
                // While not ready, a half-dark layer covers the scene and the player stays in
                // place.
                p.setColor(Color.BLACK);
                p.setAlpha(100);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
            }

            // setColor resets alpha to the colour's own value, so the player is not drawn with the
            // dimming alpha of 100.
            p.setColor(Color.YELLOW);
            // Rebuilt from x,y every frame.
            r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
            canvas.drawRect(r0, p);
            // A star is drawn and checked only while its rect is non-empty. Emptying it on contact
            // both hides it and prevents a second count.
            if(!rs1.isEmpty())
            {
                canvas.drawBitmap(steluta,null,rs1,p);
                if (Rect.intersects(r0, rs1))
                {
                    stelute_luate++;
                    nivel.play(nivel.sunet_steluta);
                    rs1.setEmpty();

                }
            }
            if(!rs2.isEmpty())
            {
                canvas.drawBitmap(steluta,null,rs2,p);
                if (Rect.intersects(r0, rs2))
                {
                    stelute_luate++;
                    nivel.play(nivel.sunet_steluta);
                    rs2.setEmpty();
                }
            }
            if(!rs3.isEmpty())
            {
                canvas.drawBitmap(steluta,null,rs3,p);
                if (Rect.intersects(r0, rs3))
                {
                    stelute_luate++;
                    nivel.play(nivel.sunet_steluta);
                    rs3.setEmpty();
                }
            }
            if(!rc.isEmpty())
            {
                canvas.drawBitmap(cheie,null,rc,p);
                if (Rect.intersects(r0, rc))
                {
                    // Taking the key opens the exit, which is drawn with exit2 from then on.
                    key=true;
                    nivel.play(nivel.sunet_cheie);
                    rc.setEmpty();
                }
            }


            //fail
            if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2)||Rect.intersects(r0, r3)||Rect.intersects(r0, r4)||Rect.intersects(r0, r5))) {
                // The wall test above uses the bars' last-frame positions.
                nivel.play(nivel.gameover);
                nivel.play(nivel.gameoversound);
                // over moves the next frame into the game-over branch, so this block and retry()
                // run only once. The !terminat check stops a collision in the frame the exit is
                // reached from also triggering a loss.
                over = true;
                nivel.retry();

            }

            p.setColor(Color.WHITE);



                // All three bars shift down 2px per frame while r3's bottom stays above H - W/5.
                // At W=1000 and H=1800, r3's bottom goes from 1200 to 1600 in 200 frames, and the
                // bars keep their spacing because they move in step.
                if (r3.bottom <canvas.getHeight()-canvas.getWidth()/5&& !atins3) {
                    r3.set(r3.left, r3.top + 2, r3.right, r3.bottom + 2);
                    canvas.drawRect(r3, p);
                    r2.set(r2.left, r2.top + 2, r2.right, r2.bottom+2);
                    canvas.drawRect(r2, p);
                    r1.set(r1.left, r1.top + 2, r1.right, r1.bottom+2);
                    canvas.drawRect(r1, p);

                }
                else {
                            // atins3 latches the upward direction, so the else branch keeps
                            // running even after the first condition becomes true again.
                            atins3=true;
                            r3.set(r3.left, r3.top - 2, r3.right, r3.bottom - 2);
                            canvas.drawRect(r3, p);
                            r2.set(r2.left, r2.top - 2, r2.right, r2.bottom -2);
                            canvas.drawRect(r2, p);
                            r1.set(r1.left, r1.top - 2, r1.right, r1.bottom-2);
                            canvas.drawRect(r1, p);
                        // The bars turn back down once r1 is back at its starting top of W/5. Each
                        // full down-and-up cycle is therefore about 400 frames at W=1000 and
                        // H=1800.
                        if (r1.top <=canvas.getWidth()/5)
                            atins3 = false;
                    }


            // During play the enemy squares show the enemy bitmap. The end screens redraw r4 and
            // r5 as plain white rects.
            canvas.drawBitmap(inamic,null,r4,p);
            canvas.drawBitmap(inamic,null,r5,p);

        }
        if(terminat&&fadeout<200)
        {

            // The win screen repaints the final scene under a white overlay that grows one alpha
            // step per frame.
            p.setColor(Color.WHITE);
            canvas.drawRect(r1,p);
            canvas.drawRect(r2,p);
            canvas.drawRect(r3,p);
            canvas.drawRect(r4,p);
            canvas.drawRect(r5,p);
            p.setColor(Color.YELLOW);
            canvas.drawRect(r0,p);
            p.setColor(Color.WHITE);
            p.setAlpha(fadeout);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
            fadeout++;
            p.setAlpha(255);
            // Every tenth frame sem flips, making the text blink between blue and yellow.
            if (fadeout % 10 == 0)
                sem = !sem;
            if (!sem)
                p.setColor(Color.BLUE);
            else p.setColor(Color.YELLOW);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
            p.setTypeface(tf);
            p.setTextSize(canvas.getWidth()/5);
            p.setTextAlign(Paint.Align.CENTER);
            // "LEVEL" shows for frames below 110. After a 10-frame gap, "LEVEL COMPLETE" shows in
            // two sizes.
            if(fadeout<110)
                canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
            else
            if(fadeout>120)
            {
                canvas.drawText("LEVEL",canvas.getWidth()/2,canvas.getWidth()/5,p);
                p.setTextSize(canvas.getWidth()/7);
                canvas.drawText("COMPLETE",canvas.getWidth()/2,(canvas.getWidth()/5)+canvas.getWidth()/7,p);
            }
        }
        // Each frame schedules the next through invalidate(). Redrawing ends 200 frames after
        // either ending begins.
        if(fadeout<200)
            invalidate();
    }
}
