package com.selbenor;

/** An item whose details an {@link InfoPanel} shows: its value, note and status, and a link to
 * an agreement that the user accepts.
 */
public interface DetailItem {

    /**
     * When false, InfoPanel shows blank fields and an error status instead of the item's values.
     */
    boolean hasDetails();

    String getInputText();

    String getValue();

    String getNote();

    boolean isValid();

    boolean isAccepted();

    String getStatus();

    String getStatusDetail();

    /**
     * A null or empty link disables the panel's action link.
     */
    String getLink();

    String getExtra();

    /** Records that the user accepted the agreement of the link. */
    void accept();
}
