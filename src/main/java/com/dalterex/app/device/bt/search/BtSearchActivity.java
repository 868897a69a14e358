package com.dalterex.app.device.bt.search;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.databinding.ActivityBtSearchBinding;
import com.dalterex.app.databinding.ItemBtResultBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.btsearch.BtSearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for Bluetooth HUD devices and connects the one tapped; the page closes once it is
 * connected.
 */
@RouterAnno(host = "app", path = "bt_search")
public class BtSearchActivity extends AbsViewBindingActivity<ActivityBtSearchBinding> {
    public BtSearchViewModel viewModel;
    public final List<BleDevice> devices = new ArrayList<>();
    public final RecyclerView.Adapter<ResultHolder> adapter = new RecyclerView.Adapter<ResultHolder>() {
        @NonNull
        @Override
        public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultHolder(ItemBtResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
            BleDevice device = devices.get(position);
            holder.item.name.setText(device.getName());
            holder.item.mac.setText(device.getMac());
            holder.item.connect.setOnClickListener(v -> viewModel.connectBleDevice(device));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    };

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(this).get(BtSearchViewModel.class);
        binding.rvBtList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvBtList.setAdapter(adapter);
        binding.tvBtOperate.setOnClickListener(v -> {
            Integer status = viewModel.getStatusLiveData().getValue();
            if (status != null && status == BtSearchViewModel.STATUS_UNOPEN) {
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                viewModel.searchBle();
            }
        });
        viewModel.getDevicesLiveData().observe(this, list -> {
            devices.clear();
            if (list != null) {
                devices.addAll(list);
            }
            adapter.notifyDataSetChanged();
        });
        viewModel.getStatusLiveData().observe(this, this::showStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.searchBle();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.stopSearch();
    }

    public void showStatus(int status) {
        int text;
        int operate = R.string.bt_search_again;
        switch (status) {
            case BtSearchViewModel.STATUS_UNOPEN:
                text = R.string.bt_status_unopen;
                operate = R.string.bt_open;
                break;
            case BtSearchViewModel.STATUS_SEARCHING:
                text = R.string.bt_status_searching;
                break;
            case BtSearchViewModel.STATUS_SEARCH_FAIL:
                text = R.string.bt_status_search_fail;
                break;
            case BtSearchViewModel.STATUS_CONNECTING:
                text = R.string.bt_status_connecting;
                break;
            case BtSearchViewModel.STATUS_CONNECT_FAIL:
                text = R.string.bt_status_connect_fail;
                break;
            case BtSearchViewModel.STATUS_CONNECT_SUCCESS:
                finish();
                return;
            default:
                text = R.string.bt_status_search_success;
                break;
        }
        binding.tvBtStatus.setText(text);
        binding.tvBtOperate.setText(operate);
        binding.tvBtOperate.setEnabled(status != BtSearchViewModel.STATUS_SEARCHING
                && status != BtSearchViewModel.STATUS_CONNECTING);
    }

    public static class ResultHolder extends RecyclerView.ViewHolder {
        public final ItemBtResultBinding item;

        public ResultHolder(ItemBtResultBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
