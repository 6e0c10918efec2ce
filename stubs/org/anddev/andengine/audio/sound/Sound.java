/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.audio.sound;

/** One sound loaded into the SoundPool; plays through it. */
public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private int mStreamID;
	private float mVolume = 1;
	private boolean mLooping;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	public void play() {
		mStreamID = mSoundManager.getSoundPool().play(mSoundID, mVolume, mVolume, 1, mLooping ? -1 : 0, 1);
	}

	public void stop() {
		if (mStreamID != 0) {
			mSoundManager.getSoundPool().stop(mStreamID);
		}
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
