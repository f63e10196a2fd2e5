/*
 * Bridges the aggregation layer's ISDKApi calls to the NoxSDKPlatform channel SDK. init reads the
 * app id and key from string resources and starts the SDK. login runs the channel login, then has
 * the aggregation server verify the resulting token through LittleApiImp.juheLogin. pay first
 * creates a server order, then passes that order id to the channel's consume call. Calls share
 * state: mActivity comes from init, mAccessToken from login verification, and gameData from
 * submitGameData, so init must run before the other methods.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.JuHeLoginData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要配置的渠道参数 1.appId 2.appKey
 */
public class NoxImp implements ISDKApi {
	/**
	 * Set only by init; every later method that reads resources, shows a toast or builds a dialog
	 * dereferences it.
	 */
	private Activity mActivity;
	/**
	 * Server-issued token from login verification, sent with role reports and order creation; it
	 * is replaced only when a login response contains "token".
	 */
	private String mAccessToken = "";
	/**
	 * Copied into JuHeLoginData on each successful login and not read anywhere else.
	 */
	private int channelId = 25;
	/**
	 * Kept so the logout listener registered in init can notify the game; it is assigned only when
	 * login runs.
	 */
	private OnLoginCallback mLoginCallback;
	/**
	 * Last role snapshot from submitGameData; pay prefers it over the role fields of PayInfo.
	 */
	private GameData gameData;

	@Override
	public void initSplashChannel(IFlashCallback flashCallback, Activity activity) {

	}
	@Override
	public void init(Activity activity, final IFlashCallback cb, Bundle bundle) {
		this.mActivity = activity;
		// getIdentifier looks the string resource up by name at runtime; if NOX_APPID is absent it
		// returns 0, getString throws Resources.NotFoundException, and init fails before the SDK
		// is called.
		String appId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("NOX_APPID", "string", mActivity.getPackageName()));
		String appKey = mActivity.getResources().getString(mActivity.getResources().getIdentifier("NOX_APPKEY", "string", mActivity.getPackageName()));
		KSAppEntity appEntity = new KSAppEntity();
		appEntity.setAppId(appId);
		appEntity.setAppKey(appKey);
		// The logout listener is registered inside this callback, so it is attached only after the
		// SDK has reported its init result.
		NoxSDKPlatform.init(appEntity, activity, new OnInitListener() {
			@Override
			public void finish(NoxEvent<KSAppEntity> event) {
				NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener(){
					@Override
					public void finish(NoxEvent<KSUserEntity> event) {
						Log.d("NoxChannel", "Nox悬浮窗点击注销");
						mLoginCallback.onLogoutSuccess("success");
					}
				});
				Log.d("NoxChannel", "init status:" + event.getStatus());
				// Only status 1005 reports success; 1001–1004 and 1006 report failure with status
				// and message; any other status falls through the switch and cb is never called.
				switch (event.getStatus()) {
					case 1005:
						cb.onSuccess("success");
						break;
					case 1001:
					case 1002:
					case 1003:
					case 1004:
					case 1006:
						cb.onFailed(JUHE_RESULT.NOX_ERROR.code, JUHE_RESULT.NOX_ERROR.msg + ":" + event.getStatus() + " msg:" + event.getMessage());
						break;
				}
			}
		});
	}
	@Override
    public void getServerState(Activity activity, final IFlashCallback callback) {
    }

	@Override
	public void login(Activity activity, final OnLoginCallback loginCallback) {
		// Stored before the SDK call so a later floating-window logout reaches the same callback.
		this.mLoginCallback=loginCallback;
		NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
			@Override
			public void finish(NoxEvent<KSUserEntity> event) {
				Log.e("NoxChannel", "Nox login status:"+event.getStatus());
				// Status 0 is the only value treated as channel login success; anything else goes
				// straight to onLoginFailed with the status embedded in the message.
				if(event.getStatus() == 0){
					/*渠道登录成功，再向聚合服务器校验*/
					KSUserEntity userEntity = event.getObject(); // 获取用户信息实体
					// Request body such as {"accessToken":"…","uid":"…"}; a failed put is only
					// printed, so the request can go out with fewer fields.
					JSONObject data = new JSONObject();
					try
					{
						data.put("accessToken", userEntity.getAccessToken());
						data.put("uid", userEntity.getUid());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// The server's JSON reply, not the channel result, decides whether the game
					// sees success or failure.
					LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(), data.toString(), null,null,
							new WebAPICallback()
					{
						@Override
						public void onSuccess(JSONObject result)
						{
							try
							{
								// A missing code, msg, data, channelUserName or channelUserId
								// throws JSONException, which is reported as JSON_EXCEPTION
								// instead of success.
								int code = result.getInt("code");
								final String msg = result.getString("msg") ;
								Log.v("JuheSdkImp",msg);
								if (code == 0)
								{
									JSONObject detailData = result.getJSONObject("data");
									// token is optional; without it mAccessToken keeps whatever
									// value it held before.
									if (detailData.has("token"))
									{
										mAccessToken = detailData.getString("token");
									}
									String channelUserName = detailData.getString("channelUserName");
									String channelUserId = detailData.getString("channelUserId");
									JuHeLoginData loginData = new JuHeLoginData();
									loginData.setAccessToken(mAccessToken);
									loginData.setCode(code);
									loginData.setUserId(channelUserId);
									loginData.setUserName(channelUserName);
									loginData.setMsg(msg);
									loginData.setChannelId(channelId);
									// JuHeLoginData is serialized by fastjson, so the game
									// receives a JSON string built from its getters.
									loginCallback.onLoginSuccess(JSON.toJSONString(loginData));
								}
								else
								{
									// Toasts must be shown on the UI thread, so it is posted with
									// runOnUiThread, while onLoginFailed runs on the current
									// thread.
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											JuHeToolUtils.juHeToast(mActivity, msg);
										}
									});
									loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
								loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
							}

						}

						@Override
						public void onFailure(int code, String errorMessage)
						{
							// The transport error code is dropped; the game always sees
							// NETWORK_ERROR with the transport message.
							loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMessage);
						}
					});
				}else{
					/*用户登陆失败*/
					loginCallback.onLoginFailed(JUHE_RESULT.NOX_ERROR.code, JUHE_RESULT.NOX_ERROR.msg + ":" + event.getStatus() + " msg:" + event.getMessage());
				}
			}
		});
	}

    @Override
	public void logout() {
		// Only asks the SDK to log out; this listener logs and does not notify mLoginCallback.
		NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
			@Override
			public void finish(NoxEvent<KSUserEntity> event) {
				Log.d("NoxChannel", "游戏主动点击了注销");
			}
		});
	}


	@Override
    public void showUserCenter() {

    }

	@Override
    public void submitGameData(GameData data, int type) {
		// Saved before reporting so a later pay can reuse these role details whatever the report
		// type.
		this.gameData=data;
		// The aggregation server receives every report type, including level-up, which the channel
		// does not.
		LittleApiImp.submitGameData(type, mActivity,mAccessToken,data);
		KSUserRoleEntity roleEntity=new KSUserRoleEntity();
		roleEntity.setRoleId(data.getRoleId());
		roleEntity.setRoleName(data.getRoleName());
		// Level and VIP are converted to strings for the SDK entity, e.g. level 35 becomes "35".
		roleEntity.setRoleGrade(String.valueOf(data.getRoleLevel()));
		roleEntity.setRoleCreateTime(data.getRoleCreateTime());
		roleEntity.setServerId(data.getServerId());
		roleEntity.setServerName(data.getServerName());
		roleEntity.setVip(String.valueOf(data.getVipLevel()));
		// CREATE maps to noxCreateRole and LOGIN to noxEntryGame; LEVELUP and any other type reach
		// only the server report above.
		if(type == Constants.SUBMIT_TYPE.CREATE.getValue()){
			/*游戏角色创建成功后立即调用该接口*/
			NoxSDKPlatform.getInstance().noxCreateRole(roleEntity, new OnCreateRoleListener() {
				@Override
				public void finish(NoxEvent<KSUserRoleEntity> event) {
				}
			});
		} else
		if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
			/*角色成功进入游戏时调用该接口*/
			NoxSDKPlatform.getInstance().noxEntryGame(roleEntity, new OnEntryListener() {
				@Override
				public void finish(NoxEvent<KSUserRoleEntity> event) {
				}
			});
		} else if (type == Constants.SUBMIT_TYPE.LEVELUP.getValue()){
			/*升级不向渠道上报*/
		}
	}

	@Override
    public void gameStage(int stage) {

    }

	@Override
    public void pay(final Context context, final PayInfo data, final IFlashCallback cb) {
		int appId = ConfigManager.instance().getAppId();
		// The order is created with the configured juhe channel, while login data carries the
		// channelId field.
		int juheChannel = ConfigManager.instance().getJuheChannel();
		String ext = "";
		// Two-step payment: the server order must be created before the channel payment UI opens,
		// and juheOrderId links the two.
		LittleApiImp.createOrder(mAccessToken,data,appId,juheChannel, ext,new WebAPICallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					int code = result.getInt("code");
					if (code == 0) {
						JSONObject detailData = result.getJSONObject("data");
						String juheOrderId = detailData.getString("juheOrderId");
						KSConsumeEntity consumeEntity = new KSConsumeEntity();
						consumeEntity.setGoodsTitle(data.getProductName());
						consumeEntity.setGoodsDesc(data.getProductName());
						consumeEntity.setGoodsOrderId(juheOrderId);
						// The amount is multiplied by 100 for the SDK's coin field, e.g. an amount
						// of 6 becomes 600.
						consumeEntity.setOrderCoin(Long.valueOf(data.getAmount())*100);
						//角色数据
						KSUserRoleEntity roleEntity = new KSUserRoleEntity();
						// Without an earlier submitGameData, the role comes from PayInfo, which
						// sets no create time or VIP level.
						if(gameData!= null){
							roleEntity.setRoleId(gameData.getRoleId());
							roleEntity.setRoleName(gameData.getRoleName());
							roleEntity.setRoleGrade(String.valueOf(gameData.getRoleLevel()));
							roleEntity.setRoleCreateTime(gameData.getRoleCreateTime());
							roleEntity.setServerId(gameData.getServerId());
							roleEntity.setServerName(gameData.getServerName());
							roleEntity.setVip(String.valueOf(gameData.getVipLevel()));
						} else {
							roleEntity.setRoleId(data.getRoleId());
							roleEntity.setRoleName(data.getRoleName());
							roleEntity.setRoleGrade(String.valueOf(data.getRoleLevel()));
							roleEntity.setServerId(data.getServerId());
							roleEntity.setServerName(data.getServerName());
						}
						//调起渠道支付
						NoxSDKPlatform.getInstance().noxConsume(consumeEntity, roleEntity, new OnConsumeListener(){
							@Override
							public void finish(NoxEvent<KSConsumeEntity> event) {
								// Only status 0 counts as success; onSuccess here reflects the
								// channel's report, and no server check follows in this code.
								if (event.getStatus() == 0){
									/*支付成功*/
									cb.onSuccess("success");
								} else {
									cb.onFailed(JUHE_RESULT.NOX_ERROR.code, JUHE_RESULT.NOX_ERROR.msg + ":" + event.getStatus() + " | msg:" + event.getMessage());
								}
							}
						});
                    } else {
						final String msg = result.getString("msg");
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JuHeToolUtils.juHeToast(mActivity, msg);
							}
						});
						// A server rejection is reported with the NETWORK_ERROR code and the
						// server's message.
						cb.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
					}
				} catch (Exception e) {
					// Catching Exception covers JSON errors and any runtime error while building
					// the entities; all are reported as JSON_EXCEPTION.
					e.printStackTrace();
					cb.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
				}
			}
			@Override
			public void onFailure(int code, String errorMessage) {
				cb.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMessage);
			}
		});
    }

	@Override
	public void exitGame() {
		NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {
			@Override
			public void finish(NoxEvent<KSAppEntity> event) {
				// 4101 ends with no action, 4102 shows the game's own confirmation dialog, 0
				// finishes the activity directly, and any other status is ignored.
				if ((event.getStatus() == 4101)) {
					return;
				} else if (event.getStatus() == 4102){
					/*弹出游戏自身退出框*/
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("退出游戏");
					builder.setMessage("是否退出游戏？");
					builder.setCancelable(true);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming finishes the activity and then ends the whole process
							// with System.exit(0).
							mActivity.finish();
							System.exit(0);
						}
					});
					builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.show();
					return;
				} else if(event.getStatus() == 0){
					/*该渠道返回退出成功表示该渠道自己带有退出弹窗，所以直接关闭就好，游戏不需要自己弹出*/
                    mActivity.finish();
				}
			}
		});
    }
	
	@Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
	public void onBackPressed(Activity activity) {

	}

    @Override
	public void onPause(Activity activity) {
		// Lifecycle pause, resume and destroy are forwarded one-to-one to the SDK.
		NoxSDKPlatform.getInstance().noxPause();
	}

    @Override
	public void onResume(Activity activity) {
		NoxSDKPlatform.getInstance().noxResume();
	}

    @Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		NoxSDKPlatform.getInstance().noxDestroy();
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Forwarded so the SDK can handle results of activities it launched.
		NoxSDKPlatform.getInstance().noxActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent data)
	{

	};
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	}

	@Override
	public void switchAccount(Activity context) {

	}

	@Override
	public String getChannelId() {
		String channel_id="";
		try {
			// Reads the string resource named "channel"; any failure, including init not having
			// run, leaves "".
			channel_id = mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel","string",mActivity.getPackageName()));
		} catch (Exception e) {

		}
		return channel_id;
	}

	@Override
	public String getExtrasConfig(String key) {
		String extrasConfig = "";
		try {
			// Same lookup for any resource name; a missing resource yields "" instead of an
			// exception.
			extrasConfig=mActivity.getResources().getString(mActivity.getResources().getIdentifier(key,"string",mActivity.getPackageName()));
		} catch (Exception e) {
		}
		return extrasConfig;	
	}
}
