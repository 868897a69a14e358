/*
 * Shows the SIM data-plan screen for one cloud device that the launching screen left in
 * IntentObjectHolder. onCreate binds the views and fills in ICCID and IMEI, then loadCardInfo
 * fetches a SimInfo on a background task behind a waiting dialog; on success updateSimViews
 * renders the prompts, permission counts, buy entry and flow figures from it. The fetched simInfo
 * is shared state: onResume redraws from it, the static IS_UPDATE_SIMINFO_ON_RESUME flag (cleared
 * in onCreate) makes onResume fetch again when set, and the action handlers pass the same simInfo
 * on to the history, purchase and setting screens.
 */
package com.dalterex.app.ui.activity.netdev;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.base.widget.progress.CircleProgressView;

import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import dialog.WaitingDialog;

import java.text.MessageFormat;

import app.update.ui.NetworkChecker;

import org.json.JSONObject;

import app.ui2.SystemViewUtils;

import app.util.FileLogger;
import app.share.StringUtils;

/**
 * 查看SIM卡流量卡
 */
public class NetdevSimmgrActivity extends InternetActivity {
	
	/** 当前的SIM卡 */
	public SimInfo simInfo;
	public NetdevService netdevService;
	public CircleProgressView progressView;
	public TextView iccid,imei, cardPrompt, surplusDay, cardWarn;
	public ImageView editIcon;
	public TextView availableFlow, availableUnit;// 可用流量/单位
	public TextView totalFlow, totalUnit;// 总流量/单位
	public TextView usedFlow, usedUnit;// 已用流量/单位
	public TextView funcInfo;
	public View buyLayout;
	public TextView buyTitle, buyBadge;
	public DeviceCloud device;
	/** 更新订单详情后返回SIM卡管理页面是需要重新加载SIM卡流量 */
	public static boolean IS_UPDATE_SIMINFO_ON_RESUME;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setLightStatusBar(false);
        setContentView(R.layout.activity_netdev_simmgr);
		IS_UPDATE_SIMINFO_ON_RESUME = false;
		netdevService = DalterexSDK.getModule(NetdevService.class);
		// takeObject yields whatever the caller stored for this activity; a null or non-card
		// device is caught in showDeviceInfo, which closes the screen.
		device = (DeviceCloud) IntentObjectHolder.takeObject(this);
		bindViews();
		showDeviceInfo();
		NetworkChecker.checkInternet(this); // 是否有网络弹出提示
    }
	
	public final void showDeviceInfo() {
		// loadCardInfo queries by device.iccid, so without a card id the activity finishes instead
		// of fetching; onResume still runs afterwards, but updateSimViews returns at once because
		// simInfo stays null.
		if (null == device || StringUtils.isEmpty(device.iccid)) {
			FileLogger.verbose(tag, "device is null");
			finish();
			return;
		}
		iccid.setText(device.getIccid());
		imei.setText("IMEI: " + device.getImei());
		loadCardInfo();
	}
	
	public final void bindViews() {
		editIcon = findViewById(R.id.iv_edit);
		iccid = findViewById(R.id.tv_card_iccid);
		cardPrompt = findViewById(R.id.tv_card_prompt);
		surplusDay = findViewById(R.id.tv_card_surplus_day);
		cardWarn = findViewById(R.id.tv_card_warn);
		progressView = findViewById(R.id.tv_card_available_step);
		availableFlow = findViewById(R.id.tv_card_available_flow);
		availableUnit = findViewById(R.id.tv_card_available_unit);
		totalFlow = findViewById(R.id.tv_card_total_flow);
		totalUnit = findViewById(R.id.tv_card_total_unit);
		usedFlow = findViewById(R.id.tv_card_used_flow);
		usedUnit = findViewById(R.id.tv_card_used_unit);
		funcInfo = findViewById(R.id.tv_funcinfo);
		buyLayout = findViewById(R.id.rl_buy);
		buyTitle = findViewById(R.id.tv_buy_title);
		buyBadge = findViewById(R.id.tv_buy_bagde);
		imei = findViewById(R.id.tv_imei);
		
		// 配置圆环
		progressView.setProgressCircle(R.color.comm_text_color_gray, R.color.color_theme_80, true, 6, -270, 90);
		// 长按复制iccid
		iccid.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SystemViewUtils.copyToClipboard(NetdevSimmgrActivity.this, device.iccid);
				// Returning false leaves the long click unconsumed after copying, so default
				// long-press handling may still follow.
				return false;
			}
		});
		imei.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SystemViewUtils.copyToClipboard(NetdevSimmgrActivity.this, device.imei);
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the fetch has not finished, so simInfo is null and this draws
		// nothing; later resumes redraw from the cached simInfo without a network call.
		updateSimViews(); // 如果仅仅是前后操作，直接更新即可
		if (IS_UPDATE_SIMINFO_ON_RESUME) { // 需要时重新加载流量
			loadCardInfo();
		}
	}
	
	
	public void onActionFlowDetail(View view) { // 跳到流量卡详情
		NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
		Intent toIntent = new Intent(this, NetdevSimHistoryActivity.class);
		IntentObjectHolder.putObjectInIntent(toIntent, simInfo);
		startActivity(toIntent);
	}
	
	public void onActionPacketBuy(View view) { // 跳到流量包购买列表
		Intent toIntent = new Intent(this, NetdevSimPurchaseActivity.class);
		IntentObjectHolder.putObjectInIntent(toIntent, simInfo);
		startActivity(toIntent);
	}
	
	/** 跳到SIM卡信息 */
	public void onActionEdit(View view) {
		Intent toIntent = new Intent(this, NetdevSimSettingActivity.class);
		IntentObjectHolder.putObjectInIntent(toIntent, simInfo);
		startActivity(toIntent);
	}
	
	/** 加载SIM卡信息 */
	public final void loadCardInfo() {
		waitingDialog = WaitingDialog.showWaiting(getActivity(), getString(R.string.comm_loading_simple), true);
		waitingDialog.showTimed(this, 60); // 60秒
		new AsyncTask2() {
			@Override
			public Object doInBackground(Object param) {
				// Runs off the UI thread and writes the shared field directly, so onPostExecute
				// checks the field rather than result; null is treated as a failed request.
				simInfo = netdevService.simcardNao.getCardInfo(device.iccid, device.certid);
				return simInfo;
			}
			
			@Override
			public void onPostExecute(Object result) {
				waitingDialog.dismiss();
				if (simInfo == null) {
					// 网络错误
					showInfo(R.string.comm_network_err);
					// The error message stays visible for 500 ms before the screen closes, since
					// there is nothing to show without card data.
					runDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 500);
					return ;
				}
				// The fetched object does not carry the device's cert id, so it is copied in here;
				// screens opened from the action handlers receive simInfo with it set.
				simInfo.certid = device.certid;
				updateSimViews();
			}
		}.execute();
	}
	
	/** 格式化权限信息 */
	public final String formatFuncInfo(String funcInfoStr) {
		// Parses the JSON object keyed by Func codes and builds one "label: count" line per Func
		// that has both a label in the switch and a key in the JSON, in Func declaration order.
		// Null or empty input returns an empty string; JSON with no matching keys also yields an
		// empty string, which hides the view; any parse error returns the input unchanged. A count
		// of exactly 999999999 is shown as the infinite string, e.g. a REMOTE_PREVIEW entry with
		// 999999999 renders as "<preview label>: <infinite label>".
		StringBuilder textBuilder = new StringBuilder();
		if (StringUtils.isEmpty(funcInfoStr)) {
			return textBuilder.toString();
		}
		try {
			JSONObject cacheJson = new JSONObject(funcInfoStr);
			
			for (Func func : Func.values()) {
				String funcName = null;
				switch (func) {
					case REMOTE_PREVIEW:
						funcName = getString(R.string.devnet_func_remote_preview);
						break;
					case REMOTE_SNAPSHOT:
						funcName = getString(R.string.devnet_func_remote_snapshot);
						break;
					case CRASH_VIDEO:
						funcName = getString(R.string.devnet_func_crash_video);
						break;
					case REMOTE_FLAYBACK:
						funcName = getString(R.string.devnet_func_remote_playback);
						break;
					default:
						break;
				}
				if (!cacheJson.has(func.code) || funcName == null) {
					continue;
				}
				if (textBuilder.length() > 0) {
					textBuilder.append("\n");
				}
				// has() already passed, so a value that is present but not numeric reads as 0
				// here.
				int numCount = cacheJson.optInt(func.code);
				textBuilder.append(funcName).append(": ").append(numCount == 999999999 ? getString(R.string.devnet_func_infinite) : String.valueOf(numCount));
			}
			funcInfoStr = textBuilder.toString();
		} catch (Throwable t) {
			// 解析失败时原样返回
		}
		return funcInfoStr;
	}
	
	// 更新所有SIM卡信息
	public final void updateSimViews() {
		if (simInfo == null) {
			return ;
		}
		
		// 基本信息
		editIcon.setVisibility(simInfo.partner == 0 && device.isBindMyslef() ? View.VISIBLE : View.GONE); // 如果是租用商的设备不允许编辑SIM卡信息
		
		// 权限信息
		String funcInfoText = formatFuncInfo(simInfo.funcInfo);
		if (StringUtils.isEmpty(funcInfoText)) { // 如果权限信息为空，则强制隐藏
			funcInfo.setText("");
			funcInfo.setVisibility(View.GONE);
		} else {
			funcInfo.setText(funcInfoText);
			funcInfo.setVisibility(View.VISIBLE);
		}
		
		// 基本信息
		if (StringUtils.isEmpty(simInfo.cardPrompt)) {
			if (simInfo.partner > 0) {
				String dateText = TimeUtils.formatDateOnly(simInfo.flowExpire, true);
				// Integer division by 86,400,000 ms per day truncates, so 36 hours left gives 1
				// day; an expiry already past gives a negative value, which the clamp below turns
				// into 0.
				long restDay = (simInfo.flowExpire - System.currentTimeMillis()) / 86400000L;
				if (restDay < 1) {
					restDay = 0; // 不足一天按0天计
				}
				cardPrompt.setText(getString(R.string.devnet_simmgr_flow_expire) + " " + dateText + " · ");
				// The day count fills the placeholder of the residue string resource through
				// MessageFormat.
				surplusDay.setText(MessageFormat.format(getString(R.string.devnet_simmgr_flow_residue), new Long(restDay)));
			} else {
				cardPrompt.setText(R.string.devnet_simmgr_user_card);
				surplusDay.setText("");
			}
		} else {
			cardPrompt.setText(simInfo.cardPrompt);
			surplusDay.setText("");
		}
		
		// 流量卡提示信息
		if (StringUtils.isEmpty(simInfo.cardWarn)) { // 空的占位
			cardWarn.setVisibility(View.INVISIBLE);
		} else {
			cardWarn.setVisibility(View.VISIBLE);
			cardWarn.setText(simInfo.cardWarn);
		}
		
		// 购买按钮
		buyLayout.setVisibility(simInfo.buyPlan > 0 ? View.VISIBLE : View.INVISIBLE);
		if (!StringUtils.isEmpty(simInfo.buyText)) {
			buyTitle.setText(simInfo.buyText);
		}
		if (!StringUtils.isEmpty(simInfo.buyBadge)) {
			buyBadge.setText(simInfo.buyBadge);
		} else {
			buyBadge.setText(R.string.devnet_simmgr_explain_chareg);
		}
		
		// 流量
		long flowTotalNum = simInfo.flowTotal / (long) 1024;
		long flowAvailableNum = simInfo.flowRemain / (long) 1024;
		long flowUsedNum = simInfo.flowUsage / (long) 1024;
		
		// 总流量
		if (simInfo.flowModel == 1) {
			totalFlow.setText(R.string.devnet_func_infinite);
			totalUnit.setText("");
		} else if (flowTotalNum > 1024) {
			float flowTotalF = (float) flowTotalNum / (float) 1024;
			totalFlow.setText(String.format("%.1f", flowTotalF));
			totalUnit.setText("GB");
		} else {
			totalFlow.setText(String.valueOf(flowTotalNum));
			totalUnit.setText("MB");
		}
		
		// 剩余流量
		long progress = 0;
		// Also avoids dividing by zero on the next branch.
		if (flowTotalNum == 0) { // 总流量为0时显示满格
			progress = 100;
		} else {
			// For example, 300 MB left of 1200 MB gives 25; the clamps below cover a remainder
			// above the total or negative values.
			progress = flowAvailableNum * 100 / flowTotalNum;
		}
		if (progress > 100) {
			progress = 100;
		}
		if (progress < 0) {
			progress = 0;
		}
		progressView.setMaxProgress(100);
		progressView.setProgress((int) progress);
		// In the unlimited model the ring still follows the computed percentage, while the text
		// shows the infinite label.
		if (simInfo.flowModel == 1) {
			availableFlow.setText(R.string.devnet_func_infinite);
			availableUnit.setText("");
		} else if (flowAvailableNum > 1024) {
			float flowAvailableF = (float) flowAvailableNum / (float) 1024;
			availableFlow.setText(String.format("%.1f", flowAvailableF));
			availableUnit.setText("GB");
		} else {
			availableFlow.setText(String.valueOf(flowAvailableNum));
			availableUnit.setText("MB");
		}
		
		// 使用流量
		if (flowUsedNum > 1024) {
			float flowUsedF = (float) flowUsedNum / (float) 1024;
			usedFlow.setText(String.format("%.1f", flowUsedF));
			usedUnit.setText("GB");
		} else {
			usedFlow.setText(String.valueOf(flowUsedNum));
			usedUnit.setText("MB");
		}
	}
}
