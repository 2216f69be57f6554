/*
 * Checks the task list screen against the test server. Rows are built through the adapter and
 * flattened into one string, so a single assertion covers every field. One test then claims a
 * finished task's award; the other opens the screen with no active network.
 */
package com.quanelix.app.mine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends ServerCase {

	/** Each row as "name|reward|scope|done by|progress|state". */
	private static String rows(ListView list) {
		// A null convertView builds a fresh row for each position, so rows that are off screen are
		// read too; the four texts, then the progress, then the state each end with a separator.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] {R.id.tast_name, R.id.tast_reward, R.id.tast_limit, R.id.tast_number}) {
				sb.append(((TextView) row.findViewById(id)).getText()).append('|');
			}
			sb.append(((ProgressBar) row.findViewById(R.id.tast_progress)).getProgress()).append('|');
			sb.append(((TextView) row.findViewById(R.id.tast_state)).getText()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void listShowsProgressAndAFinishedTasksAwardIsClaimed() throws Exception {
		login(1);
		TastActivity a = Robolectric.buildActivity(TastActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.tast_lv);
		waitFor(() -> list.getAdapter() != null);
		// Row 0 is finished but its award is unclaimed; row 2 shows the claimed state, as row 0
		// does after the claim below.
		assertEquals("首次下单|50积分|全平台可用|已有1人完成任务|100|立即领取\n"
				+ "分享达人|￥5|鲜果时光|已有0人完成任务|40|尚未完成\n"
				+ "每日签到|10积分|全平台可用|已有1人完成任务|100|目标达成\n", rows(list));

		// A claim reloads the list with a new adapter, so a different adapter instance marks that
		// the reload has arrived.
		final ListAdapter before = list.getAdapter();
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_award).performClick();
		waitFor(() -> list.getAdapter() != before);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals("目标达成", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tast_state)).getText().toString());
		// 150 is the 50-point reward added to user 1's earlier 100.
		assertEquals(150, server.store.find("users", "user_id", 1).get("user_score").getAsInt());
	}

	@Test
	public void offlineTheScreenShowsNoEndlessLoading() {
		login(1);
		// A null active network makes the screen's connectivity check fail before it sends any
		// request.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(TastActivity.class).setup();
		Dialog d = ShadowDialog.getLatestDialog();
		// Passes when no dialog was ever created or the latest one is already closed.
		assertFalse(d != null && d.isShowing());
		assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
