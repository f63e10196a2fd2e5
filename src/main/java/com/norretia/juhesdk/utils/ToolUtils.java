/*
 * Shows a notice with a single confirm button whose click ends the process through System.exit(0),
 * the same dialog that JuHeToolUtils.verifiedDialog builds.
 */
package com.norretia.juhesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ToolUtils {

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

}
