/*
 * Shows one task package for a course id: loadData requests it with request id 333, and refresh
 * fills a list from one of three item groups. Radio buttons switch between the groups. All groups
 * share the one items list the adapter reads, so every switch clears and refills it and then
 * notifies the adapter. When the activity is launched with isGone false, a start button is shown.
 * Its click forwards fields of a globally held task item to one of three task activities, chosen
 * by videos, course number and task type.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.PackageAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.Renwu_package;
import com.my.student_for_androidphone.content.dto.Renwu_sos;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PackageActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView timeText;
	private RadioButton liTiButton;
	private RadioButton lianXiButton;
	private RadioButton qiangHuaButton;
	private ListView listView;
	private Button startButton;
	
	private Renwu_package packageData;
	private List<Renwu_sos> items = new ArrayList<Renwu_sos>();
	private PackageAdapter adapter;
	private RenWuItemData renWuItem;
	private String kcId = "";
	/**
	 * True unless the caller passes isGone false; it decides both the start button's visibility
	 * and whether renWuItem is set.
	 */
	private boolean startHidden;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_package);
		
		setMimgTitle(R.drawable.title_package);
		
		initViews();
		loadData();
	}
	
	private void initViews() {
		iv_help.setVisibility(View.GONE);
		
		timeText = (TextView) findViewById(R.id.package_Time);
		liTiButton = (RadioButton) findViewById(R.id.package_LiTi);
		lianXiButton = (RadioButton) findViewById(R.id.package_LianXi);
		qiangHuaButton = (RadioButton) findViewById(R.id.package_QiangHua);
		listView = (ListView) findViewById(R.id.package_ListView);
		startButton = (Button) findViewById(R.id.package_btn_start);	
				
		// items is the list handed to the adapter; later code only clears and refills it and calls
		// notifyDataSetChanged, never assigning a new list.
		adapter = new PackageAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	private void loadData() {
		kcId = getIntent().getStringExtra("kc_id");
		startHidden = getIntent().getBooleanExtra("isGone", true);
		if (!startHidden) {
			// renWuItem comes from a shared static in Const and is set only when the start button
			// is shown, the only case where its click can read it.
			renWuItem = Const.RENWUITEMDATA;
		}
		startButton.setVisibility(startHidden ? View.GONE: View.VISIBLE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("kcId", kcId);
		// Request id 333 is what refresh switches on to recognize this response.
		getData_new(params, 333);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {

		int id = (Integer) param[0];
		Object result = param[1];
		switch (id) {
		case 333:
			packageData = (Renwu_package) result;
			
			items.clear();
			if (packageData != null) {
				// Only the exact string "true" counts as success. Otherwise the server message is
				// shown and break leaves the switch, still reaching cancleDialog below.
				if (packageData.success == null || !"true".equals(packageData.success)) {
					showToast(packageData.msg);
					break;
				}
				// createTime is parsed as epoch milliseconds and shown as year-month-day; a
				// non-numeric value throws NumberFormatException.
				String timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(packageData.getCreateTime())));
				timeText.setText("时间：" + timeStr);
				// Groups are tried in the order liTi, lianXi, qiangHua. Each non-empty group shows
				// its button, but only the first non-empty one is checked and loaded. With liTi
				// empty, 3 lianXi items and 2 qiangHua items, lianXi is checked and shows 3 rows,
				// while qiangHua is visible but unchecked.
				if (packageData.getList_liTi() != null && packageData.getList_liTi().size() != 0) {
					liTiButton.setVisibility(View.VISIBLE);
					liTiButton.setChecked(true);
					items.addAll(packageData.getList_liTi());
				}
				
				if (packageData.getList_lianXi() != null && packageData.getList_lianXi().size() != 0) {
					lianXiButton.setVisibility(View.VISIBLE);
					if (items.size() == 0) {
						lianXiButton.setChecked(true);
						items.addAll(packageData.getList_lianXi());
					}
				}
				
				if (packageData.getList_qiangHua() != null && packageData.getList_qiangHua().size() != 0) {
					qiangHuaButton.setVisibility(View.VISIBLE);
					if (items.size() == 0) {
					qiangHuaButton.setChecked(true);
					items.addAll(packageData.getList_qiangHua());
					}				
				}
				adapter.notifyDataSetChanged();
				
			} else {
				showToast("信息获取失败");
			}
			
			break;
		}
		cancleDialog();

	}

	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Each tab swaps the shared list to its group. These cases read packageData, so they rely
		// on refresh having stored a response.
		case R.id.package_LiTi:
			items.clear();
			items.addAll(packageData.getList_liTi());
			adapter.notifyDataSetChanged();
			break;
		case R.id.package_LianXi:
			items.clear();
			items.addAll(packageData.getList_lianXi());
			adapter.notifyDataSetChanged();
			break;
		case R.id.package_QiangHua:
			items.clear();
			items.addAll(packageData.getList_qiangHua());
			adapter.notifyDataSetChanged();
			break;
		case R.id.package_btn_start:
			Bundle mBundle = new Bundle();
			// The bundle copies every field of renWuItem; did, id and renwuType are also put as
			// separate extras below.
			mBundle.putBoolean("RenWuTaActivity", true);
			mBundle.putString("id",renWuItem.getId());
			String id = renWuItem.getId();
			mBundle.putString("schoolrenwu_id", renWuItem.getSchoolrenwu_id());
			mBundle.putString("zhenduantype",renWuItem.getZhenduantype());
			mBundle.putString("course_no", renWuItem.getCourse_no());
			mBundle.putString("did", renWuItem.getDid());
			String did = renWuItem.getDid();
			mBundle.putString("book_id", renWuItem.getBook_id());
			mBundle.putString("zhang_id", renWuItem.getZhang_id());
			mBundle.putString("jie_id", renWuItem.getJie_id());
			mBundle.putString("kids", renWuItem.getKids());
			mBundle.putString("jiaocai_type", renWuItem.getJiaocai_type());
			mBundle.putString("catalogid", renWuItem.getCatalogid());
			mBundle.putString("qids", renWuItem.getQids());	
			mBundle.putString("url", renWuItem.getUrl());
			mBundle.putString("biaoti", renWuItem.getBiaoti());
			mBundle.putString("isfinish", renWuItem.getIsfinish());
			mBundle.putString("renwutype", renWuItem.getRenwutype());
			mBundle.putString("videos", renWuItem.getVideos().toString());
			mBundle.putString("msg", renWuItem.getMsg());
			mBundle.putString("kcId",renWuItem.getKc_id());
			String renwuType = renWuItem.getRenwutype();
			// Routing works as follows: any videos go to RenWuTaYuXiActivity. Otherwise, course_no
			// "01" or type 4, 5 or 13 goes to RenWuTaZhishidianENActivity, and types 1, 2, 3 and 6
			// go to RenWuTaZhishidianActivity. For example, no videos, course "01" and type "2"
			// take the EN branch because it is tested first.
			if (renWuItem.getVideos().length() != 0 && renWuItem.getVideos() != null) {
				intent = new Intent(this,
						RenWuTaYuXiActivity.class);
				intent.putExtra("did", did);
				intent.putExtra("id", id);
				intent.putExtra("renwuType", renwuType);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else {
				
				if ((renWuItem.getCourse_no()).equals("01") || "4".equals(renwuType) || "5".equals(renwuType) || "13".equals(renwuType)) {
					intent = new Intent(this,
							RenWuTaZhishidianENActivity.class);
					intent.putExtra("did", did);
					intent.putExtra("id", id);
					intent.putExtra("renwuType", renwuType);
					intent.putExtras(mBundle);
					startActivity(intent);
				} else if ("1".equals(renwuType) || "2".equals(renwuType) || "3".equals(renwuType) || "6".equals(renwuType)) {
					intent = new Intent(this,
							RenWuTaZhishidianActivity.class);
					intent.putExtra("did", did);
					intent.putExtra("id", id);
					intent.putExtra("renwuType", renwuType);
					intent.putExtras(mBundle);
					startActivity(intent);
					// Only this branch finishes the activity, so going back from the next screen
					// skips the package page.
					finish();
				} else {
					// Any other task type shows a toast and starts nothing.
					ToastUtil.showMessage(this, "网络连接异常！");
				}
				
			}
			break;
		}
	}

}
