/*
 * Wires the messaging module into the SDK lifecycle and event bus. init creates the message DAO
 * and the two network helpers that every other method uses, so it must run before any event is
 * handled or pushes start. Terminal info is pushed once on a background thread unless forced, and
 * feedback types are reloaded when the device language changes. The push token from a
 * USER_PUSH_TOKEN event is cached, then sent to the server at once if the user is logged on, or on
 * the next USER_LOGIN event.
 */
package com.dalterex.app.core.modules.msger.service;

import org.greenrobot.eventbus.Subscribe;
import android.content.Context;

import app.util.NamedThread;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.db.MessageDaoPlus;
import com.dalterex.app.core.modules.msger.db.MessageNao;

import app.model.StringPair;

import org.greenrobot.eventbus.ThreadMode;


public class MsgerService extends AbsService {
    /**
     * Guards asyncPushTerminalInfos so repeated calls without force start no new thread; it is set
     * before the thread starts, so a push that fails is not repeated unless force is passed.
     */
    private boolean isAlreadyPushTerminalInfos = false;
    public FeedbackNao feedbackNao;
    public MessageNao messageNao;
    public MessageDaoPlus msgDao;

    /**
     * Last push client info from a USER_PUSH_TOKEN event; while it is null, USER_LOGIN skips the
     * token update.
     */
    private StringPair pushClientInfo;

    public void asyncPushTerminalInfos(boolean force) {
        if (isAlreadyPushTerminalInfos && !force)
            return;
        isAlreadyPushTerminalInfos = true;
        // Both calls run in order on this one worker thread, so feedback types are fetched before
        // terminal infos are pushed and the caller is not blocked.
        new NamedThread(TAG + "_asyncPushTerminalInfos") {
            @Override
            public void vrun() {
                feedbackNao.getFeedbackTypes(true);
                feedbackNao.pushTerminalInfos();
            }
        }.start();
    }

    public MsgerService(Context ctx) {
        super(ctx);
    }

    @Override
    public void init() {
        msgDao = new MessageDaoPlus();
        feedbackNao = new FeedbackNao();
        messageNao = new MessageNao();
    }

    @Override
    public void initDelay() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Delivered on an event-bus background thread, so the network reload here does not block the
     * poster.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(PhoneEventBusMsg<?> phoneEventBusMsg) {
        if (phoneEventBusMsg.msgId == PhoneEventBusMsg.LANGUAGE_CHANGE) {
            feedbackNao.getFeedbackTypes(true);  // 重新读取用户反馈类型
        }
    }

    /**
     * Also delivered on a background thread; msgIds other than the two cases below pass through
     * the switch with no effect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserMsgReceive(UserEBusMsg<?> userEBusMsg) {
        switch (userEBusMsg.msgId) {
            case UserEBusMsg.USER_LOGIN: {
                feedbackNao.pullTerminalDev();
                // A token is only sent once pushClientInfo has been received through the USER_PUSH_TOKEN
                // event.
                if (pushClientInfo != null) {
                    AccountService accountService = DalterexSDK.getModule(AccountService.class);
                    messageNao.updateToken(accountService.user, accountService.ipAddress, pushClientInfo);
                }
            }
            break;

            case UserEBusMsg.USER_PUSH_TOKEN: {
                // Kept in a field so a later USER_LOGIN event can resend it after logon.
                pushClientInfo = (StringPair) userEBusMsg.param;
                AccountService accountService = DalterexSDK.getModule(AccountService.class);
                // Before logon the token is only stored here and goes out later on the USER_LOGIN
                // path.
                if (accountService != null && accountService.isLogon()) {
                    messageNao.updateToken(accountService.user, accountService.ipAddress, pushClientInfo);
                }
            }
            break;
        }
    }
}
