/*
 * Drives DefaultLoadHelper over a RecyclerView inside a FrameLayout, using Pages as the paged
 * source. The helper swaps the FrameLayout's only child among the loading, fail and empty views
 * and the RecyclerView, so the tests read parent.getChildAt(0) to see which state is showing. Each
 * page arrives through observeOn(mainThread), so results land only when idle() runs the main
 * looper. Between idles the tests check the in-between state: loading flags and the footer's text.
 */
package com.zaldelia.app.loadhelper.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.load.LoadMoreView;
import com.zaldelia.app.common.view.load.LoadView;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The user lists' paging: LoadHelper fills SearchUserAdapter (the lists' data holder) through the
 * RecyclerView strategy and its load-more footer. Results arrive on the main looper, as the
 * loaders' observeOn(ui) delivers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadHelperPagingTest {

    /**
     * Holds the view that the helper replaces with its status views.
     */
    private FrameLayout parent;
    private RecyclerView recyclerView;
    private SearchUserAdapter adapter;
    private DefaultLoadHelper<List<PersonModel>> helper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(app);
        recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        parent.addView(recyclerView);
        // The LoadView and LoadMoreView give the first-page status views and the footer.
        helper = new DefaultLoadHelper<>(recyclerView, new LoadView(), new LoadMoreView());
        helper.setAdapter(adapter = new SearchUserAdapter(parent));
    }

    @Test
    public void pagesThroughFirstPageLoadMoreEndAndEmpty() {
        // Two pages, 10 people and then 3, so a single load-more reaches the end.
        helper.setDataSource(new Pages(people("a", 10), people("b", 3)));
        helper.refresh();
        assertTrue(helper.isLoading());
        // Before idle, the answer has not been delivered, and the loading view holds the
        // RecyclerView's place.
        assertNotSame(recyclerView, parent.getChildAt(0));
        idle();

        assertEquals(10, adapter.getItems().size());
        assertSame(recyclerView, parent.getChildAt(0));
        assertSame(adapter, recyclerView.getAdapter());
        // 11 is the 10 people plus the load-more footer.
        assertEquals(11, adapter.getItemCount());
        TextView footer = footer();
        assertEquals(text(R.string.load_click_load_more), footer.getText().toString());

        // Clicking the footer asks the source for its next page; the same footer view switches to
        // the loading text.
        footer.performClick();
        assertTrue(helper.isLoading());
        assertEquals(text(R.string.load_ing), footer.getText().toString());
        idle();

        // 13 is 10 plus 3; the last one is the third of the second page.
        assertEquals(13, adapter.getItems().size());
        assertEquals("b2", adapter.getItems().get(12).getUserToken());
        assertFalse(helper.isLoading());
        // After two pages next equals the page count, so hasMore is false and the footer shows the
        // end.
        assertEquals(text(R.string.load_no_more), footer.getText().toString());

        // A refresh whose only page is empty leaves the adapter empty and a status view in the
        // RecyclerView's place.
        helper.setDataSource(new Pages(people("c", 0)));
        helper.refresh();
        idle();

        assertTrue(adapter.isEmpty());
        assertNotSame(recyclerView, parent.getChildAt(0));
    }

    @Test
    public void failedFirstPageShowsFailViewThatRetries() {
        Pages pages = new Pages(people("a", 2));
        // The first request returns an error bean and consumes no page.
        pages.failNext = true;
        helper.setDataSource(pages);
        helper.refresh();
        idle();

        View fail = parent.getChildAt(0);
        assertEquals(text(R.string.load_fail_text), ((TextView) fail).getText().toString());
        assertFalse(helper.isLoading());

        // The fail view retries with a refresh, which starts again at page 0 and now succeeds.
        fail.performClick();
        idle();

        assertSame(recyclerView, parent.getChildAt(0));
        assertEquals(2, adapter.getItems().size());
        // The single page exhausts the source, so the footer shows the end at once.
        assertEquals(text(R.string.load_no_more), footer().getText().toString());
    }

    /**
     * Builds a holder for the last position's view type, which is the footer, and reads its view
     * as a TextView.
     */
    private TextView footer() {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView,
                adapter.getItemViewType(adapter.getItemCount() - 1));
        return (TextView) holder.itemView;
    }

    /**
     * Runs the queued tasks without moving the clock; that is enough, because page delivery posts
     * no delay.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static List<PersonModel> people(String prefix, int count) {
        List<PersonModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PersonModel person = new PersonModel();
            person.setUserToken(prefix + i);
            list.add(person);
        }
        return list;
    }

    /**
     * Serves the given pages in order; more pages remain while the next one exists.
     */
    private static class Pages implements PagedSource<List<PersonModel>> {
        private final List<List<PersonModel>> pages;
        /**
         * Index of the page the next successful request serves.
         */
        private int next;
        boolean failNext;

        @SafeVarargs
        Pages(List<PersonModel>... pages) {
            this.pages = Arrays.asList(pages);
        }

        @Override
        public Flowable<BaseBean<List<PersonModel>>> requestRefresh() {
            // Refresh restarts at the first page, which lets a retry after a failure serve page 0
            // again.
            next = 0;
            return requestNextPage();
        }

        @Override
        public Flowable<BaseBean<List<PersonModel>>> requestNextPage() {
            BaseBean<List<PersonModel>> bean = new BaseBean<>();
            // The failure resets itself, so only one request fails, and it does not advance next.
            if (failNext) {
                failNext = false;
                bean.setError(new BaseBean.ErrorEntity());
            } else {
                bean.setSuccess(true);
                // Callers check hasMore first; at next equal to the page count, pages.get throws.
                bean.setResult(pages.get(next++));
            }
            // Posting to the main thread holds each result until the looper runs, as the helper's
            // real loaders deliver.
            return Flowable.just(bean).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public boolean hasMore() {
            return next < pages.size();
        }
    }
}
