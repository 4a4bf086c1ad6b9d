/*
 * Output converter for VodOrdersPresenter that discards the loaded list and returns the cache's
 * active items instead, so only those orders reach the view.
 */
package tv.privara.aca.app.mobile.ui.vodorders;

import app.mvp.source.Transformer;

import java.util.List;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;

class OrdersTransform implements Transformer.Converter<List<VODShortItemModel>> {
	final VodOrdersPresenter presenter;
	final VodShortItemCache source;

	OrdersTransform(VodOrdersPresenter presenter, VodShortItemCache source) {
		this.presenter = presenter;
		this.source = source;
	}

	@Override
	public List<VODShortItemModel> convert(List<VODShortItemModel> output) {
		return source.getActiveItems();
	}
}
