/*
 * Immutable pair of a text code and the emoji character it stands for, tagged with a Type.
 * DefaultEmojicons builds these, and EmojiHelper and the emoji menu read them.
 */
package com.valmetec.yourbike.easemob.domain;

/**
 * One emoji: the code that stands for it in message text (e.g. "[微笑]") and the emoji character
 * it is drawn as.
 */
public class EaseEmojicon {
    /**
     * Kind of emoji. The default table only ever produces NORMAL.
     */
    public enum Type {
        /**
         * 普通文字表情
         */
        NORMAL,
        /**
         * 大表情
         */
        BIG_EXPRESSION
    }

    private final String emojiText;
    private final String emoji;
    private final Type type;

    public EaseEmojicon(String emojiText, String emoji, Type type) {
        this.emojiText = emojiText;
        this.emoji = emoji;
        this.type = type;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getEmoji() {
        return emoji;
    }

    public Type getType() {
        return type;
    }
}
