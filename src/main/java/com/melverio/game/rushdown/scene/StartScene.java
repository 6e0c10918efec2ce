/*
 * Builds the title menu: a cover image as the background and eight buttons that lead to help,
 * play, high scores, avatar, achievements, more games and share, and that toggle sound. Most
 * buttons switch to a pressed tile on touch-down, then call into the game object and play the
 * button sound on release. The volume button acts on touch-down instead, flipping the stored sound
 * setting. Every frame, onManagedUpdate runs clear(), which returns each button's tile to its
 * resting state and sets the volume icon from the stored setting, so the game's statistics object,
 * not the sprite, decides which volume tile is shown.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.Sounds;
import com.melverio.game.rushdown.global.Statistics;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.EntityBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class StartScene extends Scene{
	private static final int PLAY_X = 210;
	private static final int PLAY_Y = 220;
	private static final int HIGHSCORE_X = 180;
	private static final int HIGHSCORE_Y = 390;
	
	private static final int AVATAR_X = 100;
	private static final int AVATAR_Y = 310;

	private static final int MOREGAME_X = 150;
	private static final int MOREGAME_Y = 550;
	
	private static final int ACS_X = 50;
	private static final int ACS_Y = 465;
	
	private static final int VOLUME_X = 360;
	private static final int VOLUME_Y = 620;
	
	private static final int HELP_X = 410;
	private static final int HELP_Y = 220;
	/**
	 * High-score threshold that decides whether Play opens help or starts a game.
	 */
	private static final int HELP_DEPTH = 500;
	
	private static final int SHARE_X = 50;
	private static final int SHARE_Y = 630;
	
	/**
	 * Two frames of 50 ms each, one for each of the two tiles in the button images.
	 */
	public static final long[] BUTTON_ANIMATION_TIME = {50,50};
	

	private DeepDownGame mGame;
	private Sprite mStartCover;
	private TextureRegion mStartCoverTextureRegion;
	private AnimatedSprite mPlay;
	private TiledTextureRegion mPlayTextureRegion;
	private AnimatedSprite mHighscore;
	private TiledTextureRegion mHighscoreTextureRegion;
	private AnimatedSprite mAvatar;
	private TiledTextureRegion mAvatarTextureRegion;
	private AnimatedSprite mMoreGame;
	private TiledTextureRegion mMoreGameTextureRegion;	
	private AnimatedSprite mAchievements;
	private TiledTextureRegion mAchievementsTextureRegion;
	private AnimatedSprite mVolume;
	private TiledTextureRegion mVolumeTextureRegion;

	private TextureRegion mHelpTextureRegion;
	private Sprite mHelp;
	
	private TiledTextureRegion mShareTextureRegion;
	private AnimatedSprite mShare;

	public StartScene(int pLayerCount, DeepDownGame pGame) {
		super(pLayerCount);
		mGame = pGame;
	}
	/**
	 * All regions come from the single texture passed in, and every sprite field is null until
	 * this runs, so clear() and onManagedUpdate depend on it having run first.
	 */
	public void initial(BuildableTexture pTexture){
		loadResources(pTexture);
		mStartCover = new Sprite(0f,0f,mStartCoverTextureRegion);
		// The cover is shown as the background, not as a child entity or a touch area.
		setBackground(new EntityBackground(mStartCover));
		
		// A plain Sprite with one image, so unlike the other buttons it shows no pressed tile.
		mHelp = new Sprite(HELP_X, HELP_Y, mHelpTextureRegion){		
			
			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					mGame.openHelpScene();
					// Every button in this scene plays the button sound.
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mHelp);
		registerTouchArea(mHelp);
		
		mPlay = new AnimatedSprite(PLAY_X, PLAY_Y, mPlayTextureRegion){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Jumps to the pressed tile, then plays the two frames once without looping.
				if(pSceneTouchEvent.isActionDown()){
					mPlay.setCurrentTileIndex(1);
					mPlay.animate(BUTTON_ANIMATION_TIME, false);
				}
				// With a best score of exactly 500 the help scene opens; at 501 the game starts.
				if(pSceneTouchEvent.isActionUp()){
					// show the help first until the player has a high score above 500
					if(mGame.getStat().getHigh(Statistics.HIGHSCORE_MODE_ALL) <= HELP_DEPTH)
						mGame.openHelpScene();
					else
						mGame.gameStart(DeepDownGame.START_FROM_START);
					
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
				return true;
			}};
		attachChild(mPlay);
		registerTouchArea(mPlay);
		
		mHighscore = new AnimatedSprite(HIGHSCORE_X, HIGHSCORE_Y, mHighscoreTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Shows the pressed tile on down and restores the resting tile on release before
				// opening the high score screen.
				if(pSceneTouchEvent.isActionDown()){
					mHighscore.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					mHighscore.setCurrentTileIndex(0);
					mGame.openHighscoreScreen();
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mHighscore);
		registerTouchArea(mHighscore);

		mAvatar = new AnimatedSprite(AVATAR_X, AVATAR_Y, mAvatarTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The avatar button sets its pressed tile on down but does not reset it on
				// release; the per-frame clear() does that.
				if(pSceneTouchEvent.isActionDown()){
					mAvatar.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					mGame.openAvatarScene();
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mAvatar);
		registerTouchArea(mAvatar);
		
		mAchievements = new AnimatedSprite(ACS_X, ACS_Y, mAchievementsTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					mAchievements.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					mAchievements.setCurrentTileIndex(0);
					mGame.openAchievementsScreen();
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mAchievements);
		registerTouchArea(mAchievements);
		
		mVolume = new AnimatedSprite(VOLUME_X, VOLUME_Y, mVolumeTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Toggles on touch-down: tile 0 means sound on, so tapping while on moves to tile
				// 1, soundStatus becomes false, and the statistics object stores false.
				if(pSceneTouchEvent.isActionDown()){
					mVolume.setCurrentTileIndex(mVolume.getCurrentTileIndex() == 0 ? 1 : 0);
					boolean soundStatus = mVolume.getCurrentTileIndex() == 0;
					mGame.getStat().setSoundStatus(soundStatus);
					// The sound player takes the value read back from the statistics object, not
					// the local flag, so both follow the stored setting.
					mGame.getSounds().setSoundStatus(mGame.getStat().getSoundStatus());
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mVolume);
		registerTouchArea(mVolume);
		mMoreGame = new AnimatedSprite(MOREGAME_X, MOREGAME_Y, mMoreGameTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					mMoreGame.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					mMoreGame.setCurrentTileIndex(0);
					mGame.openMoreGameScreen();
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mMoreGame);
		registerTouchArea(mMoreGame);
		
		mShare = new AnimatedSprite(SHARE_X, SHARE_Y, mShareTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					mShare.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					mShare.setCurrentTileIndex(0);
					mGame.openShareScreen(false, 0);	
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
	            return true;
	        }
		};
		attachChild(mShare);
		registerTouchArea(mShare);
		
	}

	/**
	 * All menu images are packed into the one texture; the static asset base path must be set
	 * before these loads.
	 */
	private void loadResources(BuildableTexture pTexture) {
		 /* Graphics. */
        TextureRegionFactory.setAssetBasePath("gfx/start/");
        mStartCoverTextureRegion = TextureRegionFactory.createFromAsset(pTexture,this.mGame.getApplicationContext(), "cover.jpg");
        mHelpTextureRegion = TextureRegionFactory.createFromAsset(pTexture,this.mGame.getApplicationContext(), "help.png");
        mPlayTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "play.png", 1, 2);
        mAvatarTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "avatar.png", 1, 2);
        mHighscoreTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "highscore.png", 1, 2);
        mAchievementsTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "ac.png", 1, 2);
        // Two columns and one row, unlike the other buttons' one column and two rows; tiles are
        // still indexed 0 and 1.
        mVolumeTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "volume.png", 2, 1);
        mMoreGameTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "more.png", 1, 2);
        mShareTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,this.mGame.getApplicationContext(), "share.png", 1, 2);
        try {
			// A packing failure is only logged and initial() continues.
			pTexture.build(new BlackPawnTextureBuilder(1));
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Resets every pressed-tile button to tile 0; the volume icon is set from the stored setting
	 * instead, so sound on gives tile 0 and sound off gives tile 1.
	 */
	public void clear(){
		mPlay.setCurrentTileIndex(0);
		mHighscore.setCurrentTileIndex(0);
		mAvatar.setCurrentTileIndex(0);
		mAchievements.setCurrentTileIndex(0);
		mMoreGame.setCurrentTileIndex(0);
		mShare.setCurrentTileIndex(0);
		
		mVolume.setCurrentTileIndex(mGame.getStat().getSoundStatus() ? 0 : 1);
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		clear();
		super.onManagedUpdate(pSecondsElapsed);
	}
	
}
