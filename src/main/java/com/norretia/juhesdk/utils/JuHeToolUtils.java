/*
 * Static helpers used inside the game process: a blocking exit notice, string resources looked up
 * by name through JuHeApplication's context, a long toast, the app's label, and a shutdown that
 * finishes the given activity, kills each process named exactly like the package, and then exits
 * the VM. The lookup helpers swallow their failures and return null.
 */
package com.norretia.juhesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.norretia.juhesdk.app.JuHeApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JuHeToolUtils {

    /**
     * Only the positive button calls exit; the dialog keeps the builder's default cancelable
     * setting, so dismissing it with Back closes it without exiting.
     */
    public static void verifiedDialog(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("提示");
        builder.setMessage("实名认证失败，将退出游戏");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                System.exit(0);
            }
        });

        builder.show();
    }

    public static String getOrientation() {

        String orientation = null;
        try {
            Context context = JuHeApplication.getContextObject();
            // getIdentifier returns 0 when no string named ORIENTATION exists; getString(0) then
            // throws, and the empty catch leaves null.
            orientation = context.getResources().getString(context.getResources().getIdentifier(
                    "ORIENTATION", "string", context.getPackageName()));
        } catch (Exception e) {

        }
        return orientation;
    }

    public static String getJuHeString(String name) {

        String value = null;
        try {
            Context context = JuHeApplication.getContextObject();
            // A missing resource, or a null application context, ends in the empty catch, and null
            // is returned.
            value = context.getResources().getString(context.getResources().getIdentifier(name,
                    "string", context.getPackageName()));

        } catch (Exception e) {
        }
        return value;
    }

    public static void juHeToast(Activity act, String content){

        Toast.makeText(act, content, Toast.LENGTH_LONG).show();
    }

    public static String getAppName( Context context) {

        String title = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a plain string rather than a resource; getString(0)
            // then throws, and null is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            title = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public static void juHeExitGame(Context context) {

        int processIds[] = null;
        try {
            // Process ids are collected before the activity is finished, while the context is
            // still usable.
            List<Integer> gameProcessIds = getGameProcessId(context);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            processIds = new int[gameProcessIds.size()];
            for (int i = 0; i < gameProcessIds.size(); i++) {
                processIds[i] = gameProcessIds.get(i);
            }

            for (int id : processIds) {
                // Entries with pid 0 are skipped.
                if (id != 0) {
                    android.os.Process.killProcess(id);
                }
            }
            // Any exception before this point is swallowed by the empty catch, so the VM is not
            // exited in that case.
            System.exit(0);
        } catch (Exception e) {

        }
    }

    private static List<Integer> getGameProcessId(Context context) {

        List<Integer> gameProcessIds = new ArrayList<>();

        Iterator<ActivityManager.RunningAppProcessInfo> processInfos = getRunningAppProcessInfos(context);
        if (processInfos != null) {
            String gameProcessesName = context.getPackageName();

            while (processInfos.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = processInfos.next();
                // Only an exact match counts, so processes named with a suffix after the package
                // name are left out.
                if (next.processName.equals(gameProcessesName)) {
                    gameProcessIds.add(next.pid);
                }
            }
        }
        return gameProcessIds;
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        // Returns null rather than an empty iterator when the list is null or empty;
        // getGameProcessId checks for null.
        if (list != null && !list.isEmpty()) {
            return list.iterator();
        }
        return null;
    }
}
