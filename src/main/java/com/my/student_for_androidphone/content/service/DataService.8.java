package com.my.student_for_androidphone.content.service;
import android.util.Log;

import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.School;
import com.my.student_for_androidphone.content.dto.ShiJuan;
import com.my.student_for_androidphone.content.dto.ShiJuanAll;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.util.Charpter;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.YanWuChangCharpterSectionOrder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts the map from its CountedMap to a fixed base URL plus a script path, then maps
 * the JSON reply to DTOs. A null reply from HttpQuery means no response, and most methods then
 * return an empty or default object instead of throwing.
 */
public class DataService {
    public static int cunt;
    public static String jsonstr;

    /**
     * 获取名师精编图书
     */
    public static List<BookDto> getMingshiBooks(CountedMap paramsInput) {
        // No response, the "nobook" marker, or a parse failure all give an empty list, never null.
        List<BookDto> lesson_tree = new ArrayList<BookDto>();
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "comm/getmingshiBooks.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        Log.i("DataService", "pk_getchapters"+result );
        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // "list" holds either the word "nobook" or an array. getString returns the array
                // as JSON text, which is parsed again below.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    // A missing field in any item throws out of the loop. The caller then gets
                    // only the books parsed before it, not an error.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);
                        BookDto bookdto = new BookDto();//item
                        bookdto.setBookID(jsonObject2.getString("bookID"));
                        bookdto.setBookName2(jsonObject2.getString("bookName2"));
                        bookdto.setBookName(jsonObject2.getString("bookName"));
                        bookdto.setJiaocai_type(jsonObject2.getString("jiaocai_type"));
                        bookdto.setCourseID(jsonObject2.getString("courseID"));
                        bookdto.setJiaocai_typeid(jsonObject2.getString("jiaocai_typeid"));
                        lesson_tree.add(bookdto);

                    }
                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }


    /**
     * 获取名师精编的目录（chapter）
     */
    public static List<GuoZiJianlistitem> getChapters(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/getChapters.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuoZiJianlistitem> lesson_tree = new ArrayList<GuoZiJianlistitem>();

        Log.i("DataService", "comm_getmingshibooks" + result);

        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This uses the same "list" and "nobook" format as the book list. A failure
                // part-way returns the chapters parsed so far.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        GuoZiJianlistitem guozijianChapterlistitem = new GuoZiJianlistitem();
                        guozijianChapterlistitem.setId(jsonObject2.getString("id"));
                        guozijianChapterlistitem.setN1(jsonObject2.getString("n1"));
                        guozijianChapterlistitem.setN2(jsonObject2.getString("n2"));
                        guozijianChapterlistitem.setType(jsonObject2.getString("type"));
                        lesson_tree.add(guozijianChapterlistitem);

                    }

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }
    /**
     * 获取英文专用目录（chapter）
     */
    public static List<GuoZiJianlistitem> getChaptersEN(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/getChaptersEN.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuoZiJianlistitem> lesson_tree = new ArrayList<GuoZiJianlistitem>();

        Log.i("DataService", "comm_getmingshibooks" + result);

        if (result == null) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This is the same format as getChapters, read from the English chapter endpoint.
                String bookdata = jsonObject.getString("list");
                if(!bookdata.equals("nobook")){
                    JSONArray array = new JSONArray(bookdata);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        GuoZiJianlistitem guozijianChapterlistitem = new GuoZiJianlistitem();
                        guozijianChapterlistitem.setId(jsonObject2.getString("id"));
                        guozijianChapterlistitem.setN1(jsonObject2.getString("n1"));
                        guozijianChapterlistitem.setN2(jsonObject2.getString("n2"));
                        guozijianChapterlistitem.setType(jsonObject2.getString("type"));
                        lesson_tree.add(guozijianChapterlistitem);

                    }

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }

    /**
     * 获取名师精编视频列表
     */
    public static List<GuozijianVideo> getVideoList(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "mingshi/videoList.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<GuozijianVideo> lesson_tree = new ArrayList<GuozijianVideo>();
        Log.i("DataService", "comm_getmingshibooks" + result);
        List<EnglishSub> englishsublist=new ArrayList<EnglishSub>();

        if (result == null) {

        } else {
            try {
                // Unlike the other lists, this response is a bare JSON array rather than an object
                // with a "list" field.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) array.opt(i);
                    GuozijianVideo video = new GuozijianVideo();
                    String videotype="";
                    // A missing videotype is not an error. It leaves videotype as "" so the entry
                    // is handled as a plain video.
                    try {
                        videotype = jsonObject2.getString("videotype");
                    }catch (Exception e)
                    {

                    }
                    // Only videotype "6" entries carry a nested "content" array of subtitle items.
                    // All other types, including a missing videotype read as "", are plain videos
                    // with their own cc_id.
                    if ("6".equals(videotype)){

                        video.setVideotype(videotype);
                        video.setName(jsonObject2.getString("name"));
                        video.setTeacher_name(jsonObject2.getString("teacher_name"));
                        video.setSchool_name(jsonObject2.getString("school_name"));
                        video.setCataid(jsonObject2.getString("cataid"));
                        String contentInfo=jsonObject2.getString("content");
                        JSONArray array2 = null;
                        array2 = new JSONArray(contentInfo);
                        Log.i("enhd", "contentInfo.length ="+array2.length());
                        for (int j = 0; j < array2.length(); j++)
                            {
                                JSONObject jsonObject21 = (JSONObject) array2.opt(j);
                                // "vinfo" and "qinfo" are JSON objects sent as strings, so each
                                // one is parsed a second time.
                                String videoinfo = jsonObject21.getString("vinfo");
                                JSONObject jsonObject22 = new JSONObject(videoinfo);
                                EnglishSub sub=new EnglishSub();
                                sub.setCc_id(jsonObject22.getString("cc_id"));
                                sub.setVideo_name(jsonObject22.getString("name"));


                                String questioninfo = jsonObject21.getString("qinfo");
                                // An empty "qinfo" string means the subtitle item has no question.
                                // All question fields are then set to "" so none of them is left
                                // null.
                                if (!"".equals(questioninfo)) {
                                    JSONObject jsonObject23 = new JSONObject(questioninfo);
                                    sub.setQid(jsonObject23.getString("qid"));
                                    sub.setQuestion_type(jsonObject23.getString("question_type"));
                                    sub.setHtml(jsonObject23.getString("html"));
                                    sub.setAnswer_num(jsonObject23.getString("answer_num"));
                                    sub.setAnswer(jsonObject23.getString("answer"));
                                }else {
                                    sub.setQid("");
                                    sub.setQuestion_type("");
                                    sub.setHtml("");
                                    sub.setAnswer_num("");
                                    sub.setAnswer("");
                                }
                                englishsublist.add(sub);
                        }
                        Log.i("enhd", "englishsublist.size() ="+englishsublist.size());
                        video.setEnglishsublist(englishsublist);
                        lesson_tree.add(video);
                    }else {


                    video.setVideotype(videotype);
                    video.setCc_id(jsonObject2.getString("cc_id"));
                    video.setName(jsonObject2.getString("name"));
                    video.setTeacher_name(jsonObject2.getString("teacher_name"));
                    video.setSchool_name(jsonObject2.getString("school_name"));
                    video.setCataid(jsonObject2.getString("cataid"));
                    lesson_tree.add(video);}
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return lesson_tree;
    }

    /**
     * 获取学校的信息
     */
    public static List<School> getSchools(CountedMap paramsInput) {

        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "zhuangyuantiku/getArea.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        List<School> list=new ArrayList<School>();

        Log.i("123========123", "学校的信息：" + result);

        if (result == null) {

        } else {

            try {
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> keys=jsonObject.keys();
                while(keys.hasNext()){
                    School sc=new School();
                    String key=keys.next();
                    // Every key in the response must be a decimal school id. A non-numeric key
                    // throws NumberFormatException, which escapes this method because only
                    // JSONException is caught.
                    sc.setSid(Integer.parseInt(key));
                    sc.setSname(jsonObject.getString(key));
                    list.add(sc);
                }
                Log.i("----------",list.size()+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取状元试卷列表
     */
    public static ShiJuanAll getShiJuanList(CountedMap paramsInput) {
        String result =null;
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "zhuangyuantiku/getzhuangyuantiku.php";
        Map<String, Object> params = paramsInput.getMap();
        List<ShiJuan> list = new ArrayList<ShiJuan>();

        // The cache key joins page, course and school_id with no separator, so page 1, course 02
        // and school 35 give "10235". All three keys must be present in the map, or toString
        // throws before any request is made.
        String fileName=params.get("page").toString()+params.get("course").toString()+params.get("school_id").toString();
        String cacheConfigString= BaseActivity.getCache(fileName);
        if(cacheConfigString!=null) {
            Log.d("Cache", "cacheConfigString ShiJuan fileName= " + fileName);
            result = cacheConfigString;
            Log.d("Cache", "cacheConfigString ShiJuan!= null 读取 info");
        }else {
            result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        }
        ShiJuanAll shijuanall= new ShiJuanAll();


        if (result == null) {

        } else {
            try {

                JSONObject jsonObject = new JSONObject(result);
                JSONArray listdata = jsonObject.getJSONArray("list");
                for (int i = 0; i < listdata.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) listdata.opt(i);
                    ShiJuan sj = new ShiJuan();
                    sj.setCourse(jsonObject2.getString("course"));
                    sj.setId(jsonObject2.getString("id"));
                    // "new" is read as an int, while the other fields are read as strings.
                    sj.setNew1(jsonObject2.getInt("new"));
                    sj.setExam_src(jsonObject2.getString("exam_src"));
                    sj.setCreated(jsonObject2.getString("created"));
                    sj.setName(jsonObject2.getString("name"));
                    sj.setAnswer_src(jsonObject2.getString("answer_src"));
                    sj.setType(jsonObject2.getString("type"));
                    // The PDF sources are optional per paper and default to "" when absent.
                    try{
                        sj.setExam_pdf_src(jsonObject2.getString("exam_pdf_src"));
                    }catch(Exception e){
                        sj.setExam_pdf_src("");
                        e.printStackTrace();
                    }
                    try{
                        sj.setAnswer_pdf_src(jsonObject2.getString("answer_pdf_src"));
                    }catch(Exception e){
                        sj.setAnswer_pdf_src("");
                        e.printStackTrace();
                    }
                    sj.setSee_fendoubi(jsonObject2.getString("see_fendoubi"));
                    list.add(sj);
                }
                shijuanall.setList(list);
                // These counters arrive as strings and are converted with parseInt. A
                // NumberFormatException is not caught by the JSONException handler, so it reaches
                // the caller.
                shijuanall.setFendoubi(Integer.parseInt(jsonObject.getString("fendoubi")));
                shijuanall.setNum(Integer.parseInt(jsonObject.getString("num")));
                shijuanall.setPagecount(Integer.parseInt(jsonObject.getString("pagecount")));
                // The response is cached only when it came from the network and every field,
                // including the three counters, parsed without error. A cache hit is parsed the
                // same way but never rewritten.
                if (cacheConfigString==null)
                {
                    Log.d("Cache", "cacheConfigString == null shijuan 缓存 info");
                    BaseActivity.setCache(fileName,result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shijuanall;
    }

    /**
     * 获取我的任务未完成的数量
     */
    public static RenwutaMessageCountDto getRenwuMessageCount(CountedMap paramsInput){
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "renwu/getRenwuNumNew.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);
        RenwutaMessageCountDto renwumsgcounts=new RenwutaMessageCountDto();

        // If there is no response, zongshu is "". If the response fails to parse, zongshu is left
        // unset on the returned object.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String zongshu = jsonObject.getString("zongshu");
                renwumsgcounts.setZongshu(zongshu);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {

            renwumsgcounts.setZongshu("");
        }
        return renwumsgcounts;

    }

    /**
     * Unlike the other methods, this one is an instance method and takes an already fetched
     * response. It returns null when the response is null or the "tree" field is empty, which
     * callers must tell apart from an empty list.
     */
    public List<CharpterData> parseChapters2(String result) {
        List<CharpterData> lesson_tree = null;
        if (result != null) {
            try {
                //由于outer内容有 & 符号出现会导致无法解析，因此统一对所有的＆符号替换成&amp;
                result = result.replace("&", "&amp;");
                JSONObject jsonObject = new JSONObject(result);
                String bookdata = jsonObject.getString("tree");
                if (bookdata.equals("")) {
                    Log.i("DataService", "Data service 获取失败");
                    return null;
                }
                try {
                    lesson_tree = new ArrayList<CharpterData>();
                    // The parser is chosen from Const.YANWUCHANG_SUBJECT and Const.whichCome_en.
                    // For subject "01" with whichCome_en neither "08" nor "09", no parser runs and
                    // the empty list from the line above is returned.
                    ByteArrayInputStream stream = new ByteArrayInputStream(
                            bookdata.getBytes("UTF-8"));
                    if (Const.YANWUCHANG_SUBJECT.equals("01")) {
                        if (Const.whichCome_en.equals("08")) {
                            lesson_tree = new ArrayList<CharpterData>();
                            stream = new ByteArrayInputStream(
                                    bookdata.getBytes("UTF-8"));
                            lesson_tree = new Charpter().parse(stream);
                        } else if (Const.whichCome_en.equals("09")) {

                            lesson_tree = new YanWuChangCharpterSectionOrder().parse(stream);
                        }
                    } else if (Const.YANWUCHANG_SUBJECT.equals("07")) {


                        lesson_tree = new ArrayList<CharpterData>();
                        stream = new ByteArrayInputStream(
                                bookdata.getBytes("UTF-8"));
                        lesson_tree = new Charpter().parse(stream);
                    } else {
                        lesson_tree = new YanWuChangCharpterSectionOrder().parse(stream);
                    }
                } catch (Exception e) {
                    // A parser failure is only logged. The method still logs success and returns
                    // whatever lesson_tree held at that moment.
                    Log.e("DataService", e.getMessage());
                }
                Log.i("DataService", "Data service 获取成功");
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return lesson_tree;
    }



    /**
     * 创建PKROOM
     */
    public static Room createRoom(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        Room room = new Room();
        String mServletName = "pk_new/createRoom.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("pk_new_createRoom", "创建房间:" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                // success and message are copied before any further parsing, so they keep the
                // server's values if a later field throws.
                room.success = success;
                room.message = message;
                if (success.equals("1")) {
                    String data = jsonObject.getString("data");

                    JSONObject jsonObject3 = new JSONObject(data);

                    room.setUserID(jsonObject3.getString("userID"));
                    room.setStatus(jsonObject3.getString("status"));
                    room.setRoomid(jsonObject3.getString("roomid"));
                    room.setRoomNO(jsonObject3.getString("roomNO"));
                    room.setStudent_type(jsonObject3.getString("student_type"));
                    room.setCtype(jsonObject3.getString("ctype"));
                    room.setDiff(jsonObject3.getString("diff"));

                    String listdata = "";
                    if (jsonObject3.has("qlists")) {
                        listdata = jsonObject3.getString("qlists");
                    } else {
                        listdata = "";
                    }

                    // The null check cannot fail here, because listdata is either "" or the value
                    // of getString.
                    if (null != listdata && !listdata.equals("")) {
                        PK pk = DataService.parseKnowledgeList3(listdata);
                        String time = "";
                        if (jsonObject3.has("time")) {
                            time = jsonObject3.getString("time");
                        } else {
                            time = "";
                        }

                        // time and pksai_id are optional and default to "", so the PK object never
                        // gets null for them.
                        pk.setTime(time);
                        String pksai_id = "";
                        if (jsonObject3.has("pksai_id")) {
                            pksai_id = jsonObject3.getString("pksai_id");
                        } else {
                            pksai_id = "";
                        }

                        pk.setPksai_id(pksai_id);


                        room.setPk(pk);
                    } else {
                        // The server said success, but without questions the room cannot be used,
                        // so the result is turned into a failure here.
                        room.success = "0";
                        room.message = "取题失败";
                    }


                }


            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            room.success = "0";
            room.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return room;
    }


    /**
     * 加入房间
     */
    public static Room joinRoom(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        Room room = new Room();
        String mServletName = "pk_new/joinRoom.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "加入房间pk_joinroom：" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("1")) {//简单成功还分为多种情况
                    String data = jsonObject.getString("data");
                    // On success "1", "data" can be one of these status words instead of a room
                    // object. Each word becomes success "2", with the word itself as the message,
                    // so callers can tell it apart from a server failure.
                    if (data.equals("notenter") || data.equals("noroom") || data.equals("roomnofree") || data.equals("PKrabots") || data.equals("roomstart")) {
                        room.success = "2";
                        room.message = data;
                    } else {
                        room.success = success;
                        room.message = message;

                        JSONObject jsonObject3 = new JSONObject(data);

                        room.setRoomid(jsonObject3.getString("roomid"));
                        room.setRoomNO(jsonObject3.getString("roomno"));
                        room.setCtype(jsonObject3.getString("ctype"));
                        room.setBookid(jsonObject3.getString("bookid"));
                        room.setCourseid(jsonObject3.getString("courseid"));
                        room.setDiff(jsonObject3.getString("diff"));
                        room.setCataID(jsonObject3.getString("cataid"));
                        room.setStudent_type(jsonObject3.getString("student_type"));
                        String listdata = "";
                        if (jsonObject3.has("qlists")) {
                            listdata = jsonObject3.getString("qlists");
                        } else {
                            listdata = "";
                        }

                        if (null != listdata && !listdata.equals("")) {
                            PK pk =  DataService.parseKnowledgeList3(listdata);
                            String time = "";
                            if (jsonObject3.has("time")) {
                                time = jsonObject3.getString("time");
                            } else {
                                time = "";
                            }
                            pk.setTime(time);
                            String pksai_id = "";
                            if (jsonObject3.has("pksai_id")) {
                                pksai_id = jsonObject3.getString("pksai_id");
                            } else {
                                pksai_id = "";
                            }

                            pk.setPksai_id(pksai_id);
                            room.setPk(pk);
                        } else {
                            // A joined room with no question list is reported as "2", while
                            // createRoom reports the same case as "0".
                            room.success = "2";
                            room.message = "取题失败";
                        }

                    }
                } else {
                    room.success = success;
                    room.message = message;
                }


            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            room.success = "0";
            room.message = "网络异常，请检查网络";
            Log.i("DataService", "返回值为空");
        }
        return room;
    }


    /**
     * 报道
     */
    public static String checkInStudent(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "pk_new/zhentingStu.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "pk_joinroom" + result);

        // The response is only logged. This method always returns "" whatever the server replies.
        return "";
    }

    /**
     * 获取房间中所有的学生信息（其中也会带有自己）
     */
    public static ArrayList<Student> getRoomStudents(CountedMap paramsInput) {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "pk_new/roomListStu.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("pk_roomlist_stu", "pk_roomliststu" + result);
        ArrayList<Student> students = new ArrayList<Student>();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String selfStatus = "";
                String roomStatus = "";

                // Any success value other than "1", no response, or a parse error all return an
                // empty list.
                if (success.equals("1")) {
                    // "self" and "room" are optional. A missing or malformed object leaves its
                    // status as "" rather than failing the whole list.
                    try {
                        String self = jsonObject.getString("self");

                        JSONObject jsonObject2 = new JSONObject(self);
                        selfStatus = jsonObject2.getString("status");

                    } catch (Exception e) {
                        selfStatus = "";
                    }

                    try {
                        String room = jsonObject.getString("room");

                        JSONObject jsonObject2 = new JSONObject(room);
                        roomStatus = jsonObject2.getString("status");

                    } catch (Exception e) {
                        roomStatus = "";
                    }

                    String data = jsonObject.getString("data");
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) array.opt(i);

                        Student student = new Student();
                        student.setRoomid(jsonObject2.getString("roomid"));
                        student.setStudent_type(jsonObject2.getString("student_type"));
                        student.setStudent_id(jsonObject2.getString("student_id"));
                        // With org.json, a JSON null read through getString comes back as the text
                        // "null", so that text is mapped to an empty name here.
                        if (null != jsonObject2.getString("student_name") && !"null".equals(jsonObject2.getString("student_name")))
                        {
                            student.setStudent_name(jsonObject2.getString("student_name"));
                        }
                        else {
                            student.setStudent_name("");
                        }
                        String info = jsonObject2.getString("info");
                        JSONObject jsonObject3 = new JSONObject(info);
                        student.setNick(jsonObject3.getString("nick"));
                        student.setLevel(jsonObject3.getString("level_no"));
                        student.setStudent_status(jsonObject2.getString("status"));

                        // Room and self status are read once per response, so every student in the
                        // list carries the same two values.
                        student.setRoom_status(roomStatus);
                        student.setGame_player_status(selfStatus);
                        students.add(student);
                    }


                    return students;
                } else {

                }


            } catch (Exception e) {
                Log.i("pk_roomlist_stu", "Exception");
                e.printStackTrace();
            }
        }

        return students;
    }

    /**
     * 发送聊天信息
     */
    public static String sendChatMessage(CountedMap paramsInput)
    {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "stumsg/sendMsg.php";

        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        // This returns the server's success value as text, or "" when there is no response or it
        // cannot be parsed.
        String success = "";
        if (result != null) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


        }
        return success;
    }

    /**
     * 接收聊天信息
     */
    public static ArrayList<Chat> getChatMessages(CountedMap paramsInput)
    {
        String mUrl = "https://api.studyapp.example/app_dev01/v2";
        String mServletName = "stumsg/receiveMsg.php";
        Map<String, Object> params = paramsInput.getMap();
        String result = HttpQuery.httpPostQuest(mUrl, mServletName, params);

        Log.i("DataService", "stumsg_receivemsg" + result);
        ArrayList<Chat> chats = new ArrayList<Chat>();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                // A non-success reply gives an empty list, the same as having no messages, and
                // message is not used.
                if (success.equals("1")) {
                    String data = jsonObject.getString("list");
                    // "list" is the word "nodata" when there are no messages. Otherwise it holds a
                    // JSON array of them.
                    if (!data.equals("nodata")) {
                        JSONArray array = new JSONArray(data);
                        for (int j = 0; j < array.length(); j++) {
                            Chat chat = new Chat();
                            JSONObject jsonObject2 = (JSONObject) array.opt(j);
                            chat.setStudent_name(jsonObject2.getString("student_name"));
                            chat.setCreate(jsonObject2.getString("created"));
                            chat.setContent(jsonObject2.getString("content"));
                            chats.add(chat);
                        }



                    }
                } else {

                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {


        }
        return chats;

    }
}
