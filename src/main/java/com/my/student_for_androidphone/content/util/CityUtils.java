/*
 * Reads a tree of root, province and city elements into one Country holding its provinces, each
 * province holding its cities. Names and codes are taken from attributes by position, not by name.
 * Provinces and cities are built on start tags and collected on end tags. The province list is
 * attached to the country only when the root closes.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Xml;

import com.my.student_for_androidphone.content.dto.City;
import com.my.student_for_androidphone.content.dto.Country;
import com.my.student_for_androidphone.content.dto.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityUtils {

	/**
	 * Parse and I/O errors are printed and swallowed: a failure in setInput returns null, and a
	 * later failure returns the country before any provinces were attached.
	 */
	public static Country getCountry(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		Country country = null;
		Province province = null;
		City city = null;
		List<Province> provinces = null;
		List<City> cities = null;
		 try {
			// 使用Pull解析器解析XML数据
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {   
	            switch (eventType) {   
	            // This is the event current right after setInput, so the country and both lists
	            // exist before any tag is handled.
	            case XmlPullParser.START_DOCUMENT: 	
	            	country = new Country();
	            	provinces = new ArrayList<Province>();
	            	cities = new ArrayList<City>();
	            	break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("root")) {
						// Attribute 0 is the name, and for province and city attribute 1 is the
						// code, so the attribute order in the XML decides the values.
						country.setName(parser.getAttributeValue(0));
					}else if (parser.getName().equals("province")) {
						province = new Province();
						province.setName(parser.getAttributeValue(0));
						province.setCode(parser.getAttributeValue(1));
					}else if (parser.getName().equals("city")) {
						city = new City();
						city.setName(parser.getAttributeValue(0));
						city.setCode(parser.getAttributeValue(1));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("root")) {
						country.setProvinces(provinces);
						provinces = null;
						province = null;
						city = null;
						cities = null;
					}else if (parser.getName().equals("province")) {
						province.setCities(cities);
						provinces.add(province);
						// A fresh list for the next province; the first province's cities go into
						// the list made at document start.
						cities = new ArrayList<City>();
					}else if (parser.getName().equals("city")) {
						cities.add(city);
					}
					break;
				}
	            eventType = parser.next(); 
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		return country;
	}
}
