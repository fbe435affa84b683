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
        Set set = (Set)this.a.get(adUnitId);
        if (set == null) {
            set = ConcurrentHashMap.newKeySet();
            // When another thread inserted a set first, the existing set is used so no callback is
            // dropped.
            Set putIfAbsent = (Set)this.a.putIfAbsent(adUnitId, set);
            if (putIfAbsent != null) {
                set = putIfAbsent;
            }
        }

        final Set target = set;
        this.a.compute(adUnitId, (k, v) -> {
            Set s = v != null ? v : target;
            s.add(new WeakReference(callback));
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
