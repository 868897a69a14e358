/*
 * Builds the "me" tab: a user header plus rows for settings, feedback, help, comment, contact,
 * about, online chat, messages and upgrade checks, with some rows shown or hidden by app mode, by
 * blank string resources or by cached device links. initView registers with EventBus, finds the
 * views, sets visibility and routes most clicks to onClick, which dispatches by view id. initData
 * fetches AccountService and fills the header, and initUserInfo relies on the view fields that
 * initView sets. onResume, onTabFragmentAppear and the account events refresh the header, and the
 * first two also re-apply the device-dependent help and comment links.
 */
package com.dalterex.app.ui.activity.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.ActivityUtils;
import android.text.TextUtils;
import app.toast.ToastUtil;
import app.navigation.TabRouter;
import app.navigation2.ReportLauncher;
import app.nav.WebRouter;
import app.update.ui.NetworkChecker;
import app.update.ui.UpdateChecker;
import app.share.StringUtils;
import app.util.JsonUtils;
import app.util.ViewHelper;
import app.share.StringUtils;
import app.ui2.ImageLoader2;
import app.camera.capability.OemUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.VipServiceActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.anno.FragmentAnno;

import locator.ServiceLocator;

import browser.BrowserLauncher;

import router.AppRouter;

import org.greenrobot.eventbus.ThreadMode;


import java.util.Collections;

@FragmentAnno(
        "fragment.me"
)
public class MeTabFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Header row; initUserInfo skips all work while this view is GONE.
     */
    private ViewGroup clUserInfo;
    private TextView tvNickName;
    private TextView tvAccount;
    private ImageView ivCover;
    /**
     * Created in initView; both upgrade-row lambdas from handleSpecialListener call it.
     */
    private UpdateChecker updateHandler;
    /**
     * May be null when the module is not available; initUserInfo and onTabFragmentAppear then
     * return early.
     */
    private AccountService accountService;

    /**
     * Wires the two upgrade rows to updateHandler. The firmware row passes 2 and the app row
     * passes 1 to checkUpdate.
     */
    private void handleSpecialListener() {
        ViewHelper.setClickListener(findViewById(R.id.rl_fw_upgrade), (v) -> {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            Device connectDevice = cameraService.getDeviceOfCurWiFi();
            // Three cases: the phone is on a device's Wi-Fi and an update is available, so
            // checkUpdate(2, false); it is on the device Wi-Fi with no update, so only a toast; or
            // no device is on the current Wi-Fi, so checkUpdate(2, true).
            if (connectDevice != null) {
                if (this.updateHandler.isUpdateAvailable(connectDevice)) {
                    this.updateHandler.checkUpdate(2, false);
                } else {
                    ToastUtil.showShort(R.string.network_conn_first);
                }
            } else {
                this.updateHandler.checkUpdate(2, true);
            }

        });
        ViewHelper.setClickListener(this.findViewById(R.id.rl_app_upgrade), (v) -> {
            String tip = this.getString(R.string.tips_disconnect_deivce_wifi);
            // The app check runs only when the internet check returns true. The tip handed to the
            // checker asks the user to disconnect from the device Wi-Fi.
            if (NetworkChecker.checkInternetOrShowError(this.baseActivity, false, tip)) {
                this.updateHandler.checkUpdate(1, true);
            }

        });
    }

    /**
     * Acts only in the veecar mode. It shows and wires the contact row, then shows the help and
     * comment rows only when the cached links hold a non-empty URL for the stuck device's brand
     * and model. Because it runs on every resume and tab appearance, these rows follow the current
     * device and override the visibility set in initView.
     */
    private void initItemViewShow() {
        if (OemUtils.isAppMode(AppMode.veecar)) {
            ViewGroup helpView = (ViewGroup) this.findViewById(R.id.rl_help);
            ViewGroup epmView = (ViewGroup) this.findViewById(R.id.rl_comment);
            ViewGroup contactUsView = (ViewGroup) this.findViewById(R.id.rl_contact_us);
            contactUsView.setOnClickListener(this);
            ViewHelper.setVisible(true, contactUsView);
            RspLinks.Link helpLink = null;
            RspLinks.Link epmLink = null;
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (cameraService != null) {
                Device connectedDevice = cameraService.getStickDevice();
                if (connectedDevice != null) {
                    // Links come from JSON cached in shared preferences. The help link is looked
                    // up with type 3 and the comment link with type 6.
                    RspLinks links = JsonUtils.parseJson(RspLinks.class, SharedPrefsUtil.get("app_res_links_tagstring", ""));
                    helpLink = RspLinks.getLinkByDeviceModel(links, 3, connectedDevice.brand, connectedDevice.model);
                    epmLink = RspLinks.getLinkByDeviceModel(links, 6, connectedDevice.brand, connectedDevice.model);
                }
            }

            if (helpLink != null && !TextUtils.isEmpty(helpLink.url)) {
                // Copied into a local variable because helpLink is reassigned above and so cannot
                // be captured by the lambda.
                String url = helpLink.url;
                // Replaces the onClick listener that initView set on this row, so in this mode the
                // row opens the device link instead of link_help.
                helpView.setOnClickListener((v) -> {
                    WebRouter.openCommonWeb(this.baseActivity, url, this.getString(R.string.lable_me_help));
                });
            }

            if (epmLink != null && !TextUtils.isEmpty(epmLink.url)) {
                String url = epmLink.url;
                epmView.setOnClickListener((v) -> {
                    WebRouter.openCommonWeb(this.baseActivity, url, this.getString(R.string.lable_me_comment));
                });
            }

            // Rows without a usable link are hidden, so their listeners from initView cannot fire.
            ViewHelper.setVisible(helpLink != null && !TextUtils.isEmpty(helpLink.url), helpView);
            ViewHelper.setVisible(epmLink != null && !TextUtils.isEmpty(epmLink.url), epmView);
        }
    }

    /**
     * Logged in: loads the avatar and shows the display name and username. Logged out: loads a
     * null avatar and shows the login/register hint.
     */
    private void initUserInfo() {
        if (this.accountService == null) {
            return;
        }

        if (this.clUserInfo.getVisibility() == View.GONE) {
            return;
        }

        User user;
        if (this.accountService.isLogon()) {
            user = this.accountService.user;
            ImageLoader2.loadAvatar(this.baseActivity, user.avatar, this.ivCover);
            this.tvNickName.setText(user.getShowname());
            this.tvAccount.setText(user.username);
        } else {
            ImageLoader2.loadAvatar(this.baseActivity, null, this.ivCover);
            this.tvNickName.setText(R.string.user_hint_login_register);
            this.tvAccount.setText("");
        }
        // The account text is filled in both branches but is hidden either way.
        ViewHelper.setVisible(false, this.tvAccount);
    }

    public void initData() {
        this.accountService = DalterexSDK.getModule(AccountService.class);
        this.initUserInfo();
    }

    public void initView() {
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.updateHandler = new UpdateChecker(this.baseActivity);
        this.ivCover = (ImageView) this.findViewById(R.id.iv_cover);
        this.tvNickName = (TextView) this.findViewById(R.id.tv_user_nickname);
        this.tvAccount = (TextView) this.findViewById(R.id.tv_user_account);
        this.clUserInfo = (ViewGroup) this.findViewById(R.id.cl_user_info);
        View helpView = this.findViewById(R.id.rl_help);
        // The help row is visible only when the link_help resource is non-blank. The comment row
        // below follows the same rule with link_comment.
        ViewHelper.setVisible(!StringUtils.isBlank(this.getString(R.string.link_help)), helpView);
        View vipService;
        // The VIP service row appears only in the joyhouse mode.
        if (DalterexSDK.appMode == AppMode.joyhouse) {
            vipService = this.findViewById(R.id.rl_vip_service);
            vipService.setVisibility(View.VISIBLE);
            vipService.setOnClickListener(this);
        }

        View epwView;
        // The contact row is shown in these four modes; in veecar it is shown by initItemViewShow
        // instead.
        if (OemUtils.isAppMode(new AppMode[]{AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.avylet})) {
            epwView = this.findViewById(R.id.rl_contact_us);
            epwView.setVisibility(View.VISIBLE);
            epwView.setOnClickListener(this);
        }

        epwView = this.findViewById(R.id.rl_comment);
        epwView.setOnClickListener(this);
        ViewHelper.setVisible(!StringUtils.isBlank(this.getString(R.string.link_comment)), epwView);
        if (DalterexSDK.appMode == AppMode.suichepai) {
            this.findViewById(R.id.rl_app_report_violation).setVisibility(View.VISIBLE);
            this.findViewById(R.id.rl_app_report_violation).setOnClickListener(this);
        }

        // The header is made visible and clickable only when accounts are enabled. Otherwise it
        // keeps its layout visibility, and initUserInfo does nothing if that is GONE.
        if (ServiceLocator.getInstance().settings.appConfig.isAccountEnabled()) {
            this.clUserInfo.setOnClickListener(this);
            ViewHelper.setVisible(true, this.clUserInfo);
        }

        this.findViewById(R.id.rl_app_setting).setOnClickListener(this);
        this.findViewById(R.id.rl_feedback).setOnClickListener(this);
        this.findViewById(R.id.rl_help).setOnClickListener(this);
        this.findViewById(R.id.rl_msg).setOnClickListener(this);
        this.findViewById(R.id.rl_about).setOnClickListener(this);
        // Also routes the online chat row to onClick.
        ViewHelper.setClickListeners(this, this.findViewById(R.id.rl_online_chat));
        // Hidden by default; onTabFragmentAppear shows it for 4G device users.
        this.findViewById(R.id.rl_msg).setVisibility(View.GONE);
        this.handleSpecialListener();

    }

    /**
     * Dispatches row clicks by view id. Cases that return instead of break behave the same, since
     * nothing follows the switch.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // In the yiqixing mode the header opens account settings; otherwise it opens user
            // info.
            case R.id.cl_user_info:
                if (OemUtils.isAppMode(AppMode.yiqixing)) {
                    TabRouter.openAccountSetting(baseActivity);
                } else {
                    AppRouter.navigateToUserInfo(this.baseActivity);
                }
                break;
            case R.id.rl_about:
                this.startActivity(new Intent(this.getActivity(), AppAboutActivity.class));
                break;
            case R.id.rl_app_report_violation:
                // The report screen is opened with an empty list.
                ReportLauncher.openReport(this.getActivity(), Collections.emptyList());
                break;
            case R.id.rl_app_setting:
                this.startActivity(new Intent(this.getActivity(), AppSettingActivity.class));
                break;
            case R.id.rl_comment:
                // In the peztio and navycrest modes the comment link goes through BrowserLauncher;
                // in other modes it goes through WebRouter with a page title.
                if (OemUtils.isAppMode(new AppMode[]{AppMode.peztio, AppMode.navycrest})) {
                    BrowserLauncher.openUrl(this.baseActivity, this.getString(R.string.link_comment));
                    return;
                }

                WebRouter.openCommonWeb(this.baseActivity, this.getString(R.string.link_comment), this.getString(R.string.lable_me_comment));
                break;
            case R.id.rl_contact_us:
                ActivityUtils.sendEmail((BaseActivity) this.getActivity(), this.getString(R.string.app_email));
                break;
            case R.id.rl_feedback:
                this.startActivity(new Intent(this.getActivity(), AppFeedbackOptionActivity.class));
                break;
            case R.id.rl_help:
                // In the vycol mode a help click does nothing.
                if (OemUtils.isAppMode(new AppMode[]{AppMode.vycol})) {
                    return;
                }

                String url = this.getString(R.string.link_help);
                // The match ignores case: for example "Manual.PDF" becomes "manual.pdf" and opens
                // as a PDF. Otherwise a valid email address starts an email, and anything else
                // opens as a web page.
                if (url.toLowerCase().endsWith("pdf")) {
                    ActivityUtils.openPdf(this.getActivity(), url);
                    return;
                }

                if (StringUtils.isValidEmail(url)) {
                    ActivityUtils.sendEmail((BaseActivity) this.getActivity(), url);
                    return;
                }

                WebRouter.openCommonWeb(this.baseActivity, url, this.getString(R.string.lable_me_help));
                break;
            case R.id.rl_msg:
                this.startActivity(new Intent(this.getActivity(), AppMessageActivity.class));
                break;
            case R.id.rl_online_chat:
                // WebActivity reads the title and address from the "title" and "web_url" extras.
                Intent intent = new Intent(this.getActivity(), WebActivity.class);
                intent.putExtra("title", this.getString(R.string.label_online_chat));
                intent.putExtra("web_url", this.getString(R.string.link_online_chat));
                this.startActivity(intent);
                break;
            case R.id.rl_vip_service:
                this.startActivity(new Intent(this.getActivity(), VipServiceActivity.class));
        }

    }

    public String getTitle() {
        // Returns titleName from the base class unchanged.
        return this.titleName;
    }

    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot set to false, the layout root is returned without being added to
        // container.
        return inflater.inflate(R.layout.mine_tab_fragment_layout, container, false);
    }

    public void onDestroyView() {
        // Unregisters before super so the bus stops delivering to this fragment once its view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
        // Refreshes the header and the device links each time the fragment resumes, for example
        // after returning from login or settings.
        this.initUserInfo();
        this.initItemViewShow();
    }

    public void onTabFragmentAppear() {
        // Until initData has set accountService, the message row and the refresh are skipped.
        if (this.accountService == null) {
            return;
        }

        // The message row is visible only for 4G device users.
        if (this.accountService.is4GDevUser()) {
            this.rootView.findViewById(R.id.rl_msg).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.rl_msg).setVisibility(View.GONE);
        }

        this.initUserInfo();
        this.initItemViewShow();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onUserMsgReceive(UserEBusMsg<?> eBusMsg) {
        // Delivered on the main thread, so initUserInfo can update views directly.
        final int msgId = eBusMsg.msgId;
        // Refresh the user header only for these account message ids
        if (msgId == UserEBusMsg.USER_LOGOUT || msgId == UserEBusMsg.USER_LOGIN|| msgId == UserEBusMsg.USER_DELETE) {
            this.initUserInfo();
        }
    }
}
