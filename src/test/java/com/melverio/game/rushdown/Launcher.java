/*
 * Starts the game for every test and can also run alone, printing which scene shows before and
 * after two seconds of main-looper time. start sets a media-info provider and adds an
 * accelerometer before setup. Both are in place when setup creates and resumes the activity.
 */
package com.melverio.game.rushdown;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the game on Robolectric's phone, as the host would: the phone gets an accelerometer and
 * its MediaPlayer learns the game's media, then DeepDownGame is built and its engine runs until
 * the loading scene gives way. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** The host's part: an accelerometer on the phone and media that its MediaPlayer can open. */
	public static ActivityController<DeepDownGame> start() {
		// Every data source reports a 600000 ms duration with no preparation delay, so MediaPlayer
		// can open any of the game's sounds.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ActivityController<DeepDownGame> controller = Robolectric.buildActivity(DeepDownGame.class);
		// get() returns the activity built but not yet created, so the sensor is added to its
		// SensorManager before onCreate runs.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller.setup();
	}

	@Test
	public void launch() {
		DeepDownGame game = start().get();
		show(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(game);
	}

	private static void show(DeepDownGame game) {
		Scene scene = game.getEngine().getScene();
		// The loading scene is recognised by reference to mLoadingScene; any other scene is named
		// by its class.
		System.out.println("Showing: " + (scene == game.mLoadingScene ? "the loading scene" : scene.getClass().getSimpleName()));
	}
}
