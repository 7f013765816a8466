/*
 * Resolves router links through StationRouter, starts the resulting stations against the app and
 * inspects the intent Robolectric records. It checks the target activity, the extras taken from
 * the JSON in the params query value, and the data URI kept from the link. One test sends a
 * UserDetailStation through a Parcel inside an Intent and starts it from the copy. Another checks
 * that a path with no registered station becomes an ACTION_VIEW intent for its url parameter.
 */
package com.zaldelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;

import com.zaldelia.app.account.UserDetailStation;
import com.zaldelia.app.account.VerifyCodeStation;

import org.junit.Test;

/** Links resolved by the router App.onCreate sets up, and the screens they start. */
public class StationRouterTest extends AppTestBase {

    /**
     * Uri.encode escapes the JSON's braces, quotes and colons so that it survives as a single
     * params query value.
     */
    private static String link(String path, String json) {
        return path + "?params=" + Uri.encode(json);
    }

    @Test
    public void linkWithParamsStartsItsActivityAndTheScreenReadsThemBack() throws Exception {
        // No scheme: the normalizer makes it wake://
        String url = link("router/account/verifycode", "{\"phone_number\":\"13800000000\",\"verify_type\":2,\"from\":\"push\"}");
        StationRouter.resolve(url).start(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zaldelia.app.account.verifycode.VerifyCodeActivity", started.getComponent().getClassName());
        // An explicit component with no action, unlike the fallback case below.
        assertNull(started.getAction());
        assertEquals("13800000000", started.getStringExtra("phone_number"));
        assertEquals(2, started.getIntExtra("verify_type", -1));
        assertEquals("push", started.getStringExtra("from"));
        assertEquals("wake://" + url, started.getData().toString());

        // Reads the same fields back from the started intent, as the target screen would.
        VerifyCodeStation read = StationRouter.AccountStations.createVerifyCodeStationFromIntent(started);
        assertEquals("13800000000", read.getPhoneNumber());
        assertEquals(2, read.getVerifyType());
    }

    @Test
    public void stationWithParcelableTravelsThroughAnIntentAndBack() throws Exception {
        UserDetailStation station = (UserDetailStation) StationRouter.resolve(
                link("wake://router/account/detail", "{\"user_token\":\"u1\",\"from\":\"push\"}"));
        // A Point stands in for the parcelable person; its value must survive the trip.
        station.setPerson(new Point(3, 4));
        // An extra added after resolving has to travel with the station and reach the started
        // intent.
        station.getExtras().putInt("notifyId", 7);

        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("station", station).writeToParcel(parcel, 0);
        // Rewinds the parcel so the Intent is read from its start.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the test's class loader the station extra could not be unparcelled.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        UserDetailStation back = delivered.getParcelableExtra("station");

        assertEquals("u1", back.getUserToken());
        assertEquals(new Point(3, 4), back.getPersonModel());
        assertEquals("push", back.getFrom());
        assertEquals("push", back.getParams().getString("from", null));
        assertEquals(station.getUri(), back.getUri());
        // The path is kept without its scheme.
        assertEquals("router/account/detail", back.getPath());

        back.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zaldelia.app.account.userdetail.UserDetailActivity", started.getComponent().getClassName());
        assertEquals("u1", started.getStringExtra("user_token"));
        // Extras from the station's bundle are copied into the intent it starts.
        assertEquals(7, started.getIntExtra("notifyId", 0));
        assertEquals(new Point(3, 4), started.getParcelableExtra("personModel"));
    }

    @Test
    public void unregisteredLinkGoesToTheFallback() throws Exception {
        StationRouter.resolve(link("wake://router/browser", "{\"url\":\"https://example.com/a\"}")).start(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        // No component, so the system picks the handler; the url parameter becomes the intent's
        // data.
        assertNull(started.getComponent());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getData().toString());
    }
}
