/*
 * Static navigation helpers that open screens through the component Router, using host "app" and a
 * path, with extras, intent flags, request codes and result callbacks attached as needed. The
 * bluetooth search screen reports back only when its result code matches -1, which is
 * Activity.RESULT_OK. The device guide screen hands the returned Intent to an optional callback.
 * The main-screen and new-user helpers finish the calling activity after forwarding.
 */
package router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

import app.functional.ValueCallback2;
import app.functional.VoidCallback;

public class AppRouter {
    //设备扫描
    public static void navigateToBtSearch(Activity act, VoidCallback callback) {
        // A random request code is used, and the callback runs only for result code -1. The
        // callback must not be null here, because it is called without a check.
        Router.with(act)
                .host("app")
                .path("bt_search")
                .requestCodeRandom()
                .forwardForResultCodeMatch(new CallbackAdapter() {
                    @Override
                    public void onSuccess(@NonNull RouterResult result) {
                        callback.invoke();
                    }
                }, -1);
    }

    //个人信息
    public static void navigateToUserInfo(Activity act) {
        Router.with(act)
                .host("app")
                .path("user_info")
                .forward();
    }

    public static void navigateToUserVerify(Activity act, String phone, int type, int from) {
        // type and from travel as the EXTRA_MODE and EXTRA_LOGIN_MODE int extras.
        Router.with(act).host("app")
                .path("user_verify")
                .putString("EXTRA_PHONE", phone)
                .putInt("EXTRA_MODE", type)
                .putInt("EXTRA_LOGIN_MODE", from)
                .forward();
    }

    //设备导引
    @SuppressLint("CheckResult")
    public static void navigateToDeviceGuide(Activity act, ValueCallback2<Intent> callback) {
        // Uses the fixed request code 2001. A null callback is allowed and simply ignores the
        // result.
        Router.with(act)
                .host("app")
                .path("device_guide")
                .requestCode(2001)
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(@NonNull RouterResult routerResult, @NonNull Intent intent) {
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }

    //进入本地相册-本地文件
    public static void navigateToLocalAlbum(Activity act, int index) {
        // index_tab selects which tab the album screen opens on.
        Router.with(act)
                .host("app")
                .path("local_album")
                .putInt("index_tab", index)
                .forward();
    }

    public static void navigateToMain(Activity act) {
        // CLEAR_TOP with NEW_TASK brings an existing main screen to the top. The caller is
        // finished once the navigation has been carried out.
        Router.with(act)
                .host("app")
                .path("main")
                .addIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
                .afterAction(act::finish)
                .forward();
    }

    public static void navigateToNewUser(Activity act) {
        // form_where is always 1 here, and the caller finishes after navigating.
        Router.with(act)
                .host("app")
                .path("new_user")
                .putInt("form_where", 1)
                .afterAction(act::finish)
                .forward();
    }
}
