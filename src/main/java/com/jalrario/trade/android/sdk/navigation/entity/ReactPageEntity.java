/*
 * Carries what is needed to open a React page through an Intent as a Parcelable: module name,
 * initial props Bundle, web URL, nav-bar flag, style config, title and style string. writeToParcel
 * and the Parcel constructor must handle the seven fields in the same order and with matching
 * types, because a Parcel stores no field names. getProps and hasNativeBar return the same values
 * as getParams and isShowNavBar.
 */
package com.jalrario.trade.android.sdk.navigation.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalrario.trade.android.sdk.base.PageConfig;

public class ReactPageEntity implements Parcelable
{
	/**
	 * React模块名字
	 * react渲染入口函数中的模块名字
	 */
	private String moduleName = "react-trade";
	/**
	 * 初始化数据
	 */
	private Bundle params = null;

	/**
	 * 用于web模式下的url地址
	 */
	private String url = "";

	/**
	 * 是否显示页面导航栏
	 */
	private boolean showNavBar = true;

	/**
	 * 页面样式配置
	 */
	private PageConfig pageConfig = null;

	/**
	 * 页面标题
	 */
	private String title = "";

	/**
	 * 配置的页面样式
	 */
	private String style;

	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.moduleName);
		dest.writeBundle(this.params);
		dest.writeString(this.url);
		// The boolean is stored as one byte, 1 for true and 0 for false, and the constructor reads
		// any non-zero byte back as true.
		dest.writeByte(this.showNavBar ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.pageConfig, 0);
		dest.writeString(this.title);
		dest.writeString(this.style);
	}


	public ReactPageEntity()
	{
	}


	protected ReactPageEntity(Parcel in)
	{
		this.moduleName = in.readString();
		// This class's class loader is passed so that values inside the Bundle, and the PageConfig
		// below, can be rebuilt. Each read here mirrors the matching write in writeToParcel.
		this.params = in.readBundle(getClass().getClassLoader());
		this.url = in.readString();
		this.showNavBar = in.readByte() != 0;
		this.pageConfig = in.readParcelable(getClass().getClassLoader());
		this.title = in.readString();
		this.style = in.readString();
	}


	public static final Parcelable.Creator<ReactPageEntity> CREATOR = new Parcelable.Creator<ReactPageEntity>() {
		@Override
		public ReactPageEntity createFromParcel(Parcel source)
		{
			return new ReactPageEntity(source);
		}


		@Override
		public ReactPageEntity[] newArray(int size)
		{
			return new ReactPageEntity[size];
		}
	};


	public String getModuleName()
	{
		return moduleName;
	}


	public void setModuleName(String moduleName)
	{
		// A null or empty name is ignored, so moduleName keeps its previous value, which defaults
		// to "react-trade".
		if( !TextUtils.isEmpty(moduleName) )
		{
			this.moduleName = moduleName;
		}
	}


	public Bundle getParams()
	{
		return params;
	}


	public Bundle getProps()
	{
		return getParams();
	}


	public void setParams(Bundle params)
	{
		this.params = params;
	}


	public String getUrl()
	{
		return url;
	}


	public void setUrl(String url)
	{
		this.url = url;
	}


	public boolean isShowNavBar()
	{
		return showNavBar;
	}


	public boolean hasNativeBar()
	{
		return isShowNavBar();
	}


	public void setShowNavBar(boolean showNavBar)
	{
		this.showNavBar = showNavBar;
	}


	public PageConfig getPageConfig()
	{
		return pageConfig;
	}


	public void setPageConfig(PageConfig pageConfig)
	{
		this.pageConfig = pageConfig;
	}


	public String getTitle()
	{
		return title;
	}


	public void setTitle(String title)
	{
		this.title = title;
	}


	public void setStyle(String style)
	{
		this.style = style;
	}
}
