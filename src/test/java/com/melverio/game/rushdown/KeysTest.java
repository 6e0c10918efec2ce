/*
 * Walks the hardware keys through the app's life. Back during loading does nothing, and menu and
 * search are consumed without a scene change. Back in a run leads to the result screen, back there
 * goes to the start menu, and back on the menu finishes the activity and kills the process.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import com.melverio.game.rushdown.scene.GameOverScene;
import com.melverio.game.rushdown.scene.StartScene;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

	@Test
	public void backIsIgnoredWhileLoadingMenuAndSearchDoNothingAndBackLeadsHomeThenQuits() {
		// Launcher.start rather than Play.launch, so the loading scene is still showing when back
		// is pressed.
		DeepDownGame game = Launcher.start().get();
		Scene loading = Play.scene(game);
		Play.key(game, KeyEvent.KEYCODE_BACK);
		assertFalse(game.isFinishing());
		Play.pass(1);
		assertTrue(Play.scene(game) != loading);

		for (int key : new int[] { KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH }) {
			Scene menu = Play.scene(game);
			// onKeyDown must return true, meaning the key is consumed rather than passed to the
			// system.
			assertTrue(game.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			Play.pass(0.1);
			assertSame(menu, Play.scene(game));
		}

		game.getStat().putHigh(600);
		Play.tap(game, 300, 260);
		Play.key(game, KeyEvent.KEYCODE_BACK);
		// Back in a run lands on the result screen, the same one PauseTest resumes from.
		assertTrue(Play.scene(game) instanceof GameOverScene);
		Play.key(game, KeyEvent.KEYCODE_BACK);
		assertTrue(Play.scene(game) instanceof StartScene);

		Play.key(game, KeyEvent.KEYCODE_BACK);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
