/*
 * Describes the item a news push refers to; it is built by Gson from the push's "entity" JSON and
 * can also be parcelled. type and subType are free strings matched case-insensitively against the
 * enum names, so unknown values make every predicate false.
 */
package tv.privara.aca.domain.controller.notify.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Entity implements Parcelable {

    public long id;

    public String type;

    public String subType;

    public String name;

    public String image;

    double price;

    public static final Parcelable.Creator<Entity> CREATOR = new EntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.subType);
        parcel.writeString(this.name);
        parcel.writeString(this.image);
        parcel.writeDouble(this.price);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (id, four strings, then
     * price); reordering either side corrupts the values.
     */
    Entity(Parcel parcel) {

        this.id = parcel.readLong();
        this.type = parcel.readString();
        this.subType = parcel.readString();
        this.name = parcel.readString();
        this.image = parcel.readString();
        this.price = parcel.readDouble();
    }

    public boolean isChannel() {
        // A null type gives false, since equalsIgnoreCase returns false for a null argument.
        return Type.CHANNEL.name().equalsIgnoreCase(type);
    }

    public boolean isVod() {
        return Type.VOD.name().equalsIgnoreCase(type);
    }

    public boolean isService() {
        return Type.SERVICE.name().equalsIgnoreCase(type);
    }

    public boolean isVodService() {
        // Example: type "service" with subType "svod" is a VOD service, but subType "film" under a
        // service is not.
        return isService() && (SubType.VOD.name().equalsIgnoreCase(subType) || SubType.SVOD.name().equalsIgnoreCase(subType));
    }

    public boolean isChannelService() {
        return isService() && SubType.CHANNELPACK.name().equalsIgnoreCase(subType);
    }

    public boolean isAllPVRService() {
        return isService() && SubType.PVR.name().equalsIgnoreCase(subType);
    }

    public boolean isMovie() {
        // A movie needs type VOD plus subType FILM. A service with subType VOD is a VOD service,
        // not a movie, because the subtype names are checked against different types.
        return isVod() && SubType.FILM.name().equalsIgnoreCase(subType);
    }

    enum Type {
        CHANNEL,
        VOD,
        SERVICE
    }

    enum SubType {
        CHANNELPACK,
        PVR,
        FILM,
        VOD,
        SVOD
    }
}
