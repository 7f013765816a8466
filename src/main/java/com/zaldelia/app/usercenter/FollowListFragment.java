/*
 * Shows the paged list of people a user follows, with the token from the fragment arguments under
 * user_token. Setup matches the fans list, except that the empty state is a custom view whose
 * button opens user search. Follow events are handled in two ways. When the list belongs to the
 * signed-in account, following adds the person and unfollowing removes them, keeping the list
 * equal to whom the account follows. For any other user, only the listed person's follow state is
 * updated.
 */
package com.zaldelia.app.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.itemdecration.DividerItemDecoration;
import com.zaldelia.app.common.view.load.LoadMoreView;
import com.zaldelia.app.common.view.load.LoadView;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.DefaultLoadHelper;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.usercenter.loader.FollowListLoader;

import java.util.List;

@Instrumented
public class FollowListFragment extends Fragment {

    private boolean isSelf;
    private View rootView;
    private RecyclerView recyclerView;
    private DefaultLoadHelper<List<PersonModel>> dataLoader;

    private SearchUserAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String userToken = bundle.getString("user_token");
        // isSelf is true only when a token was given and equals the current account's token; a
        // null token counts as another user.
        isSelf = userToken != null && userToken.equals(AccountManager.getAccount().getUserToken());
        rootView = inflater.inflate(R.layout.fragment_followlist, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setHeight(1);
        decoration.setIgnoreFooter(1);
        recyclerView.addItemDecoration(decoration);
        dataLoader = new DefaultLoadHelper<>(recyclerView, new LoadView(0) {
            @Override
            public void showEmpty() {
                // The empty view is inflated and its button listener attached again each time
                // showEmpty runs.
                View emptyView = helper.inflateLayout(R.layout.view_follow_empty);
                emptyView.findViewById(R.id.follow_empty_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        StationRouter.UserCenterStations.createSearchUserStation().start(FollowListFragment.this);
                    }
                });
                helper.setView(emptyView);
            }
        }, new LoadMoreView());
        dataLoader.setAdapter(adapter = new SearchUserAdapter(rootView));
        dataLoader.setDataSource(new FollowListLoader(userToken));
        adapter.setMode(1);
        // The adapter and data source are set before refresh starts the first load.
        dataLoader.refresh();
        adapter.setOnItemClickListener(itemClickListener);
        // Paired with the unregister in onDestroyView.
        com.shizhefei.eventbus.EventBus.register(followEventListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoader.release();
        adapter.dispose();
        com.shizhefei.eventbus.EventBus.unregister(followEventListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    private RecyclerItemListener.OnItemClickListener itemClickListener = new RecyclerItemListener.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerItemListener l, RecyclerView.ViewHolder holder, int position) {
            // The position indexes the adapter's item list directly.
            PersonModel personModel = adapter.getItems().get(position);
            StationRouter.AccountStations.createUserDetailStation().setPerson(personModel).start(FollowListFragment.this);
        }
    };

    private FollowEvent followEventListener = new FollowEvent() {
        @Override
        public void onFollow(PersonModel personModel) {
            if (isSelf) {
                // A person with an empty username is not added. contains, which uses equals, stops
                // a duplicate entry when the same follow event arrives twice.
                if (!TextUtils.isEmpty(personModel.getUsername()) && !adapter.getItems().contains(personModel)) {
                    adapter.getItems().add(personModel);
                    adapter.refreshItems();
                    // Adding can turn an empty list into a non-empty one, so the empty view is
                    // rechecked.
                    dataLoader.updateEmptyState();
                }
            } else {
                // For another user's list only the matching entry's state changes; people who are
                // not listed are ignored.
                int userIndex = adapter.getItems().indexOf(personModel);
                if (userIndex >= 0) {
                    adapter.getItems().get(userIndex).setState(personModel.getState());
                    adapter.refreshItems();
                }
            }
        }

        @Override
        public void onUnFollow(PersonModel personModel) {
            if (isSelf) {
                // remove matches by equals, and nothing changes if the person is not listed. The
                // list is still redrawn and the empty state rechecked, which shows the empty view
                // once the last person is gone.
                adapter.getItems().remove(personModel);
                adapter.refreshItems();
                dataLoader.updateEmptyState();
            } else {
                // Viewing another user's list, an unfollow keeps the person listed and only
                // updates their state.
                int userIndex = adapter.getItems().indexOf(personModel);
                if (userIndex >= 0) {
                    adapter.getItems().get(userIndex).setState(personModel.getState());
                    adapter.refreshItems();
                }
            }
        }
    };
}
