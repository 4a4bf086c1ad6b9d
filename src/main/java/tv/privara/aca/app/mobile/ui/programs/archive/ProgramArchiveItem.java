/*
 * Data-bound model for one program row. It derives colors, card styling, badge text and play or
 * record availability from the program's type code, the channel's PVR flag, the archive setting
 * and the member's parental restriction, all read through the presenter. Summaries load lazily
 * from the description loader, and a listener triggers a rebind when one arrives.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import android.content.res.Resources;
import android.view.View;

import com.dramevan.NBNTV.R;

import app.mvp.view.PresenterBinding;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment.ProgramListType;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.channels.ProgramDescriptionLoader;

public class ProgramArchiveItem extends PresenterBinding<ProgramArchivePresenter> {
	private final ProgramDescriptionLoader summaryCache;
	private final Resources resources;
	private ProgramListType listType;
	// program type: 0 past, 1 live, 2 future
	private ProgramModel program;
	private boolean highlighted;

	public ProgramArchiveItem(Resources resources, ProgramArchivePresenter presenter, ProgramModel program, ProgramListType listType) {
		super(presenter);
		this.resources = resources;
		this.summaryCache = presenter.getProgramRepository();
		this.program = program;
		this.listType = listType;
	}

	/**
	 * Restricted when the type is 2, when the channel is unknown, or when archive is on but the
	 * channel lacks PVR or the price map is invalid; with archive off and a known channel, only
	 * type 2 counts.
	 */
	private boolean isPvrRestricted() {
		ChannelModel channel = presenter.getChannel();
		return program.getType() == 2 ||
				channel == null ||
				(presenter.isArchiveEnabled() &&
						(!channel.isPvrEnabled() || !program.isServicePriceMapValid())
				);
	}

	private boolean isPrRestricted() {
		return Member.isMediaPrRestricted(presenter.getMember(), program);
	}

	public void setHighlighted(boolean value) {
		highlighted = value;
		notifyPropertyChanged(39);
	}

	public int getBackgroundColor() {
		// Uses the default card color for RichList and for a two-pane item that is not
		// highlighted, and the archive color otherwise; for example, a highlighted two-pane item
		// gets programArchiveItemBackground.
		int colorRes = listType == ProgramListType.RichList || !isHighlighted() && listType == ProgramListType.TwoPaneArchiveList ? R.color.defaultCardBackgroundColor : R.color.programArchiveItemBackground;
		return resources.getColor(colorRes);
	}

	/**
	 * The final return of 0 is reached by no current enum value.
	 */
	public int getElevation() {
		switch (listType) {
			case RichList:
				return CommonUtils.getPixelSize(R.dimen.card_view_default_elevation);

			case ArchiveList:
			case TwoPaneArchiveList:
				return CommonUtils.getPixelSize(R.dimen.card_view_no_elevation);
		}
		return 0;
	}

	public int getCornerRadius() {
		switch (listType) {
			case RichList:
				return CommonUtils.getPixelSize(R.dimen.card_view_default_corner_radius);

			case ArchiveList:
			case TwoPaneArchiveList:
				return CommonUtils.getPixelSize(R.dimen.card_view_no_corner_radius);
		}
		return 0;
	}

	public int getProgress() {
		return program.getCurrentProgress();
	}

	public String getSummary() {
		// On a cache miss this returns null and starts a load; the listener's change notice then
		// makes the binding call here again and find the text.
		String summary = summaryCache.getDescription(program);
		if (summary == null)
			summaryCache.loadDescription(program, new ArchiveRefreshListener(this));
		return summary;
	}

	public int getTextColor() {
		// Programs that are not type 1 use getProgramColor; type 1 or a null program gets the
		// non-active color.
		if (program != null && program.getType() != 1)
			return getProgramColor();
		return CommonUtils.getResources().getColor(R.color.non_active_color);
	}

	public int getIndicatorColor() {
		int colorRes = program != null && program.getType() == 1 ? R.color.active_color : R.color.non_active_color;
		return CommonUtils.getResources().getColor(colorRes);
	}

	public String getBadgeText() {
		// The PVR badge applies only to type 0 programs and wins over the parental badge when both
		// hold.
		if (isPvrRestricted() && program.getType() == 0)
			return FormatUtils.getString(R.string.no_pvr_available_overlay_short_text);
		if (isPrRestricted())
			return FormatUtils.getString(R.string.pr_restricted);
		return "";
	}

	public ProgramModel getProgram() {
		return program;
	}

	public int getProgramColor() {
		int colorRes = R.color.non_active_color;
		// A null program or an unmatched case keeps the non-active color.
		if (program != null)
			switch (program.getType()) {
				case 1:
					colorRes = R.color.active_color;
					break;

				case 2:
					colorRes = R.color.future_programs_in_list;
					break;

				default:
					ChannelModel channel = presenter.getChannel();
					Logger.logError(Logger.CONTROLLER, channel == null, "No channel");
					// For type 0 or any other code, a channel without PVR gets its own color; a
					// null channel is logged and keeps the non-active color.
					if (channel != null && !channel.isPvrEnabled())
						colorRes = R.color.prev_no_pvr_programs_in_list;
					break;
			}
		return CommonUtils.getResources().getColor(colorRes);
	}

	public int getVisibility() {
		// Type 1 items outside ArchiveList are shown; otherwise two-pane keeps their space with
		// INVISIBLE and the other layouts collapse with GONE.
		if (isLiveInPane())
			return View.VISIBLE;
		return listType == ProgramListType.TwoPaneArchiveList ? View.INVISIBLE : View.GONE;
	}

	public boolean isCompactLayout() {
		return listType != ProgramListType.RichList;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isLiveInPane() {
		return listType != ProgramListType.ArchiveList && program.getType() == 1;
	}

	/**
	 * Recording needs no parental restriction, archive enabled, a known PVR channel, a valid price
	 * map, the ArchiveList layout and a type other than 2.
	 */
	public boolean canRecord() {
		if (isPrRestricted())
			return false;

		ChannelModel channel = presenter.getChannel();
		return	presenter.isArchiveEnabled() &&
				channel != null && channel.isPvrEnabled() &&
				program.isServicePriceMapValid() &&
				listType == ProgramListType.ArchiveList &&
				program.getType() != 2;
	}

	public boolean isPlayable() {
		// Type 1 stays playable despite a PVR restriction; for example, with archive off and no
		// parental restriction, type 1 gives true and type 0 gives false. A parental restriction
		// always blocks.
		return (presenter.isArchiveEnabled() && !isPvrRestricted() || program.getType() == 1) && !isPrRestricted();
	}
}
