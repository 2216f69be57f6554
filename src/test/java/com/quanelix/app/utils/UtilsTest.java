/*
 * Plain JUnit checks on the utility helpers: phone-number and password rules, JSON list parsing
 * through JsonUtil and GsonUtil, and JavaScript-style escape and unescape.
 */
package com.quanelix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanelix.app.share.ShareList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void phoneAndPasswordRules() {
		// An 11-digit number starting 13 passes. A 12 prefix fails, and so does a 10-digit number.
		assertTrue(CommonUtil.isMobileNO("13800000001"));
		assertFalse(CommonUtil.isMobileNO("12800000001"));
		assertFalse(CommonUtil.isMobileNO("1380000000"));
		// Six letters and digits pass. Five characters fail, and so does a password containing a
		// space.
		assertTrue(CommonUtil.isPwd("abc123"));
		assertFalse(CommonUtil.isPwd("abc12"));
		assertFalse(CommonUtil.isPwd("abc 123"));
	}

	@Test
	public void jsonListsComeBackAsArrayLists() {
		// json2List takes the element class by its name. The nested pic_arr array comes back as an
		// ArrayList.
		List<ShareList.ShareObjEntity> list = new JsonUtil<ShareList.ShareObjEntity>().json2List(
				"[{\"share_id\":\"7\",\"pic_arr\":[\"a.jpg\",\"b.jpg\"]}]", ShareList.ShareObjEntity.class.getName());
		assertEquals(1, list.size());
		assertTrue(list.get(0).getPic_arr() instanceof ArrayList);
		assertEquals("b.jpg", list.get(0).getPic_arr().get(1));
		// An empty string gives an empty list rather than an exception.
		assertTrue(new JsonUtil<ShareList.ShareObjEntity>().json2List("", ShareList.ShareObjEntity.class.getName()).isEmpty());
		assertEquals("7", GsonUtil.StringToObjectArray("[{\"share_id\":\"7\"}]", ShareList.ShareObjEntity.class).get(0).getShare_id());
	}

	@Test
	public void escapeRoundTripsLikeJavaScript() {
		// As in JavaScript escape, a space becomes %20 and a character beyond Latin-1 becomes %u
		// plus four hex digits.
		assertEquals("a%20b%u4E2D", EscapeUnescape.escape("a b中"));
		assertEquals("a b中", EscapeUnescape.unescape("a%20b%u4E2D"));
	}
}
