/*
 * Connects the comment screen's view to the comment repository for three actions: loading a page,
 * sending a reply and deleting a comment. Each action runs its repository call on the io
 * scheduler, delivers the outcome on the ui scheduler and routes success or failure to the view.
 * Every subscription is added to one CompositeDisposable, so unsubscribe() cancels all pending
 * requests together. Failures carrying an ErrorEntity pass its content to showError, and failures
 * without one pass null.
 */
package com.zaldelia.app.video.comment;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.CommentListResult;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.data.model.DeleteCommentResult;
import com.zaldelia.app.data.source.comment.CommentRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

public class CommentPresenter implements CommentContract.CommentPresenter {

    private CommentContract.CommentView view;
    private CommentRepository repository;
    /**
     * Holds every request started by the three actions; unsubscribe clears it, which disposes the
     * contents but leaves it able to take new subscriptions afterwards.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private BaseSchedulerProvider schedulerProvider;

    public CommentPresenter(CommentContract.CommentView view, CommentRepository repository, BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.repository = repository;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
    }


    @Override
    public void loadComments(int videoId, final int offset) {
        disposables.add(repository.getCommentList(videoId, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object model) {
                        handleCommentList((CommentListResult) model);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        // Only the failure paths call hideLoading here; the success path calls
                        // showComments alone.
                        view.showError(error.getContent());
                        view.hideLoading();
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                        view.hideLoading();
                    }

                    private void handleCommentList(CommentListResult result) {
                        view.showComments(result.getComments(), result.getCommentCount(), offset == 0);
                    }

                }));
    }

    @Override
    public void replyComment(int videoId, int targetId, String text) {
        disposables.add(repository.sendComment(videoId, targetId, text)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel model) {
                        handleSentComment(model);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showError(error.getContent());
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    private void handleSentComment(CommentModel model) {
                        view.onCommentAdded(model);
                    }
                }));
    }

    @Override
    public void deleteComment(int videoId, int commentId) {
        disposables.add(repository.deleteComment(videoId, commentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<DeleteCommentResult>() {
                    @Override
                    public void onSuccess(DeleteCommentResult result) {
                        handleDeleteResult(result);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showError(error.getContent());
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    private void handleDeleteResult(DeleteCommentResult result) {
                        view.onCommentDeleted(result.getDeleteCommentId());
                    }
                }));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }
}
