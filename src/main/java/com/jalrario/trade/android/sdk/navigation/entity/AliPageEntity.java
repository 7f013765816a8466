/*
 * An empty Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so passing an instance through an Intent or Bundle always yields a fresh empty
 * object built by CREATOR.
 */
package com.jalrario.trade.android.sdk.navigation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPageEntity implements Parcelable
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


	public AliPageEntity()
	{
	}


	protected AliPageEntity(Parcel in)
	{
	}


	public static final Parcelable.Creator<AliPageEntity> CREATOR = new Parcelable.Creator<AliPageEntity>() {
		@Override
		public AliPageEntity createFromParcel(Parcel source)
		{
			return new AliPageEntity(source);
		}


		@Override
		public AliPageEntity[] newArray(int size)
		{
			return new AliPageEntity[size];
		}
	};
}
