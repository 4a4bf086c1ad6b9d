/*
 * Lays out a service's channel icons as a centered grid for a list widget, where each list
 * position is one row of image cells. The constructor copies the service's channels, moves the
 * selected channel to the front and derives the column count from the available width. getActor
 * builds a row or reuses one, then binds each cell to the channel at row index times column count
 * plus cell index, hiding cells past the end. Icons load through Picasso from the configured
 * server URL, and resetRecycled releases a reused row's images.
 */
package tv.privara.frontstagesdk.subscription;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.ShortChannel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ServiceChannelsGridAdapter extends ListAdapter {

    private static final int DIVIDER_WIDTH = MiscHelper.getPixelDimen(R.dimen.subscription_grid_divider_size);
    private static final int ITEM_WIDTH = MiscHelper.getPixelDimen(R.dimen.subscription_grid_item_width);
    private static final int ITEM_HEIGHT = MiscHelper.getPixelDimen(R.dimen.subscription_grid_item_height);

    public final long serviceId;

    private final List<ShortChannel> mChannels;
    private final int numColumns;
    private final boolean isAllPvrService;

    public ServiceChannelsGridAdapter(ChannelService service, ChannelModel selectedChannel, int dataWidth, int maxColumns) {
        serviceId = service.id;
        mChannels = new ArrayList<>(service.getChannels());
        if(selectedChannel != null) {
            // Move the selected channel to the first place.
            for (int i = 0; i < mChannels.size(); i++) {
                ShortChannel item = mChannels.get(i);
                if(item.id == selectedChannel.id) {
                    // Removing at i and inserting at 0 keeps the other channels in their order;
                    // only the first channel with a matching id is moved.
                    mChannels.add(0, mChannels.remove(i));
                    break;
                }
            }

        }

        // One more divider is added to the width because n cells need only n - 1 dividers; with
        // width 1000, cells 200 and dividers 20, (1000 + 20) / 220 = 4, and four cells take 860
        // pixels.
        int columns = (dataWidth + DIVIDER_WIDTH) / (ITEM_WIDTH + DIVIDER_WIDTH);
        numColumns = Math.min(maxColumns, columns);
        isAllPvrService = service.isAllPvr();
    }

    @Override
    public Actor getActor(int position, Actor convertActor) {
        LayoutGroup mainGroup = (LayoutGroup) convertActor;
        LinearGroup rowGroup;
        if(mainGroup == null) {
            // create main group (-1, -2) holding one row
            mainGroup = new LayoutGroup(null);
            mainGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
            mainGroup.setLayoutWithGravity(true);

            // create row group (-2, -2), centered horizontally
            rowGroup = new LinearGroup(null);
            rowGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
            rowGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            rowGroup.setDividerSize(DIVIDER_WIDTH);

            // fill row group. Number of actors must be equal to columns number.
            for (int i = 0; i < numColumns; i++) {
                rowGroup.addActor(newActor());
            }

            mainGroup.addActor(rowGroup);
        } else {
            // A reused actor is assumed to come from this method, with the row as its first child
            // and exactly numColumns cells.
            rowGroup = (LinearGroup) mainGroup.getActors().get(0);
        }

        // Position is a row index, so with 4 columns row 2 starts at channel 8.
        int offset = position * numColumns;

        List<Actor> actors = rowGroup.getActors();
        for (int i = 0; i < numColumns; i++) {
            Actor actor = actors.get(i);
            bindActor(actor, offset + i);
        }


        return mainGroup;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    private Actor bindActor(Actor actor, int position) {
        WebImage image = (WebImage) actor;

        // Only the last row can have cells past the end of the list.
        if (position < mChannels.size()) {
            image.setVisibility(Actor.VISIBLE);
            if(isAllPvrService) {
                // For an all-PVR service the full channel is looked up in the cache, and channels
                // that are missing or not subscribed are drawn transparent.
                ChannelModel channel = ChannelsCache.getInstance().getChannelFromAll(mChannels.get(position).id);
                boolean isSubscribed = channel != null && channel.isSubscribed();
                image.setMakeTransparency(isSubscribed ? false : true);
            }
            updateChannelIcon(image, mChannels.get(position).srcImgFile);
        } else {
            // The image is recycled before hiding so a reused cell keeps no icon from an earlier
            // row.
            image.recycle();
            image.setVisibility(Actor.GONE);
        }

        return image;
    }

    private Actor newActor() {
        WebImage image = new WebImage(null);
        image.setDesiredSize(ITEM_WIDTH, ITEM_HEIGHT);
        image.setScaleType(3);
        return image;
    }

    @Override
    public int getItemCount() {
        // Rounds up: 9 channels in 4 columns give 8 / 4 + 1 = 3 rows, and an empty list still
        // gives one row whose cells are all hidden.
        return (mChannels.size() - 1) / numColumns + 1;
    }

    public void resetRecycled(Actor convertActor) {
        if(convertActor == null) return;
        LayoutGroup mainGroup = (LayoutGroup) convertActor;
        LinearGroup rowGroup = (LinearGroup) mainGroup.getActors().get(0);
        for (Actor actor : rowGroup.getActors()) {
            ((WebImage)actor).recycle();
        }
    }

    private static void updateChannelIcon(final WebImage webImageView, final String srcImgFile) {
        if (!TextUtils.isEmpty(srcImgFile)) {
            webImageView.refresh(TheApplication.getPicasso()
                    .load(TheApplication.getConfigManager().getServerUrl() + srcImgFile));
            // When the actor later needs its texture again, the listener repeats the same load
            // with the captured path.
            webImageView.setTextureUpdateListener(new ImageActor.TextureListener() {
                @Override
                public void onImageActorTextureNeeded(ImageActor imageView) {
                    updateChannelIcon((WebImage) imageView, srcImgFile);
                }
            });
        } else {
            // Without a path the listener is cleared first so nothing reloads an old icon.
            webImageView.setTextureUpdateListener(null);
            webImageView.refresh(null);
        }
    }
}
