/*
 * Unchecked base exception for playback errors, carrying only a message.
 */
package ltd.abtech.opsexoplayer;

public class OpsExoPlaybackException extends RuntimeException
{
    public OpsExoPlaybackException(final String message)
    {
        super(message);
    }

}
