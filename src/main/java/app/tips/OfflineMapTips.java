/*
 * Shows a one-time offline-map hint bubble beside an anchor view and remembers its dismissal in
 * shared preferences. showOfflineMapTip reads the flag, which defaults to true, and returns early
 * once dismissTipPermanently has stored false. That happens when the user taps the tip text.
 * createTipPopup is a separate helper that builds a plain focusable popup from a given layout and
 * text.
 */
package app.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import app.ui.bubble.BubblePopup;

public class OfflineMapTips {
    public static void dismissTipPermanently(BubblePopup bubblePopup, View view) {
        SharedPrefsUtil.put("tips_offline_map_tagboolean", false);
        bubblePopup.dismiss();
    }

    public static PopupWindow createTipPopup(Context context, int layoutId, int textId) {
        PopupWindow pw = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // The layout passed in must contain a TextView with id tv_tips, or this cast and the
        // setText below fail.
        TextView tipText = (TextView) view.findViewById(R.id.tv_tips);
        tipText.setText(textId);
        pw.setContentView(view);

        pw.setFocusable(true);
        pw.setTouchable(true);          //并且可点击
        // Focusable plus outside-touchable lets a tap outside the popup close it instead of
        // passing through to the views beneath.
        pw.setOutsideTouchable(true);

        pw.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        return pw;
    }
    public static void showOfflineMapTip(Context context,View anchor){
        if(!SharedPrefsUtil.get("tips_offline_map_tagboolean", true)){
            return;
        }
        BubblePopup bubblePopup = new BubblePopup.Builder(context)
                .setAnchor(anchor)
                .setLayoutRes(R.layout.preview_offline_map_download_hit)
                .build();
        TextView tv = bubblePopup.getContentView().findViewById(R.id.tv_tips);
        // A tap on the text both hides the bubble and writes the false flag, so the bubble is not
        // shown on later calls.
        tv.setOnClickListener(view -> dismissTipPermanently(bubblePopup, view));
        bubblePopup.setTouchable(true);
        bubblePopup.setFocusable(true);
        bubblePopup.showAt(BubblePopup.Side.RIGHT, BubblePopup.Align.CENTER);

    }
}
