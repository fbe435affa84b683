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

        Set set = (Set) this.a.get(adUnitId);
        if (set == null) {
            set = ConcurrentHashMap.newKeySet();
            // If another thread stored a set for this id first, that set is used instead, so its
            // registrations are not lost.
            Set putIfAbsent = (Set) this.a.putIfAbsent(adUnitId, set);
            if (putIfAbsent != null) {
                set = putIfAbsent;
            }
        }
        ((Set<WeakReference<j>>) set).add(new WeakReference(listener));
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
            a.remove(adUnitId);
        }
    }

    // Removal predicate: applies the filter function to a stored reference.
    public static final boolean a(Function1 function, Object object) {
        return (Boolean) function.invoke(object);
    }
}
