/*
 * Shows a list of Cuoti records with one row per entry, and each row fills three TextViews from
 * the record's cname, kname and cuoknum. Rows are recycled through a ViewHolder tag, and item ids
 * are positions.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Cuoti;

import java.util.ArrayList;

public class CuotiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Cuoti> cuotis;
	
	//构造函数
	public CuotiAdapter(Context context, ArrayList<Cuoti> cuotis) {	
		this.context = context;
		this.cuotis = cuotis;
		inflater = LayoutInflater.from(this.context);
	}
	
	//更新cuotis
	public void setCuotis(ArrayList<Cuoti> cuotis){
		// Swapping the list does not redraw anything by itself; rows change only after
		// notifyDataSetChanged, although getCount already reports the new size.
		this.cuotis = cuotis;
	}

	@Override
	public int getCount() {
		return cuotis.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cuotis.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they refer to different records once the list is replaced.
		return arg0;
	}

	static class ViewHolder {
		TextView nameView;
		TextView knameView;
		TextView cuoknumView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// The three lookups happen once per inflated row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_cuoti_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvcname);
			holder.knameView = (TextView) convertView.findViewById(R.id.tvkname);
			holder.cuoknumView = (TextView) convertView.findViewById(R.id.tvcuoknum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(cuotis.get(position).getCname());
		holder.knameView.setText(cuotis.get(position).getKname());
		holder.cuoknumView.setText(cuotis.get(position).getCuoknum());
		
		return convertView;
	}

}
