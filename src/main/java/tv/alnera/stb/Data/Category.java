/*
 * Realm-persisted category record with an integer primary key, an identifier, two names and a sort
 * value. The public getters and the full constructor go through the realmGet$/realmSet$ accessors
 * rather than the fields. When Realm hands out a managed proxy subclass, its overrides of those
 * accessors read and write the database instead of these plain fields. Both constructors first
 * inject the Realm object context if the instance is such a proxy, so that context exists before
 * any accessor runs.
 */
package tv.alnera.stb.Data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.tv_alnera_stb_Data_CategoryRealmProxyInterface;

@RealmModule(classes = Category.class)
public class Category extends RealmObject implements tv_alnera_stb_Data_CategoryRealmProxyInterface {

    /**
     * Realm primary key, so each stored category needs a distinct id.
     */
    @PrimaryKey
    private int id;
    private String identifier;
    private String name_ru;
    private String name_en;
    private int sort;

    /**
     * No-argument constructor that Realm uses to create the objects it reads; it sets no values
     * itself.
     */
    public Category() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Category(int id, String identifier, String name_ru, String name_en, int sort) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$identifier(identifier);
        realmSet$name_ru(name_ru);
        realmSet$name_en(name_en);
        realmSet$sort(sort);
    }

    public String getName_ru() {
        return realmGet$name_ru();
    }

    public int getId() {
        return realmGet$id();
    }

    public int getSort() {
        return realmGet$sort();
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public String getName_en() {
        return realmGet$name_en();
    }

    /**
     * Plain field access, used for unmanaged instances; a managed proxy overrides these accessors.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$name_en() {
        return name_en;
    }

    @Override
    public String realmGet$name_ru() {
        return name_ru;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$name_en(String name_en) {
        this.name_en = name_en;
    }

    @Override
    public void realmSet$name_ru(String name_ru) {
        this.name_ru = name_ru;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }
}
