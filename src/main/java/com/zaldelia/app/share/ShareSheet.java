/*
 * Builds the grid of share targets shown inside a ShareDialog and routes taps back to a
 * ShareActions receiver. A static table maps each platform code to a label, an icon and the
 * ShareActions method it triggers. The constructor looks up the requested codes in order and hands
 * the items it finds to a RecyclerView adapter. A tap calls the item's method on the current
 * receiver and then dismisses the dialog, so setActions must run before the user can tap, as
 * ShareController does before show.
 */
package com.zaldelia.app.share;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.sdk.sharesdk.R;
import com.xiaoenai.library.log.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSheet {

	private ShareDialog dialog;
	private ShareActions actions;
    private Context context;
    private View rootView = null;

	/**
	 * Holds eight codes. "chat", which PlatformFactory also maps, has no entry here, so a sheet
	 * never offers it.
	 */
	private static Map<String, ShareItem> ITEMS_BY_PLATFORM = new HashMap<>();

	static {
		ITEMS_BY_PLATFORM.put("wxs", new ShareItem(R.string.share_text_wechat, R.mipmap.share_wechat) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onWechat();
			}
		});

		ITEMS_BY_PLATFORM.put("wxt", new ShareItem(R.string.share_text_wechat_friend, R.mipmap.share_friend) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onWechatMoments();
			}
		});

		ITEMS_BY_PLATFORM.put("qq", new ShareItem(R.string.share_text_qq, R.mipmap.share_qq) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onQq();
			}
		});

		ITEMS_BY_PLATFORM.put("qzone", new ShareItem(R.string.share_text_qzone, R.mipmap.share_qqzone) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onQzone();
			}
		});

		ITEMS_BY_PLATFORM.put("sinawb", new ShareItem(R.string.share_text_sinaweibo, R.mipmap.share_weibo) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onWeibo();
			}
		});

		ITEMS_BY_PLATFORM.put("copyURL", new ShareItem(R.string.share_text_share_link, R.mipmap.share_copylink) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onCopyLink();
			}
		});

		ITEMS_BY_PLATFORM.put("report", new ShareItem(R.string.share_text_report, R.mipmap.share_report) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onReport();
			}
		});

		ITEMS_BY_PLATFORM.put("delete", new ShareItem(R.string.share_text_delete, R.mipmap.share_delete) {

			@Override
			public void invoke(ShareActions actions) {
				actions.onDelete();
			}
		});
	}

	/**
	 * Holds the label and icon resource ids plus the ShareActions callback that one grid cell
	 * triggers; the static instances are shared by every sheet.
	 */
	private static abstract class ShareItem {

		public int titleRes;
		public int iconRes;

		public ShareItem(int titleRes, int iconRes) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}

		public abstract void invoke(ShareActions actions);
	}

	public ShareSheet(Context context, String[] platforms) {
        this.context = context;
        dialog = new ShareDialog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.share_dialog, null);
	    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.share_dialog_recyclerView);
		// Five columns, so the six DEFAULT_CHANNELS codes fill one row of five and one cell of the
		// next row.
		recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

	    List<ShareItem> items = new ArrayList<>();
		// Keeps the caller's order: an unknown code is logged and skipped, a repeated code appears
		// twice, and an empty array gives an empty grid.
		for (String platform : platforms) {
			ShareItem item = ITEMS_BY_PLATFORM.get(platform);
			if (item != null) {
				items.add(item);
			} else {
				Logger.warn("share 没有找到:platform: ={} 对应的图标，因而不显示", platform);
			}
		}
		recyclerView.setAdapter(new ShareAdapter(items));

	    // The grid goes in above the dialog's last existing child, because addItem inserts at
	    // childCount - 1.
	    dialog.addItem(rootView);

	}

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        dialog.showTitle(title);

    }

	/**
	 * Shows the dialog, whose onStart runs the slide-in animation.
	 */
	public void show() {
        dialog.show();
	}

	public void dismiss() {
        dialog.dismiss();
	}

    public void setActions(ShareActions actions) {
		this.actions = actions;
	}

    /**
     * The item list is not changed after the sheet is built, so no change notifications are sent.
     */
    private class ShareAdapter extends RecyclerView.Adapter {

        private final List<ShareItem> items;

        public ShareAdapter(List<ShareItem> items) {
			this.items = items;
		}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.share_dialog_item, parent, false);
            return new ShareViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ShareViewHolder) holder).bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {

            private ShareItem item;
            private ImageView icon;
            private TextView label;

            /**
             * One listener per holder reads the item bound most recently, so a recycled cell
             * triggers its current platform.
             */
            private View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The receiver is called first, then the sheet closes through ShareDialog's
                    // animated dismiss.
                    item.invoke(actions);
                    dismiss();
                }
            };

			public ShareViewHolder(View itemView) {
				super(itemView);
				icon = (ImageView) itemView.findViewById(R.id.shareBtn);
				label = (TextView) itemView.findViewById(R.id.shareText);
				itemView.setOnClickListener(clickListener);
			}

			/**
			 * Called on each bind, replacing the item that the click listener will invoke.
			 */
			public void bind(ShareItem item) {
				this.item = item;
				icon.setImageResource(item.iconRes);
				label.setText(item.titleRes);
			}
        }

	}

	/**
	 * 点击的回调
	 */
	public interface ShareActions {

		/**
		 * 微信分享
		 */
		void onWechat();

		/**
		 * 分享到朋友圈
		 */
		void onWechatMoments();

		/**
		 * 微博
		 */
		void onWeibo();

		/**
		 * qq好友
		 */
		void onQq();

		/**
		 * qq空间
		 */
		void onQzone();

		/**
		 * 复制链接
		 */
		void onCopyLink();

		/**
		 * 举报
		 */
		void onReport();

		/**
		 * 删除
		 */
		void onDelete();


	}

}
