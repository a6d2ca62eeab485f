/*
 * Connects MomentDetailActivity's layout views to its fields and click handlers. bind looks up
 * each id in the source, casts the view to the field's type and stores it, then attaches debounced
 * click listeners to three views that call emoticon, send and masking. unbind later clears the
 * same eight fields.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class MomentDetailActivity$$ViewBinder<T extends MomentDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so all eight
        // views must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.rv_moment_detail, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_moment_detail, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.iv_emoji, "field 'mEmojiButton' and method 'emoticon'");
        target.mEmojiButton = finder.castView(view, R.id.iv_emoji, "field 'mEmojiButton'");
        // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
        // main thread, so a quick double tap toggles the emoji panel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.emoticon();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_face_container, "field 'mEmojiLinearLayout'");
        target.mEmojiLinearLayout = finder.castView(view, R.id.ll_face_container, "field 'mEmojiLinearLayout'");
        view = finder.findRequiredView(source, R.id.emojicon, "field 'mEmojiconMenu'");
        target.mEmojiconMenu = finder.castView(view, R.id.emojicon, "field 'mEmojiconMenu'");
        view = finder.findRequiredView(source, R.id.et_box, "field 'mInputBox'");
        target.mInputBox = finder.castView(view, R.id.et_box, "field 'mInputBox'");
        view = finder.findRequiredView(source, R.id.tv_send, "field 'mSendButton' and method 'send'");
        target.mSendButton = finder.castView(view, R.id.tv_send, "field 'mSendButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.send();
            }
        });
        // Tapping the overlay calls masking, which hides the keyboard and the overlay itself.
        view = finder.findRequiredView(source, R.id.fl_masking, "field 'mMaskingLayout' and method 'masking'");
        target.mMaskingLayout = finder.castView(view, R.id.fl_masking, "field 'mMaskingLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.masking();
            }
        });
        view = finder.findRequiredView(source, R.id.fl_content, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.fl_content, "field 'mContentLayout'");
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay on the views and still
     * reference the target.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmojiButton = null;
        target.mEmojiLinearLayout = null;
        target.mEmojiconMenu = null;
        target.mInputBox = null;
        target.mSendButton = null;
        target.mMaskingLayout = null;
        target.mContentLayout = null;
    }
}
