/*
 * Holds six string parameters of a warrant request and renders them as one ampersand-joined
 * key=value string.
 */
package com.ralrato.xiansheng.entity.warrent;

public class WarrantRequestBean {

    private String user_id;
    private String appid;
    private String timestamp;
    private String user_client_ip;
    private String warrant_available;
    private String request_sign;

    public WarrantRequestBean(String user_id, String appid, String timestamp, String user_client_ip, String warrant_available, String request_sign) {
        this.user_id = user_id;
        this.appid = appid;
        this.timestamp = timestamp;
        this.user_client_ip = user_client_ip;
        this.warrant_available = warrant_available;
        this.request_sign = request_sign;
    }

    @Override
    public String toString() {
        // The keys appear in a fixed order and each value is inserted as given, so a null field
        // prints as the text null, for example user_id=null&appid=a1&timestamp=....
        return "user_id=" + user_id +
                "&appid=" + appid +
                "&timestamp=" + timestamp +
                "&user_client_ip=" + user_client_ip +
                "&warrant_available=" + warrant_available +
                "&request_sign=" + request_sign ;
    }
}
