/*
 * Runs server requests off the UI thread and delivers each result to the page that asked for it.
 * Callers queue a CountedMap with addTask. A single worker thread, started by onCreate or addTask,
 * takes the queue head, and runTask calls the DataService method that the map's count selects.
 * runTask then posts the result to messageHandler under that count. The handler looks up the
 * target page among the activities registered through addActivity and calls its refresh method,
 * nearly always with the same code. The queue, the page list and the clear flag are static, so
 * every caller shares them.
 */
package com.my.student_for_androidphone.content.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.my.student_for_androidphone.content.listener.ActivityRefresher;

import java.util.ArrayList;

/**
 * A started Service that is also the Runnable its own worker thread executes. The running flag,
 * workerThread and messageHandler belong to the service object. The request queue and the page
 * registry are static, so they outlive any one instance and are shared with every caller. Work
 * moves one way: callers append to tasks, the worker drains it, and results return to pages only
 * through messageHandler on the main thread.
 */
public class MainService extends Service implements Runnable {
    /**
     * Shared request queue. The worker reads it under synchronized(tasks) and always takes index
     * 0. An entry leaves only after its request has run or has thrown, so the head is the task in
     * progress, unless a clear has dropped it meanwhile.
     */
    public static ArrayList<CountedMap> tasks = new ArrayList<>();
    /**
     * Registry of live pages that results are delivered to. addActivity and removeActivity edit
     * it, and findActivity searches it by simple class name. A page that is not in the list when
     * its result arrives gets no refresh call and the result is lost. addActivity replaces a
     * matching entry before appending, so as long as pages are only registered through it, each
     * page class appears once and the entry is the newest instance.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Request to discard queued work; only addTask reads and resets it. Setting it removes nothing
     * by itself. The worker keeps draining the queue until the next addTask call clears the list
     * and then appends its own task, so that task starts a fresh queue. A request the worker is
     * running at that moment still completes and still posts its result.
     */
    public static boolean clearPending = false;

    /** Set by YanWuChangReportActivity once a PK's result has been shown. */
    public static boolean isPkFinished = false;

    /**
     * Loop condition for run. It is set true before a worker is started and false before a worker
     * is interrupted. run checks it once per pass, so setting it false takes effect only at the
     * end of the pass in progress, after any request that pass is running has returned.
     */
    public boolean running = false;

    /**
     * The worker started by this instance, or null when none has been started or the last one was
     * stopped by onUnbind. addTask tests it for null to decide whether a new worker must be
     * created before the request is queued.
     */
    private Thread workerThread = null;
    int counter = 0;

    /**
     * Returns no binder, so a client that binds to this service receives no interface object from
     * it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("MainService", "onBind()...");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("MainService", "onUnbind()...");
        // Ends the worker as onDestroy does; a later addTask starts a fresh one.
        if (workerThread != null) {
            // running is cleared before the interrupt. The interrupt cuts the worker's 100 ms
            // sleep short, and the loop then reads running as false and ends instead of starting
            // another pass. With the opposite order, the woken loop could see running still true
            // and go on.
            running = false;
            workerThread.interrupt();
            // Clearing the field is what lets the next addTask see that no worker exists and start
            // a new one, so queued requests are not left without a worker after an unbind.
            workerThread = null;
        }
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("MainService", "onRebind()...");
        workerThread.start();
    }

    /**
     * The platform calls onCreate once per service instance, before the first onStartCommand. The
     * worker therefore starts as soon as the service exists rather than waiting for the first
     * queued request, and it polls an empty queue until addTask supplies work.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        Log.d("MainService", "onCreate()...");

        // 在onCreate方法中开启线程
        this.running = true;
        // On a freshly created instance workerThread is still null, so this branch starts the
        // first worker. running was set true just before, so the loop's first check passes and the
        // thread does not exit at once.
        if (workerThread == null) {
            workerThread = new Thread(this);
            workerThread.start();
        }
    }

    /**
     * START_STICKY is passed as the flags argument, and the value returned to the system is
     * whatever Service's default implementation returns. The start intent itself carries no
     * request here; requests arrive only through addTask.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Stops the worker if it is still alive, then drops results that have been posted but not yet
     * handled, so this instance does not refresh pages from its queue of pending messages after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 结束线程
        if (workerThread != null) {
            // The worker is stopped only if it is still alive. The order matches onUnbind: running
            // goes false first, so the interrupted sleep leads straight to the loop's exit check.
            if (workerThread.isAlive()) {
                running = false;
                workerThread.interrupt();
                workerThread = null;
            }
        }

        // Passing null removes every pending message and callback of this handler. Results that
        // runTask has sent but the main thread has not handled yet never reach a page.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Worker loop. Each pass looks at the head of tasks, runs it if there is one, then sleeps 100
     * ms. Only one task runs per pass, so five queued requests take at least five passes: about
     * half a second of sleep plus the time of the requests themselves. An exception in a pass is
     * printed and the loop continues while running stays true.
     */
    @Override
    public void run() {
        while (running) {
            try {
                // The lock on tasks is held only while the head is read. runTask, with its
                // DataService call, runs outside it, so addTask never waits for a request.
                CountedMap countedMap = null;
                synchronized (MainService.tasks) {
                    if (tasks.size() > 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            // Logs the count of every queued entry, in queue order, on each pass
                            // that finds work. Index 0 is the request this pass is about to run.
                            Log.i("allTask", "allTask 第 " + i + "个= " + tasks.get(i).getCount() + ";此时的长度 = " + tasks.size());
                        }
                        // get(0) leaves the entry in place. runTask removes it on this same thread
                        // before returning, so the entry cannot be picked up again by a later
                        // pass.
                        countedMap = tasks.get(0);
                    }
                }
                if (countedMap != null) {
                    // runTask returns only after its DataService call has finished or thrown.
                    // Either way it removes the entry, so the next pass finds the following task
                    // at index 0.
                    runTask(countedMap);
                }

                try {
                    // The pause happens on every pass, also when the queue is empty, so an idle
                    // worker polls tasks about ten times a second. An interrupt from onUnbind or
                    // onDestroy ends this sleep early with an exception that this catch prints,
                    // and the loop then reaches its running check.
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queues one request for the worker. The steps run in a fixed order: apply a pending clear,
     * make sure a worker exists, then append. Because the clear comes first, the task this call
     * adds is never removed by the clear this call performs. Tasks run in the order they were
     * added, one at a time.
     */
    public void addTask(CountedMap cmap) {

        // Clearing before adding means only tasks queued earlier are discarded. The clear and the
        // add take the lock on tasks, which the worker holds only while it reads the head.
        if (clearPending) {
            Log.i("allTask", " clear>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
            synchronized (MainService.tasks) {
                MainService.tasks.clear();
            }
            // The flag is reset only after the list has been emptied, so one request to clear
            // empties the queue once. Later addTask calls see false and leave the queue intact
            // until the flag is set again.
            clearPending = false;
        }

        // A null workerThread means this instance has no worker, for example after onUnbind.
        // running is set before start so the new loop does not end on its first check.
        if (workerThread == null) {
            running = true;
            workerThread = new Thread(this);
            workerThread.start();
        }

        synchronized (MainService.tasks) {
            // Appending at the end keeps first-in first-out order, because the worker always takes
            // index 0. If the same CountedMap is added twice, it runs twice, because each run
            // removes only one occurrence.
            MainService.tasks.add(cmap);
        }
    }

    /**
     * Runs one queued request on the worker thread. The map's count selects the DataService call,
     * its return value becomes msg.obj, and the message goes to messageHandler with the count as
     * msg.what. One DataService method often serves several counts; for example,
     * submitExerciseResults serves 11, 21, 59, 60 and 149. For those counts the code only decides
     * which page the handler refreshes: ZhishidianActivity, EnZhiShiActivity,
     * RenWuTaZhishidianENActivity, RenWuTaZhishidianActivity or PKSuiJiActivity.
     */
    public void runTask(CountedMap cmap) {
        // 增加handler处理
        Message msg = messageHandler.obtainMessage();
        // what carries the request code through to handleMessage, which uses it alone to choose
        // the receiving page. It is set before the switch, so even a count with no case still
        // produces a message under its own code.
        msg.what = cmap.getCount();  // 把消息属于哪种类型告诉handler一个标志位

        try {
            // The switch only chooses which call to make. It does not check the map's contents and
            // does not retry, so a call that throws goes straight to the catch at the end, which
            // sends nothing.
            switch (cmap.getCount()) {
                // loginUser serves both 3 and 394. The handler gives 3's result to LoginActivity
                // and 394's to MainActivity. Code 2's registration result goes to
                // NewRegisterActivity.
                case 2:
                    Log.i("MainService", "register");
                    msg.obj = DataService.registerUser(cmap);
                    break;
                case 3:
                    Log.i("MainService", "login");
                    msg.obj = DataService.loginUser(cmap);
                    break;
                // getChapters serves 5 and 55. The handler refreshes HuiYiGuanActivity for 5 and
                // GuoZiJianSecondActivity for 55.
                case 5:
                    msg.obj = DataService.getChapters(cmap);
                    break;
                case 6:
                    msg.obj = DataService.getPersonalInfo(cmap);
                    break;
                case 7:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.getStudentInfo(cmap);
                    break;
                case 8:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.modifyPassword(cmap);
                    break;
                // loadFirstExercise runs for 10 and 73. The handler has a case for 10, which goes
                // to ZhishidianActivity, but none for 73, so 73's result is posted and then falls
                // to the handler's default.
                case 10:
                    msg.obj = DataService.loadFirstExercise(cmap);
                    break;
                case 11:
                    msg.obj = DataService.submitExerciseResults(cmap);
                    break;
                case 12:
                    msg.obj = DataService.setStudentChapters(cmap);
                    break;
                // fetchReport1 serves 13 and 67, and fetchReport2 serves 22 and 62. In both pairs
                // the lower code is delivered to ZhishidianActivity and the higher one to
                // RenWuTaZhishidianActivity.
                case 13:
                    msg.obj = DataService.fetchReport1(cmap);
                    break;
                case 14:
                    msg.obj = DataService.getTreatmentDiagnosisList(cmap);
                    break;
                case 16:
                    msg.obj = DataService.loadNextExercise(cmap);
                    break;
                case 17:
                    msg.obj = DataService.loadEnglishExercises(cmap);
                    break;
                case 18:
                    msg.obj = DataService.getTotalReport(cmap);
                    break;
                case 19:
                    msg.obj = DataService.getTreatmentKnowledge(cmap);
                    break;
                // Three codes share getKidVideos: 20 goes to VideoActivity, 329 to
                // QianghuaAnswerActivity and 331 to UpGradeContentActivity. Adding a page that
                // needs the same data means adding a label here and a matching case in the
                // handler.
                case 20:
                case 329:
                case 331:
                    msg.obj = DataService.getKidVideos(cmap);
                    break;
                case 21:
                    msg.obj = DataService.submitExerciseResults(cmap);
                    break;
                case 22:
                    msg.obj = DataService.fetchReport2(cmap);
                    break;
                case 23:
                    msg.obj = DataService.fetchReport3(cmap);
                    break;
                case 24:
                    msg.obj = DataService.checkYiguan(cmap);
                    break;
                case 25:
                    msg.obj = DataService.setLastTrue2(cmap);
                    break;
                case 26:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.getBooks(cmap);
                    break;
                case 31:
                    msg.obj = DataService.fetchStudent(cmap);
                    break;
                case 32:
                    msg.obj = DataService.getReport(cmap);
                    break;
                case 33:
                    msg.obj = DataService.getStrengthenExercises(cmap);
                    break;
                // setLastTrue3 serves 34, 318 and 319. The handler delivers them to
                // QianghuaQuestionActivity, YuWenPingFenActivity and YuWenStartExamActivity
                // respectively.
                case 34:
                case 318:
                case 319:
                    msg.obj = DataService.setLastTrue3(cmap);
                    break;
                // getQuestionList serves 35 and 266: 35 goes to QianghuaAnswerActivity and 266 to
                // CheckAnswerActivity.
                case 35:
                    msg.obj = DataService.getQuestionList(cmap);
                    break;
                // Codes 36, 37 and 38 all reach MessageActivity. changeMessageStatus also runs for
                // 45, whose result goes to MessageContentActivity instead.
                case 36:
                    msg.obj = DataService.getMessages(cmap);
                    break;
                case 37:
                    msg.obj = DataService.changeMessageStatus(cmap);
                    break;
                case 38:
                    msg.obj = DataService.deleteMessage(cmap);
                    break;
                // saveVersion serves 39 and 44, and getBooks serves 26 and 43. In each pair
                // JiaoCaiActivity receives one code (39, 26) and SettingActivity the other (44,
                // 43).
                case 39:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.saveVersion(cmap);
                    break;
                case 40:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.saveStudentInfo(cmap);
                    break;
                case 41:
                    msg.obj = DataService.getWrongQuestions(cmap);
                    break;
                // getUserPermissions serves 42 and 363. The handler sends 42 to MainActivity and
                // 363 to SettingActivity.
                case 42:
                case 363:
                    msg.obj = DataService.getUserPermissions(cmap);
                    break;
                case 43:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.getBooks(cmap);
                    break;
                case 44:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.saveVersion(cmap);
                    break;
                case 45:
                    msg.obj = DataService.changeMessageStatus(cmap);
                    break;
                case 46:
                    msg.obj = DataService.fetchUnreadCount(cmap);
                    break;
                // checkMacAddress serves three codes: 50 is delivered to LoginActivity, 332 to
                // JiaoCaiActivity and 345 to MainActivity.
                case 50:
                case 332:
                case 345:
                    Log.i("MainService", "USERS_CHECKMAC");
                    msg.obj = DataService.checkMacAddress(cmap);
                    break;
                // getUserPower serves 51 and 52, which go to HuiYiGuanActivity and
                // DangAnGuanActivity respectively.
                case 51:
                    msg.obj = DataService.getUserPower(cmap);
                    break;
                case 52:
                    msg.obj = DataService.getUserPower(cmap);
                    break;
                case 53:
                    msg.obj = DataService.getTaskList(cmap);
                    break;
                case 54:
                    msg.obj = DataService.getMingshiBooks(cmap);
                    break;
                case 55:
                    msg.obj = DataService.getChapters(cmap);
                    break;
                case 56:
                    msg.obj = DataService.startExam(cmap);
                    break;
                case 57:
                    msg.obj = DataService.loadTaskQuestionsWithSubs(cmap);
                    break;
                case 59:
                    msg.obj = DataService.submitExerciseResults(cmap);
                    break;
                case 60:
                    msg.obj = DataService.submitExerciseResults(cmap);
                    break;
                case 62:
                    msg.obj = DataService.fetchReport2(cmap);
                    break;
                // checkAppUpdate serves 64, 80 and 307. The handler routes them to MainActivity,
                // SettingActivity and LoginActivity.
                case 64:
                    msg.obj = DataService.checkAppUpdate(cmap);
                    break;
                case 65:
                    msg.obj = DataService.getRenwuMessageCount(cmap);
                    break;
                case 66:
                    msg.obj = DataService.getVideoList(cmap);
                    break;
                case 67:
                    msg.obj = DataService.fetchReport1(cmap);
                    break;
                case 69:
                    msg.obj = DataService.getChaptersEN(cmap);
                    break;
                case 70:
                    Log.i("MainService", "XITONG_USERLOGOUT_APP");
                    msg.obj = DataService.logoutUser(cmap);
                    break;
                case 71:
                    msg.obj = DataService.fetchPushInfo(cmap);
                    break;
                case 73:
                    msg.obj = DataService.loadFirstExercise(cmap);
                    break;
                case 76:
                    msg.obj = DataService.getChapters2(cmap);
                    break;
                case 77:
                    msg.obj = DataService.loadEnglishExercises(cmap);
                    break;
                case 78:
                    msg.obj = DataService.loadNextExercise(cmap);
                    break;
                case 80:
                    msg.obj = DataService.checkAppUpdate(cmap);
                    break;
                case 83:
                    msg.obj = DataService.getPushOn(cmap);
                    break;
                case 84:
                    msg.obj = DataService.getRankingData(cmap);
                    break;
                case 88:
                    msg.obj = DataService.getSchools(cmap);
                    break;
                case 89:
                    msg.obj = DataService.getShiJuanList(cmap);
                    break;
                // loadPracticeQuestions runs for 94, 360 and 361. Only 94 has a handler case,
                // which goes to ChallengeLKActivity; the results of 360 and 361 fall to the
                // handler's default.
                case 94:
                    msg.obj = DataService.loadPracticeQuestions(cmap);
                    break;
                case 95:
                    msg.obj = DataService.loadEnglishPracticeQuestions(cmap);
                    break;
                case 98:
                    msg.obj = DataService.getBooks2(cmap);
                    break;
                case 112:
                    msg.obj = DataService.getExerciseIdAndPidList(cmap);
                    break;
                // createRoom (114) and joinRoom (115, and 147 further down) all report to
                // YanWuChangActivity. Each keeps its own code, so the page can tell a created room
                // from a joined one.
                case 114:
                    msg.obj = DataService.createRoom(cmap);
                    break;
                case 115:
                    msg.obj = DataService.joinRoom(cmap);
                    break;
                // checkInStudent serves 116, 123, 135, 143, 144 and 145. The handler sends 123 to
                // PKActivity, 135 to YanWuChangWaitActivity, 144 to YanWuChangAnswerActivity and
                // 145 to YanWuChangVideoActivity. It has no case for 116 or 143.
                case 116:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                case 117:
                    msg.obj = DataService.getRoomStudents(cmap);
                    break;
                // sendChatMessage (118, 133) and getChatMessages (119, 134) each serve two rooms.
                // The 11x codes go to RoomActivity and the 13x codes to YanWuChangWaitActivity.
                case 118:
                    msg.obj = DataService.sendChatMessage(cmap);
                    break;
                case 119:
                    msg.obj = DataService.getChatMessages(cmap);
                    break;
                case 120:
                    msg.obj = DataService.killRoomStu(cmap);
                    break;
                case 123:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                // endRoomPk serves 125, which goes to PKActivity, and 138, which has no handler
                // case. resultRoomPk serves 126, delivered to PKActivity, and 137, delivered to
                // YanWuChangReportActivity.
                case 125:
                    msg.obj = DataService.endRoomPk(cmap);
                    break;
                case 126:
                    msg.obj = DataService.resultRoomPk(cmap);
                    break;
                // p2Records serves 127 and 140, and both go to PKActivity. jinduRoom serves 128
                // for PKActivity and 136 for YanWuChangWaitActivity.
                case 127:
                    msg.obj = DataService.p2Records(cmap);
                    break;
                case 128:
                    msg.obj = DataService.jinduRoom(cmap);
                    break;
                case 130:
                    msg.obj = DataService.getRoomStatus(cmap);
                    break;
                case 131:
                    msg.obj = DataService.skillClick(cmap);
                    break;
                case 133:
                    msg.obj = DataService.sendChatMessage(cmap);
                    break;
                case 134:
                    msg.obj = DataService.getChatMessages(cmap);
                    break;
                case 135:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                case 136:
                    msg.obj = DataService.jinduRoom(cmap);
                    break;
                case 137:
                    msg.obj = DataService.resultRoomPk(cmap);
                    break;
                case 138:
                    msg.obj = DataService.endRoomPk(cmap);
                    break;
                case 140:
                    msg.obj = DataService.p2Records(cmap);
                    break;
                // exitRoom runs for 141 and 146. Neither code has a handler case, so their results
                // fall to the handler's default.
                case 141:
                    msg.obj = DataService.exitRoom(cmap);
                    break;
                // getVideoData serves five codes: 142 goes to YanWuChangVideoActivity, 330 to
                // YanWuChangAnswerActivity, 225 to LianGongFangVideoActivity2 and 226 to
                // LianGongFangDaYiActivity.
                case 142:
                case 330:
                    msg.obj = DataService.getVideoData(cmap);
                    break;
                case 143:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                case 144:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                case 145:
                    msg.obj = DataService.checkInStudent(cmap);
                    break;
                case 146:
                    msg.obj = DataService.exitRoom(cmap);
                    break;
                case 147:
                    msg.obj = DataService.joinRoom(cmap);
                    break;
                case 148:
                    msg.obj = DataService.pksaiEndExam(cmap);
                    break;
                case 149:
                    msg.obj = DataService.submitExerciseResults(cmap);
                    break;
                case 150:
                    msg.obj = DataService.overPkUser(cmap);
                    break;
                case 151:
                    msg.obj = DataService.adminFinish(cmap);
                    break;
                case 199:
                    msg.obj = DataService.getUserInfo2(cmap);
                    break;
                // endExam (220) and the first insertLiangongRecords code (221) report to
                // ChallengeENActivity. endExam2 (222) and the second insertLiangongRecords code
                // (223) report to ChallengeLKActivity.
                case 220:
                    msg.obj = DataService.endExam(cmap);
                    break;
                case 221:
                    msg.obj = DataService.insertLiangongRecords(cmap);
                    break;
                case 222:
                    msg.obj = DataService.endExam2(cmap);
                    break;
                case 223:
                    msg.obj = DataService.insertLiangongRecords(cmap);
                    break;
                case 224:
                    msg.obj = DataService.getExerciseIdAndPidListAlt(cmap);
                    break;
                case 225:
                    msg.obj = DataService.getVideoData(cmap);
                    break;
                case 226:
                    msg.obj = DataService.getVideoData(cmap);
                    break;
                // Worked example: a map whose xname is "5" gives arg1 = 5 + 1000 = 1005. The
                // handler subtracts 1000 and refreshes LianGongFangActivity with code 250. Every
                // page index in this scheme uses the same what value, so arg1 is the only routing
                // information.
                case 250:
                    // arg1 carries the page that sent the log, offset by 1000
                    msg.arg1 = Integer.parseInt((String) cmap.getMap().get("xname")) + 1000;
                    msg.obj = DataService.reportBehavior(cmap);
                    Log.i("======", "返回的：" + msg.obj);
                    break;
                case 251:
                    msg.obj = DataService.getUserInfo(cmap);
                    break;
                case 263:
                    msg.obj = DataService.getIntelligentPushList(cmap);
                    break;
                case 266:
                    msg.obj = DataService.getQuestionList(cmap);
                    break;
                case 268:
                    msg.obj = DataService.fetchReward(cmap);
                    break;
                case 269:
                    msg.obj = DataService.fetchKnowledgeList(cmap);
                    break;
                case 271:
                    msg.obj = DataService.loadCuotiList(cmap);
                    break;
                case 272:
                    msg.obj = DataService.loadCuotiSubjects(cmap);
                    break;
                case 273:
                    msg.obj = DataService.loadCuotiInfoList(cmap);
                    break;
                case 274:
                case 275:
                    msg.obj = DataService.searchCuotiInfo(cmap);
                    break;
                case 277:
                    msg.obj = DataService.getTaskSubjects(cmap);
                    break;
                case 278:
                    msg.obj = DataService.getMistakeSubjects(cmap);
                    break;
                // setStudentStatus runs for 302, 305 and 306. The handler sends 302 and 306 to
                // RoomActivity and has no case for 305.
                case 302:
                    msg.obj = DataService.setStudentStatus(cmap);
                    break;
                case 303:
                    msg.obj = DataService.checkStartPk(cmap);
                    break;
                case 304:
                    msg.obj = DataService.checkJieSuan(cmap);
                    break;
                case 305:
                    msg.obj = DataService.setStudentStatus(cmap);
                    break;
                case 306:
                    msg.obj = DataService.setStudentStatus(cmap);
                    break;
                case 307:
                    msg.obj = DataService.checkAppUpdate(cmap);
                    break;
                case 308:
                    msg.obj = DataService.loadTaskQuestionsWithSubs(cmap);
                    break;
                case 320:
                    msg.obj = DataService.getDiagnosisReports(cmap);
                    break;
                case 341:
                    Log.i("MainService", "MainService 中的doTask");
                    msg.obj = DataService.getSpecialSubjects(cmap);
                    break;
                // The account-recovery and sign-up flows share three calls. verifyAuthCode serves
                // 348 and 353, requestAuthCode serves 349 and 350, and checkPhoneBinding serves
                // 352 and 357. In each pair the first code goes to FindPassword and the second to
                // NewRegisterActivity.
                case 348:
                    msg.obj = DataService.verifyAuthCode(cmap);
                    break;
                case 349:
                    msg.obj = DataService.requestAuthCode(cmap);
                    break;
                case 350:
                    Log.i("MainService", "GET_VERIFICATION_CODE");
                    msg.obj = DataService.requestAuthCode(cmap);
                    break;
                case 351:
                    Log.i("MainService", "CHANGEPASSWORD");
                    msg.obj = DataService.changePassword(cmap);
                    break;
                case 352:
                case 357:
                    Log.i("MainService", "CHECK_PHONE");
                    msg.obj = DataService.checkPhoneBinding(cmap);
                    break;
                case 353:
                    Log.i("MainService", "CHECK_VERIFICATION_CODE");
                    msg.obj = DataService.verifyAuthCode(cmap);
                    break;
                case 355:
                    Log.i("MainService", "CHECK_UNAME Mian case");
                    msg.obj = DataService.checkUsernameExists(cmap);
                    break;
                case 356:
                    Log.i("MainService", "CHANGEPASSWORD_GETID");
                    msg.obj = DataService.fetchUserId(cmap);
                    break;
                case 360:
                    msg.obj = DataService.loadPracticeQuestions(cmap);
                    break;
                case 361:
                    msg.obj = DataService.loadPracticeQuestions(cmap);
                    break;
                case 367:
                    msg.obj = DataService.fetchCourseNos(cmap);
                    break;
                case 375:
                    msg.obj = DataService.getUserInfoEnd(cmap);
                    break;
                case 376:
                    msg.obj = DataService.loadWorkTaskList(cmap);
                    break;
                case 392:
                    msg.obj = DataService.loadCuotiReviewSubjects(cmap);
                    break;
                case 394:
                    Log.i("MainService", "login");
                    msg.obj = DataService.loginUser(cmap);
                    break;
                case 399:
                    msg.obj = DataService.getKnowledgeQuestions(cmap);
                    break;
                case 405:
                    msg.obj = DataService.getPersonalInfoBrief(cmap);
                    break;
                // Its result reaches the same page, under the same refresh code, as
                // loadWorkTaskList's result for 376.
                case 406:
                    msg.obj = DataService.loadPaperTaskList(cmap);
                    break;
                // No DataService call is made, so msg.obj stays null. The message is still sent
                // and the task still removed, so the handler's case for this code, if it has one,
                // passes null to the page.
                default:
                    break;
            }
            // The message is sent while the task is still at the head, and it is removed only
            // afterwards. Until then tasks.size() still counts it, and the worker never starts a
            // second task during a request because it is the only thread that runs tasks.
            messageHandler.sendMessage(msg);
            // remove(Object) deletes the element that is cmap itself, unless a clear has already
            // dropped it, and the next pass picks up the task behind it.
            synchronized (MainService.tasks) {
                tasks.remove(cmap);
            }

        } catch (Exception ex) {
            // A request that throws sends no message, so the page that asked gets no refresh call
            // for it. The entry is still removed so that the worker moves on instead of running
            // the same head again on every pass.
            ex.printStackTrace();
            synchronized (MainService.tasks) {
                tasks.remove(cmap);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * service, which Android does on the app's main thread. handleMessage and every refresh call
     * therefore run on the UI thread, while the DataService calls stay on the worker.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // msg.what is the request code set by runTask. Each case looks up one page by simple
            // class name and calls its refresh with a code and msg.obj. If the page is not
            // registered the result is dropped, and codes with no case fall to default and are
            // dropped too. The code passed to refresh equals msg.what in every case except 406.
            // Case labels are matched by value, so the out-of-order 398 works like the others.
            switch (msg.what) {
                case 2: {
                    Log.i("MainService", "REGISTER");
                    // The cast assumes every page named in this switch implements
                    // ActivityRefresher. A page found under one of these names that did not would
                    // throw ClassCastException here, on the main thread.
                    Activity activity = (Activity) MainService.findActivity("NewRegisterActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        // Pages receive the request code unchanged, so a page registered for
                        // several requests can tell their results apart. NewRegisterActivity, for
                        // instance, receives 2, 350, 353, 355 and 357.
                        task.refresh(2, msg.obj);
                    }
                    break;
                }
                case 3: {
                    Log.i("MainService", "LOGIN");
                    // LoginActivity receives the results of 3, 50 and 307.
                    Activity activity = (Activity) MainService.findActivity("LoginActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(3, msg.obj);
                    }
                    break;
                }
                case 5: {
                    Log.i("MainService", "Mainservice handler中COMM_GETBOOKS");
                    // HuiYiGuanActivity receives 5, 9, 15, 51 and 254, plus 250 for page indices 7
                    // and 24.
                    Activity activity = (Activity) MainService.findActivity("HuiYiGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(5, msg.obj);
                    }
                    break;
                }
                case 6: {
                    Log.i("MainService", "Mainservice GERENXINXI_GETGERENXINXI");
                    // MainActivity receives 6, 42, 46, 64, 65, 71, 345 and 394, plus 250 for page
                    // index 1.
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(6, msg.obj);
                    }
                    break;
                }
                case 7: {
                    Log.i("MainService", "Mainservice handler中LOGIN");
                    // SettingActivity receives the most codes: 7, 8, 40, 43, 44, 70, 80, 83 and
                    // 363, plus 250 for page indices 2, 18 and 22.
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(7, msg.obj);
                    }
                    break;
                }
                case 8: {
                    Log.i("MainService", "Mainservice handler中LOGIN");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(8, msg.obj);
                    }
                    break;
                }
                // runTask has no case for 9, so a queued task with count 9 reaches this page with
                // msg.obj null. The same holds for 15, 29, 30, 58, 85, 96, 129, 200, 254, 258,
                // 259, 260, 264, 301 and 398. Pages handling those codes get no DataService result
                // from this service.
                case 9: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETCHAPTERS1");
                    Activity activity = (Activity) MainService.findActivity("HuiYiGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(9, msg.obj);
                    }
                    break;
                }
                case 10: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_STARTEXAM1");
                    // ZhishidianActivity receives 10, 11, 12, 13, 16 and 22. Its lookup string
                    // ".ZhishidianActivity" does not match RenWuTaZhishidianActivity, because the
                    // dot must come directly before the searched name.
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(10, msg.obj);
                    }
                    break;
                }
                case 11: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_SENDEXERCISERESULTLIST");
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(11, msg.obj);
                    }
                    break;
                }
                case 12: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_SETSTUCHAPTERS");
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(12, msg.obj);
                    }
                    break;
                }
                case 13: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT1");
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(13, msg.obj);
                    }
                    break;
                }
                case 14: {
                    // DangAnGuanActivity receives 14, 18, 41, 52, 271, 277, 278 and 320, plus 250
                    // for page index 10.
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(14, msg.obj);
                    }
                    break;
                }
                case 15: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETCHAPTERS2");
                    Activity activity = (Activity) MainService.findActivity("HuiYiGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(15, msg.obj);
                    }
                    break;
                }
                case 16: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_STARTEXAM2");
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(16, msg.obj);
                    }
                    break;
                }
                case 17: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_STARTEXAMEN");
                    // EnZhiShiActivity receives 17, 21 and 23.
                    Activity activity = (Activity) MainService.findActivity("EnZhiShiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(17, msg.obj);
                    }
                    break;
                }
                case 18: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(18, msg.obj);
                    }
                    break;
                }
                case 19: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_TREATMENT_ZHILIAO");
                    // UpGradeContentActivity receives 19, 25 and 331.
                    Activity activity = (Activity) MainService.findActivity("UpGradeContentActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(19, msg.obj);
                    }
                    break;
                }
                case 20: {
                    Log.i("MainService", "Mainservice handler中TIAOZHAN_GETKIDVIDEOS");
                    // ".VideoActivity" matches only a class whose simple name starts with
                    // VideoActivity. YanWuChangVideoActivity and LianGongFangVideoActivity2 are
                    // not picked up here.
                    Activity activity = (Activity) MainService.findActivity("VideoActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(20, msg.obj);
                    }
                    break;
                }
                case 21: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_ENGLISH_SENDEXERCISERESULTLIST");
                    Activity activity = (Activity) MainService.findActivity("EnZhiShiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(21, msg.obj);
                    }
                    break;
                }
                case 22: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT2");
                    Activity activity = (Activity) MainService.findActivity("ZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(22, msg.obj);
                    }
                    break;
                }
                case 23: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT3");
                    Activity activity = (Activity) MainService.findActivity("EnZhiShiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(23, msg.obj);
                    }
                    break;
                }
                case 24: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_YGCHECK");
                    Activity activity = (Activity) MainService.findActivity("UpGradeTotalActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(24, msg.obj);
                    }
                    break;
                }
                case 25: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_SETLASTTRUE2");
                    Activity activity = (Activity) MainService.findActivity("UpGradeContentActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(25, msg.obj);
                    }
                    break;
                }
                case 26: {
                    Log.i("MainService", "Mainservice handler中JIAOCAI");
                    Activity activity = (Activity) MainService.findActivity("JiaoCaiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(26, msg.obj);
                    }
                    break;
                }
                case 29: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_PRIZE_SETJIANGLI");
                    // SuperPrizeActivity receives 29, 30, 31 and 32. Of these, only 31
                    // (fetchStudent) and 32 (getReport) are run by runTask.
                    Activity activity = (Activity) MainService.findActivity("SuperPrizeActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(29, msg.obj);
                    }
                    break;
                }
                case 30: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_PARENT_SETJIANGLI");
                    Activity activity = (Activity) MainService.findActivity("SuperPrizeActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(30, msg.obj);
                    }
                    break;
                }
                case 31: {
                    Log.i("MainService", "Mainservice handler中JIAZHANGDUAN_GETSTUDENT");
                    Activity activity = (Activity) MainService.findActivity("SuperPrizeActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(31, msg.obj);
                    }
                    break;
                }
                case 32: {
                    Log.i("MainService", "Mainservice handler中MESSAGES_MESSAGESENDTOPAR");
                    Activity activity = (Activity) MainService.findActivity("SuperPrizeActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(32, msg.obj);
                    }
                    break;
                }
                case 33: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_TREATMENT_QIANGHUA");
                    // QianghuaQuestionActivity receives 33 and 34. QianghuaAnswerActivity receives
                    // 35 and 329.
                    Activity activity = (Activity) MainService.findActivity("QianghuaQuestionActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(33, msg.obj);
                    }
                    break;
                }
                case 34: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_SETLASTTRUE3");
                    Activity activity = (Activity) MainService.findActivity("QianghuaQuestionActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(34, msg.obj);
                    }
                    break;
                }
                case 35: {
                    Log.i("MainService", "Mainservice handler中COMM_GETQ");
                    Activity activity = (Activity) MainService.findActivity("QianghuaAnswerActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(35, msg.obj);
                    }
                    break;
                }
                case 36: {
                    Log.i("MainService", "Mainservice handler中GETMESSAGEDATA");
                    // MessageActivity receives 36, 37, 38 and 96.
                    Activity activity = (Activity) MainService.findActivity("MessageActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(36, msg.obj);
                    }
                    break;
                }
                case 37: {
                    Log.i("MainService", "Mainservice handler中CHANGEMESSAGESTATUS");
                    Activity activity = (Activity) MainService.findActivity("MessageActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(37, msg.obj);
                    }
                    break;
                }
                case 38: {
                    Log.i("MainService", "Mainservice handler中MESSAGES_DELMSG");
                    Activity activity = (Activity) MainService.findActivity("MessageActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(38, msg.obj);
                    }
                    break;
                }
                case 39: {
                    Log.i("MainService", "Mainservice handler中USER_SAVEBANBEN");
                    Activity activity = (Activity) MainService.findActivity("JiaoCaiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(39, msg.obj);
                    }
                    break;
                }
                case 40: {
                    Log.i("MainService", "Mainservice handler中XITONGSHEZHI_SAVESTUDENTPERSONINFO");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(40, msg.obj);
                    }
                    break;
                }
                case 398: {
                    Activity activity = (Activity) MainService.findActivity("CuotiWholeListActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(398, msg.obj);
                    }
                    break;
                }
                case 41: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(41, msg.obj);
                    }
                    break;
                }
                case 42: {
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(42, msg.obj);
                    }
                    break;
                }
                case 43: {
                    Log.i("MainService", "Mainservice handler中COMM_SAVE_JIAOCAI");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(43, msg.obj);
                    }
                    break;
                }
                case 44: {
                    Log.i("MainService", "Mainservice handler中SETTING_SAVEBANBEN");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(44, msg.obj);
                    }
                    break;
                }
                case 45: {
                    Log.i("MainService", "Mainservice MESSAGES_CHANGEMESSAGESTATUS_ID");
                    Activity activity = (Activity) MainService.findActivity("MessageContentActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(45, msg.obj);
                    }
                    break;
                }
                case 46: {
                    Log.i("MainService", "Mainservice MESSAGES_UPDATENEWS");
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(46, msg.obj);
                    }
                    break;
                }
                case 50: {
                    Log.i("MainService", "USERS_CHECKMAC");
                    Activity activity = (Activity) MainService.findActivity("LoginActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(50, msg.obj);
                    }
                    break;
                }
                case 51: {
                    Log.i("MainService", "Mainservice USER_USERPOWER_HUIYIGUAN");
                    Activity activity = (Activity) MainService.findActivity("HuiYiGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(51, msg.obj);
                    }
                    break;
                }
                case 52: {
                    Log.i("MainService", "Mainservice USER_USERPOWER_DANGANGUAN");
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(52, msg.obj);
                    }
                    break;
                }
                case 53: {
                    // RenWuTaActivity receives 53 and 367, plus 250 for page index 60.
                    Activity activity = (Activity) MainService.findActivity("RenWuTaActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(53, msg.obj);
                    }
                    break;
                }
                case 54: {
                    // GuoZiJianActivity receives 54 and 341, plus 250 for page indices 3 and 26.
                    // GuoZiJianSecondActivity, used below, has the distinct lookup string
                    // ".GuoZiJianSecondActivity".
                    Activity activity = (Activity) MainService.findActivity("GuoZiJianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(54, msg.obj);
                    }
                    break;
                }
                case 55: {
                    // GuoZiJianSecondActivity receives 55, 66 and 69, plus 250 for page index 20.
                    Activity activity = (Activity) MainService.findActivity("GuoZiJianSecondActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(55, msg.obj);
                    }
                    break;
                }
                case 56: {
                    // RenWuTaZhishidianActivity receives 56, 60, 62 and 67, plus 250 for page
                    // index 50.
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(56, msg.obj);
                    }
                    break;
                }
                case 57: {
                    // RenWuTaZhishidianENActivity receives 57, 58, 59, 308 and 376, plus 406's
                    // result under code 376, plus 250 for page index 51.
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(57, msg.obj);
                    }
                    break;
                }
                case 58: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(58, msg.obj);
                    }
                    break;
                }
                case 59: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(59, msg.obj);
                    }
                    break;
                }
                case 60: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(60, msg.obj);
                    }
                    break;
                }
                case 62: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(62, msg.obj);
                    }
                    break;
                }
                case 64: {
                    Log.i("MainService", "REGISTER");
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(64, msg.obj);
                    }
                    break;
                }
                case 65: {
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(65, msg.obj);
                    }
                    break;
                }
                case 66: {
                    Activity activity = (Activity) MainService.findActivity("GuoZiJianSecondActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(66, msg.obj);
                    }
                    break;
                }
                case 67: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(67, msg.obj);
                    }
                    break;
                }
                case 69: {
                    Activity activity = (Activity) MainService.findActivity("GuoZiJianSecondActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(69, msg.obj);
                    }
                    break;
                }
                case 70: {
                    Log.i("MainService", "XITONG_USERLOGOUT_APP");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(70, msg.obj);
                    }
                    break;
                }
                case 71: {
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(71, msg.obj);
                    }
                    break;
                }
                case 80: {
                    Log.i("MainService", "REGISTER");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(80, msg.obj);
                    }
                    break;
                }
                case 83: {
                    Log.i("MainService", "REGISTER");
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(83, msg.obj);
                    }
                    break;
                }
                case 84: {
                    Log.i("MainService", "FENGSHENBANG_FENGSHENBANGNEW3");
                    Activity activity = (Activity) MainService.findActivity("FengShenBangActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(84, msg.obj);
                    }
                    break;
                }
                case 85: {
                    Log.i("MainService", "PK_GETCHAPTERS");
                    // YanWuChangActivity receives 85, 114, 115 and 147. Its lookup string does not
                    // match YanWuChangWaitActivity or the other YanWuChang pages, because their
                    // simple names continue differently after "YanWuChang".
                    Activity activity = (Activity) MainService.findActivity("YanWuChangActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(85, msg.obj);
                    }
                    break;
                }
                case 88: {
                    Log.i("MainService", "YUANLOU_GETSCHOOLLIST");
                    // ZhuangYuanLouActivity receives 88 and 89, plus 250 for page indices 4, 27
                    // and 40.
                    Activity activity = (Activity) MainService.findActivity("ZhuangYuanLouActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(88, msg.obj);
                    }
                    break;
                }
                case 89: {
                    Log.i("MainService", "YUANLOU_GETSCHOOLLIST");
                    Activity activity = (Activity) MainService.findActivity("ZhuangYuanLouActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(89, msg.obj);
                    }
                    break;
                }
                case 94: {
                    Log.i("MainService", "LIANGONGFANG_GETCHAPTERS");
                    // ChallengeLKActivity receives 94, 222, 223 and 224.
                    Activity activity = (Activity) MainService.findActivity("ChallengeLKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(94, msg.obj);
                    }
                    break;
                }
                case 95: {
                    Log.i("MainService", "Mainservice handler中LIANGONGFANG_STARTEXAM2");
                    // ".ChallengeENActivity" also matches a registered ChallengeENActivity2, so
                    // whichever of the two comes first in activities receives 95, 112, 220 and
                    // 221. Code 258 looks up ChallengeENActivity2 by its full simple name.
                    Activity activity = (Activity) MainService.findActivity("ChallengeENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(95, msg.obj);
                    }
                    break;
                }
                case 96: {
                    Log.i("MainService", "Mainservice handler中XINGWEI_LIANGONGFANG_ZHISHIDIAN");
                    Activity activity = (Activity) MainService.findActivity("MessageActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(96, msg.obj);
                    }
                    break;
                }
                case 112: {
                    Log.i("MainService", "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
                    Activity activity = (Activity) MainService.findActivity("ChallengeENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(112, msg.obj);
                    }
                    break;
                }
                case 114: {
                    Log.i("MainService", "PK_CREATEROOM");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(114, msg.obj);
                    }
                    break;
                }
                case 115: {
                    Log.i("MainService", "PK_JOINROOM");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(115, msg.obj);
                    }
                    break;
                }
                case 117: {
                    Log.i("MainService", "PK_ROOMLISTSTU");
                    // RoomActivity receives 117, 118, 119, 120, 129, 130, 301, 302, 303 and 306.
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(117, msg.obj);
                    }
                    break;
                }
                case 118: {
                    Log.i("MainService", "STUMSG_SENDMSG");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(118, msg.obj);
                    }
                    break;
                }
                case 119: {
                    Log.i("MainService", "STUMSG_RECEIVEMSG");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(119, msg.obj);
                    }
                    break;
                }
                case 120: {
                    Log.i("MainService", "PK_KILLROOMSTU");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(120, msg.obj);
                    }
                    break;
                }
                case 123: {
                    Log.i("MainService", "PK_LISSTU");
                    // PKActivity receives 123, 125, 126, 127, 128, 131 and 140. PKSuiJiActivity
                    // does not match ".PKActivity", so it gets only 148, 149 and 150.
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(123, msg.obj);
                    }
                    break;
                }
                case 125: {
                    Log.i("MainService", "PK_ENDROOMPK");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(125, msg.obj);
                    }
                    break;
                }
                case 126: {
                    Log.i("MainService", "PK_RESULTROOMPK");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(126, msg.obj);
                    }
                    break;
                }
                case 127: {
                    Log.i("MainService", "PK_P2RECORDS");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(127, msg.obj);
                    }
                    break;
                }
                case 128: {
                    Log.i("MainService", "PK_JINDUROOM");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(128, msg.obj);
                    }
                    break;
                }
                case 129: {
                    Log.i("MainService", "PK_STARTROOM");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(129, msg.obj);
                    }
                    break;
                }
                case 130: {
                    Log.i("MainService", "PK_GETROOMSTATUS");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(130, msg.obj);
                    }
                    break;
                }
                case 131: {
                    Log.i("MainService", "JINGJICHANG_SKILLCLICK");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(131, msg.obj);
                    }
                    break;
                }
                case 133: {
                    Log.i("MainService", "STUMSG_SENDMSG");
                    // YanWuChangWaitActivity receives 133, 134, 135, 136 and 151.
                    Activity activity = (Activity) MainService.findActivity("YanWuChangWaitActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(133, msg.obj);
                    }
                    break;
                }
                case 134: {
                    Log.i("MainService", "STUMSG_RECEIVEMSG");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangWaitActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(134, msg.obj);
                    }
                    break;
                }
                case 135: {
                    Log.i("MainService", "PK_LISSTU");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangWaitActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(135, msg.obj);
                    }
                    break;
                }
                case 136: {
                    Log.i("MainService", "WAIT_PK_JINDUROOM");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangWaitActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(136, msg.obj);
                    }
                    break;
                }
                case 137: {
                    Log.i("MainService", "PK_ENDROOMPK");
                    // YanWuChangReportActivity receives 137 and 304, plus 250 for page index 34.
                    Activity activity = (Activity) MainService.findActivity("YanWuChangReportActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(137, msg.obj);
                    }
                    break;
                }
                case 140: {
                    Log.i("MainService", "PK_P2RECORDS");
                    Activity activity = (Activity) MainService.findActivity("PKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(140, msg.obj);
                    }
                    break;
                }
                case 142: {
                    Log.i("MainService", "WAIT_PK_JINDUROOM");
                    // YanWuChangVideoActivity receives 142 and 145. YanWuChangAnswerActivity
                    // receives 144 and 330.
                    Activity activity = (Activity) MainService.findActivity("YanWuChangVideoActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(142, msg.obj);
                    }
                    break;
                }
                case 144: {
                    Log.i("MainService", "PK_LISSTU");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangAnswerActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(144, msg.obj);
                    }
                    break;
                }
                case 145: {
                    Log.i("MainService", "PK_LISSTU");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangVideoActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(145, msg.obj);
                    }
                    break;
                }
                case 147: {
                    Log.i("MainService", "SUIJI_JOINROOM");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(147, msg.obj);
                    }
                    break;
                }
                case 148: {
                    Log.i("MainService", "JINGJICHANG_PKSAIENDEXAM");
                    Activity activity = (Activity) MainService.findActivity("PKSuiJiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(148, msg.obj);
                    }
                    break;
                }
                case 149: {
                    Log.i("MainService", "YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST");
                    Activity activity = (Activity) MainService.findActivity("PKSuiJiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(149, msg.obj);
                    }
                    break;
                }
                case 150: {
                    Log.i("MainService", "PK_SUIJI_OVERPKUSER");
                    Activity activity = (Activity) MainService.findActivity("PKSuiJiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(150, msg.obj);
                    }
                    break;
                }
                case 151: {
                    Log.i("MainService", "PK_ADMINFINISH");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangWaitActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(151, msg.obj);
                    }
                    break;
                }
                case 199: {
                    // WisdomActivity receives 199, 200 and 375.
                    Activity activity = (Activity) MainService.findActivity("WisdomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(199, msg.obj);
                    }
                    break;
                }
                case 200: {
                    Activity activity = (Activity) MainService.findActivity("WisdomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(200, msg.obj);
                    }
                    break;
                }
                case 220: {
                    Log.i("MainService", "LIANGONGFANG_ENGLISH_ENDEXAM");
                    Activity activity = (Activity) MainService.findActivity("ChallengeENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(220, msg.obj);
                    }
                    break;
                }
                case 221: {
                    Log.i("MainService", "LIANGONGFANG_ENGLISH_INSERT_RECORDS");
                    Activity activity = (Activity) MainService.findActivity("ChallengeENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(221, msg.obj);
                    }
                    break;
                }
                case 222: {
                    Log.i("MainService", "LIANGONGFANG_LK_ENDEXAM");
                    Activity activity = (Activity) MainService.findActivity("ChallengeLKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(222, msg.obj);
                    }
                    break;
                }
                case 223: {
                    Log.i("MainService", "LIANGONGFANG_LK_INSERT_RECORDS");
                    Activity activity = (Activity) MainService.findActivity("ChallengeLKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(223, msg.obj);
                    }
                    break;
                }
                case 224: {
                    Log.i("MainService", "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
                    Activity activity = (Activity) MainService.findActivity("ChallengeLKActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(224, msg.obj);
                    }
                    break;
                }
                case 225: {
                    Activity activity = (Activity) MainService.findActivity("LianGongFangVideoActivity2");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(225, msg.obj);
                    }
                    break;
                }
                case 226: {
                    Activity activity = (Activity) MainService.findActivity("LianGongFangDaYiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(226, msg.obj);
                    }
                    break;
                }
                case 250: {
                    // arg1 - 1000 tells which page the log result belongs to
                    int message = msg.arg1 - 1000;
                    // Several page indices lead to one page: 2, 18 and 22 go to SettingActivity;
                    // 9, 13 and 61 go to LianGongFangReportActivity; 4, 27 and 40 go to
                    // ZhuangYuanLouActivity. Every branch passes 250 to refresh, so the code alone
                    // does not tell the page which index the log came from. Indices without a
                    // branch, such as 6 or 8, refresh no page.
                    switch (message) {
                        case 1:
                            Activity activity1 = (Activity) MainService.findActivity("MainActivity");
                            if (activity1 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity1;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 2:
                            Activity activity2 = (Activity) MainService.findActivity("SettingActivity");
                            if (activity2 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity2;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 3:
                            Activity activity3 = (Activity) MainService.findActivity("GuoZiJianActivity");
                            if (activity3 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity3;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 4:
                            Activity activity4 = (Activity) MainService.findActivity("ZhuangYuanLouActivity");
                            if (activity4 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity4;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 5:
                            Activity activity5 = (Activity) MainService.findActivity("LianGongFangActivity");
                            if (activity5 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity5;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 7:
                            Activity activity7 = (Activity) MainService.findActivity("HuiYiGuanActivity");
                            if (activity7 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity7;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 9:
                            Activity activity9 = (Activity) MainService.findActivity("LianGongFangReportActivity");
                            if (activity9 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity9;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 10:
                            Activity activity10 = (Activity) MainService.findActivity("DangAnGuanActivity");
                            if (activity10 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity10;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 12:
                            Activity activity12 = (Activity) MainService.findActivity("FengShenBangActivity");
                            if (activity12 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity12;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 13:
                            Activity activity13 = (Activity) MainService.findActivity("LianGongFangReportActivity");
                            if (activity13 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity13;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 18:
                            Activity activity18 = (Activity) MainService.findActivity("SettingActivity");
                            if (activity18 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity18;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 20:
                            Activity activity20 = (Activity) MainService.findActivity("GuoZiJianSecondActivity");
                            if (activity20 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity20;
                                task.refresh(250, msg.obj);
                            }

                            break;
                        case 22:
                            Activity activity22 = (Activity) MainService.findActivity("SettingActivity");
                            if (activity22 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity22;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 24:
                            Activity activity24 = (Activity) MainService.findActivity("HuiYiGuanActivity");
                            if (activity24 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity24;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 25:
                            Activity activity25 = (Activity) MainService.findActivity("LianGongFangActivity");
                            if (activity25 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity25;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 26:
                            Activity activity26 = (Activity) MainService.findActivity("GuoZiJianActivity");
                            if (activity26 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity26;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 27:
                            Activity activity27 = (Activity) MainService.findActivity("ZhuangYuanLouActivity");
                            if (activity27 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity27;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 34:
                            Activity activity34 = (Activity) MainService.findActivity("YanWuChangReportActivity");
                            if (activity34 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity34;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 40:
                            Activity activity40 = (Activity) MainService.findActivity("ZhuangYuanLouActivity");
                            if (activity40 != null) {
                                ActivityRefresher task = (ActivityRefresher) activity40;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 50:
                            Activity activity50 = (Activity) MainService.findActivity("RenWuTaZhishidianActivity");
                            if (activity50 != null) {

                                ActivityRefresher task = (ActivityRefresher) activity50;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 51:
                            Activity activity51 = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                            if (activity51 != null) {

                                ActivityRefresher task = (ActivityRefresher) activity51;
                                task.refresh(250, msg.obj);
                            }

                            break;
                        case 57:
                            Activity activity57 = (Activity) MainService.findActivity("YuWenStartExamActivity");
                            if (activity57 != null) {

                                ActivityRefresher task = (ActivityRefresher) activity57;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 60:
                            Activity activity60 = (Activity) MainService.findActivity("RenWuTaActivity");
                            if (activity60 != null) {

                                ActivityRefresher task = (ActivityRefresher) activity60;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        case 61:
                            Activity activity61 = (Activity) MainService.findActivity("LianGongFangReportActivity");
                            if (activity61 != null) {

                                ActivityRefresher task = (ActivityRefresher) activity61;
                                task.refresh(250, msg.obj);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                }
                // UserInfoActivity receives only 251, which carries getUserInfo's result.
                case 251: {
                    Activity activity = (Activity) MainService.findActivity("UserInfoActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(251, msg.obj);
                    }
                    break;
                }
                case 254: {
                    Activity activity = (Activity) MainService.findActivity("HuiYiGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(254, msg.obj);
                    }
                    break;
                }
                case 258: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_STARTEXAMEN");
                    Activity activity = (Activity) MainService.findActivity("ChallengeENActivity2");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(258, msg.obj);
                    }
                    break;
                }
                case 259: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT3");
                    // ZhenduanReportEnglishActivity2 receives 259 and 260. Neither code is run by
                    // runTask, so both arrive with msg.obj null.
                    Activity activity = (Activity) MainService.findActivity("ZhenduanReportEnglishActivity2");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(259, msg.obj);
                    }
                    break;
                }
                case 260: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT3");
                    Activity activity = (Activity) MainService.findActivity("ZhenduanReportEnglishActivity2");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(260, msg.obj);
                    }
                    break;
                }
                case 263: {
                    // ZhiNengTuiTiActivity receives 263, 264 and 268. Only 263 and 268 come with a
                    // DataService result.
                    Activity activity = (Activity) MainService.findActivity("ZhiNengTuiTiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(263, msg.obj);
                    }
                    break;
                }
                case 264: {
                    Activity activity = (Activity) MainService.findActivity("ZhiNengTuiTiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(264, msg.obj);
                    }
                    break;
                }
                case 266: {
                    Activity activity = (Activity) MainService.findActivity("CheckAnswerActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(266, msg.obj);
                    }
                    break;
                }
                case 268: {
                    Activity activity = (Activity) MainService.findActivity("ZhiNengTuiTiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(268, msg.obj);
                    }
                    break;
                }
                case 269: {
                    Log.i("MainService", "Mainservice handler中YIGUAN_GETREPORT3");
                    Activity activity = (Activity) MainService.findActivity("XueBaZhuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(269, msg.obj);
                    }
                    break;
                }
                case 271: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(271, msg.obj);
                    }
                    break;
                }
                case 272: {
                    // CuotiWholeListActivity receives 272, 273, 392 and 398.
                    Activity activity = (Activity) MainService.findActivity("CuotiWholeListActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(272, msg.obj);
                    }
                    break;
                }
                case 273: {
                    Activity activity = (Activity) MainService.findActivity("CuotiWholeListActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(273, msg.obj);
                    }
                    break;
                }
                case 274: {
                    // 274 and 275 both come from searchCuotiInfo and both reach
                    // CuotiSearchActivity. The page distinguishes the two searches only by the
                    // code.
                    Activity activity = (Activity) MainService.findActivity("CuotiSearchActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(274, msg.obj);
                    }
                    break;
                }
                case 275: {
                    Activity activity = (Activity) MainService.findActivity("CuotiSearchActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(275, msg.obj);
                    }
                    break;
                }
                case 277: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(277, msg.obj);
                    }
                    break;
                }
                case 278: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(278, msg.obj);
                    }
                    break;
                }
                case 301: {
                    Log.i("MainService", "PK_GETROOMQ");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(301, msg.obj);
                    }
                    break;
                }
                case 302: {
                    Log.i("MainService", "PK_SET_STATUS_STU");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(302, msg.obj);
                    }
                    break;
                }
                case 303: {
                    Log.i("MainService", "PK_CHECK_PK_START");
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(303, msg.obj);
                    }
                    break;
                }
                case 304: {
                    Log.i("MainService", "PK_CHECK_JIESUAN");
                    Activity activity = (Activity) MainService.findActivity("YanWuChangReportActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(304, msg.obj);
                    }
                    break;
                }
                case 306: {
                    Activity activity = (Activity) MainService.findActivity("RoomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(306, msg.obj);
                    }
                    break;
                }
                case 307: {
                    Log.i("MainService", "REGISTER");
                    Activity activity = (Activity) MainService.findActivity("LoginActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(307, msg.obj);
                    }
                    break;
                }
                case 308: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(308, msg.obj);
                    }
                    break;
                }
                case 318: {  //提升中的语文大题答题结束之后，更改提升状态
                    Log.i("MainService", "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
                    Activity activity = (Activity) MainService.findActivity("YuWenPingFenActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(318, msg.obj);
                    }
                    break;
                }
                case 319: {  //提升中的语文大题答题结束之后，更改提升状态
                    Log.i("MainService", "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
                    Activity activity = (Activity) MainService.findActivity("YuWenStartExamActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(319, msg.obj);
                    }
                    break;
                }
                case 320: {
                    Activity activity = (Activity) MainService.findActivity("DangAnGuanActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(320, msg.obj);
                    }
                    break;
                }
                case 329: {
                    Log.i("MainService", "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_QIANGHUA");
                    Activity activity = (Activity) MainService.findActivity("QianghuaAnswerActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(329, msg.obj);
                    }
                    break;
                }
                case 330: {
                    Activity activity = (Activity) MainService.findActivity("YanWuChangAnswerActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(330, msg.obj);
                    }
                    break;
                }
                case 331: {
                    Log.i("MainService", "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_UP");
                    Activity activity = (Activity) MainService.findActivity("UpGradeContentActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(331, msg.obj);
                    }
                    break;
                }
                case 332: {
                    Log.i("MainService", "USERS_CHECKMAC");
                    Activity activity = (Activity) MainService.findActivity("JiaoCaiActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(332, msg.obj);
                    }
                    break;
                }
                case 341: {
                    Log.i("MainService", "REGISTER");
                    Activity activity = (Activity) MainService.findActivity("GuoZiJianActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(341, msg.obj);
                    }
                    break;
                }
                case 345: {
                    Log.i("MainService", "USERS_CHECKMAC_MAIN");
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(345, msg.obj);
                    }
                    break;
                }
                case 348: {
                    // ".FindPassword" matches any class whose simple name starts with
                    // FindPassword. That page receives 348, 349, 351, 352 and 356.
                    Activity activity = (Activity) MainService.findActivity("FindPassword");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(348, msg.obj);
                    }
                    break;
                }
                case 349: {
                    Activity activity = (Activity) MainService.findActivity("FindPassword");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(349, msg.obj);
                    }
                    break;
                }
                case 350: {
                    Log.i("MainService", "GET_VERIFICATION_CODE");
                    Activity activity = (Activity) MainService.findActivity("NewRegisterActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(350, msg.obj);
                    }
                    break;
                }
                case 351: {
                    Log.i("MainService", "CHANGEPASSWORD");
                    Activity activity = (Activity) MainService.findActivity("FindPassword");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(351, msg.obj);
                    }
                    break;
                }
                case 352: {
                    Log.i("MainService", "CHECK_PHONE");
                    Activity activity = (Activity) MainService.findActivity("FindPassword");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(352, msg.obj);
                    }
                    break;
                }
                case 353: {
                    Log.i("MainService", "CHECK_VERIFICATION_CODE");
                    Activity activity = (Activity) MainService.findActivity("NewRegisterActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(353, msg.obj);
                    }
                    break;
                }
                case 355: {
                    Log.i("MainService", "CHECK_UNAME Main ia");
                    Activity activity = (Activity) MainService.findActivity("NewRegisterActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(355, msg.obj);
                    }
                    break;
                }
                case 356: {
                    Log.i("MainService", "CHANGEPASSWORD_GETID");
                    Activity activity = (Activity) MainService.findActivity("FindPassword");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(356, msg.obj);
                    }
                    break;
                }
                case 357: {
                    Log.i("MainService", "CHECK_PHONE");
                    Activity activity = (Activity) MainService.findActivity("NewRegisterActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(357, msg.obj);
                    }
                    break;
                }
                case 363: {
                    Activity activity = (Activity) MainService.findActivity("SettingActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(363, msg.obj);
                    }
                    break;
                }
                case 367: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(367, msg.obj);
                    }
                    break;
                }
                case 375: {
                    Activity activity = (Activity) MainService.findActivity("WisdomActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(375, msg.obj);
                    }
                    break;
                }
                // loadWorkTaskList's result for 376 and loadPaperTaskList's for 406 both arrive
                // here as refresh(376, ...). The page sees the same code for either request.
                case 376: {
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(376, msg.obj);
                    }
                    break;
                }
                case 392: {
                    Activity activity = (Activity) MainService.findActivity("CuotiWholeListActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(392, msg.obj);
                    }
                    break;
                }
                case 394: {
                    Activity activity = (Activity) MainService.findActivity("MainActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(394, msg.obj);
                    }
                    break;
                }
                case 399: {
                    Log.i("MainService", "LIANGONGFANG_GETCHAPTERS");
                    Activity activity = (Activity) MainService.findActivity("WrongQuestionRedoActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(399, msg.obj);
                    }
                    break;
                }
                case 406: {
                    // the page handles this result under code 376
                    Activity activity = (Activity) MainService.findActivity("RenWuTaZhishidianENActivity");
                    if (activity != null) {
                        ActivityRefresher task = (ActivityRefresher) activity;
                        task.refresh(376, msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Returns the first registered page whose fully qualified class name contains "." followed by
     * name, or null if there is none. The dot ties the match to the start of a simple name or
     * package segment. ".VideoActivity" does not match "pkg.LianGongFangVideoActivity2", but
     * ".ChallengeENActivity" does match "pkg.ChallengeENActivity2", and then list order decides
     * which page is returned.
     */
    public static Activity findActivity(String name) {
        Activity activity = null;
        for (Activity candidate : MainService.activities) {
            if (candidate.getClass().getName().indexOf("." + name) >= 0) {
                activity = candidate;
                Log.d("ddd", "ac  =" + activity.getClass().getName());
                break;
            }
        }

        return activity;
    }

    /**
     * Registers a page by removing the first entry whose class name contains the new page's full
     * class name, then appending the new page. Registering a second pkg.LoginActivity drops the
     * older instance first. Registering pkg.ChallengeENActivity also drops a registered
     * pkg.ChallengeENActivity2, because that name contains it. Being static synchronized, this
     * method and removeActivity lock the MainService class object and do not interleave with each
     * other.
     */
    public synchronized static void addActivity(Activity activity) {
        int index = 0;
        String ac_name = activity.getClass().getName();

        for (Activity ac : MainService.activities) {
            if (ac.getClass().getName().indexOf(ac_name) >= 0) {
                // The break follows the removal immediately, so the for-each iterator is never
                // advanced over the changed list and no ConcurrentModificationException is raised.
                // The index counts entries up to the match, so remove(int) deletes exactly the
                // entry that matched.
                MainService.activities.remove(index);
                break;
            }
            index++;
        }

        // The newest page goes last. findActivity scans from the front, which only matters when
        // two registered class names both match one lookup string.
        MainService.activities.add(activity);
    }

    /**
     * Unregisters by class name, not by instance. The first entry whose class name contains the
     * given page's class name is removed, even if it is a newer instance of that class than the
     * one passed in. If no entry matches, the list is left unchanged.
     */
    public synchronized static void removeActivity(Activity activity) {
        int index = 0;
        String ac_name = activity.getClass().getName();

        for (Activity ac : MainService.activities) {
            if (ac.getClass().getName().indexOf(ac_name) >= 0) {
                // As in addActivity, breaking right after the removal stops iteration before the
                // list's change is noticed, and at most one entry is removed per call.
                MainService.activities.remove(index);
                break;
            }
            index++;
        }
    }
}
