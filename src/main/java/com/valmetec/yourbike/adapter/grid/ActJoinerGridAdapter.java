package com.valmetec.yourbike.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.ActivityOfficialDetail;

import java.util.List;

public class ActJoinerGridAdapter extends RecyclerView.Adapter<ActJoinerGridAdapter.ActJoinerViewHolder> {

    private Context context;
    /**
     * Held by reference, so the grid shows the caller's list itself.
     */
    private List<ActivityOfficialDetail.JoinerBean> joiners;

    @Override
    public int getItemCount() {
        // An empty grid until setJoiners gives a list.
        return joiners == null ? 0 : joiners.size();
    }

    public ActJoinerViewHolder createJoinerHolder(ViewGroup parent, int viewType) {
        // Stored for loadAvatar, which needs it for Glide and for resources when it builds the
        // round drawable.
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.view_joiner_grid_item, parent, false);
        return new ActJoinerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ActJoinerViewHolder holder, int position) {
        loadAvatar(holder, position);
    }

    public void loadAvatar(final ActJoinerViewHolder holder, int position) {
        // Each joiner must have a non-null avatar, since startsWith is called on it directly.
        final ActivityOfficialDetail.JoinerBean bean = joiners.get(position);
        String url;
        String imgUrl = bean.avatar;
        if (imgUrl.startsWith("http://")) {
            url = imgUrl;
        } else {
            url = "http://203.0.113.10:6533/" + imgUrl;
        }
        // asBitmap is needed so the target receives a Bitmap that setResource can wrap.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.image) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource swaps Glide's plain bitmap for a RoundedBitmapDrawable
                // marked circular, so the avatar is clipped to a circle.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.image.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    public void setJoiners(List<ActivityOfficialDetail.JoinerBean> joiners) {
        // Empties the list object passed in earlier, which its caller also sees, before the new
        // list takes its place.
        if (this.joiners != null) {
            this.joiners.clear();
        }
        this.joiners = joiners;
        notifyDataSetChanged();
    }

    class ActJoinerViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_joiner)
        ImageView image;

        ActJoinerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ActJoinerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes through createJoinerHolder, which also captures the context.
        return createJoinerHolder(parent, viewType);
    }
}
