/*
 * Scenario chooser with four image buttons, found by building view ids from the names in SCENARIU.
 * Each button starts the game activity with a SCENARIU extra naming the chosen set. Star totals
 * unlock scenarios: reaching 20 or 40 stars when this screen is created saves a lasting flag under
 * "20" or "40", and clicks test those flags rather than the current total. The music service
 * follows the same valoare handshake as the menu, and Back opens the menu instead of finishing.
 */
package com.selrilor.escape;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fenberex.Fenberex;

public class Play_options extends Activity implements OnClickListener{
	
	SoundPool sp;
	int sunet_buton;
	TextView tvStele;
	boolean sunet;
	Intent ServiceAmbianta, Scenariu;
	boolean muzica;
	SharedPreferences sharedData;
	ImageView[] iv = new ImageView[4];
	String[] SCENARIU = {"Classic", "Abstract", "Smoke", "Serenity"};
	String extras;
	int id;
	String[] scenariu = {"NIVEL", "abstract"};
	boolean valoare = true, sem = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_options);
		sharedData = getSharedPreferences("SETARI", MODE_PRIVATE);
		ServiceAmbianta = new Intent (this, MuzicaFundal.class);
		tvStele = (TextView) findViewById(R.id.tvStele);
		// LoadPreferences must run before the checks below, because they parse the star total back
		// out of tvStele's text.
		LoadPreferences();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if(sunet){
			// The sound pool is built only when sounds were on at creation; otherwise sp stays
			// null and sunet_buton stays 0.
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
  			sunet_buton = sp.load(this, R.raw.sunet_buton, 1);
		}
		for(int i=0; i<iv.length; i++){
			// Builds the ids ivClassic, ivAbstract, ivSmoke and ivSerenity, so iv[1] to iv[3] are
			// Abstract, Smoke and Serenity.
			id = getResources().getIdentifier("iv"+SCENARIU[i], "id", getPackageName());
			iv[i]=(ImageView) findViewById(id);
			iv[i].setOnClickListener(this);
		}
		if(Integer.parseInt((String)tvStele.getText()) < 20){
			iv[1].setImageResource(R.drawable.locked);
		}else{
			// The flag is written once, so Abstract stays open even if the computed total later
			// drops below 20.
			if(sharedData.getBoolean("20", false) == false){
				Editor editor = sharedData.edit();
				editor.putBoolean("20", true);
				editor.commit();
			}
		}
		if(Integer.parseInt((String)tvStele.getText()) < 40){
			iv[2].setImageResource(R.drawable.locked);
		}else{
			if(sharedData.getBoolean("40", false) == false){
				Editor editor = sharedData.edit();
				editor.putBoolean("40", true);
				editor.commit();
			}
		}
		// Serenity's lock icon depends on the stored STELE count, not on the total computed from
		// the level keys.
		if(sharedData.getInt("STELE", 0) < 75){
			iv[3].setImageResource(R.drawable.locked);
		}
		
		// One intent is reused for every click; putExtra with the same key replaces the previous
		// scenario value.
		Scenariu = new Intent(getApplicationContext(), Fenberex.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reloading here picks up a music setting changed on another screen before deciding
		// whether to stop the service.
		LoadPreferences();
		if(muzica == true && valoare == false)
			stopService(ServiceAmbianta);
		valoare = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoadPreferences();
		if(valoare == true && muzica == true)
			startService(ServiceAmbianta);
		valoare = false;
		 overridePendingTransition(0, 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// sp exists only when sounds were on at creation.
		if (sp != null)
			sp.release();
	}
	
	@Override
	public void onClick(View v) {
		// Set before any launch so that the coming onPause keeps the music playing.
		valoare = true;
		// sunet_buton is nonzero only when onCreate built the pool and loaded the sound, so this
		// check keeps play away from a missing pool.
		if(sunet== true  && sunet_buton != 0){
			sp.play(sunet_buton, 0.2f, 0.2f, 0, 0, 1f);
		}
		switch(v.getId()){
		
		case R.id.ivAbstract:
			// The unlock flag is saved only in onCreate. If the total reached 20 after this screen
			// was created, the flag is still unset and the total is no longer under 20, so the
			// click neither opens the scenario nor shows the toast.
			if(sharedData.getBoolean("20", false) == true){
				Scenariu.putExtra("SCENARIU", "abstract");
				startActivity(Scenariu);
			}else if(Integer.parseInt((String)tvStele.getText()) < 20)
				Toast.makeText(getApplicationContext(), "Need 20 stars for this scenario.", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.ivSerenity:
			if(sharedData.getBoolean("60", false) == true){
				Scenariu.putExtra("SCENARIU", 4);
				startActivity(Scenariu);
			}else if(sharedData.getInt("STELE", 0) < 50)
				Toast.makeText(getApplicationContext(), "Not enough stars for this scenario.", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.ivSmoke:
			if(sharedData.getBoolean("40", false) == true){
				Scenariu.putExtra("SCENARIU", "smoke");
				startActivity(Scenariu);
			}else if(sharedData.getInt("STELE", 0) < 40)
				Toast.makeText(getApplicationContext(), "Need 40 stars for this scenario.", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.iv5:
			if(sharedData.getBoolean("80", false) == true){
				Scenariu.putExtra("SCENARIU", 5);
				startActivity(Scenariu);
			}else if(sharedData.getInt("STELE", 0) < 75)
				Toast.makeText(getApplicationContext(), "Not enough stars for this scenario.", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ivClassic:
			// Classic has no star requirement and always opens.
			Scenariu.putExtra("SCENARIU", "classic");
			startActivity(Scenariu);
			break;
		}
		
	}
	
	private void LoadPreferences() {
		int total = 0;
		for (int n = 1; n < 13; n++) {
			for(int i=0; i<scenariu.length; i++)
				{
				// Same sum as the menu: levels 1 to 12 under the NIVEL and abstract prefixes, with
				// 0 for any missing key.
				total = total + sharedData.getInt(scenariu[i]+String.valueOf(n), 0);
				}
		}
		tvStele.setText(String.valueOf(total));
		muzica = sharedData.getBoolean("AMBIANTA", true);
		sunet = sharedData.getBoolean("SUNET", true);
	}
	
	@Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
	    final int keyCode = event.getKeyCode();
	    boolean res;
	    switch (keyCode) {
	      default:
	    	  // Keys other than Back go through the standard dispatch.
	    	  res = super.dispatchKeyEvent(event);
	    	  break;
	    	  
	    	  
			// Back opens the menu through its intent action instead of finishing this screen. This
			// case receives both the down and the up event; only the up event opens the menu.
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
	
}
