/*
 * Static factory for the app's repositories and scheduler provider. Each repository comes from its
 * own getInstance, given the getInstance result of its matching remote data source; no local
 * source is passed in. The Context argument is only null-checked and never passed on, so it has no
 * effect beyond failing early on null. Callers share whatever objects those getInstance methods
 * return, so any caching is decided there, not here.
 */
package com.zaldelia.app.data;

import android.content.Context;

import com.facebook.common.internal.Preconditions;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.common.utils.schedulers.SchedulerProvider;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.data.source.account.remote.AccountRemoteDataSource;
import com.zaldelia.app.data.source.comment.CommentRepository;
import com.zaldelia.app.data.source.comment.remote.CommentRemoteDataSource;
import com.zaldelia.app.data.source.home.HomeRepository;
import com.zaldelia.app.data.source.home.remote.HomeRemoteDataSource;
import com.zaldelia.app.data.source.person.PersonRepository;
import com.zaldelia.app.data.source.person.remote.PersonRemoteDataSource;
import com.zaldelia.app.data.source.react.ReactCodeRepository;
import com.zaldelia.app.data.source.react.remote.ReactCodeRemoteDataSource;
import com.zaldelia.app.data.source.report.ReportRepository;
import com.zaldelia.app.data.source.report.remote.ReportRemoteDataSource;
import com.zaldelia.app.data.source.setting.SettingRepository;
import com.zaldelia.app.data.source.setting.remote.SettingRemoteDataSource;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.data.source.video.remote.VideoRemoteDataSource;

import io.reactivex.annotations.NonNull;

public class Injection {

    public static AccountRepository provideAccountRepository(@NonNull Context context) {
        // Throws NullPointerException on a null context; this is the only use of the context in
        // every provider method.
        Preconditions.checkNotNull(context);
        return AccountRepository.getInstance(AccountRemoteDataSource.getInstance());
    }

    public static SettingRepository provideSettingRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return SettingRepository.getInstance(SettingRemoteDataSource.getInstance());
    }

    public static VideoRepository provideVideoRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return VideoRepository.getInstance(VideoRemoteDataSource.getInstance());
    }

    public static CommentRepository provideCommentRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return CommentRepository.getInstance(CommentRemoteDataSource.getInstance());
    }

    public static PersonRepository providePersonRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return PersonRepository.getInstance(PersonRemoteDataSource.getInstance());
    }

    public static ReactCodeRepository provideReactCodeRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return ReactCodeRepository.getInstance(ReactCodeRemoteDataSource.getInstance());
    }

    public static HomeRepository provideHomeRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return HomeRepository.getInstance(HomeRemoteDataSource.getInstance());
    }

    public static ReportRepository provideReportRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return ReportRepository.getInstance(ReportRemoteDataSource.getInstance());
    }

    /**
     * Takes no Context, unlike the repository providers.
     */
    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }
}
