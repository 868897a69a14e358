/*
 * Turns each string of a JSONArray into one list row, in the array's order. The row at
 * selectedIndex is drawn in the theme colour and all other rows in black. Both setters replace
 * their value and call notifyDataSetChanged, so the list redraws with the new data or highlight.
 * Row views are reused through a ViewHolder kept in each view's tag.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalterex.app.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PageParamSelectAdapter extends BaseAdapter {
    /**
     * Stored as the row view's tag, so a reused row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView text;
        public View divider;
    }

    public Context context;
    public final String tag = "SetPageParamSelectListAdapter";
    public JSONArray params;
    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it. The value is not
     * range-checked; an index past the last row highlights nothing.
     */
    public int selectedIndex = 0;

    /**
     * Overwritten on every getView call, so it only refers to the row currently being bound.
     */
    public ViewHolder holder = null;

    public PageParamSelectAdapter(Context context, JSONArray params) {
        this.context = context;
        this.params = params;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public  void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setParams(JSONArray params) {
        this.params= params;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array, as passed by PageParamSelectDialog at creation, gives an empty list.
        if (null == params) return 0;
        return params.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.tutk_layout_setpageparamselect_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item_txt);
            holder.divider = (View) convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != params && params.length() > 0) {
            try {
                // If this throws a JSONException, the stack trace is printed and the view is
                // returned without its text or colour being updated.
                String param = this.params.getString(position);
                holder.text.setText(param);
                // The colour is reset before the selection check, because a reused view may still
                // carry the theme colour from another position.
                holder.text.setTextColor(context.getResources().getColor(R.color.black));
                if (position == this.selectedIndex) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.color_theme));
                }
                // The divider is hidden on every row.
                holder.divider.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }
}
