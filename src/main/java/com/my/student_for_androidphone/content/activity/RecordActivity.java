/*
 * Shows a user's prize records in pages with a previous/next pager, and handles the
 * shipping-address claim for a prize. The record request (code 382) returns a list that
 * ListUtil.getOverList splits into pages. The current page is copied into the adapter's list and
 * padded with blank RecordItems up to six rows. The receive button and the adapter's claim
 * callback both fetch the user's details (code 384) to open ShippingAddressDialog. Its onSubmit
 * posts the address under code 388, and refresh reports the result and closes the dialog.
 */
package com.my.student_for_androidphone.content.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.RecordAdapter;
import com.my.student_for_androidphone.content.dto.RecordBean;
import com.my.student_for_androidphone.content.dto.RecordItem;
import com.my.student_for_androidphone.content.dto.UserInfoLuck;
import com.my.student_for_androidphone.content.util.ListUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.view.ShippingAddressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener, RecordAdapter.ClaimListener, ShippingAddressDialog.OrderSubmitListener {

    private ListView winningList;
    private ImageButton receiveButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private RecordAdapter adapter;
    private List<RecordItem> recordItems;
    /**
     * The same list instance is handed to the adapter in loadRecords and only changed in place.
     * Assigning a new list would detach it from the adapter and notifyDataSetChanged would show
     * nothing new.
     */
    private List<RecordItem> pageItems;
    /**
     * Stays null until a 382 reply with at least one record arrives.
     */
    private List<List<RecordItem>> pages;
    private RecordBean recordBean;

    private UserInfoLuck userInfoLuck;




    //准备请求的地址信息
    private HashMap<String, Object> receiverInfo;
    //收货地址弹出框
    private ShippingAddressDialog receiverDialog;
    private int startIndex = 0;
    /**
     * Index into pages of the page now shown; it starts at 0.
     */
    int pageIndex = 0;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_record);
        initViews();
        loadRecords();

    }


    private void initViews() {
        setMimgTitle(R.drawable.huojiangjilu_03);
        iv_help.setVisibility(View.GONE);
        receiveButton = (ImageButton) findViewById(R.id.ib_shouhuo);
        nextButton = (ImageButton) findViewById(R.id.ib_next);
        previousButton = (ImageButton) findViewById(R.id.ib_previous);
        winningList = (ListView) findViewById(R.id.lv_winning);
        receiveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
    }

    /**
     * 获取奖品兑换记录
     */
    private void loadRecords() {
        // The "username_ST" preference is used as the record query's userId and kept in the field
        // for onClaim.
        username = mSharedPreferences.getString("username_ST", "");

        pageItems = new ArrayList<>();
        adapter = new RecordAdapter(mContext, pageItems, username);
        winningList.setAdapter(adapter);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("actId", "seven");
        map.put("userId", username);
        // The reply is handled in refresh case 382.
        getData_new(map, 382);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_previous://上一页

                // pageIndex only grows after pages exists, so once past this guard pages is
                // non-null.
                if (pageIndex == 0) {
                    ToastUtil.showMessage(RecordActivity.this, "已经是第一页");
                    return;
                }
                pageIndex--;
                pageItems.clear();
                pageItems.addAll(pages.get(pageIndex));
                //补全
                padPageWithEmptyItems();
                adapter.notifyDataSetChanged();
                break;
            case R.id.ib_next://下一页
                // Without pages (before the reply, or when there are no records) the next button
                // does nothing.
                if (pages != null) {

                    if (pageIndex == pages.size() - 1) {
                        ToastUtil.showMessage(RecordActivity.this, "已经是最后一页");
                        return;
                    }
                    pageIndex++;
                    pageItems.clear();
                    pageItems.addAll(pages.get(pageIndex));
                    //补全
                    padPageWithEmptyItems();
                    adapter.notifyDataSetChanged();
                }

                break;

            case R.id.ib_shouhuo://点击收货

                //收货时获取用户个人信息 用于弹出框显示（如姓名、手机号等）
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("studentId", mSharedPreferences.getString("username_ST", ""));
                // Same request as onClaim, but it reads the preference again instead of using the
                // username field.
                getData_new(map, 384);

        }
    }

    /**
     * 显示收货弹出框
     */
    private void showReceiverDialog(UserInfoLuck prj) {

        receiverDialog = new ShippingAddressDialog(this, prj);
        // The dialog cannot be cancelled, so it closes only through refresh case 388.
        receiverDialog.setCancelable(false);
        receiverDialog.show();

    }


    @Override
    public void refresh(Object... params) {
        int id = (Integer) params[0];
        Object object = params[1];
        Log.i("obj", "===" + object);
        switch (id) {
            //请求获取中奖记录信息
            case 382:


                recordBean = (RecordBean) object;
                String stateCode = recordBean.getSuccess();
                recordItems = recordBean.getRecordItemList();
                // Only the string "true" counts as success. Anything else leaves the list as it
                // is, empty before the first success.
                if ("true".equals(stateCode)) {
                    if (recordItems != null && recordItems.size() > 0) {
                        ListUtil listUtil = new ListUtil(recordItems);
                        pages = listUtil.getOverList();


                        pageItems.clear();
                        // pageIndex is still 0 on the first load, so the first page is shown.
                        pageItems.addAll(pages.get(pageIndex));
                        //补全空位
                        padPageWithEmptyItems();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty record list shows six blank rows, and pages stays null.
                        padPageWithEmptyItems();
                        adapter.notifyDataSetChanged();

                    }
                }
                break;
            case 384://点击收货时，获取用户信息
                userInfoLuck = (UserInfoLuck) object;
                if ("true".equals(userInfoLuck.getSuccess())) {
                    showReceiverDialog(userInfoLuck);
                }

                break;
            case 388://上传兑奖地址结果
                String flag = (String) object;

                if ("true".equals(flag)) {
                    ToastUtil.showMessage(mContext, "收货人信息已上传成功");
                    // The dialog is closed on either outcome; the 384 flow created it before any
                    // submit could happen.
                    receiverDialog.dismiss();

                } else {
                    ToastUtil.showMessage(mContext, "收货人信息上传失败");
                    receiverDialog.dismiss();
                }


                break;


        }
        // cancleDialog runs after every request code.
        cancleDialog();

    }


    /*
    * 补全空数据
    * */
    private void padPageWithEmptyItems() {
        if (pageItems.size() == 0) {
            // An empty page gets six blank rows.
            for (int i = 0; i < 6; i++) {
                RecordItem recordItem = new RecordItem();

                pageItems.add(i, recordItem);


            }
        } else {
            // index is the last filled position. Example: 2 items give index 1, so blanks go in at
            // positions 2 through 5, giving 6 rows. Pages of six or more rows are left as they
            // are.
            int index = pageItems.size() - 1;
            if (index < 5) {
                for (int i = index; i < 5; i++) {
                    RecordItem recordItem = new RecordItem();

                    pageItems.add(i + 1, recordItem);

                }
            }
        }


    }


    @Override
    public void onClaim() {
        //点击当前行的兑奖
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("studentId", username);
        getData_new(map, 384);
    }

    @Override
    public void onSubmit(HashMap<String, Object> prj) {

        receiverInfo = prj;
        // The submitted map is kept in receiverInfo and sent as it is under code 388.
        getData_new(receiverInfo, 388);

    }
}
