/*
 * Holds the relative request paths of the school API, the string codes for answers, question types
 * and logged behaviours, and the mutable static fields through which one screen leaves state for
 * the next. Paths carry no host and no leading slash, so a caller posts them through HttpQuery
 * with some base and HttpQuery.join puts the slash between them. The non-final fields are plain
 * statics with no locking: each exists once per process, starts at the value written here, and
 * keeps whatever was last stored, so a screen reading one depends on an earlier screen having set
 * it.
 */
package com.my.student_for_androidphone.content.util;

import android.database.sqlite.SQLiteOpenHelper;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.Student;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request paths of the school API (posted under a host's ".../v2" base), the shared codes of
 * answers and question types, and the state that the screens hand on to each other.
 */
public class Const {

	// ---------- request paths ----------
	public static final String COMM_GETUSERINFO = "comm/getUserInfo.php";// 用户权限与已购科目
	/**
	 * All paths from here to the znjf block are relative, of the form folder/name.php; joined with
	 * a base such as .../v2 they give .../v2/comm/getUserInfo.php, the folder becoming part of the
	 * URL path.
	 */
	public static final String USER_USERPOWER = "user/userPower.php";// 用户权限
	public static final String GETCOURSEDATA = "comm/getCourseData.php";// 课程编号列表
	public static final String COMM_GETMINGSHIVIDEO_CN = "comm/getMingshiVideo_cn.php";// 名师视频
	public static final String DANGAN_CUOTIBEN = "dangan/cuotiben.php";// 我的错题本
	public static final String DANGAN_CUOTI_SUBJECTLIST = "dangan/cuotiSubjectList.php";// 错题专项辅导
	public static final String DANGAN_CUOTIHUIGU_SUBJECTLIST = "dangan/cuotihuiguSubjectList.php";// 错题回顾章节
	public static final String DANGAN_CUOTIT_WhOLELIST = "dangan/cuotiWholeList.php";// 错题列表
	public static final String DANGAN_INFOLIST_NEW = "dangan/infoListNew.php";// 总的报告
	public static final String DANGAN_SEARCH_ALL = "dangan/searchAll.php";// 搜索全部题目
	public static final String DANGAN_SEARCH_CUOTILIST = "dangan/searchCuotiList.php";// 搜索我的错题
	public static final String DANGAN_SHOWSUBJECT = "dangan/showSubject.php";// 错题科目
	public static final String DANGAN_TASKSHOWSUBJECT = "dangan/taskShowSubject.php";// 任务科目
	public static final String LIANGONGFANG_GETKIDVIDEOS = "liangongfang/getKidVideos.php";// 练功房视频
	public static final String PK_NEW_SUIJI = "pk_new/suiji.php";// 随机练习
	/**
	 * The three yuwen report paths differ only in the suffix after getReport_, so picking the
	 * wrong one still yields a well-formed URL instead of a compile error.
	 */
	public static final String GETREPORT_YUWEN_ZHENDUAN = "yuwen/getReport_zhenduan.php";
	public static final String GETREPORT_YUWEN_ZHILIAO = "yuwen/getReport_zhiliao.php";
	public static final String GETREPORT_YUWEN_TISHENG = "yuwen/getReport_tisheng.php";
	public static final String HYG_YUWEN_STARTEXAM = "yuwen/startExam.php";// 会议馆语文开始考试
	public static final String HYG_YUWEN_SENDRESULTFORREPORT = "yuwen/sendResultForReport.php";
	public static final String YIGUAN_YESORNO_JIANGLI = "yiguan/yesornoJiangli.php";// 是否领取奖励
	/** Set per subject before request 29: the reward path of English or of maths. */
	public static String YIGUAN_JIANGLI = "yiguan/setJiangli.php";
	public static final String YIGUAN_SHIFOUKEYONG = "yiguan/shifoukeyong.php";// 评估是否可用
	public static final String YIGUAN_YUYANZHISHIZHENDUAN = "yiguan/yuyanzhishiZhenduan.php";// 语言知识诊断
	public static final String YIGUAN_TIFENMIJI = "yiguan/tifenmiji.php";// 提分秘笈
	public static final String YIGUAN_XUEBAZHUANSHU = "yiguan/xuebazhuanshu.php";// 学霸专属
	public static final String YIGUAN_XUEBA_GETTISHENG = "yiguan/xuebaGetTisheng.php";// 学霸推题
	public static final String YIGUAN_ZHINENGTUITI = "yiguan/zhinengtuiti.php";// 智能推题
	// 智能教辅 (QR smart tutoring): its own base and paths
	public static final String html = "https://api.student-app.example/znjf_dev01/v2";
	public static final String htmlOk = "znjf/htmlOk.php";// 提交整套答案
	public static final String htmlend = "znjf/htmlEnd.php";// 提交一道答案
	public static final String GET_ZNJFKDZM = "znjf/getKdzm.php";// 考点题目
	public static final String GET_ZNJFREPORT = "znjf/getReport.php";// 报告
	/** The catalog url scanned from a QR code, set before request 188. */
	public static String GET_ZNJF = "";
	/** The page of the newest version, read from the update check. */
	public static String UPDATE_DOWNLOAD_HTML = "";

	// ---------- user and purchases ----------
	public static String sid = "";
	public static String USER_TYPE = "";
	/** Codes of the purchased subjects ("01" English ... "07" Chinese). */
	public static List<String> BUYED = new ArrayList<String>();
	/**
	 * All six area flags start false, so every area counts as closed until some code grants it; as
	 * statics they keep that value for the rest of the process.
	 */
	public static boolean GUOZIJIAN_POWER = false;
	public static boolean DANGANGUAN_POWER = false;
	public static boolean HUIYIGUAN_POWER = false;
	public static boolean LIANGONGFANG_POWER = false;
	public static boolean ZHUANGYUANLOU_POWER = false;
	public static boolean RENWUTA_POWER = false;
	public static String CURRENT_XUEDUAN = "";
	public static List<BookDto> BOOKDTOLIST = new ArrayList<BookDto>();
	/**
	 * Has no initial object, so it is null until assigned and any call on it before then throws
	 * NullPointerException.
	 */
	public static SQLiteOpenHelper DATABASEHELPER;
	/**
	 * Each subject's BookDto starts as a fresh empty object rather than null, so reading a field
	 * before a book is chosen gives that object's default instead of throwing.
	 */
	public static BookDto Englishbook = new BookDto();
	public static BookDto Mathbook = new BookDto();
	public static BookDto Physicalbook = new BookDto();
	public static BookDto Chemistrybook = new BookDto();
	public static BookDto Biologybook = new BookDto();
	public static BookDto ScienceBook = new BookDto();
	public static BookDto YuWenBook = new BookDto();
	public static BookDto HistoryBook = new BookDto();
	public static BookDto GeographyBook = new BookDto();
	public static BookDto PoliticalBook = new BookDto();
	public static BookDto MusicBook = new BookDto();
	public static BookDto ArtBook = new BookDto();
	public static BookDto SportAndHealthBook = new BookDto();
	public static BookDto TechnologyBook = new BookDto();
	public static BookDto LastSubbook = new BookDto();

	// ---------- answers and question types ----------
	public static final String RESULT_RIGHT = "1";
	/**
	 * RESULT and SQIDS both code wrong as "0", but LASTTYPE codes it as "2" with right still "1",
	 * so a value from one family must not be compared against another family's constants.
	 */
	public static final String RESULT_WRONG = "0";
	public static final String LASTTYPE_RIGHT = "1";
	public static final String LASTTYPE_WRONG = "2";
	public static final String SQIDS_RIGHT = "1";
	public static final String SQIDS_WRONG = "0";
	/**
	 * These string codes match the ints listed for CURRENT_QUESTION_TYPE ("3" parses to 3, judge);
	 * reading, "13", has no entry in that list.
	 */
	public static final String QUESTION_TYPE_STRING_SINGLE = "1";// 单选
	public static final String QUESTION_TYPE_STRING_MULTI = "2";// 多选
	public static final String QUESTION_TYPE_STRING_JUDGE = "3";// 判断
	public static final String QUESTION_TYPE_STRING_BLANK = "4";// 填空
	public static final String QUESTION_TYPE_STRING_READ = "13";// 阅读
	/** single 1, multi 2, judge 3, blank 4 */
	public static int CURRENT_QUESTION_TYPE = 0;
	/**
	 * Final only as a reference: the elements can still be overwritten, and CURRENT_ALL_XUANXIANG
	 * starts out pointing at this same array, so such a write would show through both names.
	 */
	public static final String[] FOURXUANXIANG = { "A", "B", "C", "D" };
	public static final String[] THREEXUANXIANG = { "A", "B", "C" };
	/**
	 * Holds one of the two option arrays, not a copy; its length gives the option count, 4 for
	 * FOURXUANXIANG or 3 for THREEXUANXIANG.
	 */
	public static String[] CURRENT_ALL_XUANXIANG = FOURXUANXIANG;
	// English chapters that stand for a question type
	public static final String ENGLISH_TYPE_TINGLI = "9001";// 听力
	public static final String ENGLISH_TYPE_CIHUI = "9002";// 词汇
	public static final String ENGLISH_TYPE_YUEDU = "9003";// 阅读
	public static final String ENGLISH_TYPE_WANXING = "9004";// 完型
	public static final String ENGLISH_TYPE_XIEZUO = "9005";// 书面表达
	/** Number buttons of the analysed questions, in order. */
	public static final int[] TIHAO = { R.drawable.tihao1, R.drawable.tihao2, R.drawable.tihao3,
			R.drawable.tihao4, R.drawable.tihao5, R.drawable.tihao6, R.drawable.tihao7,
			R.drawable.tihao8, R.drawable.tihao9, R.drawable.tihao10, R.drawable.tihao11,
			R.drawable.tihao12, R.drawable.tihao13, R.drawable.tihao14, R.drawable.tihao15,
			R.drawable.tihao16, R.drawable.tihao17, R.drawable.tihao18, R.drawable.tihao19,
			R.drawable.tihao20 };
	/** Rank pictures of places 1 to 3. */
	public static final int[] MINGCI = { R.drawable.mingci1, R.drawable.mingci2, R.drawable.mingci3 };

	// ---------- where a test comes from ----------
	public static final int SOURCE_ZHISHIDIAN = 1;// 知识点
	public static final int SOURCE_KAODIAN = 2;// 考点
	public static final int SOURCE_ENGLISH = 3;// 英语
	public static final int SOURCE_YUWEN = 4;// 语文
	/**
	 * Starts at 0, which matches none of the SOURCE_ codes 1 to 4, so every comparison against one
	 * of them fails until a source is stored here.
	 */
	public static int CURRENT_SOURCE = 0;
	public static String YUWEN_WHERE_FROM = "";// "HYG" or "LGF"
	public static String whichCome = "";
	public static String whichCome_en = "";
	public static String subjectID = "";
	public static String kaoshitype = "";
	public static String is_right = "";
	public static int TYPE = 0;
	public static int SEARCH_TAG = 274;
	public static int SET_MONTH = -1;
	public static int FENGSHENGBANG_CURRENT_TYPE = 1;
	/**
	 * STARTTIME and STOPTIME start at 0 like any long field, so their difference is 0 before both
	 * are set.
	 */
	public static long STARTTIME;
	public static long STOPTIME;
	public static int pingfen_num = 0;
	public static String YUNYINURL = "";
	public static String video_kids = "";
	public static String NEWENGLISHTAG = "";
	public static String NEWENGLISHTAG_YINGYONG_PID = "";
	/**
	 * These lists and the map are created once when the class loads and are shared by every
	 * screen; entries stay until some code clears them, so a screen that refills one without
	 * clearing it first would add to the previous contents.
	 */
	public static List<String> results = new ArrayList<String>();
	public static List<String> cuoti_id = new ArrayList<String>();
	public static List<KnowledgeDto> knowledgeDtos = new ArrayList<KnowledgeDto>();
	public static List<KnowledgeDto> tiShengKdtoList = new ArrayList<KnowledgeDto>();
	public static List<EnglishSub> tempEngSubList = new ArrayList<EnglishSub>();
	/**
	 * A HashMap keyed by Integer: putting an answer under a key already present replaces the
	 * earlier one, and iteration does not follow key order.
	 */
	public static Map<Integer, String> tempAnswerMap = new HashMap<Integer, String>();

	// ---------- 果子尖 ----------
	public static String GUOZIJIAN_SUBJECT = "";
	public static String GUOZIJIAN_BOOKID = "";
	public static String GUOZIJIAN_CHARPTER_ID = "";
	public static String GUOZIJIAN_SECTION_ID = "";
	public static int GUOZIJIAN_CHARPTER_POSITION = 0;
	public static int GUOZIJIAN_ENINTACTION_LISTTAG = 0;
	public static boolean GUOZIJIAN_TO_YANWUCHANG = false;
	public static boolean GUOZIJIAN_XIEZUO = false;

	// ---------- 会议馆 ----------
	public static String HUIYIGUAN_SUBJECT = "";
	/**
	 * Ids in this group and the next are Strings that start empty, so an unset id is "" rather
	 * than null and HttpQuery.form sends it as an empty value.
	 */
	public static String HUIYIGUAN_BOOKID = "";
	public static String HUIYIGUAN_CHARPTER_ID = "";
	public static String HUIYIGUAN_SECTION_ID = "";
	public static String HUIYIGUAN_ORDER_ID = "";
	public static String HUIYIGUAN_PARENTID = "";
	public static String HUIYIGUAN_DID = "";
	public static String HUIYIGUAN_QID = "";
	public static String HUIYIGUAN_ZHENDUANID = "";
	public static String HUIYIGUAN_EN_YINGYONG = "";
	public static int EN_SECTION_POSITION = 0;

	// ---------- 练功房 ----------
	public static String LIANGONGFANG_SUBJECT = "";
	public static String LIANGONGFANG_BOOKID = "";
	public static String LIANGONGFANG_CHARPTER_ID = "";
	public static String LIANGONGFANG_SECTION_ID = "";
	public static String LIANGONGFANG_CHARPTER_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_ZHISHIDIAN = "";
	public static String LIANGONGFANG_ORDER_ID = "";
	public static String LIANGONGFANG_DF = "";
	public static String LIANGONGFANG_EN_TIMU_YUEDU = "";
	public static List<String> LIANGONGFANG_LIST_KNOWID = new ArrayList<String>();
	public static List<KnowledgeDto> LIANGONGFANG_LIST_KNOWLEDGEDTO = new ArrayList<KnowledgeDto>();

	// ---------- 演武场 ----------
	public static String YANWUCHANG_SUBJECT = "";
	public static String YANWUCHANG_BOOKID = "";
	public static String YANWUCHANG_CHARPTER_ID = "";
	public static String YANWUCHANG_SECTION_ID = "";
	public static String YANWUCHANG_DF = "";
	/**
	 * The room, match and opponent start as new empty objects, so a screen reading them before a
	 * match exists gets default fields rather than null.
	 */
	public static Room YANWUCHANG_ROOM = new Room();
	public static PK YANWUCHANG_PK = new PK();
	public static Student YANWUCHANG_DUISHOU = new Student();
	public static int YANWUCHANG_PK_COUNT = 0;
	public static int CURRENT_SCREEN_YANWUCHANG = 0;
	public static boolean is_YanWuChangWaitActivity = false;

	// ---------- 状元楼, 任务塔, 档案馆 ----------
	public static String ZHUANGYUANLOU_SUBJECT = "";
	public static String ZHUANGYUANLOU_BOOKID = "";
	public static String RENWUTA_SUBJECT = "";
	public static String RENWUTA_BOOKID = "";
	public static String RENWUTA_CHARPTER_ID = "";
	public static String RENWU_RENWUSHUOMING = "";
	public static String RENWU_RENWUSHUOMING_AUDIO = "";
	/**
	 * Unlike the objects in the groups above, it has no initial value, so it is null until a
	 * screen stores one.
	 */
	public static RenWuItemData RENWUITEMDATA;
	public static boolean RenWuTaItemIsComplete = false;
	public static boolean DANGANGUAN_TO_UPGRADE = false;

	// ---------- behaviour codes sent to xitong/xingwei.php ----------
	public static final String XINGWEI_LOGININ = "1";
	/**
	 * The behaviour codes are decimal strings running from "1" to "47" with no gap or repeat;
	 * compare them with equals, not ==, and give a new one the next unused number so two
	 * behaviours never share a code.
	 */
	public static final String XINGWEI_OUT = "2";
	public static final String XINGWEI_SAVE_SETTING = "3";
	public static final String XINGWEI_UPDATE_VERSION = "4";
	public static final String XINGWEI_ACTIVATIONSUBJECT = "5";
	public static final String XINGWEI_IN_GUOZIJIAN = "6";
	public static final String XINGWEI_GUOZIJIAN_TIME = "7";
	public static final String XINGWEI_START_GUOZIJIANVIDEO = "8";
	public static final String XINGWEI_COMM_GETMINGSHIBOOKS = "9";
	public static final String XINGWEI_IN_HUIYIGUAN = "10";
	public static final String XINGWEI_HUIYIGUAN_TIME = "11";
	public static final String XINGWEI_ZHISHIDIAN = "12";
	public static final String XINGWEI_ZHISHIDIAN_ZHILIAO = "13";
	public static final String XINGWEI_ZHISHIDIAN_TISHENG = "14";
	public static final String XINGWEI_KAODIAN = "15";
	public static final String XINGWEI_KAODIAN_ZHILIAO = "16";
	public static final String XINGWEI_KAODIAN_TISHENG = "17";
	public static final String XINGWEI_ENGLISH = "18";
	public static final String XINGWEI_ENGLISH_ZHILIAO = "19";
	public static final String XINGWEI_ENGLISH_TISHENG = "20";
	public static final String XINGWEI_YUWEN_HYG_ZHENDUAN = "21";
	public static final String XINGWEI_YUWEN_HYG_ZHILIAO = "22";
	public static final String XINGWEI_YUWEN_HYG_TISHENG = "23";
	public static final String XINGWEI_JIANGLI = "24";
	public static final String XINGWEI_IN_LIANGONGFANG = "25";
	public static final String XINGWEI_START_LIANGONGFANGTIME = "26";
	public static final String XINGWEI_FINISH_LIANGONGFANG = "27";
	public static final String XINGWEI_FINISH_LIANGONGFANG_WRONY = "28";
	public static final String XINGWEI_SEE_TIMU = "29";
	public static final String XINGWEI_IN_YANWUCHANG = "30";
	public static final String XINGWEI_YANWUCHANG_TIME = "31";
	public static final String XINGWEI_YANWUCHANG_CREATE = "32";
	public static final String XINGWEI_YANWUCHANG_JOIN = "33";
	public static final String XINGWEI_YANWUCHANG_SUIJI = "34";
	public static final String XINGWEI_YANWUCHANG_WIN = "35";
	public static final String XINGWEI_YANWUCHANG_FAIL = "36";
	public static final String XINGWEI_IN_ZHUANGYUANLOU = "37";
	public static final String XINGWEI_ZHUANGYUANLOU_TIME = "38";
	public static final String XINGWEI_CILCK_SHIJUAN = "39";
	public static final String XINGWEI_CILCK_SHIJUAN_NUM = "40";
	public static final String XINGWEI_IN_RENWUTA = "41";
	public static final String XINGWEI_GO_RENWUTA = "42";
	public static final String XINGWEI_FINISH_TASK = "43";
	public static final String XINGWEI_IN_DANGANGUAN = "44";
	public static final String XINGWEI_IN_WRONGBOOK = "45";
	public static final String XINGWEI_GO_WRONGBOOK = "46";
	public static final String XINGWEI_IN_FENGSHENBANG = "47";
}
