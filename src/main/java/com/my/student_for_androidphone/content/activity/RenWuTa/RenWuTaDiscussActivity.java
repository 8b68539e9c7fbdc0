/*
 * Lets a student answer a discussion task: it loads the topic for the task id passed in the
 * launching intent, lets the student add typed text plus one kind of attachment (up to three
 * pictures, one recorded voice clip or one document), and submits the answer. The attachment kind
 * is kept in the shared preference "my_choose" ("1" pictures, "2" document, "3" voice), and the
 * chosen paths are kept in "my_file", "my_uri" and pictureList, so click handlers, result
 * callbacks and submission all read the same state. Network calls go through getData_new with a
 * request code, and refresh handles each response by that code. 396 loads the topic, 395 or 403
 * uploads the attachment and then calls submitAnswer, and the 397 response opens the report page
 * and closes this one. Camera, microphone and storage actions first pass through PermissionHelper,
 * and permissionRequestType tells its callbacks which action was asked for.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.Consant;
import com.my.student_for_androidphone.content.dto.ImgPaths;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.RenWuDiscuss;
import com.my.student_for_androidphone.content.dto.RenWuTaDiscussReport;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.AudioRecorderButton;
import com.my.student_for_androidphone.content.util.ConstantSet;
import com.my.student_for_androidphone.content.util.FileOpenUtils;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.Recorder;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TextDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主题讨论作答
public class RenWuTaDiscussActivity extends BaseActivity implements PermissionCallback {

    private RelativeLayout inputAnswerLayout;
    private EditText topicEdit, answerEdit;
    private Button confirmBtn, sendPictureBtn, sendFileBtn, sendVoiceBtn, resetImageBtn, addPicturesBtn;
    private Recorder recorder;
    private TextView timeText;
    private ImageView answerImage0, answerImage1, answerImage2;
    /**
     * taskId comes from the intent extra "id" and is sent as renwuId with the topic and answer
     * requests; uploadedFilePath holds the path returned by a single-file upload (395).
     */
    String taskId, uploadedFilePath;
    /**
     * uploadedPaths holds the comma-joined paths returned by a picture upload (403); noticeText is
     * the message that dialog flag 2 shows.
     */
    private String noticeText, uploadedPaths = "";
    private List<ImageView> imageViews;
    /**
     * One parameter map per request: discussParams feeds 396, submitParams feeds the uploads 395
     * and 403, and answerParams feeds 397.
     */
    HashMap<String, Object> discussParams = new HashMap<>();
    HashMap<String, Object> submitParams = new HashMap<>();
    HashMap<String, Object> answerParams = new HashMap<>();
    private LinearLayout contentLayout, popupLayout;
    /**
     * Camera photos are written here, and the file name is appended to this string directly, so it
     * must end with a path separator.
     */
    private static final String localFileDir = ConstantSet.LOCALFILE;
    private List<String> selectedFiles;
    private PopupWindow popupWindow = null;
    private Uri pickedUri, cameraUri;
    private String cameraUriString = "";//临时相机文件uri
    /**
     * selectedFile is the attached document; a reset sets it to new File(""), whose string form is
     * empty, so submitDiscuss then stores an empty "my_file".
     */
    private File tempPhotoFile, cacheDir, selectedFile;
    private AudioRecorderButton recorderButton;
    /**
     * Up to three local image paths, where index i is shown in imageViews.get(i).
     */
    private List<String> pictureList;
    /**
     * Copy of the "my_choose" preference. submitDiscuss sets it before clearing the preference, so
     * submitAnswer, which refresh calls later, still sees which kind was sent.
     */
    private String chooseType;
    /**
     * audioPath is the recorded clip's path, and "" means no clip; the thumbnail click checks it
     * before playing.
     */
    private String audioPath = "", filePath; // 本地音频文件路径
    /**
     * Static, so one player is shared by every instance of this activity; it is set to null in
     * onCreate, after submitting, on reset and in onDestroy, so that playVoice builds a fresh
     * player for the next clip.
     */
    public static AudioPlayer audioPlayer;
    final MediaPlayer mediaPlayer = new MediaPlayer();
    private Dialog recordDialog;
    private TextDialog textDialog;//权限dialog
    private PermissionHelper permissionHelper;
    /**
     * 10000 means no request yet; 0 is camera plus storage for pictures, 1 is microphone for
     * voice, and 2 is storage for a document. It is set before each requestPermissions call
     * because the success and failure callbacks branch on it and getPermissionsRequestCode returns
     * it.
     */
    private int permissionRequestType = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_discuss_renwu);

        // Clears a player that may be left in the static field by an earlier instance.
        audioPlayer = null;
        // The lists must exist before initViews, which adds the three thumbnails to imageViews.
        imageViews = new ArrayList<>();
        pictureList = new ArrayList<>();
        permissionHelper = new PermissionHelper(this, this);
        initViews();
    }

    private void initViews() {
        setMimgTitle(R.drawable.title_renwuta);//设置标题
        setHelpHtml("https://api.school.example/app_dev01/v2/link/help_renwuta.html");//设置帮助信息的url地址

        inputAnswerLayout = (RelativeLayout) findViewById(R.id.rlInputAnswer);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
        topicEdit = (EditText) findViewById(R.id.et_dicusss_topic);
        answerEdit = (EditText) findViewById(R.id.et_answer);
        sendPictureBtn = (Button) findViewById(R.id.btn_sendPicture);
        sendFileBtn = (Button) findViewById(R.id.btn_sendwenjians);
        sendVoiceBtn = (Button) findViewById(R.id.btn_sendluyins);
        answerImage0 = (ImageView) findViewById(R.id.image_answer0);
        answerImage1 = (ImageView) findViewById(R.id.image_answer1);
        answerImage2 = (ImageView) findViewById(R.id.image_answer2);
        resetImageBtn = (Button) findViewById(R.id.btn_resetImage);
        addPicturesBtn = (Button) findViewById(R.id.btn_addPictures);
        timeText = (TextView) findViewById(R.id.tv_time);//获取语音作答时长的textView
        confirmBtn = (Button) findViewById(R.id.confirm);

        // The order fixes which thumbnail shows which picture: pictureList index 0 goes to
        // answerImage0, and so on.
        imageViews.add(answerImage0);
        imageViews.add(answerImage1);
        imageViews.add(answerImage2);

        Intent intent = getIntent();
        // Read before loadDiscussTopic, which sends it as renwuId.
        taskId = intent.getStringExtra("id");

        loadDiscussTopic();

        // bindClickListeners also builds the popup, so popupWindow and popupLayout exist before
        // any click or permission callback uses them.
        bindClickListeners();
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's own background area also closes it and stops its slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Choosing a picture hides the file and voice buttons, so only one attachment kind
                // is in use at a time.
                sendFileBtn.setVisibility(View.GONE);
                sendVoiceBtn.setVisibility(View.GONE);
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                String camerastate = Environment.getExternalStorageState();// 判断SD卡是否成功加载

                // The photo is only taken when external storage is mounted; otherwise a toast is
                // shown and no camera is started.
                if (Environment.MEDIA_MOUNTED.equals(camerastate)) {// 如果SD卡成功加载则调用相机拍照
                    cacheDir = new File(localFileDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    // For example, localFileDir + "12345userTemp.jpg"; the millisecond stamp gives
                    // each shot its own file.
                    tempPhotoFile = new File(localFileDir + System.currentTimeMillis() + "userTemp.jpg");// 创建存放相机照片的文件名

                    // cameraUri is parsed from the plain path, so its toString gives the path
                    // back; handlePickedResult uses it when the camera returns no data intent.
                    cameraUri = Uri.parse(tempPhotoFile.getPath());
                    cameraUriString = cameraUri.toString();
                    // The EXTRA_OUTPUT file URI tells the camera where to write, and request code
                    // 6 is matched in onActivityResult.
                    startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra
                            (MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile)), 6);
                } else {
                    showToast("请检查SDCard！");
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendFileBtn.setVisibility(View.GONE);
                sendVoiceBtn.setVisibility(View.GONE);
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setType("image/*");
                // Request code 5 sends the picked image to handlePickedResult.
                startActivityForResult(i, 5);   //调用系统相册
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel restores all three send buttons and clears "pictureString";
                // setEnabled(isEnabled()) leaves the picture button's enabled state as it was.
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                sendFileBtn.setVisibility(View.VISIBLE);
                sendVoiceBtn.setVisibility(View.VISIBLE);
                sendPictureBtn.setVisibility(View.VISIBLE);
                sendPictureBtn.setEnabled(sendPictureBtn.isEnabled());
                resetImageBtn.setVisibility(View.GONE);
                answerImage0.setVisibility(View.GONE);
                SharedPrefsUtil.putValue(mContext, "pictureString", "");
            }
        });

    }

    /**
     * 提交作答
     *
     * @param answerFileUrl
     */
    private void submitAnswer(String answerFileUrl) {
        // Builds request 397 from the typed text, the uploaded path or paths, and a fileType
        // derived from chooseType.
        String answerText = answerEdit.getText().toString();

        answerParams.put("userId", mSharedPreferences.getString("userID", ""));
        answerParams.put("renwuId", taskId);

        JSONObject jsonObject1 = new JSONObject();
        try {

            // Empty text is sent as "" so the "answer" key is present in every request.
            if (!TextUtils.isEmpty(answerText)) {
                jsonObject1.put("answer", answerText);
            } else {
                jsonObject1.put("answer", "");
            }
            if (answerFileUrl != null) {
                jsonObject1.put("answerFileUrl", answerFileUrl);
            } else {
                jsonObject1.put("answerFileUrl", "");
            }

            // chooseType maps to fileType as "1" pictures to "1", "2" document to "3", and "3"
            // voice to "2". For any other value, such as "" on a text-only answer, no fileType key
            // is added.
            if (chooseType.equals("1")) {
                jsonObject1.put("fileType", "1");

            } else if (chooseType.equals("2")) {
                jsonObject1.put("fileType", "3");
            } else if (chooseType.equals("3")) {
                jsonObject1.put("fileType", "2");
            }

        } catch (JSONException E) {
            E.printStackTrace();
        }
        // "list" carries a single JSON object, not an array.
        answerParams.put("list", jsonObject1);
        getData_new(answerParams, 397);
        //提交作答之后把audioPlayer置空,免得下次播放的时候有问题
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer = null;

    }

    /**
     * Reads the attachment kind, copies the current attachment into preferences, then sends one
     * upload request whose response leads to submitAnswer.
     */
    private void submitDiscuss() {

        // Must run before the upload, because refresh later calls submitAnswer, which reads this
        // field after the preference has been cleared below.
        chooseType = SharedPrefsUtil.getValue(mContext, "my_choose", "");

        if (chooseType.equals("2")) {
            if (selectedFile != null) {
                // selectedFile + "" is the File's path string; after a reset it is "", so the
                // document branch is skipped.
                SharedPrefsUtil.putValue(mContext, "my_file", selectedFile + "");
            } else {
                SharedPrefsUtil.putValue(mContext, "my_file", "");
            }

        } else if (chooseType.equals("3")) {
            // Copies the recorded clip's path, which is already a local path, into "my_uri".
            SharedPrefsUtil.putValue(mContext, "my_uri", audioPath);
        }


        submitParams.put("userID", mSharedPreferences.getString("userID", ""));

        String musicPath = SharedPrefsUtil.getValue(mContext, "my_uri", "");//录音的uri不需要再转成本地路径直接就是保存的本地路径
        String wenjianPath = SharedPrefsUtil.getValue(mContext, "my_file", "");

            // When there is no voice, document, picture or text, dialog 6 is shown and only
            // dismisses; nothing is sent and the preferences are left as they are.
            if (TextUtils.isEmpty(musicPath) && TextUtils.isEmpty(wenjianPath)
                    && pictureList.size() == 0 && TextUtils.isEmpty(answerEdit.getText().toString())) {
                showResultDialog(6);

            } else {
                // Only one upload request is sent per tap, chosen in order: voice first, then
                // document, then pictures, otherwise text only.
                if (!TextUtils.isEmpty(musicPath)) {//音频回答接口
                    submitParams.put("file", changewenjianToBase(musicPath));
                    // The extension is taken after the last dot, e.g. "/sd/rec.amr" gives "amr";
                    // with no dot, lastIndexOf returns -1, so the whole path is used.
                    String musicEx = musicPath.substring(musicPath.lastIndexOf(".") + 1);
                    submitParams.put("ext", musicEx);
                    getData_new(submitParams, 395);
                } else if (!TextUtils.isEmpty(wenjianPath)) {//文件回答接口
                    submitParams.put("file", changewenjianToBase(wenjianPath));
                    String wenjianEx = wenjianPath.substring(wenjianPath.lastIndexOf(".") + 1);
                    submitParams.put("ext", wenjianEx);
                    getData_new(submitParams, 395);
                } else if (pictureList != null && pictureList.size() > 0) {
                    // Each picture becomes an object holding the changeImgToBase result and ext
                    // "jpg"; the array goes under "data" with request 403, and the others use 395.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < pictureList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("file", changeImgToBase(pictureList.get(i)));
                            jsonObject.put("ext", "jpg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }
                    submitParams.put("data", jsonArray);
                    getData_new(submitParams, 403);
                } else {
                    // A text-only answer still goes through 395 with empty file and ext, so the
                    // same refresh path leads to submitAnswer.
                    submitParams.put("file", "");
                    submitParams.put("ext", "");
                    getData_new(submitParams, 395);
                }
                // The preferences are cleared right after the request is queued, before any
                // response; the chooseType field keeps the kind for submitAnswer.
                SharedPrefsUtil.putValue(mContext, "my_file", "");
                SharedPrefsUtil.putValue(mContext, "my_uri", "");
                SharedPrefsUtil.putValue(mContext, "my_choose", "");
            }

    }

    @Override
    public void refresh(Object... objects) {
        try {

            // A cast that does not match the response type throws and is caught below; the
            // progress dialog is still dismissed after the try.
            switch ((Integer) objects[0]) {
                case 395://提交主题讨论作答(微课)
                    WenjianPath wenjianPath = (WenjianPath) objects[1];
                    // Success means a non-null response whose state string is anything but "0";
                    // only then is the toast shown.
                    if (wenjianPath != null && !"0".equals(wenjianPath.getState())) {
                        showToast("上传成功");
                    uploadedFilePath = wenjianPath.getData();
                    } else {
                        uploadedFilePath = null;
                    }
                    submitAnswer(uploadedFilePath);
                    break;
                case 396://获取主题讨论题目
                    RenWuDiscuss renWuDiscuss = (RenWuDiscuss) objects[1];
                    if (null != renWuDiscuss) {
                        // Upload step: 395 sends a single voice or document file, or empty fields
                        // for a text-only answer. The answer is submitted with the returned path
                        // even when the upload reports state "0" or returns null. In that case
                        // uploadedFilePath is set to null, and
                        // submitAnswer writes null as "".
                        if (renWuDiscuss.getState() == 1) {
                            // State 1 shows the discussion theme in the topic field.
                            String discussTheme = renWuDiscuss.getData().getDiscussTheme();
                            topicEdit.setText(discussTheme);
                        } else {
                            // showNotice prefers the server message; dialog flag 2 finishes the
                            // activity on confirm, so a failed topic load leaves the page.
                            String message = renWuDiscuss.getMessage();
                            showNotice(message, "题目获取失败");
                        }
                    } else {
                        showNotice("", "题目获取失败");
                    }

                    break;
                case 397:
                    RenWuTaDiscussReport accessInfo = (RenWuTaDiscussReport) objects[1];
                    if (null != accessInfo) {
                        if (accessInfo.getState() == 1) {//获取报告的url成功
                                // On state 1 the report page is opened with the report html url,
                                // the task id and renwuType "14", and this activity finishes so
                                // that Back does not return to an already submitted answer.
                                startActivity(new Intent(RenWuTaDiscussActivity.this, ZhenduanReportEnglishActivity.class).putExtra("did", "200++").putExtra("html", accessInfo.getData().getHtmlurl())
                                        .putExtra("id", taskId).putExtra("renwuType", "14")
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        } else if (accessInfo.getState() == 0) {
                            // State 0 only shows a toast and stays on this page; any other state,
                            // or a null response, goes to showDialogForRepoet.
                            Toast.makeText(RenWuTaDiscussActivity.this, "任务不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialogForRepoet();
                        }
                    } else {
                        showDialogForRepoet();
                    }
                    break;
                case 403: //上传附件
                    ImgPaths paths = (ImgPaths) objects[1];
                    // Reset on every response so that paths from an earlier upload are not sent
                    // again.
                    uploadedPaths = "";
                    if (null != paths && !"0".equals(paths.getState())) {
                        showToast("上传成功");
                        List<String> paths1 = paths.getData();
                        // Joins with a trailing comma, e.g. ["a.jpg","b.jpg"] gives
                        // "a.jpg,b.jpg,", and the substring below drops the last comma to give
                        // "a.jpg,b.jpg".
                        for (int k = 0; k < paths1.size(); k++) {
                            uploadedPaths = uploadedPaths + paths1.get(k) + ",";
                        }
                        uploadedPaths = uploadedPaths.substring(0, uploadedPaths.length() - 1);
                    }
                    // On a failed upload uploadedPaths stays "", and the answer is still submitted
                    // with that value.
                    submitAnswer(uploadedPaths);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every response, including one whose handling threw, because it sits outside
        // the try.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showNotice(String message, String notice) {
        // Falls back to the fixed notice when the server message is null or empty, e.g. message ""
        // shows notice.
        if (null != message && !"".equals(message)) {
            noticeText = message;
        } else {
            noticeText = notice;
        }
        showResultDialog(2);
    }

    private void loadDiscussTopic() {

        discussParams.put("userId", mSharedPreferences.getString("userID", ""));
        discussParams.put("renwuId", this.taskId);
        // The 396 response fills the topic field in refresh.
        getData_new(discussParams, 396);
    }

    private void bindClickListeners() {
        sendPictureBtn.setOnClickListener(new View.OnClickListener() {//拍照/上传照片
            @Override
            public void onClick(View v) {
                // The type is set before the request because the permission callbacks read it to
                // decide what to open.
                permissionRequestType = 0;
                permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

        sendFileBtn.setOnClickListener(new View.OnClickListener() {//上传文件
            @Override
            public void onClick(View v) {

                permissionRequestType = 2;
                // A document only needs storage access; the picker opens in
                // requestPermissionsSuccess.
                permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

        sendVoiceBtn.setOnClickListener(new View.OnClickListener() {//录音回答
            @Override
            public void onClick(View v) {


                permissionRequestType = 1;
                permissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
            }
        });

        addPicturesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera/gallery popup directly and skips the permission request that
                // sendPictureBtn makes.
                SharedPrefsUtil.putValue(mContext, "my_choose", "1");
                popupLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                int[] location = new int[2];
                addPicturesBtn.getLocationOnScreen(location);
                // The popup is placed at the button's screen x and a fixed y of 450 pixels.
                popupWindow.showAtLocation(addPicturesBtn, Gravity.START, location[0], 450);

            }
        });

        answerImage0.setOnClickListener(new View.OnClickListener() {//查看选择的 照片、录音、附件
            @Override
            public void onClick(View v) {

                // What a tap does depends on the attachment kind; pictures use their own click
                // handlers set in bindPictureClick.
                chooseType = SharedPrefsUtil.getValue(mContext, "my_choose", "");

                if (chooseType.equals("2")) {
                    Log.i("filemy", "onClick: " + selectedFile);
                    FileOpenUtils.openFile(RenWuTaDiscussActivity.this, selectedFile);//选中的是附件的情况 打开文件
                } else if (chooseType.equals("3")) {
                    if (!audioPath.equals("")) {
                        // Loads the animation drawable and shows its frame 2 as a still image
                        // until playVoice starts it.
                        answerImage0.setImageResource(R.drawable.rwt_anima);
                        AnimationDrawable animationDrawable = (AnimationDrawable) answerImage0.getDrawable();
                        animationDrawable.selectDrawable(2);
                        animationDrawable.stop();
                        playVoice(animationDrawable, audioPath);
                    } else {
                        Toast.makeText(RenWuTaDiscussActivity.this, "此录音不能播放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RenWuTaDiscussActivity.this, "亲,您没有选择哦！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Undoes the current attachment for whichever kind "my_choose" names, then shows all send
        // buttons again.
        resetImageBtn.setOnClickListener(new View.OnClickListener() {//重置选择的照片、录音、附件
            @Override
            public void onClick(View v) {

                //当选择录音时如果没有播放直接重置时因为audioPlayer为null出现空指针现处置播放(一旦播放过audioplayer就会有值)
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }

                // Cleared so that the next playback builds a new player for the new clip.
                audioPlayer = null;
                sendFileBtn.setVisibility(View.VISIBLE);
                sendVoiceBtn.setVisibility(View.VISIBLE);
                sendPictureBtn.setVisibility(View.VISIBLE);
                chooseType = SharedPrefsUtil.getValue(mContext, "my_choose", "");
                // Pictures: re-enables the picture button, clears the stored picture preferences,
                // hides every thumbnail and empties pictureList.
                if (chooseType.equals("1")) {

                    sendPictureBtn.setEnabled(true);
                    SharedPrefsUtil.putValue(mContext, "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, "my_paths", "");//重置之后清楚之前的照片

                    for (int i = 0; i < imageViews.size(); i++) {
                        imageViews.get(i).setVisibility(View.GONE);
                    }

                    if (pictureList != null)
                    pictureList.clear();
                    addPicturesBtn.setVisibility(View.GONE);

                    } else if (chooseType.equals("2")) {

                    // Flips the enabled state back; picking a document flipped it the other way in
                    // onActivityResult.
                    sendFileBtn.setEnabled(sendFileBtn.isEnabled() ? false : true);
                    SharedPrefsUtil.putValue(mContext, "my_file", "");
                    selectedFile = new File("");
                    } else if (chooseType.equals("3")) {

                    // An empty recorder path makes the record dialog's dismiss listener treat the
                    // voice answer as absent.
                    if (recorder != null)
                    recorder.setFilePath("");
                    timeText.setVisibility(View.GONE);
                    sendVoiceBtn.setEnabled(sendVoiceBtn.isEnabled() ? false : true);
                        SharedPrefsUtil.putValue(mContext, "my_uri", "");
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        audioPath = "";

                }
                // For every kind, the preview thumbnail and the reset button are hidden.
                resetImageBtn.setVisibility(View.GONE);
                answerImage0.setVisibility(View.GONE);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {//提交按钮
            @Override
            public void onClick(View v) {
                submitDiscuss();
            }
        });


        initPopupWindow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local variable shadows the field. When pictures are the chosen kind, thumbnails and
        // buttons are rebuilt on returning, e.g. from the camera or the zoom view.
        String chooseType = SharedPrefsUtil.getValue(this, "my_choose", "");
        if (chooseType.equals("1")) {
            restoreMediaViews();
        }
    }

    //播放录音
    private void playVoice(AnimationDrawable animationDrawable, String path) {//查看选择的录音文件
        // The first tap creates a player bound to answerImage0 and the time label and starts it.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mContext, path, answerImage0, animationDrawable, timeText);
            audioPlayer.play();
            animationDrawable.start();
        } else {
            // Later taps toggle pause and resume, and they are ignored until the player reports
            // prepared.
            if (audioPlayer.prepared) {
                if (audioPlayer.playing) {
                    audioPlayer.pause();
                    animationDrawable.stop();
                } else {
                    audioPlayer.play();
                    animationDrawable.start();
                }
            }
        }
    }

    //提示框
    public void showResultDialog(int flag) {
        Activity activity = this;
        // When this activity is not on top, the dialog is attached to the top activity found
        // through MainService.
        if (!Utils.isTopActivy(this)) {
            activity = MainService.findActivity(Utils.getTopActivity(this));
        }
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitle(this.getResources().getString(R.string.notice));
        // Flag 2 finishes this page on confirm, and flag 6 only dismisses; other flags show a
        // dialog with the title alone.
        switch (flag) {
            case 2://显示提示信息，确认后关闭页面
                messageDialog.setMessage(noticeText);
                messageDialog.hideCancelButton();
                messageDialog.setConfirmButton(this.getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case 6://未作答时的提示
                messageDialog.setMessage(this.getResources().getString(R.string.areyousuresubmitnoanswer));
                messageDialog.hideCancelButton();
                messageDialog.setConfirmButton(this.getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        messageDialog.setMessageTextSize(18f);
        // Not cancelable, so only the confirm button closes it.
        messageDialog.setCancelable(false);
        messageDialog.show();
    }


    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery (5) and camera (6) results both go through handlePickedResult.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {//返回选择图库或相册的图片路径
            handlePickedResult(data);
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {//返回选择相机的图片路径
            handlePickedResult(data);
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 5 || (resultCode == Activity.RESULT_CANCELED && requestCode == 6)) {
            sendFileBtn.setVisibility(View.VISIBLE);
            sendVoiceBtn.setVisibility(View.VISIBLE);
            sendPictureBtn.setVisibility(View.VISIBLE);
            sendPictureBtn.setEnabled(sendPictureBtn.isEnabled());
            resetImageBtn.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, "pictureString", "");//取消选择的状态下，把保存在sharePreference里面的照片删掉
        }


        if (resultCode == Activity.RESULT_OK && requestCode == 0) {//返回录音

            // Request code 0 returns an audio Uri, which is turned into a file path through the
            // media store.
            pickedUri = data.getData();
            //根据返回的uri获取录音文件的路径
            audioPath = getFilePathFromUri(pickedUri);
            if (pickedUri != null && !pickedUri.equals("")) {
                answerImage0.setImageResource(R.drawable.rwt_rwsm_voice);
                // Flips the voice button's enabled state so that no second clip can be added until
                // a reset.
                sendVoiceBtn.setEnabled(sendVoiceBtn.isEnabled() ? false : true);
                resetImageBtn.setVisibility(View.VISIBLE);
                answerImage0.setVisibility(View.VISIBLE);
            }
            Log.d("adadfafafa", pickedUri + "");
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 0) {
            sendFileBtn.setVisibility(View.VISIBLE);
            sendVoiceBtn.setVisibility(View.VISIBLE);
            sendPictureBtn.setVisibility(View.VISIBLE);
            sendVoiceBtn.setEnabled(sendVoiceBtn.isEnabled());
            resetImageBtn.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, "my_uri", "");//取消之后把保存的音频的uri删掉
        }

        if (resultCode == Activity.RESULT_OK && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {//返回文件
            // Only the first selected path is used as the attachment; the toast reports how many
            // were picked.
            selectedFiles = data.getStringArrayListExtra(com.leon.lfilepickerlibrary.d.a_2.a);
            Toast.makeText(getApplicationContext(), "选中了" + selectedFiles.size() + "个文件", Toast.LENGTH_SHORT).show();
            if (selectedFiles.size() != 0) {
                answerImage0.setImageResource(R.drawable.wenjian);
                sendFileBtn.setEnabled(sendFileBtn.isEnabled() ? false : true);
                resetImageBtn.setVisibility(View.VISIBLE);
                answerImage0.setVisibility(View.VISIBLE);
                selectedFile = new File(selectedFiles.get(0));
            }
        } else if (resultCode == Activity.RESULT_CANCELED && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            sendFileBtn.setVisibility(View.VISIBLE);
            sendVoiceBtn.setVisibility(View.VISIBLE);
            sendPictureBtn.setVisibility(View.VISIBLE);
            sendFileBtn.setEnabled(sendFileBtn.isEnabled());
            resetImageBtn.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            // A cancelled pick clears "my_file" so submitDiscuss does not send a document.
            SharedPrefsUtil.putValue(mContext, "my_file", "");
        }
    }

    //通过pickedUri获取录音文件的绝对路径
    private String getFilePathFromUri(Uri pickedUri) {
        // Queries every column of the Uri and reads the DATA column of the first row; the query
        // must return a cursor with at least one row.
        String path;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(pickedUri, null, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        return path;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键，销毁当前Activity

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                break;
        }
        timeText.setVisibility(View.GONE);
        // Back closes the page, and other keys get the default handling. The voice time label is
        // hidden on any key press.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    // 显示录音对话框
    private void showRecordDialog() {
        // Shows the recording dialog; a finished recording becomes the voice attachment.
        recordDialog = new AlertDialog.Builder(this).create();
        recordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on its first press dismisses the dialog; returning false lets the default
                // key handling run too.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    recordDialog.dismiss();
                }
                return false;
            }
        });
        recordDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // When nothing was recorded, the other send buttons come back and the preview is
                // hidden.
                if (recorder == null || recorder.getFilePath().equals("")) {
                    sendFileBtn.setVisibility(View.VISIBLE);
                    sendVoiceBtn.setVisibility(View.VISIBLE);
                    sendPictureBtn.setVisibility(View.VISIBLE);
                    resetImageBtn.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.GONE);
                }
            }
        });

        // show() comes before setContentView because an AlertDialog sets up its own content when
        // first shown, which would replace layout set earlier.
        recordDialog.show();
        Window window = recordDialog.getWindow();
        window.setContentView(R.layout.dailog_set_password);
        // 获取控件并且加载监听器
        recorderButton = (AudioRecorderButton) window.findViewById(R.id.recorderButton);
        recorderButton.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {
            @Override
            public void onFinish(float second, String filePath) {
                // Called when the recorder button finishes, with the clip length and file path.
                Recorder r = new Recorder(second, filePath);
                recorder = r;
                // An empty path leaves the dialog open and stores nothing.
                if (!recorder.getFilePath().equals("")) {
                    // Stored both in the field, for playback, and in "my_uri", which submitDiscuss
                    // reads.
                    audioPath = recorder.getFilePath();//录音回答提交的时候将该路径保存到sharedPreference中。
                    SharedPrefsUtil.putValue(mContext, "my_uri", recorder.getFilePath());
                    recordDialog.dismiss();
                    answerImage0.setImageResource(R.drawable.rwt_rwsm_voice);
                    sendVoiceBtn.setEnabled(sendVoiceBtn.isEnabled() ? false : true);
                    resetImageBtn.setVisibility(View.VISIBLE);
                    answerImage0.setVisibility(View.VISIBLE);
                    sendPictureBtn.setVisibility(View.GONE);
                    sendFileBtn.setVisibility(View.GONE);
                }
            }
        });

    }


    public void showPictures(List<String> paths) {
        // Keeps the given list as pictureList; handlePickedResult passes pictureList itself.
        pictureList = paths;
        String chooseType = SharedPrefsUtil.getValue(this, "my_choose", "");
        if (chooseType.equals("1")) {
            // paths.size() must not exceed three, the number of thumbnails in imageViews.
            for (int i = 0; i < paths.size(); i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                File file = new File(paths.get(i));
                Glide.with(this).load(file).into(imageViews.get(i));
                bindPictureClick(i);
            }

        }
    }

    /**
     * position is captured so that each thumbnail opens its own picture in ZoomImageActivity.
     */
    public void bindPictureClick(final int position) {
        imageViews.get(position).setVisibility(View.VISIBLE);
        imageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureList != null && pictureList.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", pictureList.get(position)));
                }

            }
        });
    }

    private void restoreMediaViews() {
        // With three pictures the add button is hidden; with one or two it is shown and the
        // thumbnails are reloaded; with none nothing changes.
        if (pictureList != null && pictureList.size() == 3) {
            addPicturesBtn.setVisibility(View.GONE);
            sendFileBtn.setVisibility(View.GONE);
            sendVoiceBtn.setVisibility(View.GONE);
            resetImageBtn.setVisibility(View.VISIBLE);
        } else if (pictureList != null && pictureList.size() > 0) {
            sendPictureBtn.setEnabled(false);
            resetImageBtn.setVisibility(View.VISIBLE);
            sendFileBtn.setVisibility(View.GONE);
            sendVoiceBtn.setVisibility(View.GONE);
            addPicturesBtn.setVisibility(View.VISIBLE);
            for (int i = 0; i < pictureList.size(); i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                File file = new File(pictureList.get(i));
                Glide.with(this).load(file).into(imageViews.get(i));
            }

        }
    }

    public void handlePickedResult(Intent data) {
        Cursor cursor = null;
        // Cleared first so that a failure below is seen as an empty path.
        filePath = "";
        try {
            if (null != data && null != data.getData()) {
                Uri uri = data.getData();
                // A Uri with an authority is a content Uri whose file path is read from the media
                // store DATA column; otherwise the Uri path itself is the file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {

                    cursor = managedQuery(uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                } else {
                    filePath = uri.getPath();
                }
            } else {
                // The camera writes to EXTRA_OUTPUT and may return no data, so the path saved when
                // the shot was started is used.
                if (null != cameraUri) {
                    filePath = cameraUri.toString();
                }
            }
            if (null != filePath && !"".equals(filePath)) {
                // managedQuery cursors are managed by the activity, so this closes one by hand
                // only on API levels below 14.
                if (cursor != null && !cursor.isClosed() && Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
                sendPictureBtn.setEnabled(false);
                resetImageBtn.setVisibility(View.VISIBLE);
                // The new picture is appended; at three pictures the add button is hidden.
                pictureList.add(filePath);
                filePath = "";
                if (pictureList.size() == 3) {
                    addPicturesBtn.setVisibility(View.GONE);
                }
                showPictures(pictureList);

            } else {
                Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared state: the picture list, the helper reference, the MediaPlayer and the
        // static audio player.
        if (pictureList != null)
            pictureList.clear();
        if (permissionHelper!=null){
            permissionHelper=null;
        }
        mediaPlayer.release();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer = null;
        //解绑EventBus
        EventBus.getDefault().unregister(this);

    }




    /**
     * Runs on the main thread, and only for the message "返回".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("返回")) {
            // Three pictures hide the add button; one or two reload the thumbnails and hide the
            // other kinds; none bring the file and voice buttons back.
            if (pictureList.size() == 3) {
                addPicturesBtn.setVisibility(View.GONE);
            } else if (pictureList.size() > 0) {
                sendPictureBtn.setEnabled(false);
                sendFileBtn.setVisibility(View.GONE);
                sendVoiceBtn.setVisibility(View.GONE);
                for (int i = 0; i < pictureList.size(); i++) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    File file = new File(pictureList.get(i));
                    Glide.with(this).load(file).into(imageViews.get(i));
                }
            } else {
                sendFileBtn.setVisibility(View.VISIBLE);
                sendVoiceBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Reports the pending action type as the permission request code.
        return permissionRequestType;
    }

    @Override
    @TargetApi(23)
    public void requestPermissionsFail() {
        // Picks the message from the pending action type; with 10000, no message text is set.
        textDialog = new TextDialog(RenWuTaDiscussActivity.this);
        //设置标题
        textDialog.setTitle(getResources().getString(R.string.notice));
        if (permissionRequestType != 10000) {
            if (permissionRequestType == 0) {
                textDialog.messageView.setText("相机权限不可用，请在设置-应用管理-权限中开启");
            } else if (permissionRequestType == 1) {
                textDialog.messageView.setText("麦克风权限不可用，请在设置-应用管理-权限中开启");
            } else if (permissionRequestType == 2) {
                textDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
            }
        }

        //设置确认按钮
        textDialog.setOkButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm opens this app's settings page so the permission can be turned on by
                // hand.
                openAppSettings();
            }
        });
        textDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textDialog.dismiss();
            }
        });
        textDialog.setCancelable(false);
        textDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper handles the result first, and only results it does not take go on to the
        // superclass.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestPermissionsSuccess() {
        // Opens the action the permission was requested for; with 10000 nothing happens.
        if (permissionRequestType != 10000) {
            if (permissionRequestType == 0) {
                // Pictures: records the kind and opens the camera/gallery popup below
                // sendPictureBtn.
                SharedPrefsUtil.putValue(this, "my_choose", "1");
                popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                int[] location = new int[2];
                sendPictureBtn.getLocationOnScreen(location);
                popupWindow.showAtLocation(sendPictureBtn, Gravity.START, location[0], 450);

            } else if (permissionRequestType == 1) {//录音回答

                // Voice: records the kind, hides the other buttons and opens the recording dialog.
                SharedPrefsUtil.putValue(mContext, "my_choose", "3");
                sendPictureBtn.setVisibility(View.GONE);
                sendFileBtn.setVisibility(View.GONE);
                showRecordDialog();

            } else if (permissionRequestType == 2) {//上传文件

                // Document: records the kind and hides the other buttons; the picked files come
                // back to onActivityResult under Consant.REQUESTCODE_FROM_ACTIVITY.
                SharedPrefsUtil.putValue(mContext, "my_choose", "2");
                sendVoiceBtn.setVisibility(View.GONE);
                sendPictureBtn.setVisibility(View.GONE);

                new LFilePicker().a(this).a(Consant.REQUESTCODE_FROM_ACTIVITY).a("文件选择").a(false).a(new String[]{".txt", ".ppt", ".docx", ".pptx", ".doc", ".pdf"}).a();
            }
        }
    }

    /**
     * 跳转到应用详情设置页，手动开启权限
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package Uri points the settings screen at this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // No branch in onActivityResult matches 123, so returning from settings changes no state
        // here.
        startActivityForResult(intent, 123);
    }
}
