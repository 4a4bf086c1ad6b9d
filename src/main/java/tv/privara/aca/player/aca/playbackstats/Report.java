/*
 * Finished report giving its collected ids, serialized bytes, and a way to drop its content.
 */
package tv.privara.aca.player.aca.playbackstats;

import java.util.List;

public interface Report {
	List<Long> getIds();

	void clear();

	byte[] getBytes();
}
