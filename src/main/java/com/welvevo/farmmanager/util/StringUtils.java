/*
 * Static string helpers with no shared state: input validators for phone numbers, emails, ID
 * numbers and URLs; comma-separated splitting and joining; conversion of Gson trees into plain
 * maps and lists; number parsing that falls back to zero; left padding; and unescaping of
 * backslash-u sequences. Several of them expect a non-null argument and throw on null.
 */
package com.welvevo.farmmanager.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String defaultIfEmpty(String value) {
        // Null or empty values are replaced by a fixed Chinese label; any other value is returned
        // unchanged.
        return TextUtils.isEmpty(value) ? "分享" : value;
    }

    /**
     * 判断手机号码是否合理
     *
     * @param phoneNumber
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts exactly 11 ASCII digits starting with '1'; a 10-digit value or one starting with
        // '2' gives false, and a null argument throws NullPointerException.
        boolean isValid = false;
        if (phoneNumber.length() == 11) {
            if ('1' == phoneNumber.charAt(0)) {
                for (int i = 0; i < 11; i++) {
                    // A non-digit clears the flag and stops the scan, so true means every one of
                    // the 11 characters passed.
                    if (phoneNumber.charAt(i) <= '9' && phoneNumber.charAt(i) >= '0') {
                        isValid = true;
                    } else {
                        isValid = false;
                        break;
                    }
                }
            } else {
                return isValid;
            }
        }
        return isValid;
    }

    /**
     * 判断是否为邮箱
     *
     * @param email
     */
    public static boolean isEmail(String email) {
        return Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
                , email);
    }


    /**
     * 检测身份证有效性
     *
     * @param idCardNumber
     */
    public static boolean isIdCardNumber(String idCardNumber) {
        // Accepts 15 or 18 characters: all ASCII digits except the last, which may also be any
        // ASCII letter.
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(idCardNumber);
        if (idCardNumber == null || idCardNumber.equals("") || !m.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isHttpUrl(String value) {
        LogUtil.logInfo(value);
        // Scheme http, https or ftp, then a host ending in a 2-to-6-letter label or a dotted
        // four-number address, optional ports and a path; matching ignores case.
        String regex = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern pattern = Pattern.compile(regex,
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(value);
        // 进行验证
        matcher.find();
        return !TextUtils.isEmpty(value) && matcher.matches();
    }


    public static boolean isWebUrl(String value) {

        // Uses the platform's WEB_URL pattern and requires the whole value to match, not just a
        // part of it.
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(value);
        // 进行验证
        return matcher.matches();
    }

    public static List<String> splitToList(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<String>();
        }
        // String.split drops trailing empty strings: "a,b,," gives [a, b], while ",a" gives ["",
        // a].
        String[] array = str.split(",");
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException; splitToArrayList gives a growable list.
        return Arrays.asList(array);
    }

    public static ArrayList<String> splitToArrayList(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        String[] array = str.split(",");
        // Copying into an ArrayList lets the caller add and remove elements.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static List<String> splitWithDelimiter(String str, String delimiter) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<String>();
        }
        // The delimiter is a regular expression, so characters such as '.' or '|' must be escaped
        // to split on them literally; the list is fixed-size as in splitToList.
        String[] array = str.split(delimiter);
        return Arrays.asList(array);
    }

    public static String joinWithComma(List<String> list) {
        // A null or empty list gives the empty string.
        String result = "";
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String str : list) {
                builder.append(",").append(str);
            }
            // Every element gets a leading comma and the first one is removed here: [a, b] builds
            // ",a,b", then "a,b"; a null element appears as the text null.
            builder.deleteCharAt(0);
            result = builder.toString();
        }
        return result;
    }

    public static JsonObject parseJsonObject(String jsonStr) {
        JsonParser parser = new JsonParser();
        // Throws when the text is malformed or its top value is not a JSON object, for example a
        // JSON array.
        return parser.parse(jsonStr).getAsJsonObject();
    }

    public static Map<String, Object> parseJsonToMap(String jsonStr) {
        return jsonObjectToMap(parseJsonObject(jsonStr));
    }

    public static Map<String, Object> jsonObjectToMap(JsonObject jsonObject) {
        // A HashMap, so the object's key order is not kept.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Set<Map.Entry<String, JsonElement>> jsonEnties = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : jsonEnties) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof JsonArray) {
                resultMap.put(key, jsonArrayToList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                resultMap.put(key, jsonObjectToMap((JsonObject) value));
            } else {
                // Primitives and nulls stay as JsonPrimitive or JsonNull elements instead of
                // becoming Java strings or numbers; only objects and arrays are converted,
                // recursively.
                resultMap.put(key, value);
            }
        }
        return resultMap;
    }

    public static List<Object> jsonArrayToList(JsonArray jsonArray) {
        // Element order is kept; nested arrays and objects become lists and maps as in
        // jsonObjectToMap.
        List<Object> resultList = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement value = jsonArray.get(i);
            if (value instanceof JsonArray) {
                resultList.add(jsonArrayToList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                resultList.add(jsonObjectToMap((JsonObject) value));
            } else {
                resultList.add(value);
            }
        }
        return resultList;
    }

    public static double parseDouble(String value) {
        double d = 0.0;
        // Null, empty or unparseable text returns 0.0, and the exception is only printed, so a
        // caller cannot tell a parsed zero from bad input.
        if (!TextUtils.isEmpty(value)) {
            try {
                d = Double.parseDouble(value);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return d;
    }

    public static float parseFloat(String value) {
        float f = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Same zero fallback as parseDouble; "1e3" parses to 1000.0.
                f = Float.parseFloat(value);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return f;
    }

    public static long parseLong(String value) {
        long l = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Decimals are rejected, so "3.5" falls back to 0, as do values beyond the long
                // range.
                l = Long.parseLong(value);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return l;
    }

    /**
     * 生成以当前时间命名的图片名称,同名文件存在时先删除
     */
    public static String generateImageName() {
        // Uses the default locale and time zone; precision is one second, so two calls within the
        // same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String name = "image"
                + dateFormat.format(new Date());
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
        return name;
    }


    /**
     * Pad counts above this cap skip the one-character fast path and use padStart's loop branch
     * instead.
     */
    private static final int MAX_PAD_LENGTH = 8192;

    /**
     * Left-pads to minLength by repeating padStr and cutting the last repeat short: padStart("7",
     * 4, "ab") needs 3 chars, builds "aba" and returns "aba7"; a string already minLength or
     * longer comes back unchanged.
     */
    public static String padStart(String string, int minLength, String padStr) {
        String res = null;
        if (string == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(padStr)) {
                // A null or empty padStr means a single space.
                padStr = " ";
            }
            int padLen = padStr.length();
            int strLen = string.length();
            int pads = minLength - strLen;
            res = string;
            if (pads > 0) {
                // Single-char pads up to the cap go to padStartChar; beyond it the loop below
                // handles them, and padStartChar sends large counts back only into that loop, so
                // the two never recurse in a cycle.
                if (padLen == 1 && pads <= MAX_PAD_LENGTH) {
                    res = padStartChar(string, minLength, padStr.charAt(0));
                } else if (pads == padLen) {
                    res = padStr.concat(string);
                } else if (pads < padLen) {
                    // A pad shorter than padStr uses its leading part: padStart("7", 3, "xyz")
                    // needs 2 chars and returns "xy7".
                    res = padStr.substring(0, pads).concat(string);
                } else {
                    char[] padding = new char[pads];
                    char[] padChars = padStr.toCharArray();

                    for (int i = 0; i < pads; ++i) {
                        padding[i] = padChars[i % padLen];
                    }

                    res = new String(padding).concat(string);
                }
            }

            return res;
        }
    }

    /**
     * Pads with one repeated char: padStartChar("5", 3, '0') gives "005"; null input gives null.
     */
    public static String padStartChar(String string, int minLength, char padChar) {
        if (string == null) {
            return null;
        } else {
            String res = string;
            int pads = minLength - string.length();
            if (pads > 0) {
                if (pads > MAX_PAD_LENGTH) {
                    // Over the cap the work goes to padStart, which for a one-char padStr this
                    // long takes its loop branch.
                    res = padStart(string, minLength, String.valueOf(padChar));
                } else {
                    res = repeatChar(pads, padChar).concat(string);
                }
            }

            return res;
        }
    }

    private static String repeatChar(final int len, final char ch)
            throws IndexOutOfBoundsException {
        if (len < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: "
                    + len);
        }
        // A count of 0 gives the empty string.
        final char[] val = new char[len];
        for (int i = 0; i < val.length; i++) {
            val[i] = ch;
        }
        return new String(val);
    }


    /**
     * Wraps the UTF-8 bytes in an in-memory stream; a null string makes getBytes throw, the catch
     * prints it, and null is returned.
     */
    public static InputStream toStringInputStream(String str) {
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public static String unescapeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int len = str.length();
        char c;
        while (i < len) {
            c = str.charAt(i);
            // 将 \\uXXXX 形式的转义还原为字符
            if (c == '\\') {
                if ((i < (len - 5)) && ((str.charAt(i + 1) == 'u') || (str.charAt(i + 1) == 'U')))
                    try {
                        sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                        // Together with the i++ below, this skips the backslash, the u and the
                        // four hex digits.
                        i += 5; // read 5 more ( 6 in total )
                    } catch (NumberFormatException e) {
                        // When the four chars are not hex, only the backslash is copied here; the
                        // u and the following chars are copied on later passes.
                        sb.append(str.charAt(i));
                    }
                else
                    sb.append(str.charAt(i));
            } else {
                sb.append(c);
            }
            i++;
        }
        return sb.toString();
    }

}
