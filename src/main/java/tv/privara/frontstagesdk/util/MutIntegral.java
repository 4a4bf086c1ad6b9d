/*
 * Mutable holders for a long, a float, and a long shown through a DateFormat. Each exposes a
 * public value field and set methods that return the holder itself, so calls can be chained.
 * Inside this class the name Long means the nested holder below, not java.lang.Long, which is why
 * the primitive conversions spell out java.lang.
 */
package tv.privara.frontstagesdk.util;

import java.text.DateFormat;

public final class MutIntegral {

    /**
     * Holds a long that toString renders with the given DateFormat, or as a plain decimal when the
     * formatter is null.
     */
    public static final class Epoch {
        public final DateFormat formatter;
        /**
         * When true, toString puts a '-' before the formatted magnitude of a negative value; when
         * false, the sign is dropped.
         */
        public final boolean keepSign;
        public long value;

        public Epoch(DateFormat formatter) {
            this(formatter, 0, false);
        }

        /**
         * keepSign defaults to false, so negative values print like their absolute value.
         */
        public Epoch(DateFormat formatter, long value) {
            this(formatter, value, false);
        }

        public Epoch(DateFormat formatter, long value, boolean keepSign) {
            this.formatter = formatter;
            this.keepSign = keepSign;
            this.value = value;
        }

        public long get() {
            return value;
        }

        public Epoch set(long value) {
            this.value = value;
            return this;
        }

        /**
         * Copies from another nested Long holder; other must not be null.
         */
        public Epoch set(Long other) {
            this.value = other.value;
            return this;
        }

        @Override
        public String toString() {
            // With a formatter, the absolute value is formatted and '-' is added only for a
            // negative value with keepSign set, e.g. -90000 gives '-' plus format(90000). Without
            // a formatter the signed value is printed as is.
            return formatter != null ?
                    (keepSign && 0 > value) ?
                            '-' + formatter.format(Math.abs(value)) :
                            formatter.format(Math.abs(value)) :
                    java.lang.Long.toString(value);
        }
    }

    public static final class Float {
        public float value;

        public Float() {
        }

        public Float(float value) {
            this.value = value;
        }

        public float get() {
            return value;
        }

        public Float set(float value) {
            this.value = value;
            return this;
        }

        /**
         * Copies the value from another holder; other must not be null.
         */
        public Float set(Float other) {
            this.value = other.value;
            return this;
        }

        @Override
        public String toString() {
            return java.lang.Float.toString(value);
        }
    }

    public static final class Long {
        public Long() {

        }

        public Long(long value) {
            this.value = value;
        }

        public long value;

        public long get() {
            return value;
        }

        public Long set(long value) {
            this.value = value;
            return this;
        }

        /**
         * Copies the value from another holder; other must not be null.
         */
        public Long set(Long other) {
            this.value = other.value;
            return this;
        }

        @Override
        public String toString() {
            return java.lang.Long.toString(value);
        }
    }
}
