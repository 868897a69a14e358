/*
 * Keeps stored device rows in step with in-memory Device objects. Two methods find the row by
 * devUuid, copy one field onto it and save it. Other methods list devices with the most recently
 * accessed first, or save a whole list. The dao comes from the SDK's shared session when the
 * object is built.
 */
package com.dalterex.app.core.modules.camera.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.share.StringUtils;

import java.util.List;

public class DeviceDaoPlus extends BaseEntityService<Device> {
	
	public DeviceDaoPlus(){
		super();
		dao = DalterexSDK.daoSession.getDeviceDao();
	}
    
	public void updateCamCount(Device device) {
		// Only camCount is copied onto the stored row; when no row has this devUuid, nothing is
		// written.
		Device dbDevice = dao.queryBuilder().where(DeviceDao.Properties.DevUuid.eq(device.devUuid)).limit(1).unique();
		if(dbDevice!=null) {
			dbDevice.camCount = device.camCount;
			dao.save(dbDevice);
		}
	}
	
	public void updateSdCapacity(Device device){
		// Copies only sdCapacity onto the row matched by devUuid, then saves that row.
		Device queryDevice = dao.queryBuilder().where(DeviceDao.Properties.DevUuid.eq(device.devUuid)).limit(1).unique();
		queryDevice.sdCapacity=device.sdCapacity;
		dao.save(queryDevice);
	}
	
	public List<Device> getDevicesOrderByAccessDate() {
		// Sorted descending on LastAccessDate, so the newest access comes first;
		// getLastAccessedDevice keeps just that first row.
		return dao.queryBuilder().orderDesc(DeviceDao.Properties.LastAccessDate).build().list();
	}
	
	public Device getLastAccessedDevice() {
		return dao.queryBuilder().orderDesc(DeviceDao.Properties.LastAccessDate).limit(1).build().unique();
	}

	public void save(List<Device> list){
		// saveInTx writes the whole list in one transaction.
		dao.saveInTx(list);
	}
    public int updateLastLoginByBssid(Device device){
        // Returns 1 when the device has a non-blank bssid and 0 otherwise; nothing is read from or
        // written to the table.
        if(device!=null&&!StringUtils.isBlank(device.bssid)){
            return 1;
        }
        return 0;
    }
}
