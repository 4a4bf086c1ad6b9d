/*
 * Offers a list of the social networks that the policies enable, VK before FB, and posts the
 * configurator's content to the chosen one. The mIsWaiting flag gates selection: the first pick
 * sets it, blocks the UI and starts the share. The post callback unblocks the UI and schedules a
 * task that clears the flag after IGNORE_EVENTS_TIMEOUT, so picks are dropped until then. The
 * blockUI override also schedules hiding of the spinner after PROGRESS_BAR_SHOWING_TIMEOUT, unless
 * the callback cancels that task first.
 */
package tv.privara.frontstagesdk.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.social.FacebookPost;
import tv.privara.frontstagesdk.social.SocialNetwork;
import tv.privara.frontstagesdk.social.SocialNetworkManager;
import tv.privara.frontstagesdk.social.VKPost;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.TextActor;

/**
 * Таб шеринга.
 * 
 */
public class ShareTab extends AbstractSelectTab<Integer>
{
	/**
	 * Делегат, управляющий текстом в табе шеринга
	 */
	public interface Configurator
	{
		/**
		 * Возвращает постер для шеринга.
		 * @param shareProvider : один из провайдеров, задаваемых константами VK, FB
		 * @return строка с url изображения постера
		 */
		String getPosterUrlToShare(Integer shareProvider);
		String getMessageToShare();
		
		/**
		 * Информация, используемая для шаринга в Facebook
		 */
		String getContentName();
		String getContentDescription();
		boolean isFuture();
	}
	
	/**
	 * List item values; getTitle and the switch in onChoiceSelectedInternal map them to labels and
	 * to share calls.
	 */
	public static final int VK = 0, FB = 1;
	
	/**
	 * Source retention only, so the annotation is not kept in class files.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SHARE_PROVIDER {}
	
	private final GLListener mGLListener;
	private final Configurator mConfigurator;
	
	public ShareTab(GLListener glListener, Configurator configurator) 
	{
		super(glListener.getKeyboardController());
		mGLListener = glListener;
		mConfigurator = configurator;
		
		setShowCheck(false);
		setCanSelectAlreadySelected(true);
		setupSharing();
	}
	
	private boolean mIsWaiting = false;
	protected TextActor mText;
	
	private void setupSharing()
	{
		ArrayList<Integer> values = new ArrayList<Integer>();
		
		// If neither policy is enabled, the list is empty.
		if(TheApplication.getPolicies().isVKSharingEnabled())
			values.add(VK);
		if(TheApplication.getPolicies().isFBSharingEnabled())
			values.add(FB);
		
		setItems(values, null, false);
	}
	
	private static final int IGNORE_EVENTS_TIMEOUT = 1000;
	
	// снимает флаг ожидания, разрешая повторный выбор
	private Runnable mIgnoreTouchEventTask = new Runnable() {
		@Override 
		public void run() {
			mIsWaiting = false;
		}
	};

	private void startIgnoreChoiceSelectedEvents()
	{
		// Removing before posting keeps only one pending reset, so each finished post restarts the
		// delay.
		GdxHelper.removeRunnable(mIgnoreTouchEventTask);
		GdxHelper.runOnGdxThread(mIgnoreTouchEventTask, IGNORE_EVENTS_TIMEOUT);
	}
	
	private static final int PROGRESS_BAR_SHOWING_TIMEOUT = 3000;
	private Runnable mProgressBarTask = new Runnable() { 
		@Override 
		public void run() {
			mSpinner.setVisibility(Actor.INVISIBLE);
		}
	};
	
	@Override
	protected void blockUI()
	{
		super.blockUI();
		// Same remove-then-post pattern, so only the latest block's spinner-hide task is pending.
		GdxHelper.removeRunnable(mProgressBarTask);
		GdxHelper.runOnGdxThread(mProgressBarTask, PROGRESS_BAR_SHOWING_TIMEOUT);
	}
	
	@Override public String getTitle(Integer method, int position)
	{
		// method is unboxed here, so this compares values; any other value gets an empty title.
		if (method == VK)
			return TextHelper.getUpperCaseString(R.string.share_method_vk);
		if (method == FB)
			return TextHelper.getUpperCaseString(R.string.share_method_facebook);
		return "";
	}

	@Override
	protected boolean onChoiceSelectedInternal(SingleChoiceList<Integer> list, int position, final Integer method) 
	{
		// While waiting, the choice is ignored and nothing is posted.
		if(!mIsWaiting)
		{
			mIsWaiting = true;
			
			SocialNetworkManager snm = mGLListener.getSocialNetworkManager();
			blockUI();

			SocialNetwork.PostCallback postCallback = new SocialNetwork.PostCallback() {
				@Override
				public void onFinished(SocialNetworkManager.SocialNetworkType networkType, SocialNetwork socialNetwork, boolean success) {
					// The success flag is not read, so success and failure take the same path:
					// cancel the spinner hide, unblock, then start the ignore delay.
					GdxHelper.removeRunnable(mProgressBarTask);
					unblockUI();
					startIgnoreChoiceSelectedEvents();
				}
			};
			
			// Switching on an Integer unboxes it.
			switch(method)
			{
				case VK:
					snm.shareToVk(
							new VKPost(mConfigurator.getPosterUrlToShare(method), mConfigurator.getMessageToShare()),
							postCallback
					);
					break;
				
				case FB:
					snm.shareToFb(
							new FacebookPost(
									mConfigurator.getContentName(),
									mConfigurator.getContentDescription(),
									mConfigurator.getPosterUrlToShare(method),
									mConfigurator.isFuture()
							),
							postCallback
					);
					break;
				}
		}
		
		return false;
	}
}
