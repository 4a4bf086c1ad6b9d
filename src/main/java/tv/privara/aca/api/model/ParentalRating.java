/*
 * Parental rating levels as age thresholds, with -1 meaning no restriction, listed in ascending
 * order in LEVELS.
 */
package tv.privara.aca.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ParentalRating {

    public static final int LEVEL_DEFAULT = -1;
    public static final int LEVEL_6_PLUS = 6;
    public static final int LEVEL_12_PLUS = 12;
    public static final int LEVEL_16_PLUS = 16;
    public static final int LEVEL_18_PLUS = 18;
    public static final Integer[] LEVELS = {
            LEVEL_DEFAULT, LEVEL_6_PLUS, LEVEL_12_PLUS, LEVEL_16_PLUS, LEVEL_18_PLUS };

    /**
     * Has no members and is kept only in source, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LEVEL {}
}
