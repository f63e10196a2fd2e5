/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.AntiAddiction.model (not the
 * vendor's code): a play-time or login limit and what to show for it.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
}
