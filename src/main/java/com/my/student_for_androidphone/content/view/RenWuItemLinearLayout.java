/*
 * Holds a task item's data, its row layout, three text views, a finished flag and an index through
 * plain getters and setters. Nothing is drawn or bound here, so callers fill and read these fields
 * themselves. Only the Context constructor exists, so instances are created in code rather than
 * inflated from XML.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.RenWuItemData;

public class RenWuItemLinearLayout extends RelativeLayout {

	private Context context;
	// 数据源
	private RenWuItemData ren;
	// 单个RelativeLayout
	private RelativeLayout renwuItem;
	private TextView title, name, time;
	/**
	 * Finished state kept as a String; it is never interpreted here.
	 */
	private String isFinished;
	private int index;

	public String getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(String isFinished) {
		this.isFinished = isFinished;
	}

	/**
	 * getIndext and setIndext read and write index.
	 */
	public int getIndext() {
		return index;
	}

	public void setIndext(int index) {
		this.index = index;
	}

	public RenWuItemLinearLayout(Context context) {
		super(context);
	}

	public Context getmContext() {
		return context;
	}

	public void setmContext(Context context) {
		this.context = context;
	}

	public RenWuItemData getRenWuItemData() {
		return ren;
	}

	public void setRenWuItemData(RenWuItemData ren) {
		this.ren = ren;
	}

	public RelativeLayout getRlRenWuItem() {
		return renwuItem;
	}

	public void setRlRenWuItem(RelativeLayout renwuItem) {
		this.renwuItem = renwuItem;
	}

	public TextView getItemTitle() {
		return title;
	}

	public void setItemTitle(TextView title) {
		this.title = title;
	}

	public TextView getItemName() {
		return name;
	}

	public void setItemName(TextView name) {
		this.name = name;
	}

	public TextView getItemTime() {
		return time;
	}

	public void setItemTime(TextView time) {
		this.time = time;
	}

}
