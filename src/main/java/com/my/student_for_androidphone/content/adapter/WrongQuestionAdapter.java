/*
 * Renders a wrong-question list from CuotiInfo records and launches follow-up screens. setData
 * supplies the list and the mode string. Each getView fills the number, type label, knowledge
 * point, topic, difficulty stars and an optional action label, then attaches two click handlers.
 * The action label opens WrongQuestionRedoActivity and a row tap opens CuotiJiexiActivity, each
 * with extras copied from the record at that position. Each getView also writes the current mode
 * to shared preferences under "istype".
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.WrongQuestionRedoActivity;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * 错题列表的adapter
 */

public class WrongQuestionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CuotiInfo> cuotiInfos;
	private ArrayList<YuWenCuotiInfo> yuWenCuotiInfos;
	/**
	 * Written by each getView from the current row and read only within that call.
	 */
	private int questionType;
	private Context context;

	/**
	 * Chooses the action label: "2" shows 巩固 and "3" shows 消除, but only when the record's
	 * do_question is "1". The constructor sets it and setData overwrites it.
	 */
	private String mode;

	// true表示不显示知识点
	private boolean hideKname = false;

	public WrongQuestionAdapter(Context context, boolean hideKname, String mode) {
		// The constructor leaves cuotiInfos null. setData() must run before the list calls
		// getCount, or it throws NullPointerException.
		this.context = context;
		this.hideKname = hideKname;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	/**
	 * Replaces the list and the mode without notifying; rows show them after notifyDataSetChanged.
	 */
	public void setData(ArrayList<CuotiInfo> cuotiInfos, String mode) {
		this.cuotiInfos = cuotiInfos;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return cuotiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cuotiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	static class ViewHolder {
		TextView numberView;
		TextView typeView;
		TextView knameView;
		TextView topicView;
		TextView strengthView;
		RatingBar ratingBar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_whole_errornote_item, parent, false);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.typeView = (TextView) convertView.findViewById(R.id.timu_type);
			holder.knameView = (TextView) convertView.findViewById(R.id.tv_kname);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.topicView = (TextView) convertView.findViewById(R.id.topic_title);
			holder.strengthView = (TextView) convertView.findViewById(R.id.tv_strenth_or_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.numberView.setText(cuotiInfos.get(position).getCuoti_id());

		// Integer.parseInt throws NumberFormatException if the record's question_type is not a
		// number.
		questionType = Integer.parseInt(cuotiInfos.get(position).getQuestion_type());
		String questionTypeName = "";
		// Maps numeric type codes to labels, and 20 and 21 share 听力. Code 31 or any code outside
		// 1–32 leaves the label empty, so code 7 shows 实验 and code 31 shows nothing.
		switch (questionType) {
			case 1:
				questionTypeName = "单选";
				break;
			case 2:
				questionTypeName = "多选";
				break;
			case 3:
				questionTypeName = "判断";
				break;
			case 4:
				questionTypeName = "填空";
				break;
			case 5:
				questionTypeName = "简答";
				break;
			case 6:
				questionTypeName = "证明题";
				break;
			case 7:
				questionTypeName = "实验";
				break;
			case 8:
				questionTypeName = "计算题";
				break;
			case 9:
				questionTypeName = "推断题";
				break;
			case 10:
				questionTypeName = "信息分析";
				break;
			case 11:
				questionTypeName = "有机合成";
				break;
			case 12:
				questionTypeName = "作图题";
				break;
			case 13:
				questionTypeName = "阅读理解";
				break;
			case 14:
				questionTypeName = "完型";
				break;
			case 15:
				questionTypeName = "写作";
				break;
			case 16:
				questionTypeName = "改错题";
				break;
			case 17:
				questionTypeName = "句子翻译";
				break;
			case 18:
				questionTypeName = "任务型阅读";
				break;
			case 19:
				questionTypeName = "七选五";
				break;
			case 20:
			case 21:
				questionTypeName = "听力";
				break;
			case 22:
				questionTypeName = "不定项选择";
				break;
			case 23:
				questionTypeName = "应用题";
				break;
			case 24:
				questionTypeName = "短文填空题";
				break;
			case 25:
				questionTypeName = "句子填空题";
				break;
			case 26:
				questionTypeName = "词语填空题";
				break;
			case 27:
				questionTypeName = "补全短文/还原句子";
				break;
			case 28:
				questionTypeName = "单选题（二级）";
				break;
			case 29:
				questionTypeName = "双选题（二级）";
				break;
			case 30:
				questionTypeName = "综合题";
				break;
			case 32:
				questionTypeName = "子母题";
				break;
			default:
				break;
		}

		holder.typeView.setText(questionTypeName);

		// 题目的知识点
		if ("".equals(cuotiInfos.get(position).getKname())) {
			holder.knameView.setText("");
		} else {
			holder.knameView.setText("知识点：" + cuotiInfos.get(position).getKname());
		}

		// Applied after the text is set, so hideKname hides the knowledge point even when one
		// exists.
		if (hideKname) {
			holder.knameView.setVisibility(View.GONE);
		} else {
			holder.knameView.setVisibility(View.VISIBLE);
		}

		if ("".equals(cuotiInfos.get(position).getTopic_text()))
			holder.topicView.setVisibility(View.GONE);
		else {
			// 主题
			holder.topicView.setVisibility(View.VISIBLE);
			holder.topicView.setText(cuotiInfos.get(position).getTopic_text());
		}

		// Every branch sets visibility, so a recycled row never keeps the label from its previous
		// record. Mode "2" with do_question "1" shows 巩固; any other mode or do_question value
		// hides the label.
		if (mode.equals("2") && cuotiInfos.get(position).getDo_question().equals("1")) {
			holder.strengthView.setVisibility(View.VISIBLE);
			holder.strengthView.setText("巩固");
		} else if (mode.equals("3") && cuotiInfos.get(position).getDo_question().equals("1")) {
			holder.strengthView.setVisibility(View.VISIBLE);
			holder.strengthView.setText("消除");
		} else {
			holder.strengthView.setVisibility(View.GONE);
		}

		// These final copies are what the action label's click handler captures, fixing its values
		// at bind time.
		final String df = cuotiInfos.get(position).getDf();
		final String question_type = cuotiInfos.get(position).getQuestion_type();
		final String k_id = cuotiInfos.get(position).getK_id();
		final String zhang_id = cuotiInfos.get(position).getZhang_id();
		final String jie_id = cuotiInfos.get(position).getJie_id();
		final String cuoti_id = cuotiInfos.get(position).getCuoti_id();
		final String course = cuotiInfos.get(position).getCourse_id();

		// df doubles as the star count, so "3" shows three stars, and a non-numeric df throws
		// NumberFormatException.
		final int rating = Integer.parseInt(df);
		holder.ratingBar.setRating(rating);


		// 设置巩固 消除的点击事件
		holder.strengthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WrongQuestionRedoActivity.class);
				// Here the "type" extra carries the mode, while the row click below puts the
				// question type under the same key for CuotiJiexiActivity.
				intent.putExtra("type", mode);
				intent.putExtra("df", df);
				intent.putExtra("qType", question_type);
				intent.putExtra("kId", k_id);
				intent.putExtra("qId", cuoti_id);
				intent.putExtra("zhangId", zhang_id);
				intent.putExtra("jieId", jie_id);
				intent.putExtra("course", course);
				context.startActivity(intent);
			}
		});

		// Runs on each bind, storing the mode of the latest one.
		SharedPrefsUtil.putValue(context, "istype", mode);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the action label, this handler reads the record at click time through the
				// captured position, so it sees whatever list setData has installed by then.
				String html = cuotiInfos.get(position).getHtml();
				String aswer_html = cuotiInfos.get(position).getAswer_html();
				String question_type = cuotiInfos.get(position).getQuestion_type();
				String stu_answer = cuotiInfos.get(position).getStu_answer();
				String img_html = cuotiInfos.get(position).getImg_html();
				Intent intent = new Intent(context, CuotiJiexiActivity.class);
				// 子母题、阅读理解、完型、听力及二级选择题需要传递小题列表
				if ("32".equals(question_type) || "13".equals(question_type)
						|| "14".equals(question_type)
						|| "20".equals(question_type)
						|| "21".equals(question_type)
						|| "28".equals(question_type)
						|| "29".equals(question_type)) {
					yuWenCuotiInfos = cuotiInfos.get(position).getYuWenCuotiInfoslist();
					Bundle bundle = new Bundle();
					bundle.putSerializable("yuwencuotiInfo", yuWenCuotiInfos);
					intent.putExtras(bundle);

					// 如果是听力的话需要同时传递topic_text
					if ("20".equals(question_type)
							|| "21".equals(question_type)) {
						String topic_text = cuotiInfos.get(position).getTopic_text();
						intent.putExtra("topic_text", topic_text);
					}
				}
				intent.putExtra("html", html);
				intent.putExtra("stu_answer", stu_answer);
				// question_type is already a String, so appending "" leaves it unchanged.
				intent.putExtra("type", question_type + "");
				intent.putExtra("aswer_html", aswer_html);
				intent.putExtra("fenlei", cuotiInfos.get(position).getFenlei());
				// img_html is added only when it is non-null and non-empty; otherwise the intent
				// carries no such extra.
				if (!(img_html == null || "".equals(img_html))) {
					intent.putExtra("img_html", img_html);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
