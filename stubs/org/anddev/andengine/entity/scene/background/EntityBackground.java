/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.Entity;

public class EntityBackground implements IBackground {
	/** The entity would be drawn behind the scene; nothing is drawn. */
	public EntityBackground(final Entity pEntity) {
	}
}
