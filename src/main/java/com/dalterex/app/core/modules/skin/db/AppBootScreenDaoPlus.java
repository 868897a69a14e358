/*
 * Reads boot-screen ad rows from the greenDAO table bound in the constructor. One query picks the
 * newest in-use row whose time window covers the current moment; the other looks a row up by its
 * server id.
 */
package com.dalterex.app.core.modules.skin.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppBootScreenDaoPlus extends BaseEntityService<AppBootScreen> {

	public AppBootScreenDaoPlus() {
		// Needs DalterexSDK.daoSession to be set before construction, or this line throws.
		dao = DalterexSDK.daoSession.getAppBootScreenDao();
	}
	
	public AppBootScreen findLastestValidOne() {
		AppBootScreen ret = null;
		long curTime = System.currentTimeMillis();
		QueryBuilder<AppBootScreen> qb = dao.queryBuilder();
		qb.where(AppBootScreenDao.Properties.IsUse.eq(AppBootScreen.AD_SCREEN_USE));
		qb.where(AppBootScreenDao.Properties.StartTime.le(curTime), 
				AppBootScreenDao.Properties.EndTime.ge(curTime));
		// When several rows qualify, the highest Id wins; unique() yields null when none do.
		qb.orderDesc(AppBootScreenDao.Properties.Id).limit(1);
		ret = qb.build().unique();
		return ret;
	}

	public AppBootScreen findByRemoteId(long remoteId) {
		AppBootScreen ret = null;
		QueryBuilder<AppBootScreen> qb = dao.queryBuilder();
		qb.where(AppBootScreenDao.Properties.RemoreId.eq(remoteId));
		qb.limit(1);
		ret = qb.build().unique();
		return ret;
	}
	
}
