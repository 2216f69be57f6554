/*
 * Touch-gesture detector contract: takes MotionEvents, reports drag and scale state, notifies a
 * set listener.
 */
package com.quanelix.app.mine.person.picture.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener listener);

}
