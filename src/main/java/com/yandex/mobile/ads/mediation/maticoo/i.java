package com.yandex.mobile.ads.mediation.maticoo;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Keeps weakly held listeners per ad unit id. Each id maps to a concurrent set, so adding and
 * removing can run from several threads.
 */
public final class i {

    public final ConcurrentHashMap<String, Set<WeakReference<j>>> a = new ConcurrentHashMap();

    public final void a(String adUnitId, j listener) {

        // The set is found or made and the listener added in one step, so a concurrent removal of
        // the id cannot drop it.
        this.a.compute(adUnitId, (k, v) -> {
            Set<WeakReference<j>> s = v != null ? v : ConcurrentHashMap.newKeySet();
            s.add(new WeakReference<>(listener));
            return s;
        });
    }

    public final void b(String adUnitId, j listener) {

        Set set = (Set) a.get(adUnitId);
        if (set != null) {
            h filter = new h(listener);
            set.removeIf(element -> a(filter, element));
        }
        Set set2 = (Set) a.get(adUnitId);
        // The id is dropped once its set is empty, so the map does not keep empty entries.
        if (set2 != null && set2.isEmpty()) {
            a.computeIfPresent(adUnitId, (k, v) -> v.isEmpty() ? null : v);
        }
    }

    // Removal predicate: applies the filter function to a stored reference.
    public static final boolean a(Function1 function, Object object) {
        return (Boolean) function.invoke(object);
    }
}
