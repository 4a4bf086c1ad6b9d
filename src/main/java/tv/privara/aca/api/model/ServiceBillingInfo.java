/*
 * Plain holder for one service billing entry: service, tariff and type names plus a float value.
 * It is set and read through getters and setters with no validation and no derived logic.
 */
package tv.privara.aca.api.model;

/**
 * Класс описывает тип сервиса.
 */
public class ServiceBillingInfo {

    String serviceName;
    String tariffName;
    String typeName;
    float value;

    public String getServiceName() {
        return serviceName;
    }

    public String getTariffName() {
        return tariffName;
    }

    public String getTypeName() {
        return typeName;
    }

    public float getValue() {
        return value;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
