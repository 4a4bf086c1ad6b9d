/*
 * Data-binding view model for the details screen. showData copies an EpisodeResult into observable
 * fields and forwards it to the host fragment, and the getters derive rental text and purchase
 * flags from the current item. Button-related changes are announced through notifyPropertyChanged
 * with numeric property ids, so bound views re-read the getters.
 */
package tv.privara.aca.app.mobile.ui.download;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.download.EpisodeDataLoader.EpisodeResult;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.TimeHelper;

public class EpisodeDetailsViewImpl extends PlayerViewModel<VodDetailsFragment, EpisodeResult, EpisodeDetailsPresenter> implements EpisodeDetailsView {

    public final ObservableField<VODItemModel> vodItem = new ObservableField<>();
    public final ObservableField<Episode> episode = new ObservableField<>();
    public final ObservableBoolean showAvailable = new ObservableBoolean(false);
    public final ObservableField<EpisodeResult> contentData = new ObservableField<>();

    public EpisodeDetailsViewImpl(VodDetailsFragment host) {
        super(host);
    }

    public String getAvailableUntilText() {
        VODItemModel data = vodItem.get();
        // Text appears only for an ordered rental. The end value is formatted as day, month and
        // time into the vod_available string; in every other case the result is null.
        if (data != null && data.getPurchaseType() == VODItemModel.PurchaseType.RENT && data.isOrdered()) {
            return FormatUtils.formatString(R.string.vod_available, new Object[]{TimeHelper.dayMonthTimeFormat().format(data.endVal)});
        }
        return null;
    }

    public boolean isRental() {
        VODItemModel data = vodItem.get();
        return data != null && data.getPurchaseType() == VODItemModel.PurchaseType.RENT;
    }

    public boolean isNotPurchased() {
        VODItemModel data = vodItem.get();
        // A null item counts as purchased, so this is false until data arrives.
        return data != null && !data.isBought();
    }

    @Override
    public void showError(ExceptionWithErrorCode e) {
        super.showError(e);
        notifyPropertyChanged(64);
        notifyPropertyChanged(14);
    }

    @Override
    public void showData(EpisodeResult data) {
        vodItem.set(data.model);
        episode.set(data.episode);
        // True only when both a show and an episode were resolved.
        showAvailable.set(data.show != null && data.episode != null);
        contentData.set(data);
        // notifyChange makes every bound getter re-read, since the derived texts depend on
        // vodItem.
        notifyChange();
        owner.showData(data);
    }

    @Override
    public void showPlaceholder() {
        super.showPlaceholder();
        notifyPropertyChanged(64);
    }

    @Override
    public void hideDownloadButton() {
        loading.set(false);
        statusText.set(null);
        notifyPropertyChanged(64);
    }

    @Override
    public void showDownloadButton() {
        loading.set(true);
        statusText.set(null);
        notifyPropertyChanged(64);
    }

    @Override
    public void refreshButtons() {
        notifyPropertyChanged(64);
        notifyPropertyChanged(14);
    }

}
