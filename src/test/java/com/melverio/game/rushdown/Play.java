/*
 * Test helpers that stand for the player and the clock. Every action goes through the real views,
 * key handler or sensor manager, then advances the main looper, which drives the engine's frames
 * under Robolectric. Coordinates are given in camera units and scaled to the render view's pixel
 * size. Private fields are read by reflection where a scene has no getter.
 */
package com.melverio.game.rushdown;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

/** What a player does to the game: time passing, touches at camera coordinates, tilts and keys. */
public final class Play {
	private Play() {
	}

	/** Launches the game as the host does and waits until the loading scene has given way. */
	public static DeepDownGame launch() {
		DeepDownGame game = Launcher.start().get();
		// One simulated second lets the loading scene give way; LaunchTest sees the menu by 0.6 s.
		pass(1);
		return game;
	}

	/** Stored before a launch: the game's saved statistics. */
	public static void saved(String key, Object value) {
		// Writes into the "DeepDownStat" preferences, the same file RunTest reads death counts
		// from; it must run before launch to be seen at start-up.
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("DeepDownStat", Context.MODE_PRIVATE).edit();
		if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Any value that is not a Float or Integer is cast to Boolean, so a Long or String
			// throws ClassCastException.
			editor.putBoolean(key, (Boolean) value);
		}
		// commit writes synchronously, so the values are stored before the next launch.
		editor.commit();
	}

	public static void pass(double seconds) {
		// Fractions of a millisecond are truncated, e.g. 0.0005 s becomes 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets the engine run until the scene is of the class, or the seconds are over. */
	public static void until(DeepDownGame game, Class<?> sceneClass, double seconds) {
		// The scene is checked before each 0.05 s step, so it returns at once if already there;
		// for 120 seconds that is about 2400 steps at most.
		for (double t = 0; t < seconds && !sceneClass.isInstance(scene(game)); t += 0.05) {
			pass(0.05);
		}
	}

	public static void key(DeepDownGame game, int keyCode) {
		game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Only a key-down is sent, followed by 0.1 s of frames.
		pass(0.1);
	}

	/** A private field of the game's own code, for what the screen shows but no getter tells. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// Walks up the class chain, so a field declared in a superclass is found; if a subclass
		// declares the same name, the subclass's field wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// The unchecked cast is only tested where the caller uses the value, so a wrong
				// type fails there with ClassCastException.
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	public static Scene scene(DeepDownGame game) {
		return game.getEngine().getScene();
	}

	/** A tap (down, then up) at camera coordinates on the render view, then a few frames. */
	public static void tap(DeepDownGame game, float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
		pass(0.1);
	}

	public static void touch(DeepDownGame game, int action, float x, float y) {
		View view = game.findViewById(R.id.game_rendersurfaceview);
		long now = SystemClock.uptimeMillis();
		// Each coordinate is scaled by the view's size over the camera's, so half the camera width
		// lands at half the view's width whatever its pixel size.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / DeepDownGame.CAMERA_WIDTH,
				y * view.getHeight() / DeepDownGame.CAMERA_HEIGHT, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool after the view has handled it, so it must not be kept.
		event.recycle();
	}

	/** Tilts the phone: the accelerometer's x, as the phone's sensor reports it. */
	public static void tilt(DeepDownGame game, float x) {
		SensorManager manager = game.getSystemService(SensorManager.class);
		SensorEvent event = SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
		// The event reaches only the listeners registered at that moment; with none registered it
		// has no effect, as PauseTest relies on while paused.
		shadowOf(manager).sendSensorEventToListeners(event);
	}
}
