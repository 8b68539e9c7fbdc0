/*
 * Fetches a set of English application (fill-in) questions, shows the first one in an All_Blank
 * view, collects its answers on submit, posts them, and then opens the diagnosis report. initData
 * and submitAnswers both send request key 258, and refresh branches on the state the server
 * returns. The httpNum counter makes the first "2" state trigger a final type-"5" submission and
 * the second start the key-259 report request, which getRequestReport repeats from the base timer.
 * The fields type, last_qid, kdtList and englishAnswerList carry state between these steps, so
 * onSubmitClick must fill englishAnswerList before any submission.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英语会议馆：应用
 */
public class EnYingYongActivity extends BaseActivity{

    /**
     * Request type sent with key 258: "4" when fetching questions, changed to "5" before the final
     * submission once the server reports that all questions are done.
     */
    private String type = "";
    private int spareCount =0;//是否还有未做题数量
    private int zhenduanId = 0;//诊断id
    private int allCount=0;	//总数
    /**
     * 1-based position of the shown question; showQuestion subtracts 1 to index kdtList, and
     * dialog 3 compares it with allCount to pick its message.
     */
    private int currentIndex = 0; //当前做的问题的索引
    private int question_type=0;//问题类型
    private List<KnowledgeDto> kdtList;//题目dto
    private List<EnglishAnswer> englishAnswerList;//填空、选词答案列表
    private RelativeLayout middleLayout;
    // 过程信息
    private String error_message;
    /**
     * Set true as soon as any blank reports itself complete; a submit where no blank is complete
     * is rejected with dialog 3.
     */
    private boolean is_completed = false;
    /**
     * Exercise id of the question on screen, sent as lastQid and used as both id and exerciseId in
     * the cached answer record.
     */
    private String last_qid = "";
    /**
     * Counts "2"-state replies to key 258: the first triggers the type-5 submission, the second
     * starts the report request, and later ones do nothing.
     */
    private int httpNum = 0;//提交返回次数
    private boolean allBlank_isSuccess = true;
    /**
     * Host for notice dialogs, swapped for the foreground activity when this one is not on top.
     */
    Activity dialogActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up rlMiddle, and initView must run before
        // initData because the reply reaches refresh, which fills middleLayout.
        BaseSetContentView(R.layout.activity_zhishidian_en);
        initView();
        initData();
    }



    /**
     * 请求题目
     */
    private void initData() {
        Log.i("EnZhenduanReport","语言应用parentid："+Const.HUIYIGUAN_PARENTID);
        // Type "4" asks for questions; the empty zhenduanid, lastQid and list values make this a
        // fresh fetch rather than a submission.
        type = "4";
        //获取题目
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("zhenduanid", "");
        map.put("type", type);
        map.put("lastQid", "");
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("parent_id", Const.HUIYIGUAN_PARENTID);
        map.put("list", "");
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("type2", "3");
        // refresh switches on key 258, and submitAnswers reuses it, so question lists and
        // submission replies land in the same branch and are told apart by DataService.state.
        getData_new(map, 258);


    }



    private void initView() {
        setMimgTitle(R.drawable.title_huiyiguan);
        setHelpHtml("https://api.edu.example/app_dev01/v2/link/help_huiyiguan.html");
        middleLayout = (RelativeLayout)findViewById(R.id.rlMiddle);
        // The title-bar back button and the hardware back key both go to the exit confirmation
        // (dialog 1) instead of closing directly.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(1);
            }
        });

    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        super.refresh(obj);
        // obj[0] is the key that was passed to getData_new and obj[1] the parsed result for that
        // request.
        int key = (Integer) obj[0];
        Object value = obj[1];

        switch (key){
        case 258://获取题目、提交答案
            // The request state is read from the shared DataService fields rather than from value;
            // error_message keeps the last response text for dialog 2.
            String state = DataService.state;
            error_message = DataService.lastResponse;
            // Reset on every 258 reply, so after a "2" state the list is empty and the follow-up
            // submitAnswers call takes its empty-list path, sending an empty lastQid and sub list.
            kdtList = new ArrayList<>();
            if("1".equals(state)){//返回题目列表
                sendResultToDangAnGuan();
                kdtList = (List<KnowledgeDto>)value;

                // Parsed from Const.HUIYIGUAN_ZHENDUANID; a non-numeric value there makes parseInt
                // throw NumberFormatException.
                zhenduanId = Integer.parseInt(Const.HUIYIGUAN_ZHENDUANID);
                if(kdtList == null){
                    showNoticeDialog(2);
                    return ;
                }
                // Only the first question is shown; a list of 3 sets allCount to 3 and
                // currentIndex to 1, so showQuestion reads kdtList.get(0).
                if(kdtList.size()>=1){
                    allCount  = kdtList.size();
                    currentIndex = 1;
                    showQuestion(currentIndex);
                }else{//服务器返回是空列表
                    showNoticeDialog(2);
                }

            } else if ("2".equals(state)) {//是否做完所有题目
                // First "2" reply: httpNum becomes 1, type becomes "5" and answers are
                // resubmitted; second reply: httpNum 2, the report is requested and the timer
                // starts.
                httpNum++;
                if (httpNum == 1) {//做完题目时数据组合后提交
                    type = "5";
                    submitAnswers();
                }else if (httpNum == 2){//提交结束请求报告
                    sendResultToDangAnGuan();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("did", Const.HUIYIGUAN_ZHENDUANID);
                    getData_new(map, 259);
                    // Starts the base-class timer that calls getRequestReport, which repeats the
                    // key-259 request; the timer is cancelled once a report arrives.
                    httpTimerWork();
                }
            } else if("3".equals(state)){
                // State "3" shows the answer-error dialog, whose confirm closes the activity.
                showNoticeDialog(8);
            } else {
                showNoticeDialog(2);
            }
            break;

        case 259://诊断报告
            // Cast without a null check, so key 259 relies on the base class always delivering a
            // ReportDto.
            ReportDto reportDto = (ReportDto)value;
            String msg = reportDto.success;
            error_message = reportDto.message;
            // 跳到诊断报告
            if("1".equals(msg)){
                httpTimer.cancel();
                String html =reportDto.getHtmlurl_js();

                Intent intent =new Intent(EnYingYongActivity.this,ZhenduanReportShareActivity.class);
                // REORDER_TO_FRONT brings an existing report activity forward instead of stacking
                // a second one; this activity finishes either way.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("html", html);
                intent.putExtra("did", "");
                intent.putExtra("fromTo", "4");
                intent.putExtra("level", reportDto.getLevel());
                startActivity(intent);
                finish();
            }else{//数据timer里再判断一遍

                // Once request_time exceeds 55, the no-network dialog 22 is shown; otherwise
                // showDialogForRepoet is called.
                if (request_time > 55) {
                    showNoticeDialog(22);
                }else{
                    showDialogForRepoet();
                }
            }
            break;
        }

        // Runs after either key; the early return for a null question list above skips it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * 英语诊断接口3.4 调用timer方法再次同步timer里调用
     */
    @Override
    public void getRequestReport() {
        // Invoked from the base timer and sends the same key-259 request as the second "2" reply
        // in refresh.
        super.getRequestReport();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("did", Const.HUIYIGUAN_ZHENDUANID);
        getData_new(map, 259);

    }


    /**
     * The parameter shadows the field: the list lookups use the parameter while All_Blank receives
     * this.currentIndex; both are equal when called from refresh.
     */
    public void showQuestion(int currentIndex) {

        String inforId=kdtList.get(currentIndex-1).getQuestion_type();

        last_qid = kdtList.get(currentIndex-1).getExerciseId();
        // The parsed type decides both which view is built here and which branch onSubmitClick
        // takes; types other than 13, 14 and 32 leave the middle layout empty.
        question_type = Integer.parseInt(inforId);
        // Clearing the old view keeps findViewWithTag("all_blank") pointing at the current
        // question only.
        middleLayout.removeAllViews();
        isViewEnable();
        final KnowledgeDto kdto = kdtList.get(currentIndex-1);



        switch(question_type){
            case 13://选词填空
            case 14://组词填空
            case 32://补充训练
                All_Blank allBlank = new All_Blank(mContext,kdtList.get(currentIndex-1), this.currentIndex,"",userID,"");
                // This tag is how onSubmitClick and dialog 3's confirm button find the view again.
                allBlank.setTag("all_blank");
                middleLayout.addView(allBlank);
                getMbtnCaogao(allBlank_isSuccess).setVisibility(View.VISIBLE);
                break;
        }





    }


    //提交按钮
    public void onSubmitClick(View v){
        Const.HUIYIGUAN_EN_YINGYONG=question_type+"";
        switch(question_type){
            case 13://选词填空
            case 14://组词填空
            case 32://补充训练
                //从填空布局中获取答案
                All_Blank allBlank = (All_Blank) middleLayout.findViewWithTag("all_blank");
                allBlank_isSuccess = true;
                // Submit stays disabled while answers are checked; it is re-enabled on the
                // incomplete path or by dialog 3's confirm.
                allBlank.disableSubmit();
                englishAnswerList =allBlank.getEnglishAnswerList();
                is_completed = false;	//判断填的答案是否完整
                for(int ii=0;ii<englishAnswerList.size();ii++)
                {
                    // Empty blanks are marked result "0", so submitAnswers counts them as wrong
                    // and sets isAllRight to 2.
                    if(TextUtils.isEmpty(englishAnswerList.get(ii).getAnswer()))
                    {
                        englishAnswerList.get(ii).setResult("0");
                    }
                }


                // One complete blank is enough to proceed; 3 blanks with only the second complete
                // still passes.
                for(int i=0;i<englishAnswerList.size();i++){
                    if(englishAnswerList.get(i).getComplete()){
                        is_completed = true;
                        break;
                    }
                }
                if(!is_completed)
                {
                    showNoticeDialog(3);
                    allBlank.enableSubmit();
                    break;
                }
                // Submits only when the answer count equals the first question's EnglishSub count:
                // 4 answers against 4 subs submits, while 3 against 4 does nothing and leaves
                // submit disabled.
                if(kdtList != null && kdtList.size()!=0 && (englishAnswerList.size() == kdtList.get(0).getEnglishSubList().size())){//数据不为空且答案完整
                    submitAnswers();
                }

                break;

        }
    }

    /**
     * Builds one JSON entry per answer for each question, caches an exercise-level record to the
     * answer_map file, then sends key 258 with the current type.
     */
    private void submitAnswers() {
        // 提交
        JSONArray sub_list = new JSONArray();
        // Sent as the whole question's result: 1 unless any answer's result is not "1", in which
        // case it becomes 2.
        int isAllRight = 1;
        if(kdtList.size()==0){//集合为空时last_qid为空
            last_qid = "";
        }else{
            for(int i=0;i<kdtList.size();i++){
                for(int j=0;j<englishAnswerList.size();j++){//答案集合中包含各个关键词对应的答案
                    JSONObject object_sub = new JSONObject();
                    try {
                        object_sub.put("fenlei", englishAnswerList.get(j).getFenlei());
                        // Multi-word answers stored with '#' are sent comma-separated, so
                        // "go#went" becomes "go,went".
                        if(!englishAnswerList.get(j).getAnswer().contains("#")){
                            object_sub.put("answer", englishAnswerList.get(j).getAnswer());
                        }else{
                            String temp =englishAnswerList.get(j).getAnswer().replace("#", ",");
                            object_sub.put("answer", temp);
                        }
                        object_sub.put("score", "0");
                        object_sub.put("AsScore", "0");
                        object_sub.put("result", englishAnswerList.get(j).getResult());
                        if(!englishAnswerList.get(j).getResult().equals("1")){//有关键词答案错误时整道题的结果为2

                            isAllRight = 2;
                        }
                        // The index j pairs the j-th answer with the j-th EnglishSub, so each
                        // question's sub list must be at least as long as englishAnswerList.
                        object_sub.put("kids", ((EnglishSub) kdtList.get(i).getEnglishSubList().get(j)).getKids());

                        // With org.json, putting null removes the key, so "df" is absent from each
                        // entry.
                        object_sub.put("df", null);

                        object_sub.put("exerciseId", ((EnglishSub) kdtList.get(i).getEnglishSubList().get(j)).getId());
                        object_sub.put("pid", ((EnglishSub) kdtList.get(i).getEnglishSubList().get(j)).getPid());
                        sub_list.put(object_sub);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            //答案缓存
            HashMap<String, Object> answermap= new HashMap<>();
            answermap.put("userID", userID);
            JSONObject object_ex = null;
            JSONArray answerArray = new JSONArray();
            object_ex = new JSONObject();
            try {
                object_ex.put("jieid", "0");
                object_ex.put("id", last_qid);
                // Difficulty and knowledge id are taken from the first question only.
                object_ex.put("df",kdtList.get(0).getDefficulty_level() );
                object_ex.put("exerciseId", last_qid);
                object_ex.put("result", isAllRight);
                object_ex.put("answer", "");
                object_ex.put("type", "3");
                object_ex.put("sub_list", sub_list);

                object_ex.put("bookid", Const.Englishbook.getBookID());
                object_ex.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                object_ex.put("kids", kdtList.get(0).getKnowledge_id());
                object_ex.put("course_id", "01");
                object_ex.put("userID", userID);
                answerArray.put(object_ex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            answermap.put("list", answerArray);
            String filename = "answer_map";
            try {
                Utils.writeInfo(this, filename, answermap, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("type", type);//4再获取一题，5获取诊断报告
        map.put("type2", "3");
        map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
        map.put("lastQid", last_qid);
        // The sub_list JSONArray goes into the map as is, and is empty when kdtList was empty.
        map.put("list", sub_list);
        map.put("parent_id", Const.HUIYIGUAN_PARENTID);
        getData_new(map, 258);
    }




    /*=============== 重写 back键 =====================*/
    @Override
    public void onBackPressed() {
        showNoticeDialog(1);
    }

    // 1确认退出，2错误信息，3答案不完整，8答案提交错误，22网络失败
    public void showNoticeDialog(int id){
        dialogActivity = this;
        // When a reply arrives while another activity is in front, the dialog attaches to the top
        // activity found through MainService.
        if(!Utils.isTopActivy(this)){//判断是否在前台显示
            String top = Utils.getTopActivity(this);
            dialogActivity = MainService.findActivity(top);
        }

        MessageDialog md = new MessageDialog(dialogActivity);
        md.setTitle(getResources().getString(R.string.notice));
        switch(id){
            case 1:
                md.setMessage(getResources().getString(R.string.areyousurestop));
                md.setConfirmButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();

                            }
                        });
                md.setCancelButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                break;

            case 2:
                md.setMessage(error_message);
                md.setConfirmButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
                md.hideCancelButton();
                break;
            case 3:
                // A position equal to allCount gives the last-question message and a smaller one
                // gives the go-on prompt; any other combination leaves the message unset.
                if (currentIndex == allCount ) {
                    md.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (currentIndex < allCount) {
                    md.setMessage(getResources().getString(R.string.areyousuregonull));
                }

                md.setConfirmButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Re-enables submit on the current All_Blank so the student can
                                // fill in the blanks and try again.
                                All_Blank allBlank = (All_Blank)middleLayout.findViewWithTag("all_blank");
                                allBlank.enableSubmit();
                                dialog.dismiss();
                            }
                        });

                md.hideCancelButton();
                break;
            case 8:
                md.setMessage(getResources().getString(R.string.error_answer));
                md.setConfirmButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
                md.hideCancelButton();
                break;
            case 22:
                md.setMessage(getResources().getString(R.string.msg_no_net));
                // The confirm button gets an empty label and, instead of closing, calls
                // showDialogForRepoet again.
                md.setConfirmButton("",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showDialogForRepoet();
                            }
                        });
                md.hideCancelButton();
                break;

        }

        md.setMessageTextSize(18f);
        // Not cancelable, so only its buttons dismiss it.
        md.setCancelable(false);
        md.show();
    }

}
