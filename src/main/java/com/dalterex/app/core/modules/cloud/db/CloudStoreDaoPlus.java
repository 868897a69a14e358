/*
 * Reads CloudStoreFile rows through the generated CloudStoreFileDao and adds a creation-time query
 * on top of the inherited entity service.
 */
package com.dalterex.app.core.modules.cloud.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.cloud.model.CloudStoreFile;

import java.util.List;

/**
 * Database access for CloudStoreFile rows; needs DalterexSDK.daoSession to be initialised before
 * construction.
 */
public class CloudStoreDaoPlus extends BaseEntityService<CloudStoreFile> {

    public CloudStoreDaoPlus(){
        dao = DalterexSDK.daoSession.getCloudStoreFileDao();
    }

    /**
     * 按时间查找，创建时间不早于 minTime，按创建时间倒序
     */
    public List<CloudStoreFile> findAfterTimeList(long minTime){
        // The lower bound is inclusive. With minTime 1000, rows at 1000 and 1500 come back as 1500
        // then 1000, and a row at 999 is left out.
        return dao.queryBuilder().
                where(CloudStoreFileDao.Properties.CreateTime.ge(minTime)).orderDesc(CloudStoreFileDao.Properties.CreateTime).list();
    }
}
