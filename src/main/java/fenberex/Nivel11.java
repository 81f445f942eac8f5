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

/**
 * One level driven entirely by onDraw: each frame advances the game one step and calls invalidate
 * until the closing fade ends. All sizes derive from the canvas width, so the layout scales with
 * the screen.
 */
public class Nivel11 extends View {
	//aici se executa intregul joc

	Paint p = new Paint();
	/**
	 * Counts frames of the closing fade. It stays 0 during play and is also the overlay alpha, so
	 * it must stay within 0..255; it stops at 200.
	 */
	int fadeout = 0;
	int stelute_luate = 0; //numarul de stelute luate
	boolean initializari = true; //va fi false doar cand canvasul este declarat
	boolean over = false; //game over(cand playerul atinge un obiect de tip inamic)
	boolean key = false; //cand cheintera este luata
	boolean terminat = false;
	boolean atins5 = false, sem = false, ready = false;; //variabile logice boolean
	boolean atins2 = false, atins3 = false, atins4 = false, atins1 = false;
	Random randomGenerator = new Random(); //o variabila pentru generarea de numere random
	Rect r1 = new Rect(), r2 = new Rect(), r3 = new Rect(), r0 = new Rect(); //declaram dreptunghi
	Rect rs1 = new Rect(), rs2 = new Rect(), rc = new Rect(), rs3 = new Rect();
	Rect re = new Rect(), r4 = new Rect(), r5 = new Rect(); 
	Bitmap steluta, cheie, inamic, exit, exit2; //declaram bitmapurile pentru steluta, cheie, inamic si iesiri
	int x, y; //coord pentru player
	Nivel nivel = new Nivel(); //luam variabilele din clasa nivel


	public Nivel11(Context context) {
		super(context);
	}

	public Nivel11(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nivel11(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The layout needs the canvas size, which is only known here, so it runs once on the first
		// frame. With width 1000: r1 = (0,200,200,400), r2 = (800,600,1000,800), r3 =
		// (0,1000,200,1200), r4 = (800,1400,1000,1600), r5 = (400,0,600,200).
		if (initializari) {
			r1.set(0, canvas.getWidth() / 5, canvas.getWidth() / 5, 2 * canvas.getWidth() / 5);
			r2.set(canvas.getWidth() - canvas.getWidth() / 5, 3 * canvas.getWidth() / 5, canvas.getWidth(), 4 * canvas.getWidth() / 5);
			r3.set(0, 5* canvas.getWidth() / 5, canvas.getWidth()  /5,  6* canvas.getWidth() / 5);
			r4.set(canvas.getWidth() - canvas.getWidth() / 5, 7 * canvas.getWidth() / 5, canvas.getWidth(), 8 * canvas.getWidth() / 5);
			r5.set(canvas.getWidth() / 2 - canvas.getWidth() / 10, 0, canvas.getWidth() / 2 + canvas.getWidth() / 10, canvas.getWidth() / 5);
			// The player starts near the top-right corner, (900,50,950,100) for width 1000. Once
			// play starts, the box is rebuilt as a width/20 square at the same corner.
			r0.set(canvas.getWidth() - canvas.getWidth() / 10, canvas.getWidth() / 20, canvas.getWidth() - canvas.getWidth() / 20, canvas.getWidth() / 10); 
			x = r0.left; //player coord.x
			y = r0.top;  // //player coord.y
			steluta = BitmapFactory.decodeResource(getResources(), R.drawable.steluta); //salvam stelutele
			steluta = Bitmap.createScaledBitmap(steluta, canvas.getWidth() / 10, canvas.getWidth() / 10, true); //marimea stelutelor
			cheie = BitmapFactory.decodeResource(getResources(), R.drawable.cheie); //salvam cheita
			cheie = Bitmap.createScaledBitmap(cheie, canvas.getWidth() / 10, canvas.getWidth() / 10, true); //marimea cheii
			inamic = BitmapFactory.decodeResource(getResources(), R.drawable.inamic); //salvam inamitul
			inamic = Bitmap.createScaledBitmap(inamic, canvas.getWidth() / 10, canvas.getWidth() / 10, true); //marimea placutei enemy
			exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit); //salvam exitul
			exit = Bitmap.createScaledBitmap(exit, canvas.getWidth() / 10, canvas.getWidth() / 10, true); //marimea placutei exit
			exit2 = BitmapFactory.decodeResource(getResources(), R.drawable.exit2); //salvam exitul 2 - cel deschis
			exit2 = Bitmap.createScaledBitmap(exit2, canvas.getWidth() / 10, canvas.getWidth() / 10, true); //marimea placutei exit
			// Stars and the key sit beside the bars' starting positions, each a width/10 square.
			rs1.set(r2.left - canvas.getWidth()/10, r2.top, r2.left, r2.top + canvas.getWidth()/10);
			rs2.set(r3.right, r3.top, r3.right + canvas.getWidth()/10, r3.top + canvas.getWidth()/10);
			rs3.set(r4.left - canvas.getWidth()/10, r4.top - canvas.getWidth()/5, r4.left, r4.top - canvas.getWidth()/10);
			rc.set(r1.right, r1.bottom + canvas.getWidth()/10, r1.right + canvas.getWidth()/10, r1.bottom + canvas.getWidth() / 5); // plaseaza cheilela
			// The exit is a width/10 square in the bottom-left corner.
			re.set(0, canvas.getHeight() - canvas.getWidth() / 10, canvas.getWidth() /10 , canvas.getHeight());
			initializari = false;
		}

		if (!over && !terminat) { //daca nivelul nu este terminat si nici game_over nu sunt true poate juca
			if (key == false) {                     // daca nu are cheita
				canvas.drawBitmap(exit, null, re, p); // deseneaza exitul inchis
			} else {
				canvas.drawBitmap(exit2, null, re, p); // sau pe cel deschis
				// The exit only counts once the key is taken; both the open exit image and this
				// check depend on key.
				if (Rect.intersects(r0, re)) { //implementarea iesirii din joc, daca playerul a luat cheita
					nivel.stelute_luate(stelute_luate); //salvare nr stelute
					terminat = true;
					// Reset so the level-complete text starts blue.
					sem = false;
					nivel.play(Nivel.sound_exit); //redare sunet
					nivel.next_level(); //next level
				}
			}
			// Polls until the tilt sensor reports ready; once true it is never checked again.
			if (ready == false) ready = nivel.ready(); //initializarea senzorului
			if (ready) {	
				// Tilt under 0.2 either way is ignored. Negative X moves right and positive X
				// moves left, while Y moves with its sign. The step is tilt times viteza,
				// truncated to int; e.g. tilt -0.5 with viteza 10 gives 5 px.
				if (nivel.sharedX() < -0.2 && r0.right < canvas.getWidth()){ //limitarea la margini
					x += (int) (-nivel.sharedX() * nivel.viteza()); // viteza playerului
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
				p.setColor(Color.BLACK); // ecran intunecat pana cand senzorul e gata
				p.setAlpha(100);
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			}
			p.setColor(Color.YELLOW);	 // culoarea playerului
			// r0 is rebuilt from x and y every frame.
			r0.set(x, y, x + canvas.getWidth() / 20, y + canvas.getWidth() / 20); // se limiteaza playerul
			canvas.drawRect(r0, p);
			p.setColor(Color.WHITE);

			// r1 and r3 move right 5 px per frame while r2 and r4 move left. The direction flips
			// when r1 passes the right edge and flips back when r1.left reaches 0; atins1 keeps
			// the direction between frames.
			if (r1.right <= canvas.getWidth() && atins1 == false) {

				r1.set(r1.left + 5, r1.top, r1.right + 5, r1.bottom);
				canvas.drawRect(r1, p);
				r2.set(r2.left - 5, r2.top, r2.right - 5, r2.bottom);
				canvas.drawRect(r2, p);
				r3.set(r3.left + 5, r3.top, r3.right + 5, r3.bottom);
				canvas.drawRect(r3, p);
				r4.set(r4.left - 5, r4.top, r4.right - 5, r4.bottom);
				canvas.drawRect(r4, p);
			} else {
				atins1 = true;
				r1.set(r1.left - 5, r1.top, r1.right - 5, r1.bottom);
				canvas.drawRect(r1, p);
				r2.set(r2.left + 5, r2.top, r2.right + 5, r2.bottom);
				canvas.drawRect(r2, p);
				r3.set(r3.left - 5, r3.top, r3.right - 5, r3.bottom);
				canvas.drawRect(r3, p);
				r4.set(r4.left + 5, r4.top, r4.right + 5, r4.bottom);
				canvas.drawRect(r4, p);
				if (r1.left <= 0)
					atins1 = false;
			}


			// r5 moves down 5 px per frame until its bottom passes the screen height, then up
			// until its top reaches 0.
			if (r5.bottom <= canvas.getHeight() && atins5 == false) {

				r5.set(r5.left, r5.top + 5, r5.right, r5.bottom + 5);
				canvas.drawRect(r5, p);

			} else {
				atins5 = true;
				r5.set(r5.left, r5.top - 5, r5.right, r5.bottom - 5);
				canvas.drawRect(r5, p);
				if (r5.top <= 0)
					atins5 = false;
			}
			
			
			// An emptied rect marks a collected star, so each one scores only once.
			if (!rs1.isEmpty()) { //desenam steluta daca nu a fost luata
				canvas.drawBitmap(steluta, null, rs1, p); 
				if(Rect.intersects(r0, rs1)){//detectam coliziunea player steluta
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta); // redam sunetul stelutei luate
					rs1.setEmpty();
				}
			}
			if (!rs2.isEmpty()) { //desenam steluta daca nu a fost luata
				canvas.drawBitmap(steluta, null, rs2, p); 
				if(Rect.intersects(r0, rs2)){//detectam coliziunea player steluta
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta); // redam sunetul stelutei luate
					rs2.setEmpty();
				}
			}
			if (!rs3.isEmpty()) { //desenam steluta daca nu a fost luata
				canvas.drawBitmap(steluta, null, rs3, p); 
				if(Rect.intersects(r0, rs3)){//detectam coliziunea player steluta
					stelute_luate++;
					nivel.play(Nivel.sunet_steluta); // redam sunetul stelutei luate
					rs3.setEmpty();
				}
			}
			if (!rc.isEmpty()){//desenam cheita daca nu a interactionat play-ul cu el
				canvas.drawBitmap(cheie, null, rc, p);
				if(Rect.intersects(r0, rc)){ //verificam coliziunea dintre cheie si player
					key=true;
					nivel.play(Nivel.sunet_cheie); //redam sunetul ca a luat cheita
					rc.setEmpty();
				}
			}
			// implementarea coliziunilor inamic si player
			if (!terminat && (	Rect.intersects(r0, r1) || 
					Rect.intersects(r0, r2) || 
					Rect.intersects(r0, r3) || 
					Rect.intersects(r0, r4) || 
					Rect.intersects(r0, r5))) { 
				nivel.play(Nivel.gameover);
				nivel.play(Nivel.gameoversound);
				over = true;
				nivel.retry();
			}
		} else if (fadeout < 200 && over==true) {  // aplicarea negru de game over
			p.setColor(Color.WHITE); // setam culoarea alba din bg
			canvas.drawRect(r1, p);
			canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);
			canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);
			p.setColor(Color.YELLOW); // setam yellow
			canvas.drawRect(r0, p);
			p.setColor(Color.BLACK); // negru
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;	p.setAlpha(255);	p.setColor(Color.RED); //resetam alpha, textul e rosu
			
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 4); // marimea textului game over
			p.setTextAlign(Align.CENTER);
			if (fadeout < 110 && fadeout > 50) {
				canvas.drawText("GAME", canvas.getWidth() / 2,	canvas.getWidth() / 4, p);	
			} else if (fadeout > 120) {
				canvas.drawText("GAME", canvas.getWidth() / 2,	canvas.getWidth() / 4, p);
				canvas.drawText("OVER", canvas.getWidth() / 2, canvas.getWidth() / 4	+ canvas.getWidth() / 4, p);
			}
		}
		
		// A separate if rather than else, so the level-complete fade also starts on the same frame
		// the exit is reached.
		if(terminat && fadeout<200){ //la terminat start next
			// fadeout output
			p.setColor(Color.WHITE);
			canvas.drawRect(r1, p);canvas.drawRect(r2, p);
			canvas.drawRect(r3, p);	canvas.drawRect(r4, p);
			canvas.drawRect(r5, p);	p.setColor(Color.YELLOW);
			canvas.drawRect(r0, p);	p.setColor(Color.WHITE);
			p.setAlpha(fadeout);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
			fadeout++;	p.setAlpha(255);
			// sem flips every 10 frames, alternating blue and yellow text.
			if (fadeout % 10 == 0)  sem = !sem; // textul clipeste la fiecare 10 cadre
			if (sem == false) p.setColor(Color.BLUE); // cat timp sem e false e albastru
			else p.setColor(Color.YELLOW);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"ruler.ttf");
			p.setTypeface(tf);
			p.setTextSize(canvas.getWidth() / 5); // scrierea next level
			p.setTextAlign(Align.CENTER);
			if (fadeout < 110) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,canvas.getWidth() / 5, p);
			} else if (fadeout > 120) {
				canvas.drawText("LEVEL", canvas.getWidth() / 2,canvas.getWidth() / 5, p);
				p.setTextSize(canvas.getWidth() / 7);
				canvas.drawText("COMPLETE", canvas.getWidth() / 2,canvas.getWidth() / 5 + canvas.getWidth() / 7, p);

			}
		}
		// During play fadeout stays 0, so the loop continues every frame; after 200 fade frames
		// redrawing stops.
		if (fadeout<200){
			invalidate(); //redesenam pana se termina animatia
		}

	}
}
