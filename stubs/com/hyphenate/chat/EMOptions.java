// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMOptions.
package com.hyphenate.chat;

/**
 * Settings handed to EMClient.init.
 */
public class EMOptions {
    /**
     * These are stored but never read, so none of them changes the store's behaviour, unlike the
     * SDK.
     */
    private boolean acceptInvitationAlways;
    private boolean requireAck;
    private boolean requireDeliveryAck;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }
}
