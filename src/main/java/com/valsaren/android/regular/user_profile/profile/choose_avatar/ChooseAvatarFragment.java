/*
 * Screen for picking a profile avatar: it finds avatar files, groups them into titled categories,
 * fills the avatar grid and saves the chosen one. Loading starts in onCreate behind a loading
 * dialog. The finder's stream is grouped by each avatar's parent, each group is collected into one
 * Category, and the full list is delivered to the adapter on the main thread. A tap comes back
 * through onAvatarSelected, which stores the path on the user profile and closes the activity.
 */
package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.BaseFragment;

import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class ChooseAvatarFragment extends BaseFragment implements AvatarsAdapter.OnAvatarSelectedListener {

    private static final String TAG = "ChooseAvatarFragment";

    private RecyclerView avatarListView;

    private AvatarsAdapter avatarsAdapter;
    private AvatarsFinder avatarsFinder;

    /**
     * Collector for one group: every avatar is added, but the title is looked up only until a
     * nonzero string resource is set, since 0 means no title yet. It is an instance field because
     * the lookup needs getActivity().
     */
    private final Action2<AvatarsAdapter.Category, AvatarsFinder.Avatar> COLLECT_AVATARS_TO_CATEGORY = new Action2<AvatarsAdapter.Category, AvatarsFinder.Avatar>() {
        @Override
        public void call(AvatarsAdapter.Category category, AvatarsFinder.Avatar avatar) {
            category.addAvatar(new AvatarsAdapter.Avatar(avatar.getPath()));

            if (category.getTitleRes() != 0) {
                return;
            }

            category.setTitleRes(UserProfileUtils.findAvatarCategoryTitleRes(getActivity(), avatar.parent));
        }
    };


    public ChooseAvatarFragment() {
        this.avatarsFinder = new AvatarsFinder();
    }


    @Override
    protected String getTitle() {
        return getString(R.string.Profile_ChooseNavatar);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before onCreateView, so results that arrive before the view
        // exists still land in it.
        avatarsAdapter = new AvatarsAdapter();
        avatarsAdapter.setOnAvatarSelectedListener(this);


        showLoadingDialog();

        // The dialog is hidden on unsubscription rather than in onSuccess or onError, so it goes
        // away however the chain stops. toList always emits one list, which is empty when no
        // avatars are found, so toSingle gets exactly one item, and an empty folder just leaves
        // the grid empty.
        addSubscription(findAvatars()
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        hideLoadingDialog();
                    }
                })
                .toList()
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<AvatarsAdapter.Category>>() {
                    @Override
                    public void onSuccess(List<AvatarsAdapter.Category> value) {
                        avatarsAdapter.setElementsFromCategories(value);
                    }


                    // Failures are shown to the user and logged, using only the exception message.
                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                        LOG.E(TAG, error.getMessage());
                    }
                }));
    }


    /**
     * groupBy keys on avatar.parent, so avatars with the same parent share one Category. Each
     * group's collect emits its Category only when the finder's stream completes.
     */
    private Observable<AvatarsAdapter.Category> findAvatars() {
        return avatarsFinder.findAvatars(UserProfileUtils.getAvatarsFolderPath(getActivity()))
                .groupBy(new Func1<AvatarsFinder.Avatar, String>() {
                    @Override
                    public String call(AvatarsFinder.Avatar avatar) {
                        return avatar.parent;
                    }
                })
                .flatMap(new Func1<GroupedObservable<String, AvatarsFinder.Avatar>, Observable<AvatarsAdapter.Category>>() {
                    @Override
                    public Observable<AvatarsAdapter.Category> call(GroupedObservable<String, AvatarsFinder.Avatar> groupedObservable) {
                        return groupedObservable.collect(new Func0<AvatarsAdapter.Category>() {
                            @Override
                            public AvatarsAdapter.Category call() {
                                return new AvatarsAdapter.Category();
                            }
                        }, COLLECT_AVATARS_TO_CATEGORY);
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_avatar, container, false);

        avatarListView = (RecyclerView) view.findViewById(R.id.avatar_list);
        avatarListView.setAdapter(avatarsAdapter);
        // The layout manager watches this view's width and reads its adapter to size the rows.
        avatarListView.setLayoutManager(new AvatarsLayoutManager(avatarListView, R.dimen.avatar_item_size));

        return view;
    }


    /**
     * Receives the same path string the tapped Avatar row holds. Without a loaded user profile the
     * tap does nothing and the screen stays open.
     */
    @Override
    public void onAvatarSelected(String avatarAssetsPath) {
        if (getUserProfile() == null) {
            return;
        }

        getUserProfile().setAvatar(avatarAssetsPath);
        finishActivity();
    }


    public static ChooseAvatarFragment newInstance() {
        return new ChooseAvatarFragment();
    }

}
