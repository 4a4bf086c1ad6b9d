/*
 * Playback error for an empty URL; the no-argument constructor supplies a default message.
 */
package ltd.abtech.opsexoplayer;

public final class OpsExoEmptyUrlException extends OpsExoPlaybackException
{
    public OpsExoEmptyUrlException(final String message)
    {
        super(message);
    }

    public OpsExoEmptyUrlException()
    {
        this("Empty url error");
    }
}
