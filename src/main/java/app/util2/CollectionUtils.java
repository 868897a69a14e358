/*
 * Static helpers for iterating, filtering, mapping and grouping collections, with small
 * single-method interfaces meant to be passed as lambdas. A null input is not an error: depending
 * on the method it yields null, false, -1, an empty map or no action. groupBy builds on forEach
 * and groupItem to sort items into lists by an extracted key.
 */
package app.util2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public interface FilterPredicate<T> {
        boolean invoke(T it);
    }

    public interface Mapper<T, Result> {
        Result invoke(T it);
    }

    public interface ItemConsumer<T> {
        void invoke(T it);
    }

    public interface KeyExtractor<TargetKey, Origin> {
        @Nullable
        TargetKey invoke(Origin it);
    }

    public interface ItemPredicate<T> {
        boolean invoke(T it);
    }

    /**
     * Returns -1 for a null iterable, so callers can tell a missing collection apart from one with
     * no matches, which gives 0.
     */
    public static <T> int count(@Nullable Iterable<T> its, FilterPredicate<T> p) {
        if (its == null) return -1;

        int cnt = 0;

        for (T t : its) {
            if (p.invoke(t)) cnt++;
        }

        return cnt;
    }

    public static boolean containsIgnoreCase(Iterable<String> ss, String t) {
        if (ss == null) return false;

        for (String s : ss) {
            if (s.equalsIgnoreCase(t)) return true;
        }

        return false;
    }

    /**
     * Checks whether t begins with any of the given prefixes, not whether an element begins with
     * t; prefixes ["ab", "x"] and t "abc" give true.
     */
    public static boolean startsWithAny(Iterable<String> ss, String t) {
        if (ss == null) return false;

        for (String s : ss) {
            if (t.startsWith(s)) return true;
        }

        return false;
    }


    @Nullable
    public static <T, Result> List<Result> map(@Nullable Iterable<T> iterable, Mapper<T, Result> mapper) {
        if (iterable == null) return null;

        List<Result> result = new ArrayList<>();

        for (T t : iterable) {
            result.add(mapper.invoke(t));
        }

        return result;
    }

    /**
     * Reverses in place by swapping from both ends toward the middle; with 5 elements it swaps
     * index 0 with 4 and 1 with 3 and leaves 2, and an empty or one-element array is left as is.
     */
    public static <T> void reverse(T[] range) {
        int lastIdx = range.length - 1;

        for (int idx = 0; idx < lastIdx; ++idx, --lastIdx) {
            T tempElement = range[idx];
            range[idx] = range[lastIdx];
            range[lastIdx] = tempElement;
        }

    }

    public static <T> List<T> filter(@Nullable Iterable<T> iterable, FilterPredicate<T> p) {
        if (iterable == null) return null;
        List<T> result = new ArrayList<>();

        for (T t : iterable) {
            if (p.invoke(t)) {
                result.add(t);
            }
        }

        return result;
    }

    public static <T> void forEach(@Nullable Iterable<T> iterable, ItemConsumer<T> c) {
        if (iterable == null) return;

        for (T t : iterable) {
            c.invoke(t);
        }
    }

    public static <T> boolean isEmpty(@Nullable Collection<T> container) {
        return (container == null) || container.isEmpty();
    }

    /**
     * Items whose key is null are skipped. A new key gets a LinkedList holding the item; an
     * existing key appends to its list, except that a key mapped to null gets no item added.
     */
    public static void groupItem(KeyExtractor extractor, Map result, Object it) {
        Object key = extractor.invoke(it);
        if (key == null) return;

        if (result.containsKey(key)) {
            List<Object> l = (List<Object>) result.get(key);
            if (l != null) l.add(it);
        } else {
            List<Object> l = new LinkedList<>();
            l.add(it);
            result.put(key, l);
        }

    }

    /**
     * -1 marks a null list, as in count().
     */
    public static <T> int size(@Nullable List<T> container) {
        return container == null ? -1 : container.size();
    }

    @Nullable
    public static <T> T getOrNull(@Nullable List<T> container, int idx) {
        if (container == null) return null;

        // An index outside 0 to size-1 yields null instead of an exception; a list of size 3 with
        // index 3 returns null.
        if (idx < 0 || idx > container.size() - 1) {
            return null;
        }

        return container.get(idx);
    }

    @Nullable
    public static <T> T find(@Nullable Iterable<T> iterable, ItemPredicate<T> pred) {
        if (iterable == null) return null;

        for (T t : iterable) {
            if (pred.invoke(t)) {
                return t;
            }
        }

        return null;
    }

    /**
     * The LinkedHashMap keeps keys in the order they are first seen, and a null list gives an
     * empty map rather than null; words ["ab", "c", "ad"] keyed by first letter give a=[ab, ad],
     * c=[c].
     */
    public static <TargetKey, Origin> Map<TargetKey, List<Origin>> groupBy(@Nullable List<Origin> container, KeyExtractor<TargetKey, Origin> extractor) {
        Map<TargetKey, List<Origin>> result = new LinkedHashMap<>();
        forEach(container, obj -> groupItem(extractor, result, obj));
        return result;
    }

}
