/*
 * Runs one maze level as a custom view whose onDraw is the whole game loop. Each frame it moves a
 * yellow square by the signed values from nivel.sharedX() and sharedY(), picks up three stars and
 * a key, and ends the level when the square touches a wall or reaches the exit while holding the
 * key. Sizes, positions and scaled bitmaps are built on the first frame from the canvas width, and
 * the fields carry all state between frames. Losing sets over and winning sets terminat. Either
 * way fadeout then counts up a 200-frame fade with text, after which invalidate() stops and
 * drawing halts.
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

public class Nivel7  extends View {
    Paint p=new Paint();
    /**
     * fadeout is both the frame counter of the ending and the alpha of its overlay, so the overlay
     * stays below full opacity (at most 199). stelute_luate counts stars taken and is passed to
     * nivel when the exit is reached.
     */
    int fadeout=0,stelute_luate=0;
    /**
     * atins3 holds the moving wall's direction, false while rising and true while falling. sem
     * toggles the text colour on the win screen. ready stays true once nivel reports it.
     */
    boolean initializari=true,over=false,key=false,terminat=false,atins3=false,sem=false,ready=false;
    Random randomGenerator = new Random();
    /**
     * r0 is the player square, r1 to r5 are walls, rs1 to rs3 are stars, rc is the key and re is
     * the exit. A pickup rect is emptied when taken, which both hides it and stops it counting
     * again.
     */
    Rect r1=new Rect(),r2=new Rect(),r3=new Rect(),r0=new Rect(), rs1=new Rect(),rs2=new Rect(),rc=new Rect(), rs3=new Rect(),re=new Rect() ,r4=new Rect(),r5=new Rect();
    Bitmap steluta,cheie,exit,exit2;
    /**
     * x and y hold the player's top-left corner and are the real position. r0 is derived from them
     * each frame.
     */
    int x,y;
    Nivel nivel=new Nivel();
    public Nivel7(Context context) {
        super(context);
    }

    public Nivel7(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Nivel7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Layout waits for the first frame because it needs the canvas size, and every size scales
        // with the width W. For example, with W=1000 and H=1800, r1 spans x 200–400 from the top
        // down to y 1200, and the player is a 50px square at the top-left.
        if(initializari) {
            r1.set(canvas.getWidth()/5,0, canvas.getWidth()*2/5,canvas.getHeight()-canvas.getWidth()*3/5);
            r2.set(canvas.getWidth()*2/5,canvas.getHeight()-canvas.getWidth()*2/5, canvas.getWidth(),canvas.getHeight()-canvas.getWidth()/10);
            // r3 starts with its bottom at H - 7W/10 and r2 with its top at H - 4W/10, leaving a
            // 3W/10 gap (300px at W=1000). Both edges move together below, so that gap keeps its
            // height as it travels.
            r3.set(canvas.getWidth()/5,canvas.getHeight()-canvas.getWidth()*4/5, canvas.getWidth(),canvas.getHeight()-canvas.getWidth()*3/5 - canvas.getWidth()/10);
            r4.set(canvas.getWidth()-canvas.getWidth()*2/5, canvas.getWidth()/5, canvas.getWidth()-canvas.getWidth()/5, canvas.getWidth()*2/5);
            r5.set(canvas.getWidth()-canvas.getWidth()*2/5, canvas.getWidth()*4/5, canvas.getWidth()-canvas.getWidth()/5, canvas.getWidth()*5/5);
            r0.set(0,0,canvas.getWidth()/20,canvas.getWidth()/20);
            x=r0.left;
            y=r0.top;
            steluta= BitmapFactory.decodeResource(getResources(),R.drawable.steluta);
            steluta=Bitmap.createScaledBitmap(steluta,canvas.getWidth()/10,canvas.getWidth()/10,true);
            cheie= BitmapFactory.decodeResource(getResources(),R.drawable.cheie);
            cheie=Bitmap.createScaledBitmap(cheie,canvas.getWidth()/10,canvas.getWidth()/10,true);
            exit= BitmapFactory.decodeResource(getResources(),R.drawable.exit);
            exit=Bitmap.createScaledBitmap(exit,canvas.getWidth()/10,canvas.getWidth()/10,true);
            exit2= BitmapFactory.decodeResource(getResources(),R.drawable.exit2);
            exit2=Bitmap.createScaledBitmap(exit2,canvas.getWidth()/10,canvas.getWidth()/10,true);
            rs1.set(canvas.getWidth()-canvas.getWidth()/10,0,canvas.getWidth(),canvas.getWidth()/10);
            rs2.set(r1.right,0,r1.right+canvas.getWidth()/10,canvas.getWidth()/10);
            rs3.set(r4.left,r4.bottom,r4.left+canvas.getWidth()/10,r4.bottom+canvas.getWidth()/10);
            rc.set(r4.left,0,r4.left+canvas.getWidth()/10,canvas.getWidth()/10);
            re.set(canvas.getWidth()-canvas.getWidth()/10,canvas.getHeight()-canvas.getWidth()/10,canvas.getWidth(),canvas.getHeight());
            initializari=false;
        }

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
                p.setAlpha(fadeout);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
                fadeout++;
                p.setAlpha(255);
                p.setColor(Color.RED);
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
                p.setTypeface(tf);
                p.setTextSize(canvas.getWidth()/4);
                p.setTextAlign(Paint.Align.CENTER);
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
            // The exit shows the closed bitmap until the key is taken. Only the open exit ends the
            // level.
            if (!key)
                canvas.drawBitmap(exit, null, re, p);
            else
            {
                canvas.drawBitmap(exit2, null, re, p);
                if (Rect.intersects(r0, re)) {
                    // The star count is handed over before next_level(), and terminat makes the
                    // level-complete block at the end of this same frame start the win fade.
                    nivel.stelute_luate(stelute_luate);
                    terminat = true;
                    sem = false;
                    nivel.play(nivel.sound_exit);
                    nivel.next_level();
                }
            }

            // nivel.ready() is polled each frame until it first returns true, then never again.
            if(!ready)
            ready= nivel.ready();
            if(ready)
            {
            // Values inside ±0.2 are ignored. A negative sharedX moves right and a positive one
            // moves left, while a positive sharedY moves down. The edge checks use r0 from the
            // previous frame, so one step can carry the square slightly past the canvas edge.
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
                // Until ready, the scene is dimmed with a 100-alpha black layer and the player
                // cannot move.
                p.setColor(Color.BLACK);
                p.setAlpha(100);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
            }

            // Paint.setColor also sets alpha, so the 100 alpha from the dimming layer does not
            // carry over to the player.
            p.setColor(Color.YELLOW);
            // Rebuilt from x,y every frame.
            r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20);
            canvas.drawRect(r0, p);
            if(!rs1.isEmpty())
            {
                // Each star is drawn and tested only while its rect is non-empty. setEmpty() then
                // both hides it and stops it counting again.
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
                    // Holding the key switches the exit to its open bitmap from the next frame on.
                    key=true;
                    nivel.play(nivel.sunet_cheie);
                    rc.setEmpty();
                }
            }


            //fail
            if (!terminat && (Rect.intersects(r0, r1) || Rect.intersects(r0, r2)||Rect.intersects(r0, r3)||Rect.intersects(r0, r4)||Rect.intersects(r0, r5))) {
                // The wall test above runs before the walls move below, so it uses their
                // last-frame positions.
                nivel.play(nivel.gameover);
                nivel.play(nivel.gameoversound);
                // Setting over sends the next frame into the game-over branch, so the sounds and
                // retry() fire only once. The !terminat guard keeps a wall touch in the same frame
                // as reaching the exit from also counting as a loss.
                over = true;
                nivel.retry();

            }

            p.setColor(Color.WHITE);



                // r3 moves up 2px per frame and r2's top edge follows it, growing r2 upward while
                // its bottom stays fixed. At W=1000 and H=1800, r3's bottom falls from 1100 to 0
                // in 550 frames.
                if (r3.bottom >0&&!atins3) {
                    r3.set(r3.left, r3.top - 2, r3.right, r3.bottom - 2);
                    canvas.drawRect(r3, p);
                    r2.set(r2.left, r2.top - 2, r2.right, r2.bottom);
                    canvas.drawRect(r2, p);
                }
                else {
                            // Once set, atins3 keeps the else branch running even after r3.bottom
                            // becomes positive again, until the check below clears it.
                            atins3=true;
                            r3.set(r3.left, r3.top + 2, r3.right, r3.bottom + 2);
                            canvas.drawRect(r3, p);
                            r2.set(r2.left, r2.top + 2, r2.right, r2.bottom );
                            canvas.drawRect(r2, p);
                        // The walls turn back W/10 below r3's starting bottom, at 1200 rather than
                        // 1100 for W=1000. That makes the descent 600 frames before the rise
                        // starts again.
                        if (r3.bottom >= canvas.getHeight()-canvas.getWidth()*3/5)
                            atins3 = false;
                    }


            // r1, r4 and r5 never move. r2 and r3 are already drawn in the branch above.
            canvas.drawRect(r1,p);
            canvas.drawRect(r4,p);
            canvas.drawRect(r5,p);


        }
        // The win screen redraws the walls and player under a white overlay whose alpha grows each
        // frame.
        if(terminat&&fadeout<200)
        {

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
            // sem flips every 10 frames, so the text alternates between blue and yellow.
            if (fadeout % 10 == 0)
                sem = !sem;
            if (!sem)
                p.setColor(Color.BLUE);
            else p.setColor(Color.YELLOW);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ruler.ttf");
            p.setTypeface(tf);
            p.setTextSize(canvas.getWidth()/5);
            p.setTextAlign(Paint.Align.CENTER);
            // "LEVEL" shows for the first 110 frames. Nothing shows for frames 110–120, then
            // "LEVEL COMPLETE" appears.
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
        // Calling invalidate() at the end of each frame drives the loop. Once an ending's fadeout
        // reaches 200, redrawing stops.
        if(fadeout<200)
            invalidate();
    }
}
