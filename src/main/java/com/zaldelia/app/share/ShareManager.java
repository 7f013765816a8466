package com.zaldelia.app.share;

import android.content.Context;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mob.MobSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {

    private static boolean initialized = false;
    private static Handler handler;
    private static List<WeakReference<ReadyCallback>> callbacks;
    private static ShareLauncher launcher;

    public static void init(Context context) {
        initWithCallback(context, null);
    }

    /**
     * Only the first call starts SDK init; later calls queue cb, or post it to the main thread once
     * init has completed. Queued callbacks are held weakly, so one collected in the meantime is skipped.
     */
    public static void initWithCallback(final Context context, final ReadyCallback cb) {
        if (initialized && handler == null) {
            if (cb != null) {
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        cb.onReady();
                    }
                });
            }
            return;
        }
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (cb != null) {
            callbacks.add(new WeakReference<>(cb));
        }

        if (initialized) {
            return;
        }
        initialized = true;

		// Main looper, so onReady always runs on the main thread.
		handler = new Handler(context.getMainLooper());
		// SDK init runs off the main thread; pending callbacks are notified on the main thread afterwards
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
				} catch (Exception e) {
					// A failed init is printed, and callbacks are still notified.
					ThrowableExtension.printStackTrace(e);
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (callbacks != null && !callbacks.isEmpty()) {
							for (WeakReference<ReadyCallback> ref : callbacks) {
								ReadyCallback cb = ref.get();
								if (cb != null) {
									cb.onReady();
								}
							}
							// After notifying, both the list and the handler are dropped.
							callbacks.clear();
							callbacks = null;
						}
						handler = null;
					}
				});
			}
		}).start();

    }

    public interface ReadyCallback {

        /**
         * 初始化完成回调
         */
        void onReady();
    }

	public static void setLauncher(ShareLauncher launcher) {
		ShareManager.launcher = launcher;
	}

	public static ShareLauncher getLauncher() {
		return launcher;
	}

}
