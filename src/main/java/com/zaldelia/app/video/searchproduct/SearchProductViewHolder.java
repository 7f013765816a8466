/*
 * Row view for one search result. bind fills the picture, an icon-prefixed title, shop, sales
 * count, price and commission. It either shows the commission with an upload button or replaces
 * them with the product's condition errors. Taps on the row and on the upload button go to the
 * ProductClickListener set by the adapter, along with the product last passed to bind.
 */
package com.zaldelia.app.video.searchproduct;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.video.PriceFormatter;

import java.util.List;

public class SearchProductViewHolder extends DefaultLoadMoreViewHolder {
    @BindView(R.id.sdv_product)
    SimpleDraweeView mSdvProduct;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_shop)
    TextView mTvShop;
    @BindView(R.id.tv_sell_count)
    TextView mTvSellCount;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.tv_commission_price)
    TextView mTvCommissionPrice;
    @BindView(R.id.ll_commission)
    LinearLayout mLlCommission;
    @BindView(R.id.ll_condition_error)
    LinearLayout mLlConditionError;
    @BindView(R.id.btn_upload)
    Button mBtnUpload;

    /**
     * Last bound product; it may be null, and the click callbacks pass it on as is.
     */
    private ProductModel product;
    private ProductClickListener listener;

    public SearchProductViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Whole-row taps go through a SearchProductClickListener that receives this holder.
        view.setOnClickListener(new SearchProductClickListener(this));
    }

    /**
     * Both click paths do nothing until setListener has been called.
     */
    final void onItemClick(View view) {
        if (listener != null) {
            listener.onProductClick(product);
        }
    }

    @OnClick(R.id.btn_upload)
    public void onViewClicked() {
        if (listener != null) {
            listener.onUploadClick(product);
        }
    }

    /**
     * A null product leaves every view showing the previous row's data, because views are only
     * updated inside the non-null branch.
     */
    public void bind(ProductModel product) {
        this.product = product;
        if (this.product != null) {
            ImageLoader.getInstance().display(DisplayOptions.builder(mSdvProduct).setSource(
                    this.product.getImgUrl().getUrl()).build());
            setTitleWithIcon(this.product.getTitle(), this.product.getFrom());
            mTvShop.setText(this.product.getSellerName());
            mTvSellCount.setText(String.format(itemView.getResources().
                    getString(R.string.video_detail_sell_count2), String.valueOf(product.getSellingCount())));
            // The price goes through PriceFormatter with a yen sign prefix; the commission is
            // shown as its plain string form.
            mTvPrice.setText(String.format("￥%s", PriceFormatter.formatPrice(this.product.getPrice())));
            mTvCommissionPrice.setText(String.format("%s", this.product.getCommission()));

            // Any non-empty error list hides commission and upload and shows the errors. Both
            // branches set all four views, so a recycled row never keeps the other state.
            if (product.getConditionError() != null && product.getConditionError().size() > 0) {
                showConditionErrors(this.product.getConditionError());
                mLlConditionError.setVisibility(View.VISIBLE);
                mTvCommission.setVisibility(View.GONE);
                mTvCommissionPrice.setVisibility(View.GONE);
                mBtnUpload.setVisibility(View.GONE);
            }else{
                mLlConditionError.setVisibility(View.GONE);
                mTvCommission.setVisibility(View.VISIBLE);
                mTvCommissionPrice.setVisibility(View.VISIBLE);
                mBtnUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTitleWithIcon(String title, int from) {
        // A from value of 0 picks R.mipmap.icon_taobao; any other value picks R.mipmap.icon_tmall.
        int iconRes = from == 0 ? R.mipmap.icon_taobao : R.mipmap.icon_tmall;
        // Three leading spaces make room for the icon. The span covers characters 0 to 2, so the
        // third space stays as a gap, and a null title becomes the text null.
        SpannableString ss = new SpannableString("   " + title);
        Drawable drawable =  mTvTitle.getResources().getDrawable(iconRes);
        // Bounds must be set, or the ImageSpan draws the drawable at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(ss);
    }

    private void showConditionErrors(List<String> errors) {
        // Clears earlier rows so recycling does not stack errors. It then adds one title view and
        // one item view per error, each inflated unattached so addView places it.
        mLlConditionError.removeAllViews();
        TextView tvTitle = (TextView) LayoutInflater.from(mLlConditionError.getContext()).inflate(R.layout.view_condition_error_title,
                mLlConditionError, false);
        mLlConditionError.addView(tvTitle);
        for (String error : errors) {
            TextView tvError = (TextView) LayoutInflater.from(mLlConditionError.getContext()).inflate(R.layout.view_condition_error_item,
                    mLlConditionError, false);
            tvError.setText(error);
            mLlConditionError.addView(tvError);
        }
    }

    public void setListener(ProductClickListener listener) {
        this.listener = listener;
    }

    public interface ProductClickListener {
        void onProductClick(ProductModel model);

        void onUploadClick(ProductModel model);
    }
}
