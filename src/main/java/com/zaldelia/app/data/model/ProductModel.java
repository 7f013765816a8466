/*
 * Carries one product as fastjson reads it from a reply and writes it back out, with each
 * @JSONField name fixing its JSON key. It is also Parcelable, so it can move between Android
 * components. writeToParcel and the Parcel constructor handle the nine fields in one fixed order,
 * and CREATOR is how Android rebuilds the object from a Parcel. Any field added must go into both
 * methods at the same position.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A product of search_by_keyword; goes through stations and back as upload's product_info.
 */
public class ProductModel implements Parcelable {
    @JSONField(name = "title")
    private String title;
    /**
     * Nested object that fastjson reads into a MultimediaModel; it is null when the key is absent,
     * and the parcel code carries that null through.
     */
    @JSONField(name = "img_url")
    private MultimediaModel imgUrl;
    /**
     * 0 taobao, 1 tmall.
     */
    @JSONField(name = "from")
    private int from;
    @JSONField(name = "seller_name")
    private String sellerName;
    @JSONField(name = "selling_count")
    private int sellingCount;
    /**
     * In cents.
     */
    @JSONField(name = "price")
    private int price;
    /**
     * Kept as the raw string from the reply; nothing here turns it into a number.
     */
    @JSONField(name = "commission")
    private String commission;
    /**
     * Why no video may be published for it; empty when one may.
     */
    @JSONField(name = "condition_error")
    private List<String> conditionError;
    @JSONField(name = "click_url")
    private String clickUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MultimediaModel getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(MultimediaModel imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public int getSellingCount() {
        return sellingCount;
    }

    public void setSellingCount(int sellingCount) {
        this.sellingCount = sellingCount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public List<String> getConditionError() {
        return conditionError;
    }

    public void setConditionError(List<String> conditionError) {
        this.conditionError = conditionError;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read: title, imgUrl, from,
        // sellerName, sellingCount, price, commission, conditionError, clickUrl. A mismatch makes
        // every later field read the wrong bytes.
        dest.writeString(this.title);
        dest.writeParcelable(this.imgUrl, flags);
        dest.writeInt(this.from);
        dest.writeString(this.sellerName);
        dest.writeInt(this.sellingCount);
        dest.writeInt(this.price);
        dest.writeString(this.commission);
        // A null list is written as a marker, so createStringArrayList gives back null rather than
        // an empty list.
        dest.writeStringList(this.conditionError);
        dest.writeString(this.clickUrl);
    }

    /**
     * Gives fastjson and other callers a no-argument way to build the object, since the Parcel
     * constructor is protected.
     */
    public ProductModel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR calls it.
     */
    protected ProductModel(Parcel in) {
        this.title = in.readString();
        // The MultimediaModel class loader lets the Parcel find that app class; a null loader
        // falls back to the framework's loader, which may not find it.
        this.imgUrl = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.from = in.readInt();
        this.sellerName = in.readString();
        this.sellingCount = in.readInt();
        this.price = in.readInt();
        this.commission = in.readString();
        this.conditionError = in.createStringArrayList();
        this.clickUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild ProductModel objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
