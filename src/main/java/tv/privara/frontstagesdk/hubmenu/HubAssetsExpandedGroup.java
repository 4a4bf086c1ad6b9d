/*
 * Shows a hub row's assets as a centred horizontal poster list, with a poster-sized focus
 * decorator added after it. The list is filled by HubAssetsAdapterWrapper. setItems installs an
 * active-item listener before setting the adapter and restoring the row's remembered index. The
 * listener stores each focus move in the shared HubCircularHelper and reports recommendation focus
 * changes to the recommendations tracker. Key events go to the poster list first and reach the
 * group only when the list does not handle them.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.hub.HubAssetItemModel;
import tv.privara.frontstagesdk.cache.hub.rows.AssetsHubRow;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class HubAssetsExpandedGroup extends LayoutGroup implements AbsList.ItemClickListener {
	private final HorizontalList posterList;
	private final PosterListDecorator posterListDecorator;
	private final GLListener glListener;

	public HubAssetsExpandedGroup(final GLListener glListener) {
		super(null);
		setLayoutWithGravity(true);
		final int decoratorFocusHeight = PosterListDecorator.FOCUS_HEIGHT;
		// Both non-zero margins add the decorator's focus height to a default margin, which
		// reserves room for the focus frame.
		setMargin(0, 0, SizeHelper.getDPScaledDimenSize(MiscHelper.getIntPixelDimen(R.dimen.default_double_components_margin)) + decoratorFocusHeight,
				decoratorFocusHeight + SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin()));
		this.glListener = glListener;

		posterList = new HorizontalList(null, glListener.getKeyboardController());
		posterList.setDesiredSize(Actor.MATCH_PARENT, C.getPosterHeight());
		posterList.setGravity(Gravity.CENTER);
		posterList.setDividerSize(SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin()));
		posterList.setUserNotifyFirstActiveChangedForce(true);
		posterList.setNotifyAdapterOnChanged(true);
		posterList.setItemClickListener(this);
		addActor(posterList);

		posterListDecorator = new PosterListDecorator(null);
		posterListDecorator.setDesiredSize(C.getPosterVodWidth(), C.getPosterHeight());
		posterListDecorator.setGravity(Gravity.CENTER);
		addActor(posterListDecorator);
	}

	public HorizontalList getItems() {
		return posterList;
	}

	@Override
	public boolean keyDown(final int keyCode, final int characterCode) {
		// The || short-circuit means the group's own handler runs only when the list returns
		// false.
		return posterList.keyDown(keyCode, characterCode) || super.keyDown(keyCode, characterCode);
	}

	@Override
	public boolean keyUp(final int keyCode) {
		return posterList.keyUp(keyCode) || super.keyUp(keyCode);
	}

	@Override
	public boolean onItemClickListener(final AbsList absList, final ListAdapter<?> listAdapter, final boolean force, final int position, final Actor view) {
		// Only forced clicks run the item's action, and false is returned in every case.
		if (force) {
			final HubAssetItemModel item = (HubAssetItemModel) listAdapter.getItem(position);
			item.onClick(glListener);
		}
		return false;
	}


	/**
	 * The listener is installed before setAdapter and setActiveIndex, so any activation those
	 * calls report already reaches it.
	 */
	public void setItems(AssetsHubRow row, final List<HubAssetItemModel> items, final HubCircularHelper hubCircularHelper) {
		posterList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
			@Override
			public void onActiveItemChanged(final AbsList list, final ListAdapter<?> listAdapter, final int oldPosition, final Actor oldViewActor, final int newPosition, final Actor newViewActor) {
				// A null new actor skips everything, including focus-out tracking of the old item.
				if (newViewActor != null) {
					hubCircularHelper.store(row.getRawName(), newPosition);

					final HubAssetItemModel hNew = items.get(newPosition);
					// Focus is tracked only for recommendations with a non-empty recommendation
					// id. The value reported is getId(), not that recommendation id.
					if (hNew != null && hNew.getType() == HubAssetItemModel.Type.Recommendation && hNew.getRecommendation() != null && !TextUtils.isEmpty(hNew.getRecommendation().getRecommendationId())) {
						RecommendationsCache.getInstance().getTracker().trackFocus(hNew.getRecommendation().getId());
					}
					final HubAssetItemModel hOld = items.get(oldPosition);
					// Focus-out is reported 1000 ms later on the GDX thread, and not at all when
					// the position did not change.
					if (oldPosition != newPosition && hOld != null && hOld.getType() == HubAssetItemModel.Type.Recommendation &&
							hOld.getRecommendation() != null && !TextUtils.isEmpty(hOld.getRecommendation().getRecommendationId())) {
						GdxHelper.runOnGdxThread(new Runnable() {
							@Override
							public void run() {
								RecommendationsCache.getInstance().getTracker().trackFocusOut(hOld.getRecommendation().getId());
							}
						}, 1000L);
					}
				}
			}
		});
		// Each call builds a new wrapper, which also builds a new inner recommendation adapter.
		posterList.setAdapter(new HubAssetsAdapterWrapper(items));
		// Restores the active index remembered for this row in the shared helper.
		posterList.setActiveIndex(hubCircularHelper.getAndUpdateActiveIndex(row));
	}
}
