/*
 * Shows a product's click URL in an embedded web page fragment, with a back button and a publish
 * button that opens the video picker carrying the product. onCreate binds views, reads the product
 * from the launching intent, then builds the fragment. This order matters because
 * showProductFragment reads both the bound button and productModel.
 */
package com.zaldelia.app.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.web.WakeWebPageFragment;

public class ProductWebActivity extends BaseActivity {

    @BindView(R.id.btn_publish)
    protected View mPublishBtn;
    private ProductModel productModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        loadProductModel();
        showProductFragment();
    }

    /**
     * Both buttons reach here through the binder's debouncing listeners. Publish passes
     * productModel, which is null when the intent carried no product.
     */
    @OnClick({R.id.btn_publish, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_publish:
                StationRouter.VideoStations.createVideoPickerStation()
                        .setProduct(productModel)
                        .start(this);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void loadProductModel() {
        ProductWebStation productWebStation = StationRouter.ProductStations.createProductWebStationFromIntent(getIntent());
        // The cast expects the station to carry a ProductModel; any other Parcelable type throws
        // ClassCastException here.
        productModel = (ProductModel) productWebStation.getProduct();
    }

    private void showProductFragment() {
        Intent intent = getIntent();
        // The extra defaults to true, so the publish button stays visible unless a caller
        // explicitly passes false.
        boolean showPublicBtn = intent.getBooleanExtra("key_show_public_btn", true);
        if (!showPublicBtn) {
            mPublishBtn.setVisibility(View.GONE);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        WakeWebPageFragment webFragment = new WakeWebPageFragment();

        // Without a product the fragment gets no arguments, so no load_url reaches it.
        if (productModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", productModel.getClickUrl());
            webFragment.setArguments(bundle);
        }

        // replace swaps out any fragment already in the container, such as one restored after
        // recreation, so only one web page fragment remains there.
        fragmentTransaction.replace(R.id.fl_product, webFragment, WakeWebPageFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }
}
