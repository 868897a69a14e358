package span;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Turns the links of an HTML text (<a href="tag">content</a>) into clickable spans drawn in the
 * given colour; a click hands the link's content and its href to the listener.
 */
public class SpanTextBuilder {

    public interface LinkClickListener {
        void onLinkClick(String content, String tag);
    }

    private int linkColor;
    private boolean hasColor;
    private String text = "";
    private LinkClickListener listener;

    public SpanTextBuilder color(int color) {
        this.linkColor = color;
        this.hasColor = true;
        return this;
    }

    public SpanTextBuilder text(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /**
     * Sets the built text on textView and makes its links clickable. The listener may be set
     * afterwards; a click before that does nothing.
     */
    public SpanTextBuilder into(TextView textView) {
        Spanned html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            final String content = builder.subSequence(start, end).toString();
            final String tag = urlSpan.getURL();
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClick(content, tag);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if (hasColor) {
                        ds.setColor(linkColor);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public SpanTextBuilder setLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
        return this;
    }
}
