/*
 * Shows a portrait level-select screen for the scenario named by the "SCENARIU" extra. It sets a
 * matching background and wires up to twelve level buttons. A button is enabled only when its
 * stored score key is 0 or more, and its image is chosen from that score. Clicking an enabled
 * button starts the "fenberex.NIVEL" action with the scenario and level number. LoadPreferences
 * reads the sound settings, shows the summed score in tvStele and seeds the first level of two
 * scenarios. The flag valoare links onPause, onResume and the navigation calls to decide when the
 * music service stops or restarts.
 */
package fenberex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilor.escape.MuzicaFundal;
import com.selrilor.escape.R;

public class Fenberex extends Activity implements View.OnClickListener {
	/**
	 * Only the first nivel.length (12) slots are filled; the rest stay null.
	 */
	Button[] b = new Button[100];
	Intent intent,ServiceAmbianta, Nivel;
	/**
	 * Index i holds level number i+1, which names the view id "button"+number and the drawable
	 * "level"+number.
	 */
	int nivel[] = {1,2,3,4,5,6,7,8,9,10,11,12}, id, idimagine;
	SharedPreferences sharedData;
	/**
	 * valoare is set true when leaving for another screen of the app, so onPause leaves the music
	 * service running.
	 */
	boolean valoare,muzica,sunet;
	TextView tvStele;
	ImageView ivFundal;
	/**
	 * Prefixes that LoadPreferences sums into the total shown in tvStele.
	 */
	String scenarii[] = {"NIVEL","abstract"}, scenariu;
	
	SoundPool sp;
	int sunet_buton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.fenberex);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tvStele = (TextView)findViewById(R.id.tvStele);
		
		ServiceAmbianta = new Intent(this, MuzicaFundal.class);
		
		sharedData=getSharedPreferences("SETARI", MODE_PRIVATE);
		// Runs after tvStele and sharedData are set, because it writes both. It also runs before
		// the button loop, so the seeded level-1 keys already enable button1 on first launch.
		LoadPreferences();
		// At most 2 overlapping streams; load returns the sound id that onClick plays.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		sunet_buton = sp.load(this, R.raw.sunet_buton, 1);
		
		ivFundal = (ImageView)findViewById(R.id.ivFundal);
		// The extras must carry "SCENARIU"; a value other than these three keeps the layout's own
		// background.
		scenariu = getIntent().getExtras().getString("SCENARIU");
		if (scenariu.equals("classic")) ivFundal.setImageResource(R.drawable.escape_joc);
		if (scenariu.equals("abstract")) ivFundal.setImageResource(R.drawable.abstract1);
		if (scenariu.equals("smoke")) ivFundal.setImageResource(R.drawable.smoke);
		Nivel=new Intent("fenberex.NIVEL");

		for (int i=0;i<nivel.length;i++) {
			id = getResources().getIdentifier("button"+String.valueOf(nivel[i]), "id", getPackageName());			
			b[i] = (Button)findViewById(id);
			// "classic" reads keys "NIVEL"+n and any other scenario reads scenario+n. For example
			// "abstract3" = 2 gives drawable "level3_2", a 0 gives "level3", and a missing key
			// (-1) leaves the button without a listener.
			if (scenariu.equals("classic")) {
				if (sharedData.getInt("NIVEL"+String.valueOf(nivel[i]), -1) >= 0)
				{
					b[i].setOnClickListener(this);
					if (sharedData.getInt("NIVEL"+String.valueOf(nivel[i]), -1) == 0)
						b[i].setBackgroundResource(getResources().getIdentifier("level"+String.valueOf(nivel[i]), "drawable", getPackageName()));
					else b[i].setBackgroundResource(getResources().getIdentifier("level"+String.valueOf(nivel[i])+"_"+String.valueOf(sharedData.getInt("NIVEL"+String.valueOf(nivel[i]), 0)), "drawable", getPackageName()));
				}
			}
			else if (sharedData.getInt(scenariu+String.valueOf(nivel[i]), -1) >= 0)
			{
				b[i].setOnClickListener(this);
				if (sharedData.getInt(scenariu+String.valueOf(nivel[i]), -1) == 0)
					b[i].setBackgroundResource(getResources().getIdentifier("level"+String.valueOf(nivel[i]), "drawable", getPackageName()));
				else b[i].setBackgroundResource(getResources().getIdentifier("level"+String.valueOf(nivel[i])+"_"+String.valueOf(sharedData.getInt(scenariu+String.valueOf(nivel[i]), 0)), "drawable", getPackageName()));
			}
				}
	}
	protected void onPause() {
		super.onPause();
		// The service stops only on a pause that was not caused by in-app navigation. valoare then
		// becomes true, so the next onResume restarts the service when music is on.
		if (muzica && !valoare) stopService(ServiceAmbianta);
		valoare = true;
	}
	
	protected void onResume() {
		super.onResume();
		LoadPreferences();
		// On the first resume after onCreate, valoare is still false, so the service is not
		// started here.
		if (valoare && muzica) startService(ServiceAmbianta);
		valoare = false;
		overridePendingTransition(0,0);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		sp.release();
	}
	
	public void onClick(View view) {
		// Plays at 0.2 volume on both channels, with no loop and normal rate.
		if (sharedData.getBoolean("SUNET", true) == true) sp.play(sunet_buton, 0.2f, 0.2f, 0, 0, 1f);
		
		for (int i=0;i<nivel.length;i++) {
			// The clicked button is found by rebuilding each id, and i+1 becomes the "NIVEL"
			// extra.
			id = getResources().getIdentifier("button"+String.valueOf(nivel[i]), "id", getPackageName());
			if (view.getId() == id) {
				valoare = true;
				intent=new Intent("fenberex.NIVEL");
				intent.putExtra("SCENARIU", scenariu);
				intent.putExtra("NIVEL", i+1);
				startActivity(intent);
				break;
				}
			}	
		}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// super is skipped for BACK, so the default handling does not finish this activity. It
		// opens the play options screen instead, on the up event alone.
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				valoare = true;
				Intent intent=new Intent("com.selrilor.escape.PLAY_OPTIONS");
				startActivity(intent);
			}
			// Both the down and the up BACK events are consumed without calling super.
			return false;		
		default:
			return super.dispatchKeyEvent(event);
		}
	}
	private void LoadPreferences() {
		muzica=sharedData.getBoolean("AMBIANTA",true);
		sunet=sharedData.getBoolean("SUNET", true);
		int total = 0;
		// Sums levels 1 to 12 for each prefix in scenarii, so scores stored under other prefixes
		// are not counted; a missing key adds 0.
		for (int i = 1; i<13; i++)
			for (int j = 0; j<scenarii.length; j++)
				total += sharedData.getInt(scenarii[j]+String.valueOf(i), 0);
		tvStele.setText(String.valueOf(total));
		// Stores 0 under "NIVEL1" and "abstract1" only when absent, unlocking level 1 without
		// overwriting an earned score.
		if (sharedData.getInt("NIVEL1", -1) == -1)
		{	
			SharedPreferences.Editor editor = sharedData.edit();
			editor.putInt("NIVEL1", 0);
			editor.commit();
		}
			if (sharedData.getInt("abstract1", -1) == -1)
			{	
				SharedPreferences.Editor editor = sharedData.edit();
				editor.putInt("abstract1", 0);
				editor.commit();
		}
	}
}
