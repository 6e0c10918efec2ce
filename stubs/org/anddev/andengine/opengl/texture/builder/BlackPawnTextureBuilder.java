/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.texture.builder;

public class BlackPawnTextureBuilder implements ITextureBuilder {
	/**
	 * Spacing is ignored.
	 */
	public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
	}
}
