/*
 * Route parameters for a web page, carrying a single url on top of what BaseStation holds. The url
 * is read from a Bundle or from router params under the key "url" and written back under the same
 * key. In both reads, an absent key leaves the current value unchanged. CREATOR rebuilds instances
 * from a Parcel through readFromParcel.
 */
package com.zaldelia.app.web;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

public class WebPageStation extends BaseStation {
  private String url;

  /**
   * A raw Creator type; fromParcel and newArrayOf provide typed results behind the untyped
   * overrides.
   */
  public static final Parcelable.Creator CREATOR=new Parcelable.Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
      return newArrayOf(size);
    }

    public WebPageStation fromParcel(Parcel source) {
      WebPageStation station = new WebPageStation();
      station.readFromParcel(source);
      return station;
    }

    public WebPageStation[] newArrayOf(int size) {
      return new WebPageStation[size];
    }
  };

  public WebPageStation setUrl(String url) {
    this.url = url;
    return this;
  }

  public String getUrl() {
    return url;
  }

  @Override
  @CallSuper
  public void readFromBundle(Bundle bundle) {
    super.readFromBundle(bundle);

    url = bundle.getString("url", url);
  }

  @Override
  @CallSuper
  public void setUriAndParams(Uri dataSet, Params params) {
    super.setUriAndParams(dataSet, params);

    // Falls back to the existing url when the params carry none.
    url = params.getString("url", url);
  }

  @Override
  @CallSuper
  protected void writeToBundle(Bundle bundle) {
    super.writeToBundle(bundle);

    bundle.putString("url", this.url);
  }
}
