/*
 * Builds a four-page help screen whose full-screen background image changes when the player taps
 * the left or right arrow, with a start button that hands control back to the game object.
 * initial() loads the textures, builds one background per page and registers the three buttons; it
 * must run before nextPage() or clear(), which read the arrays it fills. Page turns wrap around at
 * both ends, tell the game which page is now shown and which was shown before, and swap the
 * background on the engine's update thread.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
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

public class HelpScene extends Scene{
	/**
	 * Sizes the background arrays and is the modulus for page wrap-around; loadResources fills
	 * exactly indices 0 to 3, so a new page count needs matching asset loads.
	 */
	public static final int TOTAL_PAGES = 4;
	/**
	 * Stays within 0 to TOTAL_PAGES-1 after every nextPage or clear.
	 */
	private int mCurrentPage;

	private DeepDownGame mGame;
	private SpriteBackground[] mBackgrounds;
	private TextureRegion[] mBackgroundTextureRegions;
	private AnimatedSprite mStart;
	private TiledTextureRegion mStartTextureRegion;
	private Sprite mDeltaLeft;
	private TextureRegion mDeltaLeftTextureRegion;
	private Sprite mDeltaRight;
	private TextureRegion mDeltaRightTextureRegion;
	
	private static final int START_X = 150;
	private static final int START_Y = 600;
	
	private static final int DELTA_LEFT_X = 80;
	private static final int DELTA_LEFT_Y = 615;
	private static final int DELTA_RIGHT_X = 370;
	private static final int DELTA_RIGHT_Y = 615;
	
	/**
	 * Readable names for the boolean passed to nextPage.
	 */
	private static final boolean FORWARD = true;
	private static final boolean BACKWARD = false;

	public HelpScene(int pLayerCount, DeepDownGame pGame) {
		super(pLayerCount);
		mGame = pGame;
	}
	/**
	 * pTextures needs at least five entries: indices 0 to 3 hold the page images and index 4 holds
	 * the start button and both arrows.
	 */
	public void initial(BuildableTexture[] pTextures){
		loadResources(pTextures);
		
		mBackgrounds = new SpriteBackground[TOTAL_PAGES];
		for(int i = 0; i < TOTAL_PAGES; i++){
			mBackgrounds[i]= new SpriteBackground(new Sprite(0f, 0f, mBackgroundTextureRegions[i]));
		}
		mStart = new AnimatedSprite(START_X, START_Y, mStartTextureRegion){		
			
			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on release; returning true consumes every event on this button, down
				// and move included, so it does not reach other touch areas.
				if(pSceneTouchEvent.isActionUp()){
					mGame.gameStart(DeepDownGame.START_FROM_HELP);
				}
	            return true;
	        }
		};
		mDeltaLeft = new Sprite(DELTA_LEFT_X, DELTA_LEFT_Y, mDeltaLeftTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					nextPage(BACKWARD);
				}
	            return true;
	        }
		};
		mDeltaRight = new Sprite(DELTA_RIGHT_X, DELTA_RIGHT_Y, mDeltaRightTextureRegion){

			@Override
	        public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					nextPage(FORWARD);
				}
	            return true;
	        }
		};
		// The right arrow has its own region loaded from the same image, so this flip mirrors only
		// the right arrow and the left one keeps the unflipped image.
		mDeltaRight.getTextureRegion().setFlippedHorizontal(true);
		mCurrentPage = 0;
		setBackground(mBackgrounds[mCurrentPage]);
		attachChild(mDeltaLeft);
		attachChild(mDeltaRight);
		attachChild(mStart);
		// Without registration the onAreaTouched overrides above would never be called.
		registerTouchArea(mDeltaLeft);
		registerTouchArea(mDeltaRight);
		registerTouchArea(mStart);
	}

	/**
	 * Wraps in both directions: on page 3 going forward, the increment gives 4, which is at least
	 * 4, so the page becomes 0; on page 0 going back, -1 becomes 3.
	 */
	protected void nextPage(boolean pIsForward) {
		int lastIndex = mCurrentPage;
		if(pIsForward)
			mCurrentPage = ++mCurrentPage>=TOTAL_PAGES ? mCurrentPage - TOTAL_PAGES : mCurrentPage;
		else
			mCurrentPage = --mCurrentPage<0 ? mCurrentPage + TOTAL_PAGES : mCurrentPage; 
		// Passes the new index and the one shown before the turn.
		mGame.loadHelpTextures(false, mCurrentPage, lastIndex);
		// The background is replaced on the update thread and reads mCurrentPage when it runs, not
		// when it was queued.
		mGame.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				setBackground(mBackgrounds[mCurrentPage]);
			}
		});		
	}
	/**
	 * Returns to the first page, setting the background directly on the calling thread and without
	 * calling loadHelpTextures.
	 */
	public void clear(){
		mCurrentPage = 0;
		setBackground(mBackgrounds[mCurrentPage]);
	}
	private void loadResources(BuildableTexture[] pTextures) {
		 /* Graphics. */
        TextureRegionFactory.setAssetBasePath("gfx/help/");
        // The asset base path set just above is static factory state, so it has to be set before
        // these loads for the file names to resolve under the help folder.
        mBackgroundTextureRegions = new TextureRegion[TOTAL_PAGES];
        mBackgroundTextureRegions[0] = TextureRegionFactory.createFromAsset(pTextures[0],this.mGame.getApplicationContext(), "page_01.jpg");
        mBackgroundTextureRegions[1] = TextureRegionFactory.createFromAsset(pTextures[1],this.mGame.getApplicationContext(), "page_02.jpg");
        mBackgroundTextureRegions[2] = TextureRegionFactory.createFromAsset(pTextures[2],this.mGame.getApplicationContext(), "page_03.jpg");
        mBackgroundTextureRegions[3] = TextureRegionFactory.createFromAsset(pTextures[3],this.mGame.getApplicationContext(), "page_04.jpg");
        // One column and two rows, giving the start button tiles 0 and 1.
        mStartTextureRegion = TextureRegionFactory.createTiledFromAsset(pTextures[4],this.mGame.getApplicationContext(), "start.png", 1, 2);
        mDeltaLeftTextureRegion = TextureRegionFactory.createFromAsset(pTextures[4],this.mGame.getApplicationContext(), "delta.png");
        mDeltaRightTextureRegion = TextureRegionFactory.createFromAsset(pTextures[4],this.mGame.getApplicationContext(), "delta.png");
        
        try {
        	// Builds all five textures; the builder argument of 1 spaces packed regions one pixel
        	// apart.
        	for(int i = 0; i < 5; i++){
        		pTextures[i].build(new BlackPawnTextureBuilder(1));
        	}
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			// A packing failure is only logged, and scene setup carries on afterwards.
			Debug.e(e);
		}
	}

	
}
