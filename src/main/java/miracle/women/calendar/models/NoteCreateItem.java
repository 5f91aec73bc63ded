/*
 * Holds one selectable entry: two int ids for its unselected and selected cover, an optional text,
 * and a selection flag that callers read and toggle.
 */
package miracle.women.calendar.models;

public class NoteCreateItem {

    private int mReminderCoverId;
    private int mReminderCoverSelectId;
    private String mReminderText;
    private boolean mIsSelected = false;

    public NoteCreateItem(int coverId, int coverSelectId) {
        mReminderCoverId = coverId;
        mReminderCoverSelectId = coverSelectId;
        mReminderText = null;
    }

    public NoteCreateItem(int coverId, int coverSelectId, String text) {
        mReminderCoverId = coverId;
        mReminderCoverSelectId = coverSelectId;
        mReminderText = text;
    }

    /**
     * mReminderCoverSelectId stays 0 here, so an item built this way has no separate selected
     * cover id.
     */
    public NoteCreateItem(int coverId, String text) {
        mReminderCoverId = coverId;
        mReminderText = text;
    }

    public int getReminderCoverId() {
        return mReminderCoverId;
    }

    public void setReminderCoverId(int mReminderCoverId) {
        this.mReminderCoverId = mReminderCoverId;
    }

    public int getReminderCoverSelectId() {
        return mReminderCoverSelectId;
    }

    public void setReminderCoverSelectId(int mReminderCoverSelectId) {
        this.mReminderCoverSelectId = mReminderCoverSelectId;
    }


    public String getReminderText() {
        return mReminderText;
    }

    public void setReminderText(String mReminderText) {
        this.mReminderText = mReminderText;
    }

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * Flips the flag rather than clearing it, so two calls restore the original state.
     */
    public void resetIsSelected() {
        mIsSelected = !mIsSelected;
    }

}
