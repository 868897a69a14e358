/*
 * Finds and deletes device cloud rows by uuid or model; each query is capped at one row and runs
 * through the dao that the constructor takes from the SDK's shared session.
 */
package com.dalterex.app.core.modules.camera.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

/**
 * Service over the device cloud table; the greenDAO dao comes from the shared session held by
 * DalterexSDK.
 */
public class DeviceCloudDaoPlus extends BaseEntityService<DeviceCloud> {
	
	public DeviceCloudDaoPlus(){
		super();
		// DalterexSDK.daoSession is read once here, so it has to be set before this service is
		// built.
		dao = DalterexSDK.daoSession.getDeviceCloudDao();
	}
    
	public void deleteDeviceCloudByUuid(String uuid) {
		// limit(1) keeps unique() to one row even if several share the uuid; when no row matches,
		// unique() gives null and the delete is skipped.
		DeviceCloud deviceCloud = dao.queryBuilder().where(DeviceCloudDao.Properties.Uuid.eq(uuid)).limit(1).build().unique();
		if(deviceCloud!=null){
			dao.delete(deviceCloud);
		}
		
	}
	
	public DeviceCloud getByDeviceCloudModel(String devModel) {
		// Returns the first row with this model, or null when none matches.
		return dao.queryBuilder().where(DeviceCloudDao.Properties.Model.eq(devModel)).limit(1).build().unique();
	}
	
	public DeviceCloud getByDeviceCloudUuid(String devUuid) {
		return dao.queryBuilder().where(DeviceCloudDao.Properties.Uuid.eq(devUuid)).limit(1).build().unique();
	}
}
