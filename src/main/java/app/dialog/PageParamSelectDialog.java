/*
 * Shows a centred dialog with a title and a list whose rows come from a PageParamSelectAdapter.
 * The list starts empty and is filled through setParams. setSelectedIndex and setParams pass their
 * values to the adapter. A tap on a row reports the currentParam field and the row position to the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterex.app.R;

import org.json.JSONArray;

public class PageParamSelectDialog extends Dialog {
    public Context context;
    public ListView paramList;
    public PageParamSelectAdapter adapter;
    public ParamSelectListener listener;
    public String currentParam;
    public TextView titleText;

    public PageParamSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.tutk_layout_setpageparamselectdialog);
        paramList = (ListView) findViewById(R.id.lst_params);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Created with a null array, so the list has no rows until setParams is called.
        adapter = new PageParamSelectAdapter(context, null);
        paramList.setAdapter(adapter);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        onWindowAttributesChanged(wl);

        paramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (null != listener) {
                    // Clicking does not move the highlight; the caller has to call
                    // setSelectedIndex with the reported position to update it.
                    listener.onParamSelected(currentParam, position);
                }
            }
        });
    }

    public void setSelectedIndex(int index) {
        if (null != adapter) {
            adapter.setSelectedIndex(index);
            // Scrolls so the newly highlighted row comes into view.
            paramList.smoothScrollToPosition(index);
        }
    }

    public void setParams(JSONArray params) {
        if (null != adapter) {
            adapter.setParams(params);
        }
    }

    public interface ParamSelectListener {
        void onParamSelected(String param, int selectedIndex);
    }

    public void setListener(ParamSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A String argument selects this overload over Dialog's CharSequence version, so the text goes
     * into the layout's tv_title view.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
