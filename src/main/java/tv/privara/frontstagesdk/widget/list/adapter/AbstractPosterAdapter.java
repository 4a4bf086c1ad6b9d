/*
 * Supplies PosterView actors for a list of items, loading each poster image through Picasso from a
 * path that subclasses derive from the item. getActor builds a view only when none is given to
 * reuse. It then binds the image and installs a texture listener that repeats the same load when
 * the view needs its texture again. Loading options such as size, scale type, server prefix, error
 * image and in-bitmap are shared fields set through setters, and they apply to later binds.
 * onActiveChanged moves the highlight from the old view to the new one.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import android.text.TextUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.squareup.picasso.RequestCreator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.PosterView;

public abstract class AbstractPosterAdapter<T> extends ListAdapter<T> {

    /**
     * refreshPosterImage handles any value other than CROP as INSIDE.
     */
    @ScaleType
    private int scaleType = ScaleType.CROP;
    private boolean loadWithServer = true;
    private final int posterWidth;
    private final int posterHeight;
    private boolean resize = true;
    private final int errorResId;
    /**
     * This is read only when a new view is created, to give the initially active item its
     * highlight.
     */
    private int activeIndex;
    private boolean inBitmap;
    private final List<T> items;
    private boolean drawBackground;

    public AbstractPosterAdapter(List<T> items) {
        // Uses a width and height of 0, active index 0 and no error resource.
        this(items, 0, 0);
    }

    public AbstractPosterAdapter(List<T> items, int desiredPosterWidth, int desiredPosterHeight) {
        this(items, desiredPosterWidth, desiredPosterHeight, 0, 0);
    }

    public AbstractPosterAdapter(List<T> items, int desiredPosterWidth, int desiredPosterHeight, int errorResId) {
        this(items, desiredPosterWidth, desiredPosterHeight, 0, errorResId);
    }

    public AbstractPosterAdapter(List<T> items, int desiredPosterWidth, int desiredPosterHeight, int activeIndex, int errorResId) {
        this.items = MiscHelper.safeRead(items);
        this.posterWidth = desiredPosterWidth;
        this.posterHeight = desiredPosterHeight;
        this.activeIndex = activeIndex;
        this.errorResId = errorResId;
    }

    @Override
    public Actor getActor(int index, Actor actor) {
        PosterView posterView;
        // Size, background and initial highlight are set only on fresh views. A reused view keeps
        // its highlight, which onActiveChanged maintains.
        if (actor == null) {
            posterView = new PosterView(null);
            // Subclasses can override the per-index getters to size views individually, while the
            // image request below uses the constructor's width and height.
            posterView.setDesiredSize(getPosterWidth(index), getPosterHeight(index));
            posterView.setDrawBackground(drawBackground);
            posterView.setHighlight(index == activeIndex);
        } else {
            posterView = (PosterView) actor;
        }
        // The index goes straight to the list, so it must lie within 0..getItemCount()-1.
        final String file = getSrcImageFile(items.get(index));
        refreshPosterImage(posterView, file, posterWidth, posterHeight, loadWithServer, inBitmap, resize, scaleType, errorResId);
        // The listener captures this bind's file. A new listener is set on every bind, so a reused
        // view reloads the item it now shows rather than an earlier one.
        posterView.setTextureUpdateListener(new ImageActor.TextureListener() {
            @Override
            public void onImageActorTextureNeeded(ImageActor a) {
                refreshPosterImage((PosterView) a, file, posterWidth, posterHeight, loadWithServer, inBitmap, resize, scaleType, errorResId);
            }
        });
        return posterView;
    }

    protected abstract String getSrcImageFile(T item);

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getPosterHeight(int index) {
        return posterHeight;
    }

    public int getPosterWidth(int index) {
        return posterWidth;
    }

    @Override
    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {

        if (oldActor != null) {
            final PosterView oldPosterView = (PosterView) oldActor;
            oldPosterView.setHighlight(false);
        }

        if (newActor != null) {
            final PosterView newPosterView = (PosterView) newActor;
            newPosterView.setHighlight(true);
        }

        return false;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setInBitmap(boolean inBitmap) {
        this.inBitmap = inBitmap;
    }

    /**
     * @param loadWithServer selects which Picasso loader is used for the poster image.
     */
    public void setLoadWithServer(boolean loadWithServer) {
        this.loadWithServer = loadWithServer;
    }

    public void setResize(boolean resize) {
        this.resize = resize;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
        int CROP = 0;
        int INSIDE = 1;
    }

    public static void refreshPosterImage(PosterView posterView,
                                          String file,
                                          int desiredPosterWidth,
                                          int desiredPosterHeight,
                                          boolean loadWithServer,
                                          boolean inBitmap,
                                          boolean resize,
                                          @ScaleType int scaleType,
                                          int errorResId) {

        RequestCreator requestCreator = null;
        // A null or empty path skips the Picasso request entirely.
        final boolean hasFile = !TextUtils.isEmpty(file);

        if (hasFile) {
            // With loadWithServer the path is appended to the configured server URL; otherwise it
            // is loaded as given.
            requestCreator = loadWithServer
                    ? TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + file)
                    : TheApplication.getPicasso().load(file);

            if (resize) {

                // Picasso's resize changes the same request, so its return value need not be kept.
                // onlyScaleDown leaves images smaller than the target at their own size.
                requestCreator
                        .resize(desiredPosterWidth, desiredPosterHeight)
                        .onlyScaleDown();

                // Crop leaves the view's own scale type unchanged. Inside loads and unresized
                // loads switch the view to CENTER_INSIDE.
                if (scaleType == ScaleType.CROP) {
                    requestCreator = requestCreator.centerCrop();
                } else {
                    requestCreator = requestCreator.centerInside();
                    posterView.setScaleType(ImageActor.ScaleType.CENTER_INSIDE);
                }
            } else {
                posterView.setScaleType(ImageActor.ScaleType.CENTER_INSIDE);
            }

            // A value of zero means no error image is set on the request.
            if (errorResId != 0) {
                requestCreator.error(errorResId);
            }
        } else {
            // Without a file, the error resource serves as the placeholder and refresh receives a
            // null request.
            posterView.setPlaceHolderResId(errorResId);
        }

        posterView.refresh(requestCreator);
    }
}
