/*
 * A caller-supplied hook that fetches a warrant and reports it through the
 * ResponseWarrantIdCallBack it is given.
 */
package com.ralrato.xiansheng;

public interface RequestWarrantIdCallBack{
    void requestWarrantId(ResponseWarrantIdCallBack callBack);
}
