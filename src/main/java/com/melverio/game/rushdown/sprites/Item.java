/*
 * An animated pickup sitting on a block, whose TYPE_ constant decides which looping animation
 * initial() starts and whether it moves. touched() moves the status from NORMAL to TOUCHING, and
 * the per-frame update moves it to TOUCHED once the animation is no longer running, so callers
 * poll getStatus() to see when the touch effect is over. Ghost items move sideways through a
 * PhysicsHandler and bounce between the screen edges, adding the owner block's x to their own. A
 * ghost therefore needs an owner set before it is updated. initial() readies the item for reuse
 * and also runs from the constructor.
 */
package com.melverio.game.rushdown.sprites;

import com.melverio.game.rushdown.DeepDownGame;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Item extends AnimatedSprite {
    /**
     * Number of TYPE_ constants, 0 through 9.
     */
    public static final int TOTAL_ITEMS = 10;
    //item type
    public static final int TYPE_COIN = 0;
    public static final int TYPE_CANNON = 1;
    public static final int TYPE_BOX = 2;
    public static final int TYPE_ELECTRICITY = 3;
    public static final int TYPE_SHURIKEN = 4;
    public static final int TYPE_POWER = 5;
    public static final int TYPE_SHIELD = 6;
    public static final int TYPE_TANK = 7;
    public static final int TYPE_GHOST = 8;
    public static final int TYPE_SPIKE = 9;
    //status
    public static final int STATUS_NORMAL = 0;
    /**
     * Touched while its touch animation may still be playing; onManagedUpdate advances it to
     * TOUCHED.
     */
    public static final int STATUS_TOUCHING = 1;
    public static final int STATUS_TOUCHED = 2;
    //tank status
    public static final int TANK_READY = 0;
    public static final int TANK_FIRING = 1;
    public static final int TANK_FIRED = 2;
    
    /**
     * Horizontal ghost speed; the sign comes from the direction it faces.
     */
    private static final int GHOST_SPEED_X = 160;
    
    /**
     * Per-frame durations in milliseconds, one entry per frame; for example, electricity shows two
     * 100 ms frames, then holds a third for 2000 ms.
     */
    private static final long []COINS_ANIMATION_TIME = {150, 150};
    private static final long []CANNON_ANIMATION_TIME = {200, 200};
    private static final long []ELECTRICITY_ANIMATION_TIME = {100, 100, 2000};
    private static final long []SHIELD_ANIMATION_TIME = {100, 100, 100, 1000};
    private static final long []TANK_ANIMATION_TIME = {300, 300, 300};
    private static final long []POWER_ANIMATION_TIME = {300, 300};
    
    private final DeepDownGame mGame;
    private final int mType;
    
    private int mStatus;
    private Block mOwner;
    private boolean mIsActivated;
    
    /**
     * Registered as an update handler only for ghosts, in initial().
     */
    private PhysicsHandler mHandler;
    
    public Item(DeepDownGame game, int type, 
			final float pX, final float pY,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		mGame = game;
		mType = type;
		mHandler = new PhysicsHandler(this);
		initial();
	}
    
    public void initial() {
    	reset();
    	mStatus = STATUS_NORMAL;
    	mIsActivated = false;
    	// Types that start no animation here show tile 0.
    	setCurrentTileIndex(0);
    	// The owner is dropped, so the caller must set it again before a ghost updates, because
    	// onManagedUpdate reads the owner's x.
    	setOwner(null);
    	switch (mType) {
		case TYPE_COIN:
			animate(COINS_ANIMATION_TIME, true);
			break;
		case TYPE_ELECTRICITY:
			animate(ELECTRICITY_ANIMATION_TIME, true);
			break;
		case TYPE_TANK:
			break;
		case TYPE_SHIELD:
			animate(SHIELD_ANIMATION_TIME, true);
			break;
		case TYPE_POWER:
			animate(POWER_ANIMATION_TIME, true);
			break;
		case TYPE_SHURIKEN:
			break;
		case TYPE_BOX:
			break;
		case TYPE_CANNON:
			break;
		case TYPE_GHOST:
			// A flipped texture means facing right, so the velocity is positive. Unregistering
			// first keeps a repeated initial() from registering the handler twice.
			if(getTextureRegion().isFlippedHorizontal()){
				unregisterUpdateHandler(mHandler);
				registerUpdateHandler(mHandler);
				mHandler.reset();
				mHandler.setVelocityX(GHOST_SPEED_X);
			}else {
				unregisterUpdateHandler(mHandler);
				registerUpdateHandler(mHandler);
				mHandler.reset();
				mHandler.setVelocityX(-GHOST_SPEED_X);
			}
			break;
		case TYPE_SPIKE:
			break;
		default:
			break;
		}
    }
    
    public void setOwner(final Block block) {
    	mOwner = block;
    }
    
    public Block getOwner() {
    	return mOwner;
    }
    
    public int getType() {
    	return mType;
    }
    
    public int getStatus() {
    	return mStatus;
    }
    
    public boolean isActivated() {
    	return mIsActivated;
    }
    
    /**
     * Only tanks react: the three frames play once and the item is marked activated. For every
     * other type this does nothing.
     */
    public void activate() {
    	if(mType == TYPE_TANK) {
    		animate(TANK_ANIMATION_TIME, false);
    		mIsActivated = true;
    	}
    }
    
    /**
     * Counts the pickup by type in the game stats. Coin, shield and power stop their loop, so the
     * next update sees no animation running and sets TOUCHED. A cannon first plays its two 200 ms
     * frames once.
     */
    public void touched() {
    	mGame.getStat().increItemCount(mType);
    	mStatus = STATUS_TOUCHING;
    	if(mType == TYPE_COIN || mType == TYPE_SHIELD || mType == TYPE_POWER) {
    		stopAnimation();
    	}
    	if(mType == TYPE_CANNON) {
    		animate(CANNON_ANIMATION_TIME, false);
    	}
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
    	if(!isAnimationRunning() && mStatus == STATUS_TOUCHING) {
    		mStatus = STATUS_TOUCHED;
    	}
    	// getX() is relative to the owner block, so the owner's x is added to get the screen x. A
    	// right-facing ghost whose right side passes CAMERA_WIDTH turns left, and a left-facing
    	// ghost whose left side passes 0 turns right.
    	if(mType == TYPE_GHOST) {
			if(getTextureRegion().isFlippedHorizontal() 
					&& getX() + mOwner.getX() + getWidth() > DeepDownGame.CAMERA_WIDTH) {
				getTextureRegion().setFlippedHorizontal(false);
				mHandler.reset();
				mHandler.setVelocityX(-GHOST_SPEED_X);
			} else if(!getTextureRegion().isFlippedHorizontal()
					&& getX() + mOwner.getX() < 0) {
				getTextureRegion().setFlippedHorizontal(true);
				mHandler.reset();
				mHandler.setVelocityX(GHOST_SPEED_X);
			}
    	}
    	// Animation and physics advance after the status check, so TOUCHED is set on the update
    	// after the animation ends.
    	super.onManagedUpdate(pSecondsElapsed);
    }
    
}
