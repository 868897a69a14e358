/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, city and signature, plus
 * logout, account deletion and a third-party info sync. Each edit dialog's result is mapped to an
 * integer action code and handed to updateUserInfo, which changes the shared user object, persists
 * it through userNao, then calls refreshUi on success or shows a network error. Avatar changes
 * first crop an image, then compress and upload it on a new thread, store the returned URL in
 * user.avatar and go through the same update path with code 3. The user and userNao fields come
 * from AccountService in initData, which must run after initViews because refreshUi writes to the
 * views.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.async.AsyncTask2;
import app.async.TaskUtils;
import app.share.PayLauncher;
import app.ui2.DialogFactory;
import app.ui2.ImageLoader2;
import app.update.ui.ImageCropLauncher;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.util2.ImageUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.UserInputDialog;
import com.xiaojinzi.component.anno.RouterAnno;
import com.yalantis.ucrop.util.FileUtils;

import dialog.BaseDialog2;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Reached through the router at host app, path user_info, with the user_login interceptor named
 * for the route.
 */
@RouterAnno(host = "app", interceptorNames = "user_login", path = "user_info")
public class UserInfoActivity extends BaseActivity {

    public ConfigTableView nicknameView;
    public ConfigTableView sexView;
    public ConfigTableView cityView;
    public ConfigTableView signView;
    public TextView accountView;
    public ImageView avatarView;

    public EditText signInput;

    /**
     * Same object as AccountService's user: read by the refresh methods and changed by
     * updateUserInfo and uploadAvatarFile, including from a worker thread.
     */
    public User user;
    public UserNao userNao;

    public ImageCropLauncher imagePicker;
    public CloudService cloudService;

    /**
     * Dispatches by view id to the four editable rows. Nickname and sign text results become
     * action codes 5 and 4, while sex and city open selection dialogs with codes 0 and 1.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == nicknameView.getId()){
                new UserInputDialog().setTitle(getString(R.string.user_lable_nickname))
                        .setHint(getString(R.string.tips_enter_your_nickname)).setMaxLength(16).setInitialText(user.getShowname()).setInputType(1)
                        .setListener(s -> setNickname(s))
                        .showInActivity(UserInfoActivity.this);
            }else if(v.getId() == sexView.getId()){
                String[] sexItems = getResources().getStringArray(R.array.user_sex_item);
                // The stored sex value is passed as the selected position; city passes -1 instead,
                // because city is stored as text rather than as an index.
                int selectPos = user.sex;
                showSelectDialog(0, selectPos,Arrays.asList(sexItems));
            }else if(v.getId() == cityView.getId()){
                String[] cityItems = getResources().getStringArray(R.array.user_city_item);
                // Position 0 of this list clears the city and any other position triggers the
                // IP-based lookup in updateUserInfo.
                showSelectDialog(1,-1,Arrays.asList(cityItems));
            }else if(v.getId() == signView.getId()){
                // Max length 40 matches the /40 counter that refreshSign shows.
                new UserInputDialog().setTitle(getString(R.string.user_lable_sign))
                        .setHint(getString(R.string.user_lable_hint_sign)).setMaxLength(40)
                        .setInitialText(user.sign).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .setListener(s -> setSign(s))
                        .showInActivity(UserInfoActivity.this);
            }
        }

        private void setNickname(String nickname){
            updateUserInfo(5,-1, nickname);
        }

        private void setSign(String sgin){
            updateUserInfo(4,-1,sgin);
        }
    };

    /**
     * Repaints every profile field from user; called after loading, after each successful update
     * and after a successful sync.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshUi(){
        loadAvatar();
        nicknameView.setText(user.getShowname());
        refreshSex();
        refreshCity();
        refreshSign();
        accountView.setText(getString(R.string.user_lable_account) + ":" + user.username);
    }

    public final void refreshSex(){
        String[] sexItems = getResources().getStringArray(R.array.user_sex_item);
        // Out-of-range values fall back to the first entry, e.g. with a three-item array both sex
        // 3 and sex -1 show item 0.
        if(user.sex < sexItems.length && user.sex >= 0){
            sexView.setText(sexItems[user.sex]);
        }else{
            sexView.setText(sexItems[0]);
        }
    }

    public final void refreshCity() {
        String[] cityItems = getResources().getStringArray(R.array.user_city_item);
        // An empty city shows the first city entry, the same entry whose selection clears the city
        // in updateUserInfo.
        if(!StringUtils.isEmpty(user.city)){
            cityView.setText(user.city);
        }else{
            cityView.setText(cityItems[0]);
        }
    }

    public final void refreshSign(){
        if(StringUtils.isEmpty(user.sign)){
            // The counter shows characters used out of 40, e.g. a 12-character sign shows 12/40,
            // and signInput mirrors the same text.
            signView.setText("0/40");
            signInput.setText("");
        }else{
            signView.setText(user.sign.length() + "/40");
            signInput.setText(user.sign);
        }
    }

    public void onActionAvarat(View view){
        // Only entries 1 and 2 of the avatar array are offered, so which is 0 for the gallery and
        // 1 for the camera; that index is passed on as the upload type.
        String[] items = getResources().getStringArray(R.array.user_avatar_item);
        showSelectDialogWithCallback(Arrays.asList(new String[]{items[1], items[2]}),
                (selectDialog, itemList, which) -> {
            selectDialog.dismiss();
            if(which == 0){
                imagePicker.cropFromGallery(uri -> startAvatarUpload(which, uri));
            }else if(which == 1){
                imagePicker.cropFromCamera(uri -> startAvatarUpload(which, uri));
            }
        });
    }

    public void onActionMore(View view){
        String[] items = getResources().getStringArray(R.array.user_more_item);
        showSelectDialog(2, -1, Arrays.asList(items));
    }
    /**
     * @param intAction 0 sex; 1-city; 2-action
     */
    public final void showSelectDialog(int intAction, int selectPos, List<?> lstData) {
        // The callback closes over intAction so onAccountActionSelected knows which menu the
        // tapped index belongs to.
        BottomFragmentDialog dialog = new BottomSelectDialog(this,
                (selectDialog, itemList, which) ->
                    onAccountActionSelected(intAction, selectDialog, itemList, which)
                , selectPos, lstData);
        dialog.cancelOnTouchOutside = true;
        dialog.showDialog();
    }

    /**
     * The parameter named selectPos is the tapped index. In the more menu, index 0 asks to confirm
     * logout and index 1 asks to confirm deletion, and each calls updateUserInfo with action 2
     * only when the second button is pressed; any other selection goes straight to updateUserInfo
     * with the index.
     */
    private void onAccountActionSelected(int action, BottomSelectDialog bottomSelectDialog,
                                         List itemList, int selectPos) {
        bottomSelectDialog.dismiss();
        if(action == 2 && selectPos == 0){ //logout
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(UserInfoActivity.this,
                    getString(R.string.label_logout_prompt),
                    "con_confirm_delete_user");
            dialog.setSecondButtonColor(R.color.color_front_warn);
            dialog.setSecondButtonListener(v ->
                    confirmLogout(dialog, action, selectPos, v));
            dialog.showForActivity(this);
        }else if(action == 2 && selectPos == 1){ //delete user
            String title = getString(R.string.user_delete_account_title);
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(UserInfoActivity.this,
                    getString(R.string.user_delete_account_explain),
                    "user_delete_account_title");
            dialog.showTitle(title);
            dialog.setSecondButtonListener(v ->
                    confirmDeleteAccount(dialog, action, selectPos,v));
            dialog.showForActivity(this);
        }else{
            updateUserInfo(action,selectPos, null);
        }
    }

    /**
     * Like showSelectDialog, but the caller handles the tap and must dismiss the dialog itself, as
     * onActionAvarat does.
     */
    public final void showSelectDialogWithCallback(List<?> lstData, BottomSelectDialog.SelectListener callback){
        BottomFragmentDialog dialog = new BottomSelectDialog(this,
                callback, -1, lstData);
        dialog.cancelOnTouchOutside = true;
        dialog.showDialog();
    }

    /**
     * Both confirm handlers are the same; the action and index pair chooses logout or deletion
     * inside updateUserInfo.
     */
    private void confirmLogout(BaseDialog2 dialog, int action, int which, View v){
        dialog.dismiss();
        updateUserInfo(action, which, null);
    }
    private void confirmDeleteAccount(BaseDialog2 dialog,int action, int which, View v){
        dialog.dismiss();
        updateUserInfo(action, which, null);
    }

    /**
     * 在后台更新用户信息，成功后刷新界面；
     * @param actionType 0 sex; 1-city; 2-logout/delete account;3-avatar;4-sign;5-nickname
     * @param actionValue 选中的位置
     */
    public final void updateUserInfo(int actionType,int actionValue, String strValue){
        new AsyncTask2<Object, Boolean>() {
            // Captured when the task object is built, before doInBackground changes user, so a
            // failed sex write can restore it.
            public int oldSex = user.sex;
            public String oldCity = user.city;
            @Override
            public Boolean doInBackground(Object param) {
                // Starts false, so an action code with no case reports failure and shows the
                // network error.
                boolean bUpdate = false;
                switch (actionType){
                    case 0: //sex
                        user.sex = actionValue;
                        bUpdate = userNao.updateUserinfo(user);
                        if(!bUpdate){
                            user.sex = oldSex;
                        }
                        break;
                    case 1: //city
                        // Index 0 clears the city; any other index resolves the city from
                        // userNao.getIpAddress().
                        if(actionValue == 0){
                            user.city = "";
                        }else{
                            IpAddress ipAddress = userNao.getIpAddress();
                            String city = (ipAddress == null ? null : ipAddress.city);
                            // When no city can be resolved, this break leaves the switch with
                            // false, so nothing is written and the error message shows.
                            if(StringUtils.isEmpty(city)){ //无法定位
                                bUpdate = false;
                                break;
                            }else{
                                user.city = city;
                            }
                        }
                        bUpdate = userNao.updateUserinfo(user);
                        break;
                    case 2: //delete user/logout
                        // Index 1 deletes the account and any other index logs out; on success
                        // onPostExecute closes the activity.
                        if(actionValue == 1){
                            bUpdate = userNao.delete(user);
                        }else{
                            bUpdate = userNao.logout(user);
                        }
                        break;
                    case 3: //avatar
                        // user.avatar was already set by uploadAvatarFile, so this only persists
                        // it; actionValue is not read here.
                        bUpdate = userNao.updateUserinfo(user);
                        break;
                    case 4: //sign
                        // Sign and nickname are set and then persisted, and the old value is
                        // restored if updateUserinfo returns false, so a failed write leaves the
                        // previous value in user.
                        String oldSign = user.sign;
                        user.sign = strValue;
                        if(userNao.updateUserinfo(user)){
                            bUpdate = true;
                        }else{
                            user.sign = oldSign;
                            bUpdate = false;
                        }
                        break;
                    case 5: //nickname
                        String oldNickname = user.nickname;
                        user.nickname = strValue;
                        if(userNao.updateUserinfo(user)){
                            bUpdate = true;
                        }else{
                            user.nickname = oldNickname;
                            bUpdate = false;
                        }
                        break;
                }

                return bUpdate;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                // On success the screen is repainted from user, and for logout or deletion the
                // activity then finishes.
                if(aBoolean){
                    refreshUi();
                    if(actionType == 2)
                        finish();
                }else{
                    showInfo(R.string.comm_network_err);
                    return;
                }
            }
        }.execute();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalterex.app.R.layout.activity_user_info);
        // The second argument is true when the status_bar_black string resource is non-empty.
        setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        // initViews must run before initData, because initData calls refreshUi, which writes to
        // the views found here.
        initViews();
        initData();
    }

    public final void initData(){
        imagePicker = new ImageCropLauncher(this, this, ImageCropLauncher.CropTarget.AVATAR);

        cloudService = DalterexSDK.getModule(CloudService.class);

        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        // Throws a NullPointerException if the account module is absent, before its fields are
        // read.
        Objects.requireNonNull(accountService);
        userNao = accountService.userNao;
        user = accountService.user;
        // With no signed-in user the activity closes before refreshUi, which would otherwise
        // dereference user.
        if(user == null){
            finish();
            return;
        }
        refreshUi();

        //同步微信独立显示
        boolean showWx = DalterexSDK.accountType.isWechat() && "wechat".equals(user.accessSource);
        ViewHelper.setVisible(showWx, findViewById(R.id.ll_sync_third_info));
    }

    public final void initViews() {
        nicknameView = findViewById(R.id.ctv_user_nickname);
        sexView = findViewById(R.id.ctv_user_sex);
        cityView = findViewById(R.id.ctv_user_city);
        signView = findViewById(R.id.ctv_user_sign);

        signInput = findViewById(R.id.et_user_sign);
        accountView = findViewById(R.id.tv_user_account);

        avatarView = findViewById(R.id.iv_cover);

        // Only these four rows use the shared listener; the avatar, more and WeChat actions are
        // not registered here and are public methods taking a View.
        nicknameView.setOnClickListener(itemClickListener);
        sexView.setOnClickListener(itemClickListener);
        cityView.setOnClickListener(itemClickListener);
        signView.setOnClickListener(itemClickListener);
    }

    public final void startAvatarUpload(int type, Uri uri){
        // Shows loading, then does path resolution, compression and upload off the calling thread;
        // uploadAvatarFile dismisses the indicator.
        showLoading(10);
        TaskUtils.runOnNewThread(() -> uploadAvatarFile(uri, type));
    }

    private void uploadAvatarFile(Uri uri, int type){
        // An empty resolved path skips the upload but still reaches dismissLoading.
        String imgPath = FileUtils.getPath(this, uri);
        if(!TextUtils.isEmpty(imgPath)){
            String compressedPath = ImageUtils.compressImageDefault(imgPath, 600, 50 * 1024L);
            // If compression yields no path, the original image is uploaded instead.
            if(TextUtils.isEmpty(compressedPath)){
                compressedPath = imgPath;
            }

            String cloudAvatarUrl = cloudService.uploadAvatar(new File(compressedPath), user.username);
            // Only a non-empty URL is stored; a failed upload leaves user.avatar unchanged and
            // shows no message.
            if(!TextUtils.isEmpty(cloudAvatarUrl)){
                user.avatar = cloudAvatarUrl;
                // The new URL is persisted with action 3, and the avatar is repainted through
                // refreshUi once that succeeds.
                updateUserInfo(3, type, null);
            }
        }
        dismissLoading();
    }

    public final void loadAvatar(){
        ImageLoader2.loadAvatar(this, user.avatar, avatarView);
    }

    public void onActionWechatInfo(View view) {
        // The login result arrives in syncThirdPartyInfo; a null OAuthInfo ends the flow before
        // any loading is shown.
        PayLauncher.login(this::syncThirdPartyInfo);
    }

    public final void syncThirdPartyInfo(@Nullable OAuthInfo oAuthInfo){
        if(oAuthInfo == null)
            return;

        showLoading(10);
        // syncUserInfo runs through TaskUtils.runAsync and its result code is passed to
        // onSyncResult.
        TaskUtils.runAsync(() -> syncUserInfo(oAuthInfo), this::onSyncResult);
    }

    private Integer syncUserInfo(OAuthInfo oAuthInfo) {
        return userNao.syncThirdUserInfo(user, oAuthInfo);
    }

    private void onSyncResult(Integer code) {
        dismissLoading();
        // Any code other than 0 counts as failure and shows the network error, while 0 repaints
        // the profile from user.
        if(code != 0){
            showInfo(R.string.comm_network_err);
            return;
        }
        refreshUi();
    }
}
