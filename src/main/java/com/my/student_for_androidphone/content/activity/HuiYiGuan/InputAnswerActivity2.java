/*
 * Lets a student answer one question. The question page loads into a WebView, typed text goes into
 * an EditText, and one kind of attachment is picked: photos, a document or a voice recording. The
 * picked kind is kept in SharedPreferences under a "my_choose" key as "1", "2" or "3", next to
 * keys for the picture, file and recording paths. Per-question keys are built from userID plus
 * either currentTaskId, position and itemIndex (when type is "1") or taskId and mPosition.
 * initViews rebuilds the screen from those keys; the send buttons ask for permissions through
 * PermissionHelper, then open the photo popup, the recording dialog or a file picker, and
 * onActivityResult or the recorder callback records the outcome. submitAnswer writes the answer
 * and attachment keys back, returns the answer in a result Intent and finishes.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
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
import com.my.student_for_androidphone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.Consant;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.util.AudioRecorderButton;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ConstantSet;
import com.my.student_for_androidphone.content.util.FileOpenUtils;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.Recorder;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.AudioPlayer;
import com.my.student_for_androidphone.content.view.AudioReportDialog;
import com.my.student_for_androidphone.content.view.TextDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 填写答案页面
 * 
 * */
public class InputAnswerActivity2 extends BaseActivity implements OnClickListener,PermissionCallback{
    /**
     * Result code handed to setResult in submitAnswer; loadContent sets it to 1 when
     * Const.YUWEN_WHERE_FROM equals "LGF", otherwise 0.
     */
    private int resultCode = 0;
    private TextView timeText;
    private Button confirmButton;

    private WebView contentWebView;

    private PopupWindow popupWindow = null;

    private TextView titleText;

    /**
     * Comes from the "html" extra but is passed to loadUrl, so it is used as a URL; only an empty
     * string skips loading.
     */
    private String htmlContent;
    /**
     * Starts as the "tempAnswer" extra and is replaced by the trimmed EditText text only on
     * confirm and on the hardware back key; submitAnswer returns and stores this value.
     */
    private String tempAnswer;
    /**
     * Path of the current picture; "" means none. In the single-picture mode it is the one shown
     * in answerImage0, and in the three-image mode it holds the most recently added path.
     */
    private String picturePath = "";
    /**
     * Created with the activity and released in onDestroy.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private String photoUriString = "";
    private String taskTitle;
    private String type;

    // 课件拍照文件处理
    private File photoDir;
    private File tempPhotoFile;
    /**
     * The camera file name is appended to this prefix with no separator, so the constant must end
     * with one for the photo to land inside the created directory.
     */
    private final static String localFileDir = ConstantSet.LOCALFILE;

    /**
     * Parsed from a plain file path rather than a file URI, so toString() gives the path back;
     * handleImageResult relies on that when the camera returns no data.
     */
    private Uri photoUri;

    //录音
    private AudioRecorderButton audioRecorderButton;
    private Recorder recorder;

    private Dialog recordDialog;

    /**
     * Chosen document. After a reset it becomes new File(""), whose string form is "", which
     * confirm reads as no file.
     */
    private File answerFile;

    private final int typeOne=1;
    private final int typeTwo=2;
    /**
     * position and itemIndex belong to the type "1" key scheme; mPosition, read from the
     * "mPositon" extra, belongs to the other scheme.
     */
    private int position;
    private int mPosition;
    private String taskId;
    private String currentTaskId;//当前任务的id
    private String taskType;
    /**
     * Path of the recorded answer; "" means no recording, and the answerImage0 click and confirm
     * both test for that.
     */
    private String answerVoicePath = "";

    private int operationCount=0;

    private int itemIndex;//任务链第几题

    private String savedPicture;//已保存图片路径

    private String savedFile;//已保存文件路径

    private String savedUri;//已保存录音路径

    /**
     * "1" picture, "2" file, "3" voice, "" nothing; re-read from preferences when answerImage0 is
     * tapped, since other handlers change the stored value after initViews.
     */
    private String savedChoice;//选择的为那一种方式
    private String chooseType;//当前选择的为那一种方式

    private RelativeLayout inputAnswerLayout;//整体页面布局
    private int imageAddCount=0;//图片添加次数
    private int pendingCount=0;
    private boolean hasChanged=false;


    /**
     * Stopped and reset by submitAnswer and by the voice reset, released in onDestroy.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Static, so it outlives this instance; onCreate, the back paths and confirm set it to null so
     * that the next playVoice builds a fresh player for the current path.
     */
    public static AudioPlayer voicePlayer;

    private String localPath;

    private Button addPicturesButton;
    private Button resetImageButton;

    private ImageView answerImage0;
    private ImageView answerImage1;
    private ImageView answerImage2;

    private EditText answerEdit;
    private Button sendPictureButton;
    private Button sendFileButton;
    private Button sendVoiceButton;
    private LinearLayout popupLayout;
    /**
     * At most three paths, one per entry of imageViews; the add button is hidden when the list
     * reaches three, which keeps the indexes inside imageViews.
     */
    private List<String> imagePaths=new ArrayList<>();

    private Map<Integer,Button> buttonMap;
    /**
     * Holds answerImage0, answerImage1 and answerImage2 in that order; index i shows
     * imagePaths.get(i).
     */
    private List<ImageView> imageViews=new ArrayList<>();

    //保存该题图片数据
    private List<Serializable> savedImageList;
    private Bitmap bitmap;
    private List<String> selectedFilePaths;
    private PermissionHelper permissionHelper;
    /**
     * Code of the permission request in flight: 0 camera and storage, 1 microphone, 2 storage,
     * 10000 for none yet. The success and failure callbacks branch on it, so each button sets it
     * before calling requestPermissions.
     */
    private int permissionRequestCode = 10000;
    private TextDialog permissionDialog;

    /**
     * initViews must run before loadContent, which writes into answerEdit and contentWebView.
     * PermissionHelper is created last and is only used from click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_answer2);
        voicePlayer=null;

        initViews();
        loadContent();
        permissionHelper = new PermissionHelper(this, this);
    }

    // 初始化视图
    private void initViews() {
        // Assumes the launching Intent carries extras; the int extras fall back to 0 when absent,
        // as Bundle.getInt does.
        Bundle bundle=getIntent().getExtras();
        htmlContent=bundle.getString("html");
        tempAnswer=bundle.getString("tempAnswer");
        taskTitle=bundle.getString("renwu");
        itemIndex = bundle.getInt("i");
        type=bundle.getString("type");
        position=bundle.getInt("position");
        mPosition=bundle.getInt("mPositon");
        taskId=bundle.getString("renwuID");
        currentTaskId=bundle.getString("mRenWuId");
        taskType=bundle.getString("renwutype");

        setMimgTitle(R.drawable.input_answer_title);
        this.iv_help.setVisibility(View.GONE);
        contentWebView = (WebView) findViewById(R.id.wbContent);
        contentWebView.getSettings().setSupportZoom(true);// 开启缩放功能
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.setWebViewClient(new TestWebViewClient(mContext));
        answerEdit = (EditText)findViewById(R.id.et_answer);
        timeText=(TextView)findViewById(R.id.tv_time);
        confirmButton= (Button)findViewById(R.id.confirm);
        resetImageButton=(Button)findViewById(R.id.btn_resetImage);
        addPicturesButton=(Button)findViewById(R.id.btn_addPictures);
        answerImage0 =(ImageView)findViewById(R.id.image_answer0);
        answerImage1 =(ImageView)findViewById(R.id.image_answer1);
        answerImage2 =(ImageView)findViewById(R.id.image_answer2);
        sendPictureButton=(Button)findViewById(R.id.btn_sendPicture);
        sendFileButton = (Button)findViewById(R.id.btn_sendwenjians);
        sendVoiceButton=(Button)findViewById(R.id.btn_sendluyins);
        inputAnswerLayout=(RelativeLayout)findViewById(R.id.rlInputAnswer);
        buttonMap=new HashMap<>();


        imageViews.add(answerImage0);
        imageViews.add(answerImage1);
        imageViews.add(answerImage2);


        // Type "1" keys join userID, currentTaskId, position and itemIndex as text: userID "u7",
        // task "42", position 3 and itemIndex 1 give "u74231pictureString". This mode holds a
        // single picture, so the add button is hidden.
        if(type!=null&&type.equals("1")){
            savedPicture=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"pictureString" , "");
            savedFile=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"my_file" , "");
            savedUri=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"my_uri" , "");
            savedChoice=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"my_choose" , "");
            // Writes back the value just read, so afterwards the key exists, holding "" if it was
            // absent before.
            SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position + itemIndex + "my_choose", savedChoice);
            addPicturesButton.setVisibility(View.GONE);
        }else{
            // Other keys join userID, taskId and mPosition: "u7", "9" and 2 give
            // "u792pictureString".
            savedPicture=SharedPrefsUtil.getValue(mContext,userID + taskId +mPosition + "pictureString", "");
            savedFile=SharedPrefsUtil.getValue(mContext,userID + taskId +mPosition + "my_file", "");
            savedUri=SharedPrefsUtil.getValue(mContext,userID + taskId +mPosition + "my_uri", "");
            savedChoice=SharedPrefsUtil.getValue(mContext,userID + taskId +mPosition + "my_choose", "");
            SharedPrefsUtil.putValue(mContext, userID + taskId +mPosition + "my_choose", savedChoice);
        }

        // With no saved picture, file or recording, the reset button and first preview start
        // hidden.
        if(savedPicture.equals("")&&savedFile.equals("")&&savedUri.equals("")){
            sendPictureButton.setEnabled(sendPictureButton.isEnabled());
            sendVoiceButton.setEnabled(sendVoiceButton.isEnabled());
            sendFileButton.setEnabled(sendFileButton.isEnabled());
            resetImageButton.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
        }

        if(savedChoice.equals("1")){
            // Both type and taskType null selects the three-image mode, whose paths are kept as a
            // list under the "imagePath" key.
            if(type==null&&taskType==null){
                savedImageList=SharedPrefsUtil.getList(this,userID + taskId + mPosition + "imagePath");
                if(savedImageList!=null){
                    if(savedImageList.size()<3){
                        addPicturesButton.setVisibility(View.VISIBLE);
                    }else{
                        addPicturesButton.setVisibility(View.GONE);
                    }

                    // Loads each saved path into the slot with the same index; a list longer than
                    // imageViews would run past its three slots.
                    for (int a=0;a<savedImageList.size();a++){
                        File imageFile=new File((String) savedImageList.get(a));
                        Glide.with(this).load(imageFile).into(imageViews.get(a));
                    }
                    if(savedImageList.size()==3){
                        addPicturesButton.setVisibility(View.GONE);
                        sendPictureButton.setEnabled(false);
                    }
                    // Copies the saved paths into imagePaths so that the add, reset and confirm
                    // logic sees the earlier images.
                    if(savedImageList.size()<=3){
                        sendPictureButton.setEnabled(false);
                        for (int b=0;b<savedImageList.size();b++){
                            imagePaths.add((String) savedImageList.get(b));
                        }
                    }
                    // Binds tap-to-zoom on each filled slot; the other send kinds are hidden
                    // because a picture answer exists.
                    setImagePaths(imagePaths);
                    sendFileButton.setVisibility(View.GONE);
                    sendVoiceButton.setVisibility(View.GONE);
                }

            }else{
                //答案方便保存
                if(!savedPicture.equals("")&&!savedPicture.equals("null")){
                    // Reached only when the stored picture is neither "" nor the literal text
                    // "null"; moving it into picturePath lets confirm and submitAnswer see it.
                    picturePath=savedPicture;
                    // Flips the picture button's enabled state, so a button that starts enabled
                    // ends up disabled while a picture is held.
                    sendPictureButton.setEnabled(!sendPictureButton.isEnabled());
                    sendVoiceButton.setVisibility(View.GONE);
                    sendFileButton.setVisibility(View.GONE);

                    resetImageButton.setVisibility(View.VISIBLE);
                    addPicturesButton.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.VISIBLE);
                    File imageFile=new File(picturePath);
                    Glide.with(this).load(imageFile).into(answerImage0);
                }else{
                    sendPictureButton.setEnabled(sendPictureButton.isEnabled());
                    resetImageButton.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.GONE);
                }

            }

        }else if(savedChoice.equals("2")){
            if(!savedFile.equals("")&&!savedFile.equals("null")){
                // Restores the stored document so that tapping the preview can open it and
                // submitAnswer can store it again.
                answerFile=new File(savedFile);
                sendFileButton.setEnabled(!sendFileButton.isEnabled());
                resetImageButton.setVisibility(View.VISIBLE);
                answerImage0.setVisibility(View.VISIBLE);
                answerImage0.setImageResource(R.drawable.wenjian);
                sendPictureButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
            }else{
                sendFileButton.setEnabled(sendFileButton.isEnabled());
                resetImageButton.setVisibility(View.GONE);
                answerImage0.setVisibility(View.GONE);
            }


        }else if(savedChoice.equals("3")){
            // Only a non-empty saved path restores the recording; playback later uses
            // answerVoicePath, while voiceUri is only kept in the field.
            if(savedUri!=null&&!savedUri.equals("")){
                answerVoicePath=savedUri;
                voiceUri=Uri.parse(answerVoicePath);
                sendVoiceButton.setEnabled(!sendVoiceButton.isEnabled());
                resetImageButton.setVisibility(View.VISIBLE);
                answerImage0.setVisibility(View.VISIBLE);
                answerImage0.setImageResource(R.drawable.rwt_rwsm_voice);
                sendPictureButton.setVisibility(View.GONE);
                sendFileButton.setVisibility(View.GONE);
            }else{
                sendVoiceButton.setEnabled(sendVoiceButton.isEnabled());
                resetImageButton.setVisibility(View.GONE);
                answerImage0.setVisibility(View.GONE);
            }


        }
        // The title-bar back button submits tempAnswer as it stands without reading answerEdit
        // first, unlike the hardware back key, which copies the EditText text in before
        // submitting.
        getMbtnBack().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(voicePlayer!=null){
                    voicePlayer.pause();
                }
                voicePlayer=null;
                submitAnswer();
            }

        });
        touchPinMuCloseJianPan(this.contentWebView);
        // Sets code 0 before the request so that requestPermissionsSuccess knows to open the photo
        // popup.
        sendPictureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请相机和存储权限
                permissionRequestCode = 0;
                permissionHelper.requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

        // Adds another image without a new permission request: it marks choice "1" and opens the
        // same popup, anchored at the picture button's x and a fixed y of 450.
        addPicturesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                operationCount++;
                imageAddCount++;
                if(type!=null&&type.equals("1")){
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position + itemIndex + "my_choose", "1");
                }else{
                    SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_choose", "1");
                }
                popupLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                int[] location = new int[2] ;

                sendPictureButton.getLocationOnScreen(location);
                popupWindow.showAtLocation(sendPictureButton, Gravity.START, location[0], 450);

            }
        });

        // Discards the current attachment of whatever kind my_choose holds, clears its keys and
        // brings back all three send buttons.
        resetImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(voicePlayer!=null){
                    voicePlayer.pause();

                }
                voicePlayer=null;
                sendVoiceButton.setEnabled(sendVoiceButton.isEnabled());
                sendFileButton.setVisibility( View.VISIBLE);
                sendVoiceButton.setVisibility(View.VISIBLE);
                sendPictureButton.setVisibility(View.VISIBLE);
                if(type!=null&&type.equals("1")){
                    chooseType=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"my_choose" , "");
                }else{
                    chooseType=SharedPrefsUtil.getValue(mContext,userID + taskId + mPosition + "my_choose", "");
                }
                // Picture reset: clears the path keys and my_choose, hides all three slots and
                // empties both in-memory lists so that a later restoreImages finds nothing.
                if(chooseType.equals("1")){
                    sendPictureButton.setEnabled(true);
                    if(type!=null&&type.equals("1")){
                        SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"pictureString" , "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"mypictureString" , "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_paths", "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_choose", "");
                    }else{
                        if(type==null&&taskType==null){
                            SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "pictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_choose", "");
                            // In the three-image mode the stored list is cleared through the
                            // helper rather than by writing a plain string value.
                            SharedPrefsUtil.clearListNull(InputAnswerActivity2.this,userID + taskId + mPosition + "imagePath", "");
                        }else{
                            SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition + "pictureString" , "");
                            SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_paths", "");
                            SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition + "my_choose" , "");
                        }

                    }
                    picturePath="";
                    for (int i = 0; i <imageViews.size() ; i++) {
                        imageViews.get(i).setVisibility(View.GONE);
                    }
                    if(savedImageList!=null&&savedImageList.size()>0){
                        savedImageList.clear();
                    }
                    if(imagePaths!=null){
                        imagePaths.clear();
                    }
                    addPicturesButton.setVisibility(View.GONE);
                }else if(chooseType.equals("2")){
                    // File reset; here my_choose is cleared only under the type "1" scheme.
                    answerImage0.setVisibility(View.GONE);
                    sendFileButton.setEnabled(!sendFileButton.isEnabled());
                    if(type!=null&&type.equals("1")){
                        SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "my_file" , "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+ "my_choose" , "");
                    }else{
                        SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition + "my_file" , "");
                    }

                    // new File("") turns into "" through String.valueOf, so confirm no longer
                    // counts a file as an answer.
                    File file = new File("");
                    answerFile=file;
                }else if(chooseType.equals("3")){
                    // Voice reset: the recorder path is cleared so that the record dialog's
                    // dismiss check treats the next dismissal as having no recording.
                    timeText.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.GONE);
                    sendVoiceButton.setEnabled(!sendVoiceButton.isEnabled());
                    if(recorder!=null){
                        recorder.setFilePath("");
                    }
                    if(type!=null&&type.equals("1")){
                        SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "my_uri" , "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position+itemIndex+ "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position+itemIndex + "my_choose", "");
                    }else{
                        SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition + "my_uri" , "");
                        SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition  + "my_choose", "");
                    }
                    // Resetting the field player returns it to its idle state, ready for reuse.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    answerVoicePath="";
                }
                // Reached for every choice, including an empty one, so the reset button always
                // hides after a tap.
                resetImageButton.setVisibility(View.GONE);
            }
        });

        // Re-reads my_choose at tap time, then zooms the picture, opens the file or plays the
        // recording to match it.
        answerImage0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=null&&type.equals("1")){
                    savedChoice=SharedPrefsUtil.getValue(mContext,userID + currentTaskId +position+itemIndex+"my_choose" , "");
                }else{
                    savedChoice=SharedPrefsUtil.getValue(mContext,userID + taskId +mPosition + "my_choose", "");
                }

                if(savedChoice.equals("1")){
                    // Always read with the taskId scheme; a non-empty value only updates localPath
                    // and does not change what is shown.
                    String showSavedPicture=SharedPrefsUtil.getValue(mContext,userID + taskId + mPosition + "my_paths", "");
                    if(!showSavedPicture.equals("")){
                        localPath=showSavedPicture;
                    }
                    // In the three-image mode the first in-memory path wins, and the stored list
                    // is the fallback when imagePaths is empty.
                    if(type==null&&taskType==null){
                        //已保存图片
                        if(imagePaths!=null&&imagePaths.size()>0){
                            mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString",imagePaths.get(0)));
                        }else if(savedImageList!=null&&savedImageList.size()>0){
                            mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString",(String) savedImageList.get(0)));
                        }
                    }else{
                        mContext.startActivity(new Intent(mContext,ZoomImageActivity.class).putExtra("pictureString",picturePath));
                    }

                }else if(savedChoice.equals("2")){
                    // Logs the file before handing it to the opener; answerFile may be the empty
                    // File left by a reset.
                    Log.i("filemy", "onClick: "+answerFile);
                    FileOpenUtils.openFile(InputAnswerActivity2.this,answerFile);
                }else if(savedChoice.equals("3")){
                    if( !answerVoicePath.equals("")){
                        // Switches to the animation drawable and parks it on frame 2 as a still
                        // frame; playVoice starts and stops it along with the audio.
                        answerImage0.setImageResource(R.drawable.rwt_anima);
                        AnimationDrawable animationDrawable = (AnimationDrawable) answerImage0.getDrawable();
                        //设置需要显示的那一帧
                        animationDrawable.selectDrawable(2);
                        //停止动画
                        animationDrawable.stop();
                        playVoice(animationDrawable,answerVoicePath);
                    }else{
                        Toast.makeText(InputAnswerActivity2.this, "此录音不能播放", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // No stored choice: only a toast is shown.
                    Toast.makeText(InputAnswerActivity2.this, "亲,您没有选择哦！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Code 1 makes the success callback mark choice "3" and open the recording dialog.
        sendVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请麦克风权限
                permissionRequestCode = 1;
                permissionHelper.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO});

            }
        });
        // Code 2 makes the success callback mark choice "2" and launch the file picker.
        sendFileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请写入权限
                permissionRequestCode = 2;
                permissionHelper.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // Built last; popupWindow stays null until here, and only click handlers touch it
        // afterwards.
        initPopupWindow();
    }

    /**
     * Creates the shared player on the first call and starts it with the animation. Later calls
     * toggle pause and play once the player reports prepared, and do nothing before that.
     */
    private void playVoice(AnimationDrawable animationDrawable,String voicePath) {
        if(voicePlayer==null){
            voicePlayer=new AudioPlayer(mContext,voicePath,answerImage0,animationDrawable,timeText);

            voicePlayer.play();
            animationDrawable.start();
        }else if(voicePlayer.prepared){
            if(voicePlayer.playing){
                voicePlayer.pause();
                animationDrawable.stop();
            }else{
                voicePlayer.play();
                animationDrawable.start();
            }

        }


    }

    /**
     * Opens a dialog holding an AudioRecorderButton. A finished recording becomes the voice
     * answer; closing without one restores the send buttons.
     */
    private void showRecordDialog() {
        recordDialog = new AlertDialog.Builder(this).create();
        recordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press (repeat count 0) dismisses; returning false lets
                // normal key handling run as well.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    recordDialog.dismiss();
                }
                return false;
            }
        });
        recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal with no recorder, or with an empty recorder path, counts as
                // cancelling, so all send kinds come back and the preview hides.
                if(recorder==null||recorder.getFilePath().equals("")){
                    sendFileButton.setVisibility(View.VISIBLE);
                    sendVoiceButton.setVisibility(View.VISIBLE);
                    sendPictureButton.setVisibility(View.VISIBLE);
                    resetImageButton.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.GONE);
                }
            }
        });
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        recordDialog.show();
        Window window = recordDialog.getWindow();
        window.setContentView(R.layout.dailog_set_password);
        audioRecorderButton = (AudioRecorderButton)window.findViewById(R.id.recorderButton);
        audioRecorderButton.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The recorder is assigned before the dialog is dismissed, so the dismiss listener
                // sees the new path and leaves the voice UI in place.
                Recorder re = new Recorder(seconds,filePath);
                recorder=re;
                // An empty path from the button is ignored, leaving the dialog open for another
                // try.
                if(!recorder.getFilePath().equals("")){
                    answerVoicePath=recorder.getFilePath();
                    if(type!=null&&type.equals("1")){
                        SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "my_uri" , recorder.getFilePath());
                    }else{
                        SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_uri", recorder.getFilePath());
                    }
                    recordDialog.dismiss();
                    answerImage0.setImageResource(R.drawable.rwt_rwsm_voice);
                    // Flips the voice button's state, normally disabling it while a recording is
                    // held.
                    sendVoiceButton.setEnabled(!sendVoiceButton.isEnabled());
                    resetImageButton.setVisibility(View.VISIBLE);
                    answerImage0.setVisibility(View.VISIBLE);
                    sendPictureButton.setVisibility(View.GONE);
                    sendFileButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 初始化popupWindow
     */
    public void initPopupWindow() {
        // Popup offering camera, gallery or cancel for the picture answer, shown by the picture
        // and add buttons.
        popupWindow = new PopupWindow(this);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        popupLayout=(LinearLayout) view.findViewById(R.id.ll_popup);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets the focusable, outside-touchable popup close when touched
        // outside its content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        Button itemPopupwindowsCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button itemPopupwindowsPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button itemPopupwindowsCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // A tap on the backdrop closes the popup and clears the slide-in animation without
        // changing any answer state.
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();

            }

        });
        // Camera choice: hides the other send kinds and captures into a new file under
        // localFileDir with request code 6.
        itemPopupwindowsCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendFileButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                imageAddCount=0;
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                // Without mounted external storage, no capture is started and only a toast is
                // shown.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    photoDir = new File(localFileDir);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    // The name carries the current time in milliseconds, giving for instance
                    // prefix + "12345userTemp.jpg", so each capture gets its own file.
                    tempPhotoFile = new File(localFileDir + System.currentTimeMillis() + "userTemp.jpg");
                    photoUri = Uri.parse(tempPhotoFile.getPath());
                    photoUriString = photoUri.toString();
                    // EXTRA_OUTPUT asks the camera to write the image to the temp file; the result
                    // then often has no data, which handleImageResult covers through photoUri.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                    startActivityForResult(intent, 6);
                }
                else{
                    showToast("请检查SDCard！");
                }
            }

        });
        // Gallery choice: ACTION_PICK for images with request code 5; the returned content URI is
        // turned into a file path in handleImageResult.
        itemPopupwindowsPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendFileButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                imageAddCount=0;
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 5);
            }
        });

        // Cancel shows the kept images again through restoreImages and blanks pictureString.
        itemPopupwindowsCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageAddCount=0;
                popupWindow.dismiss();
                popupLayout.clearAnimation();
                restoreImages();
                if(type!=null&&type.equals("1")){
                    SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"pictureString", "");
                }else{
                    SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "pictureString", "");
                }

            }
        });

    }

    /**
     * The resultCode parameter shadows the field of the same name, so every test below uses the
     * code returned by the launched activity. Request code 5 is the
     * gallery pick, 6 the camera and Consant.REQUESTCODE_FROM_ACTIVITY the file picker. A result
     * for any other code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery (5) and camera (6) successes share handleImageResult, which copes with both a
        // data URI and a null Intent.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            handleImageResult(data);
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            handleImageResult(data);
        }else if(resultCode==RESULT_CANCELED&&requestCode==5){

            // A cancelled gallery pick restores all send kinds and hides all slots. onResume runs
            // after this, and in the three-image mode with my_choose "1" restoreImages shows the
            // kept images again.
            sendFileButton.setVisibility(View.VISIBLE);
            sendVoiceButton.setVisibility(View.VISIBLE);
            sendPictureButton.setVisibility(View.VISIBLE);
            sendPictureButton.setEnabled(sendPictureButton.isEnabled());
            resetImageButton.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            answerImage1.setVisibility(View.GONE);
            answerImage2.setVisibility(View.GONE);
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"pictureString", "");
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "pictureString", "");
            }

        }else if(resultCode==RESULT_CANCELED&&requestCode==6){
            // A cancelled capture gets the same handling as a cancelled gallery pick.
            sendFileButton.setVisibility(View.VISIBLE);
            sendVoiceButton.setVisibility(View.VISIBLE);
            sendPictureButton.setVisibility(View.VISIBLE);
            sendPictureButton.setEnabled(sendPictureButton.isEnabled());
            resetImageButton.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            answerImage1.setVisibility(View.GONE);
            answerImage2.setVisibility(View.GONE);
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "pictureString" , "");
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "pictureString", "");
            }

        }

        //获取选择的文件
        if (resultCode == RESULT_OK && Consant.REQUESTCODE_FROM_ACTIVITY== requestCode) {
            // Reads the chosen paths from the picker's result extra; only the first path becomes
            // answerFile, and an empty selection leaves the screen unchanged.
            selectedFilePaths = data.getStringArrayListExtra(com.leon.lfilepickerlibrary.d.a_2.a);
            Toast.makeText(getApplicationContext(),"选中了" + selectedFilePaths.size() + "个文件",Toast.LENGTH_SHORT).show();
            if(selectedFilePaths.size()!=0){
                answerImage0.setImageResource(R.drawable.wenjian);
                sendFileButton.setEnabled(!sendFileButton.isEnabled());
                resetImageButton.setVisibility(View.VISIBLE);
                answerImage0.setVisibility(View.VISIBLE);
                answerFile = new File(selectedFilePaths.get(0));
            }
        }else if(resultCode==RESULT_CANCELED&&Consant.REQUESTCODE_FROM_ACTIVITY==requestCode){

            // A cancelled file pick restores all send kinds and blanks my_file under the taskId
            // scheme whatever the type.
            sendFileButton.setVisibility(View.VISIBLE);
            sendVoiceButton.setVisibility(View.VISIBLE);
            sendPictureButton.setVisibility(View.VISIBLE);

            sendFileButton.setEnabled(sendFileButton.isEnabled());
            resetImageButton.setVisibility(View.GONE);
            answerImage0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, userID + taskId +mPosition + "my_file", "");
        }
    }

    /**
     * Turns a gallery or camera result into a local path and shows it, appending to the three
     * slots or replacing the single preview. The path lands in picturePath, and in the three-image
     * mode it is also appended to the stored list.
     */
    public void handleImageResult(Intent data){
        Cursor cursor = null;
        // Cleared first, so a result that yields no path leads to the "not found" toast instead of
        // reusing an older path.
        localPath = "";
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                // A URI with an authority is a content URI, so the file path is read from the
                // MediaStore DATA column.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    String[] pojo = { MediaStore.Images.Media.DATA };
                    // managedQuery ties the cursor to the activity, which is why it is closed by
                    // hand only below API 14.
                    cursor = managedQuery(uri, pojo, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    localPath = cursor.getString(column_index);
                }
                else {
                    // A URI with no authority is treated as a file path.
                    localPath = uri.getPath();
                }
            }
            else {
                // A null Intent or URI is the camera case; photoUri holds the path of the temp
                // file just written.
                if (photoUri != null) {
                    localPath = photoUri.toString();
                }
            }

            if (localPath != null && !"".equals(localPath)) {
                if (cursor != null && !cursor.isClosed() && Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }

                // Once a picture is accepted, the picture button is disabled and reset becomes
                // available.
                sendPictureButton.setEnabled(false);
                resetImageButton.setVisibility(View.VISIBLE);
                picturePath=localPath;
                if(type==null&&taskType==null){
                    // Appends and saves the whole list under "imagePath" right away, so a
                    // cancelled later step still finds it.
                    imagePaths.add(picturePath);
                    SharedPrefsUtil.putList(this,userID + taskId +mPosition + "imagePath", imagePaths);
                    setImagePaths(imagePaths);

                    if(imagePaths.size()==3){
                        addPicturesButton.setVisibility(View.GONE);
                    }
                    if(imagePaths!=null&&imagePaths.size()>0){
                        // Reloads every slot from index 0, so slot order always follows
                        // imagePaths.
                        for (int i = 0; i <imagePaths.size() ; i++) {
                            File imageFile=new File(imagePaths.get(i));
                            Glide.with(this).load(imageFile).into(imageViews.get(i));

                        }
                    }
                }else{
                    // Single-picture mode: the new picture replaces the preview, and the add
                    // button stays hidden.
                    addPicturesButton.setVisibility(View.GONE);
                    answerImage0.setVisibility(View.VISIBLE);
                    File imageFile=new File(picturePath);
                    Glide.with(this).load(imageFile).into(answerImage0);
                }

            }
            else {
                Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            // Any failure, for instance a cursor without the DATA column making
            // getColumnIndexOrThrow throw, ends in the same toast and leaves the earlier images in
            // place.
            Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread; on the "返回" message the image slots and send buttons are
     * redrawn from imagePaths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MessageEvent messageEvent) {
        if(messageEvent.getMessage().equals("返回")){
            // With three images only the add button is hidden; the slots keep their current
            // content.
            if(imagePaths.size()==3){
                addPicturesButton.setVisibility(View.GONE);
            }else if(imagePaths.size()>0){
                // With one or two images the other send kinds stay hidden and each slot is
                // reloaded.
                sendPictureButton.setEnabled(false);
                sendFileButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                for (int i = 0; i <imagePaths.size() ; i++) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    File imageFile=new File(imagePaths.get(i));
                    Glide.with(this).load(imageFile).into(imageViews.get(i));
                }


            }else {
                // With no images the file and voice kinds are offered again.
                sendFileButton.setVisibility(View.VISIBLE);
                sendVoiceButton.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are released here and must not be used after this point.
        mediaRecorder.release();
        mediaPlayer.release();
        if (bitmap!= null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // Lists are set to null after clearing, so any later callback that reads them must check
        // for null, as restoreImages and bindImageClick do.
        if(imagePaths!=null){
            imagePaths.clear();
            imagePaths=null;
        }
        if(savedImageList!=null){
            savedImageList.clear();
            savedImageList=null;
        }
        if(permissionHelper!=null){
            permissionHelper=null;
        }
        // Stops EventBus delivery of onBackEvent to this destroyed instance.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    // 加载内容
    private void loadContent() {
        // Chooses the result code that submitAnswer later passes to setResult.
        if("LGF".equals(Const.YUWEN_WHERE_FROM)){
            resultCode = 1;
        }else {
            resultCode = 0;
        }

        // The title shows only for a non-empty value that is not the literal text "null".
        if ( !TextUtils.isEmpty(taskTitle) && !taskTitle.equals("null")) {
            titleText = (TextView) findViewById(R.id.text_up);
            titleText.setText(taskTitle);
            titleText.setVisibility(View.VISIBLE);
        }
        // Pre-fills the answer field with the answer passed in, so an earlier answer can be
        // edited.
        answerEdit.setText(tempAnswer);
        if (!"".equals(htmlContent)) {
            contentWebView.loadUrl(htmlContent);
        }
    }

    /**
     * Left empty; nothing in this activity reacts to refresh calls.
     */
    @Override
    public void refresh(Object... objects) {

    }

    /**
     * Set from the saved recording path in initViews and not read again here.
     */
    private Uri voiceUri;
    /**
     * Handles the confirm id: it refuses an empty answer with an alert and otherwise submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if(voicePlayer!=null){
                    voicePlayer.pause();
                }
                voicePlayer=null;
                String answer = answerEdit.getText().toString().trim();
                // String.valueOf(null) gives "null", which is mapped to "" so that an absent file
                // counts as no answer.
                String file= String.valueOf(answerFile);
                if(file.equals("null")){
                    file="";
                }else{
                    if (answerVoicePath == null){
                        answerVoicePath="";
                    }
                }
                // The three-image mode judges pictures by imagePaths being empty; the single mode
                // judges them by picturePath being "".
                if(type==null&&taskType==null){
                    if ("".equals(answer) && answer.length() == 0 && answerVoicePath.equals("") && file.equals("")&&(imagePaths!=null&&imagePaths.size()==0)) {
                        alertDialog("骚年，输入答案好么！", false);
                        break;
                    }else{
                        // Only here does the typed text replace tempAnswer before submitting.
                        tempAnswer = answer;
                        submitAnswer();
                        break;
                    }
                }else{
                    if ("".equals(answer) && answer.length() == 0 && answerVoicePath.equals("") && file.equals("") && picturePath.equals("")) {
                        alertDialog("骚年，输入答案好么！", false);
                        break;
                    }else{
                        tempAnswer = answer;
                        submitAnswer();
                        break;
                    }
                }

            default:
                break;
        }
    }

    /**
     * Stores the answer text and, for the stored choice, the attachment path, then returns the
     * answer and finishes. When the chosen kind has nothing to store, my_choose is blanked so that
     * the next open starts with no choice.
     */
    private void submitAnswer() {
        Intent intent = new Intent();
        // Returns the field player to idle before the activity closes.
        mediaPlayer.stop();
        mediaPlayer.reset();

        Bundle bundle = new Bundle();
        // Copies an empty answer as ""; tempAnswer must not be null at this point.
        if(tempAnswer.equals("")){
            bundle.putString("answer","");
        }else{
            bundle.putString("answer",tempAnswer);
        }
        intent.putExtras(bundle);
        // Type "1" stores the answer under the bare key (for instance "u74231"); the other scheme
        // appends "my_answer".
        if(type!=null&&type.equals("1")){
            SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position+ itemIndex, tempAnswer);
            chooseType=SharedPrefsUtil.getValue(mContext, userID + currentTaskId +position+itemIndex+"my_choose" , "");
        }else{
            SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_answer", tempAnswer);
            chooseType=SharedPrefsUtil.getValue(mContext,userID + taskId + mPosition + "my_choose", "");
        }
        if(chooseType.equals("1")){
            if(type!=null&&type.equals("1")){
                // Type "1" picture paths go under pictureString and mypictureString, and
                // my_uripath and my_filepath are cleared so that only the picture stays linked.
                if(!picturePath.equals("")&&!picturePath.equals("null")){
                    SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"pictureString" , picturePath);
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"mypictureString" , picturePath);
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_uripath", "");
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_filepath", "");
                }
            }else{
                // The three-image mode saves the full list again together with the last path.
                if(type==null&&taskType==null){
                    if(imagePaths!=null&&imagePaths.size()>0){
                        SharedPrefsUtil.putValue(mContext,userID + taskId +mPosition + "pictureString", picturePath);
                        SharedPrefsUtil.putList(mContext,userID + taskId +mPosition + "imagePath", imagePaths);
                    }else{
                        // No images means no picture answer, so the choice is dropped.
                        SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition+ "my_choose", "");
                    }
                }else{
                    if(!picturePath.equals("")&&!picturePath.equals("null")){
                        SharedPrefsUtil.putValue(mContext,userID + taskId +mPosition + "pictureString", picturePath);
                    }else{
                        SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition+ "my_choose", "");
                    }
                }
            }

        }else if(chooseType.equals("2")){

            // Type "1" stores the file path under my_file and my_filepath and clears the picture
            // and voice path keys.
            if(type!=null&&type.equals("1")){
                if(answerFile!=null){
                    SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"my_file" , String.valueOf(answerFile));
                    SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+"my_filepath" , String.valueOf(answerFile));
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"mypictureString" , "");
                    SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_uripath", "");

                }
            }else{
                if(answerFile!=null){
                    SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition + "my_file" , String.valueOf(answerFile));
                    SharedPrefsUtil.putValue(mContext,userID + taskId + mPosition +  "my_filepath" , String.valueOf(answerFile));
                }else{
                    // No document under the taskId scheme drops the choice.
                    SharedPrefsUtil.putValue(mContext, userID + taskId +mPosition + "my_choose", "");
                }
            }

        }else if(chooseType.equals("3")){
            // Type "1" stores the recording path under my_uri and my_uripath even when it is "",
            // and clears the picture and file path keys.
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "my_uri" , answerVoicePath);
                SharedPrefsUtil.putValue(mContext,userID + currentTaskId +position+itemIndex+ "my_uripath" , answerVoicePath);
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"mypictureString" , "");
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId +position+itemIndex+"my_filepath", "");
            }else{
                // The taskId scheme stores a recording only when one exists and otherwise drops
                // the choice.
                if(!answerVoicePath.equals("")){
                    SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_uri", answerVoicePath);
                    SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_urirecorder", answerVoicePath);

                }else{
                    SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition+ "my_choose", "");
                }

            }

        }
        // A global flag, not tied to any question, set on every submit.
        SharedPrefsUtil.putValue(mContext, "issure", true);
        // The Intent holds only the "answer" extra; attachments reach the caller only through the
        // preference keys written above.
        InputAnswerActivity2.this.setResult(resultCode, intent);
        finish();
    }

    /**
     * The hardware back key saves the typed text as the answer, stops playback and submits like
     * confirm, but without the empty-answer check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){//这是按下手机自带返回键时响应所做得处理
            // The trimmed text is stored before submitAnswer runs, which then stores it again
            // under the same key.
            String answer = answerEdit.getText().toString().trim();
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position+ itemIndex, answer);
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_answer", answer);
            }
            tempAnswer = answer;
            // Hides the playback time before the shared player is released.
            timeText.setVisibility(View.GONE);
            if(voicePlayer!=null){
                voicePlayer.pause();
            }
            voicePlayer=null;
            submitAnswer();
            // Returning true consumes the back key. The default back handling therefore
            // never runs, and submitAnswer does the finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the player held statically by AudioReportDialog while this screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(AudioReportDialog.audioPlayer != null){
            AudioReportDialog.audioPlayer.pause();
        }

    }

    /**
     * Resumes that shared player and, in the three-image mode, shows the kept images again after a
     * cancelled or finished pick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(AudioReportDialog.audioPlayer!=null){
            AudioReportDialog.audioPlayer.play();
        }
        //判断此时取消操作还原图片显示
        String chooseType=SharedPrefsUtil.getValue(this, userID + taskId + mPosition + "my_choose", "");
        // The local chooseType hides the field and always uses the taskId scheme, and the check
        // runs only when type is null.
        if(type==null&&chooseType!=null&&chooseType.equals("1")){
            restoreImages();
        }

    }

    /**
     * The field takes over the passed list, so later changes to either one show in both; zoom
     * clicks are bound only in the three-image mode.
     */
    public void setImagePaths(List<String> paths){
        this.imagePaths=paths;
        if(type==null&&taskType==null){
            for (int i = 0; i <paths.size() ; i++) {
                bindImageClick(i);
            }
        }


    }

    /**
     * Shows slot i and opens the zoom view for path i when it is tapped.
     */
    public void bindImageClick(int i){
        imageViews.get(i).setVisibility(View.VISIBLE);
        imageViews.get(i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when tapped, so it shows whatever imagePaths holds at index i
                // then.
                if(imagePaths!=null&&imagePaths.size()>0){
                    mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString",imagePaths.get(i)));
                }
            }
        });
    }

    /**
     * Redraws the three-image answer from imagePaths, or from the stored list when that is empty.
     * Three images hide the add button, fewer keep it shown, and with neither list filled nothing
     * changes.
     */
    private void restoreImages(){
        if(imagePaths!=null&&imagePaths.size()==3){
            addPicturesButton.setVisibility(View.GONE);
            sendFileButton.setVisibility(View.GONE);
            sendVoiceButton.setVisibility(View.GONE);
            resetImageButton.setVisibility(View.VISIBLE);

        }else if(imagePaths!=null&&imagePaths.size()>0){
            // With one or two images in memory, more can be added while the other send kinds stay
            // hidden.
            sendPictureButton.setEnabled(false);
            resetImageButton.setVisibility(View.VISIBLE);
            sendFileButton.setVisibility(View.GONE);
            sendVoiceButton.setVisibility(View.GONE);
            addPicturesButton.setVisibility(View.VISIBLE);

            for (int i = 0; i <imagePaths.size() ; i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                File imageFile=new File(imagePaths.get(i));
                Glide.with(this).load(imageFile).into(imageViews.get(i));
            }


        }else if(savedImageList!=null&&savedImageList.size()>0){
            // Falls back to the list read in initViews when nothing is in memory, for instance
            // after imagePaths was emptied.
            sendPictureButton.setEnabled(false);
            resetImageButton.setVisibility(View.VISIBLE);
            sendFileButton.setVisibility(View.GONE);
            sendVoiceButton.setVisibility(View.GONE);
            addPicturesButton.setVisibility(View.VISIBLE);
            for (int i = 0; i <savedImageList.size() ; i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                File imageFile=new File((String) savedImageList.get(i));
                Glide.with(this).load(imageFile).into(imageViews.get(i));
            }

        }
    }

    /**
     * 获取权限请求的 requestCode
     */
    @Override
    public int getPermissionsRequestCode() {
        // Returns the code set by the last send button, or 10000 before any request.
        return permissionRequestCode;
    }

    /**
     * Runs after the requested permissions are granted and continues the action that matches
     * permissionRequestCode.
     */
    @Override
    public void requestPermissionsSuccess() {
        if(permissionRequestCode==10000){

        }else if(permissionRequestCode==0){
            // Marks choice "1" before the popup opens, so a cancelled pick still leaves the
            // picture kind chosen and onResume restores the images.
            operationCount++;
            imageAddCount++;
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position + itemIndex + "my_choose", "1");
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_choose", "1");
            }
            popupLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
            int[] location = new int[2] ;

            addPicturesButton.getLocationOnScreen(location);
            // The popup is anchored at the add button's x and a fixed y of 450.
            popupWindow.showAtLocation(addPicturesButton, Gravity.START, location[0], 450);
        }else if(permissionRequestCode==1){

            // Marks choice "3" and hides the other kinds before the recording dialog appears;
            // dismissing it without a recording shows them again.
            operationCount++;
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position + itemIndex + "my_choose", "3");
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_choose", "3");
            }
            sendFileButton.setVisibility(View.GONE);
            sendPictureButton.setVisibility(View.GONE);
            // Marks choice "2", hides the other kinds, then starts the picker.
            showRecordDialog();
        }else if(permissionRequestCode==2){

            operationCount++;
            if(type!=null&&type.equals("1")){
                SharedPrefsUtil.putValue(mContext, userID + currentTaskId + position + itemIndex + "my_choose", "2");
            }else{
                SharedPrefsUtil.putValue(mContext, userID + taskId + mPosition + "my_choose", "2");
            }
            sendVoiceButton.setVisibility(View.GONE);
            sendPictureButton.setVisibility(View.GONE);

            // Passes this activity, Consant.REQUESTCODE_FROM_ACTIVITY (the code onActivityResult
            // checks to read the picked paths), a title, a flag and the accepted extensions .txt,
            // .ppt, .docx, .pptx, .doc and .pdf.
            new LFilePicker()
                    .a(this)
                    //设置请求码
                    .a(Consant.REQUESTCODE_FROM_ACTIVITY)
                    .a("文件选择")
                    .a(false)
                    //设置要选择的文件的类型
                    .a(new String[]{".txt", ".ppt", ".docx",".pptx", ".doc", ".pdf"})
                    .a();


        }
    }

    /**
     * Shows a dialog naming the permission that was denied and offering a jump to the app's
     * settings page.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissionsFail() {
        permissionDialog=new TextDialog(this);
        permissionDialog.setTitle(getResources().getString(R.string.notice));

        // Code 10000 leaves the message unset, so only the title shows.
        if(permissionRequestCode==10000){

        }else if(permissionRequestCode==0){

            permissionDialog.messageView.setText("相机权限不可用，请在设置-应用管理-权限中开启");
        }else if(permissionRequestCode==1){

            permissionDialog.messageView.setText("麦克风权限不可用，请在设置-应用管理-权限中开启");

        }else if(permissionRequestCode==2){

            permissionDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
        }
        // OK opens app settings; the dialog itself is not dismissed by this button.
        permissionDialog.setOkButton(getResources().getString(R.string.comfirm), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        permissionDialog.setCancelButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons can close it.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant result goes to PermissionHelper first; the base class handles it only when the
        // helper returns false.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        // Opens the system details page for this app's package.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult has no branch for 123, so returning from settings changes no state
        // here.
        startActivityForResult(intent, 123); // 123为请求码
    }
}
