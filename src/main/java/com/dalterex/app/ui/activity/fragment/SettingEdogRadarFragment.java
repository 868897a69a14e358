/*
 * Shows and edits a device's radar-detector settings, held in the device's EdogRadarParam, as rows
 * of switches, labelled choices and speed-limit seek bars. After setup stores the device,
 * parameter object and sender, initView must find every row before initData binds listeners to
 * them and calls updateViews to draw them from the parameter object. Each user change becomes a
 * numeric command key and value that sendCommand sends off the UI thread through the api sender.
 * When each command finishes, a failure toast may appear and, unless the activity is finishing,
 * every row is redrawn from the parameter object.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.async.AsyncTask2;

import app.boot.ErrCodeStrings;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.fragment.AbsFragment;

import settings.DevSettingsHolder;

import java.util.List;

public class SettingEdogRadarFragment extends AbsFragment {

    public CameraService cameraService;
    public CameraSettingActivity activity;
    public Device device;
    public DevSettingsHolder settingsHolder;
    /**
     * Set once in setup from device.edogRadarParam; updateViews, the click listeners and
     * bindListeners all read this reference, not the device field.
     */
    public EdogRadarParam radarParam;
    public AbsDevApiSender apiSender;

    /**
     * Rows that show one label picked from a label array, or a speed limit on a seek bar; each
     * opens a selection dialog or sends a value under its own command key.
     */
    public ConfigTableView radarModeItem;
    public ConfigTableView highwaySpeedLimitItem;
    public ConfigTableView city1SpeedLimitItem;
    public ConfigTableView city2SpeedLimitItem;
    public ConfigTableView radarSpeedLimitItem;
    public ConfigTableView radarMuteSpeedItem;
    public ConfigTableView radarOffSpeedItem;
    public ConfigTableView areaItem;
    public ConfigTableView overspeedOffsetItem;

    /**
     * Rows bound to switchClickListener; each shows an on/off state and is hidden when its value
     * is -1.
     */
    public ConfigTableView autoMuteItem;
    public ConfigTableView humanVoiceItem;
    public ConfigTableView extraMuteItem;
    public ConfigTableView demoModeItem;
    public ConfigTableView speedCamItem;
    public ConfigTableView gpsItem;

    public ConfigTableView xbandItem;
    public ConfigTableView kbandItem;
    public ConfigTableView laserItem;
    public ConfigTableView krisItem;
    public ConfigTableView binarItem;
    public ConfigTableView cordonItem;
    public ConfigTableView krechetItem;
    public ConfigTableView robotItem;
    public ConfigTableView radisItem;
    public ConfigTableView vizirItem;
    public ConfigTableView arenaItem;
    public ConfigTableView skatItem;
    public ConfigTableView oskonItem;
    public ConfigTableView cyclopeItem;
    public ConfigTableView vocordItem;
    public ConfigTableView cwItem;
    public ConfigTableView sokolItem;
    public ConfigTableView poliscanItem;
    public ConfigTableView lisdItem;
    public ConfigTableView amataItem;
    public ConfigTableView strelkaItem;

    /**
     * Must be called before the fragment's views are built, since bindListeners and updateViews
     * dereference radarParam and the click path uses apiSender and activity; returns this so it
     * can be chained.
     */
    public SettingEdogRadarFragment setup(
            CameraSettingActivity activity,
            CameraService service,
            final Device device,
            final DevSettingsHolder settingsHolder,
            AbsDevApiSender apiSender) {
        // Runs the base-class init with the activity before the fields are assigned.
        super.init(activity);
        this.activity = activity;
        this.cameraService = service;
        this.device = device;
        this.radarParam = device.edogRadarParam;
        this.settingsHolder = settingsHolder;
        this.apiSender = apiSender;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a null parent, so the layout is not attached here.
        return inflater.inflate(R.layout.setting_fragment_edog_radar_layout, null);
    }

    @Override
    public void initView() {
        radarModeItem = (ConfigTableView) findViewById(R.id.alwan_setting_RadarMode);
        highwaySpeedLimitItem = (ConfigTableView) findViewById(R.id.alwan_setting_HighwaySpeedLimit);
        city1SpeedLimitItem = (ConfigTableView) findViewById(R.id.alwan_setting_City1SpeedLimit);
        city2SpeedLimitItem = (ConfigTableView) findViewById(R.id.alwan_setting_City2SpeedLimit);
        radarSpeedLimitItem = (ConfigTableView) findViewById(R.id.alwan_setting_RadarSpeedLimit);
        radarMuteSpeedItem = (ConfigTableView) findViewById(R.id.alwan_setting_RadarMuteSpeed);
        radarOffSpeedItem = (ConfigTableView) findViewById(R.id.alwan_setting_RadarOffSpeed);
        areaItem = (ConfigTableView) findViewById(R.id.alwan_setting_AREA);
        overspeedOffsetItem = (ConfigTableView) findViewById(R.id.alwan_setting_OverspeedOffset);

        autoMuteItem = (ConfigTableView) findViewById(R.id.alwan_setting_AutoMute);
        humanVoiceItem = (ConfigTableView) findViewById(R.id.alwan_setting_HumanVoice);
        extraMuteItem = (ConfigTableView) findViewById(R.id.alwan_setting_ExtraMute);
        demoModeItem = (ConfigTableView) findViewById(R.id.alwan_setting_DemoMode);
        speedCamItem = (ConfigTableView) findViewById(R.id.alwan_setting_SpeedCam);
        gpsItem = (ConfigTableView) findViewById(R.id.alwan_setting_GPS);

        xbandItem = (ConfigTableView) findViewById(R.id.alwan_setting_Xband);
        kbandItem = (ConfigTableView) findViewById(R.id.alwan_setting_Kband);
        laserItem = (ConfigTableView) findViewById(R.id.alwan_setting_Laser);
        krisItem = (ConfigTableView) findViewById(R.id.alwan_setting_KRIS);
        binarItem = (ConfigTableView) findViewById(R.id.alwan_setting_BINAR);
        cordonItem = (ConfigTableView) findViewById(R.id.alwan_setting_CORDON);
        krechetItem = (ConfigTableView) findViewById(R.id.alwan_setting_KRECHET);
        robotItem = (ConfigTableView) findViewById(R.id.alwan_setting_ROBOT);
        radisItem = (ConfigTableView) findViewById(R.id.alwan_setting_RADIS);
        vizirItem = (ConfigTableView) findViewById(R.id.alwan_setting_VIZIR);
        arenaItem = (ConfigTableView) findViewById(R.id.alwan_setting_ARENA);
        skatItem = (ConfigTableView) findViewById(R.id.alwan_setting_SKAT);
        oskonItem = (ConfigTableView) findViewById(R.id.alwan_setting_OSKON);
        cyclopeItem = (ConfigTableView) findViewById(R.id.alwan_setting_CYCLOPE);
        vocordItem = (ConfigTableView) findViewById(R.id.alwan_setting_VOCORD);
        cwItem = (ConfigTableView) findViewById(R.id.alwan_setting_CW);
        sokolItem = (ConfigTableView) findViewById(R.id.alwan_setting_SOKOL);
        poliscanItem = (ConfigTableView) findViewById(R.id.alwan_setting_POLISCAN);
        lisdItem = (ConfigTableView) findViewById(R.id.alwan_setting_LISD);
        amataItem = (ConfigTableView) findViewById(R.id.alwan_setting_AMATA);
        strelkaItem = (ConfigTableView) findViewById(R.id.alwan_setting_Strelka);
    }

    @Override
    public void initData() {
        // Listeners are bound before updateViews, so setProgress calls made while drawing reach
        // the seek listeners; updateViews then overwrites the text they set.
        bindListeners();
        updateViews();
    }

    /**
     * Each seek listener captures its command key (302 to 305) and the step value at bind time, so
     * a later change to a step field in radarParam is not seen by a listener already bound.
     */
    public final void bindListeners() {
        highwaySpeedLimitItem.seekBar.setOnSeekBarChangeListener(
                new SpeedLimitSeekListener(highwaySpeedLimitItem, 302,
                        radarParam.highwaySpeedLimitStep));
        city1SpeedLimitItem.seekBar.setOnSeekBarChangeListener(
                new SpeedLimitSeekListener(city1SpeedLimitItem, 303,
                        radarParam.city1SpeedLimitStep));
        city2SpeedLimitItem.seekBar.setOnSeekBarChangeListener(
                new SpeedLimitSeekListener(city2SpeedLimitItem, 304,
                        radarParam.city2SpeedLimitStep));
        radarSpeedLimitItem.seekBar.setOnSeekBarChangeListener(
                new SpeedLimitSeekListener(radarSpeedLimitItem, 305,
                        radarParam.radarSpeedLimitStep));
        // The five label-choice rows share one listener that switches on the view id to pick the
        // command key and the labels.
        radarModeItem.setOnClickListener(radarValueClickListener);
        radarMuteSpeedItem.setOnClickListener(radarValueClickListener);
        radarOffSpeedItem.setOnClickListener(radarValueClickListener);
        areaItem.setOnClickListener(radarValueClickListener);
        overspeedOffsetItem.setOnClickListener(radarValueClickListener);

        // Every switch row shares one listener that maps the clicked view's id to a command key
        // from 401 upward.
        autoMuteItem.setOnClickListener(switchClickListener);
        humanVoiceItem.setOnClickListener(switchClickListener);
        extraMuteItem.setOnClickListener(switchClickListener);
        demoModeItem.setOnClickListener(switchClickListener);
        speedCamItem.setOnClickListener(switchClickListener);
        gpsItem.setOnClickListener(switchClickListener);
        xbandItem.setOnClickListener(switchClickListener);
        kbandItem.setOnClickListener(switchClickListener);
        laserItem.setOnClickListener(switchClickListener);
        krisItem.setOnClickListener(switchClickListener);
        binarItem.setOnClickListener(switchClickListener);
        cordonItem.setOnClickListener(switchClickListener);
        krechetItem.setOnClickListener(switchClickListener);
        robotItem.setOnClickListener(switchClickListener);
        radisItem.setOnClickListener(switchClickListener);
        vizirItem.setOnClickListener(switchClickListener);
        arenaItem.setOnClickListener(switchClickListener);
        skatItem.setOnClickListener(switchClickListener);
        oskonItem.setOnClickListener(switchClickListener);
        cyclopeItem.setOnClickListener(switchClickListener);
        vocordItem.setOnClickListener(switchClickListener);
        cwItem.setOnClickListener(switchClickListener);
        sokolItem.setOnClickListener(switchClickListener);
        poliscanItem.setOnClickListener(switchClickListener);
        lisdItem.setOnClickListener(switchClickListener);
        amataItem.setOnClickListener(switchClickListener);
        strelkaItem.setOnClickListener(switchClickListener);
    }

    @Override
    public void updateViews() {
        // The two arrays are matched by index, so a row and its value must sit at the same
        // position in both.
        ConfigTableView[] switchItems = {
                autoMuteItem, humanVoiceItem,
                extraMuteItem, demoModeItem,
                speedCamItem, gpsItem,
                xbandItem, kbandItem,
                laserItem, krisItem,
                binarItem, cordonItem,
                krechetItem, robotItem,
                radisItem, vizirItem,
                arenaItem, skatItem,
                oskonItem, cyclopeItem,
                vocordItem, cwItem,
                sokolItem, poliscanItem,
                lisdItem, amataItem,
                strelkaItem, };
        Integer[] switchValues = {
                radarParam.autoMute, radarParam.humanVoice,
                radarParam.extraMute, radarParam.demoMode,
                radarParam.speedCam, radarParam.gps,
                radarParam.xband, radarParam.kband,
                radarParam.laser, radarParam.kris,
                radarParam.binar, radarParam.cordon,
                radarParam.krechet, radarParam.robot,
                radarParam.radis, radarParam.vizir,
                radarParam.arena, radarParam.skat,
                radarParam.oskon, radarParam.cyclope,
                radarParam.vocord, radarParam.cw,
                radarParam.sokol, radarParam.poliscan,
                radarParam.lisd, radarParam.amata,
                radarParam.strelka,
        };
        for (int i = 0; i < switchItems.length; i++) {
            // Only the value 1 checks a switch; -1 hides the row, and any other value, such as 0
            // or 2, shows it unchecked.
            switchItems[i].setChecked(switchValues[i] == 1);
            switchItems[i].setVisibility(switchValues[i] != -1 ? View.VISIBLE : View.GONE);
        }
        ConfigTableView[] radarItems = {
                radarModeItem, radarMuteSpeedItem, radarOffSpeedItem,
                areaItem, overspeedOffsetItem,
        };
        Integer[] radarValues = {
                radarParam.radarMode, radarParam.radarMuteSpeed, radarParam.radarOffSpeed,
                radarParam.area, radarParam.overspeedOffset,
        };
        String[][] radarLabels = {
                radarParam.radarModeLabels, radarParam.radarMuteSpeedLabels, radarParam.radarOffSpeedLabels,
                radarParam.areaLabels, radarParam.overspeedOffsetLabels,
        };
        // A label row is shown only when its value is not -1 and it has at least one label; the
        // value is then clamped into the label range before lookup.
        for (int i = 0; i < radarItems.length; i++) {
            if (radarValues[i] != -1 && radarLabels[i] != null && radarLabels[i].length != 0) {
                // Clamping example with five labels: a value of -3 shows label 0, and a value of 7
                // becomes 4 and shows the last label.
                int value = radarValues[i] < 0 ? 0 : radarValues[i];
                if (value >= radarLabels[i].length) {
                    value = radarLabels[i].length - 1;
                }
                radarItems[i].setText(ErrCodeStrings.translateText(radarLabels[i][value]));
                radarItems[i].setVisibility(View.VISIBLE);
            } else {
                radarItems[i].setVisibility(View.GONE);
            }
        }

        // The speedMins entries hold the current limit values, not minimums; together with the max
        // and step arrays they are matched to the seek rows by index.
        ConfigTableView[] speedSeekItems = {
                highwaySpeedLimitItem, city1SpeedLimitItem,
                city2SpeedLimitItem, radarSpeedLimitItem,
        };
        Integer[] speedMins = {
                radarParam.highwaySpeedLimit, radarParam.city1SpeedLimit,
                radarParam.city2SpeedLimit, radarParam.radarSpeedLimit,
        };
        Integer[] speedMaxs = {
                radarParam.highwaySpeedLimitMax, radarParam.city1SpeedLimitMax,
                radarParam.city2SpeedLimitMax, radarParam.radarSpeedLimitMax,
        };
        Integer[] speedSteps = {
                radarParam.highwaySpeedLimitStep, radarParam.city1SpeedLimitStep,
                radarParam.city2SpeedLimitStep, radarParam.radarSpeedLimitStep,
        };
        for (int i = 0; i < speedSeekItems.length; i++) {
            // A negative current limit hides the row.
            if (speedMins[i] >= 0) {
                // The seek bar counts in steps, so every step must be nonzero; with max 150 and
                // step 10 the bar has 15 positions, and a current value of 95 gives progress 9 by
                // integer division.
                speedSeekItems[i].seekBar.setMax(speedMaxs[i]/speedSteps[i]);
                speedSeekItems[i].seekBar.setProgress(speedMins[i]/speedSteps[i]);
                // Overwrites the text the seek listener wrote during setProgress, so the exact
                // stored value shows, for example 95/150 rather than the rounded 90/150.
                speedSeekItems[i].setText(speedMins[i] + "/" + speedMaxs[i]);
                speedSeekItems[i].setVisibility(View.VISIBLE);
            } else {
                speedSeekItems[i].setVisibility(View.GONE);
            }
        }
    }

    public final View.OnClickListener radarValueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.alwan_setting_RadarMode: {
                    showSelectDialog(301,
                            radarParam.radarMode, radarParam.radarModeLabels);
                    break;
                }
                case R.id.alwan_setting_AREA: {
                    showSelectDialog(308,
                            radarParam.area, radarParam.areaLabels);
                    break;
                }
                case R.id.alwan_setting_OverspeedOffset: {
                    showSelectDialog(309,
                            radarParam.overspeedOffset, radarParam.overspeedOffsetLabels);
                    break;
                }
                case R.id.alwan_setting_RadarMuteSpeed: {
                    showSelectDialog(306,
                            radarParam.radarMuteSpeed, radarParam.radarMuteSpeedLabels);
                    break;
                }
                case R.id.alwan_setting_RadarOffSpeed: {
                    showSelectDialog(307,
                            radarParam.radarOffSpeed, radarParam.radarOffSpeedLabels);
                    break;
                }
            }
        }
    };

    public final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds only because this listener is attached solely to ConfigTableView rows
            // in bindListeners.
            ConfigTableView tableView = (ConfigTableView) v;
            // Each row id maps to a fixed command key; an id missing from this switch sends
            // nothing.
            switch (v.getId()) {
                case R.id.alwan_setting_AutoMute:
                    sendSwitchValue(401, tableView);
                    break;
                case R.id.alwan_setting_HumanVoice:
                    sendSwitchValue(402, tableView);
                    break;
                case R.id.alwan_setting_ExtraMute:
                    sendSwitchValue(403, tableView);
                    break;
                case R.id.alwan_setting_DemoMode:
                    sendSwitchValue(404, tableView);
                    break;
                case R.id.alwan_setting_SpeedCam:
                    sendSwitchValue(405, tableView);
                    break;
                case R.id.alwan_setting_GPS:
                    sendSwitchValue(406, tableView);
                    break;
                case R.id.alwan_setting_Xband:
                    sendSwitchValue(407, tableView);
                    break;
                case R.id.alwan_setting_Kband:
                    sendSwitchValue(408, tableView);
                    break;
                case R.id.alwan_setting_Laser:
                    sendSwitchValue(409, tableView);
                    break;
                case R.id.alwan_setting_KRIS:
                    sendSwitchValue(410, tableView);
                    break;
                case R.id.alwan_setting_BINAR:
                    sendSwitchValue(412, tableView);
                    break;
                case R.id.alwan_setting_CORDON:
                    sendSwitchValue(413, tableView);
                    break;
                case R.id.alwan_setting_KRECHET:
                    sendSwitchValue(414, tableView);
                    break;
                case R.id.alwan_setting_ROBOT:
                    sendSwitchValue(415, tableView);
                    break;
                case R.id.alwan_setting_RADIS:
                    sendSwitchValue(416, tableView);
                    break;
                case R.id.alwan_setting_VIZIR:
                    sendSwitchValue(417, tableView);
                    break;
                case R.id.alwan_setting_ARENA:
                    sendSwitchValue(418, tableView);
                    break;
                case R.id.alwan_setting_SKAT:
                    sendSwitchValue(419, tableView);
                    break;
                case R.id.alwan_setting_OSKON:
                    sendSwitchValue(420, tableView);
                    break;
                case R.id.alwan_setting_CYCLOPE:
                    sendSwitchValue(421, tableView);
                    break;
                case R.id.alwan_setting_VOCORD:
                    sendSwitchValue(422, tableView);
                    break;
                case R.id.alwan_setting_CW:
                    sendSwitchValue(423, tableView);
                    break;
                case R.id.alwan_setting_SOKOL:
                    sendSwitchValue(424, tableView);
                    break;
                case R.id.alwan_setting_POLISCAN:
                    sendSwitchValue(425, tableView);
                    break;
                case R.id.alwan_setting_LISD:
                    sendSwitchValue(426, tableView);
                    break;
                case R.id.alwan_setting_AMATA:
                    sendSwitchValue(427, tableView);
                    break;
                case R.id.alwan_setting_Strelka:
                    sendSwitchValue(428, tableView);
                    break;
            }
        }
    };

    /**
     * Tracks one speed-limit seek bar: the text follows the thumb while it moves, but the device
     * receives a value only when the touch is released.
     */
    public class SpeedLimitSeekListener implements SeekBar.OnSeekBarChangeListener {

        public ConfigTableView seekItem;
        public int commandId;
        /**
         * Multiplies seek progress back into speed units, the reverse of the division in
         * updateViews.
         */
        public int unitStep;

        public SpeedLimitSeekListener(ConfigTableView seekItem, int commandId, int unitStep) {
            this.seekItem = seekItem;
            this.commandId = commandId;
            this.unitStep = unitStep;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // With step 10 and a bar of 15 positions, progress 9 shows 90/150.
            seekItem.setText((progress*unitStep) + "/" + (seekBar.getMax()*unitStep));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends progress times step, so with step 10 and progress 9 the device is sent 90,
            // always a whole multiple of the step.
            sendItemValue(commandId, seekBar.getProgress()*unitStep);
        }
    }

    /**
     * Always sends through the switch path, since the view is non-null and -1000 is negative; the
     * state sent is read from the view in the background.
     */
    public final void sendSwitchValue(int key, ConfigTableView switchView) {
        // a negative value makes sendCommand send the switch state instead
        sendCommand(key, switchView, -1000);
    }

    public final void sendItemValue(int key, int newValue) {
        // The null view forces the item path in sendCommand, so even a negative value is sent as
        // an item value.
        sendCommand(key, null, newValue);
    }

    /**
     * Runs the send on AsyncTask2 with the command key as its parameter, then reports and redraws
     * on completion.
     */
    public final void sendCommand(int key, ConfigTableView switchView, int newValue) {
        new AsyncTask2<Integer, Integer>(key) {
            public int current = -1;

            @Override
            public Integer doInBackground(Integer p) {
                // Records the key this task is sending under.
                current = p;
                // Both conditions must hold to send a switch state; a switch view with a
                // non-negative value still goes through the item path.
                if (switchView != null && newValue < 0) {
                    // isChecked is read when the background work runs, not when the click
                    // happened, and the fault number of the result becomes the task's result.
                    return apiSender.setNormalSwitchAction(p, device, switchView.isChecked()).faultNo;
                }
                return apiSender.setNormalItemAction(p, device, newValue).faultNo;
            }

            @Override
            public void onPostExecute(Integer errCode) {
                // Any non-zero fault number is treated as a failed save; zero means success.
                if (errCode.intValue() != 0) {
                    SettingEdogRadarFragment.this.toastShort(R.string.comm_msg_save_failed);
                }
                // The toast is shown before this check, so a failure is still reported while the
                // activity is finishing, but the redraw is skipped.
                if (activity.isFinishing()) {
                    return;
                }
                // Redraws every row from radarParam, so a switch or seek bar the user moved snaps
                // back to whatever radarParam holds once the command completes.
                SettingEdogRadarFragment.this.updateViews();
            }
        }.execute();
    }

    /**
     * The options are the label strings shown in the dialog, and defValue marks the current
     * choice; only the chosen index, not its label, is passed on.
     */
    public final void showSelectDialog(final int commandId, int defValue, String ... options) {
        new BottomSettingSelectDialog(activity, new BottomSettingSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(BottomSettingSelectDialog dlg, List items, int index) {
                // The dialog is closed before the value is sent, so the send runs after it is
                // gone.
                dlg.dismiss();
                sendItemValue(commandId, index);
            }
        }, defValue, options).showInActivity(getActivity());
    }
}
