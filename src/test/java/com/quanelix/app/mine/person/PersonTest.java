/*
 * Tests the profile screen InformationActivity against the server's users row for user 1. open
 * logs in, builds the activity and waits for the name to load. back simulates a return from a
 * child screen by pausing and resuming the same controller, then waits for the field to reload.
 * Child screens are checked and built from the intent the profile recorded. The avatar tests feed
 * a generated PNG through a camera or gallery result, confirm the crop and read the size of the
 * uploaded file. The birthday test moves WheelViews with synthetic touch events.
 */
package com.quanelix.app.mine.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.view.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class PersonTest extends ServerCase {


	/**
	 * The controller is kept so back can pause and resume the same activity; text and next read
	 * its instance a.
	 */
	private ActivityController<InformationActivity> c;
	private InformationActivity a;

	private void open() throws Exception {
		login(1);
		c = Robolectric.buildActivity(InformationActivity.class).setup();
		a = c.get();
		// An empty name means the profile request has not answered yet.
		waitFor(() -> !text(R.id.if_tv_username).isEmpty());
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Comes back to the profile (as from a finished screen) and waits for the field to show the value. */
	private void back(int id, String value) throws Exception {
		c.pause().resume();
		waitFor(() -> value.equals(text(id)));
	}

	private static JsonObject user() {
		return server.store.find("users", "user_id", 1);
	}

	private <T extends Activity> T next(Class<T> cls) {
		// Asserts the target class before building it, so a wrong target fails here rather than at
		// a later lookup.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static byte[] picture(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes an all-black RGB image of the given size as PNG; it serves as the camera or
		// gallery data.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Confirms the crop and waits for the upload; returns the uploaded picture's size as "WxH". */
	private String cropAndUpload() throws Exception {
		// The crop view rl_tpjq must already be visible before its confirm button is pressed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_tpjq).getVisibility());
		String before = user().get("portrait").getAsString();
		a.findViewById(R.id.bt_queding).performClick();
		// The portrait URL changing on the server marks the upload as finished.
		waitFor(() -> !user().get("portrait").getAsString().equals(before));
		String url = user().get("portrait").getAsString();
		// The stored file is looked up by the last path segment of the new portrait URL and
		// decoded to read its size.
		BufferedImage up = ImageIO.read(new ByteArrayInputStream(server.store.files.get(url.substring(url.lastIndexOf('/') + 1))));
		return up.getWidth() + "x" + up.getHeight();
	}

	@Test
	public void profileShowsAndNamePhoneAndAvatarChange() throws Exception {
		open();
		// After name, birthday and phone, the QQ, WeChat and Weibo bindings read as unset and the
		// password as set.
		assertEquals("小明 1990-01-01 13800000001 未设置 未设置 未设置 已设置", text(R.id.if_tv_username) + " " + text(R.id.if_tv_birthday) + " "
				+ text(R.id.tv_phonenumber) + " " + text(R.id.tv_qq) + " " + text(R.id.tv_weixin) + " " + text(R.id.tv_weibo) + " " + text(R.id.tv_pwd));

		a.findViewById(R.id.if_ll_name).performClick();
		ModifyNameActivity m = next(ModifyNameActivity.class);
		EditText name = (EditText) m.findViewById(R.id.mn_et_username);
		assertEquals("小明", name.getText().toString());
		// One character breaks the 2-8 character rule and shows the toast; two characters are
		// accepted and close the screen.
		name.setText("明");
		m.findViewById(R.id.mn_bt_confirm).performClick();
		assertEquals("请输入2-8个字符", ShadowToast.getTextOfLatestToast());
		name.setText("明明");
		m.findViewById(R.id.mn_bt_confirm).performClick();
		waitFor(() -> m.isFinishing());
		back(R.id.if_tv_username, "明明");

		a.findViewById(R.id.if_ll_bindingphone).performClick();
		BindphoneActivity b = next(BindphoneActivity.class);
		((EditText) b.findViewById(R.id.bp_ed_phone)).setText("13900000006");
		b.findViewById(R.id.bp_bt_verification).performClick();
		// The code the server generated for this number is read back from its codes map and typed
		// in.
		waitFor(() -> server.store.codes.containsKey("13900000006"));
		((EditText) b.findViewById(R.id.bp_ed_verification)).setText(server.store.codes.get("13900000006"));
		b.findViewById(R.id.bh_bt_submit).performClick();
		waitFor(() -> b.isFinishing());
		back(R.id.tv_phonenumber, "13900000006");

		// the camera app writes the photo where EXTRA_OUTPUT says and answers RESULT_OK
		media();
		a.findViewById(R.id.if_ll_show).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes a 300x200 PNG to the output URI the profile passed, then returns
		// RESULT_OK.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		java.nio.file.Files.write(photo.toPath(), picture(300, 200));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The crop is square on the shorter side, so 300x200 uploads as 200x200.
		assertEquals("200x200", cropAndUpload());
		// the profile reloads and shows the uploaded picture
		String url = user().get("portrait").getAsString();
		// Waits for a memory-cache key of ImageLoader that starts with the new portrait URL.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url)));
	}

	@Test
	public void galleryPictureIsCroppedSquareAndUploaded() throws Exception {
		open();
		a.findViewById(R.id.if_ll_show).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_pick_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the gallery answers with a content Uri that its provider serves
		Uri uri = Uri.parse("content://media/external/images/media/7");
		byte[] png = picture(120, 160);
		// Registers the PNG bytes for this content Uri so that the activity's resolver can open
		// it.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// A 120x160 picture is cut to its shorter side, giving 120x120.
		assertEquals("120x120", cropAndUpload());
	}

	@Test
	public void bindAndUnbindWeChatQqAndWeibo() throws Exception {
		open();
		ShareSDK.setAccount(context(), QZone.NAME, "qq-1", "小明Q", "http://img.example/q.png");
		ShareSDK.setAccount(context(), Wechat.NAME, "wx-1", "小明W", "http://img.example/w.png");
		ShareSDK.setAccount(context(), SinaWeibo.NAME, "wb-1", "小明B", "http://img.example/b.png");
		for (int row : new int[] {R.id.if_ll_bindingqq, R.id.if_ll_bindingwx, R.id.if_ll_bindingwb}) {
			// Resetting first makes the wait below match only this row's success toast.
			ShadowToast.reset();
			a.findViewById(row).performClick();
			waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Each platform's account id from setAccount lands in the qq, weixin or weibo field on the
		// server.
		assertEquals("qq-1 wx-1 wb-1", user().get("qq").getAsString() + " " + user().get("weixin").getAsString() + " " + user().get("weibo").getAsString());
		c.pause().resume();
		waitFor(() -> "已绑定 已绑定 已绑定".equals(text(R.id.tv_qq) + " " + text(R.id.tv_weixin) + " " + text(R.id.tv_weibo)));

		// On a bound row, the dialog's text_pick_photo item is expected to unbind WeChat and
		// remove the weixin field.
		a.findViewById(R.id.if_ll_bindingwx).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_pick_photo).performClick();
		waitFor(() -> "未设置".equals(text(R.id.tv_weixin)));
		assertFalse(user().has("weixin"));
	}

	/** Drags the wheel by whole items (positive: towards later items), then lets it settle. */
	private static void drag(WheelView wheel, int items) {
		// One item's height in pixels is 18 times scaledDensity times 2.2; at scaledDensity 1 that
		// truncates to 39.
		int step = (int) (18 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f);
		long t = SystemClock.uptimeMillis();
		// Down at y 400, then halfway, then the full distance for the last three events. A lower
		// y, from a positive items value, moves towards later items.
		float[] ys = {400, 400 - items * step / 2f, 400 - items * step, 400 - items * step, 400 - items * step};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// Event times are 0, 100, 200, 1000 and 1100 ms, so the finger rests at the end point
			// for 800 ms before lifting.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + (i == 4 ? 1100 : i == 3 ? 1000 : i * 100), actions[i], 50, ys[i], 0));
		}
		// Two seconds of main-looper time let the wheel's scroll settle on an item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void dateWheelsGiveTheBirthdayWithTheMonthsDays() throws Exception {
		open();
		a.findViewById(R.id.if_ll_birthday).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.year), month = (WheelView) d.findViewById(R.id.month), day = (WheelView) d.findViewById(R.id.day);
		// Each opening starts here, not at the saved birthday; the third opening shows index 46 is
		// 1996. Year 46+4 gives 2000, month 0+1 gives February, and day 0−1 wraps to the 29th.
		assertEquals("46 0 0", year.getCurrentItem() + " " + month.getCurrentItem() + " " + day.getCurrentItem());
		drag(year, 4);
		drag(month, 1);
		drag(day, -1); // back from the 1st wraps to the month's last day
		d.findViewById(R.id.determine).performClick();
		// The label updates at once, while the server row is awaited because that save is
		// asynchronous.
		assertEquals("2000-02-29", text(R.id.if_tv_birthday));
		waitFor(() -> "2000-02-29".equals(user().get("birthday").getAsString()));

		a.findViewById(R.id.if_ll_birthday).performClick();
		d = ShadowDialog.getLatestDialog();
		// 46+5 gives 2001, which is not a leap year, so the same backward wrap lands on the 28th.
		drag((WheelView) d.findViewById(R.id.year), 5);
		drag((WheelView) d.findViewById(R.id.month), 1);
		drag((WheelView) d.findViewById(R.id.day), -1);
		d.findViewById(R.id.determine).performClick();
		assertEquals("2001-02-28", text(R.id.if_tv_birthday));

		// opened again, only the day moved: the date the wheels show
		a.findViewById(R.id.if_ll_birthday).performClick();
		d = ShadowDialog.getLatestDialog();
		// Day index 0+3 is the 4th, with year 1996 and January still where the wheels opened.
		drag((WheelView) d.findViewById(R.id.day), 3);
		d.findViewById(R.id.determine).performClick();
		assertEquals("1996-01-04", text(R.id.if_tv_birthday));
	}
}
