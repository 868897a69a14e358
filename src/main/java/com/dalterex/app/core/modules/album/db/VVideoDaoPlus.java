/*
 * Query helpers over the VVideo table that split rows by MakeType: 1 for the warn methods, 10 for
 * the audio methods, and every other value for the plain ones. Each group has a count, a first
 * page and a next page, ordered newest first by createTime. Every list result passes through
 * handleVVideoDateExp, which can save rows, so reading a list may write to the database.
 */
package com.dalterex.app.core.modules.album.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.List;

public class VVideoDaoPlus extends BaseEntityService<VVideo> {

    public VVideoDaoPlus(){
        dao = DalterexSDK.daoSession.getVVideoDao();
    }

    /**
     * Both notEq conditions in one where are combined with AND, so rows with MakeType 1 or 10 are
     * excluded.
     */
    public List<VVideo> findTopCount(int count) {
        return handleVVideoDateExp(dao.queryBuilder()
                    .where( VVideoDao.Properties.MakeType.notEq(1),
                            VVideoDao.Properties.MakeType.notEq(10)
                    )
                    .orderDesc(VVideoDao.Properties.CreateTime)
                    .limit(count).list()
        );
    }

    /**
     * Next page of plain videos: only rows with createTime strictly below uid are returned, e.g.
     * uid 5000 returns 4999 and older.
     */
    public List<VVideo> findMoreCount(int count, long uid) {
        return handleVVideoDateExp(dao.queryBuilder().where( VVideoDao.Properties.CreateTime.lt(uid),
                                VVideoDao.Properties.MakeType.notEq(1),
                                VVideoDao.Properties.MakeType.notEq(10))
                                .orderDesc(VVideoDao.Properties.CreateTime)
                                .limit(count).list()
        );
    }

    public VVideo findByLocalPath(String localPath) {
        return dao.queryBuilder()
                .where(VVideoDao.Properties.LocalUrl.eq(localPath))
                .limit(1).unique();
    }

    /**
     * Deletes only the single row findByLocalPath returns, and does nothing when the path has no
     * row.
     */
    public void deleteByLocalPath(String localPath) {
        VVideo vVideo = findByLocalPath(localPath);
        if(vVideo != null) {
            dao.delete(vVideo);
        }
    }

    public long findWarnVideoCount() {
        return dao.queryBuilder()
                .where(VVideoDao.Properties.MakeType.eq(1))
                .count();
    }

    public List<VVideo> findTopWarnVideo(int count) {
        return handleVVideoDateExp(dao.queryBuilder()
                .where(VVideoDao.Properties.MakeType.eq(1))
                .orderDesc(VVideoDao.Properties.CreateTime)
                .limit(count).list());
    }

    public List<VVideo> findMoreWarnVideoCount(int count, long uid) {
        return handleVVideoDateExp(dao.queryBuilder()
                .where(VVideoDao.Properties.MakeType.eq(1),
                        VVideoDao.Properties.CreateTime.lt(uid))
                .orderDesc(VVideoDao.Properties.CreateTime)
                .limit(count).list());
    }

    public List<VVideo> findWarnVideo() {
        return handleVVideoDateExp(dao.queryBuilder()
                .where(VVideoDao.Properties.MakeType.eq(1))
                .orderDesc(VVideoDao.Properties.CreateTime).list());
    }

    public VVideo findByName(String name) {
        return dao.queryBuilder().where(VVideoDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /**
     * Counts the same set of rows that findTopCount and findMoreCount page through.
     */
    public long findNotWarnVideoCount() {
        return dao.queryBuilder()
                .where( VVideoDao.Properties.MakeType.notEq(1),
                        VVideoDao.Properties.MakeType.notEq(10)
                )
                .count();
    }

    public long findAudioCount() {
        return dao.queryBuilder()
                .where(
                        VVideoDao.Properties.MakeType.eq(10)
                )
                .count();
    }

    public List<VVideo> findTopAudio(int count) {
        return handleVVideoDateExp(dao.queryBuilder()
                .where(VVideoDao.Properties.MakeType.eq(10))
                .orderDesc(VVideoDao.Properties.CreateTime)
                .limit(count).list());
    }

    public List<VVideo> findMoreAudioCount(int count, long uid) {
        return handleVVideoDateExp(dao.queryBuilder().where( VVideoDao.Properties.MakeType.eq(10),
                        VVideoDao.Properties.CreateTime.lt(uid))
                        .orderDesc(VVideoDao.Properties.CreateTime)
                        .limit(count).list()
        );
    }

    /**
     * Replaces a negative createTime with one timestamp taken before the loop, so all rows fixed
     * in one call share it, and saves each fixed row. The list keeps the order the query produced
     * from the old times, and a null or empty list is returned unchanged.
     */
    private List<VVideo> handleVVideoDateExp(List<VVideo> videoList) {
        if(videoList != null && !videoList.isEmpty()) {
            int size = videoList.size();

            long defCreate = System.currentTimeMillis();
            for(int i = 0; i < size; i++) {
                VVideo vVideo = videoList.get(i);
                // Only values below zero are replaced; zero stays as is.
                if(vVideo.getCreateTime() < 0L) {
                    // 将时间改为现在时间
                    vVideo.setCreateTime(defCreate);
                    save(vVideo);
                }
            }
        }

        return videoList;
    }
}
