/*
 * Launches SDK pages: startReactPage puts a ReactPageEntity into a new Intent under the "params"
 * extra and passes it to startPage. startPage points the Intent at TradeReactActivity and starts
 * it. A null context or intent, or a device below Jelly Bean, is only logged, and no page opens.
 */
package com.jalrario.trade.android.sdk.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrario.trade.android.sdk.TradeReactActivity;
import com.jalrario.trade.android.sdk.navigation.entity.ReactPageEntity;
import com.xiaoenai.library.log.core.Logger;

/**
 * 页面跳转器
 *
 */
public final class PageNavigator
{
	/**
	 * 跳转到指定页面
	 *
	 * @param context 上下文对象
	 * @param intent  要打开的页面
	 */
	public static void startPage(Context context, Intent intent)
	{
		if( context == null || intent == null )
		{
			Logger.warn("context = {} intent = {}", context, intent);
			return;
		}

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			//如果context不是Activity，那么它必须在新的任务栈中执行。
			if( !(context instanceof Activity) )
			{
				// A context that is not an Activity has no task of its own, so the page must start
				// in a new task. setFlags replaces any flags the intent already carried.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setClass(context, TradeReactActivity.class);

			context.startActivity(intent);
		}
		else
		{
			Logger.warn("系统版本太低 context = {} intent = {}", context, intent);
			return;
		}
	}


	public static void startReactPage(Context context, ReactPageEntity entry)
	{
		final Intent intent = new Intent();
		intent.putExtra("params", entry);
		startPage(context, intent);
	}
}
