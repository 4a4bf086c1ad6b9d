/*
 * Models a track's media kind as a closed hierarchy, since the private constructor blocks
 * subclasses outside this class. Each subclass reports a name, a Type value and whether it is
 * text-based. AudioMimeType is a singleton, reached through INSTANCE, that answers with fixed
 * constants.
 */
package ltd.abtech.exophyta.tracks;

public abstract class TrackMimeType
{
    private TrackMimeType()
    {}

    public enum Type {
        Audio,
        Text
    }

    public abstract boolean isTextBased();

    public abstract String getMimeName();

    public abstract Type getType();


    public static final class AudioMimeType extends TrackMimeType
    {
        public static final AudioMimeType INSTANCE = new AudioMimeType();
        private static final String mimeName = "audio";
        private static final TrackMimeType.Type type = Type.Audio;
        private static final boolean textBased = false;

        private AudioMimeType()
        {}

        @Override
        public boolean isTextBased()
        {
            return textBased;
        }

        @Override
        public Type getType()
        {
            return type ;
        }

        @Override
        public String getMimeName()
        {
            return mimeName;
        }
    }
}
