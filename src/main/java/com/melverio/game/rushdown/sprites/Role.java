/*
 * The player character: an animated sprite whose horizontal velocity is the world gravity's x
 * times MOVE_VELOCITY, and whose vertical velocity depends on a status code. Each update records
 * whether the status changed, moves a smaller collision box to the sprite's feet, sets facing from
 * gravity, and clamps the sprite to the screen. It then sets velocities and switches between walk
 * and run animations when speed crosses BOUNDARY_SPEED. Callers drive the status through stop,
 * startFall, stone, recover, paused, die and the super-fly and fired pairs, which share
 * mSavedStatus with paused(). startUltra makes the sprite blink on a repeating timer until
 * stopUltra.
 */
package com.melverio.game.rushdown.sprites;

import javax.microedition.khronos.opengles.GL11;

import com.melverio.game.rushdown.DeepDownGame;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Role extends AnimatedSprite {
	public static final int TOTAL_ROLES = 5;
	/**
	 * Fall speed in the game scene until y reaches 400.
	 */
	private static final float FALLING_VELOCITY = 100;
	/**
	 * Negative, so a positive gravity x moves the role left; gravity x 1.5 gives -180.
	 */
	public static final float MOVE_VELOCITY = -120;
	/**
	 * Speed magnitude above which the run animation replaces the walk.
	 */
	private static final float BOUNDARY_SPEED = 100f;
	private static final float COLLISION_WIDTH = 40;
	private static final float COLLISION_HEIGHT = 60;
	/**
	 * Pixels that stop() sinks the feet into the landing surface.
	 */
	public static final int LANDING_OFFSET = 5;
	private static final float BLINKING_TIME = 0.05f;
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_BLUE = 1;
	public static final int TYPE_RED = 2;
	public static final int TYPE_CLOAK = 3;
	public static final int TYPE_HALO = 4;
	
	public static final int STATUS_FALLING = 0;
	public static final int STATUS_NORMAL = 1;
	public static final int STATUS_SUPER = 2;
	public static final int STATUS_FIRED = 3;
	public static final int STATUS_STONE = 4;
	public static final int STATUS_PAUSED = 5;
	public static final int STATUS_DIED = 6;
	
	private static final long []WALK_ANIMATION = {100, 100, 100, 100};
	private static final long []RUN_ANIMATION = {50, 50, 50, 50};
	private static final long []FALLING_ANIMATION = {100, 100};
	
	/**
	 * mTowards true means facing right, with the texture unflipped.
	 */
	public static final boolean TOWARDS_LEFT = false;
	
	private final DeepDownGame mDeepDownGame;
	private final PhysicsHandler mPhysicsHandler;
	
	/**
	 * Holds only position and size for collision tests; its vertex buffer update is overridden to
	 * do nothing.
	 */
	private final RectangularShape mCollisionPart;
	private final TimerHandler mBlinkingTimer;
	
	private final int mType;
	private int mStatus;
	private int mLastStatus;
	/**
	 * Written by paused, startSuperFly and startFired, so starting one of these while another has
	 * a saved status overwrites it.
	 */
	private int mSavedStatus;
	
	private boolean mTowards;
	/**
	 * True selects the walk animation, false the run.
	 */
	private boolean mIsSlow;
	/**
	 * Set by stop() or when speed crosses BOUNDARY_SPEED; read by the normal-status branch.
	 */
	private boolean mMoveChanged;
	private boolean mIsUltra;
	/**
	 * Refreshed at the start of each update; it stays true until the next update after mStatus
	 * changes.
	 */
	private boolean mStatusChanged;
	
	public Role(final float pX, final float pY,
			final TiledTextureRegion pTiledTextureRegion, final DeepDownGame deepDownGame,
			final int type) {
		super(pX, pY, pTiledTextureRegion);
		mDeepDownGame = deepDownGame;
		mPhysicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(mPhysicsHandler);
		// Centers the box horizontally at the tile's bottom; a 64-wide tile gives an x offset of
		// (64-40)/2 = 12.
		mCollisionPart = new RectangularShape(pX + (pTiledTextureRegion.getTileWidth()  - COLLISION_WIDTH) / 2, 
				pY + (pTiledTextureRegion.getTileHeight() - COLLISION_HEIGHT) , COLLISION_WIDTH, 
				COLLISION_HEIGHT, new RectangleVertexBuffer(GL11.GL_STATIC_DRAW)){
			@Override
			protected void onUpdateVertexBuffer() {
			}
		};
		// Fires every 0.05 s but toggles visibility only while ultra.
		mBlinkingTimer = new TimerHandler(BLINKING_TIME, true, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(mIsUltra){
					setVisible(!isVisible());
				}
			}
		});
		mType = type;
		mStatus = STATUS_FALLING;
		mLastStatus = mStatus;
		mTowards = Role.TOWARDS_LEFT;
		mIsSlow = true;
		mIsUltra = false;
		mStatusChanged = true;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(mLastStatus == mStatus) {
			mStatusChanged = false;
		} else {
			mStatusChanged = true;
			mLastStatus = mStatus;
		}
		//update collision box
		mCollisionPart.setPosition(mX + (mWidth - COLLISION_WIDTH) / 2, mY + mHeight - COLLISION_HEIGHT);
		//update towards
		final boolean lastTowards = mTowards;
		// A positive gravity x faces left; zero or negative faces right.
		mTowards = !(mDeepDownGame.getWorld().getGravity().x > 0);
		getTextureRegion().setFlippedHorizontal(!mTowards);		

		//update boundary
		if(getCollisionPart().getX() <= 0) {
			// Puts the collision box's left edge at 0; the right clamp puts it at 440.
			mX = -(mWidth - COLLISION_WIDTH)/2;
		} else if(mCollisionPart.getX() + COLLISION_WIDTH > DeepDownGame.CAMERA_WIDTH) {
			mX = 440 - (mWidth - COLLISION_WIDTH) /2;
		}
		// A box whose top reaches y 600 sends the sprite back up to y 400.
		if(getCollisionPart().getY() >= 600) {
			mY = 400;
		}
		//update velocity
		if(mStatus == STATUS_FALLING) {
			// In the game scene it falls at 100 until y 400 and then holds. Other scenes fall at 300.
			if(mDeepDownGame.getScene() == DeepDownGame.SCENE_GAME) {
				if(mY < 400) {
					mPhysicsHandler.reset();
					mPhysicsHandler.setVelocityY(FALLING_VELOCITY);
				} else {
					mPhysicsHandler.setVelocityY(0);
				}
			} else {
				mPhysicsHandler.setVelocityY(300);
			}
		} else if (mStatus == STATUS_NORMAL) {
			// The animation restarts only on a change of facing or of speed band; restarting every
			// frame would keep resetting it to the first frame. Walk uses frames 4-7 and run uses
			// frames 0-3.
			if(mTowards != lastTowards || mMoveChanged) {
				if(mIsSlow) {
					animate(WALK_ANIMATION, 4, 7, true);
				} else {
					animate(RUN_ANIMATION, 0, 3, true);
				}
				if(mMoveChanged) {
					mMoveChanged = false;
				}
			}
			//add speed if world speed increased
			if(mDeepDownGame.getScene() == DeepDownGame.SCENE_GAME) {
				// Follows the world speed so the role moves with the scrolling platforms.
				mPhysicsHandler.setVelocityY(0);
				mPhysicsHandler.setVelocityY(mDeepDownGame.getSpeed());
			} else {
				mPhysicsHandler.setVelocityY(0);
			}
		} else if (mStatus == STATUS_STONE) {
			mPhysicsHandler.setVelocityY(0);
			mPhysicsHandler.setVelocityY(mDeepDownGame.getSpeed());
		} else if (mStatus == STATUS_PAUSED) {
			mPhysicsHandler.setVelocityY(0);
			mPhysicsHandler.setVelocityY(mDeepDownGame.getSpeed());
		}
		// Only stone and paused hold x; died, super and fired keep gravity-driven x.
		if(mStatus == STATUS_STONE || mStatus == STATUS_PAUSED) {
			mPhysicsHandler.setVelocityX(0);
		} else {
			final float gravityX = mDeepDownGame.getWorld().getGravity().x;
			mPhysicsHandler.setVelocityX(gravityX * MOVE_VELOCITY);
			float velocity = mPhysicsHandler.getVelocityX();
			// Gravity x 1.0 gives -120, which switches a slow role to run; gravity x 0.5 gives
			// -60, which switches back to walk. Velocity 0 or exactly ±100 keeps the current mode.
			if((velocity > BOUNDARY_SPEED || velocity < -BOUNDARY_SPEED) 
					&& mIsSlow) {
				mIsSlow = false;
				mMoveChanged = true;
			} else if(((velocity > 0 && velocity < BOUNDARY_SPEED) 
					|| (velocity < 0 && velocity > -BOUNDARY_SPEED))
					&& !mIsSlow) {
				mIsSlow = true;
				mMoveChanged = true;
			} else {
				// Clears a flag set by stop() only after the normal branch above has already read
				// it in this same update.
				mMoveChanged = false;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void stop(float y) {
		mTowards = !(mDeepDownGame.getWorld().getGravity().x > 0);
		animate(WALK_ANIMATION, 4, 7, true);
		// The next update switches to the run animation when the speed already runs.
		mMoveChanged = true;
		// The sprite is placed so its bottom sits LANDING_OFFSET below y; with y 500 and height 80
		// this gives 425.
		mStatus = STATUS_NORMAL;
		//to avoid always falling
		mY = y - getHeight() + LANDING_OFFSET;
	}
	
	public void startFall() {
		animate(FALLING_ANIMATION, 9, 10, true);
		mStatus = STATUS_FALLING;
	}
	
	public RectangularShape getCollisionPart(){
		return mCollisionPart;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public int getType() {
		return mType;
	}
	
	public boolean isUltra() {
		return mIsUltra;
	}
	
	public void startUltra() {
		mIsUltra = true;
		unregisterUpdateHandler(mBlinkingTimer);
		registerUpdateHandler(mBlinkingTimer);
	}
	
	public void stopUltra() {
		unregisterUpdateHandler(mBlinkingTimer);
		mIsUltra = false;
		setVisible(true);
	}
	
	public boolean hasStatusChanged() {
		return mStatusChanged;
	}
	
	public void stone() {
		mStatus = STATUS_STONE;
		// Freezes on tile 0 facing right, or tile 21 facing left.
		stopAnimation(mTowards ? 0 : 21);
	}
	
	public void recover() {
		mStatus = STATUS_NORMAL;
		animate(WALK_ANIMATION, 4, 7, true);
	}
	
	/**
	 * Toggles. The second call restores the status saved by the first, and only falling and normal
	 * get their animation back.
	 */
	public void paused() {
		// Saves the status on the first call; the second call restores it.
		if(mStatus != STATUS_PAUSED) {
			mSavedStatus = mStatus;
			mStatus = STATUS_PAUSED;
		} else {
			mStatus = mSavedStatus;
			switch (mStatus) {
			case STATUS_FALLING:
				animate(FALLING_ANIMATION, 9, 10, true);
				break;
			case STATUS_FIRED:
				break;
			case STATUS_NORMAL:
				animate(WALK_ANIMATION, 4, 7, true);
				break;
			case STATUS_SUPER:
				break;
			default:
				break;
			}
		}
	}
	
	public void die() {
		mStatus = STATUS_DIED;
	}

	public void startSuperFly() {
		mSavedStatus = mStatus;
		mStatus = STATUS_SUPER;
	}
	
	public void stopSuperFly() {
		// Ignores the saved status and starts a fall.
		startFall();
	}
	
	public void startFired() {
		mSavedStatus = mStatus;
		mStatus = STATUS_FIRED;
	}
	
	public void stopFired() {
		// Restores the status without restarting any animation.
		mStatus = mSavedStatus;
	}

	public void initial() {
		setPosition(240, 100);
		startFall();
		// Synced so the next update does not report a status change.
		mLastStatus = mStatus;
	}
}
