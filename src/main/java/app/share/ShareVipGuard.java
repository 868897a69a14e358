/*
 * Gates member-only features and builds share and promotion dialogs. runIfAllowed runs the
 * callback at once when the VIP service is off or the OEM utility already grants the function.
 * Otherwise it shows either an account-verification dialog or a buy-membership dialog, whose
 * buttons go to the static click handlers. showPromoDialog shows a configured activity dialog a
 * limited number of times per config version, tracked by a stored local counter.
 */
package app.share;

import android.view.View;

import locator.ServiceLocator;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.model.LocalCounter;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.skin.model.DialogConfigParameter;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.dialogs.BottomShareDialog;
import com.dalterex.app.ui.widget.dialogs.CommonActivityDialog;
import com.dalterex.base.ui.activity.BaseActivity;

import app.camera.capability.OemUtils;

import app.ui2.DialogFactory;

import app.util.JsonUtils;

import app.functional.VoidCallback;

import app.navigation3.MainTabs;

import router.AppRouter;

import dialog.BaseDialog2;

public class ShareVipGuard {

	/**
	 * 会员权限检查：无需检查或功能可用时直接执行回调，否则弹出提示
	 */
	public static void runIfAllowed(BaseActivity activity, Func method, VoidCallback callback) {
		if (!ServiceLocator.getInstance().modules.vipService.isVipEnabled()) {
			callback.invoke();
			return;
		}
		if (OemUtils.hasVipFunc(method)) {
			callback.invoke();
			return;
		}
		VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
		// alarm == 1 gives a two-button dialog whose second button dismisses it and opens user
		// verification. Any other state gives one acknowledge button that opens membership. The
		// callback never runs on either path.
		if (vipPermissionInfo != null && vipPermissionInfo.alarm == 1) {
			final BaseDialog2 d = DialogFactory.createTwoButtonDialog(activity, activity.getString(R.string.tips_account_abnormal), "verify_phone");
			d.setSecondButtonListener(v -> onAccountAlarmClick(d, activity, vipPermissionInfo, v));
			d.showForActivity(activity);
		} else {
			final BaseDialog2 d = DialogFactory.createOneButtonDialog(activity, activity.getString(R.string.tips_need_buy_membership_func), "buy_vip_member_ship");
			d.setFirstButtonText(activity.getString(R.string.comm_btn_iknown));
			d.setFirstButtonListener(v -> onBuyVipClick(d, activity, v));
			d.showForActivity(activity);
		}
	}

	public static BottomShareDialog createShareDialog(BaseActivity context, int resType, ShareViewLayout.ShareInfoListener shareInfoListener) {
		ShareViewLayout shareViewLayout = new ShareViewLayout(context, resType);
		BottomShareDialog dialog = new BottomShareDialog(context, shareViewLayout, false);
		shareViewLayout.setCancelOnClickListener(v -> onCancelClick(dialog, v));
		shareViewLayout.setShareInfoListenser(shareInfoListener);
		return dialog;
	}

	public static void onCancelClick(BottomShareDialog dialog, View v) {
		dialog.dismiss();
	}

	public static void onAccountAlarmClick(BaseDialog2 dialog, BaseActivity activity, VIPPermissionInfo vipPermissionInfo, View view) {
		dialog.dismiss();
		AppRouter.navigateToUserVerify(activity, vipPermissionInfo.username, 5, 1);
	}

	public static void onBuyVipClick(BaseDialog2 dialog, BaseActivity activity, View view) {
		dialog.dismiss();
		MainTabs.openVipMembership(activity);
	}

	public static void showPromoDialog(BaseActivity activity) {
		RspLinks.Link link = RspLinks.getLinkByType(9);
		if (link == null) return;
		DialogConfigParameter d = JsonUtils.parseJson(DialogConfigParameter.class, link.content);
		if (d == null) return;
		// openas 101 hides the promotion from users whose VIP permission is currently effective.
		if (d.openas == 101) {
			VIPPermissionInfo v = ConfigMgr.appInfo.vipPermissionInfo;
			if (v != null && v.isEffective()) return;
		}
		// Counter 1 tracks how often this dialog was shown per version. Example with config
		// version 3 and count 2: a stored counter at version 2 has its count reset to 0 before
		// plusAndSave; at version 3 with count 2 the dialog is skipped; a stored version 4 also
		// skips.
		LocalCounter lc = LocalCounter.getLocalCounter(1);
		if (lc.version > d.version) return;
		if (lc.version == d.version && lc.count >= d.count) return;
		if (lc.version < d.version) {
			lc.count = 0;
		}
		lc.version = d.version;
		LocalCounter.plusAndSave(lc);
		CommonActivityDialog.newInstance(link).showInActivity(activity);
	}
}
