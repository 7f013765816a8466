/*
 * Supplies rows for a list of people and lets the user follow or unfollow each one from its row.
 * Pages arrive through update(), which either replaces or appends to one mutable list that the
 * owning screen can also read and change through getItems(). Each row shows fan count, auth tags,
 * avatar, name, verified and gender icons, and a follow control. Which control appears depends on
 * whether the person is the signed-in user, their follow state, and the adapter mode. Follow
 * requests run on an IO scheduler and report back on the UI scheduler. On success they update the
 * row and post a FollowEvent; on failure they show an error snackbar on the root view. All their
 * subscriptions are collected so dispose() can cancel them together.
 */
package com.zaldelia.app.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.FormatUtils;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.PersonRepository;
import com.zaldelia.app.data.source.person.remote.PersonRemoteDataSource;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.DataHolder;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.usercenter.event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerItemListener implements DataHolder<List<PersonModel>> {

    /**
     * Collects every follow and unfollow subscription; after dispose() it cannot be reused, so the
     * adapter is finished once its owner's view is destroyed.
     */
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private List<PersonModel> items;
    private View rootView;
    //模式
    private int mode = 0;

    public SearchUserAdapter(View rootView){
        items = new ArrayList<>();
        this.rootView = rootView;
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PersonViewHolder)holder).bind(items.get(position));
    }

    @Override
    public int getDataItemCount() {
        return items.size();
    }

    @Override
    public void update(List<PersonModel> personModels, boolean isReset) {
        if (isReset) {
            items.clear();
        }
        items.addAll(personModels);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; callers that change it must call a notify method
     * afterwards for the screen to match.
     */
    public List<PersonModel> getItems() {
        return items;
    }

    public void dispose() {
        compositeDisposable.dispose();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }


    /**
     * Holds the person last bound so the shared click listener acts on whoever the recycled row
     * currently shows.
     */
    private class PersonViewHolder extends RecyclerView.ViewHolder {
        private final TextView countText;
        private final TextView nameText;
        private final SimpleDraweeView avatarView;
        private final Button followButton;
        private final View followedButton;
        private final TextView authInfoText;
        private final View verifiedIcon;
        private final ImageView genderIcon;
        private final View arrowIcon;
        
        private PersonModel person;
        
        public PersonViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.item_person_count_textView);
            nameText = (TextView) itemView.findViewById(R.id.item_person_name_textView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.item_person_icon_simpleDraweeView);
            followButton = (Button) itemView.findViewById(R.id.item_person_follow_button);
            followedButton = itemView.findViewById(R.id.item_person_followed_button);
            authInfoText = (TextView) itemView.findViewById(R.id.item_person_authInfo_textView);
            verifiedIcon = itemView.findViewById(R.id.item_person_v_imageView);
            genderIcon = (ImageView) itemView.findViewById(R.id.item_person_gender_imageView);
            arrowIcon = itemView.findViewById(R.id.item_person_arrow_imageView);

            followButton.setOnClickListener(followClickListener);
            followedButton.setOnClickListener(followClickListener);
        }

        public void bind(PersonModel person){
            this.person = person;
            // Fan count text is the localized label with the formatted follower count appended
            // directly.
            countText.setText(itemView.getContext().getString(R.string.fans_count) + FormatUtils.formatNumber(person.getFollowerCount()));
            List<String> authInfos = person.getAuthInfo();
            // A null or empty tag list hides the text with INVISIBLE rather than GONE, so the row
            // layout keeps its space.
            if (authInfos != null && !authInfos.isEmpty()) {
                authInfoText.setVisibility(View.VISIBLE);

                StringBuilder builder = new StringBuilder();
                for (String string : authInfos) {
                    builder.append(string).append(" | ");
                }
                // The list is known to be non-empty here, so at least one separator exists to
                // remove; for tags A and B the builder holds "A | B | " and ends as "A | B".
                builder.delete(builder.length() - 3, builder.length());
                authInfoText.setText(builder);
            } else {
                authInfoText.setVisibility(View.INVISIBLE);
            }

            nameText.setText(person.getUsername());
            MultimediaModel avatarModel = person.getAvatar();
            if (avatarModel != null) {
                DisplayOptions options = DisplayOptions.builder(avatarView)
                        .setPlaceholder(R.drawable.holder_def_avatar)
                        .setFailureImage(R.drawable.holder_def_avatar)
                        .setCornerRadius(6)
                        .setSource(avatarModel.getUrl())
                        .build();
                ImageLoader.getInstance().display(options);
            } else {
                // Clears the image so a recycled row does not keep the previous person's avatar.
                avatarView.setImageURI((android.net.Uri) null);
            }
            //判断是不是自己
            if (person.getUserToken() != null && person.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
                followButton.setVisibility(View.GONE);
                followedButton.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
            }else {
                // States 1 and 2 both count as followed, and every other value shows the follow
                // button.
                switch (person.getState()) {
                    case 1:
                    case 2:
                        updateButtons(true);
                        break;
                    default:
                        updateButtons(false);
                        break;
                }
            }

            if (person.isTalenter()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            }else {
                verifiedIcon.setVisibility(View.GONE);
            }

            //0女 1男
            if (person.getSex() == 0) {
                genderIcon.setImageResource(R.mipmap.comment_icon_female);
            }else {
                genderIcon.setImageResource(R.mipmap.comment_icon_male);
            }
        }

        /**
         * Created once per holder and read from person at click time, so it always targets the
         * currently bound model.
         */
        private View.OnClickListener followClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (view == followButton) {
                    //follow
                    compositeDisposable.add(PersonRepository.getInstance(PersonRemoteDataSource.getInstance())
                            .followPerson(person.getUserToken())
                            .subscribeOn(Injection.provideSchedulerProvider().io())
                            .observeOn(Injection.provideSchedulerProvider().ui())
                            .subscribeWith(new BaseSubscriber<FollowResult>() {
                                // Uses the state returned by the server and redraws only this row,
                                // then posts a FollowEvent so other listeners such as the search
                                // screen can update their copies.
                                public void handleFollowResult(FollowResult followResult) {
                                    int index = getItems().indexOf(person);
                                    person.setState(followResult.getState());
                                    notifyDataItemChanged(index);

                                    com.shizhefei.eventbus.EventBus.get(FollowEvent.class).onFollow(person);
                                }

                                @Override
                                public void onSuccess(FollowResult followResult) {
                                    handleFollowResult(followResult);
                                }

                                @Override
                                public void onFail() {
                                    // Both failure paths show a snackbar on the root view passed
                                    // to the constructor; the row's state is left unchanged.
                                    TSnackBarUtils.showError(rootView, rootView.getContext().getString(R.string.unknown_error), 0);
                                }

                                @Override
                                public void onFail(BaseBean.ErrorEntity errorEntity) {
                                    TSnackBarUtils.showError(rootView, errorEntity.getContent(), 0);
                                }
                            }));

                }else if (view == followedButton) {
                    //UNFOLLOW
                    compositeDisposable.add(PersonRepository.getInstance(PersonRemoteDataSource.getInstance())
                            .unfollowPerson(person.getUserToken())
                            .subscribeOn(Injection.provideSchedulerProvider().io())
                            .observeOn(Injection.provideSchedulerProvider().ui())
                            .subscribeWith(new BaseSubscriber<FollowResult>() {
                                public void handleUnfollowResult(FollowResult followResult) {
                                    int index = getItems().indexOf(person);
                                    // Unlike follow, the state is set locally to 0 and the
                                    // returned result is not read, so the row goes back to showing
                                    // the follow button.
                                    person.setState(0);
                                    notifyDataItemChanged(index);

                                    com.shizhefei.eventbus.EventBus.get(FollowEvent.class).onUnFollow(person);
                                }

                                @Override
                                public void onSuccess(FollowResult followResult) {
                                    handleUnfollowResult(followResult);
                                }

                                @Override
                                public void onFail() {
                                    TSnackBarUtils.showError(rootView, rootView.getContext().getString(R.string.unknown_error), 0);
                                }

                                @Override
                                public void onFail(BaseBean.ErrorEntity errorEntity) {
                                    TSnackBarUtils.showError(rootView, errorEntity.getContent(), 0);
                                }
                            }));

                }
            }
        };

        /**
         * Only the followed case depends on mode, and an unfollowed person always shows just the
         * follow button.
         */
        private void updateButtons(boolean followed) {
            if (followed) {
                switch (mode) {
                    case 0:
                        followButton.setVisibility(View.GONE);
                        followedButton.setVisibility(View.VISIBLE);
                        followedButton.setEnabled(true);
                        arrowIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        followButton.setVisibility(View.GONE);
                        followedButton.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        break;
                }
            }else {
                followButton.setVisibility(View.VISIBLE);
                followedButton.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
            }
        }
    }

}
