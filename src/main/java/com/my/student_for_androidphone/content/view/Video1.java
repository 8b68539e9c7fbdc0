package com.my.student_for_androidphone.content.view;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.KnowledgeDto;

/**
 * 视频听力题（无模式）：Video with no mode, so no previous-question button; the pages that use it
 * show its btnSubmit button and hide btnNext.
 */
public class Video1 extends Video {

	public Video1(Context context, KnowledgeDto knowledge) {
		super(context, knowledge, "");
	}
}
