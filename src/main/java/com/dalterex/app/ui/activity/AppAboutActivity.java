/*
 * Shows the About screen: version, contact and policy rows, with each optional row hidden when its
 * string resource is empty or the app mode, device or locale rules it out. onCreate binds the rows
 * and calls initViews, which applies those visibility rules, flags updates through checkAppUpdate
 * and routes clicks to onClick, a switch on view id. The update check first looks for a newer app
 * version and, only when there is none and the mode allows it, checks stored devices in the
 * background. onLearnMore and onContactAgent build lists of link entries and open them in a shared
 * config fragment.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.async.TaskUtils;
import app.camera.capability.OemUtils;
import app.camera.device.SettingExtra;
import app.dialog2.CodeActivateDialog;
import app.share.ShareUtils;
import app.toast.ToastUtil;
import app.ui2.SystemViewUtils;
import app.update.ui.UpdateChecker;
import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util2.CollectionUtils;
import app.util2.SystemUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import browser.BrowserLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import navigation.FragmentLauncher;

/** 关于 */
@RouterAnno(
  host = "app",
  path = "app_about"
)
public class AppAboutActivity extends AbsActionbarActivity implements View.OnClickListener{
  public static final String TAG = AppAboutActivity.class.getSimpleName();
  /**
   * Optional rows, each shown only when its value string resource is not empty; bound in onCreate
   * before initViews attaches their listeners.
   */
  public ConfigTableView feedbackItem;
  public ConfigTableView extendInfo0Item;
  public ConfigTableView extendInfo1Item;
  public ConfigTableView extendLink0Item;
  public ConfigTableView extendLink1Item;
  public TextView appNameView;
  public TextView versionView;
  /**
   * Created in onCreate and used when the update row is tapped.
   */
  public UpdateChecker updateHelper;
  /**
   * Track logo taps for the triple-tap check in onClick; a lastClickTime of 0 means no tap has
   * happened yet.
   */
  public long lastClickTime = 0;
  public long clickCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_about);
    setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
    feedbackItem = findViewById(R.id.app_about_feedback);
    extendInfo0Item = findViewById(R.id.app_about_extend_info_0);
    extendInfo0Item.setVisibility(StringUtils.isEmpty(getString(R.string.app_info_value_0)) ? View.GONE : View.VISIBLE);
    extendInfo1Item = findViewById(R.id.app_about_extend_info_1);
    extendInfo1Item.setVisibility(StringUtils.isEmpty(getString(R.string.app_info_value_1)) ? View.GONE : View.VISIBLE);
    extendLink0Item = findViewById(R.id.app_about_extend_link_0);
    extendLink0Item.setVisibility(StringUtils.isEmpty(getString(R.string.app_link_value_0)) ? View.GONE : View.VISIBLE);
    extendLink1Item = findViewById(R.id.app_about_extend_link_1);
    extendLink1Item.setVisibility(StringUtils.isEmpty(getString(R.string.app_link_value_1)) ? View.GONE : View.VISIBLE);
    appNameView = findViewById(R.id.app_name);
    versionView = findViewById(R.id.app_version_text);
    updateHelper = new UpdateChecker(this);
    // Must run after the fields above are bound, since it attaches listeners to them.
    initViews();
  }

  /**
   * Does nothing unless the app mode is Viidure, so logo taps only have an effect in that mode.
   */
  public final void showDebugDialog() {
    if (OemUtils.isAppMode(AppMode.Viidure)) {
      new CodeActivateDialog(getBaseActivity()).showForActivity(this);
    }
  }

  public final void initViews(){
    // Release builds use the normal font colour; other builds show the version in the accent
    // colour.
    versionView.setTextColor(AppInfo.isReleaseVersion() ? ContextCompat.getColor(this, R.color.color_font_normal) : ContextCompat.getColor(this, R.color.color_1E7DFF));
    versionView.setText(ConfigMgr.appInfo.appVersion);
    findViewById(R.id.app_about_grade).setVisibility(View.GONE);
    // Hidden when no website is configured, and also in Viidure mode on the devices that
    // SystemUtils' device check matches.
    if (StringUtils.isEmpty(getString(R.string.app_website)) || (OemUtils.isAppMode(AppMode.Viidure) && SystemUtils.isHonorDevice())) {
      findViewById(R.id.app_about_website).setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(getString(R.string.app_email)) || OemUtils.isAppMode(AppMode.avylet)) {
      findViewById(R.id.app_about_email).setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(getString(R.string.app_weibo))) {
      findViewById(R.id.app_about_weibo).setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(getString(R.string.app_wechat))) {
      findViewById(R.id.app_about_wechat).setVisibility(View.GONE);
    }
    // The share row stays only when DalterexSDK.appMode is exactly Viidure.
    if(DalterexSDK.appMode != AppMode.Viidure){
      findViewById(R.id.app_about_share).setVisibility(View.GONE);
    }
    if (OemUtils.isAppMode(AppMode.avylet)) {
      findViewById(R.id.app_about_update).setVisibility(View.GONE);
    }
    // Its background branch updates the update row later through showUpdateFlag.
    checkAppUpdate();

    // Locale.toString gives language_COUNTRY, so zh_CN and zh_CN_#Hans keep the two policy links
    // while zh_TW or en_US hide them.
    if(!ConfigMgr.appInfo.curLocale.toString().startsWith("zh_CN")){
      findViewById(R.id.app_and_text).setVisibility(View.GONE);
      findViewById(R.id.app_service_text).setVisibility(View.GONE);
    }
    findViewById(R.id.app_about_grade).setOnClickListener(this);
    findViewById(R.id.app_about_website).setOnClickListener(this);
    findViewById(R.id.app_about_email).setOnClickListener(this);
    findViewById(R.id.app_about_weibo).setOnClickListener(this);
    findViewById(R.id.app_about_wechat).setOnClickListener(this);
    findViewById(R.id.app_about_update).setOnClickListener(this);
    findViewById(R.id.app_about_share).setOnClickListener(this);
    findViewById(R.id.tv_icp_code).setOnClickListener(this);
    findViewById(R.id.tv_icp_code).setOnLongClickListener(v -> {
      SystemViewUtils.copyToClipboard(this, getString(R.string.tips_icp_code));
      // Returning true consumes the long press so the click does not also fire.
      return true;
    });
    findViewById(R.id.img_logo).setOnClickListener(this);
    extendInfo0Item.setOnClickListener(this);
    extendInfo1Item.setOnClickListener(this);
    extendLink0Item.setOnClickListener(this);
    extendLink1Item.setOnClickListener(this);
    findViewById(R.id.app_treaty_text).setOnClickListener(this);
    findViewById(R.id.app_service_text).setOnClickListener(this);
    feedbackItem.setOnClickListener(this);
  }

  public final void checkAppUpdate() {
    UpdateService updateService = DalterexSDK.getModule(UpdateService.class);
    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
    // If either module is absent, no update flag is shown at all.
    if (updateService != null && cameraService != null) {
      Version version = updateService.getNewAppVersion();
      // A pending app version wins: its version string and the new-version icon are shown, and the
      // device check is skipped.
      if (version != null) {
        ConfigTableView configView = findViewById(R.id.app_about_update);
        configView.setText(version.getVersion());
        configView.setFlagIcon(ContextCompat.getDrawable(this, R.drawable.more_icon_version_new));
      } else {
        if (OemUtils.isAppMode(AppMode.vycol, AppMode.pelseedashcam)) {
          // Only these two modes check stored devices; the result is passed to showUpdateFlag.
          TaskUtils.runAsync(() -> hasNewDevVersion(updateService, cameraService), this::showUpdateFlag);
        }
      }
    }
  }

  public static Boolean hasNewDevVersion(UpdateService updateService, CameraService cameraService) {
    // Devices are listed by access date; the result is true when any of them has a newer version.
    List<Device> dbDevs = cameraService.devDao.getDevicesOrderByAccessDate();
    List<Version> devVers = updateService.getNewDevVersion(dbDevs);
    return !CollectionUtils.isEmpty(devVers);
  }

  private void showUpdateFlag(Boolean hasUpdate) {
    ConfigTableView configView = findViewById(R.id.app_about_update);
    // false clears the flag by passing a null drawable.
    configView.setFlagIcon(hasUpdate ? ContextCompat.getDrawable(this, R.drawable.more_icon_version_new) : null);
  }

  @Override
  public void onClick(View v) {
    // Ids without a case here, such as the logo's long press, are ignored.
    switch (v.getId()) {
      case R.id.app_about_website: {
        BrowserLauncher.openUrl(this, getString(R.string.app_website));
        break;
      }
      case R.id.app_about_email: {
        String email = getString(R.string.app_email);
        // A string that is not a valid address is opened as a link instead, so the email resource
        // may hold a URL.
        if (StringUtils.isValidEmail(email)) {
          BrowserLauncher.sendEmail(this, email);
        } else {
          BrowserLauncher.openUrl(this, email);
        }
        break;
      }
      case R.id.app_about_update:{
        // When a device is found on the current Wi-Fi, the check runs only if updateHelper reports
        // an update for it, otherwise the network_conn_first toast is shown; with no such device
        // the default check runs with its first flag set to true.
        Device dev = DalterexSDK.getModule(CameraService.class).getDeviceOfCurWiFi();
        if (dev != null) {
          if (updateHelper.isUpdateAvailable(dev)) {
            updateHelper.checkUpdateDefault(false, true);
          } else {
            ToastUtil.showShort(R.string.network_conn_first);
          }
        } else {
          updateHelper.checkUpdateDefault(true, true);
        }
        break;
      }
      case R.id.app_about_weibo: {
        SystemViewUtils.copyToClipboard(this, getString(R.string.app_weibo));
        break;
      }
      case R.id.app_about_wechat: {
        startActivity(new Intent(this, WechatPublicActivity.class));
        break;
      }
      case R.id.app_about_share:{
        FileLogger.verbose(TAG, "share path:"+ StorageMgr.APP_SHARE_PATH);
        // The path is built by plain concatenation, so StorageMgr.APP_SHARE_PATH has to end with a
        // separator.
        File file = new File(StorageMgr.APP_SHARE_PATH + "qr_code.png");
        // The bundled image is copied out of assets only when the file is absent; later taps reuse
        // it.
        if (!file.exists()) {
          InputStream inputStream = null;
          FileOutputStream fileOutputStream = null;
          try {
            inputStream = getAssets().open("qr_code.png");
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
              fileOutputStream.write(buffer, 0, read);
            }
          } catch (Exception ignored) {
          } finally {
            // Closes both streams whether or not the copy succeeded; either may still be null if
            // opening failed.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fileOutputStream);
          }
        }
        // Shares the same file through a content provider authority as an image.
        ShareUtils.getInstance().shareFileWithProvider(this, "com.dalterex.comcam.provider", StorageMgr.APP_SHARE_PATH + "qr_code.png", ShareUtils.SHARE_TYPE_IMG);
        break;
      }
      case R.id.tv_icp_code:{
        BrowserLauncher.openUrl(this, "https://beian.miit.gov.cn");
        break;
      }
      case R.id.img_logo:{
        long curTime = System.currentTimeMillis();
        // Example: the first tap counts 1 since lastClickTime is 0, two more taps within 600 ms
        // each reach 3 and open the dialog, then the count resets; a gap over 600 ms only resets
        // the count, so three more quick taps are needed.
        if (lastClickTime != 0 && curTime - lastClickTime > 600) {
          clickCount = 0;
        } else {
          clickCount++;
          if (clickCount >= 3) {
            showDebugDialog();
            clickCount = 0;
          }
        }
        lastClickTime = curTime;
        break;
      }
      case R.id.app_treaty_text: {
        String url = getString(R.string.privacy_url);
        // An empty privacy_url opens AppPolicyActivity with from_where 1; a set URL is opened in
        // the browser and the case ends early.
        boolean isAssetRes = StringUtils.isEmpty(url);
        if (!isAssetRes) {
          BrowserLauncher.openUrl(this, url);
          break;
        }
        Intent privacy = new Intent(this, AppPolicyActivity.class);
        privacy.putExtra("from_where", 1);
        startActivity(privacy);
        break;
      }
      case R.id.app_about_extend_info_0: {
        SystemViewUtils.copyToClipboard(this, getString(R.string.app_info_value_0));
        break;
      }
      case R.id.app_about_extend_info_1: {
        SystemViewUtils.copyToClipboard(this, getString(R.string.app_info_value_1));
        break;
      }
      case R.id.app_about_extend_link_0: {
        BrowserLauncher.openUrl(this, getString(R.string.app_link_url_0));
        break;
      }
      case R.id.app_about_extend_link_1: {
        BrowserLauncher.openUrl(this, getString(R.string.app_link_url_1));
        break;
      }
      case R.id.app_service_text: {
        Intent clause = new Intent(this, AppPolicyActivity.class);
        // The service text uses from_where 0, while the treaty row uses 1.
        clause.putExtra("from_where", 0);
        startActivity(clause);
        break;
      }
      case R.id.app_about_feedback:{
          Intent feedbackIntent = new Intent(this, AppFeedbackOptionActivity.class);
          startActivity(feedbackIntent);
        break;
      }
    }
  }

  /** 了解相关 */
  public void onLearnMore(View v){
    Bundle bundle = new Bundle();
    ArrayList<SettingExtra> webs = new ArrayList<>();
    // Each entry has type 1, an empty value and its profile link in extra; the list goes to the
    // fragment.common_config screen under config_list with the label_learn_more title.
    webs.add(new SettingExtra().setTitle("Facebook").setValue("").setExtra("https://www.facebook.com/examplebrand").setType(1));
    webs.add(new SettingExtra().setTitle("Instagram").setValue("").setExtra("https://www.instagram.com/examplebrand/").setType(1));
    webs.add(new SettingExtra().setTitle("Twitter").setValue("").setExtra("https://twitter.com/ExampleBrand").setType(1));
    webs.add(new SettingExtra().setTitle("TikTok").setValue("").setExtra("https://www.tiktok.com/@examplebrand").setType(1));
    webs.add(new SettingExtra().setTitle("LinkedIn").setValue("").setExtra("https://www.linkedin.com/company/00000000/admin/feed/posts/").setType(1));
    webs.add(new SettingExtra().setTitle("Youtube").setValue("").setExtra("https://www.youtube.com/@examplebrand").setType(1));
    bundle.putSerializable("config_list", webs);
    FragmentLauncher.launch(this, "fragment.common_config", bundle, getString(R.string.label_learn_more));
  }

  /** 联系代理商 */
  public void onContactAgent(View v){
    Bundle bundle = new Bundle();
    ArrayList<SettingExtra> webs = new ArrayList<>();
    // Here value and extra both hold the site address; only the first title comes from a resource,
    // and the regional ones are fixed English names.
    webs.add(new SettingExtra().setTitle(getString(R.string.label_global)).setValue("https://www.brand.example").setExtra("https://www.brand.example").setType(1));
    webs.add(new SettingExtra().setTitle("Japan").setValue("https://jp.brand.example").setExtra("https://jp.brand.example").setType(1));
    webs.add(new SettingExtra().setTitle("Malaysia").setValue("https://my.brand.example").setExtra("https://my.brand.example").setType(1));
    webs.add(new SettingExtra().setTitle("Taiwan").setValue("https://tw.brand.example").setExtra("https://tw.brand.example").setType(1));
    bundle.putSerializable("config_list", webs);
    FragmentLauncher.launch(this, "fragment.common_config", bundle, getString(R.string.label_contact_agent));
  }
}
