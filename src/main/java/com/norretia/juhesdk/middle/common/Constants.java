/*
 * Holds shared constants; SUBMIT_TYPE maps each role-report kind to a fixed integer code, read
 * through getValue.
 */
package com.norretia.juhesdk.middle.common;

public class Constants {

    /**
     * Kinds of role report for JuheSDK.submitGameData.
     */
    public enum SUBMIT_TYPE {
        CREATE(1), LOGIN(2), LEVELUP(3);

        private final int value;

        SUBMIT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
