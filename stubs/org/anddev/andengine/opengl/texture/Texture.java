/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.texture;

/** Reports whether the TextureManager has it loaded; no pixels are uploaded anywhere. */
public class Texture {
	private boolean mLoadedToHardware;

	/**
	 * Drops size and options, which AndEngine's Texture keeps.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	void setLoadedToHardware(final boolean pLoadedToHardware) {
		mLoadedToHardware = pLoadedToHardware;
	}
}
