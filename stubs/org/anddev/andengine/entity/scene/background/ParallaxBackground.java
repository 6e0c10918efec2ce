/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.entity.scene.background;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.RectangularShape;

/** Layers of shapes that would scroll by their factors. */
public class ParallaxBackground implements IBackground {
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();

	/**
	 * The colour is ignored; AndEngine's background clears to it.
	 */
	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public boolean detachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		return mParallaxEntities.remove(pParallaxEntity);
	}

	public ArrayList<ParallaxEntity> getParallaxEntities() {
		return mParallaxEntities;
	}

	public static class ParallaxEntity {
		private final RectangularShape mShape;

		public ParallaxEntity(final float pParallaxFactor, final RectangularShape pShape) {
			mShape = pShape;
		}

		public RectangularShape getShape() {
			return mShape;
		}
	}
}
