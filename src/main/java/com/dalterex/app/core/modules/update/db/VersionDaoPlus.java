/*
 * Reads stored Version rows through the shared daoSession. findVersion returns at most one row
 * whose model matches exactly, and findVersionsByCategory returns every row with the given
 * category value, such as Version.CAT_FIRMWARE.
 */
package com.dalterex.app.core.modules.update.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.VersionDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;

import java.util.List;

public class VersionDaoPlus extends BaseEntityService<Version> {

    public VersionDaoPlus() {
        this.dao = DalterexSDK.daoSession.getVersionDao();
    }

    public Version findVersion(String deviceName) {
        return dao.queryBuilder().where(VersionDao.Properties.Model.eq(deviceName))
                .limit(1)
                .build()
                .unique();
    }

    public List<Version> findVersionsByCategory(int cat){
        return  dao.queryBuilder()
                .where(VersionDao.Properties.Category.eq(cat))
                .build()
                .list();
    }
}
