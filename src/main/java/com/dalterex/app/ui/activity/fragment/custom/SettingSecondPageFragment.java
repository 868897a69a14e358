/*
 * Builds a sub-page of camera settings: for each available item in the given map it adds a
 * ConfigTableView whose control depends on the item's type, and wires it to the activity's click
 * or change handlers. Each row is tagged with its item id and kept in tableViews, so updateViews
 * can find the item again and refresh its text, toggle state or disabled look. setup must run
 * before the views are built, as it supplies the activity, device, the parent item used for the
 * title and the map. Changes are applied by the activity; this fragment only renders rows and
 * forwards input.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.boot.ErrCodeStrings;
import app.camera.device.SettingItem;
import app.share.DensityUtil;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 摄像头设置->二级页面功能设置
 */
public class SettingSecondPageFragment extends AbsFragment {

    public Map<Integer, SettingItem> configMap;
    public Device device;
    public LinearLayout settingGroup;
    public CameraSettingActivity activity;
    public final int pageSize = 10;
    public SettingItem parentItem;
    public List<ConfigTableView> tableViews = new ArrayList<>();

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup inflateContainer) {
        return inflater.inflate(R.layout.setting_fragment_second_layout, null);
    }

    @Override
    public void initView() {
        activity.setStatusText(getString(parentItem.group));
        settingGroup = (LinearLayout) findViewById(R.id.setting_group);

        if (configMap != null) {
            Drawable nextDrawable = activity.getDrawable(R.drawable.common_btn_next);

            for (final Map.Entry<Integer, SettingItem> entry : configMap.entrySet()) {
                final int itemId = entry.getKey();
                final SettingItem value = entry.getValue();
                // Unavailable items get no row, so they are also absent from tableViews and later
                // refreshes.
                if (!value.isAvailable()) {
                    continue;
                }

                final ConfigTableView tableView = new ConfigTableView(activity);
                // A group of -1 means there is no string resource, so the item's subtitle is used
                // as the label.
                tableView.setName(value.group != -1 ? getString(value.group) : value.subtitle);
                tableView.setBackgroundResource(R.drawable.row_selector_bg_radius0);
                tableViews.add(tableView);

                // Rows wrap their content by default; the slider case replaces this with a fixed
                // 84dp height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams
                        .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                int controlType = value.getType();
                tableView.setType(controlType);

                switch (controlType) {
                    // Type 0 opens a further level through the activity and shows the translated
                    // text of the selected option, unless selectedIndex is 255, which leaves the
                    // text unset.
                    case 0: {
                        tableView.setOnClickListener(activity.nextClickListener);
                        tableView.setNextIcon(nextDrawable);

                        if (value.selectedIndex != 255) {
                            tableView.setText(ErrCodeStrings.translate(value.options[value
                                    .selectedIndex], device));
                        }
                    }
                    break;
                    // Type 1 is a toggle, checked exactly when selectedIndex is 1.
                    case 1: {
                        tableView.setChecked(value.selectedIndex == 1);

                        tableView.setOnClickListener(activity.onToggleClickListener);
                    }
                    break;
                    case 5: {
                        tableView.setOnClickListener(activity.onActionClickListener);
                        tableView.setNextIcon(nextDrawable);

                        tableView.setText(value.value);
                    }
                    break;
                    case 4: {
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, DensityUtil.dp2px
                                (activity, 84));

                        final int mi = value.minimum;
                        // Numeric bound icons are used when either bound is positive; otherwise
                        // unit and tip strings label the ends, provided at least one of them is
                        // non-null.
                        if (mi > 0 || value.maximum > 0) {
                            tableView.setSeekBarLeftIcon(mi);
                            tableView.setSeekBarRightIcon(value.maximum);
                        } else {

                            String uit = value.unit;
                            if (uit != null || value.tip != null) {
                                tableView.setSeekBarLeftString(ErrCodeStrings.translateText(uit));
                                tableView.setSeekBarRightString(ErrCodeStrings
                                        .translateText(value.tip));
                            }
                        }

                        // Progress runs in steps of ten per option, so integer division by 10
                        // gives the option index while the thumb still moves smoothly.
                        tableView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener
                                () {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean
                                    fromUser) {
                                tableView.setText(value.options[progress / 10]);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // For example, releasing at 27 sends index 2 to the activity and
                                // then snaps the thumb back to 20.
                                activity.applyItemChange(tableView, itemId, value, seekBar.getProgress() /
                                        10);
                                // 松手后吸附到最近的档位
                                seekBar.setProgress(seekBar.getProgress() / 10 * 10);
                            }
                        });
                        // With 4 labels the maximum is 30, so positions 0, 10, 20 and 30 map to
                        // indices 0 to 3.
                        int sc = (value.labels.length - 1) * 10;
                        tableView.seekBar.setMax(sc);
                        // Set after the maximum, because a progress above the previous maximum
                        // would be clamped to it.
                        tableView.seekBar.setProgress(value.selectedIndex * 10);
                    }
                    break;
                    case 7: {
                        // Type 7 hands the item's fields to the range bar; a chosen option goes
                        // through applyOptChange to the activity's simple setting.
                        tableView.rangeBar.setRange(value.defaultIndex, value.position, value.flags,
                                value.step, value.description);

                        tableView.rangeBar.setOnOptListener(
                                optId -> applyOptChange(tableView, itemId, value, optId));
                    }

                    break;
                }

                // The tag holds the map key, which updateViews uses to look the item up again.
                tableView.setTag(itemId);
                settingGroup.addView(tableView, layoutParams);
            }
        }
    }

    @Override
    public void updateViews() {
        // Only types 0 and 1 have their text or check state refreshed; rows of other types only
        // get their disabled state updated.
        if (!tableViews.isEmpty()) {
            for (ConfigTableView configTableView : tableViews) {
                SettingItem item = configMap.get(configTableView.getTag());
                // A selectedIndex of 255 disables the row and skips its refresh, which also keeps
                // it from indexing options with 255.
                if (item.selectedIndex == 255) {
                    configTableView.setTableViewDisable(true);
                    continue;
                } else {
                    configTableView.setTableViewDisable(false);
                }
                switch (configTableView.type) {
                    case 0: {
                        configTableView.setText(ErrCodeStrings.translate
                                (item.options[item.selectedIndex], device));
                        break;
                    }
                    case 1: {
                        configTableView.setChecked(item.selectedIndex == 1);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    public SettingSecondPageFragment setup(CameraSettingActivity act, Device device,
            SettingItem parentItem, Map<Integer, SettingItem> configMap) {
        super.init(act);
        activity = act;
        this.device = device;
        this.parentItem = parentItem;
        this.configMap = configMap;
        return this;
    }

    /**
     * Passes the range bar's chosen index to the activity unchanged, together with the row and
     * item.
     */
    private void applyOptChange(ConfigTableView button, int itemId, SettingItem newValue, int selectedIndex) {
        activity.applySimpleItemSetting(button, itemId, newValue, selectedIndex);
    }

}
