/*
 * Shows a centered hint line above a vertical list of connected services, where each row has the
 * upper-cased tariff name on the left and the formatted amount with currency on the right. The
 * constructor builds the widgets and an adapter but does not attach the adapter. Only setServices
 * attaches it, and only when given a non-null list. The adapter reads the shared services field
 * each time it builds a row, so a new list shows up once the adapter is attached again. Key events
 * go to the list first and reach the group only when the list does not consume them.
 */
package tv.privara.frontstagesdk.account;

import android.view.Gravity;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ConnectedService;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextActor.FontStyle;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ConnectedServicesTab extends LayoutGroup implements Tab {

	/*
	 * Constants
	 */
	private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_services_font_size);
	private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_services_hint_font_size);
	private static final int HOR_MARGIN = MiscHelper.getPixelDimen(R.dimen.account_hor_margin);
	private static final int HINT_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.account_hint_top_margin);
	private static final int LIST_TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.account_list_top_margin);
	private static final int LIST_BOTTOM_MARGIN = MiscHelper.getPixelDimen(R.dimen.account_list_bottom_margin);
	private static final int HOR_DIVIDER = MiscHelper.getPixelDimen(R.dimen.account_hor_divider);
	/*
	 * Fields
	 */
	private List<ConnectedService> services;
	/*
	 * Widgets
	 */
	private VerticalExpandableList serviceList;
	/*
	 * Adapters
	 */
	private LoupeListAdapter serviceListAdapter;

	/**
	 * Constructor
	 */
	public ConnectedServicesTab(AbstractScreen screen) {
		super(null);
		// This empty placeholder keeps the field non-null until setServices supplies real data.
		this.services = new ArrayList<ConnectedService>(0);

		// Set main layout parameters.
		this.setLayoutWithGravity(true);

		TextActor actorHint = new TextActor(null);
		actorHint.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		actorHint.setGravity(Gravity.TOP);
		actorHint.setMargin(0, 0, 0, HINT_TOP_MARGIN);
		actorHint.setAlignment(BitmapFont.HAlignment.CENTER);
		actorHint.setFontStyle(FontStyle.BOOK);
		actorHint.setFontSize(HINT_FONT_SIZE);
		actorHint.setText(R.string.current_cost);
		this.addActor(actorHint);

		// The list is driven by the screen's keyboard controller, which keyDown and keyUp below
		// feed through GdxHelper.
		this.serviceList = new VerticalExpandableList(null, screen.getGlListener().getKeyboardController());
		this.serviceList.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		this.serviceList.setMargin(HOR_MARGIN, HOR_MARGIN, LIST_BOTTOM_MARGIN, LIST_TOP_MARGIN);
		this.serviceList.setGravity(Gravity.CENTER);
		// With the default loupe decorator off, the active row is set apart only by the bold font
		// and active colour chosen in onActorCreate.
		this.serviceList.setActiveItemTouchable(false);
		this.serviceList.setDrawDefaultLoupeDecorator(false);
		this.addActor(this.serviceList);

		this.serviceListAdapter = new LoupeListAdapter() {

			// These names are the lookup keys for findActor in onMeasure, so they must match the
			// names passed to the two TextActor constructors below.
			private final String TITLE = "title";
			private final String VALUE = "value";

			@Override
			public Actor onActorCreate(int index, boolean active) {
				// The service is read from the services field each time a row is built, so the
				// adapter always reflects whatever list setServices stored last.
				final ConnectedService service = services.get(index);
				LayoutGroup actor = new LayoutGroup(null) {
					@Override
					public void onMeasure(int widthSpec, int heightSpec) {
						// The row is first measured normally, then the title is shrunk if it would
						// run into the right-aligned value.
						super.onMeasure(widthSpec, heightSpec);

						Actor title = this.findActor(TITLE);
						Actor value = this.findActor(VALUE);

						int parentWidth = View.MeasureSpec.getSize(widthSpec);
						// For example, a parent width of 600, a value width of 120 and a divider
						// of 20 leave 460 for the title. A title measured at 500 is then
						// re-measured to exactly 460 wide at its own height. Because the test is
						// >=, a title of exactly 460 is also re-measured.
						if (title.getMeasuredWidth() >= parentWidth - value.getMeasuredWidth() - HOR_DIVIDER) {
							title.onMeasure(View.MeasureSpec.makeMeasureSpec(parentWidth - value.getMeasuredWidth() - HOR_DIVIDER, View.MeasureSpec.EXACTLY),
									View.MeasureSpec.makeMeasureSpec(title.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
						}
					}
				};
				actor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
				actor.setLayoutWithGravity(true);

				TextActor title = new TextActor(TITLE);
				title.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
				title.setGravity(Gravity.LEFT);
				// Active rows use a bold font and the active colour and scroll a long title
				// sideways. Other rows use the book font and the non-active colour and cut the
				// title with an ellipsis.
				title.setFontStyle(active ? FontStyle.BOLD : FontStyle.BOOK);
				title.setFontSize(FONT_SIZE);
				MiscHelper.setColorFrom(title.getColor(), active ? R.color.active_color : R.color.non_active_color);
				title.setText(service.getTariffName().toUpperCase());
				title.setSingleLine(true);
				if (active) {
					title.setScrollHorizontal(true);
				} else {
					title.setEllipsis(true);
				}
				actor.addActor(title);

				TextActor value = new TextActor(VALUE);
				value.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
				value.setGravity(Gravity.RIGHT);
				value.setFontStyle(active ? FontStyle.BOLD : FontStyle.BOOK);
				value.setFontSize(FONT_SIZE);
				MiscHelper.setColorFrom(value.getColor(), active ? R.color.active_color : R.color.non_active_color);
				// The pattern "##.##" keeps at most two fraction digits and drops trailing zeros,
				// so 12.5 prints as "12.5" and 3.456 as "3.46". It does not limit integer digits,
				// so 1234 prints as "1234". The decimal separator follows the default locale.
				value.setText(new DecimalFormat("##.##").format(service.getValue()) + " " + TextHelper.getCurrency());
				actor.addActor(value);
				return actor;
			}

			// All row content is set when the row is created, so there is nothing left to do when
			// a row is bound.
			@Override
			public void onActorBind(int index, Actor actor, boolean active) {
			}

			@Override
			public int getItemCount() {
				return services.size();
			}

		};

	}

	@Override
	public boolean keyDown(int keyCode, int repeatCount) {
		// The list gets the key first; the group's own handling runs only if the list returns
		// false.
		return GdxHelper.keyDown(serviceList, keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);
	}

	@Override
	public boolean keyUp(int keycode) {
		return GdxHelper.keyUp(serviceList, keycode) || super.keyUp(keycode);
	}

	/**
	 * Handles activity pause.
	 */
	public void onPause() {
	}

	/**
	 * Handles activity resume.
	 */
	public void onResume() {
	}

	/**
	 * Is called when tab user switch to this tab.
	 */
	public void onTabShown() {
	}

	/**
	 * Is called when user switch from this tab to another tab.
	 */
	public void onTabHide() {
	}

	/*
	 * Methods
	 */

	/**
	 * Setter method for services.
	 * 
	 * @param services
	 */
	public void setServices(List<ConnectedService> services) {
		// A null argument is ignored, leaving the previous list and adapter in place. Otherwise
		// the same adapter instance is attached again, and it reads the new list through the
		// services field.
		if (services != null) {
			this.services = services;
			this.serviceList.setAdapter(this.serviceListAdapter);
		}
	}
}
