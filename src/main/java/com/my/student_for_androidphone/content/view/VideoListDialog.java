/*
 * Shows the dialog_paper_my layout and holds a list of videos that it empties on any key press.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.VideosYuXi;

import java.util.ArrayList;

public class VideoListDialog extends Dialog {

    private ArrayList<VideosYuXi> videos;

    public VideoListDialog(Context context, ArrayList<VideosYuXi> videos) {
        super(context, R.style.MyDialog);
        this.videos = videos;
        setContentView(R.layout.dialog_paper_my);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // 清理数据
        if (videos != null) {
            videos.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

}
