/*
 * Checks the help screen opened from the start menu. Its pages are told apart by their background
 * objects, and the test checks that the arrows wrap at both ends and that the start button begins
 * a run.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melverio.game.rushdown.scene.GameScene;

import java.util.LinkedHashSet;
import java.util.Set;

import org.anddev.andengine.entity.scene.background.IBackground;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void arrowsWrapThroughFourPagesAndStartBeginsARun() {
		DeepDownGame game = Play.launch();
		Play.tap(game, 440, 250);
		IBackground first = Play.scene(game).getBackground();
		Set<IBackground> pages = new LinkedHashSet<IBackground>();
		// Each background is recorded before a forward tap; four distinct ones mean four pages,
		// and the fourth tap wraps back to the first.
		for (int i = 0; i < 4; i++) {
			pages.add(Play.scene(game).getBackground());
			Play.tap(game, 400, 645);
		}
		assertEquals(4, pages.size());
		assertSame("forward from the last page", first, Play.scene(game).getBackground());
		Play.tap(game, 110, 645);
		// The set keeps insertion order, so element 3 is the last page.
		assertSame("back from the first page", pages.toArray()[3], Play.scene(game).getBackground());

		Play.tap(game, 240, 635);
		assertTrue(Play.scene(game) instanceof GameScene);
	}
}
