/*
 * Turns chosen substrings of a text into styled, clickable spans for a TextView. linkify passes
 * the pieces to applyToMatches, which finds every literal occurrence of each piece and hands each
 * range to a SpanApplier. applyStyle is the applier used by linkify: it adds background, typeface
 * style, size and a click span that reports the matched piece. The setLink methods install link
 * movement so taps reach those spans.
 */
package app.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.functional.ValueCallback2;
import app.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyHelper {

    public static void setLinkTextWithHighlight(TextView textView, CharSequence content, SpanStyle span, int highlightColor, String... pieces) {
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
        textView.setText(linkify(content, span, pieces));
    }

    public static void setLinkText(TextView textView, CharSequence content, SpanStyle span, String... pieces) {
        // A transparent highlight hides the pressed-link background.
        setLinkTextWithHighlight(textView, content, span, Color.TRANSPARENT, pieces);
    }

    /**
     * 创建超链接文字，会设置事件。
     * 背景色， 文字大小，字体类型，可点击，可高亮
     */
    public static SpannableString linkify(CharSequence content, SpanStyle span, String... pieces) {
        return applyToMatches(content, Arrays.asList(pieces), span, LinkifyHelper::applyStyle);
    }

    public static SpannableString applyToMatches(CharSequence content, List<String> keywords, SpanStyle style, SpanApplier applier) {
        SpannableString spanString = new SpannableString(content);
        // Nothing is styled when the keyword list is null or empty, when its first entry is null
        // or empty, or when style is null; a plain copy of content is returned.
        if (keywords != null && !keywords.isEmpty() && !TextUtils.isEmpty(CollectionUtils.getOrNull(keywords, 0)) && style != null) {
            List<Integer> starts = new ArrayList<>();
            List<Integer> ends = new ArrayList<>();
            // keyword that produced each match, kept in step with starts/ends
            List<String> matchedKeys = new ArrayList<>();
            for (int i = 0; i < keywords.size(); i++) {
                String piece = keywords.get(i);
                // Pattern.quote makes each piece match literally, so characters such as . or * are
                // not treated as regex operators. Matches of different pieces can overlap and get
                // layered spans, e.g. pieces ab and b in abc give ranges 0-2 and 1-2.
                Pattern pattern = Pattern.compile(Pattern.quote(piece));
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    starts.add(matcher.start());
                    ends.add(matcher.end());
                    matchedKeys.add(piece);
                }
            }
            int sCount = starts.size();
            int eCount = ends.size();
            // The lists grow together, so the counts are equal; the check effectively just skips
            // the loop when nothing matched.
            if (sCount == eCount && sCount != 0) {
                for (int i = 0; i < sCount; i++) {
                    int start = starts.get(i);
                    int end = ends.get(i);
                    applier.applySpan(spanString, style, matchedKeys.get(i), start, end);
                }
            }
        }
        return spanString;
    }

    public interface SpanApplier {
        void applySpan(SpannableString content, SpanStyle style, String key, int start, int end);
    }

    public static void applyStyle(SpannableString spanString, SpanStyle style, String key, int start, int end) {
        Integer textSize = style.textSize;
        Integer backgroundColor = style.backgroundColor;
        Integer textColor = style.textColor;
        Typeface typeface = style.typeface;
        ValueCallback2<String> clickListener = style.clickListener;
        Boolean underline = style.underline;
        if (backgroundColor != null) {
            setSpan(spanString, new BackgroundColorSpan(backgroundColor), start, end);
        }
        if (typeface != null) {
            // Only the bold and italic style bits of the typeface are applied, not its font
            // family.
            setSpan(spanString, new StyleSpan(typeface.getStyle()), start, end);
        }
        if (textSize != null) {
            setSpan(spanString, new AbsoluteSizeSpan(textSize), start, end);
        }
        // The click span is always added, even without a listener or colour. It passes the matched
        // piece to clickListener, and updateDrawState sets colour and underline only when given,
        // leaving the paint unchanged otherwise.
        setSpan(spanString, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (clickListener != null) {
                    clickListener.invoke(key);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (textColor != null) {
                    ds.setColor(textColor);
                }
                if (underline != null) {
                    ds.setUnderlineText(underline);
                }
            }
        }, start, end);
    }

    public static void setSpan(SpannableString spanString, Object spans, int start, int end) {
        spanString.setSpan(spans, start, end, 34);
    }
}
