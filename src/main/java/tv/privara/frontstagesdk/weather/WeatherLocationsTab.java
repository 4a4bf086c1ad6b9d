/*
 * Shows the weather locations as a checkable single-choice list titled by each location's
 * uniqueName. The constructor restores the stored choice from SharedPrefs, and index 0 is used
 * when nothing is stored or nothing matches. Choosing an entry checks it, stores its uniqueName
 * and notifies the listener.
 */
package tv.privara.frontstagesdk.weather;

import android.text.TextUtils;

import java.util.List;

import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.model.WeatherLocation;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

/**
 * Implement selection screen for weather locations
 */
public final class WeatherLocationsTab extends AbstractSelectTab<WeatherLocation> {
    /**
     * Interface to signify that selected location changed
     */
    public interface LocationChangeListener {
        /**
         * Actions to execute when the selected location changed
         */
        public void onLocationChanged(WeatherLocation location);
    }

    /**
     * May be null; selections are then only stored, with nobody notified.
     */
    private LocationChangeListener lcListener;

    public WeatherLocationsTab(LocationChangeListener lcListener,
                               List<WeatherLocation> locations,
                               KeyboardInput keyboardInput) {
        super(keyboardInput);
        this.lcListener = lcListener;
        // Picking the already-checked location again still stores it and notifies the listener.
        setCanSelectAlreadySelected(true);
        setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);
        setShowCheck(true);
        // The list must hold the items before the selected index below points into them.
        setItems(locations, null, false);
        setCheckOnLeft(true);
        setSelectedIndex(findSelectedIndex(locations, SharedPrefs.getWeatherLocation()), true);
    }

    /**
     * Find selected weather location's index in current locations list
     */
    private int findSelectedIndex(List<WeatherLocation> locations, String selectedLocationUniqueName) {
        // Defaults to the first location. Otherwise the first uniqueName that matches wins, so a
        // stored "B" in [A, B, C] gives 1.
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(selectedLocationUniqueName)) {
            for (int i = 0; i < locations.size(); i++) {
                if (selectedLocationUniqueName.equals(locations.get(i).uniqueName)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Get location name to represent
     */
    @Override
    public String getTitle(WeatherLocation location, int position) {
        return location.uniqueName;
    }

    /**
     * True once any location has been stored, even if it is missing from the current list.
     */
    public boolean isLocationSelected() {
        return SharedPrefs.getWeatherLocation() != null;
    }

    /**
     * Select location, store it and notify the listener
     */
    @Override
    protected boolean onChoiceSelectedInternal(SingleChoiceList choiceList, int index,
            WeatherLocation location) {
        setSelectedIndex(index, false);
        // Stored before the listener runs, so the listener already sees the new choice in
        // SharedPrefs.
        SharedPrefs.setWeatherLocation(location.uniqueName);
        if (lcListener != null) {
            lcListener.onLocationChanged(location);
        }
        return false;
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
    }
}
