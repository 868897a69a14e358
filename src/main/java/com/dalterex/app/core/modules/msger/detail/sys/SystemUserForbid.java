package com.dalterex.app.core.modules.msger.detail.sys;

import com.dalterex.app.core.modules.msger.detail.BaseFeedDetail;

/**
 * 用户禁言
 */
public class SystemUserForbid extends BaseFeedDetail {

}
