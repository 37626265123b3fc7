/*
 * Receives a scale factor together with its focus coordinates.
 */
package com.fensatec.app2.photoview;

public interface OnScaleChangedListener {
	
	void onScaleChange(float scaleFactor, float focusX, float focusY);

}
