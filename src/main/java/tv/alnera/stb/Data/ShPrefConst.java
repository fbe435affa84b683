/*
 * Holds string key constants for SharedPreferences, grouped into container size flags and
 * technical information entries. Each value is the name stored on the device, so changing one
 * makes values saved under the old name unreachable.
 */
package tv.alnera.stb.Data;

public class ShPrefConst {
    /* SharedPreferences for containers */
    public static final String CONTAINER = "containerBoolean";
    public static final String HEIGHT = "heightBoolean";
    public static final String WIDTH = "widthBoolean";

    /* SharedPreferences for Technical information */
    public static final String TECH_DATA_VALUES = "techDataValues";
    public static final String PLAYER_SELECTIONS_PARAMS = "playerSelectionsParams";
    public static final String CLIENT_IP = "clientIp";
    public static final String NAME_SERVER = "nameServer";
    public static final String DATE_TIME_SERVER = "dateTimeServer";
    public static final String USER_AGENT = "userAgent";
    public static final String ORG = "orgCompany";
    public static final String COUNTRY = "country";
    public static final String LOCATION = "location";
    public static final String ADVERTISING_ID = "advertisingID";
}
