/*
 * Reads and writes Epg programme rows in the Realm database opened from EpgAPI.realmConfiguration
 * and reports outcomes through one optional listener. Queries filter on the "ch" field and on
 * "begin"/"end" timestamps in seconds, and several return detached copies made with copyFromRealm.
 * The write paths parse JSON arrays of objects with epgid, ch, title, begin, end and optional
 * ad_category_code into new Epg rows, each given an id one above the current maximum. saveToRealm
 * writes in blocking transactions. saveToRealmAsync sends a keyed object through a hash check, a
 * full clear and a background insert, and sends a per-channel array through a background replace
 * of that channel's rows. getEpgByDaysForChannel splits a channel's stored range into local
 * calendar days and fills each day through getEpgByChannelForCurrentDay.
 */
package tv.alnera.epg.core;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.networking.HashManager;
import tv.alnera.epg.utils.LastEpgLoadManager;

public class EpgQuery {

    /**
     * Null until setEpgListener is called, and every use of this field is null-checked, so without
     * a listener the callers see only return values and thrown argument errors.
     */
    private EpgQueryListener epgQueryListener;

    //установка листенера
    public void setEpgListener(@Nonnull EpgQueryListener epgQueryListener) {
        this.epgQueryListener = epgQueryListener;
    }


    //очистка БД в блокирующем режиме
    public void clearRealm() {
        // executeTransaction runs deleteAll on the calling thread and commits before it returns,
        // so onClearDBSuccess fires only once the rows are gone; a failure inside the transaction
        // goes to onError instead.
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();

                }
            });
            if (epgQueryListener != null) epgQueryListener.onClearDBSuccess();
        } catch (Exception e) {
            if (epgQueryListener != null) epgQueryListener.onError(e);
        }
    }

    //очистка БД в неблокирующем режиме, внешний листенер
    private void clearRealmAsync(@Nonnull EpgQueryListener epgQueryListener1) {
        // Takes its own listener rather than the field, so saveAllChannelsEpgToRealm can chain the
        // hash update and the insert onto the end of the clear.
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // The delete runs on Realm's background thread; an exception raised while scheduling
            // it, for example on a thread without a Looper, is caught below and sent to the given
            // listener.
            realm.executeTransactionAsync(epgRealm -> {
                        epgRealm.deleteAll();
                    }, () -> epgQueryListener1.onClearDBSuccess(),
                    epgQueryListener1::onError
            );

        } catch (Exception e) {
            epgQueryListener1.onError(e);
        }
    }

    //очистка БД в неблокирующем режиме, внутренний листенер
    public void clearRealmAsync() {
        // Same background clear as the private overload, but the results go to the listener field.
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);

        try {
            realm.executeTransactionAsync(epgRealm -> {
                        epgRealm.deleteAll();
                    }, () -> {
                        if (epgQueryListener != null) epgQueryListener.onClearDBSuccess();

                    },
                    throwable -> {
                        if (epgQueryListener != null) epgQueryListener.onError(throwable);
                    }
            );

        } catch (Exception e) {
            if (epgQueryListener != null) epgQueryListener.onError(e);
        }
    }

    //получить все некэшированные данные из БД по id канала
    public List<Epg> getEpgByChannel(long tvChannelId) {

        List<Epg> realmRepos = null;
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);

        try {
            // Sorting by begin puts the channel's programmes in time order, earliest first.
            realmRepos = realm.where(Epg.class).equalTo("ch", tvChannelId).sort("begin", Sort.ASCENDING).findAll();
        } catch (Exception e) {
            e.printStackTrace();
            if (epgQueryListener != null) epgQueryListener.onError(e);
            return null;
        }
        if (realmRepos == null) {
            if (epgQueryListener != null)
                epgQueryListener.onError(new IllegalArgumentException("No epg for channel " + tvChannelId));
            return null;
        } else if (realmRepos.size() == 0) {
            if (epgQueryListener != null)
                epgQueryListener.onError(new IllegalArgumentException("Epg count for channel " + tvChannelId + " is 0"));
            return null;
        } else return realm.copyFromRealm(realmRepos);
    }

    //получить epg для канала с полученными временными границами
    public List<Epg> getEpgByChannelForCurrentDay(long idChannel, long startDay, long endDay) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        List<Epg> data;
        try {
            // between is inclusive at both ends, so callers pass the last second of the range as
            // endDay, as getEpgByDaysForChannel does with after - 1. The copy is made before the
            // finally block closes the realm, so the returned objects stay readable afterwards.
            data = realm.copyFromRealm(realm.where(Epg.class)
                    .equalTo("ch", idChannel)
                    .between("begin", startDay, endDay)
                    .sort("begin", Sort.ASCENDING)
                    .findAll());
        } finally {
            realm.close();
        }
        // Unlike getEpgByChannel, a miss here gives an empty list, and the listener receives
        // onError rather than onFindSuccess.
        if (data == null || data.size() <= 0) {
            if (epgQueryListener != null) epgQueryListener.onError(new Throwable("Epg not found"));
            return new ArrayList<Epg>();
        } else {
            if (epgQueryListener != null) epgQueryListener.onFindSuccess();
            return data;
        }
    }

    @Nullable
    public Epg getLastAvailableEpgOfChannel(long tvChannelId) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        Realm realm2 = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // The query has no sort, so last() below is the final row in the order the results
            // come back, not a row chosen by begin.
            RealmResults<Epg> results = realm2.where(Epg.class).equalTo("ch", tvChannelId).findAll();
            if (results == null || results.isEmpty())
                return null;
            return realm.copyFromRealm(results.last());
        } finally {
            realm2.close();
            realm.close();
        }
    }

    @Nullable
    public Epg getFirstAvailableEpgOfChannel(long tvChannelId) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // Also unsorted: findFirst returns the first matching row in result order.
            Epg epg = realm.where(Epg.class).equalTo("ch", tvChannelId).findFirst();
            if (epg != null)
                return realm.copyFromRealm(epg);
            return null;
        } finally {
            realm.close();
        }
    }

    //получить epg канала за сутки, в которые попадает указанное время
    @Deprecated
    public List<Epg> getEpgByChannelForCurrentDay(long idChannel, long time) {

        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        // result holds the local day's start and the next midnight in seconds, from
        // getEndBeginOfDay.
        long[] result = getEndBeginOfDay(time);

        // These are live managed results, not copies, and unsorted, so they depend on this realm
        // staying open.
        List<Epg> data = realm.where(Epg.class)
                .equalTo("ch", idChannel)
                .between("begin", result[0], result[1])
                .findAll();
        if (data == null || data.size() == 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
        }
        if (data != null && data.size() > 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onFindSuccess();
            }

            // The managed results are returned as they are; an empty match ends with null.
            return data;
        } else {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
            data = null;
        }
        return data;
    }

    public List<Epg> getEpgForAllChannels() {
        List<Epg> allEpgList = null;
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // Returns every stored row of every channel as live managed results without sorting;
            // an empty table gives null and an error callback.
            allEpgList = realm.where(Epg.class).findAll();
            if (allEpgList != null && allEpgList.size() > 0) {
                if (epgQueryListener != null) epgQueryListener.onFindSuccess();
                return allEpgList;
            } else {
                if (epgQueryListener != null) epgQueryListener.onError(new Throwable("No epg found."));
                return null;
            }
        } catch (Exception e) {
            if (epgQueryListener != null) epgQueryListener.onError(e);
            return null;
        }
    }

    public Epg getEpgByTimeForChannel(long tvChannelId, long targetTime) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // begin is inclusive and end is strict. For a programme with begin=1000 and end=2000,
            // targetTime 1000 or 1500 finds it, while 2000 finds nothing.
            Epg epg = realm.where(Epg.class)
                    .equalTo("ch", tvChannelId)
                    .lessThanOrEqualTo("begin", targetTime)
                    .greaterThan("end", targetTime)
                    .findFirst();
            // A miss is reported to the listener as a NullPointerException carrying the channel
            // and timestamp, and null is returned; a hit is copied before the realm is closed.
            if (epg == null) {
                if (epgQueryListener != null)
                    epgQueryListener.onError(new NullPointerException("No epg found for params channelID: " + tvChannelId + ", timestamp: " + targetTime));
                return null;
            } else
                return realm.copyFromRealm(epg);
        } finally {
            realm.close();
        }
    }

    //сохранить лист эпг объектов в БД (УСТАРЕЛ)
    @Deprecated
    public void saveToRealm(List<Epg> data) {
        // Argument errors are thrown to the caller, not sent to the listener.
        if (data == null)
            throw new NullPointerException("Data non null require.");
        if (data.size() == 0)
            throw new IndexOutOfBoundsException("Data size is 0.");

        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);

        try {
            // The whole list is written in one transaction, so a failure on any item cancels every
            // item in the batch.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < data.size(); i++) {
                        realm.insertOrUpdate(data.get(i));
                    }
                }
            });
            // Success is reported only when the transaction has committed.
            if (epgQueryListener != null) epgQueryListener.onInsertOrUpdateSuccess();
        } catch (Exception exception) {
            if (epgQueryListener != null) epgQueryListener.onError(exception);
        }
    }

    //сохранить в БД полученный JSON в блокирующем режиме
    public void saveToRealm(JSONObject jsonObject1, JSONArray jsonArray1) {
        // Only the case where both are null is rejected. The size check throws only when both are
        // present and both empty; for example jsonObject1 = {} with jsonArray1 = null passes,
        // writes nothing, and still reports onInsertOrUpdateSuccess.
        if (jsonObject1 == null && jsonArray1 == null)
            throw new NullPointerException("Data JSON non null require.");
        if (jsonObject1 != null && jsonObject1.length() == 0 && jsonArray1 != null && jsonArray1.length() == 0)
            throw new IndexOutOfBoundsException("Data length is 0.");

        final Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        boolean failed = false;

        if (jsonObject1 != null) {
            // Each key of the object holds its own array and gets its own transaction, so a bad
            // entry under one key cancels only that key's rows, and keys committed earlier stay
            // stored.
            Iterator<String> iter = jsonObject1.keys();
            while (iter.hasNext()) {
                try {
                    JSONArray jsonArray = jsonObject1.getJSONArray(iter.next());

                    realm.executeTransaction(realm1 -> {

                        // The exception is rethrown from execute(), so executeTransaction cancels
                        // the rows inserted for this key and the outer catch reports onError.
                        try {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The id is max(id) + 1, read inside the transaction so each row
                                // copied in is seen by the next read; with ids 0 to 4 stored, new
                                // rows get 5, 6, 7. On an empty table max returns null, longValue
                                // throws, and the id stays 0.
                                long tempI = 0;
                                try {
                                    tempI = realm1
                                            .where(Epg.class)
                                            .max("id")
                                            .longValue() + 1;
                                } catch (Exception ignored) {
                                }

                                Epg epg = new Epg();
                                epg.setId(tempI);
                                // getLong and getString throw JSONException when a key is missing,
                                // which cancels this key's transaction; optString gives an empty
                                // string for a missing ad_category_code.
                                epg.setEpgid(jsonArray.getJSONObject(i).getLong("epgid"));
                                epg.setCh(jsonArray.getJSONObject(i).getLong("ch"));
                                epg.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                epg.setBegin(jsonArray.getJSONObject(i).getLong("begin"));
                                epg.setEnd(jsonArray.getJSONObject(i).getLong("end"));
                                epg.setAdCategoryCode(jsonArray.getJSONObject(i).optString("ad_category_code"));
                                // A row with the same ch and epgid already present is left as it
                                // is, so loading the same response twice adds no duplicates.
                                if (realm1.where(Epg.class).equalTo("ch", epg.getChannelId()).equalTo("epgid", epg.getEpgId()).findFirst() == null) {
                                    realm1.copyToRealm(epg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    });

                } catch (Exception e) {
                    failed = true;
                    if (epgQueryListener != null) epgQueryListener.onError(e);
                }
            }
        }
        // The loose array is written in one transaction separate from the keyed parts, so its
        // failure does not undo rows committed for the object's keys.
        if (jsonArray1 != null) {
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                long tempI = 0;
                                try {
                                    tempI = realm
                                            .where(Epg.class)
                                            .max("id")
                                            .longValue() + 1;
                                } catch (Exception ignored) {
                                }
                                Epg epg = new Epg();
                                epg.setId(tempI);
                                epg.setEpgid(jsonArray1.getJSONObject(i).getLong("epgid"));
                                epg.setCh(jsonArray1.getJSONObject(i).getLong("ch"));
                                epg.setTitle(jsonArray1.getJSONObject(i).getString("title"));
                                epg.setBegin(jsonArray1.getJSONObject(i).getLong("begin"));
                                epg.setEnd(jsonArray1.getJSONObject(i).getLong("end"));
                                epg.setAdCategoryCode(jsonArray1.getJSONObject(i).optString("ad_category_code"));
                                // Same duplicate rule as the keyed loop: a new row is copied in
                                // only when no stored row shares both ch and epgid.
                                if (realm.where(Epg.class).equalTo("ch", epg.getChannelId()).equalTo("epgid", epg.getEpgId()).findFirst() == null)
                                    realm.copyToRealm(epg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (Exception e) {
                failed = true;
                if (epgQueryListener != null) epgQueryListener.onError(e);
            }

        }
        // This is reached after both parts whatever happened above; success is reported only
        // when neither part failed.
        realm.close();
        if (!failed && epgQueryListener != null) epgQueryListener.onInsertOrUpdateSuccess();
    }

    /**
     * Both parts only schedule background work and return, so the listener can receive separate
     * callbacks for the object part and the array part. channelId is used only for the array part.
     */
    public void saveToRealmAsync(@Nullable Long channelId, JSONObject jsonObject1, JSONArray jsonArray1) {
        if (jsonObject1 == null && jsonArray1 == null)
            throw new NullPointerException("Data JSON non null require.");
        if (jsonObject1 != null && jsonObject1.length() == 0 && jsonArray1 != null && jsonArray1.length() == 0)
            throw new IndexOutOfBoundsException("Data length is 0.");

        if (jsonObject1 != null) {
            // The object is expected to carry either "hash" with "epg", or "success"; see
            // saveAllChannelsEpgToRealm.
            saveAllChannelsEpgToRealm(jsonObject1);
        }
        if (jsonArray1 != null) {
            try {
                // A null channelId makes saveChannelEpgToRealm throw at once, and that error is
                // sent to the listener here.
                saveChannelEpgToRealm(channelId, jsonArray1);
            } catch (Exception e) {
                if (epgQueryListener != null) epgQueryListener.onError(e);
            }

        }
    }

    private void saveAllChannelsEpgToRealm(JSONObject data) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);

        // With a hash that differs from the stored one, the database is cleared, then the hash is
        // stored and the "epg" array inserted. The same hash leads to an IllegalStateException for
        // the listener and no writes. Without "hash", a "success" flag maps to success or error,
        // and when neither key is present no callback is made.
        if (data.has("hash")) {
            try {
                String hash = data.getString("hash");
                if (!HashManager.isNewHashTheSameAsRealmedHash(hash)) {
                    // The insert is started from the clear's success callback, so it begins only
                    // after the clear has committed.
                    clearRealmAsync(
                            new EpgQueryListener() {
                                @Override
                                public void onFindSuccess() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Log.e("lhd_epg", String.valueOf(throwable.getLocalizedMessage()));
                                    try {
                                        // When the clear fails, the stored hash is reset, since no
                                        // epg from this response was written.
                                        HashManager.setHash(realm, "", true);
                                        if (epgQueryListener != null) epgQueryListener.onError(throwable);
                                    } catch (Exception e) {
                                        Log.e("lhd_epg", String.valueOf(e.getLocalizedMessage()));
                                        if (epgQueryListener != null) epgQueryListener.onError(e);
                                    }
                                }

                                @Override
                                public void onInsertOrUpdateSuccess() {

                                }

                                @Override
                                public void onClearDBSuccess() {
                                    // The hash is stored before the epg is written, and each
                                    // failure path below overwrites it with an empty value, so the
                                    // stored hash does not stand for an epg set that failed to
                                    // load.
                                    HashManager.setHash(realm, hash, true);
                                    if (data.has("epg")) {
                                        try {
                                            JSONArray jsonArray = data.getJSONArray("epg");

                                            realm.executeTransactionAsync(realm1 -> {
                                                        try {
                                                            // All rows are deleted again inside the insert
                                                            // transaction, so rows written between the clear and
                                                            // this transaction are removed and the table ends up
                                                            // holding only this response.
                                                            realm1.where(Epg.class).findAll().deleteAllFromRealm();
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                long tempI = 0;
                                                                try {
                                                                    // The table is empty at this point, so ids restart
                                                                    // at 0 and count up one per row: 0, 1, 2 and so on.
                                                                    tempI = realm1.where(Epg.class).max("id").longValue() + 1;
                                                                } catch (Exception ignored) {
                                                                }
                                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                                Epg epg = new Epg();
                                                                epg.setId(tempI);
                                                                epg.setEpgid(jsonObject.getLong("epgid"));
                                                                epg.setCh(jsonObject.getLong("ch"));
                                                                epg.setTitle(jsonObject.getString("title"));
                                                                epg.setBegin(jsonObject.getLong("begin"));
                                                                epg.setEnd(jsonObject.getLong("end"));
                                                                epg.setAdCategoryCode(jsonObject.optString("ad_category_code"));
                                                                // Unlike the other write paths there is no ch/epgid
                                                                // check, so every array entry becomes a row.
                                                                realm1.copyToRealm(epg);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            // This uses the transaction's own realm1 because the
                                                            // code runs on the background transaction thread.
                                                            // The exception is rethrown, so the transaction is
                                                            // cancelled and the error callback below reports it.
                                                            HashManager.setHash(realm1, "", true);
                                                            throw new RuntimeException(e);
                                                        }

                                                    }, () -> {
                                                        // The load time is recorded only from the success
                                                        // callback, after the transaction has committed.
                                                        LastEpgLoadManager.saveLastLoadTimestamp();
                                                        if (epgQueryListener != null)
                                                            epgQueryListener.onInsertOrUpdateSuccess();
                                                    }, throwable -> {
                                                        // The error callback runs on this realm's thread, so
                                                        // it uses the outer realm to reset the hash.
                                                        HashManager.setHash(realm, "", true);
                                                        if (epgQueryListener != null)
                                                            epgQueryListener.onError(throwable);
                                                    }
                                            );

                                        } catch (Exception e) {
                                            // Reached when reading the "epg" array or scheduling
                                            // the transaction fails.
                                            HashManager.setHash(realm, "", true);
                                            if (epgQueryListener != null) epgQueryListener.onError(e);
                                        }
                                    }
                                }
                            }
                    );

                } else {
                    if (epgQueryListener != null)
                        epgQueryListener.onError(new IllegalStateException("You sent the same hash as you have in Realm"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (epgQueryListener != null)
                    epgQueryListener.onError(e);
            }
        } else if (data.has("success")) {
            try {
                // getBoolean throws JSONException when "success" is not a boolean, and that error
                // goes to the listener.
                if (data.getBoolean("success")) {
                    if (epgQueryListener != null)
                        epgQueryListener.onInsertOrUpdateSuccess();
                } else {
                    if (epgQueryListener != null)
                        epgQueryListener.onError(new IllegalAccessError("Epg request passed, but here is no epg cause hash validation was failed"));
                }
            } catch (JSONException e) {
                if (epgQueryListener != null)
                    epgQueryListener.onError(e);
            }
        }
    }

    private void saveChannelEpgToRealm(@Nullable Long channelId, JSONArray jsonArray1) {

        // Thrown before any database work, so nothing is deleted when the id is missing.
        if (channelId == null) throw new IllegalArgumentException("Channel Id can not be null");

        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            realm.executeTransactionAsync(realm1 -> {

                        // Only this channel's rows are deleted. deleteAllFromRealm returns true
                        // only when something was removed, so onClearDBSuccess fires only when the
                        // channel had rows, from the background thread and before the transaction
                        // commits.
                        if (realm1.where(Epg.class).equalTo("ch", channelId).findAll().deleteAllFromRealm()
                                && epgQueryListener != null)
                            epgQueryListener.onClearDBSuccess();
                        try {
                            // Every row is inserted under the ch value from the JSON, which may
                            // differ from channelId.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                long tempI = 0;
                                try {
                                    tempI = realm1
                                            .where(Epg.class)
                                            .max("id")
                                            .longValue() + 1;
                                } catch (Exception ignored) {

                                }
                                Epg epg = new Epg();
                                epg.setId(tempI);
                                epg.setEpgid(jsonArray1.getJSONObject(i).getLong("epgid"));
                                epg.setCh(jsonArray1.getJSONObject(i).getLong("ch"));
                                epg.setTitle(jsonArray1.getJSONObject(i).getString("title"));
                                epg.setBegin(jsonArray1.getJSONObject(i).getLong("begin"));
                                epg.setEnd(jsonArray1.getJSONObject(i).getLong("end"));
                                epg.setAdCategoryCode(jsonArray1.getJSONObject(i).optString("ad_category_code"));
                                // The channel was just cleared, so this check only skips repeated
                                // ch/epgid pairs within this array or rows that already exist
                                // under a different ch.
                                if (realm1.where(Epg.class).equalTo("ch", epg.getChannelId()).equalTo("epgid", epg.getEpgId()).findFirst() == null)
                                    realm1.copyToRealm(epg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Wrapping the JSON error makes the transaction cancel, which also
                            // restores the channel's deleted rows, and the error callback then
                            // reports it.
                            throw new RuntimeException(e);
                        }
                    }, () -> {
                        if (epgQueryListener != null) epgQueryListener.onInsertOrUpdateSuccess();
                    }, throwable -> {
                        if (epgQueryListener != null) epgQueryListener.onError(throwable);
                    }
            );
        } catch (Exception e) {
            if (epgQueryListener != null) epgQueryListener.onError(e);
        }
    }

    //получить начальное и конечное время для дня
    private long[] getEndBeginOfDay(long time) {
        // Calendar.getInstance uses the default time zone, so the day bounds are local days. The
        // input is in milliseconds and the output in seconds.
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(time));
        // The time is truncated to local midnight.

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Dividing by 1000 matches the seconds stored in begin; for a time at 14:30 local, the
        // result is that day's 00:00 in seconds and the same value plus 86400.
        long unixBegin = cal.getTimeInMillis() / 1000;
        long unixEnd = unixBegin + 86400;

        return new long[]{unixBegin, unixEnd};
    }


    public LinkedHashMap<String, List<Epg>> getEpgByDaysForChannel(long startId) {
        Realm realm1 = Realm.getInstance(EpgAPI.realmConfiguration);
        // The results are unsorted, so the range below runs from the first row's begin to the last
        // row's end in result order; multiplying by 1000 turns those seconds into milliseconds for
        // Date.
        List<Epg> mainData = realm1.where(Epg.class).equalTo("ch", startId).findAll();
        long start = 0, end = 0;
        LinkedHashMap<String, List<Epg>> map = new LinkedHashMap<>();
        if (mainData != null && mainData.size() > 0) {
            start = mainData.get(0).getBegin() * 1000;
            end = mainData.get(mainData.size() - 1).getEnd() * 1000;
            // The loop steps one day in milliseconds from start; with a first begin of day 1 at
            // 10:00 and a last end of day 3 at 12:00, it visits day 1, day 2 and day 3 at 10:00,
            // giving three keys.
            for (long i = start; i <= end; i += 86400000) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(i));

                // Each step is truncated to its local midnight, so before is the start of that day
                // in seconds.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // The key is the day and month plus the short weekday in the default locale; the
                // LinkedHashMap keeps the keys in the order of the loop.
                String date = new SimpleDateFormat("dd.MM E", Locale.getDefault()).format(calendar.getTime());
                long before = calendar.getTimeInMillis() / 1000;
                long after = before + 86400;

                long now = System.currentTimeMillis() / 1000;
                // The day that contains the current time is keyed by this fixed label instead of
                // the formatted date.
                if (now >= before && now <= after) date = "Сегодня";

                // after - 1 keeps between inclusive without overlap, so a programme starting
                // exactly at the next midnight falls only under the next day. Each call also fires
                // onFindSuccess or onError, and a day without programmes maps to an empty list.
                map.put(date, getEpgByChannelForCurrentDay(startId, before, after - 1));
            }
        }
        return map;
    }

    /**
     * Builds an unsaved placeholder row with a fixed title and the given id and times; epgid and
     * the ad category code are not set.
     */
    private Epg getGeneratedBlankEpg(long currentChannelId, long id, long begin, long end) {
        Log.e("lhd_epg", "generate blank epg for " + currentChannelId +
                "\ntempI: " + id
        );
        Epg generatedEpg = new Epg();
        generatedEpg.setId(id);
        generatedEpg.setBegin(begin);
        generatedEpg.setEnd(end);
        generatedEpg.setCh(currentChannelId);
        generatedEpg.setTitle("Телепрограмма-заглушка");

        return generatedEpg;
    }
}
