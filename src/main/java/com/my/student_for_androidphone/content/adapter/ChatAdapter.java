/*
 * Binds a list of Chat items to rows of the chat item layout, one row per list element in list
 * order. The caller's ArrayList is held directly, so the count and rows follow its current
 * contents. A row is inflated only when none is offered for reuse; otherwise the views cached in
 * its tag are reused.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Chat;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Chat> items;
	private Context context;
	

	public ChatAdapter(Context context, ArrayList<Chat> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The holder built here is replaced by the cached one when a row is recycled, so the three
		// views are looked up once per inflated row.
		ChatHolder holder = new ChatHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_chat_item, parent,
					false);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvStudentName);
			holder.createdText = (TextView) convertView
					.findViewById(R.id.tvCreated);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tvContent);

			convertView.setTag(holder);

		} else {

			holder = (ChatHolder) convertView.getTag();

		}
		
		// Every text and the fixed name color are set on each bind, so a recycled row never keeps
		// the previous chat's values.
		holder.nameText.setText(items.get(position).getStudent_name());
		holder.nameText.setTextColor(Color.rgb(96, 165, 195));
		holder.createdText.setText(items.get(position).getCreate());
		holder.contentText.setText(items.get(position).getContent());

		return convertView;
	}

	static class ChatHolder {
		TextView nameText;
		TextView createdText;
		TextView contentText;
		
	}

}
