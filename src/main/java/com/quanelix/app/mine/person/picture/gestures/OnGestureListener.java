/*
 * Callbacks a gesture detector delivers: drag deltas, fling start and velocity, and scale factor
 * about a focus point.
 */
package com.quanelix.app.mine.person.picture.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
