/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

/** A texture loads at the engine's next update and reports loaded until it is unloaded. */
public class TextureManager {
	private final LinkedHashSet<Texture> mTexturesToLoad = new LinkedHashSet<Texture>();

	public void loadTexture(final Texture pTexture) {
		if (!pTexture.isLoadedToHardware()) {
			mTexturesToLoad.add(pTexture);
		}
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			loadTexture(texture);
		}
	}

	/**
	 * Flags the texture unloaded at once, while AndEngine queues the unload for its next update.
	 */
	public void unloadTexture(final Texture pTexture) {
		mTexturesToLoad.remove(pTexture);
		pTexture.setLoadedToHardware(false);
	}

	public void unloadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			unloadTexture(texture);
		}
	}

	public void updateTextures() {
		for (final Texture texture : mTexturesToLoad) {
			texture.setLoadedToHardware(true);
		}
		mTexturesToLoad.clear();
	}
}
