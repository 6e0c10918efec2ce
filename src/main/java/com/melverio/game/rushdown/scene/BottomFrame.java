/*
 * Builds and refreshes the bottom bar. It holds a per-level bottom strip, an energy bar that fills
 * toward the next power, a blinking overlay when a power is ready, single-digit power count and
 * power level displays, and a pause button. Background calls initialBackground, then initial,
 * which loads the regions and builds the shared texture, then attachAll. update reads the game
 * statistics on each call, and changeBackground only switches which strip is visible.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.global.Statistics;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class BottomFrame {
	
	/**
	 * Screen positions in pixels; every Y sits on the bottom strip, which starts at 722.
	 */
	private static final int PAUSE_X = 428;
	private static final int PAUSE_Y = 742;
	private static final int POWERLV_X = 6;
	private static final int POWERLV_Y = 724;
	private static final int ENEGYBAR_X = 210;
	private static final int ENEGYBAR_Y = 749;
	private static final int POWER_COUNT_X = 390;
	private static final int POWER_COUNT_Y = 757;
	
	/**
	 * Milliseconds per frame for the two-frame energy-full overlay.
	 */
	private static final long[] ENEGYBAR_ANIMATION_TIME = new long[] {100, 100};
	private Sprite[] mBottomBackgrounds;
	private TextureRegion mPowerLvTextureRegion;
	private TextureRegion mEnegyGrowthTextureRegion;
	private TextureRegion mEnegyBarTextureRegion;
	private TextureRegion mEnegyBackTextureRegion;
	private TiledTextureRegion mPauseTextureRegion;
	private TiledTextureRegion mEnegyFullTextureRegion;
	private TiledTextureRegion mPowerLvNumberTextureRegion;
	private TiledTextureRegion mPowerCountNumberTextureRegion;
	private Sprite mEnegyBar;
	private Sprite mEnegyBack;
	private Sprite mEnegyGrowth;
	private Sprite mPowerLvLabel;
	private AnimatedSprite mEnegyFull;
	private TiledSprite mPowerLvText;
	private TiledSprite mPowerCountText;
	private TiledSprite mPauseButton;
	private Rectangle mPauseTouchArea;
	private DeepDownGame mGame;
	
	public BottomFrame(DeepDownGame game) {
		this.mGame = game;
	}

	public void initialBackground(int bottomX, int bottomY,
			TextureRegion[] bottomTextureRegions) {
        // One strip per level, all at the same spot; only their visibility changes.
        mBottomBackgrounds = new Sprite[Background.BACKGROUND_NUMBER];
        for(int i = 0; i < Background.BACKGROUND_NUMBER; i++) {
            mBottomBackgrounds[i] = new Sprite(bottomX, bottomY, bottomTextureRegions[i]);
        }
	}

	public void initial(Scene scene, BuildableTexture texture, Font scoreFont) {
		
		loadResources(texture);
		//enegy bar
		this.mEnegyGrowth = new Sprite(ENEGYBAR_X + 20, ENEGYBAR_Y + 11, mEnegyGrowthTextureRegion);
		this.mEnegyBar = new Sprite(ENEGYBAR_X, ENEGYBAR_Y, mEnegyBarTextureRegion);
        this.mEnegyFull = new AnimatedSprite(ENEGYBAR_X, ENEGYBAR_Y, mEnegyFullTextureRegion);
		this.mEnegyBack = new Sprite(ENEGYBAR_X, ENEGYBAR_Y, mEnegyBackTextureRegion);

		
        // A single tile shows one digit, with tile index equal to the value.
        this.mPowerCountText = new TiledSprite(
                POWER_COUNT_X,
                POWER_COUNT_Y,
                mPowerCountNumberTextureRegion
        );
        //power lv.
        this.mPowerLvLabel = new Sprite(POWERLV_X, POWERLV_Y, mPowerLvTextureRegion);
        // Placed just right of the label and 32 pixels lower.
        this.mPowerLvText = new TiledSprite(
                POWERLV_X + this.mPowerLvLabel.getWidth(),
                POWERLV_Y + 32,
                mPowerLvNumberTextureRegion
        );

        //pause
        this.mPauseButton = new TiledSprite(PAUSE_X,PAUSE_Y,mPauseTextureRegion);
        // The hit box starts 100 pixels left of and above the button and ends at its right and
        // bottom edges. A release shows the pressed tile and pauses the game, and returning true
        // reports the touch as handled.
        this.mPauseTouchArea = new Rectangle(PAUSE_X-100, PAUSE_Y-100, 
        		this.mPauseButton.getWidth() + 100, this.mPauseButton.getHeight() + 100) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					mPauseButton.setCurrentTileIndex(1);
					mGame.pause(false);
				}
				return true;
			}
		};

	}

	public void attachAll(Scene scene) {

        // Level 0's strip starts visible and the others hidden; changeBackground flips them later.
        scene.attachChild(this.mBottomBackgrounds[0]);
        mBottomBackgrounds[0].setVisible(true);
        scene.attachChild(this.mBottomBackgrounds[1]);
        mBottomBackgrounds[1].setVisible(false);
        scene.attachChild(this.mBottomBackgrounds[2]);
        mBottomBackgrounds[2].setVisible(false);

        // The overlay starts stopped and hidden until update sees enough coins.
        this.mEnegyFull.stopAnimation();
        this.mEnegyFull.setVisible(false);
        scene.attachChild(this.mEnegyFull);
        // Attach order sets draw order: back, then fill, then the bar frame on top.
        scene.attachChild(this.mEnegyBack);
        // A scale centre of 0 makes the fill grow from its left edge.
        mEnegyGrowth.setScaleCenterX(0);
        scene.attachChild(this.mEnegyGrowth);
        scene.attachChild(this.mEnegyBar);
        scene.attachChild(this.mPowerCountText);
        mPowerCountText.setCurrentTileIndex(0);

        scene.attachChild(this.mPowerLvLabel);
        this.mPowerLvText.setCurrentTileIndex(1);
        scene.attachChild(this.mPowerLvText);
        this.mPauseButton.setCurrentTileIndex(0);
        scene.attachChild(this.mPauseButton);
        // Hidden from view but still registered, so it only catches touches.
        this.mPauseTouchArea.setVisible(false);
        scene.attachChild(this.mPauseTouchArea);
        scene.registerTouchArea(this.mPauseTouchArea);
	}

	private void loadResources(BuildableTexture texture) {
        // Overwrites the global base path that Background set.
        TextureRegionFactory.setAssetBasePath("gfx/bottom_frame/");
        mPauseTextureRegion = TextureRegionFactory
				.createTiledFromAsset(texture,
						this.mGame.getApplicationContext(),
						"pause.png", 2, 1);
        this.mEnegyBarTextureRegion = TextureRegionFactory.createFromAsset(texture, this.mGame.getApplicationContext(), "enegybar.png");
        this.mEnegyBackTextureRegion = TextureRegionFactory.createFromAsset(texture, this.mGame.getApplicationContext(), "enegyback.png");
        this.mEnegyFullTextureRegion = TextureRegionFactory.createTiledFromAsset(texture, this.mGame.getApplicationContext(), "enegyfull.png",1,2);
        this.mEnegyGrowthTextureRegion = TextureRegionFactory.createFromAsset(texture, this.mGame.getApplicationContext(), "enegy.png");
        this.mPowerLvTextureRegion = TextureRegionFactory.createFromAsset(texture, this.mGame.getApplicationContext(), "powerlv.png");
        this.mPowerCountNumberTextureRegion = TextureRegionFactory.createTiledFromAsset(texture, this.mGame.getApplicationContext(), "numbers.png", 10, 1);
        this.mPowerLvNumberTextureRegion = TextureRegionFactory.createTiledFromAsset(texture, this.mGame.getApplicationContext(), "numbers.png", 10, 1);

        try {
            // Packs every region added to the texture, including those Background added earlier,
            // with 1 pixel of spacing; a packing failure is only logged.
            texture.build(new BlackPawnTextureBuilder(1));
        } catch (ITextureBuilder.TextureSourcePackingException e) {
            Debug.e(e);
        }
	}

	public void update() {
		mPowerCountText.setCurrentTileIndex(this.mGame.getStat().getPowerCount());
        this.mPowerLvText.setCurrentTileIndex(this.mGame.getStat().getPowerLevel());
        // Fill fraction is coins % COINS_PER_POWER / COINS_PER_POWER, from 0 to just under 1; if
        // COINS_PER_POWER were 10, 23 coins would give 0.3. It is empty at exact multiples.
        this.mEnegyGrowth.setScaleX(this.mGame.getStat().getCoinsAvilable() % Statistics.COINS_PER_POWER / (float) Statistics.COINS_PER_POWER);
        // The overlay blinks whenever at least one power's worth of coins is available; the
        // running check starts the animation only once.
        if(this.mGame.getStat().getCoinsAvilable() >= Statistics.COINS_PER_POWER){
        	if(!this.mEnegyFull.isAnimationRunning()){
            	this.mEnegyFull.setVisible(true);
        		this.mEnegyFull.animate(ENEGYBAR_ANIMATION_TIME, true);
        	}
        }else{
        	this.mEnegyFull.stopAnimation();
        	this.mEnegyFull.setVisible(false);
        }
	}

	/**
	 * Only visibility changes, so both levels must index the three strips attached by attachAll.
	 */
	public void changeBackground(Scene scene,int lastLevel,int level) {
        mBottomBackgrounds[lastLevel].setVisible(false);
        mBottomBackgrounds[level].setVisible(true);
		
	}


}
