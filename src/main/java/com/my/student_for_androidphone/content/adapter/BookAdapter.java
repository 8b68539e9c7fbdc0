/*
 * Backs a view that has a closed form and a drop-down form over BookDto items, showing each book's
 * name in android.R.id.text1 of the matching layout. Items and count come directly from the
 * constructor's list, and each view method reuses rows through a ViewHolder kept in the view's
 * tag.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.BookDto;

import java.util.List;

/**
 * BookAdapter，教材信息的适配器
 */
@SuppressWarnings("rawtypes")
public class BookAdapter extends ArrayAdapter {

	private Context context;
	private List<BookDto> books;
	private int resource;
	private int dropDownResource;
	private LayoutInflater inflater;

	public BookAdapter(Context context, int textViewResourceId,
			int dropDownViewResourceId, List<BookDto> objects) {
		super(context, textViewResourceId, dropDownViewResourceId, objects);

		this.context = context;
		this.books = objects;
		this.resource = textViewResourceId;
		this.dropDownResource = dropDownViewResourceId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the book id parsed as a long; a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(books.get(position).getBookID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Only a newly inflated row needs findViewById; recycled rows get their holder back from
		// the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder.textView = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String str = books.get(position).getBookName();
		holder.textView.setText(str);
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// Uses the drop-down layout, so an entry can look different open and closed, but the
			// text is the same full book name in both.
			convertView = inflater.inflate(dropDownResource, parent, false);
			holder.textView = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String str = books.get(position).getBookName();
		holder.textView.setText(str);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}
}
