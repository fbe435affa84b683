/*
 * Realm-persisted TV channel record: stream paths, archive settings, flags and ordering values are
 * stored through realmGet$/realmSet$ accessors. The list fields are @Ignore and not stored, so
 * they are also kept as semicolon-joined strings. A channel read back from Realm gets those lists
 * back only after initChannelFromDb. Program guide data exists only at run time: initEpgForChannel
 * loads the channel's Epg list through EpgQuery and groups it into per-day lists keyed by a day
 * label, which getCurrentPosition searches. Other methods query EpgQuery directly for the current
 * or next program, or build day labels for tabs.
 */
package tv.alnera.stb.Data;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.tv_alnera_stb_Data_ChannelRealmProxyInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.core.EpgQuery;
import tv.alnera.epg.core.EpgQueryListener;
import tv.alnera.stb.VideoViewFolder.DateClass;

@RealmModule(classes = Channel.class)
public class Channel extends RealmObject implements tv_alnera_stb_Data_ChannelRealmProxyInterface {

    @Ignore
    private final static int PREV_DAYS = 4;

    private int regional;
    private int available;

    /**
     * These are nullable. dayEpg stays null unless the main constructor sets it, which happens
     * when day_archive <= 1 or when a non-empty hrefPath turns the archive off.
     */
    private Integer day_archive;
    private Integer fragmentDurationSeconds;
    private Integer dayEpg;

    /**
     * Realm primary key, so each stored channel needs a distinct id. The guide queries also look
     * up this channel's programs by it.
     */
    @PrimaryKey
    private long id;

    private boolean withArchive;
    private boolean isForeing;
    private boolean promo;
    private boolean drmStatus;
    private boolean hasEpg;
    private boolean favorites;
    private boolean isFederal;

    private int timeZone;
    private int sort;
    private int index;

    /**
     * Stored semicolon-joined copies of packs, packs_name and categories, written by the main
     * constructor and parsed back by initChannelFromDb. For example, packs ["a", "b"] is stored as
     * "a;b", and a null or empty list as an empty string.
     */
    private String packsString;
    private String packs_nameString;
    private String name_ru;
    private String livePath;
    private String livePathCDN;
    private String hrefPath;
    private String archivePath;
    private String soundPath;
    private String url_image;
    private String vitrinaEventsUrl;
    private String address;
    private String number;
    private String categoriesString;

    private float aspectRatio;

    @Ignore
    private String[] current_teleprogram;
    /**
     * Both load states start as NOT_TRIED. This class changes them only through the public
     * setters, so callers drive the moves between LOADING, LOADED and NOT_LOADED.
     */
    @Ignore
    private State todayState = State.NOT_TRIED;
    @Ignore
    private State allDaysState = State.NOT_TRIED;
    /**
     * Index last matched by getCurrentPosition; it is returned again when a later lookup finds no
     * matching id in today's list.
     */
    @Ignore
    private int currentPos;
    @Ignore
    private int currentDay;

    @Ignore
    private static String LOG_TAG = "lhd_channel";

    @Ignore
    EpgQueryListener epgQueryListener = new EpgQueryListener() {
        @Override
        public void onFindSuccess() {

        }

        @Override
        public void onInsertOrUpdateSuccess() {

        }

        @Override
        public void onClearDBSuccess() {

        }

        @Override
        public void onError(Throwable error) {

        }
    };

    /**
     * Whole guide for this channel; it stays null until initEpgForChannel runs with loading
     * enabled.
     */
    @Ignore
    private List<Epg> allEpgList;

    /**
     * Maps a day label to that day's programs. Entries are put by the day loop, so iteration runs
     * from the earliest day, and putting the same label again replaces its list.
     */
    @Ignore
    private LinkedHashMap<String, List<Epg>> teleprogrammsByDays = new LinkedHashMap<>();

    /**
     * Runtime list forms of packsString, packs_nameString and categoriesString, set directly by
     * the main constructor or parsed by initChannelFromDb.
     */
    @Ignore
    private ArrayList<String> packs;
    @Ignore
    private ArrayList<String> packs_name;

    @Ignore
    private ArrayList<Integer> categories;
    @Ignore
    private boolean isLoading;

    @Ignore
    private Realm realm;

    /**
     * Progress of a guide load for the two state fields.
     */
    public enum State {
        LOADING,
        LOADED,
        NOT_LOADED,
        NOT_TRIED
    }

    /**
     * No-argument constructor that Realm uses to create channels it reads. No values are set here,
     * so the lists stay null until initChannelFromDb.
     */
    public Channel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Главный конструктор канала
     * */

    public Channel(int index, long id, String name_ru, String vitrinaEventsUrl, Boolean isFederal, boolean drmStatus, String address, String livePath, String livePathCDN, String hrefPath, String soundPath, String archivePath, boolean withArchive, boolean isForeing, float aspectRatio, ArrayList<String> packs, ArrayList<String> packs_name, int available, String url_image, boolean favorites, int regional, boolean promo, ArrayList<Integer> categories, int sort, int day_archive, int timeZone, String number, boolean hasEpg) {
        // Inject Realm's object context first when this instance is a managed proxy, so the
        // realmSet$ calls below reach its overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each stored value goes through realmSet$ rather than the field, so a proxy subclass can
        // take over the write.
        realmSet$index(index);
        realmSet$id(id);
        realmSet$name_ru(name_ru);
        realmSet$vitrinaEventsUrl(vitrinaEventsUrl);
        realmSet$isFederal(isFederal);
        realmSet$drmStatus(drmStatus);
        realmSet$address(address);
        realmSet$livePath(livePath);
        realmSet$livePathCDN(livePathCDN);
        realmSet$hrefPath(hrefPath);
        realmSet$soundPath(soundPath);
        realmSet$archivePath(archivePath);
        realmSet$withArchive(withArchive);
        realmSet$isForeing(isForeing);
        realmSet$aspectRatio(aspectRatio);
        // Each list is kept both as the runtime field and as its joined string for storage. The
        // string is built once here, so later changes to the passed list do not reach packsString.
        this.packs = packs;
        realmSet$packsString(listToString(packs));
        this.packs_name = packs_name;
        realmSet$packs_nameString(listToString(packs_name));
        realmSet$available(available);
        realmSet$url_image(url_image);
        realmSet$favorites(favorites);
        realmSet$regional(regional);
        realmSet$promo(promo);
        this.categories = categories;
        // Integers are joined the same way; for example, [3, 7] becomes "3;7".
        realmSet$categoriesString(intListToString(categories));
        realmSet$sort(sort);
        realmSet$day_archive(day_archive);
        realmSet$timeZone(timeZone);
        // This is decided from the incoming day_archive, before the hrefPath override below. When
        // day_archive > 1, dayEpg stays null unless the hrefPath override sets it.
        if (day_archive <= 1) {
            realmSet$dayEpg(5);
        }
        realmSet$hasEpg(hasEpg);
        realmSet$number(number);

        // hrefPath must not be null, since equals is called on it. Any non-empty hrefPath
        // overrides the arguments: the archive is switched off, day_archive becomes 0 and dayEpg
        // becomes 5, so getArchiveDaysConunt then gives 5.
        if (!hrefPath.equals("")) {
            realmSet$withArchive(false);
            realmSet$day_archive(0);
            realmSet$dayEpg(5);
        }

    }

    public State getTodayState() {
        return todayState;
    }

    public State getAllDaysState() {
        return allDaysState;
    }

    public void setTodayState(State todayState) {
        this.todayState = todayState;
    }

    public void setAllDaysState(State allDaysState) {
        this.allDaysState = allDaysState;
    }

    public int getTimeZone() {
        return realmGet$timeZone();
    }

    /**
     * Null until initEpgForChannel has loaded the guide; otherwise it is the same list the day
     * grouping read.
     */
    public List<Epg> getAllTeleprogramms() {
       return allEpgList;
    }

    /**
     * Соотношение сторон канала
     * */

    public float getAspectRatio() {
        return realmGet$aspectRatio();
    }

    /**
     * Null for a channel read from Realm until initChannelFromDb parses packsString.
     */
    public ArrayList<String> getPacks() {
        return packs;
    }

    /**
     * id канала
     * */

    public long getId() {
        return realmGet$id();
    }

    public void setName_ru(String name_ru) {
        realmSet$name_ru(name_ru);
    }

    public String getName_ru() {
        return realmGet$name_ru();
    }

    /**
     * Длительность фрагмента в секундах
     * */

    public Integer getFragmentDurationSeconds() {
        return realmGet$fragmentDurationSeconds();
    }

    public void setFragmentDurationSeconds(Integer fragmentDurationSeconds) {
        realmSet$fragmentDurationSeconds(fragmentDurationSeconds);
    }

    /**
     * ссылка на программу эфира event
     * */

    public String getVitrinaEventUrl() {
        return realmGet$vitrinaEventsUrl();
    }

    /**
     * Статус drm
     * */

    public boolean getDrmStatus() {
        return realmGet$drmStatus();
    }

    /**
     * Проверка является ли канал федеральным
     * */

    public Boolean isFederal() {
        return realmGet$isFederal();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public String getArchivePath() {
        return realmGet$archivePath();
    }

    public ArrayList<String> getPacks_name() {
        return packs_name;
    }


    /**
     * Получение времени начала архива в миллисекундах
     * */

    public long getDay_archive() {
        // Archive start in epoch milliseconds: Moscow time now minus day_archive whole days. With
        // day_archive 3 this is now minus 259,200,000 ms, and with 0 it is now.
        return DateClass.getMoscowTime().getTimeInMillis() - realmGet$day_archive() * 86400000L;
    }

    private int getArchiveDaysConunt() {
        // Days of past guide to offer: day_archive when it is above 1, otherwise dayEpg. A channel
        // built with day_archive 7 gives 7, and one built with day_archive 1 gives the 5 that the
        // constructor put in dayEpg.
        return realmGet$day_archive() <= 1 ? realmGet$dayEpg() : realmGet$day_archive();
    }

    /**
     * Номер ТВ канала
     * */

    public String getNumber() {
        return realmGet$number();
    }

    /**
     * Проверка наличия телепрограммы на канале
     * */

    public boolean hasEpg() {
        return realmGet$hasEpg();
    }

    public String getLivePath() {
        return realmGet$livePath();
    }

    public String getLivePathCDN() {
        return realmGet$livePathCDN();
    }

    public String getHrefPath() {
        return realmGet$hrefPath();
    }

    public String getSoundPath() {
        return realmGet$soundPath();
    }

    public int getAvailable() {
        return realmGet$available();
    }

    public boolean isPromo() {
        return realmGet$promo();
    }

    public int getRegional() {
        return realmGet$regional();
    }

    public String getUrl_image() {
        return realmGet$url_image();
    }

    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public boolean isForeing() {
        return realmGet$isForeing();
    }

    public boolean isWithArchive() {
        return realmGet$withArchive();
    }

    /**
     * Appends ';' after every element, then deletes the last character, so ["x", "y"] gives "x;y".
     * A null or empty list gives an empty string. Elements must not contain ';' if they are to
     * come back unchanged through stringToList.
     */
    private String listToString(ArrayList<String> list) {
        String listAsString;
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : list) {
                sb.append(s).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);

            listAsString =  sb.toString();
        } else {
            listAsString = "";
        }

        return listAsString;
    }

    private ArrayList<String> stringToList(String string) {
        // Inverse of listToString using String.split, which drops trailing empty pieces. An empty
        // stored string comes back as a one-element list holding an empty string, not as an empty
        // list.
        return new ArrayList<>(Arrays.asList(string.split(";")));
    }

    private String intListToString(ArrayList<Integer> list) {
        String integerString;

        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();

            for (Integer value : list) {
                sb.append(value).append(";");
            }

            sb.deleteCharAt(sb.length() - 1);

            integerString =  sb.toString();
        } else {
            integerString = "";
        }

        return integerString;
    }
    
    /**
     * Parses each ';' piece with Integer.parseInt. An empty string yields one empty piece, so
     * parseInt throws NumberFormatException, which initChannelFromDb catches.
     */
    private ArrayList<Integer> stringToIntList(String intString) {
        ArrayList<Integer> intList = new ArrayList<>();
        String[] stringArray = intString.split(";");
        for (String stringValue : stringArray) {
            intList.add(Integer.parseInt(stringValue));
        }

        return intList;
    }

    public void initChannelFromDb() {
        try {
            packs = stringToList(realmGet$packsString());
            packs_name = stringToList(realmGet$packs_nameString());
            categories = stringToIntList(realmGet$categoriesString());
        } catch (Exception e) {
        }
    }

	/**
     * Загрузка программы на все дни для канала
     * */

    public void initEpgForChannel() {
        // When guide loading is switched off in Channels, nothing is queried, and allEpgList and
        // the day map keep whatever they held.
        if (!Channels.getInstance().isLoadEpg()) {
            return;
        }

        EpgQuery epgQuery = new EpgQuery();

        // The grouping step reads allEpgList, so it must run after this assignment.
        allEpgList = epgQuery.getEpgByChannel(realmGet$id());
        groupTeleprogrammsByDate();
    }

	/**
     * Получение следующей программы на канале
     * */

    public Epg getNextTeleprogram(Epg epg) {
        // Epg times are in seconds (the day grouping multiplies them by 1000), so end + 1 is the
        // first second after this program, and the program covering it is the next one.
        EpgQuery epgQuery = new EpgQuery();
        return epgQuery.getEpgByTimeForChannel(realmGet$id(), epg.getEnd() + 1);
    }

	/**
     * Получение текущей программы на канале
     * */

    public Epg getCurrentTeleprogram(long currentTimeMillis) {
        EpgQuery epgQuery = new EpgQuery();
        currentTimeMillis += (DateClass.getTZ() - 3) * 3600; // смещение по часовому поясу
        // The time query takes seconds, so the adjusted millisecond value is divided by 1000.
        return epgQuery.getEpgByTimeForChannel(realmGet$id(), currentTimeMillis / 1000);
    }

    /**
     * Получение программы на все дни
     * */

    public LinkedHashMap<String, List<Epg>> getTeleprogrammsByDays() {
        return teleprogrammsByDays;
    }

    /**
     * Приведение телепрограммы к дням
     * */

    private void groupTeleprogrammsByDate() {
        // Nothing is grouped for a null or empty guide, which leaves the day map as it was.
        List<Epg> allEpgtList = this.allEpgList;

        if (allEpgtList == null || allEpgtList.size() == 0) {
            return;
        }

        EpgQuery epgQuery = new EpgQuery();
        // The first entry's begin and the last entry's end bound the loop, so the list is taken to
        // be in time order. Both values are in seconds and are scaled to milliseconds here.
        long periodStart = allEpgList.get(0).getBegin();
        periodStart = periodStart * 1000;
        long periodEnd = allEpgList.get(allEpgList.size() - 1).getEnd();
        periodEnd = periodEnd * 1000;


        // One pass per 24 hours, from the first begin until the step passes the last end. For
        // example, a guide from 10:00 on day 1 to 12:00 on day 3 gives passes at 10:00 on days 1,
        // 2 and 3.
        while (periodStart <= periodEnd) {

            TimeZone timeZone = TimeZone.getDefault();
            Calendar dayStart = Calendar.getInstance(timeZone);
            dayStart.setTime(new Date(periodStart));
            // Clearing the time of day gives local midnight, in the device's default time zone, of
            // the day containing periodStart.
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            dayStart.set(Calendar.MILLISECOND, 0);

            // The label is day.month followed by the locale's short weekday name.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM E", Locale.getDefault());
            String dayName = sdf.format(dayStart.getTime());

            long dayStartInSeconds = dayStart.getTimeInMillis() / 1000;

            long dayEndInSeconds = dayStartInSeconds + 86400;
            long currentTimeInSeconds = (System.currentTimeMillis() / 1000);

            // The day whose bounds include the current time, both ends inclusive, gets the fixed
            // today label instead. getCurrentPosition looks up that same label, and the tab list
            // adds it too.
            if ((currentTimeInSeconds <= dayEndInSeconds) && currentTimeInSeconds >= dayStartInSeconds) {
                dayName = "Сегодня";
            }

            // The end bound is one second before the next day's start, so the ranges of adjacent
            // days do not overlap.
            List<Epg> epgByChannelForCurrentDay = epgQuery.getEpgByChannelForCurrentDay(realmGet$id(), dayStartInSeconds, dayEndInSeconds - 1);
            
            // If a label comes up again, its new list replaces the earlier one.
            teleprogrammsByDays.put(dayName, epgByChannelForCurrentDay);

            periodStart += 86400000;
        }
    }

    /**
     * Builds the tab labels: N past days, then the today label, then 3 future days, where N is
     * getArchiveDaysConunt. For N = 5 the list has 9 entries.
     */
    public List<String> getEpgDaysForTabs() {
        List<String> epgDays = new ArrayList<>();

        long periodStart = System.currentTimeMillis();


        // Steps back N days from now. For example, N = 5 subtracts
        // 432,000,000 ms.
        periodStart -= getArchiveDaysConunt() * 86400000L;

        // Adds the oldest day first. After N steps periodStart is back at the current time, which
        // the today label covers.
        for (int i = 0; i < getArchiveDaysConunt(); i++) {
            epgDays.add(DateClass.getHumanReadableDayName(periodStart));
            periodStart += 86400000;
        }

        epgDays.add("Сегодня");

        // Future days restart from now plus one day. The loop bounds differ by 3, so exactly three
        // labels are added.
        periodStart = System.currentTimeMillis();
        periodStart += 86400000;

        for (int i = getArchiveDaysConunt(); i < getArchiveDaysConunt() + 3; i++) {
            epgDays.add(DateClass.getHumanReadableDayName(periodStart));
            periodStart += 86400000;
        }

        return epgDays;
    }

    /**
     * Looks up epg by id in today's list. A match is stored in currentPos and returned, and a miss
     * in that list returns the last stored index. A null epg, an empty map or a map without
     * today's entry returns 0.
     */
    public int getCurrentPosition(Epg epg) {
        if (epg == null) {
            return 0;
        }

        if (teleprogrammsByDays.size() > 0) {
            List<Epg> epgs = teleprogrammsByDays.get("Сегодня");
            if (epgs != null) {
                for (int i = 0; i < epgs.size(); i++) {
                    if (epgs.get(i).getEpgId() == epg.getEpgId()) {
                        currentPos = i;
                        return i;
                    }
                }
                return currentPos;
            }
        }

        return 0;
    }

    /**
     * From here down, the Realm accessor pairs read and write the plain fields for unmanaged
     * objects; a managed proxy overrides them to use the database.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$archivePath() {
        return archivePath;
    }

    @Override
    public float realmGet$aspectRatio() {
        return aspectRatio;
    }

    @Override
    public int realmGet$available() {
        return available;
    }

    @Override
    public String realmGet$categoriesString() {
        return categoriesString;
    }

    @Override
    public Integer realmGet$dayEpg() {
        return dayEpg;
    }

    @Override
    public Integer realmGet$day_archive() {
        return day_archive;
    }

    @Override
    public boolean realmGet$drmStatus() {
        return drmStatus;
    }

    @Override
    public boolean realmGet$favorites() {
        return favorites;
    }

    @Override
    public Integer realmGet$fragmentDurationSeconds() {
        return fragmentDurationSeconds;
    }

    @Override
    public boolean realmGet$hasEpg() {
        return hasEpg;
    }

    @Override
    public String realmGet$hrefPath() {
        return hrefPath;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public boolean realmGet$isFederal() {
        return isFederal;
    }

    @Override
    public boolean realmGet$isForeing() {
        return isForeing;
    }

    @Override
    public String realmGet$livePath() {
        return livePath;
    }

    @Override
    public String realmGet$livePathCDN() {
        return livePathCDN;
    }

    @Override
    public String realmGet$name_ru() {
        return name_ru;
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public String realmGet$packsString() {
        return packsString;
    }

    @Override
    public String realmGet$packs_nameString() {
        return packs_nameString;
    }

    @Override
    public boolean realmGet$promo() {
        return promo;
    }

    @Override
    public int realmGet$regional() {
        return regional;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public String realmGet$soundPath() {
        return soundPath;
    }

    @Override
    public int realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public String realmGet$url_image() {
        return url_image;
    }

    @Override
    public String realmGet$vitrinaEventsUrl() {
        return vitrinaEventsUrl;
    }

    @Override
    public boolean realmGet$withArchive() {
        return withArchive;
    }

    /**
     * The setters assign without any checks. dayEpg, day_archive and fragmentDurationSeconds take
     * Integer, so those three accept null.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$archivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    @Override
    public void realmSet$aspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void realmSet$available(int available) {
        this.available = available;
    }

    @Override
    public void realmSet$categoriesString(String categoriesString) {
        this.categoriesString = categoriesString;
    }

    @Override
    public void realmSet$dayEpg(Integer dayEpg) {
        this.dayEpg = dayEpg;
    }

    @Override
    public void realmSet$day_archive(Integer day_archive) {
        this.day_archive = day_archive;
    }

    @Override
    public void realmSet$drmStatus(boolean drmStatus) {
        this.drmStatus = drmStatus;
    }

    @Override
    public void realmSet$favorites(boolean favorites) {
        this.favorites = favorites;
    }

    @Override
    public void realmSet$fragmentDurationSeconds(Integer fragmentDurationSeconds) {
        this.fragmentDurationSeconds = fragmentDurationSeconds;
    }

    @Override
    public void realmSet$hasEpg(boolean hasEpg) {
        this.hasEpg = hasEpg;
    }

    @Override
    public void realmSet$hrefPath(String hrefPath) {
        this.hrefPath = hrefPath;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$isFederal(boolean isFederal) {
        this.isFederal = isFederal;
    }

    @Override
    public void realmSet$isForeing(boolean isForeing) {
        this.isForeing = isForeing;
    }

    @Override
    public void realmSet$livePath(String livePath) {
        this.livePath = livePath;
    }

    @Override
    public void realmSet$livePathCDN(String livePathCDN) {
        this.livePathCDN = livePathCDN;
    }

    @Override
    public void realmSet$name_ru(String name_ru) {
        this.name_ru = name_ru;
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public void realmSet$packsString(String packsString) {
        this.packsString = packsString;
    }

    @Override
    public void realmSet$packs_nameString(String packs_nameString) {
        this.packs_nameString = packs_nameString;
    }

    @Override
    public void realmSet$promo(boolean promo) {
        this.promo = promo;
    }

    @Override
    public void realmSet$regional(int regional) {
        this.regional = regional;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    @Override
    public void realmSet$soundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    @Override
    public void realmSet$timeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void realmSet$url_image(String url_image) {
        this.url_image = url_image;
    }

    @Override
    public void realmSet$vitrinaEventsUrl(String vitrinaEventsUrl) {
        this.vitrinaEventsUrl = vitrinaEventsUrl;
    }

    @Override
    public void realmSet$withArchive(boolean withArchive) {
        this.withArchive = withArchive;
    }

}
