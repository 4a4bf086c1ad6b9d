/*
 * Orders channels subscribed first, then favorites, then by ascending channel number.
 */
package tv.privara.aca.domain.channels;

import java.util.Comparator;

import tv.privara.aca.api.model.ChannelModel;

final class ChannelComparator implements Comparator<ChannelModel> {

	@Override
	public int compare(ChannelModel lhs, ChannelModel rhs) {
		// compare subscription status
		int compared = 0;
		boolean subscribed = lhs.isSubscribed();
		boolean otherSubscribed = rhs.isSubscribed();
		if (subscribed == otherSubscribed) {
			compared = 0;
		} else {
			compared = lhs.isSubscribed() ? -1 : 1;
		}
		// Example: among subscribed channels, a favorite numbered 12 sorts before a non-favorite
		// numbered 3. If neither is a favorite, 3 sorts before 12 because 3 - 12 is negative.
		if (compared == 0) {
			// compare favorite status
			boolean favorite = lhs.isFavorite();
			boolean otherFav = rhs.isFavorite();
			if (favorite == otherFav) {
				compared = 0;
			} else {
				compared = lhs.isFavorite() ? -1 : 1;
			}
			if (compared == 0) {
				// compare number
				return lhs.number - rhs.number;
			}
		}
		return compared;
	}
}
