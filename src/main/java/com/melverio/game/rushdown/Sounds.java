/*
 * Loads the game's sound effects and looping background music once, then plays and stops them by
 * integer index while honoring a sound-on switch. The constructor reads the saved sound setting
 * from the game's stats and loads every asset into a fixed array. It then calls initial to stop
 * everything and prepare the music again. playSound adjusts the volume for some indexes and, for
 * COINS_EATEN, picks one of eight coin variants at random. The engine's sound and music managers,
 * the context and the random source all come from the DeepDownGame passed in.
 */
package com.melverio.game.rushdown;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.util.Debug;

public class Sounds {
	public static final int KILLED = 0;
	public static final int CRUSHED = 1;
	public static final int CELEBRATE = 2;
	
	public static final int FIRED = 3;
	public static final int SUPERFLYING = 4;
	
	public static final int BUTTON = 5;
	public static final int BOX_GOTTEN = 6;
	
	public static final int SHIELD = 7;
	public static final int ELECTRICITY = 8;
	
	public static final int GHOST = 9;
	public static final int SHOCK = 10;
	
	public static final int TANK_FIRED = 11;
	public static final int BROKEN = 12;
	
	public static final int FIRED_FLYING = 13;
	public static final int COINS_EATEN = 14;
	
	/**
	 * Also the modulus used to pick a coin variant in playSound.
	 */
	private static final int COIN_SOUNDS_NUMBER = 8;
	
	
	/**
	 * The pool must cover COINS_EATEN + COIN_SOUNDS_NUMBER, here 14 + 8 = 22 slots.
	 */
	public static final int SOUNDS_POOL_SIZE = 22;
	/**
	 * Indexed by the constants above; one IOException ends the whole load, so any slot after the
	 * failing file stays null.
	 */
	private Sound[] mSoundsPool;
	private Music mBGM;
	
	private DeepDownGame mGame;
	/**
	 * When false, playSound, stopSound, playBGM and stopBGM all return without doing anything.
	 */
	private boolean mIsSoundOn;

	public Sounds(DeepDownGame pGame) {
		mGame = pGame;
		mIsSoundOn = mGame.getStat().getSoundStatus();
		// Loading must come before initial, which stops the pool entries and the music created
		// here.
		loadResources();
		initial();
	}
	
	/**
	 * Only updates the flag, which each later play or stop call reads.
	 */
	public void setSoundStatus(boolean pB) {
		mIsSoundOn = pB;
	}

	private void loadResources() {
		// Both factories resolve the file names below relative to the mfx/ asset folder.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		mSoundsPool = new Sound[SOUNDS_POOL_SIZE];
		try {
			mBGM = MusicFactory.createMusicFromAsset(mGame.getEngine().getMusicManager(), mGame.getApplicationContext(), "bgm.ogg");
			mBGM.setLooping(true);
			mSoundsPool[Sounds.KILLED] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "killed.ogg");
			mSoundsPool[Sounds.CRUSHED] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "crushed.ogg");
			mSoundsPool[Sounds.CELEBRATE] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "celebrate.ogg");
			mSoundsPool[Sounds.FIRED] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "fired.ogg");
			mSoundsPool[Sounds.SUPERFLYING] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "superflying.ogg");
			mSoundsPool[Sounds.BUTTON] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "shield.ogg");
			
			mSoundsPool[Sounds.BOX_GOTTEN] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "box.ogg");
			mSoundsPool[Sounds.SHIELD] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "shield.ogg");
			
			mSoundsPool[Sounds.ELECTRICITY] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "electricity.ogg");
			mSoundsPool[Sounds.GHOST] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "ghost.ogg");
			mSoundsPool[Sounds.SHOCK] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "shock.ogg");
			
			mSoundsPool[Sounds.TANK_FIRED] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "tank_fired.ogg");
			mSoundsPool[Sounds.BROKEN] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "broken.ogg");
			
			mSoundsPool[Sounds.FIRED_FLYING] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "fired.ogg");
			
			// The coin variants coin_0 to coin_7 fill consecutive slots 14 to 21.
			for(int i = 0 ; i < COIN_SOUNDS_NUMBER ; i++){
				mSoundsPool[Sounds.COINS_EATEN + i] = SoundFactory.createSoundFromAsset(mGame.getEngine().getSoundManager(), mGame.getApplicationContext(), "coin_" + i + ".ogg");
			}
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	public void playSound(final int pIndex, final boolean pLooping) {
		// Indexes at or past 22 are ignored, as is every call while sound is off.
		if(pIndex >= SOUNDS_POOL_SIZE || !mIsSoundOn){
			return;
		}
		//change sound intensity according to diff index
		switch (pIndex) {
		// Ghost, electricity and box sounds get fixed volumes before playing; the value is set on
		// the slot's Sound object on every call.
		case Sounds.GHOST:
			mSoundsPool[pIndex].setVolume(2f);
			break;
		case Sounds.ELECTRICITY:
			mSoundsPool[pIndex].setVolume(0.5f);
			break;
		case Sounds.BOX_GOTTEN:
			mSoundsPool[pIndex].setVolume(0.3f);
			break;
		case Sounds.COINS_EATEN:
			// This picks one of the eight coin slots (14 to 21) and plays it once; pLooping is
			// ignored, and the shared looping and play below are skipped.
			int offset = Math.abs(mGame.getRandom().nextInt()) % COIN_SOUNDS_NUMBER;
			Sound sound = mSoundsPool[pIndex + offset];
			sound.setVolume(4.0f);
			sound.play();
			return;
		
		}
		
		// Every index other than COINS_EATEN plays through here, looping only when pLooping is
		// true.
		mSoundsPool[pIndex].setLooping(pLooping);
		mSoundsPool[pIndex].play();
	}

	public void stopSound(final int pIndex) {
		if(pIndex >= SOUNDS_POOL_SIZE || !mIsSoundOn){
			return;
		}
		mSoundsPool[pIndex].stop();
	}
	
	/**
	 * Stops every loaded slot, skipping nulls left by a failed load, then stops the music and
	 * prepares its player again so that a later playBGM can start it.
	 */
	public void initial() {
		for(int i = 0; i < SOUNDS_POOL_SIZE; i++){
			if(mSoundsPool[i] != null){
				mSoundsPool[i].stop();
			}
		}
		try {
			mBGM.stop();
			mBGM.getMediaPlayer().prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playBGM() {
		// The isPlaying check keeps a second call from restarting music that is already running.
		if(mIsSoundOn && !mBGM.isPlaying()){
			mBGM.setLooping(true);
			mBGM.play();
		}
	}

	public void stopBGM() {
		if(mIsSoundOn){
			mBGM.stop();
		}
	}

}
