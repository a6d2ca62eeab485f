/*
 * Shows a grid of club cards. Each card has the club logo as a blurred background, the name, the
 * location and the logo again as an avatar, and a tap opens RecClubDetailActivity for that club.
 * addClubs adopts the first list and appends later batches. Binding loads the logo twice with
 * Glide. The first load is a bitmap that, once the view is laid out, is read back from its drawing
 * cache, shrunk and blurred by applyBlur. The second goes plainly into the avatar. Inflation, the
 * avatar load and the drawable's resources use DatabaseHelper.appContext instead of the parent's
 * context.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.lib.db.DatabaseHelper;
import com.valmetec.lib.image.BlurUtil;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.module.ridingcircle.RecClubDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class ClubLocGridAdapter extends RecyclerView.Adapter<ClubLocGridAdapter.ClubLocViewHolder> {

    /**
     * Null until the first addClubs; later batches are appended into the first list given.
     */
    private List<Club> clubs;

    @Override
    public int getItemCount() {
        // Zero rows until addClubs has supplied a list.
        return clubs == null ? 0 : clubs.size();
    }

    public ClubLocViewHolder createClubHolder(ViewGroup parent, int viewType) {
        // Inflated against the application context with no parent, so item views carry that
        // context and the inflater applies no root layout params.
        View root = View.inflate(DatabaseHelper.appContext, R.layout.grid_club_rec_item, null);
        return new ClubLocViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ClubLocViewHolder holder, int position) {
        bindClub(holder, position);
    }

    public void bindClub(final ClubLocViewHolder holder, int position) {
        Club club = clubs.get(position);
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(club.getLogo()))
                .asBitmap()
                .into(new BitmapImageViewTarget(holder.imgBackground) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The plain logo is shown first; the blurred copy replaces it just before
                        // the next draw.
                        holder.imgBackground.setImageBitmap(resource);
                        // Waiting for a pre-draw pass means the view has been measured and placed,
                        // so the size and position values that applyBlur reads are real.
                        holder.imgBackground.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        // Removed at once so the blur runs once per loaded bitmap,
                                        // not on every frame.
                                        holder.imgBackground.getViewTreeObserver()
                                                .removeOnPreDrawListener(this);
                                        // The drawing cache holds the view as it is drawn at its
                                        // own size, so the blur works on what the ImageView shows
                                        // rather than on the raw decoded bitmap.
                                        holder.imgBackground.buildDrawingCache();
                                        Bitmap bmp = holder.imgBackground.getDrawingCache();
                                        applyBlur(bmp, holder.imgBackground);

                                        // Returning true lets the current draw go ahead.
                                        return true;
                                    }
                                });

                    }
                });
        holder.name.setText(club.getName());
        holder.loc.setText(club.getLocation());
        // The avatar reuses the background's logo URL, loaded without the bitmap target.
        Glide.with(DatabaseHelper.appContext).load(ImageUrlUtil.getImageUrl(club.getLogo())).into(holder.avatar);
    }


    // Draws a quarter-size copy of the view's area and blurs it as the background.
    private void applyBlur(Bitmap resource, ImageView imageView) {
        long startMs = System.currentTimeMillis();

        float radius = 1;
        float scaleFactor = 4;

        // Example: a 400 by 300 view gives a 100 by 75 overlay, and the float division is
        // truncated by the int cast.
        Bitmap overlay = Bitmap.createBitmap((int) (imageView.getMeasuredWidth() / scaleFactor),
                (int) (imageView.getMeasuredHeight() / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // With the translate applied before the scale, a source pixel at (x, y) lands at (x/4 -
        // left/4, y/4 - top/4); for left 40, source x 40 maps to overlay x 0.
        canvas.translate(-imageView.getLeft() / scaleFactor, -imageView.getTop()
                / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the four-to-one downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(resource, 0, 0, paint);

        // Blurring the quarter-size copy touches one sixteenth as many pixels as the full view
        // would.
        overlay = BlurUtil.doBlur(overlay, (int) radius, true);
        // The blurred bitmap replaces the logo as the ImageView's drawable.
        imageView.setImageDrawable(new BitmapDrawable(DatabaseHelper.appContext.getResources(),
                overlay));
    }

    public void addClubs(List<Club> clubs) {
        if (this.clubs != null) {
            // Once a list is held, the argument must be non-null, because addAll reads it.
            this.clubs.addAll(clubs);
        } else {
            this.clubs = clubs;
        }
        notifyDataSetChanged();
    }

    public List<Club> getClubs() {
        // Returns the live list, not a copy, so the caller and the grid share it.
        return clubs;
    }


    class ClubLocViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_bg)
        ImageView imgBackground;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_loc)
        TextView loc;
        @Bind(R.id.iv_avatar)
        ImageView avatar;

        ClubLocViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list index is getAdapterPosition() minus one.
                    Club club = clubs.get(getAdapterPosition() - 1);
                    Intent intent = new Intent(itemView.getContext(), RecClubDetailActivity.class);
                    // The detail screen receives the club's cid, name and logo under the keys
                    // "id", "name" and "logo".
                    intent.putExtra("id", club.getCid());
                    intent.putExtra("name",club.getName());
                    intent.putExtra("logo",club.getLogo());
                    // The item view's context is the application context used at inflation, and
                    // starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public ClubLocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes through createClubHolder.
        return createClubHolder(parent, viewType);
    }
}
