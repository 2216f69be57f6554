package com.quanelix.app.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.scan.camera.CameraManager;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends ServerCase {

	/** Puts a QR code of the text before the camera stand-in, scans it and opens what was read. */
	private GenericActivity scan(String text) throws Exception {
		// The UTF-8 hint makes Chinese text round-trip through the code.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int[] px = new int[200 * 200];
		for (int i = 0; i < px.length; i++) {
			// Row-major: x = i % 200 and y = i / 200, so i = 201 is (1, 1); set bits are opaque
			// black and the rest opaque white.
			px[i] = m.get(i % 200, i / 200) ? 0xff000000 : 0xffffffff;
		}
		CameraManager.setPicture(Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Intent read = shadowOf(capture).getNextStartedActivity();
		assertEquals(GenericActivity.class.getName(), read.getComponent().getClassName());
		// After a successful read the capture screen finishes.
		assertTrue(capture.isFinishing());
		return Robolectric.buildActivity(GenericActivity.class, read).setup().get();
	}

	/** A scanned shop page URL opens with the user cookie and its title; plain text is shown as the result. */
	@Test
	public void scannedUrlOpensAndTextIsShown() throws Exception {
		login(1);
		String url = "http://web.shopmall.example/index.php?app=goods_relation&shop_id=1";
		GenericActivity page = scan(url);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The logged-in user's cookie is set for the shop site's URL.
		assertEquals("user_id=1", CookieManager.getInstance().getCookie(url));
		// Robolectric's WebView never loads pages, so the title callback is called directly.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "鲜果时光");
		assertEquals("鲜果时光", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

		page = scan("欢迎光临鲜果时光");
		assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
		assertEquals("扫描结果", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("欢迎光临鲜果时光", ((TextView) page.findViewById(R.id.text)).getText().toString());
	}

	/** Leaving the app and coming back keeps the page that the user went on to. */
	@Test
	public void returningKeepsThePageNavigatedTo() throws Exception {
		Intent intent = new Intent(context(), GenericActivity.class)
				.putExtra("url", "http://web.shopmall.example/index.php?app=goods_relation&shop_id=1");
		ActivityController<GenericActivity> c = Robolectric.buildActivity(GenericActivity.class, intent).setup();
		WebView web = (WebView) c.get().findViewById(R.id.webView);
		String next = "http://web.shopmall.example/index.php?app=goods&act=detail&goods_id=101";
		web.loadUrl(next);
		// A full stop and restart cycle must not reload the URL from the intent over the page the
		// user went on to.
		c.pause().stop().restart().start().resume();
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
	}

	/** Another site's URL opens without the user cookie; a picture with no QR code keeps the scanner open. */
	@Test
	public void foreignUrlGetsNoCookieAndBlankPictureIsNotRead() throws Exception {
		login(1);
		String url = "https://www.example.com/page";
		GenericActivity page = scan(url);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertNull(CookieManager.getInstance().getCookie(url));
		// The shop host appears only in the query, so this URL still counts as another site's.
		url = "https://www.example.com/go?to=http://web.shopmall.example/index.php?app=goods";
		page = scan(url);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertNull(CookieManager.getInstance().getCookie(url));

		// A blank bitmap that holds no QR code.
		CameraManager.setPicture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
	}
}
