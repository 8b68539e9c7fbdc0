/*
 * Parses two levels of nested treeNode elements: each outer node becomes a chapter and each node
 * inside it becomes one of its sections, carrying title, value2 and, for the English source,
 * parentid. A chapter start tag hands control to an inner loop that reads events up to the
 * chapter's end tag. Control then falls through into the end-tag case to store the chapter.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Xml;

import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析测试的xml文件
 *
 */
public class CharpterSection {
    public ArrayList<CharpterData> parse(InputStream is) throws IOException,XmlPullParserException {  
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8");               // 设置输入流 并指明编码方式
        
        ArrayList<CharpterData> charpters = new ArrayList<CharpterData>();
        CharpterData mCharpter = null;
        SectionData mSection = null;
        
        int eventType = parser.getEventType();   
        while (eventType != XmlPullParser.END_DOCUMENT) {   
            switch (eventType) {   
            case XmlPullParser.START_TAG:
            	if (parser.getName().equals("treeNode")) {
                	mCharpter = new CharpterData();
                	mCharpter.setTitle(parser.getAttributeValue(null, "title"));
                	mCharpter.setValue(parser.getAttributeValue(null, "value2"));
                	
                	// The inner loop stops at the first END_TAG it does not consume itself, which
                	// is the chapter's own end tag; a childless chapter reaches it at once and
                	// gets an empty section list.
                	int secondType = parser.next();
                	ArrayList<SectionData> sections = new ArrayList<SectionData>();
                	while (secondType != XmlPullParser.END_TAG) {

                		if (secondType == XmlPullParser.START_TAG
 					       && parser.getName().equals("treeNode")) {
						mSection = new SectionData();
						mSection.setTitle(parser.getAttributeValue(null, "title"));
						mSection.setValue(parser.getAttributeValue(null, "value2"));
						if(Const.CURRENT_SOURCE==Const.SOURCE_ENGLISH){
							mSection.setParentid(parser.getAttributeValue(null, "parentid"));
						}
						secondType = parser.next();
					}
					// A section start tag is followed by one next call and then this check, so
					// sections are read as childless nodes; whitespace text between sections only
					// advances the loop.
					if (secondType == XmlPullParser.END_TAG) {
						sections.add(mSection);
						mSection = null;
					}
					secondType = parser.next();
				}
            	
                mCharpter.setSectionDataList(sections);
            }   
            // 章节点已读到结束标签，继续执行下面的添加
            case XmlPullParser.END_TAG:   
                // Also reached by fall-through from a chapter start tag, when the parser already
                // sits on the chapter's end tag; for any other start tag the name check fails and
                // nothing is added.
                if (parser.getName().equals("treeNode")) {
                	charpters.add(mCharpter);
                	mCharpter = null;
                }  
                break;   
            }   
            eventType = parser.next();   
        }  
        return charpters;   
    }  

}
