/*
 * Eagerly created singleton that shares one Integer-keyed LinkedHashMap of Category objects. The
 * map is null until setCategories stores a reference, and getCategories hands back that same map.
 */
package tv.alnera.stb.Data;

import java.util.LinkedHashMap;

public class Categories {
    private static final Categories ourInstance = new Categories();
    private LinkedHashMap<Integer, Category> categories = null;

    public static Categories getInstance() {
        return ourInstance;
    }

    private Categories() {
    }

    public LinkedHashMap<Integer, Category> getCategories() {
        return categories;
    }

    public void setCategories(LinkedHashMap<Integer, Category> categories) {
        this.categories = categories;
    }
}
