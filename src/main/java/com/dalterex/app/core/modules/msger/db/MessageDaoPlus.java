/*
 * Ties the generic entity service to Message entities by taking the Message DAO from the SDK's
 * shared DAO session at construction.
 */
package com.dalterex.app.core.modules.msger.db;

import com.dalterex.app.core.fw.db.BaseEntityService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.model.Message;

public class MessageDaoPlus extends BaseEntityService<Message> {

    public MessageDaoPlus() {
        super();
        this.dao = DalterexSDK.daoSession.getMessageDao();
    }

}
