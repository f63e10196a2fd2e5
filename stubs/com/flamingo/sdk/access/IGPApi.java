/*
 * Declares the calls that the private Api class in GPApiFactory implements and hands out.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the GuoPan channel SDK's API (not the vendor's code); GPApiFactory hands it out.
 */
public interface IGPApi {
    void setLogOpen(boolean open);

    void onCreate(Activity activity);

    void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void login(Application application, IGPUserObsv obsv);

    String getLoginToken();

    String getLoginUin();

    void queryCertInfo(IGPQueryCertInfoObsv obsv);

    void openCertWindow(IGPOpenCertWindowObsv obsv);

    void logout();

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void exit(IGPExitObsv obsv);
}
