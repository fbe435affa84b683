/*
 * Accessor contract for a Realm-managed category object. Each field (id, identifier, name_ru,
 * name_en, sort) has a realmGet$ and realmSet$ pair through which Realm reads and writes it.
 */
package io.realm;


public interface tv_alnera_stb_Data_CategoryRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$name_ru();
    public void realmSet$name_ru(String value);
    public String realmGet$name_en();
    public void realmSet$name_en(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
}
