/*
 * Receives a warrant id and its expiry time, which SSoundManager passes on to the engine's
 * setAuthInfo.
 */
package com.ralrato.xiansheng;

public interface ResponseWarrantIdCallBack {
    void responseWarrantID(String warrentID, long expireAt);
}
