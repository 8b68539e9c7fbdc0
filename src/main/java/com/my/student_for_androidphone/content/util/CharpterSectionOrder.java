/*
 * Parses three levels of nested treeNode elements into chapters, their sections and each section's
 * orders, also reading section attributes parentid, diffi and typee and order attributes such as
 * knowledge_id and knowledge_time. Each level is a loop that calls next until it meets an END_TAG
 * it has not consumed, which is the end tag of the node that level belongs to. The chapter level
 * then falls through into the end-tag case, where the parser already points at the chapter's end
 * tag, to store the chapter.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Xml;

import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.OrderData;
import com.my.student_for_androidphone.content.dto.SectionData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析课程的xml文件
 * 
 */
public class CharpterSectionOrder {
    public ArrayList<CharpterData> parse(InputStream is) throws IOException,XmlPullParserException {  
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8");               // 设置输入流 并指明编码方式
        
        ArrayList<CharpterData> charpters = new ArrayList<CharpterData>();
        CharpterData mCharpter = null;
        SectionData mSection = null;
        OrderData mOrder = null;
        
        int eventType = parser.getEventType();   
        while (eventType != XmlPullParser.END_DOCUMENT) {   
            switch (eventType) {   
            case XmlPullParser.START_TAG:
            	if (parser.getName().equals("treeNode")) {
                	mCharpter = new CharpterData();
                	mCharpter.setTitle(parser.getAttributeValue(null, "title"));
                	mCharpter.setValue(parser.getAttributeValue(null, "value2"));
                	
                	// From here the chapter's events are read directly, so when control returns,
                	// the outer loop resumes after the chapter's end tag.
                	int secondType = parser.next();
                	ArrayList<SectionData> sections = new ArrayList<SectionData>();
                	while (secondType != XmlPullParser.END_TAG) {
                		
                		if (secondType == XmlPullParser.START_TAG && parser.getName().equals("treeNode")) {
                			mSection = new SectionData();
                			mSection.setTitle(parser.getAttributeValue(null, "title"));
                			mSection.setValue(parser.getAttributeValue(null, "value2"));
                			mSection.setParentid(parser.getAttributeValue(null, "parentid"));
                			mSection.setDiffi(parser.getAttributeValue(null, "diffi"));
                			mSection.setType(parser.getAttributeValue(null, "typee"));
                			
                			secondType = parser.next();
                			
                			ArrayList<OrderData> orders = new ArrayList<OrderData>();
                			// Ends at the section's own end tag; each order's end tag is consumed
                			// by the next call at the bottom of this loop, so it does not stop it.
                			while (secondType != XmlPullParser.END_TAG) {
                				
                				if (secondType == XmlPullParser.START_TAG && parser.getName().equals("treeNode")) {
                					mOrder = new OrderData();
                					mOrder.setTitle(parser.getAttributeValue(null, "title"));
                					mOrder.setValue(parser.getAttributeValue(null, "value2"));
                					mOrder.setKnowledge_id(parser.getAttributeValue(null, "knowledge_id"));
                					mOrder.setKnowledge_time(parser.getAttributeValue(null, "knowledge_time"));
                					mOrder.setParentid(parser.getAttributeValue(null, "parentid"));
                					mOrder.setDiffi(parser.getAttributeValue(null, "diffi"));
                					mOrder.setType(parser.getAttributeValue(null, "typee"));
                					
                					// skip to the next ENDTAG
                					secondType = parser.next();
                					// Skips an order's children: each child start tag is consumed
                					// together with the event after it, so an empty child such as
                					// <x/> is passed over whole and the loop stops on the order's
                					// end tag.
                					while (secondType != XmlPullParser.END_TAG) {
                						if (secondType == XmlPullParser.START_TAG) {
                							secondType = parser.next();
                						}
                						secondType = parser.next();
                					}
                					
                				}
                				if(secondType == XmlPullParser.END_TAG && parser.getName().equals("treeNode")){
                					orders.add(mOrder);
                					mOrder = null;
                				}
                				secondType = parser.next();
                			}
                			// Set even when no order was found, giving an empty list for a section
                			// that has no child nodes.
                			mSection.setOrderDataList(orders);
                    	}
                		// True once the order loop has ended on the section's end tag; the next
                		// call then consumes it, so the section loop moves on to the next sibling.
                		if(secondType == XmlPullParser.END_TAG){
							sections.add(mSection);
							mSection = null;
						}
                		secondType = parser.next();
                	}
            			
                	mCharpter.setSectionDataList(sections);
            	}
            	// 章节点已读到结束标签，继续执行下面的添加
            case XmlPullParser.END_TAG:
            	// Same fall-through path that chapter start tags take; any other tag name fails
            	// the check.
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
