package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.google.gson.Gson;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.ImgPath;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.PKFinishNum;
import com.my.student_for_androidphone.content.dto.RenWuStatus;
import com.my.student_for_androidphone.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.WenjianPath;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

    public static String lastResponse;
    public static int counter;

    public static Object getUserInfo2(CountedMap cParams) {
        String string = HttpQuery.httpPostQuest(Const.html, Const.htmlOk, cParams.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("map3_tag", "个人信息：" + string);
        if (string != null) {
            JSONObject jsonObj;
            try {
                // A JSONException keeps whatever fields were set before it. If state is missing,
                // nothing is set.
                jsonObj = new JSONObject(string);
                userInfo.setState(jsonObj.getString("state"));
                userInfo.setMessage(jsonObj.getString("message"));
                // htmljsurl is required only when state is "1".
                if ("1".equals(jsonObj.getString("state"))) {
                    userInfo.setHtmljsurl(jsonObj.getString("htmljsurl"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null reply is treated as a network failure with success "0".
            userInfo.success = "0";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * Same handling as getUserInfo2, but posts to Const.htmlend and reads no htmljsurl.
     */
    public static Object getUserInfoEnd(CountedMap cParams) {
        String string = HttpQuery.httpPostQuest(Const.html, Const.htmlend, cParams.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("map3_tag", "个人信息：" + string);
        if (string != null) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(string);
                userInfo.setState(jsonObj.getString("state"));
                userInfo.setMessage(jsonObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            userInfo.success = "0";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * “验证码”验证
     * @return UserInfo
     */
    public static UserInfo verifyAuthCode(CountedMap params) {
        // The first argument comes from the caller's CountedMap here. requestAuthCode passes a
        // fixed 350 instead.
        String info = HttpQuery.httpGetAuthCode(params.getCount(),
                "https://sms.studyapp.example/sms/sms/validCode", params.getMap());
        Log.i("DataService", "checkAuthCode 方法获取info= " + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("status");
                // success is copied only when non-empty. An empty value leaves the UserInfo
                // default in place.
                if (!"".equals(success)) {
                    Log.i("DataService", "Data service 获取成功");
                    userInfo.setSuccess(success);
                }
                // Turns the server status code into user-facing text. A code not listed here is
                // shown to the user as the raw status string.
                switch (message) {
                    case "502":
                        message = "手机号或验证码不正确";
                        break;
                    case "501":
                    case "301":
                        message = "短信发送成功";
                        break;
                    case "701":
                        message = "验证码超时";
                        break;
                    case "411":
                        // For 411 the server's msg field is put into the text as a number of
                        // minutes. If msg is missing, getString throws and no message is set at
                        // all.
                        message = "童鞋一个小时只有获取6次验证码的机会哦！请过" + jsonObject.getString("msg") + "分钟再进行获取验证码！";
                        break;
                    case "801":
                        message = "同一个验证码十分钟之内只能使用一次！";
                        break;
                    case "405":
                        message = "验证码验证失败";
                        break;
                    case "407":
                        message = "验证码验证失败";
                        break;
                    case "201":
                        message = "验证码验证失败";
                        break;
                    case "4051":
                        message = "验证码验证失败";
                        break;
                    case "4072":
                        message = "验证码验证失败";
                        break;
                    case "4073":
                        message = "验证码验证失败";
                        break;
                    case "302":
                        message = "验证码验证失败";
                        break;
                    case "601":
                        message = "验证码验证失败";
                        break;
                    case "101":
                        message = "验证码验证失败";
                        break;
                }
                userInfo.setMessage(message);
                // The state keeps the raw status code, so callers can branch on it even though the
                // message was replaced.
                userInfo.setState(jsonObject.getString("status"));
                Log.i("httpGetQuery", "message = " + message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
            }
        } else {
            userInfo.success = "false";
            userInfo.message = "请求失败！";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 请求验证码
     * @return UserInfo
     */
    public static UserInfo requestAuthCode(CountedMap params) {
        String info = HttpQuery.httpGetAuthCode(
                350,
                "https://sms.studyapp.example/sms/sms/productValidateCode",
                params.getMap()
        );
        Log.i("DataService", "getAuthCode 方法获取info" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("status");
                if (!"".equals(success)) {
                    Log.i("DataService", "Data service 获取成功");
                    userInfo.setSuccess(success);
                }
                // Same status mapping as verifyAuthCode, but failures read as send failures.
                // Unlike verifyAuthCode, no state is stored.
                switch (message) {
                    case "502":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "501":
                    case "301":
                        message = "短信发送成功";
                        break;
                    case "411":
                        message = "童鞋一个小时只有获取6次验证码的机会哦！请过" + jsonObject.getString("msg") + "分钟再进行获取验证码！";
                        break;
                    case "701":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "601":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "405":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "407":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "201":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4051":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4072":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "4073":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "302":
                        message = "短信发送失败，请再次尝试";
                        break;
                    case "101":
                        message = "短信发送失败，请再次尝试";
                        break;
                }
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
            }
        } else {
            userInfo.success = "false";
            userInfo.message = "请求失败！";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 修改密码接口
     * @return UserInfo
     */
    public static UserInfo changePassword(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/findPassWord.php", params.getMap());
        Log.i("DataService", "修改密码是否成功：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                String message = jsonObject.getString("message");
                // The server state goes into success. Any parse error is reported as "fail" with a
                // fixed message.
                userInfo.setSuccess(state);
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
                userInfo.success = "fail";
                userInfo.message = "修改密码失败";
            }
        } else {
            userInfo.success = "fail";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 获取userId
     * @return UserInfo
     */
    public static UserInfo fetchUserId(CountedMap params) {
        // Same endpoint as changePassword. Here the userID under userData is read on state "1",
        // and the message is left empty in that case.
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/findPassWord.php", params.getMap());
        Log.i("DataService", "获取id是否成功：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                String message = "";
                // On any state other than "1" only the server message is kept, and no user id is
                // set.
                if ("1".equals(state)) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("userData");
                    userInfo.setUser_id(jsonObject2.getString("userID"));
                } else {
                    message = jsonObject.getString("message");
                }
                userInfo.setSuccess(state);
                userInfo.setMessage(message);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
                userInfo.success = "fail";
                userInfo.message = "信息获取失败";
            }
        } else {
            userInfo.success = "fail";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 判断用户名是否存在
     * @return UserInfo
     */
    public static UserInfo checkUsernameExists(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/checkUserName.php", params.getMap());
        // Retries only when the first call returned null. This makes at most 4 more calls with no
        // pause, so at most 5 requests in all, and it stops at the first non-null reply.
        if (info == null) {
            int num = 0;
            do {
                num++;
                Log.i("username", "num：= " + num);
                info = HttpQuery.httpPostQuest("https://api.studyapp.example/app_dev01/v2",
                        "xitong/checkUserName.php", params.getMap());
                if (info != null) {
                    Log.i("username", "break num：= " + num);
                    break;
                }
            } while (num < 4);
        }
        Log.i("username", "判断用户名是否存在：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                userInfo.setSuccess(state);
                if ("1".equals(state)) {
                    // isReg is only read when state is "1". Otherwise it keeps its default.
                    userInfo.setIsReg(jsonObject.getString("isReg"));
                } else if ("0".equals(state)) {
                    Log.i("username", "请求失败");
                }
                userInfo.setMessage(jsonObject.getString("message"));
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            // "2" marks a network failure, which keeps it apart from the server's own "0" state.
            userInfo.success = "2";
            userInfo.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return userInfo;
    }

    /**
     * 检查手机是否绑定用户名
     * @return UserInfo
     */
    public static UserInfo checkPhoneBinding(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                "xitong/checkPhoneNumber.php", params.getMap());
        UserInfo userInfo = new UserInfo();
        Log.i("DataService", "checkBinding 方法获取info" + info);
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                // Any state other than "1" is reported as "0" with a fixed message.
                if (state.equals("1")) {
                    String phoneStatus = "";
                    // phoneStatus and data.userName are both optional and default to "". On
                    // success the message field carries phoneStatus instead of a server message.
                    if (jsonObject.has("phoneStatus")) {
                        phoneStatus = jsonObject.getString("phoneStatus");
                    }
                    String userName = "";
                    if (jsonObject.has("data")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (dataJson.has("userName")) {
                            userName = dataJson.getString("userName");
                        }
                    }
                    userInfo.setUsername(userName);
                    userInfo.success = state;
                    userInfo.message = phoneStatus;
                } else {
                    userInfo.success = "0";
                    userInfo.message = "请求失败";
                }
            } catch (Exception e) {
                Log.i("DataService", "checkBinding Exception");
                e.printStackTrace();
                userInfo.success = "0";
                userInfo.message = "请求失败";
            }
        } else {
            Log.i("DataService", "返回值为空");
            userInfo.success = "0";
            userInfo.message = "请求失败";
        }
        return userInfo;
    }

    /**
     * 最新软件版本
     * @param jsonStr 返回数据的JSON
     * @return ReportDto
     */
    public ReportDto parseVersionInfo(String jsonStr) {
        ReportDto userInfo = new ReportDto();
        Log.d("DataService", "新的更新信息：" + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String success = jsonObj.getString("state");
                String message = jsonObj.getString("message");
                userInfo.success = success;
                userInfo.message = message;
                if ("1".equals(success)) {

                    userInfo.setVersion_no(jsonObj.getString("version_no"));
                    userInfo.setVersion_name(jsonObj.getString("version_name"));
                    // getInt throws if isforce or haslatest is not numeric. The catch then forces
                    // success "0", although fields set earlier in this block stay filled in.
                    userInfo.setIsforce(jsonObj.getInt("isforce"));
                    userInfo.setHaslatest(jsonObj.getInt("haslatest"));
                    userInfo.setFile_name(jsonObj.getString("file_name"));
                    userInfo.setComment(jsonObj.getString("comment"));
                    userInfo.setA_url(jsonObj.getString("file_path"));
                    // Side effect: overwrites the shared static Const.UPDATE_DOWNLOAD_HTML. This
                    // happens only when state is "1", and it comes after the other fields are set.
                    Const.UPDATE_DOWNLOAD_HTML = jsonObj.getString("downlaod_page");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                userInfo.success = "0";
                userInfo.message = "信息获取失败";
            }
        } else {
            userInfo.success = "0";
            userInfo.message = "信息获取失败";
        }
        return userInfo;
    }

    /**
     * 显示服务器响应结果
     * @param response 服务器响应信息
     * @return response 服务器响应信息
     */
    public String logResponse(String response) {
        // Only logs; the response is returned unchanged.
        Log.d("DataService", "发送数据返回：" + response);
        return response;
    }

    public UserInfo parseUserInfo(String jsonStr) {
        Log.d("DataService", "发送数据返回：" + jsonStr);
        UserInfo userInfo = new UserInfo();
        try {
            // A null or empty reply counts as failure without trying to parse it.
            if (jsonStr == null || "".equals(jsonStr)) {
                userInfo.success = "0";
            } else {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing state counts as "0" and a missing message becomes "". Only a JSON that
                // will not parse at all falls into the catch.
                userInfo.success = jsonObj.has("state") ? jsonObj.getString("state") : "0";
                userInfo.message = jsonObj.has("message") ? jsonObj.getString("message") : "";
            }
        } catch (JSONException e) {
            userInfo.success = "0";
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 获取课程编号列表
     * @return List<String>
     */
    public static List<String> fetchCourseNos(CountedMap params) {
        String info = HttpQuery.httpPostQuest(
                "https://api.studyapp.example/app_dev01/v2",
                Const.GETCOURSEDATA, params.getMap());
        List<String> courseNoList = new ArrayList<>();
        Log.i("DataService", "parseCourseData 方法获取info" + info);
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String state = jsonObject.getString("state");
                // A null reply, a state other than "1" or a parse error all return an empty list.
                // An error partway through the array returns the course numbers read before it.
                if (state.equals("1")) {
                    JSONArray dataJson = jsonObject.getJSONArray("data");
                    for (int index = 0; index < dataJson.length(); index++) {
                        JSONObject singleJson = dataJson.getJSONObject(index);
                        String courseNo = singleJson.getString("course_no");
                        courseNoList.add(courseNo);
                    }
                }
            } catch (Exception e) {
                Log.i("DataService", "checkBinding Exception");
                e.printStackTrace();
            }
        }
        return courseNoList;
    }

    /**
     * 获取文件路径
     * @param jsonStr jsonStr
     * @return WenjianPath
     */
    public WenjianPath parseFilePath(String jsonStr) {
        WenjianPath wenjianPath;
        Log.d("DataService", "获取图片路径：" + jsonStr);
        // Null or empty input and any Gson failure all give a new, empty WenjianPath.
        if (jsonStr == null || "".equals(jsonStr)) {
            wenjianPath = new WenjianPath();
        } else {
            try {
                Gson gson = new Gson();
                wenjianPath = gson.fromJson(jsonStr, WenjianPath.class);
            } catch (Exception e) {
                wenjianPath = new WenjianPath();
            }
        }
        return wenjianPath;
    }

    /**
     * 获取图片路径
     * @param jsonStr jsonStr
     * @return ImgPath
     */
    public ImgPath parseImagePath(String jsonStr) {
        ImgPath imgPath;
        Log.d("DataService", "获取图片路径：" + jsonStr);
        // Null or empty input and any Gson failure all give a new, empty ImgPath.
        if (jsonStr == null || "".equals(jsonStr)) {
            imgPath = new ImgPath();
        } else {
            try {
                Gson gson = new Gson();
                imgPath = gson.fromJson(jsonStr, ImgPath.class);
            } catch (Exception e) {
                imgPath = new ImgPath();
            }
        }
        return imgPath;
    }

    /**
     * 获取竞技任务题目信息
     * @param jsonStr 返回数据的JSON
     * @return RenWuTiMuPPP
     */
    public RenWuTiMuPPP parseCompetitionQuestions(String jsonStr) {
        Log.d("DataService", "获取竞技任务题目信息:" + jsonStr);
        RenWuTiMuPPP renWuTiMuPPP = new RenWuTiMuPPP();
        List<KnowledgeDto> list_knowledgeDto_all = new ArrayList<>();
        // A null or empty input skips all parsing. The result then has no state, message or time
        // set, which differs from the state "2" a server failure produces.
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String state = jsonObj.getString("state");
                // surplus_time is optional and defaults to "60". The failure branches also set
                // "60", so callers always get a remaining time once the input is non-empty.
                String remainTime = jsonObj.has("surplus_time") ? jsonObj.getString("surplus_time") : "60";
                if ("1".equals(state)) {
                    renWuTiMuPPP.state = state;
                    JSONArray jsonarry = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonarry.length(); i++) {
                        JSONObject las = (JSONObject) jsonarry.opt(i);
                        KnowledgeDto knowledgeDto = new KnowledgeDto();
                        knowledgeDto.setExerciseId(las.getString("id"));
                        knowledgeDto.setParent_id(las.getString("parent_id"));
                        knowledgeDto.setCourse_id(las.getString("course_id"));
                        knowledgeDto.setAnswer(las.getString("answer"));
                        knowledgeDto.setKnowledge_id(las.getString("knowledge_id"));
                        knowledgeDto.setHtml(las.getString("html"));
                        // The same html string goes into both html and topic_html.
                        knowledgeDto.setTopic_html(las.getString("html"));
                        knowledgeDto.setQuestion_type(las.getString("question_type"));
                        knowledgeDto.setDefficulty_level(las.getString("difficulty_level"));
                        knowledgeDto.setAnswer_num(las.getString("answer_num") != null ? las.getString("answer_num") : "");
                        knowledgeDto.setScore(las.getString("score"));
                        knowledgeDto.setYongtu(las.getString("yongtu"));
                        knowledgeDto.setFenlei(las.getString("fenlei"));
                        knowledgeDto.setMulu2(las.getString("mulu2"));
                        String type = las.getString("question_type");
                        String math_or_eng = las.getString("fenlei");
                        switch (type) {
                            case "4":
                            case "24":
                            case "25":
                            case "26":
                            case "27":
                                if ("1".equals(math_or_eng)) {
                                    // For fill-in-blank types (4, 24-27) with fenlei "1",
                                    // answer_num gives how many keys to read. For example,
                                    // answer_num "3" reads answer1_content, answer2_content and
                                    // answer3_content, in that order. With answer_num "0" the loop
                                    // never runs, so setBlankTrueAnswerList is never called and
                                    // the DTO keeps its default list.
                                    int number2 = Integer.parseInt(las.getString("answer_num"));
                                    List<String> list_blank_true = new ArrayList<>();
                                    for (int m = 0; m < number2; m++) {
                                        list_blank_true.add(las.getString("answer" + (m + 1) + "_content"));
                                        knowledgeDto.setBlankTrueAnswerList(list_blank_true);
                                    }
                                }
                                break;
                            case "13":
                            case "14":
                            case "20":
                            case "28":
                            case "29":
                            case "21":
                                // Types 13, 14, 20, 21, 28 and 29 must carry a sub_question array.
                                // Each entry becomes one EnglishSub, in array order. A missing
                                // array throws and sends the whole result to the state "2" branch.
                                JSONArray math_sub = las.getJSONArray("sub_question");
                                List<EnglishSub> list_sub_all = new ArrayList<>();
                                for (int indexA = 0; indexA < math_sub.length(); indexA++) {
                                    JSONObject math_one = (JSONObject) math_sub.opt(indexA);
                                    EnglishSub englishSub = new EnglishSub();
                                    englishSub.setId(math_one.getString("id"));
                                    englishSub.setPid(math_one.getString("parent_id"));
                                    englishSub.setCourse_id(math_one.getString("course_id"));
                                    englishSub.setAnswer(math_one.getString("answer"));
                                    englishSub.setkName(math_one.getString("kname"));
                                    englishSub.setKids(math_one.getString("knowledge_id"));
                                    englishSub.setHtml(math_one.getString("html"));
                                    englishSub.setQuestion_type(math_one.getString("question_type"));
                                    englishSub.setAnswer_num(math_one.getString("answer_num"));
                                    englishSub.setScore(math_one.getString("score"));
                                    englishSub.setYongTu(math_one.getString("yongtu"));
                                    englishSub.setCreated(math_one.getString("created"));
                                    englishSub.setFenlei(math_one.getString("fenlei"));
                                    englishSub.setMulu2(math_one.getString("mulu2"));
                                    englishSub.setDf(math_one.getString("difficulty_level"));
                                    list_sub_all.add(englishSub);
                                }
                                knowledgeDto.setEnglishSubList(list_sub_all);
                                break;
                        }
                        list_knowledgeDto_all.add(knowledgeDto);
                    }
                    renWuTiMuPPP.setList_ppp_pk(list_knowledgeDto_all);
                    renWuTiMuPPP.setSurplus_time(remainTime);
                } else {
                    // Any state other than "1" is reported as "2". The server's message is kept
                    // when it is present.
                    renWuTiMuPPP.state = "2";
                    renWuTiMuPPP.message = jsonObj.has("message") ? jsonObj.getString("message") : "题目获取失败";
                    renWuTiMuPPP.setSurplus_time("60");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                renWuTiMuPPP.state = "2";
                renWuTiMuPPP.message = "题目获取失败";
                renWuTiMuPPP.setSurplus_time("60");
            }
        }
        return renWuTiMuPPP;
    }

    /**
     * 获取竞技任务完成人数
     * @param jsonStr 返回数据的JSON
     * @return PKFinishNum
     */
    public PKFinishNum parseFinishedCount(String jsonStr) {
        Log.d("DataService", "获取竞技任务完成人数:" + jsonStr);
        PKFinishNum pkFinishNum = new PKFinishNum();
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                pkFinishNum.success = jsonObj.getString("state");
                pkFinishNum.message = jsonObj.getString("message");
                // all and over are only read when state is "1". Otherwise they keep their
                // defaults.
                if ("1".equals(jsonObj.getString("state"))) {
                    pkFinishNum.setAll(jsonObj.getString("all"));
                    pkFinishNum.setOver(jsonObj.getString("over"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // "2" is the failure value here, for both a null input and a parse error.
                pkFinishNum.success = "2";
                pkFinishNum.message = "人数获取失败";
            }
        } else {
            pkFinishNum.success = "2";
            pkFinishNum.message = "人数获取失败";
        }
        return pkFinishNum;
    }

    /**
     * 获取竞技任务状态
     * @param jsonStr 返回数据的JSON
     * @return RenWuStatus
     */
    public RenWuStatus parseTaskStatus(String jsonStr) {
        Log.d("DataService", "获取竞技任务状态:" + jsonStr);
        RenWuStatus status = new RenWuStatus();
        // A null input or a parse error leaves success and message as they were. If the error
        // comes at message, success may already be set.
        if (jsonStr != null) {
            try {
                JSONObject reportjSONObject = new JSONObject(jsonStr);
                status.success = reportjSONObject.getString("state");
                status.message = reportjSONObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
}
