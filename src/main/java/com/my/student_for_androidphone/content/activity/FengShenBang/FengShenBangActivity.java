/*
 * Shows a paged ranking board of one of five kinds in a pull-to-refresh list, with the kind held
 * in the shared static Const.FENGSHENGBANG_CURRENT_TYPE. onRefresh and onLoadMore send the type,
 * userID and page under request key 84, and refresh receives the answer, shows the user's own rank
 * and level, and replaces or extends rankItems, which backs the adapter. The page field links
 * request and response: it is reset to 1 on refresh, raised before a load-more request, and
 * lowered again when a response carries no list.
 */
package com.my.student_for_androidphone.content.activity.FengShenBang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.RankingAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.FengShenBangData;
import com.my.student_for_androidphone.content.dto.PaiMingItem;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FengShenBangActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {
	private TextView myLevelText, boardNameText;
	private TextView myRankText;
	private RankingAdapter adapter;
	private XListView listView;
	private String myRank;
	private String myLevel;
	/**
	 * One-based page number; because refresh lowers it again when a page comes back without a
	 * list, the next load-more asks for that same page again.
	 */
	private int page = 1;
	private ArrayList<PaiMingItem> rankItems;
	private String rankTitle, rankUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_feng_shen_bang);
		initViews();
		initData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_fengshenbang);
		setHelpHtml("https://api.tutor.example/app_dev01/v2/link/help_fengshenbang.html");
		myLevelText = (TextView) findViewById(R.id.tvMyLevel);
		listView = (XListView) findViewById(R.id.xlvPaiMing);
		myRankText = (TextView) findViewById(R.id.tvMyPaiMing);
		boardNameText = (TextView) findViewById(R.id.tvBiaoName);
	}

	private void initData() {
		SendXingWei(Const.XINGWEI_IN_FENGSHENBANG, "", null);
		rankItems = new ArrayList<PaiMingItem>();
		adapter = new RankingAdapter(mContext, rankItems);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// The first board is type 2, the same as the btnDengJi case, and rankTitle and rankUnit
		// get the matching strings so the first response is labelled correctly.
		Const.FENGSHENGBANG_CURRENT_TYPE = 2;
		rankTitle = getResources().getString(R.string.DengJi);
		rankUnit = getResources().getString(R.string.grade);
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * A tap on any other id leaves the type and labels as they were, but it still zeroes the shown
	 * rank and level and fetches page 1 again.
	 */
	public void onBangClick(View v) {
		switch (v.getId()) {
		case R.id.btnDengJi:
			Const.FENGSHENGBANG_CURRENT_TYPE = 2;
			rankTitle = getResources().getString(R.string.DengJi);
			rankUnit = getResources().getString(R.string.grade);
			break;
		case R.id.btnCaiFu:
			Const.FENGSHENGBANG_CURRENT_TYPE = 1;
			rankTitle = getResources().getString(R.string.ZongFenDou);
			rankUnit = getResources().getString(R.string.bean);
			break;
		case R.id.btnPK:
			Const.FENGSHENGBANG_CURRENT_TYPE = 3;
			rankTitle = getResources().getString(R.string.ZongPKCiShu);
			rankUnit = getResources().getString(R.string.pk_cishu);
			break;
		case R.id.btnZhuangYuan:
			Const.FENGSHENGBANG_CURRENT_TYPE = 4;
			rankTitle = getResources().getString(R.string.ZhuangYuanCiShu);
			rankUnit = getResources().getString(R.string.zhuangyuan_cishu);
			break;
		case R.id.btnLianGong:
			Const.FENGSHENGBANG_CURRENT_TYPE = 5;
			rankTitle = getResources().getString(R.string.ZuoTiZhengQueShu);
			rankUnit = getResources().getString(R.string.correct_num);
			break;
		}
		// Puts placeholder zeros over the previous board's numbers until the new response arrives.
		myRankText.setText("您的当前排名是:" + 0);
		myLevelText.setText(rankUnit + 0);
		page = 1;
		onRefresh();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int key;
		// param[0] is the request key and param[1] the parsed result; a null result returns before
		// anything is updated.
		key = (Integer) param[0];
		ArrayList<PaiMingItem> paiMingItemArrayList;
		Object result = param[1];
		if (result == null) {
			return;
		}
		switch (key) {
		case 84:
			FengShenBangData data = (FengShenBangData) result;
			paiMingItemArrayList = data.getPaiMingItemArrayList();

			myRank = data.getMypaiming();
			if (myRank != null) {

				myLevel = data.getMyLevel();
				if (myLevel == null) {
					myLevel = "0";
				}

			} else {
				// Without mypaiming the response is not used: only the list's refresh and load
				// indicators are stopped.
				finishRefresh();
				break;
			}

			myRankText.setText("您的当前排名是" + myRank);
			myLevelText.setText(rankUnit + myLevel);
			boardNameText.setText(rankTitle);
			if (paiMingItemArrayList != null) {
				listView.setVisibility(View.VISIBLE);
			} else {

				if (page == 1) {
					rankItems.clear();
					adapter.notifyDataSetChanged();
				}
				// Undoes the increment from onLoadMore; for example, a page-3 request with no list
				// sets page back to 2, so the next load-more asks for page 3 again.
				page--;
				finishRefresh();
				showToast("排名已全部加载");
				break;
			}
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
			}
			finishRefresh();
			if (page == 1) {
				rankItems.clear();
			}
			rankItems.addAll(paiMingItemArrayList);
			// 每页10条如果有新数据加载出来一定等于10，满足此条件则可以继续加载，否则不能加载
			if (paiMingItemArrayList.size() == 10) {
				listView.setPullLoadEnable(true);
			} else if (paiMingItemArrayList.size() > 0) {
				listView.setPullLoadEnable(false);
				showToast("排名已全部加载");
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			} else if (rankItems.size() >= 100) {
				listView.setPullLoadEnable(false);
				showToast("封神榜只展示榜单前100名哟！");
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}

			else {
				listView.setPullLoadEnable(false);
				showToast("没有更多信息了");
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}

			// Later pages only notify the existing adapter about appended rows, while page 1 gets
			// a new adapter over the same rankItems list.
			if (page != 1) {
				adapter.notifyDataSetChanged();
			} else {

				adapter = new RankingAdapter(mContext, rankItems);
				listView.setAdapter(adapter);

			}
			break;
		}
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1 of the current board type.
		page = 1;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "" + Const.FENGSHENGBANG_CURRENT_TYPE);
		paramMap.put("userID", userID);
		paramMap.put("page", "" + page);
		getData(paramMap, 84);
	}

	@Override
	public void onLoadMore() {
		page++;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "" + Const.FENGSHENGBANG_CURRENT_TYPE);
		paramMap.put("userID", userID);
		paramMap.put("page", "" + page);
		getData(paramMap, 84);
	}

	// 刷新/加载完毕
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// substring(11) keeps the date text from index 11 onward and throws if the string is
		// shorter than 11 characters.
		listView.setRefreshTime(TimeRender.getDate().substring(11));
	}

}
