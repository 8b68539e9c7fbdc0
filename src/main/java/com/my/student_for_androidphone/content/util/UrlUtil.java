/*
 * Maps an integer request code to a server endpoint address and, once the response text has
 * arrived, to the parsed object for that same code. getUrl and getJsonResult are keyed by the same
 * codes, so a caller resolves the address with one code and must pass that same code back when
 * parsing. That matters because several codes share one endpoint but choose different DataService
 * parsers. Both methods write into public fields (url, result) that persist between calls on one
 * instance, and each returns that field rather than a fresh local value.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Log;

import com.my.student_for_androidphone.content.service.DataService;

import java.io.File;

public class UrlUtil {
	/**
	 * Last parsed response. Only the branches of getJsonResult that call a parser overwrite it, so
	 * it can still hold an earlier call's value.
	 */
	public Object result;
	/**
	 * DataService is obtained through getInstance when the UrlUtil is constructed and is used for
	 * every parse.
	 */
	private DataService dataService=DataService.getInstance();
	/**
	 * Last resolved address. It is kept across getUrl calls and is not cleared before a new
	 * lookup.
	 */
	public String url;
	
	/**
	 * Builds the address as the base URL, then File.separator, then a per-code path. On Android
	 * File.separator is "/", so code 9 gives the base followed by "/public/getChapter.php".
	 */
	public String getUrl(int requestCode) {

		// Grouped case labels fall through to one assignment, so every code in a group gets the
		// identical address.
		switch (requestCode) {
        case 9:
        case 15:
           // Codes 9 and 15, and 85, 86 and 132 further down, all reach this same endpoint.
           // getJsonResult tells them apart, using parseChapters for 9 and parseChapterList for
           // 15.
           url= "https://api.student-app.example/app_dev01/v2"+File.separator+"public/getChapter.php";
            break;
        case 20://获取宝贝挑战赛推荐视频列表
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"tiaozhan/getKidVideos.php";
            break;
		case 30:
		case 29:
		case 324:
			// Codes 29, 30 and 324 share this endpoint and are all parsed with parseClaimStatus.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_JIANGLI;
			break;

		case 85:
		case 86:
        case 132:
			// Same endpoint as codes 9 and 15. Responses for 85 go to parseChapters2, and those
			// for 86 and 132 go to parseChapterTree.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"public/getChapter.php";
			break;

		case 113://随机练习2
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.PK_NEW_SUIJI;
			break;

		case 124:
		case 322:
			// comm/sendExerciseResultlist.php is the target of eight codes here and below, and the
			// parser is chosen by the code. It is parseKnowledgeResult for 124 and 322,
			// parseEnExerciseResult for 149, 256, 321 and 325, parseDetailResult for 316 and
			// logResponse for 364.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"comm/sendExerciseResultlist.php";
			break;

		case 129://开房间
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"pk_new/startRoom.php";
			break;

		case 149:
		case 256:
		case 321:
		case 325:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"comm/sendExerciseResultlist.php";
			break;
		case 254://评估是否可用
		case 311:
			// Codes 254 and 311 share this endpoint and are both parsed with parseAvailability.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_SHIFOUKEYONG;
			break;
		case 255:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_YUYANZHISHIZHENDUAN;
			break;
			
		case 257://英语评估获取诊断结果
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/sendZhenduanDetail.php";
			break;
		case 258://开始阅读
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/startPart2.php";
			break;
        case 259://阅读报告
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/getPart2Report.php";
            break;
		case 260:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_TIFENMIJI;
			break;
		case 263:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/startZhiliao.php";
			break;
        case 264:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/sendZhiliaoDetail.php";
            break;
		case 265:
		case 317:
			// Codes 265 and 317 share this endpoint and are both parsed with parseUpgradeInfo.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_XUEBAZHUANSHU;
			break;
		case 270:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.YIGUAN_XUEBA_GETTISHENG;
			break;

        case 328:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.COMM_GETMINGSHIVIDEO_CN;
            break;
        case 343://获取学科任务报告列表
                url="https://api.student-app.example/app_dev01/v2"+File.separator+"dangan/getTaskReportListNew.php";
                break;
        case 344://获取学科任务报告地址
                url="https://api.student-app.example/app_dev01/v2"+File.separator+"dangan/getTaskReportUrl.php";
                break;
		case 307:
		case 358:
		case 359:
			// Codes 307, 358 and 359 all call the same update check and are all parsed with
			// parseVersionInfo.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"xitong/checkUpdate.php";
			break;
        case 309:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/getPart1Report.php";
            break;
        case 310:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"english/getReport_zhiliao.php";
            break;

		case 312:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.HYG_YUWEN_STARTEXAM;
			break;
        case 313:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.HYG_YUWEN_SENDRESULTFORREPORT;
            break;

		case 314:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"comm/getQ.php";
			break;
        case 315:
            // Resolves to the same Const path as code 313, and both codes are parsed with
            // parseReport2.
            url="https://api.student-app.example/app_dev01/v2"+File.separator+Const.HYG_YUWEN_SENDRESULTFORREPORT;
            break;
        case 316:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"comm/sendExerciseResultlist.php";
            break;

		case 323://国际版开房间
			// Codes 129 and 323 call different room scripts, but getJsonResult handles both with
			// parseStartRoom.
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"pk_new/startRoom_en.php";
			break;

        case 326:
        case 327:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"yiguan/getTaskReport.php";
            break;
		case 333://SOS任务的课程包
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/getCoursePackage.php";
			break;
		case 347:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/setPlayVideoFlag.php";
			break;
		case 354://修改用户是否同意使用协议
			// Codes 354 and 405 both target updateUserIsagree.php. The response for 354 is only
			// written to the log, while the response for 405 goes to parseAgreeResult.
			url = "https://api.student-app.example/app_dev01/v2"+File.separator+"comm/updateUserIsagree.php";
			break;
        case 362:
            url="https://api.student-app.example/app_dev01/v2"+File.separator+"user/codeSavePower.php";
            break;
		case 364:
			url="https://api.student-app.example/app_dev01/v2"+File.separator+"comm/sendExerciseResultlist.php";
			break;
        case 368:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"yiguan/upLoadImages.php";
            break;
        case 369:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/getJingjiRenwuTest.php";
            break;
        case 370:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/getStuNum.php";
            break;
        case 371:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/checkRenwuStatus.php";
            break;
        case 372:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/gameTask.php";
            break;
        case 373:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/endTask.php";
            break;
        case 374:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/renwuRank.php";
            break;
        case 382:
            // Codes 382 to 385 and 387 to 389 use a second host with its own base path and paths
            // without an extension. Code 386 in between stays on the main API base.
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/searchLottery";
            break;
        case 383: //参与转盘抽奖接口
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/ernie";
            break;
        case 384: //查询用户个人领奖信息
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/searchAddress";
            break;
        case 385: //首页跑马灯滚动条信息
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/scroll";
            break;
        case 386: //分豆币操作接口
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"xitong/fendoubiAction.php";
            break;
        case 387: //查询转盘临时活动信息
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/validata";
            break;
        case 388: //添加领奖信息
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/addAddress";
            break;
        case 389: //活动规则接口
            url = "https://pan.student-app.example/lottery_draw"+File.separator+"turntable/activity";
            break;
        case 390:
			url = "https://api.student-app.example/app_dev01/v2"+File.separator+"dangan/getHygReport.php";
			break;
        case 391: //商城登录（shopFlag 与 mUrl）
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"shop/shopLogin.php";
            break;
        case 188: //智能教辅：扫描到的目录地址
            // Unlike every other case, 188 takes its whole address from Const.GET_ZNJF, with no
            // base prefix or separator added.
            url = Const.GET_ZNJF;
            break;
        case 393:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"xitongshezhi/modifyPasswordInfo.php";
            break;
        case 395:
            // Codes 395 and 401 resolve to the same upload script and are both parsed by
            // parseFilePath. Code 403 uses the plural uploadFiles.php and parseImgPaths instead.
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"yiguan/uploadFile.php";
            break;
        case 396: //获取研讨细节(包括学生作答的题目详细)
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/getDiscussTask.php";
            break;
        case 397: //提交研讨结果
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"renwu/endDiscussTask.php";
            break;
        case 398: //错题重做
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"dangan/getCuotiCatalogs.php";
            break;

        case 400: //错题重做（获取题目）
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"dangan/getResult.php";
            break;
        case 401: //上传图片到服务器返回访问路径
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"yiguan/uploadFile.php";
            break;
        case 402: //获取网络日志
            // This is a complete URL with no shared base prefix.
            url = "https://203.0.113.10/collectionLogs.php";
            break;
        case 403: //上传图片到服务器返回访问路径（数组）
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"yiguan/uploadFiles.php";
            break;
        case 404:
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"xitongshezhi/modifyguide.php";
            break;
        case 405: //记录用户是否弹出用户协议
            url = "https://api.student-app.example/app_dev01/v2"+File.separator+"comm/updateUserIsagree.php";
            break;
        // An unlisted code leaves url untouched, so the method returns whatever address the
        // previous call produced, or null on a fresh instance.
        default:
			break;
		}
		return url;
	}

	/**
	 * Takes the raw response text for a request code, passes it to the matching DataService parser
	 * and stores the outcome in result. The declared return type is Object, so callers cast
	 * according to the code they passed.
	 */
	public Object getJsonResult(int requestCode,String result1) {

		switch (requestCode) {
		case 9:
			result=dataService.parseChapters(result1);
			
			break;
			
		case 15:
			result=dataService.parseChapterList(result1);
			break;
        case 20:
            result=dataService.getVideos(result1);
            break;
		case 29:
		case 30:
		case 324:
			result= dataService.parseClaimStatus(result1);
			break;
        case 85:
            result= dataService.parseChapters2(result1);
            break;
		case 86:
		case 132:

			result=dataService.parseChapterTree(result1);
            break;

		case 113://随机PK  开始随机练习
            result=dataService.parseRandomPk(result1);
            break;

		case 124:
		case 322:
			result=dataService. parseKnowledgeResult(result1);
			break;

		case 129://开房间
		case 323:
			result=dataService.parseStartRoom(result1);
			break;
		case 149:
		case 256:
		case 321:
		case 325:
			result=dataService.parseEnExerciseResult(result1);
			break;
		case 188:
			result= dataService.parseCoursePackage2(result1);
			break;

		case 254:
		case 311://语言是否可用
			result = dataService.parseAvailability(result1);
			break;
		case 255://语言检测提交结果
			result = dataService.parseEnZhiShiDiagnosis(result1);
			break;

		case 257:
		case 316:
				result= dataService.parseDetailResult(result1);
			break;
		case 258:
			 result = dataService.parseReadingResult(result1);
			break;
        case 259:
            result= dataService.parseReport(result1);
            break;
		// Codes 259 and 309 come from different report scripts but go through the same
		// parseReport.
		case 309:
			result= dataService.parseReport(result1);
			break;

		case 263:
			 result= dataService.parseExerciseDetails(result1);
			break;
		case 264:
			result=dataService.parseReportList(result1);
			break;
        case 313:
        case 315:
            result= dataService.parseReport2(result1);
            break;
		case 310:
			result=dataService.parseZhiLiaoHtml(result1);
			break;

		case 326:
		case 327:
			 result= dataService.parseReport3(result1);
			break;
		case 312:
		result= dataService.parseExerciseList2(result1);
			break;
		case 314:
		result=dataService.parseKnowledgeList2(result1);
			break;
		case 260:
			result = dataService.parseReportInfo(result1);
			break;
		case 328:
			result = dataService.parseVideoList(result1);
			break;
		case 307: //检查版本更新
		case 358:
		case 359:
			result = dataService.parseVersionInfo(result1);
			break;
		case 265:
		case 317:
			result = dataService.parseUpgradeInfo(result1);
			break;
		case 333:
			result= dataService.parseCoursePackage(result1);
			break;
		case 270:
			result = dataService.parseTuiTi(result1);
			break;
        case 347:
            // Codes 347, 354 and 373 only log the response text and never assign result. For them
            // the method returns the value from an earlier parse, or null.
            Log.d("renwuta_setvideoflag"," = "+result1);
            break;
        case 354:
            Log.d("SET_USERAGREEMENT"," = "+result1);
            break;
        case 343://获取学科任务报告列表 及学科报告列表
            result= dataService.parseTaskReportList(result1);
            break;
		case 368:
			result = dataService.parseImagePath(result1);
			break;
        case 344: //获取学科报告链接
            result = dataService.parseTaskReportUrl(result1);
            break;
		case 390:
			result = dataService.parseDiagnosisList(result1);
			break;
		case 391:
			result = dataService.parseShoppingUser(result1);
			break;
		case 362:
			result = dataService.parseUserInfo(result1);
			break;
        case 393:
            result = dataService.parseMessageResult(result1);
            break;
		case 364://记录用户提交数据
			result= dataService.logResponse(result1);
			break;

        case 369://获得比赛题目
            result= dataService.parseCompetitionQuestions(result1);
            break;
        case 370://获取参赛学员数接口
            result = dataService.parseFinishedCount(result1);
            break;
        case 371://获取参赛当前状态接口
            result = dataService.parseTaskStatus(result1);
            break;
        case 372://活跃竞技任务
            result = dataService.parseTaskReport(result1);
            break;
        case 373:
        {
            Log.d("UrlUtil","完成竞技任务返回:"+result1);
        }
            break;
        case 374:
            result = dataService.parseTaskRank(result1);
            break;
        case 382: //获取领取奖励的记录
            result = dataService.parseAwardRecords(result1);
            break;
        case 383:
            result = dataService.parseLotteryResult(result1);
            break;
        case 384: //获取用户个人信息
            result = dataService.parsePersonalInfo(result1);
            break;
        case 385:
            result = dataService.parseLuckInfoList(result1);
            break;
        case 386:
            result=dataService.parseUserScore(result1);
            break;
        case 387: //验证活动信息
            result = dataService.parseActivityInfo(result1);
            break;
        case 388: //添加奖励信息
            result = dataService.parseAddressResult(result1);
            break;
        case 389: //获取活动规则
            result = dataService.parseActivityRule(result1);
            break;
        case 395: //服务器保存文件，返回路径
        case 401:
            result = dataService.parseFilePath(result1);
            break;
        case 396:
            result = dataService.parseDiscuss(result1);
            break;
        case 397:
            result = dataService.parseDiscussReport(result1);
            break;
        case 398:
            result=dataService.parseWrongBean(result1);
            break;
        case 400:
            result=dataService.parseWrongQuestion(result1);
            break;
        case 402: //查看网络日志信息
            result=dataService.parseLogMessage(result1);
            break;
        case 403: //上传图片到服务器返回访问路径（数组）
            result = dataService.parseImgPaths(result1);
            break;
        case 404:
            result = dataService.parseNoTip(result1);
            break;
        case 405: //更新用户协议的返回信息
            result=dataService.parseAgreeResult(result1);
            break;
		}
		// There is no default branch, so for an unlisted code the switch does nothing and the
		// previous result is returned unchanged.
		return result;
	}
}
