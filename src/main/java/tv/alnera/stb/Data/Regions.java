/*
 * Immutable value holding a region's id, name and a channel string, which is read through getId,
 * getName and Channel.
 */
package tv.alnera.stb.Data;

public class Regions {
    private final long id;
    private final String name, channel;

    public Regions(long id, String name, String channel) {
        this.id = id;
        this.name = name;
        this.channel = channel;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String Channel() {
        return channel;
    }
}
