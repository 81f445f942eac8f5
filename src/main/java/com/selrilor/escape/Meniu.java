/*
 * Main menu screen with buttons to the scenario chooser and to the settings, a click sound, and a
 * star total read from saved progress. The background music service follows the valoare flag. A
 * button press sets the flag before leaving so onPause keeps the music playing, while leaving any
 * other way stops it. onResume then restarts the music and clears the flag. onCreate also stores
 * this activity in a static context that other classes reach through getContext.
 */
package com.selrilor.escape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class Meniu extends Activity implements OnClickListener{
	int sunet_buton;
	boolean sunet, muzica;
	SoundPool sp;
	Button bPlay, bSettings;
	TextView tvStele;
	Intent ServiceAmbianta;
	SharedPreferences sharedData;
	boolean valoare = true;
	/**
	 * Static, so a Meniu built with new, as Animatie1 does, still returns the context of the last
	 * menu the system created.
	 */
	static Context context;
	String[] scenariu = {"NIVEL", "abstract"};

	@Override
	protected void onPause() {
		super.onPause();
		// Music stops only when preferences enable it and no button press led away from this
		// screen.
		if(muzica == true && valoare == false)
			stopService(ServiceAmbianta);
		valoare = true;
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		LoadPreferences();
		// valoare is true after creation and after every pause, so each resume starts the service
		// when music is enabled.
		if(valoare == true && muzica == true)
			startService(ServiceAmbianta);
		valoare = false;
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp.release();
	}
	@Override
	public void onCreate(Bundle savedInstanceStates) {
		super.onCreate(savedInstanceStates);
		setContentView(R.layout.meniu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tvStele = (TextView) findViewById(R.id.tvStele);
		ServiceAmbianta = new Intent (this, MuzicaFundal.class);
		sharedData = getSharedPreferences("SETARI", MODE_PRIVATE);
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		sunet_buton = sp.load(this, R.raw.sunet_buton, 1);
		bPlay = (Button) findViewById(R.id.button1);
		bSettings = (Button) findViewById(R.id.button2);
	
		bPlay.setOnClickListener(this);
		bSettings.setOnClickListener(this);
		context = this;
		
		
	}
	@Override
	public void onClick(View v) {
		// The sound setting is read from preferences at click time, so a change made in Settings
		// applies at once.
		if (sharedData.getBoolean("SUNET", true)) {
			sp.play(sunet_buton, 0.2f, 0.2f, 0, 0, 1f);
		}
		switch (v.getId()){
		case R.id.button1:
			valoare = true; 
			startActivity(new Intent(this, Play_options.class));
			break;
		case R.id.button2:
			valoare = true;
			startActivity(new Intent(this, Settings.class));
			break;
		}		
	}
	
	public Context getContext(){
		return context;
	}
	private void LoadPreferences() {
		int total = 0;
		muzica = sharedData.getBoolean("AMBIANTA", true);
		sunet = sharedData.getBoolean("SUNET", true);
		// Sums the stars of levels 1 to 12 under both prefixes, reading keys NIVEL1 to NIVEL12 and
		// abstract1 to abstract12, with 0 for a missing key. For example, three stars on each of
		// two levels gives 6.
		for (int n = 1; n < 13; n++) {
			for(int i=0; i<scenariu.length; i++)
				{
				total = total + sharedData.getInt(scenariu[i]+String.valueOf(n), 0);
				}
		}
		tvStele.setText(String.valueOf(total));
		
	}
	
	
}
