/*
 * Drives the second-level screen for one book. loadBookData reads the book and course ids and
 * names from the launching intent, picks one of three tab layouts and the starting type and typeEN
 * values, then requests the chapter list. refresh takes results by key: a chapter list (55 or 69)
 * fills the left list, selects its first chapter and chains a video request under key 66. A video
 * list fills the right list, and a tap there checks access and starts GuoZiJianVideoActivity. The
 * tab handlers change type and typeEN and request again, and every request reads the shared
 * chapterId, type and englishType fields.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.GuoZiJianAdapter;
import com.my.student_for_androidphone.content.adapter.GuozijianVideoAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国子监——第二级页面
 * 
 */
public class GuoZiJianSecondActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llZhuanTi; // 专题讲解布局
    private LinearLayout llEnglish; // 英语科目布局
    private LinearLayout llOtherSubject; // 其他科目布局
    /**
     * Hidden for English books whose name marks reading or writing, and shown for other English
     * books; onOtherClick sets type to "1" when it is tapped.
     */
    private RadioButton btnOtherSubjectZhiShiDian; // 其他科目点击某个知识点的切换按钮
    private ListView lvGuozijian;
    /**
     * Replaced by every chapter-list response; the chapter tap listeners look up the tapped item
     * here by position.
     */
    private ArrayList<GuoZiJianlistitem> guoZiJianList;
    private ListView lvVideo;
    /**
     * Replaced by every key 66 response; the video tap listener indexes it with the tapped
     * position.
     */
    private ArrayList<GuozijianVideo> videoList;
    /**
     * Read once from the intent extras and sent, with bookId, in each book-chapter request under
     * key 55.
     */
    private String courseId; // 科目ID
    private String bookId; // 教材ID
    /**
     * Sent as the "type" parameter of video requests; loadBookData starts it at "1" for special
     * and English books and at "3" for other subjects.
     */
    private String type; // 查询视频列表的参数type
    /**
     * Sent as "typeEN"; the empty string set for non-English books is what onOtherClick tests to
     * choose its type.
     */
    private String englishType; // 查询视频列表的参数typeEN
    /**
     * The tab that onEnglishClick last handled; it is compared with the new tab to choose which
     * request to send.
     */
    private String lastEnglishType; // 记录上次点击的英语类型
    /**
     * String codes used as values of both type and typeEN; onEnglishClick maps each English tab
     * button to one of the six.
     */
    private final String typeCodeOne = "1";
    private final String typeCodeTwo = "2";
    private final String typeCodeThree = "3";
    private final String typeCodeFour = "4";
    private final String typeCodeFive = "5"; // 写作（英语）
    private final String typeCodeSix = "6"; // 专题讲解
    /**
     * Id of the selected chapter. It is set to the first chapter on each chapter-list response and
     * to the tapped chapter on a chapter tap, and every video request sends it as chaptersID.
     */
    private String chapterId; // 章节ID
    private int chapterPosition; // 章节位置
    private String bookType; // 教材类型
    private String bookName; // 教材名
    private final String typeCodeThreeTest = "3";
    private final String typeCodeOneTest = "1";
    
    /**
     * Static, so one list is shared by every instance. It is reset to empty on each video-list
     * response and replaced with a video's sub-list when a video of type "6" is tapped.
     */
    public static List<EnglishSub> englishSubList;// 英语科目的知识点列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before loadBookData, because loadBookData sets the visibility of
        // the layouts that initViews looks up.
        super.onCreate(savedInstanceState);
        // 设置背景为null
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_guo_zi_jian_second);
        initViews();
        loadBookData();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setMimgTitle(R.drawable.title_guozijian);
        // 帮助链接
        setHelpHtml("https://api.learning.example/ifdood_dev01/v2/link/help_guozijian.html");

        // Looked up once here; loadBookData, refresh and the tab handlers all work through these
        // fields.
        llZhuanTi = (LinearLayout) findViewById(R.id.llZhuanTi);
        llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
        llOtherSubject = (LinearLayout) findViewById(R.id.llOtherSubject);
        lvGuozijian = (ListView) findViewById(R.id.lvGuozijian);
        lvVideo = (ListView) findViewById(R.id.lvVideo);
        btnOtherSubjectZhiShiDian = (RadioButton) findViewById(R.id.btnOtherSubjectZhiShiDian);

        // The back button comes from the base class; here it only finishes this screen.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载教材相关内容数据
     */
    private void loadBookData() {
        TextView tvBookName = (TextView) findViewById(R.id.tvBookName);
        // Extras "bookID", "bookName", "booktype" and "courseID". bookType and bookName are
        // dereferenced below, so both must be present.
        bookId = getIntent().getStringExtra("bookID");
        bookName = getIntent().getStringExtra("bookName");
        bookType = getIntent().getStringExtra("booktype");
        courseId = getIntent().getStringExtra("courseID");
        Log.i("courseID", courseId);
        tvBookName.setText(bookName);
        // Three layouts. A book of type "专题" shows only llZhuanTi, with type "1" and typeEN "6".
        // An English book is chosen by name. Any other book shows llOtherSubject with type "3" and
        // an empty typeEN.
        if (bookType.equals("专题")) {
            llZhuanTi.setVisibility(View.VISIBLE);
            llEnglish.setVisibility(View.GONE);
            llOtherSubject.setVisibility(View.GONE);
            englishType = typeCodeSix;
            type = typeCodeOne;
            lastEnglishType = typeCodeSix; // its one tab, 专题讲解, is the one shown
        } else if (bookName.contains("英语")) {
            llZhuanTi.setVisibility(View.GONE); // 专题隐藏
            // English books start on the first tab, with type and typeEN both "1", and
            // lastEnglishType matching typeEN.
            englishType = typeCodeOne;
            type = typeCodeOne;
            lastEnglishType = typeCodeOne;
            // A reading or writing English book uses the other-subject layout without the
            // knowledge-point button and queries with typeEN "6", while lastEnglishType stays "1".
            if(bookName.contains("阅读") || bookName.contains("写作")) {
                englishType = typeCodeSix;
                llEnglish.setVisibility(View.GONE);
                llOtherSubject.setVisibility(View.VISIBLE);
                btnOtherSubjectZhiShiDian.setVisibility(View.GONE);
            } else {
                // Other English books show the row of English tabs, which is handled by
                // onEnglishClick.
                llEnglish.setVisibility(View.VISIBLE);
                llOtherSubject.setVisibility(View.GONE);
                btnOtherSubjectZhiShiDian.setVisibility(View.VISIBLE);
            }
        } else {
            llZhuanTi.setVisibility(View.GONE);
            llEnglish.setVisibility(View.GONE);
            llOtherSubject.setVisibility(View.VISIBLE);
            // The empty typeEN marks a non-English book for onOtherClick.
            englishType = "";
            type = typeCodeThree;
        }
        // 开始读取章节相关的数据
        guoZiJianList = new ArrayList<GuoZiJianlistitem>();
        // Fresh empty lists, so that nothing from an earlier book is indexed before the responses
        // arrive.
        videoList = new ArrayList<GuozijianVideo>();
        // Cleared so that refresh keeps the progress dialog open until a video list has arrived.
        loadedVideoList = false;
        // The chapter request sends userID, bookID and courseID under key 55, the key refresh
        // reads as a book chapter list.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userID", userID);
        param.put("bookID", bookId);
        param.put("courseID", courseId);
        getData(param, 55);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    /**
     * Position of the last tapped video, -1 until the first tap; the tap handler indexes videoList
     * with it.
     */
    private int selectedVideoIndex = -1;

    /**
     * param[0] is the Integer request key and param[1] the result. The casts are unchecked, so
     * keys 55 and 69 must carry an ArrayList of GuoZiJianlistitem and key 66 an ArrayList of
     * GuozijianVideo.
     */
    @Override
    public void refresh(Object... param) {
        int key = (Integer) param[0];
        Object value = param[1];
        switch (key) {
        case 55:
            // 接收到章节列表，加载到界面中
            guoZiJianList = (ArrayList<GuoZiJianlistitem>) value;
            // A non-empty list selects its first row. For three chapters, row 0 is highlighted,
            // chapterId becomes item 0's id, and that id goes into Const together with position 0.
            if (guoZiJianList.size() > 0) {
                loadedVideoList = false;
                // Final, so that the chapter tap listener can move the highlight on this same
                // adapter.
                final GuoZiJianAdapter adapter = new GuoZiJianAdapter(mContext,guoZiJianList);
                lvGuozijian.setAdapter(adapter);
                adapter.setSelectedPosition(0);
                Const.GUOZIJIAN_CHARPTER_POSITION = 0;
                chapterId = guoZiJianList.get(0).getId();
                Const.GUOZIJIAN_CHARPTER_ID = guoZiJianList.get(0).getId();
                // Hidden while its videos load; case 66 makes the list visible again.
                lvVideo.setVisibility(View.INVISIBLE);
                // 获取章节下面视频列表
                HashMap<String, String> param_ = new HashMap<String, String>();
                param_.put("userID", userID);
                param_.put("type", type);
                param_.put("chaptersID", chapterId);
                param_.put("typeEN", englishType);
                // Chains the video request with the current type and englishType, so the first
                // chapter's videos load without a tap.
                getData(param_, 66);
                // ListView点击监听
                lvGuozijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        // Each chapter tap starts a new video load, so the dialog is held open
                        // again.
                        loadedVideoList = false;
                        // 切换章节时更新选中项
                        adapter.setSelectedPosition(position);
                        // Invalidating redraws the rows, so the highlight moves to the tapped
                        // chapter.
                        adapter.notifyDataSetInvalidated();
                        // 获取chapterID
                        chapterId = guoZiJianList.get(position).getId();
                        // The chapter id and position are also stored in the static Const fields,
                        // which the video tap handler reads when it records behaviour.
                        Const.GUOZIJIAN_CHARPTER_ID = guoZiJianList.get(position).getId();
                        Const.GUOZIJIAN_CHARPTER_POSITION=position;
                        chapterPosition = position;

                        lvVideo.setVisibility(View.INVISIBLE);
                        // 重新加载对应列表
                        final HashMap<String, String> param = new HashMap<String, String>();
                        param.put("userID", userID);
                        param.put("type", type);
                        param.put("chaptersID", chapterId);
                        param.put("typeEN", englishType);
                        getData(param, 66);

                    }
                });
            } else {
                // An empty list chains no video request, so it is marked loaded here and the
                // dialog can close below.
                loadedVideoList = true;
            }
            break;
        case 66:
            // 接收到视频列表，加载到界面中
            loadedVideoList = true;
            videoList = (ArrayList<GuozijianVideo>) value;
            // 重置英语知识点列表
            englishSubList = new ArrayList<EnglishSub>();
            lvVideo.setVisibility(View.VISIBLE);
            if (videoList.size() > 0) {
                // The adapter gets this response's list, while the tap listener below reads the
                // videoList field at tap time.
                final GuozijianVideoAdapter videoAdapter = new GuozijianVideoAdapter(mContext,videoList);
                lvVideo.setAdapter(videoAdapter);
                // 视频列表点击监听
                lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // A JSONException from building the behaviour payload skips the rest of
                        // the tap, so no screen is launched.
                        try {
            				// Taps are ignored while clickLocked is set. The tap sets it at once,
            				// and a worker thread queues a delayed message. The handler was created with the
            				// activity on the main thread, so it clears the lock there 500 ms
            				// later.
            				if(clickLocked) {
            					return;
            				}
            				clickLocked = true;
            				// 500毫秒内屏蔽重复点击
            				new Thread(new Runnable() {
            					
            					@Override
            					public void run() {
            						clickLocked = true;
            						handler.sendEmptyMessageDelayed(0, 500);
            					}
            				}).start();
                            // Recorded first, so that every lookup below uses the tapped row.
                            selectedVideoIndex = position;
                            // verificationUseful(0) returns a string code. "1" launches directly,
                            // and "2" launches only while getUserLaveCount(0) is above zero. Any
                            // other code does nothing.
                            String verificationUseful = verificationUseful(0);
                            if (verificationUseful.equals("1")) {
                                // The behaviour payload carries the book id and chapter id from
                                // Const and the tapped video's cataid and cc_id.
                                JSONObject xingWeiData = new JSONObject();
                                xingWeiData.put("bookID", Const.GUOZIJIAN_BOOKID);
                                xingWeiData.put("zhangID", Const.GUOZIJIAN_CHARPTER_ID);
                                xingWeiData.put("jieID", videoList.get(selectedVideoIndex).getCataid());
                                xingWeiData.put("vid", videoList.get(position).getCc_id());
                                //记录行为：开始观看国子监视频（播放）
                                pendingXingWei=Const.XINGWEI_START_GUOZIJIANVIDEO;
                                SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO,"",xingWeiData);
                                Intent intent = new Intent(
                                        GuoZiJianSecondActivity.this,
                                        GuoZiJianVideoActivity.class);
                                // The video screen is started with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
                                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                // A video of type "6" stands for a list of sub-videos. The first
                                // sub-video's cc_id and name are sent, the whole list goes into
                                // englishSubList, and the list tag is reset to 0, so the sub-list
                                // needs at least one entry.
                                if ("6".equals(videoList.get(selectedVideoIndex).getVideotype())) {
                                    Const.GUOZIJIAN_ENINTACTION_LISTTAG = 0;
                                    englishSubList = videoList.get(selectedVideoIndex).getEnglishsublist();
                                    intent.putExtra("cc_id", videoList.get(selectedVideoIndex).getEnglishsublist().get(0).getCc_id());
                                    intent.putExtra("name", videoList.get(selectedVideoIndex).getEnglishsublist().get(0).getVideo_name());
                                    intent.putExtra("video_type",videoList.get(selectedVideoIndex).getVideotype());
                                } else {
                                    // Any other type sends the video's own cc_id and name.
                                    intent.putExtra("cc_id", videoList.get(selectedVideoIndex).getCc_id());
                                    intent.putExtra("name", videoList.get(selectedVideoIndex).getName());
                                    intent.putExtra("video_type", videoList.get(selectedVideoIndex).getVideotype());
                                }
                                intent.putExtra("courseID", courseId);
                                // The section id is stored in Const before the screen starts.
                                Const.GUOZIJIAN_SECTION_ID = videoList.get(selectedVideoIndex).getCataid();
                                startActivity(intent);
                            } else if (verificationUseful.equals("2")) {
                                // Trial path. For a count of 3, one tap saves 2; at 0 the alert is
                                // shown and nothing launches.
                                int seeguozijianvideocount = getUserLaveCount(0);
                                if (seeguozijianvideocount > 0) {
                                    JSONObject xingWeiData = new JSONObject();
                                    xingWeiData.put("bookID", Const.GUOZIJIAN_BOOKID);
                                    xingWeiData.put("zhangID", Const.GUOZIJIAN_CHARPTER_ID);
                                    xingWeiData.put("jieID", videoList.get(selectedVideoIndex).getCataid());
                                    xingWeiData.put("vid", videoList.get(position).getCc_id());
                                    pendingXingWei=Const.XINGWEI_START_GUOZIJIANVIDEO;
                                    SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", xingWeiData);
                                    saveUserLaveCount(0,seeguozijianvideocount - 1);
                                    // Unlike the first path, the pending code is reset to "-1"
                                    // once the count has been saved.
                                    pendingXingWei="-1";
                                    // This launch puts no video_type extra and does not read the
                                    // sub-list, so even a type "6" video is sent with its own
                                    // cc_id and name.
                                    Intent intent = new Intent(GuoZiJianSecondActivity.this, GuoZiJianVideoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    intent.putExtra("cc_id", videoList.get(selectedVideoIndex).getCc_id());
                                    intent.putExtra("name", videoList.get(selectedVideoIndex).getName());
                                    intent.putExtra("courseID", courseId);
                                    Const.GUOZIJIAN_SECTION_ID = videoList.get(selectedVideoIndex).getCataid();
                                    startActivity(intent);
                                    Log.i("XingWei", "国子监视频");
                                } else {
                                    // The dialog text, passed with true, tells the user the trial
                                    // count is used up.
                                    alertDialog("体验次数已用光，请及时购买正式版本",true);
                                }
                            } else if (verificationUseful.equals("3")) {
                            }
                        } catch (JSONException e) {
                            // The exception is only printed; the click lock is still cleared by
                            // the handler.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The text comes from the novideolist string resource.
                showToast(getResources().getString(R.string.novideolist));
                // 加载一个空的videolist，主要目的是为了把前一个video列表清空
                final GuozijianVideoAdapter videoAdapter = new GuozijianVideoAdapter(mContext,videoList);
                lvVideo.setAdapter(videoAdapter);
            }
            break;
        // Also a chapter list, requested by onEnglishClick when the reading or writing tabs are
        // entered; it is handled like key 55.
        case 69:
            guoZiJianList = (ArrayList<GuoZiJianlistitem>) value;
            if (guoZiJianList.size() > 0) {
                loadedVideoList = false;
                // Unlike case 55, this path does not reset the chapter position in Const to 0 on
                // load.
                final GuoZiJianAdapter adapter = new GuoZiJianAdapter(mContext,guoZiJianList);
                lvGuozijian.setAdapter(adapter);
                adapter.setSelectedPosition(0);
                chapterId = guoZiJianList.get(0).getId();
                Const.GUOZIJIAN_CHARPTER_ID = guoZiJianList.get(0).getId();
                lvVideo.setVisibility(View.INVISIBLE);
                // 获取章节下面视频列表
                HashMap<String, String> param_ = new HashMap<String, String>();
                param_.put("userID", userID);
                param_.put("type", type);
                param_.put("chaptersID", chapterId);
                param_.put("typeEN", englishType);
                // Chains the first chapter's video request, just as case 55 does.
                getData(param_, 66);
                // ListView点击监听
                lvGuozijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The chapter tap handling matches case 55, but it captures the adapter
                        // built for this key 69 response.
                        loadedVideoList = false;
                        // 切换章节时更新选中项
                        adapter.setSelectedPosition(position);
                        // Redraws the rows so the highlight follows the tap.
                        adapter.notifyDataSetInvalidated();
                        // 获取chapterID
                        chapterId = guoZiJianList.get(position).getId();
                        Const.GUOZIJIAN_CHARPTER_ID = guoZiJianList.get(position).getId();
                        Const.GUOZIJIAN_CHARPTER_POSITION=position;
                        lvVideo.setVisibility(View.INVISIBLE);

                        chapterPosition = position;

                        // 重新加载对应列表
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("userID", userID);
                        param.put("type", type);
                        param.put("chaptersID", chapterId);
                        param.put("typeEN", englishType);
                        // Reloads the videos for the tapped chapter with the current type and
                        // englishType.
                        getData(param, 66);
                    }
                });
            } else {
                // Marked loaded because no video request follows.
                loadedVideoList = true;
            }
            break;

        default:
            break;
        }
        // The dialog closes only once a video list (key 66) has arrived. Each chapter response
        // clears loadedVideoList and chains a key 66 request, so the dialog stays up across both
        // steps. An empty chapter list under key 55 or 69 chains nothing and is marked loaded, so it closes here.
        if (progressDialog != null && progressDialog.isShowing() && loadedVideoList) {
        	//所有数据加载完之后关闭进度条
        	progressDialog.dismiss();
        }
    }

    /**
     * False while a video list is still awaited, true once one has arrived or no video request was
     * chained; refresh closes the dialog only when it is true.
     */
    private boolean loadedVideoList = false;
    
    /**
     * 英语科目点击
     * @param view
     */
    public void onEnglishClick(View view) {
        // Cleared on every tab click and set true only by the writing tab.
        Const.GUOZIJIAN_XIEZUO=false;
        // Tab to code: btnEnglishDanCi "1", btnEnglishCiHui "2", btnEnglishYuFa "3",
        // btnEnglishYueDu "4", btnEnglishXieZuo "5", btnZhuanTiJiangJie "6". An unknown id leaves
        // englishType as it was.
        switch (view.getId()) {
        case R.id.btnEnglishDanCi:
            englishType = typeCodeOne;
            break;
        case R.id.btnEnglishCiHui:
            englishType = typeCodeTwo;
            break;
        case R.id.btnEnglishYuFa:
            englishType = typeCodeThree;
            break;
        case R.id.btnEnglishYueDu:
            englishType = typeCodeFour;
            break;
        case R.id.btnEnglishXieZuo:
            englishType = typeCodeFive;
            Const.GUOZIJIAN_XIEZUO=true;
            break;
        case R.id.btnZhuanTiJiangJie:
            englishType = typeCodeSix;
            break;
        default:
            break;
        }
        // Every English tab queries with type "1", whatever tab or subject path set it before.
        type = typeCodeOne;
        // Branching depends on the pair of previous tab and new tab. For xueduan "2", entering
        // reading (4) or writing (5) from another tab replaces the chapter list through key 69.
        // Returning to 1–3 from 4 or 5 reloads the book's chapters through key 55. Every other
        // transition, and every transition for other xueduan values, only reloads videos for the
        // current chapterId. loadBookData assigns lastEnglishType for English and special books,
        // whose tabs call this.
        if (lastEnglishType.equals(typeCodeOne)
                || lastEnglishType.equals(typeCodeTwo)
                || lastEnglishType.equals(typeCodeThree)) {
            // Moving among tabs 1 to 3 keeps the chapter list and reloads only the current
            // chapter's videos with the new typeEN.
            if (englishType.equals(typeCodeOne)
                    || englishType.equals(typeCodeTwo)
                    || englishType.equals(typeCodeThree)) {
                loadedVideoList = false;
                lvVideo.setVisibility(View.INVISIBLE);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userID", userID);
                param.put("type", type);
                param.put("chaptersID", chapterId);
                param.put("typeEN", englishType);
                getData(param, 66);
            } else if (englishType.equals(typeCodeFour)) {
                loadedVideoList = false;
                // For xueduan "2" the request sends only userID and the tab code as type, under
                // key 69. For example, going from tab "1" to "4" requests with type "4", then case
                // 69 selects the first chapter and requests its videos with type "1" and typeEN
                // "4".
                if (xueduan.equals("2")) {
                    HashMap<String, String> param_china = new HashMap<String, String>();
                    param_china.put("userID", userID);
                    param_china.put("type", englishType);
                    getData(param_china, 69);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }
            } else if (englishType.equals(typeCodeFive)) {
                loadedVideoList = false;
                if (xueduan.equals("2")) {
                    HashMap<String, String> param_china = new HashMap<String, String>();
                    param_china.put("userID", userID);
                    param_china.put("type", englishType);
                    getData(param_china, 69);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }
            }
        } else if (lastEnglishType.equals(typeCodeFour)) {
            loadedVideoList = false;
            if (englishType.equals(typeCodeOne)
                    || englishType.equals(typeCodeTwo)
                    || englishType.equals(typeCodeThree)) {
                // Back to tabs 1 to 3 under xueduan "2": case 69 replaced the chapter list, so the
                // book's own chapters are fetched again under key 55.
                if (xueduan.equals("2")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("bookID", bookId);
                    param.put("courseID", courseId);
                    getData(param, 55);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }

            } else if (englishType.equals(typeCodeFour)) {
                // Repeating the reading tab only reloads the current chapter's videos.
                lvVideo.setVisibility(View.INVISIBLE);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userID", userID);
                param.put("type", type);
                param.put("chaptersID", chapterId);
                param.put("typeEN", englishType);
                getData(param, 66);
            } else if (englishType.equals(typeCodeFive)) {
                // Reading to writing under xueduan "2" fetches a new chapter list with type "5".
                if (xueduan.equals("2")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", englishType);
                    getData(param, 69);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }
            }
        } else if (lastEnglishType.equals(typeCodeFive)) {
            // Leaving the writing tab follows the same rules as leaving reading, but without
            // clearing loadedVideoList first.
            if (englishType.equals(typeCodeOne)
                    || englishType.equals(typeCodeTwo)
                    || englishType.equals(typeCodeThree)) {
                if (xueduan.equals("2")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("bookID", bookId);
                    param.put("courseID", courseId);
                    getData(param, 55);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }
            } else if (englishType.equals(typeCodeFour)) {
                if (xueduan.equals("2")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", englishType);
                    getData(param, 69);
                } else {
                    lvVideo.setVisibility(View.INVISIBLE);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("userID", userID);
                    param.put("type", type);
                    param.put("chaptersID", chapterId);
                    param.put("typeEN", englishType);
                    getData(param, 66);
                }
            } else if (englishType.equals(typeCodeFive)) {
                // Repeating the writing tab only reloads the current chapter's videos.
                lvVideo.setVisibility(View.INVISIBLE);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userID", userID);
                param.put("type", type);
                param.put("chaptersID", chapterId);
                param.put("typeEN", englishType);
                getData(param, 66);
            }
        }
        // When the new tab is "6", or the previous one was, no branch above matches and nothing is
        // requested; only this field is updated.
        lastEnglishType = englishType;
    }
    
    /**
     * 其他科目点击
     * @param view
     */
    public void onOtherClick(View view) {
        // The name-teacher tab uses type "1" for English books (non-empty typeEN) and "3"
        // otherwise; the knowledge-point tab uses "1". A maths book on the name-teacher tab
        // therefore requests type "3" with an empty typeEN.
        switch (view.getId()) {
        case R.id.btnOtherSubjectMingShi:
        	if(!"".equals(englishType)) {
        		type = typeCodeOne;
        	} else {
        		type = typeCodeThree;
        	}
            break;
        case R.id.btnOtherSubjectZhiShiDian:
            type = typeCodeOne;
            break;
        default:
            break;
        }
        // Either tab reloads the current chapter's videos and keeps englishType as it was.
        loadedVideoList = false;
        lvVideo.setVisibility(View.INVISIBLE);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userID", userID);
        param.put("type", type);
        param.put("chaptersID", chapterId);
        param.put("typeEN", englishType);
        getData(param, 66);
    }

	/**
	 * Set to the start code before a behaviour is sent; only the trial path resets it to "-1".
	 */
	private String pendingXingWei = "-1";
	/**
	 * True while video taps are ignored. The tap handler sets it, and the handler below clears it.
	 */
	private boolean clickLocked;
	/**
	 * Any message clears the lock; the tap handler sends message 0 with a 500 ms delay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			clickLocked = false;
		}
	};

}
