/*
 * Builds the LocateRecords DAO from the configuration DaoMaster registered, and makes it reachable
 * both by entity class and by getter.
 */
package com.draratra.driver95128.green_dao;

import com.draratra.driver95128.services.LocateRecords;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final LocateRecordsDao locateRecordsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session's identity scope is its own and not shared with other sessions
        // built from the same map.
        DaoConfig config = daoConfigMap.get(LocateRecordsDao.class).clone();
        config.initIdentityScope(type);
        locateRecordsDao = new LocateRecordsDao(config, this);
        // Lets session-level calls that take a LocateRecords find this DAO.
        registerDao(LocateRecords.class, locateRecordsDao);
    }

    public LocateRecordsDao getLocateRecordsDao() {
        return locateRecordsDao;
    }
}
