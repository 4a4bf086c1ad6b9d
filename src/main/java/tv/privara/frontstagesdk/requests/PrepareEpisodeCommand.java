/*
 * Fetches an episode's bookmarks, registers the same id through registerSvod, and returns the
 * episode's last bookmark.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;

import tv.privara.aca.api.model.Bookmark;

public class PrepareEpisodeCommand extends BaseBatchRequest<Bookmark> {
    private static final String NAME = "prepareEpisode";
    private final long mEpisodeId;

    public PrepareEpisodeCommand(long episodeId) {
        super(NAME, episodeId);
        mEpisodeId = episodeId;
    }

    @Override
    public Bookmark execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        List<Bookmark> list = exec(new GetBookmarkList(mEpisodeId));
        // Registration runs after the bookmark fetch, so a fetch that throws skips it.
        exec(new RegisterSvodRequest(mEpisodeId));
        // A null or empty list gives null; otherwise the last element is returned, for example the
        // third of three.
        return (list != null && !list.isEmpty()) ? list.get(list.size() - 1) : null;
    }

}
