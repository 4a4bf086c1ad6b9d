/*
 * Holds one forecast day's values: a display name, the current, minimum and maximum temperatures,
 * and two integer codes that WeatherDayTab maps to a weather image. All are set once in the
 * constructor and are only read afterwards through the getters.
 */
package tv.privara.frontstagesdk.weather;

public class WeatherDayData {
    private String name;
    private int tempNow;
    private int tempMin;
    private int tempMax;

    /**
     * Only fallsId 0 to 4 and cloudId 0 to 3 select a specific image; any other combination shows
     * the sun image.
     */
    private int fallsId;
    private int cloudId;

    public WeatherDayData(String name, int tempNow, int tempMin,
                          int tempMax, int fallsId, int cloudId) {
        super();
        this.name = name;
        this.tempNow = tempNow;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.fallsId = fallsId;
        this.cloudId = cloudId;
    }

    public int getCloudId() {
        return cloudId;
    }

    public int getFallsId() {
        return fallsId;
    }

    public String getName() {
        return name;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getTempNow() {
        return tempNow;
    }
}
