/*
 * Turns an HTTP status and response body into an ApiResult holding the status, a code read from
 * the JSON body, the parsed payload and the raw text. Each static parser looks inside the body
 * only for status 200. It reads the code through readResultCode and, only when that code is 0,
 * reads the payload through readResult. The payload is then converted with org.json or the shared
 * Jackson mapper. When no code can be read, 7340032 stands, and isSuccess holds only for 0.
 */
package app.api;

import app.util.JsonUtils;
import app.util.FileLogger;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApiResult<T> {
    public static final String TAG = "MicroRst";
    public static ObjectMapper mapper = JsonUtils.createMapper();

    /**
     * This is the HTTP status as passed in, so a 200 can still carry a nonzero resultCode.
     */
    public final int httpStatus;
    public final int resultCode;
    public final T data;
    /**
     * Holds the raw body, kept even when parsing fails; it is the only field toString prints.
     */
    public final String original;

    public ApiResult(int httpStatus, int resultCode, T data, String original) {
        this.httpStatus = httpStatus;
        this.resultCode = resultCode;
        this.data = data;
        this.original = original;
    }

    public static ApiResult<JSONObject> parseJsonObject(int responseCode, String original) {
        int resultCode = 7340032;
        JSONObject jsonObject = null;
        if (responseCode == 200) {
            try {
                // Nothing is trimmed, so a body with surrounding whitespace, or a top-level array,
                // keeps the default code. A null body throws here and is caught below.
                if (original.startsWith("{") && original.endsWith("}")) {
                    JSONObject jsonResponse = new JSONObject(original);
                    resultCode = readResultCode(jsonResponse);
                    if (resultCode == 0) {
                        Object result = readResult(jsonResponse);
                        if (result instanceof JSONObject) {
                            jsonObject = (JSONObject) result;
                        } else if (result != null && result instanceof String) {
                            jsonObject = new JSONObject((String) result);
                        }
                    }
                }
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
        }
        return new ApiResult<>(responseCode, resultCode, jsonObject, original);
    }

    public static <T> ApiResult<List<T>> parseLenientList(int responseCode, String original, Class<T> itemType) {
        int resultCode = 7340032;
        List<T> entityList = null;
        if (responseCode == 200) {
            try {
                if (original.startsWith("{") && original.endsWith("}")) {
                    JSONObject jsonResponse = new JSONObject(original);
                    resultCode = readResultCode(jsonResponse);
                    if (resultCode == 0) {
                        Object result = readResult(jsonResponse);
                        // Two shapes are accepted: a result that is an array maps directly, and a
                        // result object has its data unwrapped first. An object without data, or
                        // no payload at all, makes toString throw, and the catch resets the code.
                        if (result instanceof JSONObject) {
                            result = ((JSONObject) result).opt("data");
                        }
                        entityList = JsonUtils.parseJsonListWith(mapper, result.toString(), ArrayList.class, itemType);
                    }
                }
            } catch (Exception e) {
                resultCode = unknownCode(original);
                FileLogger.errorException(TAG, e);
            }
        }
        return new ApiResult<>(responseCode, resultCode, entityList, original);
    }

    public static <T> ApiResult<List<T>> parseDataList(int responseCode, String original, Class<T> itemType) {
        int resultCode = 7340032;
        List<T> entityList = null;
        if (responseCode == 200) {
            try {
                if (original.startsWith("{") && original.endsWith("}")) {
                    JSONObject jsonResponse = new JSONObject(original);
                    resultCode = readResultCode(jsonResponse);
                    if (resultCode == 0) {
                        // The payload must be an object here; an array makes the cast throw and
                        // the code reset. Because readResult prefers result, then error_info, then
                        // data, {"code":0,"data":{"data":[...]}} reaches the inner list. An object
                        // lacking data leaves the list null with code 0.
                        jsonResponse = (JSONObject) readResult(jsonResponse);
                        if (jsonResponse.has("data")) {
                            entityList = JsonUtils.parseJsonListWith(mapper, jsonResponse.get("data").toString(), ArrayList.class, itemType);
                        }
                    }
                }
            } catch (Exception e) {
                resultCode = unknownCode(original);
                FileLogger.errorException(TAG, e);
            }
        }
        return new ApiResult<>(responseCode, resultCode, entityList, original);
    }

    public static <T> ApiResult<T> parseValue(int responseCode, String original, Class<T> cls) {
        int resultCode = 7340032;
        T value = null;
        if (responseCode == 200) {
            try {
                if (original.startsWith("{") && original.endsWith("}")) {
                    JSONObject jsonObject = new JSONObject(original);
                    resultCode = readResultCode(jsonObject);
                    if (resultCode == 0) {
                        Object result = readResult(jsonObject);
                        // A missing result throws on toString; like the list parsers, this catch
                        // resets the code.
                        value = mapper.readValue(result.toString(), cls);
                    }
                }
            } catch (Exception e) {
                resultCode = unknownCode(original);
                FileLogger.errorException(TAG, e);
            }
        }
        return new ApiResult<>(responseCode, resultCode, value, original);
    }

    public static ApiResult<String> parseString(int responseCode, String original) {
        int resultCode = 7340032;
        String value = null;
        if (responseCode == 200) {
            try {
                if (original.startsWith("{") && original.endsWith("}")) {
                    JSONObject jsonObject = new JSONObject(original);
                    resultCode = readResultCode(jsonObject);
                    if (resultCode == 0) {
                        Object result = readResult(jsonObject);
                        // A non-null payload becomes text: an object or array yields its JSON
                        // form, and a number its digits.
                        if (result != null) {
                            value = result.toString();
                        }
                    }
                }
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
        }
        return new ApiResult<>(responseCode, resultCode, value, original);
    }

    /**
     * isNull is true for both an absent key and a JSON null, so a null code falls through to
     * error_code.
     */
    public static int readResultCode(JSONObject jsonResponse) {
        if (!jsonResponse.isNull("code")) {
            return jsonResponse.optInt("code");
        }
        if (!jsonResponse.isNull("error_code")) {
            return jsonResponse.optInt("error_code");
        }
        return 7340032;
    }

    /**
     * Returns the first of result, error_info and data that is present and not null, or null when
     * none is.
     */
    public static Object readResult(JSONObject jsonResponse) {
        if (!jsonResponse.isNull("result")) {
            return jsonResponse.opt("result");
        }
        if (!jsonResponse.isNull("error_info")) {
            return jsonResponse.opt("error_info");
        }
        if (!jsonResponse.isNull("data")) {
            return jsonResponse.opt("data");
        }
        return null;
    }

    /**
     * Ignores its argument and returns the same default the parsers start with.
     */
    public static int unknownCode(String original) {
        return 7340032;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    @Override
    public String toString() {
        return "MicroRst{" +
                "original='" + original + '\'' +
                '}';
    }
}
