/*
 * Contract for anything dispatched through NotificationController; getType selects which
 * registered listener list receives it, with one list per enum constant.
 */
package tv.privara.aca.domain.controller.notify.model;

@SuppressWarnings("unused")
public interface NotificationModel {

    Type getType();

    enum Type {
        ChannelProperties,
        ChannelSubscription,
        PvrSubscription,
        EpgChanges,
        News,
        ProgramReminder,
        UserChanges,
        VodOrder,
        VodSubscription,
        LowFunds,
        CreditAvailable
    }
}
