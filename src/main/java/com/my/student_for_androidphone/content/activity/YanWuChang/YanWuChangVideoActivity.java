/*
 * Video screen for a PK question: loadVideo picks the question's knowledge entry from the shared
 * PK data by the intent's index and asks with key 142, and refresh hands the returned list to
 * playFirst.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;
import java.util.List;

/**
 * 演武场答案解析中的知识点讲解视频：intent 的 index 是 PK 题目（Const.YANWUCHANG_PK）的序号，
 * 按它的知识点取视频（请求 142）后播放。
 */
public class YanWuChangVideoActivity extends VideoActivity {

	@Override
	protected void loadVideo() {
		// Runs at the end of the parent's onCreate, after its title call, so this title replaces
		// it.
		setMimgTitle(R.drawable.title_yanwuchang);
		int index = getIntent().getIntExtra("index", 0);
		List<KnowledgeDto> knowledges = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		// An index outside the list, the default 0 included when the list is empty, stops here
		// with a toast and sends no request.
		if (knowledges == null || index < 0 || index >= knowledges.size()) {
			showToast("暂无讲解视频");
			return;
		}
		KnowledgeDto knowledge = knowledges.get(index);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("kids", knowledge.getKnowledge_id());
		params.put("courseID", knowledge.getCourse_id());
		getData(params, 142);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int key = (Integer) param[0];
		if (key == 142) {
			// For key 142, param[1] must be a List of Video.
			playFirst((List<Video>) param[1]);
		}
		cancleDialog();
	}
}
