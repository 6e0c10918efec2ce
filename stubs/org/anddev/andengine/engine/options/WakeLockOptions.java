/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_BRIGHT
}
