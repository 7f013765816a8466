/*
 * Binds one video to a publish-mode row, which adds a play count, a coloured sold count, a
 * commission line and an unaudited marker. Butter Knife binds the annotated fields in the
 * constructor, which also sizes the cover container to a square half the screen wide. bind keeps
 * the model so onClick reports the item last shown through the adapter.
 */
package com.zaldelia.app.video.list;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.PriceFormatter;

public class VideoPublishItemHolder extends VideoItemViewHolder implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in the constructor and are null before it runs.
     */
    @BindView(R.id.iv_cover) SimpleDraweeView mIvCover;       // 封面图片

    @BindView(R.id.v_unaudited) TextView mVUnaudited;         // 未审核标记

    @BindView(R.id.tv_desc) TextView mTvDesc;                 // 标题
    @BindView(R.id.tv_price) TextView mTvPrice;               // 价格
    @BindView(R.id.tv_paid_count) TextView mTvPaidCount;      // 支付数量
    @BindView(R.id.tv_commission_price) TextView mTvCommissionPrice;
    @BindView(R.id.fl_cover) FrameLayout mCoverContainer;
    @BindView(R.id.tv_play_counts) TextView mTvPlayCounts;

    private VideoDetailModel video;
    private VideoItemViewHolder.ItemClickListener listener;

    public VideoPublishItemHolder(ViewGroup parent, VideoItemViewHolder.ItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_publish_item, parent, false));
        // Binding must come before mCoverContainer is sized below.
        ButterKnife.bind(this, this.itemView);
        this.listener = listener;

        ViewGroup.LayoutParams lp = mCoverContainer.getLayoutParams();
        // Same square as in VideoListItemHolder: half of the screen width minus 12dp.
        int size = (DensityUtils.getScreenWidth(parent.getContext()) - DensityUtils.dp2px(parent.getContext(), 12)) >> 1;
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    size,
                    size
            );
        } else {
            lp.width = size;
            lp.height = size;
        }
        mCoverContainer.setLayoutParams(lp);

        // The whole row takes the tap, not only the cover.
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void bind(VideoDetailModel video, boolean publish) {
        // The model is kept so onClick reports the item most recently bound to this recycled
        // holder.
        this.video = video;

        MultimediaModel cover;
        // publish picks the product cover over the video cover; with no cover, the image is cleared.
        if (publish) {
            cover = this.video.getProductCover();
        } else {
            cover = this.video.getCover();
        }
        if (cover != null) {
            DisplayOptions options = DisplayOptions
                    .builder(mIvCover)
                    .setPlaceholder(R.drawable.holder_def_img)
                    .setFailureImage(R.drawable.holder_def_img)
                    .setCornerRadius(6)
                    .setSource(cover.getUrl())
                    .build();
            ImageLoader.getInstance().display(options);
        } else {
            mIvCover.setImageURI((Uri) null);
        }
        mTvDesc.setText(video.getVideoTitle());
        mTvPrice.setText(itemView.getContext().getString(R.string.video_detail_product_price2, PriceFormatter.formatPrice(video.getProductPrice())));

        mTvPlayCounts.setText(itemView.getContext().getString(R.string.video_publish_play_count, video.getVideoPlayCount()));

        // An empty or null pay count is shown as "0".
        String count = TextUtils.isEmpty(video.getProductPayCount()) ? "0" : video.getProductPayCount();
        String paidCount = itemView.getContext().getString(R.string.video_detail_sell_count, count);
        SpannableString styled = new SpannableString(paidCount);
        // The red span covers count.length() characters starting at index 2, so it colours the
        // count only if the formatted string puts it there. For example, count "15" colours
        // indices 2 and 3.
        styled.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.color_red)), 2, 2 + count.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPaidCount.setText(styled);

        String commission = itemView.getContext().getString(R.string.video_publish_commission, video.getCommission());
        styled = new SpannableString(commission);
        // The first 4 characters of the formatted commission string are shown in grey.
        styled.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.color_grey_8)), 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCommissionPrice.setText(styled);

        // Unlike the list row, the marker shows for state 2 whether or not the video belongs to
        // the signed-in user.
        mVUnaudited.setVisibility(video.getVideoState() == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The tap goes to the adapter; a null listener makes the tap do nothing.
        if (listener != null) {
            listener.onItemClick(view, video);
        }
    }
}
