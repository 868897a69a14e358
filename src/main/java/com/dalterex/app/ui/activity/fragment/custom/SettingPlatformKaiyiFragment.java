/*
 * Builds one row per setting item that holds a non-blank value, pairing a label from the item's
 * group resource with a single-line input preset to that value, and sends each changed value to
 * the device when the confirm button is tapped. setup must run before the views are built, because
 * initView reads the activity and the setting table that setup takes from the device's command
 * map. Each input carries its SettingItem as its tag, so the submit task can compare the typed
 * text with the stored value and write accepted values back into that same item. The device calls
 * run on a background task behind a waiting dialog, and the page closes only when no command was
 * refused.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import app.async.AsyncTask2;
import app.command.RemoteCommandExecutor;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import dialog.WaitingDialog;
import app.camera.menu2.AiSettingMenu;
import app.share.DensityUtil;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 平台设置页：每个有值的参数一行输入框，确认后把改动的值逐项下发到设备
 */
public class SettingPlatformKaiyiFragment extends AbsFragment
        implements View.OnClickListener {

    /**
     * Items of the setting table, keyed by integer id; initView fills this from config, and a null
     * map leaves the page with no rows.
     */
    public Map<Integer, SettingItem> configItems;
    public SettingTable config;
    public LinearLayout settingGroup;
    public TextView confirmButton;
    public CameraSettingActivity activity;
    /**
     * Inputs in the order their rows were added; the submit task walks only this list, so a row
     * that is not added here is never sent.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public Device device;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup inflateContainer) {
        return inflater.inflate(R.layout.setting_fragment_kaiyi_platform_setting_layout,
                null);
    }

    @Override
    public void initView() {
        activity.setStatusText(getString(R.string.setting_table_platform_setting));
        settingGroup = (LinearLayout) findViewById(R.id.setting_group);
        confirmButton = (TextView) findViewById(R.id.iv_btn_confirm);
        confirmButton.setOnClickListener(this);

        configItems = config.items;

        if (configItems != null) {
            // A single parameter object, 48dp tall with 10dp start and end margins, is used for
            // every row container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(activity, 48));
            layoutParams.setMarginStart(DensityUtil.dp2px(activity, 10));
            layoutParams.setMarginEnd(DensityUtil.dp2px(activity, 10));

            for (SettingItem value : configItems.values()) {
                // Items with a blank value get no row, so they cannot be edited or sent from this
                // page.
                if (StringUtils.isBlank(value.value)) {
                    continue;
                }
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                settingGroup.addView(linearLayout, layoutParams);

                TextView group = new TextView(activity);
                group.setText(activity.getString(value.group));
                group.setTextColor(getResources().getColor(R.color.color_font_normal));
                group.setMinWidth(DensityUtil.dp2px(activity, 150));
                group.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.
                                font_size_16));
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(group, llp);

                EditText editText = new EditText(activity);
                editText.setId(value.key.hashCode());
                editText.setTextColor(getResources().getColor(R.color.color_font_normal));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                        getDimensionPixelSize(R.dimen.
                                font_size_14));
                editText.setHint(getString(R.string.msg_null_not_modify));
                editText.setHintTextColor(getResources().getColor(R.color.color_font_normal_hit));
                editText.setMaxLines(1);
                editText.setPadding(getResources().getDimensionPixelSize(R.dimen.sp_8),
                        0,
                        0,
                        0);
                // The preset text equals the stored value, so an untouched field is skipped at
                // submit; the hint shows only once the user clears the field.
                editText.setText(value.value);
                // The tag links the input back to its item: submit reads key and value from it and
                // overwrites value in place on success.
                editText.setTag(value);
                LinearLayout.LayoutParams yitlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayout.addView(editText, yitlp);
                editTexts.add(editText);
            }

        }
    }

    @Override
    public void initData() {

    }

    /**
     * Must be called before the views are built. The cast requires the device's command map to be
     * an AiSettingMenu, or a ClassCastException is thrown. Returns this so the call can be
     * chained.
     */
    public SettingPlatformKaiyiFragment setup(CameraSettingActivity act, Device device) {
        super.init(act);
        activity = act;
        this.device = device;
        this.config = ((AiSettingMenu) device.cmdMap).defaultAiMenuValues;
        return this;
    }

    @Override
    public void onClick(View v) {
        //submit
        final WaitingDialog waitingDialog = WaitingDialog.showWaiting(activity, getString(R.string.comm_wait_simple),
                true);
        waitingDialog.applyTheme();
        waitingDialog.showTimed(activity, 10);
        new AsyncTask2<Object, Integer>() {
            @Override
            public Integer doInBackground(Object parameter) {
                // r keeps the code of the last command that the device refused. It stays 0 when
                // every command was accepted or no field was changed.
                int r = 0;
                for (EditText editText : editTexts) {
                    SettingItem tag = (SettingItem) editText.getTag();

                    String newValue = editText.getText().toString();
                    // Cleared fields and fields equal to the stored value send nothing; for
                    // example, stored "5" and typed "5" is skipped, while typed "7" sends one
                    // command.
                    if (StringUtils.isBlank(newValue) || tag.value.equals(newValue)) {
                        continue;
                    }

                    // The same AbsApi constant serves every field, and only its label is rewritten
                    // before each send, so each command is built and executed before the next
                    // label is written.
                    AbsApi set_result = AbsApi.Config_Simple_Setting;

                    // The property is the key without its first 12 characters, so a 15-character
                    // key yields a 3-character property; a key shorter than 12 characters would
                    // throw StringIndexOutOfBoundsException.
                    set_result.label = String.format("set&property=%s&value=%s", tag.key
                            .substring(12)
                            , newValue);

                    // A faultNo of 0 counts as accepted; any other code is kept in r as a refusal.
                    int code = RemoteCommandExecutor.executeSimple(device, set_result).faultNo;
                    // The in-memory value is updated only when the device accepts the command,
                    // so a later submit compares against the value the device holds.
                    if (code == 0) {
                        tag.value = newValue;
                    } else {
                        r = code;
                    }
                }
                return r;
            }

            @Override
            public void onPostExecute(Integer r) {
                waitingDialog.dismiss();
                // A refused command keeps the page open with the typed values, to be sent again.
                if (r != 0) {
                    activity.showError(R.string.comm_msg_save_failed);
                    return;
                }
                // With no refusal the page is left through the activity's back handling, which
                // also happens when no field was changed.
                activity.onBackPressed();
            }
        }.execute();

    }
}
