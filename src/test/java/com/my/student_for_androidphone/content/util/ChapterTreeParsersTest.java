/*
 * Feeds XML chapter trees from memory to four tree parsers and compares the titles they keep at
 * each level. TREE, used by three tests, holds chapter C1 with sections S1 to S3, where S1 has two
 * knowledge points. It also holds a chapter C2 that has a parentid and a plain chapter C3. titles
 * joins the titles of a list of chapters or sections with spaces, so one string compares the order
 * and the membership at once.
 */
package com.my.student_for_androidphone.content.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chapter tree of getChapter.php ("tree": chapter, section and knowledge point treeNodes), as
 * HuiYiGuan and LianGongFang (CharpterSectionOrder) and YanWuChang (YanWuChangCharpterSectionOrder)
 * read it, and the shorter trees of the test chapter lists (CharpterSection) and of the English
 * and Chinese lesson grids (Charpter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterTreeParsersTest {

	/**
	 * The diffi values cover each case the parsers treat apart: empty, "0" and a list "2,4". C2's
	 * parentid covers a chapter nested under another.
	 */
	private static final String TREE = "<tree>\n"
			+ " <treeNode title=\"C1\">\n"
			+ "  <treeNode title=\"S1\" parentid=\"c1\" diffi=\"\">\n"
			+ "   <treeNode title=\"K1\" knowledge_id=\"41\" knowledge_time=\"30\"/>\n"
			+ "   <treeNode title=\"K2\" knowledge_id=\"42\" knowledge_time=\"20\"/>\n"
			+ "  </treeNode>\n"
			+ "  <treeNode title=\"S2\" parentid=\"c1\" diffi=\"0\"/>\n"
			+ "  <treeNode title=\"S3\" parentid=\"c1\" diffi=\"2,4\"></treeNode>\n"
			+ " </treeNode>\n"
			+ " <treeNode title=\"C2\" parentid=\"c1\"/>\n"
			+ " <treeNode title=\"C3\"/>\n"
			+ "</tree>";

	private static InputStream stream(String xml) throws Exception {
		return new ByteArrayInputStream(xml.getBytes("UTF-8"));
	}

	private static String titles(List<?> nodes) {
		StringBuilder s = new StringBuilder();
		for (Object node : nodes) {
			// Any item that is not a CharpterData is cast to SectionData. A list of any other type
			// throws ClassCastException.
			s.append(node instanceof CharpterData ? ((CharpterData) node).getTitle() : ((SectionData) node).getTitle()).append(' ');
		}
		// The trim removes the space left after the last title. An empty list gives "".
		return s.toString().trim();
	}

	@Test
	public void huiYiGuanKeepsTheWholeTreeInOrder() throws Exception {
		List<CharpterData> chapters = new CharpterSectionOrder().parse(stream(TREE));

		assertEquals("C1 C2 C3", titles(chapters));
		List<SectionData> sections = chapters.get(0).getSectionDataList();
		assertEquals("S1 S2 S3", titles(sections));
		SectionData s1 = sections.get(0);
		assertEquals("c1", s1.getParentid());
		// This parser keeps an empty diffi as it is, "".
		assertEquals("", s1.getDiffi());
		assertEquals(2, s1.getOrderDataList().size());
		assertEquals("42", s1.getOrderDataList().get(1).getKnowledge_id());
		// Knowledge points keep their id and time attributes as strings, in document order.
		assertEquals("20", s1.getOrderDataList().get(1).getKnowledge_time());
	}

	@Test
	public void yanWuChangDropsSubChaptersAndLevelZeroSections() throws Exception {
		List<CharpterData> chapters = new YanWuChangCharpterSectionOrder().parse(stream(TREE));

		// a chapter with a parentid is no chapter of the list
		assertEquals("C1 C3", titles(chapters));
		List<SectionData> sections = chapters.get(0).getSectionDataList();
		// difficulty "0" is left out, an empty one offers levels 1, 3 and 5
		assertEquals("S1 S3", titles(sections));
		assertEquals("1,3,5", sections.get(0).getDiffi());
		assertEquals("2,4", sections.get(1).getDiffi());
		assertEquals("41", sections.get(0).getOrderDataList().get(0).getKnowledge_id());
		assertEquals(2, sections.get(0).getOrderDataList().size());
	}

	@Test
	public void yanWuChangReadsAKnowledgePointWithTextInsideAndLeavesOutASectionWithoutDifficulty() throws Exception {
		// K1 holds whitespace text instead of being self-closing, and S2 has no diffi attribute at
		// all.
		List<CharpterData> chapters = new YanWuChangCharpterSectionOrder().parse(stream("<tree><treeNode title=\"C1\">"
				+ "<treeNode title=\"S1\" parentid=\"c1\" diffi=\"1\"><treeNode title=\"K1\" knowledge_id=\"41\"> </treeNode>"
				+ "<treeNode title=\"K2\" knowledge_id=\"42\"/></treeNode>"
				+ "<treeNode title=\"S2\" parentid=\"c1\"/><treeNode title=\"S3\" parentid=\"c1\" diffi=\"2\"/></treeNode></tree>"));

		List<SectionData> sections = chapters.get(0).getSectionDataList();
		// S2, which has no diffi, is dropped just like a "0".
		assertEquals("S1 S3", titles(sections));
		assertEquals(2, sections.get(0).getOrderDataList().size());
		assertEquals("42", sections.get(0).getOrderDataList().get(1).getKnowledge_id());
	}

	@Test
	public void testChaptersHoldTheirSections() throws Exception {
		List<CharpterData> chapters = new CharpterSection().parse(stream("<tree><treeNode title=\"C1\">"
				+ "<treeNode title=\"S1\"/><treeNode title=\"S2\"/></treeNode><treeNode title=\"C2\"/></tree>"));

		assertEquals("C1 C2", titles(chapters));
		assertEquals("S1 S2", titles(chapters.get(0).getSectionDataList()));
	}

	@Test
	public void lessonGridListsEveryNodeUnderTheFirst() throws Exception {
		List<CharpterData> chapters = new Charpter().parse(stream("<tree><treeNode title=\"U1\"/>"
				+ "<treeNode title=\"U2\"/><treeNode title=\"U3\"/></tree>"));

		// Only the first node becomes a chapter. All three nodes, U1 included, become its
		// sections.
		assertEquals("U1", titles(chapters));
		assertEquals("U1 U2 U3", titles(chapters.get(0).getSectionDataList()));
		// A section given no diffi gets "1,3,5".
		assertEquals("1,3,5", chapters.get(0).getSectionDataList().get(2).getDiffi());
	}
}
