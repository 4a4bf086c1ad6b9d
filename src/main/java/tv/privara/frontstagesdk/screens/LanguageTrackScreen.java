/*
 * Shows a single-tab screen where the user picks either an audio track or a subtitle track. A
 * caller builds the settings with getConfigurator().setParams(...). onCreate copies the action,
 * the channel model and the current-program flag from those settings, then installs an Adapter.
 * The Adapter reads those copies both to build the one tab's selection actor and to choose its
 * title. The current content is taken from the listener when the screen is constructed, and it
 * reaches the tab only when the current-program flag is set.
 */
package tv.privara.frontstagesdk.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.program.methods.ProgramMethodTypes;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.tabs.LanguageTrackSelectTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public class LanguageTrackScreen extends AbstractTabScreen
{
	/**
	 * The only tab id. getPageTitle switches on it, so a new id added to mTabs needs its own case
	 * there or its title comes out as "".
	 */
	private static final int TAB_LANGUAGE = 0;
	/**
	 * These three fields are copied from the configuration in onCreate before the adapter is
	 * installed, and the Adapter reads them later.
	 */
	private int action;
	private boolean isMethodsForCurrentProgram;
	private ChannelModel channelModel;
	private Adapter adapter;
	private CurrentContent currentContent;

	public LanguageTrackScreen(GLListener listener) {
		super(listener);
		// Captured once here; getActor passes it on only when isMethodsForCurrentProgram is true,
		// otherwise it passes null.
		currentContent = listener.getCurrentContent();
	}

	public static ScreenConfigurator getConfigurator() 
	{
		return new ScreenConfigurator();
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() 
	{
		// The cast holds only when the screen was opened with this class's ScreenConfigurator; any
		// other type throws ClassCastException.
		return (ScreenConfigurator)super.getScreenConfiguration();
	}

	@Override
	public void onCreate(GLIntent intent) 
	{
		super.onCreate(intent);

		setHubButton(true);
		setQuickChannelButton(true);
		
		isMethodsForCurrentProgram = getScreenConfiguration().isMethodsForCurrentProgram();
		channelModel = getScreenConfiguration().getChannelModel();
		action = getScreenConfiguration().getAction();
		
		setAdapter(adapter = new Adapter());
	}
	
	
	private class Adapter extends TabAdapter 
	{
		private List<Integer> mTabs = new ArrayList<Integer>();
		
		Adapter() 
		{
			mTabs.add(TAB_LANGUAGE);
		}
		
		@Override
		public Actor getActor(int index, Actor convertActor) 
		{
			// A non-null convertActor is returned unchanged, so the tab actor is built once and is
			// not rebuilt for a different action.
			if (convertActor == null) 
			{
				// TYPE_AUDIOTRACKS selects audio tracks, anything else subtitles
				if (action == ProgramMethodTypes.TYPE_AUDIOTRACKS) 
				{
					convertActor = LanguageTrackSelectTab.makeAudioTrackSelectTab(isMethodsForCurrentProgram ? currentContent : null,
							channelModel, mListener.getKeyboardController());
				} 
				else 
				{
					convertActor = LanguageTrackSelectTab.makeSubtitleTrackSelectTab(isMethodsForCurrentProgram ? currentContent : null,
							channelModel, mListener.getKeyboardController());
				}
			}
			return convertActor;
		}

		@Override
		public int getItemCount() 
		{
			// Always 1, because the constructor adds only TAB_LANGUAGE.
			return mTabs.size();
		}

		@Override
		public String getPageTitle(int index) 
		{
			// get(index) throws IndexOutOfBoundsException for any index other than 0.
			switch (mTabs.get(index).intValue()) 
			{								
				case TAB_LANGUAGE: 
					// This uses the same TYPE_AUDIOTRACKS test as getActor, so the title matches the
					// tab content. Change both places together.
					int titleId = action == ProgramMethodTypes.TYPE_AUDIOTRACKS ? R.string.audiotracks_name_method : R.string.subtitles_name_method;
					return TextHelper.getUpperCaseString(titleId);
			}
			return "";
		}
	}
	
	
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator 
	{
		private boolean isMethodsForCurrentProgram;
		private ChannelModel channelModel;
		private int action;

		public ScreenConfigurator() 
		{
		}
		
		public int getAction() {
			return action;
		}
		
		public ChannelModel getChannelModel() {
			return channelModel;
		}
		
		public boolean isMethodsForCurrentProgram() {
			return isMethodsForCurrentProgram;
		}
		
		/**
		 * Returns this so it can be chained after getConfigurator(). Passing TYPE_AUDIOTRACKS as the action gives
		 * audio tracks.
		 */
		public ScreenConfigurator setParams(boolean isMethods, ChannelModel model, int action)
		{
			// If setParams is never called, onCreate reads the field defaults: false, null and 0.
			this.isMethodsForCurrentProgram = isMethods;
			this.channelModel = model;
			this.action = action;
			
			return this;
		}
	}
}
