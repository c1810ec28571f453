/*
 * Builds one session over a database. For each of the four entity DAOs it clones the shared
 * DaoConfig from the master's map, gives the clone its own identity scope of the requested type,
 * creates the DAO on that config and registers it by entity class. Cloning keeps the identity
 * caches of different sessions apart, so an entity cached by one session is not returned by
 * another. clear empties all four caches at once.
 */
package com.app.dao.module;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity type, all sharing this session's identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig birthdayDMDaoConfig;
    private final DaoConfig menstruationDMDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig birthdayTagDaoConfig;

    private final BirthdayDMDao birthdayDMDao;
    private final MenstruationDMDao menstruationDMDao;
    private final TagDao tagDao;
    private final BirthdayTagDao birthdayTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap needs an entry for each of the four DAO classes, or get returns null and
        // the clone call throws NullPointerException.
        birthdayDMDaoConfig = daoConfigMap.get(BirthdayDMDao.class).clone();
        // The scope is set before the DAO is built, since the DAO takes its identity scope from
        // this config.
        birthdayDMDaoConfig.initIdentityScope(type);

        menstruationDMDaoConfig = daoConfigMap.get(MenstruationDMDao.class).clone();
        menstruationDMDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        birthdayTagDaoConfig = daoConfigMap.get(BirthdayTagDao.class).clone();
        birthdayTagDaoConfig.initIdentityScope(type);

        birthdayDMDao = new BirthdayDMDao(birthdayDMDaoConfig, this);
        menstruationDMDao = new MenstruationDMDao(menstruationDMDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        birthdayTagDao = new BirthdayTagDao(birthdayTagDaoConfig, this);

        // Maps the entity class to its DAO so the base session's generic calls can find the right
        // DAO for an entity.
        registerDao(BirthdayDM.class, birthdayDMDao);
        registerDao(MenstruationDM.class, menstruationDMDao);
        registerDao(Tag.class, tagDao);
        registerDao(BirthdayTag.class, birthdayTagDao);
    }

    public void clear() {
        // Drops cached entities from every DAO so later loads read rows from the database again;
        // the rows themselves are untouched.
        birthdayDMDaoConfig.clearIdentityScope();
        menstruationDMDaoConfig.clearIdentityScope();
        tagDaoConfig.clearIdentityScope();
        birthdayTagDaoConfig.clearIdentityScope();
    }

    public BirthdayDMDao getBirthdayDMDao() {
        return birthdayDMDao;
    }

    public MenstruationDMDao getMenstruationDMDao() {
        return menstruationDMDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public BirthdayTagDao getBirthdayTagDao() {
        return birthdayTagDao;
    }

}
