package com.quanelix.app.scan.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the phone's camera (a device, not to be had here): it hands the QR scanner
 * (CaptureActivity) the picture that a run or a test set with {@link #setPicture}; until then
 * the camera sees nothing.
 */
public class CameraManager {

	private static Bitmap picture;

	public static void setPicture(Bitmap bitmap) {
		picture = bitmap;
	}

	public static Bitmap takePicture() {
		return picture;
	}
}
