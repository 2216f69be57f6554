/*
 * Reads one frame from CameraManager each time the activity resumes and decodes a QR code from it
 * with ZXing. On success it opens GenericActivity with the decoded text under "url" and closes
 * itself. A null frame returns silently. A frame with no readable code shows a toast and leaves
 * the screen open.
 */
package com.quanelix.app.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.scan.camera.CameraManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：识别相机画面中的二维码，把识别到的内容交给GenericActivity展示
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to this screen tries the capture again.
		Bitmap picture = CameraManager.takePicture();
		if (picture == null) {
			return;
		}
		String result = decode(picture);
		if (result == null) {
			ToastMessage("未识别到二维码");
			return;
		}
		Intent intent = new Intent(this, GenericActivity.class);
		intent.putExtra("url", result);
		startActivity(intent);
		finish();
	}

	private String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// Holds one ARGB int per pixel, row by row; a 640x480 frame needs 307200 entries.
		int[] pixels = new int[width * height];
		// Stride equals width, so the rows are packed with no gaps, which is the layout
		// RGBLuminanceSource expects.
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		// Makes the decoder read the code's text bytes as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// HybridBinarizer turns luminance into black and white before QRCodeReader searches
			// for a code.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			// Any ReaderException, such as no code found, becomes null, and onResume then shows
			// the toast.
			return null;
		}
	}
}
