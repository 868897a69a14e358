package helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dalterex.base.ui.MyApplication;

public class TextHelper {

    /**
     * Returns text drawn in the colour resource colorRes, resolved against the application context.
     */
    public static CharSequence colorText(String text, @ColorRes int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int color = ContextCompat.getColor(MyApplication.getInstance(), colorRes);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
