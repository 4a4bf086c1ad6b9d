package tv.privara.frontstagesdk.members.tabs;

import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.members.MemberMediator;
import tv.privara.frontstagesdk.tabs.EditTextTab;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;

/**
 * Edit field of a member tab: the text goes to the screen's MemberMediator as it is typed, and
 * submitting offers to save (off STB/TV, where the save and create tabs do not exist).
 */
abstract class MemberEditTextConfigurator extends EditTextTab.Configurator.Stub {
    protected final MemberInfoScreen mHost;
    protected final MemberMediator mMediator;

    MemberEditTextConfigurator(MemberInfoScreen host) {
        mHost = host;
        mMediator = host.getMemberMediator();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onAfterTextChanged(String text) {
        onTextChanged(text);
    }

    @Override
    public void onEditorSubmit(EditTextActor editText) {
        onTextChanged(editText.getInputtedText());
        mHost.displaySaveHintIfNeeded();
    }

    protected abstract void onTextChanged(String text);
}
