/*
 * Carries one video entry with its linked product and user details, filled from JSON through the
 * @JSONField key names and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move all twenty-seven fields in one fixed sequence, and CREATOR rebuilds
 * instances from that stream. Nested MultimediaModel and CouponInfo values travel as Parcelables
 * of their own. The small interfaces From, State and CoverLableType list int codes matching the
 * from, videoState and coverLabelType fields.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoDetailModel implements Parcelable {

    /**
     * product_title, title and video_title are three separate JSON keys; each lands in its own
     * field and none is derived from another.
     */
    @JSONField(name = "product_title")
    private String productTitle;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "user_token")
    private String userToken;
    @JSONField(name = "click_url")
    private String clickUrl;
    @JSONField(name = "cover")
    private MultimediaModel cover;
    @JSONField(name = "id")
    private int id;
    /**
     * Like productSellCount, productPayCount, commentCount, likeCount and videoPlayCount, this is
     * a String, so the JSON text is kept as is; productPrice is the only price-style value held as
     * an int.
     */
    @JSONField(name = "commission")
    private String commission;
    /**
     * Text, not a numeric timestamp, so no time parsing happens in this class.
     */
    @JSONField(name = "issue_time")
    private String issueTime;
    @JSONField(name = "product_id")
    private int productId;
    @JSONField(name = "product_price")
    private int productPrice;
    @JSONField(name = "avatar")
    private MultimediaModel avatar;
    @JSONField(name = "product_cover")
    private MultimediaModel productCover;
    @JSONField(name = "resource")
    private MultimediaModel resource;
    @JSONField(name = "product_sell_count")
    private String productSellCount;
    @JSONField(name = "product_pay_count")
    private String productPayCount;
    @JSONField(name = "username")
    private String username;
    @JSONField(name = "comment_count")
    private String commentCount;
    @JSONField(name = "coupon_info")
    private CouponInfo couponInfo;
    /**
     * Holds one of the From codes, 0 or 1, as a raw int; nothing here rejects other values.
     */
    @JSONField(name = "from")
    private int from;
    @JSONField(name = "like_count")
    private String likeCount;
    /**
     * like_state and follow_state are booleans here; writeToParcel stores each one as a single
     * byte.
     */
    @JSONField(name = "like_state")
    private boolean likeState;
    @JSONField(name = "follow_state")
    private boolean followState;
    @JSONField(name = "video_title")
    private String videoTitle;
    /**
     * Holds one of the State codes, 0 through 3, as a raw int.
     */
    @JSONField(name = "video_state")
    private int videoState;
    @JSONField(name = "video_play_count")
    private String videoPlayCount;
    /**
     * Holds one of the CoverLableType codes, 0 or 1, as a raw int.
     */
    @JSONField(name = "cover_label_type")
    private int coverLabelType;
    /**
     * Free text from the JSON; nothing in this class ties it to a particular videoState.
     */
    @JSONField(name = "fail_reason")
    private String failReason;

    public String getProductPayCount() {
        return productPayCount;
    }

    public void setProductPayCount(String productPayCount) {
        this.productPayCount = productPayCount;
    }

    /**
     * Codes for the from field, 0 and 1.
     */
    public interface From {
        int taobao = 0;
        int tmall = 1;
    }

    /**
     * Codes for videoState, 0 through 3; interface fields are implicitly public static final, so
     * State.audited is simply the constant 1.
     */
    public interface State {
        int auditing = 0;
        int audited = 1;
        int unaudited = 2;
        int filtered = 3;
    }

    /**
     * Codes for coverLabelType.
     */
    public interface CoverLableType {
        int none = 0;
        int express = 1;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public MultimediaModel getCover() {
        return cover;
    }

    public void setCover(MultimediaModel cover) {
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public MultimediaModel getAvatar() {
        return avatar;
    }

    public void setAvatar(MultimediaModel avatar) {
        this.avatar = avatar;
    }

    public MultimediaModel getProductCover() {
        return productCover;
    }

    public void setProductCover(MultimediaModel productCover) {
        this.productCover = productCover;
    }

    public MultimediaModel getResource() {
        return resource;
    }

    public void setResource(MultimediaModel resource) {
        this.resource = resource;
    }

    public String getProductSellCount() {
        return productSellCount;
    }

    public void setProductSellCount(String productSellCount) {
        this.productSellCount = productSellCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeState() {
        return likeState;
    }

    public void setLikeState(boolean likeState) {
        this.likeState = likeState;
    }

    public boolean isFollowState() {
        return followState;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public int getCoverLabelType() {
        return coverLabelType;
    }

    public void setCoverLabelType(int coverLabelType) {
        this.coverLabelType = coverLabelType;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field sequence must match the Parcel constructor exactly: twenty-seven values made of
     * strings, ints, nested Parcelables and two bytes. Adding, removing or reordering one entry on
     * only one side makes every later read pick up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productTitle);
        dest.writeString(this.title);
        dest.writeString(this.userToken);
        dest.writeString(this.clickUrl);
        dest.writeParcelable(this.cover, flags);
        dest.writeInt(this.id);
        dest.writeString(this.commission);
        dest.writeString(this.issueTime);
        dest.writeInt(this.productId);
        dest.writeInt(this.productPrice);
        dest.writeParcelable(this.avatar, flags);
        dest.writeParcelable(this.productCover, flags);
        dest.writeParcelable(this.resource, flags);
        dest.writeString(this.productSellCount);
        dest.writeString(this.productPayCount);
        dest.writeString(this.username);
        dest.writeString(this.commentCount);
        // CouponInfo goes in as a nested Parcelable, so it must implement Parcelable itself for
        // this to compile.
        dest.writeParcelable(this.couponInfo, flags);
        dest.writeInt(this.from);
        dest.writeString(this.likeCount);
        // Parcel gets each boolean as one byte, 1 for true and 0 for false; the constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.likeState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followState ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.videoState);
        dest.writeString(this.videoPlayCount);
        dest.writeInt(this.coverLabelType);
        dest.writeString(this.failReason);
    }

    /**
     * Leaves every field at its default (null, 0 or false) until setters or the JSON mapping fill
     * it.
     */
    public VideoDetailModel() {
    }

    /**
     * Reads in the same sequence writeToParcel wrote; nested MultimediaModel and CouponInfo values
     * are read with their own class loaders so their CREATOR fields can be found.
     */
    protected VideoDetailModel(Parcel in) {
        this.productTitle = in.readString();
        this.title = in.readString();
        this.userToken = in.readString();
        this.clickUrl = in.readString();
        this.cover = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.id = in.readInt();
        this.commission = in.readString();
        this.issueTime = in.readString();
        this.productId = in.readInt();
        this.productPrice = in.readInt();
        this.avatar = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.productCover = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.resource = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.productSellCount = in.readString();
        this.productPayCount = in.readString();
        this.username = in.readString();
        this.commentCount = in.readString();
        // Uses CouponInfo's class loader, not MultimediaModel's, since this slot holds a different
        // type.
        this.couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        this.from = in.readInt();
        this.likeCount = in.readString();
        // Any nonzero byte counts as true, mirroring the 1 or 0 written for likeState and
        // followState.
        this.likeState = in.readByte() != 0;
        this.followState = in.readByte() != 0;
        this.videoTitle = in.readString();
        this.videoState = in.readInt();
        this.videoPlayCount = in.readString();
        this.coverLabelType = in.readInt();
        this.failReason = in.readString();
    }

    /**
     * Static CREATOR required by Parcelable; createFromParcel delegates to the Parcel constructor
     * and newArray only allocates a typed array of nulls.
     */
    public static final Parcelable.Creator<VideoDetailModel> CREATOR = new Parcelable.Creator<VideoDetailModel>() {
        @Override
        public VideoDetailModel createFromParcel(Parcel source) {
            return new VideoDetailModel(source);
        }

        @Override
        public VideoDetailModel[] newArray(int size) {
            return new VideoDetailModel[size];
        }
    };
}
