package tv.privara.frontstagesdk.account;

import android.view.Gravity;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.DateListItem;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.TextFactory;

import u0.a_2;

/**
 * Expanded details for one order. Labels sit on the left and values on the right, with the type
 * row at the top and the order row at the bottom.
 */
public class CostsListExtendedGroup extends a_2 {

	private TextActor mTitleType, mTitleOrder;
	private TextActor mServiceName, mMemberName;

	public CostsListExtendedGroup(DetailOrderModel order) {
		super(null);

		this.setLayoutWithGravity(true);
		this.setMargin(0, 0, DateListItem.COMPONENTS_MARGIN, 0);

		this.mTitleType = TextFactory.createListStyleText(false);
		this.mTitleType.setGravity(Gravity.LEFT | Gravity.TOP);
		this.mTitleType.setText(TextHelper.getUpperCaseString(R.string.title_type));

		this.mServiceName = TextFactory.createListStyleText(false);
		this.mServiceName.setGravity(Gravity.RIGHT | Gravity.TOP);
		// serviceName and memberName must be non-null, because toUpperCase is called on them.
		this.mServiceName.setText(order.serviceName.toUpperCase());

		this.mTitleOrder = TextFactory.createListStyleText(false);
		this.mTitleOrder.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		this.mTitleOrder.setText(TextHelper.getUpperCaseString(R.string.title_order));

		this.mMemberName = TextFactory.createListStyleText(false);
		this.mMemberName.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		this.mMemberName.setText(order.memberName.toUpperCase());

		this.addActor(mTitleType);
		this.addActor(mServiceName);
		this.addActor(mTitleOrder);
		this.addActor(mMemberName);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		// Margins scale with this group's measured width. A width of 1000 gives a left margin of
		// COMPONENTS_MARGIN + 150 and a top margin of 50.
		int leftMargin = DateListItem.COMPONENTS_MARGIN + (int) (this.getMeasuredWidth() * 0.15f);
		int topMargin = (int) (this.getMeasuredWidth() * 0.05f);

		this.mTitleType.setMargin(leftMargin, 0, 0, 0);
		this.mTitleOrder.setMargin(leftMargin, 0, 0, 0);
		this.mServiceName.setMargin(0, topMargin, 0, 0);
		this.mMemberName.setMargin(0, topMargin, 0, 0);

		// The height is the sum of the two left label heights, replacing the measured height.
		this.setSize(this.getMeasuredWidth(), this.mTitleType.getMeasuredHeight() + this.mTitleOrder.getMeasuredHeight());
	}

}
