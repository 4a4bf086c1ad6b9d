/*
 * Edits the member's name as free text limited to MemberMediator.MAX_NAME_LENGTH characters. The
 * base configurator passes each change to setName, and the placeholder shows the tab title.
 */
package tv.privara.frontstagesdk.members.tabs;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.members.MemberMediator;
import tv.privara.frontstagesdk.tabs.EditTextTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.input.InputType;

/**
 * Member name field.
 */
public class NameTab extends EditTextTab {

    public NameTab(final MemberInfoScreen host) {
        super(new MemberEditTextConfigurator(host) {
            @Override
            public InputType getInputType() {
                return InputType.TEXT;
            }

            @Override
            public int getMaxCount() {
                return MemberMediator.MAX_NAME_LENGTH;
            }

            @Override
            public String getPlaceholderText() {
                return TextHelper.getUpperCaseString(R.string.members_tab_name);
            }

            @Override
            public String getText() {
                // Starts the field from the name the mediator holds; since every keystroke is
                // written there, the field shows the latest typed name.
                return mMediator.getName();
            }

            @Override
            protected void onTextChanged(String text) {
                mMediator.setName(text);
            }
        });
    }
}
