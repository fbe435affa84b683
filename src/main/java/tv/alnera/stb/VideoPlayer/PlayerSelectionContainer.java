/*
 * Lazily created, process-wide holder for three layout flags that are set together through
 * setSelectionContainer and read back one by one.
 */
package tv.alnera.stb.VideoPlayer;

public class PlayerSelectionContainer {
    private static PlayerSelectionContainer ourInstance;
    private boolean widthLand;
    private boolean heigthPort;
    private boolean container;

    private PlayerSelectionContainer(){}

    public static PlayerSelectionContainer getInstance(){
        // Not synchronized. The first call creates the instance, and all three flags stay false
        // until they are set.
        if (ourInstance == null){
            ourInstance = new PlayerSelectionContainer();
        }
        return ourInstance;
    }

    public void setSelectionContainer(boolean widthLand, boolean heigthPort, boolean container){
        this.widthLand = widthLand;
        this.heigthPort = heigthPort;
        this.container = container;
    }

    public boolean getWidthLand(){
        return widthLand;
    }

    public boolean getHeigthPort(){
        return heigthPort;
    }

    public boolean getContainer(){
        return container;
    }
}
