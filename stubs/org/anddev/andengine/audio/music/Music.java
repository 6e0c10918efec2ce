/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

/** A track played by a MediaPlayer set to its asset. */
public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(final MusicManager pMusicManager, final MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	public void play() {
		mMediaPlayer.start();
	}

	public void stop() {
		mMediaPlayer.stop();
	}

	public void setLooping(final boolean pLooping) {
		mMediaPlayer.setLooping(pLooping);
	}
}
