/*
 * A plain data holder with four int values, named by land or port and by AdMobs or Yandex, plus a
 * padding flag for each of land and port. Values are set only through setters and are not
 * validated.
 */
package tv.alnera.stb.advertising;

public class BannerAds {
    private int landAdMobs;
    private int portAdMobs;
    private int landYandex;
    private int portYandex;
    private boolean paddingPort;
    private boolean paddingLand;

    /**
     * Leaves every int at 0 and both flags false until setters run.
     */
    public BannerAds(){

    }

    public void setLandAdMobs(int landAdMobs) {
        this.landAdMobs = landAdMobs;
    }

    public void setPortAdMobs(int portAdMobs) {
        this.portAdMobs = portAdMobs;
    }

    public void setLandYandex(int landYandex) {
        this.landYandex = landYandex;
    }

    public void setPortYandex(int portYandex) {
        this.portYandex = portYandex;
    }

    public void setPaddingPort(boolean paddingPort) {
        this.paddingPort = paddingPort;
    }

    public void setPaddingLand(boolean paddingLand) {
        this.paddingLand = paddingLand;
    }

    public int getLandAdMobs() {
        return landAdMobs;
    }

    public int getPortAdMobs() {
        return portAdMobs;
    }

    public int getLandYandex() {
        return landYandex;
    }

    public int getPortYandex() {
        return portYandex;
    }

    /**
     * These boolean getters use the get prefix rather than is, so callers must use these names.
     */
    public boolean getPaddingPort() {
        return paddingPort;
    }

    public boolean getPaddingLand() {
        return paddingLand;
    }
}
