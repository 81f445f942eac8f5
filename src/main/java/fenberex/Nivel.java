/*
 * Activity that hosts one level. It reads the level number and scenario from its intent, builds
 * the matching level view by reflection beneath its buttons, loads sounds and listens to the
 * accelerometer. Much of its state is static, so a level view using a separately built Nivel sees
 * the same sensor values, sounds, buttons, ready flag and preferences. The Ready button starts
 * play, level views report events through play, retry, next_level and stelute_luate, and Next or
 * Retry restart the activity with edited extras.
 */
package fenberex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilor.escape.MuzicaFundal;
import com.selrilor.escape.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;

public class Nivel extends Activity implements SensorEventListener,
		View.OnClickListener {
	/**
	 * Latest accelerometer readings, static so level views can read them through sharedX and
	 * sharedY.
	 */
	static float x;
	static float y;
	static float z;
	/**
	 * "classic" or "abstract"; chooses the level class family and the preference key prefix.
	 */
	static String scenariu;
	/**
	 * Sound IDs returned by SoundPool.load; play compares against them to pick volume and rate.
	 */
	static int gameoversound;
	static int sound_nextlevel;
	/**
	 * Preferences "SETARI": AMBIANTA, SUNET, VITEZA and per-level star counts.
	 */
	static SharedPreferences sharedData;
	static Button bNext;
	static Button bRetry;
	Intent intent;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	static Button bReady;
	static AdView adView;
	static SoundPool sp;
	static int sunet_buton; // efect sunet
	static Vibrator v; // functie vibrare
	static int gameover;
	static int sunet_steluta;
	static int sunet_cheie;
	static int sound_exit;
	View object;
	/**
	 * The launching intent, reused with edited extras to restart the activity.
	 */
	Intent Nivel;
	Class<?> clasa;
	Intent ServiceAmbianta;
	RelativeLayout rl;
	boolean sunet;
	boolean muzica;
	/**
	 * True when leaving through this activity's own navigation, so onPause leaves the music
	 * running; onResume restarts music only when it is true.
	 */
	boolean valoare;
	/**
	 * While false, level views neither move the player nor the obstacles.
	 */
	static boolean ready = false;

	static int nivel_curent;
	TextView tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nivel);
		// Must follow setContentView, because it looks up R.id.rl, and must precede the adView use
		// below.
		AdMob();
		

		rl = (RelativeLayout) findViewById(R.id.rl);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Nivel = getIntent();
		// A missing NIVEL reads as 0, which matches no level and adds no view.
		nivel_curent = Nivel.getExtras().getInt("NIVEL");
		// Only levels 1 to 12 get a view. The class is "fenberex.Nivel" + n for "classic" and
		// "fenberex.Abstract" + n for "abstract". For example, NIVEL 9 with "abstract" loads
		// Abstract9, which needs a public constructor taking a Context.
		for (int i = 1; i <= 12; i++) {

			if (i == nivel_curent) {

				try {

					if (Nivel.getExtras().getString("SCENARIU")
							.equals("classic"))
						clasa = Class.forName("fenberex.Nivel" + String.valueOf(i));
					if (Nivel.getExtras().getString("SCENARIU")
							.equals("abstract"))
						clasa = Class.forName("fenberex.Abstract"+String.valueOf(i));
					object = (View) clasa.getConstructor(Context.class).newInstance(this); // creeam un obiect tip clasa nivel

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

				// Index 0 puts the level view beneath the buttons and the banner.
				rl.addView(object, 0); // object e view-ul corepeunzator nivelului curent
			}
		}
		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		adView.setVisibility(View.VISIBLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		sharedData = getSharedPreferences("SETARI", MODE_PRIVATE);
		// At most two sounds play at once.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		sunet_buton = sp.load(this, R.raw.sunet_buton, 1);
		gameover = sp.load(this, R.raw.gameover, 1);
		gameoversound = sp.load(this, R.raw.gameoversound, 1);
		sunet_steluta = sp.load(this, R.raw.sunet_steluta, 1);
		sunet_cheie = sp.load(this, R.raw.sunet_cheie, 1);
		sound_exit = sp.load(this, R.raw.sound_exit, 1);

		sound_nextlevel = sp.load(this, R.raw.sound_nextlevel, 1);

		bNext = (Button) findViewById(R.id.bNext);

		bRetry = (Button) findViewById(R.id.bRetry);
		bReady=(Button) findViewById(R.id.bReady);

		// Hidden until a level view calls next_level or retry.
		bNext.setVisibility(View.GONE);
		bRetry.setVisibility(View.GONE);
		ServiceAmbianta = new Intent(this, MuzicaFundal.class);
		sharedData = getSharedPreferences("SETARI", MODE_PRIVATE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initialize the accelerometer
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		bNext.setOnClickListener(this);
		bRetry.setOnClickListener(this);
		bReady.setOnClickListener(this);
		
		// Static so stelute_luate can build preference keys.
		scenariu=getIntent().getExtras().getString("SCENARIU");

	}

	@Override
	protected void onPause() {

		super.onPause();
		if (muzica == true && valoare == false)
			stopService(ServiceAmbianta);
		valoare = true;
		mSensorManager.unregisterListener(this);
		// Pausing freezes play in the level view.
		ready=false;
	}

	@Override
	protected void onResume() // cand revinem
	{
		super.onResume();

		// preferintele
		muzica = sharedData.getBoolean("AMBIANTA", true);
		sunet = sharedData.getBoolean("SUNET", true);

		if (valoare == true && muzica == true) {
			startService(ServiceAmbianta);
		}
		valoare = false;
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Values 0 to 2 are the accelerometer's X, Y and Z readings.
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];

	}

	public float sharedX() {
		return x;
	}

	public float sharedY() {
		return y;
	}

	public float sharedZ() {
		return z;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();

		switch (keyCode) {
		// Back skips the default handling, so this activity is not finished here and the options
		// screen starts on top of it, on the up event alone.
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Log.w("mesaj", "a apasat");
				valoare = true;
				startActivity(new Intent("com.selrilor.escape.PLAY_OPTIONS"));
			}
			handled = false;
			break;
		default:
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		if (sharedData.getBoolean("SUNET", true)) {
			sp.play(sunet_buton, 0.2f, 0.2f, 0, 0, 1f);
		}

		adView.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.bNext:
			
			valoare = true;
			// Level 12 is the last, so Next goes back to the options screen.
			if (nivel_curent == 12) {
				startActivity(new Intent("com.selrilor.escape.PLAY_OPTIONS"));
				finish();
			} else {
				// NIVEL is raised by one while SCENARIU stays in the reused intent; this activity
				// is finished before the next one starts.
				Nivel.putExtra("NIVEL", nivel_curent + 1);
				overridePendingTransition(0, 0);
				Nivel.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.finish();
				overridePendingTransition(0, 0);
				startActivity(Nivel);
			}
			break;
		case R.id.bReady:
			
			bReady.setVisibility(View.INVISIBLE);
			ready=true;
			break;
			
		case R.id.bRetry:
			
			valoare = true;

			Nivel.putExtra("NIVEL", nivel_curent);
			
			Nivel.putExtra("SCENARIU", getIntent().getExtras().getString("SCENARIU"));
			overridePendingTransition(0, 0);
			Nivel.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.finish();
			overridePendingTransition(0, 0);
			startActivity(Nivel);

			break;
		}
	}

	/**
	 * Keeps the best star count per level under "NIVEL"+n for classic or scenario+n otherwise, a
	 * missing value counting as -1, and unlocks the next level by writing 0 if it has no entry.
	 * For example, classic level 3 with 1 stored and 2 collected stores NIVEL3 = 2 and NIVEL4 = 0
	 * if absent.
	 */
	public void stelute_luate(int stelute_luate) {
		SharedPreferences.Editor editor = sharedData.edit();
		if(scenariu.equals("classic")){
			if (sharedData.getInt("NIVEL" + String.valueOf(nivel_curent), -1) < stelute_luate)
				editor.putInt("NIVEL" + String.valueOf(nivel_curent),
						stelute_luate);
			if (nivel_curent <= 12)
				if (sharedData.getInt("NIVEL" + String.valueOf(nivel_curent + 1),
						-1) == -1)
					editor.putInt("NIVEL" + String.valueOf(nivel_curent + 1), 0);
		}
		else{
			if (sharedData.getInt(scenariu+String.valueOf(nivel_curent), -1) < stelute_luate)
				editor.putInt(scenariu+String.valueOf(nivel_curent),
						stelute_luate);
			if (nivel_curent <= 12)
				if (sharedData.getInt(scenariu+String.valueOf(nivel_curent + 1),
						-1) == -1)
					editor.putInt(scenariu+String.valueOf(nivel_curent + 1), 0);
				
		}
		
		// commit writes synchronously before returning.
		editor.commit();

	}

	public void play(int sound) {

		if (sharedData.getBoolean("SUNET", true)) {
			// The game-over sound plays at half volume and half speed, the other game-over sound
			// at half volume, everything else at full volume.
			if (sound == gameoversound)
				sp.play(sound, 0.5f, 0.5f, 0, 0, 0.5f);
			else
				if (sound == gameover)
					sp.play(sound, 0.5f, 0.5f, 0, 0, 1);
				else
					sp.play(sound, 1, 1, 0, 0, 1);
		}

	}
	public void next_level(){
		ready=false;
		bNext.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears ready so the level view stops, shows Retry and the banner, and vibrates 500 ms.
	 */
	public void retry() {
		
		ready=false;
		bRetry.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
		v.vibrate(500);

	}

	public boolean ready() {
		return ready;
	}

	public int viteza() {
		// Tilt multiplier, 5 unless set in preferences.
		return sharedData.getInt("VITEZA", 5);

	}
	
	
	
	/**
	 * Builds a banner centered below the Ready button and requests an ad.
	 */
	public void AdMob() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.bReady);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		adView.setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
	}

}
