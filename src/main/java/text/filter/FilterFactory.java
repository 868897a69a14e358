/*
 * Assembles InputFilter arrays for text fields from PresetFilters entries, length caps and
 * PatternFilter character whitelists.
 */
package text.filter;

import android.text.InputFilter;

import java.util.List;

public class FilterFactory {
    public static InputFilter[] buildFilters(int length) {
        List<InputFilter> filters = PresetFilters.collectFilters(new String[]{PresetFilters.KEY_SPACE, PresetFilters.KEY_EMOJI, PresetFilters.KEY_SPECIAL});
        // A length of zero or less adds no length cap, leaving only the space, emoji and
        // special-character filters.
        if (length > 0) {
            filters.add(new InputFilter.LengthFilter(length));
        }
        return filters.toArray(new InputFilter[0]);
    }

    public static InputFilter[] buildSpecialCharFilters(int size) {
        return new InputFilter[]{new InputFilter.LengthFilter(size), new PatternFilter("[^a-zA-Z0-9]+")};
    }

    public static InputFilter[] buildUpperAlnumFilters(int maxLength) {
        // Lowercase letters are removed, not converted: typing aB1 leaves B1.
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength), new PatternFilter("[^A-Z0-9]+")};
    }
}
