/*
 * Base for services that need a JSON mapper, the account module and a session cookie. The account
 * service is looked up lazily through DalterexSDK and cached, and the cookie is built from the
 * current user's session id.
 */
package com.dalterex.app.core.fw.db;

import app.util.JsonUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.camera.capability.OemUtils;

public class BaseService {
    public final String TAG = getClass().getSimpleName();
    public ObjectMapper omapper;

    protected AccountService accountService;

    public BaseService() {
        omapper = JsonUtils.createMapper();
    }

    public AccountService getAccountService() {
        // Caches only a non-null result, so a missing module is looked up again on the next call.
        if (null == accountService) {
            accountService = DalterexSDK.getModule(AccountService.class);
        }
        return accountService;
    }

    /**
     * Returns "JSESSIONID=" plus the user's session id, or null when there is no account service
     * or no user.
     */
    public String getCookie() {
        User user = null;
        if (getAccountService() != null) {
            user = getAccountService().user;
        }
        if (user != null) {
            return "JSESSIONID=" + user.sessionId;
        }
        return null;
    }

    public User getUser() {
        // Fetches the module afresh on each call instead of using the cached field.
        return DalterexSDK.getModule(AccountService.class).user;
    }


    public boolean isAllowAccessCloud() {
        return !OemUtils.isTestToolMode();
    }
}
