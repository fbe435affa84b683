/*
 * Realm-stored programme guide entry that Gson fills from JSON, reading only the @Expose fields
 * under their serialized names. The id primary key has no @Expose, so JSON never sets it and
 * callers assign it with setId before storing.
 */
package tv.alnera.epg.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

/**
 * Declared as a Realm library module whose schema covers this class alone.
 */
@RealmModule(library = true, classes = { Epg.class })
public class Epg extends RealmObject {
    @PrimaryKey
    private long id;
    @SerializedName("ch")
    @Expose
    private long ch;
    @SerializedName("epgid")
    @Expose
    private long epgid;
    @SerializedName("title")
    @Expose
    private String title;
    // Boxed so that a begin or end missing from the JSON stays null, and callers that unbox
    // getBegin or getEnd must check for null first.
    @SerializedName("begin")
    @Expose
    private Long begin;
    @SerializedName("end")
    @Expose
    private Long end;
    @SerializedName("ad_category_code")
    @Expose
    private String adCategoryCode;

    public Epg() {
    }

    public long getEpgId() {
        return epgid;
    }

    public long getChannelId() {
        return ch;
    }

    public String getTitle() {
        return title;
    }

    public Long getBegin() {
        return begin;
    }

    public Long getEnd() {
        return end;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEpgid(long epgid) {
        this.epgid = epgid;
    }

    public void setCh(long ch) {
        this.ch = ch;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getAdCategoryCode() {
        return adCategoryCode;
    }

    public void setAdCategoryCode(String adCategoryCode) {
        this.adCategoryCode = adCategoryCode;
    }
}
