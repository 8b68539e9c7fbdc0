/*
 * Reads a three-level XML tree of nested treeNode elements with a pull parser and builds chapters,
 * each holding sections, each holding orders, from their attributes. The outer loop handles
 * chapters and runs two nested loops that consume each chapter's children directly. When those
 * loops finish, the parser stands on the chapter's end tag, and the code falls through to the
 * END_TAG branch to store the chapter. Only chapters whose getParentid() is null are returned.
 * Sections are filtered by diffi, and orders by their tag structure.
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

public class YanWuChangCharpterSectionOrder {
	@SuppressWarnings("unused")
	public ArrayList<CharpterData>  parse(InputStream inputStream) throws XmlPullParserException, IOException {
		CharpterData charpterData = null;
		OrderData orderData = null;
		SectionData sectionData = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		ArrayList<CharpterData> charpterDataList = new ArrayList<CharpterData>();
		while (eventType!=XmlPullParser.END_DOCUMENT) {
		     switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Any treeNode start seen by the outer loop is taken as a chapter, because the
				// nested loops below consume all deeper treeNode elements before control returns
				// here.
				if (xmlPullParser.getName().equals("treeNode")) {
					charpterData = new CharpterData();
					charpterData.setTitle(xmlPullParser.getAttributeValue(null, "title"));
					charpterData.setValue(xmlPullParser.getAttributeValue(null, "value2"));
					// Exceptions from setParentid are ignored, and parsing of the chapter
					// continues.
					try {
						charpterData.setParentid(xmlPullParser.getAttributeValue(null, "parentid"));
					} catch (Exception e) {
 					}
					
					int type = xmlPullParser.next();
					ArrayList<SectionData> sectionDataList = new ArrayList<SectionData>();
					// Events at section level other than a treeNode start, such as whitespace
					// text, are stepped over without effect.
					while (type!=XmlPullParser.END_TAG) {
						if (type==XmlPullParser.START_TAG&&xmlPullParser.getName().equals("treeNode")) {
							sectionData = new SectionData();
							sectionData.setTitle(xmlPullParser.getAttributeValue(null, "title"));
							sectionData.setValue(xmlPullParser.getAttributeValue(null, "value2"));
							sectionData.setParentid(xmlPullParser.getAttributeValue(null, "parentid"));
							// Worked cases: diffi="" becomes "1,3,5" and "2" is kept as is. A
							// missing attribute gives null from getAttributeValue, and a null or
							// "0" section is dropped further down.
							if("".equals(xmlPullParser.getAttributeValue(null, "diffi"))) {
								sectionData.setDiffi("1,3,5");
							}else{
								sectionData.setDiffi(xmlPullParser.getAttributeValue(null, "diffi"));	
							}
							
							type = xmlPullParser.next();
							ArrayList<OrderData> orderDataList = new ArrayList<OrderData>();
			             	while (type!=XmlPullParser.END_TAG) {
				               if (type==XmlPullParser.START_TAG) {
				            	if (xmlPullParser.getName().equals("treeNode")) {
				            	   orderData = new OrderData();
				            	   orderData.setTitle(xmlPullParser.getAttributeValue(null, "title"));
				            	   orderData.setValue(xmlPullParser.getAttributeValue(null, "value2"));
				            	   orderData.setKnowledge_id(xmlPullParser.getAttributeValue(null, "knowledge_id"));
				            	   orderData.setKnowledge_time(xmlPullParser.getAttributeValue(null,"knowledge_time"));
								}
				  				// An order is kept only if its end tag follows its start tag with
				  				// at most text in between. Child content in between means it is
				  				// skipped.
				  				int orderNext = xmlPullParser.next();
				  				while (orderNext==XmlPullParser.TEXT) {
				  					orderNext = xmlPullParser.next();
				  				}
				  				if (orderNext==XmlPullParser.END_TAG&&xmlPullParser.getName().equals("treeNode")) {
				  					orderDataList.add(orderData);
				  					orderData = null;
					            	
								}	
							   }
				               type = xmlPullParser.next();
							}
			             	sectionData.setOrderDataList(orderDataList);
						  }
						// Sections whose diffi is "0" or missing are dropped.
						if (type==XmlPullParser.END_TAG&&sectionData.getDiffi()!=null&&!sectionData.getDiffi().equals("0")) {
							sectionDataList.add(sectionData);
							sectionData =null;
						}
						type = xmlPullParser.next();
					}
					charpterData.setSectionDataList(sectionDataList);
				}
				// falls through: the parser now stands on the chapter's end tag
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equals("treeNode")) {
					// A chapter with a non-null parentid is parsed but not stored, and the next
					// chapter's object replaces it.
					if (charpterData.getParentid()==null) {
						charpterDataList.add(charpterData);
						charpterData = null;
					}
					
				}
				break;

			default:
				break;
			}
		     eventType = xmlPullParser.next();
		}
		return charpterDataList;
		
	}
}
