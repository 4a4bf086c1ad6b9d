/*
 * Parses a JSON object into a media file entry that holds a URL and one of six MP4 format levels.
 * Entries compare by format, so sorting a list orders them by format level. The "content_format"
 * string is mapped through the nested enum's lookup, which throws on any unrecognised value. The
 * constructor catches that and prints it, leaving the format null while keeping any URL already
 * read.
 */
package tv.privara.aca.api.model.ivi;

import org.json.JSONObject;

public class IviFile implements Comparable<IviFile> {
    private static final String MP4_lo = "MP4-lo";
    private static final String MP4_hi = "MP4-hi";
    private static final String MP4_LQ = "MP4-LQ";
    private static final String MP4_SHQ = "MP4-SHQ";
    private static final String MP4_HD720 = "MP4-HD720";
    private static final String MP4_HD1080 = "MP4-HD1080";
    private String mUrl;
    private Format mFormat;

    public IviFile(JSONObject jsonObject) {
        try {
            if (jsonObject.has("url")) mUrl = jsonObject.getString("url");
            if (jsonObject.has("content_format"))
                mFormat = Format.getFromString(jsonObject.getString("content_format"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Format getFormat() {
        return mFormat;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "IviFile{" +
                "mUrl='" + mUrl + '\'' +
                ", mFormat=" + mFormat +
                '}';
    }

    /**
     * Ordering follows the enum's declaration order, so MP4_lo sorts first, MP4_HD720 sorts before
     * MP4_HD1080, and MP4_HD1080 sorts last. Both entries need a non-null format.
     */
    @Override
    public int compareTo(IviFile o) {
        return this.mFormat.compareTo(o.mFormat);
    }

    public enum Format {
        MP4_lo, MP4_hi, MP4_LQ, MP4_SHQ, MP4_HD720, MP4_HD1080;

        /**
         * Matches the exact, case-sensitive strings held in the outer class constants, so
         * "mp4-hd720" is not accepted. Any string other than the six listed falls to the default
         * branch and throws IllegalArgumentException.
         */
        public static Format getFromString(final String format) {
            switch (format) {
                case IviFile.MP4_lo:
                    return Format.MP4_lo;
                case IviFile.MP4_hi:
                    return Format.MP4_hi;
                case IviFile.MP4_LQ:
                    return Format.MP4_LQ;
                case IviFile.MP4_SHQ:
                    return Format.MP4_SHQ;
                case IviFile.MP4_HD720:
                    return Format.MP4_HD720;
                case IviFile.MP4_HD1080:
                    return Format.MP4_HD1080;
                default:
                    throw new IllegalArgumentException("Unknown ivi format: " + format);
            }
        }
    }
}
