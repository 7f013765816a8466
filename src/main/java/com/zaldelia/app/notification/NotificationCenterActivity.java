/*
 * Acts as an invisible hop for notification taps: it reads a target station from the launching
 * intent, opens it, and finishes within onCreate in every case. A Parcelable station extra, as put
 * there by createIntent, takes priority. Otherwise the intent's data URI is resolved into a
 * station through StationRouter. Failures while resolving or opening are printed and swallowed, so
 * the activity still closes.
 */
package com.zaldelia.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.zaldelia.app.BaseStation;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.NotificationUtils;
import com.xiaoenai.library.log.core.Logger;

public class NotificationCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Parcelable parcelableExtra = intent.getParcelableExtra("station");
            // The instanceof check also rejects a missing extra, since null is never an instance,
            // which sends control to the URI branch.
            if (parcelableExtra instanceof com.zaldelia.app.BaseStation) {
                Logger.info("NotificationCenterActivity jump by station");
                openStation(this, (com.zaldelia.app.BaseStation) parcelableExtra);
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        Logger.info("NotificationCenterActivity jump by uri");
                        com.zaldelia.app.BaseStation station = StationRouter.resolve(uri.toString());
                        openStation(this, station);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        finish();
    }

    public static Intent createIntent(Context context, BaseStation station) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.putExtra("station", station);
        return intent;
    }

    public static void openStation(Context context, BaseStation station) {
        try {
            // notificationCenterOpenHome runs before start, so it has already happened even if
            // starting the station throws. Any exception here is printed and swallowed.
            NotificationUtils.notificationCenterOpenHome(context, station);
            Logger.info("NotificationCenterActivity station={} path={}", station, station.getPath());
            station.start(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
