/*
 * A holder for a load-more row that adds nothing beyond storing the given item view.
 */
package com.zaldelia.app.common.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultLoadMoreViewHolder extends RecyclerView.ViewHolder {
	public DefaultLoadMoreViewHolder(View itemView) {
		super(itemView);
	}
}
