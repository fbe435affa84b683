/*
 * Immutable Parcelable record of a purchasable pack: sku, name, price and term strings, adult and
 * paid int flags, and an array of channel ids. writeToParcel and the Parcel constructor must use
 * the same order: sku, name, channels, price, term, adult, paid. Changing one without the other
 * makes the fields read back shifted or wrong.
 */
package tv.alnera.stb.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class PackData implements Parcelable {
    private final String sku, name, price, term;
    private final int adult, paid;
    private final int[] channels;

    protected PackData(Parcel in) {
        this.sku = in.readString();
        this.name = in.readString();
        // createIntArray pairs with writeIntArray below and reads back a null array as null.
        this.channels = in.createIntArray();
        this.price = in.readString();
        this.term = in.readString();
        this.adult = in.readInt();
        this.paid = in.readInt();
    }

    public PackData(String sku, String name, int[] channels, String price, String term, int adult, int paid) {
        this.sku = sku;
        this.name = name;
        this.channels = channels;
        this.price = price;
        this.term = term;
        this.adult = adult;
        this.paid = paid;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTerm() {
        return term;
    }

    public int getPaid() { return paid; }

    public int getAdult() {
        return adult;
    }

    public int[] getChannels() {
        // Returns the stored array itself, so changes a caller makes to it show up in this object.
        return channels;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.name);
        dest.writeIntArray(this.channels);
        dest.writeString(this.price);
        dest.writeString(this.term);
        dest.writeInt(this.adult);
        dest.writeInt(this.paid);
    }

    /**
     * Android requires this static CREATOR field to rebuild PackData from a Parcel.
     */
    public static final Creator<PackData> CREATOR = new Creator<PackData>() {
        @Override
        public PackData createFromParcel(Parcel in) {
            return new PackData(in);
        }

        @Override
        public PackData[] newArray(int size) {
            return new PackData[size];
        }
    };
}
