/*
 * Overrides loadVideo to request the current question's knowledge-point videos through the queued
 * getData path, then plays the first returned video in refresh.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;
import java.util.List;

/**
 * 练功房答疑中的知识点讲解视频：取答疑页当前题目（LianGongFangDaYiActivity.currentIndex）的
 * 知识点视频（请求 225）后播放。
 */
public class LianGongFangVideoActivity2 extends VideoActivity {

	@Override
	protected void loadVideo() {
		setMimgTitle(R.drawable.title_liangongfang);
		int index = LianGongFangDaYiActivity.currentIndex;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		// An index outside the knowledge-id list sends an empty kids value instead of throwing.
		params.put("kids", index >= 0 && index < Const.LIANGONGFANG_LIST_KNOWID.size()
				? Const.LIANGONGFANG_LIST_KNOWID.get(index) : "");
		getData(params, 225);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int key = (Integer) param[0];
		if (key == 225) {
			// param[1] is cast and passed on as-is; playFirst receives whatever result came back.
			playFirst((List<Video>) param[1]);
		}
		// The dialog is closed for every request code, not only 225.
		cancleDialog();
	}
}
