/*
 * Full-screen view of one news item, built from the News carried by its intent. The title fills
 * the top quarter of the screen and the body text fills the rest below it. Opening the screen
 * marks the item as read.
 */
package tv.privara.frontstagesdk.news;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.News;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.DescriptionView;
import tv.privara.frontstagesdk.widget.TextActor;

public class NewsDescriptionScreen extends AbstractScreen {

    public static GLIntent createIntent(News data) {
        return new GLIntent(NewsDescriptionScreen.class, new ScreenConfigurator().setNews(data));
    }

    /**
     * Carries the News from createIntent() to onCreate() through the GLIntent.
     */
    private static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private News mNews;

        public News getNews() {
            return mNews;
        }

        ScreenConfigurator setNews(News news) {
            mNews = news;
            return this;
        }
    }

    private DescriptionView mDescriptionView;
    private TextActor mTitle;

    public NewsDescriptionScreen(GLListener listener) {
        super(listener);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // The cast holds only for intents built by createIntent(), which attach this screen's
        // configurator.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        // The intent must carry a non-null News, because the title and text are read from it
        // directly below.
        News news = getScreenConfiguration().getNews();

        mTitle = new TextActor(null);
        mTitle.setDesiredSize(Actor.MATCH_PARENT, getMeasuredHeight() / 4);
        mTitle.setGravity(Gravity.TOP);
        mTitle.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.DOWN);
        mTitle.setResourceFontSize(R.dimen.material_font_size_display_0);
        mTitle.setFontStyle(TextActor.FontStyle.BOLD);
        mTitle.setSingleLine(true);
        // As a single scrolling line, a long title scrolls sideways and does not wrap into the
        // description area.
        mTitle.setScrollHorizontal(true);
        mTitle.setText(TextHelper.upperCaseString(news.getTitle()));
        addActor(mTitle);

        mDescriptionView = new DescriptionView(null);
        // The description takes the other three quarters minus a vertical margin above and below,
        // so a 1080 px screen gives a 270 px title and 810 - 2 * VERT_MARGIN px of text.
        mDescriptionView.setDesiredSize(Actor.MATCH_PARENT, getMeasuredHeight() * 3 / 4 - DescriptionView.VERT_MARGIN * 2);
        mDescriptionView.setGravity(Gravity.BOTTOM);
        mDescriptionView.setText(news.getText());
        addActor(mDescriptionView);
        // Registering it as keyable lets remote-control keys reach the description, for example to
        // scroll long text.
        addKeyable(mDescriptionView);

        // The item is reported as read as soon as the screen is built, whether or not the user
        // scrolls through it.
        RequestManager.markMessageAsRead(news.getId(), null, this);
    }
}
