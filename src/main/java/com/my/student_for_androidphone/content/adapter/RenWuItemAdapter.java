/*
 * Turns task items into list rows whose look depends on two string codes: the task type picks the
 * left icon, status icon and action button label, and the finish status then picks row background,
 * text colors and, for some statuses, a replacement label. Rows are recycled, so each bind first
 * resets the parts that only some branches set. Only type 6 rows show a package button, which
 * opens the package screen for that item after putting the item into a shared static field. Labels
 * with icons go through one helper that loads a drawable, sizes it and puts it left of the text.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;

public class RenWuItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RenWuItemData> items;
	private XListView listView;
	private SharedPreferences preferences;
	/**
	 * Supplies the strings, colors and drawables read during binding and starts the package screen
	 * from a row's button.
	 */
	private Context context;

	public RenWuItemAdapter(Context context, ArrayList<RenWuItemData> items,
			XListView listView, SharedPreferences preferences) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.preferences = preferences;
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

	/**
	 * Rows are recycled through the holder in the view tag. The status icon, left icon and action
	 * button are cleared first; any other field a branch below does not set keeps its last value.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RenWuItemHolder holder = new RenWuItemHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.renwuta_item, parent,
					false);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlRenwuItem);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tvItemTitle);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvItemName);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tvItemTime);
			//已完成标志
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_yuxi_pic);
			holder.finishText = (TextView) convertView
					.findViewById(R.id.tv_yuxi_complite);
			//右侧按钮
			holder.packageButton = (TextView) convertView
					.findViewById(R.id.btnPackage);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.btnRight);
			holder.iconView = (ImageView)convertView.findViewById(R.id.img_left);
			
			convertView.setTag(holder);
		} else {
			holder = (RenWuItemHolder) convertView.getTag();
		}
		
		// The length test uses the trimmed title, but the cut is taken from the untrimmed one. A
		// title of 20 characters shows its first 14 plus "...", while a title of exactly 15 is
		// shown whole.
		if (items.get(position).getBiaoti().trim().length() > 15  ) {
			String title = items.get(position).getBiaoti().substring(0, 14);
			holder.titleText.setText(title + "...");
		} else {

			holder.titleText.setText(items.get(position).getBiaoti());

		}
		// Types 11 and 13 later replace the teacher name with a subject name.
		holder.nameText.setText(items.get(position).getTeacher_name());
		holder.timeText.setVisibility(View.VISIBLE);
		// Shown as start time, a dash, then end time, as the item stores them.
		holder.timeText.setText(items.get(position).getStart_time() + "-"+ items.get(position).getEnd_time());
		// 假定不显示
		holder.packageButton.setVisibility(View.GONE);
		//可能显示
		setLabelWithIcon("课程包", R.drawable.img_package, holder.packageButton); 
		// Clearing with resource 0 removes the last background, so a type whose branch sets no
		// status icon, such as 6 or 8, shows none.
		holder.statusIcon.setBackgroundResource(0);
		holder.iconView.setBackgroundResource(0);
		holder.actionButton.setText("");
		// With empty text and no drawable, a case that sets no label, such as a finished type 10
		// task, shows a blank button.
		holder.actionButton.setCompoundDrawables(null, null, null, null);
		
		// 按照任务类型划分
		switch (items.get(position).getRenwutype()) {

		//预习任务
		case "1":
		case "4":
		case "14":
			// Status 3 matches none of these branches; the status switch below then sets its
			// background and closed label.
			if (items.get(position).getIsfinish().equals("2")) {
				holder.statusIcon
						.setBackgroundResource(R.drawable.yuxi_out);
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);

			} else if (items.get(position).getIsfinish().equals("1")) {
				//已完成
				setLabelWithIcon("看报告", R.drawable.img_report, holder.actionButton);
				
				holder.statusIcon
						.setBackgroundResource(R.drawable.yuxi);
				
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);
				
				
			} else if (items.get(position).getIsfinish().equals("0")) {// 未完成
				// Type 14 shares the icons of types 1 and 4 but gets a different label when
				// unfinished.
				if ( items.get(position).getRenwutype().equals("14")) {
					setLabelWithIcon("去讨论", R.drawable.img_qufuxi, holder.actionButton);
				}else {
					setLabelWithIcon("去预习", R.drawable.img_qufuxi, holder.actionButton);
				}

				holder.statusIcon
						.setBackgroundResource(R.drawable.yuxi);
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxinomal);

			}

			break;

		// 复习任务
		case "2":
		case "5":
			// 过期
			if (items.get(position).getIsfinish().equals("2")) {
				holder.statusIcon
						.setBackgroundResource(R.drawable.fuxi_out);
				holder.iconView.setBackgroundResource(R.drawable.rwt_fuxiover);

			} else if (items.get(position).getIsfinish().equals("1")) {// 已完成
				setLabelWithIcon("看报告", R.drawable.img_report, holder.actionButton);

				holder.statusIcon
						.setBackgroundResource(R.drawable.fuxi);
				holder.iconView.setBackgroundResource(R.drawable.rwt_fuxiover);

			}else if (items.get(position).getIsfinish().equals("0")) {// 未完成
				setLabelWithIcon("去复习", R.drawable.img_qufuxi, holder.actionButton);

				holder.statusIcon
						.setBackgroundResource(R.drawable.fuxi);
				holder.iconView.setBackgroundResource(R.drawable.rwt_fuxinomal);

			}

			break;

		// 诊断
		case "3":

			// Type 3 has no expired branch and never sets the left icon; for status 2 the status
			// switch below still sets the expired label and background.
			if (items.get(position).getIsfinish().equals("1")) { // 已完成
				setLabelWithIcon("看诊断", R.drawable.img_kanzhenduan, holder.actionButton);

				holder.statusIcon
						.setBackgroundResource(R.drawable.zhenduan);

			} else if (items.get(position).getIsfinish().equals("0")) { // 未完成
				setLabelWithIcon("去诊断", R.drawable.img_qufuxi, holder.actionButton);

				holder.statusIcon
						.setBackgroundResource(R.drawable.zhenduan);

			}

			break;

		// SOS任务
		case "6":
			Log.d("RenWuTaAdapter", "SOS任务");
			
			// 显示课程包
			holder.packageButton.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundResource(R.drawable.rwt_sosnormal);
			setLabelWithIcon("去测试", R.drawable.img_quceshi, holder.actionButton);

			// The click reads the list at click time through the captured position, so it uses
			// whatever item is at that index then.
			holder.packageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("RenWuTaAdapter", "课程包点击事件");
					Intent intent = new Intent(context, PackageActivity.class);
					intent.putExtra("kc_id", items.get(position).getKc_id());
					// "2"表示过期
					if ("2".equals(items.get(position).getIsfinish())) {
						intent.putExtra("isGone", true);
					} else {
						intent.putExtra("isGone", false);
					}
					// The item is stored in the shared static field before startActivity is
					// called.
					Const.RENWUITEMDATA = items.get(position);
					context.startActivity(intent);
				}
			});
			break;

		// 竞技PK
		case "8":
			
			// Only the left icon depends on status here; the PK label is set for every status,
			// though statuses 2 and 3 have it replaced below.
			if (!"2".equals(items.get(position).getIsfinish())) {
				holder.iconView.setBackgroundResource(R.drawable.rwt_jingjinormal);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.rwt_jingjiover);
			}
			
			setLabelWithIcon(" 去PK  ", R.drawable.img_qupk, holder.actionButton);

			break;
			
		// Type 9 sets the same label and icons whatever the status.
		case "9":
			setLabelWithIcon("去测试", R.drawable.img_quceshi, holder.actionButton);
			
			
			holder.statusIcon.setBackgroundResource(R.drawable.yuxi);
			holder.iconView.setBackgroundResource(R.drawable.list_sos); 
			
			break;
			
		// 提分
		case "10":

			// Finished type 10 rows match no branch and keep the cleared icon and empty button.
			if (items.get(position).getIsfinish().equals("2")) { // 过期
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);
				
			} else if (items.get(position).getIsfinish().equals("0")) { // 未完成
				setLabelWithIcon("去提分", R.drawable.item_num_1, holder.actionButton);

				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxinomal);

			}

			break;
			
		case "11":
		case "13":
			if (items.get(position).getIsfinish().equals("2")) {// 过期
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);

			} else if (items.get(position).getIsfinish().equals("0")) { // 未完成
				setLabelWithIcon("去答题", R.drawable.todoanswer, holder.actionButton);
				holder.actionButton.setText("去答题");

				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxinomal);

			}
			
			// 科目显示
			String course_no = items.get(position).getCourse_no();
			if (course_no.equals("01")) {
				holder.nameText.setText("英语");
			} else if (course_no.equals("02")) {
				holder.nameText.setText("数学");
			} else if (course_no.equals("03")) {
				holder.nameText.setText("物理");
			} else if (course_no.equals("04")) {
				holder.nameText.setText("化学");
			} else if (course_no.equals("05")) {
				holder.nameText.setText("生物");
			} else if (course_no.equals("06")) {
				holder.nameText.setText("科学");
			} else if (course_no.equals("07")) {
				holder.nameText.setText("语文");
			}else {
				holder.nameText.setText("其他");
			}

			break;
		// 练习
		case "12":
			
			if (items.get(position).getIsfinish().equals("2")) {// 过期
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);

			} else if (items.get(position).getIsfinish().equals("0")) { // 未完成
				setLabelWithIcon("去练习", R.drawable.img_qufuxi, holder.actionButton);
				holder.actionButton.setText("去练习");

				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxinomal);

			}
			
			
			
			break;
			
		case "17":
			if (items.get(position).getIsfinish().equals("2")) {// 过期
				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxiover);

			} else if (items.get(position).getIsfinish().equals("0")) { // 未完成
				setLabelWithIcon("做作业", R.drawable.img_qufuxi, holder.actionButton);
				holder.actionButton.setText("做作业");

				holder.iconView.setBackgroundResource(R.drawable.rwt_yuxinomal);

			}
			break;
			
		}
		
		// 显示是否已完成
		if (items.get(position).getIsfinish().equals("1")) {
			holder.finishText.setVisibility(View.VISIBLE);
			holder.finishText.setText(context.getResources().getString(R.string.isfinish));
		}else {
			holder.finishText.setVisibility(View.GONE);
		}
		
		// 背景选择isFinish 1表示已完成 2表示过期
		switch (items.get(position).getIsfinish()) {

			// 未完成
			case "0":
				holder.rowLayout
						.setBackgroundResource(R.drawable.btnrenwuunfinish);
				holder.titleText.setTextColor(context.getResources()
						.getColor(R.color.rwt_title));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.rwt_time));
				holder.timeText.setTextColor(context.getResources().getColor(
						R.color.rwt_time));
	
				break;
		
			// 已完成
			case "1":
				holder.rowLayout.setBackgroundResource(R.drawable.btnrenwufinish);
				holder.titleText.setTextColor(Color.GRAY);
				holder.nameText.setTextColor(Color.GRAY);
				holder.timeText.setTextColor(Color.GRAY);
	
				break;
	
			// 已过期
			case "2":
				holder.rowLayout.setBackgroundResource(R.drawable.bg_outdate);
				holder.titleText.setTextColor(Color.GRAY);
				holder.nameText.setTextColor(Color.GRAY);
				holder.timeText.setTextColor(Color.GRAY);
				// For example, an expired type 6 row first gets its test label, then ends with
				// this expired label and icon.
				setLabelWithIcon(context.getResources().getString(
						R.string.outdate1), R.drawable.img_guoqi, holder.actionButton); 
				break;
			
			//已结课
			case "3":
				holder.rowLayout.setBackgroundResource(R.drawable.btnrenwuunfinish);
				holder.titleText.setTextColor(context.getResources()
						.getColor(R.color.rwt_title));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.rwt_time));
				holder.timeText.setTextColor(context.getResources().getColor(
						R.color.rwt_time));
				setLabelWithIcon(context.getResources().getString(
						R.string.gameover), R.drawable.img_finish, holder.actionButton); 
				break;

		}
		
		return convertView;
	}

	// 设置按钮上的图片和文字
	private void setLabelWithIcon(String text, int imageId, TextView textView) {
		Drawable drawable1= context.getResources().getDrawable(imageId);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
        textView.setCompoundDrawables(drawable1, null,null, null);
        textView.setText(text);
	}

	static class RenWuItemHolder {

		RelativeLayout rowLayout; // 行
		
		TextView finishText; //已完成
		TextView titleText; // 标题
		TextView nameText; // 姓名
		TextView timeText; // 时间

		/**
		 * Its label is set on every bind, but it is visible only for type 6.
		 */
		TextView packageButton; // 课程包
		TextView actionButton; // 按钮
		
		ImageView statusIcon; // 当前任务状态图标（未完成、已完成、过期）
		
		/**
		 * Left task-type icon, set as a background and cleared on each bind.
		 */
		ImageView iconView;
		

	}

}
