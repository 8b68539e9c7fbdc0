/*
 * A serializable bean for one question record. It holds identifiers, type codes, difficulty,
 * course and grade name/code pairs, URL and HTML strings, video fields, a list of child records of
 * the same type, and a list of blank answers. Each accessor reads or replaces its field directly,
 * with no checks or conversion. toString prints a fixed subset of the fields, so nested children
 * are never walked when a record is logged. KaoDianFragment builds its numbered point list from
 * getName on a list of these records.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.List;

public class ZNJFTiMU implements Serializable {

    /**
     * answerNum, qType and answer start as empty strings; every other field starts null. Code that
     * reads the others before their setters run must handle null.
     */
    private String answerNum = "";
    private String qType = "";
    private String answer = "";
    private String topicUrl;// 题目html

    private String analysis1Url;// 解析1html

    private String answerBiaozhunUrl;//答案标准页面
    private String queType;// 题目类型
    private String id; //题目id
    private String name;// 题目名称

    /**
     * Kept apart from id, and each has its own setter. Nothing here keeps the two in step, so
     * setting one leaves the other unchanged.
     */
    private String TMid; // 题目id
    private String parentId; //题目父id
    private String difficultyName;//难易度名称
    private String difficultyCode; //难易度code
    private String courseName;//课程名称
    private String courseCode;
    private String gradeName;// 年级名称
    private String gradeCode; //年级code
    private String topic;
    private String analysis1Html;// 解析的网页
    private String videoId;// 知识点视频id
    private String videoName;// 知识点视频名
    private String videoCcid;// 知识点ccid
    /**
     * Not included in toString, so a logged record does not show this value.
     */
    private String Num_TiMu;


    /**
     * Child records of this same type, so one record can head a tree of questions. It stays null
     * until setqListsecond is called, and getqListsecond returns that null rather than an empty
     * list.
     */
    private List<ZNJFTiMU> qListsecond = null;

    /**
     * Setter and getter pass the same list reference in and out, so edits a caller makes to the
     * returned list change this record too.
     */
    private List<String> blankTrueAnswerList;//填空的答案列表

    /**
     * Empty constructor. Every field keeps its default until a setter fills it.
     */
    public ZNJFTiMU() {
    }

    //不输出填空题答案列表
    @Override
    public String toString() {
        // Concatenates the fields from answerNum through gradeCode in declaration order; a field
        // that was never set prints as the text "null". topic, analysis1Html, the three video
        // fields, Num_TiMu and qListsecond are left out along with the blank list. Because
        // qListsecond is left out, a record that contains children still prints as a single line.
        return "ZNJFTiMU{" +
                ", answerNum='" + answerNum + '\'' +
                ", qType='" + qType + '\'' +
                ", answer='" + answer + '\'' +
                ", topicUrl='" + topicUrl + '\'' +
                ", analysis1Url='" + analysis1Url + '\'' +
                ", answerBiaozhunUrl='" + answerBiaozhunUrl + '\'' +
                ", queType='" + queType + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", TMid='" + TMid + '\'' +
                ", parentId='" + parentId + '\'' +
                ", difficultyName='" + difficultyName + '\'' +
                ", difficultyCode='" + difficultyCode + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseCode='" + courseCode + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradeCode='" + gradeCode + '\'' +

                '}';
    }

    public String getNum_TiMu() {
        return Num_TiMu;
    }

    public void setNum_TiMu(String num_TiMu) {
        Num_TiMu = num_TiMu;
    }

    public List<ZNJFTiMU> getqListsecond() {
        return qListsecond;
    }

    public void setqListsecond(List<ZNJFTiMU> qListsecond) {
        this.qListsecond = qListsecond;
    }

    public String getVideoCcid() {
        return videoCcid;
    }

    public void setVideoCcid(String videoCcid) {
        this.videoCcid = videoCcid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAnalysis1Html() {
        return analysis1Html;
    }

    public void setAnalysis1Html(String analysis1Html) {
        this.analysis1Html = analysis1Html;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTMid() {
        return TMid;
    }

    public void setTMid(String tMid) {
        TMid = tMid;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }

    public String getDifficultyCode() {
        return difficultyCode;
    }

    public void setDifficultyCode(String difficultyCode) {
        this.difficultyCode = difficultyCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public List<String> getBlankTrueAnswerList() {
        return blankTrueAnswerList;
    }

    public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
        this.blankTrueAnswerList = blankTrueAnswerList;
    }

    /**
     * qType and queType are separate fields with separate accessor pairs, and setting one does not
     * touch the other.
     */
    public String getqType() {
        return qType;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getAnalysis1Url() {
        return analysis1Url;
    }

    /**
     * Stores the argument as analysis1Url, the same field getAnalysis1Url returns.
     */
    public void setAnalysis1Url(String analysisUrl) {
        this.analysis1Url = analysisUrl;
    }

    public String getAnswerBiaozhunUrl() {
        return answerBiaozhunUrl;
    }

    public void setAnswerBiaozhunUrl(String answerBiaozhunUrl) {
        this.answerBiaozhunUrl = answerBiaozhunUrl;
    }

    public String getQueType() {
        return queType;
    }

}
