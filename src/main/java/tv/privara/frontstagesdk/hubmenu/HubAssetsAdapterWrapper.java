/*
 * Feeds a poster list that mixes recommendations and hub entries. Recommendation items are handed
 * to a HubRecommendationPosterAdapter built from just the recommendations. Hub entries get a
 * bordered vertical group built here: a padding spacer, an icon, and two name lines tagged
 * "name_1" and "name_2". Positions are passed to the inner adapter unchanged, and onActiveChanged
 * splits focus changes by comparing against the inner adapter's count. Both of these only line up
 * when every recommendation item comes before every hub entry.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.graphics.Bitmap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.hub.HubAssetItemModel;
import tv.privara.frontstagesdk.cache.hub.HubItemModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.factrories.TextFactory;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class HubAssetsAdapterWrapper extends ListAdapter<HubAssetItemModel> {

    /**
     * Threshold on poster width. For example, a width of 200 loads the full icon scaled to poster
     * height, 170 loads the small icon unscaled, and 150 loads the small icon scaled.
     */
    private static final int SMALL_ICON_SIZE = 170;
    /**
     * Thickness in pixels of each of the four border strips drawn around a hub entry.
     */
    private static final int BORDER_THICKNESS = MiscHelper.getPixelDimen(R.dimen.hub_special_border_thickness);
    /**
     * Indexed from zero over the recommendations only, in the order they appear in items.
     */
    private final ListAdapter adapter;

    private final List<HubAssetItemModel> items;

    public HubAssetsAdapterWrapper(final List<HubAssetItemModel> items) {
        this.adapter = new HubRecommendationPosterAdapter(extractRecommendations(items));
        this.items = items;
    }

    /**
     * Keeps the recommendations in list order and drops hub entries. An empty input gives an empty
     * list.
     */
    private static List<Recommendation> extractRecommendations(final List<HubAssetItemModel> items) {
        final ArrayList<Recommendation> recommendations = new ArrayList<Recommendation>();
        for (final HubAssetItemModel item : items) {
            if (item.getType() == HubAssetItemModel.Type.Recommendation) {
                recommendations.add(item.getRecommendation());
            }
        }
        return recommendations;
    }

    /**
     * Casts to Group, so this only works on the hub-entry groups built in getActor, which carry
     * the tagged name lines.
     */
    private TextActor findTextActor(final Actor hubVideoPosterActor, final String tag) {
        return (TextActor) ((Group) hubVideoPosterActor).findActor(tag);
    }

    private static void setHubIconBitmap(final ImageActor actor, final HubItemModel item) {
        final int iconResourseId = C.getPosterVodWidth() > SMALL_ICON_SIZE ? item.getIconResId() : item.getSmallIconResId();
        final Bitmap bitmap = C.getPosterVodWidth() == SMALL_ICON_SIZE ? BitmapFactory.getBitmapFromResource(iconResourseId, Bitmap.Config.ALPHA_8) : BitmapFactory.getScaledBitmapFromResourceWithHeight(iconResourseId, PosterAdapterFactory.VOD_SVOD_POSTER_HEIGHT, Bitmap.Config.ALPHA_8);
        // The bitmap is recycled as soon as setBitmap returns, so setBitmap must be done with it
        // by then. If decoding gave null, the actor loads the resource id itself instead.
        if (bitmap != null) {
            actor.setBitmap(bitmap);
            bitmap.recycle();
        } else {
            actor.setImageResource(iconResourseId);
        }
    }

    @Override
    public Actor getActor(final int position, Actor convertView) {
        final HubAssetItemModel item = getItem(position);

        if (item.getType() == HubAssetItemModel.Type.HubItem) {
            // A non-null convertView is returned as it is, with no rebinding of its icon or title.
            if (convertView == null) {
                final LinearGroup group = new LinearGroup(null) {
                    private final RectangleShape borderLine = new RectangleShape(null);

                    @Override
                    public void draw(final com.badlogic.gdx.graphics.g2d.SpriteBatch batch, final float parentAlpha) {
                        super.draw(batch, parentAlpha);

                        // The border takes the group's current colour, which onActiveChanged
                        // switches between the active and non-active colours.
                        borderLine.color.set(color);
                        // Draws the four border lines around the poster
                        borderLine.setSize(BORDER_THICKNESS, getMeasuredHeight() - BORDER_THICKNESS);
                        // Each strip is one thickness short, so the four form a pinwheel and no
                        // corner is painted twice. With a 100x200 group and thickness 2: the left
                        // strip is 2x198 from bottom+2, the top strip is 98x2 from left+2, the
                        // right strip is 2x198 from the bottom, and the bottom strip is 98x2 from
                        // the left.
                        borderLine.setPosition(getLeft(), getBottom() + BORDER_THICKNESS);
                        borderLine.draw(batch, parentAlpha);

                        borderLine.setSize(getMeasuredWidth() - BORDER_THICKNESS, BORDER_THICKNESS);
                        borderLine.setPosition(getLeft() + BORDER_THICKNESS, getTop() - BORDER_THICKNESS);
                        borderLine.draw(batch, parentAlpha);

                        borderLine.setSize(BORDER_THICKNESS, getMeasuredHeight() - BORDER_THICKNESS);
                        borderLine.setPosition(getRight() - BORDER_THICKNESS, getBottom());
                        borderLine.draw(batch, parentAlpha);

                        borderLine.setSize(getMeasuredWidth() - BORDER_THICKNESS, BORDER_THICKNESS);
                        borderLine.setPosition(getLeft(), getBottom());
                        borderLine.draw(batch, parentAlpha);
                    }

                    @Override
                    protected void drawChildren(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
                        // Tints every child with the group colour on each frame, so the icon and
                        // both names follow the focus colour set on the group.
                        for (int i = 0; i < children.size(); i++) {
                            (children.get(i)).color.set(color);
                        }

                        super.drawChildren(batch, parentAlpha);
                    }
                };
                convertView = group;
                convertView.touchable = false;
                group.setOrientation(LinearGroup.VERTICAL);

                group.setBaseLineAligned(true);
                // Same size as one poster, matching the focus decorator used in
                // HubAssetsExpandedGroup.
                convertView.setDesiredSize(C.getPosterVodWidth(), C.getPosterHeight());

                // Empty spacer of PADDING height, placed above the icon.
                final LayoutGroup wrapperGroup = new LayoutGroup(null);
                final int padding = HubRecommendationPosterAdapter.PADDING;
                wrapperGroup.setDesiredSize(Actor.MATCH_PARENT, padding);
                group.addActor(wrapperGroup);

                final ImageActor iconActor = new ImageActor(null);
                // Spacer, icon and the two name lines together take the poster height minus one
                // padding.
                iconActor.setDesiredSize(Actor.MATCH_PARENT, C.getPosterHeight() - TextFactory.HUB_POSTER_VIDEO_NAME_HEIGHT * 2 - padding * 2);
                setHubIconBitmap(iconActor, item.getHubItemModel());
                // Decodes the icon again whenever the actor reports that it needs its texture.
                iconActor.setTextureUpdateListener(new ImageActor.TextureListener() {
                    @Override
                    public void onImageActorTextureNeeded(ImageActor image) {
                        setHubIconBitmap(image, item.getHubItemModel());
                    }
                });
                group.addActor(iconActor);

                // The tags are how findTextActor finds these lines again in onActiveChanged.
                group.addActor(TextFactory.createHubPosterVideoName("name_1"));
                group.addActor(TextFactory.createHubPosterVideoName("name_2"));
                TextFactory.updateHubPosterVideoName(group, item.getHubItemModel().getTitle());
            }
            return convertView;
        } else {
            // The position is passed unchanged, so it must also be this item's index among the
            // recommendations.
            return adapter.getActor(position, convertView);
        }
    }

    @Override
    public HubAssetItemModel getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onActiveChanged(final int oldPosition, final Actor oldViewActor, final int newPosition, final Actor newViewActor) {
        // A position below the inner adapter's count is treated as a recommendation. For example,
        // with 3 recommendations and 2 hub entries, a move from 2 to 3 tells the inner adapter
        // old=2 with its actor and new=3 with null, and then restyles position 3 here.
        final boolean newAdapterActive = newPosition < adapter.getItemCount();
        final boolean oldAdapterActive = oldPosition < adapter.getItemCount();
        // The inner adapter gets null for any actor it did not build.
        adapter.onActiveChanged(oldPosition, oldAdapterActive ? oldViewActor : null, newPosition, newAdapterActive ? newViewActor : null);

        // A hub entry gaining focus turns to the active colour, and its two name lines become
        // bold.
        if (!newAdapterActive && newViewActor != null) {
            MiscHelper.setColorFrom(newViewActor.color, R.color.active_color);
            findTextActor(newViewActor, "name_1").setFontStyle(TextActor.FontStyle.BOLD);
            findTextActor(newViewActor, "name_2").setFontStyle(TextActor.FontStyle.BOLD);
        }
        // A hub entry losing focus returns to the non-active colour and the BOOK font style.
        if (!oldAdapterActive && oldViewActor != null) {
            MiscHelper.setColorFrom(oldViewActor.color, R.color.non_active_color);
            findTextActor(oldViewActor, "name_1").setFontStyle(TextActor.FontStyle.BOOK);
            findTextActor(oldViewActor, "name_2").setFontStyle(TextActor.FontStyle.BOOK);
        }

        return super.onActiveChanged(oldPosition, oldViewActor, newPosition, newViewActor);
    }
}
