/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.font;

public class FontManager {
	/** A font's glyphs would be drawn into its texture, which the TextureManager loads; nothing is drawn. */
	public void loadFont(final Font pFont) {
	}

	public void reloadFonts() {
	}
}
