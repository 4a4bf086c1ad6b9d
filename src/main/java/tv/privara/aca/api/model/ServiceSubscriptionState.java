/*
 * Pairs a ServiceModel with a subscription Type and an optional date and service id, and derives
 * which action a user can take on it. Type carries a fixed subscribed flag per constant, which
 * isSubscribed forwards, while getAction maps states to Add or Remove independently of that flag.
 */
package tv.privara.aca.api.model;

public class ServiceSubscriptionState {
    private final ServiceModel currentService;

    private final Type type;

    private final long date;
    private final long serviceId;

    public ServiceSubscriptionState(ServiceModel currentService, Type type) {
        // Date and service id default to 0 when only the service and type are known.
        this(currentService, type, 0, 0);
    }

    public ServiceSubscriptionState(ServiceModel currentService, Type type, long date, int serviceId) {
        this.currentService = currentService;
        this.type = type;
        this.date = date;
        this.serviceId = serviceId;
    }

    /**
     * Only Subscribed and WaitingSubscriptionOnFrom yield Remove; SubscribedUntil and
     * SubscribedUntilTo report isSubscribed true yet yield Add.
     */
    public ActionType getAction() {
        switch (type) {
            case Subscribed:
            case WaitingSubscriptionOnFrom:
                return ActionType.Remove;

            default:
                return ActionType.Add;
        }
    }

    public ServiceModel getCurrentService() {
        return currentService;
    }

    public long getDate() {
        return date;
    }

    public long getServiceId() {
        return serviceId;
    }

    public Type getType() {
        return type;
    }

    public boolean isSubscribed() {
        return type.isSubscribed();
    }

    public enum ActionType {
        Add,
        Remove
    }

    public enum Type {
        Unsubscribed(false),
        Subscribed(true),
        SubscribedUntil(true),
        SubscribedUntilTo(true),
        WaitingSubscriptionOnFrom(true);

        private final boolean isSubscribed;

        Type(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public boolean isSubscribed() {
            return isSubscribed;
        }
    }
}
