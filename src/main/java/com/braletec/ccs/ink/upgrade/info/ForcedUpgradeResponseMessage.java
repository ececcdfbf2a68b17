/*
 * A serializable pair of an int code and its text. The code has no setter, so it is fixed by the
 * two-argument constructor; the no-argument constructor leaves it 0 and the text null until
 * setMessageText.
 */
package com.braletec.ccs.ink.upgrade.info;

import java.io.Serializable;

/**
 * Answer of the upgrade check: a message code (GenConst.UPGRADE_INFO_*) and its text.
 */
public class ForcedUpgradeResponseMessage implements Serializable {

    /**
     * A fixed value, so serialized messages still load after the class is recompiled.
     */
    private static final long serialVersionUID = -1460237391707742541L;
    private int messageCode;
    private String messageText;

    public ForcedUpgradeResponseMessage() {
	super();
    }

    public ForcedUpgradeResponseMessage(int messageCode, String messageText) {
	super();
	this.messageCode = messageCode;
	this.messageText = messageText;
    }

    public int getMessageCode() {
	return messageCode;
    }

    public String getMessageText() {
	return messageText;
    }

    public void setMessageText(String messageText) {
	this.messageText = messageText;
    }

    @Override
    public String toString() {
	// Example: code 2 with text "Update" gives "ForcedUpgradeResponseMessage [messageCode=2,
	// messageText=Update]".
	return "ForcedUpgradeResponseMessage [messageCode=" + messageCode + ", messageText=" + messageText + "]";
    }
}
