/*
 * Query helpers over the VImage table, using the DAO from the SDK's session. They list images
 * newest first by createTime in pages, look rows up by local path or name, and query rows with
 * MakeType 1 for the warn methods.
 */
package com.dalterex.app.core.modules.album.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.List;

public class VImageDaoPlus extends BaseEntityService<VImage> {

    public VImageDaoPlus(){
        dao = DalterexSDK.daoSession.getVImageDao();
    }

    public List<VImage> findTopCount(int count) {
        return dao.queryBuilder().orderDesc(VImageDao.Properties.CreateTime)
                .limit(count).list();
    }

    /**
     * Next page: only rows with createTime strictly below uid are returned. For example, uid 5000
     * returns rows at 4999 and older, excluding any at exactly 5000.
     */
    public List<VImage> findMoreCount(int count, long uid) {
        return dao.queryBuilder().where(VImageDao.Properties.CreateTime.lt(uid))
                .orderDesc(VImageDao.Properties.CreateTime)
                .limit(count).list();
    }

    /**
     * Returns null when nothing matches; limit(1) keeps a single row even if the path repeats, and
     * deleteByLocalPath removes only that row.
     */
    public VImage findByLocalPath(String localPath) {
        return dao.queryBuilder()
                .where(VImageDao.Properties.LocalUrl.eq(localPath))
                .limit(1).unique();
    }

    public void deleteByLocalPath(String localPath) {
        VImage vImage = findByLocalPath(localPath);
        if(vImage != null) {
            dao.delete(vImage);
        }
    }

    public List<VImage> findWarnImage() {
        return dao.queryBuilder()
                .where(VImageDao.Properties.MakeType.eq(1))
                .orderDesc(VImageDao.Properties.CreateTime).list();
    }

    public long findWarnImageCount() {
        return dao.queryBuilder()
                .where(VImageDao.Properties.MakeType.eq(1))
                .count();
    }

    public VImage findByName(String name) {
        return dao.queryBuilder().where(VImageDao.Properties.Name.eq(name)).limit(1).unique();
    }
}
