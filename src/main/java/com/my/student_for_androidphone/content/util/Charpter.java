/*
 * Parses a sequence of treeNode elements into chapter objects, and gives each chapter a section
 * built from the same title and value2 attributes with the fixed difficulty "1,3,5". Start tags
 * build the chapter and its section. End tags append the chapter. After the loop, only the first
 * chapter is kept.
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
 * 解析新首页、全部课程章的xml文件
 *
 */
public class Charpter {
	public ArrayList<CharpterData> parse(InputStream is) throws IOException,XmlPullParserException {  
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8");               // 设置输入流 并指明编码方式
		ArrayList<CharpterData> charpters = new ArrayList<CharpterData>();
		CharpterData mCharpter = null;
		// Created once before the loop, so every chapter is handed this same list, which gains one
		// section per treeNode start tag; with flat nodes A and B, chapter A ends up listing
		// sections A and B.
		ArrayList<SectionData> sections = new ArrayList<SectionData>();

		int eventType = parser.getEventType();   
		while (eventType != XmlPullParser.END_DOCUMENT) {   
			switch (eventType) {   
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("treeNode")) {
					mCharpter = new CharpterData();
					mCharpter.setTitle(parser.getAttributeValue(null, "title"));
					mCharpter.setValue(parser.getAttributeValue(null, "value2"));
					SectionData section = new SectionData();
					section.setTitle(parser.getAttributeValue(null, "title"));
					section.setValue(parser.getAttributeValue(null, "value2"));
					section.setDiffi("1,3,5");//设置题目的属性
					sections.add(section);
					mCharpter.setSectionDataList(sections);
					
				}
				break;
				
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("treeNode")) {
					charpters.add(mCharpter);
					mCharpter = null;
				}
				break;
			}   
			eventType = parser.next();   
		}
		//首页：保留第1个知识树
		if(charpters!=null&&charpters.size()>1){
			// Reached only with two or more chapters, so [A, B, C] becomes [A]; an empty or
			// single-chapter result is returned unchanged.
			CharpterData charpterdata = charpters.get(0);
			charpters = new ArrayList<CharpterData>();
			charpters.add(charpterdata);
		}
		return charpters;   
	}
}
