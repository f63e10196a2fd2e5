/*
 * Process-wide helper singleton holding one Context, set by init, used to sign request parameters
 * with MD5, load assets, check connectivity, convert units and read app and device identifiers.
 * The methods that read mContext (asset images, network check, dpToPx, getPackageName, getIMEI)
 * depend on init having run first, while those that take a Context or Activity argument do not.
 * Both signing overloads read the app key from ConfigManager and hash the app key, then the sorted
 * key/value pairs, then the app key again.
 */
package com.norretia.juhesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norretia.juhesdk.middle.manager.ConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * Creates the single instance on first use; later calls return the same object.
     */
    public static CommonUtils instance() {
        if (myself == null) {
            myself = new CommonUtils();
        }
        return myself;
    }

    /**
     * JuheSDK.init passes its Activity here, so the most recent one passed in is the context used
     * afterwards.
     */
    public void init(Context context) {
        mContext = context;
    }

    // 生成聚合的签名串
    public String getSign(final Map<String, String> params) {

        // Hashes appKey + key1value1 + key2value2 + … + appKey, with keys in ascending String
        // order and any key named sign skipped, and returns lowercase hex. Example: with app key K
        // and params {b=2, a=1, sign=x}, the hashed text is Ka1b2K.
        String appKey = ConfigManager.instance().getAppKey();
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keySet().iterator();
        // 按key排序
        SortedSet<String> set = new TreeSet<String>();
        while (iterator.hasNext()) {
            set.add(iterator.next());
        }
        Iterator<String> iterator1 = set.iterator();
        sb.append(appKey);
        while (iterator1.hasNext()) {
            String key = iterator1.next();
            if (!"sign".equals(key)) {
                try {
                    // A null value throws inside the try, so that key is left out of the signed
                    // text entirely instead of aborting the signature.
                    String value = params.get(key).toString();
                    sb.append(key).append(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sb.append(appKey);
        return md5(sb.toString()).toLowerCase();
    }

    /**
     * Uses the same scheme as the Map overload; each value's toString is appended, so a
     * JSONObject.NULL value contributes the text null.
     */
    public String getSign(final JSONObject params) {

        String appKey = ConfigManager.instance().getAppKey();
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keys();
        // 按key排序
        SortedSet<String> set = new TreeSet<String>();
        while (iterator.hasNext()) {
            set.add(iterator.next());
        }
        Iterator<String> iterator1 = set.iterator();
        sb.append(appKey);
        while (iterator1.hasNext()) {
            String key = iterator1.next();
            if (!"sign".equals(key)) {
                try {
                    String value = params.get(key).toString();
                    sb.append(key).append(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sb.append(appKey);
        return md5(sb.toString()).toLowerCase();
    }

    public String md5(String s) {
        // Returns 32 uppercase hex characters for the MD5 of s's bytes in the platform default
        // charset, or null if the digest cannot be produced.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so & 0xf is what keeps only
                // the high nibble; for example, byte 0xAB yields 'A' here and 'B' on the next
                // line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成加密串密码：hd[用户输入密码]1n
     */
    public String getPassword(String password) {
        // The input is wrapped before hashing, so for abc the hashed text is hdabc1n.
        return md5("hd" + password + "1n").toLowerCase();
    }

    /**
     * 从assets目录中获取文件对应的bitmap
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null if the asset cannot be opened, and BitmapFactory also returns null when the
        // bytes cannot be decoded.
        Bitmap image = null;
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 从assets目录中获取文件对应的drawable
     */
    public Drawable getImageDrawableFromAssetsFile(String fileName) {
        // Returns null if the asset cannot be opened.
        Drawable image = null;
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            image = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 判断是否有网络连接
     */
    public boolean isNetWorkActive() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the result is that network's isAvailable().
        return cm.getActiveNetworkInfo() == null ? false : cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * dp转为为px
     */
    public int dpToPx(int dpValue) {

        Resources r = mContext.getResources();
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int)(dpValue * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 生成指定长度的随机字符串
     */
    public String getRandomString(int length){
        // Each character is drawn from these 62 characters; a length of zero or less gives an
        // empty string.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++){
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public int getCurrentDay() {

        Calendar cal=Calendar.getInstance();
        // set(...) zeroes hours, minutes and seconds but not milliseconds; the division by 1000
        // drops them, so the result is local midnight today in whole Unix seconds.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);

        return (int)(cal.getTime().getTime()/1000);
    }

    /**
     * 获取apk的版本号
     */
    public String getAppVersionCode(Context context) {

        // Returns "0" when the package info cannot be read.
        int iApkVer = 0;
        try {
            iApkVer = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iApkVer + "";
    }

    /**
     * 获取apk的版本名
     */
    public String getAppVersionName(Context context) {

        // Returns an empty string when the package info cannot be read.
        String apkVerName = "";
        try {
            apkVerName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return apkVerName;
    }

    /**
     * 获取引入聚合sdk的主项目的ApplicationId
     */
    public String getPackageName() {

        // Any exception here, including a null mContext, gives an empty string.
        try {
            return mContext.getPackageName();

        }catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 引入聚合SDK的主包所在手机的系统唯一id
     */
    public String getUniqueID(Context context) {

        // Tries three sources in order: a name-based UUID from ANDROID_ID, then getUUID() built
        // from Build fields, then a random UUID.
        String mDeviceId = null;
        String androidId = null;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or one equal to this listed value, is not used, and the next source
        // is tried.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            try {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps to the
                // same id.
                mDeviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = getUUID();
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = UUID.randomUUID().toString();
        }
        return mDeviceId;
    }

    private String getUUID() {
        String serial = null;

        // "35" followed by the last digit of each of 13 Build field lengths; for example, a BRAND
        // of length 7 contributes the digit 7. Only this string's hashCode is used, as the UUID's
        // high half.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits

        try {
            // If SERIAL is null, hashCode throws and the catch uses a fixed low half instead.
            serial = Build.SERIAL;

            // 使用serial号
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // serial不可用时使用固定值
            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
    }

    public String getIMEI() {

        String imei = "";
        try {

            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            // getImei(int) is looked up by reflection; if the method is absent or either call
            // throws, the result is an empty string.
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);

            String simI_1 = (String) method.invoke(telephonyManager, 0);
            String simI_2 = (String) method.invoke(telephonyManager, 1);

            // The result is slot 0 alone, or "slot0,slot1" when slot 1 returns a non-empty value.
            imei = simI_1;
            if (simI_2 != null && simI_2.length() > 0) {
                imei += "," + simI_2;
            }
        }catch (Exception e) {
            imei = "";
        }

        return imei;
    }

    /**
     * 获取assets中的文件
     */
    public String getFromAssets(Activity activity, String fileName){
        // Lines are joined with no separator, so a file holding the lines a and b returns ab. Both
        // readers are closed by try-with-resources, and any failure returns an empty string.
        try (InputStreamReader inputReader = new InputStreamReader(activity.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String result="";
            while((line = bufReader.readLine()) != null)
            {

                result += line;
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Single instance created by instance().
     */
    private static CommonUtils myself;
    /**
     * Set only by init.
     */
    private Context mContext;


}
