package com.my.student_for_androidphone.content.service;
import android.util.Log;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	public static int counter;
	public static String lastResponse;


    //获取报告信息
	public ReportDto parseReportInfo(String response) {

		// Never returns null. A null response gives success "0". A parse error keeps whatever
		// fields were set before it failed.
		ReportDto report = new ReportDto();
		Log.i("EnZhenduanReport", "是否获取提分秘籍 info=" + response);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);

				Log.i("yiguan_yuyanyingyong", "yiguan_tifenmiji info="
						+ response);

				// 获取状态
				String state = json.getString("state");
				// 获取说明
				String message = json.getString("message");

				// 存入dto
				report.success = state;
				report.message = message;

				// 根据获取状态获取值
				if (state.equals("1")) {
					// Only state "1" carries the links. zhiliaourl is read first, so if it is
					// missing, neither the DTO id nor Const.HUIYIGUAN_ZHENDUANID is updated.
					report.setHtmlurl(json.getString("zhiliaourl"));
					report.setDid(json.getString("zhenduanid"));
					// Stored in a static field of Const, so the value outlives this DTO.
					Const.HUIYIGUAN_ZHENDUANID = json.getString("zhenduanid");
					Log.i("yiguan_yuyanyingyong", "yiguan_tifenmijihtmlurl="
							+ report.getHtmlurl() + "诊断id="
							+ report.getDid());
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			report.success = "0";
			report.message = "信息获取失败";
			Log.i("DataService", "返回值为空");
		}
		return report;
	}

	//检测用户是否可以使用学霸专属
	public ReportDto parseUpgradeInfo(String response) {


		// Returns null when the response is null or cannot be parsed. States "1" and "2" both
		// carry tishengurl and zhenduanid.
		ReportDto report = null;
		Log.i("yiguan_yuyanyingyong", "是否可以使用学霸专属 info="
				+ response);
		if (response != null) {

			report = new ReportDto();

			try {
				JSONObject json = new JSONObject(response);

				Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu info="
						+ response);
				// 获取状态
				String state = json.getString("state");

				// 获取说明
				String message = json.getString("message");

				// 存入dto
				report.success = state;
				report.message = message;

				// 根据获取状态获取值
				if (state.equals("1") || state.equals("2")) {
					report.setHtmlurl(json.getString("tishengurl"));
					report.setDid(json.getString("zhenduanid"));
					Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu="
							+ report.getHtmlurl() + "诊断id="
							+ report.getDid());
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
				report = null;
			}
		} else {
			Log.i("DataService", "返回值为空");

		}

		return report;

	}

	/**
	 * 我的错题本
	 */

	public static ArrayList<Cuoti> loadCuotiList(CountedMap countedMap) {

		// 获取返回信息
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIBEN, countedMap.getMap());

		// The first entry is a summary built from info. Each following entry is one item from data
		// with the same summary fields copied in. There is no response, the list is returned
		// empty. If a failure happens partway, the entries already added are kept.
		ArrayList<Cuoti> cuotiList = new ArrayList<Cuoti>();

		Log.i("dangan", "dangan_cuoti info=" + data);
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String info = jsonObject.getString("info");

				// getString returns a nested object as its JSON text, so reparsing works whether
				// info arrives as an object or as an encoded string.
				JSONObject object = new JSONObject(info);

				String code = object.getString("num");
				String cuonum = object.getString("cuonum");
				String cuotilv = object.getString("cuotilv");
				String right_percent = object.getString("zhengquelv");
				String ctList = object.getString("ctList");
				Cuoti cuotimaster = new Cuoti();
				cuotimaster.setNum(code);
				cuotimaster.setCtList(ctList);
				cuotimaster.setCuonum(cuonum);
				cuotimaster.setRight_percent(right_percent);
				cuotimaster.setWrong_percent(cuotilv);
				cuotimaster.setCtList(ctList);
				cuotiList.add(cuotimaster);

				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				// 最多取前5条
				for (int i = 0; i < array.length(); i++) {
					// At most five items are added, so the list holds at most six entries.
					if (i >= 5) {
						break;
					}
					JSONObject object1 = (JSONObject) array.opt(i);
					Cuoti cp2 = new Cuoti();
					cp2.setCname(object1.getString("cname"));
					try {

						// kname is optional; a missing key gives "".
						cp2.setKname(object1.getString("kname"));

					} catch (Exception e) {

						cp2.setKname("");

					}
					cp2.setCuoknum(object1.getString("cuoknum"));
					cp2.setNum(code);
					cp2.setCtList(ctList);
					cp2.setCuonum(cuonum);
					cp2.setRight_percent(right_percent);
					cp2.setWrong_percent(cuotilv);
					cp2.setCtList(ctList);
					cuotiList.add(cp2);

				}

				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
			}
		} else {
			Log.i("dangan", "返回值为空");
		}
		return cuotiList;
	}

	/**
	 * 获取错题专项辅导
	 *
	 * @param paramsDangAn_SubjectList
	 * @return
	 */
	public static List<CuotiSubject> loadCuotiSubjects(
			CountedMap paramsDangAn_SubjectList) {

		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTI_SUBJECTLIST,
				paramsDangAn_SubjectList.getMap());
		Log.i("taskssss", paramsDangAn_SubjectList.getMap() + "");
		Log.i("DataService", "DANGAN_INFOLIST_NEW" + data);
		// Stays null when there is no response or the body is not a JSON array. A failure on a
		// later element returns the elements already added.
		List<CuotiSubject> lst = null;
		if (data != null) {
			try {
				JSONArray array = new JSONArray(data);
				lst = new ArrayList<CuotiSubject>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiSubject csi = new CuotiSubject();
					csi.setBook_id(object.getString("book_id"));
					csi.setBook_name(object.getString("book_name"));
					lst.add(csi);
					Log.i("DataService", "Data service 获取成功");
				}
			} catch (Exception e) {
				Log.i("DataService", "Data service 获取失败");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return lst;
	}

	/**
	 * 获取错题回顾章节列表
	 *
	 * @param paramsDangAn_SubjectList
	 * @return
	 */
	public static List<CuotiSubject> loadCuotiReviewSubjects(
			CountedMap paramsDangAn_SubjectList) {
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIHUIGU_SUBJECTLIST,
				paramsDangAn_SubjectList.getMap());
		Log.i("taskssss", paramsDangAn_SubjectList.getMap() + "");
		Log.i("DataService", "DANGAN_INFOLIST_NEW" + data);
		// Same parsing as loadCuotiSubjects; only the request constant differs.
		List<CuotiSubject> lst = null;
		if (data != null) {
			try {
				JSONArray array = new JSONArray(data);
				lst = new ArrayList<CuotiSubject>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiSubject csi = new CuotiSubject();
					csi.setBook_id(object.getString("book_id"));
					csi.setBook_name(object.getString("book_name"));
					lst.add(csi);
					Log.i("DataService", "Data service 获取成功");
				}
			} catch (Exception e) {
				Log.i("DataService", "Data service 获取失败");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		return lst;
	}

	/**
	 * 获取错题回顾信息 (根据id)
	 *
	 * @param countedMap
	 * @return
	 */
	public static ArrayList<CuotiInfo> loadCuotiInfoList(
			CountedMap countedMap) {

		// Fetches and parses one page of wrong questions. Every item carries the top-level num (or
		// "" when absent) and pagenum.
		ArrayList<CuotiInfo> infolist = null;
		// 获取返回信息
		String data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
				Const.DANGAN_CUOTIT_WhOLELIST, countedMap.getMap());
		infolist = new ArrayList<CuotiInfo>();
		Log.d("CuotiInfo", "DANGAN_CUOTIT_WhOLELIST>>>" + data);
		if (data != null) {

			try {
				JSONObject jsonObject = new JSONObject(data);
				String cuotiCount = "";

				if (jsonObject.has("num")) {
					cuotiCount = jsonObject.getString("num");
				}
				// 獲取分頁數量
				String pageNum = jsonObject.getString("pagenum");

				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiInfo cf = new CuotiInfo();
					cf.setCuotiCount(cuotiCount);
					cf.setPageNum(pageNum);
					// The keys read with getString are required. One missing key in any item makes
					// the method return null.
					cf.setStu_answer(object.getString("stuanswer").trim());
					cf.setCuoti_id(object.getString("id"));
					cf.setCourse_id(object.getString("course_id"));
					cf.setDo_question(object.getString("do_question"));
					cf.setZhang_id(object.getString("zhang_id"));
					cf.setJie_id(object.getString("jie_id"));
					cf.setK_id(object.getString("k_id"));
					cf.setType(object.getString("type"));

					String course_id = object.getString("course_id");

					String kname = "";
					if (object.has("kname")) {
						kname = object.getString("kname");
					}
					cf.setKname(kname);

					String img_html = "";
					if (object.has("answer_pic_url")) {
						img_html = object.getString("answer_pic_url");
					}
					cf.setImg_html(img_html);

					cf.setFenlei(object.getString("fenlei"));
					cf.setHtml(object.getString("html"));
					cf.setQuestion_type(object.getString("question_type"));
					cf.setTopic_text(object.getString("topic_text"));
					Log.i("topic_text:", object.getString("topic_text"));
					// Defaults to "1" when the level is missing, empty, or the text "null", which
					// is how a JSON null reads through getString.
					try {
						String difficulty_level = object
								.getString("difficulty_level");
						if (difficulty_level.equals("")
								|| difficulty_level.equals("null")
								|| difficulty_level == null) {
							cf.setDf("1");
						} else {
							cf.setDf(difficulty_level);
						}
					} catch (Exception e) {
						cf.setDf("1");
					}

					String question_type = object.getString("question_type");

					// 如果是阅读填空 或者解析选择
					if ("32".equals(question_type) || "13".equals(question_type)
							|| "14".equals(question_type)
							|| "21".equals(question_type)
							|| "20".equals(question_type)
							|| "28".equals(question_type)
							|| "29".equals(question_type)) {
						// 获取语文阅读填空内容
						ArrayList<YuWenCuotiInfo> infoList = new ArrayList<YuWenCuotiInfo>();
						String isSubquestion = "";
						if (object.has("sub_question")) {
							isSubquestion = object.getString("sub_question")
									.trim();
							// sub_question must be a JSON array of objects. When the key is
							// absent, the item gets an empty sub-question list.
							JSONArray array1 = new JSONArray(isSubquestion);
							for (int j = 0; j < array1.length(); j++) {
								Log.i("subquestion", array1.length() + "");
								YuWenCuotiInfo info = new YuWenCuotiInfo();
								JSONObject object1 = (JSONObject) array1.opt(j);

								info.setCuotiContent(object1.getString("html")
										.trim());
								info.setAnswer(object1.getString("answer")
										.trim());
								info.setMy_answer(object1.has("stu_answer") ? object1
										.getString("stu_answer").trim() : "");

								// 解析选择 或者选择
								if ("21".equals(question_type) || "20".equals(question_type)) {

									if (object1.getString("question_type").equals("4")) {// 多选
										try {
											String  ans_num = object1.getString("answer_num").trim();
											StringBuilder builder2 = new StringBuilder();

											StringBuilder builder3 = new StringBuilder();

											if (ans_num != null && !"".equals(ans_num)) {
												int answer_num = Integer.parseInt(ans_num);
												for (int k = 0; k < answer_num; k++) {

													if (object1.has("answer"+ (k + 1) + "_content")) {
														builder2.append(object1.getString("answer"+ (k + 1) + "_content").trim());
													}else{
														builder2.append("undefind");
													}

													if (object1.has("answer" + (k + 1) + "_stu")) {
														if (!"".equals(object1.getString("answer"+ (k + 1)+ "_stu").trim())) {
															builder3.append(object1.getString("answer"+ (k + 1)+ "_stu"));
														}else {
															builder3.append("未作答");
														}
													} else {
														builder3.append("未作答");
													}


													if(k!=answer_num-1) {
														// Separators carry the number of the next blank, so
														// the first blank has no number: answer_num 3 with
														// contents A, B, C gives "A 2、B 3、C". The student
														// side is built the same way.
														builder2.append(" "+(k+2)+"、");
														builder3.append(" "+(k+2)+"、");
													}


												}

												info.setAnswer(builder2.toString());

												info.setMy_answer(builder3.toString());

												if (object.has("stuanswer")) {
													if (!"".equals(object.getString("stuanswer").trim())) {
														String stuanswer = object.getString("stuanswer").trim();
														// When the parent's comma-separated stuanswer is
														// non-empty, it replaces the per-blank stu fields.
														// String.split drops trailing empty parts, so "A,"
														// yields one element and the later blanks become
														// 未作答.
														String stu[] = stuanswer.split(",");
														StringBuffer sb = new StringBuffer();
														for (int t = 0;	t < answer_num; t++) {
															if (stu.length >= t + 1&& stu[t] != null&& !"".equals(stu[t])) {
																sb.append(stu[t]);						} else {
																sb.append("未作答");
															}

															if (t != answer_num - 1) {
																sb.append( " "+ (t + 2) + "、");
															}

														}
														info.setMy_answer(sb.toString());
													}


												}

											}


										} catch (Exception e) {
											// Any failure while building the blank lists, such as
											// a non-numeric answer_num, blanks both fields for
											// this sub-question only.
											Log.d("DataService", "6672 e:" + e);
											info.setAnswer("");
											info.setMy_answer("");
										}

									}else if (object1.getString("question_type").equals("1")) {// 单选

										try {
											if (object.has("stuanswer")
													&& !"".equals(object.getString("stuanswer").trim())) {
												// The parent's stuanswer is indexed by sub-question
												// position j, so the Nth comma-separated value
												// belongs to the Nth sub-question. The
												// sub-question's own stu_answer is used only when
												// the parent value is missing or blank.
												String stu[] = object.getString("stuanswer").split(",");
												if (stu.length >= j + 1 && stu[j] != null	&& !"".equals(stu[j])) {
													info.setMy_answer(stu[j]);
												} else {
													info.setMy_answer("未作答");
												}
											} else if (object1.has("stu_answer")
													&& !"".equals(object1.getString("stu_answer").trim())) {
												info.setMy_answer(object1.getString("stu_answer").trim());
											} else {
												info.setMy_answer("未作答");
											}
											info.setAnswer(object1.getString("answer"));
										} catch (JSONException e) {
											e.printStackTrace();
											info.setMy_answer("未作答");
										}

									} else {
										// analysis is required here and must be a non-empty array.
										// A missing or malformed value is not caught locally, so
										// it discards the whole result list.
										JSONArray array2 = new JSONArray(
												object1.getString("analysis"));
										JSONObject object2 = (JSONObject) array2
												.opt(0);

										info.setAnswer(object1
												.getString("answer"));

										info.setCuotiAnalysic(object2
												.getString("html"));
									}

								}

								// 单选，多选，判断
								if ("32".equals(question_type)
										|| "13".equals(question_type)
										|| "14".equals(question_type)) {
									JSONArray array2 = new JSONArray(
											object1.getString("analysis"));
									JSONObject object2 = (JSONObject) array2
											.opt(0);

									info.setAnswer(object1.getString("answer"));

									if (object.has("stuanswer")
											&& object.getString("stuanswer")
											.trim() != null
											&& !"".equals(object.getString(
											"stuanswer").trim())) {
										String stuanswer = object.getString(
												"stuanswer").trim();
										String stu[] = stuanswer.split(",");
										if (stu.length >= j + 1
												&& stu[j] != null) {
											info.setMy_answer(stu[j]);
										} else {
											info.setMy_answer("");
										}
									} else {

										if (object1.has("stu_answer")) {
											info.setMy_answer(object1.getString(
													"stu_answer").trim());

											// 如果用户填写了答案,但判断题的情况下,重置一下用户作答情况
											if ("3".equals(object1
													.getString("question_type"))) {
												if ("1".equals(object1
														.getString("stu_answer")
														.trim())) {
													info.setMy_answer("T");
												}
												if ("2".equals(object1
														.getString("stu_answer")
														.trim())) {
													info.setMy_answer("F");
												}
											}

										} else {
											info.setMy_answer("");
										}

									}

									// 答案不存在时置空
									if (object1.has("answer")) {

										info.setAnswer(object1
												.getString("answer").trim());
									} else {
										info.setAnswer("");
									}

									info.setCuotiAnalysic(object2.getString(
											"html").trim());
								}

								// question_type and answer_biaozhun_html are required on every
								// sub-question of these types. A missing key aborts the whole
								// parse and the method returns null.
								info.setType(object1.getString("question_type")
										.trim());
								info.setUotiAnalysic_biaozhu(object1.getString(
										"answer_biaozhun_html").trim());
								info.setCourse_id(course_id);
								infoList.add(info);
							}
						}
						cf.setYuWenCuotiInfoslist(infoList);
					} else if ("4".equals(question_type)
							&& "1".equals(object.getString("fenlei"))) {
						// 多选题：把学生答案按空位编号拼接
						try {
							if (object.has("stuanswer")) {
								cf.setStu_answer(object.getString("stuanswer").trim());
								String stu[] = object.getString("stuanswer").split(",");
								if (object.has("answer_num")
										&& object.getString("answer_num") != null
										&& !"".equals(object.getString("answer_num"))) {
									String ans_num = object.getString("answer_num");
									if (Integer.parseInt(ans_num) != 1) {
										StringBuffer sb = new StringBuffer();
										// Here every blank, including the first, is numbered
										// before its answer: answer_num 3 and stuanswer "A,,C"
										// give " 1、A 2、未作答 3、C", with a leading space. When
										// answer_num is 1, the trimmed raw stuanswer is kept.
										for (int k = 0; k < Integer.parseInt(ans_num); k++) {
											if (k != Integer.parseInt(ans_num)) {
												sb.append(" " + (k + 1) + "、");
											}
											if (stu.length >= k + 1 && stu[k] != null && !"".equals(stu[k])) {
												sb.append(stu[k]);
											} else {
												sb.append("未作答");
											}
										}
										cf.setStu_answer(sb.toString());
									}
								}
							}
						} catch (Exception e) {
							cf.setStu_answer("");
						}
					}
					// analysis may be a JSON array, where the last element's html wins and an
					// empty array gives "". It may also be plain text, which is used as is. A
					// missing key leaves "".
					String answer_html = "";
					try {
						String analysis = object.getString("analysis");
						try {
							JSONArray array2 = new JSONArray(analysis);
							if (array2.length() == 0) {
								cf.setAswer_html("");
							}
							for (int m = 0; m < array2.length(); m++) {
								JSONObject object2 = (JSONObject) array2
										.opt(m);
								answer_html = object2.getString("html");
								cf.setAswer_html(answer_html);
							}
						} catch (Exception e) {
							// 解析不是数组时直接使用原文
							cf.setAswer_html(analysis);
						}
					} catch (Exception e) {
						cf.setAswer_html(answer_html);
					}

					infolist.add(cf);
				}
				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
				// Any parse error discards rows already built and returns null, unlike
				// loadCuotiList, which keeps partial results.
				infolist = null;
			}
		} else {
			Log.i("dangan", "返回值为空");
			infolist = null;
		}
		return infolist;
	}


	/**
	 * 搜索错题本
	 *
	 * @param params
	 * @return
	 */
	public static ArrayList<CuotiInfo> searchCuotiInfo(CountedMap params) {
		String data;
		ArrayList<CuotiInfo> infolist = null;

		// Const.SEARCH_TAG selects which search endpoint is queried. Both responses are parsed the
		// same way.
		if (Const.SEARCH_TAG == 275) {
			data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2", Const.DANGAN_SEARCH_ALL,
					params.getMap());
		} else {
			data = HttpQuery.httpPostQuest("https://api.studyservice.example/dev01/v2",
					Const.DANGAN_SEARCH_CUOTILIST, params.getMap());
		}

		infolist = new ArrayList<CuotiInfo>();
		Log.i("dangan", "dangan_cuoti info=" + data);
		// An empty body or the literal text "null" counts as no response, and the method then
		// returns null.
		if (data != null && !data.equals("") && !data.equals("null")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String cuotiCount = jsonObject.getString("num");
				// Here the page count key is pagecount, not pagenum as in loadCuotiInfoList.
				String pageNum = jsonObject.getString("pagecount");
				String data1 = jsonObject.getString("data");
				JSONArray array = new JSONArray(data1);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					CuotiInfo cf = new CuotiInfo();
					cf.setCuotiCount(cuotiCount);
					cf.setPageNum(pageNum);
					cf.setCuoti_id(object.getString("id"));
					try {
						cf.setKname(object.getString("kname"));

					} catch (Exception e) {
						try {

							cf.setKname("");
						} catch (Exception ex) {
							cf.setKname("");
						}

					}
					cf.setHtml(object.getString("html"));
					cf.setQuestion_type(object.getString("question_type"));
					// For these types, the first sub-question's html replaces the item's html. If
					// sub_question is missing or cannot be parsed, the item keeps its own html.
					if ("21".equals(object.getString("question_type"))
							|| "20".equals(object.getString("question_type"))) {

						JSONArray array11 = null;
						try {
							String sub_question = object
									.getString("sub_question");
							if (!"".equals(sub_question)
									&& sub_question != null) {
								array11 = new JSONArray(sub_question);
								JSONObject obj = (JSONObject) array11.opt(0);
								cf.setHtml(obj.getString("html"));

							}
						} catch (Exception e) {
							cf.setHtml(object.getString("html"));
						}

					}
					cf.setTopic_text(object.getString("topic_text"));
					// difficulty_level is required here and stored as is, without the default of
					// "1" used in loadCuotiInfoList.
					cf.setDf(object.getString("difficulty_level"));
					String answer_html = "";
					try {
						String analysis = object.getString("analysis");
						try {
							JSONArray array2 = new JSONArray(analysis);
							if (array2.length() == 0) {
								cf.setAswer_html("");
							}
							for (int j = 0; j < array2.length(); j++) {
								JSONObject object2 = (JSONObject) array2
										.opt(j);
								answer_html = object2.getString("html");
								cf.setAswer_html(answer_html);
							}
						} catch (Exception e) {
							// 解析不是数组时直接使用原文
							cf.setAswer_html(analysis);
						}
					} catch (Exception e) {
						cf.setAswer_html(answer_html);
					}

					infolist.add(cf);
				}
				Log.i("dangan", "Data service 获取成功");
			} catch (Exception e) {
				Log.i("dangan", "Exception异常");
				e.printStackTrace();
				infolist = null;
			}
		} else {
			Log.i("dangan", "返回值为空");
			infolist = null;
		}
		return infolist;
	}
}
