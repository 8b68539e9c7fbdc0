/*
 * Splits a list of records into pages of six, moving items out of the given list so the caller's
 * list ends up empty. The constructor works out the page count and then fills the list of pages,
 * which callers read through getOverList.
 */
package com.my.student_for_androidphone.content.util;

import com.my.student_for_androidphone.content.dto.RecordItem;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
	
	//定义一个总列表
	private List<RecordItem> totalList;

	//定义一个远列表集合(里面1个或者多个子列表)
	private List<List<RecordItem>> overList = new ArrayList<List<RecordItem>>();
	
	//定义一个临时列表
	private List<RecordItem> tempList = new ArrayList<RecordItem>();
	
	//分页数量
	int pageCount = 0;
	
	public ListUtil(List<RecordItem> totalList){
		this.totalList = totalList;
		
		// Rounds up: 13 items give 13/6+1 = 3 pages, 12 items give 2, and an empty list gives 0
		// pages.
		if(totalList.size() % 6 == 0){
			pageCount = totalList.size()/6;
		}else{
			pageCount = totalList.size()/6 + 1;
		}
		
		initOverlist();
	}
	
	/**
	 * 把总列表按每页6条拆分成多个子列表（会清空总列表）
	 */
	private void initOverlist() {
		
		for(int i=0;i<pageCount;i++){
			
			tempList = new ArrayList<RecordItem>();
			for(int j=0;j<6;j++){
				if(totalList.size()>0){
					tempList.add(totalList.get(0));
					totalList.remove(0);
				}
		   }
		   overList.add(tempList);	
		}
		
	}
	
	public void setOverList(List<List<RecordItem>> overList) {
		this.overList = overList;
	}

	public List<List<RecordItem>> getOverList() {
		return overList;
	}

	@Override
	public String toString() {
		
		return super.toString();
	}

}
