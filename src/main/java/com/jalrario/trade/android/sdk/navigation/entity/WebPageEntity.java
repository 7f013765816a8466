/*
 * An empty Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so passing an instance through an Intent or Bundle always yields a fresh empty
 * object built by CREATOR.
 */
package com.jalrario.trade.android.sdk.navigation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WebPageEntity implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

	}


	public WebPageEntity()
	{
	}


	protected WebPageEntity(Parcel in)
	{
	}


	public static final Parcelable.Creator<WebPageEntity> CREATOR = new Parcelable.Creator<WebPageEntity>() {
		@Override
		public WebPageEntity createFromParcel(Parcel source)
		{
			return new WebPageEntity(source);
		}


		@Override
		public WebPageEntity[] newArray(int size)
		{
			return new WebPageEntity[size];
		}
	};
}
