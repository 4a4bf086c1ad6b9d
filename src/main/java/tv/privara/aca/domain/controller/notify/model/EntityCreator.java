package tv.privara.aca.domain.controller.notify.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Entity through Entity(Parcel), in the order writeToParcel wrote it.
 */
final class EntityCreator implements Parcelable.Creator<Entity> {

    @Override
    public Entity createFromParcel(Parcel parcel) {
        return new Entity(parcel);
    }

    @Override
    public Entity[] newArray(int size) {
        return new Entity[size];
    }
}
