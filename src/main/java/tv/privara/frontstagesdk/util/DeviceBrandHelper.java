/*
 * Reads the device's build identifiers once, at class load, into trimmed strings, with a missing
 * value stored as empty, and answers brand and model questions from them. The brand checks look
 * for a lowercase brand constant inside BRAND or MANUFACTURER. The isCurrent methods, and the
 * fixed-device checks built from them, need a whole case-insensitive match of a single field.
 * getKnownTVBrand runs the same brand checks to pick a single brand name.
 */
package tv.privara.frontstagesdk.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * The class helps to recognize device brand and model.
 */
public final class DeviceBrandHelper {
	
	//brands
	private static final String PHILIPS_TV_TYPE = "philips";
	/**
	 * Each brand constant is both the substring searched for and the value getKnownTVBrand
	 * returns.
	 */
	private static final String SUMAVISION_STB_TYPE = "sumavision";
	private static final String SONY_TV_TYPE = "sony";

	//main
    public static final String BOARD = Build.BOARD != null ? Build.BOARD.trim() : "";
    /**
     * Static finals are set in textual order while the class loads, so each holds the value from
     * that moment for the life of the process.
     */
    public static final String BRAND = Build.BRAND != null ? Build.BRAND.trim() : "";
    public static final String DEVICE = Build.DEVICE != null ? Build.DEVICE.trim() : "";
    public static final String MODEL = Build.MODEL != null ? Build.MODEL.trim() : "";
    public static final String MANUFACTURER = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : "";
    public static final String PRODUCT = Build.PRODUCT != null ? Build.PRODUCT.trim() :"";
    public static final String HARDWARE = Build.HARDWARE != null ? Build.HARDWARE.trim() : "";
    public static final String PLATFORM;
    static {
        // PLATFORM comes from MiscHelper.readSystemPlatformProp, not from Build. A null or empty
        // result leaves it empty.
        String platform = MiscHelper.readSystemPlatformProp();
        PLATFORM = !TextUtils.isEmpty(platform) ? platform.trim() : "";
    }
    public static final String RELEASE = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE.trim() : "";
    
    private DeviceBrandHelper() {
    }
    
    public static String getKnownTVBrand() {
    	// Checks run in a fixed order and the first hit wins, so a device matching several brand
    	// constants gets the earliest one. No match returns an empty string.
    	if (isSony()) {
    		return SONY_TV_TYPE;
    	} else
    	if (isPhilips()) {
    		return PHILIPS_TV_TYPE;
    	} else
    	if (isSumavision()) {
    		return SUMAVISION_STB_TYPE;
    	}
    	return "";
    }
    
    public static boolean isAnySonyAndroidTV() {
    	// Requires both the brand check and DeviceTypeChecker.INSTANCE.isStbOrTv() to be true.
    	return isSony() && DeviceTypeChecker.INSTANCE.isStbOrTv();
    }
    
    public static boolean isAsusNexus7RazorgPhone() {
        // Every listed field must match, ignoring case and surrounding spaces, and a single
        // differing field makes the whole check false.
        return isCurrentManufacturer("asus")
                && isCurrentModel("Nexus 7")
                && isCurrentHardware("flo")
                && isCurrentBoard("deb")
                && isCurrentBrand("google")
                && isCurrentProduct("razorg");
    }
    
    public static boolean isCurrentBoard(String val) {
        // The argument is trimmed and a null one is compared as empty, so null matches only when
        // BOARD was missing or blank.
        return BOARD.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentBrand(String val) {
        return BRAND.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentDevice(String val) {
        return DEVICE.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentHardware(String val) {
        return HARDWARE.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentManufacturer(String val) {
        return MANUFACTURER.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentModel(String val) {
        return MODEL.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentPlatform(String val) {
    	return PLATFORM.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentProduct(String val) {
        return PRODUCT.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isCurrentRelease(String val) {
    	return RELEASE.equalsIgnoreCase(val != null ? val.trim() : "");
    }
    
    public static boolean isPhilips() {
    	String brand = BRAND.toLowerCase();
    	String manufacturer = MANUFACTURER.toLowerCase();
    	// This is a substring match on lowercased values, so a brand or manufacturer that merely
    	// contains the constant, with any text around it, also counts.
    	return brand.contains(PHILIPS_TV_TYPE) || manufacturer.contains(PHILIPS_TV_TYPE);
    }
    
    public static boolean isSony() {
    	String brand = BRAND.toLowerCase();
    	String manufacturer = MANUFACTURER.toLowerCase();
    	return brand.contains(SONY_TV_TYPE) || manufacturer.contains(SONY_TV_TYPE);
    }
    
    public static boolean isSonyBravia2015AndroidTv() {
        return isCurrentManufacturer("Sony")
                && isCurrentModel("BRAVIA 2015")
                && isCurrentBoard("SVPDTV15")
                && isCurrentPlatform("mt5890");
    }
    
    public static boolean isSonyXperiaZUltraPhone() {
        return isCurrentManufacturer("Sony")
                && isCurrentModel("C6833")
                && isCurrentHardware("qcom")
                && isCurrentBoard("msm8974");
    }
    
    public static boolean isSonyXperiaZ2Tablet() {
        return isCurrentManufacturer("Sony")
                && isCurrentModel("SGP521")
                && isCurrentHardware("qcom")
                && isCurrentBoard("MSM8974");
    }
    
    public static boolean isSumavision() {
    	String brand = BRAND.toLowerCase();
    	String manufacturer = MANUFACTURER.toLowerCase();
        return brand.contains(SUMAVISION_STB_TYPE) || manufacturer.contains(SUMAVISION_STB_TYPE);
    }
    
    public static void printDeviceInfo() {
        // Logs one line per field with the trimmed values, so an empty field shows nothing after
        // its label.
        Log.d(Logger.UTIL, "DEVICE INFO:" + "\n" +
            "MANUFACTURER: " + MANUFACTURER + "\n" +
            "MODEL: " + MODEL + "\n" +
            "BRAND: " + BRAND + "\n" +
            "PRODUCT: " + PRODUCT + "\n" +
            "HARDWARE: " + HARDWARE + "\n" +
            "BOARD: " + BOARD + "\n" +
            "PLATFORM: " + PLATFORM + "\n" +
            "RELEASE: " + RELEASE + "\n" 
            );
    }
}
