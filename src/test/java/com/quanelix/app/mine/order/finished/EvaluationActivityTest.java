/*
 * Tests the goods evaluation flow. An order is marked received on the server and the
 * completed-orders screen is built. A goods row's bt1 then starts EvaluationActivity, which is
 * built from the intent it recorded. Rating, anonymity, text and photos are submitted and checked
 * in the server's evaluations table. EvaluationActivity.photo is a static list that outlives each
 * screen, and the grid shows one cell more than it holds pictures (counts 2 and 1 below). The last
 * test builds ImageChooseActivity directly with one ImageItem.
 */
package com.quanelix.app.mine.order.finished;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.mine.order.OrderCase;
import com.quanelix.app.view.ImageChooseActivity;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EvaluationActivityTest extends OrderCase {

	/** A goods row of the completed list's first order. */
	private static View goods(CompletedActivity done, int i) throws Exception {
		// Waits for three order rows, then returns row i of the nested goods ListView inside the
		// first order row.
		XListView list = (XListView) done.findViewById(R.id.lv_completed);
		waitFor(() -> list.getAdapter().getCount() == 3);
		return row((ListView) row(list, 0).findViewById(R.id.order_noList), i);
	}

	@Test
	public void picturesNotUploadedLeaveTheGridAndNoNetworkLeavesNoLoading() throws Exception {
		received(101, 1);
		CompletedActivity done = Robolectric.buildActivity(CompletedActivity.class).setup().get();
		goods(done, 0).findViewById(R.id.bt1).performClick();
		// Building from the started intent gives the evaluation screen that goods line's extras.
		ActivityController<EvaluationActivity> screen = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		EvaluationActivity e = screen.get();
		GridView grid = (GridView) e.findViewById(R.id.gridview);
		// As the comment further down shows, false is treated as a cancelled camera; true takes a
		// picture that gets uploaded and added to photo.
		takePhoto(e, R.id.gridview, true);
		waitFor(() -> EvaluationActivity.photo.size() == 1);
		// a cancelled camera uploads nothing and the picture taken stays
		takePhoto(e, R.id.gridview, false);
		// Still two cells and one picture, and no toast was shown (null).
		assertEquals("2 null 1", grid.getAdapter().getCount() + " " + ShadowToast.getTextOfLatestToast() + " " + EvaluationActivity.photo.size());
		// an upload that fails takes its picture off the grid and says so
		System.setProperty("quanelix.server", "http://127.0.0.1:1");
		try {
			takePhoto(e, R.id.gridview, true);
		} finally {
			System.setProperty("quanelix.server", server.url());
		}
		// The failed picture is dropped: the grid stays at two cells, photo stays at one, and the
		// failure toast appears.
		assertEquals("2 上传失败 1", grid.getAdapter().getCount() + " " + ShadowToast.getTextOfLatestToast() + " " + EvaluationActivity.photo.size());
		// with no network, submitting sends nothing and leaves no loading dialog up
		shadowOf((ConnectivityManager) e.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		e.findViewById(R.id.et_bt_submit).performClick();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		// Ends the activity's lifecycle so it does not outlive this test.
		screen.pause().stop().destroy();
	}

	@Test
	public void receivedGoodsAreEvaluatedWithStarsAnonymityTextAndPhoto() throws Exception {
		JsonObject o = received(101, 1, 102, 1);
		CompletedActivity done = Robolectric.buildActivity(CompletedActivity.class).setup().get();
		goods(done, 0).findViewById(R.id.bt1).performClick();
		ActivityController<EvaluationActivity> first = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		EvaluationActivity e = first.get();
		((RatingBar) e.findViewById(R.id.ratingbar)).setRating(4);
		((CheckBox) e.findViewById(R.id.cb_anonymous)).setChecked(true);
		((EditText) e.findViewById(R.id.et_et_content)).setText("很新鲜");
		takePhoto(e, R.id.gridview, true);
		waitFor(() -> EvaluationActivity.photo.size() == 1);
		e.findViewById(R.id.et_bt_submit).performClick();
		// Submitting finishes the screen once the server has answered; the toast is read only
		// after that.
		waitFor(e::isFinishing);
		first.pause().stop().destroy();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JsonObject ev = server.store.table("evaluations").get(0);
		// Expected stored fields: the sub-order's id, goods 101, 4 stars, anonymous as 1, the text
		// and one image.
		assertEquals(str(sub(o, 0), "order_id") + " 101 4 1 很新鲜 1", str(ev, "order_id") + " " + str(ev, "goods_id") + " "
				+ str(ev, "star") + " " + str(ev, "anonymous") + " " + str(ev, "comment") + " " + ev.getAsJsonArray("images").size());
		// A fresh completed screen reloads from the server. The evaluated line now shows its
		// evaluation view and hides bt1.
		done = Robolectric.buildActivity(CompletedActivity.class).setup().get();
		View after = goods(done, 0);
		assertEquals(View.VISIBLE + " " + View.GONE, after.findViewById(R.id.evaluation).getVisibility() + " " + after.findViewById(R.id.bt1).getVisibility());
		// the evaluated line's row, redrawn for the other line, offers its evaluation again
		ListView lines = (ListView) row((XListView) done.findViewById(R.id.lv_completed), 0).findViewById(R.id.order_noList);
		// The evaluated row is passed as convertView for position 1. bt1 coming back VISIBLE shows
		// that the adapter resets it for the line that is not evaluated.
		View reused = lines.getAdapter().getView(1, after, lines);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.bt1).getVisibility());

		// the other goods' evaluation starts with no pictures and stores none
		goods(done, 1).findViewById(R.id.bt1).performClick();
		e = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
		// One cell means no picture is carried over from the first evaluation in the static photo
		// list.
		assertEquals(1, ((GridView) e.findViewById(R.id.gridview)).getAdapter().getCount());
		((RatingBar) e.findViewById(R.id.ratingbar)).setRating(5);
		e.findViewById(R.id.et_bt_submit).performClick();
		waitFor(e::isFinishing);
		// The second stored evaluation is for goods 102 and has an empty images array.
		assertEquals("102 0", str(server.store.table("evaluations").get(1), "goods_id") + " " + server.store.table("evaluations").get(1).getAsJsonArray("images").size());
	}

	/** The picker opened for an evaluation lets a picture be chosen and hands it on. */
	@Test
	public void pickerForAnEvaluationHandsOnTheChosenPicture() throws Exception {
		ImageItem item = new ImageItem();
		item.imageId = "1";
		item.sourcePath = "/sdcard/a.jpg";
		// The code extra is passed exactly as spelled, and image_list holds the one item to choose
		// from.
		Intent intent = new Intent(context(), ImageChooseActivity.class).putExtra("code", "ecaluation")
				.putExtra("image_list", new ArrayList<ImageItem>(Collections.singletonList(item)));
		ImageChooseActivity c = Robolectric.buildActivity(ImageChooseActivity.class, intent).setup().get();
		((GridView) c.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Once the first cell has been clicked to select the picture, finish_btn starts the next
		// activity with the chosen list.
		c.findViewById(R.id.finish_btn).performClick();
		assertEquals(1, ((List<?>) shadowOf(c).getNextStartedActivity().getSerializableExtra("image_list")).size());
	}
}
