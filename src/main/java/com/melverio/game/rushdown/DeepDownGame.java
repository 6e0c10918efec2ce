/*
 * Runs the game as an AndEngine activity: it builds the engine, creates every texture and font,
 * shows a loading scene while textures reach hardware, and then switches between the start, game,
 * game-over, avatar and help scenes. AndEngine calls onLoadEngine, onLoadResources, onLoadScene
 * and onLoadComplete in that order, so fields set in an earlier step are used by the later ones.
 * Each scene change loads the textures of the scene being entered and unloads those of the scene
 * being left, mostly by queuing work on the engine's update thread. The game textures are tracked
 * by one flag and the current role's texture by mLoadedRole, while the device accelerometer drives
 * the physics world's horizontal gravity.
 */
package com.melverio.game.rushdown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.rushdown.global.AdController;
import com.melverio.game.rushdown.global.Flags;
import com.melverio.game.rushdown.global.ScreenAdvertisement;
import com.melverio.game.rushdown.global.Statistics;
import com.melverio.game.rushdown.scene.AvatarScene;
import com.melverio.game.rushdown.scene.Background;
import com.melverio.game.rushdown.scene.GameOverScene;
import com.melverio.game.rushdown.scene.GameScene;
import com.melverio.game.rushdown.scene.HelpScene;
import com.melverio.game.rushdown.scene.StartScene;
import com.melverio.game.rushdown.sprites.Role;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Extends AndEngine's layout activity so the render surface sits inside the R.layout.main layout,
 * next to the ad area used by ScreenAdvertisement.
 */
public class DeepDownGame extends LayoutGameActivity implements IAccelerometerListener {
    /**
     * The preload texture holds both the loading background and the four-frame spinner, and it is
     * loaded before everything else so the loading scene can draw.
     */
    protected TextureRegion mPreloadGraphic;
    protected TiledTextureRegion mLoadingAnimation;
    protected Texture mPreloadGraphicTexture;

    /**
     * Fixed camera size in pixels; the ratio policy scales this 480x800 portrait area to the
     * screen while keeping its aspect ratio, and sprites are centred against these values.
     */
    public static final int CAMERA_WIDTH = 480;
    public static final int CAMERA_HEIGHT = 800;

    private Camera mCamera;
    private Statistics mStat;
    private Flags mFlags;
    private Sounds mSounds;

    /**
     * Index into mRoleTextures of the role texture currently on hardware; it is compared with the
     * stored role type to decide when a swap is needed.
     */
    private int mLoadedRole;
    private BuildableTexture mRoleMiscTexture;
    /**
     * One texture per role, but only the one at mLoadedRole is loaded at any time.
     */
    private BuildableTexture[] mRoleTextures;
    private BuildableTexture mItemsTexture;
    private BuildableTexture mBlocksTexture;
    private BuildableTexture mMiscTexture;
    private Texture[] mBackgroundTextures;

    private BuildableTexture mAvatarTexture;
    private BuildableTexture mStartTexture;
    private BuildableTexture mGameOverTexture;
    /**
     * Five help textures: indices 0 to 3 are 512x1024 pages loaded one at a time, and index 4 is a
     * smaller 256x256 texture kept loaded while the help scene is open.
     */
    private BuildableTexture[] mHelpTextures;

    //Fonts
    private Texture[] mFontTextures;
    private Font mFontA;
    private Font mFontDroid;

    /**
     * Index into mAllTextures of the texture loadTextures is waiting on; shared with its update
     * handler.
     */
    protected int TextureCount;

    protected Scene mLoadingScene;
    /**
     * Textures pushed to hardware one per frame while the loading scene shows; it holds only the
     * current role's texture, not every role.
     */
    protected Texture[] mAllTextures;

    private GameScene mGameScene;
    private StartScene mStartScene;
    private GameOverScene mGameOverScene;
    private AvatarScene mAvatarScene;
    private HelpScene mHelpScene;

    /**
     * True when the game textures are meant to be on hardware; loadGameTextures and
     * unloadGameTextures check it so repeated calls queue nothing, and their queued runnables flip
     * it.
     */
    private boolean mGameTexturesLoaded;
    /**
     * Scene to return to: pause sets it to the game scene for resume, and returnStartScene records
     * the scene being left so its texture can be unloaded.
     */
    private Scene mLastScene;
    private Random mRandom;
    private SensorManager mSensorManager;
    private PhysicsWorld mPhysicsWorld;
    private SensorListener mSensorListener;
    private ScreenAdvertisement mAdvertisement;
    /**
     * Fires one second after the game-over scene opens to show the share prompt, then removes
     * itself.
     */
    private TimerHandler mShowPromptTimer;

    /* Scenes */
    public static final int SCENE_START = 0;
    /**
     * Codes returned by getScene; any scene other than the game and start scenes reports
     * SCENE_GAMEOVER.
     */
    public static final int SCENE_GAME = 1;
    public static final int SCENE_GAMEOVER = 2;

    /* Where a game start comes from */
    public static final int START_FROM_START = 0;
    /**
     * Values for gameStart's startFrom; anything other than START_FROM_START or
     * START_FROM_GAMEOVER is handled like START_FROM_HELP.
     */
    public static final int START_FROM_GAMEOVER = 1;
    public static final int START_FROM_HELP = 2;

    /**
     * Length of mFontTextures, one texture per font.
     */
    public static final int TOTAL_FONTS = 2;

    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.game_rendersurfaceview;
    }

    @Override
    public void onLoadComplete() {
        // Matches mLoadedRole to the role whose texture went into mAllTextures during
        // onLoadResources.
        mLoadedRole = mStat.getRoleType();
        mAdvertisement = new ScreenAdvertisement(this, R.id.ad_area);
        showAd();
        // The timer is only created here; openGameOverScene registers it and resets it, so each
        // opening waits a full second.
        mShowPromptTimer = new TimerHandler(1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Shows the prompt with the current depth, then unregisters the timer so it fires
                // once per opening.
                showPrompt(mStat.getCurrentDepth());
                mGameOverScene.unregisterUpdateHandler(mShowPromptTimer);
            }
        });
    }

    public void showAd() {
        mAdvertisement.showAdvertisement();
    }

    public void hideAd() {
        mAdvertisement.hideAdvertisement();
    }

    @Override
    public Engine onLoadEngine() {
        // Statistics live in private shared preferences, so the role type and records persist
        // across restarts.
        mStat = new Statistics(getSharedPreferences("DeepDownStat", MODE_PRIVATE));
        mRandom = new Random();
        mFlags = new Flags();

        // Starts with gravity pulling down at Earth's value; the sensor listener below replaces it
        // once readings arrive.
        mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorListener = new SensorListener() {

            // Tilting sets gravity to the negated X acceleration with no vertical pull, so bodies
            // slide sideways; e.g. a reading of 3.0 gives gravity (-3.0, 0). The vector is
            // borrowed from the pool and returned right after the call.
            public void onSensorChanged(int sensor, float[] values) {
                if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
                    final Vector2 gravity = Vector2Pool.obtain(-values[SensorManager.DATA_X], 0);
                    mPhysicsWorld.setGravity(gravity);
                    Vector2Pool.recycle(gravity);
                }
            }

            public void onAccuracyChanged(int sensor, int accuracy) {

            }
        };
        // Registered here and again in onResume, and unregistered in onPause and before exiting on
        // the back key.
        mSensorManager.registerListener(mSensorListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);

        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Fullscreen portrait engine with sound and music enabled and the screen kept bright while
        // it runs.
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true).setNeedsMusic(true).setWakeLockOptions(WakeLockOptions.SCREEN_BRIGHT));
    }

    @Override
    public void onLoadResources() {

        // Texture region assets below are read from gfx/; the font files are opened through the
        // asset manager directly and do not use this path.
        TextureRegionFactory.setAssetBasePath("gfx/");

        // Registers this activity's empty accelerometer callback with the engine; physics gravity
        // comes from the SensorListener instead.
        enableAccelerometerSensor(this);

        this.mFontTextures = new Texture[TOTAL_FONTS];

        for (int i = 0; i < mFontTextures.length; i++)
            this.mFontTextures[i] = new BuildableTexture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Each font gets its own 256x256 texture and is drawn at size 24, antialiased, in black;
        // registering them with the font manager lets loadTextures reload them once their textures
        // are on hardware.
        this.mFontA = new Font(this.mFontTextures[0], Typeface.createFromAsset(this.getAssets(), "font/MVBOLI.ttf"), 24, true, Color.BLACK);
        this.mFontDroid = new Font(this.mFontTextures[1], Typeface.createFromAsset(this.getAssets(), "font/Droid.ttf"), 24, true, Color.BLACK);
        this.mEngine.getFontManager().loadFont(this.mFontDroid);
        this.mEngine.getFontManager().loadFont(mFontA);

        // Scene textures are only created here; each is loaded when its scene opens.
        this.mAvatarTexture = new BuildableTexture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mStartTexture = new BuildableTexture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mGameOverTexture = new BuildableTexture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        this.mHelpTextures = new BuildableTexture[5];
        // Fills indices 0 to 3 with page-sized textures; the last slot gets the smaller texture
        // separately.
        for (int i = 0; i < mHelpTextures.length - 1; i++) {
            this.mHelpTextures[i] = new BuildableTexture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        this.mHelpTextures[4] = new BuildableTexture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        //Game
        this.mRoleTextures = new BuildableTexture[Role.TOTAL_ROLES];
        for (int i = 0; i < mRoleTextures.length; i++) {
            this.mRoleTextures[i] = new BuildableTexture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        this.mRoleMiscTexture = new BuildableTexture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mItemsTexture = new BuildableTexture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBlocksTexture = new BuildableTexture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBackgroundTextures = new Texture[Background.BACKGROUND_NUMBER];
        for (int i = 0; i < mBackgroundTextures.length; i++) {
            this.mBackgroundTextures[i] = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        this.mMiscTexture = new BuildableTexture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Only these textures are loaded at startup: both fonts, the stored role's texture, the
        // game textures, backgrounds 0 to 2 and the start texture; avatar, game-over and help
        // textures wait for their scenes.
        this.mAllTextures = new Texture[]{
                mFontTextures[0], mFontTextures[1],
                this.mRoleTextures[this.mStat.getRoleType()], this.mRoleMiscTexture,
                this.mItemsTexture, this.mBlocksTexture, this.mMiscTexture,
                this.mBackgroundTextures[0], this.mBackgroundTextures[1], this.mBackgroundTextures[2],
                this.mStartTexture
        };

        //Preload
        this.mPreloadGraphicTexture = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The background region starts at the texture's origin and the spinner at x 512, cut as 1
        // column by 4 rows of frames.
        this.mPreloadGraphic = TextureRegionFactory.createFromAsset(this.mPreloadGraphicTexture, this, "loadingbg.jpg", 0, 0);
        this.mLoadingAnimation = TextureRegionFactory.createTiledFromAsset(this.mPreloadGraphicTexture, this, "loading.png", 512, 0, 1, 4);
        this.mEngine.getTextureManager().loadTexture(this.mPreloadGraphicTexture);

        this.mSounds = new Sounds(this);
        // Marks the game textures as loaded because the startup pass through mAllTextures loads
        // the role, item, block, misc and background textures, so the first gameStart does not
        // queue another load.
        this.mGameTexturesLoaded = true;
    }

    /**
     * Pushes mAllTextures to hardware one entry at a time from the loading scene's update loop, so
     * the spinner keeps animating between uploads; pResume chooses whether to go back into the
     * game scene or to the start scene afterwards.
     */
    public void loadTextures(final boolean pResume) {
        this.TextureCount = 0;
        Log.d("Echo", "Begin Load - T: " + this.TextureCount + " - pResume: " + pResume);
        this.mLoadingScene.registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (TextureCount < mAllTextures.length) {
                    Log.d("Echo", "Loading texture: " + (TextureCount + 1) + " of " + mAllTextures.length);
                    mEngine.getTextureManager().loadTexture(mAllTextures[TextureCount]);
                    // Each frame asks for the current entry again and moves on only once it
                    // reports being on hardware; e.g. with 11 entries the index runs 0 to 10, and
                    // the frame that finds entry 10 loaded finishes.
                    if (mAllTextures[TextureCount].isLoadedToHardware()) {
                        // On the last entry the handler removes itself first so later frames do
                        // nothing, then reloads fonts now that their textures are on hardware.
                        if (TextureCount == mAllTextures.length - 1) {
                            DeepDownGame.this.mLoadingScene.unregisterUpdateHandler(this);
                            DeepDownGame.this.mEngine.getFontManager().reloadFonts();
                            if (pResume) {
                                mGameScene.back();
                            } else {
                                DeepDownGame.this.mEngine.setScene(mStartScene);
                            }
                        } else {
                            TextureCount++;
                        }
                    }
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    @Override
    public Scene onLoadScene() {
        // The loading scene is returned as the first scene; its handler waits for the preload
        // texture before starting the main texture pass, so the spinner is drawable first.
        this.mLoadingScene = this.createLoadingScene();
        mLoadingScene.registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (mPreloadGraphicTexture.isLoadedToHardware()) {
                    mLoadingScene.unregisterUpdateHandler(this);
                    DeepDownGame.this.loadTextures(false);
                }
            }

            @Override
            public void reset() {
            }
        });

        // All scenes are built now from texture regions whose textures are loaded later, during
        // loadTextures or when each scene is entered.
        mGameScene = new GameScene(2, this);
        mGameScene.initialBackgroundMisc(mBackgroundTextures, mMiscTexture, mFontDroid);
        mGameScene.initialBlocks(mBlocksTexture);
        mGameScene.initialItems(mItemsTexture);
        mGameScene.initialRoles(mRoleTextures, mRoleMiscTexture);
        mGameScene.initial();
        // Physics steps only while the game scene is active, since the world runs as one of its
        // update handlers.
        mGameScene.registerUpdateHandler(mPhysicsWorld);

        mStartScene = new StartScene(1, this);
        mStartScene.initial(mStartTexture);
        mGameOverScene = new GameOverScene(1, this);
        mGameOverScene.initial(mGameOverTexture, mFontDroid);

        mAvatarScene = new AvatarScene(1, this);
        mAvatarScene.initial(mAvatarTexture, mFontA);

        mHelpScene = new HelpScene(1, this);
        mHelpScene.initial(mHelpTextures);

        return this.mLoadingScene;
    }

    /**
     * Unloads the texture of whichever of help, avatar or game-over is being left, loads the start
     * texture, then switches; the scene change is queued after the texture work, so it runs after
     * it on the update thread.
     */
    public void returnStartScene() {
        mLastScene = mEngine.getScene();
        if (mLastScene == mHelpScene) {
            unloadHelpTexture();
        } else if (mLastScene == mAvatarScene) {
            unloadAvatarTexture();
        } else if (mLastScene == mGameOverScene) {
            unloadGameOverTexture();
        }
        loadStartTexture();
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.setScene(mStartScene);
            }
        });
    }

    private void unloadAvatarTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().unloadTexture(mAvatarTexture);
            }
        });
    }

    private void loadStartTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().loadTexture(mStartTexture);
            }
        });
    }

    /**
     * Loads the game textures if they were dropped, unloads the texture of the scene the player
     * came from, resets stats and the game scene, then switches with music on and the ad hidden.
     */
    public void gameStart(int startFrom) {
        loadGameTextures();
        if (startFrom == START_FROM_START) {
            unloadStartTexture();
        } else if (startFrom == START_FROM_GAMEOVER) {
            unloadGameOverTexture();
        } else {
            unloadHelpTexture();
        }
        // Resets before switching so the game scene starts from its initial state.
        reset();
        mEngine.setScene(mGameScene);
        mSounds.playBGM();
        hideAd();
    }

    private void unloadGameOverTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().unloadTexture(mGameOverTexture);
            }
        });
    }

    public Statistics getStat() {
        return mStat;
    }

    public Sounds getSounds() {
        return mSounds;
    }

    public Flags getFlags() {
        return mFlags;
    }

    public int getScene() {
        // Any scene other than game and start, including help, avatar and loading, maps to
        // SCENE_GAMEOVER.
        return getEngine().getScene() == mGameScene ? SCENE_GAME : getEngine().getScene() == mStartScene ? SCENE_START : SCENE_GAMEOVER;
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        switch (pKeyCode) {
            // Menu and search are consumed so they do nothing.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back in the game opens the pause view; from help, avatar or game-over it returns
                // to start; from the start scene it removes the sensor listener and kills the
                // process; during loading it is swallowed.
                if (mEngine.getScene() == mGameScene) {
                    pause(false);
                } else if (mEngine.getScene() == mHelpScene || mEngine.getScene() == mAvatarScene || mEngine.getScene() == mGameOverScene) {
                    returnStartScene();
                } else if (mEngine.getScene() != mLoadingScene) {
                    mSensorManager.unregisterListener(mSensorListener, SensorManager.SENSOR_ACCELEROMETER);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                return true;
            // Home is consumed outside the game scene; in the game it falls through to the default
            // handling.
            case KeyEvent.KEYCODE_HOME:
                if (mEngine.getScene() != mGameScene) {
                    return true;
                }
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }


    /**
     * Returns to mLastScene, which pause set to the game scene, reloading the game textures if
     * onPause had dropped them.
     */
    public void resume() {
        loadGameTextures();
        mEngine.setScene(mLastScene);
        mSounds.playBGM();
        hideAd();
    }

    //Game Methods
    public void reset() {
        mStat.initial();
        // Swaps role textures only when the role chosen now differs from the loaded one.
        if (mLoadedRole != mStat.getRoleType()) {
            updateRoleTexture();
        }
        mSounds.initial();
        mGameScene.initial();
    }

    /**
     * The swap runs on the update thread and updates mLoadedRole there, after the old texture is
     * unloaded by its old index.
     */
    private void updateRoleTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().unloadTexture(mRoleTextures[mLoadedRole]);
                mEngine.getTextureManager().loadTexture(mRoleTextures[mStat.getRoleType()]);
                mLoadedRole = mStat.getRoleType();
            }
        });
    }

    public void gameOver(float distance, int score) {
        mSounds.initial();
        // The true flag selects the game-over display, while pause passes false for the pause
        // view; distance is truncated, e.g. 12.9 shows as 12.
        mGameOverScene.gameOverDisplay((int) distance, score, true);
        openGameOverScene();
        showAd();
    }

    public void showPrompt(int score) {
        // The score is sent as text, e.g. 42 becomes "42", together with the share image asset.
        PromptUtil.show(DeepDownGame.this, true, ShareMsgType.Score, score + "", "Classic", "share.jpg");
    }

    /**
     * Loads the game-over texture directly, registers the prompt timer and resets it so the
     * one-second wait restarts on every opening.
     */
    private void openGameOverScene() {
        mEngine.getTextureManager().loadTexture(mGameOverTexture);
        mGameOverScene.registerUpdateHandler(mShowPromptTimer);
        mShowPromptTimer.reset();
        mEngine.setScene(mGameOverScene);
    }

    /**
     * reset is true only from onPause, where the game textures are unloaded; back-key pausing
     * keeps them. mLastScene is set to the game scene so resume can return there.
     */
    public void pause(boolean reset) {
        if (reset) {
            unloadGameTextures();
        }
        mLastScene = mGameScene;
        // Shows the current depth and coins with the flag for the pause view.
        mGameOverScene.gameOverDisplay(mStat.getCurrentDepth(), mStat.getCoinsGotten(), false);
        openGameOverScene();
        mSounds.initial();
        showAd();
    }

    @Override
    public void onAccelerometerChanged(AccelerometerData accelerometerData) {
    }

    public PhysicsWorld getWorld() {
        return mPhysicsWorld;
    }

    /**
     * Centres both sprites on the camera: x is 240 minus half the region width, e.g. a 480-wide
     * background sits at x 0; the spinner changes frame every 200 ms and loops.
     */
    protected Scene createLoadingScene() {
        this.mLoadingScene = new Scene(1);
        this.mLoadingScene.setBackgroundEnabled(false);
        Sprite background = new Sprite(CAMERA_WIDTH / 2 - this.mPreloadGraphic.getWidth() / 2, CAMERA_HEIGHT / 2 - this.mPreloadGraphic.getHeight() / 2, this.mPreloadGraphic);
        AnimatedSprite loading = new AnimatedSprite(CAMERA_WIDTH / 2 - this.mLoadingAnimation.getWidth() / 2, CAMERA_HEIGHT / 2 - this.mLoadingAnimation.getHeight() / 2, this.mLoadingAnimation);
        loading.animate(200, true);
        this.mLoadingScene.attachChild(background);
        this.mLoadingScene.attachChild(loading);
        return this.mLoadingScene;
    }

    /**
     * Methods of Opening Screens *
     */
    public void openAvatarScene() {
        // Refreshes the avatar scene before switching; mLastScene records the start scene being
        // left.
        mAvatarScene.update();
        mLastScene = mEngine.getScene();
        unloadStartTexture();
        loadAvatarTexture();
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.setScene(mAvatarScene);
            }
        });
    }

    private void loadAvatarTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().loadTexture(mAvatarTexture);
            }
        });
    }

    private void unloadStartTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.getTextureManager().unloadTexture(mStartTexture);
            }
        });
    }

    /**
     * Clears the help scene, swaps the start texture for page 0 plus the shared texture at index
     * 4, then switches.
     */
    public void openHelpScene() {
        mHelpScene.clear();
        unloadStartTexture();
        loadHelpTextures(true, 0, -1);
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mEngine.setScene(mHelpScene);
            }
        });
    }

    /**
     * first loads the shared texture at index 4, last names the page to unload or is negative for
     * none, and next is always loaded; e.g. (false, 2, 1) unloads page 1 and loads page 2.
     */
    public void loadHelpTextures(final boolean first, final int next, final int last) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    mEngine.getTextureManager().loadTexture(mHelpTextures[4]);
                }
                if (last >= 0) {
                    mEngine.getTextureManager().unloadTexture(mHelpTextures[last]);
                }
                mEngine.getTextureManager().loadTexture(mHelpTextures[next]);
            }
        });
    }

    /**
     * Unloads all five, covering the shared texture and whichever page is still loaded.
     */
    private void unloadHelpTexture() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    mEngine.getTextureManager().unloadTexture(mHelpTextures[i]);
                }
            }
        });
    }

    /**
     * Unloads the current role texture, role extras, items, blocks, misc and every background;
     * skipped when the flag shows they are already unloaded.
     */
    private void unloadGameTextures() {
        if (mGameTexturesLoaded) {
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mEngine.getTextureManager().unloadTexture(mRoleMiscTexture);
                    mEngine.getTextureManager().unloadTexture(mRoleTextures[mLoadedRole]);
                    mEngine.getTextureManager().unloadTexture(mItemsTexture);
                    mEngine.getTextureManager().unloadTexture(mBlocksTexture);
                    mEngine.getTextureManager().unloadTexture(mMiscTexture);
                    mEngine.getTextureManager().unloadTextures(mBackgroundTextures);
                    mGameTexturesLoaded = false;
                }
            });
        }
    }

    /**
     * Mirrors unloadGameTextures using the role at mLoadedRole, so a role swapped by
     * updateRoleTexture is the one reloaded.
     */
    private void loadGameTextures() {
        if (!mGameTexturesLoaded) {
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mEngine.getTextureManager().loadTexture(mRoleMiscTexture);
                    mEngine.getTextureManager().loadTexture(mRoleTextures[mLoadedRole]);
                    mEngine.getTextureManager().loadTexture(mItemsTexture);
                    mEngine.getTextureManager().loadTexture(mBlocksTexture);
                    mEngine.getTextureManager().loadTexture(mMiscTexture);
                    mEngine.getTextureManager().loadTextures(mBackgroundTextures);
                    mGameTexturesLoaded = true;
                }
            });
        }
    }

    /**
     * Each outside screen below frees the game textures first; gameStart or resume loads them
     * back.
     */
    public void openHighscoreScreen() {
        unloadGameTextures();
        HighScoresHelper.showHighScores(this, AdController.INSTANCE, 0, true);
    }

    public void openMoreGameScreen() {
        unloadGameTextures();
        MoreHelper.showMoreGames(this, AdController.INSTANCE);
    }

    /**
     * gameOver chooses whether the score text is shared along with the image.
     */
    public void openShareScreen(boolean gameOver, int score) {
        unloadGameTextures();
        if (gameOver) {
            ShareUtil.share(this, score + "", ShareFileUtil.getShareFileFromAsset(this, "share.jpg"));
        } else {
            ShareUtil.share(this, ShareFileUtil.getShareFileFromAsset(this, "share.jpg"));
        }
    }

    private static final String ACHIEVEMENTS = "Achievements";

    public void openAchievementsScreen() {
        unloadGameTextures();
        // Stores the achievement status before reading it back into the intent under the
        // "Achievements" key.
        mStat.putAchievementsStatus();
        Intent achievementIntent = new Intent(DeepDownGame.this, AchievementListActivity.class);
        achievementIntent.putExtra(ACHIEVEMENTS, mStat.getAchievementsStatus());
        startActivity(achievementIntent);
    }

    public Random getRandom() {
        return mRandom;
    }

    public float getSpeed() {
        return mGameScene.getSpeed();
    }

    @Override
    public void onPause() {
        // Leaving the activity during play pauses with texture unloading; in other scenes only the
        // sensor listener is removed.
        if (mEngine.getScene() != null && mEngine.getScene() == mGameScene) {
            pause(true);
        }
        mSensorManager.unregisterListener(mSensorListener, SensorManager.SENSOR_ACCELEROMETER);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }


    /**
     * Dialog id passed to showDialog and dismissDialog for the name change dialog.
     */
    public static final int DIALOG_CHANGE_NAME = 2222;

    @Override
    protected Dialog onCreateDialog(int pID) {
        Dialog dialog;
        // Id 1111 builds the high-score name input from the score client; unknown ids go to the
        // default handler.
        switch (pID) {
            case 1111:
                dialog = HighScoresHelper.createInputNameDialog(this);
                break;
            case DIALOG_CHANGE_NAME:
                dialog = createChangeNameDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(pID);
                break;
        }
        return dialog;
    }

    /**
     * The change button trims the text; an empty result shows a toast and leaves the dialog open,
     * otherwise the name is saved as the local user name and the dialog dismissed, e.g. "  abc "
     * is saved as "abc".
     */
    private ChangeNameDialog createChangeNameDialog(final Activity activity) {
        ChangeNameDialog dialog = new ChangeNameDialog(activity);
        final EditText usernameEdit = (EditText) dialog.findViewById(R.id.username_edit);

        dialog.setOnChangeBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = usernameEdit.getText().toString();
                name = name.trim();

                if (name.length() == 0) {
                    Toast.makeText(activity, "Name can't be empty", Toast.LENGTH_LONG).show();
                } else {
                    ScoreClientManagerSingleton.get().setLocalUserName(name);
                    try {
                        // dismissDialog throws if no dialog with this id was shown through
                        // showDialog; the exception is printed so the click handler does not
                        // crash.
                        activity.dismissDialog(DIALOG_CHANGE_NAME);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        return dialog;
    }
}
