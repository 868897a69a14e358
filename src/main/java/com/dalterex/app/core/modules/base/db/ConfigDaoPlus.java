/*
 * Supplies the entity service for ConfigInfo records, wiring it to the ConfigInfo DAO obtained
 * from the SDK's shared daoSession at construction.
 */
package com.dalterex.app.core.modules.base.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;

public class ConfigDaoPlus extends BaseEntityService<ConfigInfo> {
    public ConfigDaoPlus() {
        super();
        this.dao = DalterexSDK.daoSession.getConfigInfoDao();
    }
}
