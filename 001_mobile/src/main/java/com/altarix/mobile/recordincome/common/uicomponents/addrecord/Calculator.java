package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

/**
 * The keyboards' calculator. Keys: digits "0" to "9", "." (dot), the operators "+", "x" and "-",
 * "C" (clear), "DEL" (delete the last typed character) and "OK" (work out the pending operation).
 * Every key answers through the callback with a string that parses as a double: the number being
 * typed, or the running result after an operator or OK.
 */
public class Calculator {

    public interface ContactInterface {
        void callbackResult(String result);
    }

    /**
     * Most characters the number being typed may have.
     */
    public int maxLen = 9;

    private String input = "0";
    private double result = 0;
    private String operator = null;
    /**
     * True when the next digit starts a new number instead of extending the shown one.
     */
    private boolean isNewInput = true;

    /**
     * Starts over from aValue, as if it had just been worked out.
     */
    public void setValue(String aValue) {
        operator = null;
        result = Double.valueOf(aValue);
        input = String.valueOf(result);
        isNewInput = true;
    }

    public void count(String aKey, ContactInterface aCallback) {
        String show;
        if (aKey.length() == 1 && Character.isDigit(aKey.charAt(0))) {
            if (isNewInput || input.equals("0")) {
                input = aKey;
            } else if (input.length() < maxLen) {
                input = input + aKey;
            }
            isNewInput = false;
            show = input;
        } else if (aKey.equals(".")) {
            if (isNewInput) {
                input = "0.";
            } else if (!input.contains(".") && input.length() < maxLen) {
                input = input + ".";
            }
            isNewInput = false;
            show = input;
        } else if (aKey.equals("+") || aKey.equals("x") || aKey.equals("-")) {
            // A second operator in a row only replaces the first one.
            if (!isNewInput || operator == null) {
                result = operate();
            }
            operator = aKey;
            isNewInput = true;
            show = String.valueOf(result);
        } else if (aKey.equals("OK")) {
            result = operate();
            operator = null;
            input = String.valueOf(result);
            isNewInput = true;
            show = input;
        } else if (aKey.equals("C")) {
            input = "0";
            result = 0;
            operator = null;
            isNewInput = true;
            show = input;
        } else if (aKey.equals("DEL")) {
            if (!isNewInput) {
                input = input.substring(0, input.length() - 1);
                if (input.length() == 0) {
                    input = "0";
                }
            }
            // Right after an operator the running result is what is shown.
            show = isNewInput && operator != null ? String.valueOf(result) : input;
        } else {
            return;
        }
        aCallback.callbackResult(show);
    }

    /**
     * The pending operation applied to the running result and the typed number; with no operation
     * pending, the typed number itself.
     */
    private double operate() {
        double value = Double.valueOf(input);
        if (operator == null) {
            return value;
        }
        switch (operator) {
            case "+":
                return result + value;
            case "-":
                return result - value;
            default:
                return result * value;
        }
    }
}
