package com.quanelix.app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Each test logs in as its own user, so rows other tests add don't reach its lists. */
public class ShareTest extends ServerCase {

	/**
	 * Adds the user only when missing, because several tests add the same id to one store.
	 */
	static void user(int id, String name) {
		if (server.store.find("users", "user_id", id) == null) {
			JsonObject u = new JsonObject();
			u.addProperty("user_id", id);
			u.addProperty("user_name", name);
			server.store.table("users").add(u);
		}
	}

	/**
	 * Content is 分享 plus the id, and pictures go into pic_arr in the given order. The taps show
	 * what the type means: "2" points object_id at goods and "1" at a shop.
	 */
	static int share(int userId, String type, int objectId, String time, String... pics) {
		JsonObject s = new JsonObject();
		int id = server.store.nextId("shares", "share_id");
		s.addProperty("share_id", id);
		s.addProperty("user_id", userId);
		s.addProperty("content", "分享" + id);
		s.addProperty("object_type", type);
		s.addProperty("object_id", objectId);
		JsonArray arr = new JsonArray();
		for (String p : pics) {
			arr.add(p);
		}
		s.add("pic_arr", arr);
		s.addProperty("share_time", time);
		server.store.table("shares").add(s);
		return id;
	}

	/**
	 * Ids are stored as strings. object_id "0" marks a top-level comment, while a reply carries
	 * its parent comment's id, as the reply test checks.
	 */
	static String comment(int shareId, int userId, String content) {
		JsonObject c = new JsonObject();
		String id = server.store.nextId("share_comments", "comment_id") + "";
		c.addProperty("comment_id", id);
		c.addProperty("share_id", shareId);
		c.addProperty("user_id", userId);
		c.addProperty("content", content);
		c.addProperty("object_id", "0");
		c.addProperty("comment_time", "2020-05-01 15:00:00");
		server.store.table("share_comments").add(c);
		return id;
	}

	private static View row(Activity a, int listId, int i) {
		ListView lv = (ListView) a.findViewById(listId);
		// A null convertView binds a fresh view, even for rows that are off screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitRows(Activity a, int listId, int n) throws Exception {
		ListView lv = (ListView) a.findViewById(listId);
		waitFor(() -> lv.getAdapter().getCount() == n);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void mySharesPageAndRowsOpenGoodsPicturesAndComments() throws Exception {
		user(3, "大壮");
		login(3);
		// Eleven older shares plus today's make twelve, which is two more than the first page of
		// ten.
		for (int i = 0; i < 11; i++) {
			share(3, "0", 0, "2020-05-01 10:00:00");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Today's share is the newest, so it comes first and shows as 今天 with its time.
		int top = share(3, "2", 101, today + " 09:05:00", "http://img/a.png", "http://img/b.png");
		// Another user's share must not reach user 3's list.
		share(2, "0", 0, today + " 10:00:00");
		MyShareActivity a = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		assertEquals("我的分享", text(a.getWindow().getDecorView(), R.id.tv_title));
		// header, 10 rows, footer
		waitRows(a, R.id.lv_share, 12);
		// Position 1 is the first share under the header, the newest one.
		View row = row(a, R.id.lv_share, 1);
		assertEquals("大壮", text(row, R.id.name));
		assertEquals("今天 09:05", text(row, R.id.share_time));
		assertEquals("红富士苹果", text(row, R.id.share_shop));

		row.findViewById(R.id.share_bar).performClick();
		Intent goods = next(a);
		assertEquals("com.quanelix.app.shop.GoodsDetailActivity", goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("good_id"));
		GridView pics = (GridView) row.findViewById(R.id.gridview);
		assertEquals(2, pics.getAdapter().getCount());
		// Tapping picture 1 opens the pager at that index with the full URL list.
		pics.performItemClick(null, 1, 1);
		Intent pager = next(a);
		assertEquals(Arrays.asList("http://img/a.png", "http://img/b.png"), pager.getStringArrayListExtra("image_urls"));
		assertEquals(1, pager.getIntExtra("image_index", -1));
		row.findViewById(R.id.add_comment).performClick();
		// The comment button passes the share id as a string in obj.
		assertEquals(top + "", next(a).getStringExtra("obj"));

		// The footer tap loads page two, whose two remaining shares raise the count from 12 to 14.
		a.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		waitRows(a, R.id.lv_share, 14);
		// Runs a second of delayed main-thread work before the footer is tapped again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		// The third page is empty, and a toast reports it.
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void joinedSharesAreThoseICommentedOn() throws Exception {
		user(4, "小红");
		login(4);
		// Only the first share has a comment by user 4; the second has only its author's own
		// comment, so the joined list is header, one row, footer: 3.
		int joined = share(2, "1", 1, "2020-05-02 10:00:00");
		comment(joined, 4, "不错");
		comment(share(2, "0", 0, "2020-05-02 11:00:00"), 2, "自己评");
		ParticipateShareActivity a = Robolectric.buildActivity(ParticipateShareActivity.class).setup().get();
		assertEquals("我参与的", text(a.getWindow().getDecorView(), R.id.tv_title));
		waitRows(a, R.id.lv_share, 3);
		View row = row(a, R.id.lv_share, 1);
		assertEquals("鲜果时光", text(row, R.id.share_shop));
		assertEquals("所有1条评论", text(row, R.id.comment_num));
		// The share has no pictures, so the picture grid is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.gridview).getVisibility());
		row.findViewById(R.id.share_bar).performClick();
		// A shop share opens with shop_id rather than good_id.
		assertEquals("1", next(a).getStringExtra("shop_id"));
	}

	private CommentActivity comments(int shareId) throws Exception {
		// The share id goes in obj as a string, just as the share row's comment button sends it.
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent(context(), CommentActivity.class).putExtra("obj", shareId + "")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.comment_lv);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		return a;
	}

	private void send(CommentActivity a, String s) throws Exception {
		// Counting rows first lets the wait tell the new comment apart from the ones already
		// stored.
		int before = server.store.table("share_comments").size();
		((EditText) a.findViewById(R.id.et_sendmessage)).setText(s);
		a.findViewById(R.id.btn_send).performClick();
		// The new comment shows at row 0, newest first; endsWith allows a reply prefix in front of
		// the text.
		waitFor(() -> server.store.table("share_comments").size() > before
				&& text(row(a, R.id.comment_lv, 0), R.id.comment_info).endsWith(s));
	}

	private JsonObject last() {
		return server.store.table("share_comments").get(server.store.table("share_comments").size() - 1);
	}

	@Test
	public void commentsReadPostLikeAndUnlike() throws Exception {
		user(2, "阿花");
		login(1);
		int shareId = share(2, "0", 0, "2020-05-01 14:30:00");
		String commentId = comment(shareId, 2, "好吃");
		CommentActivity a = comments(shareId);
		assertEquals("阿花", text(row(a, R.id.comment_lv, 0), R.id.tv_username));
		assertEquals("好吃", text(row(a, R.id.comment_lv, 0), R.id.comment_info));
		assertEquals("0", text(row(a, R.id.comment_lv, 0), R.id.tv_like));

		send(a, "同意");
		// A plain post carries object_id 0 and is made as the logged-in user 1.
		assertEquals("0", last().get("object_id").getAsString());
		assertEquals(1, last().get("user_id").getAsInt());
		assertEquals("同意", text(row(a, R.id.comment_lv, 0), R.id.comment_info));

		// The seeded comment has moved to row 1; its like count changes at once, before the server
		// stores the like.
		row(a, R.id.comment_lv, 1).findViewById(R.id.bt_like).performClick();
		assertEquals("1", text(row(a, R.id.comment_lv, 1), R.id.tv_like));
		waitFor(() -> server.store.findAll("comment_likes", "comment_id", commentId).size() == 1);
		// A second tap on the same row removes the like.
		row(a, R.id.comment_lv, 1).findViewById(R.id.bt_like).performClick();
		assertEquals("0", text(row(a, R.id.comment_lv, 1), R.id.tv_like));
		waitFor(() -> server.store.findAll("comment_likes", "comment_id", commentId).isEmpty());
	}

	/** The hint decides: "添加一条评论" posts a new comment, "@name" (a tapped row) a reply to that row. */
	@Test
	public void tappedRowMakesAReplyShownWithItsParent() throws Exception {
		user(2, "阿花");
		login(1);
		int shareId = share(2, "0", 0, "2020-05-01 14:30:00");
		String commentId = comment(shareId, 2, "好吃");
		CommentActivity a = comments(shareId);
		EditText et = (EditText) a.findViewById(R.id.et_sendmessage);
		assertEquals("添加一条评论", et.getHint().toString());

		// Tapping a row's user name sets the hint to @name, which turns the next send into a
		// reply.
		row(a, R.id.comment_lv, 0).findViewById(R.id.tv_username).performClick();
		assertEquals("@阿花", et.getHint().toString());
		send(a, "真的");
		// The reply's object_id is the parent comment's id.
		assertEquals(commentId, last().get("object_id").getAsString());
		// Right after sending, the row shows 回复@name:, while a reload shows 回复name: without the @.
		assertEquals("回复@阿花:真的", text(row(a, R.id.comment_lv, 0), R.id.comment_info));

		// A fresh screen reloads the comments from the server.
		a = comments(shareId);
		assertEquals("回复阿花:真的", text(row(a, R.id.comment_lv, 0), R.id.comment_info));
		// The parent comment is listed right after its reply.
		assertEquals("好吃", text(row(a, R.id.comment_lv, 1), R.id.comment_info));
	}
}
