/*
 * Background service that plays the looping ambient track at half volume. The player is built only
 * on the first start command. Later commands resume it with start, and onDestroy stops and
 * releases it.
 */
package com.selrilor.escape;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

public class MuzicaFundal extends Service{
	
	MediaPlayer ambianta;
	boolean status, var = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			if(var == true){
				var = false;
				ambianta = MediaPlayer.create(getApplicationContext(), R.raw.ambianta);
				ambianta.setLooping(true);
				ambianta.setVolume(0.5f, 0.5f);
			}
			// MediaPlayer.create returns null when the track cannot be prepared, so start then
			// throws and a toast reports the error.
			ambianta.start();
		}
		catch(NullPointerException e){
			Toast.makeText(getApplicationContext(), "Error at playing music.", Toast.LENGTH_SHORT).show();
		}
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ambianta.stop();
		ambianta.release();
		stopSelf();
	}
	

}
