/*
 * Shows the user's messages ten per page in a pull-to-refresh list. Every list request uses code
 * 36 with the current pageNo: onRefresh resets it to 1, onLoadMore advances it, and refresh merges
 * each reply into messages, replacing them on page 1 and appending otherwise. The two header
 * buttons open a confirmation dialog whose confirm action sends code 38 (clear) or 37 (mark all
 * read), and either reply reloads page 1. Tapping a row marks it read locally and opens its detail
 * screen.
 */
package com.my.student_for_androidphone.content.activity.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.MessageAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

//===========================================================
//
//                  消息页面
//
//===========================================================

public class MessageActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {
	
	/**
	 * Everything loaded so far; the adapter holds this same list, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private ArrayList<Message> messages;

	private MessageAdapter messageAdapter;

	// 消息列表
	private XListView listView;

	private Button clearButton, readAllButton;

	/**
	 * Page last requested, 1-based; raised by onLoadMore and lowered again when that page comes
	 * back null.
	 */
	private int pageNo = 1;
	//服务请求返回的最新列表
	private ArrayList<Message> latest;
	//头部按钮所在布局
	private LinearLayout topLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// 设置内容
		BaseSetContentView(R.layout.activity_message);
		// 初始化页面内容
		initViews();

		// Sends the first page request before the adapter is attached; results land in refresh
		// under code 36.
		initListView();
	}
	//初始化页面样式
	private void initViews() {
		try {
			setMimgTitle(R.drawable.title_message);
			iv_help.setVisibility(View.GONE);
			// 初始化自定义列表控件
			latest = new ArrayList<Message>();
			messages = new ArrayList<Message>();
			listView = (XListView) findViewById(R.id.xlvMessage);
			clearButton = (Button) findViewById(R.id.btnClear);
			readAllButton = (Button) findViewById(R.id.btnAllRead);
			topLayout = (LinearLayout)findViewById(R.id.llUp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//加载第一页消息数据
	private void initListView() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			params.put("type", "");
			params.put("read", "");
			params.put("user_type", "1");
			params.put("count", "10");
			params.put("page", ""+pageNo);
			getData(params, 36);
			
			messageAdapter = new MessageAdapter(this, messages);
			listView.setAdapter(messageAdapter);
			// 设置滑动监听
			listView.setXListViewListener(this);
			// 设置滑动到底部不监听
			listView.setPullLoadEnable(false);
			// 给listView设置item点击监听
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is not a message row; the others map to index position-1, e.g.
					// position 3 opens messages.get(2).
					if(position!=0){
						// Status "1" marks it read locally; onResume reloads from the server on
						// return.
						messages.get(position-1).setStatus("1");
						Intent intent = new Intent(MessageActivity.this,
								MessageContentActivity.class);
						intent.putExtra("id", messages.get(position-1).getId());
						intent.putExtra("content", messages.get(position-1).getComment());
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			showConfirmDialog(CLEAR);
			break;
		case R.id.btnAllRead:
			showConfirmDialog(ALLREAD);
			break;
		default:
			break;
		}
	}
	//消息更新数据
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		int type = (Integer)param[0];
		Object rep = param[1];
		switch (type) {
		case 36:
			try {
				latest = (ArrayList<Message>)rep;
				if(null!=latest){
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					stopRefreshing();
					// Page 1 replaces the list, later pages append.
					if (pageNo == 1) {
						messages.clear();
					}
					messages.addAll(latest);
					
					if (messages == null||messages.size()!=0) {
						topLayout.setVisibility(View.VISIBLE);
						// 设置按钮背景
						clearButton.setEnabled(true);
						clearButton.setBackgroundResource(R.drawable.btnqingkong);
						// Unread messages carry status "0"; one is enough to enable the
						// mark-all-read button.
						boolean hasUnRead = false;
						for (int i = 0; i < messages.size(); i++) {
							if (messages.get(i).getStatus().equals("0")) {
								hasUnRead = true;
								break;
							}
						}
						// 调整全部已读按钮
						if (hasUnRead) {
							readAllButton.setEnabled(true);
							readAllButton.setBackgroundResource(R.drawable.btnyidu);
						} else {
							readAllButton.setEnabled(false);
							readAllButton.setBackgroundResource(R.drawable.yidu_un);
						}
					}  else {
						topLayout.setVisibility(View.VISIBLE);
						clearButton.setEnabled(false);
						readAllButton.setEnabled(false);
						readAllButton.setBackgroundResource(R.drawable.yidu_un);
						clearButton.setBackgroundResource(R.drawable.qingkong_un);
					}
					// A full page of 10 enables pull-up loading; a short page ends paging, e.g. 7
					// items shows the all-loaded toast and 0 items the no-more toast.
					if (latest.size() == 10) {
						listView.setPullLoadEnable(true);
					} else {
						if (latest.size() > 0) {
							listView.setPullLoadEnable(false);
							showToast("消息已全部加载");
							listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
						} else {
							listView.setPullLoadEnable(false);
							showToast("没有更多信息了");
							// An empty page can follow earlier pages, so the clear button's look
							// depends on whether anything is still listed.
							clearButton.setBackgroundResource(messages.isEmpty() ? R.drawable.qingkong_un : R.drawable.btnqingkong);
							listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
						}
					}
					// 刷新列表
					messageAdapter.notifyDataSetChanged();
				}else{
					// Undoes the increment from onLoadMore so the next pull asks for the same page
					// again.
					pageNo--;
					stopRefreshing();
					showToast("已经没有消息了");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 37:
		// Both replies reload page 1 instead of editing the list locally.
		case 38:
			try {
				//刷新消息列表
				onRefresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		try {
			// Also covers codes 37 and 38 and a null list reply, which skip the dismissal inside
			// case 36.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		try {
			pageNo = 1;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			params.put("type", "");
			params.put("read", "");
			params.put("user_type", "1");
			params.put("count", "10");
			params.put("page", ""+pageNo);
			getData(params, 36);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//上拉翻页
	@Override
	public void onLoadMore() {
		try {
			// Raised before the request; refresh lowers it if the reply is null.
			pageNo++;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			params.put("type", "");
			params.put("read", "");
			params.put("user_type", "1");
			params.put("count", "10");
			params.put("page", ""+pageNo);
			getData(params, 36);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopRefreshing() {
		try {
			listView.stopRefresh();
			listView.stopLoadMore();
			// The refresh label shows the date string minus its first 11 characters.
			listView.setRefreshTime(TimeRender.getDate().substring(11));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新消息列表
		try {
			// Runs after onCreate too, so page 1 is requested here as well as in initListView, and
			// again on return from a detail screen.
			onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//服务交互控件类型
	private static final int CLEAR = 10;
	/**
	 * Dialog selectors for showConfirmDialog, separate from the request codes 37 and 38.
	 */
	private static final int ALLREAD = 11;
	
	//清空消息或设置所有消息为已读的警告弹窗
	public void showConfirmDialog(int type) {
		try {
			// 获得提示框对象
			MessageDialog dialog = new MessageDialog(this);
			// 设置标题，清空提示框前弹出警告对话框
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setMessageTextSize(18f);
			// Only the two buttons can close it.
			dialog.setCancelable(false);
			dialog.setCancelButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			// Any other type leaves the dialog without message or confirm button, yet it is still
			// shown.
			switch (type) {// 类型，清空,全部已读
			case CLEAR:
				dialog.setMessage(getResources().getString(
						R.string.areyousureclear));
				dialog.setConfirmButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("userID", userID);
								params.put("userType", "1");
								// Its reply, code 38, triggers onRefresh.
								getData(params, 38);
							}
						});
				break;
			case ALLREAD:
				dialog.setMessage(getResources().getString(
						R.string.areyousureallread));
				dialog.setConfirmButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("userID", userID);
								// Sent with an empty id for the mark-all case; the code-37 reply
								// triggers onRefresh.
								params.put("id", "");
								getData(params, 37);
							}
						});
				break;
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
