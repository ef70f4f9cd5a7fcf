package com.valsaren.android.base.common.utils;

import java.util.Comparator;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Removes each element that the comparator finds equal to an earlier one, so the first of
     * equal elements stays. For example [a, B, A, b] with a case-blind comparator gives [a, B].
     */
    public static <T> void removeLastDuplicates(List<T> list, Comparator<? super T> comparator) {
        for (int i = list.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (comparator.compare(list.get(j), list.get(i)) == 0) {
                    list.remove(i);
                    break;
                }
            }
        }
    }
}
