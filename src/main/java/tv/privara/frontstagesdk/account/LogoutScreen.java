/*
 * Shows a screen with a single exit tab whose page is a LogoutTab. The adapter keeps a list of tab
 * ids and maps each index to an id. getPageTitle switches on that id and returns an empty string
 * for any id it does not know. getActor reuses an existing page, so switching tabs does not
 * rebuild it.
 */
package tv.privara.frontstagesdk.account;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class LogoutScreen extends AbstractTabScreen {

	private static final int TAB_EXIT = 0;

	private Adapter mAdapter;

	public LogoutScreen(GLListener glListener) {
		super(glListener);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setHubButton(true);
		setQuickChannelButton(true);

		// The adapter is created once per onCreate and kept in mAdapter.
		setAdapter(mAdapter = new Adapter());
	}

	private class Adapter extends TabAdapter {

		private List<Integer> mTabs = new ArrayList<Integer>();

		public Adapter() {
			mTabs.add(TAB_EXIT);
		}

		@Override
		public int getItemCount() {
			return mTabs.size();
		}

		@Override
		public String getPageTitle(int index) {
			switch (mTabs.get(index)) {
			case TAB_EXIT:
				// The page title is the quit string, upper-cased.
				return TextHelper.getString(R.string.help_method_quit).toUpperCase();
			}
			return "";
		}

		@Override
		public Actor getActor(int index, Actor oldActor) {
			// A LogoutTab is built only when there is no previous actor; otherwise that actor is
			// returned unchanged.
			if (oldActor == null) {
				return new LogoutTab(mListener);
			}
			return oldActor;
		}
	}

}
