/*
 * Receives a drag as its x and y deltas.
 */
package com.fensatec.app2.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
