/*
 * Tests the wheel adapters' counts and texts, and the area database's province-to-city-to-district
 * cascade. AreaInfoDBUtil.getAreas lists the children of the id given as its second argument.
 */
package com.quanelix.app.view.wheel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;
import com.quanelix.app.view.wheel.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelAdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void arrayAdapterShowsEachItem() {
		ArrayWheelAdapter<String> a = new ArrayWheelAdapter<String>(context, new String[] { "不使用", "满100立减10元" });
		// The count equals the array length.
		assertEquals(2, a.getItemsCount());
		assertEquals("不使用", a.getItemText(0).toString());
		assertEquals("满100立减10元", a.getItemText(1).toString());
	}

	@Test
	public void numericAdapterRunsFromMinToMaxWithFormatAndLabel() {
		// InformationActivity: years 1950..now, months 1..12 as "%02d" with a unit label
		NumericWheelAdapter year = new NumericWheelAdapter(context, 1950, 2024);
		year.setLabel("年");
		// Both ends are included: 2024 - 1950 + 1 = 75.
		assertEquals(75, year.getItemsCount());
		// An index is the value minus the minimum: 1996 - 1950 = 46. The label is appended to the
		// number.
		assertEquals("1996年", year.getItemText(1996 - 1950).toString());
		// The format "%02d" pads 1 to "01" before the label is added.
		NumericWheelAdapter month = new NumericWheelAdapter(context, 1, 12, "%02d");
		month.setLabel("月");
		assertEquals(12, month.getItemsCount());
		assertEquals("01月", month.getItemText(0).toString());
		assertEquals("12月", month.getItemText(11).toString());
	}

	@Test
	public void areasCascadeFromProvinceToCityToDistrict() {
		AreaInfoDBUtil util = new AreaInfoDBUtil(context);
		// Parent id 1 lists the provinces.
		List<Area> provinces = util.getAreas(0, 1);
		assertEquals("[北京, 上海, 广东, 浙江]", names(provinces).toString());
		// Index 2 is 广东, whose id lists its cities.
		List<Area> cities = util.getAreas(0, provinces.get(2).getID());
		assertEquals("[广州市, 深圳市]", names(cities).toString());
		List<Area> districts = util.getAreas(0, cities.get(1).getID());
		assertEquals("[福田区, 罗湖区, 南山区]", names(districts).toString());
		// A district has no children, so the list comes back empty.
		assertEquals(0, util.getAreas(0, districts.get(0).getID()).size());
	}

	private static List<String> names(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		for (Area a : areas) {
			names.add(a.getName());
		}
		return names;
	}
}
