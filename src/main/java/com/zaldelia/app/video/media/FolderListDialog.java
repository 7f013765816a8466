/*
 * Dropdown popup holding the folder list. It inflates a layout with a RecyclerView, attaches the
 * given adapter with a vertical divider, and spans the screen width over a dark translucent
 * background. The content view receives touches and keys, so a release above the list or the back
 * key closes the popup. The caller supplies the adapter and opens the popup below an anchor view.
 */
package com.zaldelia.app.video.media;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.app.R;
import com.zaldelia.app.utils.extras.DensityUtils;

public class FolderListDialog extends PopupWindow implements View.OnTouchListener,
    View.OnKeyListener {

  @BindView(R.id.rlv_folder)
  RecyclerView mRlvFolder;

  private Context context;
  private View contentView;

  public FolderListDialog(@NonNull Context context, RecyclerView.Adapter adapter) {
    super(context);
    this.context = context;
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_folder_list, null);
    contentView.setMinimumWidth(DensityUtils.getScreenWidth(context));
    setContentView(contentView);
    // Binding must come before setupList, which reads mRlvFolder.
    ButterKnife.bind(this, contentView);
    setupList(adapter);

    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    // Focusable so the popup receives key events, which lets onKey see the back key.
    setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);

  }

  private void setupList(RecyclerView.Adapter adapter) {
    mRlvFolder.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration divider = new DividerItemDecoration(context,
        DividerItemDecoration.VERTICAL);
    divider.setDrawable(context.getResources().getDrawable(R.drawable.divider_de));
    mRlvFolder.addItemDecoration(divider);
    mRlvFolder.setAdapter(adapter);
    contentView.setOnTouchListener(this);
    contentView.setOnKeyListener(this);
    // The content view needs focus to receive onKey calls.
    contentView.setFocusable(true);
    contentView.setFocusableInTouchMode(true);
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The list's top edge marks the dimmed area above it, compared with the touch y on the content
    // view. For example, with a top of 120 a release at y 80 dismisses and a release at y 200 does
    // not.
    int height = contentView.findViewById(R.id.rlv_folder).getTop();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (y < height) {
        dismiss();
      }
    }
    // Returns true for every event, so touches on the content view are consumed here.
    return true;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back dismisses only while the popup is showing; otherwise false lets the key go on.
      if (isShowing()) {
        dismiss();
        return true;
      }
    }
    return false;
  }
}
