/*
 * Builds one working set of DAOs for a database session from the master's shared config map. Each
 * DAO config is cloned and given its own identity scope of the requested type. The DAO is then
 * built on that clone and registered under its entity class, so generic session operations can
 * find the DAO for an entity. The steps must run in this order, because a DAO needs its
 * initialised config and registration needs the DAO.
 */
package app.db.session;

import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.fw.db.gdao.ConfigInfoDao;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.fw.db.gdao.MessageDao;
import com.dalterex.app.core.fw.db.gdao.UserDao;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.fw.db.gdao.VersionDao;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.cloud.model.CloudStoreFile;
import com.dalterex.app.core.modules.msger.model.Message;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.update.model.Version;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each holding this session's own identity scope.
     */
    public final DaoConfig userDaoConfig;
    public final DaoConfig vImageDaoConfig;
    public final DaoConfig vVideoDaoConfig;
    public final DaoConfig configInfoDaoConfig;
    public final DaoConfig deviceDaoConfig;
    public final DaoConfig deviceCloudDaoConfig;
    public final DaoConfig cloudStoreFileDaoConfig;
    public final DaoConfig messageDaoConfig;
    public final DaoConfig appBootScreenDaoConfig;
    public final DaoConfig versionDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of this session; the public fields
     * and the getters return the same instances.
     */
    public final UserDao userDao;
    public final VImageDao vImageDao;
    public final VVideoDao vVideoDao;
    public final ConfigInfoDao configInfoDao;
    public final DeviceDao deviceDao;
    public final DeviceCloudDao deviceCloudDao;
    public final CloudStoreFileDao cloudStoreFileDao;
    public final MessageDao messageDao;
    public final AppBootScreenDao appBootScreenDao;
    public final VersionDao versionDao;

    public AppDaoSession(
            Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives each session its own entity cache. Without the
        // clone, all sessions would write scopes into the master's single config, and one session
        // could return entities another session had cached.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // The type decides caching: Session keeps entities by key for this session, while None
        // makes every load build a new object.
        userDaoConfig.initIdentityScope(type);

        vImageDaoConfig = daoConfigMap.get(VImageDao.class).clone();
        vImageDaoConfig.initIdentityScope(type);

        vVideoDaoConfig = daoConfigMap.get(VVideoDao.class).clone();
        vVideoDaoConfig.initIdentityScope(type);

        configInfoDaoConfig = daoConfigMap.get(ConfigInfoDao.class).clone();
        configInfoDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceCloudDaoConfig = daoConfigMap.get(DeviceCloudDao.class).clone();
        deviceCloudDaoConfig.initIdentityScope(type);

        cloudStoreFileDaoConfig = daoConfigMap.get(CloudStoreFileDao.class).clone();
        cloudStoreFileDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        appBootScreenDaoConfig = daoConfigMap.get(AppBootScreenDao.class).clone();
        appBootScreenDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        // Each DAO gets the cloned config and this session, so its queries use this session's
        // identity scope rather than another session's.
        userDao = new UserDao(userDaoConfig, this);
        vImageDao = new VImageDao(vImageDaoConfig, this);
        vVideoDao = new VVideoDao(vVideoDaoConfig, this);
        configInfoDao = new ConfigInfoDao(configInfoDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceCloudDao = new DeviceCloudDao(deviceCloudDaoConfig, this);
        cloudStoreFileDao = new CloudStoreFileDao(cloudStoreFileDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        appBootScreenDao = new AppBootScreenDao(appBootScreenDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);

        // Keys are entity classes, not DAO classes. AbstractDaoSession uses this map to route
        // calls such as insert(entity) or load(Class, key) to the matching DAO; an entity type
        // missing here cannot be handled through those generic calls.
        registerDao(User.class, userDao);
        registerDao(VImage.class, vImageDao);
        registerDao(VVideo.class, vVideoDao);
        registerDao(ConfigInfo.class, configInfoDao);
        registerDao(Device.class, deviceDao);
        registerDao(DeviceCloud.class, deviceCloudDao);
        registerDao(CloudStoreFile.class, cloudStoreFileDao);
        registerDao(Message.class, messageDao);
        registerDao(AppBootScreen.class, appBootScreenDao);
        registerDao(Version.class, versionDao);
    }

    /**
     * The getters return the final fields set in the constructor, so repeated calls return the
     * same DAO.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public VImageDao getVImageDao() {
        return vImageDao;
    }

    public VVideoDao getVVideoDao() {
        return vVideoDao;
    }

    public ConfigInfoDao getConfigInfoDao() {
        return configInfoDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceCloudDao getDeviceCloudDao() {
        return deviceCloudDao;
    }

    public CloudStoreFileDao getCloudStoreFileDao() {
        return cloudStoreFileDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public AppBootScreenDao getAppBootScreenDao() {
        return appBootScreenDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }
}
