/*
 * Holds a billing action result deserialized by Gson and turns it into a user-facing Russian
 * message. getMessage looks up the connected and disconnected service ids in a service list given
 * by the caller. It also reads the suspension state and recommended payment from the account
 * details, then picks a message template by the action string. isSuspendedAction classifies the
 * same action string on its own. Ids with no matching service are dropped from the messages rather
 * than causing a failure.
 */
package tv.privara.aca.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.privara.aca.common.TimeHelper;

public class ServiceBillingResponse {

    /**
     * Service ids added by the action; a cost is shown in messages only when this list has exactly
     * one entry.
     */
    @SerializedName("connectedItems")
    private List<Integer> connectedItems;
    @SerializedName("disconnectedItems")
    private List<Integer> disconnectedItems;
    /**
     * Epoch milliseconds passed to Date; getMessage unboxes it, so a response without it cannot be
     * rendered.
     */
    @SerializedName("actionDate")
    private Long actionDate;
    /**
     * Key matched case-sensitively by both switches, e.g. "subscribe" or "upsale"; unknown values
     * give an empty message.
     */
    @SerializedName("action")
    private String action;

    /**
     * Formats the monthly price of the matching service with String.valueOf, so 299.0 becomes
     * "299.0"; returns null when the id is not found.
     */
    private static String getCost(Integer serviceId, List<ServiceModel> services) {
        ServiceModel m = getService(serviceId, services);
        if (m != null) {
            return String.valueOf(m.subscriptionPricePerMonth);
        } else {
            return null;
        }
    }

    private static String getName(Integer serviceId, List<ServiceModel> services) {
        ServiceModel m = getService(serviceId, services);
        if (m != null) {
            return m.name;
        } else {
            return null;
        }
    }

    /**
     * Linear scan returning the first service whose id equals the given one; null when the list is
     * null or nothing matches.
     */
    private static ServiceModel getService(Integer id, List<ServiceModel> services) {
        if (services != null) {
            for (ServiceModel m : services) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Returns the single connected service's price, or an empty string when there are zero or
     * several connected ids or the id is unknown; a two-package upsale therefore prints a blank
     * cost.
     */
    private String getServiceCost(List<ServiceModel> services) {
        String cost = "";
        if (connectedItems != null && connectedItems.size() == 1) {
            String found = getCost(connectedItems.get(0), services);
            if (found != null) {
                cost = found;
            }
        }
        return cost;
    }

    private String makeConnectedItems(List<ServiceModel> services) {
        return makeItems(getConnectedItems(), services);
    }

    private String makeDisconnectedItems(List<ServiceModel> services) {
        return makeItems(getDisconnectedItems(), services);
    }

    /**
     * Resolves each id to a name and joins the names with ", ". For ids [3, 7] where only 3 is
     * known, the result is just that one name; a null or empty list gives an empty string.
     */
    private String makeItems(List<Integer> items, List<ServiceModel> services) {
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (Integer item : items) {
                String name = getName(item, services);
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    public String getAction() {
        return action;
    }

    public Long getActionDate() {
        return actionDate;
    }

    public List<Integer> getConnectedItems() {
        return connectedItems;
    }

    public List<Integer> getDisconnectedItems() {
        return disconnectedItems;
    }

    /**
     * Both item strings are built up front and shared by every branch. The services list must
     * contain the ids this response references, or names and cost come out blank.
     */
    public String getMessage(ChannelService service, List<ServiceModel> services, AccountDetails accountDetails) {

        final String actionDateStr = TimeHelper.dateFormat().format(new Date(actionDate));

        // These defaults mean a null accountDetails never marks the account blocked and adds a
        // zero amount.
        int balance = 0;
        boolean blocked = false;
        if (accountDetails != null) {
            Household h = accountDetails.getHousehold();
            // The recommended payment, cast to int, is printed as the amount to top up.
            balance = (int) accountDetails.getRecommendPayment();
            if (h != null && h.isSuspended()) {
                blocked = true;
            }
        }
        boolean isPvrService = service.isPVRService();

        String connected = makeConnectedItems(services);
        String disconnected = makeDisconnectedItems(services);

        String text = "";
        // A null action throws here; unrecognized actions fall to default and return an empty
        // string.
        switch (action) {
            // Отключаем пакет
            case "switch off":
                text = "Подписка отменена. Доступ к услуге "+ disconnected +" будет прекращен " + actionDateStr;
                break;

            // Подключаем пакет
            case "subscribe":
                // A suspended household gets the subscription text plus a note that the service
                // works only in active status and a prompt to pay.
                if (blocked) {
                    if (isPvrService) {
                        text = "Подписка услуги " + connected
                                + " подключена, и станет доступной в статусе Активный. Стоимость "
                                + getServiceCost(services)
                                + " руб в месяц. Ваш текущий статус - Приостановлен. Пополните лицевой счет на "
                                + balance + " руб." + "\n" + "Нажмите ОК для перехода к оплате.";
                    } else {
                        text = "Подписка пакета каналов " + connected
                                + " подключена, и станет доступной в статусе Активный. Стоимость "
                                + getServiceCost(services)
                                + " руб в месяц. Ваш текущий статус - Приостановлен. Пополните лицевой счет на "
                                + balance + " руб." + "\n" + "Нажмите ОК для перехода к оплате.";
                    }
                } else {
                    if (isPvrService) {
                        text = "Подписка услуги " + connected
                                + " подключена. Стоимость "
                                + getServiceCost(services)
                                + " руб в месяц.";
                    } else {
                        text = "Подписка пакета каналов " + connected
                                + " подключена. Стоимость "
                                + getServiceCost(services)
                                + " руб в месяц.";
                    }
                }
                break;

            // Upsale - отключаем пакет и подключаем новый. Стоимость нового пакета, если он один
            case "upsale":
                // Reports an immediate swap; the cost is that of the single connected package,
                // blank if there are several.
                text = "ТВ-пакет "+ disconnected + " отключен, ТВ-пакет " + connected + " подключен. " +
                    "Стоимость " + getServiceCost(services) + " руб в месяц.";
                if (blocked) {
                    text += " Ваш текущий статус - Приостановлен." +
                            " Пополните лицевой счет на "+ balance + " руб." + "\n" + "Нажмите ОК для перехода к оплате.";
                }
                break;

            // Downsale - отключаем пакет и подключаем новый с даты действия
            case "downsale":
                // A downsale takes effect later, so the text leads with the formatted action date.
                text = actionDateStr +
                    " произойдут следующие изменения: " +
                    "ТВ-пакет " + disconnected + " будет отключен, " +
                    "ТВ-пакет " + connected + " будет подключен.";
                if (blocked) {
                    text += " Ваш текущий статус - Приостановлен." +
                            " Пополните лицевой счет на "+ balance + " руб." + "\n" + "Нажмите ОК для перехода к оплате.";
                }
                break;

            case "resume":
                if (isPvrService) {
                    text = "Подписка на услугу " + connected
                            + " возобновлена.";
                } else {
                    text = "Подписка на пакет каналов " + connected
                            + " возобновлена.";
                }
                if (blocked) {
                    text += " Ваш текущий статус - Приостановлен." +
                            " Пополните лицевой счет на "+ balance + " руб." + "\n" + "Нажмите ОК для перехода к оплате.";
                }
                break;

            // Uses only the disconnected names to report the cancelled switch.
            case "turnback":
                text = "Переход на ТВ-пакет " + disconnected + " был отменен.";
                break;

            default:
                break;
        }

        return text;
    }

    /**
     * Returns false only for "switch off" and "turnback" and true for every other value, including
     * unrecognized ones; a null action throws.
     */
    public boolean isSuspendedAction() {
        switch (action) {
            case "switch off":
            case "turnback":
                return false;
            default:
                return true;
        }
    }
}
