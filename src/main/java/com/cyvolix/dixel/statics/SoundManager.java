package com.cyvolix.dixel.statics;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The games' sounds. soundOn is shared by every game screen and switched by the games menu.
 */
public class SoundManager {

	public static boolean soundOn = true;

	/**
	 * Plays the raw sound once when sound is on; the player is released when it ends.
	 */
	public static void play(Context ctx, int rawId) {
		if (!soundOn)
			return;
		MediaPlayer player = MediaPlayer.create(ctx, rawId);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
