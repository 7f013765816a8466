/*
 * Binds one comment row (avatar, author marks, name with a level-switched icon, text, time and an
 * optional quoted reply) and turns taps and long presses into listener calls carrying the bound
 * comment. The comment is kept from the last bind, so as holders are reused, events refer to
 * whatever comment the holder currently shows.
 */
package com.zaldelia.app.video.comment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;

class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private CommentItemListener listener;
    private ImageView avatarView;
    private View markView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private View replyLayout;
    private TextView replyNameView;
    private TextView replyContentView;

    /**
     * Replaced on every bind; null before the first bind.
     */
    private CommentModel comment;

    CommentViewHolder(ViewGroup parent, CommentItemListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false));
        this.listener = listener;

        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        markView = itemView.findViewById(R.id.iv_mark);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        replyLayout = itemView.findViewById(R.id.rl_reply_to);
        replyNameView = (TextView) itemView.findViewById(R.id.tv_reply_to_name);
        replyContentView = (TextView) itemView.findViewById(R.id.tv_reply_to_content);

        avatarView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // Row and avatar taps both go to onClick and are told apart by view id.
        itemView.setOnLongClickListener(this);
    }

    public void bind(CommentModel comment, String userToken) {
        this.comment = comment;
        // Falls back to an empty source when the comment has no avatar; the placeholder and
        // failure image are the default avatar.
        String url = comment.getAvatar() != null ? comment.getAvatar().getUrl() : "";
        DisplayOptions displayOptions = DisplayOptions.builder(avatarView)
                .setPlaceholder(R.drawable.holder_def_avatar)
                .setFailureImage(R.drawable.holder_def_avatar)
                .setCornerRadius(6)
                .setSource(url)
                .build();
        ImageLoader.getInstance().display(displayOptions);
        // Enabled marks a talent author; selected marks a comment whose author token equals the
        // token passed in, which the adapter fills with the video owner's token.
        markView.setEnabled(comment.isTalenter());
        markView.setSelected(userToken != null && userToken.equals(this.comment.getUserToken()));

        nameView.setText(comment.getUsername());
        Drawable[] drawables = nameView.getCompoundDrawables();
        // Index 2 is the end-side compound drawable; a LevelListDrawable there picks its image
        // from the author's sex value.
        if (drawables[2] != null && drawables[2] instanceof LevelListDrawable) {
            drawables[2].setLevel(this.comment.getSex());
        }
        nameView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

        contentView.setText(comment.getContent());
        timeView.setText(comment.getTime());
        // The quoted block shows only when the reply exists and has a non-empty username.
        if (comment.getReply() != null && !TextUtils.isEmpty(comment.getReply().getUsername())) {
            replyLayout.setVisibility(View.VISIBLE);
            replyNameView.setText(comment.getReply().getUsername());
            replyContentView.setText(comment.getReply().getContent());
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        switch (v.getId()) {
            // Only the row consumes a long press; for any other id false is returned and the press
            // is left unconsumed.
            case R.id.item_video_comment:
                listener.onItemLongClick(v, comment);
                result = true;
                break;
        }
        return result;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.item_video_comment:
                if (listener != null) {
                    // Row clicks pass the item view; avatar clicks pass the item view and the
                    // avatar itself.
                    listener.onItemClick(itemView, comment);
                }
                break;
            case R.id.iv_avatar:
                if (listener != null) {
                    listener.onAvatarClick(itemView, v, comment);
                }
                break;
        }
    }

    interface CommentItemListener {
        /**
         * 条目点击回调
         *
         * @param view 条目
         * @param comment 数据
         */
        void onItemClick(View view, CommentModel comment);

        /**
         * 条目长点击回调
         *
         * @param view 条目
         * @param comment 数据
         */
        void onItemLongClick(View view, CommentModel comment);

        /**
         * 头像点击回调
         *
         * @param item 条目
         * @param avatar 头像
         * @param comment 数据
         */
        void onAvatarClick(View item, View avatar, CommentModel comment);
    }
}
