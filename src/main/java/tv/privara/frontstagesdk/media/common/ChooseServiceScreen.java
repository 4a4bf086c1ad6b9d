/*
 * Lets the user pick one of several VOD services for an item, shown as a list of name-and-price
 * rows under the item's title. The configurator must carry the item and the service list, and
 * optionally a listener, before onCreate runs, because the title and adapter read them there. The
 * adapter builds each row itself in onActorCreate. The list's expandable-item click handler passes
 * the service at the clicked index to the listener. A popup view with only a header is placed on
 * the screen as a plain actor.
 */
package tv.privara.frontstagesdk.media.common;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ChooseServiceScreen extends AbstractScreen {

    /**
     * Called with the service behind the clicked row.
     */
    public interface Listener {
        public abstract void onServiceChosen(AbstractVodService service);
    }

    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private Listener listener;
        private List<AbstractVodService> services;
        private VODItemModel vod;

        public Listener getListener() {
            return listener;
        }

        public List<AbstractVodService> getServices() {
            return services;
        }

        public VODItemModel getVODItem() {
            return vod;
        }

        public ChooseServiceScreen.ScreenConfigurator setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ChooseServiceScreen.ScreenConfigurator setServices(List<AbstractVodService> services) {
            this.services = services;
            return this;
        }

        public ChooseServiceScreen.ScreenConfigurator setVODItem(VODItemModel vod) {
            this.vod = vod;
            return this;
        }
    }

    /**
     * Pixel sizes are read from resources once, when the class loads.
     */
    private static final int LIST_HEIGHT = MiscHelper.getPixelDimen(R.dimen.choose_service_list_heigt);
    private static final int LIST_TEXT_HEIGHT = MiscHelper.getPixelDimen(R.dimen.choose_service_list_item_height);
    private static final int LIST_TEXT_WIDTH = MiscHelper.getPixelDimen(R.dimen.choose_service_list_item_width);
    private static final int TOP_MARGIN = MiscHelper.getPixelDimen(R.dimen.choose_service_margin);

    private VerticalExpandableList serviceList;
    private TextActor title;

    public ChooseServiceScreen(GLListener listener) {
        super(listener);
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public void onCreate(GLIntent gl_intent) {
        super.onCreate(gl_intent);

        // Unlike MediaPlayModeScreen, this screen keeps the hub and quick-channel buttons on.
        setHubButton(true);
        setQuickChannelButton(true);

        title = new TextActor(null);
        title.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        title.setMargin(0, 0, 0, TOP_MARGIN);
        title.setGravity(Gravity.TOP);
        title.setAlignment(BitmapFont.HAlignment.CENTER);
        title.setSingleLine(true);
        title.setScrollHorizontal(true);
        title.setFontStyle(TextActor.FontStyle.BOLD);
        title.setDPScaledResourceFontSize(R.dimen.vod_asset_name_font_size);
        // The configured VOD item must be non-null here, or getName() throws.
        title.setText(TextHelper.upperCaseString(getScreenConfiguration().getVODItem().getName()));
        addActor(title);

        // The variable is declared with the raw adapter type, which is why getItem results are
        // cast to AbstractVodService in the click handler below.
        SimpleTextLoupeListAdapter adapter = new SimpleTextLoupeListAdapter<AbstractVodService>(getScreenConfiguration().getServices()) {
            private TextActor createTextActor(String text, boolean active) {
                TextActor textActor = new TextActor(null);
                // The text is not touchable, so touches go to the list instead of the text actor.
                textActor.touchable = false;
                textActor.setDesiredSize(Actor.MATCH_PARENT, mTextHeight);
                textActor.setMinimumSize(0, mTextMinHeight);
                textActor.setFontSize(mFontSize);
                // The active (loupe) row uses the active color and mFontLoupeStyle; other rows use
                // the non-active color and mFontStyle.
                textActor.setColor(MiscHelper.colorFrom(active ? R.color.active_color : R.color.non_active_color));
                textActor.setFontStyle(active ? mFontLoupeStyle : mFontStyle);
                textActor.setText(text);
                return textActor;
            }

            @Override
            protected String getText(int index) {
                // Rows are built by onActorCreate below, not from this text.
                return null;
            }

            @Override
            public Actor onActorCreate(int index, boolean active) {
                // An outer group centres an inner group of the same fixed width. The name
                // (top-left, left-aligned) and the price (top-right, right-aligned) both sit in
                // the inner group, so they share one line at opposite ends.
                LayoutGroup layout = new LayoutGroup(null);
                layout.setDesiredSize(LIST_TEXT_WIDTH, Actor.WRAP_CONTENT);
                layout.setGravity(Gravity.CENTER);
                layout.setLayoutWithGravity(true);

                LayoutGroup serviceName = new LayoutGroup(null);
                serviceName.setDesiredSize(LIST_TEXT_WIDTH, Actor.WRAP_CONTENT);
                serviceName.setGravity(Gravity.CENTER);
                serviceName.setLayoutWithGravity(true);
                layout.addActor(serviceName);

                AbstractVodService service = getItem(index);

                String name = service.getServiceInfo().getName();
                // Parentheses are stripped from the formatted price, so "(4.99)" becomes "4.99".
                String costStr = TextHelper.getServiceSubscriptionPrice(service).replace("(", "").replace(")", "");

                TextActor name_actor = createTextActor(name, active);
                name_actor.setGravity(Gravity.TOP | Gravity.LEFT);
                name_actor.setAlignment(BitmapFont.HAlignment.LEFT, TextActor.VAlignment.CENTER);

                TextActor cost_actor = createTextActor(costStr, active);
                cost_actor.setGravity(Gravity.TOP | Gravity.RIGHT);
                cost_actor.setAlignment(BitmapFont.HAlignment.RIGHT, TextActor.VAlignment.CENTER);

                serviceName.addActor(name_actor);
                serviceName.addActor(cost_actor);

                return layout;
            }
        };
        adapter.setTextHeight(LIST_TEXT_HEIGHT);

        serviceList = new VerticalExpandableList(null, mListener.getKeyboardController());
        serviceList.setDesiredSize(Actor.MATCH_PARENT, LIST_HEIGHT);
        serviceList.setGravity(Gravity.CENTER);
        serviceList.setAdapter(adapter);
        serviceList.setActiveItemTouchable(false);

        serviceList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
            @Override
            public boolean onExpandableItemClickListener(AbsList list, ExpandableLoupeListAdapter listAdapter, boolean needExpand, int item_index, Actor groupActor, Actor childActor) {
                // The choice is reported only when needExpand is true, and false is returned
                // either way. item_index indexes the configured service list the adapter was built
                // on.
                if (needExpand && getScreenConfiguration().getListener() != null) {
                    getScreenConfiguration().getListener().onServiceChosen((AbstractVodService) adapter.getItem(item_index));
                }
                return false;
            }
        });

        addActor(serviceList);
        addKeyable(serviceList);

        // The header shows the choose-service title, and the body is the empty string.
        PopupMessage popup = PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(R.string.choose_service_msg_title)).setBodyText("").build();

        // The popup is drawn through a PopupMessageView added directly to this screen rather than
        // shown via PopupMessagesController.
        PopupMessageView popupView = new PopupMessageView(null);
        PopupMessageView.updatePopupView(popupView, popup);
        addActor(popupView);
    }
}
