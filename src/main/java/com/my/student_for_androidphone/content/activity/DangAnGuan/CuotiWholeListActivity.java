/*
 * Shows a student's wrong-question archive as subject buttons, three tabs (types "1", "2" and
 * "3"), a chapter list and a paged question list. Each step is a request whose answer comes back
 * through refresh under its request code. loadData asks for subjects (272). The subject answer
 * starts the chapter catalog request (398). Choosing a chapter and pressing the whole-list button
 * asks for a question page (273). The fields subjectIndex, bookType, catalogId and pageIndex build
 * every request, and the page number is saved in SharedPrefs so that onRestart, via restartFlag,
 * can reopen the same page instead of starting over.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.WrongQuestionAdapter;
import com.my.student_for_androidphone.content.adapter.WrongCatalogAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.My_wrongbean;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 档案馆中全部错题列表界面
 */

public class CuotiWholeListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Current page of questions; the 273 response replaces it, and showCuotiInfos reads the page
     * and question totals from its first entry.
     */
    private ArrayList<CuotiInfo> cuotiInfos = new ArrayList<>();
    private RadioGroup subjectGroup; // 储存显示在页面上的科目
    private RadioGroup tabGroup;
    private RadioButton ctbRadio,hgRadio,sdRadio;
    private ListView listView ;
    private SubjectCheckListener subjectListener; // 科目选中监听器
    /**
     * Replaced by each 272 or 392 response; subjectIndex and the radio button tags index into this
     * list.
     */
    private List<CuotiSubject> subjects = new ArrayList<>(); // 存储接口返回的科目
    private List<Button> buttonList = new ArrayList<>();
    /**
     * Kept in the same order as subjects, so a button's position, its tag and its subject index
     * are the same number.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private WrongQuestionAdapter cuotiAdapter;
    private static String defaultType = "1";
    private String currentType = "1";
    /**
     * Chooses the book_id sent with catalog and page requests; it must stay below subjects.size()
     * or those requests throw.
     */
    private int subjectIndex = 0; // 选中的科目
    /**
     * One-based page number; loadWrongList resets it to 1 and loadCurrentPage restores it from the
     * saved value.
     */
    private int pageIndex = 1; // 当前的页数
    private boolean loaded = false; // 是否加载初始页面
    /**
     * Set when the chosen subject's book name is the smart-teaching one; it only reaches the
     * question adapter when that adapter is first created.
     */
    private boolean smartTeach = false;
    /**
     * Stays -1 until a tab radio is clicked, so pages saved before any tab click use "-1" in their
     * preference key.
     */
    private int tabType = -1; // 标记当前选中的tab 分别为 1、2、3
    private String course; // 当前科目
    private boolean emptyShown = false; // 是否显示无数据
    /**
     * Static, so it is shared by every instance of this screen; nextPage parses it as an int.
     */
    private static String totalPages; //错题总页数
    private static String wrongCount; //错题总数量
    private TextView cuotiNumText, pageNumText , noDataText; //错题总数 页数 无数据提示
    private Button prevButton, nextButton; //底部上一页 下一页
    private EditText searchEdit; //搜索

    /**
     * Chapter rows shown through wrongAdapter, which holds this same list, so clearing it and
     * notifying the adapter empties the chapter view.
     */
    private ArrayList<My_wrongbean.WrongData> wrongDataList;

    /**
     * Tab type "1", "2" or "3" that decides the "type" parameter of later catalog and page
     * requests.
     */
    private String bookType = "1";
    /**
     * Position of the tapped chapter row, or -1 when none is chosen; the whole-list button does
     * nothing else while it is -1.
     */
    private int selectedChapter = -1;

    private List<String> stringList = new ArrayList<>();
    /**
     * Id of the tapped chapter; it goes into page requests and into the saved-page key.
     */
    private String catalogId = "";

    private My_wrongbean wrongBean;

     /**
      * 1 after onRestart so the responses resume the saved subject and page; 0 means a fresh start
      * from the first subject.
      */
     private int restartFlag = 0;
    private int retryFlag = 0;

    private LinearLayout bottomLayout,bottomOneLayout,listLayout;
    private WrongCatalogAdapter wrongAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background so only the inflated layout draws the screen.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_whole_error_note);
        SendXingWei(Const.XINGWEI_IN_WRONGBOOK, "", null);
        initViews();
        // Starts on tab "1"; the subject answer then drives the first catalog load.
        loadData(defaultType);
    }

    private void initViews(){
        StartTime();
        setMimgTitle(R.drawable.title_danganguan);
        setHelpHtml("https://app.example/v2/link/help_danganguan.html");
        subjectGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        ctbRadio = (RadioButton)findViewById(R.id.rb_ctb);
        hgRadio = (RadioButton)findViewById(R.id.rb_cthg);

        sdRadio = (RadioButton)findViewById(R.id.rb_csd);
        listView = (ListView)findViewById(R.id.listView);
        cuotiNumText = (TextView) findViewById(R.id.cuoti_num);
        pageNumText = (TextView) findViewById(R.id.page_num);
        searchEdit = (EditText) findViewById(R.id.et_seek);
        prevButton = (Button) findViewById(R.id.btn_cuotiShang);
        nextButton = (Button) findViewById(R.id.btn_cuotiXia);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        bottomOneLayout = (LinearLayout)findViewById(R.id.ll_bottom_one);
        noDataText = (TextView) findViewById(R.id.nohuigudata);
        listLayout = (LinearLayout)findViewById(R.id.layoutgone);
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CuotiWholeListActivity.this,DangAnGuanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                onSend(Const.XINGWEI_GO_WRONGBOOK);
            }
        });
    }

    /**
     * Shows the list area, then asks for the subjects of the given tab type; the answer returns as
     * request 272. The tab type goes in from the argument, so the request does not depend on
     * bookType having been updated yet.
     */
    private void loadData(String type){
        emptyShown = false;
        noDataText.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // Read again on every load; it is null if the starting Intent carried no "course" extra.
        course = getIntent().getStringExtra("course");
        ctbRadio.setOnClickListener(this);
        hgRadio.setOnClickListener(this);
        sdRadio.setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("course", course);
        map.put("type", type);
        getData(map, 272);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cuotiShang:
                prevPage();
                break;
            case R.id.btn_cuotiXia:
                nextPage();
                break;
            case R.id.btn_seek:
                // 进入查询页面
                String key = searchEdit.getText().toString();
                if("".equals(key)|| key == null){
                    showToast("请重新输入");
                }else {
                    Intent intent = new Intent(CuotiWholeListActivity.this, CuotiSearchActivity.class);
                    intent.putExtra("keyword", key);
                    intent.putExtra("page", pageIndex + "");
                    startActivity(intent);
                }
                break;
            // Loads the saved or first page of the chosen chapter; for example, a saved value "3"
            // makes it ask for page 3.
            case R.id.btn_whole_list:
                if (selectedChapter != -1) {
                    loadCurrentPage();
                } else {
                    Toast.makeText(mContext, "童鞋，你还没有选择章节啊!", Toast.LENGTH_SHORT).show();
                }
                break;

            // Each tab click reloads subjects for its type and clears the chapter choice and the
            // restart state, so the new subject list starts again from the first subject.
            case R.id.rb_csd:
                loadData("3");
                tabType = 3;
                bookType = "3";
                selectedChapter = -1;
                restartFlag = 0;
                if(wrongDataList != null){
                    wrongDataList.clear();
                }
                bottomLayout.setVisibility(View.GONE);
                bottomOneLayout.setVisibility(View.GONE);
                break;
            case R.id.rb_ctb:
                loadData("1");
                tabType = 1;
                bookType = "1";
                selectedChapter = -1;
                restartFlag = 0;
                bottomLayout.setVisibility(View.GONE);
                bottomOneLayout.setVisibility(View.GONE);

                break;
            case R.id.rb_cthg:
                loadData("2");
                tabType = 2;
                bookType = "2";
                selectedChapter = -1;
                restartFlag = 0;
                if(wrongDataList != null){
                    wrongDataList.clear();
                }
                bottomLayout.setVisibility(View.GONE);
                bottomOneLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }


    /**
     * Receives every request result as param[0], the request code, and param[1], the parsed data,
     * and updates the views according to the code.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... param) {
        int CallingMethod = (int) param[0];
        Object object = param[1];
        switch (CallingMethod) {
            // Switches the no-data view back to the list once, then falls through on purpose to
            // handle its data exactly like a 272 subject list.
            case 392:
                if (!emptyShown) {
                    noDataText.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    emptyShown = true;
                }
                // 继续按科目列表处理
            case 272: // 获取科目列表
                progressDialog.dismiss();
                if(subjects != null && subjects.size() > 0) {
                    subjects.clear();
                }
                subjects = (ArrayList<CuotiSubject>) object;
                if(subjects != null && subjects.size() > 0){
                    showSubjects(subjects);
                    subjectListener = new SubjectCheckListener();
                    subjectGroup.setOnCheckedChangeListener(subjectListener);
                    // A fresh start opens the first subject's chapter catalog, while a restart
                    // goes straight back to the saved page of the saved chapter.
                    if(restartFlag == 0){ // 默认加载第一个科目
                        subjectIndex = 0;
                        loadWrongList();
                    }else{
                        loadCurrentPage();
                    }
                } else if(subjects != null && subjects.size() == 0){
                    subjectGroup.removeAllViews();
                    if(!emptyShown){
                        noDataText.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        emptyShown = false;
                    }
                    subjectGroup.setOnCheckedChangeListener(null);
                    radioButtons.clear();
                    if(cuotiInfos != null && cuotiInfos.size() > 0)
                    {
                        cuotiInfos.clear();
                    }
                    if(cuotiAdapter != null){
                        cuotiAdapter.setData(cuotiInfos, bookType);
                        cuotiAdapter.notifyDataSetChanged();
                    }
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    showErrorDialog();
                }
                break;
            case 273:
                bottomOneLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                loaded = true;
                progressDialog.dismiss();
                if(cuotiInfos != null && cuotiInfos.size() > 0) {
                    cuotiInfos.clear();
                }
                // A null result on a restart means the saved page could not be reopened, so it
                // falls back to the chapter catalog; on a fresh start it shows the no-data view.
                cuotiInfos = (ArrayList<CuotiInfo>) object;
                if (cuotiInfos == null) {
                    if (restartFlag != 0) {
                        loadWrongList();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }
                if (cuotiInfos != null && cuotiInfos.size() > 0) {
                    showCuotiInfos(cuotiInfos, smartTeach);
                } else if (cuotiInfos != null && cuotiInfos.size() == 0) {
                    if (cuotiAdapter != null) {
                        cuotiAdapter.setData(cuotiInfos, bookType);
                        cuotiAdapter.notifyDataSetChanged();
                    }
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 398:
                // Chapter catalog answer. On a restart, an empty catalog resets restartFlag and
                // reloads the subjects of the current tab, so the second pass takes the
                // fresh-start path. The break inside that branch leaves the switch before any
                // adapter is set.
                wrongBean = (My_wrongbean) object;
                if (wrongBean != null) {
                    progressDialog.dismiss();
                    wrongDataList = new ArrayList<>();
                    if (wrongBean.getData().size() == 0) {
                        if (restartFlag != 0) {
                            restartFlag = 0;
                            retryFlag = 1;
                            loadData(bookType);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                    wrongDataList.addAll(wrongBean.getData());
                    wrongAdapter = new WrongCatalogAdapter(wrongDataList, mContext);
                    listView.setAdapter(wrongAdapter);
                    // A row tap records the chapter and shows the bar with the whole-list button;
                    // the id comes from the wrongBean held at tap time, by the same position.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedChapter = position;
                            bottomOneLayout.setVisibility(View.VISIBLE);
                            if (wrongBean.getData() != null && wrongBean.getData().size() > 0) {
                                catalogId = wrongBean.getData().get(position).getId();
                            }
                        }
                    });
                    bottomLayout.setVisibility(View.INVISIBLE);
                }else {
                    showErrorDialog();
                }
                break;
            default:
                break;
        }
    }

    // 单选button 科目选中监听器
    class SubjectCheckListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            RadioButton radioButton = (RadioButton) findViewById(checkedId);
            // 记住当前选中的是哪个科目
            subjectIndex = Integer.parseInt(radioButton.getTag().toString());
            // 是否为智能教辅
            if("智能教辅".equals(subjects.get(subjectIndex).getBook_name())) {
                smartTeach = true;
            }else
            {
                smartTeach = false;
            }
            selectedChapter = -1;
            bottomOneLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            restartFlag = 0;
            loadWrongList();
        }
    }

    /**
     * Takes the totals from the first row; for example, pageIndex 2 and page count "5" give the
     * label "页数:2/5". An empty total count hides the paging bar instead. When a question adapter
     * already exists, it empties the chapter list, feeds the new rows to that adapter and puts it
     * back on the ListView in place of the chapter adapter.
     */
    private void showCuotiInfos(ArrayList<CuotiInfo> infos, final boolean smartTeach){
        totalPages = infos.get(0).getPageNum();
        wrongCount = infos.get(0).getCuotiCount();
        if(!"".equals(wrongCount)){
            cuotiNumText.setText("错题数：" + wrongCount);
            pageNumText.setText("页数:" + pageIndex + "/" + totalPages);
            updatePageButtons();
        }else{
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        if(cuotiAdapter != null){
            wrongDataList.clear();
            wrongAdapter.notifyDataSetChanged();
            cuotiAdapter.setData(infos, bookType);
            cuotiAdapter.notifyDataSetChanged();
            listView.setAdapter(cuotiAdapter);
        }else {
            cuotiAdapter = new WrongQuestionAdapter(mContext, smartTeach, bookType);
            cuotiAdapter.setData(infos, bookType);
            listView.setAdapter(cuotiAdapter);
        }
    }

    // 上一页
    private void prevPage(){
        if(pageIndex > 1){
            pageIndex--;
            SharedPrefsUtil.putValue(CuotiWholeListActivity.this,userID+course+tabType+catalogId+"pageNow",String.valueOf(pageIndex));
            nextButton.setEnabled(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            map.put("catalogId", catalogId);
            map.put("book_id",subjects.get(subjectIndex).getBook_id());
            SharedPrefsUtil.putValue(this,"book_id",subjects.get(subjectIndex).getBook_id());
            map.put("page", pageIndex + "");
            // Only tab "2" sends a type on paging; the other tabs send none.
            if(bookType.equals("2")){
                map.put("type", "2");
            }
            getData(map, 273);
        }else{
            prevButton.setEnabled(false);
        }
    }

    // 显示科目
    private void showSubjects(List<CuotiSubject> subjects){
        subjectGroup.removeAllViews();
        subjectGroup.setOnCheckedChangeListener(null);
        radioButtons.clear();
        for(int i = 0; i < subjects.size(); i++){
            RadioButton rb = new RadioButton(this);
            rb.setBackgroundResource(R.drawable.btnempty);
            rb.setTextAppearance(mContext,R.style.subjectWholeError);
            rb.setText(subjects.get(i).getBook_name());
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setEllipsize(TextUtils.TruncateAt.END);
            Log.i("model","型号："+ Build.MODEL);
            // Shifts the text for one device model only; every other device keeps the default
            // padding.
            if("GT-N5100".equals(Build.MODEL)){
                rb.setPadding(-6,0,0,0);
            }
            rb.setSingleLine();
            rb.setMaxEms(20);
            rb.setMaxWidth(20);
            rb.setTag(i);
            subjectGroup.addView(rb);
            radioButtons.add(rb);
        }
        // After a restart it checks the saved subject again. If the list has shrunk so the index
        // is out of range, it falls back to subject 0 and reloads that subject's catalog itself.
        if(restartFlag == 0 ){
            if(radioButtons.size() != 0){
                radioButtons.get(0).setChecked(true); // 默认选中第一个科目
            }
        }else{
            if (radioButtons.size() != 0) {
                if(radioButtons.size() <= subjectIndex){
                    subjectIndex = 0;
                    radioButtons.get(0).setChecked(true);
                    loadWrongList();
                }else {
                    radioButtons.get(subjectIndex).setChecked(true);
                }
            }
        }

    }

    // 下一页
    private void nextPage(){
        // Parses the page count, which throws if the count is null or not a number; on the last
        // page it only disables the button, otherwise it works like prevPage one step forward.
        if(pageIndex == Integer.parseInt(totalPages)){
            nextButton.setEnabled(false);
        }else{
            pageIndex++;
            SharedPrefsUtil.putValue(CuotiWholeListActivity.this,userID+course+tabType+catalogId+"pageNow",String.valueOf(pageIndex));
            prevButton.setEnabled(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            map.put("catalogId", catalogId);
            map.put("book_id",subjects.get(subjectIndex).getBook_id());
            SharedPrefsUtil.putValue(this,"book_id",subjects.get(subjectIndex).getBook_id());
            map.put("page", pageIndex + "");
            if(bookType.equals("2")){
                map.put("type", "2");
            }
            getData(map, 273);
        }
    }

    // 错误提示对话框
    private void showErrorDialog(){
        MessageDialog messageDialog = new MessageDialog(CuotiWholeListActivity.this);
        messageDialog.setTitle(getResources().getString(R.string.notice));
        messageDialog.setMessage(getResources().getString(R.string.areyousurenodatachaxun));
        messageDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        messageDialog.hideCancelButton();
        messageDialog.setMessageTextSize(18f);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    // 更新页面底部按钮状态
    private void updatePageButtons(){
        bottomLayout.setVisibility(View.VISIBLE);
        if(totalPages != null && !"".equals(totalPages)){
            int pages = Integer.parseInt(totalPages);
            if(1 == pages){
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            }else{
                if(pageIndex == 1){
                    prevButton.setEnabled(false);
                    nextButton.setEnabled(true);
                }else if(pageIndex == pages){
                    prevButton.setEnabled(true);
                    nextButton.setEnabled(false);
                }else {
                    prevButton.setEnabled(true);
                    nextButton.setEnabled(true);
                }
            }
        }
    }
    /**
     * Asks for the chapter catalog of the current subject and tab, answered as 398. This request
     * names the book "bookId" where the page requests use "book_id". It also saves the book id in
     * preferences.
     */
    private void loadWrongList(){
        HashMap<String, String> map = new HashMap<>();
        HashMap<String,String> mapChapter = new HashMap<>();
        map.put("userID", userID);
        map.put("course", course);
        map.put("bookId",subjects.get(subjectIndex).getBook_id());
        SharedPrefsUtil.putValue(this,"book_id",subjects.get(subjectIndex).getBook_id());
        if (bookType.equals("1")) {
            map.put("type", "1");
        } else if (bookType.equals("2")) {
            map.put("type", "2");
        }else if (bookType.equals("3")) {
            map.put("type", "3");
        }
        getData_new(map, 398);
        // Set after the request is sent, so any page opened from this catalog counts from 1.
        pageIndex = 1;
    }

    /**
     * Shows the paging bar and asks for the chapter's last saved page, or "1" if none, answered as
     * 273. The saved value also becomes pageIndex, which must therefore be a number.
     */
    private void loadCurrentPage(){
        bottomOneLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("course", course);
        map.put("book_id",subjects.get(subjectIndex).getBook_id());
        SharedPrefsUtil.putValue(this,"book_id",subjects.get(subjectIndex).getBook_id());
        String currPage = SharedPrefsUtil.getValue(CuotiWholeListActivity.this,userID+course+tabType+catalogId+"pageNow","1");
        map.put("page", currPage);
        map.put("catalogId", catalogId);
        if (bookType.equals("1")) {
            map.put("type", "1");
        } else if (bookType.equals("2")) {
            map.put("type", "2");
        }else if (bookType.equals("3")) {
            map.put("type", "3");
        }
        getData(map, 273);
        pageIndex = Integer.valueOf(currPage);
    }

    /**
     * Reloads the subjects of the last chosen tab with restartFlag set, so the responses try to
     * restore the same subject, chapter and page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The tab type is the one last chosen on this screen.
        String my_type = bookType;
        restartFlag = 1;
        loadData(my_type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back brings the archive screen to the front of the back stack and records the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CuotiWholeListActivity.this,DangAnGuanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            onSend(Const.XINGWEI_GO_WRONGBOOK);
        }
        // Runs only for Back, before the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
