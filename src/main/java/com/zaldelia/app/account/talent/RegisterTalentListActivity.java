/*
 * Shows the final registration screen, a list of featured users loaded through a load helper into
 * a user adapter. The helper is given the adapter and a talent loader, and refresh starts the
 * first load once the footer and click listener are in place. Back presses are swallowed, so the
 * enter button is the only way forward: it opens the home screen with a login-success action and
 * finishes this screen. Tapping a row opens that person's detail screen. The helper and adapter
 * are released when the activity is destroyed.
 */
package com.zaldelia.app.account.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.itemdecration.DividerItemDecoration;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.DefaultLoadHelper;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.usercenter.loader.TalentListLoader;
import com.zaldelia.app.utils.extras.DensityUtils;

import java.util.List;

/**
 * Description : 注册当红达人列表与结束界面
 */

public class RegisterTalentListActivity extends BaseActivity {
	private TextView titleView;
	private View backButton;
	private RecyclerView recyclerView;
	private View enterButton;
	private View rootView;
	private SearchUserAdapter adapter;
	private DefaultLoadHelper<List<PersonModel>> loadHelper;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registertalent);

		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = findViewById(R.id.iv_back);
		recyclerView = (RecyclerView) findViewById(R.id.registertalent_recyclerView);
		enterButton = findViewById(R.id.registertalent_enter_button);

		rootView = findViewById(R.id.rootView);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
		itemDecoration.setHeight(1);
		itemDecoration.setIgnoreFooter(2);
		recyclerView.addItemDecoration(itemDecoration);

		titleView.setText(R.string.register_talent_title);
		// The back arrow is hidden to match the swallowed back key below.
		backButton.setVisibility(View.GONE);
		enterButton.setOnClickListener(enterClickListener);

		loadHelper = new DefaultLoadHelper<>(recyclerView);
		adapter = new SearchUserAdapter(rootView);

		loadHelper.setAdapter(adapter);
		loadHelper.setDataSource(new TalentListLoader());

		adapter.setMode(0);

		// Empty footer so the last item is not hidden behind the enter button
		View footer = new View(this);
		// 50 dp is converted to pixels for the device's density, so the spacer keeps the same
		// physical height on any screen.
		footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50)));
		adapter.addFooterView(footer);
		adapter.setOnItemClickListener(itemClickListener);

		// Called last so the first load starts only after the adapter, data source, footer and
		// listener are all set.
		loadHelper.refresh();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Returning true consumes every back key press. Other keys still go to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private RecyclerItemListener.OnItemClickListener itemClickListener = new RecyclerItemListener.OnItemClickListener() {
		@Override
		public void onItemClick(final RecyclerItemListener l, RecyclerView.ViewHolder vh, int position) {
			// The position is used directly as an index into the adapter's item list.
			PersonModel personModel = adapter.getItems().get(position);
			StationRouter.AccountStations.createUserDetailStation()
					.setPerson(personModel)
					.start(RegisterTalentListActivity.this);
		}
	};

	private View.OnClickListener enterClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			// Reports the click to the instrumentation agent before it is handled.
			VdsAgent.onClick(this, view);
			if (view == enterButton) {
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing home instance
				// in the task, and finish() then closes this screen as well.
				StationRouter.HomeStations.createHomeStation()
						.setAction("com.zaldelia.action.LOGIN_SUCCESS")
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.start(RegisterTalentListActivity.this);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy() so the helper and the adapter both stop their work once the
		// activity is gone.
		loadHelper.release();
		adapter.dispose();
	}
}
