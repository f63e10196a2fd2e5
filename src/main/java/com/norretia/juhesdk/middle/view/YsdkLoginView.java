/*
 * Bottom-anchored dialog with two image views, iv_qq and iv_wx, that both use the one listener
 * passed in, so that listener must tell them apart by the clicked view. Its theme, layout and view
 * ids are all looked up by name at run time from the host package's resources.
 */
package com.norretia.juhesdk.middle.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class YsdkLoginView extends Dialog {
    private Context mContext;
    private ImageView iv_qq;
    private ImageView iv_wx;
    private View.OnClickListener onClickListener;

    public YsdkLoginView(Context context, View.OnClickListener onClickListener) {
        // If the style is missing, getIdentifier returns 0, and Dialog then falls back to the
        // default dialog theme.
        super(context, context.getResources().getIdentifier("ysdklogindialog", "style", context.getPackageName()));
        this.mContext = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContext.getResources().getIdentifier("juheysdklogin", "layout", mContext.getPackageName()));
        Window window = getWindow();
        // Clearing the decor padding and setting MATCH_PARENT width lets the content reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // This WRAP_CONTENT height replaces the MATCH_PARENT set above, so the dialog sits at the
        // bottom and is only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // If the layout lacks this id, findViewById returns null and the next line throws.
        iv_qq = findViewById(mContext.getResources().getIdentifier("iv_qq", "id", mContext.getPackageName()));
        iv_qq.setOnClickListener(onClickListener);

        iv_wx = findViewById(mContext.getResources().getIdentifier("iv_wx", "id", mContext.getPackageName()));
        iv_wx.setOnClickListener(onClickListener);
    }
}
