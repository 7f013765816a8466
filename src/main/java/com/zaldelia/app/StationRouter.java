/*
 * Turns a URL string into a station object that names a target screen. resolve optionally rewrites
 * the URL, parses it, extracts a scheme prefix and host path, and builds Params. It then walks a
 * fixed chain of scheme-and-path tests and hands the first match to a factory in one of the nested
 * holder classes. Each holder keeps a module label, one path array per destination and two or
 * three factories per destination. The static fields are shared process-wide and set by init,
 * which must run before resolve because the params factory is dereferenced without a null check.
 * URLs that match nothing go to the optional fallback factory, or resolve to null.
 */
package com.zaldelia.app;

import android.content.Intent;
import android.net.Uri;

import com.zaldelia.app.account.EditProfileStation;
import com.zaldelia.app.account.LoginStation;
import com.zaldelia.app.account.PasswordStation;
import com.zaldelia.app.account.PhoneStation;
import com.zaldelia.app.account.RegisterProfileStation;
import com.zaldelia.app.account.UserDetailStation;
import com.zaldelia.app.account.VerifyCodeStation;
import com.zaldelia.app.crop.CropImageStation;
import com.zaldelia.app.product.ProductWebStation;
import com.zaldelia.app.react.ReactStation;
import com.zaldelia.app.report.ReportOtherStation;
import com.zaldelia.app.usercenter.FansFollowStation;
import com.zaldelia.app.video.VideoDescriptionStation;
import com.zaldelia.app.video.VideoDetailStation;
import com.zaldelia.app.video.VideoPagerStation;
import com.zaldelia.app.video.VideoPickerStation;
import com.zaldelia.app.video.VideoPublishFinalStation;
import com.zaldelia.app.video.VideoTrimStation;
import com.zaldelia.app.web.WebPageStation;
import com.xiaoenai.router.Interceptor2;
import com.xiaoenai.router.Resolver;
import com.xiaoenai.router.Router;
import com.xiaoenai.router.RouterUtils;
import com.xiaoenai.router.StationFactory;
import com.xiaoenai.router.params.Params;
import com.xiaoenai.router.params.ParamsFactory;

/**
 * Holds no instance state; every member is static, so all callers share one routing configuration
 * and the nested holders are reached through the class name.
 */
public class StationRouter {
    /**
     * Optional rewriter applied to every URL before parsing; when null, resolve parses the
     * caller's string unchanged.
     */
    private static Resolver urlRewriter;
    /**
     * Consulted only after every built-in test in resolve fails; when null, an unmatched URL
     * resolves to null instead of a station.
     */
    private static StationFactory<BaseStation> fallbackRouter;
    /**
     * Builds the Params attached by every FromUri factory; resolve calls it unconditionally, so a
     * null here makes resolve throw NullPointerException.
     */
    private static ParamsFactory paramParser;

    /**
     * Stores the rewriter and fallback factory for resolve, and passes the interceptor and the
     * same params factory to Router's static settings. Calling it again replaces all four values
     * for every later call. A null rewriter or fallback simply switches that step off, but a null
     * params factory leaves resolve throwing on its first use.
     */
    public static void init(Resolver resolver, ParamsFactory paramParser, Interceptor2<BaseStation> interceptor2, StationFactory<BaseStation> stationFactory) {
        urlRewriter = resolver;
        fallbackRouter = stationFactory;
        // The class-name qualifier is required because the parameter has the same name as the
        // field; a bare paramParser = paramParser would assign the parameter to itself and leave
        // the static field null.
        StationRouter.paramParser = paramParser;
        Router.setInterceptor(interceptor2);
        // Router is handed the same ParamsFactory instance that resolve stores, so both are
        // configured from one argument.
        Router.setFactory(paramParser);
    }

    /**
     * Returns the station for the URL, or null when no test matches and no fallback factory is
     * set. Exceptions thrown by the rewriter, the params factory or the fallback propagate to the
     * caller, which the throws Exception clause allows.
     */
    public static BaseStation resolve(String url) throws Exception {
        // Rewriting happens before parsing, so every scheme and path test below sees the rewritten
        // URL rather than the caller's original string.
        if (urlRewriter != null) {
            url = urlRewriter.resolve(url);
        }

        BaseStation station = null;
        Uri uri = Uri.parse(url);
        // Every built-in test compares this string, taken from RouterUtils.getHostPath, with exact
        // entries in a holder's path array; the scheme is checked separately through uriPrefix.
        String path = RouterUtils.getHostPath(uri);
        String uriPrefix = uri.getScheme() + "://";
        // Params are built before any test, so they are created even when nothing matches and
        // resolve returns null; the fallback receives this same object.
        Params params = paramParser.create(uri);

        // Tests run top to bottom, and the first test whose scheme and path both match wins. Each
        // array holds one entry and no two arrays share a path, so the order changes nothing
        // today. A new entry that repeats an earlier path would make the later branch unreachable
        // for that path. Example: scheme wake with host path router/video/detail fails every
        // earlier test and reaches VideoStations.createVideoDetailStationFromUri.
        if ("wake://".equals(uriPrefix) && RouterUtils.contains(ProductStations.searchProductPaths, path)) {
            // The path handed on is the matched string itself, so the FromUri factory records
            // exactly what the URL contained.
            station = ProductStations.createSearchProductStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(ProductStations.productWebPaths, path)) {
            station = ProductStations.createProductWebStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(CropStations.cropPaths, path)) {
            station = CropStations.createCropImageStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(HomeStations.launcherPaths, path)) {
            station = HomeStations.createLauncherStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(HomeStations.homePaths, path)) {
            station = HomeStations.createHomeStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.editProfilePaths, path)) {
            station = AccountStations.createEditProfileStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.userDetailPaths, path)) {
            station = AccountStations.createUserDetailStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.registerTalentPaths, path)) {
            station = AccountStations.createRegisterTalentStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.changePasswordPaths, path)) {
            station = AccountStations.createChangePasswordStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.phonePaths, path)) {
            station = AccountStations.createPhoneStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.loginPaths, path)) {
            station = AccountStations.createLoginStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.verifyCodePaths, path)) {
            station = AccountStations.createVerifyCodeStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.passwordPaths, path)) {
            station = AccountStations.createPasswordStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(AccountStations.registerProfilePaths, path)) {
            station = AccountStations.createRegisterProfileStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.detailPaths, path)) {
            station = VideoStations.createVideoDetailStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.pagerPaths, path)) {
            station = VideoStations.createVideoPagerStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.publishPaths, path)) {
            station = VideoStations.createVideoPublishStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.pickerPaths, path)) {
            station = VideoStations.createVideoPickerStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.trimPaths, path)) {
            station = VideoStations.createVideoTrimStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.descriptionPaths, path)) {
            station = VideoStations.createVideoDescriptionStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(VideoStations.finalPaths, path)) {
            station = VideoStations.createVideoPublishFinalStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(ReactStations.reactPaths, path)) {
            station = ReactStations.createReactStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(WebStations.webPaths, path)) {
            station = WebStations.createWebPageStationFromUri(uri, path, params);
        } else if ("xiaoenai://".equals(uriPrefix) && RouterUtils.contains(UserCenterStations.fansFollowPaths, path)) {
            station = UserCenterStations.createFansFollowStationFromUri(uri, path, params);
        } else if ("xiaoenai://".equals(uriPrefix) && RouterUtils.contains(UserCenterStations.searchUserPaths, path)) {
            station = UserCenterStations.createSearchUserStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(ReportStations.reportOtherPaths, path)) {
            station = ReportStations.createReportOtherStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(SettingStations.mainPaths, path)) {
            station = SettingStations.createMainStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(SettingStations.aboutPaths, path)) {
            station = SettingStations.createAboutStationFromUri(uri, path, params);
        } else if ("wake://".equals(uriPrefix) && RouterUtils.contains(SettingStations.envSwitchPaths, path)) {
            station = SettingStations.createEnvSwitchStationFromUri(uri, path, params);
        }
        else if ("wake://".equals(uriPrefix) && RouterUtils.contains(SettingStations.feedbackPaths, path)) {
            station = SettingStations.createFeedbackStationFromUri(uri, path, params);
        }   else if (fallbackRouter != null) {
            station = fallbackRouter.create(uri, params);
        }
        // station stays null when nothing matches and no fallback is set, so callers must check
        // the result before navigating.
        return station;
    }


    /**
     * Product destinations: the search screen is built as a plain BaseStation and the web screen
     * as ProductWebStation.
     */
    public static class ProductStations {
        /**
         * module is public and not final, and each factory reads it at call time, so reassigning
         * it changes the module label of every station the holder builds afterwards.
         */
        public static String module = "Product";

        /**
         * resolve matches a URL path against the whole array, but the no-argument factory uses
         * only index 0, so a second entry would be reachable by URL yet never produced by
         * createSearchProductStation.
         */
        public final static String[] searchProductPaths = {"router/product/search"};

        /**
         * Builds a station for navigation started from code. The target uses the first path entry,
         * and no uri or params are attached, so the station carries no URL data.
         */
        public static BaseStation createSearchProductStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", searchProductPaths[0], "com.zaldelia.app.video.searchproduct.SearchProductActivity");

            return station;
        }


        /**
         * In this file only resolve calls this, after checking that path is in searchProductPaths.
         * It keeps the matched path and attaches the parsed uri and params after setting the
         * target.
         */
        static BaseStation createSearchProductStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.searchproduct.SearchProductActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public final static String[] productWebPaths = {"router/product/web"};

        /**
         * Same shape as createSearchProductStation but typed as ProductWebStation, so callers get
         * the subclass without a cast.
         */
        public static ProductWebStation createProductWebStation() {
            ProductWebStation station = new ProductWebStation();
            station.setTarget(module, "wake://", productWebPaths[0], "com.zaldelia.app.product.ProductWebActivity");
            return station;
        }



        /**
         * Mirrors createProductWebStation, except that the target path is the one resolve matched
         * and the URI data comes along.
         */
        static ProductWebStation createProductWebStationFromUri(Uri uri, String path, Params params) {
            ProductWebStation station = new ProductWebStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.product.ProductWebActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        /**
         * Builds a station on the receiving side from an Intent. setTarget is not called here, so
         * any target details depend on initFromIntent alone.
         */
        public static ProductWebStation createProductWebStationFromIntent(Intent intent) {
            ProductWebStation station = new ProductWebStation();
            station.initFromIntent(intent);
            return station;
        }

    }


    /**
     * Crop has a single destination, path router/crop, with all three factory kinds.
     */
    public static class CropStations {

        public static String module = "Crop";

        public final static String[] cropPaths = {"router/crop"};

        /**
         * Uses cropPaths[0], so this station and a URL-built one for router/crop carry the same
         * path.
         */
        public static CropImageStation createCropImageStation() {
            CropImageStation station = new CropImageStation();
            station.setTarget(module, "wake://", cropPaths[0], "com.zaldelia.app.utils.crop.CropImageActivity");
            return station;
        }

        /**
         * Called from resolve only after the path has matched cropPaths, so path always equals
         * router/crop here.
         */
        static CropImageStation createCropImageStationFromUri(Uri uri, String path, Params params) {
            CropImageStation station = new CropImageStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.utils.crop.CropImageActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        /**
         * Counterpart to the URL factory for code receiving an Intent; the resulting state comes
         * from initFromIntent rather than from setTarget.
         */
        public static CropImageStation createCropImageStationFromIntent(Intent intent) {
            CropImageStation station = new CropImageStation();
            station.initFromIntent(intent);
            return station;
        }

    }

    /**
     * Launcher and home both come back as plain BaseStation, and neither has a FromIntent factory.
     */
    public static class HomeStations {
        public static String module = "Home";

        /**
         * Two separate arrays give launcher and home their own tests in resolve, with launcher
         * tested first.
         */
        public final static String[] launcherPaths = {"route/launcher"};
        public final static String[] homePaths = {"route/home"};

        /**
         * The target class string for the launcher differs from home's, so the two paths open
         * different activity classes even though both return BaseStation.
         */
        public static BaseStation createLauncherStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", launcherPaths[0], "com.zaldelia.app.home.launch.LauncherActivity");
            return station;
        }

        public static BaseStation createHomeStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", homePaths[0], "com.zaldelia.app.home.main.HomeActivity");
            return station;
        }


        /**
         * Keeps the matched path, which equals route/launcher, and attaches the URI data;
         * launcherPaths is otherwise used only through index 0.
         */
        static BaseStation createLauncherStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.home.launch.LauncherActivity");
            station.setUriAndParams(uri, params);
            return station;
        }


        /**
         * Same as createHomeStation plus the matched path and the URI data, for calls coming from
         * resolve.
         */
        static BaseStation createHomeStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.home.main.HomeActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

    }

    /**
     * Nine account destinations. The seven with their own station classes get FromIntent
     * factories. Register talent and change password build plain BaseStation and have none.
     */
    public static class AccountStations{
        public static String module = "Account";

        /**
         * Matched in resolve before every other account path, though with one distinct entry per
         * array this position has no effect.
         */
        public static final String[] editProfilePaths = {
                "router/account/editprofile"
        };

        /**
         * Typed as EditProfileStation so callers can work with the subclass directly; the target
         * uses editProfilePaths[0].
         */
        public static EditProfileStation createEditProfileStation(){
            EditProfileStation station = new EditProfileStation();
            station.setTarget(module, "wake://", editProfilePaths[0], "com.zaldelia.app.account.editprofile.EditProfileActivity");
            return  station;
        }

        /**
         * Reached from resolve only for router/account/editprofile under the wake scheme.
         */
        static EditProfileStation createEditProfileStationFromUri(Uri uri, String path, Params params){
            EditProfileStation station = new EditProfileStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.editprofile.EditProfileActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        /**
         * Receiving-side factory; the station's state comes from the Intent through
         * initFromIntent.
         */
        public static EditProfileStation createEditProfileStationFromIntent(Intent intent){
            EditProfileStation station = new EditProfileStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * Path router/account/detail opens the user detail activity, not edit profile; both live
         * under router/account but are separate entries.
         */
        public static final String[] userDetailPaths = {
                "router/account/detail"
        };

        /**
         * Uses userDetailPaths[0]; attaches no uri, so any user identity must be set on the
         * returned station.
         */
        public static UserDetailStation createUserDetailStation(){
            UserDetailStation station = new UserDetailStation();
            station.setTarget(module, "wake://", userDetailPaths[0], "com.zaldelia.app.account.userdetail.UserDetailActivity");
            return  station;
        }

        /**
         * Called by resolve only after the wake scheme and router/account/detail have both
         * matched.
         */
        static UserDetailStation createUserDetailStationFromUri(Uri uri, String path, Params params){
            UserDetailStation station = new UserDetailStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.userdetail.UserDetailActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        public static UserDetailStation createUserDetailStationFromIntent(Intent intent){
            UserDetailStation station = new UserDetailStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * The path is registertalent but the target class string names a list activity; the class
         * string is the only thing that picks the activity here.
         */
        public static final String[] registerTalentPaths = {
                "router/account/registertalent"
        };

        /**
         * Returns plain BaseStation because register talent has no typed station, and no
         * Intent-based factory exists for it.
         */
        public static BaseStation createRegisterTalentStation(){
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", registerTalentPaths[0], "com.zaldelia.app.account.talent.RegisterTalentListActivity");
            return  station;
        }

        /**
         * Keeps the matched path and attaches the URI data, as for the other FromUri factories.
         */
        static BaseStation createRegisterTalentStationFromUri(Uri uri, String path, Params params){
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.talent.RegisterTalentListActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        /**
         * Separate from passwordPaths: router/account/changepassword and router/account/password
         * point at different activity classes.
         */
        public static final String[] changePasswordPaths = {
                "router/account/changepassword"
        };

        /**
         * Plain BaseStation with no FromIntent counterpart, like register talent.
         */
        public static BaseStation createChangePasswordStation(){
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", changePasswordPaths[0], "com.zaldelia.app.account.changepassword.ChangePasswordActivity");
            return  station;
        }

        static BaseStation createChangePasswordStationFromUri(Uri uri, String path, Params params){
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.changepassword.ChangePasswordActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }



        // login and register station
        public static final String[] phonePaths = {
                "router/account/phone"
        };

        /**
         * Uses phonePaths[0], which is router/account/phone, under the wake scheme.
         */
        public static PhoneStation createPhoneStation(){
            PhoneStation station = new PhoneStation();
            station.setTarget(module, "wake://", phonePaths[0], "com.zaldelia.app.account.phone.PhoneActivity");
            return  station;
        }

        /**
         * Reached from resolve only when the host path equals router/account/phone.
         */
        static PhoneStation createPhoneStationFromUri(Uri uri, String path, Params params){
            PhoneStation station = new PhoneStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.phone.PhoneActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        /**
         * Intent-based factory; it skips setTarget and relies on initFromIntent.
         */
        public static PhoneStation createPhoneStationFromIntent(Intent intent){
            PhoneStation station = new PhoneStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * Path router/account/login; resolve tests it after the phone path and before verify code.
         */
        public static final String[] loginPaths = {
                "router/account/login"
        };

        /**
         * Typed as LoginStation so callers get the subclass without casting.
         */
        public static LoginStation createLoginStation(){
            LoginStation station = new LoginStation();
            station.setTarget(module, "wake://", loginPaths[0], "com.zaldelia.app.account.login.LoginActivity");
            return  station;
        }

        /**
         * Carries the matched path plus the parsed uri and params from resolve.
         */
        static LoginStation createLoginStationFromUri(Uri uri, String path, Params params){
            LoginStation station = new LoginStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.login.LoginActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        public static LoginStation createLoginStationFromIntent(Intent intent){
            LoginStation station = new LoginStation();
            station.initFromIntent(intent);
            return station;
        }



        /**
         * Path router/account/verifycode opens the verify code activity.
         */
        public static final String[] verifyCodePaths = {
                "router/account/verifycode"
        };

        /**
         * Uses verifyCodePaths[0], with no URI data attached.
         */
        public static VerifyCodeStation createVerifyCodeStation(){
            VerifyCodeStation station = new VerifyCodeStation();
            station.setTarget(module, "wake://", verifyCodePaths[0], "com.zaldelia.app.account.verifycode.VerifyCodeActivity");
            return  station;
        }

        /**
         * Called by resolve with path equal to router/account/verifycode and the wake scheme.
         */
        static VerifyCodeStation createVerifyCodeStationFromUri(Uri uri, String path, Params params){
            VerifyCodeStation station = new VerifyCodeStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.verifycode.VerifyCodeActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        public static VerifyCodeStation createVerifyCodeStationFromIntent(Intent intent){
            VerifyCodeStation station = new VerifyCodeStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * router/account/password opens the password activity, not the change password one.
         */
        public static final String[] passwordPaths = {
                "router/account/password"
        };

        /**
         * Typed as PasswordStation and targeted at passwordPaths[0].
         */
        public static PasswordStation createPasswordStation(){
            PasswordStation station = new PasswordStation();
            station.setTarget(module, "wake://", passwordPaths[0], "com.zaldelia.app.account.password.PasswordActivity");
            return  station;
        }

        static PasswordStation createPasswordStationFromUri(Uri uri, String path, Params params){
            PasswordStation station = new PasswordStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.password.PasswordActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        public static PasswordStation createPasswordStationFromIntent(Intent intent){
            PasswordStation station = new PasswordStation();
            station.initFromIntent(intent);
            return station;
        }

        /**
         * router/account/registerprofile is the last account path tested in resolve.
         */
        public static final String[] registerProfilePaths = {
                "router/account/registerprofile"
        };

        /**
         * The target class string names a profile-info activity under the registerprofile package.
         */
        public static RegisterProfileStation createRegisterProfileStation(){
            RegisterProfileStation station = new RegisterProfileStation();
            station.setTarget(module, "wake://", registerProfilePaths[0], "com.zaldelia.app.account.registerprofile.RegisterProfileInfoActivity");
            return  station;
        }

        /**
         * Keeps the matched path, which equals router/account/registerprofile, and attaches the
         * URI data.
         */
        static RegisterProfileStation createRegisterProfileStationFromUri(Uri uri, String path, Params params){
            RegisterProfileStation station = new RegisterProfileStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.account.registerprofile.RegisterProfileInfoActivity");
            station.setUriAndParams(uri, params);
            return  station;
        }

        /**
         * Intent-based counterpart; its state comes only from initFromIntent.
         */
        public static RegisterProfileStation createRegisterProfileStationFromIntent(Intent intent){
            RegisterProfileStation station = new RegisterProfileStation();
            station.initFromIntent(intent);
            return station;
        }




    }


    /**
     * Seven video destinations, all under the wake scheme; publish is the only one that builds a
     * plain BaseStation and has no FromIntent factory.
     */
    public static class VideoStations {
        public static String module = "Video";

        /**
         * router/video/detail maps to the play package's VideoActivity.
         */
        public final static String[] detailPaths = {"router/video/detail"};

        /**
         * Built for code-initiated navigation from detailPaths[0] with no URI data.
         */
        public static VideoDetailStation createVideoDetailStation() {
            VideoDetailStation station = new VideoDetailStation();
            station.setTarget(module, "wake://", detailPaths[0], "com.zaldelia.app.video.play.VideoActivity");
            return station;
        }



        /**
         * Reached from resolve after the wake scheme and router/video/detail both match.
         */
        static VideoDetailStation createVideoDetailStationFromUri(Uri uri, String path, Params params) {
            VideoDetailStation station = new VideoDetailStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.play.VideoActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static VideoDetailStation createVideoDetailStationFromIntent(Intent intent) {
            VideoDetailStation station = new VideoDetailStation();
            station.initFromIntent(intent);
            return station;
        }

        /**
         * router/video/pager is tested right after detail in resolve.
         */
        public final static String[] pagerPaths = {"router/video/pager"};

        /**
         * Typed as VideoPagerStation so callers get the subclass without a cast.
         */
        public static VideoPagerStation createVideoPagerStation() {
            VideoPagerStation station = new VideoPagerStation();
            station.setTarget(module, "wake://", pagerPaths[0], "com.zaldelia.app.video.pager.VideoPagerActivity");
            return station;
        }



        static VideoPagerStation createVideoPagerStationFromUri(Uri uri, String path, Params params) {
            VideoPagerStation station = new VideoPagerStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.pager.VideoPagerActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static VideoPagerStation createVideoPagerStationFromIntent(Intent intent) {
            VideoPagerStation station = new VideoPagerStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * Publish uses plain BaseStation, so unlike its neighbours it offers no typed setters and
         * no Intent factory.
         */
        public final static String[] publishPaths = {"router/video/publish"};

        public static BaseStation createVideoPublishStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", publishPaths[0], "com.zaldelia.app.video.publish.VideoPublishActivity");
            return station;
        }



        /**
         * Keeps the matched path router/video/publish and attaches the URI data.
         */
        static BaseStation createVideoPublishStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.publish.VideoPublishActivity");
            station.setUriAndParams(uri, params);
            return station;
        }


        /**
         * router/video/picker targets the media activity class rather than a class named after
         * picker.
         */
        public final static String[] pickerPaths = {"router/video/picker"};

        public static VideoPickerStation createVideoPickerStation() {
            VideoPickerStation station = new VideoPickerStation();
            station.setTarget(module, "wake://", pickerPaths[0], "com.zaldelia.app.video.media.VideoMediaActivity");
            return station;
        }



        /**
         * Called by resolve only for router/video/picker under the wake scheme.
         */
        static VideoPickerStation createVideoPickerStationFromUri(Uri uri, String path, Params params) {
            VideoPickerStation station = new VideoPickerStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.media.VideoMediaActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static VideoPickerStation createVideoPickerStationFromIntent(Intent intent) {
            VideoPickerStation station = new VideoPickerStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * router/video/trim opens the trim activity.
         */
        public final static String[] trimPaths = {"router/video/trim"};

        /**
         * Uses trimPaths[0] and attaches no uri or params.
         */
        public static VideoTrimStation createVideoTrimStation() {
            VideoTrimStation station = new VideoTrimStation();
            station.setTarget(module, "wake://", trimPaths[0], "com.zaldelia.app.video.trim.VideoTrimActivity");
            return station;
        }



        static VideoTrimStation createVideoTrimStationFromUri(Uri uri, String path, Params params) {
            VideoTrimStation station = new VideoTrimStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.trim.VideoTrimActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static VideoTrimStation createVideoTrimStationFromIntent(Intent intent) {
            VideoTrimStation station = new VideoTrimStation();
            station.initFromIntent(intent);
            return station;
        }

        /**
         * router/video/description opens the description activity.
         */
        public final static String[] descriptionPaths = {"router/video/description"};

        public static VideoDescriptionStation createVideoDescriptionStation() {
            VideoDescriptionStation station = new VideoDescriptionStation();
            station.setTarget(module, "wake://", descriptionPaths[0], "com.zaldelia.app.video.description.VideoDescriptionActivity");
            return station;
        }



        /**
         * Carries the matched path plus URI data from resolve.
         */
        static VideoDescriptionStation createVideoDescriptionStationFromUri(Uri uri, String path, Params params) {
            VideoDescriptionStation station = new VideoDescriptionStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.description.VideoDescriptionActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static VideoDescriptionStation createVideoDescriptionStationFromIntent(Intent intent) {
            VideoDescriptionStation station = new VideoDescriptionStation();
            station.initFromIntent(intent);
            return station;
        }

        /**
         * router/video/final targets the publishfinal package's activity and is the last video
         * path tested.
         */
        public final static String[] finalPaths = {"router/video/final"};

        public static VideoPublishFinalStation createVideoPublishFinalStation() {
            VideoPublishFinalStation station = new VideoPublishFinalStation();
            station.setTarget(module, "wake://", finalPaths[0], "com.zaldelia.app.video.publishfinal.PublishFinalActivity");
            return station;
        }



        /**
         * Reached from resolve only for router/video/final under the wake scheme.
         */
        static VideoPublishFinalStation createVideoPublishFinalStationFromUri(Uri uri, String path, Params params) {
            VideoPublishFinalStation station = new VideoPublishFinalStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.video.publishfinal.PublishFinalActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        /**
         * Intent-based counterpart; state comes from initFromIntent alone.
         */
        public static VideoPublishFinalStation createVideoPublishFinalStationFromIntent(Intent intent) {
            VideoPublishFinalStation station = new VideoPublishFinalStation();
            station.initFromIntent(intent);
            return station;
        }

    }

    /**
     * Single destination for React-backed screens at router/react.
     */
    public static class ReactStations {
        public static String module = "React";

        public final static String[] reactPaths = {"router/react"};

        /**
         * Typed as ReactStation and targeted at reactPaths[0].
         */
        public static ReactStation createReactStation() {
            ReactStation station = new ReactStation();
            station.setTarget(module, "wake://", reactPaths[0], "com.zaldelia.app.react.WakeReactActivity");
            return station;
        }



        /**
         * Keeps the matched path and attaches the parsed uri and params.
         */
        static ReactStation createReactStationFromUri(Uri uri, String path, Params params) {
            ReactStation station = new ReactStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.react.WakeReactActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static ReactStation createReactStationFromIntent(Intent intent) {
            ReactStation station = new ReactStation();
            station.initFromIntent(intent);
            return station;
        }

    }

    /**
     * Single destination for in-app web pages at router/web; product web pages have their own
     * route under router/product/web.
     */
    public static class WebStations {
        public static String module = "Web";

        public final static String[] webPaths = {"router/web"};

        /**
         * Uses webPaths[0] with no URI data, so callers set any page details on the returned
         * station.
         */
        public static WebPageStation createWebPageStation() {
            WebPageStation station = new WebPageStation();
            station.setTarget(module, "wake://", webPaths[0], "com.zaldelia.app.web.WakeWebPageActivity");
            return station;
        }



        /**
         * Called by resolve only after the wake scheme and router/web have both matched.
         */
        static WebPageStation createWebPageStationFromUri(Uri uri, String path, Params params) {
            WebPageStation station = new WebPageStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.web.WakeWebPageActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static WebPageStation createWebPageStationFromIntent(Intent intent) {
            WebPageStation station = new WebPageStation();
            station.initFromIntent(intent);
            return station;
        }

    }


    /**
     * Unlike every other holder, both targets here pass the other scheme to setTarget. This
     * matches the scheme resolve requires for these paths, and the two must be kept in step when
     * paths change.
     */
    public static class UserCenterStations {
        public static String module = "UserCenter";

        /**
         * router/fansfollow is reachable only under the non-wake scheme.
         */
        public final static String[] fansFollowPaths = {"router/fansfollow"};

        /**
         * Typed as FansFollowStation, targeted at fansFollowPaths[0] with the holder's scheme.
         */
        public static FansFollowStation createFansFollowStation() {
            FansFollowStation station = new FansFollowStation();
            station.setTarget(module, "xiaoenai://", fansFollowPaths[0], "com.zaldelia.app.usercenter.FansFollowActivity");
            return station;
        }



        /**
         * Keeps the matched path and attaches the URI data, using the same non-wake scheme that
         * resolve tested.
         */
        static FansFollowStation createFansFollowStationFromUri(Uri uri, String path, Params params) {
            FansFollowStation station = new FansFollowStation();
            station.setTarget(module, "xiaoenai://", path, "com.zaldelia.app.usercenter.FansFollowActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static FansFollowStation createFansFollowStationFromIntent(Intent intent) {
            FansFollowStation station = new FansFollowStation();
            station.initFromIntent(intent);
            return station;
        }


        /**
         * router/search here is user search; product search is the separate router/product/search
         * under the wake scheme.
         */
        public final static String[] searchUserPaths = {"router/search"};

        /**
         * Plain BaseStation with no Intent factory; its target uses the non-wake scheme like the
         * rest of this holder.
         */
        public static BaseStation createSearchUserStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "xiaoenai://", searchUserPaths[0], "com.zaldelia.app.usercenter.SearchUserActivity");
            return station;
        }



        static BaseStation createSearchUserStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "xiaoenai://", path, "com.zaldelia.app.usercenter.SearchUserActivity");
            station.setUriAndParams(uri, params);
            return station;
        }


    }


    /**
     * Single report destination at router/report/other under the wake scheme.
     */
    public static class ReportStations {

        public static String module = "Report";

        public final static String[] reportOtherPaths = {"router/report/other"};

        /**
         * Typed as ReportOtherStation and targeted at reportOtherPaths[0].
         */
        public static ReportOtherStation createReportOtherStation() {
            ReportOtherStation station = new ReportOtherStation();
            station.setTarget(module, "wake://", reportOtherPaths[0], "com.zaldelia.app.report.ReportOtherActivity");
            return station;
        }

        /**
         * Reached from resolve only when router/report/other matches.
         */
        static ReportOtherStation createReportOtherStationFromUri(Uri uri, String path, Params params) {
            ReportOtherStation station = new ReportOtherStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.report.ReportOtherActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        public static ReportOtherStation createReportOtherStationFromIntent(Intent intent) {
            ReportOtherStation station = new ReportOtherStation();
            station.initFromIntent(intent);
            return station;
        }


    }

    /**
     * Four setting destinations, all plain BaseStation and none with a FromIntent factory.
     */
    public static class SettingStations {
        public static String module = "Setting";

        /**
         * router/setting/main is the first setting path resolve tests.
         */
        public final static String[] mainPaths = {"router/setting/main"};

        /**
         * Built from mainPaths[0] with no URI data.
         */
        public static BaseStation createMainStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", mainPaths[0], "com.zaldelia.app.setting.main.SettingActivity");
            return station;
        }

        /**
         * Keeps the matched path and attaches the parsed uri and params.
         */
        static BaseStation createMainStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.setting.main.SettingActivity");
            station.setUriAndParams(uri, params);
            return station;
        }


        /**
         * router/setting/about opens the about activity.
         */
        public final static String[] aboutPaths = {"router/setting/about"};

        public static BaseStation createAboutStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", aboutPaths[0], "com.zaldelia.app.setting.about.AboutActivity");
            return station;
        }

        /**
         * Called by resolve only for router/setting/about under the wake scheme.
         */
        static BaseStation createAboutStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.setting.about.AboutActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        /**
         * router/setting/envswitch opens the environment switch activity class.
         */
        public final static String[] envSwitchPaths = {"router/setting/envswitch"};

        public static BaseStation createEnvSwitchStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", envSwitchPaths[0], "com.zaldelia.app.setting.envswitch.EnvSwitchActivity");
            return station;
        }

        /**
         * Carries the matched path plus URI data, like the other setting factories.
         */
        static BaseStation createEnvSwitchStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.setting.envswitch.EnvSwitchActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

        /**
         * router/setting/feedback is the last built-in path in resolve; anything after it goes to
         * the fallback.
         */
        public final static String[] feedbackPaths = {"router/setting/feedback"};

        public static BaseStation createFeedbackStation() {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", feedbackPaths[0], "com.zaldelia.app.setting.feedback.FeedbackActivity");
            return station;
        }

        /**
         * Reached from resolve only after the wake scheme and router/setting/feedback have both
         * matched.
         */
        static BaseStation createFeedbackStationFromUri(Uri uri, String path, Params params) {
            BaseStation station = new BaseStation();
            station.setTarget(module, "wake://", path, "com.zaldelia.app.setting.feedback.FeedbackActivity");
            station.setUriAndParams(uri, params);
            return station;
        }

    }
}
