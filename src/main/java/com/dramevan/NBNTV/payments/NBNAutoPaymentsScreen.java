/*
 * A screen whose only page is NBNAutoPaymentsRefillTab, titled with the auto payments string, with
 * quick channel input turned off and a spinner the user cannot cancel.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNAutoPaymentsScreen extends AbstractTabScreen {
	private static final String TITLE = TextHelper.getString(R.string.payment_methods_auto);

	public NBNAutoPaymentsScreen(GLListener glListener) {
		super(glListener, false);
	}

	@Override
	public boolean isQuickChannelInputAllowed() {
		return false;
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setSpinnerPopupCancelable(false);
		setAdapter(new TabAdapter() {
			@Override
			public Actor getActor(int position, Actor view) {
				Actor actor = view;
				if (actor == null) {
					// The tab is built only when no existing view is passed in. Because the tab
					// loads in its constructor, reusing the view avoids a second billing request.
					actor = new NBNAutoPaymentsRefillTab(NBNAutoPaymentsScreen.this);
					actor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
				}
				return actor;
			}

			@Override
			public int getItemCount() {
				return 1;
			}

			@Override
			public String getPageTitle(int position) {
				return TITLE;
			}
		}, 0);
	}
}
