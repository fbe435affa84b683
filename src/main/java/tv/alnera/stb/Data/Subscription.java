/*
 * Describes one subscription pack: id, sku, name, description, price and duration strings, hidden
 * and adult int flags, channel ids, a paid boolean and a pack type id. Everything is set once by
 * the constructor, and no setters exist.
 */
package tv.alnera.stb.Data;

public class Subscription {
    private final long id;
    private final String sku, name, description, price, duration;
    private final int hidden, adult;
    private int[] channels;
    private boolean paid;
    private int packType;

    /**
     * The argument order differs from the field order: channels comes before hidden, and isPaid
     * and packTypeId come last.
     */
    public Subscription(long id, String sku, String name, String description, int[] channels, int hidden, String price, String duration, int adult, boolean isPaid, int packTypeId) {
        this.id = id;
        this.sku = sku;
        this.name = name;
        this.description = description;
        this.hidden = hidden;
        this.channels = channels;
        this.price = price;
        this.duration = duration;
        this.adult = adult;
        this.paid = isPaid;
        this.packType = packTypeId;
    }

    public int getPackType() {
        return packType;
    }

    public long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public int[] getChannels() {
        return channels;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHidden() {
        // The int is boxed into an Integer, so the result is never null.
        return hidden;
    }

    public String getPrice() {
        return price;
    }

    public boolean getPaid(){
        return paid;
    }

    public String getDuration() {
        return duration;
    }

    public int getAdult() {
        return adult;
    }
}
