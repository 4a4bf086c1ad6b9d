package tv.privara.frontstagesdk;

/**
 * Properties of current build.
 *
 * Depends on: flavour, build type
 */
public final class BuildConfig {
    // This is automatically generated file. DO NOT MODIFY.

    /** Application full id (with package). */
    public static final String APPLICATION_ID = "com.example.tvclient";

    /** Current app`s version number. */
    public static final int VERSION_CODE = 234;

    /** Current app`s version. */
    public static final String VERSION_NAME = "5.25";

    /** Current build type. */
    public static final String BUILD_TYPE = "release";

    /** Is build in debug mode. */
    public static final boolean DEBUG = false;

    /** Build number. */
    public static final String BUILD_NUMBER = "498";

    /** Epoch in UTC millis. */
    public static final String EPOCH_UTC_MILLIS = "1681307530133";

    /** Flavour, currently packaged in build. */
    public static final String FLAVOR = "nbn";

    /** Source code revision ID. */
    public static final String SOURCE_CODE_ID = "7f461e673de257f035184199561da13ed8ade5b9";
}
