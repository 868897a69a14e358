/*
 * Builds lists of image and video share targets, and launches share intents for local media files.
 * init stores the context and starts a background task. That task fills the fixed image and video
 * lists, then calls queryAppsForType for each MIME type. queryAppsForType marks fixed entries
 * whose package has an ACTION_SEND handler as installed, adds an entry for every other handler,
 * and sorts everything by priority. The share methods turn file paths into URIs through
 * getShareUri, which tries FileProvider, then a MediaStore lookup or insert, then a plain file
 * URI. init must run before any method that reads the context field.
 */
package app.share;

import app.toast.ToastUtil;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedTask;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;

import app.util2.LanguageUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton reached through getInstance. Its lists are plain ArrayLists shared
 * between the init task and callers, and only queryAppsForType holds the lock while touching them.
 */
public class ShareUtils {

  public static ShareUtils instance;

  /**
   * Set by init and read by the list builders, queryAppsForType, shareMultipleFiles and
   * shareByInstalledApp, so those calls need init first.
   */
  public Context context;

  /**
   * Resource type codes passed as resType. They pick the MIME type in the share methods and the
   * MediaStore table in getShareUri; text has no MediaStore lookup.
   */
  public static int SHARE_TYPE_VIDEO = 1;

  public static int SHARE_TYPE_IMG = 0;

  public static int SHARE_TYPE_TEXT = 2;

  public static int SHARE_TYPE_AUDIO = 3;

  /**
   * MIME patterns used to query share handlers. queryAppsForType compares its argument to
   * SHARE_TYPE_IMG_DES by reference.
   */
  public static String SHARE_TYPE_IMG_DES = "image/*";

  public static String SHARE_TYPE_VIDEO_DES = "video/*";

  /**
   * Replaced with the sorted results of queryAppsForType when the init task finishes, so they are
   * empty before that. They become null if no handler resolved for the type.
   */
  public List<ShareAppInfo> imageShareTargets = new ArrayList<>();

  public List<ShareAppInfo> videoShareTargets = new ArrayList<>();

  /**
   * Fixed entries built once by getImageShareApps and getVideoShareApps. queryAppsForType sets
   * their installed flags and puts the same objects at the front of its result, so changes to one
   * list show up in the other.
   */
  public List<ShareAppInfo> imageShareApps = new ArrayList<ShareAppInfo>();

  public List<ShareAppInfo> videoShareApps = new ArrayList<ShareAppInfo>();

  /**
   * Serialises queryAppsForType calls, which change the installed flags of the shared fixed
   * entries.
   */
  public final Object lock = new Object();

  /**
   * One share destination. The package and activity names build an explicit ComponentName, label
   * and icon are for display, and priority is the score that sortByPriority raises and compareTo
   * orders by.
   */
  public static class ShareAppInfo implements Comparable<ShareAppInfo> {
    public String appPkgName;

    public String appLauncherClassName;

    public String appShowName;

    public Drawable appShowIcon;

    public int type;

    /**
     * False on fixed entries until queryAppsForType finds a handler in the same package; entries
     * built from resolved handlers start as true.
     */
    public boolean installed = false;

    /**
     * Starts at -1; sortByPriority adds bonuses by package prefix.
     */
    public int priority = -1;

    @Override
    public String toString() {
      return "AppInfo [appPkgName="
          + appPkgName
          + ", appLauncherClassName="
          + appLauncherClassName
          + ", appShowName="
          + appShowName
          + ", appShowIcon="
          + appShowIcon
          + "]";
    }

    /**
     * Orders by descending priority, so Collections.sort puts the highest score first. Equal
     * scores keep their order because that sort is stable.
     */
    @Override
    public int compareTo(ShareAppInfo other) {
      if (this.priority > other.priority) return -1;
      else if (this.priority < other.priority) return 1;
      return 0;
    }
  }

  /**
   * Double-checked lazy creation on the class monitor: the inner null test stops two threads that
   * both passed the outer test from each creating an instance.
   */
  public static ShareUtils getInstance() {
    if (instance == null) {
      synchronized (ShareUtils.class) {
        if (instance == null) {
          instance = new ShareUtils();
        }
      }
    }
    return instance;
  }

  /**
   * Stores the context, then builds the fixed lists before querying. queryAppsForType copies
   * imageShareApps and videoShareApps into its result, so it needs them filled first. The target
   * fields are swapped in only when the task ends.
   */
  public void init(Context con) {
    context = con;
    new NamedTask("init_share_appinfo") {
      @Override
      public void vrun() {
        getImageShareApps();
        getVideoShareApps();
        imageShareTargets = getTargetsForType(ShareUtils.this, SHARE_TYPE_IMG_DES);
        videoShareTargets = getTargetsForType(ShareUtils.this, SHARE_TYPE_VIDEO_DES);
      }
    }.start();
  }

  /**
   * Returns three fixed entries when the SDK app mode is asanicam, and an empty list in every
   * other mode. Each call makes new objects and loads their icons from ctx.
   */
  public final List<ShareAppInfo> buildDefaultApps(Context ctx) {
    List<ShareAppInfo> list = new ArrayList<>();
    if (DalterexSDK.appMode == AppMode.asanicam) {
      //Facebook
      ShareAppInfo shareFaceInfo = new ShareAppInfo();
      shareFaceInfo.appPkgName = "com.facebook.katana";
      shareFaceInfo.appLauncherClassName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
      shareFaceInfo.appShowName = "Facebook";
      shareFaceInfo.appShowIcon = ContextCompat.getDrawable(ctx, R.drawable.share_facebook);
      list.add(shareFaceInfo);
      //Instagram
      ShareAppInfo shareInsInfo = new ShareAppInfo();
      shareInsInfo.appPkgName = "com.instagram.android";
      shareInsInfo.appLauncherClassName = "com.instagram.share.handleractivity.ShareHandlerActivity";
      shareInsInfo.appShowName = "Instagram";
      shareInsInfo.appShowIcon = ContextCompat.getDrawable(ctx, R.drawable.share_instagram);
      list.add(shareInsInfo);
      //X(Twitter)
      ShareAppInfo shareTwitterInfo = new ShareAppInfo();
      shareTwitterInfo.appPkgName = "com.twitter.android";
      shareTwitterInfo.appLauncherClassName = "com.twitter.composer.ComposerActivity";
      shareTwitterInfo.appShowName = "X";
      shareTwitterInfo.appShowIcon = ContextCompat.getDrawable(ctx, R.drawable.share_x);
      list.add(shareTwitterInfo);
    }
    return list;
  }

  public List<ShareAppInfo> getImageShareApps() {
    // Filled only while empty, so later calls return the same objects with their installed flags
    // and priorities kept.
    if (imageShareApps.isEmpty()) {
      imageShareApps.addAll(buildDefaultApps(context));
      // Mode type 1 with Simplified Chinese adds five entries, two of them in the same package
      // with different activities. Every other case adds only the SystemShareActivity entry.
      if (DalterexSDK.appMode.type == 1 && LanguageUtils.isSimplifiedChinese()) {
            ShareAppInfo shaAppInfo = new ShareAppInfo();
            //抖音分享
            shaAppInfo.appPkgName = "com.ss.android.ugc.aweme";
            shaAppInfo.appLauncherClassName = "com.ss.android.ugc.aweme.share.SystemShareActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_douyin);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_douyin);
            imageShareApps.add(shaAppInfo);
            //微信分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.tencent.mm";
            shaAppInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareImgUI";
            shaAppInfo.appShowName = context.getString(R.string.share_text_wechat);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_wechat);
            imageShareApps.add(shaAppInfo);
            //微信朋友圈分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.tencent.mm";
            shaAppInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            shaAppInfo.appShowName = context.getString(R.string.share_text_wechatfrient);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_wechat_moment);
            imageShareApps.add(shaAppInfo);
            //微博分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.sina.weibo";
            shaAppInfo.appLauncherClassName = "com.sina.weibo.composerinde.ComposerDispatchActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_webo);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_weibo);
            imageShareApps.add(shaAppInfo);
            //QQ分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.tencent.mobileqq";
            shaAppInfo.appLauncherClassName = "com.tencent.mobileqq.activity.JumpActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_qq);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_qq);
            imageShareApps.add(shaAppInfo);
      } else {
            ShareAppInfo shaAppInfo = new ShareAppInfo();
            // 抖音分享
            shaAppInfo.appPkgName = "com.ss.android.ugc.aweme";
            shaAppInfo.appLauncherClassName = "com.ss.android.ugc.aweme.share.SystemShareActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_douyin);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_douyin);
            imageShareApps.add(shaAppInfo);
      }
    }

    // Labels are reloaded from string resources on every call, matched by activity class name, so
    // a language change after the list was built still shows. Entries from buildDefaultApps match
    // no branch and keep their fixed labels.
    for (ShareAppInfo appList : imageShareApps) {
      if (appList.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
        appList.appShowName = context.getString(R.string.share_text_wechat);
        continue;
      } else if (appList.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
        appList.appShowName = context.getString(R.string.share_text_wechatfrient);
        continue;
      } else if (appList.appLauncherClassName.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
        appList.appShowName = context.getString(R.string.share_text_webo);
        continue;
      } else if (appList.appLauncherClassName.equals("com.tencent.mobileqq.activity.JumpActivity")) {
        appList.appShowName = context.getString(R.string.share_text_qq);
        continue;
      } else if (appList.appLauncherClassName.equals("com.ss.android.ugc.aweme.share.SystemShareActivity")) {
        appList.appShowName = context.getString(R.string.share_text_douyin);
      }
    }
    return imageShareApps;
  }

  /**
   * Same scheme as getImageShareApps, but the Simplified Chinese set has four entries and no
   * timeline activity.
   */
  public List<ShareAppInfo> getVideoShareApps() {
    if (videoShareApps.isEmpty()) {
      videoShareApps.addAll(buildDefaultApps(context));

      if (DalterexSDK.appMode.type == 1 && LanguageUtils.isSimplifiedChinese()) {

            ShareAppInfo shaAppInfo = new ShareAppInfo();
            //微信分享
            shaAppInfo.appPkgName = "com.tencent.mm";
            shaAppInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareImgUI";
            shaAppInfo.appShowName = context.getString(R.string.share_text_wechat);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_wechat);
            videoShareApps.add(shaAppInfo);
            //微博分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.sina.weibo";
            shaAppInfo.appLauncherClassName = "com.sina.weibo.composerinde.ComposerDispatchActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_webo);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_weibo);
            videoShareApps.add(shaAppInfo);
            //QQ分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.tencent.mobileqq";
            shaAppInfo.appLauncherClassName = "com.tencent.mobileqq.activity.JumpActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_qq);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_qq);
            videoShareApps.add(shaAppInfo);
            //抖音分享
            shaAppInfo = new ShareAppInfo();
            shaAppInfo.appPkgName = "com.ss.android.ugc.aweme";
            shaAppInfo.appLauncherClassName = "com.ss.android.ugc.aweme.share.SystemShareActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_douyin);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_douyin);
            videoShareApps.add(shaAppInfo);
      } else {
            ShareAppInfo shaAppInfo = new ShareAppInfo();
            // 抖音分享
            shaAppInfo.appPkgName = "com.ss.android.ugc.aweme";
            shaAppInfo.appLauncherClassName = "com.ss.android.ugc.aweme.share.SystemShareActivity";
            shaAppInfo.appShowName = context.getString(R.string.share_text_douyin);
            shaAppInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_douyin);
            videoShareApps.add(shaAppInfo);
      }
    }

    // Refreshes labels by activity class name as in the image list. Entries from buildDefaultApps
    // keep their fixed labels.
    for (ShareAppInfo appList : videoShareApps) {
      if (appList.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
        appList.appShowName = context.getString(R.string.share_text_wechat);
        continue;
      } else if (appList.appLauncherClassName.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
        appList.appShowName = context.getString(R.string.share_text_webo);
        continue;
      } else if (appList.appLauncherClassName.equals("com.tencent.mobileqq.activity.JumpActivity")) {
        appList.appShowName = context.getString(R.string.share_text_qq);
        continue;
      } else if (appList.appLauncherClassName.equals("com.ss.android.ugc.aweme.share.SystemShareActivity")) {
        appList.appShowName = context.getString(R.string.share_text_douyin);
      }
    }
    return videoShareApps;
  }

  /**
   * Resolves every activity that accepts ACTION_SEND with this MIME type and merges the result
   * with the fixed list for the type. Returns null rather than an empty list when nothing
   * resolves. Example: with fixed entries for packages A and B, and handlers from A and C, entry A
   * is marked installed, a new entry is built for C, and the list before sorting is [A, B, C]; B
   * stays not installed.
   */
  public final List<ShareAppInfo> queryAppsForType(String resourceType) {
    // 通过Intent来隐式获取可以执行"分享"动作的Activity
    synchronized (lock) {
      List<ShareAppInfo> result = new ArrayList<ShareAppInfo>();
      Intent vintent = new Intent(Intent.ACTION_SEND, null);
      vintent.addCategory(Intent.CATEGORY_DEFAULT);
      vintent.setType(resourceType);
      PackageManager packageManager = context.getPackageManager();
      List<ResolveInfo> matches = packageManager.queryIntentActivities(vintent, 0);
      if (matches == null || matches.size() <= 0) {
        return null;
      }

      // The comparison is by reference: only the SHARE_TYPE_IMG_DES field itself selects the image
      // list, and any other string, even with equal text, selects the video list.
      List<ShareAppInfo> commList = resourceType == SHARE_TYPE_IMG_DES ?
          imageShareApps : videoShareApps;

      for (ResolveInfo info : matches) {
        final String vpackagename = info.activityInfo.packageName;
        boolean exists = false;
        // The loop does not stop at the first match, so fixed entries sharing a package are all
        // marked installed. Any resolved activity in such a package is then skipped, while two
        // unknown handlers from one package give two entries.
        for (ShareAppInfo app : commList) {
          if (app.appPkgName.equals(vpackagename)) {
            app.installed = true;
            exists = true;
          }
        }

        if (exists) {
          continue;
        }
        ShareAppInfo appInfo = new ShareAppInfo();
        appInfo.appPkgName = vpackagename;
        appInfo.appLauncherClassName = info.activityInfo.name;
        appInfo.appShowName = info.loadLabel(packageManager).toString();
        appInfo.appShowIcon = info.loadIcon(packageManager);
        appInfo.installed = true;
        result.add(appInfo);
      }

      // Fixed entries go in front before sorting, so with a stable sort they stay ahead of
      // resolved entries with the same score.
      result.addAll(0, commList);
      sortByPriority(result);

      return result;
    }

  }

  /**
   * Adds bonuses to priority by package prefix, then sorts in descending order. The first prefix
   * check stacks with the tier chain. The chain gives at most one of 900, 800, 700 or 600, and the
   * last check adds a further 550. Example: an entry at -1 that matches the third tier and the
   * last check gets 700 + 550 and ends at 1249, ahead of a first-tier entry at 899.
   */
  public final void sortByPriority(List<ShareAppInfo> list) {
    for(ShareAppInfo appInfo : list) {
      if (appInfo.appPkgName.startsWith("com.youku")) {
        appInfo.priority += 1000;
      }
      if (appInfo.appPkgName.startsWith("com.tencent.mm") || appInfo.appPkgName.startsWith("com.facebook")) {
        appInfo.priority += 900;
      } else if (appInfo.appPkgName.startsWith("com.sina.weibo") || appInfo.appPkgName.startsWith("com.whatsapp")) {
        appInfo.priority += 800;
      } else if (appInfo.appPkgName.startsWith("com.qzone") || appInfo.appPkgName.startsWith("com.instagram")
          || appInfo.appPkgName.startsWith("com.ss.android.ugc.aweme")) {
        appInfo.priority += 700;
      } else if (appInfo.appPkgName.startsWith("com.tencent") || appInfo.appPkgName.startsWith("jp.naver.line.android")) {
        appInfo.priority += 600;
      }
      if (appInfo.appPkgName.startsWith("com.ss.android.ugc.aweme")) {
        appInfo.priority += 550;
      }
    }
    Collections.sort(list);
  }

  /**
   * Static wrapper that returns queryAppsForType's list unchanged, including null when nothing
   * resolved.
   */
  public static List getTargetsForType(ShareUtils shareUtils, String resourceType) {
    return shareUtils.queryAppsForType(resourceType);
  }

  /**
   * Below API 24 returns a file URI directly. From API 24, files under the parent of the external
   * cache directory try FileProvider first. If that throws, returns null, or the file lies
   * elsewhere, the MediaStore lookup for resType is used. A plain file URI is the last resort.
   * Text and unknown codes skip MediaStore and get the file URI.
   */
  public static Uri getShareUri(Context ctx, File file, int resType) {
    Uri fileUri = null;
    if (Build.VERSION.SDK_INT < 24) {
      fileUri = Uri.fromFile(file);
    } else {
      String cacheDir = ctx.getExternalCacheDir().getParentFile().getAbsolutePath();
      // Uses contains, not startsWith, so the directory path may appear anywhere in the file's
      // absolute path.
      if (file.getAbsolutePath().contains(cacheDir)) {
        try {
          fileUri = FileProvider.getUriForFile(ctx, "com.dalterex.comcam.provider", file);
          if (fileUri != null) {
            return fileUri;
          }
        } catch (Exception e) {
          FileLogger.errorException("ShareUtils", e);
        }
      }

      try {
        if (resType == SHARE_TYPE_VIDEO) {
          fileUri = getVideoUri(ctx, file);
        } else if (resType == SHARE_TYPE_IMG) {
          fileUri = getImageUri(ctx, file);
        } else if (resType == SHARE_TYPE_AUDIO) {
          fileUri = getAudioUri(ctx, file);
        }
      } catch (Exception e) {
        FileLogger.errorException("ShareUtils", e);
      }
      if (fileUri == null) {
        fileUri = Uri.fromFile(file);
      }
    }
    return fileUri;
  }

  /**
   * 在媒体库中查找图片文件的Uri, 不存在时插入
   *
   * @param file 媒体文件
   * @return FileUri
   */
  public static Uri getImageUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri imageUri = null;

    // Finds an indexed row whose DATA column holds this exact absolute path, fetching only _ID.
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
        new String[] { filePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri baseUri = Uri.parse("content://media/external/images/media");
      imageUri = Uri.withAppendedPath(baseUri, "" + id);
    } else {
      // With no indexed row, inserts one holding only the path, and only if the file exists.
      // Otherwise the result stays null and getShareUri falls back to a file URI.
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
    }
    return imageUri;
  }

  public static Uri getVideoUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri videoUri = null;

    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + "=? ",
        new String[] { filePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri baseUri = Uri.parse("content://media/external/video/media");
      videoUri = Uri.withAppendedPath(baseUri, "" + id);
    } else {
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, filePath);
        videoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values);
      }
    }
    return videoUri;
  }

  public static Uri getAudioUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri audioUri = null;

    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + "=? ",
        new String[] { filePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri baseUri = Uri.parse("content://media/external/audio/media");
      audioUri = Uri.withAppendedPath(baseUri, "" + id);
    } else {
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, filePath);
        audioUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            values);
      }
    }
    return audioUri;
	}

	/**
	 * Sends several files in one ACTION_SEND_MULTIPLE to the chosen activity. The timeline
	 * activity gets a toast and only the first file, through shareByInstalledApp, so filelist must
	 * be non-empty for it. Each Uri's path becomes a File again and is resolved by getShareUri;
	 * null results are dropped.
	 */
	public void shareMultipleFiles(ShareAppInfo selectApp, int resType, ArrayList<Uri> filelist, String content) {
		if (selectApp.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
      ToastUtil.showShort(R.string.album_msg_share_only_onefile);
			shareByInstalledApp(selectApp, resType, filelist.get(0).getPath(), content);
			return;
		}
		ArrayList<Uri> shareFiles = new ArrayList<Uri>(filelist.size());
		for (Uri fileUri : filelist) {
      String path = fileUri.getPath();
      File f = new File(path);
      Uri uri = getShareUri(context, f, resType);
      if (uri != null){
        shareFiles.add(uri);
      }
    }
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    intent.setComponent(
        new ComponentName(selectApp.appPkgName, selectApp.appLauncherClassName));
    // Only image and video attach the URI list, and video also carries the text. Text sends only
    // EXTRA_TEXT, and audio or unknown codes set no MIME type or extras.
    if (resType == SHARE_TYPE_IMG) {
      intent.setType("image/*");
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles);
    } else if (resType == SHARE_TYPE_VIDEO) {
      intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_TEXT, content);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles);
    } else if (resType == SHARE_TYPE_TEXT) {
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_TEXT, content);
    }
    try {
      // NEW_TASK lets the activity start from a non-activity context, such as the one stored by
      // init.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      MyApplication.getInstance().stopActivityTracking();
    } catch (Exception e) {
      ToastUtil.showShort(MessageFormat.format(context.getString(R.string.comm_msg_uninstalled),
          selectApp.appShowName));
      FileLogger.errorException("ShareUtils", e);
    }
  }

  /**
   * Single-file ACTION_SEND to the explicit component. fileUri is treated as a filesystem path and
   * turned into a File for getShareUri. URI resolution is also inside the try, so a failure
   * anywhere shows the not-installed toast, and CLEAR_TOP is added alongside NEW_TASK.
   */
  @Deprecated
  public void shareByInstalledApp(ShareAppInfo selectApp, int resType, String fileUri,
      String content) {
    FileLogger.verbose("ShareUtils", "share by installed appInfo = " + selectApp + ", resType = "
        + resType + ", fileUri = " + fileUri + ", content = " + content);
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setComponent(new ComponentName(selectApp.appPkgName, selectApp.appLauncherClassName));
      Uri uri = getShareUri(context, new File(fileUri), resType);
      if (resType == SHARE_TYPE_IMG) {
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
      } else if (resType == SHARE_TYPE_VIDEO) {
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
      } else if (resType == SHARE_TYPE_TEXT) {
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
      MyApplication.getInstance().stopActivityTracking();
    } catch (Exception e) {
      ToastUtil.showShort(MessageFormat.format(context.getString(R.string.comm_msg_uninstalled),
          selectApp.appShowName));
      FileLogger.errorException("ShareUtils", e);
    }

  }

  /**
   * Uses the passed context rather than the stored one and opens the system chooser, titled with
   * the share label. The file name goes in EXTRA_TEXT. Text and unknown codes attach nothing, and
   * there is no try, so a failed start throws to the caller.
   */
  public void shareWithChooser(Context context, String filePath, int resType) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    Uri uri = getShareUri(context, new File(filePath), resType);
    FileLogger.verbose("ShareUtils", "share uri:" + uri + ",path:" + filePath);
    if (resType == SHARE_TYPE_IMG) {
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(filePath));
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    } else if (resType == SHARE_TYPE_VIDEO) {
      intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(filePath));
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    } else if (resType == SHARE_TYPE_AUDIO) {
      intent.setType("audio/*");
      intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(filePath));
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    }
    context.startActivity(Intent.createChooser(intent,
        context.getString(R.string.comm_btn_share)));
    MyApplication.getInstance().stopActivityTracking();
  }

  /**
   * On API 24 and later this always uses FileProvider with the caller's authority. The file must
   * lie under a path that provider is set up for, or getUriForFile throws; there is no MediaStore
   * or file URI fallback. Only image and video attach extras, and the chooser title is empty.
   */
  public void shareFileWithProvider(Context context, String authority, String filePath, int resType) {
    File file = new File(filePath);
    Uri uri = null;
    if(Build.VERSION.SDK_INT < 24) {
      uri = Uri.fromFile(file);
    }else {
      uri = FileProvider.getUriForFile(context, authority, file);
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    if (resType == SHARE_TYPE_IMG) {
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(filePath));
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    } else if (resType == SHARE_TYPE_VIDEO) {
      intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(filePath));
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    }
    context.startActivity(Intent.createChooser(intent, ""));
    MyApplication.getInstance().stopActivityTracking();
  }
}
