package tv.privara.frontstagesdk.hubmenu;

import java.util.HashMap;

import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.widget.list.HorizontalList;

/**
 * Remembers the focused position of each hub row, by the row's raw name, so a row that is
 * collapsed and expanded again, or rebuilt, opens on the same item.
 */
public class HubCircularHelper {

	private final HashMap<String, Integer> mActiveIndexes = new HashMap<String, Integer>();

	public void store(String rowName, int position) {
		mActiveIndexes.put(rowName, position);
	}

	/**
	 * The stored position of the row; a row with none gets its default index, which is stored.
	 */
	public int getAndUpdateActiveIndex(AbstractHubRow row) {
		Integer stored = mActiveIndexes.get(row.getRawName());
		int index = stored != null ? stored : row.getDefaultIndex();
		mActiveIndexes.put(row.getRawName(), index);
		return index;
	}

	/** Puts the row's stored position back on a list built earlier. */
	public void updateActiveIndexForList(AbstractHubRow row, HorizontalList list) {
		list.setActiveIndex(getAndUpdateActiveIndex(row));
	}
}
