package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.databinding.ActivityNetdevFenceListBinding;
import com.dalterex.app.databinding.FenceListitemLayoutBinding;
import com.dalterex.base.ui.activity.InternetActivity;

import app.async.AsyncTask2;
import app.util2.IntentObjectHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The electronic fences of a cloud camera: name, the alarm on driving in or out, the radius of a
 * circle fence and its address; an empty view when there are none.
 */
public class NetdevFenceListActivity extends InternetActivity {
    public ActivityNetdevFenceListBinding binding;
    public DeviceCloud device;
    public final List<DevFence> fences = new ArrayList<>();
    public final RecyclerView.Adapter<FenceHolder> adapter = new RecyclerView.Adapter<FenceHolder>() {
        @NonNull
        @Override
        public FenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FenceHolder(FenceListitemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FenceHolder holder, int position) {
            DevFence fence = fences.get(position);
            holder.item.tvFenceName.setText(fence.name);
            holder.item.tvFenceType.setText(fence.alarmType == DevFence.ALARM_TYPE_DRIVER_OUT
                    ? R.string.devnet_fence_drive_out_notify : R.string.devnet_fence_drive_in_notify);
            holder.item.tvFenceRadius.setText(fence.fenceType == DevFence.FENCE_TYPE_CIRCLE ? fence.radius + "m" : "");
            holder.item.tvFenceLocation.setText(fence.address);
        }

        @Override
        public int getItemCount() {
            return fences.size();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNetdevFenceListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        device = (DeviceCloud) IntentObjectHolder.takeObject(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        loadFences();
    }

    public void loadFences() {
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        new AsyncTask2<Object, List<DevFence>>() {
            @Override
            public List<DevFence> doInBackground(Object param) {
                return device == null || netdevService == null ? null : netdevService.clouddevNao.getFenceList(device.certid);
            }

            @Override
            public void onPostExecute(List<DevFence> result) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                fences.clear();
                if (result != null) {
                    fences.addAll(result);
                }
                adapter.notifyDataSetChanged();
                binding.rootEmpty.setVisibility(fences.isEmpty() ? View.VISIBLE : View.GONE);
                binding.recyclerView.setVisibility(fences.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }.execute();
    }

    public static class FenceHolder extends RecyclerView.ViewHolder {
        public final FenceListitemLayoutBinding item;

        public FenceHolder(FenceListitemLayoutBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
