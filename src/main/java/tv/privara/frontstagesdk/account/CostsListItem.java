/*
 * Fills a costs list row from one order, writing its date, name and price into the date, title and
 * cost texts that DateListItem holds.
 */
package tv.privara.frontstagesdk.account;

import java.util.Date;

import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.DateListItem;

/**
 * Costs list row: order date, order name, price.
 */
public class CostsListItem extends DateListItem {

	public CostsListItem(boolean isActive) {
		super(isActive);
	}

	/**
	 * commitDate is taken as epoch milliseconds, shown as day and month only, and the name is
	 * upper-cased.
	 */
	public void bind(DetailOrderModel order) {
		mDate.setText(TimeHelper.getDateFormatter_ddMM().format(new Date(order.commitDate)));
		mTitle.setText(TextHelper.upperCaseString(order.name));
		mCost.setText(TextHelper.getPriceWithCurrency(order.price));
	}
}
