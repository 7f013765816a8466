/*
 * Shows a video's comments in a bottom sheet, pages them in through a CommentPresenter and lets
 * the user post, reply to, report or delete comments. setVideo must be called before the sheet is
 * shown, because onShow clears the list and requests page 0 only when a video has been set.
 * Presenter results come back through the CommentView callbacks, which change the LinkedList
 * shared with the adapter and then call notifyDataSetChanged. Writing is delegated to a child
 * CommentDialogFragment whose onSubmit posts the text, and on dismissal the latest comment count
 * goes to the dismiss listener.
 */
package com.zaldelia.app.video.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.report.ReportDialogHelper;
import com.zaldelia.app.AccountStations;
import com.zaldelia.app.ui.components.refresh.RefreshRecyclerView;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class CommentListDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener,
        View.OnClickListener, RefreshRecyclerView.OnLoadMoreListener, CommentDialogFragment.OnCommentSubmitListener,
        CommentContract.CommentView, CommentAdapter.CommentAdapterListener {

    /**
     * Looked up as the dialog's content root and used as the anchor for error snackbars.
     */
    private View contentView;
    private View listContainer;
    private TextView commentCountView;
    private RecyclerView commentList;
    private TextView commentButton;
    private View loadingView;
    private View emptyView;

    private CommentContract.CommentPresenter presenter;
    private CommentDialogFragment commentDialog;
    private ReportDialogHelper reporter;

    private VideoDetailModel video;
    private CommentAdapter adapter;
    /**
     * Same instance the adapter reads, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private LinkedList<CommentModel> comments;
    private OnCommentListDismissListener dismissListener;

    /**
     * Next page to request; reset to 0 on show and on refresh, and incremented on each
     * showComments.
     */
    private int pageIndex;
    /**
     * Guards against overlapping requests from load-more and refresh; cleared by showComments and
     * hideLoading.
     */
    private boolean loading;
    /**
     * Total reported by the last page load, adjusted by one for each add or delete, and reported
     * on dismiss.
     */
    private int commentCount;
    private boolean hasVideo;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog;
        // initCommentState must run before bindViews, which hands the comments list to the
        // adapter.
        if (getDialog() == null) {
            dialog = new BottomSheetDialog(getContext(), R.style.WakeTheme_TransparentTranslucent_BottomSheetDialog);
            dialog.setContentView(R.layout.dialog_comment_list);

            initCommentState();
            bindViews(dialog);
            initPresenter();

            dialog.setOnShowListener(this);
        } else {
            dialog = (BottomSheetDialog) getDialog();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work, subscribed in initPresenter, when the fragment is destroyed.
        presenter.unsubscribe();
    }

    private void initCommentState() {
        comments = new LinkedList<>();
        commentDialog = new CommentDialogFragment();
        commentDialog.setSubmitListener(this);
    }

    private void bindViews(Dialog dialog) {
        contentView = dialog.findViewById(android.R.id.content);
        commentCountView = (TextView) dialog.findViewById(R.id.tv_comment_count);
        listContainer = dialog.findViewById(R.id.dialog_comment_list);
        View closeButton = dialog.findViewById(R.id.btn_close);
        commentList = (RecyclerView) dialog.findViewById(R.id.rv_comment);
        commentButton = (TextView) dialog.findViewById(R.id.btn_comment);
        loadingView = dialog.findViewById(R.id.v_loading);
        emptyView = dialog.findViewById(R.id.tv_empty);

        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(comments, this);
        // The footer holds the 'no more' layout and stays hidden until a load returns an empty
        // page after earlier comments.
        adapter.setFooterVisible(false);
        View progressLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_progress, commentList, false);
        View noMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_no_more, commentList, false);
        adapter.setLoadMoreHolder(new DefaultLoadMoreViewHolder(progressLayout));
        adapter.setFooterHolder(new DefaultLoadMoreViewHolder(noMoreLayout));
        commentList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);

        CommentItemDecoration decoration = new CommentItemDecoration();
        commentList.addItemDecoration(decoration);

        commentList.setEnabled(false);

        closeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    public void setDismissListener(OnCommentListDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Marks that a video is set; without it onShow loads nothing.
     */
    public void setVideo(VideoDetailModel video) {
        this.video = video;
        hasVideo = true;
    }

    public VideoDetailModel getVideo() {
        return video;
    }

    private void showDeleteDialog(final CommentModel comment) {
        String[] choices = {getString(R.string.delete), getString(R.string.cancel)};
        new AlertDialog.Builder(getContext())
                .setItems(choices, new DeleteCommentListener(this, comment))
                .create()
                .show();
    }

    /**
     * which indexes the delete/cancel choices; only 0 deletes, and any choice closes the dialog.
     */
    final void onDeleteChosen(CommentModel comment, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                presenter.deleteComment(video.getId(), comment.getId());
                break;
        }
        dialog.dismiss();
    }

    private void showActionDialog(final CommentModel comment) {
        String[] choices;
        // Delete is offered only when the signed-in user owns the video, so the meaning of each
        // index shifts: owners get report/delete/cancel, others get report/cancel.
        if (video.getUserToken() != null && video.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
            // 举报 | 删除 | 取消
            choices = new String[]{getString(R.string.report), getString(R.string.delete), getString(R.string.cancel)};
        } else {
            choices = new String[]{getString(R.string.report), getString(R.string.cancel)};
        }
        new AlertDialog.Builder(getContext())
                .setItems(choices, new CommentActionDialogListener(this, comment))
                .create()
                .show();
    }

    final void onActionChosen(CommentModel comment, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (reporter == null) {
                    reporter = new ReportDialogHelper(getContext());
                }
                // Passes 1 with the author's token and the comment id to the report helper, which
                // is created on first use.
                reporter.showReportDialog(1, comment.getUserToken(), comment.getId());
                break;
            case 1:
                // Index 1 means delete only in the owner's list; for others it is cancel, so
                // ownership is checked again before deleting.
                if (video.getUserToken() != null && video.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
                    presenter.deleteComment(video.getId(), comment.getId());
                }
                break;
        }
        dialog.dismiss();
    }

    private void openUserProfile(String bubble) {
        // Starts the station with the bubble text as its tip, launched from this fragment.
        AccountStations.createPhoneStation().setTip(bubble).start(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) listContainer.getParent());
        // Example: on a 1920 px tall screen the peek height is 1280 px, and the list and empty
        // view get 1280 minus the pixel value of 83 dp.
        int peekHeight = DensityUtils.getScreenHeight(getContext()) * 2 / 3;
        behavior.setPeekHeight(peekHeight);

        ViewGroup.LayoutParams params = commentList.getLayoutParams();
        params.height = peekHeight - DensityUtils.dpToPx(getContext(), 83.0F);
        commentList.setLayoutParams(params);
        // The empty view shares the list's LayoutParams object, so it takes the same height.
        emptyView.setLayoutParams(params);

        if (hasVideo) {
            pageIndex = 0;
            comments.clear();
            commentCountView.setText("");
            // Clearing before the request keeps comments from a previous showing out of view while
            // page 0 loads.
            commentList.getAdapter().notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            // Load-more stays off until the first non-empty page arrives.
            adapter.disableLoadMore();
            adapter.setFooterVisible(false);
            if (comments.size() <= 0) {
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                presenter.loadComments(video.getId(), pageIndex);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Hands over commentCount, which includes adds and deletes made in this sheet.
            dismissListener.onDismissed(commentCount);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_comment:
                // Visitors get openUserProfile with a login-first tip instead of the input dialog.
                if (!AccountManager.isVisitor()) {
                    // A top-level comment: default hint, empty text and reply id 0.
                    commentDialog.setCommentInfo(getString(R.string.video_comment_hint_def), null, 0);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    String tag = commentDialog.getClass().getSimpleName();
                    if (!(commentDialog instanceof DialogFragment)) {
                        commentDialog.show(fragmentManager, tag);
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) commentDialog, fragmentManager, tag);
                    }
                } else {
                    openUserProfile(getString(R.string.login_first_tip, getString(R.string.comment)));
                }
                break;
        }
    }

    @Override
    public void showComments(List<CommentModel> list, int count, boolean loadMore) {
        // Rows are marked against the video owner's token.
        adapter.setUserToken(video.getUserToken());
        loadingView.setVisibility(View.GONE);
        loading = false;
        // Each response advances the page: after page 0 arrives pageIndex is 1, so the next
        // onLoadMore asks for page 1.
        ++pageIndex;
        commentCount = count;
        commentCountView.setText(getString(R.string.video_comment_comment_count, count));

        // When the flag is true, the page replaces the existing rows instead of being appended.
        if (loadMore) {
            comments.clear();
        }
        if (list != null && !list.isEmpty()) {
            comments.addAll(list);
            adapter.enableLoadMore();
            adapter.setFooterVisible(false);
            emptyView.setVisibility(View.GONE);
        } else {
            // An empty page ends paging: with no rows the empty view shows, and with earlier rows
            // the 'no more' footer shows.
            adapter.disableLoadMore();
            if (comments.isEmpty()) {
                adapter.setFooterVisible(false);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.setFooterVisible(true);
                emptyView.setVisibility(View.GONE);
            }
        }
        commentList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Clears the in-flight flag so later load-more and refresh calls go through.
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCommentAdded(CommentModel comment) {
        if (comment != null) {
            comments.addFirst(comment);
            // Posting into an empty list turns the footer on.
            if (comments.size() == 1) {
                adapter.setFooterVisible(true);
            }
            commentList.getAdapter().notifyDataSetChanged();
            commentCountView.setText(getString(R.string.video_comment_comment_count, ++commentCount));
            emptyView.setVisibility(View.GONE);
            ToastUtil.showToast(getContext(), R.string.video_comment_success);
        }
    }

    @Override
    public void onCommentDeleted(int commentId) {
        CommentModel c = null;
        // Scans every row; if the id appears more than once, the last match is removed.
        for (CommentModel item : comments) {
            if (item.getId() == commentId) {
                c = item;
            }
        }
        if (c != null) {
            comments.remove(c);
            if (comments.isEmpty()) {
                adapter.setFooterVisible(false);
                adapter.enableLoadMore();
            }
            commentList.getAdapter().notifyDataSetChanged();
            // The count drops only when the comment was found among the loaded rows.
            commentCountView.setText(getString(R.string.video_comment_comment_count, --commentCount));
            if (comments.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // A null message falls back to a generic error string.
        msg = msg == null ? getString(R.string.unknown_error) : msg;
        TSnackBarUtils.showError(contentView, msg);
    }

    @Override
    public void onSubmit(String content, int replyId, boolean submitted) {
        // Only text confirmed by send is posted; dismissing by a tap outside or by closing the
        // keyboard discards it, as does empty text.
        if (submitted && !TextUtils.isEmpty(content)) {
            presenter.replyComment(video.getId(), replyId, content);
        }
    }

    @Override
    public void initPresenter() {
        // The repository and scheduler come from Injection using this fragment's context.
        presenter = new CommentPresenter(this, Injection.provideCommentRepository(getContext()),
                Injection.provideSchedulerProvider());
        presenter.subscribe();
    }

    @Override
    public void onAvatarClick(View parent, View view, CommentModel commentModel) {
        AccountStations.createUserDetailStation().setUserToken(commentModel.getUserToken()).start(this);
    }

    @Override
    public void onItemClick(View view, CommentModel comment) {
        if (!AccountManager.isVisitor()) {
            String userToken = AccountManager.getAccount().getUserToken();
            // Tapping one's own comment offers delete; any other comment opens the input as a
            // reply carrying that comment's id.
            if (userToken != null && userToken.equals(comment.getUserToken())) {
                showDeleteDialog(comment);
            } else {
                commentDialog.setCommentInfo(getString(R.string.video_comment_hint_reply, comment.getUsername()), null, comment.getId());
                FragmentManager fragmentManager = getChildFragmentManager();
                String tag = commentDialog.getClass().getSimpleName();
                if (!(commentDialog instanceof DialogFragment)) {
                    commentDialog.show(fragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) commentDialog, fragmentManager, tag);
                }
            }
        } else {
            openUserProfile(getString(R.string.login_first_tip, getString(R.string.comment)));
        }
    }

    @Override
    public void onItemLongClick(View view, CommentModel comment) {
        if (!AccountManager.isVisitor()) {
            // A long press on another user's comment opens the report list, with delete added for
            // the video owner; one's own comments and comments without an author token get
            // nothing.
            if (comment.getUserToken() != null && !comment.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
                showActionDialog(comment);
            }
        } else {
            openUserProfile(getString(R.string.login_first_tip, getString(R.string.comment)));
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a load is in flight.
        if (!loading) {
            loading = true;
            presenter.loadComments(video.getId(), pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            pageIndex = 0;
            // Refresh requests page 0 again; rows are not cleared here, and showComments clears
            // them when its flag is true.
            presenter.loadComments(video.getId(), pageIndex);
        }
    }

    public interface OnCommentListDismissListener {

        void onDismissed(int commentCount);
    }

    private class CommentItemDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;

        public CommentItemDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(getResources().getColor(R.color.color_white_f_a16));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves 1 px below each row for the divider drawn in onDraw.
            outRect.bottom = 1;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childCount = parent.getChildCount();
            // Stops one short of the last child, so no line follows the last visible row; each
            // line is inset 54 dp from the left and 15 dp from the right.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                // 绘制分割线
                c.drawRect(DensityUtils.dpToPx(getContext(), 54.0F),
                        child.getBottom(),
                        parent.getWidth() - DensityUtils.dpToPx(getContext(), 15.0F),
                        child.getBottom() + 1,
                        dividerPaint);
            }
        }
    }
}
