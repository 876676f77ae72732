/*
 * Pretty-prints a JSON object or array string with four-space indentation and logs it line by line
 * at debug level. The output sits between the border lines drawn by KLogUtil.printLine, with
 * headString as the first line.
 */
package com.ralrato.klog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {


    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            // Text that is neither an object nor an array, or that fails to parse, is logged
            // unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        KLogUtil.printLine(tag, true);
        message = headString + KLog.LINE_SEPARATOR + message;
        String[] lines = message.split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        KLogUtil.printLine(tag, false);
    }
}
