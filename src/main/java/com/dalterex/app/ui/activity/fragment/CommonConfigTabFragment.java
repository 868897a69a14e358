/*
 * Shows a vertical list of settings passed in the fragment arguments under CONFIG_LIST, each row a
 * name/value table view. initVariants reads the list and falls back to an empty one. initView
 * creates the RecyclerView and adapter, and initData hands the list to the adapter, so initView
 * must run before initData. Rows whose setting type is 1 open a page when tapped.
 */
package com.dalterex.app.ui.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.device.SettingExtra;
import app.share.ActivityUtils;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.xiaojinzi.component.anno.FragmentAnno;

import java.util.ArrayList;
import java.util.List;

@FragmentAnno("fragment.common_config")
public class CommonConfigTabFragment extends AbsFragment {

    /**
     * The argument under this key must be a serializable ArrayList of SettingExtra. Any other
     * serializable type makes the cast in initVariants throw a ClassCastException.
     */
    public static final String CONFIG_LIST = "config_list";
    private List<SettingExtra> dataList;
    private ConfigTabAdapter configTabAdapter;

    @Override
    public void initVariants() {
        super.initVariants();
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataList = (ArrayList<SettingExtra>) arguments.getSerializable(CONFIG_LIST);
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        configTabAdapter = new ConfigTabAdapter();
        rv.setAdapter(configTabAdapter);
    }

    @Override
    public void initData() {
        configTabAdapter.setItems(dataList);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_config_tab_list, container, false);
    }

    public static class ConfigTabAdapter extends RecyclerView.Adapter<ConfigTabAdapter.ConfigItemViewHolder> {
        public final List<SettingExtra> items = new ArrayList<>();

        @SuppressLint("NotifyDataSetChanged")
        public void setItems(List<SettingExtra> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public ConfigItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConfigItemViewHolder(
                    LayoutInflater
                            .from(parent.getContext()).inflate(R.layout.item_config_tab, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ConfigItemViewHolder extends RecyclerView.ViewHolder {
            public final ConfigTableView tableView;

            public ConfigItemViewHolder(View itemView) {
                super(itemView);
                tableView = itemView.findViewById(R.id.config_tab_view);
            }

            /**
             * Only type 1 reacts to a tap. It opens a page using the title, extra and request code
             * 1002, so extra must be a String for these settings or the cast throws.
             */
            private void onItemClick(SettingExtra setting, View view) {
                if (setting.type == 1) {
                    ActivityUtils.openPage(tableView.getContext(), setting.title, (String) setting.extra, 1002);
                }
            }

            public void bind(SettingExtra setting) {
                tableView.setName(setting.title);
                tableView.setText(setting.value);
                // The listener is replaced on every bind, so a recycled holder acts on the setting
                // it currently shows.
                tableView.setOnClickListener(v -> onItemClick(setting, v));
            }
        }
    }
}
