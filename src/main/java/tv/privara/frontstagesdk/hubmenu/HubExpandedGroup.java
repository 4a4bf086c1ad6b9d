/*
 * Shows a hub row as a horizontal strip of square icons above a centred title. The adapter built
 * in setItems creates icons in the normal image and non-active colour. The active-item listener
 * moves the highlight: the new icon gets its pressed image and the active colour, the old one gets
 * its normal look back, the title shows the new item, and its position is stored in the shared
 * HubCircularHelper under the row's raw name. Every icon load goes through setHubBitmap, which
 * chooses the resource by comparing ICON_SIZE with SMALL_ICON_SIZE.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.hub.HubItemModel;
import tv.privara.frontstagesdk.cache.hub.rows.HubRow;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

public final class HubExpandedGroup extends LinearGroup {

	private static final int ICON_SIZE = SizeHelper.getDPScaledDimen(R.dimen.hub_icon_size2);
	/**
	 * Threshold compared against ICON_SIZE, not against the poster width.
	 */
	private static final int SMALL_ICON_SIZE = 150;
	private static final int ITEMS_DIVIDER_SIZE = SizeHelper.getDPScaledDimen(R.dimen.hub_divider_size2);
	private static final int DIVIDER_SIZE = SizeHelper.getDPScaledDimen(R.dimen.default_double_components_margin);

	private final HorizontalList itemList;
	private final TextActor titleText;
	private final GLListener glListener;

	public HubExpandedGroup(final String name, final GLListener listener) {
		super(name);
		setOrientation(LinearGroup.VERTICAL);
		setBaseLineAligned(true);
		setDividerSize(DIVIDER_SIZE);
		glListener = listener;

		itemList = new HorizontalList(null, listener.getKeyboardController());
		itemList.setDesiredSize(Actor.MATCH_PARENT, ICON_SIZE);
		itemList.setDividerSize(ITEMS_DIVIDER_SIZE);
		itemList.setUserNotifyFirstActiveChangedForce(true);
		addActor(itemList);

		titleText = new TextActor(null);
		titleText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		titleText.setAlignment(BitmapFont.HAlignment.CENTER);
		titleText.setFontStyle(TextActor.FontStyle.BOOK);
		titleText.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.hub_item_title_font_size));
		titleText.setColor(MiscHelper.colorFrom(R.color.active_color));
		addActor(titleText);
	}

	public HorizontalList getItems() {
		return itemList;
	}

	public void setItems(final HubRow row, final HubCircularHelper hubCircularHelper) {
		// The count is captured once, so the adapter keeps reporting the size the row's list had
		// when setItems ran.
		final List items = row.getItems();
		final int itemCount = items.size();

		final ListAdapter adapter = new ListAdapter<HubItemModel>() {
			@Override
			public Actor getActor(final int position, Actor convertView) {
				// A reused actor is returned as it is, and its image and colour are left alone.
				ImageActor image = (ImageActor) convertView;
				if (image == null) {
					image = new ImageActor(null);
					image.setDesiredSize(ICON_SIZE, ICON_SIZE);
					setHubBitmap(image, getItem(position), false);
					MiscHelper.setColorFrom(image.color, R.color.non_active_color);
					// This reload listener shows the normal image of the item at the position the
					// actor was created for.
					image.setTextureUpdateListener(new ImageActor.TextureListener() {
						@Override
						public void onImageActorTextureNeeded(ImageActor image) {
							setHubBitmap(image, getItem(position), false);
						}
					});
				}
				return image;
			}

			@Override
			public HubItemModel getItem(int position) {
				return (HubItemModel) items.get(position);
			}

			@Override
			public int getItemCount() {
				return itemCount;
			}
		};

		itemList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
			@Override
			public void onActiveItemChanged(AbsList list, ListAdapter<?> listAdapter, int oldPosition, Actor oldViewActor, int newPosition, Actor newViewActor) {
				// The old icon's listener is replaced as well, so a later texture reload brings
				// back the normal image rather than the pressed one.
				if (oldViewActor != null) {
					final ImageActor oldImage = (ImageActor) oldViewActor;
					final HubItemModel item = (HubItemModel) listAdapter.getItem(oldPosition);

					MiscHelper.setColorFrom(oldImage.color, R.color.non_active_color);
					setHubBitmap(oldImage, item, false);
					oldImage.setTextureUpdateListener(new ImageActor.TextureListener() {
						@Override
						public void onImageActorTextureNeeded(ImageActor image) {
							setHubBitmap(image, item, false);
						}
					});
				}

				if (newViewActor != null) {
					final ImageActor newImage = (ImageActor) newViewActor;
					final HubItemModel item = (HubItemModel) listAdapter.getItem(newPosition);
					// The title changes only when a new actor exists, so with a null new actor the
					// previous title stays.
					titleText.setText(item.getTitle());

					MiscHelper.setColorFrom(newImage.color, R.color.active_color);
					hubCircularHelper.store(row.getRawName(), newPosition);
					setHubBitmap(newImage, item, true);
					// Keeps the pressed image across texture reloads for as long as this icon
					// stays active.
					newImage.setTextureUpdateListener(new ImageActor.TextureListener() {
						@Override
						public void onImageActorTextureNeeded(ImageActor image) {
							setHubBitmap(image, item, true);
						}
					});
				}
			}
		});
		// The active item does not take touch input.
		itemList.setActiveItemTouchable(false);

		itemList.setItemClickListener(new AbsList.ItemClickListener() {
			@Override
			public boolean onItemClickListener(AbsList absList, ListAdapter<?> listAdapter, boolean force, int position, Actor view) {
				// Only forced clicks run the item's action, and false is always returned.
				if (force) {
					final HubItemModel item = (HubItemModel) listAdapter.getItem(position);
					item.onClick(glListener);
				}
				return false;
			}
		});

		itemList.setAdapter(adapter);
		// The adapter is set first so the restored index refers to these items. The listener,
		// installed earlier, receives whatever activation this reports.
		itemList.setActiveIndex(hubCircularHelper.getAndUpdateActiveIndex(row));
	}

	@Override
	public boolean keyDown(final int keyCode, final int characterCode) {
		// Keys go through GdxHelper to the icon list first, and reach the group's own handler only
		// when that returns false.
		return GdxHelper.keyDown(itemList, keyCode, characterCode) || super.keyDown(keyCode, characterCode);
	}

	@Override
	public boolean keyUp(final int keyCode) {
		return GdxHelper.keyUp(itemList, keyCode) || super.keyUp(keyCode);
	}

	private static void setHubBitmap(final ImageActor imageActor, final HubItemModel item, final boolean pressed) {
		// A size above 150 uses the large resources, and 150 or less uses the small ones. The
		// pressed flag then picks between the pressed and normal variant.
		final int iconId = ICON_SIZE > SMALL_ICON_SIZE ? item.getIconResId() : item.getSmallIconResId();
		final int pressedIconId = ICON_SIZE > SMALL_ICON_SIZE ? item.getPressedIconResId() : item.getSmallIconPressedResId();
		final int id = pressed ? pressedIconId : iconId;

		Bitmap bitmap = null;
		// At exactly 150 the resource is decoded unscaled. Any other size is scaled to ICON_SIZE
		// height, so a size of 120 loads the small icon scaled down to 120.
		if (ICON_SIZE == SMALL_ICON_SIZE) {
			bitmap = BitmapFactory.getBitmapFromResource(id, Bitmap.Config.ALPHA_8);
		} else {
			bitmap = BitmapFactory.getScaledBitmapFromResourceWithHeight(id, ICON_SIZE, Bitmap.Config.ALPHA_8);
		}
		// The bitmap is recycled right after setBitmap. If decoding returned null, the actor loads
		// the resource id directly instead.
		if (bitmap != null) {
			imageActor.setBitmap(bitmap);
			bitmap.recycle();
		} else {
			imageActor.setImageResource(id);
		}
	}
}
