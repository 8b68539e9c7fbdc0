/*
 * Lists GuoZiJianlistitem entries, each with two text fields, and highlights at most one row.
 * setSelectedPosition records which position gets the pressed background, and every other row gets
 * the normal one.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;

import java.util.ArrayList;

public class GuoZiJianAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GuoZiJianlistitem> items;

	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;	// 被选中的位置

	
	//构造函数
	public GuoZiJianAdapter(Context context, ArrayList<GuoZiJianlistitem> items) {	
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//组件
	static class ViewHolder {
		TextView name1View;
		TextView name2View;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_guozijian_item, parent, false);
			holder.name1View = (TextView) convertView.findViewById(R.id.tvN1);
			holder.name2View = (TextView) convertView.findViewById(R.id.tvN2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name1View.setText(items.get(position).getN1());
		holder.name2View.setText(items.get(position).getN2());


		// Both branches set a background because a recycled row may still carry the pressed
		// background from another position.
		if (position == selectedPosition) {
			convertView.setBackgroundResource(R.drawable.guozijian_tab_bg_press);
		} else {
			convertView.setBackgroundResource(R.drawable.guozijian_tab_bg_normal);
		}

		return convertView;
	}
	
	/**
	 * Only stores the index; rows show the new highlight after notifyDataSetChanged or the next
	 * getView call.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
