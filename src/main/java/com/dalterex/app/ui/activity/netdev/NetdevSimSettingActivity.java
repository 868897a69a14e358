/*
 * Lets the user view and change three flow settings of a SIM card: the day value, the packet size
 * and the usage. Each action opens a numeric input dialog with the current value as hint. Its
 * confirm handler converts the text and calls setFlowSettings with that one value and zeros for
 * the other two. setFlowSettings sends them to the simcard service, copies the returned day and
 * flow fields back into the shared simInfo and redraws the three labels.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.async.AsyncTask2;

import app.ui2.DialogFactory;

import app.util2.IntentObjectHolder;

import dialog.BaseDialog2;

public class NetdevSimSettingActivity extends AbsActionbarActivity {
	
	public static final String TAG = "NetdevSimSettingActivity";
	
	public NetdevService netdevService;
	public SimInfo simInfo;
	
	public TextView daylineText;
	public TextView packetText;
	public TextView usageText;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_sim_setting);
		
		netdevService = DalterexSDK.getModule(NetdevService.class);
		
		simInfo = (SimInfo) IntentObjectHolder.takeObject(this);
		if(simInfo==null){
			finish();
			return;
		}
		
		bindViews();
		showInfo();
	}

	public final void bindViews() {
		daylineText = (TextView) findViewById(R.id.tv_dayline);
		packetText = (TextView) findViewById(R.id.tv_packet);
		usageText = (TextView) findViewById(R.id.tv_usage);
	}
	
	public void onActionDayline(View view){
		final BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.devnet_simmgr_set_dayline), "onActionDayline");
		dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
		dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
		TextView edit = dialog.getInputEdit();
		// The hint shows the current day; the two-digit limit below allows entries from 0 to 99.
		edit.setHint(""+simInfo.dayline);
		InputFilter[] filters = new InputFilter[]{ 
			new InputFilter.LengthFilter(2), 
		}; 
		edit.setFilters(filters);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setSecondButtonListener((view2) -> onDaylineConfirmed(dialog, view2));
		dialog.showForActivity(this);
	}
	
	private void onDaylineConfirmed(BaseDialog2 dialog, View view) {
		String s = dialog.getInput();
		// An empty entry leaves the dialog open and sends nothing.
		if(!StringUtils.isEmpty(s)){
			dialog.dismiss();
			int dateline = Integer.valueOf(s);
			// The remainder modulo 31 keeps the day below 31: 45 becomes 14 and 31 becomes 0.
			int day = dateline%31; // auto adjust 31 day
			setFlowSettings(day, 0, 0);
		}
	}

	public void onActionPacket(View view){
		final BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.devnet_simmgr_set_packet), "onActionPacket");
		dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
		dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
		TextView edit = dialog.getInputEdit();
		// The hint uses the same scale as the label, flowTotal divided by 1024 twice, with
		// negatives shown as 0.
		edit.setHint(""+Math.max(0, simInfo.flowTotal/1024/1024));
		InputFilter[] filters = new InputFilter[]{ 
			new InputFilter.LengthFilter(4), 
		}; 
		edit.setFilters(filters);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setSecondButtonListener((view2) -> onPacketConfirmed(dialog, view2));
		dialog.showForActivity(this);
	}
	
	private void onPacketConfirmed(BaseDialog2 dialog, View view) {
		String s = dialog.getInput();
		if(!StringUtils.isEmpty(s)){
			dialog.dismiss();
			// Entry 5 gives 5 * 1024 * 1024 = 5242880, the inverse of the hint's division; the
			// last factor is a long, so the final product is computed as a long.
			long packet = Integer.valueOf(s) * 1024 * 1024L;
			setFlowSettings(0, packet, 0);
		}
	}

	public void onActionUsage(View view){
		final BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.devnet_simmgr_set_usage), "onActionUsage");
		dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
		dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
		TextView edit = dialog.getInputEdit();
		// Usage is divided by 1024 once for the hint, and entries may have up to eight digits.
		edit.setHint(""+Math.max(0, simInfo.flowUsage/1024));
		InputFilter[] filters = new InputFilter[]{ 
			new InputFilter.LengthFilter(8), 
		}; 
		edit.setFilters(filters);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setSecondButtonListener((view2) -> onUsageConfirmed(dialog, view2));
		dialog.showForActivity(this);
	}
	
	private void onUsageConfirmed(BaseDialog2 dialog, View view) {
		String s = dialog.getInput();
		if(!StringUtils.isEmpty(s)){
			dialog.dismiss();
			// Entry 300 gives 307200, matching the single division by 1024 in the label.
			long usage = Integer.valueOf(s) * 1024;
			setFlowSettings(0, 0, usage);
		}
	}

	public final void setFlowSettings(final int day, final long packet, final long usage){
		AsyncTask2 task = new AsyncTask2(){
			public SimInfo result;

			@Override
			public Object doInBackground(Object param){
				// Each call sends all three values; the confirm handlers fill only one and leave
				// the others at zero.
				result = netdevService.simcardNao.setFlowPacket(simInfo.iccid, day, packet, usage);

				return null;
			}

			@Override
			public void onPostExecute(Object param){
				// On failure simInfo is left unchanged and only an error message is shown.
				if(null == result){
					showInfo(R.string.comm_network_err);
					return;
				}

				// Only these five fields are copied from the result; the rest of simInfo stays as
				// it was.
				simInfo.dayline = result.dayline;
				simInfo.flowTotal = result.flowTotal;
				simInfo.flowUsage = result.flowUsage;
				simInfo.flowRemain = result.flowRemain;
				simInfo.flowExpire = result.flowExpire;
				refreshLabels();
			}
		};
		task.execute();
	}
	
	public final void refreshLabels() {
		// Labels show whole units after integer division: a flowTotal of 3145728 shows 3GB and a
		// flowUsage of 2048 shows 2MB.
		daylineText.setText(simInfo.dayline+getString(R.string.unit_day_th));
		packetText.setText(Math.max(0, simInfo.flowTotal/1024/1024)+"GB");
		usageText.setText(Math.max(0, simInfo.flowUsage/1024)+"MB");
	}

	/**
	 * Unlike the showInfo(int) calls used for error messages, this overload only redraws the
	 * labels.
	 */
	public final void showInfo(){
		refreshLabels();
	}

}
