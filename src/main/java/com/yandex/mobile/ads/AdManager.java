/*
 * Declares a static method a() that takes nothing and always returns false.
 */
package com.yandex.mobile.ads;

public class AdManager {

    // Фейковый класс-заглушка
    public static boolean a(){return false;}
}
