package tv.privara.frontstagesdk.widget.message;

/**
 * Settings for one popup, filled through Builder. The order index is assigned by PopupMessageStack
 * when the message is put.
 */
public class PopupMessage
{
	/**
	 * Zero means no timeout. Each new message starts with it, and release() resets to it.
	 */
	public static final long NO_TIMEOUT = 0;
	/**
	 * Public and not final, so it can be changed at runtime. It is never applied automatically,
	 * because messages start with NO_TIMEOUT.
	 */
	public static long DEFAULT_TIMEOUT_MS = 5000;
	
	public enum PopupType 
	{
		GLOBAL, 
		SCREEN
	}

	public interface MessageClickListener 
	{
		/**
		 * Callback after click or tap on message
		 * 
		 * @param fatTouch (Is this fat touch)
		 * @return true - hide popup message, false - don't hide
		 */
		boolean onMessageClick(boolean fatTouch, PopupMessage message);
	}
	
	public interface MessageHideListener 
	{
		/**
		 * Callback when popup message start hide
		 */
		void onMessageStartHide(PopupMessage message);
	}

	/**
	 * Can be used for popup message with permission to handle keys.
	 */
	public interface MessageKeyListener 
	{
		/**
		 * Callback after key press
		 */
		boolean onMessageKeyPressed(int keyCode, PopupMessage message);
	}
	
	public static Builder getBuilder() {
		return new Builder();
	}
	
	/**
	 * The tag is the simple class name followed by the id, e.g. class Foo with id "7" gives
	 * "Foo7".
	 */
	public static String makeTag(Class clazz, String id) {
		return clazz.getSimpleName()+id;
	}

	private String             mBodyText;
	private boolean            mBackgroundTransparent;
	private MessageClickListener     mMessageClickListener;
	private MessageHideListener      mMessageHideListener;
	private MessageKeyListener       mMessageKeyListener;
	private PopupType          mPopupType = PopupType.GLOBAL;

	private long mOrderIndex;
	private long          mTimeoutMs = NO_TIMEOUT;
	private String        mTag;
	private boolean       mHideByAnyTap;
	private String        mHeaderText;
	private boolean       mFullScreen;
	private boolean       mHasBackground;
	
	/**
	 * Defaults are a transparent background that is shown, and no order index until the stack
	 * assigns one.
	 */
	public PopupMessage() { 
		mHasBackground = true;
		mBackgroundTransparent = true;
		mOrderIndex = PopupMessageStack.UNDEFINED_ORDER_INDEX;
	}
	
	public String getBodyText() {
		return mBodyText;
	}

	public String getHeaderText() {
        return mHeaderText;
    }

	MessageKeyListener getMessageKeyListener() {
		return mMessageKeyListener;
	}

	long getOrderIndex() { return mOrderIndex; }

	public PopupType getPopupType() {
		return mPopupType;
	}
	
	public String getTag() {
		return mTag;
	}
	/**
	 * @return time in ms 
	 */
	public long getTimeoutMs() {
		return mTimeoutMs;
	}
	
	public boolean hasBackground() {
        return mHasBackground;
    }
	
	public boolean isBackgroundTransparent() {
		return mBackgroundTransparent;
	}
	public boolean isFullScreen() {
        return mFullScreen;
    }
	public boolean isHideByAnyTap() {
		return mHideByAnyTap;
	}
	
	/**
	 * @return true if hiding is required, false otherwise
	 */
	boolean notifyClicked(boolean fatTouch) {
		// Without a click listener, a click always hides the message.
		return mMessageClickListener != null ? mMessageClickListener.onMessageClick(fatTouch, this) : true;
	}
	
	void notifyHide() {
		if(mMessageHideListener != null) mMessageHideListener.onMessageStartHide(this);
	}
	
	/**
	 * Clears only the listeners, timeout and order index. Text, tag, type and flags survive, so a
	 * reused message keeps its content.
	 */
	public void release() { // need to reset some fields
		mOrderIndex = PopupMessageStack.UNDEFINED_ORDER_INDEX;
		mMessageClickListener = null;
		mMessageHideListener = null;
		mMessageKeyListener = null;
		mTimeoutMs = NO_TIMEOUT;
	}
	
	/**
	 * Package-private; PopupMessageStack sets it when the message is put.
	 */
	void setOrderIndex(long orderIndex) {
		mOrderIndex = orderIndex;
	}

	/**
	 * Every setter writes into one instance, and build() returns that same instance each time, so
	 * setters called after build() still change it.
	 */
	public static class Builder
	{
		private PopupMessage mPopupMessage;
		
		public Builder() { 
			mPopupMessage = new PopupMessage();
		}
		
		public PopupMessage build() {
			return mPopupMessage;
		}
		/**
		 * Hides popup message by click
		 * @param hideByClick - hide by click - true, not hide - false
		 */
		public Builder hideByClick(final boolean hideByClick) {
			return hideByClick(hideByClick, false);
		}
		
		/**
		 * Hides popup message by click
		 * @param hideByClick - hide by click - true, not hide - false
		 * @param hideByAnyTap - hide by any tap - true, by only fat tap - false
		 */
		public Builder hideByClick(final boolean hideByClick, final boolean hideByAnyTap) {
		    // This replaces any listener from setClickListener, and setClickListener replaces this
		    // one; the last call wins.
		    mPopupMessage.mMessageClickListener = new MessageClickListener() {
				@Override
				public boolean onMessageClick(boolean fatTouch, PopupMessage message) {
					// The message hides only when hideByClick is set, and then on any touch if
					// hideByAnyTap is set, otherwise only on a fat touch. E.g. (true, false) hides
					// on a fat touch only.
					return hideByClick && (fatTouch || hideByAnyTap);
				}
			};
			return this;
		}
		
		public Builder setBodyText(String bodyText) {
			// Stored upper-cased; a null text throws NullPointerException.
			mPopupMessage.mBodyText = bodyText.toUpperCase();
			return this;
		}
		
		/**
		 * You can set MessageClickListener, which decides whether the popup message is hidden on click
		 */
		public Builder setClickListener(MessageClickListener onMessageClickListener) {
		    mPopupMessage.mMessageClickListener = onMessageClickListener;
			return this;
		}
		
		public Builder setFullScreen(boolean fullScreen) {
            mPopupMessage.mFullScreen = fullScreen;
            return this;
        }
		
		/**
         * You can set background for message or not
         */
        public Builder setHasBackground(boolean hasBackground) {
            mPopupMessage.mHasBackground = hasBackground;
            return this;
        }
		
		public Builder setHeaderText(String headerText) {
            // Stored upper-cased; a null text throws NullPointerException.
            mPopupMessage.mHeaderText = headerText.toUpperCase();
            return this;
        }
		
		/**
		 * You can set MessageHideListener, which is invoked when popup message starts hiding
		 */
		public Builder setHideListener(MessageHideListener messageHideListener) {
			mPopupMessage.mMessageHideListener = messageHideListener;
			return this;
		}
		
		/**
		 * You can set MessageKeyListener, which is invoked on key press
		 */
		public Builder setKeyListener(MessageKeyListener messageKeyListener) {
			mPopupMessage.mMessageKeyListener = messageKeyListener;
			return this;
		}
		
		public Builder setPopupType(PopupType popupType) {
			mPopupMessage.mPopupType = popupType;
			return this;
		}
		
		public Builder setTag(String tag) {
			mPopupMessage.mTag = tag;
			return this;
		}
		
		/**
		 * @param timeoutMs - time in ms 
		 */
		public Builder setTimeoutMs(long timeoutMs) {
			mPopupMessage.mTimeoutMs = timeoutMs;
			return this;
		}
		/**
		 * You can set whether the message background is transparent
		 */
		public Builder setTransparentBackground(boolean transparentBackground) {
			mPopupMessage.mBackgroundTransparent = transparentBackground;
			return this;
		}
	}
}
