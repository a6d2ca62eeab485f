/*
 * Builds emoji objects from a fixed table of code and character pairs. EmojiHelper reads it once
 * to map codes to characters, and the chat screen feeds it to the emoji menu.
 */
package com.valmetec.yourbike.easemob.emoji;

import com.valmetec.yourbike.easemob.domain.EaseEmojicon;

/**
 * The emoji table of chat and comments.
 */
public class DefaultEmojicons {
    /**
     * Each row is {code as it appears in text, emoji character}. The row order is the order the
     * menu receives.
     */
    private static final String[][] EMOJIS = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE03"}, {"[眨眼]", "\uD83D\uDE09"},
            {"[惊讶]", "\uD83D\uDE2E"}, {"[吐舌]", "\uD83D\uDE1B"}, {"[酷]", "\uD83D\uDE0E"},
            {"[生气]", "\uD83D\uDE21"}, {"[害羞]", "\uD83D\uDE33"}, {"[难过]", "\uD83D\uDE1E"},
            {"[哭]", "\uD83D\uDE22"}, {"[无语]", "\uD83D\uDE10"}, {"[天使]", "\uD83D\uDE07"},
            {"[流汗]", "\uD83D\uDE13"}, {"[睡觉]", "\uD83D\uDE34"}, {"[爱心]", "\u2764"},
            {"[赞]", "\uD83D\uDC4D"}, {"[握手]", "\uD83E\uDD1D"}, {"[鼓掌]", "\uD83D\uDC4F"},
            {"[玫瑰]", "\uD83C\uDF39"}, {"[单车]", "\uD83D\uDEB2"}, {"[太阳]", "\u2600"},
    };

    /**
     * Makes new objects on every call, all of type NORMAL, so a caller can keep or change the
     * returned array without affecting others.
     */
    public static EaseEmojicon[] getEmojicons() {
        EaseEmojicon[] emojicons = new EaseEmojicon[EMOJIS.length];
        for (int i = 0; i < EMOJIS.length; i++) {
            emojicons[i] = new EaseEmojicon(EMOJIS[i][0], EMOJIS[i][1], EaseEmojicon.Type.NORMAL);
        }
        return emojicons;
    }
}
