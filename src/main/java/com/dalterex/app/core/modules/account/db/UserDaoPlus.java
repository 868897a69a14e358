package com.dalterex.app.core.modules.account.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.UserDao;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * User table queries built on the DAO taken from DalterexSDK.daoSession, which must already be
 * initialised when this is constructed.
 */
public class UserDaoPlus extends BaseEntityService<User> {
	public UserDaoPlus() {
		super();
		this.dao = DalterexSDK.daoSession.getUserDao();
	}
	
	public boolean isExist(String username) {
		long count = this.dao.queryBuilder().where(UserDao.Properties.Username.eq(username)).count();
		return count > 0;
	}
	
	public User queryByUsername(String username) {
		// limit(1) keeps unique() from failing when several rows share a username; which row is
		// returned is then unspecified.
		return this.dao.queryBuilder().where(UserDao.Properties.Username.eq(username)).limit(1).build().unique();
	}
	
	public User queryLastUser() {
		// The most recent login by server time; null when the table is empty.
		return this.dao.queryBuilder().orderDesc(UserDao.Properties.LoginServerTime).limit(1).build().unique();
	}
}
