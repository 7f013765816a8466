/*
 * Shows a list of users loaded by a SearchListLoader, inside the same RecyclerView setup as the
 * fans and follow lists. Unlike those, it reads no fragment arguments and sets no adapter mode.
 * Tapping a row opens that user's detail screen. A FollowEvent listener on the event bus keeps the
 * shown follow states current until onDestroyView unregisters it.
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
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.DefaultLoadHelper;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.usercenter.loader.SearchListLoader;

import java.util.List;

@Instrumented
public class SearchDefaultListFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private DefaultLoadHelper<List<PersonModel>> dataLoader;

    private SearchUserAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_followlist, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setHeight(1);
        decoration.setIgnoreFooter(1);
        recyclerView.addItemDecoration(decoration);
        // Only the RecyclerView is passed here, unlike the form with an empty view and a load-more
        // view used by the other list fragments.
        dataLoader = new DefaultLoadHelper<>(recyclerView);

        dataLoader.setAdapter(adapter = new SearchUserAdapter(rootView));
        dataLoader.setDataSource(new SearchListLoader(""));
        // refresh runs only after the adapter and data source are set.
        dataLoader.refresh();
        adapter.setOnItemClickListener(itemClickListener);
        // Registration lasts until the matching unregister in onDestroyView.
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
            // The click position indexes the adapter's item list directly.
            PersonModel personModel = adapter.getItems().get(position);
            StationRouter.AccountStations.createUserDetailStation().setPerson(personModel).start(SearchDefaultListFragment.this);
        }
    };
    private FollowEvent followEventListener = new FollowEvent() {
        @Override
        public void onFollow(PersonModel personModel) {
            // Matches by PersonModel.equals and copies the new state onto the listed instance;
            // users not shown are ignored.
            int userIndex = adapter.getItems().indexOf(personModel);
            if (userIndex >= 0) {
                adapter.getItems().get(userIndex).setState(personModel.getState());
                adapter.refreshItems();
            }
        }

        @Override
        public void onUnFollow(PersonModel personModel) {
            // Unfollowing only updates state; the user stays in the list.
            int userIndex = adapter.getItems().indexOf(personModel);
            if (userIndex >= 0) {
                adapter.getItems().get(userIndex).setState(personModel.getState());
                adapter.refreshItems();
            }
        }
    };
}
