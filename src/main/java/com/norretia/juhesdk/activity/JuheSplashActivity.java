/*
 * Launcher splash that shows an asset image full screen, then opens the activity named in its own
 * manifest meta-data. onCreate reads that class name and the channel, then asks the channel's app
 * object whether permissions are already held. If they are, it calls startTimer; otherwise
 * startTimer waits for onRequestPermissionsResult. startTimer either runs the SDK splash init
 * (channels 13 and 14) or sleeps two seconds on a worker thread, and both paths post message 0 to
 * mHandler, which launches the target and finishes the splash.
 */
package com.norretia.juhesdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.SDKLoader;
import com.norretia.juhesdk.utils.JuHeToolUtils;

import java.io.InputStream;

public class JuheSplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private AssetManager assetManager = null;//定义一个资源管理器
    /**
     * onRequestPermissionsResult acts only on permission results that carry this request code.
     */
    public static int REQUEST_PERMISSION_CODE = 1;

    /**
     * Fully qualified class to open after the splash. "empty" is the sentinel meaning the
     * meta-data is not set.
     */
    private String targetClassName;
    /**
     * This Handler is bound to the looper of the thread that constructs the activity, the main
     * thread. The worker thread and the SDK callback post here so that the launch runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    Log.d("YoFiSdk", "targetClassName = " + targetClassName);
                    // When no target is configured, a toast is shown and the splash stays on
                    // screen with no further transition.
                    if(targetClassName.equals("empty")){
                        JuHeToolUtils.juHeToast(JuheSplashActivity.this,"请配置闪屏跳转页");
                    }else{
                        Intent intent = new Intent();
                        intent.setClassName(JuheSplashActivity.this, targetClassName);
                        startActivity(intent);
                        // finish removes the splash, so pressing back from the target does not
                        // return to it.
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Returns defaultValue when the activity's meta-data bundle is missing or does not contain
     * name.
     */
    private String getMetaDataStringFromActivity(String name, String defaultValue) {
        String value = defaultValue;
        Bundle metaData = getActivityMetaDataBundle(getPackageManager(), getComponentName());
        if (metaData != null && metaData.containsKey(name)) {
            value = metaData.getString(name);
        }
        return value;
    }
    private Bundle getActivityMetaDataBundle(PackageManager packageManager, ComponentName componentName) {
        Bundle metaData = null;
        try {
            // GET_META_DATA is required for ActivityInfo.metaData to be filled. A
            // NameNotFoundException is logged and yields null.
            metaData = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        return metaData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // requestWindowFeature must run before setContentView, which comes later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
        LinearLayout linearLayout = new LinearLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        assetManager = getAssets();//初始化资源管理器
        String path = "splash_image/splash.png";
        // The stream is closed automatically. A missing or unreadable asset is ignored and leaves
        // the ImageView empty.
        try (InputStream stream = assetManager.open(path))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            imageView.setImageBitmap(bitmap);//显示出资源包里面的图片
        }
        catch (Exception e)
        {
        }

        // The image fills the layout in both directions.
        linearLayout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(linearLayout);

        // Reads the meta-data from this activity's own manifest entry, with "empty" as the
        // default.
        targetClassName = getMetaDataStringFromActivity("Juhe.MainActivity.Path","empty");
        // ConfigManager is initialized before the channel string is read, both here and again in
        // startTimer.
        ConfigManager.instance().init(this);
        String channel = JuHeToolUtils.getJuHeString("JUHE_CHANNEL");

        //先判断权限，有权限则直接启动计时
        boolean hasPermission = SDKLoader.instance().getApp(Integer.parseInt(channel)).checkedPermission(this);

        // Without permissions nothing starts here. Progress resumes only when
        // onRequestPermissionsResult finds no denied entry.
        if (hasPermission) {
            startTimer();
        }
    }

    private void startTimer() {
    	String channel = JuHeToolUtils.getJuHeString("JUHE_CHANNEL");
    	//只有这两个渠道才走初始化
    	if(channel.equals("13") || channel.equals("14")) {
    		Log.v("juhesdk",channel+"initSplashChannel");
    		SDKLoader.instance().getSDK().initSplashChannel(new IFlashCallback() {
				
				@Override
				public void onSuccess(String s) {
					Message msg = new Message();
	                msg.what = 0;
	                mHandler.sendMessage(msg);
				}
				
				@Override
				public void onFailed(int errorCode, String msg) {
					JuHeToolUtils.juHeToast(JuheSplashActivity.this,"初始化失败");
				}
			},JuheSplashActivity.this);
    	}else {
    		// Other channels wait a fixed 2000 ms off the main thread, so the image stays visible
    		// without blocking the UI. An interrupt just ends the wait early.
    		new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Thread.sleep(2000L);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }}

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION_CODE)
        {
            // Any denied entry kills the process at once. If every entry is granted, or the array
            // is empty, the timer starts.
            for(int i = 0;i < grantResults.length;i++)
            {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("YoFiSdk-log", "android.os.Process.killProcess");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
            }
            startTimer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否为back键
            // Returning false without calling super bypasses the superclass handling of the back
            // key.
            return false;// 拦截
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reapplied on every resume because the system can clear these UI flags, for example when
        // the user brings the bars back.
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    
}
