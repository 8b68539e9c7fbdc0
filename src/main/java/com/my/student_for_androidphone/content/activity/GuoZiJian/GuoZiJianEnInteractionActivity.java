/*
 * Shows one English single-choice question taken from the list held in
 * GuoZiJianSecondActivity.englishSubList, at the index kept in the shared static
 * Const.GUOZIJIAN_ENINTACTION_LISTTAG. onCreate sets up the screen, then loadQuestion reads the
 * entry's fields and showQuestion builds a MySingleParent view for question type 1. onSingleClick
 * checks the chosen option against the stored answer, moves the shared index forward only when the
 * answer is right, and opens a notice dialog. That dialog either opens GuoZiJianVideoActivity for
 * the entry at the shared index or finishes the activity.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class GuoZiJianEnInteractionActivity extends BaseActivity {
    private RelativeLayout contentLayout;
    private int mediaState = 0;
    private String html;
    private String answer;
    private String studentAnswer;
    private String answerNum;
    private String questionType;
    /**
     * loadQuestion replaces this with a reference to the shared list, so the empty list only holds
     * until then.
     */
    private List<EnglishSub> englishSubs = new ArrayList<>();
    /**
     * This is loaded from the static tag and written back to it only after a correct answer.
     */
    private int questionIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        initViews();
        // initViews must run first, because showQuestion adds its view to the contentLayout that
        // initViews looks up.
        loadQuestion();
    }

    private void initViews() {
        setMimgTitle(R.drawable.title_guozijian);
        setHelpHtml("https://api.learning.example/dev01/v2/link/help_guozijian.html");

        contentLayout = (RelativeLayout) findViewById(R.id.rlMiddle);
        // The title-bar back button opens the same stop-confirmation dialog as the hardware back
        // key.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(1);
            }
        });
    }

    private void loadQuestion() {
        questionIndex = Const.GUOZIJIAN_ENINTACTION_LISTTAG;
        englishSubs = GuoZiJianSecondActivity.englishSubList;
        Log.i("enhd", "englishsublist.size(96)=" + englishSubs.size() + ";list_num="
                + questionIndex + ";tag=" + Const.GUOZIJIAN_ENINTACTION_LISTTAG);
        // Only an index equal to the list size is treated as the end. For example, with 3 entries,
        // index 3 shows the toast and builds no question view.
        if (questionIndex == englishSubs.size()) {
            showToast("没有题目了。");
        } else {
            questionType = englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getQuestion_type();
            answerNum = englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer_num();
            answer = englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer();
            html = englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getHtml();
            Log.i("enhd", "html_hd=" + html);
            // questionType must be a decimal string, because parseInt throws NumberFormatException
            // otherwise and nothing here catches it.
            showQuestion(Integer.parseInt(questionType));
        }
    }

    public void showQuestion(int question_type) {
        try {
            // Clearing the layout first means at most one view tagged "singleparent" exists for
            // onSingleClick to find.
            contentLayout.removeAllViews();
            // Only type 1 builds a view; any other type leaves the content area empty.
            switch (question_type) {
                case 1:
                    KnowledgeDto knowledge1 = new KnowledgeDto();
                    knowledge1.setTopic_html(html);
                    knowledge1.setAnswer(answer);
                    knowledge1.setAnswer_num(answerNum);
                    knowledge1.setCourse_id("01");
                    MySingleParent msp = new MySingleParent(this, knowledge1,
                            "1", "0", "");
                    msp.setTag("singleparent");
                    contentLayout.addView(msp);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked option is passed to MySingleParent, which returns the chosen answer, and that is
     * compared with the stored answer as a string. For example, at index 2 a correct answer sets
     * the tag to 3 and opens dialog 4, while a wrong answer leaves it at 2 and opens dialog 2.
     */
    public void onSingleClick(View view) {
        MySingleParent msp = (MySingleParent) contentLayout.findViewWithTag("singleparent");
        // If no tagged view exists (a non-type-1 question), msp is null and this line throws.
        studentAnswer = msp.handleAnswerClick(view).getAnswer();
        if (studentAnswer.equals(answer)) {
            //答案正确，进行下一步
            questionIndex=questionIndex+1;
            // Storing the index in the static tag lets the next launch of this activity start at
            // the following entry.
            Const.GUOZIJIAN_ENINTACTION_LISTTAG=questionIndex;
            showNoticeDialog(4);
        } else {
            // The local index is reset from the unchanged tag, so a retry uses the same entry.
            questionIndex=Const.GUOZIJIAN_ENINTACTION_LISTTAG;
            //答案错误，继续回看交互
            showNoticeDialog(2);
        }
    }

    /**
     * Type 1 asks to confirm stopping, 2 reports a wrong answer, 3 shows a notice with one button,
     * and 4 reports a correct answer. Any other value shows a dialog with only the title.
     */
    public void showNoticeDialog(int type) {
        try {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.notice));

            switch (type) {
                case 1:
                    dialog.setMessage(getResources().getString(R.string.areyousurestop));
                    dialog.setConfirmButton(getResources().getString(
                            R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Confirming a stop finishes without touching the shared index.
                            finish();
                        }
                    });

                    dialog.setCancelButton(
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.cancel();
                                }
                            });
                    break;
                case 2:
                    //重新回看交互视频
                    dialog.setMessage("回答错误，请再次观看视频！");
                    dialog.hideCancelButton();
                    dialog.setConfirmButton(getResources().getString(
                            R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(GuoZiJianEnInteractionActivity.this, GuoZiJianVideoActivity.class);
                            // After a wrong answer the tag is unchanged, so this replays the video
                            // of the same entry.
                            intent.putExtra("cc_id", englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getCc_id());
                            intent.putExtra("name", englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getVideo_name());
                            intent.putExtra("video_type", "6");
                            intent.putExtra("courseID","01");
                            startActivity(intent);
                            // Finishing here keeps this activity off the back stack while the
                            // video plays.
                            finish();
                        }
                    });
                    break;
                case 3:
                    dialog.setMessage(getResources().getString(
                            R.string.areyousuregonull));
                    dialog.hideCancelButton();
                    dialog.setConfirmButton(getResources().getString(
                            R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Closing the dialog is all that happens here; the activity stays
                            // open.
                            dialogInterface.cancel();
                        }
                    });
                    break;
                case 4:
                    //继续观看下一段视频
                    dialog.setMessage("恭喜你，回答正确！继续下一段视频");
                    dialog.hideCancelButton();
                    dialog.setConfirmButton(getResources().getString(
                            R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // The tag was already incremented, so once it reaches the list length
                            // there is no next video. For example, with 3 entries a tag of 3
                            // finishes the activity.
                            if (Const.GUOZIJIAN_ENINTACTION_LISTTAG >= englishSubs.size()) {
                                finish();
                                return;
                            }
                            Intent intent = new Intent(GuoZiJianEnInteractionActivity.this, GuoZiJianVideoActivity.class);
                            // The incremented tag selects the next entry's video.
                            intent.putExtra("cc_id", englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getCc_id());
                            intent.putExtra("name", englishSubs.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getVideo_name());
                            intent.putExtra("video_type", "6");
                            intent.putExtra("courseID","01");
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }

            dialog.setMessageTextSize(18f);
            // Making the dialog non-cancelable forces the user to choose one of its buttons.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The audio player is stopped only when mediaState is 21.
        if (mediaState == 21) {
            ((Audio) contentLayout.findViewWithTag("audio")).getPlayer().stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for repeat count 0 opens the dialog once per press. Returning true consumes the
        // key, so the superclass never finishes the activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showNoticeDialog(1);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
