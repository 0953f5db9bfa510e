/*
 * Session that builds and registers the DAO for BillOrderUser from its own copy of the shared
 * config.
 */
package com.zenrelin.lebang.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig billOrderUserDaoConfig;

    private final BillOrderUserDao billOrderUserDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the shared config in the map. If the map
        // has no entry for BillOrderUserDao, this throws NullPointerException.
        billOrderUserDaoConfig = daoConfigMap.get(BillOrderUserDao.class).clone();
        billOrderUserDaoConfig.initIdentityScope(type);

        billOrderUserDao = new BillOrderUserDao(billOrderUserDaoConfig, this);

        registerDao(BillOrderUser.class, billOrderUserDao);
    }
    
    /**
     * This empties only the in-memory identity scope; database rows stay untouched.
     */
    public void clear() {
        billOrderUserDaoConfig.getIdentityScope().clear();
    }

    public BillOrderUserDao getBillOrderUserDao() {
        return billOrderUserDao;
    }

}
