/*
 * Keeps a registry of named input filters that reject a whole inserted chunk when it is a lone
 * space, contains special punctuation, an emoji, or Chinese characters. The static block fills the
 * map once at class load, and collectFilters turns a list of keys into filters for callers such as
 * FilterFactory.
 */
package text.filter;

import android.text.InputFilter;
import android.text.Spanned;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresetFilters {
    public static final HashMap<String, InputFilter> filtersByName = new HashMap<>();

    public static final String KEY_SPACE = "space";
    public static final String KEY_SPECIAL = "special_char";
    public static final String KEY_EMOJI = "emoji";
    public static final String KEY_CHINESE = "chinese";

    public static final InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only a chunk that is exactly one space is removed; pasted text such as a b passes
            // unchanged.
            return source.equals(" ") ? "" : source;
        }
    };
    public static final InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());

            // A single match anywhere rejects the whole inserted chunk, so pasting ab! inserts
            // nothing.
            return matcher.find() ? "" : source;
        }
    };
    public static final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (StringUtils.containsEmoji(source.toString())) {
                return "";
            }
            return source;
        }
    };
    public static final InputFilter chineseFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The range covers CJK Unified Ideographs from U+4E00 to U+9FA5; as above, one match
            // drops the whole chunk.
            String regex = "[\\u4e00-\\u9fa5]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            return matcher.find() ? "" : source;
        }
    };

    static {
        filtersByName.put(KEY_SPACE, spaceFilter);
        filtersByName.put(KEY_SPECIAL, specialCharFilter);
        filtersByName.put(KEY_EMOJI, emojiFilter);
        filtersByName.put(KEY_CHINESE, chineseFilter);
    }

    public static List<InputFilter> collectFilters(String[] keys) {
        List<InputFilter> results = new ArrayList<>();
        // Keys keep their given order and unknown keys are skipped; the result is a new ArrayList
        // that callers may extend.
        for (String key : keys) {
            InputFilter filter = filtersByName.get(key);
            if (filter != null) {
                results.add(filter);
            }
        }
        return results;
    }
}
