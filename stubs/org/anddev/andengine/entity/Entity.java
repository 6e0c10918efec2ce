/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Position relative to the parent, visibility, scale, children and update handlers.
 * An update runs the entity's own handlers, then its children; either list may change meanwhile.
 */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	private final float mInitialX;
	private final float mInitialY;
	private boolean mVisible = true;
	private float mScaleX = 1;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/** The x of this entity in scene coordinates: its own x plus each parent's. */
	public float getSceneX() {
		// Scale and rotation of the parents are left out, unlike AndEngine, which transforms
		// through them.
		return mParent == null ? mX : mX + mParent.getSceneX();
	}

	public float getSceneY() {
		return mParent == null ? mY : mY + mParent.getSceneY();
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	/** Only drawing uses the vertical scale, and nothing is drawn. */
	public void setScale(final float pScale) {
		mScaleX = pScale;
	}

	/** Only drawing uses the rotation and the centres, and nothing is drawn. */
	public void setScaleCenterX(final float pScaleCenterX) {
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
	}

	public void setRotation(final float pRotation) {
	}

	public Entity getParent() {
		return mParent;
	}

	/** A child that has a parent already is moved here. */
	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null) {
			pEntity.mParent.detachChild(pEntity);
		}
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public void detachChildren() {
		for (final Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final Entity child : mChildren.toArray(new Entity[0])) {
			if (child.mParent == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Puts back the starting position, visibility and scale, and resets the handlers. */
	public void reset() {
		mX = mInitialX;
		mY = mInitialY;
		mVisible = true;
		mScaleX = 1;
		for (final IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			handler.reset();
		}
	}
}
