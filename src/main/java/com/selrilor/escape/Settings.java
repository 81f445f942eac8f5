/*
 * Settings screen with three checkboxes for music, sounds and a timed mode, plus a sensitivity
 * seek bar, all stored in the SETARI preferences. Any checkbox click writes all three states at
 * once and starts or stops the music service to match the music box. The seek bar shows its value
 * plus one and saves that number as VITEZA when the user lets go. The music service follows the
 * valoare handshake used by the other screens.
 */
package com.selrilor.escape;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class Settings extends Activity implements OnClickListener, OnSeekBarChangeListener {

	CheckBox Timp, Sunete, Muzica;
	Intent ServiceAmbianta;
	SeekBar sbViteza;
	TextView tvViteza;
	int pr;
	Animatie1 animatie1;
	/**
	 * valoare starts false, so the first onResume after creation leaves the service as the
	 * previous screen left it.
	 */
	boolean muzica, sunet, valoare, timp;
	
	SharedPreferences sharedData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sharedData = getSharedPreferences("SETARI", MODE_PRIVATE);
		ServiceAmbianta = new Intent (this, MuzicaFundal.class);
		Timp = (CheckBox) findViewById(R.id.cbTimp);
		Sunete = (CheckBox) findViewById(R.id.cbSunete);
		Muzica = (CheckBox) findViewById(R.id.cbMuzica);
		sbViteza = (SeekBar) findViewById(R.id.sbViteza);
		tvViteza = (TextView) findViewById(R.id.tvViteza);
		sbViteza.setOnSeekBarChangeListener(this);
		Timp.setOnClickListener(this);
		Sunete.setOnClickListener(this);
		Muzica.setOnClickListener(this);
		// VITEZA is 1-based and the bar is 0-based, so the default of 5 puts the bar at 4. When
		// this moves the bar, the change callback fills in the label and pr.
		sbViteza.setProgress(sharedData.getInt("VITEZA", 5) - 1);
		
		animatie1 = new Animatie1(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(muzica == true && valoare == false)
			stopService(ServiceAmbianta);
		valoare = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checkbox states are reloaded from preferences on every resume, so values written
		// elsewhere show up here.
		LoadPreferences();
		if(valoare == true && muzica == true)
			startService(ServiceAmbianta);
		valoare = false;
		
	}
	
	@Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
	    final int keyCode = event.getKeyCode();
	    boolean res;
	    switch (keyCode) {
	      default:
	    	  res = super.dispatchKeyEvent(event);
	    	  break;
	    	  
	    	  
			// Back goes to the menu, with valoare set so that onPause keeps the music running. Only
			// the up event acts, so one press opens one menu.
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_UP) {
					valoare = true;
					startActivity(new Intent("com.selrilor.escape.MENIU"));
				}
				res = false;
				break;
	    	  
	      
	    }
	    return res;
	  }

	@Override
	public void onClick(View v) {
		// Saves all three boxes together, whichever one was clicked.
		SavePref(Muzica.isChecked(), Sunete.isChecked(), Timp.isChecked());
		if(Muzica.isChecked() == false){
			// A fresh intent for the same service class is enough to stop the instance that
			// another screen started.
			stopService(new Intent(getBaseContext(), MuzicaFundal.class));
		}
		else{
			startService(new Intent(getBaseContext(), MuzicaFundal.class));
		}
		
		
	}
	
	
  	void SavePref(boolean muzica, boolean sunete, boolean timp) 
 	{
 		Editor editor = sharedData.edit();
 		editor.putBoolean("SUNET", sunete);
 		editor.putBoolean("AMBIANTA", muzica);
 		editor.putBoolean("CONTRA-TIMP", timp);
 		// Commit the edits!
 		editor.commit();
 	}
  	
	private void LoadPreferences() {
		
		sunet = sharedData.getBoolean("SUNET", true);
		muzica = sharedData.getBoolean("AMBIANTA", true);
		// Defaults match the other screens: music and sounds on, timed mode off.
		timp = sharedData.getBoolean("CONTRA-TIMP", false);
		
		Sunete.setChecked(sunet);
		Muzica.setChecked(muzica);
		Timp.setChecked(timp);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The label is one above the bar position, so progress 4 shows "Sensitivity: 5".
		tvViteza.setText("Sensitivity: "+String.valueOf(progress+1));
		// Keeps the latest position so that onStopTrackingTouch can save it.
		pr = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Editor editor = sharedData.edit();
 		// Saving happens only when the touch ends, so dragging through several positions writes
 		// just the last one; releasing at progress 4 stores 5.
 		editor.putInt("VITEZA", pr+1);
 		editor.commit();
		
	}

	
	

}
