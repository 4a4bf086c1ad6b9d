/*
 * Edits the member's spending limit as a digits-only field backed by the member mediator, mapping
 * between empty text and the mediator's no-limit value in both directions.
 */
package tv.privara.frontstagesdk.members.tabs;

import android.text.TextUtils;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.members.MemberMediator;
import tv.privara.frontstagesdk.tabs.EditTextTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.input.InputType;

/**
 * Member spending limit. An empty field means no limit; only the admin may change it.
 */
public class BudgetTab extends EditTextTab {

    public BudgetTab(final MemberInfoScreen host) {
        super(new MemberEditTextConfigurator(host) {
            @Override
            public InputType getInputType() {
                return InputType.DIGITS;
            }

            @Override
            public int getMaxCount() {
                return MemberMediator.MAX_BUDGET_COUNT;
            }

            @Override
            public String getPlaceholderText() {
                return TextHelper.getUpperCaseString(R.string.members_no_limit);
            }

            @Override
            public String getText() {
                // NO_LIMIT_VALUE shows as empty text so the placeholder appears; any other limit
                // loses its fraction, e.g. 250.0 becomes "250".
                double limit = mMediator.getSpendingLimit();
                return limit == MemberMediator.NO_LIMIT_VALUE ? "" : String.valueOf((long) limit);
            }

            @Override
            public boolean isEnabled() {
                // Overrides the base configurator, which always enables the field: outside admin
                // mode the field cannot be edited.
                return mMediator.isAdminMode();
            }

            @Override
            protected void onTextChanged(String text) {
                // Called on each change and on submit: empty text stores NO_LIMIT_VALUE, and other
                // text is parsed as a double, e.g. "40" stores 40.0.
                mMediator.setSpendingLimit(TextUtils.isEmpty(text) ? MemberMediator.NO_LIMIT_VALUE : Double.parseDouble(text));
            }
        });
    }
}
