/*
 * Keeps the popup messages currently shown as a stack, with the newest on top and an increasing
 * order index stamped on each pushed message. Messages are matched by tag for replacement and
 * removal, by type, or by identity. A null tag never matches, so untagged messages are always
 * pushed as new entries. Each change to the contents reports to the single StackChangedListener,
 * passing true only when the top message was replaced in place.
 */
package tv.privara.frontstagesdk.widget.message;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Stack;

import tv.privara.frontstagesdk.widget.message.PopupMessage.PopupType;

public class PopupMessageStack
{
    /**
     * Order index of an empty stack; since putMessage adds 1 to the top index, the first message
     * pushed without a base gets 0.
     */
    static final int UNDEFINED_ORDER_INDEX = -1;

    public interface StackChangedListener {
        void onChanged(boolean isTop);
    }
    
    private interface RemoveCondition {
        boolean shouldRemove(PopupMessage message);
    }
    
    private Stack<PopupMessage> mMessageStack;
    private StackChangedListener mStackChangedListener;
    
    /**
     * The listener must not be null, because notifyChanged calls it without a check.
     */
    public PopupMessageStack(StackChangedListener stackChangedListener) {
        mMessageStack = new Stack<PopupMessage>();
        mStackChangedListener = stackChangedListener;
    }
    
    private boolean containsTagInTags(final String tag, final String... tags) {
        for(String arrItem : tags) {
            if(tagsEquals(tag, arrItem)) return true;
        }
        return false;
    }

    /**
     * Walks the stack from the bottom, so the oldest match is returned; null when no tag matches
     * or the tag is null.
     */
    private PopupMessage getMessageByTag(String tag) {
        for(PopupMessage message : mMessageStack) {
            if(tagsEquals(message.getTag(), tag)) {
                return message;
            }
        }
        
        return null;
    }
    
    private PopupMessage getMessageByType(PopupType popupType) {
        for(PopupMessage message : mMessageStack) {
            if(message.getPopupType() == popupType) {
                return message;
            }
        }
        
        return null;
    }

    private int lastIndex() {
    	return mMessageStack.size() - 1;
    }

    private void notifyChanged(boolean isTop) {
        mStackChangedListener.onChanged(isTop);
    }
    
    /**
     * Iterator.remove drops matches during the walk without a ConcurrentModificationException; the
     * listener is called once, with false, and only if something was removed.
     */
    private void removeByCondition(RemoveCondition condition) {
        boolean removed = false;
        if(!mMessageStack.isEmpty()) {
            Iterator<PopupMessage> iterator = mMessageStack.iterator();
            while(iterator.hasNext()) {
                if(condition.shouldRemove(iterator.next())) {
                    iterator.remove(); 
                    removed = true;
                }
            }
            if(removed) { notifyChanged(false); }
        }
    }

    private boolean tagsEquals(final String tag1, final String tag2) {
        // Null on either side counts as no match, so two untagged messages are never treated as
        // the same.
        if(tag1 == null || tag2 == null) { return false; }
        return TextUtils.equals(tag1, tag2);
    }
    
    public void clear() {
        if(!mMessageStack.isEmpty()) {
            mMessageStack.clear();
            notifyChanged(false);
        }
    }
    
    public int getSize() {
    	return mMessageStack.size();
    }

    public long getTopOrderIndex() {
        return !mMessageStack.isEmpty() ? mMessageStack.peek().getOrderIndex() : UNDEFINED_ORDER_INDEX;
    }

    public PopupMessage getTopPopupMessage() {
    	return mMessageStack.isEmpty() ? null : mMessageStack.peek();
    }
    
    // Checks whether the top message (topOnly) or any message in the stack has one of the tags
    public boolean hasTags(boolean topOnly, final String... tags) {
        if(!mMessageStack.isEmpty()) {
            if(topOnly) { 
            	// Only the newest message is checked; passing no tags returns false.
            	return containsTagInTags(getTopPopupMessage().getTag(), tags);
            	
            }
            else {
                Iterator<PopupMessage> iterator = mMessageStack.iterator();
                while(iterator.hasNext()) {
                    if(containsTagInTags(iterator.next().getTag(), tags)) { return true; }
                }
            }
        }
        
        return false;
    }
    
    public void putMessage(PopupMessage message) {
        putMessage(message, UNDEFINED_ORDER_INDEX);
    }
    
    public void putMessage(PopupMessage message, long baseOrderIndex) {
    	/*
    	 A message with the same tag as the top one replaces it in place, keeping its order index;
    	 otherwise an older message with that tag is removed and the new one is pushed on top.
    	*/
        boolean isTop = false;
        
        if(!mMessageStack.isEmpty()) {
        	// An untagged message finds no old one, and since peek is non-null the comparison
        	// fails, so the message is pushed.
        	PopupMessage oldMessage = getMessageByTag(message.getTag());
        	PopupMessage peekMessage = mMessageStack.peek();
            if(peekMessage == oldMessage) {
                message.setOrderIndex(peekMessage.getOrderIndex());
                mMessageStack.set(lastIndex(), message); // replace old one with its index
                isTop = true;
            }
            else {
                if(oldMessage != null) { mMessageStack.remove(oldMessage); }
                // Example: a top index of 4 with no base gives 5; a base of 10 gives 11 whatever
                // the top is.
                long orderIndex = baseOrderIndex == UNDEFINED_ORDER_INDEX ? getTopOrderIndex() : baseOrderIndex;
                message.setOrderIndex(orderIndex + 1);
                mMessageStack.push(message);
            }
        }
        else {
            // On an empty stack the top index is -1, so without a base the message gets 0.
            long orderIndex = baseOrderIndex == UNDEFINED_ORDER_INDEX ? getTopOrderIndex() : baseOrderIndex;
            message.setOrderIndex(orderIndex + 1);
            mMessageStack.push(message);
        }
        
        notifyChanged(isTop);
    }
    
    public void removeByTags(final String... tags) {
        removeByCondition(new RemoveCondition() {
            @Override
            public boolean shouldRemove(PopupMessage message) {
                return containsTagInTags(message.getTag(), tags);
            }
        });
    }

    public void removeByType(final PopupType popupType) {
        removeByCondition(new RemoveCondition() {
            @Override
            public boolean shouldRemove(PopupMessage message) {
                return message.getPopupType() == popupType;
            }
        });
    }
    
    public void removeScreenType() {
        removeByType(PopupType.SCREEN);
    }
    
    public void removeSpecific(final PopupMessage specificPopupMessage) {
        removeByCondition(new RemoveCondition() {
            @Override
            public boolean shouldRemove(PopupMessage message) {
                // Compares by identity, not by tag, so a separately built message with the same
                // fields is left in place.
                return specificPopupMessage == message;
            }
        });
    }
}
