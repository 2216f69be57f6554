/*
 * Walks the add-merchant form from location to stored record. A simulated GPS fix is delivered
 * before the screen opens, and the screen shows it as "lat,lng". A submit without a photo is
 * refused with a toast. A photo is then picked in the image chooser and appears in the form. The
 * second submit finishes the screen after a new_merchants row is stored with every field and an
 * uploaded picture whose bytes match the chosen file.
 */
package com.quanelix.app.discover.add;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.view.ImageChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Add_MerchantsTest extends ServerCase {

	@Test
	public void formWithLocationAndPhotoIsStored() throws Exception {
		login(1);
		// Of the two media files, the bytes of shop.jpg are kept to compare with the upload at the
		// end.
		byte[] photo = media("shop.jpg", "other.jpg")[0];
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling delivers the fix before the activity is created and reads the location.
		shadowOf(Looper.getMainLooper()).idle();

		Add_MerchantsActivity a = Robolectric.buildActivity(Add_MerchantsActivity.class).setup().get();
		assertEquals("31.25,121.5", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
		((EditText) a.findViewById(R.id.et_name)).setText("街角花店");
		((EditText) a.findViewById(R.id.et_address)).setText("上海市黄浦区中山东一路1号");
		((EditText) a.findViewById(R.id.et_phone)).setText("021-63000009");
		((EditText) a.findViewById(R.id.et_business_time)).setText("09:00-20:00");
		a.findViewById(R.id.btn_submit).performClick();
		// Every text field is filled by now, so this refusal is about the missing photo.
		assertEquals("请上传商家照片", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.add_image).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		// With no photo added yet, the chooser is allowed up to 4 images.
		assertEquals(4, choose.getIntExtra("can_add_image_size", 0));
		ImageChooseActivity c = Robolectric.buildActivity(ImageChooseActivity.class, choose).setup().get();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Selects grid position 0, the image whose bytes the upload must match, and confirms; the
		// form's photo grid should then hold exactly one entry.
		grid.performItemClick(null, 0, 0);
		c.findViewById(R.id.finish_btn).performClick();
		GridView photos = (GridView) a.findViewById(R.id.gridview);
		waitFor(() -> photos.getAdapter().getCount() == 1);

		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> a.isFinishing());
		JsonObject m = server.store.table("new_merchants").get(0);
		assertEquals("街角花店", m.get("shop_name").getAsString());
		assertEquals("上海市黄浦区中山东一路1号", m.get("shop_address").getAsString());
		assertEquals("31.25", m.get("lat").getAsString());
		// The longitude is stored under the key "lang", not "lng".
		assertEquals("121.5", m.get("lang").getAsString());
		assertEquals("021-63000009", m.get("phone").getAsString());
		assertEquals("09:00-20:00", m.get("business_time").getAsString());
		String url = m.get("shop_pic").getAsString();
		// The last path segment of shop_pic is the key of the uploaded file in the server's file
		// store; for example, ".../x.jpg" looks up "x.jpg".
		assertArrayEquals(photo, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
	}
}
