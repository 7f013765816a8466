/*
 * Builds one grid cell: inflates the item layout, sizes it to a fixed ratio of half the screen
 * width, and on bind fills in cover, avatar, price, seller name and sold count from a video
 * detail. The bound detail is kept so a click on the cell can pass it to the listener.
 */
package com.zaldelia.app.video.grid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.PriceFormatter;

class VideoGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SimpleDraweeView cover;
    private SimpleDraweeView avatar;
    private TextView priceView;
    private TextView paidCountView;
    private TextView nameView;

    private VideoClickListener clickListener;
    /**
     * Null until the first bind; after that, it holds the detail from the latest bind, which is
     * what a click reports.
     */
    private VideoDetailModel video;

    public interface VideoClickListener {
        void onItemClick(View v, VideoDetailModel video);
    }

    VideoGridViewHolder(ViewGroup parent, VideoClickListener clickListener) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_video_grid, parent, false));

        this.clickListener = clickListener;
        int screenWidth = DensityUtils.getScreenWidth(parent.getContext());

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The height is half the screen width scaled by 37/23, giving a 23:37 width-to-height
        // cell. A 1080 px screen gives 540 * 37 / 23 = 868 px after integer division.
        int height = (screenWidth >> 1) * 37 / 23;
        // The inflated view may come without layout params; either way the cell is set to fill the
        // width at that height.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }
        itemView.setLayoutParams(layoutParams);

        cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        paidCountView = (TextView) itemView.findViewById(R.id.tv_paid_count);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        itemView.setOnClickListener(this);
    }

    public void bind(VideoDetailModel video) {
        this.video = video;

        // When cover or avatar is null, no load is started and the image view shows its default
        // image instead.
        if (this.video.getCover() != null) {
            // Each image load uses the same default drawable as placeholder and failure image, so
            // a slow or broken URL looks the same as a missing image.
            DisplayOptions options = DisplayOptions.builder(cover)
                    .setPlaceholder(R.drawable.holder_def_img)
                    .setFailureImage(R.drawable.holder_def_img)
                    .setQuality(6)
                    .setSource(video.getCover().getUrl())
                    .build();
            ImageLoader.getInstance().display(options);
        } else {
            cover.setImageResource(R.drawable.holder_def_img);
        }

        if (this.video.getAvatar() != null) {
            DisplayOptions options = DisplayOptions.builder(avatar)
                    .setPlaceholder(R.drawable.holder_def_avatar)
                    .setFailureImage(R.drawable.holder_def_avatar)
                    .setQuality(6)
                    .setSource(this.video.getAvatar().getUrl())
                    .build();
            ImageLoader.getInstance().display(options);
        } else {
            avatar.setImageResource(R.drawable.holder_def_avatar);
        }

        // The price is formatted by PriceFormatter and then inserted into the price string
        // resource; the sold count goes into its own resource as a format argument.
        priceView.setText(itemView.getContext().getString(
                R.string.video_detail_product_price2,
                PriceFormatter.formatPrice(this.video.getProductPrice())));
        nameView.setText(this.video.getUsername());
        paidCountView.setText(itemView.getContext().getString(R.string.video_detail_sell_count2,
                this.video.getProductSellCount()));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only a click on a view whose id is the item id is reported, so the item layout's root
        // must carry that id for clicks to reach the listener.
        switch (v.getId()) {
            case R.id.item_video_grid:
                if (clickListener != null) {
                    clickListener.onItemClick(v, video);
                }
                break;
        }
    }
}
