package tv.privara.frontstagesdk.tabs;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Таб, в который помещаются другие табы либо обычный актор в качетсве контента. 
 * Создается попап информационное окно, в котором с определенным таймаутом появляется и исчезает
 * определенный текст.
 */
public class PopupTab extends LayoutGroup implements Tab
{
	/**
	 * Делегат, управляющий текстом в попапе и реагирующий на событие нажатия по сообщению
	 */
	public interface Configurator
	{
		/**
		 * @return Текст хедера
		 */
		String getHeader();
		
		/**
		 * @return  Текст тела
		 */
		String getBody();
		
		/**
		 *  Вызывается при нажатии по сообщению
		 */
		void onMessageClick();
	}
	
	/**
	 * Configurator, решающий должно ли показываться попап окно.
	 * При скрытии попапа по таймауту вызывается commited. 
	 */
	public interface MutableConfigurator extends Configurator
	{
		/**
		 * @return Показывать или нет
		 */
		boolean shouldShowPopup();
		
		/**
		 * Вызывается при начале скрытия окна по таймауту
		 */
		void commited();
		
		/**
		 * @return Имеет ли показанное окно таймаут.
		 */
		boolean hasPopupTimeout();
		
		/**
		 * Колбек, вызываемый при изменении конфигуратора
		 */
		interface Callback
		{
			void onChanged();
		}
		void setCallback(Callback callback);
	}
	
	/**
	 * Конфигуратор картинки, которая будет отображаться на табе
	 */
	public interface ImageConfigurator
	{
		/**
		 * @return id Drawable из R
		 */
		int getImageResourceId();
		
		void onImageClick();
		int getImageHeight();
	}
	
	private Configurator mConfigurator;
	private PopupMessage mPopupMessage;
	private Actor mContentActor;
	private boolean mIsVisible;
	
	/**
	 * MSG_TAG is static, so this removes messages from every PopupTab instance, not only this one.
	 */
	private void hideMessage() {
		PopupMessagesController.hideAllTags(MSG_TAG);
	}
	
	private void onConfiguratorChanged() {
		setupPopupMessage();
	}
	
	private void setupConfiguratorCallback()
	{
		if (mConfigurator instanceof MutableConfigurator)
		{
			((MutableConfigurator)mConfigurator).setCallback(new MutableConfigurator.Callback() {
				@Override
				public void onChanged() {
					onConfiguratorChanged();
				}
			});
		}
	}

	public PopupTab(Configurator configurator)
	{
		super(null);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);

		mConfigurator = configurator;
		// Only the constructor adds the image. setConfigurator never adds one.
		if (configurator instanceof ImageConfigurator)
			setImageConfigurator((ImageConfigurator)configurator);
		setupConfiguratorCallback();
	}
	
	public void onPause() {}
	public void onResume() {}
	
	@Override
	public boolean keyDown(int keyCode, int character) {
		// The content actor gets keys first, and the base class only gets what the content does
		// not handle.
		return GdxHelper.keyDown(mContentActor, keyCode, character) || super.keyDown(keyCode, character);
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		return GdxHelper.keyUp(mContentActor, keyCode) || super.keyUp(keyCode);
	}
	
	@Override
	public void onTabHide()
	{
		// The content is told first. Then the flag is cleared, so setupPopupMessage hides the
		// message.
		if (mContentActor instanceof Tab)
			((Tab)mContentActor).onTabHide();
		mIsVisible = false;
		setupPopupMessage();
	}
	
	@Override
	public void onTabShown()
	{
		// The flag must be set before setupPopupMessage, or the message would be hidden instead of
		// shown.
		mIsVisible = true;
		setupPopupMessage();
		if (mContentActor instanceof Tab)
			((Tab)mContentActor).onTabShown();
	}
	
	/**
	 * Можно задавать любой конфигуратор и в последующем изменять его, с тем, чтобы
	 * в таб, при ее показе, рассчитывались параметры для попапа
	 */
	protected void setConfigurator(Configurator configurator) {
		// The popup is not rebuilt here. The new configurator takes effect on the next show or
		// change callback.
		mConfigurator = configurator;
		setupConfiguratorCallback();
	}
	
	protected void setContentActor(Actor contentActor) {
		setLayoutWithGravity(true);
		mContentActor = contentActor;
		addActor(contentActor);
	}
	
	protected void setImageConfigurator(final ImageConfigurator configurator) {
		setLayoutWithGravity(true);
		
		ImageActor imageActor = new ImageActor(null);
		// Heights below -2 are clamped to -2. For example, -5 becomes -2 and 120 stays 120.
		imageActor.setDesiredSize(Actor.WRAP_CONTENT, configurator.getImageHeight() < -2 ? -2 : configurator.getImageHeight());
		imageActor.setGravity(Gravity.CENTER);
		imageActor.setKeepAspect(1);
		imageActor.setImageResource(configurator.getImageResourceId());
		imageActor.setMargin(MiscHelper.getIntPixelDimen(R.dimen.help_tab_top_offset));
		imageActor.setActorClickListener(new Actor.ActorClickListener() {
			@Override
			public void onActorClicked(Actor actor) {
				configurator.onImageClick();
			};
		});
		
		addActor(imageActor);
	}
	
	protected void setupPopupMessage()
	{
		// Hides and stops when the tab is not visible or a mutable configurator declines to show.
		if (!mIsVisible || (mConfigurator instanceof MutableConfigurator && !((MutableConfigurator)mConfigurator).shouldShowPopup()))
		{
			hideMessage();
			return;
		}
		
		PopupMessage.Builder builder = PopupMessage.getBuilder();
		builder.setHeaderText(mConfigurator.getHeader());
		builder.setBodyText(mConfigurator.getBody());
		builder.setTag(MSG_TAG);
		
		builder.setClickListener(new PopupMessage.MessageClickListener() {
			@Override
			public boolean onMessageClick(boolean isClicked, PopupMessage message) {
				// Only real clicks reach the configurator.
				if (isClicked)
					mConfigurator.onMessageClick();
				return false;
			}
		});
		
		if (mConfigurator instanceof MutableConfigurator)
		{
			final MutableConfigurator conf = (MutableConfigurator)mConfigurator;
			// A timeout is set only for a mutable configurator that asks for one. A plain
			// Configurator gets none here.
			if (conf.hasPopupTimeout())
			{
				builder.setTimeoutMs(PopupMessage.DEFAULT_TIMEOUT_MS);
				builder.setHideListener(new PopupMessage.MessageHideListener() {
					@Override 
					public void onMessageStartHide(PopupMessage message) {
						// commited runs before the rebuild, so the configurator can change its
						// text or shouldShowPopup first. The rebuild then shows the next message
						// or hides it.
						conf.commited();
						setupPopupMessage();
					}
				});
			}
		}
		
		// The earlier message is removed first, so repeated calls replace it instead of stacking.
		hideMessage();
		PopupMessagesController.show(mPopupMessage = builder.build());
	}
	
	private static final String MSG_TAG = PopupMessage.makeTag(PopupTab.class, "MSG_TAG");
}
