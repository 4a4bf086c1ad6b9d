/*
 * Lets the user type a set-top box IPv4 address and reports through popup hints whether it is
 * saved and reachable. Submitting the edit text stores the address as the controller's manual
 * address. onTabShown pushes the stored address to the controller and calls onStbStateChanged,
 * which compares the controller's address with the stored one and picks the available, unavailable
 * or enter-address hint. Every popup carries TAG, so onTabHide removes them all, and mShown keeps
 * hints from appearing while the tab is hidden.
 */
package tv.privara.frontstagesdk.help.tabs;

import android.text.TextUtils;
import android.view.Gravity;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.network.StbController;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ManualFollowMeTab extends LayoutGroup implements Tab, StbController.Listener {
	private static final String TAG = ManualFollowMeTab.class.getSimpleName();

	/**
	 * True between onTabShown and onTabHide; every hint path checks it before building a popup, so
	 * state callbacks that arrive while the tab is hidden show nothing.
	 */
	private boolean mShown = false;

	private EditTextActor mAddress;

	public ManualFollowMeTab() {
		super(null);

		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);

		setLayoutWithGravity(true);

		// The saved hint appears only when setManualAddress returns true; on a false result the
		// field keeps its text and no popup is shown.
		mAddress = EditTextFactory.getIpv4AddressEditText(new EditTextActor.EditorSubmitListener() {
			@Override
			public void onEditorSubmit(EditTextActor editTextActor) {
				if (ConnectionManager.getStbController().setManualAddress(editTextActor.getInputtedText())) {
					showStbAddressSavedHint();
				}
			}
		});
		mAddress.setGravity(Gravity.CENTER);
		addActor(mAddress);
	}

	/**
	 * Builds a timed popup whose hide listener shows the enter-address prompt, so once the saved
	 * or unavailable message starts hiding the user is asked for an address again.
	 */
	private void showHint(String header, String body) {
		if (mShown) {
			showHint(PopupMessage.getBuilder().setHeaderText(header).setBodyText(body)
					.setTag(TAG)
					.setTimeoutMs(PopupMessage.DEFAULT_TIMEOUT_MS)
					.setHideListener(new PopupMessage.MessageHideListener() {
						@Override
						public void onMessageStartHide(PopupMessage message) {
							showStbEnterAddressHint();
						}
					})
					.build());
		}
	}

	private void showHint(PopupMessage msg) {
		PopupMessagesController.show(msg);
	}

	private void showStbAddressSavedHint() {
		showHint(TextHelper.getString(R.string.followme_reroll_ontv),
				TextHelper.getString(R.string.followme_ip_saved));
	}

	/**
	 * Unlike the two-argument showHint, this popup sets no timeout or hide listener here and
	 * cannot be dismissed by a click, so it stays until it is replaced or removed by tag.
	 */
	private void showStbAvailableHint(String ipAddress) {
		if (mShown) {
			showHint(PopupMessage.getBuilder()
					.setHeaderText(TextHelper.getString(R.string.followme_reroll_ontv))
					.setBodyText(TextHelper.getFmtString(
							R.string.followme_enter_tvbox_available, ipAddress))
					.setTag(TAG)
					.hideByClick(false)
					.build());
		}
	}

	private void showStbEnterAddressHint() {
		if (mShown) {
			showHint(PopupMessage.getBuilder()
					.setHeaderText(TextHelper.getString(R.string.followme_reroll_ontv))
					.setBodyText(TextHelper.getString(R.string.followme_enter_ip_text))
					.setTag(TAG)
					.hideByClick(false)
					.build());
		}
	}

	private void showStbUnavailableHint(String ipAddress) {
		showHint(TextHelper.getString(R.string.followme_error_title),
				TextHelper.getFmtString(R.string.followme_enter_tvbox_unavailable, ipAddress));
	}

	/*
		Overridden Methods
	*/

	@Override
	public boolean keyDown(int keycode, int unicodeChar) {
		// The edit text gets each key first; the group's own handling runs only when the edit text
		// reports the key as unhandled.
		return GdxHelper.keyDown(mAddress, keycode, unicodeChar) || super.keyDown(keycode, unicodeChar);
	}

	@Override
	public boolean keyUp(int keycode) {
		return GdxHelper.keyUp(mAddress, keycode) || super.keyUp(keycode);
	}

	/*
		implement Tab
	*/

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onTabHide() {
		mShown = false;
		// Removing by tag clears only this tab's popups, including the ones that a click cannot
		// close.
		PopupMessagesController.hideAllTags(TAG);
		InputManager.getInstance().clearFocus();
	}

	@Override
	public void onTabShown() {
		mShown = true;
		String ipAddress = ConnectionManager.getStbController().getManualAddress();
		if (!TextUtils.isEmpty(ipAddress)) {
			mAddress.setText(ipAddress);
			// Setting the controller address before calling onStbStateChanged makes the comparison
			// there match, so the ping result decides the hint at once.
			ConnectionManager.getStbController().setAddress(ipAddress);
			onStbStateChanged(ConnectionManager.getStbController());
		} else {
			// With no stored address the field is prefilled with a common private-network prefix
			// and the user is prompted to finish it.
			mAddress.setText("192.168.");
			showStbEnterAddressHint();
		}
	}

	/*
		implement StbController.Listener
	*/

	@Override
	public void onStbStateChanged(StbController stbController) {
		// Any other address on the controller means the manual one is not in use, so the user is
		// asked to enter one; the ping state matters only on a match.
		if (stbController.getAddress().equals(ConnectionManager.getStbController().getManualAddress())) {
			boolean ping = stbController.isPinged();
			String ipAddress = stbController.getAddress();
			if (ping) {
				showStbAvailableHint(ipAddress);
			} else {
				showStbUnavailableHint(ipAddress);
			}
		} else {
			showStbEnterAddressHint();
		}
	}
}
