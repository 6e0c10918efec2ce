/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Steps through tiles by the given frame durations; a finished one-shot rests on its last tile. */
public class AnimatedSprite extends TiledSprite {
	private long[] mFrameDurations;
	private long mAnimationDuration;
	private int mFirstTileIndex;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private long mAnimationMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] durations = new long[getTextureRegion().getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		return animate(durations, pLoop);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop);
	}

	/**
	 * pLastTileIndex is not checked, unlike AndEngine, which throws when the durations do not
	 * match the tile span.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mAnimationDuration = 0;
		for (final long duration : pFrameDurations) {
			mAnimationDuration += duration;
		}
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mAnimationMillis = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
		return this;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			mAnimationMillis += (long) (pSecondsElapsed * 1000);
			if (mLoop && mAnimationDuration > 0) {
				mAnimationMillis %= mAnimationDuration;
			}
			int frame = 0;
			long frameEnd = mFrameDurations[0];
			while (frame < mFrameDurations.length - 1 && mAnimationMillis >= frameEnd) {
				frame++;
				frameEnd += mFrameDurations[frame];
			}
			setCurrentTileIndex(mFirstTileIndex + frame);
			if (!mLoop && mAnimationMillis >= mAnimationDuration) {
				mAnimationRunning = false;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
