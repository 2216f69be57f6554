package com.quanelix.app.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CommentTest extends ServerCase {

	private int shareId;
	private String commentId;

	/** User 2 shared and commented "好吃"; user 1 (小明) is logged in. */
	@Before
	public void seed() {
		JsonObject u = new JsonObject();
		u.addProperty("user_id", 2);
		u.addProperty("user_name", "阿花");
		if (server.store.find("users", "user_id", 2) == null) {
			server.store.table("users").add(u);
		}
		shareId = server.store.nextId("shares", "share_id");
		JsonObject share = new JsonObject();
		share.addProperty("share_id", shareId);
		share.addProperty("user_id", 2);
		share.addProperty("content", "苹果很甜");
		share.addProperty("object_type", "0");
		share.addProperty("object_id", 0);
		share.add("pic_arr", new JsonArray());
		share.addProperty("share_time", "2020-05-01 14:30:00");
		server.store.table("shares").add(share);
		JsonObject c = new JsonObject();
		commentId = server.store.nextId("share_comments", "comment_id") + "";
		c.addProperty("comment_id", commentId);
		c.addProperty("share_id", shareId);
		c.addProperty("user_id", 2);
		c.addProperty("content", "好吃");
		c.addProperty("object_id", "0");
		c.addProperty("comment_time", "2020-05-01 15:00:00");
		server.store.table("share_comments").add(c);
		login(1);
	}

	private CommentActivity open() throws Exception {
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent(context(), CommentActivity.class).putExtra("obj", shareId + "")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.comment_lv);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		return a;
	}

	private static View row(CommentActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.comment_lv);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void send(CommentActivity a, String s) throws Exception {
		int before = server.store.table("share_comments").size();
		((EditText) a.findViewById(R.id.et_sendmessage)).setText(s);
		a.findViewById(R.id.btn_send).performClick();
		waitFor(() -> server.store.table("share_comments").size() > before && text(row(a, 0), R.id.comment_info).endsWith(s));
	}

	private JsonObject last() {
		return server.store.table("share_comments").get(server.store.table("share_comments").size() - 1);
	}

	@Test
	public void readPostLikeAndUnlike() throws Exception {
		CommentActivity a = open();
		assertEquals("阿花", text(row(a, 0), R.id.tv_username));
		assertEquals("好吃", text(row(a, 0), R.id.comment_info));
		assertEquals("0", text(row(a, 0), R.id.tv_like));

		send(a, "同意");
		assertEquals("0", last().get("object_id").getAsString());
		assertEquals(1, last().get("user_id").getAsInt());
		assertEquals("同意", text(row(a, 0), R.id.comment_info));

		row(a, 1).findViewById(R.id.bt_like).performClick();
		assertEquals("1", text(row(a, 1), R.id.tv_like));
		waitFor(() -> server.store.findAll("comment_likes", "comment_id", commentId).size() == 1);
		row(a, 1).findViewById(R.id.bt_like).performClick();
		assertEquals("0", text(row(a, 1), R.id.tv_like));
		waitFor(() -> server.store.findAll("comment_likes", "comment_id", commentId).isEmpty());
	}

	/** The hint decides: "添加一条评论" posts a new comment, "@name" (a tapped row) a reply to that row. */
	@Test
	public void tappedRowMakesAReplyShownWithItsParent() throws Exception {
		CommentActivity a = open();
		EditText et = (EditText) a.findViewById(R.id.et_sendmessage);
		assertEquals("添加一条评论", et.getHint().toString());

		row(a, 0).findViewById(R.id.tv_username).performClick();
		assertEquals("@阿花", et.getHint().toString());
		send(a, "真的");
		assertEquals(commentId, last().get("object_id").getAsString());
		assertEquals("回复@阿花:真的", text(row(a, 0), R.id.comment_info));

		a = open();
		assertEquals("回复阿花:真的", text(row(a, 0), R.id.comment_info));
		assertEquals("好吃", text(row(a, 1), R.id.comment_info));
	}
}
