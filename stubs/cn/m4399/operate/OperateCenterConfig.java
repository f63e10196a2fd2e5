// Stand-in for the channel SDK of cn.m4399.operate (channel 16), not the vendor's code: the settings init
// is given (none of them changes what the stand-in does).
package cn.m4399.operate;

import android.app.Activity;

public class OperateCenterConfig {
    public enum PopLogoStyle {
        POPLOGOSTYLE_FOUR
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setDebugEnabled(boolean debug) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig();
        }
    }
}
