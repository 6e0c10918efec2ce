/*
 * Builds and runs the end-of-run screen, which also acts as a resume screen when a run is not
 * over. initial must be called once, before anything else: it packs every texture into the given
 * BuildableTexture, then creates the buttons, digit sprites and name label and wires their touch
 * handlers to DeepDownGame. gameOverDisplay then rebuilds what is shown for each visit. On a real
 * game over it also stores coins, high depth, date and achievements, and resets the submit state.
 * onManagedUpdate calls clear every frame to reset button frames and pick up name changes, while
 * OnSubmit is the score client's callback that marks the score as sent.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.Sounds;

import java.util.Date;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;

public class GameOverScene extends Scene implements OnSubmitListener {
	private static final int MENU_X = 180;
	private static final int MENU_Y = 490;

	private static final int PLAYAGAIN_X = 140;
	private static final int PLAYAGAIN_Y = 330;

	private static final int MOREGAME_X = 140;
	private static final int MOREGAME_Y = 630;

	private static final int SHARE_X = 180;
	private static final int SHARE_Y = 560;

	private static final int SUBMIT_X = 160;
	private static final int SUBMIT_Y = 420;


	private static final int M_X = 390;
	private static final int M_Y = 70;

	private static final int DEPTH_X = 255;
	private static final int DEPTH_Y = 80;
	
	private static final int GOTTEN_COINS_X = 250;
	private static final int GOTTEN_COINS_Y = 180;
	
	private static final int TOTAL_COINS_X = 250;
	private static final int TOTAL_COINS_Y = 270;
	
	private static final int MAINTAIN_X = 250;
	private static final int MAINTAIN_Y = 225;

	/**
	 * Each number field has room for five digits, and each digit is drawn by its own TiledSprite.
	 */
	private static final int NUMBERS_MAX_LENGTH = 5;

	/**
	 * Selectors for displayNumbers; any other value makes it return without drawing.
	 */
	private static final int NUMBERS_DEPTH = 0;
	private static final int NUMBERS_GOTTEN = 1;
	private static final int NUMBERS_TOTAL = 2;
	private static final int NUMBERS_MAINTAIN = 3;

	private static final int NAME_X = 280;
	private static final int NAME_Y = 145;

	private DeepDownGame mGame;

	private Rectangle mNameTouchArea;


	private TextureRegion mGameOverTextureRegion;
	private TiledTextureRegion mMenuTextureRegion;
	private TiledTextureRegion mPlayAgainTextureRegion;
	private TiledTextureRegion mMoreGameTextureRegion;
	private TiledTextureRegion mShareTextureRegion;
	private TiledTextureRegion mSubmitTextureRegion;

	private TextureRegion mMTextureRegion;

	private Sprite mGameOverCover;
	private Sprite mM;
	
	private TextureRegion mNegativeTextureRegion;
	private Sprite mNegative;

	private AnimatedSprite mPlayAgain;
	private AnimatedSprite mMenu;
	private AnimatedSprite mMoreGame;
	private AnimatedSprite mShare;
	private AnimatedSprite mSubmit;

	private ChangeableText mNameText;


	private TiledSprite[] mDepthNumbers;
	private TiledSprite[] mGottenNumbers;
	private TiledSprite[] mTotalNumbers;
	private TiledSprite[] mMaintainNumbers;
	private TiledTextureRegion[] mDepthNumberTextureRegions;
	private TiledTextureRegion[] mGottenNumberTextureRegions;
	private TiledTextureRegion[] mTotalNumberTextureRegions;
	private TiledTextureRegion[] mMaintainNumberTextureRegions;



	/**
	 * True for a finished run and false for resume mode; it picks the Play Again frames (0/1 or
	 * 2/3) and whether release restarts or resumes.
	 */
	private boolean mIsGameOver;
	/**
	 * Chooses the submit button frames (0/1 before sending, 2/3 after) and whether a tap submits
	 * or opens the high score screen.
	 */
	private boolean mIsSubmitted;

	/**
	 * Last name shown in mNameText; gameOverDisplay sets it, so gameOverDisplay must run before
	 * the first update reaches clear.
	 */
	private String mName;

	/**
	 * Starts in game-over mode with nothing submitted; no textures or sprites exist until initial
	 * is called.
	 */
	public GameOverScene(int pLayerCount, DeepDownGame game) {
		super(pLayerCount);
		mGame = game;
		mIsGameOver = true;
		mIsSubmitted = false;
	}

	public void initial(BuildableTexture texture, Font font) {
		// Regions must be loaded and packed before the sprites below are built from them.
		loadResources(texture);
		mGameOverCover = new Sprite(0f, 0f, mGameOverTextureRegion);
		this.setBackground(new SpriteBackground(mGameOverCover));

		mMenu = new AnimatedSprite(MENU_X, MENU_Y, mMenuTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The frame set on press only lasts until the next update, because onManagedUpdate
				// calls clear every frame and resets it.
				if (pSceneTouchEvent.isActionDown()) {
					mMenu.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					mGame.returnStartScene();
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
				return true;
			};
		};
		this.attachChild(mMenu);
		this.registerTouchArea(mMenu);
		mPlayAgain = new AnimatedSprite(PLAYAGAIN_X, PLAYAGAIN_Y,
				mPlayAgainTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Frames 0/1 of the four-frame sheet belong to the restart look and frames 2/3
					// to the resume look, matching what gameOverDisplay and clear set.
					if (mIsGameOver) {
						mPlayAgain.setCurrentTileIndex(1);
					} else {
						mPlayAgain.setCurrentTileIndex(3);
					}
				}
				if (pSceneTouchEvent.isActionUp()) {
					if (mIsGameOver) {
						mGame.gameStart(DeepDownGame.START_FROM_GAMEOVER);
					} else {
						mGame.resume();
					}
					mGame.getSounds().playSound(Sounds.BUTTON, false);
				}
				return true;
			};
		};
		this.attachChild(mPlayAgain);
		this.registerTouchArea(mPlayAgain);

		mMoreGame = new AnimatedSprite(MOREGAME_X, MOREGAME_Y,
				mMoreGameTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					mMoreGame.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					mGame.openMoreGameScreen();
					mGame.getSounds().playSound(Sounds.BUTTON, false);

				}
				return true;
			};
		};
		this.attachChild(mMoreGame);
		this.registerTouchArea(mMoreGame);

		mShare = new AnimatedSprite(SHARE_X, SHARE_Y, mShareTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					mShare.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					// Share, unlike the other buttons, resets its own frame on release before
					// opening the share screen with the current depth.
					mShare.setCurrentTileIndex(0);
					mGame.openShareScreen(true,
							mGame.getStat().getCurrentDepth());
					mGame.getSounds().playSound(Sounds.BUTTON, false);

				}
				return true;
			};
		};
		this.attachChild(mShare);
		this.registerTouchArea(mShare);

		mSubmit = new AnimatedSprite(SUBMIT_X, SUBMIT_Y, mSubmitTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Frame 3 is the pressed look after submitting and frame 1 the pressed look
					// before.
					mSubmit.setCurrentTileIndex(mIsSubmitted ? 3 : 1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					if (!mIsSubmitted) {
						mGame.getSounds().playSound(Sounds.BUTTON, false);
						// Passes this scene as the listener, so OnSubmit is what flips
						// mIsSubmitted; until then every release tries to submit again.
						HighScoresHelper.submitHighScore(mGame,
								null,
								0, mGame.getStat().getCurrentDepth(), GameOverScene.this);
					}
					else {
						mGame.openHighscoreScreen();
					}

				}

				return true;
			};
		};
		this.attachChild(mSubmit);
		this.registerTouchArea(mSubmit);
		
		mM = new Sprite(M_X, M_Y, mMTextureRegion);
		this.attachChild(mM);

		mDepthNumbers = new TiledSprite[NUMBERS_MAX_LENGTH];
		mGottenNumbers = new TiledSprite[NUMBERS_MAX_LENGTH];
		mTotalNumbers = new TiledSprite[NUMBERS_MAX_LENGTH];
		mMaintainNumbers = new TiledSprite[NUMBERS_MAX_LENGTH];

		// Each digit sprite gets its own region from loadResources; in AndEngine a TiledSprite's
		// frame index is held by its TiledTextureRegion, so shared regions would force every digit
		// to show the same frame.
		for (int i = 0; i < NUMBERS_MAX_LENGTH; i++) {
			mDepthNumbers[i] = new TiledSprite(0, 0,
					mDepthNumberTextureRegions[i]);
			mGottenNumbers[i] = new TiledSprite(0, 0,
					mGottenNumberTextureRegions[i]);
			mTotalNumbers[i] = new TiledSprite(0, 0,
					mTotalNumberTextureRegions[i]);
			mMaintainNumbers[i] = new TiledSprite(0, 0,
					mMaintainNumberTextureRegions[i]);
		}
		
		// Placed 10 pixels below the maintenance digits; gameOverDisplay shows it only when the
		// maintenance cost is non-zero.
		mNegative = new Sprite(MAINTAIN_X, MAINTAIN_Y + 10, mNegativeTextureRegion);

		// A 300 by 100 touch area starting 30 left and 20 above the name label; releasing it asks
		// the game to show the change-name dialog.
		mNameTouchArea = new Rectangle(NAME_X - 30, NAME_Y - 20, 300, 100) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					mGame.showDialog(DeepDownGame.DIALOG_CHANGE_NAME);
				}
				return true;
			};
		};
		this.attachChild(mNameTouchArea);
		this.registerTouchArea(mNameTouchArea);
		// The label can hold up to 20 characters and starts empty; gameOverDisplay fills it from
		// the score client.
		mNameText = new ChangeableText(NAME_X, NAME_Y, font, "",
				HorizontalAlign.CENTER, 20);
		this.attachChild(mNameText);

	}

	private void loadResources(BuildableTexture texture) {
		// Sets AndEngine's shared asset path, so every file name below is read from gfx/gameover/.
		TextureRegionFactory.setAssetBasePath("gfx/gameover/");

		mGameOverTextureRegion = TextureRegionFactory.createFromAsset(texture,
				mGame.getApplicationContext(), "gameover.png");

		// Tiled sheets are one column by two or four rows; the row index is the frame used by
		// setCurrentTileIndex.
		mMenuTextureRegion = TextureRegionFactory.createTiledFromAsset(texture,
				mGame.getApplicationContext(), "menu.png", 1, 2);
		mPlayAgainTextureRegion = TextureRegionFactory.createTiledFromAsset(
				texture, mGame.getApplicationContext(), "playagain.png", 1, 4);
		mMoreGameTextureRegion = TextureRegionFactory.createTiledFromAsset(
				texture, mGame.getApplicationContext(), "more.png", 1, 2);
		mShareTextureRegion = TextureRegionFactory.createTiledFromAsset(
				texture, mGame.getApplicationContext(), "share.png", 1, 2);
		mSubmitTextureRegion = TextureRegionFactory.createTiledFromAsset(
				texture, mGame.getApplicationContext(), "submit.png", 1, 4);
		
		mDepthNumberTextureRegions = new TiledTextureRegion[NUMBERS_MAX_LENGTH];
		mGottenNumberTextureRegions = new TiledTextureRegion[NUMBERS_MAX_LENGTH];
		mTotalNumberTextureRegions = new TiledTextureRegion[NUMBERS_MAX_LENGTH];
		mMaintainNumberTextureRegions = new TiledTextureRegion[NUMBERS_MAX_LENGTH];
		
		// numbers.png is loaded 20 times, once per digit sprite, as ten columns in one row, so
		// frame index n shows digit n.
		for (int i = 0; i < NUMBERS_MAX_LENGTH; i++) {
			mDepthNumberTextureRegions[i] = TextureRegionFactory
					.createTiledFromAsset(texture,
							mGame.getApplicationContext(), "numbers.png", 10, 1);

			mGottenNumberTextureRegions[i] = TextureRegionFactory
					.createTiledFromAsset(texture,
							mGame.getApplicationContext(), "numbers.png", 10, 1);
			mTotalNumberTextureRegions[i] = TextureRegionFactory
					.createTiledFromAsset(texture,
							mGame.getApplicationContext(), "numbers.png", 10, 1);
			mMaintainNumberTextureRegions[i] = TextureRegionFactory
					.createTiledFromAsset(texture,
							mGame.getApplicationContext(), "numbers.png", 10, 1);
			
		}
		mNegativeTextureRegion = TextureRegionFactory.createFromAsset(texture,
				mGame.getApplicationContext(), "negative.png");
		mMTextureRegion = TextureRegionFactory.createFromAsset(texture,
				mGame.getApplicationContext(), "M.png");

		try {
			// Packs every region above into the texture with 1 pixel spacing, so it must come
			// after all createFromAsset calls; on a packing failure the error is only logged.
			texture.build(new BlackPawnTextureBuilder(1));
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			Debug.e(e);
		}
	}

	/**
	 * Clears the scene and re-attaches only what this visit needs, so digit sprites from an
	 * earlier, longer number do not stay on screen.
	 */
	public void gameOverDisplay(int depth, int gottenCoins, boolean isGameOver) {
		mIsGameOver = isGameOver;
		detachChildren();
		attachChild(mM);
		attachChild(mMenu);
		attachChild(mPlayAgain);
		attachChild(mMoreGame);
		attachChild(mShare);
		attachChild(mSubmit);
		mMenu.setCurrentTileIndex(0);
		mMoreGame.setCurrentTileIndex(0);
		mShare.setCurrentTileIndex(0);

		// Only a finished run reports to the score client and writes coins, high depth, date and
		// achievement state; in resume mode the stats are left as they are and submitting is
		// treated as done.
		if (isGameOver) {
			ScoreClientManagerSingleton.get().onGamePlayEnded(depth, 0);
			mGame.getStat().addCoins(gottenCoins);			
			mGame.getStat().putHigh(depth);
			mGame.getStat().putLastDate(new Date());
			mGame.getStat().showUnlockAchivements(mGame);
			mGame.getStat().putAchievementsStatus();
			mPlayAgain.setCurrentTileIndex(0);
			mIsSubmitted = false;
		} else {
			mPlayAgain.setCurrentTileIndex(2);
			mIsSubmitted = true;
		}

		// The maintenance cost is looked up by the player's role type in AvatarScene's table.
		int maintainCost = AvatarScene.MAINTAINANCE_COSTS[mGame.getStat().getRoleType()];
		if (maintainCost == 0) {
			mNegative.setVisible(false);
		} else {
			mNegative.setVisible(true);
		}
		this.attachChild(mNegative);
		displayNumbers(NUMBERS_DEPTH, depth, DEPTH_X, DEPTH_Y);
		displayNumbers(NUMBERS_GOTTEN, gottenCoins, GOTTEN_COINS_X, GOTTEN_COINS_Y);
		displayNumbers(NUMBERS_TOTAL, mGame.getStat().getCoinsTotal(), TOTAL_COINS_X, TOTAL_COINS_Y);
		displayNumbers(NUMBERS_MAINTAIN, maintainCost, MAINTAIN_X, MAINTAIN_Y);

		// The name is reread on every display so a change made through the score client shows
		// here.
		mName = ScoreClientManagerSingleton.get().getLocalUserName();
		mNameText.setText(mName);
		this.attachChild(mNameText);
	}

	/**
	 * Draws a non-negative number with the digit sprites centred on toX + 2.5 digit widths, where
	 * numbers[0] always holds the ones digit. The digit count is found by dividing by 10, 100,
	 * 1000 and 10000. Example with width 20 and toX 250: 42 has 42 / 100 == 0, so the tens sprite
	 * goes to 280 with frame 4 and the ones sprite goes to 300 with frame 2.
	 */
	private void displayNumbers(int type, int number, float toX, float toY) {
		TiledSprite[] numbers;
		switch (type) {
		case NUMBERS_DEPTH:
			numbers = mDepthNumbers;
			break;
		case NUMBERS_GOTTEN:
			numbers = mGottenNumbers;
			break;
		case NUMBERS_MAINTAIN:
			numbers = mMaintainNumbers;
			break;
		case NUMBERS_TOTAL:
			numbers = mTotalNumbers;
			break;
		default:
			return;
		}
		// All digit sprites come from the same sheet, so the first one's width is used to space
		// them.
		float numberWidth = numbers[0].getWidth();
		// A single digit sits in the middle slot, two widths in from toX.
		if (number / 10 == 0) {
			numbers[0].setPosition(2 * numberWidth + toX, toY);
			numbers[0].setCurrentTileIndex(number % 10);
			this.attachChild(numbers[0]);
		} else if (number / 100 == 0) {
			numbers[1].setPosition(3 * numberWidth / 2 + toX, toY);
			numbers[1].setCurrentTileIndex(number / 10 % 10);

			numbers[0].setPosition(5 * numberWidth / 2 + toX, toY);
			numbers[0].setCurrentTileIndex(number % 10);

			this.attachChild(numbers[1]);
			this.attachChild(numbers[0]);
		} else if (number / 1000 == 0) {
			numbers[2].setPosition(numberWidth + toX, toY);
			numbers[2].setCurrentTileIndex(number / 100 % 10);

			numbers[1].setPosition(2 * numberWidth + toX, toY);
			numbers[1].setCurrentTileIndex(number / 10 % 10);

			numbers[0].setPosition(3 * numberWidth + toX, toY);
			numbers[0].setCurrentTileIndex(number % 10);

			this.attachChild(numbers[2]);
			this.attachChild(numbers[1]);
			this.attachChild(numbers[0]);
		} else if (number / 10000 == 0) {
			numbers[3].setPosition(numberWidth / 2 + toX, toY);
			numbers[3].setCurrentTileIndex(number / 1000 % 10);

			numbers[2].setPosition(3 * numberWidth / 2 + toX, toY);
			numbers[2].setCurrentTileIndex(number / 100 % 10);

			numbers[1].setPosition(5 * numberWidth / 2 + toX, toY);
			numbers[1].setCurrentTileIndex(number / 10 % 10);

			numbers[0].setPosition(7 * numberWidth / 2 + toX, toY);
			numbers[0].setCurrentTileIndex(number % 10);

			this.attachChild(numbers[3]);
			this.attachChild(numbers[2]);
			this.attachChild(numbers[1]);
			this.attachChild(numbers[0]);
		} else {
			numbers[4].setPosition(toX, toY);
			numbers[4].setCurrentTileIndex(number / 1000 / 10 % 10);

			numbers[3].setPosition(numberWidth + toX, toY);
			numbers[3].setCurrentTileIndex(number / 1000 % 10);

			numbers[2].setPosition(2 * numberWidth + toX, toY);
			numbers[2].setCurrentTileIndex(number / 100 % 10);

			numbers[1].setPosition(3 * numberWidth + toX, toY);
			numbers[1].setCurrentTileIndex(number / 10 % 10);

			numbers[0].setPosition(4 * numberWidth + toX, toY);
			numbers[0].setCurrentTileIndex(number % 10);

			this.attachChild(numbers[4]);
			this.attachChild(numbers[3]);
			this.attachChild(numbers[2]);
			this.attachChild(numbers[1]);
			this.attachChild(numbers[0]);
		}

	}

	/**
	 * Runs every frame from onManagedUpdate. It refreshes the label only when the score client's
	 * name differs from the stored one, and puts every button back on its released frame for the
	 * current mode.
	 */
	public void clear() {
		String name = ScoreClientManagerSingleton.get().getLocalUserName();
		if (!mName.equals(name)) {
			mName = name;
			mNameText.setText(mName);
		}
		mSubmit.setCurrentTileIndex(mIsSubmitted ? 2 : 0);
		mPlayAgain.setCurrentTileIndex( mIsGameOver ? 0 : 2);
		mMenu.setCurrentTileIndex(0);
		mShare.setCurrentTileIndex(0);
		mMoreGame.setCurrentTileIndex(0);
	}

	@Override
	public void OnSubmit(String name) {
		if(name != null){
			ScoreClientManagerSingleton.get().setLocalUserName(name);
		}
		mIsSubmitted = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// clear runs before the base update, so button frames and the name are reset before child
		// entities update this frame.
		clear();
		super.onManagedUpdate(pSecondsElapsed);
	}

}
