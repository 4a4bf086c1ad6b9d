/*
 * Wraps one program search result for data binding: getters read fields of the wrapped program,
 * the channel name comes from the presenter's lookup by channel id, and a click hands the program
 * back to the presenter.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.TimeHelper;

import app.binding.util.ItemViewModel;

public class ProgramSearchItem extends ItemViewModel<ProgramModel, SearchPresenter> {
    public ProgramSearchItem(ProgramModel item, SearchPresenter presenter) {
        super(item, presenter);
    }

    public String getChannelName() {
        return presenter.lookupName(item.channelId);
    }

    public String getSrcImgFile() {
        return item.srcImgFile;
    }

    public String getName() {
        return item.getName();
    }

    public String getPrRestrictionText() {
        // Returns an empty string, not null, when the current member may view the program, so the
        // bound text shows nothing.
        return Member.isMediaPrRestricted(presenter.currentMember(), item) ? FormatUtils.getString(R.string.pr_restricted) : "";
    }

    public String getScheduleText() {
        // Both parts come from the same start time and fill the result string's two placeholders,
        // date first, then time.
        String date = TimeHelper.dateFormat().format(item.getStartTimeDate());
        String time = TimeHelper.timeFormat().format(item.getStartTimeDate());
        return FormatUtils.formatString(R.string.search_result_program_right, new Object[]{date, time});
    }

    @Override
    public void onClick(View view) {
        presenter.onProgramSelected(item);
    }
}
