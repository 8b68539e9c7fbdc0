/*
 * Lists wrong-answer catalog entries, showing each catalog name in a CheckedTextView. A name
 * containing whitespace is broken onto two lines at its first space.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.My_wrongbean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WrongCatalogAdapter extends BaseAdapter {
    ArrayList<My_wrongbean.WrongData> items;
    Context context;

    public WrongCatalogAdapter(ArrayList<My_wrongbean.WrongData> items, Context context) {
        this.items = items;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder; a recycled row uses the one stored in its
        // tag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_demolayout, null);
            viewHolder.nameLayout = (LinearLayout) convertView.findViewById(R.id.llCharpterName);
            viewHolder.countView = (CheckedTextView) convertView.findViewById(R.id.tvCharpterCount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String myString = items.get(position).getCatalog_name();
        // A name with any whitespace goes to the split branch, which breaks at the first plain
        // space character.
        Boolean b = containsWhitespaceMethod(myString);
        if (b == false) {
            System.out.println("中间无空格");
            viewHolder.countView.setText(items.get(position).getCatalog_name());
        } else {
            // The first part ends before the space and the second starts at it, so "Chapter 2
            // Fractions" shows "Chapter" over " 2 Fractions".
            String name1 = myString.substring(0, myString.indexOf(" "));
            String name2 = myString.substring(myString.indexOf(" "));
            viewHolder.countView.setText(name1 + "\n" + name2);
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout nameLayout;
        CheckedTextView countView;
    }

    /* 判断是否含有空白字符 */
    public static boolean containsWhitespaceMethod(CharSequence seq) {
        // The pattern is compiled on each call; find succeeds on the first run of whitespace
        // anywhere in the sequence, so an empty sequence returns false.
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(seq);
        return m.find();
    }
}
