/*
 * Exercises the product search screen. A keyword search fills the list with two rows. A product
 * that meets the conditions shows a price and an upload button, which opens the video picker with
 * that product. A product below the sales minimum instead lists why and starts nothing. The guide
 * entries open a conditions dialog, and a dialog whose negative button plays the configured
 * tutorial video in the preview screen. open logs in and builds the activity from the search
 * station.
 */
package com.zaldelia.app.video.searchproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.video.description.VideoPreviewActivity;
import com.zaldelia.app.video.media.VideoConditionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A keyword search on the stand-in server, its rows, a product taken on to the picker, and the guides. */
public class SearchProductActivityTest extends AppTestBase {

    private SearchProductActivity open() throws Exception {
        login("13800000001");
        return Robolectric.buildActivity(SearchProductActivity.class,
                StationRouter.ProductStations.createSearchProductStation().createIntent(app)).setup().get();
    }

    @Test
    public void searchShowsRowsAndUploadOpensThePickerWithTheProduct() throws Exception {
        SearchProductActivity activity = open();

        EditText keyword = activity.findViewById(R.id.edt_keyword);
        keyword.setText("阿杰数码");
        // The search action on the keyword field starts the search, as the keyboard's search key
        // would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        // Once results are shown, the search guide is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_product_guide).getVisibility());

        // the keyboard has 3 sales, below the server's minimum: its row lists why and offers no upload
        View earphones = row(list, "无线蓝牙耳机");
        View keyboard = row(list, "限量版机械键盘");
        assertEquals(View.VISIBLE, earphones.findViewById(R.id.btn_upload).getVisibility());
        // Prices are shown with a leading ￥ and no decimals, as in ￥199.
        assertEquals("￥199", ((TextView) earphones.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, keyboard.findViewById(R.id.btn_upload).getVisibility());
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.ll_condition_error).getVisibility());
        assertTrue(shows(keyboard, "月销量不足10件"));
        // Tapping the failing row starts no activity.
        keyboard.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        earphones.findViewById(R.id.btn_upload).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldelia.app.video.media.VideoMediaActivity", picker.getComponent().getClassName());
        // The picker intent is decoded back into its station, and the product it carries is the
        // one tapped.
        ProductModel product = (ProductModel) StationRouter.VideoStations.createVideoPickerStationFromIntent(picker).getProductModel();
        assertEquals("无线蓝牙耳机", product.getTitle());
    }

    @Test
    public void rulesShowTheConditionsAndTheUploadGuidePlaysTheTutorial() throws Exception {
        SearchProductActivity activity = open();
        // The tutorial path comes from the config, so the test waits until the config has one
        // before it opens the guides.
        await(() -> !TextUtils.isEmpty(CommonHelper.getConfigModel().getVideoTutorial()));
        activity.findViewById(R.id.ll_video_rule_guide).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        // The rules entry shows a VideoConditionDialog, and its know button hides it.
        assertTrue(rules instanceof VideoConditionDialog && rules.isShowing());
        rules.findViewById(R.id.btn_know).performClick();
        assertFalse(rules.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // lets the next click through ButterKnife's debounce

        activity.findViewById(R.id.ll_upload_guide).performClick();
        // In the upload guide dialog, the negative button chooses to play the tutorial, as the
        // preview intent asserted below shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the config's tutorial path as its video path.
        assertEquals(CommonHelper.getConfigModel().getVideoTutorial(), preview.getStringExtra("key_video_path"));
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // endsWith lets a row whose title carries text before the product name still match; if
            // no row matches, an AssertionError names the missing title.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().endsWith(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
