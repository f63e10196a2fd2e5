// Stand-in for the cn.nubia.nbgame.sdk vendor game SDK, not the vendor's code: the result listener
// of its calls, a result code and a value.
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {
    void callback(int result, T value);
}
