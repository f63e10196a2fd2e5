package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the GuoPan channel SDK (not the vendor's code). getGPApiForMarshmellow hands one
 * IGPApi to the callback on the main thread. That API answers on the main thread: initSdk 0 with
 * an app id and key (1 without); login 0 with a token and uin made for that login (1 before
 * init); queryCertInfo whether that account has passed the cert window, which certifies it
 * (0); logout fires the inner observer's onSdkLogout; uploadPlayerInfo answers done; buy answers
 * {@link GPPayResult#UNPAID} (not paid); exit answers 1 (the player quits) at once.
 */
public class GPApiFactory {
    private static final AtomicInteger accounts = new AtomicInteger(9000);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Api API = new Api();

    public static void getGPApiForMarshmellow(Activity activity, final Callback callback) {
        main.post(() -> callback.onCallBack(API));
    }

    public static IGPApi getGPApi() {
        return API;
    }

    private static class Api implements IGPApi {
        private final Set<String> certified = new HashSet<>();
        private boolean initialized;
        private String token;
        private String uin;
        private IGPSDKInnerEventObserver events;

        @Override
        public void setLogOpen(boolean open) {
        }

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void initSdk(Activity activity, String appId, String appKey, final IGPSDKInitObsv obsv) {
            initialized = !appId.isEmpty() && !appKey.isEmpty();
            final GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = initialized ? 0 : 1;
            main.post(() -> obsv.onInitFinish(result));
        }

        @Override
        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            events = observer;
        }

        @Override
        public void login(Application application, final IGPUserObsv obsv) {
            final GPUserResult result = new GPUserResult();
            if (initialized) {
                uin = String.valueOf(accounts.incrementAndGet());
                token = UUID.randomUUID().toString().replace("-", "");
                result.mExt = uin;
            } else {
                result.mErrCode = 1;
                result.mExt = "未初始化";
            }
            main.post(() -> obsv.onFinish(result));
        }

        @Override
        public String getLoginToken() {
            return token;
        }

        @Override
        public String getLoginUin() {
            return uin;
        }

        @Override
        public void queryCertInfo(final IGPQueryCertInfoObsv obsv) {
            final GPQueryCertResult result = new GPQueryCertResult();
            final GPQueryCertInfo info = new GPQueryCertInfo();
            info.mHasCertified = certified.contains(uin);
            main.post(() -> obsv.onQueryCertInfoFinish(result, info));
        }

        @Override
        public void openCertWindow(final IGPOpenCertWindowObsv obsv) {
            certified.add(uin);
            main.post(() -> obsv.onOpenCertWindowFinish(new GPOpenCertWindowResult()));
        }

        @Override
        public void logout() {
            token = null;
            uin = null;
            if (events != null) main.post(events::onSdkLogout);
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv obsv) {
            main.post(() -> obsv.onUploadFinish(new GPUploadPlayerInfoResult()));
        }

        @Override
        public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
            final GPPayResult result = new GPPayResult();
            result.mErrCode = GPPayResult.UNPAID;
            main.post(() -> obsv.onPayFinish(result));
        }

        @Override
        public void exit(IGPExitObsv obsv) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = 1;
            obsv.onExitFinish(result);
        }
    }
}
