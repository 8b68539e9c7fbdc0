package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.ShowSubject;
import com.my.student_for_androidphone.content.dto.TotalData;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.SetJSUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every call here blocks on HttpQuery.httpPostQuest, so callers need to be off the UI thread. Each
 * method catches its own exceptions and returns whatever it had built before the failure, so a
 * result can be partly filled, empty or null.
 */
public class DataService {
    public static int counter;
    public static String lastResponse;

    //向家长发送消息
    public static ReportDto getReport(CountedMap e) {
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "messages/messagesendtoPar.php";
        // On a null response, success is "0" with a fixed message. If parsing throws, both fields
        // keep the ReportDto defaults, so a non-null result does not mean success was read.
        String reportJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        ReportDto reportDto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + reportJson);
        if (reportJson != null) {

            try {

                JSONObject jsonpar = new JSONObject(reportJson);

                String par2 = jsonpar.getString("success");
                String par3 = jsonpar.getString("message");

                // The server string is stored unchanged. Only "1" counts as success here, and the
                // message is copied in both cases.
                reportDto.success = par2;
                if (par2.equals("1")) {
                    reportDto.message = par3;
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    reportDto.message = par3;
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            reportDto.success = "0";
            reportDto.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }

        return reportDto;
    }

    //治疗诊断列表字段信息
    public static ArrayList<UpGradeDto> getTreatmentDiagnosisList(CountedMap e) {
        // This stays null when the response is null, state is not "1", or parsing fails before the
        // list is created. Callers must check for null as well as empty.
        ArrayList<UpGradeDto> list = null;
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "dangan/zhenduanList_test.php";

        String zhenduanJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        Log.i("DataService", "dangan_zhiliaolist" + zhenduanJson);
        if (zhenduanJson != null) {

            try {

                JSONObject zhenduan = new JSONObject(zhenduanJson);
                String state = zhenduan.getString("state");
                if (state.equals("1")) {

                    String par1 = zhenduan.getString("list");
                    JSONObject jsontotal = new JSONObject(par1);
                    String par2 = jsontotal.getString("data");
                    // The list exists from here on, so a later exception returns the entries added
                    // before the failing item, and everything after it is lost.
                    list = new ArrayList<UpGradeDto>();
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);

                        UpGradeDto upgrade = new UpGradeDto();
                        upgrade.setId(object.getString("id"));

                        upgrade.setKids(object.getString("kids"));
                        upgrade.setDid(object.getString("kdids"));
                        upgrade.setZhangid(object.getString("zhangid"));
                        upgrade.setBookid(object.getString("bookid"));
                        upgrade.setCreated(object.getString("created"));
                        upgrade.setJindu(object.getString("jindu"));
                        upgrade.setType(object.getString("type"));
                        upgrade.setType2(object.getString("type2"));
                        upgrade.setStatus(object.getString("status"));
                        upgrade.setBookname(object.getString("bookname"));
                        upgrade.setCharptername(object.getString("zhangname"));

                        // The request parameters, not the response, choose the parsing path. If
                        // the map has no "courseID", the toString call throws and the outer catch
                        // returns the list as built so far.
                        if (!e.getMap().get("courseID").toString().equals("01")) {
                            upgrade.setJieid(object.getString("jieid"));
                            upgrade.setCourseid(object.getString("courseid"));
                            // Type "1" reads the zhishidianinfo fields and type "2" the
                            // kaodiandinfo fields. Any other type leaves the url and section name
                            // unset.
                            if (object.getString("type").equals("1")) {
                                upgrade.setUrl(object.getString("zhenduan_zhishidian"));
                                JSONArray jsonArray = new JSONArray(object.getString("zhishidianinfo"));
                                // Only the first entry becomes the section name. If the array is
                                // empty, opt(0) yields null, and a non-string entry makes the cast
                                // throw.
                                upgrade.setSectionname((String) jsonArray.opt(0));
                            } else if (object.getString("type").equals("2")) {
                                upgrade.setUrl(object.getString("zhenduan_kaodian"));
                                JSONArray jsonArray = new JSONArray(object.getString("kaodiandinfo"));
                                upgrade.setSectionname((String) jsonArray.opt(0));
                            }

                        } else {
                            // Course "01" rows have no jieid or section. They carry the treatment
                            // url plus two part urls passed through SetJSUtil.setJS.
                            upgrade.setJieid("");
                            upgrade.setCourseid("01");
                            upgrade.setUrl(object.getString("zhenduan_zhiliao"));
                            upgrade.setUrl_zhshi(SetJSUtil.setJS(object.getString("zhenduan_part1")));
                            upgrade.setUrl_yingyong(SetJSUtil.setJS(object.getString("zhenduan_part2")));
                            upgrade.setSectionname("");
                        }
                        //当type2为4是忽略这个知识点
                        if (!upgrade.getType2().equals("4")){
                            list.add(upgrade);
                        }

                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }


    //诊断列表字段信息
    public static ArrayList<UpGradeDto> getDiagnosisReports(CountedMap e) {
        // The null and partial-result rules are the same as in getTreatmentDiagnosisList. Here,
        // though, every row is kept, including type2 "4".
        ArrayList<UpGradeDto> list = null;
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "dangan/zhenduanbaogaoNew.php";

        String zhenduanJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        Log.i("DataService", "dangan_zhenduanlist" + zhenduanJson);
        if (zhenduanJson != null) {

            try {
                //最外层
                JSONObject zhenduan = new JSONObject(zhenduanJson);
                String state = zhenduan.getString("state");
                if (state.equals("1")) {
                    //第二层
                    String par1 = zhenduan.getString("list");
                    JSONObject jsontotal = new JSONObject(par1);
                    //第三层
                    String par2 = jsontotal.getString("data");

                    list = new ArrayList<UpGradeDto>();
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);

                        UpGradeDto upgrade = new UpGradeDto();
                        upgrade.setId(object.getString("id"));

                        upgrade.setKids(object.getString("kids"));
                        upgrade.setDid(object.getString("kdids"));
                        upgrade.setZhangid(object.getString("zhangid"));
                        upgrade.setBookid(object.getString("bookid"));
                        upgrade.setCreated(object.getString("created"));
                        upgrade.setJindu(object.getString("jindu"));
                        upgrade.setType(object.getString("type"));
                        upgrade.setType2(object.getString("type2"));
                        upgrade.setStatus(object.getString("status"));
                        upgrade.setBookname(object.getString("bookname"));
                        upgrade.setCharptername(object.getString("zhangname"));


                        // The path depends on the request's "courseID", as in
                        // getTreatmentDiagnosisList, and a missing key throws into the outer
                        // catch.
                        if (!e.getMap().get("courseID").toString().equals("01")) {
                            upgrade.setJieid(object.getString("jieid"));
                            upgrade.setCourseid(object.getString("courseid"));
                            if (object.getString("type").equals("1")) {

                                // All entries are joined with commas. For example, ["a","b"]
                                // builds "a,b," and the trailing comma is then removed, giving
                                // "a,b". Non-string entries are converted through string
                                // concatenation.
                                JSONArray jsonArray1 = new JSONArray(object.getString("zhishidianinfo"));
                                StringBuffer sectionname = new StringBuffer();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    String sec = jsonArray1.opt(j) + "";
                                    sectionname.append(sec + ",");
                                }
                                // An empty info array leaves the buffer empty, so this throws
                                // StringIndexOutOfBoundsException. The outer catch then drops this
                                // row and all rows after it.
                                sectionname.deleteCharAt(sectionname.length() - 1);
                                upgrade.setSectionname(sectionname.toString());

                            } else if (object.getString("type").equals("2")) {

                                JSONArray jsonArray2 = new JSONArray(object.getString("kaodiandinfo"));
                                StringBuffer sectionname = new StringBuffer();
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    String sec = jsonArray2.opt(j) + "";
                                    sectionname.append(sec + ",");
                                }
                                sectionname.deleteCharAt(sectionname.length() - 1);
                                upgrade.setSectionname(sectionname.toString());

                            }
                            //如果是type=3，就什么都没有
                            if ("3".equals(object.getString("type"))){
                                upgrade.setSectionname("");
                            }

                        }else{
                            // Course "01" rows get no jieid or section name, and course id "01" is
                            // set directly rather than read from the row.
                            upgrade.setJieid("");
                            upgrade.setCourseid("01");
                            upgrade.setSectionname("");
                        }

                        list.add(upgrade);


                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }
    //错题科目
    public static TotalData getMistakeSubjects(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = Const.DANGAN_SHOWSUBJECT;
        String mistakeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is null only when the response is null or is not valid JSON. After the object
        // parses, a non-null TotalData is returned even if later fields fail.
        TotalData total = null;
        ArrayList<ShowSubject> list = new ArrayList<ShowSubject>(); //所有试题列表
        Log.i("DataService", "dangan_cuoTiSubject" + mistakeJson);
        if (mistakeJson != null) {

            try {

                //总的错题
                JSONObject mistake = new JSONObject(mistakeJson);
                total = new TotalData();
                String state = mistake.getString("state");
                String messagestate = mistake.getString("message");
                total.setSuccess(state);
                total.setMessage(messagestate);
                // The subject list is attached only when state is "1". Otherwise callers get
                // success and message with no list.
                if (state.equals("1")) {


                    String par2 = mistake.getString("data");
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);
                        ShowSubject subject = new ShowSubject();
                        // Each subject keeps only its course id, read from the "courseid" key.
                        subject.setCourseid(object.getString("courseid"));
                        list.add(subject);


                    }
                    total.setTotalList(list);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return total;
    }
    //练习记录
    public static TotalData getTaskSubjects(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = Const.DANGAN_TASKSHOWSUBJECT;
        String mistakeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // Unlike getMistakeSubjects, this always returns a non-null TotalData. A null response
        // leaves it with default fields.
        TotalData total = new TotalData();
        ArrayList<ShowSubject> list = new ArrayList<ShowSubject>(); //所有试题列表
        Log.i("DataService", "dangan_taskSubject" + mistakeJson);
        if (mistakeJson != null) {

            try {

                JSONObject mistake = new JSONObject(mistakeJson);

                String state = mistake.getString("state");
                String messagestate = mistake.getString("message");
                total.setSuccess(state);
                total.setMessage(messagestate);
                if (state.equals("1")) {


                    String par2 = mistake.getString("data");
                    JSONArray array = new JSONArray(par2);
                    for (int i = 0; i < array.length(); i++) {


                        JSONObject object = (JSONObject) array.opt(i);
                        ShowSubject subject = new ShowSubject();
                        // This endpoint names the field "course_no", and it is stored in the same
                        // courseid property.
                        subject.setCourseid(object.getString("course_no"));
                        list.add(subject);


                    }
                    total.setTotalList(list);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return total;
    }


    //调用服务器接口，获取题目列表
    public static List<KnowledgeDto> getQuestionList(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "comm/getQ.php";
        String subjectJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. Empty means no response, a parse failure, or a failure on the
        // first question.
        List<KnowledgeDto> list = new ArrayList<KnowledgeDto>(); //所有试题列表
        Log.i("DataService", "yiguan_startexamen" + subjectJson);
        if (subjectJson != null) {


            try {

                // There is no state check here. The "list" key must exist, or the outer catch
                // returns an empty list.
                JSONObject jsonsub = new JSONObject(subjectJson);
                String par2 = jsonsub.getString("list");
                JSONArray array1 = new JSONArray(par2);
                // The inner catch ends the loop at the first bad question but keeps the ones
                // already added. The success log below still runs in that case.
                try {
                    for (int i = 0; i < array1.length(); i++) {

                        JSONObject object = (JSONObject) array1.opt(i);

                        KnowledgeDto kdto = new KnowledgeDto();


                        kdto.setTopic_html(object.getString("html"));

                        //添加题目的标准答案
                        kdto.setAnswer(object.getString("answer"));
                        kdto.setExerciseId(object.getString("id"));
                        kdto.setKnowledge_id(object.getString("knowledge_id"));
                        kdto.setCourse_id(object.getString("course_id"));


                        kdto.setQuestion_type(object.getString("question_type"));

                        kdto.setAnswer_num(object.getString("answer_num"));
                        kdto.setCatalog_id(object.getString("catalog_id"));

                        try {
                            // topic_pic is optional and defaults to an empty string. Every other
                            // key read in this loop is required.
                            kdto.setTopic_pic(object.getString("topic_pic"));
                        } catch (Exception e1) {
                            kdto.setTopic_pic("");
                        }

                        // 添加答案解析
                        String par3 = object.getString("analysis");
                        JSONArray jsonArray = new JSONArray(par3);
                        // Only the first analysis entry is used. An empty array gives null here,
                        // so the next line throws and parsing stops at this question.
                        JSONObject jsonObjectans = (JSONObject) jsonArray.opt(0);
                        kdto.setAnswer_html(jsonObjectans.getString("html"));

                        list.add(kdto);
                    }
                } catch (Exception ex1) {
                    Log.e("DataService", ex1.getMessage());
                }
                Log.i("DataService", "Data service 获取成功");
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }


        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;

    }


    //调用服务器接口，获取题目列表
    public static List<KnowledgeDto> getStrengthenExercises(CountedMap e) {

        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "yiguan/treatment_qianghua.php";
        String subjectJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. Parsing stops at the first question that throws, and earlier
        // questions are kept.
        List<KnowledgeDto> list = new ArrayList<KnowledgeDto>(); //所有试题列表
        Log.i("yuwen", "yuwentisheng" + subjectJson);

        if (subjectJson != null) {

            try {
                JSONObject knowledge = new JSONObject(subjectJson);
                String isExercise = knowledge.getString("state");
                String message = knowledge.getString("message");

                // Questions are parsed only when state is "1". Otherwise the list comes back
                // empty.
                if (isExercise.equals("1")) {

                    String list1 = knowledge.getString("list");
                    JSONArray jsonarr = new JSONArray(list1);
                    // 某道题解析出错时不再解析后面的题
                    try {
                        for (int i = 0; i < jsonarr.length(); i++) {

                            JSONObject object = (JSONObject) jsonarr.opt(i);

                            KnowledgeDto kdto = new KnowledgeDto();

                            kdto.setExerciseId(object.getString("id"));
                            kdto.setPid(object.getString("parent_id"));
                            kdto.setCourse_id(object.getString("course_id"));
                            kdto.setAnswer(object.getString("answer"));

                            kdto.setKnowledge_name(object.getString("mulu2_name"));
                            kdto.setKnowledge_id(object.getString("knowledge_id"));
                            kdto.setTopic_html(object.getString("html"));

                            kdto.setQuestion_type(object.getString("question_type"));
                            kdto.setDefficulty_level(object.getString("difficulty_level"));

                            //加入sectionid
                            kdto.setSection_id(object.getString("mulu2"));

                            //加入答案数量
                            if(object.getString("answer_num")==null){
                                kdto.setAnswer_num("");
                            }else{
                                kdto.setAnswer_num(object.getString("answer_num"));
                            }

                            // answer_biaozhun_html, analysis and topic_pic are optional and fall
                            // back to empty strings. The other keys are required.
                            try {
                                kdto.setAnswer_biaozhun_html(object.getString("answer_biaozhun_html"));

                            } catch (Exception el) {
                                kdto.setAnswer_biaozhun_html("");
                            }


                            try {
                                kdto.setAnalysis_html(object.getJSONArray("analysis"));

                            } catch (Exception el2) {
                                kdto.setAnalysis_html("");
                            }

                            //给分类标记传值
                            String fenle = object.getString("fenlei");
                            kdto.setFenlei(fenle);

                            kdto.setCatalog_id(object.getString("catalog_id"));
                            try {
                                kdto.setTopic_pic(object.getString("topic_pic"));
                            } catch (Exception el) {
                                kdto.setTopic_pic("");
                            }
                            kdto.setScore(object.getString("score"));

                            // For question_type "4" with fenlei "1", each blank's answer is read
                            // from a numbered key. For example, answer_num "3" reads
                            // answer1_content, answer2_content and answer3_content. A non-numeric
                            // answer_num throws NumberFormatException and stops the loop.
                            if (object.getString("question_type").equals("4") && "1".equals(fenle)) {

                                int num = Integer.parseInt(object.getString("answer_num"));
                                List<String> list11 = new ArrayList<String>();
                                for (int j = 0; j < num; j++) {
                                    list11.add(object.getString("answer" + (j + 1) + "_content"));
                                }

                                kdto.setBlankTrueAnswerList(list11);
                            }

                            // Type "13" questions carry nested sub-questions. One bad sub-question
                            // aborts the parent and all questions after it.
                            if ("13".equals(object.getString("question_type"))) {
                                List<EnglishSub> list2 = new ArrayList<EnglishSub>();
                                JSONArray jsonsub = new JSONArray(object.getString("sub_question"));

                                for (int j = 0; j < jsonsub.length(); j++) {
                                    JSONObject object2 = (JSONObject) jsonsub.opt(j);
                                    EnglishSub sub = new EnglishSub();
                                    sub.setId(object2.getString("id"));
                                    sub.setPid(object2.getString("parent_id"));
                                    sub.setCourse_id(object2.getString("course_id"));
                                    sub.setAnswer(object2.getString("answer"));
                                    sub.setAnswer_num(object2.getString("answer_num"));

                                    sub.setKids(object2.getString("knowledge_id"));
                                    sub.setkName(object2.getString("kname"));
                                    sub.setHtml(object2.getString("html"));
                                    String fen2 = object2.getString("fenlei");
                                    sub.setFenlei(fen2);
                                    //questiontype
                                    sub.setQuestion_type(object2.getString("question_type"));

                                    if ("1".equals(fen2)) {

                                        JSONArray jsonArray1 = new JSONArray(object2.getString("analysis"));

                                        // Each pass overwrites the previous value, so the last
                                        // analysis entry's html is the one kept.
                                        for (int k = 0; k < jsonArray1.length(); k++) {
                                            JSONObject object3 = (JSONObject) jsonArray1.opt(k);
                                            sub.setAnswer_biaozhun_html(object3.getString("html"));
                                            Log.i("DataService", "yuwen_startexam setAnswer_biaozhun_html =" + sub.getAnswer_biaozhun_html());
                                        }

                                    }


                                    // For fenlei "2", the standard answer html comes straight from
                                    // the sub-question and is required. Other fenlei values leave
                                    // it unset.
                                    if ("2".equals(fen2)) {
                                        sub.setAnswer_biaozhun_html(object2.getString("answer_biaozhun_html"));

                                    }
                                    sub.setDf(object2.getString("difficulty_level"));

                                    sub.setScore(object2.getString("score"));

                                    list2.add(sub);

                                }

                                kdto.setEnglishSubList(list2);

                            }

                            list.add(kdto);


                        }
                    } catch (Exception e2) {
                        Log.e("DataService", e2.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            Log.i("DataService", "返回值为空");
        }

        return list;
    }

    //调用服务器接口，获取知识点部分
    public static KnowledgeDto getTreatmentKnowledge(CountedMap e) {
        String usl1 = "https://api.tutor.example/dev01/v2";
        String usl2 = "yiguan/treatment_zhiliao.php";
        String knowledgeJson = HttpQuery.httpPostQuest(usl1, usl2, e.getMap());
        // The result is never null. A null response sets success "0" with a fixed message. A parse
        // failure after the state has been read keeps the server's state with only some fields
        // filled.
        KnowledgeDto dto = new KnowledgeDto();
        Log.i("DataService", "yiguan_getreport1" + knowledgeJson);

        if (knowledgeJson != null) {

            try {

                JSONObject knowledge = new JSONObject(knowledgeJson);
                String state = knowledge.getString("state");
                String message = knowledge.getString("message");
                dto.setSuccess(state);
                dto.setMessage(message);
                if (state.equals("1")) {
                    String list = knowledge.getString("list");
                    // "list" is an object. The question sits under key "0", while knowledge_name,
                    // symptom and current are siblings of that key.
                    JSONObject jsonObject = new JSONObject(list);
                    String str = jsonObject.getString("0");
                    JSONObject jsonObject1 = new JSONObject(str);
                    dto.setTopic_html(jsonObject1.getString("html"));
                    //course_id为空时不设置课程id
                    String courseid = jsonObject1.getString("course_id");
                    // An empty course_id leaves the dto's course id at its default instead of
                    // setting an empty string.
                    if (!"".equals(courseid)) {
                        dto.setCourse_id(jsonObject1.getString("course_id"));
                    }
                    //07科取kname作为知识点名称
                    if ("07".equals(courseid)) {
                        dto.setKnowledge_name(jsonObject1.getString("kname"));
                    } else {
                        dto.setKnowledge_name(jsonObject.getString("knowledge_name"));
                    }
                    dto.setKnowledge_id(jsonObject1.getString("knowledge_id"));
                    dto.setSymptom(jsonObject.getString("symptom"));
                    dto.setCurrent(jsonObject.getString("current"));
                    // 添加答案解析
                    String par3 = jsonObject1.getString("analysis");
                    // Only the first analysis entry is used. An empty array makes the next line
                    // throw into the outer catch.
                    JSONArray jsonArray = new JSONArray(par3);
                    JSONObject jsonObjectans = (JSONObject) jsonArray.opt(0);
                    dto.setAnswer_html(jsonObjectans.getString("html"));
                    //添加sectionid
                    dto.setSection_id(jsonObject1.getString("mulu2"));

                    //获取标准答案
                    try {
                        // The standard answer is optional and defaults to an empty string.
                        // analysis_parent below is required.
                        dto.setAnswer_biaozhun_html(jsonObject1.getString("answer_biaozhun_html"));
                    } catch (Exception e1) {
                        dto.setAnswer_biaozhun_html("");
                    }

                    //获取答案解析的父id
                    dto.setAnalysis_parent(jsonObject1.getString("analysis_parent"));


                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.setSuccess(state);
                    dto.setMessage(message);
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception ex) {
                Log.i("DataService", "Exception");
                ex.printStackTrace();
            }

        } else {
            dto.setSuccess("0");
            dto.setMessage("信息获取失败");
            Log.i("DataService", "返回值为空");
        }

        return dto;
    }

}
