/*
 * Base model that only stores the type given at construction; pushes with no payload are
 * dispatched as this class directly.
 */
package tv.privara.aca.domain.controller.notify.model;

public class TypedNotificationModel implements NotificationModel {

    private final NotificationModel.Type type;

    public TypedNotificationModel(NotificationModel.Type type) {
        this.type = type;
    }

    @Override
    public Type getType() { return type; }
}
