/*
 * Reformats a JSON string by walking it one character at a time. It adds newlines and tab
 * indentation at braces, brackets and commas and a space after each colon. For example,
 * {"a":1,"b":[]} becomes {, then a tab and "a": 1,, then a tab and "b": [], then }, each on its
 * own line.
 */
package com.ralrato.widget;

// prettyPrint method
public class JSONTool {
    public static String stringToJSON(String inputJson) {
        StringBuffer jsonFormat = new StringBuffer();
        // Counts the currently open braces and brackets and sets how many tabs follow each
        // newline.
        int level = 0;
        int length = inputJson.length();
        char pre = 0;
        for (int i = 0; i < length; i++) {
            char ch = inputJson.charAt(i);
            if (ch == '{') {
                level++;
                jsonFormat.append(ch + "\n");
                jsonFormat.append(getSpaceOrTab(level));
            } else if (ch == '}') {
                level--;
                jsonFormat.append("\n");
                jsonFormat.append(getSpaceOrTab(level));
                jsonFormat.append(ch);
            } else if (ch == ',') {
                jsonFormat.append(ch + "\n");
                jsonFormat.append(getSpaceOrTab(level));
            } else if (ch == ':') {
                jsonFormat.append(ch + " ");
            } else if (ch == '[') {
                level++;
                // An empty array stays on one line: no newline is added after '[', and the ']'
                // branch sees pre == '[' and appends directly, giving [].
                if (inputJson.charAt(i + 1) == ']') {
                    jsonFormat.append(ch);
                } else {
                    jsonFormat.append(ch + "\n");
                    jsonFormat.append(getSpaceOrTab(level));
                }
            } else if (ch == ']') {
                level--;
                if (pre == '[') {
                    jsonFormat.append(ch);
                } else {
                    jsonFormat.append("\n" + getSpaceOrTab(level) + ch);
                }
            } else {
                jsonFormat.append(ch);
            }
            pre = ch;
        }
        return jsonFormat.toString();
    }

    /**
     * Returns level tab characters, none when level is 0 or negative.
     */
    private static String getSpaceOrTab(int level) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < level; i++) {
            result.append('\t');
        }
        return result.toString();
    }
}
