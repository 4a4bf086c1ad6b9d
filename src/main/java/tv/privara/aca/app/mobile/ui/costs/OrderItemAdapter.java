/*
 * List view model for one month's order details, which renders each entry with the order_item
 * layout.
 */
package tv.privara.aca.app.mobile.ui.costs;

import app.binding.util.LegacyListViewModel;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class OrderItemAdapter extends LegacyListViewModel<DetailOrderModel> {
    public OrderItemAdapter() {
        super(R.layout.order_item);
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {

    }
}
