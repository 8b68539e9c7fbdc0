/*
 * Reads and writes Subject rows through the DAO session held by FloatApplication.instance, which
 * must be set before any method runs. Queries filter on rid, parentId and pid, and top-level rows
 * have parentId "0". getTotalTime adds up a paper's time values, one per question type and parent.
 * updateSubjectResult copies answer fields onto a stored row, and deleteSubjects removes every row
 * with one rid. getInstance keeps one shared manager built from the first context passed.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.Subject;
import com.my.student_for_androidphone.content.view.FloatApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SubjectManager {
	private Context context;
	private StudentDatabase.DropAndRecreateHelper helper;
	private static SubjectManager instance;

	public SubjectManager(Context context) {
		this.context = context;
		helper = new StudentDatabase.DropAndRecreateHelper(this.context,
				"Subject", null);
	}
	public static SubjectManager getInstance(Context context){
		if (instance == null) {
			synchronized (SubjectManager.class) {
				if (instance == null) {
					instance = new SubjectManager(context);
				}
			}
		}
		return instance;
	}
	

  /**
   * 获取顶级主题
   * @param subjectId
   * @return
   */
	public List<Subject> getTopLevelSubjects(String subjectId) {
		DaoSession daoSession = FloatApplication.instance.getDaoSession();
		SubjectDao dao = daoSession.getSubjectDao();
			// 查询顶级主题
			QueryBuilder<Subject> qb = dao.queryBuilder();
			Query<Subject> query = qb.where(
					SubjectDao.Properties.rid.eq(subjectId),
					SubjectDao.Properties.parentId.eq("0"))
					.build();
			List<Subject> subjects = query.list();
			return subjects;
	}
    /**
     * 查询试题
     * @param pid
     * @param pclass
     * @return
     */
	public List<Subject> findSubjects(String pid, String pclass) {
		DaoSession daoSession = FloatApplication.instance.getDaoSession();
		SubjectDao dao = daoSession.getSubjectDao();
			QueryBuilder<Subject> qb = dao.queryBuilder();
			Query<Subject> query = qb.where(
					SubjectDao.Properties.rid.eq(pid),
					SubjectDao.Properties.parentId.eq(pclass))
					.build();
			List<Subject> subjects = query.list();
			return subjects;
	}
    /**
     * 试卷的总用时
     * @param subjectId
     * @return
     */
	public int getTotalTime(String subjectId){
		DaoSession daoSession = FloatApplication.instance.getDaoSession();
		SubjectDao dao = daoSession.getSubjectDao();
			QueryBuilder<Subject> qb = dao.queryBuilder();
			Query<Subject> query = qb.where(
					SubjectDao.Properties.rid.eq(subjectId)).build();
			List<Subject> subjects = query.list();
			int total =0;
			// Keys join the question type with a parent id, so rows sharing both keep only the
			// value put last. For example, times "30" then "40" for type "1" under parent "5" both
			// go to key "15" and add 40, not 70.
			Map<String, Integer> subiids = new HashMap<String, Integer>();
			
			for (Iterator<Subject> iterator = subjects.iterator(); iterator.hasNext();) {
				Subject subject = (Subject) iterator.next();
				// A top-level row keys on its own pId, so it shares a key with rows of the same
				// question type whose parentId equals that pId.
				if(subject.getParentId().equals("0")) {
					// Empty times are skipped; any other value must parse as an integer.
					if(!subject.getTime().equals("")){
						subiids.put(subject.getQuestiontype()+subject.getPId(), Integer.valueOf(subject.getTime()));
					}
				}else {
					if(!subject.getTime().equals("")){
						subiids.put(subject.getQuestiontype()+subject.getParentId(), Integer.valueOf(subject.getTime()));
					}
				}
			}
			for(Entry<String, Integer> ent:subiids.entrySet()){
				total += ent.getValue();
			}
		return total;
	}

	/**
     * 保存试题: the callers hand it a record that is not stored yet
     * @param subject
     */
	public void deleteSubject(Subject subject){
		DaoSession daoSession = FloatApplication.instance.getDaoSession();
		SubjectDao dao = daoSession.getSubjectDao();
		// Inserts subject as a new row; the DAO then writes the generated row id into the same
		// object.
		dao.insert(subject);
	}

    /**
     * 更新作答的试题
     * @param questiontype
     * @param subject
     * @param pid
     */
	public void updateSubjectResult(String questiontype,Subject subject,String pid){
		DaoSession daoSession = FloatApplication.instance.getDaoSession();
		SubjectDao dao = daoSession.getSubjectDao();
			// Finds the stored row by rid and by pid, with pid matched against the questiontype
			// argument. unique() expects at most one such row.
			Subject subject2 = dao.queryBuilder().where(SubjectDao.Properties.rid.eq(pid),
					SubjectDao.Properties.pid.eq(questiontype)).build().unique();
			// Only answer, image and result are copied, so the stored row keeps its other columns.
			subject2.setAnswer(subject.getAnswer());
			subject2.setImg(subject.getImg());
			subject2.setResult(subject.getResult());
			dao.update(subject2);
	}

	public void deleteSubjects(String pid){
			DaoSession daoSession = FloatApplication.instance.getDaoSession();
			SubjectDao dao = daoSession.getSubjectDao();
			List<Subject> subjects = dao.queryBuilder()
					.where(SubjectDao.Properties.rid.eq(pid)).list();
			for(int i =0;i<subjects.size();i++){
				dao.delete(subjects.get(i));
			}
	}
}
