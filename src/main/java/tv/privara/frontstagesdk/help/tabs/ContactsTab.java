/*
 * Shows a scrollable help tab with a company line and a contact line stacked and centred
 * horizontally, pushed down by half the popup's minimum height when the text is short. The Tab
 * lifecycle methods do nothing because the content never changes.
 */
package tv.privara.frontstagesdk.help.tabs;

import android.text.TextUtils;
import android.view.Gravity;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.ScrollGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ContactsTab extends ScrollGroup implements Tab {
    /**
     * Vertical spacing between the two text lines, read once when the class loads.
     */
    private static final int OFFSET = MiscHelper.getPixelDimen(R.dimen.help_tab_top_offset);

    private LayoutGroup mFrameGroup;

    public ContactsTab() {
        super(null);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setOrientation(LinearGroup.VERTICAL);
        linearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        linearGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        linearGroup.setDividerSize(OFFSET);

        TextActor company = new TextActor(null);
        company.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        company.setText(R.string.help_contact_company);
        company.setResourceFontSize(R.dimen.help_contacts_company_font_size);
        // An empty company string hides its line instead of removing it from the group.
        if (TextUtils.isEmpty(company.getText())) {
            company.setVisibility(Actor.INVISIBLE);
        }
        linearGroup.addActor(company);

        TextActor contact = new TextActor(null);
        contact.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        contact.setText(R.string.help_contact);
        contact.setResourceFontSize(R.dimen.help_font_size);
        linearGroup.addActor(contact);

        // The full-width frame with centre gravity is what centres the wrapped text group
        // horizontally.
        mFrameGroup = new LayoutGroup(null);
        mFrameGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mFrameGroup.setLayoutWithGravity(true);
        mFrameGroup.setGravity(Gravity.CENTER);
        mFrameGroup.addActor(linearGroup);
        setContent(mFrameGroup);
    }

    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        //center text vertically
        final int minHeight = PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT;
        // Adjusts the position set by super.onLayout on every pass. Example: with minimum 200 and
        // height 800, a measured height of 500 (below 600) adds 100; a measured height of 650 adds
        // 0.
        final int marginTop = mFrameGroup.getMeasuredHeight() < (height - minHeight) ? (minHeight/2) : 0;
        mFrameGroup.y += marginTop;
    }

    /**
     * No-ops, since the content is static text.
     */
    @Override
    public void onTabShown() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onTabHide() {
    }
}
