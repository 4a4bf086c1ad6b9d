package tv.privara.frontstagesdk.controller.notify;

public enum NotificationType {
    News, Popup, Remind, ChannelSubscription, UserChanges, VodSubscription, LowFunds, CreditAvailable
}
