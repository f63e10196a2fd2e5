// Stand-in for the cn.leancloud push SDK, not the vendor's code: its log levels.
package cn.leancloud;

public class LCLogger {
    public enum Level {
        DEBUG
    }
}
