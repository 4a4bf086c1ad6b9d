/*
 * Holds the editable fields of one member (id, name, PIN, parent-rating level and spending limit)
 * while a member form is being filled in, and checks them before saving. setEditingMember copies a
 * loaded member into these fields. The setters then overwrite them, and isSomeFieldChanged
 * compares them back against that member. validateFields runs the name, PIN and budget checks in
 * that order and returns the first failure. validateProcess shows that failure's message in a
 * screen popup and reports whether every check passed.
 */
package tv.privara.frontstagesdk.members;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class MemberMediator {
    
    /**
     * Starts at NO_MEMBER (-1) until setEditingMember or setMemberId assigns a real id.
     */
    private long memberId = NO_MEMBER;
    private String name = "";
    private String pin = "";
    /**
     * Starts at NO_LIMIT_VALUE (-1), which validateBudget accepts because -1 is not above
     * MAX_BUDGET_VALUE.
     */
    private double spendingLimit = NO_LIMIT_VALUE;
    private int prLevel = -1;
    private boolean isNewUser = false;
    private boolean isAdminMode = false;
    private Member editingMember = null;



    public Member getEditingMember() {
        return editingMember;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public int getPrLevel() {
        return prLevel;
    }

    public double getSpendingLimit() {
        return spendingLimit;
    }

    public boolean isAdminMode() {
        return isAdminMode;
    }

    /**
     * Returns false whenever no member is being edited, as for a new member.
     */
    public boolean isMain() {
        return editingMember != null && editingMember.isMain();
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * With no editing member, every form counts as changed. Otherwise a single difference in name,
     * PIN, level or limit is enough. The limit is compared with exact double inequality, so 25.0
     * against 25.000001 counts as changed.
     */
    public boolean isSomeFieldChanged() {
        return editingMember == null
                || !TextHelper.equalsIc(name, editingMember.name)
                || !TextHelper.equalsIc(pin, editingMember.pin)
                || prLevel != editingMember.getParentLevel()
                || spendingLimit != editingMember.spendingLimit;
    }

    public void onError(ExceptionWithErrorCode e) {
        // No-op
    }

    public void setAdminMode(boolean isAdminMode) {
        this.isAdminMode = isAdminMode;
    }

    /**
     * Passing null clears only editingMember, and the fields keep their last values. After that,
     * isSomeFieldChanged returns true whatever the fields hold.
     */
    public void setEditingMember(Member member) {
        editingMember = member;
        if (editingMember != null) {
            memberId = editingMember.id;
            name = editingMember.name;
            pin = editingMember.pin;
            prLevel = editingMember.getParentLevel();
            spendingLimit = editingMember.spendingLimit;
        }
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPrLevel(int prLevel) {
        this.prLevel = prLevel;
    }

    public void setSpendingLimit(double spendingLimit) {
        this.spendingLimit = spendingLimit;
    }

    /**
     * The test is strictly greater, so 10000 passes and 10000.5 fails. Negative values, including
     * the no-limit -1, are not rejected here.
     */
    public ValidateResult validateBudget() {
        return spendingLimit > MAX_BUDGET_VALUE ?
                ValidateResult.BAD_BUDGET : ValidateResult.OK;
    }

    /**
     * Order matters: a name that is too short together with a 2-character PIN reports only
     * BAD_USER. Results are compared by reference to the shared OK instance.
     */
    public ValidateResult validateFields() {
        ValidateResult result;

        if ((result = validateName()) != ValidateResult.OK)
            return result;
        if ((result = validatePin()) != ValidateResult.OK)
            return result;
        if ((result = validateBudget()) != ValidateResult.OK)
            return result;

        return ValidateResult.OK;
    }

    /**
     * Both bounds are inclusive. A null name or "Al" (2 characters) fails, "Ann" (3) passes, and
     * any name longer than 24 characters fails.
     */
    public ValidateResult validateName() {
        if (name == null || name.length() < MIN_NAME_LENGTH
                || name.length() > MAX_NAME_LENGTH) {
            return ValidateResult.BAD_USER;
        }
        return ValidateResult.OK;
    }

    /**
     * Only the length is checked, never which characters the PIN contains, and a null PIN fails.
     */
    public ValidateResult validatePin() {
        // PIN must have at least 4 characters
        if (pin == null || pin.length() < 4) {
            return ValidateResult.BAD_PIN;
        }
        return ValidateResult.OK;
    }

    /**
     * On failure the popup carries the failed result's localized text and TAG, and isHideByClick
     * is passed straight to hideByClick. Nothing is shown when all checks pass.
     */
    public boolean validateProcess(boolean isHideByClick) {
        ValidateResult validateResult = validateFields();
        if (!validateResult.valid) {
            PopupMessagesController.show(PopupMessage.getBuilder()
                    .setHeaderText(TextHelper.getString(R.string.members_validation_error_header))
                    .setBodyText(validateResult.result)
                    .setTag(TAG)
                    .setPopupType(PopupMessage.PopupType.SCREEN)
                    .hideByClick(isHideByClick)
                    .build());
            return false;
        }
        return true;
    }

    /**
     * Built from this class and the fixed string "ValidateResult", so every validation popup from
     * validateProcess shares one tag.
     */
    public static final String TAG = PopupMessage.makeTag(MemberMediator.class, "ValidateResult");

    /**
     * A result made with the no-argument constructor is valid with an empty message. The string
     * constructor always marks a result invalid, and the int constructor first resolves a string
     * resource to get its text.
     */
    public static class ValidateResult {

        public boolean valid;
        public String result;

        public ValidateResult(int messageId) {
            this(TextHelper.getString(messageId));
        }

        public ValidateResult() {
            valid = true;
            result = "";
        }

        public ValidateResult(String result) {
            this.result = result;
            this.valid = false;
        }

        /**
         * These instances are created, and their messages resolved, once when the class is first
         * initialized. validateFields tests for OK by identity, so a separately constructed valid
         * result would still count as a failure there.
         */
        public static ValidateResult OK = new ValidateResult();
        public static ValidateResult BAD_USER = new ValidateResult(R.string.members_validation_error_name);
        public static ValidateResult BAD_PIN = new ValidateResult(R.string.members_validation_error_pin);
        public static ValidateResult BAD_BUDGET = new ValidateResult(R.string.members_validation_error_budget);

    }

    public static final int NO_MEMBER = -1;
    public static final int NO_LIMIT_VALUE = -1;

    public static final int MAX_NAME_LENGTH = 24;
    public static final int MIN_NAME_LENGTH = 3;
    public static final int MAX_BUDGET_VALUE = 10000;
    public static final int MAX_BUDGET_COUNT = 5;

}
