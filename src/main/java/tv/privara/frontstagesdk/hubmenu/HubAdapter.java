/*
 * Shows hub rows in a text list, one entry per row, labelled with the row's raw name in upper
 * case. Rows that report themselves expandable supply their own expanded actor. That actor gets
 * the GLListener and one HubCircularHelper, and every row this adapter expands shares that helper,
 * so they all store and restore active positions in the same object.
 */
package tv.privara.frontstagesdk.hubmenu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;

public class HubAdapter extends SimpleTextLoupeListAdapter<AbstractHubRow> {

	private List<AbstractHubRow> mHubList;
	private HubCircularHelper mHubCircularHelper = new HubCircularHelper();
	private GLListener mGLListener;

	public HubAdapter(GLListener listener, List<AbstractHubRow> list) {
		mHubList = list;
		mGLListener = listener;

		setFontStyle(TextActor.FontStyle.ExLt);
		setTextHeight(-2);
		setFontSize(SizeHelper.getDPScaledDimen(R.dimen.hub_font_size2));
		setTextMinHeight(0);
		// getItem and getItemCount read mHubList directly rather than anything kept by setItems,
		// so both must refer to the same list.
		setItems(list);
	}

	@Override
	public boolean isExpandable(int position) {
		return getItem(position).isExpandable();
	}

	@Override
	public Actor getExpandedActor(int position, Actor convertView) {
		return getItem(position).getActor(mGLListener, convertView, mHubCircularHelper);
	}

	@Override
	protected String getText(int position) {
		// toUpperCase() with no argument uses the device's default locale.
		return (getItem(position).getRawName()).toUpperCase();
	}

	@Override
	public AbstractHubRow getItem(int position) {
		return mHubList.get(position);
	}

	@Override
	public int getItemCount() {
		return mHubList.size();
	}
}
