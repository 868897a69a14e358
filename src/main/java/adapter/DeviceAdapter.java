package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tool.DeviceWifiState;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi list of the factory tool test page: one row per scanned camera Wi-Fi with its signal,
 * connection state and test result; a tap hands the row's state to the listener.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(DeviceWifiState state);
    }

    public final List<DeviceWifiState> items = new ArrayList<>();
    public DeviceWifiState selected;
    public boolean testingMode;
    public OnItemClickListener onItemClickListener;

    public List<DeviceWifiState> getItems() {
        return items;
    }

    public void setDevices(List<DeviceWifiState> devices) {
        items.clear();
        if (devices != null) {
            items.addAll(devices);
        }
        notifyDataSetChanged();
    }

    public void markSelected(DeviceWifiState state) {
        selected = state;
        notifyDataSetChanged();
    }

    public void setTestingMode(boolean testingMode) {
        this.testingMode = testingMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi_device_tooltest, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceWifiState state = items.get(position);
        holder.name.setText(state.getWifiInfo().ssid);
        holder.signal.setText(state.getWifiInfo().scanResult != null
                ? String.valueOf(state.getWifiInfo().scanResult.level) + " dBm" : "-");
        holder.state.setText(state == selected ? (testingMode ? "testing" : "selected")
                : (state.wifiChecked ? "checked" : ""));
        holder.connectStatus.setText(state.isDeviceConnected() ? "connected"
                : (state.wifiConnected ? "connecting" : ""));
        holder.result.setText(state.pairResults == null ? ""
                : (state.allResultsOk() ? "OK" : "FAIL"));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(state);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView signal;
        final TextView state;
        final TextView connectStatus;
        final TextView result;

        public Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_wifi_name);
            signal = itemView.findViewById(R.id.tv_signal);
            state = itemView.findViewById(R.id.tv_wifi_state);
            connectStatus = itemView.findViewById(R.id.tv_connect_status);
            result = itemView.findViewById(R.id.tv_tootle_test_result);
        }
    }
}
