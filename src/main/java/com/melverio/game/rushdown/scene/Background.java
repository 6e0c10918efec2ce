/*
 * Builds and runs the game scene's top and background layer. It shows a non-scrolling per-level
 * background, a coin counter and a depth counter drawn as rows of digit tiles, and two timed
 * blinking hints, and it hands the bottom bar to BottomFrame. initial must run first: it loads
 * every texture region, creates the sprites and timers, then calls attachAll to show level 0.
 * update redraws the counters and forwards to the bottom frame. changeBackground swaps the
 * background and its touch area between levels. Whether each hint is showing is kept in the game's
 * shared Flags object, which the show and hide methods read and set.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.global.Flags;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Background {

	/**
	 * Timer lengths in seconds: a hint stays up for HINT_TIME, and the power hint comes back every
	 * HINT_AGAIN_TIME while powers remain.
	 */
	private static final float HINT_AGAIN_TIME = 15;
	private static final float HINT_TIME = 2;
	private static final int HINT_X = 120;
	private static final int HINT_Y = 200;
	/**
	 * Frame durations in milliseconds for the two-frame hint animations; the array length must
	 * match the two tiles of each hint region.
	 */
	private static final long[] HINT_ANIMATION_TIME = new long[] {100, 100};

    /**
     * One background per level; this count sizes every per-level array here and in BottomFrame,
     * whose attachAll attaches exactly three bottom sprites by index.
     */
    public static final int BACKGROUND_NUMBER = 3;

    public static final int BOTTOM_X = 0;
    public static final int BOTTOM_Y = 722;
    public static final int BOTTOM_BOUNDS = 712;

    private static final int DEPTH_X = 275;
    private static final int DEPTH_Y = 20;

    private static final int BIGCOIN_X = 15;
    private static final int BIGCOIN_Y = 0;

    /**
     * Each counter shows four digits, so higher values show only their last four, e.g. depth 12345
     * shows 2345.
     */
    private static final int COINS_NUMBER_LENGTH = 4;
    private static final int DEPTH_NUMBER_LENGTH = 4;

    private Flags mFlags;

    private DeepDownGame mGame;
    private AutoParallaxBackground mBackground;

    private Sprite[] mBackgroundSprites;
    private ParallaxEntity[] mBackgrounds;

    private TextureRegion[] mBottomTextureRegions;
    private TiledSprite[] mCoinsNumbers;
    private AnimatedSprite mPowerHint;

    private TextureRegion[] mBackgroundTextureRegions;
    
	private TiledTextureRegion mPowerHintTextureRegion;
    private TextureRegion mCrossTextureRegion;
    private Sprite mBigCoin;
    private Sprite mCross;

    private TiledTextureRegion[] mCoinsNumberTextureRegions;
    private TiledTextureRegion[] mDepthNumberTextureRegions;
    private TextureRegion mDepthTextureRegion;

    private Sprite mDepthSprite;
	private TextureRegion mBigCoinTextureRegion;
    private TiledSprite[] mDepthNumbers;
	private BottomFrame mBottomFrame;
	private TimerHandler mPowerHintTimer;
	private TimerHandler mLevelUpHintTimer;
	private TiledTextureRegion mLevelUpHintTextureRegion;
	private AnimatedSprite mLevelUpHint;
	private GameScene mScene;
	private TimerHandler mPowerHintAgainTimer;
    
    public Background(final DeepDownGame game) {
        this.mGame = game;
        this.mFlags = mGame.getFlags();
    }
    
	public void initial(GameScene scene, Texture[] backgroundTextures,
			BuildableTexture miscTexture, Font scoreFont) {
        this.loadBackgroundMiscResources(backgroundTextures, miscTexture);
        this.mScene = scene;

        this.mBackgroundSprites = new Sprite[Background.BACKGROUND_NUMBER];
        this.mBackgrounds = new ParallaxEntity[Background.BACKGROUND_NUMBER];

        for (int z = 0; z < Background.BACKGROUND_NUMBER; z++) {
            // Each level's sprite passes touch-down events to the scene with the local Y, and
            // returns false to report the touch as unhandled.
            this.mBackgroundSprites[z] = new Sprite(0, 0, this.mBackgroundTextureRegions[z]) {
                //touch event.
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown()){
						mScene.touchScreen(pTouchAreaLocalY);
					}
					return false;
				}            	
            };

            // A parallax factor of 0 keeps this layer still however the background advances.
            this.mBackgrounds[z] = new ParallaxEntity(0, this.mBackgroundSprites[z]);
        }
        // Starts with only level 0's entity; other levels are swapped in by changeBackground.
        this.mBackground = new AutoParallaxBackground(0, 0, 0, 1);
        this.mBackground.attachParallaxEntity(this.mBackgrounds[0]);
        scene.setBackground(this.mBackground);
		scene.registerTouchArea(this.mBackgroundSprites[0]);

        // Created here but attached to the scene only by showPowerHint.
        this.mPowerHint = new AnimatedSprite(HINT_X, HINT_Y, mPowerHintTextureRegion);
        // One-shot timer that hides the power hint HINT_TIME seconds after its last reset.
        this.mPowerHintTimer = new TimerHandler(HINT_TIME, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				hidePowerHint();
			}
		});
        // Repeating timer, registered only by hidePowerHint; each tick re-shows the hint while the
        // power count is positive, else removes itself from the engine's current scene.
        this.mPowerHintAgainTimer = new TimerHandler(HINT_AGAIN_TIME, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(mGame.getStat().getPowerCount() > 0){
					showPowerHint();
				}else{
					mGame.getEngine().getScene().unregisterUpdateHandler(mPowerHintAgainTimer);
				}
			}
		});
        // Sits 50 pixels below the power hint so both can show at once.
        this.mLevelUpHint = new AnimatedSprite(HINT_X, HINT_Y + 50, mLevelUpHintTextureRegion);
        this.mLevelUpHintTimer = new TimerHandler(HINT_TIME, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				hideLevelUpHint();
			}
		});
        // BottomFrame.initial builds miscTexture, so every misc region above must already be
        // created by loadBackgroundMiscResources before this point.
        this.mBottomFrame = new BottomFrame(this.mGame);
        mBottomFrame.initialBackground(
        		BOTTOM_X, BOTTOM_Y, this.mBottomTextureRegions);
        mBottomFrame.initial(scene, miscTexture, scoreFont);

        this.mBigCoin = new Sprite(BIGCOIN_X, BIGCOIN_Y, this.mBigCoinTextureRegion);
        // The cross sits just right of the big coin, vertically centred on it and raised 5 pixels.
        this.mCross = new Sprite(
                BIGCOIN_X + this.mBigCoin.getWidth(),
                BIGCOIN_Y + this.mBigCoin.getHeight() / 2 - 5,
                this.mCrossTextureRegion);

        this.mCoinsNumbers = new TiledSprite[COINS_NUMBER_LENGTH];

        for(int i = 0; i < COINS_NUMBER_LENGTH; i++) {
            // Digits are laid out left to right by the tile width of the first region; all regions
            // share the same 10-column layout.
            this.mCoinsNumbers[i] = new TiledSprite(
                    this.mCross.getX() + this.mCross.getWidth() + this.mCoinsNumberTextureRegions[0].getTileWidth() * i,
                    this.mCross.getY() - 3,
                    this.mCoinsNumberTextureRegions[i]
            );
        }

        this.mDepthSprite = new Sprite(DEPTH_X, DEPTH_Y, this.mDepthTextureRegion);

        this.mDepthNumbers = new TiledSprite[DEPTH_NUMBER_LENGTH];

        for(int i = 0; i < DEPTH_NUMBER_LENGTH; i++) {
            this.mDepthNumbers[i] = new TiledSprite(
                    DEPTH_X + this.mDepthSprite.getWidth() + this.mDepthNumberTextureRegions[0].getTileWidth() * i,
                    DEPTH_Y,
                    this.mDepthNumberTextureRegions[i]
            );
        }
        // Since attachAll first detaches the given level's background and touch area, passing 0
        // leaves exactly one copy of those set up above.
        attachAll(scene,0);
	}

	private void loadBackgroundMiscResources(Texture[] backgroundTextures,
			BuildableTexture miscTexture) {
        // The base path is global to TextureRegionFactory; BottomFrame changes it later, so these
        // loads must come first.
        TextureRegionFactory.setAssetBasePath("gfx/background/");

        // Always loads the "-1" variant of each background file, e.g. bg2-1.jpg for index 1.
        final int level = 1;
        this.mBackgroundTextureRegions = new TextureRegion[Background.BACKGROUND_NUMBER];
        for(int i = 0; i < Background.BACKGROUND_NUMBER; i++) {
            // Each background goes at the origin of its own texture, so backgroundTextures needs
            // at least BACKGROUND_NUMBER entries.
            this.mBackgroundTextureRegions[i] = TextureRegionFactory.createFromAsset(backgroundTextures[i], this.mGame.getApplicationContext(), "bg" + (i + 1) + "-" + level + ".jpg", 0, 0);
        }
        this.mDepthTextureRegion = TextureRegionFactory.createFromAsset(miscTexture, this.mGame.getApplicationContext(), "depth.png");
        this.mBigCoinTextureRegion = TextureRegionFactory.createFromAsset(miscTexture, this.mGame.getApplicationContext(), "bigcoin.png");
        this.mCrossTextureRegion = TextureRegionFactory.createFromAsset(miscTexture, this.mGame.getApplicationContext(), "cross.png");
        this.mCoinsNumberTextureRegions = new TiledTextureRegion[COINS_NUMBER_LENGTH];
        
        for(int i = 0; i < COINS_NUMBER_LENGTH; i++) {
            // Each digit sprite gets its own region cut from the same 10-by-1 strip, so tile index
            // n shows digit n.
            this.mCoinsNumberTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(miscTexture, this.mGame.getApplicationContext(), "numbers.png", 10, 1);
        }
        this.mDepthNumberTextureRegions = new TiledTextureRegion[DEPTH_NUMBER_LENGTH];
        for(int i = 0; i < DEPTH_NUMBER_LENGTH; i++) {
            this.mDepthNumberTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(miscTexture, this.mGame.getApplicationContext(), "numbers.png", 10, 1);
        }
        this.mPowerHintTextureRegion = TextureRegionFactory.createTiledFromAsset(miscTexture, this.mGame.getApplicationContext(), "power_hint.png", 1, 2);
        this.mLevelUpHintTextureRegion = TextureRegionFactory.createTiledFromAsset(miscTexture, this.mGame.getApplicationContext(), "levelup_hint.png", 1, 2);
        this.mBottomTextureRegions = new TextureRegion[BACKGROUND_NUMBER];
        for(int i = 0; i < BACKGROUND_NUMBER; i++) {
            // Bottom strips are numbered from 1, e.g. bottom_3.png for index 2.
            this.mBottomTextureRegions[i] = TextureRegionFactory.createFromAsset(miscTexture, this.mGame.getApplicationContext(), "bottom_" + (i + 1) + ".png");
        }
		
	}
    /**
     * Resets the display to level 0 from the given level: swaps the background and touch area
     * back, attaches the bottom frame and counters, and zeroes every digit.
     */
    public void attachAll(Scene scene,int level) {
    	this.mBackground.detachParallaxEntity(this.mBackgrounds[level]);
    	this.mBackground.attachParallaxEntity(this.mBackgrounds[0]);
    	scene.unregisterTouchArea(this.mBackgroundSprites[level]);
    	scene.registerTouchArea(this.mBackgroundSprites[0]);
        this.mBottomFrame.attachAll(scene);
        scene.attachChild(this.mBigCoin);
        scene.attachChild(this.mCross);
        for(int i = 0; i < COINS_NUMBER_LENGTH; i++) {
            scene.attachChild(this.mCoinsNumbers[i]);
            this.mCoinsNumbers[i].setCurrentTileIndex(0);
        }
        
        for(int i = 0; i < DEPTH_NUMBER_LENGTH; i++) {
            scene.attachChild(this.mDepthNumbers[i]);
            this.mDepthNumbers[i].setCurrentTileIndex(0);
        }
        
        scene.attachChild(this.mDepthSprite);
	}
	/**
	 * The first call attaches the hint, starts its blinking and starts the hide timer; calls made
	 * while it is showing only restart the countdown, so the hint stays longer.
	 */
	public void showLevelUpHint() {
		if(!mFlags.getLevelUpHintFlag()){
			mFlags.setLevelUpHintFlag(true);
			this.mScene.attachChild(this.mLevelUpHint);
			this.mLevelUpHint.animate(HINT_ANIMATION_TIME, true);
			this.mScene.registerUpdateHandler(this.mLevelUpHintTimer);
			this.mLevelUpHintTimer.reset();
		}else{
			this.mLevelUpHintTimer.reset();
		}
	}
	/**
	 * Clearing the flag lets the next showLevelUpHint attach the hint again.
	 */
	public void hideLevelUpHint() {
		mFlags.setLevelUpHintFlag(false);
		this.mScene.detachChild(this.mLevelUpHint);
		this.mScene.unregisterUpdateHandler(this.mLevelUpHintTimer);
	}
	/**
	 * Works like showLevelUpHint, and also pauses the repeating reminder while the hint is on
	 * screen.
	 */
	public void showPowerHint() {
		if(!mFlags.getPowerHintFlag()){
			mFlags.setPowerHintFlag(true);
			this.mScene.attachChild(this.mPowerHint);
			this.mPowerHint.animate(HINT_ANIMATION_TIME, true);
			this.mScene.unregisterUpdateHandler(this.mPowerHintAgainTimer);
			this.mScene.registerUpdateHandler(this.mPowerHintTimer);
			this.mPowerHintTimer.reset();
		}else{
			this.mPowerHintTimer.reset();
		}
	}
	/**
	 * After hiding, restarts the reminder so the hint returns after HINT_AGAIN_TIME if powers
	 * remain.
	 */
	public void hidePowerHint() {
		mFlags.setPowerHintFlag(false);
		this.mScene.detachChild(this.mPowerHint);
		this.mScene.unregisterUpdateHandler(this.mPowerHintTimer);
		this.mScene.registerUpdateHandler(this.mPowerHintAgainTimer);
		this.mPowerHintAgainTimer.reset();
	}
	public void showMax() {
	}
	/**
	 * Each digit is value / 10^(3-i) % 10; for depth 305 this gives 0, 3, 0, 5. The coin count
	 * comes from the game statistics, not from a parameter.
	 */
	public void update(int depth) {
        for(int i = 0; i < DEPTH_NUMBER_LENGTH; i++) {
            this.mDepthNumbers[i].setCurrentTileIndex(depth / (int) Math.pow(10, DEPTH_NUMBER_LENGTH - 1 - i) % 10);
        }
        for(int i = 0; i < COINS_NUMBER_LENGTH; i++) {
            this.mCoinsNumbers[i].setCurrentTileIndex(mGame.getStat().getCoinsGotten() / (int) Math.pow(10, COINS_NUMBER_LENGTH - 1 - i) % 10);
        }
        this.mBottomFrame.update();
	}
	/**
	 * lastLevel and level index the per-level arrays, so both must be below BACKGROUND_NUMBER.
	 */
	public void changeBackground(int lastLevel,int level) {
		mBottomFrame.changeBackground(this.mScene, lastLevel, level);
    	this.mBackground.detachParallaxEntity(this.mBackgrounds[lastLevel]);
    	this.mScene.unregisterTouchArea(this.mBackgroundSprites[lastLevel]);
    	this.mBackground.attachParallaxEntity(this.mBackgrounds[level]);
    	this.mScene.registerTouchArea(this.mBackgroundSprites[level]);
	}
}
