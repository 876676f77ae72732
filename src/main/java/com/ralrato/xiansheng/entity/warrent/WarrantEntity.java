/*
 * Gson target for a response envelope of code, message and a data object; the snake_case keys
 * expire_at and warrant_id map to expireAt and warrantId.
 */
package com.ralrato.xiansheng.entity.warrent;

import com.google.gson.annotations.SerializedName;

public class WarrantEntity {

    public int code;
    public String message;
    public WarrantDetailEntity data;


    public static class WarrantDetailEntity {

        @SerializedName("expire_at")
        public long expireAt;
        @SerializedName("warrant_id")
        public String warrantId;

    }


}
