/*
 * Input filter that deletes every run of characters matching a regex from inserted text, and puts
 * an underline back over the result when the inserted text carried one.
 */
package text.filter;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import java.util.regex.Pattern;

public class PatternFilter implements InputFilter {
    /**
     * The regex describes what to remove, so [^a-zA-Z0-9]+ keeps only letters and digits; for
     * example ab-c becomes abc.
     */
    public final Pattern pattern;

    public PatternFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * Works on the whole source and does not use start or end.
     */
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int sourceStart, int sourceEnd) {
        CharSequence chars = source;
        String sourceString = chars.toString();

        // 创建一个 SpannableString，以保持原始内容和样式
        SpannableString spannableString = new SpannableString(chars);

        // 获取文本中的所有 Span
        Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);

        // 如果文本中包含下划线样式，则进行过滤处理
        if (spans != null) {
            for (Object span : spans) {
                if (span instanceof UnderlineSpan) {
                    // The first UnderlineSpan found decides the result; other spans are not
                    // carried over, and the new underline spans the whole filtered text.
                    String filteredString = pattern.matcher(sourceString).replaceAll("");

                    if (filteredString.equals(sourceString)) {
                        // 过滤后的字符串与原始字符串相同，表示不需要进行过滤处理，直接返回源字符序列
                        return source;
                    } else {
                        // 过滤后的字符串与原始字符串不同，返回带下划线样式的过滤结果
                        SpannableString filteredSpannable = new SpannableString(filteredString);
                        filteredSpannable.setSpan(new UnderlineSpan(), 0, filteredString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        return filteredSpannable;
                    }
                }
            }
        }

        // Without an underline the result is a plain String even when nothing was removed, so
        // spans on the input are dropped.
        return pattern.matcher(source.toString()).replaceAll("");
    }

}
