/*
 * Binds the views of an EditProfileActivity to its fields and routes clicks on the back, done,
 * avatar, nickname and sex views to the activity's onViewClicked. The constructor looks up each
 * view in source through the Finder and casts it to the field's type. It keeps each clickable view
 * in a private field. unbind later nulls the activity's fields, detaches those listeners and
 * clears target. The object is single-use: a second unbind throws IllegalStateException.
 */
package com.zaldelia.app.account.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.CleanableEditText;

public class EditProfileUnbinder<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View doneView;

  private View avatarLayout;

  private View nicknameLayout;

  private View sexLayout;

  /**
   * Each required lookup fails if the id is absent from source. The quoted text names the field
   * and method being bound and is used in that failure message.
   */
  public EditProfileUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The raw view is kept so unbind can remove its listener after the activity field has been
    // nulled.
    backView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onViewClicked'");
    target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The coordinator layout is bound as a plain View with no cast, unlike the other fields.
    target.mCoordinatorLayout = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'mRlAvatar' and method 'onViewClicked'");
    target.mRlAvatar = finder.castView(view, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
    avatarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname field is bound as an editable widget and gets no click listener; only its
    // surrounding layout does.
    target.mCETNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mCETNickname'", CleanableEditText.class);
    view = finder.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname' and method 'onViewClicked'");
    target.mRlNickname = finder.castView(view, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
    nicknameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'mRlSex' and method 'onViewClicked'");
    target.mRlSex = finder.castView(view, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    sexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvDone = null;
    target.mCoordinatorLayout = null;
    target.mIvAvatar = null;
    target.mRlAvatar = null;
    target.mCETNickname = null;
    target.mRlNickname = null;
    target.mTvSex = null;
    target.mRlSex = null;

    // Clearing the listeners on the kept views stops the anonymous listener classes from holding
    // on to the activity.
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    avatarLayout.setOnClickListener(null);
    avatarLayout = null;
    nicknameLayout.setOnClickListener(null);
    nicknameLayout = null;
    sexLayout.setOnClickListener(null);
    sexLayout = null;

    // target is cleared last because it is the value the guard above tests on the next call.
    this.target = null;
  }
}
