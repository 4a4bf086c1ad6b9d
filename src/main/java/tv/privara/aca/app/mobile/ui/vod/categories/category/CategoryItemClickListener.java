/*
 * Ties one VOD list item to a click. onClick fetches the adapter's click listener through
 * VodItemsAdapter.getClickListener and invokes it with the model captured at construction.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category;

import android.view.View;

import tv.privara.aca.api.model.VODShortItemModel;

/**
 * Вспомогательный класс, реализующий слушатель нажатия на элемент списка VOD.
 */
final class CategoryItemClickListener implements View.OnClickListener {
    final VodItemsAdapter owner;
    final VODShortItemModel model;

    CategoryItemClickListener(VodItemsAdapter owner, VODShortItemModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // The listener is looked up on every click rather than stored here, so each click uses
        // whatever the adapter returns at that moment.
        VodItemsAdapter.getClickListener(owner).invoke(model);
    }
}
