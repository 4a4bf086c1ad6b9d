/*
 * Builds poster cells for a horizontal list of recommendations and restyles them when focus moves.
 * Each cell is a layout group holding a web-loaded poster, a gradient overlay and a vertical label
 * column. Program items show channel, name and start date, and other items show two name lines.
 * getActor creates this tree only when no recycled cell is given, and on every call it reloads the
 * poster and rewrites the texts for that position. onActiveChanged finds the labels by key and
 * swaps colour and font weight between the old and new active cells before delegating to the base
 * adapter.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.factrories.TextFactory;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class HubRecommendationPosterAdapter extends ListAdapter<Recommendation> {

    private static final String LABELS_KEY = "labels";
    private static final String POSTER_KEY = "poster";
    private static final String CHANNEL_KEY = "channel";
    private static final String DATE_KEY = "date";

    /**
     * Pixel sizes are read from dimension resources once, when the class is loaded.
     */
    public static final int NAME_FONT_SIZE = MiscHelper.getPixelDimen(R.dimen.hub_poster_name_font_size);
    public static final int CHANNEL_FONT_SIZE = MiscHelper.getPixelDimen(R.dimen.hub_poster_channel_font_size);
    public static final int DATE_FONT_SIZE = MiscHelper.getPixelDimen(R.dimen.hub_poster_date_font_size);
    public static final int PADDING = MiscHelper.getPixelDimen(R.dimen.hub_poster_padding);

    /**
     * Kept by reference, not copied, so getItem and getItemCount read the caller's list as it is
     * at each call.
     */
    private final List<Recommendation> recommendations;

    public HubRecommendationPosterAdapter(List<Recommendation> recommendationsList) {
        recommendations = recommendationsList;
    }

    /**
     * Called only for program items; the program start time is rendered as day-month and
     * hour-minute values inside a string resource.
     */
    private String getDateString(Recommendation item) {
        Date date = item.getProgram().getStartTimeDate();
        return TextHelper.getFmtString(R.string.search_result_program_right,
                TimeHelper.getDateFormatter_ddMM().format(date),
                TimeHelper.getDateFormatter_HHmm().format(date));
    }

    private static void setPosterBitmap(WebImage posterImage, int width, int height, Recommendation recommendation) {
        String imgUrl = recommendation.getSrcImgFile();
        // A null or empty image path gives refresh(null). Otherwise Picasso loads the server URL
        // plus the path, resized to the cell size with centre cropping and never scaled up.
        posterImage.refresh(!TextUtils.isEmpty(imgUrl) ? TheApplication.getPicasso()
                .load(TheApplication.getConfigManager().getServerUrl() + imgUrl)
                .resize(width, height)
                .onlyScaleDown()
                .centerCrop() : null);
    }

    @Override
    public Actor getActor(int position, Actor recycledView) {
        LayoutGroup rootContainer = (LayoutGroup) recycledView;
        final Recommendation recommendation = getItem(position);
        boolean programType = recommendation.isProgramType();
        // Program posters and other posters use different widths but share one height.
        final int width = programType ? C.getPosterProgramWidth() : C.getPosterVodWidth();
        final int height = C.getPosterHeight();

        WebImage posterImage;
        if (rootContainer == null) {
            rootContainer = new LayoutGroup(null);
            rootContainer.touchable = false;
            rootContainer.setLayoutWithGravity(true);
            rootContainer.setDesiredSize(width, height);

            ImageActor shadowImage = new ImageActor(null);
            shadowImage.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            shadowImage.setTexture(recommendation.isProgramType() ?
                    TextureCache.getInstance().getTextureProgramGradient(false) :
                    TextureCache.getInstance().getTextureVodGradient(false));
            // Supplies the same gradient again whenever the actor asks for its texture.
            shadowImage.setTextureUpdateListener(new ImageActor.TextureListener() {
                @Override
                public void onImageActorTextureNeeded(ImageActor actor) {
                    actor.setTexture(recommendation.isProgramType() ?
                            TextureCache.getInstance().getTextureProgramGradient(false) :
                            TextureCache.getInstance().getTextureVodGradient(false));
                }
            });

            posterImage = new WebImage(POSTER_KEY);
            posterImage.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            rootContainer.addActor(posterImage);
            rootContainer.addActor(shadowImage);

            // Copies the group's colour into every child just before drawing, so the colour set on
            // the labels group in onActiveChanged reaches each text line.
            LinearGroup labels = new LinearGroup(LABELS_KEY) {
                @Override
                protected void drawChildren(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
                    for (int i = 0; i < children.size(); i++) {
                        Actor curView = children.get(i);
                        curView.color.set(color);
                    }
                    super.drawChildren(batch, parentAlpha);
                }
            };
            labels.setOrientation(LinearGroup.VERTICAL);
            labels.setBaseLineAligned(true);
            labels.setMargin(PADDING);
            labels.setGravity(Gravity.CENTER_HORIZONTAL);

            TextActor name1 = TextFactory.createHubPosterVideoName("name_1");
            labels.addActor(name1);

            TextActor name2, future;
            if (programType) {
                future = new TextActor(CHANNEL_KEY);
                future.setSingleLine(true);
                future.setFontSize(CHANNEL_FONT_SIZE);
                // Inserted at index 0 so the channel line sits above the first name line; the date
                // line is appended below it.
                labels.addActorAt(0, future);
                future.touchable = false;

                name2 = new TextActor(DATE_KEY);
                name2.setSingleLine(true);
                name2.setFontSize(DATE_FONT_SIZE);
            } else {
                // Only non-program cells get a name_2 actor, which is why onActiveChanged
                // null-checks it.
                name2 = TextFactory.createHubPosterVideoName("name_2");
            }

            labels.addActor(name2);
            rootContainer.addActor(labels);
        } else {
            // A recycled cell keeps its actors; only the poster is looked up here, and the texts
            // are found by key below.
            posterImage = (WebImage) rootContainer.findActor(POSTER_KEY);
        }

        setPosterBitmap(posterImage, width, height, recommendation);
        // Replaced on every call because it captures this position's size and recommendation, so a
        // reused cell reloads its current item rather than an earlier one.
        posterImage.setTextureUpdateListener(new ImageActor.TextureListener() {
            @Override
            public void onImageActorTextureNeeded(ImageActor actor) {
                setPosterBitmap((WebImage) actor, width, height, recommendation);
            }
        });

        if (programType) {
            ((TextActor) rootContainer.findActor(CHANNEL_KEY)).setText(recommendation.getChannelName());
            ((TextActor) rootContainer.findActor(DATE_KEY)).setText(getDateString(recommendation));
        }

        TextActor name1 = (TextActor) rootContainer.findActor("name_1");
        String name = recommendation.getName();
        if (!recommendation.isProgramType()) {
            // Non-program names go to TextFactory along with the whole cell instead of being set
            // on name1 here. Program names are upper-cased and passed through
            // getDisplayedHubPosterName first.
            TextFactory.updateHubPosterVideoName(rootContainer, name);
        } else {
            name = TextFactory.getDisplayedHubPosterName(TextHelper.upperCaseString(name), true);
            name1.setText(name);
        }

        return rootContainer;
    }

    @Override
    public Recommendation getItem(int index) {
        return recommendations.get(index);
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    @Override
    public boolean onActiveChanged(int oldPosition, Actor oldView,
                                   int activePosition, Actor activeView) {
        Group activeGroup = (Group) activeView;
        Group oldGroup = (Group) oldView;
        // Either view may be null; each side is styled only when present.
        if (activeGroup != null) {
            Actor labels = activeGroup.findActor(LABELS_KEY);
            // The new active cell gets the active colour and bold names; the old cell below
            // returns to the non-active colour and book weight.
            MiscHelper.setColorFrom(labels.color, R.color.active_color);
            TextActor name1 = (TextActor) activeGroup.findActor("name_1");
            name1.setFontStyle(TextActor.FontStyle.BOLD);

            TextActor name2 = (TextActor) activeGroup.findActor("name_2");
            if (name2 != null) {
                name2.setFontStyle(TextActor.FontStyle.BOLD);
            }
        }
        if (oldGroup != null) {
            Actor labels = oldGroup.findActor(LABELS_KEY);
            MiscHelper.setColorFrom(labels.color, R.color.non_active_color);
            TextActor name1 = (TextActor) oldGroup.findActor("name_1");
            name1.setFontStyle(TextActor.FontStyle.BOOK);

            TextActor name2 = (TextActor) oldGroup.findActor("name_2");
            if (name2 != null) {
                name2.setFontStyle(TextActor.FontStyle.BOOK);
            }
        }
        return super.onActiveChanged(oldPosition, oldView, activePosition, activeView);
    }
}
