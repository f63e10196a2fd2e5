/*
 * Demo screen that drives JuheSDK: onCreate initializes the SDK, inflates the layout and wires
 * buttons that log in, pay, log out and submit role data. A successful login reveals the action
 * buttons and fills the name and id labels from the returned JSON, and onLogoutSuccess reverses
 * that. Each payment gets a fresh order id from createOrderId, which is the MD5 hex of a
 * time-based string. The overridden lifecycle, back-press, activity-result and key callbacks
 * forward to the matching JuheSDK method, and the lifecycle ones call the superclass first.
 */
package com.example.xiaomimodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.OnLoginCallback;

import java.security.MessageDigest;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

	
public class MainActivity extends Activity {
	/**
	 * payBtn, logoutBtn, createBtn, loginDataBtn and levelBtn start hidden, and only
	 * onLoginSuccess makes them visible.
	 */
	private Button loginBtn;
	private Button payBtn;
	private Button logoutBtn;
	private Button settingBtn;
	private Button createBtn;
	private Button loginDataBtn;
	private Button levelBtn;
	private TextView uidTextView;
	private TextView usernameTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK init runs before setContentView and receives the saved state. Its result is only
		// logged, so nothing below waits for it.
		JuheSDK.init(this, new IFlashCallback() {

			@Override
			public void onSuccess(String s) {
				Log.d("login success", s);

			}

			@Override
			public void onFailed(int errorCode, String msg) {
				Log.d("login onFailed", errorCode + "");

			}
		}, savedInstanceState);
		setContentView(R.layout.activity_main);
		loginBtn = findViewById(R.id.loginBtn);
		payBtn= findViewById(R.id.payBtn);
		payBtn.setVisibility(View.GONE);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// onLogoutSuccess below belongs to this same callback object, so this object
				// handles both the logged-in and the logged-out layouts.
				JuheSDK.login(MainActivity.this,new OnLoginCallback() {

					@Override
					public void onHaveNewMessages() {
						
					}

					@Override
					public void onLoginSuccess(String data) {
						Toast.makeText(MainActivity.this, data, Toast.LENGTH_SHORT).show();
						 // logoutBtn and the other fields used here are assigned later in
						 // onCreate. This relies on the callback running after onCreate has
						 // finished.
						 loginBtn.setVisibility(View.GONE);
						 logoutBtn.setVisibility(View.VISIBLE);
						 payBtn.setVisibility(View.VISIBLE);
						 createBtn.setVisibility(View.VISIBLE);
						 loginDataBtn.setVisibility(View.VISIBLE);
						 levelBtn.setVisibility(View.VISIBLE);
			             try{
			            	 // data must be a JSON object with userName and userId. If parsing
			            	 // fails or a key is missing, the JSONException is swallowed: the
			            	 // buttons have already been switched, but the labels keep their
			            	 // previous text.
			            	 JSONObject jsonObj =new JSONObject(data);
			            	 usernameTextView.setText(jsonObj.getString("userName"));
			            	 uidTextView.setText(jsonObj.getString("userId"));
			            	
			             }catch(JSONException e){
			            	 
			             }
						
					}

					@Override
					public void onLoginFailed(int errorCode, String msg) {
						Toast.makeText(MainActivity.this, "登录失败,code:"+errorCode+" | msg:"+msg, Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onLogoutSuccess(String msg) {
						 // Restores the pre-login layout, with only the login button visible and
						 // both labels cleared.
						 logoutBtn.setVisibility(View.GONE);
						 loginBtn.setVisibility(View.VISIBLE);
						 payBtn.setVisibility(View.GONE);
						 createBtn.setVisibility(View.GONE);
						 loginDataBtn.setVisibility(View.GONE);
						 levelBtn.setVisibility(View.GONE);
						 usernameTextView.setText("");
		            	 uidTextView.setText(""); 
						
					}
				});
				
			}
		});
		 payBtn.setOnClickListener(new View.OnClickListener() {
	        	@Override
	            public void onClick(View v) {
	        		// Each click builds the same fixed test order. Only the cp order id changes
	        		// between clicks, through createOrderId.
	        		PayInfo payInfo = new PayInfo();
	    			payInfo.setCpOrderId(createOrderId());
	    			payInfo.setAmount("1");
	    			payInfo.setProductId("com.mlbb.zuanshi6");
	    			payInfo.setProductName("test0001");//充值项目名称
	    			payInfo.setServerId("1");
	    			payInfo.setServerName("测试服1");
	    			payInfo.setRoleId("1");
	    			payInfo.setRoleName("测试1");
	    			payInfo.setRoleLevel(10);
	    			payInfo.setExtraParam("");
	    			// The pay result is only logged, and the UI does not change.
	    			JuheSDK.pay(MainActivity.this, payInfo, new IFlashCallback() {
						@Override
						public void onSuccess(String s) {
							Log.d("success", s);
						}
						
						@Override
						public void onFailed(int errorCode, String msg) {
							Log.d("onFailed",errorCode+msg);
						}
					});
	
	            }
	        });		
        logoutBtn = findViewById(R.id.logoutBtn); 
        logoutBtn.setVisibility(View.GONE);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// No UI change happens here. The layout reset lives in onLogoutSuccess of the
				// login callback.
				JuheSDK.logout();
			}
		});
        settingBtn = findViewById(R.id.settingBtn);
        settingBtn.setVisibility(View.GONE);
        settingBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					
			}
		});
        createBtn = findViewById(R.id.createBtn);
        createBtn.setVisibility(View.GONE);
        createBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The create, login-data and level buttons send identical role data. They differ
				// only in the SUBMIT_TYPE value passed, which is CREATE here.
				GameData gameData = new GameData();
				gameData.setRoleId("1");
				gameData.setRoleName("赵云");
				gameData.setRoleLevel(45);
				// Creation time is in whole seconds, so for example 1234567890123 ms becomes
				// 1234567890.
				gameData.setRoleCreateTime(System.currentTimeMillis()/1000);
				gameData.setServerId("1000001");
				gameData.setServerName("三国一区");
				gameData.setBattlePoint(1000);
				gameData.setVipLevel(10);
				JuheSDK.submitGameData(gameData, Constants.SUBMIT_TYPE.CREATE.getValue());	
				
			}
		});
        loginDataBtn = findViewById(R.id.loginDataBtn);
        loginDataBtn.setVisibility(View.GONE);
        loginDataBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 
				GameData gameData = new GameData();
			    gameData.setRoleId("1");
				gameData.setRoleName("赵云");
				gameData.setRoleLevel(45);
				gameData.setRoleCreateTime(System.currentTimeMillis()/1000);
				gameData.setServerId("1000001");
				gameData.setServerName("三国一区");
				gameData.setBattlePoint(1000);
				gameData.setVipLevel(10);
				// Same payload as the create button, submitted as LOGIN.
				JuheSDK.submitGameData(gameData, Constants.SUBMIT_TYPE.LOGIN.getValue());	
				
			}
		});
        levelBtn = findViewById(R.id.levelBtn);
        levelBtn.setVisibility(View.GONE);
        levelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 
				GameData gameData = new GameData();
				 gameData.setRoleId("1");
				gameData.setRoleName("赵云");
				gameData.setRoleLevel(45);
				gameData.setRoleCreateTime(System.currentTimeMillis()/1000);
				gameData.setServerId("1000001");
				gameData.setServerName("三国一区");
				gameData.setBattlePoint(1000);
				gameData.setVipLevel(10);
				// Same payload again, submitted as LEVELUP.
				JuheSDK.submitGameData(gameData, Constants.SUBMIT_TYPE.LEVELUP.getValue());	
				
			}
		});
        // The labels are found and cleared at the end of onCreate, before any login callback can
        // write to them.
        uidTextView = findViewById(R.id.uidTextView);
      	usernameTextView = findViewById(R.id.nameTextView);
      	uidTextView.setText("");
		usernameTextView.setText("");
		
		

	}
	/**
	 * Builds the order id from the current time in milliseconds, prefixed with a fixed string and
	 * then hashed. The result is 32 lowercase hex characters, or null if hashing fails, and two
	 * calls in the same millisecond give the same id.
	 */
	private String createOrderId() {
		String sub=Long.toString(new GregorianCalendar().getTimeInMillis());
		return md5("abced"+sub);
	}

	/**
	 * Returns the MD5 digest of plainText's bytes, in the platform default charset, as lowercase
	 * hex. Returns null when MessageDigest throws.
	 */
	private String md5(String plainText) {
		 String s = null;
	        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
	                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	        try {
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            md.update(plainText.getBytes());

	            byte tmp[] = md.digest();

	            // An MD5 digest is 16 bytes, and each byte is written as two hex digits, giving 32
	            // characters.
	            char str[] = new char[16 * 2];

	            int k = 0;
	            for (int i = 0; i < 16; i++) {
	                byte byte0 = tmp[i];
	                // byte0 is sign-extended to int, so the result of >>> 4 is masked with 0xf to
	                // keep only the high nibble. For byte -1 (0xff) this gives 15, 'f', here and
	                // 15, 'f', below, so "ff"; for byte 0x1a it gives '1' then 'a'.
	                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	                str[k++] = hexDigits[byte0 & 0xf];
	            }
	            s = new String(str);

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return s;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 游戏进入前台运行
		JuheSDK.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 游戏进入后台运行
		JuheSDK.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 游戏退出
		JuheSDK.onDestroy(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		JuheSDK.onStop(this);
	}
	@Override  
	public void onBackPressed() {
	  super.onBackPressed();
	  JuheSDK.onBackPressed(this);
	      
	 }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JuheSDK.onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls exitGame. The method returns true for every key, so no key event,
		// back or otherwise, reaches the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否为back键
			JuheSDK.exitGame();
		}
		return true;
	}
}
