/*
 * Holds a user profile filled from JSON through the @JSONField key names and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the ten fields
 * in one fixed sequence, and CREATOR builds instances from that stream. Identity for equals and
 * hashCode rests on userToken alone, so two profiles with the same token but different counts or
 * names compare equal.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PersonModel implements Parcelable {

    @JSONField(name = "avatar")
    private MultimediaModel avatar;
    @JSONField(name = "bio")
    private String bio;
    @JSONField(name = "follower_count")
    private int followerCount;
    @JSONField(name = "following_count")
    private int followingCount;
    /**
     * Kept as the raw int from the JSON; isTalenter() turns it into a boolean.
     */
    @JSONField(name = "is_talenter")
    private int isTalenter;
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "user_token")
    private String userToken;
    @JSONField(name = "username")
    private String username;
    @JSONField(name = "auth_info")
    private List<String> authInfo;

    /**
     * Codes the sex field may hold: 0 for female, 1 for male; the field itself is a raw int and
     * takes any value.
     */
    public interface Sex {
        int female = 0, male = 1;
    }

    public interface Status {
        int simple = 0, talent = 1;
    }

    public interface Relation {
        int none = 0, followed = 1, related = 2;
    }

    public MultimediaModel getAvatar() {
        return avatar;
    }

    public void setAvatar(MultimediaModel avatar) {
        this.avatar = avatar;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getIsTalenter() {
        return isTalenter;
    }

    /**
     * True only for the exact value 1; 0, 2 or any other code gives false.
     */
    public boolean isTalenter() {
        return 1 == isTalenter;
    }

    public void setIsTalenter(int isTalenter) {
        this.isTalenter = isTalenter;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(List<String> authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Compares only userToken, matching hashCode; two null tokens count as equal, so every pair of
     * profiles without a token compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersonModel that = (PersonModel) o;

        return userToken != null ? userToken.equals(that.userToken) : that.userToken == null;
    }

    @Override
    public int hashCode() {
        // A null token hashes to 0, which keeps hashCode consistent with equals treating null
        // tokens as equal.
        return userToken != null ? userToken.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field sequence here must mirror the Parcel constructor exactly; adding, removing or
     * reordering one field on only one side shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.bio);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.isTalenter);
        dest.writeInt(this.sex);
        dest.writeInt(this.state);
        dest.writeString(this.userToken);
        dest.writeString(this.username);
        dest.writeStringList(this.authInfo);
    }

    public PersonModel() {
    }

    /**
     * Reads in the same sequence writeToParcel wrote; the avatar is read with MultimediaModel's
     * class loader so the nested Parcelable can be rebuilt.
     */
    protected PersonModel(Parcel in) {
        this.avatar = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.bio = in.readString();
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.isTalenter = in.readInt();
        this.sex = in.readInt();
        this.state = in.readInt();
        this.userToken = in.readString();
        this.username = in.readString();
        this.authInfo = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to recreate
     * PersonModel instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PersonModel> CREATOR = new Parcelable.Creator<PersonModel>() {
        @Override
        public PersonModel createFromParcel(Parcel source) {
            return new PersonModel(source);
        }

        @Override
        public PersonModel[] newArray(int size) {
            return new PersonModel[size];
        }
    };
}
