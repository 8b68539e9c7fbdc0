/*
 * Shows a list of Student items as rows with nickname, real name, level, a status icon and a
 * background color. Rows are recycled through a holder kept in the view tag, and every view is set
 * on each bind so nothing carries over. The background compares each student's id with the userID
 * of the hosting activity, so the adapter's context must be a BaseActivity.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.Student;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Student> items;
	private Context context;

	public StudentAdapter(Context context, ArrayList<Student> items) {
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

		StudentHolder holder = new StudentHolder();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_student_item, parent,
					false);
			holder.nickText = (TextView) convertView
					.findViewById(R.id.tvNick);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvStudentName);
			holder.levelText= (TextView) convertView
					.findViewById(R.id.tvLevel);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rlBackground);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.ivStudentStatus);
			

			convertView.setTag(holder);
		} else {
			holder = (StudentHolder) convertView.getTag();
		}
		
		holder.nickText.setText(items.get(position).getNick());
		// A name of "Li" is shown as "(Li)". An empty name clears the field, so a recycled row
		// loses the previous student's name.
		if(!"".equals(items.get(position).getStudent_name())){
			holder.nameText.setText("("+items.get(position).getStudent_name()+")");
		}else{
			holder.nameText.setText("");
		}
		// A level of 3 is shown as "Lv.3".
		holder.levelText.setText("Lv."+items.get(position).getLevel());
		// The type is copied into the holder on each bind and read only by the color choice below.
		holder.studentType = items.get(position).getStudent_type();
		String status = items.get(position).getStudent_status();
		Log.i("======", "状态："+status+"  名字："+items.get(position).getStudent_name());
		// Statuses 1, 5 and 6 share the waiting icon. Any status other than 1, 2, 4, 5 or 6 shows
		// no icon.
		if("1".equals(status) || "5".equals(status) || "6".equals(status)){
			holder.statusIcon.setImageResource(R.drawable.per_dengdai);
		}else if("2".equals(items.get(position).getStudent_status())){
			holder.statusIcon.setImageResource(R.drawable.per_bisai);
		}else if("4".equals(items.get(position).getStudent_status())){
			holder.statusIcon.setImageResource(R.drawable.per_paiming);
		}else{
			// Clearing the image keeps a recycled row from showing the previous student's icon.
			holder.statusIcon.setImageDrawable(null);
		}
		
		
		// Type "1" is checked first, so it takes that color even for the current user. Otherwise
		// the current user's row gets the second color and all others the third. The cast fails if
		// the context is not a BaseActivity.
		if(holder.studentType.equals("1")){//red
			holder.background.setBackgroundColor(Color.rgb(183, 43, 36));
		}else if(items.get(position).getStudent_id().equals(((BaseActivity)context).userID)){// 当前用户
			holder.background.setBackgroundColor(Color.rgb(226, 104, 11));
		}else{//other
			holder.background.setBackgroundColor(Color.rgb(218, 169, 140));
		}

		return convertView;
	}

	static class StudentHolder {

		RelativeLayout background;
		ImageView statusIcon; // 学生状态图标
		TextView nickText;
		TextView nameText;
		TextView levelText;
		String studentType;

	}

}
