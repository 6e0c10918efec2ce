/*
 * Runs the avatar shop screen: one of five animated avatars is shown at a time, the arrow sprites
 * cycle through them with wraparound, and one button either buys the current avatar or makes it
 * the active role, spending coins through the game's stat object. initial must run first, because
 * it loads and packs the textures, builds and attaches every sprite, and registers the four touch
 * areas the handlers rely on. mCurrentPage is the shared state: it indexes the avatar, cost and
 * description arrays and is also the role value passed to the stat object. mUnlockStatus is a
 * local copy of the stat object's unlock flags, read at start and written back after each
 * purchase.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.Sounds;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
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

public class AvatarScene extends Scene {

    /**
     * Page constants serve as array indices into every per-page array and as the role value handed
     * to setRole and compared with getRoleType.
     */
    private static final int PAGE_NORMAL = 0;

    private static final int PAGE_BLUE = 1;

    private static final int PAGE_RED = 2;

    private static final int PAGE_CLOAK = 3;

    private static final int PAGE_HALO = 4;

    /**
     * Two frames of 300 ms each, matching the two-column tiled avatar images loaded in
     * loadResources.
     */
    private static final long[] ANIMATION_TIME = new long[] {
        300, 300
    };

    private Sprite mBackground;

    private TextureRegion mBackgroundTextureRegion;

    private Sprite mBigCoin;

    private TextureRegion mBigCoinTextureRegion;

    private TextureRegion mDeltaLeftTextureRegion;

    private TextureRegion mDeltaRightTextureRegion;

    private AnimatedSprite mBack;

    private TiledTextureRegion mBackTextureRegion;

    private AnimatedSprite mUnlock;

    private TiledTextureRegion mUnlockTextureRegion;

    private DeepDownGame mGame;

    private static final int TOTAL_PAGES = 5;

    /**
     * Only the four paid pages are set in the static block, so the normal page keeps the default 0
     * for both its unlock and maintenance cost.
     */
    private static final int[] UNLOCK_COSTS = new int[TOTAL_PAGES];

    /**
     * Has one slot beyond the five pages; index TOTAL_PAGES holds 200, but mCurrentPage stays in 0
     * to 4, so nothing in this class reads that slot.
     */
    public static final int[] MAINTAINANCE_COSTS = new int[TOTAL_PAGES + 1];

    private static final String[] DESCRIPTIONS = new String[] {
            "      NEWBIE:\n      LEARNING\n      TO RUSH",
            "    DEFENDER: \n    DOUBLE SHIELD\n    DURATION",
            "   IRON FOOT: \n    IGNORE SPIKES",
            "   CLOAK MAN: \n   FLIES LONGER \n   WHEN POWER UP",
            " ANGEL:\nMORE COINS IN BOXES,  \nIGNORE GHOSTS"
    };

    static {
        UNLOCK_COSTS[PAGE_BLUE] = 500;
        UNLOCK_COSTS[PAGE_RED] = 1000;
        UNLOCK_COSTS[PAGE_CLOAK] = 1000;
        UNLOCK_COSTS[PAGE_HALO] = 1000;

        MAINTAINANCE_COSTS[PAGE_BLUE] = 100;
        MAINTAINANCE_COSTS[PAGE_RED] = 200;
        MAINTAINANCE_COSTS[PAGE_CLOAK] = 200;
        MAINTAINANCE_COSTS[PAGE_HALO] = 200;
        MAINTAINANCE_COSTS[TOTAL_PAGES] = 200;
    }

    private static final int BIGCOIN_X = 30;

    private static final int BIGCOIN_Y = 10;

    private static final int BACK_X = 150;

    private static final int BACK_Y = 610;

    private static final int DELTA_LEFT_X = 80;

    private static final int DELTA_LEFT_Y = 200;

    private static final int DELTA_RIGHT_X = 350;

    private static final int DELTA_RIGHT_Y = 200;

    private static final int UNLOCK_X = 140;

    private static final int UNLOCK_Y = 500;

    private static final int DESCRIPTION_X = 100;

    private static final int DESCRIPTION_Y = 300;

    private static final int COINS_COST_X = 155;

    private static final int COINS_COST_Y = 410;

    private static final boolean FORWARD = true;

    private static final boolean BACKWARD = false;

    private static final int AVATAR_X = 150;

    private static final int AVATAR_Y = 150;

    private ChangeableText mCoinsCost;

    private ChangeableText mCoinsTotal;

    private Sprite mDeltaLeft;

    private Sprite mDeltaRight;

    private boolean[] mUnlockStatus;

    private ChangeableText mDescription;

    private AnimatedSprite[] mAvatars;

    private TiledTextureRegion[] mAvatarTextureRegions;

    private int mCurrentPage;

    public AvatarScene(int count, DeepDownGame game) {
        super(count);
        mGame = game;
    }

    /**
     * Call order matters: loadResources must fill the texture regions before any sprite is built,
     * and the unlock flags must be loaded before update picks the button tile.
     */
    public void initial(BuildableTexture texture, Font font) {
        loadResources(texture);
        mCurrentPage = PAGE_NORMAL;
        initialUnlockStatus();

        mBackground = new Sprite(0, 0, mBackgroundTextureRegion);

        // Each touch handler acts only on the finger lifting, and returns true for every event, so
        // the touch is consumed even on down and move.
        mUnlock = new AnimatedSprite(UNLOCK_X, UNLOCK_Y, mUnlockTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    if (mUnlockStatus[mCurrentPage] == false) {
                        unlock();
                    } else {
                        select();
                    }
                    mGame.getSounds().playSound(Sounds.BUTTON, false);
                }

                return true;
            }
        };

        mBack = new AnimatedSprite(BACK_X, BACK_Y, mBackTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    mGame.returnStartScene();

                    mGame.getSounds().playSound(Sounds.BUTTON, false);
                }

                return true;
            }
        };

        mDeltaLeft = new Sprite(DELTA_LEFT_X, DELTA_LEFT_Y,
                mDeltaLeftTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {

                    nextPage(BACKWARD);
                    mGame.getSounds().playSound(Sounds.BUTTON, false);
                }

                return true;
            }
        };

        mDeltaRight = new Sprite(DELTA_RIGHT_X, DELTA_RIGHT_Y,
                mDeltaRightTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    nextPage(FORWARD);
                    mGame.getSounds().playSound(Sounds.BUTTON, false);
                }

                return true;
            }
        };

        // The right arrow has its own texture region loaded from the same image, so flipping this
        // region mirrors only the right arrow and leaves the left one pointing the other way.
        mDeltaRight.getTextureRegion().setFlippedHorizontal(true);

        mBigCoin = new Sprite(BIGCOIN_X, BIGCOIN_Y, mBigCoinTextureRegion);

        // Placed 5 pixels right of the big coin icon; the text holds at most four characters, so
        // totals up to 9999 fit.
        mCoinsTotal = new ChangeableText(BIGCOIN_X + mBigCoin.getWidth() + 5,
                30, font, "0", "XXXX".length());

        mCoinsCost = new ChangeableText(COINS_COST_X, COINS_COST_Y, font, "0",
                HorizontalAlign.CENTER, 40);

        mAvatars = new AnimatedSprite[TOTAL_PAGES];
        mAvatars[PAGE_NORMAL] = new AnimatedSprite(AVATAR_X, AVATAR_Y,
                mAvatarTextureRegions[PAGE_NORMAL]);
        mAvatars[PAGE_BLUE] = new AnimatedSprite(AVATAR_X, AVATAR_Y,
                mAvatarTextureRegions[PAGE_BLUE]);
        mAvatars[PAGE_RED] = new AnimatedSprite(AVATAR_X, AVATAR_Y,
                mAvatarTextureRegions[PAGE_RED]);
        mAvatars[PAGE_CLOAK] = new AnimatedSprite(AVATAR_X, AVATAR_Y,
                mAvatarTextureRegions[PAGE_CLOAK]);
        mAvatars[PAGE_HALO] = new AnimatedSprite(AVATAR_X, AVATAR_Y,
                mAvatarTextureRegions[PAGE_HALO]);

        mDescription = new ChangeableText(DESCRIPTION_X, DESCRIPTION_Y, font,
                "", HorizontalAlign.CENTER, 80);

        attachChild(mBackground);
        attachChild(mUnlock);
        attachChild(mBack);
        attachChild(mDeltaLeft);
        attachChild(mDeltaRight);
        attachChild(mCoinsCost);
        attachChild(mBigCoin);
        attachChild(mCoinsTotal);
        attachChild(mDescription);

        registerTouchArea(mBack);
        registerTouchArea(mDeltaLeft);
        registerTouchArea(mDeltaRight);
        registerTouchArea(mUnlock);

        // Avatars are attached after the other children, so they draw above the background. All
        // are hidden first, then only the current page is shown and animated.
        for (int i = 0; i < TOTAL_PAGES; i++) {
            attachChild(mAvatars[i]);
            mAvatars[i].setVisible(false);
        }
        mAvatars[mCurrentPage].setVisible(true);
        mAvatars[mCurrentPage].animate(ANIMATION_TIME, true);
        update();
    }

    /**
     * Switches the active role to an avatar that is already unlocked; called by the button handler
     * only when mUnlockStatus for the current page is true.
     */
    protected void select() {

        // Selecting needs coins that cover the page's maintenance cost. Otherwise neither the tile
        // nor the role changes.
        if (mGame.getStat().getCoinsTotal() >= MAINTAINANCE_COSTS[mCurrentPage]) {
            mUnlock
                    .setCurrentTileIndex(mGame.getStat().getCoinsTotal() < MAINTAINANCE_COSTS[mCurrentPage] ? 2
                            : 3);
            mGame.getStat().setRole(mCurrentPage);
        }
    }

    /**
     * Buying needs strictly more coins than the unlock cost, so with exactly 500 coins the blue
     * page stays locked. Example: 1200 coins on the red page leaves 200 after the 1000 cost, which
     * covers the 200 maintenance, so the tile becomes 3 and red becomes the role; with 1100 coins,
     * 100 remains, so the tile becomes 2 and the role stays as it was.
     */
    protected void unlock() {
        if (mGame.getStat().getCoinsTotal() > UNLOCK_COSTS[mCurrentPage]) {
            mUnlockStatus[mCurrentPage] = true;
            mGame.getStat().useCoins(UNLOCK_COSTS[mCurrentPage]);
            if (mGame.getStat().getCoinsTotal() >= MAINTAINANCE_COSTS[mCurrentPage]) {
                mUnlock.setCurrentTileIndex(3);
                mGame.getStat().setRole(mCurrentPage);
            } else {
                mUnlock.setCurrentTileIndex(2);
            }
            // The local flags are written back before the stat object refreshes avatar status and
            // achievements, so those calls see the new unlock.
            putbackUnlockStatus();
            mGame.getStat().updateAvatarStatus();
            mGame.getStat().showUnlockAchivements(mGame);
            mGame.getStat().putAchievementsStatus();
            // The coin total is redrawn here because unlock does not call update after spending.
            mCoinsTotal.setText(mGame.getStat().getCoinsTotal() + "");
        }
    }

    /**
     * Page 0 is marked unlocked in the stat object before the read loop, so the normal avatar
     * always loads as unlocked.
     */
    private void initialUnlockStatus() {
        mUnlockStatus = new boolean[TOTAL_PAGES];
        mGame.getStat().putUnlockStatus(PAGE_NORMAL, true);
        for (int i = 0; i < TOTAL_PAGES; i++) {
            mUnlockStatus[i] = mGame.getStat().getUnlockStatus(i);
        }

    }

    /**
     * Writes every page's flag back, not just the changed one.
     */
    private void putbackUnlockStatus() {
        for (int i = 0; i < TOTAL_PAGES; i++) {
            mGame.getStat().putUnlockStatus(i, mUnlockStatus[i]);
        }
    }

    /**
     * Hides and stops the old avatar before moving the index, then shows and animates the new one.
     * Increment or decrement happens first and then wraps: forward from 4 gives 5, which becomes
     * 0; backward from 0 gives -1, which becomes 4.
     */
    protected void nextPage(boolean isForward) {
        mAvatars[mCurrentPage].setVisible(false);
        mAvatars[mCurrentPage].stopAnimation();
        if (isForward) {
            mCurrentPage = (++mCurrentPage) >= TOTAL_PAGES ? mCurrentPage
                    - TOTAL_PAGES : mCurrentPage;
        } else {
            mCurrentPage = (--mCurrentPage) < 0 ? mCurrentPage + TOTAL_PAGES
                    : mCurrentPage;
        }
        mAvatars[mCurrentPage].setVisible(true);
        mAvatars[mCurrentPage].animate(ANIMATION_TIME, true);
        update();
    }

    /**
     * Rebuilds all page-dependent text and the button tile from mCurrentPage, the unlock flags and
     * the current coin total. For the normal page, both costs are 0, and the extra padding gives
     * "0      ONCE" and "0     PER SET".
     */
    public void update() {
        StringBuilder str = new StringBuilder();
        mCoinsCost.setText(str.append(UNLOCK_COSTS[mCurrentPage])
                .append(mCurrentPage == PAGE_NORMAL ? "      ONCE\n " : " ONCE\n ")
                .append(MAINTAINANCE_COSTS[mCurrentPage]).append(
                        mCurrentPage == PAGE_NORMAL ? "     PER SET" : " PER SET").toString());
        mCoinsTotal.setText(mGame.getStat().getCoinsTotal() + "");
        // Button tiles: 0 means locked and coins exceed the unlock cost, 1 means locked and not
        // affordable, 2 means unlocked but not the current role, and 3 means unlocked and the
        // current role. Example: blue locked with 600 coins gives 0; with 500 coins it gives 1.
        mUnlock.setCurrentTileIndex(mUnlockStatus[mCurrentPage] == false ? (mGame
                .getStat().getCoinsTotal() > UNLOCK_COSTS[mCurrentPage] ? 0 : 1)
                : mGame.getStat().getRoleType() == mCurrentPage ? 3 : 2);
        mDescription.setText(DESCRIPTIONS[mCurrentPage]);
    }


    private void loadResources(BuildableTexture texture) {
        // The base path is static state of TextureRegionFactory, so it applies to every later
        // asset load made through the factory, not just this scene's.
        TextureRegionFactory.setAssetBasePath("gfx/avatars/");
        mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(
                texture, mGame.getApplicationContext(), "avatar_bg.jpg");
        // The button image has one column and four rows, matching tile indices 0 to 3 used by
        // update, unlock and select.
        mUnlockTextureRegion = TextureRegionFactory.createTiledFromAsset(
                texture, mGame.getApplicationContext(), "avatar_unlock.png", 1,
                4);
        mBackTextureRegion = TextureRegionFactory.createTiledFromAsset(
                texture, mGame.getApplicationContext(), "avatar_back.png", 1,
                2);

        mAvatarTextureRegions = new TiledTextureRegion[TOTAL_PAGES];
        // Each avatar image has two columns and one row, giving the two animation frames.
        mAvatarTextureRegions[PAGE_NORMAL] = TextureRegionFactory
                .createTiledFromAsset(texture, mGame.getApplicationContext(),
                        "normal.png", 2, 1);
        mAvatarTextureRegions[PAGE_BLUE] = TextureRegionFactory
                .createTiledFromAsset(texture, mGame.getApplicationContext(),
                        "blue.png", 2, 1);
        mAvatarTextureRegions[PAGE_RED] = TextureRegionFactory
                .createTiledFromAsset(texture, mGame.getApplicationContext(),
                        "red.png", 2, 1);
        mAvatarTextureRegions[PAGE_CLOAK] = TextureRegionFactory
                .createTiledFromAsset(texture, mGame.getApplicationContext(),
                        "cloak.png", 2, 1);
        mAvatarTextureRegions[PAGE_HALO] = TextureRegionFactory
                .createTiledFromAsset(texture, mGame.getApplicationContext(),
                        "halo.png", 2, 1);

        mDeltaLeftTextureRegion = TextureRegionFactory.createFromAsset(
                texture, mGame.getApplicationContext(), "avatar_delta.png");
        mDeltaRightTextureRegion = TextureRegionFactory.createFromAsset(
                texture, mGame.getApplicationContext(), "avatar_delta.png");
        mBigCoinTextureRegion = TextureRegionFactory.createFromAsset(texture,
                mGame.getApplicationContext(), "bigcoin.png");
        // All regions share one buildable texture, and build packs them with 1 pixel of spacing
        // between sources. If packing fails, the error is only logged and initial continues
        // building sprites.
        try {
            texture.build(new BlackPawnTextureBuilder(1));
        } catch (ITextureBuilder.TextureSourcePackingException e) {
            Debug.e(e);
        }
    }
}
