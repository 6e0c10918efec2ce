/*
 * Checks under Robolectric that the background music, the MediaPlayer behind the game's AndEngine
 * Music, is silent on the start menu, plays during a run, stops on pause and plays again on
 * resume, and stays silent in a run started after sound is turned off.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Reads the sounds object's mBGM field through Play.field to reach the player itself.
	 */
	private static MediaPlayer music(DeepDownGame game) {
		return ((Music) Play.field(game.getSounds(), "mBGM")).getMediaPlayer();
	}

	@Test
	public void musicPlaysDuringARunAndIsSilentWhileSoundIsOff() {
		// A saved all-time high of 600 is above 500, so the play tap goes straight into the game
		// rather than the help screen, as StartMenuTest shows.
		Play.saved("HighScoreAll", 600f);
		DeepDownGame game = Play.launch();
		assertFalse(music(game).isPlaying());
		Play.tap(game, 300, 260);
		assertTrue(music(game).isPlaying());
		Play.tap(game, 450, 765);
		assertFalse("paused", music(game).isPlaying());
		Play.tap(game, 240, 370);
		assertTrue("resumed", music(game).isPlaying());

		Play.key(game, android.view.KeyEvent.KEYCODE_BACK);
		Play.tap(game, 250, 520);
		Play.tap(game, 400, 660);
		Play.tap(game, 300, 260);
		assertFalse("sound off", music(game).isPlaying());
	}
}
