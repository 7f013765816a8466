/*
 * Handles reminder broadcasts. Only the REMIND_REGISTER action has an effect: it posts a
 * notification with the register-alarm string that opens the phone account station, tagged as
 * coming from a notification.
 */
package com.zaldelia.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldelia.app.BaseStation;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.NotificationUtils;
import com.xiaoenai.library.log.core.Logger;

public class RemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.info("action = {}", action);
            // An empty or missing action is ignored, as is any action other than the one checked
            // below.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.zaldelia.app.REMIND_REGISTER")) {
                    // setFrom returns the station, so this chain yields the configured station,
                    // which is passed to notificationComposer with the fixed numeric arguments.
                    BaseStation station = StationRouter.AccountStations.createPhoneStation()
                            .setFrom("notification");
                    NotificationUtils.notificationComposer(context,
                            context.getString(R.string.register_alarm_message),
                            0,
                            10001,
                            station);
                }
            }
        }
    }
}
