/*
 * Lazily created singleton holding subscription packs keyed by id and two lists, packComplex and
 * subsPack. It also holds a flag that setGlAvailable writes and isGPSubscriptionsAvailable reads.
 * The collections are null until their setters run, and the flag is true until changed.
 */
package tv.alnera.stb.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PacksSubs {
    private static PacksSubs ourInstance;
    /**
     * Package-private, so other classes in this package can read or replace these collections
     * without the setters.
     */
    LinkedHashMap<Long, Subscription> packs;
    ArrayList<Integer>  packComplex;
    ArrayList<String> subsPack;
    private boolean isGlAvailable = true;

    public static PacksSubs getInstance() {
        // Creates the instance on first call rather than at class load.
        if (ourInstance == null) {
            ourInstance = new PacksSubs();
        }
        return ourInstance;
    }

    public LinkedHashMap<Long, Subscription> getPacks() {
        return packs;
    }

    public void setPacks(LinkedHashMap<Long, Subscription> packs) {
        this.packs = packs;
    }

    public void setPacksComplex( ArrayList<Integer>  packComplex) {
        this.packComplex = packComplex;
    }

    public void setSubPack(ArrayList<String>  subsPack) {
        this.subsPack = subsPack;
    }

    public  ArrayList<Integer>  getPackComplex() {
        return packComplex;
    }

    public  ArrayList<String>  getSubsPack() {
        return subsPack;
    }

    public void setGlAvailable(boolean glAvailable) {
        this.isGlAvailable = glAvailable;
    }

    public boolean isGPSubscriptionsAvailable() {
        return isGlAvailable;
    }
}
