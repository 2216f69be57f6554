/*
 * Builds two half-second slide animations, each measured against the animated view's own height.
 * One moves the view down by its full height from where it sits; the other brings it up from one
 * height below back to its place.
 */
package com.quanelix.app.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	private static final String	TAG	= AnimationUtil.class.getSimpleName();

	/**
	 * Only Y changes, going from 0 to 1.0 times the view's own height, so the view ends exactly
	 * one height lower.
	 */
	public static TranslateAnimation moveToViewBottom() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
		return mShowAction;
	}

}
