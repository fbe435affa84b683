package com.yandex.mobile.ads.mediation.maticoo;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Keeps weakly held callbacks per ad unit id in concurrent sets, so registration can run from
 * several threads.
 */
public final class k0 {
    public final ConcurrentHashMap<String, Set<WeakReference<l0>>> a = new ConcurrentHashMap();

    public final void a(String adUnitId, l0 callback) {
        // The set is found or made and the callback added in one step, so a concurrent removal of
        // the id cannot drop it.
        this.a.compute(adUnitId, (k, v) -> {
            Set<WeakReference<l0>> s = v != null ? v : ConcurrentHashMap.newKeySet();
            s.add(new WeakReference<>(callback));
            return s;
        });
    }

    public final void b(String adUnitId, l0 callback) {
        Set set = (Set)this.a.get(adUnitId);
        if (set != null) {
            j0 filter = new j0(callback);
            set.removeIf(element -> a(filter, element));
        }
        Set set2 = (Set)this.a.get(adUnitId);

        // The id's entry is removed only after its set becomes empty.
        if (set2 != null && set2.isEmpty()) {
            this.a.computeIfPresent(adUnitId, (k, v) -> v.isEmpty() ? null : v);
        }
    }

    // Removal predicate: applies the filter function to a stored reference.
    public static final boolean a(Function1 function, Object o) {
        return (Boolean)function.invoke(o);
    }
}
