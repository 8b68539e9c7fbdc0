/*
 * Builds one greenDAO session over a shared database. It copies each registered DAO config and
 * gives the copy its own identity scope of the requested type. It then creates the Intelligent and
 * Subject DAOs bound to this session. Registering them by entity class lets the session's generic
 * calls find the right DAO, and callers reach them through the two getters.
 */
package com.my.student_for_androidphone.content.greenDao;

import com.my.student_for_androidphone.content.dto.Intelligent;
import com.my.student_for_androidphone.content.dto.Subject;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig intelligentConfig;
    private final DaoConfig subjectConfig;

    private final IntelligentDao intelligentDao;
    private final SubjectDao subjectDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity cache per session instead of sharing it across sessions. The
        // map must hold an entry for each DAO class, or get returns null here.
        intelligentConfig = daoConfigMap.get(IntelligentDao.class).clone();
        intelligentConfig.initIdentityScope(type);

        subjectConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectConfig.initIdentityScope(type);

        intelligentDao = new IntelligentDao(intelligentConfig, this);
        subjectDao = new SubjectDao(subjectConfig, this);

        registerDao(Intelligent.class, intelligentDao);
        registerDao(Subject.class, subjectDao);
    }
    
    public IntelligentDao getIntelligentDao() {
        return intelligentDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

}
