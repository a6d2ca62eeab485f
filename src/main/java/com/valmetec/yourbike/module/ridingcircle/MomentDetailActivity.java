/*
 * Shows one riding-circle moment with its comments and lets the logged-in user like, unlike,
 * follow the author, comment and reply. onCreate binds the views, sets up the emoji panel and
 * input listeners, inflates a header row into the XRecyclerView, reads the moment id from the
 * intent and only then calls loadMoment, whose response fills the header and hands the comments to
 * MomentCommentListAdapter. Comment and reply share one input box: reply() stores replyUserId and
 * replyCommentId and marks the hint with a "回复:" prefix, and send() picks the request by that
 * prefix. Every server call is asynchronous and updates views from its success callback only when
 * retcode is 200.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.GridLayoutManagerPlus;
import com.valmetec.yourbike.adapter.LinearLayoutManagerPlus;
import com.valmetec.yourbike.adapter.grid.PhotoGridAdapter;
import com.valmetec.yourbike.adapter.list.MomentsCmtListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.Comment;
import com.valmetec.yourbike.data.model.CommentRes;
import com.valmetec.yourbike.data.model.CommentsData;
import com.valmetec.yourbike.data.model.Like;
import com.valmetec.yourbike.data.model.MomentRes;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.data.remote.UserService;
import com.valmetec.yourbike.easemob.domain.EaseEmojicon;
import com.valmetec.yourbike.easemob.domain.EmojiconGroup;
import com.valmetec.yourbike.easemob.emoji.DefaultEmojicons;
import com.valmetec.yourbike.easemob.util.EmojiHelper;
import com.valmetec.yourbike.easemob.widget.emojicon.EaseEmojiconMenu;
import com.valmetec.yourbike.easemob.widget.emojicon.EaseEmojiconMenuBase;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views from the activity layout are bound in onCreate; the header views below are looked up by
 * hand because they live in a separately inflated row.
 */
public class MomentDetailActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_moment_detail)
    XRecyclerView mRecyclerView;
    @Bind(R.id.iv_emoji)
    ImageView mEmojiButton;
    @Bind(R.id.ll_face_container)
    LinearLayout mEmojiLinearLayout;
    @Bind(R.id.emojicon)
    EaseEmojiconMenu mEmojiconMenu;
    @Bind(R.id.et_box)
    EditText mInputBox;
    @Bind(R.id.tv_send)
    TextView mSendButton;
    @Bind(R.id.fl_masking)
    FrameLayout mMaskingLayout;
    /**
     * It is made visible on any retcode 200 response, even one that lacks the user or moment and
     * so leaves the header unfilled.
     */
    @Bind(R.id.fl_content)
    FrameLayout mContentLayout; // 动态加载完成后才显示
    private UserService userService;
    private MomentCommentListAdapter commentAdapter;
    private String momentId; //动态id
    /**
     * Both stay "0" until reply() stores a comment's ids; send() reads them only when the hint
     * starts with "回复:", and they are not cleared after posting.
     */
    private String replyUserId = "0"; //"回复"的用户id
    private String replyCommentId = "0"; //"回复"的用户评论id
    private User currentUser; //当前用户信息
    private User author; // 动态发布者
    private List<Comment> comments; //用户评论列表数据
    private List<EmojiconGroup> emojiconGroups; //表情列表数据
    /**
     * Header row views, assigned in onCreate before loadMoment runs; the request callbacks write
     * to them, so they must be set first.
     */
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private TextViewWithIcon commentView;
    private TextView followView;
    private TextViewWithIcon likeView;
    private RecyclerView picsView;

    /**
     * 点赞
     *
     * @param momentId 点赞的动态
     * @param userId   点赞的用户
     */
    private void likeMoment(String momentId, String userId) {
        RequestParams params = new RequestParams();
        params.put("dynamic_id", momentId);
        params.put("uid", userId);

        // Clicks are blocked while the request is in flight so a second tap cannot send an
        // overlapping like or unlike; onFinish makes the view clickable again.
        likeView.setClickable(false);
        HttpUtil.getWithParams("http://203.0.113.10:6533/dynamic/like", params,
                new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        likeView.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        // Only a 200 retcode flips the label to "已赞", and the label is the like
                        // state: the click handler in onCreate unlikes on the next tap.
                        if (response.retcode == 200) {
                            likeView.setText("已赞");
                            likeView.setIconSrc(R.drawable.icon_like_solid);
                            ToastUtils.show(mContext, "点赞成功");
                        }
                    }
                });
    }

    /**
     * 评论
     *
     * @param momentId      评论的动态
     * @param content       评论内容
     * @param repUserId     回复的用户id
     * @param commentStatus 评论状态
     */
    private void postComment(String momentId, String content, String repUserId, String commentStatus) {
        RequestParams params = new RequestParams();
        params.put("dynamic_id", momentId);
        params.put("user_id", currentUser.getUid());
        params.put("username", currentUser.getNickname());
        params.put("content", content);
        params.put("rep_user_id", repUserId); //回复的哪一个用户
        params.put("status", commentStatus);
        // For a reply, send() passes the comment id as momentId and status "2"; for a top-level
        // comment it passes the moment id with "0" and "0".
        HttpUtil.postWithParams("http://203.0.113.10:6533/dynamic/comment",
                params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        BaseRes response = JsonUtils.fromJson(responseString, BaseRes.class);
                        if (response.retcode == 200) {
                            ToastUtils.show(mContext, "评论成功");

                            // The list is refetched by the activity's own momentId, not the
                            // momentId parameter, because that parameter holds a comment id when
                            // posting a reply.
                            RequestParams params = new RequestParams();
                            params.put("id", MomentDetailActivity.this.momentId);
                            HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/comment", params, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Logger.debug(responseString);
                                    CommentsData commentsData = JsonUtils.fromJson(responseString, CommentsData.class);
                                    if (commentsData.retcode == 200) {
                                        // setComments replaces the whole list; the adapter still
                                        // shows at most four entries.
                                        commentAdapter.setComments(commentsData.data);
                                    }
                                }
                            });

                            // The input is reset right away, without waiting for the refetch;
                            // restoring the default hint switches the next send() back to a
                            // top-level comment.
                            SystemUtils.hideKeyboard(mContext, mInputBox);
                            mInputBox.setText("");
                            mInputBox.setHint("说点什么儿");
                            mInputBox.clearFocus();
                        } else {
                            ToastUtils.show(mContext, "评论失败");
                        }
                    }
                });
    }

    /**
     * 取消赞
     *
     * @param momentId 取消赞的动态
     * @param userId   取消赞的用户
     */
    private void unlikeMoment(String momentId, String userId) {
        RequestParams params = new RequestParams();
        params.put("dynamic_id", momentId);
        params.put("uid", userId);

        // Same guard as likeMoment: taps are ignored until onFinish runs.
        likeView.setClickable(false);
        HttpUtil.getWithParams("http://203.0.113.10:6533/dynamic/unlike", params,
                new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        likeView.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        if (response.retcode == 200) {
                            // Restoring the "赞" label makes the click handler choose likeMoment on
                            // the next tap.
                            likeView.setText("赞");
                            likeView.setIconSrc(R.drawable.icon_focus);
                            ToastUtils.show(mContext, "取消点赞成功");
                        }
                    }
                });
    }

    /**
     * 关注
     *
     * @param userId   关注的主动方
     * @param targetId 关注的被动方
     */
    private void followUser(String userId, String targetId) {

        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("target_id", targetId);
        // On success the follow button is only hidden; this activity offers no unfollow action.
        HttpUtil.getWithParams("http://203.0.113.10:6533/userRelation/interestUser",
                params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        BaseRes response = JsonUtils.fromJson(responseString, BaseRes.class);
                        if (response.retcode == 200) {
                            followView.setVisibility(View.GONE);
                            ToastUtils.show(mContext, "关注成功");
                        }
                    }
                });
    }

    /**
     * 加载动态详情
     */
    private void loadMoment() {
        RequestParams params = new RequestParams();
        params.put("id", momentId);

        // The logged-in user is looked up by the id stored under the "isLogin" preference (0 when
        // absent), the same lookup onCreate uses for currentUser; its uid goes with the request
        // and is compared below with the author and the likers.
        final User loginUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        params.put("uid", loginUser.getUid());
        HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/moment", params,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        MomentRes momentRes = JsonUtils.fromJson(responseString, MomentRes.class);
                        if (momentRes.retcode == 200) {
                            // The content becomes visible before the null check, so a response
                            // without user or moment shows an empty header.
                            mContentLayout.setVisibility(View.VISIBLE);
                            if (momentRes.data.user == null || momentRes.data.moment == null) {
                                return;
                            }

                            // The avatar is center-cropped as a bitmap, and setResource is
                            // overridden to wrap it in a circular RoundedBitmapDrawable instead of
                            // setting the plain bitmap.
                            Glide.with(getApplicationContext())
                                    .load(ImageUrlUtil.getImageUrl(momentRes.data.user.getHead_icon()))
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            avatarView.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });

                            // No follow button on the user's own moment or when isFans is already
                            // set.
                            if (momentRes.data.moment.isFans || momentRes.data.moment.uid.equals(loginUser.getUid())) {
                                followView.setVisibility(View.GONE);
                            } else {
                                followView.setVisibility(View.VISIBLE);
                            }

                            // author is read by the follow button's click handler, so it stays
                            // null until this response arrives.
                            author = momentRes.data.user;

                            // The first like whose user_id equals the logged-in uid switches the
                            // label to the liked state; with no match the label keeps its layout
                            // value, which the like click handler reads as the current state.
                            for (Like like : momentRes.data.like) {
                                if (loginUser.getUid().equals(like.user_id)) {
                                    likeView.setText("已赞");
                                    likeView.setIconSrc(R.drawable.icon_like_solid);
                                    break;
                                }
                            }

                            nicknameView.setText(momentRes.data.user.getNickname());
                            Spannable span = EmojiHelper.toSpannable(mContext,
                                    momentRes.data.moment.content);
                            contentView.setText(span, TextView.BufferType.SPANNABLE);
                            // pub_date is in seconds; multiplying by the long 1000L gives
                            // milliseconds without int overflow, e.g. 1500 becomes 1500000.
                            timeView.setText(TimeFormatter.formatRelativeDate(momentRes.data.moment.pub_date * 1000L));

                            // Pictures sit in a three-column grid inside the header.
                            picsView.setLayoutManager(new GridLayoutManagerPlus(mContext, 3));
                            picsView.setAdapter(new PhotoGridAdapter(mContext, momentRes.data.moment.images));

                            // The adapter receives the same list reference; it shows at most four
                            // comments.
                            comments = momentRes.data.comment;
                            commentAdapter.setComments(momentRes.data.comment);
                        }
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return "精选动态";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    /**
     * Hides the keyboard first, then toggles the emoji panel and swaps the button icon to match,
     * showing the pressed icon while the panel is open.
     */
    @OnClick(R.id.iv_emoji)
    public void emoticon() {
        SystemUtils.hideKeyboard(mContext, mInputBox);

        if (mEmojiLinearLayout.getVisibility() == View.VISIBLE) {
            mEmojiButton.setImageResource(R.drawable.icon_emoji);
            mEmojiLinearLayout.setVisibility(View.GONE);
        } else {
            mEmojiButton.setImageResource(R.drawable.icon_emoji_pressed);
            mEmojiLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mask is shown while typing; tapping it hides the keyboard and the mask.
     */
    @OnClick(R.id.fl_masking)
    public void masking() {
        SystemUtils.hideKeyboard(mContext, mInputBox);
        mMaskingLayout.setVisibility(View.GONE);
    }

    /**
     * The mask is always hidden; an open emoji panel consumes the back press and closes, so
     * leaving the screen takes a second press.
     */
    @Override
    public void onBackPressed() {
        mMaskingLayout.setVisibility(View.GONE);

        if (mEmojiLinearLayout.getVisibility() == View.VISIBLE) {
            mEmojiButton.setImageResource(R.drawable.icon_emoji);
            mEmojiLinearLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any @Bind field below is touched.
        ButterKnife.bind(this);

        // The list holds a single group of the default emojicons, so the menu has one group and
        // its tab bar is hidden.
        if (emojiconGroups == null) {
            emojiconGroups = new ArrayList<>();
            emojiconGroups.add(new EmojiconGroup(R.drawable.ee_1, Arrays.asList(
                    DefaultEmojicons.getEmojicons())));
        }
        mEmojiconMenu.init(emojiconGroups);
        mEmojiconMenu.setTabBarVisibility(false);
        mEmojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EmojiconMenuListener() {
            @Override
            public void onDeleteClicked() {
                // 点击删除按钮
                if (!TextUtils.isEmpty(mInputBox.getText())) {
                    // Simulates one soft-keyboard delete by dispatching an ACTION_DOWN (action 0)
                    // KEYCODE_DEL event, so the EditText removes the text before the cursor as a
                    // backspace would; skipped when the box is already empty.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,
                            0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mInputBox.dispatchKeyEvent(event);
                }
            }

            @Override
            public void onEmojiconClicked(EaseEmojicon emojiCon) {
                // Big expressions are ignored; text emojicons are converted to a spannable and
                // appended at the end of the input.
                if (emojiCon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojiCon.getEmojiText() != null) {
                        // 普通文字表情，直接显示表情
                        mInputBox.append(EmojiHelper.toSpannable(mContext,
                                emojiCon.getEmojiText()));
                    }
                }
            }
        });

        mInputBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up the mask is shown, and an open emoji panel is closed with its
                // button icon reset.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        mMaskingLayout.setVisibility(View.VISIBLE);
                        // 表情布局隐藏
                        if (mEmojiLinearLayout.getVisibility() == View.VISIBLE) {
                            mEmojiButton.setImageResource(R.drawable.icon_emoji);
                            mEmojiLinearLayout.setVisibility(View.GONE);
                        }
                        break;
                }

                // Returning false lets the EditText handle the touch itself, so it still gains
                // focus and places the cursor.
                return false;
            }
        });

        userService = new UserService();
        // Same "isLogin" preference lookup as loadMoment; currentUser supplies the ids for likes,
        // comments and follows.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));

        // The watcher keeps the send button enabled only while the box has text.
        mInputBox.addTextChangedListener(new SendButtonWatcher());

        commentAdapter = new MomentCommentListAdapter();
        // momentId must be read from the intent before loadMoment and before any like or comment
        // request uses it.
        momentId = getIntent().getStringExtra("id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(commentAdapter);

        // 动态详情 - 头部
        View header = View.inflate(mContext, R.layout.view_moment_detail_header, null);
        avatarView = (ImageView) header.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) header.findViewById(R.id.tv_nickname);
        contentView = (TextView) header.findViewById(R.id.tv_content);
        timeView = (TextView) header.findViewById(R.id.tv_time);
        commentView = (TextViewWithIcon) header.findViewById(R.id.tv_comment);
        followView = (TextView) header.findViewById(R.id.tv_focus);
        likeView = (TextViewWithIcon) header.findViewById(R.id.tv_like);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("点赞" + likeView.getText());
                // The label text doubles as the like state: exactly "赞" means not yet liked, and
                // any other text sends an unlike.
                if (likeView.getText().equals("赞")) {
                    likeMoment(momentId, currentUser.getUid());
                } else {
                    unlikeMoment(momentId, currentUser.getUid());
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a plain comment also resets the hint, which takes send() out of reply
                // mode, then toggles the keyboard and shows the mask.
                mInputBox.requestFocus();
                mInputBox.setHint("说点什么儿");
                SystemUtils.toggleKeyboard(mContext);
                mMaskingLayout.setVisibility(View.VISIBLE);
            }
        });
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser(currentUser.getUid(), author.getUid());
            }
        });
        picsView = (RecyclerView) header.findViewById(R.id.rv_pics);
        mRecyclerView.addHeaderView(header);
        // Pull-to-refresh is turned off, so the moment is loaded only once, from onCreate.
        mRecyclerView.setPullRefreshEnabled(false);

        // Called last because its callback writes to the header views and the adapter created
        // above.
        loadMoment();
    }

    @OnClick(R.id.tv_send)
    public void send() {
        // Whitespace-only input is rejected, but the text sent is not trimmed.
        if (TextUtils.isEmpty(mInputBox.getText().toString().trim())) {
            ToastUtils.show(mContext, "不能发送空的评论");
            return;
        }

        String hint = mInputBox.getHint().toString();
        // The hint prefix set by reply() selects reply mode: the stored comment id and user id go
        // out with status "2"; otherwise the moment id goes out with "0" for both.
        if (hint.startsWith("回复:")) {
            postComment(replyCommentId, mInputBox.getText().toString(), replyUserId, "2");
        } else {
            postComment(momentId, mInputBox.getText().toString(), "0", "0");
        }
    }

    /**
     * Lists the moment's comments, each with its own nested list of replies fetched when the row
     * is bound.
     */
    class MomentCommentListAdapter extends RecyclerView.Adapter {
        private List<Comment> comments;

        @Override
        public int getItemCount() {
            // Shows at most four comments: null gives 0, 3 gives 3, and 7 gives 4.
            return comments == null ? 0 : comments.size() > 4 ? 4 : comments.size();
        }

        public MomentCommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.view_moment_detail_comment_item, null);
            return new MomentCommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCommentViewHolder((MomentCommentViewHolder) holder, position);
        }

        public void bindCommentViewHolder(final MomentCommentViewHolder holder, int position) {
            Comment comment = comments.get(position);

            // The avatar is drawn circular the same way as the header avatar in loadMoment.
            Glide.with(holder.itemView.getContext())
                    .load(ImageUrlUtil.getImageUrl(comment.user.getHead_icon()))
                    .asBitmap()
                    .centerCrop()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(holder.itemView.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.nickname.setText(comment.user.getNickname());
            Spannable span = EmojiHelper.toSpannable(holder.itemView.getContext(), comment.content);
            holder.content.setText(span, TextView.BufferType.SPANNABLE);
            holder.pubdate.setText(TimeFormatter.formatRelativeDate(comment.pub_date * 1000L));
            // Each nested list gets a fresh layout manager on every bind, before its adapter
            // arrives.
            holder.recyclerView.setLayoutManager(new LinearLayoutManagerPlus(holder.itemView.getContext()));

            /**
             * 列举 回复评论
             */
            RequestParams params = new RequestParams();
            params.put("target_id", comment.id);
            params.put("status", "2");
            HttpUtil.getWithParams("http://203.0.113.10:6533/dynamic/listReplyComment",
                    params, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Logger.debug(responseString);
                            CommentRes response = JsonUtils.fromJson(responseString, CommentRes.class);
                            if (response.retcode == 200) {
                                holder.recyclerView.setAdapter(new MomentsCmtListAdapter(holder.itemView.getContext(), response.data));
                            }
                        }
                    });
        }

        public void setComments(List<Comment> comments) {
            // Stores the given list without copying and redraws every row.
            this.comments = comments;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentViewHolder(parent, viewType);
        }

        class MomentCommentViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_comment_avatar)
            ImageView avatar;
            @Bind(R.id.tv_comment_nickname)
            TextView nickname;
            @Bind(R.id.tv_comment_content)
            TextView content;
            @Bind(R.id.tv_comment_time)
            TextView pubdate;
            @Bind(R.id.iv_reply)
            ImageView reply;
            @Bind(R.id.rv_replay)
            RecyclerView recyclerView;


            MomentCommentViewHolder(View itemView) {
                super(itemView);
                // Fields and the reply click are bound once per holder, when the row view is
                // created.
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.iv_reply)
            public void reply() {
                // The comment index is the adapter position minus 2, e.g. position 2 selects the
                // first comment and position 5 the fourth.
                Comment entity = comments.get(getAdapterPosition() - 2);

                mInputBox.requestFocus();
                // These ids and the "回复:" hint prefix put send() into reply mode until the hint is
                // reset.
                replyUserId = entity.user_id;
                replyCommentId = entity.id;
                mInputBox.setHint("回复:" + entity.user.getNickname());
                // Toggles the soft keyboard so the user can type the reply.
                SystemUtils.getInputMethodManager(itemView.getContext()).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 输入框内容变化监听
     */
    private class SendButtonWatcher implements TextWatcher {
        /**
         * Any non-empty text, even only spaces, enables the send button with the active
         * background; empty text disables it and restores the idle background.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mSendButton.setBackgroundResource(R.drawable.shape_comment_send_button_background_base);
                mSendButton.setEnabled(true);
            } else {
                mSendButton.setBackgroundResource(R.drawable.shape_comment_send_button_background);
                mSendButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
