/*
 * Lists the users a cloud device is shared with and lets the user add a share, delete one or
 * unbind the device. The device arrives through IntentObjectHolder in onCreate. Each server call
 * runs through netdevService.clouddevNao inside an AsyncTask2, and its onPostExecute updates the
 * shares list and notifies the adapter, which reads that list directly. The delete and unbind
 * dialogs both use the inherited confirmDialog field, and their confirm handlers dismiss it before
 * starting their task.
 */
package com.dalterex.app.ui.activity.netdev;

import app.toast.ToastUtil;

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

import app.util.FileLogger;
import app.share.StringUtils;

import app.async.AsyncTask2;

import app.ui2.DialogFactory;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;

import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import dialog.BaseDialog2;

import app.api.CodedValue;

import app.share.DensityUtil;

public class NetdevShareActivity extends InternetActivity
{
	public static final String TAG = NetdevShareActivity.class.getSimpleName();

	public DeviceCloud cloudDevice;
	public RecyclerView recyclerView;
	public RecyclerView.Adapter adapter;
	public List<DevShare> shares = new ArrayList<>();
	public NetdevService netdevService;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_share);
		// Without a device or certid, loadShareList closes the activity right after setup.
		cloudDevice = (DeviceCloud)IntentObjectHolder.takeObject(this);
		netdevService = DalterexSDK.getModule(NetdevService.class);
		setupRecycler();
		loadShareList();
	}

	public final void loadShareList()
	{
		if(cloudDevice == null || StringUtils.isEmpty(cloudDevice.certid)) {
			FileLogger.verbose(TAG, "device is null");
			finish();
		} else {
			// The task's own shares field shadows the activity's list. A null result from
			// shareList shows the network error; otherwise its entries are appended, so calling
			// this again would duplicate rows.
			new AsyncTask2() {
				List<DevShare> shares;
				@Override
				public Object doInBackground(Object o) {
					shares = netdevService.clouddevNao.shareList(cloudDevice);
					return NetdevShareActivity.this.shares;
				}

				@Override
				public void onPostExecute(Object o)
				{
					if(shares == null) {
						showInfo(R.string.comm_network_err);
					} else {
						NetdevShareActivity.this.shares.addAll(shares);
						adapter.notifyDataSetChanged();
					}
				}
			}.execute();
		}
	}

	public final void setupRecycler()
	{
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter = new ShareAdapter());

		// The divider is a ColorDrawable with the default transparent color and an intrinsic
		// height of 20 dp in pixels, so it only adds a gap between rows.
		final int height = DensityUtil.dpToPx(getApplicationContext(), 20.0f);
		DividerItemDecoration decoration = new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL);
		decoration.setDrawable(new ColorDrawable()
		{
			@Override
			public int getIntrinsicHeight() {
				return height;
			}
		});
		recyclerView.addItemDecoration(decoration);
	}

	/**
	 * Binds each row to the entry at that position in the activity's shares list, so the count and
	 * contents follow every change made to that list.
	 */
	public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder>
	{
		@NonNull
		@Override
		public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup view, int viewType)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
			View itemView = layoutInflater.inflate(R.layout.listiem_sharedev_user, view, false);
			return new ShareViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull ShareViewHolder holder, int position)
		{
			DevShare share = shares.get(position);
			holder.bind(share, position);
		}

		@Override
		public int getItemCount() {
			return shares.size();
		}
	}

	public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public DevShare share;
		public int position;

		/**
		 * The click listener is set once per holder, while bind replaces share on every reuse, so
		 * a click always deletes the share currently shown.
		 */
		public ShareViewHolder(@NonNull View itemView)
		{
			super(itemView);
			itemView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		}

		public void bind(@NonNull DevShare share, int position)
		{
			this.share = share;
			this.position = position;
			TextView username = (TextView) itemView.findViewById(R.id.tv_username);
			TextView time = (TextView) itemView.findViewById(R.id.tv_date);
			username.setText(share.username);
			time.setText(TimeUtils.formatDate(share.time, "yyyy-MM-dd", true));
		}

		@Override
		public void onClick(View view)
		{
			confirmDeleteShare(share);
		}
	}


	public final void confirmDeleteShare(DevShare share)
	{
		// MessageFormat fills the username into the confirm text before the two-button dialog is
		// shown.
		String prompt = MessageFormat.format(getString(R.string.devnet_share_delete_confirm), share.username);
		confirmDialog = DialogFactory.createTwoButtonDialog(this, prompt, "DELETE_CANECL_SHARE");
		confirmDialog.setSecondButtonListener(v -> onShareDeleteConfirm(share, v));
		confirmDialog.showForActivity(this);
	}

	public void onActionShare(View v)
	{
		// With five shares already listed, the limit message is shown and no input dialog opens.
		if(shares.size() >= 5) {
			showInfo(R.string.devnet_share_user_limie);
			return;
		}

		BaseDialog2 dialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.devnet_share_dlg_title), "onActionShare");
		dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
		dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
		dialog.getInputEdit().setHint(DalterexSDK.accountType.isEmail()
						? R.string.user_hint_input_username
						: R.string.user_hint_input_phone);
		dialog.setSecondButtonListener(v2 -> onShareDialogConfirm(dialog, v2));
		dialog.showForActivity(this);
	}

	private void onShareDialogConfirm(BaseDialog2 dialog, View v)
	{
		String input = dialog.getInput();
		// The account type decides whether the input must be a valid email or a valid phone
		// number. Invalid input only shows the hint as a toast and keeps the dialog open.
		if(DalterexSDK.accountType.isEmail()) {
			if(!StringUtils.isValidEmail(input)) {
				ToastUtil.showShort(R.string.user_hint_input_username);
			} else {
				dialog.dismiss();
				shareWithUser(dialog.getInput());
			}
		} else {
			if(!StringUtils.isValidPhone(input)) {
				ToastUtil.showShort(R.string.user_hint_input_phone);
			} else {
				dialog.dismiss();
				shareWithUser(dialog.getInput());
			}
		}
	}

	public void onActionUnbind(View v)
	{
		confirmDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.devnet_share_unbind_confirm), "onActionUnbind");
		confirmDialog.setSecondButtonListener(v1 -> {onUnbindConfirm(v1);});
		confirmDialog.showForActivity(this);
	}

	private void onUnbindConfirm(View v)
	{
		confirmDialog.dismiss();
		new AsyncTask2() {
			boolean success;
			@Override
			public Object doInBackground(Object o)
			{
				success = netdevService.clouddevNao.doUnbindDevice(cloudDevice);
				return success;
			}

			@Override
			public void onPostExecute(Object o)
			{
				// A successful unbind closes the activity; a failure keeps it open and shows the
				// network error.
				if(success) {
					finish();
				} else {
					showInfo(R.string.comm_network_err);
				}
			}
		}.execute();
	}


	private void onShareDeleteConfirm(final DevShare share, View v)
	{
		confirmDialog.dismiss();
		new AsyncTask2() {
			boolean success;
			@Override
			public Object doInBackground(Object o)
			{
				success = netdevService.clouddevNao.shareDelete(share);
				return success;
			}

			@Override
			public void onPostExecute(Object o)
			{
				if(success) {
					// The share is removed from the list by object, and the adapter then refreshes
					// all rows.
					shares.remove(share);
					adapter.notifyDataSetChanged();
				} else {
					showInfo(R.string.comm_network_err);
				}
			}
		}.execute();
	}

	public final void shareWithUser(String username)
	{
		// Names already in the list are skipped without any message, compared case-insensitively,
		// so Alice and alice count as the same user.
		for(DevShare tmpShare : shares) {
			if(tmpShare.username.equalsIgnoreCase(username)) {
				return;
			}
		}
		new AsyncTask2() {
			CodedValue<DevShare> response;
			@Override
			public Object doInBackground(Object o)
			{
				response = netdevService.clouddevNao.shareUser(cloudDevice, username);
				return response;
			}

			@Override
			public void onPostExecute(Object o)
			{
				int rest = response.code;
				// Code 0 adds the new share at the top of the list and makes the recycler visible.
				if(rest == 0) {
					recyclerView.setVisibility(View.VISIBLE);
					shares.add(0, response.value);
					adapter.notifyDataSetChanged();
				} else if(rest == 0x10004) {
					// the user to share with does not exist
					showInfo(R.string.user_login_nofound);
				} else {
					showInfo(R.string.comm_network_err);
				}
			}
		}.execute();
	}

}
