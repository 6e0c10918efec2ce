/*
 * Runs the main loop of a game where blocks rise up the screen and the role lands on them. One
 * handler registered in the constructor calls the same steps in the same order every frame: depth
 * and speed, level and background, item hits, block motion and role collision, item effects, super
 * flight and firing, spawning, and then pruning. Blocks and items come from fixed pools built by
 * the initial* loaders. Those loaders must run before initial(). Shared state lives in fields and
 * in the game's Flags object, and timed effects use reusable TimerHandlers that chain into one
 * another.
 */
package com.melverio.game.rushdown.scene;

import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.Sounds;
import com.melverio.game.rushdown.global.Flags;
import com.melverio.game.rushdown.global.Statistics;
import com.melverio.game.rushdown.sprites.Block;
import com.melverio.game.rushdown.sprites.Item;
import com.melverio.game.rushdown.sprites.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class GameScene extends Scene {

	/**
	 * Three levels. mCurrentLevel is clamped to 2, so it always selects one of the three ten-block
	 * slices of the block pool and one of the three spike pairs.
	 */
	public static final int LEVELS = 3;
	/**
	 * Levels change only on depth milestones that are multiples of this value: crossing 500
	 * selects level 1 and crossing 1000 selects level 2.
	 */
	private static final int LEVEL_DEPTH = 500;
	/**
	 * Level L draws blocks only from pool indices L*10 to L*10+9, so the pool holds 30 blocks in
	 * all.
	 */
	private static final int BLOCKS_POOL_SIZE_PER_LEVEL = 10;
	/**
	 * Layout of the 46 item slots: 0-31 are coins, 32-39 are the single items indexed below, and
	 * 40-45 are spikes, two per level.
	 */
	private static final int ITEMS_POOL_SIZE = 46;

	/**
	 * Each single item has exactly one pooled instance. nextItem checks mItems before reusing it,
	 * so at most one of each is active.
	 */
	private static final int SHURIKEN_INDEX = 33;
	private static final int ELECTRICITY_INDEX = 32;
	private static final int CANNON_INDEX = 35;
	private static final int BOX_INDEX = 34;
	private static final int POWER_INDEX = 36;
	private static final int SHIELD_INDEX = 37;
	private static final int TANK_INDEX = 38;
	private static final int GHOST_INDEX = 39;
	private static final int SPIKE_START_INDEX = 40;
	/**
	 * nextCoin picks the coin slot as the running coin counter modulo this value.
	 */
	private static final int COINS_NUMBER = 32;
	private static final int SPIKES_NUMBER = 6;

	/**
	 * Block velocities in pixels per second, where negative values move blocks up the screen.
	 * updateDepthAndSpeed subtracts a depth bonus, so the applied speed is faster than these base
	 * values.
	 */
	public static final int MOVEUP_SPEED_NORMAL = -225;
	/**
	 * The soul rises slowly after death. Once it passes y 0, the dying phase may end.
	 */
	private static final int MOVEUP_SPEED_SOUL = -80;
	public static final int MOVEUP_SPEED_FALLING = -300;
	public static final int MOVEUP_SPEED_SUPER = -600;

	/**
	 * Downward speed of the super and fired sprites until they reach their lowest allowed y, which
	 * is 400 and 533 respectively.
	 */
	private static final int ROLE_SPEED_SUPER_AND_FIRED = 80;

	/**
	 * The shot starts moving 160 px/s sideways and 120 px/s upward. updateItemFunctions later adds
	 * the block speed to its vertical velocity.
	 */
	private static final int TANK_FIRING_SPEED_X = 160;
	private static final int TANK_FIRING_SPEED_Y = -120;
	/**
	 * Spikes are never spawned until depth passes this value.
	 */
	private static final int SAFE_DEPTH = 200;
	/**
	 * A new block waits until the previous block's bottom is at least this many pixels above the
	 * spawn line.
	 */
	private static final int BLOCK_COOLDOWN_DEPTH = 80;

	/**
	 * Timer lengths in seconds. initial() doubles the protection time for the blue role, and super
	 * flight scales its length by power level instead of using this value directly.
	 */
	private static final float ULTRA_TIME = 2f;
	private static final float SUPER_FLY_TIME = 4f;
	private static final float FIRED_TIME = 2f;
	private static final float PROTECTING_TIME = 3f;
	private static final float DYING_TIME = 1f;
	private static final float BEFORE_FIRED_TIME = 0.5f;

	/**
	 * Frame durations in milliseconds, one per tile of the region each sprite animates. For
	 * example, the box pickup region is cut 1 x 5, which matches BOX_ANIMATION_TIME's five
	 * entries.
	 */
	private static final long[] BLOOD_ANIMATION_TIME = { 100, 100, 100 };
	private static final long[] PROTECTING_ANIMATION_TIME = { 100, 100, 100,
			100 };
	private static final long[] SUPER_ANIMATION_TIME = { 100, 100, 100, 100 };
	private static final long[] SUPER_BLINKING_ANIMATION_TIME = { 100, 100,
			100, 100 };
	private static final long[] BREAK_ANIMATION_TIME = { 100, 100, 100 };
	private static final long[] EATEN_ANIMATION_TIME = { 50, 50, 50, 50 };
	private static final long[] BOX_ANIMATION_TIME = { 100, 50, 50, 50, 50 };
	private static final long[] BLEEDING_ANIMATION_TIME = { 200, 200, 200 };
	private static final long[] BENDINGDOWN_ANIMATION_TIME = { 200, 200, 200 };
	private static final long[] SHOT_ANIMATION_TIME = { 200, 200 };
	private static final long[] FIRED_SMOKE_ANIMATION_TIME = { 200, 200 };

	private Role mRole;
	/**
	 * Depth score. It drives level changes, the block speed bonus and the spike gate, and it is
	 * copied into the statistics each time speed is updated.
	 */
	private float mDepth;
	/**
	 * The next multiple of 100 to be crossed. initial() starts it at 100.
	 */
	private int mDepthMilestone;
	private int mCurrentLevel;
	/**
	 * Depth from the previous frame, so that a milestone triggers only on the frame where depth
	 * passes it.
	 */
	private float mLastDepth;
	/**
	 * The most recently spawned block. nextBlock uses its y for spacing, and nextItem and
	 * nextCoins place items relative to it.
	 */
	private Block mLastBlock;
	/**
	 * Running counter used to pick coin slots. initial() does not reset it.
	 */
	private int mCoinsCount;
	private float mDyingTime;
	/**
	 * Current vertical block velocity, recomputed from role status and depth. The break smoke and
	 * the tank shot also read it.
	 */
	private int mSpeed;
	private float mSuperFlyingTime;
	private float mFiredTime;

	private Sprite mSoul;
	private PhysicsHandler mSoulHandler;

	private DeepDownGame mGame;

	private Flags mFlags;

	/**
	 * Active blocks, a subset of mBlocksPool. A pooled block is reused only while it is absent
	 * from this list.
	 */
	private List<Block> mBlocks;
	private Block[] mBlocksPool;
	/**
	 * Parallel to mBlocksPool and indexed by Block.getIndex(), so each block's velocity is set
	 * through the handler at its own index.
	 */
	private PhysicsHandler[] mBlocksHandlers;
	/**
	 * Active items, coins included. An item is not chosen for spawning while it is listed here.
	 */
	private List<Item> mItems;
	private Item[] mItemsPool;

	private Random mRandom;

	private Background mBackground;
	private AnimatedSprite mProtect;
	private AnimatedSprite mBlood;
	private AnimatedSprite mDying;
	private AnimatedSprite mBendingDown;
	private AnimatedSprite mBreakThrough;
	private PhysicsHandler mBreakHandler;
	private AnimatedSprite mEaten;
	private AnimatedSprite mBoxGotten;
	private AnimatedSprite mBoxGotten2;
	private AnimatedSprite mSuper;
	private Sprite mFired;
	private AnimatedSprite mFiredSmoke;
	private PhysicsHandler mFiredSmokeHandler;

	private AnimatedSprite mShot;

	/**
	 * Per-role arrays indexed by role type. initial() copies the current role's entries into
	 * mSuper, mSuperHandler, mFired and mFiredHandler.
	 */
	private Sprite[] mShocks;
	private AnimatedSprite[] mSupers;
	private PhysicsHandler[] mSuperHandlers;
	private Sprite[] mFireds;
	private PhysicsHandler mSuperHandler;
	private PhysicsHandler mFiredHandler;
	private PhysicsHandler mShotHandler;
	private PhysicsHandler[] mFiredHandlers;

	/**
	 * The timers are created once and reused: reset() rewinds a timer, and registering it on the
	 * scene makes it run.
	 */
	private TimerHandler mFireReadyTimer;
	private TimerHandler mProtectTimer;
	private TimerHandler mFiringTimer;
	private TimerHandler mUltraTimer;
	/**
	 * touchScreen posts this to the update thread, so super flight starts between frames.
	 */
	private Runnable mSuperThread;

	private Role[] mRoles;
	private TiledTextureRegion[] mRoleTextureRegions;
	private TiledTextureRegion mDyingTextureRegion;
	private TiledTextureRegion mBloodTextureRegion;
	private TiledTextureRegion mBendingDownTextureRegion;
	private TiledTextureRegion[] mCoinTextureRegions;
	private TiledTextureRegion[] mSpikeTextureRegions;
	private TiledTextureRegion mElectricityTextureRegion;
	private TiledTextureRegion mShurikenTextureRegion;
	private TiledTextureRegion mBoxTextureRegion;
	private TiledTextureRegion mProtectTextureRegion;
	private TiledTextureRegion mCannonTextureRegion;
	private TiledTextureRegion mTankTextureRegion;
	private TiledTextureRegion mShotTextureRegion;
	private TiledTextureRegion mPowerItemTextureRegion;
	private TiledTextureRegion mShieldTextureRegion;
	private TiledTextureRegion mEatenTextureRegion;
	private TiledTextureRegion mGhostTextureRegion;
	private TiledTextureRegion mBoxGottenTextureRegion;
	private TiledTextureRegion[] mSuperTextureRegions;
	private TextureRegion[] mShockTextureRegions;
	private TextureRegion[] mFiredTextureRegions;
	private TiledTextureRegion mFiredSmokeTextureRegion;
	private TextureRegion mSoulTextureRegion;
	private TiledTextureRegion mBreakThroughTextureRegion;

	private TextureRegion[] mBlockTextureRegions;
	private TextureRegion[] mBlockBrokenTextureRegions;

	/**
	 * initialRoles, initialItems, initialBackgroundMisc and initialBlocks must all run before
	 * initial() and the first update, because the frame handler reads the fields they fill.
	 */
	public GameScene(int pLayerCount, DeepDownGame pGame) {
		super(pLayerCount);
		mGame = pGame;
		mRandom = mGame.getRandom();
		mFlags = mGame.getFlags();

		// This PhysicsHandler subclass serves only as a per-frame hook. reset is empty and
		// onUpdate is replaced, so it applies no movement to the scene.
		registerUpdateHandler(new PhysicsHandler(this) {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
				// Speed is computed first, so every block, smoke and shot velocity set later in
				// this frame uses the current value.
				updateDepthAndSpeed(pSecondsElapsed);

				updateLevelAndBackground();

				// The background scrolls by the whole-number part of the depth.
				mBackground.update((int) mDepth);

				// An item hit can kill the role or launch it here, and the block step below then
				// reads the new status in the same frame.
				updateItems();

				updateBlocksAndRole(pSecondsElapsed);

				updateItemFunctions(pSecondsElapsed);

				updateSuperFlyingAndFired(pSecondsElapsed);

				// Spawning runs before pruning. At most one block, plus its item or coins, is
				// added per frame.
				nextBlock();

				removeBlocks();

				removeItems();
			}
		});
	}

	/*************************************************************************
	 * Role
	 ************************************************************************/

	public void initialRoles(BuildableTexture[] pRoleTexture,
			BuildableTexture pMiscTexture) {
		// The loader builds the textures itself, so the regions used below are ready.
		loadRolesResources(pRoleTexture, pMiscTexture);

		mRoles = new Role[Role.TOTAL_ROLES];
		// All five roles start at (240, 40) and carry their array index as their type. initial()
		// selects one by the stored role type.
		mRoles[0] = new Role(240, 40, mRoleTextureRegions[0], mGame, 0);
		mRoles[1] = new Role(240, 40, mRoleTextureRegions[1], mGame, 1);
		mRoles[2] = new Role(240, 40, mRoleTextureRegions[2], mGame, 2);
		mRoles[3] = new Role(240, 40, mRoleTextureRegions[3], mGame, 3);
		mRoles[4] = new Role(240, 40, mRoleTextureRegions[4], mGame, 4);

		mDying = new AnimatedSprite(0, 0, mDyingTextureRegion);
		mBlood = new AnimatedSprite(0, 0, mBloodTextureRegion);
		mBendingDown = new AnimatedSprite(0, 0, mBendingDownTextureRegion);

		mSoul = new Sprite(0, 0, mSoulTextureRegion);
		mSoulHandler = new PhysicsHandler(mSoul);
		mSoul.registerUpdateHandler(mSoulHandler);

		// Shocks, supers and fireds each have one sprite per role, so death, super flight and
		// firing can show the current role's own look.
		mShocks = new Sprite[Role.TOTAL_ROLES];
		mShocks[0] = new Sprite(0, 0, mShockTextureRegions[0]);
		mShocks[1] = new Sprite(0, 0, mShockTextureRegions[1]);
		mShocks[2] = new Sprite(0, 0, mShockTextureRegions[2]);
		mShocks[3] = new Sprite(0, 0, mShockTextureRegions[3]);
		mShocks[4] = new Sprite(0, 0, mShockTextureRegions[4]);

		mSupers = new AnimatedSprite[Role.TOTAL_ROLES];
		mSupers[0] = new AnimatedSprite(0, 0, mSuperTextureRegions[0]);
		mSupers[1] = new AnimatedSprite(0, 0, mSuperTextureRegions[1]);
		mSupers[2] = new AnimatedSprite(0, 0, mSuperTextureRegions[2]);
		mSupers[3] = new AnimatedSprite(0, 0, mSuperTextureRegions[3]);
		mSupers[4] = new AnimatedSprite(0, 0, mSuperTextureRegions[4]);

		mSuperHandlers = new PhysicsHandler[Role.TOTAL_ROLES];
		// Each super and fired sprite has its own PhysicsHandler registered on it. Later code
		// therefore only sets velocities.
		mSuperHandlers[0] = new PhysicsHandler(mSupers[0]);
		mSuperHandlers[1] = new PhysicsHandler(mSupers[1]);
		mSuperHandlers[2] = new PhysicsHandler(mSupers[2]);
		mSuperHandlers[3] = new PhysicsHandler(mSupers[3]);
		mSuperHandlers[4] = new PhysicsHandler(mSupers[4]);
		for (int i = 0; i < Role.TOTAL_ROLES; i++) {
			mSupers[i].registerUpdateHandler(mSuperHandlers[i]);
		}

		mFireds = new Sprite[Role.TOTAL_ROLES];
		mFireds[0] = new Sprite(0, 0, mFiredTextureRegions[0]);
		mFireds[1] = new Sprite(0, 0, mFiredTextureRegions[1]);
		// Rotation centres are set because the fired sprites spin in flight. Sprite 0 keeps its
		// default centre.
		mFireds[1].setRotationCenter(23, 22);
		mFireds[2] = new Sprite(0, 0, mFiredTextureRegions[2]);
		mFireds[2].setRotationCenter(23, 22);
		mFireds[3] = new Sprite(0, 0, mFiredTextureRegions[3]);
		mFireds[3].setRotationCenter(32, 35);
		mFireds[4] = new Sprite(0, 0, mFiredTextureRegions[4]);
		mFireds[4].setRotationCenter(32, 35);

		mFiredSmoke = new AnimatedSprite(0, 0, mFiredSmokeTextureRegion);
		mFiredSmokeHandler = new PhysicsHandler(mFiredSmoke);
		mFiredSmoke.registerUpdateHandler(mFiredSmokeHandler);

		mFiredHandlers = new PhysicsHandler[Role.TOTAL_ROLES];
		mFiredHandlers[0] = new PhysicsHandler(mFireds[0]);
		mFiredHandlers[1] = new PhysicsHandler(mFireds[1]);
		mFiredHandlers[2] = new PhysicsHandler(mFireds[2]);
		mFiredHandlers[3] = new PhysicsHandler(mFireds[3]);
		mFiredHandlers[4] = new PhysicsHandler(mFireds[4]);
		for (int i = 0; i < Role.TOTAL_ROLES; i++) {
			mFireds[i].registerUpdateHandler(mFiredHandlers[i]);
		}

		mBreakThrough = new AnimatedSprite(0, 0, mBreakThroughTextureRegion);
		mBreakHandler = new PhysicsHandler(mBreakThrough);
		mBreakThrough.registerUpdateHandler(mBreakHandler);

		// Spends one power count and one power level, then starts flight. Any active shield is
		// ended first so its timer cannot call startUltra during the flight.
		mSuperThread = new Runnable() {

			public void run() {
				mGame.getStat().decPowerCount();
				mGame.getStat().decrePowerLevel();
				if (mFlags.getProtectingFlag()) {
					stopProtecting();
				}
				startSuperFlying();
			}
		};
	}

	private void loadRolesResources(BuildableTexture[] pRoleTextures,
			BuildableTexture pMiscTexture) {
		// The asset base path is shared static state of TextureRegionFactory. Each loader
		// therefore sets its own folder before creating regions.
		TextureRegionFactory.setAssetBasePath("gfx/roles/");
		mRoleTextureRegions = new TiledTextureRegion[Role.TOTAL_ROLES];
		// Role sheets are cut into 6 columns and 2 rows. Each role's regions go on that role's own
		// texture.
		mRoleTextureRegions[0] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[0], mGame.getApplicationContext(),
				"roles_normal.png", 6, 2);
		mRoleTextureRegions[1] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[1], mGame.getApplicationContext(),
				"roles_blue.png", 6, 2);
		mRoleTextureRegions[2] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[2], mGame.getApplicationContext(),
				"roles_red.png", 6, 2);
		mRoleTextureRegions[3] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[3], mGame.getApplicationContext(),
				"roles_cloak.png", 6, 2);
		mRoleTextureRegions[4] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[4], mGame.getApplicationContext(),
				"roles_halo.png", 6, 2);

		// Shared effect regions go on the single misc texture passed in.
		mDyingTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pMiscTexture, mGame.getApplicationContext(), "dying.png", 3, 1);
		mBendingDownTextureRegion = TextureRegionFactory
				.createTiledFromAsset(pMiscTexture,
						mGame.getApplicationContext(), "bendingdown.png", 3, 1);
		mBloodTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pMiscTexture, mGame.getApplicationContext(), "blood.png", 3, 1);

		mSuperTextureRegions = new TiledTextureRegion[Role.TOTAL_ROLES];
		mSuperTextureRegions[0] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[0], mGame.getApplicationContext(),
				"super_normal.png", 4, 1);
		mSuperTextureRegions[1] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[1], mGame.getApplicationContext(),
				"super_blue.png", 4, 1);
		mSuperTextureRegions[2] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[2], mGame.getApplicationContext(),
				"super_red.png", 4, 1);
		mSuperTextureRegions[3] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[3], mGame.getApplicationContext(),
				"super_cloak.png", 4, 1);
		mSuperTextureRegions[4] = TextureRegionFactory.createTiledFromAsset(
				pRoleTextures[4], mGame.getApplicationContext(),
				"super_halo.png", 4, 1);

		mShockTextureRegions = new TextureRegion[Role.TOTAL_ROLES];
		mShockTextureRegions[0] = TextureRegionFactory
				.createFromAsset(pRoleTextures[0],
						mGame.getApplicationContext(), "shock_normal.png");
		mShockTextureRegions[1] = TextureRegionFactory.createFromAsset(
				pRoleTextures[1], mGame.getApplicationContext(), "shock_blue.png");
		mShockTextureRegions[2] = TextureRegionFactory.createFromAsset(
				pRoleTextures[2], mGame.getApplicationContext(), "shock_red.png");
		mShockTextureRegions[3] = TextureRegionFactory.createFromAsset(
				pRoleTextures[3], mGame.getApplicationContext(),
				"shock_cloak.png");
		mShockTextureRegions[4] = TextureRegionFactory.createFromAsset(
				pRoleTextures[4], mGame.getApplicationContext(), "shock_halo.png");

		mFiredTextureRegions = new TextureRegion[Role.TOTAL_ROLES];
		mFiredTextureRegions[0] = TextureRegionFactory
				.createFromAsset(pRoleTextures[0],
						mGame.getApplicationContext(), "fired_normal.png");
		mFiredTextureRegions[1] = TextureRegionFactory.createFromAsset(
				pRoleTextures[1], mGame.getApplicationContext(), "fired_blue.png");
		mFiredTextureRegions[2] = TextureRegionFactory.createFromAsset(
				pRoleTextures[2], mGame.getApplicationContext(), "fired_red.png");
		mFiredTextureRegions[3] = TextureRegionFactory.createFromAsset(
				pRoleTextures[3], mGame.getApplicationContext(), "fired_cloak.png");
		mFiredTextureRegions[4] = TextureRegionFactory.createFromAsset(
				pRoleTextures[4], mGame.getApplicationContext(), "fired_halo.png");

		mFiredSmokeTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pMiscTexture, mGame.getApplicationContext(), "fired_smoke.png",
				2, 1);

		mSoulTextureRegion = TextureRegionFactory.createFromAsset(pMiscTexture,
				mGame.getApplicationContext(), "soul.png");

		mBreakThroughTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pMiscTexture, mGame.getApplicationContext(), "breakthrough.png",
				1, 3);

		// Packing places every source with 1 px spacing. A packing failure is only logged, and the
		// method returns normally.
		try {
			for (int i = 0; i < Role.TOTAL_ROLES; i++) {
				pRoleTextures[i].build(new BlackPawnTextureBuilder(1));
			}
			pMiscTexture.build(new BlackPawnTextureBuilder(1));
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			Debug.e(e);
		}

	}

	/*************************************************************************
	 * Items
	 ************************************************************************/

	public void initialItems(BuildableTexture pTexture) {
		loadItemsResources(pTexture);

		mItemsPool = new Item[ITEMS_POOL_SIZE];
		// Coins occupy slots 0-31. Each has its own region object, so each coin keeps its own
		// current tile.
		for (int i = 0; i < COINS_NUMBER; i++) {
			mItemsPool[i] = new Item(mGame, Item.TYPE_COIN, 0, 0,
					mCoinTextureRegions[i]);
		}
		// Spikes fill slots 40-45, and slot i uses spike region i - 40.
		for (int i = SPIKE_START_INDEX; i < SPIKE_START_INDEX + SPIKES_NUMBER; i++) {
			mItemsPool[i] = new Item(mGame, Item.TYPE_SPIKE, 0, 0,
					mSpikeTextureRegions[i - SPIKE_START_INDEX]);
		}

		mItemsPool[ELECTRICITY_INDEX] = new Item(mGame, Item.TYPE_ELECTRICITY, 0, 0,
				mElectricityTextureRegion);

		mItemsPool[SHURIKEN_INDEX] = new Item(mGame, Item.TYPE_SHURIKEN, 0, 0,
				mShurikenTextureRegion);
		mItemsPool[BOX_INDEX] = new Item(mGame, Item.TYPE_BOX, 0, 0,
				mBoxTextureRegion);
		mItemsPool[CANNON_INDEX] = new Item(mGame, Item.TYPE_CANNON, 0, 0,
				mCannonTextureRegion);
		mItemsPool[POWER_INDEX] = new Item(mGame, Item.TYPE_POWER, 0, 0,
				mPowerItemTextureRegion);
		mItemsPool[SHIELD_INDEX] = new Item(mGame, Item.TYPE_SHIELD, 0, 0,
				mShieldTextureRegion);
		mItemsPool[TANK_INDEX] = new Item(mGame, Item.TYPE_TANK, 0, 0,
				mTankTextureRegion);
		mItemsPool[GHOST_INDEX] = new Item(mGame, Item.TYPE_GHOST, 0, 0,
				mGhostTextureRegion);

		// The list is sized to the whole item pool.
		mItems = new ArrayList<Item>();
		((ArrayList) mItems).ensureCapacity(ITEMS_POOL_SIZE);

		// The pickup, eaten and shot effects are single sprites reused for every occurrence.
		mProtect = new AnimatedSprite(0, 0, mProtectTextureRegion);
		mEaten = new AnimatedSprite(0, 0, mEatenTextureRegion);
		mBoxGotten = new AnimatedSprite(0, 0, mBoxGottenTextureRegion);
		mBoxGotten2 = new AnimatedSprite(0, 0, mBoxGottenTextureRegion);
		mShot = new AnimatedSprite(0, 0, mShotTextureRegion);
		mShotHandler = new PhysicsHandler(mShot);
		mShot.registerUpdateHandler(mShotHandler);

		// The timers form a chain. The 0.5 s fire-ready timer calls startFiring, which registers
		// the 2 s firing timer that calls stopFiring. The protect timer ends the shield and starts
		// ultra, and the ultra timer ends ultra after 2 s.
		mFireReadyTimer = new TimerHandler(BEFORE_FIRED_TIME,
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						startFiring();
					}
				});

		mFiringTimer = new TimerHandler(FIRED_TIME, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				stopFiring();
			}
		});

		// initial() resets this timer's length for each run, because the blue role doubles it.
		mProtectTimer = new TimerHandler(PROTECTING_TIME,
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						stopProtecting();
						startUltra();
					}
				});

		mUltraTimer = new TimerHandler(ULTRA_TIME, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				stopUltra();
			}
		});

	}

	private void loadItemsResources(BuildableTexture pTexture) {
		TextureRegionFactory.setAssetBasePath("gfx/items/");

		mElectricityTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "electricity.png", 1, 3);
		mShurikenTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "shuriken.png", 1, 1);
		mBoxTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,
				mGame.getApplicationContext(), "box.png", 1, 1);
		mProtectTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "protect.png", 4, 1);
		mCannonTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "cannon.png", 2, 1);
		mTankTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "tank.png", 3, 1);
		mShotTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,
				mGame.getApplicationContext(), "shot.png", 2, 1);
		mPowerItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "poweritem.png", 2, 1);
		mShieldTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "shield.png", 4, 1);
		mEatenTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,
				mGame.getApplicationContext(), "eaten.png", 4, 1);
		mGhostTextureRegion = TextureRegionFactory.createTiledFromAsset(pTexture,
				mGame.getApplicationContext(), "ghost.png", 1, 1);
		mBoxGottenTextureRegion = TextureRegionFactory.createTiledFromAsset(
				pTexture, mGame.getApplicationContext(), "box_animation.png",
				1, 5);

		// Thirty-two region objects are made from the same coins.png, one per pooled coin.
		mCoinTextureRegions = new TiledTextureRegion[COINS_NUMBER];
		for (int i = 0; i < COINS_NUMBER; i++) {
			mCoinTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(
					pTexture, mGame.getApplicationContext(), "coins.png", 2, 1);
		}

		mSpikeTextureRegions = new TiledTextureRegion[SPIKES_NUMBER];
		for (int i = 0; i < SPIKES_NUMBER; i++) {
			// a is the level (1-3) and b alternates 1 and 2. So i = 0..5 loads spike1-1, spike1-2,
			// spike2-1, spike2-2, spike3-1 and spike3-2, matching nextSpike's two slots per level.
			int a = i / 2 + 1;
			int b = i - (a - 1) * 2 + 1;
			mSpikeTextureRegions[i] = TextureRegionFactory
					.createTiledFromAsset(pTexture,
							mGame.getApplicationContext(), "spike" + a + "-" + b
									+ ".png", 1, 1);
		}

		try {
			pTexture.build(new BlackPawnTextureBuilder(1));
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			Debug.e(e);
		}
	}

	/*************************************************************************
	 * Background
	 ************************************************************************/

	public void initialBackgroundMisc(Texture[] pBackgroundTextures,
			BuildableTexture pMiscTexture, Font pFont) {
		mBackground = new Background(mGame);
		mBackground.initial(this, pBackgroundTextures, pMiscTexture, pFont);
	}

	/*************************************************************************
	 * Blocks
	 ************************************************************************/

	public void initialBlocks(BuildableTexture pTexture) {
		loadBlocksResources(pTexture);
		// 3 levels x 10 gives 30 blocks, each with its own region, broken region and handler.
		int total = BLOCKS_POOL_SIZE_PER_LEVEL * LEVELS;
		mBlocksPool = new Block[total];
		mBlocksHandlers = new PhysicsHandler[total];
		for (int i = 0; i < total; i++) {
			// The block's pool index is passed in so it can later find its handler in
			// mBlocksHandlers.
			mBlocksPool[i] = new Block(0, 0, mBlockTextureRegions[i],
					mBlockBrokenTextureRegions[i], i);
			mBlocksHandlers[i] = new PhysicsHandler(mBlocksPool[i]);
			mBlocksPool[i].registerUpdateHandler(mBlocksHandlers[i]);
		}
		mBlocks = new ArrayList<Block>();
		((ArrayList) mBlocks).ensureCapacity(BLOCKS_POOL_SIZE_PER_LEVEL);
	}

	private void loadBlocksResources(BuildableTexture pTexture) {
		TextureRegionFactory.setAssetBasePath("gfx/blocks/");
		mBlockTextureRegions = new TextureRegion[BLOCKS_POOL_SIZE_PER_LEVEL
				* LEVELS];
		for (int i = 0; i < BLOCKS_POOL_SIZE_PER_LEVEL * LEVELS; i++) {
			// a selects the level's file number and b alternates by parity. For example, i = 13
			// gives a = 2 and b = 2, which loads block2-2.png, so within a level even indices use
			// the -1 image and odd indices the -2 image.
			int a = i / BLOCKS_POOL_SIZE_PER_LEVEL + 1;
			int b = i % 2 + 1;
			mBlockTextureRegions[i] = TextureRegionFactory.createFromAsset(
					pTexture, mGame.getApplicationContext(), "block" + a + "-"
							+ b + ".png");
		}
		mBlockBrokenTextureRegions = new TextureRegion[BLOCKS_POOL_SIZE_PER_LEVEL
				* LEVELS];
		for (int i = 0; i < BLOCKS_POOL_SIZE_PER_LEVEL * LEVELS; i++) {
			// Every block gets its own broken region from the same image.
			mBlockBrokenTextureRegions[i] = TextureRegionFactory
					.createFromAsset(pTexture, mGame.getApplication(),
							"block_broken.png");
		}

		try {
			pTexture.build(new BlackPawnTextureBuilder(1));
		} catch (ITextureBuilder.TextureSourcePackingException e) {
			Debug.e(e);
		}
	}

	/*************************************************************************
	 * Updates
	 ************************************************************************/

	protected void updateBlocksAndRole(float pSecondsElapsed) {
		// A standing or falling role carried above y -40 by the rising blocks dies.
		if (mRole.getStatus() <= Role.STATUS_NORMAL && mRole.getY() < -40) {
			die(Statistics.KILLED_BY_UPPERBOUNDS);
		}

		// When the smoke animation ends, the smoke is detached and the flag cleared, which lets a
		// later break show smoke again.
		if (mFlags.getBreakingFlag()) {
			if (!mBreakThrough.isAnimationRunning()) {
				detachChild(mBreakThrough);
				mFlags.setBreakingFlag(false);
			}
		}

		// In the falling, standing and fired statuses, each block's handler is reset and its
		// velocity set again every frame, because mSpeed changes with depth and status.
		switch (mRole.getStatus()) {

		// Falling: when the role overlaps a block, where the role's collision box sits relative to
		// the block decides between landing on top and being pushed to the side.
		case Role.STATUS_FALLING:
			for (int i = 0; i < mBlocks.size(); i++) {
				Block s = mBlocks.get(i);
				mBlocksHandlers[s.getIndex()].reset();
				mBlocksHandlers[s.getIndex()].setVelocityY(mSpeed);
				if (mRole.getCollisionPart().collidesWith(s)) {
					// Role mostly left of the block: it lands if its bottom is still above the
					// block's bottom; otherwise it is pushed left.
					if (mRole.getCollisionPart().getX() < s.getX()
							- mRole.getCollisionPart().getWidth() / 2) {
						if (mRole.getCollisionPart().getY()
								+ mRole.getCollisionPart().getHeight() < s
								.getY()
								+ s.getHeight()) {
							mRole.stop(s.getY());
							// Speed is recomputed at once, so mSpeed follows the status stop()
							// leaves for the blocks still to be handled in this loop.
							updateDepthAndSpeed(pSecondsElapsed);
						} else {
							// Places the role so that a centred collision part ends 1 px left of
							// the block. Example: role 60 wide, part 30 wide, block x 200 gives x
							// = 200 - (30 + 15) - 1 = 154, so the part spans 169 to 199.
							mRole.setPosition(
									s.getX()
											- (mRole.getCollisionPart()
													.getWidth() + (mRole
													.getWidth() - mRole
													.getCollisionPart()
													.getWidth()) / 2) - 1,
									mRole.getY());
						}
					} else if (mRole.getCollisionPart().getX()
							+ mRole.getCollisionPart().getWidth() / 2 > s.getX()
							+ s.getWidth()) {
						// Role mostly right of the block: the same rule, mirrored.
						if (mRole.getCollisionPart().getY()
								+ mRole.getCollisionPart().getHeight() < s
								.getY()
								+ s.getHeight()) {
							mRole.stop(s.getY());
							updateDepthAndSpeed(pSecondsElapsed);
						} else {
							// Places the role so that a centred collision part starts 1 px right
							// of the block's right edge.
							mRole.setPosition(
									s.getX()
											+ s.getWidth()
											- (mRole.getWidth() - mRole
													.getCollisionPart()
													.getWidth()) / 2 + 1,
									mRole.getY());
						}
					} else {
						// Role over the middle of the block: it lands only when the vertical
						// centre of its collision box is above the block's top. Otherwise nothing
						// is corrected this frame.
						if (mRole.getCollisionPart().getY()
								+ mRole.getCollisionPart().getHeight() / 2 < s
								.getY()) {
							mRole.stop(s.getY());
							updateDepthAndSpeed(pSecondsElapsed);
						}
					}
				}
			}
			break;

		// Standing: the role is supported only while its bottom lies strictly between a block's
		// top and bottom.
		case Role.STATUS_NORMAL:
			boolean isOnLand = false;
			for (int i = 0; i < mBlocks.size(); i++) {
				Block s = mBlocks.get(i);
				mBlocksHandlers[s.getIndex()].reset();
				mBlocksHandlers[s.getIndex()].setVelocityY(mSpeed);
				if (mRole.getCollisionPart().collidesWith(s)) {
					if (mRole.getY() + mRole.getHeight() > s.getY()
							&& mRole.getY() + mRole.getHeight() < s.getY()
									+ s.getHeight()) {
						// Snaps the role so its bottom sits 5 px below the block top. With block y
						// 300 and role height 60, the role's y becomes 245.
						if (mRole.getY() + mRole.getHeight() != s.getY() + 5) {
							// keep the role standing on the block
							mRole.setPosition(mRole.getX(), s.getY()
									- mRole.getHeight() + 5);
						}
						isOnLand = true;
					}
				}
			}

			// With no supporting block the role starts falling, and speed is updated for the new
			// status.
			if (!isOnLand) {
				mRole.startFall();
				updateDepthAndSpeed(pSecondsElapsed);
			}
			break;

		// Super flight: a block breaks once the super sprite's bottom has passed the block's
		// bottom. The value passed is the horizontal hit point inside the block.
		case Role.STATUS_SUPER:
			for (int i = 0; i < mBlocks.size(); i++) {
				Block s = mBlocks.get(i);
				if (mSuper.collidesWith(s)) {
					if (mSuper.getY() + mSuper.getHeight() > s.getY()
							+ s.getHeight() && !s.isBroken()) {
						s.broken(mSuper.getX() + mSuper.getWidth() / 2
								- s.getX());
					}
					// A smoke effect starts only when none is showing.
					if (!mFlags.getBreakingFlag() && s.isBroken()) {
						mBreakThrough.setPosition(mSuper.getX()
								+ mSuper.getWidth() / 2 - mBreakThrough.getWidth()
								/ 2, mSuper.getY() + mSuper.getHeight() / 2
								- mBreakThrough.getHeight() / 2);
						showBreakSmoke();
					}
				}
				mBlocksHandlers[s.getIndex()].reset();
				mBlocksHandlers[s.getIndex()].setVelocityY(mSpeed);
			}
			break;

		// Fired: any overlap with the fired sprite breaks the block.
		case Role.STATUS_FIRED:
			for (int i = 0; i < mBlocks.size(); i++) {
				Block s = mBlocks.get(i);
				mBlocksHandlers[s.getIndex()].reset();
				mBlocksHandlers[s.getIndex()].setVelocityY(mSpeed);

				if (mFired.collidesWith(s)) {
					if (!s.isBroken()) {
						s.broken(mFired.getX() + mFired.getWidth() / 2 - s.getX());
					}
					if (!mFlags.getBreakingFlag() && s.isBroken()) {
						mBreakThrough.setPosition(mFired.getX()
								+ mFired.getWidth() / 2 - mBreakThrough.getWidth()
								/ 2, mFired.getY() + mFired.getHeight() / 2
								- mBreakThrough.getHeight() / 2);
						showBreakSmoke();
					}
				}
			}
			break;

		// The game is reported over, with depth and coins, after DYING_TIME, or once the soul is
		// above the screen and the dying animation has stopped. Blocks are frozen at speed 0.
		case Role.STATUS_DIED:
			mDyingTime += pSecondsElapsed;
			if (mDyingTime > DYING_TIME
					|| (mSoul.getY() < 0 && !mDying.isAnimationRunning())) {
				mGame.gameOver(mDepth, mGame.getStat().getCoinsGotten());
			}
			for (int i = 0; i < mBlocks.size(); i++) {
				Block b = mBlocks.get(i);
				mBlocksHandlers[b.getIndex()].reset();
				mBlocksHandlers[b.getIndex()].setVelocityY(0);
			}
			break;

		// Any other status, such as paused or stone, just moves blocks at mSpeed, which is 0 while
		// paused.
		default:
			for (int i = 0; i < mBlocks.size(); i++) {
				Block b = mBlocks.get(i);
				mBlocksHandlers[b.getIndex()].reset();
				mBlocksHandlers[b.getIndex()].setVelocityY(mSpeed);
			}
			break;

		}
	}

	private void showBreakSmoke() {
		// The smoke plays once and moves at the block speed, so it rises with the broken block.
		// The flag keeps a second smoke from starting.
		mBreakThrough.animate(BREAK_ANIMATION_TIME, false);
		mBreakHandler.reset();
		mBreakHandler.setVelocityY(mSpeed);
		mFlags.setBreakingFlag(true);
		attachChild(mBreakThrough);
		mGame.getSounds().playSound(Sounds.BROKEN, false);
	}

	protected void updateDepthAndSpeed(float pSecondsElapsed) {
		int extraSpeed;
		// The speed bonus grows with depth up to 200. Depth 400 gives 80, so the standing speed is
		// -225 - 80 = -305 px/s, and the bonus reaches 200 at depth 1000.
		if (mDepth > 1000) {
			extraSpeed = 200;
		} else {
			extraSpeed = (int) (mDepth / 5);
		}
		// Depth grows by 12/s while falling, 9/s while standing, 24/s while super flying or fired,
		// and 1/s as stone. It does not grow while paused or dead.
		switch (mRole.getStatus()) {
		case Role.STATUS_DIED:
			mSpeed = 0;
			break;
		case Role.STATUS_FIRED:
			mDepth += 2f * 12f * pSecondsElapsed;
			mSpeed = MOVEUP_SPEED_SUPER - extraSpeed;
			break;
		case Role.STATUS_SUPER:
			mDepth += 2f * 12f * pSecondsElapsed;
			mSpeed = MOVEUP_SPEED_SUPER - extraSpeed;
			break;
		case Role.STATUS_FALLING:
			mDepth += 12f * pSecondsElapsed;
			mSpeed = MOVEUP_SPEED_FALLING - extraSpeed;
			break;
		case Role.STATUS_NORMAL:
			mDepth += 9f * pSecondsElapsed;
			mSpeed = MOVEUP_SPEED_NORMAL - extraSpeed;
			break;
		case Role.STATUS_PAUSED:
			mSpeed = 0;
			break;
		case Role.STATUS_STONE:
			mSpeed = MOVEUP_SPEED_NORMAL - extraSpeed;
			mDepth += pSecondsElapsed;
			break;
		default:
			mSpeed = MOVEUP_SPEED_NORMAL;
			break;
		}
		// The statistics receive the live depth on every call.
		mGame.getStat().setCurrentDepth(mDepth);
	}

	protected void updateLevelAndBackground() {
		// Each milestone (100, 200, ...) triggers once, on the frame where depth moves from below
		// it to above it.
		if (mDepth > mDepthMilestone && mLastDepth < mDepthMilestone) {
			if (mDepthMilestone % LEVEL_DEPTH == 0) {
				int lastLevel = mCurrentLevel;
				// Only multiples of 500 change the level: 500 gives 1 and 1000 gives 2. 1500 gives
				// 3, which is clamped to 2 and leaves the background unchanged.
				mCurrentLevel = mDepthMilestone / LEVEL_DEPTH;
				if (mCurrentLevel >= 2) {
					mCurrentLevel = 2;
				}
				if (lastLevel != mCurrentLevel) {
					mBackground.changeBackground(lastLevel, mCurrentLevel);
				}
			}
			mDepthMilestone += 100;
		}
		mLastDepth = mDepth;
	}

	protected void updateSuperFlyingAndFired(float pSecondsElapsed) {
		// Super branch: counts flight time, ends the flight when the time is up, blinks in the
		// last second, and steers the super sprite.
		if (mRole.getStatus() == Role.STATUS_SUPER) {
			mSuperFlyingTime += pSecondsElapsed;
			// Example: power level 4 with the cloak role gives (4 + 1) * 2 = 10 s. Other types at
			// power level 10 get about 12.6 s. Power level 0 gives 0, so the flight ends on the
			// next update.
			float allTime = (float) ((SUPER_FLY_TIME + (mRole.getType() == Role.TYPE_CLOAK ? 1
					: 0)) * (Math.sqrt(mGame.getStat().getPowerLevel())));
			if (mSuperFlyingTime > allTime) {
				stopSuperFlying();
			} else {
				// The flag makes the blinking animation start only once per flight.
				// startSuperFlying clears it.
				if (!mFlags.getSuperBlikingFlag()
						&& mSuperFlyingTime > (allTime - 1)) {
					mSuper.animate(SUPER_BLINKING_ANIMATION_TIME, true);
					mFlags.setSuperBlikingFlag(true);
				}
			}
			// The sprite drifts down at 80 px/s until its y passes 400, then holds its height.
			if (mSuper.getY() > 400) {
				mSuperHandler.reset();
			} else {
				mSuperHandler.reset();
				mSuperHandler.setVelocityY(ROLE_SPEED_SUPER_AND_FIRED);
			}
			// Sideways speed is the world's gravity x times -120, so a gravity x of -2 gives 240
			// px/s to the right. The sprite is then clamped inside the camera width.
			mSuperHandler.setVelocityX(mGame.getWorld().getGravity().x * -120f);
			if (mSuper.getX() <= 0) {
				mSuper.setPosition(0, mSuper.getY());
			} else if (mSuper.getX() + mSuper.getWidth() >= DeepDownGame.CAMERA_WIDTH) {
				mSuper.setPosition(DeepDownGame.CAMERA_WIDTH - mSuper.getWidth(),
						mSuper.getY());
			}
		} else if (mRole.getStatus() == Role.STATUS_FIRED) {
			// Fired: the role, though detached, follows the fired sprite so stopFiring can
			// reattach it in place.
			mRole.setPosition(mFired.getX(),
					mFired.getY() - mFired.getHeight()
							+ mRole.getCollisionPart().getHeight());
			// The smoke is centred on the fired sprite, shifted 10 px left for every role except
			// the normal one.
			if (mRole.getType() == Role.TYPE_NORMAL) {
				mFiredSmoke.setPosition(mFired.getX() + mFired.getWidth() / 2
						- mFiredSmoke.getWidth() / 2, mFired.getY()
						+ mFired.getHeight() / 2 - mFiredSmoke.getHeight() / 2);
			} else {
				mFiredSmoke.setPosition(mFired.getX() + mFired.getWidth() / 2
						- mFiredSmoke.getWidth() / 2 - 10, mFired.getY()
						+ mFired.getHeight() / 2 - mFiredSmoke.getHeight() / 2);
			}
			// The fired sprite falls at 80 px/s until y 533, then stays there.
			if (mFired.getY() <= 533) {
				mFiredHandler.reset();
				mFiredHandler.setVelocityY(ROLE_SPEED_SUPER_AND_FIRED);
			} else {
				mFired.setPosition(mFired.getX(), 533);
				mFiredHandler.reset();
			}
			mFiredTime += pSecondsElapsed;
			// The sprite makes four full turns over FIRED_TIME: after 1 s the angle is 1 x 4 x 360
			// / 2 = 720 degrees.
			mFired.setRotation(mFiredTime * 4 * 360 / FIRED_TIME);
		}
	}

	protected void updateItems() {
		// Runs every frame. Tanks are updated whatever the role's status.
		for (int i = 0; i < mItems.size(); i++) {
			Item s = mItems.get(i);
			if (s.getType() == Item.TYPE_TANK) {
				updateTank(s);
			}

			// A standing or falling role can meet any item type. During super flight only coins
			// are collected, and while fired only coins, power and boxes; neither state meets
			// hazards.
			if (mRole.getStatus() <= Role.STATUS_NORMAL) {
				if (s.getStatus() == Item.STATUS_NORMAL) {
					if (s.collidesWith(mRole.getCollisionPart())) {
						float roleCenterX = mRole.getX() + mRole.getWidth() / 2;
						float roleCenterY = mRole.getY() + mRole.getHeight() / 2;
						// Items are children of their owner block, so an item's screen centre is
						// the block's position plus the item's local position.
						float itemCenterX = s.getOwner().getX() + s.getX()
								+ s.getWidth() / 2;
						float itemCenterY = s.getOwner().getY() + s.getY()
								+ s.getHeight() / 2;
						// Squared distance between the centres: below 2500 means within 50 px, and
						// below 900 within 30 px.
						double dis = Math.pow(
								Math.abs(roleCenterX - itemCenterX), 2)
								+ Math.pow(Math.abs(roleCenterY - itemCenterY),
										2);

						// The tank itself has no case here; only its shot hurts.
						switch (s.getType()) {
						case Item.TYPE_COIN:
							if (dis < 2500) {
								s.touched();
								coinEaten(s);
							}
							break;

						case Item.TYPE_CANNON:
							// The cannon triggers only from above its centre. It ends any shield
							// and launches the role from the cannon's bottom centre.
							if (roleCenterY < itemCenterY && dis < 2500) {
								s.touched();
								if (mFlags.getProtectingFlag()) {
									stopProtecting();
								}
								readyToFire(s.getOwner().getX() + s.getX()
										+ s.getWidth() / 2, s.getOwner().getY()
										+ s.getY() + s.getHeight());
							}
							break;

						case Item.TYPE_BOX:
							if (dis < 2500) {
								s.touched();
								boxGotten(s);
							}
							break;

						case Item.TYPE_ELECTRICITY:
							// Electricity hits when the role's centre is within half a role height
							// of the line's centre vertically, with no distance test, and only
							// while the line's tile index is not 2.
							if (roleCenterY > itemCenterY - mRole.getHeight()
									/ 2
									&& roleCenterY < mRole.getHeight()
											/ 2
											+ itemCenterY
									&& s.getTextureRegion()
											.getCurrentTileIndex() != 2) {
								if (!mFlags.getProtectingFlag()
										&& !mRole.isUltra()) {
									die(Statistics.KILLED_BY_ELECTRICITY);
								}
							}
							break;

						case Item.TYPE_SHURIKEN:
							if (dis < 2500) {
								// The shuriken is marked touched only when it kills. While the
								// role is shielded or ultra it stays in play and can hit later.
								if (!mFlags.getProtectingFlag()
										&& !mRole.isUltra()) {
									s.touched();
									die(Statistics.KILLED_BY_SHURIKEN);
								}
							}
							break;

						case Item.TYPE_POWER:
							// Power, spikes and the ghost use the tighter 30 px radius; coins,
							// boxes, shields and shurikens use 50 px.
							if (dis < 900) {
								s.touched();
								powerGotten();
							}
							break;

						case Item.TYPE_SHIELD:
							if (dis < 2500) {
								s.touched();
								startProtecting();
							}
							break;

						case Item.TYPE_SPIKE:
							if (dis < 900) {
								// The red role is not harmed by spikes.
								if (!mFlags.getProtectingFlag()
										&& !mRole.isUltra()
										&& mRole.getType() != Role.TYPE_RED) {
									s.touched();
									die(Statistics.KILLED_BY_SPIKE);
								}
							}
							break;

						case Item.TYPE_GHOST:
							if (dis < 900) {
								// The halo role is not harmed by the ghost.
								if (!mFlags.getProtectingFlag()
										&& !mRole.isUltra()
										&& mRole.getType() != Role.TYPE_HALO) {
									s.touched();
									die(Statistics.KILLED_BY_GHOST);
								}
							}
							break;
						}

					}
				}
			} else if (mRole.getStatus() == Role.STATUS_SUPER) {
				if (s.getType() == Item.TYPE_COIN) {
					if (s.getStatus() == Item.STATUS_NORMAL) {
						if (s.collidesWith(mSuper)) {
							s.touched();
							coinEaten(s);
						}
					}
				}
			} else if (mRole.getStatus() == Role.STATUS_FIRED) {
				if (s.getStatus() == Item.STATUS_NORMAL && s.collidesWith(mFired)) {
					if (s.getType() == Item.TYPE_COIN) {
						s.touched();
						coinEaten(s);
					} else if (s.getType() == Item.TYPE_POWER) {
						s.touched();
						powerGotten();
					} else if (s.getType() == Item.TYPE_BOX) {
						s.touched();
						boxGotten(s);
					}
				}
			}
		}
	}

	private void updateTank(Item pItem) {
		// A tank activates once its screen y rises above 672.
		if (!pItem.isActivated()
				&& pItem.getY() + pItem.getOwner().getY() < 672) {
			pItem.activate();
		}
		// The firing flag is TANK_READY after nextItem spawns a tank, TANK_FIRING while its shot
		// flies, and TANK_FIRED after the shot leaves. So each spawned tank fires at most once.
		if (pItem.isActivated() && pItem.getCurrentTileIndex() == 2
				&& mFlags.getTankFiringFlag() == Item.TANK_READY) {
			// Fires only when the activated tank shows tile 2 and the flag is TANK_READY. The flag
			// then moves to TANK_FIRING.
			mShot.animate(SHOT_ANIMATION_TIME, true);

			// The shot's direction follows the tank's flip, which nextItem sets by screen half.
			if (pItem.getTextureRegion().isFlippedHorizontal()) {
				mShot.getTextureRegion().setFlippedHorizontal(true);
				// The shot starts at the tank's upper-left corner and heads left and up.
				mShot.setPosition(pItem.getOwner().getX() + pItem.getX()
						- mShot.getWidth(), pItem.getOwner().getY()
						+ pItem.getY() - mShot.getHeight());
				mShot.setRotation(0);
				mShotHandler.setVelocityX(-TANK_FIRING_SPEED_X);
				mShotHandler.setVelocityY(TANK_FIRING_SPEED_Y);
			} else {
				mShot.getTextureRegion().setFlippedHorizontal(false);
				// Mirrored: the shot starts at the tank's upper-right corner and heads right and
				// up.
				mShot.setPosition(pItem.getOwner().getX() + pItem.getX()
						+ pItem.getWidth(), pItem.getOwner().getY()
						+ pItem.getY() - mShot.getHeight());
				mShot.setRotation(0);
				mShotHandler.setVelocityX(TANK_FIRING_SPEED_X);
				mShotHandler.setVelocityY(TANK_FIRING_SPEED_Y);
			}
			attachChild(mShot);
			mFlags.setTankFiringFlag(Item.TANK_FIRING);
			mGame.getSounds().playSound(Sounds.TANK_FIRED, false);
		}
	}

	protected void readyToFire(float pCenterX, float pY) {
		// Launch sequence: the role leaves the scene, the fired sprite waits at the cannon, smoke
		// shows 120 px above the launch point, and the fire-ready timer starts.
		mRole.startFired();
		mFiredHandler.reset();
		mFired.setPosition(pCenterX - mFired.getWidth() / 2, pY);
		detachChild(mRole);
		mBreakThrough.setPosition(pCenterX - mBreakThrough.getWidth() / 2, pY
				- 120);
		showBreakSmoke();

		// The timer is reset before registering, so the 0.5 s delay counts from now.
		mFireReadyTimer.reset();
		registerUpdateHandler(mFireReadyTimer);
		mGame.getSounds().playSound(Sounds.FIRED, false);
	}

	protected void startFiring() {
		// Swaps the launch smoke for the flying sprite and its smoke, and replaces the ready timer
		// with the 2 s firing timer.
		detachChild(mBreakThrough);
		attachChild(mFired);
		attachChild(mFiredSmoke);
		mFiredSmoke.animate(FIRED_SMOKE_ANIMATION_TIME, true);
		mFiringTimer.reset();
		unregisterUpdateHandler(mFireReadyTimer);
		registerUpdateHandler(mFiringTimer);
		mGame.getSounds().playSound(Sounds.FIRED_FLYING, true);
	}

	protected void startSuperFlying() {
		// The flight clock and blinking flag are reset before the status change, so
		// updateSuperFlyingAndFired starts from zero.
		mSuperFlyingTime = 0;
		mFlags.setSuperBlikingFlag(false);
		mRole.startSuperFly();
		detachChild(mRole);
		// The super sprite starts where the role was, but no lower than y 400. The detached role
		// is parked at y 400.
		mSuper.setPosition(mRole.getX(),
				mRole.getY() > 400 ? 400
						: mRole.getY());
		// Frames 0-3 loop until the blinking animation replaces them in the last second.
		mSuper.animate(SUPER_ANIMATION_TIME, 0, 3, true);
		mRole.setPosition(getX(), 400);
		attachChild(mSuper);
		mGame.getSounds().playSound(Sounds.SUPERFLYING, true);
	}

	protected void stopSuperFlying() {
		mGame.getSounds().stopSound(Sounds.SUPERFLYING);
		// The role reappears at the super sprite's centre, any smoke is removed, and a short ultra
		// period follows.
		mRole.setPosition(mSuper.getX() + mSuper.getWidth() / 2
				- mRole.getCollisionPart().getWidth() / 2, mSuper.getY()
				+ mSuper.getHeight() / 2);
		mRole.stopSuperFly();
		if (mFlags.getBreakingFlag()) {
			mFlags.setBreakingFlag(false);
			detachChild(mBreakThrough);
		}
		startUltra();
		detachChild(mSuper);
		attachChild(mRole);
	}

	protected void stopFiring() {
		mGame.getSounds().stopSound(Sounds.FIRED_FLYING);
		// Mirrors the end of super flight: ultra starts, the role is placed at the bottom of the
		// fired sprite, the smoke and timer are removed, and the role is reattached.
		mRole.stopFired();
		startUltra();
		mRole.setPosition(mFired.getX(), mFired.getY() + mFired.getHeight()
				- mRole.getCollisionPart().getHeight());
		if (mFlags.getBreakingFlag()) {
			mFlags.setBreakingFlag(false);
			detachChild(mBreakThrough);
		}
		unregisterUpdateHandler(mFiringTimer);
		detachChild(mFired);
		detachChild(mFiredSmoke);
		attachChild(mRole);
	}

	private void startProtecting() {
		mGame.getSounds().playSound(Sounds.SHIELD, false);
		// A second shield picked up while one is active only restarts its timer.
		if (!mFlags.getProtectingFlag()) {
			mFlags.setProtectingFlag(true);
			attachChild(mProtect);
			// Initial offset only; updateItemFunctions moves the shield every frame to 30 px left
			// of and 3 px above the role.
			mProtect.setPosition(mRole.getX() - 20, mRole.getY() - 5);
			mProtect.animate(PROTECTING_ANIMATION_TIME, true);
			mProtectTimer.reset();
			registerUpdateHandler(mProtectTimer);
		} else {
			mProtectTimer.reset();
		}
	}

	private void stopProtecting() {
		// Called by the timer, and also early when a cannon or super flight ends the shield.
		unregisterUpdateHandler(mProtectTimer);
		mFlags.setProtectingFlag(false);
		detachChild(mProtect);
	}

	private void startUltra() {
		// Registering and then resetting makes every call restart a full ULTRA_TIME, even if ultra
		// is already running; unregistering first keeps the timer registered only once.
		unregisterUpdateHandler(mUltraTimer);
		registerUpdateHandler(mUltraTimer);
		mUltraTimer.reset();
		mRole.startUltra();
	}

	private void stopUltra() {
		unregisterUpdateHandler(mUltraTimer);
		mRole.stopUltra();
	}

	private void updatePowerCount() {
		// The power count rises by at most one per call, up to 10, while available coins divided
		// by COINS_PER_POWER exceed it. A box adding several coins can leave the count behind
		// until later pickups.
		int lastCount = mGame.getStat().getPowerCount();
		if (mGame.getStat().getCoinsAvilable() / Statistics.COINS_PER_POWER > mGame
				.getStat().getPowerCount()
				&& mGame.getStat().getPowerCount() < 10) {
			mGame.getStat().increPowerCount();
		}
		// The hints show only when the count goes from 0 to a positive value.
		if (lastCount == 0 && mGame.getStat().getPowerCount() > 0) {
			mBackground.showPowerHint();
			mBackground.showMax();
		}
	}

	private void coinEaten(Item pItem) {
		mGame.getStat().addCoinsGotten(1);
		updatePowerCount();

		// Only one eaten animation runs at a time. Coins eaten while it runs still count and still
		// play the sound.
		if (!mFlags.getCoinEatenFlag()) {
			mFlags.setCoinEatenFlag(true);
			mEaten.setPosition(pItem.getOwner().getX() + pItem.getX()
					+ pItem.getWidth() / 2 - mEaten.getWidth() / 2,
					pItem.getOwner().getY() + pItem.getY() + pItem.getHeight()
							/ 2 - mEaten.getHeight() / 2 - 10);
			// Resetting to tile 0 restarts the animation on the reused sprite.
			mEaten.setCurrentTileIndex(0);
			mEaten.animate(EATEN_ANIMATION_TIME, false);
			attachChild(mEaten);
		}

		mGame.getSounds().playSound(Sounds.COINS_EATEN, false);
	}

	private void boxGotten(Item pItem) {
		// The halo role gets 6 coins per box instead of 3, plus a second animation 40 px higher.
		mGame.getStat().addCoinsGotten((mRole.getType() == Role.TYPE_HALO ? 6 : 3));
		updatePowerCount();

		// The flag lets updateItemFunctions detach the animation when it ends.
		mFlags.setBoxGottenFlag(true);
		mBoxGotten.setPosition(pItem.getX() + pItem.getOwner().getX()
				+ pItem.getWidth() / 2 - mBoxGotten.getWidth() / 2,
				pItem.getY() + pItem.getOwner().getY() - mBoxGotten.getHeight()
						/ 2 - 40);
		mBoxGotten.setCurrentTileIndex(0);
		mBoxGotten.animate(BOX_ANIMATION_TIME, false);
		attachChild(mBoxGotten);

		if (mRole.getType() == Role.TYPE_HALO) {
			mBoxGotten2.setPosition(pItem.getX() + pItem.getOwner().getX()
					+ pItem.getWidth() / 2 - mBoxGotten.getWidth() / 2,
					pItem.getY() + pItem.getOwner().getY() - mBoxGotten.getHeight()
							/ 2 - 80);
			mBoxGotten2.setCurrentTileIndex(0);
			mBoxGotten2.animate(BOX_ANIMATION_TIME, false);
			attachChild(mBoxGotten2);
		}
		mGame.getSounds().playSound(Sounds.BOX_GOTTEN, false);
	}

	private void powerGotten() {
		// Power level is capped at 10. It feeds the square root that sets the super flight length.
		if (mGame.getStat().getPowerLevel() < 10) {
			mGame.getStat().increPowerLevel();
		}
		mGame.getSounds().playSound(Sounds.CELEBRATE, false);
		mBackground.showLevelUpHint();
	}

	protected void updateItemFunctions(float pSecondsElapsed) {
		// The shield follows the role every frame.
		if (mFlags.getProtectingFlag()) {
			mProtect.setPosition(mRole.getX() - 30, mRole.getY() - 3);
		}
		// One-shot effect sprites are detached when their animations end, and their flags are
		// cleared.
		if (mFlags.getCoinEatenFlag()) {
			if (!mEaten.isAnimationRunning()) {
				detachChild(mEaten);
				mFlags.setCoinEatenFlag(false);
			}
		}
		if (mFlags.getBoxGottenFlag()) {
			if (!mBoxGotten.isAnimationRunning()) {
				detachChild(mBoxGotten);
				// The second box animation is detached only for the halo role, the only role that
				// attaches it.
				if (mRole.getType() == Role.TYPE_HALO) {
					detachChild(mBoxGotten2);
				}
				mFlags.setBoxGottenFlag(false);
			}
		}

		if (mFlags.getTankFiringFlag() == Item.TANK_FIRING) {
			// The shot is live only inside the 480 x 800 screen. Leaving it ends the shot with
			// TANK_FIRED.
			if (mShot.getX() > 0 && mShot.getX() < DeepDownGame.CAMERA_WIDTH
					&& mShot.getY() > 0 && mShot.getY() < DeepDownGame.CAMERA_HEIGHT) {
				// The shot's vertical speed is the block speed plus the tank's upward speed, so it
				// keeps its path relative to the blocks.
				mShotHandler.setVelocityY(mSpeed + TANK_FIRING_SPEED_Y);
				if (mShot.collidesWith(mRole.getCollisionPart())) {
					if (mRole.getStatus() <= Role.STATUS_NORMAL) {
						float roleCenterX = mRole.getCollisionPart().getX()
								+ mRole.getCollisionPart().getWidth() / 2;
						float roleCenterY = mRole.getCollisionPart().getY()
								+ mRole.getCollisionPart().getHeight() / 2;
						float itemCenterX = mShot.getX() + mShot.getWidth() / 2;
						float itemCenterY = mShot.getY() + mShot.getHeight() / 2;
						double dis = Math.pow(
								Math.abs(roleCenterX - itemCenterX), 2)
								+ Math.pow(Math.abs(roleCenterY - itemCenterY),
										2);
						// The shot kills only within 30 px of the collision box centre, and only
						// with no shield or ultra active.
						if (dis < 900 && !mFlags.getProtectingFlag()
								&& !mRole.isUltra()) {
							die(Statistics.KILLED_BY_TANK);
						}
					}
				}
			} else {
				detachChild(mShot);
				mFlags.setTankFiringFlag(Item.TANK_FIRED);
			}
		}
	}

	/**
	 * pType is the death cause, one of Statistics.KILLED_BY_*.
	 */
	private void die(int pType) {
		// Restarts the dying clock read by the STATUS_DIED case in updateBlocksAndRole.
		mDyingTime = 0;
		mRole.die();
		mGame.getStat().increDeathCount(pType);
		// Being pushed over the top shows only the bending-down animation and no soul. Electricity
		// shows the role type's shock sprite instead of the dying animation.
		if (pType != Statistics.KILLED_BY_ELECTRICITY
				&& pType != Statistics.KILLED_BY_UPPERBOUNDS) {
			// The effect sprites are mirrored to match the role's facing.
			if (mRole.getTextureRegion().isFlippedHorizontal()) {
				mDying.getTextureRegion().setFlippedHorizontal(true);
				mSoul.getTextureRegion().setFlippedHorizontal(true);
			} else {
				mDying.getTextureRegion().setFlippedHorizontal(false);
				mSoul.getTextureRegion().setFlippedHorizontal(false);
			}
			mDying.setCurrentTileIndex(0);
			mDying.setPosition(mRole.getX(), mRole.getY() + 20);
			mDying.animate(BLEEDING_ANIMATION_TIME, false);

			mBlood.setCurrentTileIndex(0);
			mBlood.setPosition(mRole.getX() - 30, mRole.getY());
			mBlood.animate(BLOOD_ANIMATION_TIME, false);

			mSoul.setPosition(mRole.getX() + 10, mRole.getY());
			// The soul is shown at double size and rises at MOVEUP_SPEED_SOUL.
			mSoul.setScale(2);
			mSoulHandler.setVelocityY(MOVEUP_SPEED_SOUL);

			attachChild(mBlood);
			attachChild(mDying);
			attachChild(mSoul);
			mGame.getSounds().playSound(Sounds.KILLED, false);
		} else if (pType == Statistics.KILLED_BY_UPPERBOUNDS) {
			if (mRole.getTextureRegion().isFlippedHorizontal()) {
				mBendingDown.getTextureRegion().setFlippedHorizontal(true);
			} else {
				mBendingDown.getTextureRegion().setFlippedHorizontal(false);
			}
			mBendingDown.setCurrentTileIndex(0);
			mBendingDown.setPosition(mRole.getX() - 10, mRole.getY() + 20);
			mBendingDown.animate(BENDINGDOWN_ANIMATION_TIME, false);
			attachChild(mBendingDown);
			mGame.getSounds().playSound(Sounds.CRUSHED, false);
		} else {
			if (mRole.getTextureRegion().isFlippedHorizontal()) {
				mShocks[mRole.getType()].getTextureRegion()
						.setFlippedHorizontal(true);
				mSoul.getTextureRegion().setFlippedHorizontal(true);
			} else {
				mShocks[mRole.getType()].getTextureRegion()
						.setFlippedHorizontal(false);
				mSoul.getTextureRegion().setFlippedHorizontal(false);
			}
			mShocks[mRole.getType()]
					.setPosition(mRole.getX(), mRole.getY() + 10);
			mBlood.setCurrentTileIndex(0);
			mBlood.setPosition(mRole.getX() - 30, mRole.getY());
			mBlood.animate(BLOOD_ANIMATION_TIME, false);
			mSoul.setPosition(mRole.getX() + 10, mRole.getY());
			mSoul.setScale(2);
			mSoulHandler.setVelocityY(MOVEUP_SPEED_SOUL);
			attachChild(mBlood);
			attachChild(mShocks[mRole.getType()]);
			attachChild(mSoul);
			mGame.getSounds().playSound(Sounds.KILLED, false);
		}
		// The role leaves the scene in every branch, and the STATUS_DIED case in
		// updateBlocksAndRole then ends the game.
		detachChild(mRole);
	}

	protected void removeBlocks() {
		// A block leaves once it is fully above the top. It stays in the pool and nextBlock can
		// pick it again.
		if (!mBlocks.isEmpty()) {
			for (int i = 0; i < mBlocks.size(); i++) {
				Block fb = mBlocks.get(i);
				if (fb.getY() < 0 - fb.getHeight()) {
					detachChild(fb);
					mBlocks.remove(fb);
				}
			}
		}
	}

	protected void removeItems() {
		for (int i = 0; i < mItems.size(); i++) {
			Item s = mItems.get(i);
			// An item with no owner is only dropped from the list.
			if (s.getOwner() == null) {
				mItems.remove(s);
			} else if ((s.getOwner().getY() < 0 - s.getOwner().getHeight())
					|| (s.getStatus() == Item.STATUS_TOUCHED && (s.getType() != Item.TYPE_CANNON) && (s
							.getType() != Item.TYPE_ELECTRICITY))) {
				// Items leave when their block is fully off the top, or when touched. Cannons and
				// electricity are the exception: they stay on their block after being touched.
				mItems.remove(s);
				s.getOwner().detachChild(s);
				// Coins are released from the block's coin list, and other items from its single
				// item slot.
				if (s.getType() == Item.TYPE_COIN) {
					s.getOwner().eatenCoin(s);
				} else {
					s.getOwner().setItem(null);
				}
				// The ghost and electricity sounds loop from nextItem on, so they are stopped here.
				if (s.getType() == Item.TYPE_GHOST) {
					mGame.getSounds().stopSound(Sounds.GHOST);
				} else if (s.getType() == Item.TYPE_ELECTRICITY) {
					mGame.getSounds().stopSound(Sounds.ELECTRICITY);
				}
			}
		}
	}

	/*************************************************************************
	 * Next Blocks
	 ************************************************************************/

	protected void nextBlock() {
		// With no previous block, the spacing test uses y 0.
		float lastY = 0f;
		float lastHeight = 0f;
		if (mLastBlock != null) {
			lastY = mLastBlock.getY();
			lastHeight = mLastBlock.getHeight();
		}
		// A block spawns when depth passes 10 and either no blocks are active, or fewer than six
		// are and the last block's bottom is at least 80 px above the spawn line.
		if (mDepth > 10
				&& (mBlocks.isEmpty() || (mBlocks.size() < 6 && (lastY < Background.BOTTOM_BOUNDS
						- lastHeight - BLOCK_COOLDOWN_DEPTH)))) {
			// Random pool index within the current level's ten blocks: level 2 with a roll of 7
			// gives index 27.
			int sindex = Math.abs(mRandom.nextInt())
					% BLOCKS_POOL_SIZE_PER_LEVEL + mCurrentLevel
					* BLOCKS_POOL_SIZE_PER_LEVEL;
			Block nextBlock = mBlocksPool[sindex];
			// If that block is still active nothing spawns, and the test repeats next frame.
			if (!mBlocks.contains(nextBlock)) {
				nextBlock.initial();
				// x lies in [0, screen width - block width).
				float x = Math.abs(mRandom.nextInt())
						% (DeepDownGame.CAMERA_WIDTH - nextBlock.getWidth());

				// avoid gaps too narrow for the role
				if (x > mRole.getCollisionPart().getWidth() / 2
						&& x < mRole.getCollisionPart().getWidth()) {
					// Example with a collision width of 40: x between 20 and 40 becomes 10, and x
					// between 40 and 60 becomes 80. So the left gap ends up either under half the
					// role's collision width or twice it, and the right side is treated the same
					// way.
					x = mRole.getCollisionPart().getWidth() / 4;
				} else if (x > mRole.getCollisionPart().getWidth()
						&& x < mRole.getCollisionPart().getWidth() * 3 / 2) {
					x = mRole.getCollisionPart().getWidth() * 2;
				} else if (nextBlock.getWidth() + x > DeepDownGame.CAMERA_WIDTH
						- mRole.getCollisionPart().getWidth()
						&& nextBlock.getWidth() + x < DeepDownGame.CAMERA_WIDTH
								- mRole.getCollisionPart().getWidth() / 2) {
					x = DeepDownGame.CAMERA_WIDTH - mRole.getCollisionPart().getWidth() / 4
							- nextBlock.getWidth();
				} else if (nextBlock.getWidth() + x > DeepDownGame.CAMERA_WIDTH
						- mRole.getCollisionPart().getWidth() * 3 / 2
						&& nextBlock.getWidth() + x < DeepDownGame.CAMERA_WIDTH
								- mRole.getCollisionPart().getWidth()) {
					x = DeepDownGame.CAMERA_WIDTH - mRole.getCollisionPart().getWidth() * 2
							- nextBlock.getWidth();
				}

				// New blocks appear at the bottom bound and rise at mSpeed. The new block becomes
				// mLastBlock before nextItem uses it.
				nextBlock.setPosition(x, Background.BOTTOM_BOUNDS);
				mBlocks.add(nextBlock);
				attachChild(nextBlock);
				mLastBlock = nextBlock;
				nextItem();
			}
		}
	}

	/*************************************************************************
	 * Next Items
	 ************************************************************************/

	protected void nextItem() {
		Item nextItem = null;
		// Roll of 0-14: 0-7 each pick one single item, 8-9 pick a spike once past SAFE_DEPTH, and
		// 10-14 pick nothing. A choice that is blocked also falls back to coins.
		switch (Math.abs(mRandom.nextInt()) % 15) {
		case 0:
			if (!mItems.contains(mItemsPool[ELECTRICITY_INDEX])
					&& mCurrentLevel > 1) {
				nextItem = mItemsPool[ELECTRICITY_INDEX];
			}
			break;
		case 1:
			if (!mItems.contains(mItemsPool[SHURIKEN_INDEX])
					&& mCurrentLevel > 0) {
				nextItem = mItemsPool[SHURIKEN_INDEX];
			}
			break;
		case 2:
			if (!mItems.contains(mItemsPool[BOX_INDEX])) {
				nextItem = mItemsPool[BOX_INDEX];
			}
			break;
		case 3:
			if (!mItems.contains(mItemsPool[CANNON_INDEX])) {
				nextItem = mItemsPool[CANNON_INDEX];
			}
			break;
		case 4:
			if (!mItems.contains(mItemsPool[POWER_INDEX])) {
				nextItem = mItemsPool[POWER_INDEX];
			}
			break;
		case 5:
			if (!mItems.contains(mItemsPool[SHIELD_INDEX])) {
				nextItem = mItemsPool[SHIELD_INDEX];
			}
			break;
		case 6:
			if (!mItems.contains(mItemsPool[TANK_INDEX]) && mCurrentLevel > 1) {
				nextItem = mItemsPool[TANK_INDEX];
			}
			break;
		case 7:
			if (!mItems.contains(mItemsPool[GHOST_INDEX])
					&& mCurrentLevel > 0) {
				nextItem = mItemsPool[GHOST_INDEX];
			}
			break;
		case 8:
		case 9:
			if (mDepth > SAFE_DEPTH) {
				nextItem = nextSpike();
			}
			break;
		default:
		}

		if (nextItem == null) {
			nextCoins();
		} else {
			// stX and stY are local to mLastBlock, because the item is attached as its child.
			float stX = 0;
			float stY = 0;
			switch (nextItem.getType()) {

			case Item.TYPE_CANNON:
				// On a block narrower than the cannon, the cannon is centred with a negative
				// offset.
				if (mLastBlock.getWidth() > nextItem.getWidth()) {
					stX = Math.abs(mRandom.nextInt())
							% (mLastBlock.getWidth() - nextItem.getWidth());
				} else {
					stX = (mLastBlock.getWidth() - nextItem.getWidth()) / 2f;
				}
				// The cannon's bottom sits 60 px below the block's top.
				stY = -nextItem.getHeight() + 60;
				break;

			case Item.TYPE_BOX:
				stX = Math.abs(mRandom.nextInt())
						% (mLastBlock.getWidth() - nextItem.getWidth());
				stY = -nextItem.getHeight();
				break;

			case Item.TYPE_ELECTRICITY:
				// Electricity starts at screen x 0, at a random height within the block.
				stX = -mLastBlock.getX();
				stY = Math.abs(mRandom.nextInt()) % mLastBlock.getHeight();
				mGame.getSounds().playSound(Sounds.ELECTRICITY, true);
				break;

			case Item.TYPE_SHURIKEN:
				// The shuriken goes left or right of the block at its top. When the random spot
				// would not fit, it falls back to 50 px past the screen edge.
				if (mRandom.nextBoolean()) {
					stX = -(Math.abs(mRandom.nextInt())
							% (mLastBlock.getX() - nextItem.getWidth()) + nextItem
							.getWidth());
					if (mLastBlock.getX() + stX < 0) {
						stX = -nextItem.getWidth() - mLastBlock.getX() - 50;
					}
					stY = 0;
				} else {
					// Example for the right side: block x 100 and width 150 give stX = 150 + r %
					// 230, a spot between the block and the right edge.
					stX = mLastBlock.getWidth()
							+ Math.abs(mRandom.nextInt())
							% (DeepDownGame.CAMERA_WIDTH - mLastBlock.getX() - mLastBlock
									.getWidth());
					if (mLastBlock.getX() + stX + nextItem.getWidth() > DeepDownGame.CAMERA_WIDTH) {
						stX = DeepDownGame.CAMERA_WIDTH - mLastBlock.getX() + 50;
					}
					stY = 0;
				}
				break;

			case Item.TYPE_POWER:
			case Item.TYPE_SHIELD:
				// Power and shield go left of the block, right of it, or on top at a random x.
				switch (Math.abs(mRandom.nextInt()) % 3) {
				case 0:
					stX = -(nextItem.getWidth()) - 5;
					if (mLastBlock.getX() + stX < 0) {
						stX = -nextItem.getWidth() - mLastBlock.getX();
					}
					stY = 0;
					break;
				case 1:
					stX = mLastBlock.getWidth() + 5;
					if (mLastBlock.getX() + stX + nextItem.getWidth() > DeepDownGame.CAMERA_WIDTH) {
						stX = DeepDownGame.CAMERA_WIDTH;
					}
					stY = 0;
					break;
				case 2:
					stX = Math.abs(mRandom.nextInt())
							% (mLastBlock.getWidth() - nextItem.getWidth());
					stY = -nextItem.getHeight();
					break;
				}

				break;

			case Item.TYPE_TANK:
				if (mLastBlock.getWidth() > nextItem.getWidth()) {
					stX = Math.abs(mRandom.nextInt())
							% (mLastBlock.getWidth() - nextItem.getWidth());
				} else {
					stX = (mLastBlock.getWidth() - nextItem.getWidth()) / 2f;
				}
				stY = -nextItem.getHeight();
				// A tank in the right half faces left. Resetting the flag to TANK_READY arms one shot.
				if (mLastBlock.getX() + stX > 240) {
					nextItem.getTextureRegion()
							.setFlippedHorizontal(true);
				} else {
					nextItem.getTextureRegion()
							.setFlippedHorizontal(false);
				}
				mFlags.setTankFiringFlag(Item.TANK_READY);
				break;

			case Item.TYPE_GHOST:
				// The ghost sits at the block's left end, facing a random way. removeItems stops
				// its looping sound.
				stX = 0;
				stY = -nextItem.getHeight();
				nextItem.getTextureRegion().setFlippedHorizontal(
						mRandom.nextBoolean());
				mGame.getSounds().playSound(Sounds.GHOST, true);
				break;

			case Item.TYPE_SPIKE:
				// Near the left edge the spike sits flush left, near the right edge flush right,
				// and otherwise at a random x on top.
				if (mLastBlock.getX() < mRole.getCollisionPart().getWidth()) {
					stX = 0;
				} else if (mLastBlock.getX() + mLastBlock.getWidth()
						+ mRole.getCollisionPart().getWidth() > DeepDownGame.CAMERA_WIDTH) {
					stX = mLastBlock.getWidth() - nextItem.getWidth();
				} else {
					stX = Math.abs(mRandom.nextInt())
							% (mLastBlock.getWidth() - nextItem.getWidth());
				}
				stY = -nextItem.getHeight();
				break;
			}

			// The item is reset, tied to mLastBlock and listed. The block also holds it in its
			// item slot so removeItems can clear it.
			nextItem.initial();
			nextItem.setOwner(mLastBlock);
			nextItem.setPosition(stX, stY);

			mItems.add(nextItem);
			mLastBlock.setItem(nextItem);
			mLastBlock.attachChild(nextItem);
		}
	}

	protected Item nextSpike() {
		Item nextItem = null;
		// Level L uses slots 40 + 2L and 41 + 2L, so level 1 tries 42 and then 43. If both are
		// active this returns null and nextItem falls back to coins.
		if (!mItems.contains(mItemsPool[mCurrentLevel * 2
				+ SPIKE_START_INDEX])) {
			nextItem = mItemsPool[mCurrentLevel * 2 + SPIKE_START_INDEX];
		} else if (!mItems.contains(mItemsPool[mCurrentLevel * 2
				+ SPIKE_START_INDEX + 1])) {
			nextItem = mItemsPool[mCurrentLevel * 2 + SPIKE_START_INDEX + 1];
		}
		return nextItem;
	}

	private void nextCoins() {
		// Roll 0-4: 0, 3 and 4 place a row on the block, 1 a group left of it, and 2 a group right
		// of it.
		switch (Math.abs(mRandom.nextInt()) % 5) {
		case 0:
		case 3:
		case 4:
			// num + 1 coins are placed, so the default is four. A block within a coin width of
			// either edge uses block width / coin width instead.
			int num = 3;
			if (mLastBlock.getX() < mItemsPool[0].getWidth()
					|| mLastBlock.getX() + mLastBlock.getWidth() > DeepDownGame.CAMERA_WIDTH
							- mItemsPool[0].getWidth()) {
				num = (int) (mLastBlock.getWidth() / mItemsPool[0].getWidth());
			}
			// Example: a block 100 wide with coins 40 wide gives num 2, so three coins sit at x 0,
			// 40 and 80.
			if (num == 2) {
				for (int i = 0; i < num + 1; i++) {
					Item coin = nextCoin();
					coin.initial();
					coin.setPosition(i * coin.getWidth(), -coin.getHeight());
					coin.setOwner(mLastBlock);
					mLastBlock.addCoin(coin);
					mCoinsCount++;
					mLastBlock.attachChild(coin);
				}
			} else if (num == 1) {
				// num 1 gives two coins starting 15 px left of the block.
				for (int i = 0; i < num + 1; i++) {
					Item coin = nextCoin();
					coin.initial();
					coin
							.setPosition(i * coin.getWidth() - 15,
									-coin.getHeight());
					coin.setOwner(mLastBlock);
					mLastBlock.addCoin(coin);
					mCoinsCount++;
					mLastBlock.attachChild(coin);
				}
			} else {
				for (int i = 0; i < num + 1; i++) {
					Item coin = nextCoin();
					coin.initial();
					// Coins spread from the block centre: for four coins, x is w/2 - 2c, w/2 - c,
					// w/2 and w/2 + c. On odd-indexed blocks all sit on top; on even ones the
					// first and fourth sit at y 0, lower than the middle two.
					coin.setPosition(mLastBlock.getWidth() / 2f
							+ (i - 2) * coin.getWidth(),
							(mLastBlock.getIndex() % 2 == 1 ? -coin.getHeight()
									: (i == 3 || i == 0 ? 0f : -coin
											.getHeight())));
					coin.setOwner(mLastBlock);
					mLastBlock.addCoin(coin);
					mCoinsCount++;
					mLastBlock.attachChild(coin);
				}
			}
			break;

		case 1:
			// Needs a coin width of room left of the block. num was declared in the first case and
			// is still in scope here, because a switch body is a single block.
			if (mLastBlock.getX() > mItemsPool[0].getWidth()) {
				// num is 2 or 3 here.
				num = Math.abs(mRandom.nextInt()) % 2 + 2;
				for (int i = 0; i < num; i++) {
					Item coin = nextCoin();
					float x = -coin.getWidth();
					float y = 0;
					switch (num) {
					case 1:
						x = -coin.getWidth();
						y = 0;
						break;
					case 2:
						// Two coins stagger above and below the block-top line. With the block's x
						// at 120 or more, the second coin also sits further left.
						if (mLastBlock.getX() < 120) {
							if (i == 0) {
								y = -coin.getHeight() / 2f;
							} else {
								y = coin.getHeight() / 2f;
							}
						} else {
							if (i == 0) {
								y = -coin.getHeight() / 2f;
							} else {
								y = coin.getHeight() / 2f;
							}
							if (i == 0) {
								x = -coin.getWidth();
							} else {
								x = -coin.getWidth() * 3f / 2;
							}
						}
						break;
					case 3:
						// Three coins form a column at y -h, 0 and h. With block x of 120 or more,
						// x steps left: -c, -1.5c, -2c.
						if (mLastBlock.getX() < 120) {
							y = (i - 1) * coin.getHeight();
						} else {
							y = (i - 1) * coin.getHeight();
							x = -coin.getWidth() * (i + 2) / 2f;
						}
						break;
					}
					coin.initial();
					coin.setPosition(x, y);
					coin.setOwner(mLastBlock);
					mLastBlock.addCoin(coin);
					mCoinsCount++;
					mLastBlock.attachChild(coin);
				}
			}
			break;

		case 2:
			// Needs a coin width of room right of the block.
			if (mLastBlock.getX() + mLastBlock.getWidth() < DeepDownGame.CAMERA_WIDTH
					- mItemsPool[0].getWidth()) {
				num = Math.abs(mRandom.nextInt()) % 2 + 2;
				for (int i = 0; i < num; i++) {
					Item coin = nextCoin();
					float x = mLastBlock.getWidth();
					float y = 0;
					switch (num) {
					case 1:
						y = 0;
						break;
					case 2:
						if (mLastBlock.getX() + mLastBlock.getWidth() > 360) {
							if (i == 0) {
								y = -coin.getHeight() / 2f;
							} else {
								y = coin.getHeight() / 2f;
							}
						} else {
							if (i == 0) {
								y = -coin.getHeight() / 2f;
							} else {
								y = coin.getHeight() / 2f;
							}
							if (i == 0) {
								x = mLastBlock.getWidth();
							} else {
								x = mLastBlock.getWidth() + coin.getWidth() / 2;
							}
						}
						break;
					case 3:
						// A column of three coins. With the block's right end at 360 or less, x
						// steps right by half a coin width each: w, w + c/2, w + c.
						if (mLastBlock.getX() + mLastBlock.getWidth() > 360) {
							y = (i - 1) * coin.getHeight();
						} else {
							y = (i - 1) * coin.getHeight();
							x = mLastBlock.getWidth() + coin.getWidth() / 2f * i;
						}
						break;
					}
					coin.initial();
					coin.setPosition(x, y);
					coin.setOwner(mLastBlock);
					mLastBlock.addCoin(coin);
					mCoinsCount++;
					mLastBlock.attachChild(coin);
				}
			}
			break;
		}
	}

	private Item nextCoin() {
		// Coin slots are handed out in turn from the 32 pooled coins, using the running counter
		// modulo 32, which the caller advances. The chosen slot is appended to mItems here, before
		// the caller positions it.
		int sindex = mCoinsCount % COINS_NUMBER;
		mItems.add(mItemsPool[sindex]);
		return mItemsPool[sindex];
	}

	public int getSpeed() {
		return mSpeed;
	}

	/*************************************************************************
	 * Business Functions
	 ************************************************************************/

	public void initial() {
		// Resets the run. All the loaders must have run first.
		mDepth = 0;
		mDepthMilestone = 100;
		mDyingTime = 0;
		mFlags.initial();
		// Everything is detached; the role and the background are attached again below.
		detachChildren();

		// Active blocks and items are reset and the lists emptied, which returns them to the pool.
		for (int i = 0; i < mBlocks.size(); i++) {
			Block s = mBlocks.get(i);
			s.initial();
		}
		mBlocks.clear();
		for (int i = 0; i < mItems.size(); i++) {
			Item s = mItems.get(i);
			s.initial();
		}

		mItems.clear();

		int roleType = mGame.getStat().getRoleType();
		mRole = mRoles[roleType];
		mSuper = mSupers[roleType];
		mSuperHandler = mSuperHandlers[roleType];
		mFired = mFireds[roleType];
		mFiredHandler = mFiredHandlers[roleType];
		// The soul is moved below the screen so the dying phase cannot end on the soul's position
		// before it has risen.
		mSoul.setPosition(mSoul.getX(), DeepDownGame.CAMERA_HEIGHT);
		mRole.initial();

		attachChild(mRole);
		if (mRole.getType() == Role.TYPE_BLUE) {
			// The blue role gets double protection time, 6 s instead of 3 s.
			mProtectTimer.setTimerSeconds(PROTECTING_TIME * 2);
		} else {
			mProtectTimer.setTimerSeconds(PROTECTING_TIME);
		}
		// The background is attached with the level reached in the previous run (0 the first
		// time), and the level is reset to 0 afterwards.
		mBackground.attachAll(this, mCurrentLevel);
		mCurrentLevel = 0;
	}

	/**
	 * Shows this scene again once the loading scene has reloaded the textures.
	 */
	public void back() {
		mGame.getEngine().setScene(this);
	}

	public void touchScreen(float pTouchAreaLocalY) {
		// Super flight needs a stored power, a standing or falling role, and a touch above
		// BOTTOM_Y. It then runs on the update thread through the runnable.
		if (mGame.getStat().getPowerCount() != 0
				&& mRole.getStatus() <= Role.STATUS_NORMAL
				&& pTouchAreaLocalY < Background.BOTTOM_Y) {
			mGame.runOnUpdateThread(mSuperThread);
		} else if (mRole.getStatus() == Role.STATUS_DIED
				&& mRole.getCollisionPart().getY() >= 0) {
			// move the soul above the screen to end the dying phase
			mSoul.setPosition(mSoul.getX(), -2 * mSoul.getHeight());
		}
	}

}
