/* Stand-in for AndEngine (org.anddev.andengine, GLES1): no registry serves it; nothing is drawn. */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	/** The game reads nothing from it. */
	public AccelerometerData(final float[] pValues) {
	}
}
