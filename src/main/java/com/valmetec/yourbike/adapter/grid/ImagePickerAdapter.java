/*
 * Shows picked images in a RecyclerView grid, with an extra trailing cell acting as an "add image"
 * button while fewer than maxCount images are held. setItems copies the given list and appends an
 * empty ImageItem placeholder when there is room, recording that in hasAddButton. getItems strips
 * the placeholder again. Each holder records the position it was bound to, or -1 for the
 * placeholder, and hands it to the registered OnItemClickListener on click, so the listener can
 * tell "add" apart from an existing image.
 */
package com.valmetec.yourbike.adapter.grid;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.valmetec.yourbike.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ImagePickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ImageItem> items;
    private int maxCount;
    private LayoutInflater inflater;
    /**
     * True exactly when the last entry of items is the placeholder rather than a real image.
     */
    private boolean hasAddButton;

    public ImagePickerAdapter(Context context, List<ImageItem> items, int maxCount) {
        this.context = context;
        // Assigned before setItems because setItems reads it to decide on the placeholder.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindHolder(ImageViewHolder holder, int position) {

        holder.bind(position);
    }

    public void setItems(List<ImageItem> items) {
        // The copy keeps the placeholder out of the caller's list. For example, maxCount 9 with 3
        // items gives 4 rows, the fourth being the add cell; 9 items give 9 rows and no add cell.
        this.items = new ArrayList<>(items);
        // an empty trailing item serves as the "add image" button
        if (getItemCount() < maxCount) {
            this.items.add(new ImageItem());
            hasAddButton = true;
        } else
            hasAddButton = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<ImageItem> getItems() {
        // With the placeholder present this returns a new list without the last entry. Otherwise
        // it returns the adapter's own list, so changes to that list reach the grid without a
        // notify call.
        return hasAddButton ? new ArrayList<>(items.subList(0, items.size() - 1)) : items;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        private int position;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem imageItem = items.get(position);
            // The last row is the placeholder only while hasAddButton is set. Its stored position
            // is -1, so clicks on it report -1 instead of an index.
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = -1;
            } else {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context or binding throws ClassCastException.
                com.lzy.imagepicker.ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if (itemClickListener != null) itemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
