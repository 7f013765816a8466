/*
 * Binds one video to an ordinary list row: cover, avatar, title, price, sold count and an
 * unaudited marker. The constructor inflates the row, sizes its cover to a square half the screen
 * wide, and makes the whole row clickable. bind keeps the model so a tap reports the item shown at
 * that moment through the adapter.
 */
package com.zaldelia.app.video.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.PriceFormatter;

class VideoListItemHolder extends VideoItemViewHolder implements View.OnClickListener {

    /**
     * The cover, avatar, title, price and sold-count views are refilled on every bind; the
     * unaudited marker's visibility is set on every bind too.
     */
    private SimpleDraweeView coverImage;            // 封面图片
    private View unauditedView;                     // 未审核标记
    private TextView titleView;                     // 标题
    private SimpleDraweeView avatarImage;           // 头像
    private TextView priceView;                     // 价格
    private TextView paidCountView;                 // 支付数量

    private VideoDetailModel video;
    private ItemClickListener listener;

    /**
     * The cover side is half of the screen width minus 12dp, using >> 1 to halve it. For example,
     * with a 1080px screen and 12dp equal to 36px, the cover is 522 by 522 pixels.
     */
    public VideoListItemHolder(ViewGroup parent, ItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
        this.listener = listener;

        View coverView = itemView.findViewById(R.id.fl_cover);

        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
        unauditedView = itemView.findViewById(R.id.v_unaudited);

        titleView = (TextView) itemView.findViewById(R.id.tv_desc);
        avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        paidCountView = (TextView) itemView.findViewById(R.id.tv_paid_count);

        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        int size = (DensityUtils.getScreenWidth(parent.getContext()) - DensityUtils.dp2px(parent.getContext(), 12)) >> 1;
        // When the cover has no layout params yet, new LinearLayout params are created with the
        // same square size.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    size,
                    size
            );
        } else {
            lp.width = size;
            lp.height = size;
        }
        coverView.setLayoutParams(lp);

        // The whole row takes the tap, not only the cover.
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void bind(VideoDetailModel video, boolean publish) {
        // The model is kept so onClick reports the item most recently bound to this recycled
        // holder.
        this.video = video;

        MultimediaModel cover;
        // publish picks the product cover. A null cover or avatar clears the image view.
        if (publish) {
            cover = this.video.getProductCover();
        } else {
            cover = this.video.getCover();
        }
        if (cover != null) {
            DisplayOptions options = DisplayOptions
                    .builder(coverImage)
                    .setPlaceholder(R.drawable.holder_def_img)
                    .setFailureImage(R.drawable.holder_def_img)
                    .setCornerRadius(6)
                    .setSource(cover.getUrl())
                    .build();
            ImageLoader.getInstance().display(options);
        } else {
            coverImage.setImageURI((Uri) null);
        }
        // Both images use the same 6 corner radius, and each has its own placeholder and failure
        // drawable.
        MultimediaModel avatar = this.video.getAvatar();
        if (avatar != null) {
            DisplayOptions options = DisplayOptions
                    .builder(avatarImage)
                    .setPlaceholder(R.drawable.holder_def_avatar)
                    .setFailureImage(R.drawable.holder_def_avatar)
                    .setCornerRadius(6)
                    .setSource(avatar.getUrl())
                    .build();
            ImageLoader.getInstance().display(options);
        } else {
            avatarImage.setImageURI((Uri) null);
        }

        titleView.setText(this.video.getVideoTitle());
        // The price goes through PriceFormatter before it is put into the string resource; the
        // sold count is passed in as the model returns it.
        priceView.setText(itemView.getContext().getString(R.string.video_detail_product_price2, PriceFormatter.formatPrice(this.video.getProductPrice())));
        paidCountView.setText(itemView.getContext().getString(R.string.video_detail_sell_count2, this.video.getProductSellCount()));

        // The unaudited marker shows only for the signed-in user's own videos in state 2, and is
        // hidden otherwise.
        if (this.video.getUserToken() != null && this.video.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
            unauditedView.setVisibility(this.video.getVideoState() == 2 ? View.VISIBLE : View.GONE);
        } else {
            unauditedView.setVisibility(View.GONE);
        }
    }

    /**
     * The tap goes to the adapter, which forwards it to the fragment.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A null listener makes the tap do nothing.
        if (listener != null) {
            listener.onItemClick(view, video);
        }
    }
}
