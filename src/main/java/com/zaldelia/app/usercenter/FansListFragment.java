/*
 * Shows the paged list of a user's fans, whose token arrives in the fragment arguments under
 * user_token. onCreateView wires a RecyclerView to a DefaultLoadHelper that owns loading, the
 * empty view and the load-more row. A SearchUserAdapter holds the items and a FansListLoader
 * supplies the pages. A FollowEvent listener on the event bus keeps each listed person's follow
 * state in step with follows made elsewhere. onDestroyView undoes the loader, adapter and bus
 * registration set up here.
 */
package com.zaldelia.app.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.DefaultLoadHelper;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.usercenter.loader.FansListLoader;

import java.util.List;

@Instrumented
public class FansListFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private DefaultLoadHelper<List<PersonModel>> dataLoader;

    private SearchUserAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must be set before the view is created; the tab adapter in
        // FansFollowActivity supplies them.
        Bundle bundle = getArguments();
        String userToken = bundle.getString("user_token");
        rootView = inflater.inflate(R.layout.fragment_followlist, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setHeight(1);
        decoration.setIgnoreFooter(1);
        recyclerView.addItemDecoration(decoration);
        // The adapter and data source are set before refresh starts the first load.
        dataLoader = new DefaultLoadHelper<>(recyclerView, new LoadView(R.layout.view_fans_empty), new LoadMoreView());
        dataLoader.setAdapter(adapter = new SearchUserAdapter(rootView));
        dataLoader.setDataSource(new FansListLoader(userToken));
        adapter.setMode(1);
        dataLoader.refresh();
        adapter.setOnItemClickListener(itemClickListener);
        // Registered here and unregistered in onDestroyView, so the listener lives only as long as
        // this view.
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
        // This and the following lifecycle overrides only add a call to the GrowingIO agent after
        // the framework's own handling.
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
            // The click position is used directly as an index into the adapter's item list.
            PersonModel personModel = adapter.getItems().get(position);
            StationRouter.AccountStations.createUserDetailStation().setPerson(personModel).start(FansListFragment.this);
        }
    };

    private FollowEvent followEventListener = new FollowEvent() {
        @Override
        public void onFollow(PersonModel personModel) {
            // indexOf matches by PersonModel.equals, so the event object may be a different
            // instance. Its state is copied onto the listed instance and the list is redrawn.
            // People not on the list are ignored.
            int userIndex = adapter.getItems().indexOf(personModel);
            if (userIndex >= 0) {
                adapter.getItems().get(userIndex).setState(personModel.getState());
                adapter.refreshItems();
            }
        }

        @Override
        public void onUnFollow(PersonModel personModel) {
            // Same as onFollow: the entry only takes the new state and is never removed from the
            // fans list.
            int userIndex = adapter.getItems().indexOf(personModel);
            if (userIndex >= 0) {
                adapter.getItems().get(userIndex).setState(personModel.getState());
                adapter.refreshItems();
            }
        }
    };
}
