/*
 * Eagerly created singleton holding network and device details for the running process.
 * setTechData fills them in one call, and a random session id is generated once. toString builds a
 * multi-line summary of part of the fields.
 */
package tv.alnera.stb.Data;

import java.util.Random;

public class TechData {
    /**
     * Made once per instance, so once per process: a random 64-bit value written as unsigned
     * lowercase hex. It is 1 to 16 characters long; any negative value gives 16.
     */
    private String sessionId =  Long.toHexString(new Random().nextLong());
    private String clientIp;
    private String nameServer;
    private String dateTimeServer;
    private String orgCompany;
    private String userAgent;
    private String location;
    private String macAddress;
    private String country;
    private String advertisingID;
    private static final TechData ourInstance = new TechData();

    public static TechData getInstance() {
        return ourInstance;
    }

    private TechData() {}

    /**
     * Overwrites all nine fields on each call, nulls included. userAgent is the fourth argument
     * and orgCompany the fifth, so callers must follow this order, not the field order.
     */
    public void setTechData(String clientIp, String nameServer, String dateTime, String userAgent, String orgCompany, String location, String macAddress, String country, String advertisingID) {
        this.clientIp = clientIp;
        this.nameServer = nameServer;
        this.dateTimeServer = dateTime;
        this.userAgent = userAgent;
        this.orgCompany = orgCompany;
        this.location = location;
        this.macAddress = macAddress;
        this.country = country;
        this.advertisingID = advertisingID;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getDateTimeServer() {
        return dateTimeServer;
    }

    public String getLocation() {
        return location;
    }

    public String getNameServer() {
        return nameServer;
    }

    public String getOrgCompany() {
        return orgCompany;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAdvertisingID() {
        return advertisingID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        // Leaves out dateTimeServer, orgCompany, advertisingID and sessionId. Each line ends with
        // a newline, and fields never set print as "null".
        return "clientIP: " + clientIp + "\n" +
                "nameServer: " + nameServer + "\n" +
                "userAgent: " + userAgent + "\n" +
                "location: " + location + "\n" +
                "country: " + country + "\n" +
                "macAddress: " + macAddress + "\n";
    }
}
