/*
 * Reads device identity strings once, when the class loads, mostly from android.os.Build. Each
 * value is trimmed, and null becomes "", so no field is ever null. Matchers compare an argument
 * with a stored field, ignoring case and surrounding spaces, and the fixed-profile checks combine
 * several matchers to recognise specific devices.
 */
package tv.privara.aca.player.aca.utils;

import android.os.Build;
import android.text.TextUtils;

import tv.privara.aca.common.CommonUtils;

public class DeviceInfo {
    public static final String brand;
    public static final String model;
    public static final String board;
    public static final String device;
    public static final String product;
    public static final String serial;
    public static final String hardware;
    public static final String manufacturer;
    public static final String osVersion;

    static {
        // serial is taken from CommonUtils.getPlatformBoard rather than from Build, and a null or
        // empty result becomes "".
        String ser = CommonUtils.getPlatformBoard();
        serial = !TextUtils.isEmpty(ser) ? ser.trim() : "";
        brand = Build.BRAND != null ? Build.BRAND.trim() : "";
        board = Build.BOARD != null ? Build.BOARD.trim() : "";
        model = Build.MODEL != null ? Build.MODEL.trim() : "";
        device = Build.DEVICE != null ? Build.DEVICE.trim() : "";
        product = Build.PRODUCT != null ? Build.PRODUCT.trim() : "";
        hardware = Build.HARDWARE != null ? Build.HARDWARE.trim() : "";
        manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : "";
        osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE.trim() : "";
    }

    /**
     * Every listed field must match its literal; a single mismatch returns false.
     */
    public static boolean isAsusNexus7() {
        //ASUSTek COMPUTER INC. Nexus 7
        return isManufacturer("asus") && isModel("Nexus 7")
                && isHardware("flo") && isBoard("deb")
                && isBrand("google")
                && isProduct("razorg");
    }

    public static boolean isSonyBravia2015() {
        // This profile checks the serial field instead of hardware.
        return isManufacturer("Sony") && isModel("BRAVIA 2015")
                && isBoard("SVPDTV15") && isSerial("mt5890");
    }

    public static boolean isSonySgp521() {
        //Sony Sony Tablet SGP521
        //qcom / msm8974 / MSM8974
        return isManufacturer("Sony") && isModel("SGP521")
                && isHardware("qcom") && isBoard("MSM8974");
    }

    public static boolean isSonyC6833() {
        //Sony C6833
        //qcom / msm8974 / msm8974
        return isManufacturer("Sony") && isModel("C6833")
                && isHardware("qcom") && isBoard("msm8974");
    }

    /**
     * The argument is trimmed, and null becomes "". For example, isBrand(" foo ") is true when the
     * stored brand is "Foo", and isBrand(null) is true only when the stored brand is empty.
     */
    public static boolean isBrand(String brand) {
        return DeviceInfo.brand.equalsIgnoreCase(brand != null ? brand.trim() : "");
    }

    public static boolean isModel(String model) {
        return DeviceInfo.model.equalsIgnoreCase(model != null ? model.trim() : "");
    }

    public static boolean isManufacturer(String manufacturer) {
        return DeviceInfo.manufacturer.equalsIgnoreCase(manufacturer != null ? manufacturer.trim() : "");
    }

    public static boolean isBoard(String board) {
        return DeviceInfo.board.equalsIgnoreCase(board != null ? board.trim() : "");
    }

    public static boolean isHardware(String hardware) {
        return DeviceInfo.hardware.equalsIgnoreCase(hardware != null ? hardware.trim() : "");
    }

    public static boolean isProduct(String product) {
        return DeviceInfo.product.equalsIgnoreCase(product != null ? product.trim() : "");
    }

    public static boolean isSerial(String serial) {
        return DeviceInfo.serial.equalsIgnoreCase(serial != null ? serial.trim() : "");
    }
}
