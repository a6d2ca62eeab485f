/*
 * Scans text for bracketed codes and looks each one up in a map built once from DefaultEmojicons.
 * Each known code is covered with an ImageSpan showing its emoji drawn to a bitmap. The bitmaps
 * are cached per emoji in a static map shared by every caller for the life of the class.
 */
package com.valmetec.yourbike.easemob.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.valmetec.yourbike.easemob.domain.EaseEmojicon;
import com.valmetec.yourbike.easemob.emoji.DefaultEmojicons;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji codes of a text (e.g. "[微笑]") as images. The text itself keeps the codes.
 */
public class EmojiHelper {
    /**
     * Matches one bracket pair with no brackets inside, so in "[[a]]" only "[a]" is found.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Map<String, String> EMOJIS = new HashMap<>();
    private static final Map<String, Bitmap> IMAGES = new HashMap<>();

    static {
        for (EaseEmojicon emojicon : DefaultEmojicons.getEmojicons()) {
            EMOJIS.put(emojicon.getEmojiText(), emojicon.getEmoji());
        }
    }

    /**
     * Unknown codes stay as plain text. Spans cover each whole code, so the text's length and
     * characters are unchanged.
     */
    public static Spannable toSpannable(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            String emoji = EMOJIS.get(matcher.group());
            if (emoji != null) {
                spannable.setSpan(new ImageSpan(context, image(context, emoji)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The emoji character drawn on a square bitmap of 20dp.
     */
    private static synchronized Bitmap image(Context context, String emoji) {
        // The synchronized method guards the shared cache, so each emoji is drawn at most once.
        Bitmap bitmap = IMAGES.get(emoji);
        if (bitmap == null) {
            // Converts 20dp to pixels; for example, a density of 3.0 gives 60.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The text size is 80% of the box, it is centered horizontally, and its baseline sits
            // at 80% of the height, leaving the lower fifth for descenders.
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(bitmap).drawText(emoji, size / 2f, size * 0.8f, paint);
            // The cache is keyed by the emoji character, and entries are never removed.
            IMAGES.put(emoji, bitmap);
        }
        return bitmap;
    }
}
