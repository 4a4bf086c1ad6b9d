package tv.privara.frontstagesdk.near;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.list.HorizontalList;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Timeline under a channel's program list: shows how much of the active program has been aired
 * (none for a future program, all for a past one).
 */
public class NearTimeline extends LayoutGroup {
	private final TimeLine mTimeLine;
	private HorizontalList mProgramsList;

	public NearTimeline(String name) {
		super(name);
		setLayoutWithGravity(true);
		mTimeLine = new TimeLine(null);
		mTimeLine.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mTimeLine.setSeekable(false);
		mTimeLine.setThumbVisible(false);
		addActor(mTimeLine);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (mProgramsList == null || mProgramsList.getAdapter() == null || mProgramsList.getActiveIndex() < 0)
			return;
		ProgramModel program = (ProgramModel) mProgramsList.getAdapter().getItem(mProgramsList.getActiveIndex());
		mTimeLine.setDuration(program.endTime - program.startTime);
		mTimeLine.setProgress(System.currentTimeMillis() - program.startTime);
	}

	public void setProgramsList(HorizontalList programsList) {
		mProgramsList = programsList;
	}
}
