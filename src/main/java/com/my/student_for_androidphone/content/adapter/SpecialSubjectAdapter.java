/*
 * Drives an expandable list in which each group is one special subject and its single child is a
 * GridView of that subject's videos. The constructor flattens the SpecialSubjectDto list into
 * groupNames, holding each subject's name, and childNames, holding one "teacher\t\tschool" string
 * per video. Every later call reads only those two lists. getGroupView splits a group name into
 * two labels, getChildView fills the grid through a SimpleAdapter, and a tap on a grid cell
 * reports the group index and cell index to the OnItemSelectedListener.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.SpecialSubjectDto;
import com.my.student_for_androidphone.content.dto.SubjectVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 专题讲解的下拉列表适配器
 * 
 */
public class SpecialSubjectAdapter extends BaseExpandableListAdapter {
	private OnItemSelectedListener listener;// 子项被选中事件监听器
	LayoutInflater inflater;
	Context context;
	private List<SpecialSubjectDto> subjects;
	private List<String> groupNames;// 将groupName和specialName合并为一项
	private List<List<String>> childNames;// 存放专题对应的讲师和学校
	
	/**
	 * Shared by group and child views; each get...View call reassigns it before use, so it carries
	 * no state between calls.
	 */
	ViewHolder holder;

	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNames.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.channel_expandablelistview_item, null);// 子节点布局
			holder.gridView = (GridView) convertView.findViewById(R.id.channel_item_child_gridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new SimpleAdapter is built on each call, mapping each string under the key
		// "channel_gridview_item" to the TextView R.id.channel_gridview_item in each cell.
		ArrayList<HashMap<String, Object>> childList = toMapList(childNames
				.get(groupPosition));
		SimpleAdapter adapter = new SimpleAdapter(context, childList,
				R.layout.channel_gridview_item,
				new String[] { "channel_gridview_item" }, new int[] {R.id.channel_gridview_item});
		holder.gridView.setAdapter(adapter);
		// Rebinding captures the current groupPosition, so a recycled grid reports clicks for the
		// group it now shows.
		bindGridListener(holder.gridView, groupPosition);
		holder.gridView.setSelector((new ColorDrawable(Color.TRANSPARENT)));
		return convertView;
	}

	private void bindGridListener(GridView gridView, final int groupPosition) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int childPosition, long arg3) {
				// Clicks are forwarded only when the cell's root view is a TextView.
				if (arg1 instanceof TextView) {
					TextView t = (TextView) arg1;
					// The childPosition sent here is the grid cell index, not the expandable-list
					// child index, which is always 0; for a subject with three videos it ranges
					// from 0 to 2 in childNames order.
					listener.onItemSelected(groupPosition, childPosition);
					Log.e("jdoe", "gridView listaner position=" + childPosition
							+ "||text=" + t.getText());

				}
			}
		});
	}

	/**
	 * 转换List对象
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<HashMap<String, Object>> toMapList(List<String> list) {
		/** 生成动态数组，并且转载数据 **/
		ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
		// Wraps each string in its own one-entry map, so ["A\t\tB"] becomes
		// [{channel_gridview_item=A\t\tB}], the shape SimpleAdapter reads.
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("channel_gridview_item", list.get(i));
			mArrayList.add(map);
		}
		return mArrayList;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;// 总是只有一个子节点
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.channel_expandablelistview, null);// 父节点布局
			holder.groupNameView = (TextView) convertView.findViewById(R.id.channel_group_name);
			holder.specialNameView = (TextView) convertView.findViewById(R.id.special_name);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.channel_imageview_orientation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the arrow, so a recycled group view never keeps the
		// look of its previous expand state.
		if (isExpanded) {
			convertView.setBackgroundResource(R.drawable.biaotishang);
			holder.arrowView.setImageResource(R.drawable.arrow_right);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.arrowView.setImageResource(R.drawable.arrow_down);
		}
		// 先得到新的groupName
		String newName = groupNames.get(groupPosition).toString();
		// Splits at the first full-width colon: "X：Y" shows X as the group name and Y as the
		// special name. A name without that colon makes indexOf return -1, and substring then
		// throws StringIndexOutOfBoundsException.
		holder.groupNameView.setText(newName.substring(0, newName.indexOf("：")));
		holder.specialNameView.setText(newName.substring(newName.indexOf("：") + 1,
				newName.length()));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and the lists are never changed after construction, so ids stay
		// stable for the adapter's lifetime.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public SpecialSubjectAdapter(Context context,
			List<SpecialSubjectDto> subjects,OnItemSelectedListener listener) {
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.subjects = subjects;
		groupNames = new ArrayList<String>();
		childNames = new ArrayList<List<String>>();
		List<String> subList = null;
		for (int i = 0; i < subjects.size(); i++) {
			groupNames.add(subjects.get(i).getName());// 专题名称添加
			subList = new ArrayList<String>();
			// Video order within a subject becomes cell order in its grid, which is the
			// childPosition later sent to the listener.
			for (int j = 0; j < subjects.get(i).getSubjectVideo().size(); j++) {
				subList.add(subjects.get(i).getSubjectVideo().get(j)
						.getTeacher()
						+ "\t\t"
						+ subjects.get(i).getSubjectVideo().get(j)
								.getSchool_name());// 子节点信息添加：老师和学校
			}
			childNames.add(subList);
		}

	}

	public interface OnItemSelectedListener {
		public void onItemSelected(int groupPosition,int childPosition);
	}
	
	// 存放父列表相关的控件 和 子列表的 gridview
	static class ViewHolder{
		TextView groupNameView;		// 专题名字
		ImageView arrowView;		// 展开状态箭头
		TextView specialNameView;	// 专题内容描述
		// 子列表中的gridview
		GridView gridView; 
		
	}

}
