/*
 * Bindable wrapper around one media item that exposes its year and passes clicks on to a result
 * listener. Only short VOD items carry a year, and hasYear hides values that are missing or
 * placeholders.
 */
package tv.privara.aca.app.mobile.ui.mediaitem;

import android.view.View;

import androidx.databinding.BaseObservable;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.app.mobile.ResultListener;

public class MediaItemViewModel extends BaseObservable {
    public final MediaItemModel item;
    public final ResultListener controller;

    public String year;

    public MediaItemViewModel(MediaItemModel item, ResultListener controller) {
        this.item = item;
        this.controller = controller;

        // For any other item type the year stays null, so hasYear reports false.
        if (item instanceof VODShortItemModel) {
            this.year = ((VODShortItemModel) item).year;
        }
    }

    public boolean hasYear() {
        // Rejects null and the texts "0" and "null", ignoring case, so "NULL" also counts as no
        // year.
        return year != null && !year.equalsIgnoreCase("0") && !year.equalsIgnoreCase("null");
    }

    public void onClick(View view) {
        // With no controller a click does nothing.
        if (controller != null)
            controller.onResult(item);
    }
}
