/*
 * Base for an expanded search-result group laid out vertically: a horizontal poster list under a
 * focus decorator, then the active item's title, then an optional actor from the subclass. Nothing
 * is built in the constructor. The subclass's setItems calls setItems(items, width, height), which
 * runs init and then installs the adapter from getItemsAdapter. The group registers itself as the
 * list's active-item and click listener, so moving through the list updates the title through
 * getItemName. Key events go to the list before the group's own handling.
 */
package tv.privara.frontstagesdk.search.tabs;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public abstract class AbstractSearchResultExpandedGroup<T> extends LinearGroup implements AbsList.ActiveItemChangeListener, AbsList.ItemClickListener {
    /**
     * Read once when the class loads, from a dimension resource, and used by subclasses to size
     * their icons.
     */
    public static final int DETAILED_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.search_detailed_icon_size);

    protected GLListener mGLListener;
    protected HorizontalList mPosterList;
    protected PosterListDecorator mPosterListDecorator;
    protected TextActor mItemName;

    public AbstractSearchResultExpandedGroup(GLListener glListener) {
        super(null);
        mGLListener = glListener;
        setOrientation(LinearGroup.VERTICAL);
        setBaseLineAligned(true);
        setDividerSize(MiscHelper.getPixelDimen(R.dimen.default_double_components_margin));
        setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.default_components_margin), 0);
    }

    protected abstract Actor getAdditionalActor();

    /**
     * Unchecked cast that holds only because the adapter is the one getItemsAdapter made for T
     * items, and only after setItems has installed it.
     */
    protected T getItem(int position) {
        return (T) mPosterList.getAdapter().getItem(position);
    }

    protected abstract String getItemName(T item);

    protected abstract AbstractPosterAdapter<T> getItemsAdapter(List<T> items);

    protected void init(int posterWidth, int posterHeight) {
        // Stacks the list and the decorator in one area posterHeight tall, leaving a bottom margin
        // of FOCUS_HEIGHT below the posters.
        LayoutGroup alignableContainer = new LayoutGroup(null);
        alignableContainer.setDesiredSize(Actor.MATCH_PARENT, posterHeight);
        alignableContainer.setLayoutWithGravity(true);
        alignableContainer.setMargin(0, 0, 0, PosterListDecorator.FOCUS_HEIGHT);
        addActor(alignableContainer);

        mPosterList = new HorizontalList(null, mGLListener.getKeyboardController());
        mPosterList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mPosterList.setGravity(Gravity.CENTER);
        mPosterList.setBackgroundColor(com.badlogic.gdx.graphics.Color.BLACK);
        mPosterList.setUserNotifyFirstActiveChangedForce(true);
        mPosterList.setNotifyAdapterOnChanged(true);
        mPosterList.setActiveItemChangeListener(this);
        mPosterList.setItemClickListener(this);
        alignableContainer.addActor(mPosterList);

        mPosterListDecorator = new PosterListDecorator(null);
        // Sized to exactly one poster and centred in the container, matching the list's centre
        // gravity.
        mPosterListDecorator.setDesiredSize(posterWidth, posterHeight);
        mPosterListDecorator.setGravity(Gravity.CENTER);
        alignableContainer.addActor(mPosterListDecorator);

        mItemName = new TextActor(null);
        mItemName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mItemName.setAlignment(BitmapFont.HAlignment.CENTER);
        mItemName.setDPScaledResourceFontSize(R.dimen.material_font_size_title);
        mItemName.setFontStyle(TextActor.FontStyle.BOLD);
        mItemName.setSingleLine(true);
        mItemName.setScrollHorizontal(true);
        addActor(mItemName);

        // A subclass may return null to add nothing after the title.
        Actor additionalActor = getAdditionalActor();
        if (additionalActor != null) {
            addActor(additionalActor);
        }
    }

    @Override
    public boolean keyDown(int keycode, int character) {
        // The list handles the key first; the group's own handler runs only when the list returns
        // false.
        return mPosterList.keyDown(keycode, character) || super.keyDown(keycode, character);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return mPosterList.keyUp(keyCode) || super.keyUp(keyCode);
    }

    @Override
    public void onActiveItemChanged(AbsList parent, ListAdapter<?> adapter, int oldPosition, Actor oldChild, int position, Actor child) {
        // Casts the adapter's item to T and shows the subclass's text for it; subclasses call this
        // before doing their own updates.
        mItemName.setText(getItemName((T) adapter.getItem(position)));
    }

    @Override
    public boolean onItemClickListener(AbsList parent, ListAdapter<?> adapter, boolean activeItemClick, int position, Actor child) {
        // Returns false so clicks are not consumed; subclasses add their behaviour and then
        // delegate here.
        return false;
    }

    public abstract void setItems(List<T> items);

    // builds the poster list with its decorator and sets the items adapter
    protected void setItems(List<T> items, int posterWidth, int posterHeight) {
        // init must run before the adapter is set because init is what creates mPosterList.
        init(posterWidth, posterHeight);
        mPosterList.setAdapter(getItemsAdapter(items));
    }
}
