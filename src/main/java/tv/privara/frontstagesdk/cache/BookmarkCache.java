package tv.privara.frontstagesdk.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.requests.RequestManager;

/**
 * Playback positions sent to the server, so that a position is sent once.
 */
public class BookmarkCache {

	private static final BookmarkCache sInstance = new BookmarkCache();

	public static BookmarkCache getInstance() {
		return sInstance;
	}

	private final Map<Long, Long> mPositions = new ConcurrentHashMap<>();

	private BookmarkCache() {
	}

	/**
	 * Stores the position of the content on the server unless it is the one stored last.
	 */
	public void saveBookmark(long contentId, Bookmark.ContentType type, long position) {
		Long last = mPositions.put(contentId, position);
		if (last == null || last != position) {
			RequestManager.addBookmark(contentId, type, position, null, this);
		}
	}
}
