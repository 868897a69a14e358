package com.dalterex.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.DialogCameraListLayoutBinding;
import com.dalterex.app.databinding.DialogCameraListitemBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.ui2.DialogFactory;
import dialog.BaseDialog2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The cameras saved on this phone: tapping one makes it the selected camera, its more button
 * deletes it, and clean all deletes every one.
 */
@RouterAnno(host = "app", path = "device_list")
public class CameraListActivity extends AbsViewBindingActivity<DialogCameraListLayoutBinding> {
    public CameraService cameraService;
    public final List<Device> devices = new ArrayList<>();
    public final RecyclerView.Adapter<DeviceHolder> adapter = new RecyclerView.Adapter<DeviceHolder>() {
        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder(DialogCameraListitemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            holder.bind(devices.get(position));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    };

    @Override
    public void initViews() {
        cameraService = DalterexSDK.getModule(CameraService.class);
        binding.btnCloseDialog.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.tvCleanAll.setOnClickListener(v -> confirmDelete(new ArrayList<>(devices)));
    }

    @Override
    public void initData() {
        refreshList();
    }

    public void refreshList() {
        devices.clear();
        if (cameraService != null && cameraService.getDeviceList() != null) {
            devices.addAll(cameraService.getDeviceList());
        }
        adapter.notifyDataSetChanged();
        binding.tvTitleEmtpy.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        binding.tvCleanAll.setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void confirmDelete(List<Device> targets) {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.comm_confirm_delete), "deleteDevice");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
        dialog.setFirstButtonListener(v -> dialog.dismiss());
        dialog.setSecondButtonListener(v -> {
            dialog.dismiss();
            for (Device device : targets) {
                cameraService.deviceDelete(device);
            }
            refreshList();
        });
        dialog.showForActivity(this);
    }

    public class DeviceHolder extends RecyclerView.ViewHolder {
        public final DialogCameraListitemBinding item;

        public DeviceHolder(DialogCameraListitemBinding item) {
            super(item.getRoot());
            this.item = item;
        }

        public void bind(Device device) {
            item.tvCameraName.setText(device.getDeviceName());
            item.tvCameraVersion.setText(device.version);
            item.tvCameraTime.setText(device.lastAccessDate > 0
                    ? DateFormat.getDateTimeInstance().format(new Date(device.lastAccessDate)) : "");
            item.ivCameraSelect.setVisibility(device == cameraService.getStickDevice() ? View.VISIBLE : View.INVISIBLE);
            item.getRoot().setOnClickListener(v -> {
                cameraService.saveDevice(device, true);
                finish();
            });
            item.ivCameraMore.setOnClickListener(v -> {
                List<Device> one = new ArrayList<>();
                one.add(device);
                confirmDelete(one);
            });
        }
    }
}
