/*
 * Runs a user search screen: it shows the keyboard on open, echoes the typed text into a tappable
 * search label, and on that tap or the keyboard's search action starts a fresh paged load into a
 * RecyclerView. Results go into a SearchUserAdapter through a LoadHelper, which gets a new
 * SearchListLoader for every search. Tapping a row opens that person's detail screen. Follow
 * changes broadcast on the event bus are copied into matching rows. The bus registration and the
 * adapter's pending requests are tied to the view's lifetime and released in onDestroyView.
 */
package com.zaldelia.app.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.zaldelia.app.loadhelper.core.LoadHelper;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.usercenter.loader.SearchListLoader;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.utils.extras.KeyboardUtils;

import java.util.List;

@Instrumented
public class SearchUserFragment extends Fragment{
    private View rootView;
    private View cancelView;
    private EditText editText;
    private TextView searchText;
    private RecyclerView recyclerView;

    /**
     * Drives loading, empty and load-more states for the list; search() replaces its data source
     * each time, so it holds only the current keyword's results.
     */
    private LoadHelper<List<PersonModel>> loadHelper;
    private SearchUserAdapter adapter;
    private View searchLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_user, container, false);

        cancelView = rootView.findViewById(R.id.searchuser_cancel_view);
        editText = (EditText) rootView.findViewById(R.id.searchuser_edit_editText);
        searchText = (TextView) rootView.findViewById(R.id.searchuser_searchText_textView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.searchuser_recyclerView);
        searchLayout = rootView.findViewById(R.id.searchuser_search_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setHeight(1);
        decoration.setIgnoreFooter(1);
        recyclerView.addItemDecoration(decoration);
        
        searchText.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // Posting defers the call until the view is attached and laid out, so the keyboard request
        // has a window to attach to.
        editText.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText);
            }
        });

        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);

        // The custom empty view swaps in the search-specific empty layout, and LoadMoreView
        // supplies the paging footer.
        loadHelper = new DefaultLoadHelper<>(recyclerView, new LoadView() {
            @Override
            public void showEmpty() {
                helper.setLayoutRes(R.layout.layout_search_empty);
            }
        }, new LoadMoreView());
        loadHelper.setAdapter(adapter = new SearchUserAdapter(rootView));
        adapter.setOnItemClickListener(itemClickListener);

        // Must stay paired with the unregister in onDestroyView, or the listener would keep
        // receiving events after the view and adapter are gone.
        com.shizhefei.eventbus.EventBus.register(followListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the follow and unfollow requests the adapter started, so none of their
        // callbacks touch views after the view is destroyed.
        adapter.dispose();
        com.shizhefei.eventbus.EventBus.unregister(followListener);
    }

    /**
     * One listener serves both the cancel view and the search label, choosing between them by
     * identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (view == cancelView) {
                KeyboardUtils.hideKeyboard(editText);
                // Pops the top back-stack entry, which closes this screen when it was added with
                // one; the keyboard is hidden first so it does not stay up over the previous
                // screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }else if (view == searchText) {
                search();
            }
        }
    };

    /**
     * Shared by the search label and the IME search action, so both paths reset the list the same
     * way. An empty keyword is not rejected and still starts a load.
     */
    private void search(){
        // Hides the suggestion row until the text changes again; afterTextChanged shows it.
        searchLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(editText);
        String keyword = VdsAgent.trackEditTextSilent(editText).toString();
        // Stops any load still running for the previous keyword before the list is cleared and the
        // new source is set.
        loadHelper.cancel();
        adapter.getItems().clear();
        adapter.notifyDataChanged();
        loadHelper.setDataSource(new SearchListLoader(keyword));
        loadHelper.refresh();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
           // Any edit, including clearing the field, brings back the row that search() hid.
           searchLayout.setVisibility(View.VISIBLE);
            if (editable.length() != 0) {
                // The label is filled only for non-empty text, so an empty field shows a blank
                // label instead of the format string around nothing.
                searchText.setText(String.format(getString(R.string.search_format), editable));
            }else {
                searchText.setText("");
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        }
    };

    private RecyclerItemListener.OnItemClickListener itemClickListener = new RecyclerItemListener.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerItemListener adapter, RecyclerView.ViewHolder vh, int position) {
            // The position indexes directly into the adapter's item list, so the list must match
            // what is on screen.
            PersonModel model = SearchUserFragment.this.adapter.getItems().get(position);
            StationRouter.AccountStations.createUserDetailStation().setPerson(model).start(SearchUserFragment.this);
        }
    };

    private FollowEvent followListener = new FollowEvent() {
        @Override
        public void onFollow(PersonModel person) {
            // indexOf depends on PersonModel's equals. A person not in the current results gives
            // -1 and is ignored, and a matching row only takes over the new state.
            int index = adapter.getItems().indexOf(person);
            if (index >= 0) {
                adapter.getItems().get(index).setState(person.getState());
                adapter.notifyDataChanged();
            }
        }

        @Override
        public void onUnFollow(PersonModel person) {
            int index = adapter.getItems().indexOf(person);
            if (index >= 0) {
                adapter.getItems().get(index).setState(person.getState());
                adapter.notifyDataChanged();
            }
        }
    };

    /**
     * These lifecycle overrides only forward events to the VdsAgent analytics hooks after the
     * normal super call.
     */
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

}
