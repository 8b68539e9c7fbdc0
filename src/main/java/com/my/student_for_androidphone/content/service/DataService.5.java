package com.my.student_for_androidphone.content.service;

import android.util.Log;

import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts one request through HttpQuery, waits for the returned text and maps it into a
 * DTO. A null response becomes success "0" with a failure message. Parse errors are logged rather
 * than passed to the caller, so a returned DTO can be only partly filled.
 */
public class DataService {
    public static String lastResponse;
    public static int counter;

    /**
     * Returns an empty list when there is no response, when state is not "1", or when the
     * top-level JSON cannot be read. Callers cannot tell these cases apart from a task with no
     * items.
     */
    public static List<RenWuTaPaperDto.ListBean> loadWorkTaskList(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "renwu/getWorkTask.php",
                entry.getMap());

        List<RenWuTaPaperDto.ListBean> list = new ArrayList<RenWuTaPaperDto.ListBean>();

        try {

            if (result1 == null) {
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                // Both "state" and "message" are required. If either is absent, the outer catch
                // ends parsing and the list stays empty.
                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");

                if (success.equals("1")) {
                    // "list" is read as text and parsed again, so it must hold a JSON array or the
                    // whole result is empty.
                    String datas = jsonObject.getString("list");
                    JSONArray jsonArray = new JSONArray(datas);

                    // This inner catch stops at the first bad item but keeps the items already
                    // added, so one malformed element shortens the list instead of emptying it.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not a JSON object fails the cast and ends the
                            // loop through the catch below.
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            RenWuTaPaperDto.ListBean taPaperDto = new RenWuTaPaperDto.ListBean();
                            taPaperDto.setId(object.getString("id"));
                            // "answer" and "answer_num" must be present on every item, since
                            // getString throws when a key is missing. Only "fenlei" is optional
                            // and defaults to "".
                            taPaperDto.setAnswer(object.getString("answer").equals("") ? "" : object.getString("answer"));
                            taPaperDto.setQuestion_type(object.getString("question_type"));
                            taPaperDto.setAnswer_num(object.getString("answer_num").equals("") ? "" : object.getString("answer_num"));
                            taPaperDto.setFenlei(object.has("fenlei") ? object.getString("fenlei") : "");

                            /* 填空规则 */
                            if (object.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)
                                    && object.getString("fenlei").equals("1")) {
                                // answer_num says how many blank answers follow. For "3" the keys
                                // answer1_content, answer2_content and answer3_content are read in
                                // that order. "0" or a negative count gives an empty list, and
                                // non-numeric text throws and ends the loop.
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                taPaperDto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }

                            list.add(taPaperDto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same parsing and failure rules as loadWorkTaskList; only the endpoint differs.
     */
    public static List<RenWuTaPaperDto.ListBean> loadPaperTaskList(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "renwu/getPaperTask.php",
                entry.getMap());

        List<RenWuTaPaperDto.ListBean> list = new ArrayList<RenWuTaPaperDto.ListBean>();

        try {
            if (result1 == null) {
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");

                if (success.equals("1")) {
                    String datas = jsonObject.getString("list");
                    JSONArray jsonArray = new JSONArray(datas);

                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            RenWuTaPaperDto.ListBean taPaperDto = new RenWuTaPaperDto.ListBean();
                            taPaperDto.setId(object.getString("id"));
                            taPaperDto.setAnswer(object.getString("answer").equals("") ? "" : object.getString("answer"));
                            taPaperDto.setQuestion_type(object.getString("question_type"));
                            taPaperDto.setAnswer_num(object.getString("answer_num").equals("") ? "" : object.getString("answer_num"));
                            taPaperDto.setFenlei(object.has("fenlei") ? object.getString("fenlei") : "");

                            /* 填空规则 */
                            if (object.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)
                                    && object.getString("fenlei").equals("1")) {
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                taPaperDto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }

                            list.add(taPaperDto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Success here means only that some response arrived. The body is never parsed, so the
     * server's own state does not reach the DTO.
     */
    public static KnowledgeDto submitExerciseResults(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01", "v2/comm/sendExerciseResultlist.php", //
                entry.getMap());

        KnowledgeDto dto = new KnowledgeDto();
        Log.i("bug", "发送答案 测试多次点击 info =" + result1);

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                dto.setSuccess("1");
                dto.setMessage("信息获取成功");
                Log.i("DataService", "Data service 获取成功");
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    public static KnowledgeDto setStudentChapters(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setStuChapters.php", //
                entry.getMap());

        KnowledgeDto dto = new KnowledgeDto();
        Log.i("DataService", "yiguan_setstuchapters" + result1);

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                // success and message are copied before "data" is read, so if "data" is missing
                // the DTO still carries the server's state and message when the catch runs.
                dto.setSuccess(success);
                dto.setMessage(message);

                if (success.equals("1")) {

                    // The value is not stored. Its only effect is that a missing "data" key sends
                    // control to the catch below.
                    String data = jsonObject.getString("data");

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * When state is "1", both htmlurl and level must be present. Both are read before either is
     * stored, so a missing key leaves both unset while success stays "1".
     */
    public static ReportDto fetchReport1(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport1.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport1" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String level = jsonObject.getString("level");

                    dto.setHtmlurl(htmlurl);
                    dto.setLevel(level);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * When state is "1", the reply carries "data", a JSON object encoded as text, and "df", which
     * is stored as the next df.
     */
    public static KnowledgeDto startExam(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/startExamRewu1.php", //
                entry.getMap());
        KnowledgeDto dto = new KnowledgeDto();

        try {
            if (result1 == null) {
                dto.setSuccess("0");
                dto.setMessage("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.setSuccess(success);
                dto.setMessage(message);

                if (success.equals("1")) {
                    String data = jsonObject.getString("data");
                    // df is read before data is parsed. If it is missing, the outer catch skips
                    // the whole question and only success and message remain.
                    String df = jsonObject.getString("df");
                    JSONObject object = new JSONObject(data);
                    // Errors in here are logged and keep the fields set so far, so the DTO can
                    // hold an exercise id with no html or answer while success is still "1".
                    try {
                        dto.setExerciseId(object.getString("id"));
                        // For id "0" only lastQid and examCode are filled in. Any other id also
                        // requires html, answer, lastQid, examCode, question_type and answer_num.
                        if (!object.getString("id").equals("0")) {
                            dto.setTopic_html(object.getString("html"));
                            dto.setAnswer(object.getString("answer"));
                            dto.setNextDf(df);

                            dto.setLastQid(object.getString("lastQid"));
                            dto.setExamCode(object.getString("examCode"));

                            dto.setQuestion_type(object.getString("question_type"));
                            dto.setAnswer_num(object.getString("answer_num"));
                            // question type "4" is a fill-in-the-blank question
                            if (object.getString("question_type").equals("4")) {
                                // Same count rule as the task lists: "2" reads answer1_content and
                                // answer2_content.
                                int answerNum = Integer.parseInt(object.getString("answer_num"));
                                List<String> blankTrueAnswerList = new ArrayList<String>();
                                for (int j = 0; j < answerNum; j++) {
                                    blankTrueAnswerList.add(object.getString("answer" + (j + 1) + "_content"));
                                }
                                dto.setBlankTrueAnswerList(blankTrueAnswerList);
                            }
                        } else if (object.getString("id").equals("0")) {
                            dto.setLastQid(object.getString("lastQid"));
                            dto.setExamCode(object.getString("examCode"));
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    public static ReportDto fetchReport2(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport2.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport2" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String level = jsonObject.getString("level");

                    dto.setHtmlurl(htmlurl);
                    dto.setLevel(level);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Same handling as fetchReport2, but posts through httpPostListQuest and returns did in place
     * of level.
     */
    public static ReportDto fetchReport3(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/getReport3_new.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;

                if (success.equals("1")) {

                    String htmlurl = jsonObject.getString("htmlurl");
                    String did = jsonObject.getString("did");

                    dto.setHtmlurl(htmlurl);
                    dto.setDid(did);

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Parses a reply fetched elsewhere. On state "1" the message field is left unset, because the
     * server message is read only on failure. "reportType" is stored as renwutype.
     */
    public ReportDto parseReport3(String result1) {
        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = ("信息获取失败");
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);

                dto.success = (jsonObject.getString("state"));
                if (dto.success.equals("1")) {

                    dto.setHtmlurl(jsonObject.getString("htmlurl"));
                    dto.setDid(jsonObject.getString("did"));
                    dto.setRenwutype(jsonObject.getString("reportType"));

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                    dto.message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * On state "1", the keys t1, t2, t5 and t6 are required and stored in that order, so a missing
     * later key leaves the earlier ones set.
     */
    public static ReportDto checkYiguan(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/ygCheck.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                dto.success = success;
                dto.message = message;
                if (success.equals("1")) {
                    String t1 = jsonObject.getString("t1");
                    dto.setT1(t1);
                    String t2 = jsonObject.getString("t2");
                    dto.setT2(t2);
                    String t5 = jsonObject.getString("t5");
                    dto.setT5(t5);
                    String t6 = jsonObject.getString("t6");
                    dto.setT6(t6);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Only the state is read. On "1" the message is a fixed local text, and on any other state the
     * message stays unset.
     */
    public static ReportDto setLastTrue2(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setLasttrue2.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport2" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Same handling as setLastTrue2, against setLasttrue3.php.
     */
    public static ReportDto setLastTrue3(CountedMap entry) {
        String result1 = HttpQuery.httpPostListQuest("https://api.study-service.example/ifdood_dev01/v2", "yiguan/setLasttrue3.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("state");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * This endpoint reports its status under "success", not "state", and goes through
     * httpPostQuest2. The server message is kept only when success is "1".
     */
    public static ReportDto reportBehavior(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest2("https://api.study-service.example/ifdood_dev01/v2",
                "xitong/xingwei.php", entry.getMap());

        ReportDto dto = new ReportDto();
        // The log line reads the "xname" entry of the request map.
        Log.i("DataService",entry.getMap().get("xname") +
                "xname yiguan_getreport3:" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = message;
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Parses a reply fetched elsewhere. The status comes from the "list" key, and any value other
     * than "1" is reported as already claimed.
     */
    public ReportDto parseClaimStatus(String result1) {
        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("list");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = "获取成功";

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.message = "已经领取过了";
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * The reply is only logged. The returned DTO has nothing set, so it says nothing about whether
     * the change took effect.
     */
    public static ReportDto changeMessageStatus(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/changeMessageStatus.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);
        return dto;
    }

    /**
     * The reply is only logged and the returned DTO is empty, as in changeMessageStatus.
     */
    public static ReportDto deleteMessage(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/delMsg.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);
        return dto;
    }

    /**
     * The status key here is "success", and only JSONException is caught.
     */
    public static ReportDto fetchUnreadCount(CountedMap entry) {
        String s = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "messages/updateNews.php",
                entry.getMap());
        ReportDto res = new ReportDto();
        Log.i("======", "主页返回消息数量" + s);
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("1")) {
                    // weiduCount and state2 are read before success and message are stored, so if
                    // either key is missing the catch leaves the DTO with no status at all.
                    res.setWeiduCount(jsonObject.getString("weiduCount"));
                    res.setState(jsonObject.getString("state2"));
                }
                res.success = success;
                res.message = message;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            res.success = "0";
            res.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }
        return res;
    }

    /**
     * The status key is "success", and the server message is kept on both outcomes. No other field
     * of the reply is read.
     */
    public static ReportDto fetchStudent(CountedMap entry) {
        String result1 = HttpQuery.httpPostQuest("https://api.study-service.example/ifdood_dev01/v2", "jiazhangduan/getStudent.php", //
                entry.getMap());

        ReportDto dto = new ReportDto();
        Log.i("DataService", "yiguan_getreport3" + result1);

        try {
            if (result1 == null) {
                dto.success = "0";
                dto.message = "信息获取失败";
                Log.i("DataService", "返回值为空");
            } else {
                JSONObject jsonObject = new JSONObject(result1);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                dto.success = success;
                if (success.equals("1")) {
                    dto.message = message;

                    Log.i("DataService", "Data service 获取成功");
                } else {
                    dto.message = message;
                    Log.i("DataService", "Data service 获取失败");
                }
            }
        } catch (Exception e) {
            Log.i("DataService", "Exception");
            e.printStackTrace();
        }
        return dto;
    }

}
