/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.Entity;

public class EntityBackground implements IBackground {
	private final Entity mEntity;

	public EntityBackground(final Entity pEntity) {
		mEntity = pEntity;
	}

	public Entity getEntity() {
		return mEntity;
	}
}
