/*
 * Resolves a text template whose parts in braces are keys, numbers or arithmetic operators into a
 * final value. getAllTokens splits the text into a list of one-entry maps from token to
 * OperandType, using getOperandType to pick each type. getExpressionValue then joins the parts,
 * asking the caller's IExpressionValue for each key after any "@string/" name is swapped for its
 * string resource. When an operator appears among more than two tokens, getMathValue evaluates the
 * joined text with JEval. Text that lacks either brace is looked up whole.
 */
package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sourceforge.jeval.Evaluator;

/**
 * Handle all operations for parsing expressions.
 */
public class ExpressionHandler {

    /**
     * Operators are recognised only as a whole braced token, such as "{*}". They are never found
     * inside a longer token.
     */
    private final static String[] MATH_OPERATOR = {"+", "-", "/", "*", "%"};

    /**
     * Parse the expression and get the evaluated value from the key.
     * @param context current context.
     * @param value value to be parse
     * @param callback interface to get the value for the key
     */
    public static Object getExpressionValue(Context context, String value, IExpressionValue callback) {
        // Null or empty input is returned unchanged, and the callback is not called.
        if (TextUtils.isEmpty(value)) {
            return value;
        } else if (value.contains("{") && value.contains("}")) {
            // Each list element is a map holding exactly one entry, token to type, in the order
            // the tokens appear.
            ArrayList list = getAllTokens(value);
            if (list != null && list.size() > 0) {
                String finalResult = "";
                boolean containsOperator = false;
                boolean containsNumeric = false;
                // Example: "{price}{*}{qty}" gives price KEY, * OPERATOR, qty KEY. If the callback
                // returns "10" and "3", the joined text is "10*3", which is later evaluated to
                // "30".
                for (int i = 0; i < list.size(); i++) {
                    LinkedHashMap linkedHashMap = (LinkedHashMap) list.get(i);
                    if (linkedHashMap != null) {
                        Set<Map.Entry<String, OperandType>> set = linkedHashMap.entrySet();
                        for (Map.Entry entry : set) {
                            String key = (String) entry.getKey();
                            OperandType type = (OperandType) entry.getValue();
                            switch (type) {
                                case OPERATOR:
                                    finalResult += key;
                                    containsOperator = true;
                                    break;
                                case KEY:
                                    // Only String or CharSequence results are appended. Numbers,
                                    // other objects and null add nothing to the text.
                                    Object result = callback.getValueForKey(getMultiLanguageString(context, key));
                                    if (result != null && (result instanceof String || result instanceof CharSequence))
                                        finalResult += result;
                                    break;
                                case SPACE:
                                    finalResult += " ";
                                    break;
                                // A decimal token sets containsNumeric, so getMathValue keeps two
                                // decimal places. NUM tokens fall to the default branch and are
                                // appended without setting it.
                                case DOUBLE:
                                    containsNumeric = true;
                                    finalResult += key;
                                    break;
                                // Unbraced text containing "+" is kept only when there are at most
                                // two tokens. In "{a} + {b}" the " + " is the middle of three
                                // tokens, so it is dropped and the two key values are joined
                                // directly.
                                case CONCAT:
                                    if (list.size() <= 2)
                                        finalResult += key;
                                    break;
                                case TEXT:
                                default:
                                    finalResult += key;
                                    break;
                            }
                        }
                    }
                }
                // Arithmetic runs only with an operator and more than two tokens. If evaluation
                // returns an empty string, the joined text is returned instead.
                if (containsOperator && list.size() > 2) {
                    String result = getMathValue(finalResult, containsNumeric);
                    if (!TextUtils.isEmpty(result))
                        return result;
                }
                return finalResult;
            }
        }
        // Reached for text without both braces or when no tokens were found; the whole value
        // becomes a single key.
        return callback.getValueForKey(getMultiLanguageString(context, value));
    }

    private static ArrayList getAllTokens(String data) {

        // One map is filled per token and replaced by a new one as soon as that token ends.
        ArrayList tokens = new ArrayList();
        LinkedHashMap keyValueMap = new LinkedHashMap();
        try {
            if (!TextUtils.isEmpty(data)) {
                char[] array = data.toCharArray();
                boolean openBrace = false;
                String token = "";
                for (char c : array) {
                    // Text gathered before a '{' is stored with the current brace state, which is
                    // false after a '}' or at the start.
                    if (c == '{') {
                        if (token != null && token.length() > 0) {
                            keyValueMap.put(token, getOperandType(token, openBrace));
                            tokens.add(keyValueMap);
                            keyValueMap = new LinkedHashMap();
                        }
                        openBrace = true;
                        token = "";
                    } else if (c == '}') {
                        // A braced single space would otherwise be typed KEY and sent to the
                        // callback; here it is kept as literal text.
                        if (token.equalsIgnoreCase(" "))
                            keyValueMap.put(token, OperandType.TEXT);
                        else
                            keyValueMap.put(token, getOperandType(token, openBrace));
                        tokens.add(keyValueMap);

                        keyValueMap = new LinkedHashMap();
                        token = "";
                        openBrace = false;
                    } else {
                        token += c;
                    }
                }
                // Text after the last '}' is kept unless it is only whitespace. An unclosed "{abc"
                // is typed as a braced token because openBrace is still true.
                if (!TextUtils.isEmpty(token.trim())) {
                    keyValueMap.put(token, getOperandType(token, openBrace));
                    tokens.add(keyValueMap);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the tokens collected so far are returned.
            if (LOGHB.ENABLE_LOG)
                e.printStackTrace();
            LOGHB.e("ExpressionHandler", e.getMessage());
        }
        return tokens;
    }

    /**
     * Inside braces a token is an operator, a number or a key. Outside braces it is a number,
     * CONCAT when it holds "+", or TEXT. Examples: "{3.5}" DOUBLE, "{3}" NUM, "{total}" KEY, " + "
     * CONCAT, "abc" TEXT.
     */
    private static OperandType getOperandType(String value, boolean isOpenBrace) {
        if (isOpenBrace && !TextUtils.isEmpty(value)) {
            if (isMathOperator(value))
                return OperandType.OPERATOR;
                //Operand can also be a Key or a number(like static Value.)
            else if (isDigit(value)) {
                // Only a literal '.' makes a DOUBLE, so "1e3" parses as a number but is typed NUM.
                if (value.contains(".")) {
                    return OperandType.DOUBLE;
                } else {
                    return OperandType.NUM;
                }
            }
            else
                return OperandType.KEY;
        } else if (!TextUtils.isEmpty(value)) {
            if (isDigit(value)) {
                if (value.contains(".")) {
                    return OperandType.DOUBLE;
                } else {
                    return OperandType.NUM;
                }
            }
            else if (value.contains("+")) {
                return OperandType.CONCAT;
            }
        }
        return OperandType.TEXT;
    }

    /**
     * With containsNumeric the evaluated number is formatted with exactly two decimals and US
     * grouping, for example 1234.5 becomes "1,234.50". Otherwise it is parsed and truncated with
     * intValue, so "7.5" becomes "7", with no grouping.
     */
    private static String getMathValue(String result, boolean containsNumeric) {
        try {
            Evaluator eval = new Evaluator();

            // Empty text is evaluated as "0".
            if (TextUtils.isEmpty(result))
                result = "0";
            result = eval.evaluate(result);
            final NumberFormat nf = NumberFormat.getInstance(new Locale("en", "US"));
            nf.setMaximumFractionDigits(2);
            if (containsNumeric) {
                nf.setMinimumFractionDigits(2);
                return String.valueOf(nf.format(Double.parseDouble(result)));
            } else {
                return String.valueOf(nf.parse(result).intValue());
            }
        } catch (Exception e) {
            // On any failure an empty string is returned, which makes the caller fall back to the
            // joined text.
            LOGHB.e("#getMathValue", "Error!! Trying to convert string to math >> " + result);
        }
        return "";
    }

    /**
     * Relies on Double.parseDouble, so "-5", "1e3", " 2 ", "NaN" and "Infinity" all count as
     * numbers.
     */
    private static boolean isDigit(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * The comparison is exact apart from case, so a token with spaces around the sign, such as " +
     * ", is not an operator.
     */
    private static boolean isMathOperator(String key) {
        for (String word : MATH_OPERATOR)
            if (key.equalsIgnoreCase(word))
                return true;
        return false;
    }

    private static String getMultiLanguageString(Context context, String value) {
        if (!TextUtils.isEmpty(value) && value.startsWith("@string/"))
            return getStaticValue(context, value.replace("@string/", ""));
        return value;
    }

    private static String getStaticValue(Context context, String key) {
        // An empty key, "accept" or "decline" skips the resource lookup and is returned as the
        // bare name; getIdentifier gives 0 when no string resource has that name.
        if (!CITActivity.isEmpty(key) && !"accept".equalsIgnoreCase(key) && !"decline".equalsIgnoreCase(key)) {
            int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (resId != 0) {
                String data = CITResourceUtils.getStringFromResource(context, resId);
                // An empty resource string also falls through to the bare key, without the
                // "@string/" prefix.
                if (!TextUtils.isEmpty(data))
                    return data;
            }
        }
        return key;
    }

    public enum OperandType {
        KEY, //Normal Operand
        TEXT, //Static Text
        NUM, //Number
        DOUBLE, //Decimal
        OPERATOR, //Math's Operator
        CONCAT, //Concatenation
        SPACE,
        DATE //Date
    }

    /**
     * Supplies values for KEY tokens and for whole-value lookups. Inside a braced template only
     * string results are used, while a whole-value lookup returns the object as it is.
     */
    public interface IExpressionValue {
        Object getValueForKey(String key);
    }
}
