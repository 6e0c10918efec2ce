/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.texture.builder;

public interface ITextureBuilder {
	class TextureSourcePackingException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
