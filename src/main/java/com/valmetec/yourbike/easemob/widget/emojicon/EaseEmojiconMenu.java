/*
 * Shows one emoji group at a time in a seven-column grid, with a tab row below that switches
 * groups. init builds one tab per group and shows the first group. showGroup swaps in a new
 * adapter and click listener, and the grid's last cell is always a delete key. Clicks are reported
 * to the listener inherited from EaseEmojiconMenuBase, so they only count once that listener is
 * set.
 */
package com.valmetec.yourbike.easemob.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.yourbike.easemob.domain.EaseEmojicon;
import com.valmetec.yourbike.easemob.domain.EmojiconGroup;
import com.valmetec.yourbike.easemob.util.EmojiHelper;

import java.util.List;

/**
 * A grid of one group's emojis ending in a delete key, over a tab bar with one tab per group.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private GridView gridView;
    private LinearLayout tabBar;

    public EaseEmojiconMenu(Context context) {
        super(context);
        setup(context);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * The grid is added before the tab bar, so with vertical orientation the tabs sit below the
     * emojis.
     */
    private void setup(Context context) {
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes old tabs first, so calling init again replaces them instead of appending. An empty
     * list leaves the grid showing whatever it showed before, or nothing.
     */
    public void init(List<EmojiconGroup> groups) {
        tabBar.removeAllViews();
        // The loop variable is final so each tab's click handler keeps its own group.
        for (final EmojiconGroup group : groups) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(group.getIcon());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(group);
                }
            });
            tabBar.addView(tab);
        }
        if (!groups.isEmpty()) {
            showGroup(groups.get(0));
        }
    }

    public void setTabBarVisibility(boolean visible) {
        tabBar.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showGroup(EmojiconGroup group) {
        final List<EaseEmojicon> emojicons = group.getEmojiconList();
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell after the emojis is the delete key: a group of 20 emojis gives 21
                // cells, and position 20 is delete.
                return emojicons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no backing item, so it returns null.
                return position < emojicons.size() ? emojicons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are, so gravity, height and text are set on
                // every call to stop a cell's previous content from showing.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
                cell.setText(position < emojicons.size()
                        ? EmojiHelper.toSpannable(getContext(), emojicons.get(position).getEmojiText()) : "删除");
                return cell;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before a listener is set are dropped, not queued.
                if (listener == null) {
                    return;
                }
                // Uses the same index test as the adapter, so position emojicons.size() means
                // delete.
                if (position < emojicons.size()) {
                    listener.onEmojiconClicked(emojicons.get(position));
                } else {
                    listener.onDeleteClicked();
                }
            }
        });
    }
}
