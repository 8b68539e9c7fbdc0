/*
 * Searches wrong questions by keyword, one page at a time. The first request uses the keyword and
 * page extras. The Seek button starts a new search at page 1, and the previous and next buttons
 * repeat it with the stored keyword and pagenum. Every request goes through getData with mark 274
 * (my wrong questions) or 275 (all questions), chosen from the static Const.SEARCH_TAG that the
 * spinner writes. Results come back through refresh, which fills the list, updates the count and
 * page labels and sets the paging buttons, or shows a not-found dialog when the list is empty.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.WrongQuestionAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.XListView;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CuotiSearchActivity extends BaseActivity implements View.OnClickListener,
XListView.XListViewListener {
	private EditText mEditSeek;
	private Spinner mspinner;
	private Button mbtnSeek;
	private String keyword;
	/**
	 * The page requested by the paging buttons and the Seek button, counted from 1. A new search
	 * resets it to 1.
	 */
	private int pagenum = 1;
	private String page;
	private static final String[] spinnerItems = { "我的错题", "全部题目" };
	private ListView listView;
	private TextView mcount;
	private TextView mpage_num;
	private ArrayList<CuotiInfo> cuotiInfos;
	private Button mbtnCuotiShang;
	private Button mbtnCuotiXia;
	/**
	 * Total page count as text, taken from the first result item. setLast_Next_Btn parses it to
	 * set the paging buttons.
	 */
	private static String page_count;
	private WrongQuestionAdapter adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_search_error_note);
		InitViews();
		loadData();
	}

	private void InitViews() {
		setMimgTitle(R.drawable.title_danganguan);
		setHelpHtml("https://api.tutor.example/app_dev01/v2/link/help_danganguan.html");
		listView=(ListView) findViewById(R.id.listView);
		mcount = (TextView) findViewById(R.id.count);
		mpage_num = (TextView) findViewById(R.id.page_num);
		mEditSeek = (EditText) findViewById(R.id.et_seek);
		mbtnCuotiShang = (Button) findViewById(R.id.btn_cuotiShang);
		mbtnCuotiXia = (Button) findViewById(R.id.btn_cuotiXia);
		mbtnSeek = (Button) findViewById(R.id.btn_seek);
		mspinner = (Spinner) findViewById(R.id.cuoti_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(CuotiSearchActivity.this,
				android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
		mspinner.setAdapter(adapter);
		mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Choosing an item only changes Const.SEARCH_TAG (position 0 → 274, position 1 →
				// 275). The next search or page change reads it, and the list is not reloaded
				// right away.
				if (arg2 == 0)
					Const.SEARCH_TAG = 274;// 我的错题
				if (arg2 == 1)
					Const.SEARCH_TAG = 275;// 全部题目
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void loadData() {
		keyword = this.getIntent().getStringExtra("keyword");
		page = this.getIntent().getStringExtra("page");
		mEditSeek.setText(keyword);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("keyword", keyword);
		map.put("page", page);
		// The first load always uses mark 274, whatever the spinner shows.
		getData(map, 274);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cuotiShang:// 上一页
				upPager();
				break;
			case R.id.btn_cuotiXia:// 下一页
				downPage();
				break;
			case R.id.btn_seek:
				pagenum = 1;
				String mtStrSeek = mEditSeek.getText().toString();
				// Empty input shows a toast and sends no request.
				if ("".equals(mtStrSeek) || mtStrSeek == null) {
					showToast("请重新输入");
				} else {
					// 翻页时沿用本次搜索的关键字
					keyword = mtStrSeek;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("keyword", mtStrSeek);
					map.put("page", pagenum + "");
					if (Const.SEARCH_TAG == 275)
						getData(map, 275);
					else
						getData(map, 274);
				}
				break;
		}
	}

	@Override
	public void refresh(Object... objects) {
		// objects[0] is the request mark passed to getData, and objects[1] is the returned list.
		int requstMark = (Integer) objects[0];
		Object obj = objects[1];
		switch (requstMark) {
			case 274:
			case 275:
				cuotiInfos = (ArrayList<CuotiInfo>) obj;
				if (cuotiInfos != null && cuotiInfos.size() > 0) {
					// The totals are read from the first element. For example, page_count "3" with
					// pagenum 2 shows "页数:2/3".
					page_count = cuotiInfos.get(0).getPageNum();
					mcount.setText("错题数：" + cuotiInfos.get(0).getCuotiCount());
					mpage_num.setText("页数:" + pagenum + "/" + page_count);
					// The adapter is created once and reused. Each result replaces its data, and
					// it is then attached to the list again.
					if (adapter == null) {
						adapter = new WrongQuestionAdapter(this, false, "1");
					}
					adapter.setData(cuotiInfos, "1");
					listView.setAdapter(adapter);
					setLast_Next_Btn();
				} else {
					showErrorDialog();
				}
				break;
		}
		// The progress dialog is dismissed for every mark, including empty results.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}

	// 上一页
	private void upPager() {
		// At page 1 the count stays at 1, and page 1 is requested again.
		if (pagenum > 1) {
			pagenum = pagenum - 1;// 减1页
			mbtnCuotiXia.setEnabled(true);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("keyword", keyword);
		map.put("page", pagenum + "");
		if (Const.SEARCH_TAG == 275)
			getData(map, 275);
		else
			getData(map, 274);
	}

	// 下一页
	private void downPage() {
		// There is no upper bound check here. Moving past the last page is prevented only by
		// setLast_Next_Btn disabling the next button.
		pagenum = pagenum + 1;
		mbtnCuotiShang.setEnabled(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("keyword", keyword);
		map.put("page", pagenum + "");
		if (Const.SEARCH_TAG == 275)
			getData(map, 275);
		else
			getData(map, 274);
	}

	// 提示未找到错题
	private void showErrorDialog() {
		// Confirm-only dialog that cannot be dismissed with back, shown when a search returns no
		// items.
		MessageDialog notFiendDialog = new MessageDialog(CuotiSearchActivity.this);
		notFiendDialog.setTitle(getResources().getString(R.string.notice));
		notFiendDialog.setMessage(getResources().getString(R.string.nofindtimu));
		notFiendDialog.setConfirmButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		notFiendDialog.hideCancelButton();
		notFiendDialog.setMessageTextSize(Float.valueOf(18.0F));
		notFiendDialog.setCancelable(false);
		notFiendDialog.show();

	}

	// 根据页数设置上一页、下一页按钮是否可用
	private void setLast_Next_Btn() {

		// Examples: with 1 page, both buttons are off. With 5 pages, page 1 disables only
		// previous, page 5 disables only next, and page 3 enables both. A null or empty count
		// leaves the buttons unchanged.
		if (page_count != null && !"".equals(page_count)) {
			int pageCount = Integer.parseInt(page_count);
			if (1 == pageCount) {
				mbtnCuotiShang.setEnabled(false);
				mbtnCuotiXia.setEnabled(false);

			} else if (pagenum == 1) {
				mbtnCuotiShang.setEnabled(false);
				mbtnCuotiXia.setEnabled(true);
			} else if (pagenum == pageCount) {
				mbtnCuotiShang.setEnabled(true);
				mbtnCuotiXia.setEnabled(false);

			} else {
				mbtnCuotiShang.setEnabled(true);
				mbtnCuotiXia.setEnabled(true);
			}
		}
	}
}
