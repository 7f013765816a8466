/*
 * Shows a list dialog of report reasons for a report type and sends the chosen reason to the
 * report repository. showReportDialog builds an ordered map from reason label to action. The
 * dialog shows the labels, and ItemClickListener maps the tapped position back through
 * onReasonSelected to the action at the same index. Fixed reasons submit directly, with results
 * delivered to ReportSubscriber on the UI scheduler. The last item opens the free-text report
 * screen instead of submitting.
 */
package com.zaldelia.app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.source.report.ReportRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedHashMap;

public class ReportDialogHelper {

    /**
     * ReportSubscriber reads this to build its toast and success dialog, which is why it is
     * package-private.
     */
    @NonNull
    Context context;
    @NonNull
    private CompositeDisposable compositeDisposable;
    @NonNull
    private final BaseSchedulerProvider schedulerProvider;
    @NonNull
    private final ReportRepository repository;

    public ReportDialogHelper(@NonNull Context context) {
        this.context = context;
        compositeDisposable = new CompositeDisposable();
        schedulerProvider = Injection.provideSchedulerProvider();
        repository = Injection.provideReportRepository(context);
    }

    /**
     * Type 1 lists comment reasons, 2 video reasons and 3 user reasons; any other value lists only
     * the "other" entry. foreignId is sent with types 1 and 2 and passed on to the other-report
     * screen, while user reports send -1.
     */
    public void showReportDialog(int type, String reportUserToken, int foreignId) {
        // LinkedHashMap keeps insertion order, so the label array and the action array built from
        // it line up index by index. A repeated label would replace the earlier action but keep
        // its first position.
        LinkedHashMap<String, ReportAction> actionMap = new LinkedHashMap<>();
        switch (type) {
            case 1:
                actionMap.put(context.getString(R.string.report_comment_ad), () -> submitReportWithId(type, context.getString(R.string.report_comment_ad), reportUserToken, foreignId));
                actionMap.put(context.getString(R.string.report_comment_abuse), () -> submitReportWithId(type, context.getString(R.string.report_comment_abuse), reportUserToken, foreignId));
                actionMap.put(context.getString(R.string.report_comment_sensitivity), () -> submitReportWithId(type, context.getString(R.string.report_comment_sensitivity), reportUserToken, foreignId));
                break;
            case 2:
                actionMap.put(context.getString(R.string.report_video_unconformity), () -> submitReportWithId(type, context.getString(R.string.report_video_unconformity), reportUserToken, foreignId));
                actionMap.put(context.getString(R.string.report_video_embezzle), () -> submitReportWithId(type, context.getString(R.string.report_video_embezzle), reportUserToken, foreignId));
                actionMap.put(context.getString(R.string.report_video_pornographic), () -> submitReportWithId(type, context.getString(R.string.report_video_pornographic), reportUserToken, foreignId));
                break;
            case 3:
                actionMap.put(context.getString(R.string.report_user_pretend_official), () -> submitReport(type, context.getString(R.string.report_user_pretend_official), reportUserToken));
                actionMap.put(context.getString(R.string.report_user_pretend_me), () -> submitReport(type, context.getString(R.string.report_user_pretend_me), reportUserToken));
                actionMap.put(context.getString(R.string.report_user_indelicacy), () -> submitReport(type, context.getString(R.string.report_user_indelicacy), reportUserToken));
                break;
            default:
                break;
        }
        // Added after the switch for every type, so it comes last in the list. Instead of
        // submitting here, it starts the free-text report screen with the same token, foreign id
        // and type.
        actionMap.put(context.getString(R.string.report_other), () -> StationRouter.ReportStations.createReportOtherStation()
                .setReportUserToken(reportUserToken)
                .setForeignId(foreignId)
                .setReportType(type)
                .start(context));

        // Example: for type 2 both arrays hold the three video reasons at indexes 0 to 2 and the
        // other entry at 3, so tapping row 3 opens the other-report screen.
        ReportAction[] actions = actionMap.values().toArray(new ReportAction[actionMap.values().size()]);
        final AlertDialog dialog = (new AlertDialog.Builder(context)).setItems(
                actionMap.keySet().toArray(new String[actionMap.keySet().size()]),
                new ItemClickListener(actions)
        ).create();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog((AlertDialog) dialog);
        } else {
            dialog.show();
        }
    }

    /**
     * which is the tapped row index. It is valid because actions was built from the same map as
     * the labels.
     */
    static final void onReasonSelected(ReportAction[] actions, DialogInterface dialog, int which) {
        actions[which].run();
    }

    private void submitReport(int type, String reason, String userToken) {
        // User-type reports go through the same request with foreignId fixed at -1.
        submitReportWithId(type, reason, userToken, -1);
    }

    /**
     * Runs the request on the computation scheduler and delivers the result on the UI scheduler,
     * where ReportSubscriber shows an error toast or the success dialog.
     */
    private void submitReportWithId(int type, String reason, String userToken, int foreignId) {
        repository.report(type, reason, foreignId, userToken)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new ReportSubscriber(this));
    }
}
