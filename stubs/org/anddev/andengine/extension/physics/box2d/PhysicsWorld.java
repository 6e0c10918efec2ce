/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Keeps the world's gravity; it has no bodies to step. */
public class PhysicsWorld implements IUpdateHandler {
	private final Vector2 mGravity;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		mGravity = new Vector2(pGravity);
	}

	public Vector2 getGravity() {
		return mGravity;
	}

	public void setGravity(final Vector2 pGravity) {
		mGravity.set(pGravity);
	}

	/**
	 * Empty here; AndEngine's PhysicsWorld steps its Box2D world each update.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
