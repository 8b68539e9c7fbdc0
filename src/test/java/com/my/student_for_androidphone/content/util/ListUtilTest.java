package com.my.student_for_androidphone.content.util;

import static org.junit.Assert.assertEquals;

import com.my.student_for_androidphone.content.dto.RecordItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The lottery records of RecordActivity, split into pages of six. */
public class ListUtilTest {

	private static List<RecordItem> records(int n) {
		List<RecordItem> list = new ArrayList<RecordItem>();
		for (int i = 0; i < n; i++) {
			RecordItem item = new RecordItem();
			item.setPrizeName("p" + i);
			list.add(item);
		}
		return list;
	}

	@Test
	public void pagesBySix() {
		List<List<RecordItem>> pages = new ListUtil(records(13)).getOverList();
		assertEquals(3, pages.size());
		assertEquals(6, pages.get(1).size());
		assertEquals("p6", pages.get(1).get(0).getPrizeName());
		assertEquals("p12", pages.get(2).get(0).getPrizeName());
		assertEquals(1, pages.get(2).size());

		// a full last page gets no empty page after it
		assertEquals(2, new ListUtil(records(12)).getOverList().size());
	}
}
