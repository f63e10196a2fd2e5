/*
 * Stand-in for the vendor SDK of package com.baidu.gamesdk (not the vendor's code): hears the
 * result of a BDGameSDK call.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
