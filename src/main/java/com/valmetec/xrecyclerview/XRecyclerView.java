/*
 * Wraps the app's adapter in WrapAdapter and forwards the inner adapter's change notices to it,
 * shifted by the header count. Touch moves in onTouchEvent resize the refresh header by half the
 * finger's distance. Lifting the finger past the header's content height calls refresh, which
 * fires LoadingListener.onRefresh. When scrolling stops with the last adapter row on screen,
 * onScrollStateChanged fires onLoadMore once, and loadingMore blocks further calls until setNoMore
 * or refreshComplete clears it. Because loadingMore, noMore and the header state are shared by
 * these paths, load-more never starts during a refresh or while the header is pulled open.
 */
package com.valmetec.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh, load-more and header views. The adapter's rows are wrapped:
 * row 0 is the refresh header (zero height until pulled), then the added header views, then the
 * adapter's rows, then the load-more footer. Holder positions therefore include the refresh
 * header and the header views, which is what the app's adapters subtract.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Inner adapter view types must avoid these values and the range up to TYPE_HEADER_BASE plus
     * the header count, since onCreateViewHolder checks for them first and would take such a type
     * for a wrapper row.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /** The header moves half as far as the finger. */
    private static final float DRAG_RATE = 2f;

    /**
     * Header views in the order they were added; the i-th sits at wrapper position i + 1 with view
     * type TYPE_HEADER_BASE + i.
     */
    private final List<View> headerViews = new ArrayList<>();
    private RefreshHeader refreshHeader;
    private LoadingFooter footer;
    /**
     * Null until setAdapter runs; the observer and updateEmptyView read it.
     */
    private WrapAdapter wrapAdapter;
    private View emptyView;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    /**
     * True from the onLoadMore call until setNoMore or refreshComplete runs; while true, a second
     * onLoadMore cannot start.
     */
    private boolean loadingMore;
    /**
     * Set by setNoMore and cleared by refresh; while true the footer keeps its no-more text and
     * load-more is not triggered.
     */
    private boolean noMore;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is in progress, so the next event
     * starts from its own Y.
     */
    private float lastY = -1;
    /** Only the system spinner is drawn here, whatever style is asked for. */
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    /**
     * Reissues each inner notice on the wrapper with positions shifted by headerCount(): with two
     * header views, an inner insert at 0 becomes an insert at wrapper position 3.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            // Whole-set, insert and remove notices can change the row count, so they recheck the
            // empty view; range changes and moves cannot, and skip it.
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headerCount(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headerCount(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = wrapAdapter.headerCount();
            // Each moved item is reported on its own, at its shifted from and to positions.
            for (int i = 0; i < itemCount; i++) {
                wrapAdapter.notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The header and footer are created once here and reused by every adapter set later.
     */
    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous inner adapter so that its notices no longer
        // reach the old wrapper.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(observer);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The observer goes on the inner adapter, not on the wrapper, so the app's own notify
        // calls are the ones forwarded.
        adapter.registerAdapterDataObserver(observer);
        updateEmptyView();
    }

    public void addHeaderView(View view) {
        // Header views are forced to full width; they keep their own height, or get wrap_content
        // when they have no layout params yet.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        headerViews.add(view);
        // Header views added before setAdapter need no notice, because the wrapper reads
        // headerViews each time it counts rows.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Replaces the pull arrow's image; setState rotates this arrow by 180 degrees in
     * RELEASE_TO_REFRESH.
     */
    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /** Shown instead of the list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** No more pages: load-more stops and the footer says so, until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        // DONE collapses the footer to zero height, while NO_MORE keeps it visible with its text.
        footer.setState(noMore ? LoadingFooter.NO_MORE : LoadingFooter.DONE);
    }

    /** Starts a refresh as a pull past the header's height would: header spinning, onRefresh. */
    public void refresh() {
        // Does nothing when there is no listener or when pull refresh is disabled.
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(RefreshHeader.REFRESHING);
            // The header is held open at its content height for as long as the refresh runs.
            refreshHeader.setVisibleHeight(refreshHeader.contentHeight);
            // A refresh starts over from the first page, so the no-more state is dropped and the
            // footer collapses.
            noMore = false;
            footer.setState(LoadingFooter.DONE);
            loadingListener.onRefresh();
        }
    }

    /** Ends the refresh and the load-more in progress. */
    public void refreshComplete() {
        // Resets the header state and folds it to zero height.
        refreshHeader.refreshComplete();
        loadingMore = false;
        footer.setState(noMore ? LoadingFooter.NO_MORE : LoadingFooter.DONE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only when scrolling has stopped, no load or refresh is running, more
        // pages remain and the header is fully closed.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || noMore
                || refreshHeader.state == RefreshHeader.REFRESHING || refreshHeader.getVisibleHeight() > 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only a LinearLayoutManager, or a GridLayoutManager, which extends it, can report the
        // last visible position here.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Example: 10 adapter rows and no header views make 12 wrapper rows (header, rows 1 to 10,
        // footer), so the check below needs last >= 10, which is the last adapter row.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The last adapter row (just above the footer) is on screen, and the list is longer
        // than the screen.
        if (last >= layoutManager.getItemCount() - 2 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingMore = true;
            footer.setState(LoadingFooter.LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Gives a start point to a gesture whose ACTION_DOWN was not seen here.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy is a downward move; the header grows by half of it (DRAG_RATE).
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // getParent() is non-null only while row 0, the header, is laid out in the list.
                if (pullRefreshEnabled && loadingListener != null && refreshHeader.getParent() != null) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    // While the header is open and not refreshing, the event is kept from
                    // RecyclerView so the list does not scroll along with the pull.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state < RefreshHeader.REFRESHING) {
                        return false;
                    }
                }
                break;
            // Up, cancel and every other action, a second finger going down included, end the
            // gesture and release the header.
            default:
                lastY = -1;
                if (pullRefreshEnabled && loadingListener != null && refreshHeader.getParent() != null
                        && refreshHeader.release()) {
                    refresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void updateEmptyView() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list and the empty view swap visibility, so the list itself is hidden while the
        // adapter has no rows.
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** The app's LoadingListener: a pull calls onRefresh, reaching the end calls onLoadMore. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * The app's adapter; its positions are wrapper positions minus headerCount().
         */
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /** Rows before the adapter's: the refresh header and the header views. */
        int headerCount() {
            // The added 1 is the refresh header at row 0.
            return headerViews.size() + 1;
        }

        boolean isItem(int position) {
            return position >= headerCount() && position < headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Plus one footer row, which is present even when the adapter is empty; with no header
            // views and 3 rows this is 5.
            return headerCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position < headerCount()) {
                // Position 1 is header view 0, so position p gets TYPE_HEADER_BASE + p - 1.
                return TYPE_HEADER_BASE + position - 1;
            } else if (isItem(position)) {
                return adapter.getItemViewType(position - headerCount());
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same refreshHeader and footer views are returned every time a holder of
                // their type is created.
                return new SimpleHolder(refreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(footer);
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are not bound; their views are updated directly through
            // setState and setVisibleHeight.
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // Only a grid set before the adapter is attached gets this span lookup, and it
            // replaces any lookup the app had set.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // Header and footer rows take the whole width of a grid.
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with 3 spans, header and footer positions return 3 and adapter
                        // rows return 1.
                        return isItem(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }
    }

    /** Arrow, spinner and text; its height follows the pull. */
    private static class RefreshHeader extends LinearLayout {

        /**
         * The states are ordered; the code tests state < REFRESHING to mean a refresh has not
         * started yet.
         */
        static final int NORMAL = 0;
        static final int RELEASE_TO_REFRESH = 1;
        static final int REFRESHING = 2;

        final ImageView arrow;
        final ProgressBar progress;
        final TextView text;
        /**
         * 60 dp in pixels; pulling past it arms the refresh, and while refreshing the header is
         * held at this height.
         */
        final int contentHeight;
        int state = NORMAL;

        RefreshHeader(Context context) {
            super(context);
            contentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            progress = new ProgressBar(context);
            text = new TextView(context);
            // The arrow and spinner are squares half the content height, 30 dp on a side.
            int size = contentHeight / 2;
            addView(arrow, new LayoutParams(size, size));
            addView(progress, new LayoutParams(size, size));
            addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The header starts at zero height, so its row is invisible until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(NORMAL);
        }

        int getVisibleHeight() {
            // The visible height is the layout height itself; setting it through setLayoutParams
            // requests a new layout.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0 so an upward move can never give a negative height.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            arrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
            arrow.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            text.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        }

        void onMove(float delta) {
            // From closed, only a downward move opens the header; upward moves only shrink a
            // header already open. Example: with a content height of 150 px, a 320 px drag adds
            // 160 px, so the state becomes RELEASE_TO_REFRESH.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // While refreshing, the height still follows the finger but the state stays
                // REFRESHING.
                if (state < REFRESHING) {
                    setState(getVisibleHeight() > contentHeight ? RELEASE_TO_REFRESH : NORMAL);
                }
            }
        }

        /** On finger up: true when pulled far enough to refresh; otherwise folds back. */
        boolean release() {
            // The caller then runs refresh(), which switches to REFRESHING and sets the content
            // height.
            if (state == RELEASE_TO_REFRESH) {
                return true;
            }
            if (state != REFRESHING) {
                setVisibleHeight(0);
            } else {
                // A refreshing header dragged to another height snaps back to its content height.
                setVisibleHeight(contentHeight);
            }
            return false;
        }

        void refreshComplete() {
            setState(NORMAL);
            setVisibleHeight(0);
        }
    }

    /** Spinner and text below the rows; zero height when idle. */
    private static class LoadingFooter extends LinearLayout {

        /**
         * LOADING shows the spinner and its text, NO_MORE shows only text, and DONE collapses the
         * footer to zero height.
         */
        static final int LOADING = 0;
        static final int DONE = 1;
        static final int NO_MORE = 2;

        final ProgressBar progress;
        final TextView text;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Spinner size: 30 dp converted to pixels.
            int size = (int) (30 * context.getResources().getDisplayMetrics().density);
            progress = new ProgressBar(context);
            text = new TextView(context);
            addView(progress, new LayoutParams(size, size));
            addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(DONE);
        }

        void setState(int state) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // LOADING and NO_MORE use wrap_content, so the footer takes the height of its spinner
            // and text.
            lp.height = state == DONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
            text.setText(state == LOADING ? "正在加载..." : state == NO_MORE ? "没有更多了" : "");
        }
    }
}
