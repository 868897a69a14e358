/*
 * Lists the sale packets that can be bought for a SIM card and takes the user through paying for
 * one. The SIM comes from IntentObjectHolder, and loadPackets fetches the list for its iccid,
 * certid and buy plan into a RecyclerView. A buy tap opens a payment dialog. createOrder then
 * creates an order on the store service, keeps it in userOrder and hands its payment sign to
 * PayLauncher. When the user comes back, onResume uses lastPayTime to decide whether
 * checkPaymentStatus should poll that order.
 */
package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;

import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui2.DialogFactory;

import app.update.ui.NetworkChecker;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import org.json.JSONObject;

import app.share.DensityUtil;
import app.share.PayLauncher;

/**
 * Data is the packet type held by the list and by each view holder.
 */
public class NetdevSimPurchaseActivity <Data extends SalePacket> extends AbsActionbarActivity {
	
	public static final String TAG = "NetdevSimPurchaseActivity";
	
	public RecyclerView recyclerView;
	public View emptyView;
	public PacketAdapter adapter;

	public NetdevService netdevService;
	public SimInfo simInfo;
	
	/**
	 * Null until the first successful load; the adapter counts null as an empty list.
	 */
	public List<Data> packets = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_sim_purchase);
		
		netdevService = DalterexSDK.getModule(NetdevService.class);
		
		simInfo = (SimInfo)IntentObjectHolder.takeObject(this);
		if(simInfo==null){
			finish();
			return;
		}
		
		initRecycler();
		loadData();
		NetworkChecker.checkInternet(this,false);
	}
	
	private void onPaymentChosen(SalePacket packet, Integer type){
		if(NetworkChecker.checkInternet(getActivity(), false)){
			// Only type 0 leads to an order; any other chosen type does nothing here.
			if(type==0){
				createOrder(type, packet);
			}
		}
	}

	public void onActionOrderDetail(View ignore){
		// The flag has to be set before the history screen is created, since that screen reads it
		// while building its pages.
		NetdevSimHistoryActivity.IS_ORDER_DETAIL = true;
		Intent intent = new Intent(this, NetdevSimHistoryActivity.class);
		IntentObjectHolder.putObjectInIntent(intent, simInfo);
		startActivity(intent);
	}

	/**
	 * The last order created; checkPaymentStatus polls its orderid and returns at once while it is
	 * null.
	 */
	public UserOrder userOrder;

	public final void createOrder(final int payType, final SalePacket packet){
		AsyncTask2 task = new AsyncTask2(){

			@Override
			public Object doInBackground(Object param){
				Map<String,String> extras = new HashMap<>();
				extras.put("certid", simInfo.certid);
				extras.put("iccid", simInfo.iccid);

				// Type 0 maps to the "wx" channel and every other value to "ali".
				String channel = payType==0?"wx":"ali";
				userOrder = netdevService.storeNao.createOrder(packet.product, packet.code, channel, null, new JSONObject(extras));

				return userOrder;
			}

			@Override
			public void onPostExecute(Object result){
				if(null == userOrder){
					showInfo(R.string.comm_network_err);
					return;
				}

				// Stamped just before leaving for payment so that onResume can tell a return from
				// the payment flow.
				lastPayTime = System.currentTimeMillis();

				// The payment sign is handed to the payment launcher as is.
				JSONObject payInfo = userOrder.userPayment.paysign;
				PayLauncher.pay(payInfo);
			}
		};
		task.execute();
	}

	/**
	 * Zero means no payment is pending; onResume clears it after every resume.
	 */
	public long lastPayTime;

	@Override
	public void onResume(){
		super.onResume();

		// A check runs only after a payment launch and only if more than 2000 ms have passed:
		// coming back after 1500 ms gives no poll, after 3000 ms gives one.
		if(0 < lastPayTime){
			if((System.currentTimeMillis()-lastPayTime) > 2000){
				checkPaymentStatus();
			}
		}

		// Cleared in every case, so one payment launch leads to at most one status check.
		lastPayTime = 0;
	}

	public final void checkPaymentStatus(){
		if(null == userOrder){
			return;
		}

		waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), true);
		waitingDialog.showTimed(this, 10);
		AsyncTask2 task = new AsyncTask2() {
			public boolean succeeded;
			@Override
			public Object doInBackground(Object param) {
				long start = System.currentTimeMillis();
				// Polls for up to 5000 ms; since each pass sleeps 1000 ms before asking, there are
				// at most five checks, fewer if the calls are slow.
				while (System.currentTimeMillis()-start < 5000){
					TimeUtils.sleep(1000);

					UserOrder order = netdevService.storeNao.checkOrderStatus(userOrder.orderid);
					if(order!=null){
						// An order status of 11 or more, or a payment status of exactly 1, counts
						// as paid and ends the loop early.
						if(order.status>=11){
							succeeded = true;
							break;
						}else{
							if(order.userPayment!=null){
								if(order.userPayment.status==1){
									succeeded = true;
									break;
								}
							}
						}
					}
				}
				// If time runs out with no match, succeeded stays false and onPostExecute only
				// closes the waiting dialog.
				return succeeded;
			}
			@Override
			public void onPostExecute(Object result) {
				waitingDialog.dismiss();
				if(succeeded){
					BaseDialog2 dialog = DialogFactory.createOneButtonDialog(getActivity(), getString(R.string.devnet_pay_success), "pay_success");
					dialog.setFirstButtonText(getString(R.string.comm_btn_confirm));
					dialog.showForActivity(getActivity());
					// Sets the static flag on NetdevSimmgrActivity only after a confirmed payment.
					NetdevSimmgrActivity.IS_UPDATE_SIMINFO_ON_RESUME = true;
				}
			}
		};
		task.execute();
	}
	
	public final void initRecycler(){
		emptyView = findViewById(R.id.empty_message_layou);
		recyclerView = findViewById(R.id.recycler_view);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PacketAdapter();
		recyclerView.setAdapter(adapter);
		
		int height = DensityUtil.dip2px(getActivity(), 20f);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
		// The ColorDrawable is given no color, so each divider is an empty 20 dp gap taken from
		// its intrinsic height.
		dividerItemDecoration.setDrawable(new ColorDrawable(){
			@Override
			public int getIntrinsicHeight() {
				return height;
			};
		});
		recyclerView.addItemDecoration(dividerItemDecoration);
	}

	public final int getItemLayoutId(){
		return R.layout.sim_listitem_sale_packet;
	}
	
	public final void loadData(){
		loadPackets();
	}
	
	public final void loadPackets(){
		AsyncTask2 task = new AsyncTask2(){
			public List result;

			@Override
			public Object doInBackground(Object param){
				Map<String,String> fields = new HashMap<>();
				fields.put("iccid", simInfo.iccid);
				fields.put("certid", simInfo.certid);
				fields.put("plan", String.valueOf(simInfo.buyPlan));

				// Asks the store for package list 1 with the SIM fields as JSON; the list is kept
				// in the task's own field rather than returned.
				result = netdevService.storeNao.getPackageList(1, new JSONObject(fields));
				return null;
			}

			@Override
			public void onPostExecute(Object param){
				if(null == result){
					showInfo(R.string.comm_network_err);
					return;
				}

				if(null != result){
					// Copied into a new ArrayList, replacing any earlier list before the adapter
					// is refreshed.
					packets = new ArrayList<>(result);
				}
				adapter.notifyDataSetChanged();
			}
		};
		task.execute();
	}
	
	public final void showPaymentDialog(View view, SalePacket packet, int pos){
		new BottomPaymentDialog(getActivity(), packet, type -> onPaymentChosen(packet, type)).showDialog();
	}
	
	public final void bindPacketItem(View view, SalePacket packet, int pos){
		TextView nameView = (TextView)view.findViewById(R.id.tv_name);
		TextView infoView = (TextView)view.findViewById(R.id.tv_info);
		TextView costView = (TextView)view.findViewById(R.id.tv_cost);
		TextView priceView = (TextView)view.findViewById(R.id.tv_price);
		
		nameView.setText(packet.name);
		infoView.setText(packet.info);
		costView.setText("￥"+packet.cost);
		// setFlags replaces all paint flags, so anti-aliasing has to be turned back on in the next
		// line; the cost shows struck through beside the price.
		costView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		costView.getPaint().setAntiAlias(true);//抗锯齿
		priceView.setText("￥"+packet.price);
	}

	public class PacketAdapter extends RecyclerView.Adapter<PacketViewHolder> {
		@NonNull
		@Override
		public PacketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(getItemLayoutId(), parent, false);
			return new PacketViewHolder(view);
		}

		@Override
		public int getItemCount(){
			int count = packets==null ? 0 : packets.size();
			// The empty view is shown or hidden each time the count is asked for, so it follows
			// the data without a separate update.
			emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
			return count;
		}

		@Override
		public void onBindViewHolder(@NonNull PacketViewHolder holder, int position){
			holder.bind(packets.get(position), position);
		}
	}

	public class PacketViewHolder extends RecyclerView.ViewHolder {
		public Data packet;
		public int position;

		public PacketViewHolder(View itemView){
			super(itemView);

			// One listener per holder, set once; it reads packet and position at click time, and
			// bind refreshes both whenever the holder is reused.
			itemView.findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					showPaymentDialog(view, packet, position);
				}
			});
		}

		public void bind(Data item, int pos){
			this.packet = item;
			this.position = pos;
			bindPacketItem(itemView, item, pos);
		}
	}


}
