/*
 * Shows a popup message made of a bold single-line header above a centered body of up to three
 * lines. The two texts sit in a vertical group over an optional background rectangle, with two
 * horizontal lines to the left and right of the header. onMeasure sizes the background and the
 * lines, and onLayout centers the group and puts the lines at the header's vertical center. show,
 * hide, stackFrom and stackTo each post a runnable that clears running actions, resets alpha,
 * scale and position, and then runs a parallel move or scale with a fade lasting
 * POPUP_MESSAGE_ANIMATION_DURATION. Clicks must be wired through setMessageViewClickListener, and
 * they are dropped while an animation is running.
 */
package tv.privara.frontstagesdk.widget.message;

import android.text.TextUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class PopupMessageView extends LayoutGroup
{
	private static final int HEADER_FONT_SIZE = MiscHelper.getIntPixelDimen(R.dimen.popup_message_header_font_size);
	private static final int BODY_FONT_SIZE = MiscHelper.getIntPixelDimen(R.dimen.popup_message_body_font_size);
	/**
	 * Room for three body lines plus one header line, with 25% extra; for example, a body of 20 px
	 * and a header of 30 px give (60 + 30) * 1.25 = 112.5, truncated to 112.
	 */
	public static final int POPUP_MESSAGE_MINIMUM_HEIGHT = (int) ((BODY_FONT_SIZE * 3 + HEADER_FONT_SIZE) * 1.25f);
	public static final float POPUP_MESSAGE_ANIMATION_DURATION = 0.25f;
	
	public interface MessageViewClickListener
	{
		/**
		 * The flag is true when the click hit the message group and false when it hit the rest of
		 * this view.
		 */
		void onMessageClicked(boolean message);
	}
	
	/**
	 * Its height is reset in every onMeasure to the message group's measured height, so the 0
	 * given here is only a start value.
	 */
	private RectangleShape mBackground = new RectangleShape(null);
	
	/**
	 * Both lines start with zero desired width; onMeasure gives them their real width.
	 */
	private RectangleShape mLeftLine;
	private RectangleShape mRightLine;
	
	private LinearGroup mMessageGroup;
	
	private TextActor mHeader;
	private TextActor mBody;
	
	private MessageViewClickListener mMessageViewClickListener;
	
	public PopupMessageView(String id)
	{
		super(id);
		
		mBackground.setDesiredSize(Actor.MATCH_PARENT, 0);
		mBackground.touchable = false;
		mBackground.setColor(MiscHelper.colorFrom(R.color.screen_background));
		addActor(mBackground);
		
		mLeftLine = new RectangleShape(null);
		mLeftLine.setDesiredSize(0, MiscHelper.getPixelDimen(R.dimen.focus_line_height));
		mLeftLine.touchable = false;
		mLeftLine.setColor(MiscHelper.colorFrom(R.color.non_active_decorator));
		addActor(mLeftLine);
		
		mRightLine = new RectangleShape(null);
		mRightLine.setDesiredSize(0, MiscHelper.getPixelDimen(R.dimen.focus_line_height));
		mRightLine.touchable = false;
		mRightLine.setColor(MiscHelper.colorFrom(R.color.non_active_decorator));
		addActor(mRightLine);
		
		mHeader = new TextActor(null);
		mHeader.touchable = false;
		mHeader.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mHeader.setAlignment(BitmapFont.HAlignment.CENTER);
		mHeader.setFontStyle(TextActor.FontStyle.BOLD);
		mHeader.setFontSize(HEADER_FONT_SIZE);
		mHeader.setSingleLine(true);
		
		mBody = new TextActor(null);
		mBody.touchable = false;
		mBody.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// The 3 matches the three body lines counted in POPUP_MESSAGE_MINIMUM_HEIGHT.
		mBody.setLineCount(3, -1);
		mBody.setFontSize(BODY_FONT_SIZE);
		mBody.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.CENTER);
		
		mMessageGroup = new LinearGroup(null);
		mMessageGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mMessageGroup.setBaseLineAligned(true);
		mMessageGroup.setOrientation(LinearGroup.VERTICAL);
		mMessageGroup.setDividerSize(1);
		
		// The group is added after the background and lines, so it is drawn on top of them.
		addActor(mMessageGroup);
		mMessageGroup.addActor(mHeader);
		mMessageGroup.addActor(mBody);
	}
	
	/**
	 * This is the y of the header's top edge inside the view. The animations use it as the
	 * distance the view slides down, and half of it as the pivot for scaling.
	 */
	private int getMessageHeight()
	{
		return mHeader.getBottom() + mHeader.getMeasuredHeight();
	}
	
	private int getMessageWidth()
	{
		return mHeader.getBottom() + mHeader.getMeasuredHeight();
	}
	
	public static PopupMessageView updatePopupView(PopupMessageView messageView, PopupMessage message)
	{
		messageView.setDesiredSize(Actor.MATCH_PARENT, message.isFullScreen() ? -1 : -2);
		messageView.setHeader(message.getHeaderText());
		messageView.setBody(message.getBodyText());
		messageView.setShowBackground(message.hasBackground(), message.isBackgroundTransparent());
		
		return messageView;
	}
	
	/**
	 * Copies size, texts and background state from source, so popupView shows the same message.
	 */
	static PopupMessageView updatePopupView(PopupMessageView popupView, PopupMessageView source)
	{
		popupView.setDesiredSize(source.getDesiredWidth(), source.getDesiredHeight());
		popupView.setHeader(source.getHeader());
		popupView.setBody(source.getBody());
		popupView.setShowBackground(source.isShowBackground(), source.isBackgroundTransparent());
		
		return popupView;
	}
	
	/**
	 * Jumps straight to the state that show animates from: fully transparent, unscaled and shifted
	 * down by the message height. It runs no animation and calls no listener.
	 */
	public void dismiss()
	{
		clearActions();
		
		color.a = 0;
		scaleX = 1;
		scaleY = 1;
		setPosition(getLeft(), -getMessageHeight());
	}
	
	String getBody()
	{
		return mBody.getText();
	}
	
	String getHeader()
	{
		return mHeader.getText();
	}
	
	public void hide(final OnActionCompleted actionListener)
	{
		post(new Runnable()
		{
			public void run()
			{
				// Clearing first means a hide that starts during show begins from the fully shown
				// state, not from part-way through the fade.
				clearActions();
				
				color.a = 1;
				scaleX = 1;
				scaleY = 1;
				setPosition(getLeft(), 0);
				
				Action action = Parallel.$(
						MoveTo.$(getLeft(), -getMessageHeight(), POPUP_MESSAGE_ANIMATION_DURATION),
						FadeOut.$(POPUP_MESSAGE_ANIMATION_DURATION));
				// The caller's listener runs once both the move and the fade are done.
				action.setCompletionListener(actionListener);
				PopupMessageView.this.action(action);
			}
		});
	}
	
	boolean isBackgroundTransparent()
	{
		// setShowBackground uses Color.CLEAR for a transparent background, and its alpha of 0
		// makes this return true.
		return mBackground.color.a < 1;
	}
	
	boolean isShowBackground()
	{
		return mBackground.isVisible();
	}
	
	@Override
	protected void notifyActorClickListener()
	{
		// The click state is reset even when the click is dropped. Clicks reach the listeners only
		// when no animation is running.
		actions.resetClickState();
		
		if (actions.getCurrentAction() == null)
		{
			super.notifyActorClickListener();
		}
	}
	
	@Override
	public void onLayout(int l, int t)
	{
		super.onLayout(l, t);
		
		getLayouter(mMessageGroup).layout().centerHorizontalWithMargins(this);
		
		// The lines are centered on the header, not on the whole message, so they flank the header
		// text.
		int lineCenter = mHeader.getCenterY();
		
		mLeftLine.setPosition(0, lineCenter);
		mRightLine.setPosition(getMeasuredWidth() - mRightLine.getMeasuredWidth(), lineCenter);
	}
	
	@Override
	public void onMeasure(int wSpec, int hSpec)
	{
		super.onMeasure(wSpec, hSpec);
		
		mBackground.setSize(getMeasuredWidth(), mMessageGroup.getMeasuredHeight());
		
		// Each line gets half of the width the header leaves free, minus a 5 px gap when there is
		// header text. For example, a width of 800 and a header of 200 give (800 - 200) / 2 - 5 =
		// 295.
		int lineWidth = (getMeasuredWidth() - mHeader.getMeasuredWidth()) / 2 - (TextUtils.isEmpty(mHeader.getText()) ? 0 : 5);
		
		mLeftLine.setSize(lineWidth, mLeftLine.getMeasuredHeight());
		mRightLine.setSize(lineWidth, mRightLine.getMeasuredHeight());
	}
	
	@Override
	public void setActorClickListener(ActorClickListener listener)
	{
		// Both the message group and this view need their own notifier, which only
		// setMessageViewClickListener installs.
		throw new IllegalArgumentException("Use setMessageViewClickListener");
	}
	
	public void setBody(int resourceId)
	{
		setBody(TextHelper.getString(resourceId));
	}
	
	public void setBody(String body)
	{
		mBody.setText(body);
	}
	
	public void setHeader(int resourceId)
	{
		setHeader(TextHelper.getString(resourceId));
	}
	
	public void setHeader(String header)
	{
		mHeader.setText(header);
	}
	
	public void setMessageViewClickListener(MessageViewClickListener messageClickListener)
	{
		mMessageViewClickListener = messageClickListener;
		
		mMessageGroup.setInterceptable(mMessageViewClickListener != null);
		// Interception is turned on only while a listener exists, so without one, touches are not
		// taken by this view or its group.
		setInterceptable(mMessageViewClickListener != null);
		
		if (mMessageViewClickListener != null)
		{
			// The group's notifier reports true, and the view's own notifier reports false for
			// clicks outside the message.
			mMessageGroup.setActorClickListener(new MessageViewClickNotifier(true));
			super.setActorClickListener(new MessageViewClickNotifier(false));
		}
		else
		{
			mMessageGroup.setActorClickListener(null);
			super.setActorClickListener(null);
		}
	}
	
	public void setShowBackground(boolean showBackground, boolean isTransparent)
	{
		mBackground.setVisibility(showBackground);
		// Replacing the color sets the alpha that isBackgroundTransparent reads. An opaque
		// background gets the same color as in the constructor.
		mBackground.setColor(isTransparent ? Color.CLEAR : MiscHelper.colorFrom(R.color.screen_background));
	}
	
	@Override
	public void setVisibility(boolean visible)
	{
		super.setVisibility(visible);
		
		// A change in visibility can change the measured size, so a new layout pass is requested.
		requestLayout();
	}
	
	public void show(final OnActionCompleted actionListener)
	{
		post(new Runnable()
		{
			public void run()
			{
				clearActions();
				
				color.a = 0;
				scaleX = 1;
				scaleY = 1;
				setPosition(getLeft(), -getMessageHeight());
				
				Action action = Parallel.$(
						MoveTo.$(getLeft(), 0, POPUP_MESSAGE_ANIMATION_DURATION),
						FadeIn.$(POPUP_MESSAGE_ANIMATION_DURATION));
				action.setCompletionListener(actionListener);
				PopupMessageView.this.action(action);
			}
		});
	}
	
	public void stackFrom()
	{
		post(new Runnable()
		{
			public void run()
			{
				clearActions();
				
				color.a = 0;
				// The pivot is the horizontal center at half the message height, so scaling to 0.9
				// shrinks the view toward the middle of the message.
				originX = getMeasuredWidth() / 2;
				originY = getMessageHeight() / 2;
				scaleX = 0.9f;
				scaleY = 0.9f;
				setPosition(getLeft(), 0);
				
				// Unlike show and hide, this takes no completion listener, so callers get no
				// signal when it finishes.
				action(Parallel.$(
						ScaleTo.$(1, 1, POPUP_MESSAGE_ANIMATION_DURATION),
						FadeIn.$(POPUP_MESSAGE_ANIMATION_DURATION)));
			}
		});
	}
	
	public void stackTo()
	{
		post(new Runnable()
		{
			public void run()
			{
				clearActions();
				
				color.a = 1;
				originX = getMeasuredWidth() / 2;
				originY = getMessageHeight() / 2;
				scaleX = 1;
				scaleY = 1;
				setPosition(getLeft(), 0);
				
				// This is the reverse of stackFrom: from full size and opacity to 90% and
				// invisible.
				action(Parallel.$(
						ScaleTo.$(0.9f, 0.9f, POPUP_MESSAGE_ANIMATION_DURATION),
						FadeOut.$(POPUP_MESSAGE_ANIMATION_DURATION)));
			}
		});
	}
	
	private class MessageViewClickNotifier implements ActorClickListener
	{
		private boolean onMessage;
		
		private MessageViewClickNotifier(boolean onMessage)
		{
			this.onMessage = onMessage;
		}
		
		public void onActorClicked(Actor actor)
		{
			// The outer field is read at click time, so a listener set to null later is never
			// called.
			if (mMessageViewClickListener != null)
			{
				mMessageViewClickListener.onMessageClicked(onMessage);
			}
		}
	}
}
