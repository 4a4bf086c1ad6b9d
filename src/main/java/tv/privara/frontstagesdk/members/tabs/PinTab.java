/*
 * Edits the member's PIN as a PIN-type field of EditTextFactory.PIN_COUNT characters, read from
 * the member mediator and written back to it on every change through the base configurator.
 */
package tv.privara.frontstagesdk.members.tabs;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.tabs.EditTextTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;

/**
 * Member PIN field, EditTextFactory.PIN_COUNT digits wide.
 */
public class PinTab extends EditTextTab {

    public PinTab(final MemberInfoScreen host) {
        super(new MemberEditTextConfigurator(host) {
            @Override
            public String getCalculateWidthText(EditTextActor editText) {
                // Sizes the field for PIN_COUNT PIN symbols rather than the typed text, so its
                // width does not follow the digits as they are entered.
                return EditTextFactory.getPinSymbolsToCalcWidth(editText, EditTextFactory.PIN_COUNT);
            }

            @Override
            public InputType getInputType() {
                return InputType.PIN;
            }

            @Override
            public int getMaxCount() {
                // The same count caps the input, so the field never holds more characters than its
                // width was measured for.
                return EditTextFactory.PIN_COUNT;
            }

            @Override
            public String getPlaceholderText() {
                return TextHelper.getUpperCaseString(R.string.members_tab_pincode);
            }

            @Override
            public String getText() {
                return mMediator.getPin();
            }

            @Override
            protected void onTextChanged(String text) {
                mMediator.setPin(text);
            }
        });
    }
}
