/*
 * Shows news as a pager with one page per sender, each page being an expandable vertical list of
 * that sender's items. Data comes from NewsCache: onCreate subscribes this screen, and onShowView
 * asks the cache to fetch if it holds nothing yet. Each onNext replaces the whole pager adapter
 * and opens it on the sender named in the intent, if any. Picking an item opens
 * NewsDescriptionScreen.
 */
package tv.privara.frontstagesdk.news;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.News;
import tv.privara.frontstagesdk.model.SenderGrouppedNews;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.DateListItem;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

public class NewsScreen extends PagerScreen implements ResponseCache.Observer<SenderGrouppedNews> {

    public static GLIntent createIntent() {
        // With no sender the pager opens on the first page.
        return createIntent(null);
    }

    public static GLIntent createIntent(String data) {
        GLIntent intent = new GLIntent(NewsScreen.class);
        intent.setScreenConfigurator(new NewsScreen.ScreenConfigurator().setSender(data));
        return intent;
    }

    private static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private String mSender;

        String getSender() {
            return mSender;
        }

        NewsScreen.ScreenConfigurator setSender(String elementId) {
            mSender = elementId;
            return this;
        }
    }

    public NewsScreen(GLListener listener) {
        super(listener);
    }

    @Override
    protected NewsScreen.ScreenConfigurator getScreenConfiguration() {
        return (NewsScreen.ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        AnalyticsManager.INSTANCE.screenEvent("NEWS");
        // From here on the cache reports data through onNext and failures through onError.
        NewsCache.getInstance().observeOnGdxThread(this);
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        // Ends the loading state started in onShowView before showing the error as a screen-level
        // popup.
        onLoadingError();
        PopupMessagesController.show(error, PopupMessage.PopupType.SCREEN);
    }

    @Override
    public void onNext(final SenderGrouppedNews allNews) {
        int item = 0;

        // indexOf gives -1 when the requested sender is not among the senders, and that value is
        // passed to the pager unchanged.
        if (null != getScreenConfiguration().getSender())
            item = Arrays.asList(allNews.getSenders()).indexOf(getScreenConfiguration().getSender());

        setPagerAdapter(new ActorPagerAdapter() {

            @Override
            public Actor getActor(int position, Actor _reusable) {
                // A recycled page is always one of the VerticalExpandableList objects built below,
                // so the cast holds. A new list is set up only once, and then only its adapter and
                // listeners are replaced for the new page.
                VerticalExpandableList expandableList = (VerticalExpandableList) _reusable;

                if (null == expandableList) {
                    expandableList = new VerticalExpandableList(null, NewsScreen.this.mListener.getKeyboardController());
                    expandableList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
                    DateListItem.AnimationListener animationListener = new DateListItem.AnimationListener(expandableList);
                    expandableList.setAnimationListener(animationListener);
                }

                // getItem(position) here is the pager adapter's method, so it returns the sender
                // name for this page.
                final List<News> news = allNews.getNews(getItem(position));

                // A sender with no news list gets a null adapter, which clears any items left from
                // the page this list showed before.
                expandableList.setAdapter(null == news ? null : new LoupeListAdapter() {

                    @Override
                    public int getItemCount() {
                        return news.size();
                    }

                    @Override
                    public News getItem(int atIndex) {
                        return news.get(atIndex);
                    }

                    @Override
                    public Actor onActorCreate(int position, boolean partial) {
                        return new NewsListItem(partial);
                    }

                    @Override
                    public void onActorBind(int position, Actor actor, boolean partial) {
                        ((NewsListItem) actor).bind(getItem(position));
                    }

                    @Override
                    public boolean isExpandable(int position) {
                        return true;
                    }

                    @Override
                    public Actor getExpandedActor(int position, Actor _reusable) {
                        TextActor ta = (TextActor) _reusable;
                        if (null == ta) {
                            ta = new TextActor(null);
                            ta.setEllipsis(true);
                            ta.setResourceFontSize(R.dimen.default_font_size_large);
                            ta.setLineCount(1, 3);
                            // The first two margins are 15% and 5% of the screen width, so a 1920
                            // px width gives 288 and 96.
                            ta.setMargin((int)(NewsScreen.this.getMeasuredWidth() * 0.15f), (int)(NewsScreen.this.getMeasuredWidth() * 0.05f), MiscHelper.getDefaultMargin(), 0);
                        }

                        ta.setText(getItem(position).getText());
                        return ta;
                    }
                });

                expandableList.setActiveItemTouchable(false);
                expandableList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {

                    @Override
                    public boolean onExpandableItemClickListener(AbsList parent, ExpandableLoupeListAdapter adapter, boolean touchIsInActiveActor,
                            int position, Actor actor, Actor expandedActor) {
                        // Only a touch on the active item opens its full description; returning
                        // false leaves other touches to the list itself.
                        if (touchIsInActiveActor) {
                            NewsScreen.this.mListener.startScreen(NewsDescriptionScreen.createIntent(((News) adapter.getItem(position))));
                            return true;
                        }
                        return false;
                    }
                });

                return expandableList;
            }

            @Override
            public int getItemCount() {
                // One page per sender, so an empty sender array leaves the pager with no pages.
                return allNews.getSenders().length;
            }

            @Override
            public String getItem(int atIndex) {
                return allNews.getSenderAt(atIndex);
            }

            @Override
            public String getPageTitle(int position) {
                // Page titles are upper-cased sender names, the same way the description screen
                // shows its title.
                return TextHelper.upperCaseString(getItem(position));
            }
        }, item);

        onLoadingCompleted();
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // Loading is shown only when the cache reports that it began an update; onNext or onError
        // then ends it.
        if (NewsCache.getInstance().updateIfEmpty())
            onLoadingStarted();
    }
}
