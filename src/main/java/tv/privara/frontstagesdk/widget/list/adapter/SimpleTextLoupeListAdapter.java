/*
 * Turns a list of items into centered, non-touchable text actors for a loupe list. Subclasses
 * supply each row's string through getText. onActorCreate reads the size and style fields when it
 * creates an actor. An actor made for the loupe gets the active color and mFontLoupeStyle, and any
 * other actor gets the non-active color and mFontStyle. Of the setters, only setItems notifies the
 * list; the others affect only actors created afterwards.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextActor;

public abstract class SimpleTextLoupeListAdapter<T> extends LoupeListAdapter
{
 	protected int mFontSize = MiscHelper.getPixelDimen(R.dimen.default_list_item_font_size);
 	
 	protected int mTextHeight = MiscHelper.getPixelDimen(R.dimen.default_list_item_height);
 	protected int mTextMinHeight = MiscHelper.getTouchMinSize();
 	
 	protected TextActor.FontStyle mFontLoupeStyle = TextActor.FontStyle.BOLD;
 	protected TextActor.FontStyle mFontStyle = TextActor.FontStyle.BOOK;
 	
	protected List<T> mItems;
    
    public SimpleTextLoupeListAdapter() {}
    
    public SimpleTextLoupeListAdapter(List<T> items) {
        mItems = items;
    }
    
    @Override
    public T getItem(int position) { return mItems.get(position); }

    @Override
    public int getItemCount() { return mItems == null ? 0 : mItems.size(); }

    public List<T> getItems() { return mItems; }

    protected abstract String getText(int position);

    @Override
    public void onActorBind(int position, Actor actor, boolean isLoupe) {}

    @Override
    public Actor onActorCreate(int position, boolean isLoupe) {
        // Width fills the parent, and height asks for mTextHeight but may shrink to
        // mTextMinHeight; the text is set only here because onActorBind does nothing.
        TextActor textActor = new TextActor(null);
        textActor.touchable = false;
        textActor.setDesiredSize(Actor.MATCH_PARENT, mTextHeight);
        textActor.setMinimumSize(0, mTextMinHeight);
        textActor.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.CENTER);
        textActor.setFontSize(mFontSize);
        textActor.setColor(MiscHelper.colorFrom(isLoupe ? R.color.active_color : R.color.non_active_color));
        TextActor.FontStyle style = isLoupe ? mFontLoupeStyle : mFontStyle;
        textActor.setFontStyle(style);
        textActor.setText(getText(position));

        return textActor;
    }

    public void setFontLoupeStyle(TextActor.FontStyle loupeFontStyle) {
        this.mFontLoupeStyle = loupeFontStyle;
    }

    public void setFontSize(int size) { this.mFontSize = size; }

    public void setFontStyle(TextActor.FontStyle fontStyle) {
        this.mFontStyle = fontStyle;
    }

    public void setItems(List<T> items) {
    	mItems = items;
        
    	notifyDataChanged();
    }
    
    public void setTextHeight(int textHeight) {
        this.mTextHeight = textHeight;
    }
    
    public void setTextMinHeight(int textMinHeight) {
        this.mTextMinHeight = textMinHeight;
    }
}
