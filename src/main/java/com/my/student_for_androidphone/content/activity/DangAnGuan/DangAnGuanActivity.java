/*
 * Shows a student's record screen for one course at a time: a total report, an upgrade list, a
 * diagnosis report list, a task report list and a wrong-question view, each in its own layout.
 * Every tab or subject tap builds a parameter map and calls getData or getData_new with a numeric
 * request code. The answer comes back through refresh, whose switch on that code fills the lists,
 * adapters and text views. The shared field courseId is the course that most requests send. The
 * flags upGradeMode, zhenDuanMode, taskReportMode and wrongNoteMode decide which list onRefresh,
 * onLoadMore, stopLoading and onResume act on, checked in that order.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.CuotiAdapter;
import com.my.student_for_androidphone.content.adapter.UpGradeAdapter;
import com.my.student_for_androidphone.content.adapter.ReportAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.ShowSubject;
import com.my.student_for_androidphone.content.dto.SubjectReportData;
import com.my.student_for_androidphone.content.dto.TotalData;
import com.my.student_for_androidphone.content.dto.TotalReportData;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.ScrollInScrollview;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.XListView;
import com.my.student_for_androidphone.content.view.XListView.XListViewListener;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements XListViewListener so the three XListViews send pull-to-refresh and load-more gestures
 * to onRefresh and onLoadMore below.
 */
public class DangAnGuanActivity extends BaseActivity implements OnClickListener, XListViewListener {
	private LinearLayout totalReportLayout, cuotiLayout, upGradeLayout, zhenDuanLayout,taskReportLayout,cuotiReportLayout;
	private RelativeLayout wholeListLayout;
	private XListView upGradeListView, zhenDuanListView;
	private ListView cuotiListView,cuotiListView2;
	private TextView zhenduanCountText, zhiliaoCountText, answerCountText,noDataText, rightRateText, cuotiText, cuotiRateText, rightPercentText, wrongPercentText,noReportText,noReport1Text,noTaskReportText;
	private LinearLayout top1Layout, top2Layout, top3Layout, percentLayout;
	private RadioButton totalReportButton, upGradeButton, wrongNoteButton, zhenDuanReportButton,taskReportButton, zhenDuanEnglishButton, upGradeEnglishButton, totalEnglishButton;
	
	/**
	 * clickedSubjectButton is the subject button just tapped, and checkedSubjectButton is the last
	 * one accepted, which is re-checked when a tapped course is not in Const.BUYED.
	 * currentTabButton is the tab re-checked when the upgrade tab is refused.
	 */
	private View clickedSubjectButton, checkedSubjectButton, currentTabButton;
	private RadioButton zhenDuanChineseButton, zhenDuanMathButton, zhenDuanPhysicalButton,
	        upGradeChineseButton, upGradeMathButton, upGradePhysicalButton, totalChineseButton, totalMathButton, totalPhysicalButton;
	private RadioButton zhenDuanChemistryButton, zhenDuanBiologyButton, zhenDuanScienceButton, upGradeChemistryButton,
			upGradeBiologyButton, upGradeScienceButton, totalChemistryButton, totalBiologyButton, totalScienceButton;
	/**
	 * fetchedList holds the latest page that refresh received. Its rows are copied with addAll
	 * into upGradeList, zhenDuanList or taskReportList, which back the adapters, so those three
	 * are cleared and refilled in place and never replaced.
	 */
	private ArrayList<UpGradeDto> upGradeList, fetchedList, zhenDuanList,taskReportList;
	/**
	 * totalSubjects is refilled from the 277 response and wrongNoteSubjects from the 278 response;
	 * both decide which subject buttons get labels.
	 */
	private ArrayList<ShowSubject> totalSubjects,wrongNoteSubjects;
	private ArrayList<Cuoti> cuotiList,cuotiListAlt;
	/**
	 * String copies of the course ids of totalSubjects and wrongNoteSubjects, built in the same
	 * order as the subject buttons.
	 */
	private ArrayList<String> totalCourseIds,wrongNoteCourseIds;
	/**
	 * The course sent as courseID or course in most requests; setSubjectButton labels "07" as 语文,
	 * which is also the default the total and task tabs reset to.
	 */
	private String courseId = "07";
	private String currentCourseTag;
	/**
	 * Filled by the 18 response; currentReport is the one that showTotalStats writes to the four
	 * count texts.
	 */
	private List<SubjectReportData> subjectReports;
	private SubjectReportData currentReport, mathReport, englishReport, physicsReport, chineseReport, chemistryReport, biologyReport,scienceReport,
	        historyReport, geographyReport, politicsReport, artReport, musicReport, technologyReport,sportsReport;
	
	private UpGradeAdapter upGradeAdapter;
	private ReportAdapter zhenDuanAdapter,taskReportAdapter;
	private CuotiAdapter cuotiAdapter;
	
	/**
	 * Page numbers for the three paged lists: reset to 1 by each fresh load, raised by onLoadMore,
	 * and lowered again by refresh when a page comes back null.
	 */
	private int upGradePage = 1, zhenDuanPage = 1, taskReportPage = 1;
	
	private ProgressBar percentProgressBar, percentProgressBar2;

	/**
	 * Tab modes; the first true one in the order upgrade, diagnosis, task decides which list the
	 * paging and refresh callbacks touch.
	 */
	private boolean upGradeMode = false, zhenDuanMode = false,taskReportMode = false;
	/**
	 * Shared by the task and wrong-note tabs: each tab click refills it from its own id array
	 * before its subject request is sent.
	 */
	private List<RadioButton> taskButtons=new ArrayList<RadioButton>();
	private RadioGroup taskReportGroup;
	private XListView taskReportListView;

	/**
	 * Tab index read by showRegisterDialog: 0 total, 1 diagnosis, 2 wrong notes, 3 task report.
	 */
	private int currentTabIndex = 0;

	private TotalData taskReportData, wrongNoteData;

	private boolean wrongNoteMode = false;
	
	/**
	 * The layout has to be set before initViews looks up views, and initViews has to run before
	 * loadData attaches adapters to the list views it found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_dang_an_guan2);
		initViews();
		loadData();
		Log.i("danganguanhahahha", "onCreate: 22245656421212");
	}

	/**
	 * Looks up every view this screen uses and hides one of two subject button sets, so it must
	 * run before any request or click.
	 */
	private void initViews() {
		setMimgTitle(R.drawable.title_danganguan);
		setHelpHtml("https://api.study-app.example/dev/v2/link/help_danganguan.html");
		totalReportLayout = (LinearLayout) findViewById(R.id.llTotalReport);
		cuotiLayout = (LinearLayout) findViewById(R.id.cuoti_ll);
		cuotiText = (TextView) findViewById(R.id.cuoti_text);
		upGradeLayout = (LinearLayout) findViewById(R.id.llUpGrade);
		zhenDuanLayout = (LinearLayout) findViewById(R.id.llZhenDuanReport);
		top1Layout = (LinearLayout) findViewById(R.id.top1);
		top2Layout = (LinearLayout) findViewById(R.id.top2);
		top3Layout = (LinearLayout) findViewById(R.id.top3);
		percentLayout = (LinearLayout) findViewById(R.id.ll_percent);
		percentProgressBar = (ProgressBar) findViewById(R.id.percentProgressBar);
		percentProgressBar2 = (ProgressBar) findViewById(R.id.percentProgressBar2);
		totalReportButton = (RadioButton) findViewById(R.id.btnTotalReport);
		upGradeButton = (RadioButton) findViewById(R.id.btnUpGrade);
		wrongNoteButton = (RadioButton) findViewById(R.id.btnWrongNote);
		zhenDuanReportButton = (RadioButton) findViewById(R.id.btnZhenDuanReport);
		totalEnglishButton = (RadioButton) findViewById(R.id.btnTotalReportEnglish);
		totalChemistryButton = (RadioButton) findViewById(R.id.btnTotalReportChemistry);
		totalMathButton = (RadioButton) findViewById(R.id.btnTotalReportMath);
		totalPhysicalButton = (RadioButton) findViewById(R.id.btnTotalReportPhysical);
		totalScienceButton = (RadioButton) findViewById(R.id.btnTotalReportScience);
		zhenDuanEnglishButton = (RadioButton) findViewById(R.id.btnZhenDuanEnglish);
		zhenDuanChemistryButton = (RadioButton) findViewById(R.id.btnZhenDuanChemistry);
		zhenDuanMathButton = (RadioButton) findViewById(R.id.btnZhenDuanMath);
		zhenDuanPhysicalButton = (RadioButton) findViewById(R.id.btnZhenDuanPhysical);
		zhenDuanChineseButton = (RadioButton) findViewById(R.id.btnZhenDuanChinese);
		zhenDuanBiologyButton = (RadioButton) findViewById(R.id.btnZhenDuanBiology);
		zhenDuanScienceButton = (RadioButton) findViewById(R.id.btnZhenDuanScience);
		taskReportLayout = (LinearLayout) findViewById(R.id.task_report);
		taskReportListView = (XListView) findViewById(R.id.xlvTaskReport);
		noTaskReportText = (TextView) findViewById(R.id.tv_noTaskReport);
		taskReportGroup = (RadioGroup)findViewById(R.id.rg_task_report);
		upGradeEnglishButton = (RadioButton) findViewById(R.id.btnUpGradeEnglish);
		upGradeChemistryButton = (RadioButton) findViewById(R.id.btnUpGradeChemistry);
		upGradeMathButton = (RadioButton) findViewById(R.id.btnUpGradeMath);
		upGradePhysicalButton = (RadioButton) findViewById(R.id.btnUpGradePhysical);
		upGradeScienceButton = (RadioButton) findViewById(R.id.btnUpGradeScience);
		cuotiReportLayout = (LinearLayout) findViewById(R.id.cuoti_report);
		cuotiListView2 = (ListView) findViewById(R.id.listCuoti_2);
		// Defaults to the total report tab so that a refused upgrade tab always has a tab to fall
		// back to.
		currentTabButton = totalReportButton;
		
		zhenduanCountText = (TextView) findViewById(R.id.tvX11);
		zhiliaoCountText = (TextView) findViewById(R.id.tvX12);
		answerCountText = (TextView) findViewById(R.id.tvX17);
		rightRateText = (TextView) findViewById(R.id.tvX19);
		cuotiRateText = (TextView) findViewById(R.id.tv_cuotilv);
		rightPercentText = (TextView) findViewById(R.id.tv_percentRight);
		wrongPercentText = (TextView) findViewById(R.id.tv_percentWrong);
		wholeListLayout = (RelativeLayout) findViewById(R.id.rl_btnWholeList_cuoti);
		noReportText = (TextView) findViewById(R.id.tv_noReport);
		noReport1Text = (TextView) findViewById(R.id.tv1_noReport);

		totalBiologyButton = (RadioButton) findViewById(R.id.btnTotalReportBiology);
		upGradeBiologyButton = (RadioButton) findViewById(R.id.btnUpGradeBiology);
		zhenDuanBiologyButton = (RadioButton) findViewById(R.id.btnZhenDuanBiology);
		
		// When xueduan is "2" the biology buttons of all three subject rows are hidden; otherwise
		// the science buttons are, so each row shows only one of the two.
		if(xueduan.equals("2")){
			totalBiologyButton.setVisibility(View.GONE);
			upGradeBiologyButton.setVisibility(View.GONE);
			zhenDuanBiologyButton.setVisibility(View.GONE);
		}else{
			totalScienceButton.setVisibility(View.GONE);
			upGradeScienceButton.setVisibility(View.GONE);
			zhenDuanScienceButton.setVisibility(View.GONE);
		}
		
		totalChineseButton = (RadioButton) findViewById(R.id.btnTotalReportChinese);
		upGradeChineseButton = (RadioButton) findViewById(R.id.btnUpGradeChinese);
		zhenDuanChineseButton = (RadioButton) findViewById(R.id.btnZhenDuanChinese);
		
		upGradeListView = (XListView) findViewById(R.id.xlvUpGrade);
		zhenDuanListView = (XListView) findViewById(R.id.xlvZhenDuan);
		cuotiListView = (ListView) findViewById(R.id.listCuoti);

		taskReportButton = (RadioButton) findViewById(R.id.btnTaskReport);
		noDataText = (TextView) findViewById(R.id.tvNoData);
		Log.i("7977", "initview(dangan)："+"");
		
		// The title bar back button starts MainActivity with a plain Intent; onKeyDown does the
		// same for the hardware back key.
		getMbtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DangAnGuanActivity.this,MainActivity.class);
				startActivity(intent);
				Log.i("danganguanhahahha", "onClick: 111111111111111");
			}
		});
		
	}
	
	/**
	 * Sends the entry record, fires request 52 and sets up all lists and adapters, then starts the
	 * total report. refresh has no case for 52, so its answer reaches the default branch.
	 */
	private void loadData() {
		SendXingWei(Const.XINGWEI_IN_DANGANGUAN,"",null);
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userID",userID);
		params.put("power","3");
		getData(params,52);
		
		// The backing lists are created before the adapters that wrap them, because the adapters
		// and later clear or addAll calls work on these same list objects.
		fetchedList = new ArrayList<UpGradeDto>();
		totalSubjects = new ArrayList<ShowSubject>();
		wrongNoteSubjects = new ArrayList<ShowSubject>();
		upGradeList = new ArrayList<UpGradeDto>();
		zhenDuanList = new ArrayList<UpGradeDto>();
		taskReportList = new ArrayList<UpGradeDto>();
		cuotiList = new ArrayList<Cuoti>();
		cuotiListAlt = new ArrayList<Cuoti>();
		upGradeAdapter = new UpGradeAdapter(this, upGradeList);
		upGradeListView.setAdapter(upGradeAdapter);
		upGradeListView.setXListViewListener(this);
		// Load-more stays off on all three list views until refresh sees a page of exactly 6 rows.
		upGradeListView.setPullLoadEnable(false);
		
		zhenDuanAdapter = new ReportAdapter(this, zhenDuanList);
		zhenDuanListView.setAdapter(zhenDuanAdapter);
		zhenDuanListView.setXListViewListener(this);
		zhenDuanListView.setPullLoadEnable(false);
		
		taskReportAdapter = new ReportAdapter(this,taskReportList);
		taskReportListView.setAdapter(taskReportAdapter);
		taskReportListView.setXListViewListener(this);
		taskReportListView.setPullLoadEnable(false);
		
		// Runs last because it checks a subject button and fires requests that need the adapters
		// above.
		loadTotalReport();
	}
	
	/**
	 * Picks the first id in Const.BUYED, or "02" when the list is empty; for example, BUYED ["07",
	 * "03"] gives "07".
	 */
	private String getSelectedCourse() {
		String course = "02";
		if (Const.BUYED.size() != 0) {
			course = Const.BUYED.get(0);
		}
		return course;
	}
	
	/**
	 * Tab bar handler: each tab case sets the mode flags, shows its own layout, hides the others
	 * and fires the request for that tab. The results then arrive in refresh.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hidden on every tap so that a "no data" notice from the previous tab does not stay on
		// screen.
		noDataText.setVisibility(View.GONE);

		switch (id) {
		case R.id.btnTotalReport:
			Log.i("000000000000", "onClick: 点击了哈哈哈哈");
			wrongNoteMode = false;
			currentTabIndex = 0;
			totalChineseButton.setChecked(true);
			upGradeMode = false;
			zhenDuanMode = false;
			taskReportMode =false;
			currentTabButton = totalReportButton;
			totalReportLayout.setVisibility(View.VISIBLE);
			// Empties the total tab's wrong-question list until loadTotalReport's 41 request
			// answers with a new adapter.
			cuotiListView.setAdapter(null);
			cuotiRateText.setVisibility(View.GONE);
			taskReportLayout.setVisibility(View.GONE);
			upGradeLayout.setVisibility(View.GONE);
			zhenDuanLayout.setVisibility(View.GONE);
			cuotiReportLayout.setVisibility(View.GONE);
			wholeListLayout.setVisibility(View.GONE);
			// Resets the course to "07"; loadTotalReport then picks its own course from
			// Const.BUYED for the 41 request.
			courseId = "07";
			
			loadTotalReport();
			break;
		case R.id.btnUpGrade:
			Log.i("000000000000", "onClick: 点击了提升秘籍");
			try {
				// Refusal path: the previous tab is re-checked and the upgrade tab unchecked
				// before the dialog opens. The return leaves onClick before the log lines at its
				// end.
				if (Const.BUYED.size() == 0) {
					((RadioButton) currentTabButton).setChecked(true);
					upGradeButton.setChecked(false);
					showPurchaseDialog();
					return;
				} else if (Const.USER_TYPE.equals("12")) {
					((RadioButton) currentTabButton).setChecked(true);
					upGradeButton.setChecked(false);
					showRegisterDialog();
				} else {
					// Resetting the counter makes the first empty 14 response of this load show
					// noReport1Text.
					upGradeLoadCount = 0;
					upGradeMode = true;
					zhenDuanMode = false;
					taskReportMode = false;
					wrongNoteMode = false;
					totalReportLayout.setVisibility(View.GONE);
					zhenDuanLayout.setVisibility(View.GONE);
					taskReportLayout.setVisibility(View.GONE);
					upGradeLayout.setVisibility(View.VISIBLE);
					cuotiReportLayout.setVisibility(View.GONE);
					wholeListLayout.setVisibility(View.GONE);
					
					// The first purchased course drives both the request and the checked button;
					// for ids outside "01"–"07" checkedSubjectButton keeps its earlier value.
					courseId = getSelectedCourse();
					loadUpGradeList();
					switch (courseId) {
					case "01":
						checkedSubjectButton = upGradeEnglishButton;
						break;
					case "02":
						checkedSubjectButton = upGradeMathButton;
						break;
					case "03":
						checkedSubjectButton = upGradePhysicalButton;
						break;
					case "04":
						checkedSubjectButton = upGradeChemistryButton;
						break;
					case "05":
						checkedSubjectButton = upGradeBiologyButton;
						break;
					case "06":
						checkedSubjectButton = upGradeScienceButton;
						break;
					case "07":
						checkedSubjectButton = upGradeChineseButton;
						break;
					}
					((RadioButton) checkedSubjectButton).setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnWrongNote:
			// taskButtons is refilled with the wrong-note subject buttons before the 278 request,
			// because case 278 labels taskButtons by index.
			taskButtons.clear();
			for(int btnidString:cuotiButtonIds){
			    RadioButton button = (RadioButton)findViewById(btnidString);
			    taskButtons.add(button);
			}
			currentTabIndex = 2;
			upGradeMode = false;
			zhenDuanMode = false;
			taskReportMode = false;
			wrongNoteMode = true;
			currentTabButton = wrongNoteButton;
			taskReportLayout.setVisibility(View.GONE);
			cuotiReportLayout.setVisibility(View.GONE);
			totalReportLayout.setVisibility(View.GONE);
			// Asks for the student's wrong-note subjects with isAll "0"; case 278 then labels the
			// buttons, sets courseId to the first subject and calls loadWrongNote.
			HashMap<String,String> params11 = new HashMap<String,String>();
			params11.put("student_id",userID);
			params11.put("isAll","0");
			getData(params11,278);

			break;
		case R.id.btnZhenDuanReport:
			Log.i("btnZhenDuanReport", "诊断报告点击了");
			// Tag 1 lets case 320 clear zhenDuanList on page 1, and the zeroed count lets the
			// first empty answer show noReportText.
			reportLoadCount = 0;
			Constants.DANGANGUAN_REPORT_TAG = 1;
			zhenDuanChineseButton.setChecked(true);
			zhenDuanMode = true;
			taskReportMode = false;
			currentTabIndex = 1;
			upGradeMode = false;
			currentTabButton = zhenDuanReportButton;
			totalReportLayout.setVisibility(View.GONE);
			zhenDuanLayout.setVisibility(View.VISIBLE);
			taskReportLayout.setVisibility(View.GONE);
			upGradeLayout.setVisibility(View.GONE);
			cuotiReportLayout.setVisibility(View.GONE);
			wholeListLayout.setVisibility(View.GONE);
			
			// Like the upgrade tab, the first purchased course is requested and its diagnosis
			// button is checked, with no purchase check on the tab itself.
			courseId = getSelectedCourse();
			loadZhenDuanList();
			switch (courseId) {
			case "01":
				checkedSubjectButton = zhenDuanEnglishButton;
				break;
			case "02":
				checkedSubjectButton = zhenDuanMathButton;
				break;
			case "03":
				checkedSubjectButton = zhenDuanPhysicalButton;
				break;
			case "04":
				checkedSubjectButton = zhenDuanChemistryButton;
				break;
			case "05":
				checkedSubjectButton = zhenDuanBiologyButton;
				break;
			case "06":
				checkedSubjectButton = zhenDuanScienceButton;
				break;
			case "07":
				checkedSubjectButton = zhenDuanChineseButton;
				break;
			}
			((RadioButton) checkedSubjectButton).setChecked(true);

			break;
		// Fills taskButtons with the task subject buttons first, since case 277 labels them by
		// index, and then asks for the finished task subjects.
		case R.id.btnTaskReport:
		        taskButtons.clear();
    			for(int btnidString:taskButtonIds){
    			    RadioButton button = (RadioButton)findViewById(btnidString);
    			    taskButtons.add(button);
    			}
                Log.i("btnTaskReport", "任务塔报告点击了");
                // Tag 2 lets case 343 clear taskReportList on page 1.
                Constants.DANGANGUAN_REPORT_TAG = 2;
                taskReportPage = 1;
                reportLoadCount = 0;
                zhenDuanMode = false;
                taskReportMode = true;
                currentTabIndex = 3;
                upGradeMode = false;
                currentTabButton = taskReportButton;
                totalReportLayout.setVisibility(View.GONE);
                zhenDuanLayout.setVisibility(View.GONE);
                // Every layout stays hidden here; case 277 shows taskReportLayout only when at
                // least one subject comes back, and shows noDataText otherwise.
                taskReportLayout.setVisibility(View.GONE);
                upGradeLayout.setVisibility(View.GONE);
                cuotiReportLayout.setVisibility(View.GONE);
                wholeListLayout.setVisibility(View.GONE);
                
                courseId = "07";
                // Request 277 sends student_id, isFinish "1" and isKzFlag "1"; its answer replaces
                // totalSubjects and starts loadTaskReport.
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("student_id",userID);
                params.put("isFinish","1");
                params.put("isKzFlag","1");
                getData(params,277);
                break;

		// Opens the full wrong-question list for currentCourse, passed as the "course" extra.
		case R.id.btn_whole_list:
			Intent intent = new Intent(this, CuotiWholeListActivity.class);
			intent.putExtra("course", currentCourse);
			
			startActivity(intent);
			break;
		}
		Log.i("======", "count:" + reportLoadCount);
		Log.i("======", "count1:" + upGradeLoadCount);
	}
	
	/**
	 * Copies each subject's course id as text into a new totalCourseIds and sets courseId to the
	 * first one. For subjects "02" and "07" this gives ["02", "07"] and courseId "02"; a null or
	 * empty list changes nothing.
	 */
	private void initTotalCourseIds(){
	    
	    if(totalSubjects != null && totalSubjects.size() > 0){
	        
	        totalCourseIds = new ArrayList<String>();
	    
	        for (int i = 0; i < totalSubjects.size(); i++) {
	            totalCourseIds.add(totalSubjects.get(i).getCourseid()+"");
            }
	        
	        courseId = totalSubjects.get(0).getCourseid();
	    }
	}
	
	/**
	 * Same as initTotalCourseIds for the wrong-note subjects; case 278 copies the resulting
	 * courseId into currentCourse before loadWrongNote.
	 */
	private void initWrongNoteCourseIds(){
	    
	    if(wrongNoteSubjects != null && wrongNoteSubjects.size() > 0){
	        
	        wrongNoteCourseIds = new ArrayList<String>();
	    
	        for (int i = 0; i < wrongNoteSubjects.size(); i++) {
	            wrongNoteCourseIds.add(wrongNoteSubjects.get(i).getCourseid()+"");
            }
	        
	        courseId = wrongNoteSubjects.get(0).getCourseid();
	    }
	    
	}
	/**
	 * Course passed to CuotiWholeListActivity; set by the subject clicks and by case 278.
	 */
	private String currentCourse;
	/**
	 * Subject tap on the total tab: the button tag is the course id. In wrong-note mode it asks
	 * for that course's wrong questions (271). Otherwise, for a course in Const.BUYED, it asks for
	 * its wrong questions (41) and shows the matching subject report; any other course opens the
	 * purchase dialog and reverts the check.
	 */
	public void onTotalReportSubjectClick(View v) {
		int id = v.getId();
		// Every subject button needs a tag, since toString is called on it; the tag becomes both
		// courseId and currentCourse.
		currentCourseTag = v.getTag().toString();
		courseId = currentCourseTag;
		switch (id) {
		case R.id.btnTotalReportEnglish:
			currentReport = englishReport;
			clickedSubjectButton = totalEnglishButton;
			break;
		case R.id.btnTotalReportMath:
			currentReport = mathReport;
			clickedSubjectButton = totalMathButton;
			break;
		case R.id.btnTotalReportPhysical:
			currentReport = physicsReport;
			clickedSubjectButton = totalPhysicalButton;
			break;
		case R.id.btnTotalReportChemistry:
			currentReport = chemistryReport;
			clickedSubjectButton = totalChemistryButton;
			break;
		case R.id.btnTotalReportBiology:
			currentReport = biologyReport;
			clickedSubjectButton = totalBiologyButton;
			break;
		case R.id.btnTotalReportChinese:
			currentReport = chineseReport;
			clickedSubjectButton = totalChineseButton;
			break;
		case R.id.btnTotalReportScience:
			currentReport = scienceReport;
			clickedSubjectButton = totalScienceButton;
			break;
		}
		currentCourse = currentCourseTag;
		HashMap<String,String> params1 = new HashMap<String,String>();
		// For course "01" the wrong-question heading and block are hidden, and for every other
		// course they are shown; the same rule appears in loadTotalReport and case 278.
		if(wrongNoteMode){
		    if("01".equals(currentCourseTag)){
                cuotiText.setVisibility(View.GONE);
                cuotiLayout.setVisibility(View.GONE);
            }else{
                cuotiText.setVisibility(View.VISIBLE);
                cuotiLayout.setVisibility(View.VISIBLE);
            }
		    cuotiListView.setAdapter(null);
		    cuotiListView.setVisibility(View.GONE);
		    // The rate text is reset to "0/0" so the old course's figures do not show until case
		    // 271 answers.
		    cuotiRateText.setText("错题率" + " 0" + "/" + "0" );
		    
        	params1.put("userID",userID);
		    params1.put("course",currentCourseTag);
		    getData(params1,271);
		}else{
			// courseId has already changed to the tapped course by this point, whether or not the
			// course is purchased.
			if (isPurchased(currentCourseTag)) {
				cuotiListView.setAdapter(null);
				params1.put("userID",userID);
		    	params1.put("type","3,4");
			    params1.put("course",currentCourseTag);
				getData(params1,41);
				// Only an accepted tap moves checkedSubjectButton, so a later refused tap falls
				// back to this button.
				checkedSubjectButton = clickedSubjectButton;
				
				showTotalStats();
			} else {
				showPurchaseDialog();
				// The check is reverted only when both buttons are known; a refusal before any
				// accepted tap leaves the tapped button checked.
				if(checkedSubjectButton != null && clickedSubjectButton != null){
					((RadioButton)checkedSubjectButton).setChecked(true);
	            	((RadioButton)clickedSubjectButton).setChecked(false);
				}
			}
		}
	}
	
	/**
	 * Handler for the dynamic buttons labelled by setSubjectButton: the course comes only from the
	 * tag. In wrong-note mode it clears cuotiListView2 and asks for that course's wrong questions;
	 * otherwise it follows the purchased or refused path of the total tab using the last
	 * clickedSubjectButton.
	 */
	public void onCuoTiReportClick(View v){
		int id = v.getId();
		currentCourseTag = v.getTag().toString();
		currentCourse = currentCourseTag;
		courseId = currentCourseTag;
		HashMap<String,String> params1 = new HashMap<String,String>();
		if(wrongNoteMode){
			if("01".equals(currentCourseTag)){
                cuotiText.setVisibility(View.GONE);
                cuotiLayout.setVisibility(View.GONE);
            }else{
                cuotiText.setVisibility(View.VISIBLE);
                cuotiLayout.setVisibility(View.VISIBLE);
            }
			// Emptied so the previous course's rows disappear until case 271 sets a new adapter.
			cuotiListView2.setAdapter(null);
		 	cuotiRateText.setText("错题率" + " 0" + "/" + "0" );
		    
        	params1.put("userID",userID);
		    params1.put("course",currentCourseTag);
		    getData(params1,271);
		}else{
			if (isPurchased(currentCourseTag)) {
				cuotiListView.setAdapter(null);
				params1.put("userID",userID);
		    	params1.put("type","3,4");
			    params1.put("course",currentCourseTag);
				getData(params1,41);
				checkedSubjectButton = clickedSubjectButton;
				
				showTotalStats();
			} else {
				showPurchaseDialog();
				if(checkedSubjectButton != null && clickedSubjectButton != null){
					((RadioButton)checkedSubjectButton).setChecked(true);
	            	((RadioButton)clickedSubjectButton).setChecked(false);
				}
			}
			
		}

	}
	
	/**
	 * Subject tap on the upgrade tab: courseId comes from the button id, but the purchase check
	 * uses the button tag. The list reloads only for a course found in Const.BUYED.
	 */
	public void onUpGradeSubjectClick(View v) {
		int id = v.getId();
		currentCourseTag = v.getTag().toString();
		switch (id) {
		case R.id.btnUpGradeEnglish:
			courseId = "01";
			clickedSubjectButton = upGradeEnglishButton;
			break;
		case R.id.btnUpGradeMath:
			courseId = "02";
			clickedSubjectButton = upGradeMathButton;
			break;
		case R.id.btnUpGradePhysical:
			courseId = "03";
			clickedSubjectButton = upGradePhysicalButton;
			break;
		case R.id.btnUpGradeChemistry:
			courseId = "04";
			clickedSubjectButton = upGradeChemistryButton;
			break;
		case R.id.btnUpGradeBiology:
			courseId = "05";
			clickedSubjectButton = upGradeBiologyButton;
			break;
		case R.id.btnUpGradeChinese:
			courseId = "07";
			clickedSubjectButton = upGradeChineseButton;
			break;
		case R.id.btnUpGradeScience:
			courseId = "06";
			clickedSubjectButton = upGradeScienceButton;
			break;
		}
		// courseId is already changed to the tapped course even when the purchase check fails.
		if (isPurchased(currentCourseTag)) {
			upGradeLoadCount = 0;
			checkedSubjectButton = clickedSubjectButton;
			loadUpGradeList();
		} else {
			showPurchaseDialog();
			// With no accepted button yet, the tapped button stays checked after the dialog.
			if(checkedSubjectButton != null && clickedSubjectButton != null){
				((RadioButton)checkedSubjectButton).setChecked(true);
            	((RadioButton)clickedSubjectButton).setChecked(false);
			}
		}
		
	}
	
	/**
	 * Subject tap on the diagnosis tab: it sets courseId from the button id with no purchase check
	 * and reloads only while the diagnosis tab is active.
	 */
	public void onZhenDuanSubjectClick(View v) {
		int id = v.getId();
		currentCourseTag = v.getTag().toString();
		switch (id) {
		case R.id.btnZhenDuanEnglish:
			courseId = "01";
			clickedSubjectButton = zhenDuanEnglishButton;
			break;
		case R.id.btnZhenDuanMath:
			courseId = "02";
			clickedSubjectButton = zhenDuanMathButton;
			break;
		case R.id.btnZhenDuanPhysical:
			courseId = "03";
			clickedSubjectButton = zhenDuanPhysicalButton;
			break;
		case R.id.btnZhenDuanChemistry:
			courseId = "04";
			clickedSubjectButton = zhenDuanChemistryButton;
			break;
		case R.id.btnZhenDuanBiology:
			courseId = "05";
			clickedSubjectButton = zhenDuanBiologyButton;
			break;
		case R.id.btnZhenDuanChinese:
			courseId = "07";
			clickedSubjectButton = zhenDuanChineseButton;
			break;
		case R.id.btnZhenDuanScience:
			courseId = "06";
			clickedSubjectButton = zhenDuanScienceButton;
			break;
		}
		// Zeroed so that an empty first answer for the new course shows noReportText.
		reportLoadCount = 0;
		if(zhenDuanMode){
			loadZhenDuanList();
		}
	}
	
    /**
     * Task subject tap: the tag set by setSubjectButton becomes the course, and the list reloads
     * only in task mode.
     */
    public void onTaskReportClick(View view) {
        currentCourseTag = view.getTag().toString();
        courseId = view.getTag().toString();
        reportLoadCount = 0;
        if(taskReportMode){
            loadTaskReport();
        }
    }
	
	/**
	 * Single callback for every request: param[0] is the Integer request code passed to getData or
	 * getData_new, and param[1] is the parsed result, cast to the type that code returns.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		Object obj = null;
		int id = (Integer) param[0];
		obj = param[1];
		Log.i("obj", "sss"+obj);
		switch (id) {
		// Upgrade list page (14). A null result means the page failed; otherwise page 1 replaces
		// the list and later pages append to it.
		case 14:
			fetchedList = (ArrayList<UpGradeDto>) obj;
			upGradeLoadCount++;
			if (fetchedList != null) {
				// The list view is made visible again in case it was hidden.
				if(upGradeListView.getVisibility() == View.GONE){
					upGradeListView.setVisibility(View.VISIBLE);
				}
				// noReport1Text shows only when the first answer of a load is empty. For example,
				// a first empty page gives count 1 and shows it, while an empty load-more page
				// gives count 2 and hides it.
				if (fetchedList.size() == 0) {
					noReport1Text.setVisibility(View.VISIBLE);
					if(upGradeLoadCount==1){
						noReport1Text.setVisibility(View.VISIBLE);
					}else{
						noReport1Text.setVisibility(View.GONE);
					}
				}else{
					noReport1Text.setVisibility(View.GONE);
				}
				stopLoading();
				// loadUpGradeList does not clear the list itself, so the clear for a fresh load
				// happens here.
				if (upGradePage == 1) {
					upGradeList.clear();
				}
				upGradeList.addAll(fetchedList);
				// 6 rows means more may follow, so pull-load is turned on. 1–5 rows means the last
				// page: pull-load goes off, a toast says all messages are loaded and overscroll
				// stops. 0 rows does the same, with the toast only after the first load.
				if(fetchedList.size() == 6){
					upGradeListView.setPullLoadEnable(true);
				}else if(fetchedList.size() > 0){
					upGradeListView.setPullLoadEnable(false);
					showToast("消息已全部加载");
					upGradeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}else {
					upGradeListView.setPullLoadEnable(false);
					if(upGradeLoadCount>1){
						showToast("消息已全部加载");
					}
					upGradeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				upGradeAdapter.notifyDataSetChanged();
			} else {
				upGradePage--;
				stopLoading();
				showToast("消息已全部加载");
			}
			dismissProgress();
			break;
		// Diagnosis report page (320), handled like case 14 but counted with reportLoadCount. The
		// previous page object is emptied before the new one takes its place.
		case 320:
		    if (fetchedList != null) {
		        fetchedList.clear();
		    }
			fetchedList = (ArrayList<UpGradeDto>) obj;
			reportLoadCount++;
			Log.i("======", "count:" + reportLoadCount);
			if (fetchedList != null) {
			    if(zhenDuanListView.getVisibility() == View.GONE){
                    zhenDuanListView.setVisibility(View.VISIBLE);
                }
				if (fetchedList.size() == 0) {
					if(reportLoadCount==1){
						noReportText.setVisibility(View.VISIBLE);
					}else{
						noReportText.setVisibility(View.GONE);
					}
				}else{
					noReportText.setVisibility(View.GONE);
				}
				stopLoading();
				// The clear needs tag 1 from the diagnosis tab and page 1; loadZhenDuanList has
				// already cleared the list before sending its request.
				if (Constants.DANGANGUAN_REPORT_TAG == 1 && zhenDuanPage == 1) {
					zhenDuanList.clear();
				}
				zhenDuanList.addAll(fetchedList);
				if(fetchedList.size() == 6){
					zhenDuanListView.setPullLoadEnable(true);
				}else if(fetchedList.size() > 0){
					zhenDuanListView.setPullLoadEnable(false);
					showToast("消息已全部加载");
					zhenDuanListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}else {
				    if(reportLoadCount>1){
						showToast("消息已全部加载");
				    }
					zhenDuanListView.setPullLoadEnable(false);
					zhenDuanListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				zhenDuanAdapter.notifyDataSetChanged();
			} else {
				Log.i("tempList", "null");
				zhenDuanPage--;
				taskReportPage--;
				stopLoading();
				showToast("消息已全部加载");
			}
			dismissProgress();
			break;
			// Task report page (343): same pattern as 320, with taskReportList and
			// taskReportListView. An empty first answer fills noDataText with the 任务报告 wording.
			case 343:
			    if (fetchedList != null) {
			        fetchedList.clear();
			    }
			    fetchedList = (ArrayList<UpGradeDto>) obj;
			    reportLoadCount++;
			    Log.i("======", "count:" + reportLoadCount);
			    if (fetchedList != null) {
			        if(taskReportListView.getVisibility() == View.GONE){
	                    taskReportListView.setVisibility(View.VISIBLE);
	                }
			        if (fetchedList.size() == 0) {
			        	if(reportLoadCount==1){
			        		noDataText.setText(getResources().getString(R.string.str_no_data, "任务报告"));
							noDataText.setVisibility(View.VISIBLE);
			        	}
			        }else{
			        	noDataText.setVisibility(View.GONE);
			        }
			        stopLoading();
			        if (Constants.DANGANGUAN_REPORT_TAG == 2 && taskReportPage == 1) {
						taskReportList.clear();
			        }
			        taskReportList.addAll(fetchedList);
			        if(fetchedList.size() == 6){
						taskReportListView.setPullLoadEnable(true);
			        }else if(fetchedList.size() > 0){
						taskReportListView.setPullLoadEnable(false);
						showToast("消息已全部加载");
						taskReportListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			        }else {
			        	if(reportLoadCount>1){
							showToast("消息已全部加载");
			        	}
						taskReportListView.setPullLoadEnable(false);
						taskReportListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			        }
					taskReportAdapter.notifyDataSetChanged();
			    } else {
			        Log.i("tempList", "null");
			        taskReportPage--;
			        stopLoading();
					showToast("消息已全部加载");
			    }
			    
			    dismissProgress();
				break;
		// Total report (18): every subject report is first replaced with an empty
		// SubjectReportData, so a course missing from the answer shows empty values, not the
		// previous ones.
		case 18:
			TotalReportData totalReportData = (TotalReportData) obj;
			subjectReports = new ArrayList<SubjectReportData>();
			currentReport = new SubjectReportData();
			chineseReport = new SubjectReportData();
			mathReport = new SubjectReportData();
			englishReport = new SubjectReportData();
			physicsReport = new SubjectReportData();
			chemistryReport = new SubjectReportData();
			biologyReport = new SubjectReportData();
			scienceReport = new SubjectReportData();
			historyReport = new SubjectReportData();
			geographyReport = new SubjectReportData();
			politicsReport = new SubjectReportData();
			artReport = new SubjectReportData();
			musicReport = new SubjectReportData();
			technologyReport = new SubjectReportData();
			sportsReport = new SubjectReportData();
			TextView tvUpGradeCount = (TextView) findViewById(R.id.tvX1);
			TextView tvZhenduanTotalCount = (TextView) findViewById(R.id.tvX2);
			TextView tvFindQuestionCount = (TextView) findViewById(R.id.tvX3);
			TextView tvZhiliaoSuccessCount = (TextView) findViewById(R.id.tvX4);
			TextView tvZhinengTishengCount = (TextView) findViewById(R.id.tvX5);
			TextView tvWaitZhenduan = (TextView) findViewById(R.id.tvX10);
			// A null answer only shows the NoInternet toast; the count texts keep their old
			// values.
			if(totalReportData != null){
				tvUpGradeCount.setText(totalReportData.getUpGradeCount() + "套");
				tvZhenduanTotalCount.setText(totalReportData.getTotalZhenduanCount() + "个");
				tvFindQuestionCount.setText(totalReportData.getFindQuestionCount() + "个");
				tvZhiliaoSuccessCount.setText(totalReportData.getSuccessZhiliaoCount() + "个");
				tvZhinengTishengCount.setText(totalReportData.getZhinengTishengCount() + "个");
				// getWaitZhenduan must not be null here; "0" hides the reminder, and any other
				// count is shown in the 尚有…个知识点待提升 sentence.
				if (totalReportData.getWaitZhenduan().equals("0")) {
					tvWaitZhenduan.setVisibility(View.GONE);
				} else {
					tvWaitZhenduan.setVisibility(View.VISIBLE);
					tvWaitZhenduan.setText("尚有" + totalReportData.getWaitZhenduan() + "个知识点待提升，请加油！！");
				}
				subjectReports = totalReportData.getSubjectReportDataList();
				// Each SubjectReportData is matched to a field by getName() against course ids
				// "01"–"14"; names outside that range are ignored. The local courseId hides the
				// field, so the field is not changed.
				for (int i = 0; i < subjectReports.size(); i++) {
					String courseId = subjectReports.get(i).getName();

					if (courseId.equals("02")) {
						mathReport = subjectReports.get(i);
					} else if (courseId.equals("01")) {
						englishReport = subjectReports.get(i);
					} else if (courseId.equals("03")) {
						physicsReport = subjectReports.get(i);
					} else if (courseId.equals("07")) {
						chineseReport = subjectReports.get(i);
					} else if (courseId.equals("04")) {
						chemistryReport = subjectReports.get(i);
					} else if (courseId.equals("05")) {
						biologyReport = subjectReports.get(i);
					} else if (courseId.equals("06")) {
						scienceReport = subjectReports.get(i);
					} else if (courseId.equals("08")) {
						historyReport = subjectReports.get(i);
					} else if (courseId.equals("09")) {
						geographyReport = subjectReports.get(i);
					} else if (courseId.equals("10")) {
						politicsReport = subjectReports.get(i);
					} else if (courseId.equals("11")) {
						artReport = subjectReports.get(i);
					} else if (courseId.equals("12")) {
						musicReport = subjectReports.get(i);
					} else if (courseId.equals("13")) {
						technologyReport = subjectReports.get(i);
					} else if (courseId.equals("14")) {
						sportsReport = subjectReports.get(i);
					}
				}
				// currentReport becomes the first course found in Const.BUYED in the fixed order
				// 02, 03, 04, 01, 07, 05, 06, 08–14. For example, BUYED ["07", "03"] selects
				// physicsReport; with no match it stays the empty report made above.
				if (isPurchased("02")) {
					currentReport = mathReport;
				} else if (isPurchased("03")) {
					currentReport = physicsReport;
				} else if (isPurchased("04")) {
					currentReport = chemistryReport;
				} else if (isPurchased("01")) {
					currentReport = englishReport;
				}else if (isPurchased("07")) {
					currentReport = chineseReport;
				}else if (isPurchased("05")) {
					currentReport = biologyReport;
				}else if (isPurchased("06")) {
					currentReport = scienceReport;
				}else if (isPurchased("08")) {
					currentReport = historyReport;
				}else if (isPurchased("09")) {
					currentReport = geographyReport;
				}else if (isPurchased("10")) {
					currentReport = politicsReport;
				}else if (isPurchased("11")) {
					currentReport = artReport;
				}else if (isPurchased("12")) {
					currentReport = musicReport;
				}else if (isPurchased("13")) {
					currentReport = technologyReport;
				}else if (isPurchased("14")) {
					currentReport = sportsReport;
				}
				showTotalStats();
			}else{
				showToast(getResources().getString(R.string.NoInternet));
			}
			
			dismissProgress();
			break;
		// Wrong-question list for the total tab (41): each answer gets a new adapter. The list's
		// height is set from ScrollInScrollview's measure of its rows, so all rows are laid out at
		// full height in place of the list's own scrolling.
		case 41:
			cuotiList = (ArrayList<Cuoti>) obj;
			cuotiAdapter = new CuotiAdapter(this, cuotiList);
			cuotiListView.setAdapter(cuotiAdapter);
			ViewGroup.LayoutParams layoutParams = cuotiListView.getLayoutParams();
            layoutParams.height = ScrollInScrollview.setListViewHeightBasedOnChildren(cuotiListView);
            cuotiListView.setLayoutParams(layoutParams);
			cuotiListView.setVisibility(View.VISIBLE);
			
			dismissProgress();
			break;
		// Wrong-note data (271): the first Cuoti carries the summary fields (ctList, num, cuonum
		// and the two percentages), and the rest are the rows shown in cuotiListView2. An empty or
		// null list leaves every view unchanged.
		case 271:
			cuotiList = (ArrayList<Cuoti>) obj;
			if(cuotiList != null && cuotiList.size() > 0){
			    
			    // getCtList must be an integer string; nonzero shows the whole-list entry.
			    if(Integer.parseInt(cuotiList.get(0).getCtList()) != 0){
                    wholeListLayout.setVisibility(View.VISIBLE);//整卷练习
                }
			    
			    // A total of "0" switches to the empty-state bar instead of the percentages.
			    if(!"0".equals(cuotiList.get(0).getNum())){
                    //错题率
                    String tempRight_percent = cuotiList.get(0).getRight_percent();
                    String tempWrong_percent = cuotiList.get(0).getWrong_percent();
                    int rightPercent = 0;
                    // Takes the integer part of the right percentage, cut at "." when there is one
                    // and at "%" otherwise. For example, "66.7%" gives 66 and "100%" gives 100;
                    // that value becomes the bar's progress.
                    if(tempRight_percent.indexOf(".") != -1){
                        rightPercent = Integer.parseInt(tempRight_percent.substring(0, tempRight_percent.lastIndexOf(".")));
                    }else{
                        rightPercent =  Integer.parseInt(tempRight_percent.substring(0, tempRight_percent.lastIndexOf("%")));
                    }
                    cuotiRateText.setText("错题率" + " " + cuotiList.get(0).getCuonum() + "/" + cuotiList.get(0).getNum());
                    rightPercentText.setText(cuotiList.get(0).getRight_percent());
                    wrongPercentText.setText(cuotiList.get(0).getWrong_percent());
                    percentProgressBar.setProgress(rightPercent);
                    
    				// The adapter ends up showing cuotiList without its summary entry, through
    				// setCuotis at the end of this block.
    				cuotiAdapter = new CuotiAdapter(this, excludeFirst(cuotiList));
    				cuotiAdapter = new CuotiAdapter(this, cuotiList);
    				cuotiListView2.setAdapter(cuotiAdapter);
    				ViewGroup.LayoutParams layoutParams2 = cuotiListView2.getLayoutParams();
    				layoutParams2.height = ScrollInScrollview.setListViewHeightBasedOnChildren(cuotiListView2);
    				cuotiListView2.setLayoutParams(layoutParams2);
    				cuotiAdapter.setCuotis(excludeFirst(cuotiList));
    				cuotiAdapter.notifyDataSetChanged();
                    // When one side is "100%" only that label shows, and the other is hidden.
                    if("100%".equals(tempRight_percent)){
                        rightPercentText.setVisibility(View.VISIBLE);
                        wrongPercentText.setVisibility(View.GONE);
                    }else if("100%".equals(tempWrong_percent)){
                        wrongPercentText.setVisibility(View.VISIBLE);
                        rightPercentText.setVisibility(View.GONE);
                    }else{
                        rightPercentText.setVisibility(View.VISIBLE);
                        wrongPercentText.setVisibility(View.VISIBLE);
                    }
                    
                    percentProgressBar2.setVisibility(View.GONE);
                    percentProgressBar.setVisibility(View.VISIBLE);
                    cuotiRateText.setVisibility(View.VISIBLE);
                    cuotiListView2.setVisibility(View.VISIBLE);
                    
                    cuotiListView2.setVisibility(View.VISIBLE);
                }else{
                    rightPercentText.setVisibility(View.GONE);
                    wrongPercentText.setVisibility(View.GONE);
                    percentProgressBar.setVisibility(View.GONE);
                    percentProgressBar2.setVisibility(View.VISIBLE);
                }
			    
			    // Repeats the whole-list check so the entry is also hidden when ctList is 0.
			    if(Integer.parseInt(cuotiList.get(0).getCtList()) != 0){
                    wholeListLayout.setVisibility(View.VISIBLE);//整卷练习
                }else{
                    wholeListLayout.setVisibility(View.GONE);
                }
			}
			
			dismissProgress();
			break;
		// Task subjects (277). An empty subject list shows noDataText and returns early, which
		// skips the dismissProgress at the end of the case, so the progress dialog is closed here
		// first.
		case 277:
			taskReportData = (TotalData) obj;
			if(taskReportData != null){
				if(taskReportData.getTotalList() == null || taskReportData.getTotalList().size() == 0){
					noDataText.setText(getResources().getString(R.string.str_no_data, "任务报告"));
					noDataText.setVisibility(View.VISIBLE);
					dismissProgress();
					return;
				}
				taskReportLayout.setVisibility(View.VISIBLE);
				// totalSubjects is replaced, and subject i labels taskButtons[i] in order, so
				// there can be at most 14 subjects, the number of taskButtonIds.
				if(totalSubjects.size() > 0)
				    totalSubjects.clear();
				totalSubjects.addAll(taskReportData.getTotalList());
				 if(totalSubjects.size() > 0){
				     taskButtons.get(0).setChecked(true);
				     for (int i = 0; i < totalSubjects.size(); i++) {
				         setSubjectButton(taskButtons.get(i),totalSubjects.get(i).getCourseid());
				     }
				 }
				 // courseId becomes the first subject before loadTaskReport, and the list is
				 // emptied on screen before the new rows arrive.
				 initTotalCourseIds();
				 taskReportList.clear();
				 taskReportAdapter.notifyDataSetChanged();
				 loadTaskReport();
			}else{
				showToast("信息获取失败");
				noDataText.setText(getResources().getString(R.string.str_no_data, "任务报告"));
				noDataText.setVisibility(View.VISIBLE);
			}
			dismissProgress();
			break;
			// Wrong-note subjects (278), handled like 277 but with the wrong-note buttons loaded
			// into taskButtons by onClick. It then loads the first subject's wrong-note data.
			case 278:
			wrongNoteData = (TotalData) obj;
			if(wrongNoteData != null){
				// The early return skips the dismissProgress at the end of the case, so the
				// progress dialog is closed here first.
				if(wrongNoteData.getTotalList() == null || wrongNoteData.getTotalList().size() == 0){
					noDataText.setText(getResources().getString(R.string.str_no_data, "错题"));
					noDataText.setVisibility(View.VISIBLE);
					dismissProgress();
					return;
				}
				cuotiReportLayout.setVisibility(View.VISIBLE);

				if(wrongNoteSubjects.size() > 0)
				    wrongNoteSubjects.clear();
				wrongNoteSubjects.addAll(wrongNoteData.getTotalList());
				if(wrongNoteSubjects != null || wrongNoteSubjects.size() > 0){
					taskButtons.get(0).setChecked(true);
					for (int i = 0; i < wrongNoteSubjects.size(); i++) {
						setSubjectButton(taskButtons.get(i),wrongNoteSubjects.get(i).getCourseid());
					}
			    }
				initWrongNoteCourseIds();
				// currentCourse matches the loaded course so the whole-list button opens the same
				// subject.
				currentCourse = courseId;
				cuotiRateText.setText("错题率" + " 0" + "/" + "0" );
				cuotiListView2.setAdapter(null);
				loadWrongNote();
				if("01".equals(courseId)){
	                cuotiText.setVisibility(View.GONE);
	                cuotiLayout.setVisibility(View.GONE);
		        }else{
	                cuotiText.setVisibility(View.VISIBLE);
	                cuotiLayout.setVisibility(View.VISIBLE);
				}
				// Re-checks the last accepted subject button after the first dynamic button was
				// checked above.
				if(checkedSubjectButton != null)
					((RadioButton)checkedSubjectButton).setChecked(true);
			}else{
				showToast("信息获取失败");
				noDataText.setText(getResources().getString(R.string.str_no_data, "错题"));
				noDataText.setVisibility(View.VISIBLE);
			}
			dismissProgress();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回去掉第一项后的错题列表
	 * @param oldcuotiList
	 * @return
	 */
    private ArrayList<Cuoti> excludeFirst(ArrayList<Cuoti> oldcuotiList) {
    	ArrayList<Cuoti> newList = new ArrayList<Cuoti>();
    	if (oldcuotiList.size() > 0) {
    		// Copies every element except index 0, so [a, b, c] gives [b, c], and a one-item or
    		// empty list gives an empty list; the argument list is not changed.
    		for (int i = 0; i < oldcuotiList.size(); i++) {
    			if (i != 0) {
    				newList.add(oldcuotiList.get(i));
    			}
    		}
    	}
		return newList;
	}
    
    /**
     * Wrong-note subject buttons in screen order; index i gets the i-th subject from case 278.
     */
    private int[] cuotiButtonIds = {R.id.btnCuoTiReport1,R.id.btnCuoTiReport2,R.id.btnCuoTiReport3,R.id.btnCuoTiReport4,R.id.btnCuoTiReport5,
    		R.id.btnCuoTiReport6,R.id.btnCuoTiReport7,R.id.btnCuoTiReport8,R.id.btnCuoTiReport9,R.id.btnCuoTiReport10,
    		R.id.btnCuoTiReport11,R.id.btnCuoTiReport12,R.id.btnCuoTiReport13,R.id.btnCuoTiReport14,
    		};
    /**
     * Task subject buttons in screen order; index i gets the i-th subject from case 277.
     */
    private int[] taskButtonIds = {R.id.btn_task_report1,R.id.btn_task_report2,R.id.btn_task_report3,R.id.btn_task_report4,R.id.btn_task_report5,
    		R.id.btn_task_report6,R.id.btn_task_report7,R.id.btn_task_report8,R.id.btn_task_report9,R.id.btn_task_report10,
    		R.id.btn_task_report11,R.id.btn_task_report12,R.id.btn_task_report13,R.id.btn_task_report14,
    		};
    /**
     * Makes a dynamic subject button visible, stores the course id as its tag for
     * onCuoTiReportClick and onTaskReportClick, and sets its label from the "01"–"14" switch. Any
     * other id keeps the button's old text.
     */
    private void setSubjectButton(RadioButton radioButton,String courseId){
        radioButton.setVisibility(View.VISIBLE);
        radioButton.setTag(courseId);
        switch (courseId) {
        case "01":
            radioButton.setText("英语");
            break;
        case "02":
            radioButton.setText("数学");
            break;
        case "03":
            radioButton.setText("物理");
            break;
        case "04":
            radioButton.setText("化学");
            break;
        case "05":
            radioButton.setText("生物");
            break;
        case "06":
            radioButton.setText("科学");
            break;
        case "07":
            radioButton.setText("语文");
            break;
        case "08":
            radioButton.setText("历史");
            break;
        case "09":
            radioButton.setText("地理");
            break;
        case "10":
            radioButton.setText("政治");
            break;
        case "11":
            radioButton.setText("美术");
            break;
        case "12":
            radioButton.setText("音乐");
            break;
        case "13":
            radioButton.setText("技术");
            break;
        case "14":
            radioButton.setText("体育与健康");
            break;
        }
    }
	
	/**
	 * Pull-to-refresh restarts the active list from page 1; with no paged tab active it does
	 * nothing.
	 */
	@Override
	public void onRefresh() {
		if (upGradeMode) {
			loadUpGradeList();
		} else if (zhenDuanMode) {
			loadZhenDuanList();
		} else if (taskReportMode){
            loadTaskReport();
        }
	}

	/**
	 * Sets upGradePage to 1 and asks for the total report (18). When courses are purchased it also
	 * asks for the first purchased course's wrong questions (41) and checks its total-tab button;
	 * otherwise it opens the purchase dialog.
	 */
	private void loadTotalReport() {
		upGradePage = 1;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userID",userID);
		getData(params,18);
		if (Const.BUYED != null && Const.BUYED.size() > 0) {
			HashMap<String,String> params1 = new HashMap<String,String>();
			params1.put("userID",userID);
	    	params1.put("type","3,4");
		    params1.put("course",getSelectedCourse());
		    currentCourseTag = getSelectedCourse();
			getData(params1,41);
			// Only ids "01"–"07" map to a total-tab button; any other id keeps the earlier
			// checkedSubjectButton.
			switch (currentCourseTag) {
			case "01":
				checkedSubjectButton = totalEnglishButton;
				break;
			case "02":
				checkedSubjectButton = totalMathButton;
				break;
			case "03":
				checkedSubjectButton = totalPhysicalButton;
				break;
			case "04":
				checkedSubjectButton = totalChemistryButton;
				break;
			case "05":
				checkedSubjectButton = totalBiologyButton;
				break;
			case "07":
				checkedSubjectButton = totalChineseButton;
				break;
			case "06":
				checkedSubjectButton = totalScienceButton;
				break;
			}
			if("01".equals(currentCourseTag)){
                cuotiText.setVisibility(View.GONE);
                cuotiLayout.setVisibility(View.GONE);
            }else{
                cuotiText.setVisibility(View.VISIBLE);
                cuotiLayout.setVisibility(View.VISIBLE);
            }
			((RadioButton)checkedSubjectButton).setChecked(true);
		} else {
			showPurchaseDialog();
		}
		
	}
	
	/**
	 * Writes the four counts of currentReport to their text views. Any exception, such as
	 * currentReport still being null before the 18 answer, is printed and the texts keep their old
	 * values.
	 */
	private void showTotalStats() {
		try {
			zhenduanCountText.setText(currentReport.getTotalZhenduanCount());
			zhiliaoCountText.setText(currentReport.getTotalZhiliaoCount());
			answerCountText.setText(currentReport.getTotalAnswerCount());
			rightRateText.setText(currentReport.getRightRate());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Always asks for page 1; the old rows stay until case 14 clears them for page 1.
	 */
	public void loadUpGradeList() {
		upGradePage = 1;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userID",userID);
		params.put("courseID",courseId);
		params.put("page",""+upGradePage);
		getData(params,14);
	}
	
	/**
	 * Clears the list and refreshes the adapter before the request, so the previous course's
	 * reports disappear at once.
	 */
	public void loadZhenDuanList() {
		zhenDuanList.clear();
		zhenDuanAdapter.notifyDataSetChanged();
		zhenDuanPage = 1;
		HashMap<String,String> params = new HashMap<String,String>();
		Log.i("", "");
		params.put("userID",userID);
		params.put("courseID",courseId);
		params.put("page",""+zhenDuanPage);
		Log.i("获取诊断报告传的参数；", "userid"+userID+"\n"+"CourseId"+courseId+"\n"+"page"+zhenDuanPage);
		getData(params,320);
	}
	
	/**
	 * Clears the list at once and asks for page 1 through getData_new with limit "6" and pad_flag
	 * "2"; the rows come back in case 343.
	 */
	private void loadTaskReport(){
	    taskReportList.clear();
        taskReportAdapter.notifyDataSetChanged();
	    taskReportPage = 1;
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("userID",userID);
        params.put("courseID",courseId);
        params.put("page",""+taskReportPage);
        params.put("limit","6");
		params.put("pad_flag","2");
        Log.i("获取任务塔报告传的参数；", "userid"+userID+"\n"+"CourseId"+courseId+"\n"+"page"+taskReportPage);
        getData_new(params,343);
	}

	/**
	 * Raises the active list's page before the request; refresh lowers it again if the page comes
	 * back null.
	 */
	@Override
	public void onLoadMore() {
		if (upGradeMode) {
			upGradePage++;
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("userID",userID);
			params.put("courseID",courseId);
			params.put("page",""+upGradePage);
			getData(params,14);
		} else if (zhenDuanMode) {
			zhenDuanPage++;
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("userID",userID);
			params.put("courseID",courseId);
			params.put("page",""+zhenDuanPage);
			getData(params,320);
		} else if (taskReportMode){
		    taskReportPage++;
		    HashMap<String,String> params = new HashMap<String,String>();
		    params.put("userID",userID);
		    params.put("courseID",courseId);
		    params.put("page",""+taskReportPage);
		    params.put("limit","6");
		    getData_new(params,343);
		}
	}

	/**
	 * Stops the refresh and load-more indicators of the active list only, and sets its refresh
	 * time to the part of TimeRender.getDate() from index 11 on.
	 */
	private void stopLoading() {
		if (upGradeMode) {
			upGradeListView.stopRefresh();
			upGradeListView.stopLoadMore();
			upGradeListView.setRefreshTime(TimeRender.getDate().substring(11));
		} else if (zhenDuanMode) {
			zhenDuanListView.stopRefresh();
			zhenDuanListView.stopLoadMore();
			zhenDuanListView.setRefreshTime(TimeRender.getDate().substring(11));
		} else if(taskReportMode) {
		    taskReportListView.stopRefresh();
		    taskReportListView.stopLoadMore();
		    taskReportListView.setRefreshTime(TimeRender.getDate().substring(11));
		}
		
	}
	
	public void showRegisterDialog() {
		MessageDialog mdlg;
		mdlg = new MessageDialog(this);
		mdlg.setTitle(getResources().getString(R.string.notice));
		mdlg.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		mdlg.setMessageTextSize(Float.valueOf("18"));
		mdlg.setCancelable(false);
		mdlg.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Confirm re-checks the tab for index 0, 1 or 2 and unchecks the other three
				// listed; index 3 changes no button.
				switch (currentTabIndex) {
				case 0:
					totalReportButton.setChecked(true);
					zhenDuanReportButton.setChecked(false);
					upGradeButton.setChecked(false);
					wrongNoteButton.setChecked(false);
					break;
				case 1:
					zhenDuanReportButton.setChecked(true);
					totalReportButton.setChecked(false);
					upGradeButton.setChecked(false);
					wrongNoteButton.setChecked(false);
					break;
				case 2:
					wrongNoteButton.setChecked(true);
					zhenDuanReportButton.setChecked(false);
					totalReportButton.setChecked(false);
					upGradeButton.setChecked(false);
					break;
				}

			}

		});
		mdlg.hideCancelButton();
		
		mdlg.show();
	}

	/**
	 * Count the answers of one load so that "no data" text shows only for the first empty answer;
	 * reset by each fresh load and by onResume.
	 */
	private int upGradeLoadCount = 0,reportLoadCount = 0;
	
	/**
	 * Returning to the screen zeroes both counters and reloads the active tab's data; the total
	 * tab is not reloaded here.
	 */
	@Override
	public void onResume() {
		upGradeLoadCount = 0;
		reportLoadCount = 0;
		if(upGradeMode){
		    loadUpGradeList();
		}else if(zhenDuanMode){
		    loadZhenDuanList();
		}else if(taskReportMode){
		    loadTaskReport();
		}else if(wrongNoteMode){
			loadWrongNote();
		}
		super.onResume();
	}
	
	/**
	 * Asks for the wrong-note data (271) of the current courseId.
	 */
	private void loadWrongNote(){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userID",userID);
		params.put("course",courseId);
		getData(params,271);
	}

	/**
	 * Closes the shared progress dialog only when it exists and is showing; every refresh case
	 * ends here.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Linear search of Const.BUYED for the id; a null or empty list gives false.
	 */
	private boolean isPurchased(String itemId){
		boolean res = false;
		if(Const.BUYED != null && Const.BUYED.size() != 0){
			for(int i = 0; i < Const.BUYED.size(); i++){
				if(itemId.equals(Const.BUYED.get(i))){
					return true;
				}
			}
		}
		return res;
	}
	/**
	 * A new intent for this running activity checks the wrong-note tab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wrongNoteButton.setChecked(true);
	}
	
	public void showPurchaseDialog() {
		// With shopFlag "0", or no stored flag, the helper shopDialog is used; otherwise a
		// one-button notice opens, and its confirm only closes it.
		if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
			shopDialog(this);
		} else {
			MessageDialog mdlg;
			mdlg = new MessageDialog(this);
			mdlg.setTitle(getResources().getString(R.string.notice));
			mdlg.setMessage(getResources().getString(R.string.areyousurebuy));
			mdlg.setConfirmButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}

			});
			mdlg.setMessageTextSize(Float.valueOf("18"));
			mdlg.setCancelable(false);
			mdlg.hideCancelButton();
			
			mdlg.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back starts MainActivity, and then the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(DangAnGuanActivity.this,MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
