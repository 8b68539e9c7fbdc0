/*
 * Feeds a widget that has a closed view and a drop-down list with one entry per Banben, using a
 * separate layout for each form. Both view methods label an entry with the leading word of the
 * first BookDto in that Banben. Both recycle rows through a ViewHolder stored as the view's tag.
 * Count and items come straight from the list passed to the constructor, which is the same list
 * handed to ArrayAdapter.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookDto;

import java.util.List;

/**
 * BanbenAdapter，教材版本信息的适配器
 */
@SuppressWarnings("rawtypes")
public class BanbenAdapter extends ArrayAdapter {

    private Context context;
    private List<Banben> banbens;
    private int resource;
    private int dropDownResource;
    private LayoutInflater inflater;

    public BanbenAdapter(Context context, int textViewResourceId,
                         int dropDownViewResourceId, List<Banben> objects) {
        super(context, textViewResourceId, dropDownViewResourceId, objects);

        this.context = context;
        this.banbens = objects;
        this.resource = textViewResourceId;
        this.dropDownResource = dropDownViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banbens.size();
    }

    @Override
    public Object getItem(int position) {
        return banbens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses the Banben id as a long, so an id that is not a decimal number throws
        // NumberFormatException.
        return Long.parseLong(banbens.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // A recycled view already carries its ViewHolder in its tag; only a fresh inflation looks
        // up android.R.id.text1, which both layouts must contain.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder.textView = (TextView) convertView
                    .findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // get(0) needs at least one book per Banben; an empty book list throws
        // IndexOutOfBoundsException.
        BookDto bookDto = banbens.get(position).getBookDtoList().get(0);
        String str = bookDto.getJiaocai_name();
        // Keeps the text before the first space: "ABC DEF" splits into ["ABC", "DEF"] and shows
        // "ABC", while a name with no space is shown whole.
        String[] s = str.split("[ ]");
        str = s[0];
        holder.textView.setText(str);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(dropDownResource, parent, false);
            holder.textView = (TextView) convertView
                    .findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookDto bookDto = banbens.get(position).getBookDtoList().get(0);
        String str = bookDto.getJiaocai_name();
        String[] s = str.split("[ ]");
        str = s[0];
        holder.textView.setText(str);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
