/*
 * Checks user 1's message screen: its list holds exactly one message, the system notice, and each
 * tap on that row switches its content between a two-line and a 150-line limit.
 */
package com.quanelix.app.mine.message;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageTest extends ServerCase {

	private static TextView content(ListView list) {
		// list position 1 is the first message (position 0 is the refresh header)
		return (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.msg_content);
	}

	@Test
	public void listShowsTheNoticeAndATapExpandsAndCollapsesIt() {
		login(1);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mes_lv);
		// Header and footer rows are subtracted so that only message rows count, and one row means
		// the single notice.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.msg_name);
		assertEquals("系统通知", row.getText().toString());
		assertEquals(2, content(list).getMaxLines());
		// Position 1 is passed because the refresh header takes position 0, and a second tap must
		// bring back the two-line limit.
		list.performItemClick(null, 1, 0);
		assertEquals(150, content(list).getMaxLines());
		list.performItemClick(null, 1, 0);
		assertEquals(2, content(list).getMaxLines());
	}
}
