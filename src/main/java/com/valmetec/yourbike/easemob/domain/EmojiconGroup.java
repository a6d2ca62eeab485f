/*
 * Immutable pairing of a tab icon resource id with its emojis. The list is kept by reference as
 * passed in. The chat screen builds one group and hands it to the emoji menu.
 */
package com.valmetec.yourbike.easemob.domain;

import java.util.List;

/**
 * A set of emojis shown together in the emoji menu, with the icon of its tab.
 */
public class EmojiconGroup {
    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    public EmojiconGroup(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
