// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessageBody.
package com.hyphenate.chat;

/**
 * Content of a message.
 */
public abstract class EMMessageBody {
}
