/*
 * Implements the SDK interface for a default channel. Login shows a dialog for name and password,
 * sends them as JSON through LittleApiImp.juheLogin, and turns the server reply into a JSON string
 * for the login callback. Pay first creates an order and then pays it, chaining two web callbacks.
 * Instance fields carry state between calls: init stores the activity that later toasts, resource
 * lookups and data submission use, and a successful login stores the token that pay and
 * submitGameData send. init is therefore expected before the methods that read mainActivity, and
 * login before logout, whose callback login records.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.utils.CommonUtils;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import java.security.MessageDigest;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合SDK默认实现
 */
public class DefaultImp implements ISDKApi {
	/**
	 * Set by every constructor call, so instance() returns the most recently created object, or
	 * null before any is created.
	 */
	private static DefaultImp imp;
	public DefaultImp() {
		imp = this;
	}
	/**
	 * Stored by login and read by logout.
	 */
	private OnLoginCallback loginCallback = null;
	private Activity mainActivity = null;
	/**
	 * Stays empty until a login reply whose data carries a token; it is sent with order creation
	 * and game data submission.
	 */
	private String accessToken = "";
	/**
	 * Nothing in this class assigns it, so every login result reports channelId 0.
	 */
	private int channelId = 0;
	private long currentTime;
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public  String getAccessToken() {
		return accessToken;
	}
	@Override
	public void initSplashChannel(IFlashCallback callback, Activity activity) {
	}
	public static DefaultImp instance() {
		return imp;
	}
	@Override
	public void init(Activity activity, IFlashCallback callback , Bundle bundle) {
		// Kept for toasts, resource lookups, data submission and exit in later calls.
		mainActivity = activity;
		// The callback may be null; success is reported synchronously, with no other work done.
		if(callback != null)
			callback.onSuccess("success");
	}
	
	@Override
	public void login(Activity activity, final OnLoginCallback cb) {
		// Saved before the dialog is shown, so logout can reach it even if the dialog is
		// cancelled.
		loginCallback = cb;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
		builder.setTitle("请输入");  
        // 获取布局 
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout and view ids are resolved by name at runtime, so the host app must ship a
        // layout named juhe_login containing these two EditText ids.
        View view =inflater.inflate(activity.getResources().getIdentifier("juhe_login","layout",activity.getPackageName()), null);
        
        final EditText nameInput = view.findViewById(activity.getResources().getIdentifier("login_name_editText","id",activity.getPackageName()));
        final EditText passwordInput = view.findViewById(activity.getResources().getIdentifier("password_editText","id",activity.getPackageName()));
        // Both fields start with the same fixed text, which the user can overwrite.
        nameInput.setText("testuser");
        passwordInput.setText("testuser");
        
        builder.setView(view);  
        
        // 设置1个PositiveButton
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Input is trimmed, so a whitespace-only entry counts as empty and stops the
                // request with a toast; the dialog still closes, since AlertDialog buttons dismiss
                // it.
                String loginName = nameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (loginName.length() == 0) {
                    Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() == 0) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                Log.d("Login:","============Login Init=============");
                
                try {
					// The credentials go to the server as one JSON object string with loginName
					// and password keys.
					JSONObject loginJson = new JSONObject();
					loginJson.put("loginName", loginName);
					loginJson.put("password", password);
					String jsonStr = loginJson.toString();
					
					final int appId = ConfigManager.instance().getAppId();
					Log.d("Login:","============Login Start==============");
	                // The reply arrives in WebAPICallback, not as a return value, so all result
	                // handling happens inside these two methods.
	                LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), jsonStr, null, null, new WebAPICallback() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
		                    Log.d("Login:","============Login Successt==============");
							JSONObject params = new JSONObject();
							try {
								// A missing code or msg throws JSONException, which is reported as
								// JSON_EXCEPTION together with a toast.
								int nRet = jsonObject.getInt("code");
								String msg = jsonObject.getString("msg");
								Log.v("JuheSdkImp", msg);
								if (nRet == 0) {
									JSONObject data = jsonObject.getJSONObject("data");
									// Without a token key, accessToken keeps its earlier value,
									// which may come from a previous login, and that value is
									// passed on.
									if (data.has("token")) {
										accessToken = data.getString("token");
									}
									// Reply fields are renamed for the callback: channelUserName
									// becomes userName and channelUserId becomes userId.
									params.put("userName", data.getString("channelUserName"));
									params.put("userId", data.getString("channelUserId"));
									params.put("accessToken", accessToken);
									params.put("code", 0);
							    	params.put("msg", msg);
							    	params.put("channelId", channelId);
									cb.onLoginSuccess(params.toString());
								} else {
									// Any nonzero server code maps to SERVER_ERROR; only the
									// server's msg is passed along, not its code.
									cb.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
								cb.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
							}
						}
						
						@Override
						public void onFailure(int i, String s) {
							Log.v("YoFiSdkImp", s);
							Log.d("Login:","============Login Fail=============");
							// Transport failures report NETWORK_ERROR in place of the code i
							// received here.
							cb.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, s);
						}
					});
				} catch (JSONException e1) {
					// If building the request JSON fails, neither login callback method is called.
					e1.printStackTrace();
				}
            }
        });  
  
        // 设置1个NegativeButton
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                            // Cancel only dismisses the dialog; the login callback is not called.
                            public void onClick(DialogInterface dialog, int which) {  
          
                            }  
                        });  
          
        // 设置是否可以按下退回键取消  
        builder.setCancelable(true);  
          
        // 创建、并显示  
        AlertDialog alert = builder.create();  
        // Tapping outside the dialog or pressing back also closes it without calling the callback.
        alert.setCanceledOnTouchOutside(true);
        alert.show();  
	}
	
	@Override
	public void logout() {
		// Reports success immediately, with no server call.
		loginCallback.onLogoutSuccess("success");
		Toast.makeText(mainActivity, "注销成功！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void pay(Context context, final PayInfo payInfo, final IFlashCallback callback) {

		// Channel and app id are read once and reused for both requests.
		final int channel = ConfigManager.instance().getJuheChannel();
		final int appId = ConfigManager.instance().getAppId();
		
		// Sends whatever accessToken holds, which is an empty string if no login set one.
		LittleApiImp.createOrder(accessToken, payInfo, appId, channel,null, new WebAPICallback() {
	
			@Override
			public void onSuccess(JSONObject obj) {
				try {
					int nRet = obj.getInt("code");
					JSONObject payData;
					// A nonzero create-order code goes to the callback with the server's message.
					if (nRet == 0) {
						payData = obj.getJSONObject("data");
						// The juheOrderId from the create-order reply ties the second request to
						// this order.
						String juheOrderId = payData.getString("juheOrderId");
						
						
						double amount = 0.01;//修改真实价格 
						LittleApiImp.pay(juheOrderId, appId, amount, "", channel, new WebAPICallback() {

							@Override
							public void onSuccess(JSONObject s) {
								int nRet = 0;
								try {
									nRet = s.getInt("code");
									String order = CommonUtils.instance().getUniqueID(mainActivity);
									// Only code 0 counts as success; any other code goes to
									// onFailed with a fixed message and a toast that shows the
									// code.
									if(nRet == 0) {
										callback.onSuccess(s.toString());
										Toast.makeText(mainActivity, "支付成功", Toast.LENGTH_SHORT).show();
									}else {
										callback.onFailed(nRet, "支付失败");
										Toast.makeText(mainActivity, "支付失败，code:"+nRet, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// If getInt itself threw, nRet is still 0 here, so the failure
									// is reported with code 0.
									callback.onFailed(nRet, "支付失败:"+e.getMessage());
									Toast.makeText(mainActivity, "支付失败，code:"+nRet, Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(int i, String s) {
								Log.v("YoFiSdkImp", s);
								callback.onFailed(i, s);
								Toast.makeText(mainActivity, "支付失败，code:"+i + " msg:"+s, Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						callback.onFailed(nRet, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
				}
			}
			
			// Create-order failures are logged and go to the pay callback.
			@Override
			public void onFailure(int i, String s) {
				Log.d("Juhe",s + "  code:"+i);
				callback.onFailed(i, s);
			}
		});
	}

	@Override
	public void showUserCenter() {
		// Does nothing until init has set the activity.
		if(null == mainActivity) return;
		Toast.makeText(mainActivity, "调用显示用户中心成功!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void submitGameData(GameData data, int type) {
		// type is passed first, unchanged; the toast appears as soon as this call returns,
		// whatever the submission's outcome.
		LittleApiImp.submitGameData(type, mainActivity, accessToken, data);
		Toast.makeText(mainActivity, "上报成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void gameStage(int stage) {
		Toast.makeText(mainActivity, "埋点"+stage+"成功！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void exitGame() {
		JuHeToolUtils.juHeExitGame(mainActivity);
	}

	private void testReportOrder() {
		//模拟支付信息
		PayInfo payInfo = new PayInfo();
		//设置外部订单id
		payInfo.setCpOrderId(createOrderId());
		//设置商品金额
		payInfo.setAmount("0.01");
		//设置商品id
		payInfo.setProductId("0001");
		//设置商品名称
		payInfo.setProductName("test0001");
		//设置游戏服务器id
		payInfo.setServerId("1");
		//设置游戏服务器名称
		payInfo.setServerName("测试服1");
		//设置角色id
		payInfo.setRoleId("1");
		//设置角色名称
		payInfo.setRoleName("测试1");
		//设置角色等级
		payInfo.setRoleLevel(10);
		//设置自定义参数
		payInfo.setExtraParam("");
		//测试上报新角色
		GameData gameData = new GameData();
		gameData.setRoleId("1");
		gameData.setRoleName("赵云");
		gameData.setRoleLevel(45);
		// Creation time is kept in seconds; for example, 12345 ms becomes 12.
		long mCreateTime = System.currentTimeMillis()/1000;
		gameData.setRoleCreateTime(mCreateTime);
		gameData.setServerId("1000001");
		gameData.setServerName("三国一区");
		gameData.setBattlePoint(1000L);
		gameData.setVipLevel(10);
 		
 		int appId = ConfigManager.instance().getAppId();
 		int juheChannel = ConfigManager.instance().getJuheChannel();
 		String imei = CommonUtils.instance().getUniqueID(mainActivity);
 	}
	@Override
	public void showContact(String roleId, String roleName, String serverId, String serverName) {
		if(null == mainActivity) return;
		Toast.makeText(mainActivity, 
					"roleId:"+roleId+
					" | roleName:"+roleName+
					" | serverId:"+serverId+
					" | serverName:"+serverName, 
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void switchAccount(Activity activity) {
		Toast.makeText(activity, "调用切换账号成功!", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Hashes a fixed prefix plus the current time in milliseconds, so two calls within the same
	 * millisecond give the same id.
	 */
	private  String createOrderId(){ 
		return md5("abced" + java.lang.Long.toString(new GregorianCalendar().getTimeInMillis()));
	}
	/**
	 * Returns 32 lowercase hex characters, two per digest byte with the high nibble first, or null
	 * if hashing throws.
	 */
	private String md5(String plainText) {
    	char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  
                'a', 'b', 'c', 'd', 'e', 'f'};  
		String mResult = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input may hash differently
			// on devices whose default charsets differ.
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			char str[] = new char[32];
			int index = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = b[i];
				// Masking after the shift keeps the index within 0..15 even though the byte is
				// sign-extended; for example, byte 0xA3 (-93) yields 'a' and then '3'.
				str[index++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[index++] = hexDigits[byte0 & 0xf];  
            }  
          mResult = new String(str);
        } catch (Exception e) {  
            e.printStackTrace();
        }
        return mResult;  
    }
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onBackPressed(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public String getChannelId() {
		try {
			// Reads the host app's string resource named channel; a missing resource, or a null
			// mainActivity before init, throws and yields an empty string.
			return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("channel","string",mainActivity.getPackageName()));
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String getExtrasConfig(String key) {
		try {
			// Uses the same lookup with the key as the resource name, so extras must be defined as
			// string resources in the host app.
			return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier(key,"string",mainActivity.getPackageName()));
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void getServerState(Activity activity, final IFlashCallback callback) {
		// The reply is fixed at code 0 and state 0 and is delivered synchronously, with no request
		// made.
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", 0);
			obj.put("state", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onSuccess(obj.toString());
	}
	
}
