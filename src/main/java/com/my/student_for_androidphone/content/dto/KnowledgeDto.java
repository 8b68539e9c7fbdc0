/*
 * Holds one question or knowledge record: html and analysis fields, answers, ids, scores, status
 * strings, and lists of blank answers, EnglishAnswer and EnglishSub records. Nearly every field is
 * a string with a plain getter and setter; zhenduan_id is an int and the lists are kept as given.
 * Two setters do more: one overload of setAnalysis_html pulls the html out of a JSON array, and
 * setCC_ID writes the same field as setCc_id. YanWuChangVideoActivity reads knowledge_id and
 * course_id from these records to ask for a video.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeDto {

	private String analysis_html;
	private String analysis_parent;
	private String answer;
	private String answer_biaozhun_html;
	private String answer_html;
	private String answer_num;
	/**
	 * The three lists are held and returned as given, not copied, so a caller changing one changes
	 * this record; each is null until set.
	 */
	private List<String> blankTrueAnswerList;
	private String catalog_id;
	private String cc_id;
	private String course_id;
	/**
	 * The name is spelled defficulty_level here and in both accessors, so code reaching it must
	 * use that spelling.
	 */
	private String defficulty_level;
	private List<EnglishAnswer> englishAnswerList;
	private List<EnglishSub> englishSubList;
	private String examCode;
	private String exerciseId;
	private String fenlei;
	private String html;
	private String img;
	private String knowledge_id;
	private String knowledge_name;
	private String lastQid;
	/**
	 * message and success are strings; a check such as "1".equals(success) must use equals, not
	 * ==.
	 */
	private String message;
	private String nextDf;
	private String parent_id;
	private String pid;
	private String question_type;
	private String result;
	/**
	 * score and score2 are separate strings with no link kept between them.
	 */
	private String score;
	private String score2;
	/**
	 * studentLocalAnswer and student_answer are separate fields; setting one leaves the other as
	 * it was.
	 */
	private String studentLocalAnswer;
	private String student_answer;
	private String success;
	private String symptom;
	private String teacher_renwu;
	private String time;
	private String tixing_en;
	private String topic_html;
	private String topic_pic;
	/**
	 * An int, so it reads 0 until set, unlike the string fields, which read null.
	 */
	private int zhenduan_id;
	/**
	 * current and the six fields after it have setters only; nothing in this class reads them
	 * back.
	 */
	private String current;
	private String kaochafangxiang;
	private String mulu2;
	private String section_id;
	private String tishengid;
	private String yongtu;
	private String zhiliaoid;

	public String getAnalysis_html() {
		return analysis_html;
	}

	public void setAnalysis_html(String analysis_html) {
		// Stores the value as given, null included, unlike the JSONArray overload below.
		this.analysis_html = analysis_html;
	}

	/** Keeps the html address of the first entry of the reply's analysis array. */
	public void setAnalysis_html(JSONArray analysis) {
		// optJSONObject gives null when the array is empty or its first entry is not an object: []
		// or ["x"] leave analysis_html as "", while [{"html":"a.html"}] sets "a.html". Entries
		// after the first are ignored, and a null array throws here.
		JSONObject first = analysis.optJSONObject(0);
		// optString returns "" when the key is missing, so this overload never stores null.
		analysis_html = first != null ? first.optString("html") : "";
	}

	public String getAnalysis_parent() {
		return analysis_parent;
	}

	public void setAnalysis_parent(String analysis_parent) {
		this.analysis_parent = analysis_parent;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_biaozhun_html() {
		return answer_biaozhun_html;
	}

	public void setAnswer_biaozhun_html(String answer_biaozhun_html) {
		this.answer_biaozhun_html = answer_biaozhun_html;
	}

	public String getAnswer_html() {
		return answer_html;
	}

	public void setAnswer_html(String answer_html) {
		this.answer_html = answer_html;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public List<String> getBlankTrueAnswerList() {
		return blankTrueAnswerList;
	}

	public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
		this.blankTrueAnswerList = blankTrueAnswerList;
	}

	public String getCatalog_id() {
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	/** Same value as setCc_id: some replies are parsed with this spelling. */
	public void setCC_ID(String cc_id) {
		// Writes the same field as setCc_id, so whichever runs last wins; getCc_id reads it either
		// way.
		this.cc_id = cc_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getDefficulty_level() {
		return defficulty_level;
	}

	public void setDefficulty_level(String defficulty_level) {
		this.defficulty_level = defficulty_level;
	}

	public List<EnglishAnswer> getEnglishAnswerList() {
		return englishAnswerList;
	}

	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}

	public List<EnglishSub> getEnglishSubList() {
		return englishSubList;
	}

	public void setEnglishSubList(List<EnglishSub> englishSubList) {
		this.englishSubList = englishSubList;
	}

	public String getExamCode() {
		return examCode;
	}

	public void setExamCode(String examCode) {
		this.examCode = examCode;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public String getKnowledge_name() {
		return knowledge_name;
	}

	public void setKnowledge_name(String knowledge_name) {
		this.knowledge_name = knowledge_name;
	}

	public String getLastQid() {
		return lastQid;
	}

	public void setLastQid(String lastQid) {
		this.lastQid = lastQid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNextDf() {
		return nextDf;
	}

	public void setNextDf(String nextDf) {
		this.nextDf = nextDf;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore2() {
		return score2;
	}

	public void setScore2(String score2) {
		this.score2 = score2;
	}

	public String getStudentLocalAnswer() {
		return studentLocalAnswer;
	}

	public void setStudentLocalAnswer(String studentLocalAnswer) {
		this.studentLocalAnswer = studentLocalAnswer;
	}

	public String getStudent_answer() {
		return student_answer;
	}

	public void setStudent_answer(String student_answer) {
		this.student_answer = student_answer;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getTeacher_renwu() {
		return teacher_renwu;
	}

	public void setTeacher_renwu(String teacher_renwu) {
		this.teacher_renwu = teacher_renwu;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTixing_en() {
		return tixing_en;
	}

	public void setTixing_en(String tixing_en) {
		this.tixing_en = tixing_en;
	}

	public String getTopic_html() {
		return topic_html;
	}

	public void setTopic_html(String topic_html) {
		this.topic_html = topic_html;
	}

	public String getTopic_pic() {
		return topic_pic;
	}

	public void setTopic_pic(String topic_pic) {
		this.topic_pic = topic_pic;
	}

	public int getZhenduan_id() {
		return zhenduan_id;
	}

	public void setZhenduan_id(int zhenduan_id) {
		this.zhenduan_id = zhenduan_id;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setKaochafangxiang(String kaochafangxiang) {
		this.kaochafangxiang = kaochafangxiang;
	}

	public void setMulu2(String mulu2) {
		this.mulu2 = mulu2;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public void setTishengid(String tishengid) {
		this.tishengid = tishengid;
	}

	public void setYongtu(String yongtu) {
		this.yongtu = yongtu;
	}

	public void setZhiliaoid(String zhiliaoid) {
		this.zhiliaoid = zhiliaoid;
	}
}
