/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.opengl.vertex;

public class RectangleVertexBuffer {
	/**
	 * Allocates nothing.
	 */
	public RectangleVertexBuffer(final int pDrawType) {
	}
}
