/*
 * Attaches a TextWatcher to a phone-number EditText that rewrites the text as the user types,
 * using Indian-style or US-style grouping depending on the CountryFormat passed in.
 * beforeTextChanged saves the old length in a static field and onTextChanged saves the new length
 * in another, so comparing them tells growth from shrinkage; both fields are shared by every
 * watcher this class creates. Each rewrite strips the text to digits and '+', regroups it with one
 * of the private helpers, and sets it back with the watcher removed so the change does not call
 * the watcher again, then moves the cursor to the end.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditPhoneHelper {

    /**
     * Only whole-text matches count: "+ddd", one or more "ddd-" blocks, or one or more "ddd-dddd"
     * blocks, so text such as "+912" matches and is left as typed in the plus branch.
     */
    protected static final Pattern PATTERN_NUMBER = Pattern.compile("(\\+[0-9]{3})|([0-9]{3}-)+|([0-9]{3}-[0-9]{4})+");

    /**
     * Length of the text before the current edit, written by beforeTextChanged; being static, it
     * is shared by all watchers that formatNumber registers.
     */
    protected static int beforeTextChanged;
    /**
     * Length after the edit, written by onTextChanged and compared with beforeTextChanged to tell
     * growth from shrinkage.
     */
    protected static int afterTextChanged;

    /**
     * Registers one new watcher on each call, so calling it twice on the same field adds two
     * watchers; a null countryFormat makes the switch throw NullPointerException.
     */
    public static void formatNumber(final CountryFormat countryFormat, final EditText edtPhoneNumber) {
        switch (countryFormat) {
            case IND:
                // The try covers only registering the watcher; exceptions thrown later inside the
                // callbacks are not caught here.
                try {
                    edtPhoneNumber.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            beforeTextChanged = s.length();
                            // The reset also runs on every edit that starts at 13 characters,
                            // deletions included.
                            if (beforeTextChanged == 13) {
                                // reset the key listener at the maximum length
                                KeyListener keylistner = edtPhoneNumber.getKeyListener();
                                edtPhoneNumber.setKeyListener(null);
                                edtPhoneNumber.setKeyListener(keylistner);
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            afterTextChanged = s.length();

                            boolean isHasPlus = false;
                            // Only growth is handled here; isHasPlus stays false when the text
                            // shrank, so the plus branch below does its work only after the text
                            // grew.
                            if (afterTextChanged > beforeTextChanged) {
                                if (s.length() > 2) {
                                    isHasPlus = s.charAt(0) == '+';
                                    // Without a leading '+', "123456" is reduced by
                                    // keepNumbersOnly and regrouped by startWithOther into "12 34
                                    // 56"; a '+' further inside the text is kept by
                                    // keepNumbersOnly.
                                    if (s.charAt(0) != '+') {
                                        // number without plus
                                        String phnNumberWithoutPlus = startWithOther(keepNumbersOnly(s.toString()));
                                        // Removing the watcher before setText stops this call from
                                        // re-entering onTextChanged, which also means the static
                                        // lengths are not updated for the rewritten text.
                                        edtPhoneNumber.removeTextChangedListener(this);
                                        edtPhoneNumber.setText(phnNumberWithoutPlus);
                                        edtPhoneNumber.setSelection(phnNumberWithoutPlus.length());
                                        edtPhoneNumber.addTextChangedListener(this);
                                    }
                                }
                            }
                            if (isHasPlus) {//start with plus

                                if (beforeTextChanged > afterTextChanged) {
                                    if ((s.length() < 9) && (s.length() > 3)) {
                                        edtPhoneNumber.removeTextChangedListener(this);
                                        edtPhoneNumber.setText("");
                                        edtPhoneNumber.setText(s.toString());
                                        edtPhoneNumber.setSelection(edtPhoneNumber.getText().toString().length());
                                        edtPhoneNumber.addTextChangedListener(this);
                                    }
                                }

                                if (afterTextChanged > beforeTextChanged) {
                                    // For "+911234" the digits-and-plus string is regrouped by
                                    // formatNumbersAsCode into "+9 11 23 4", the '+' counting as
                                    // one character of the first pair.
                                    if (s.length() > 0 && !PATTERN_NUMBER.matcher(s).matches()) {
                                        String phnNumberWithPlus = formatNumbersAsCode(keepNumbersOnly(s.toString()));
                                        edtPhoneNumber.removeTextChangedListener(this);
                                        edtPhoneNumber.setText(phnNumberWithPlus);
                                        edtPhoneNumber.setSelection(phnNumberWithPlus.length());
                                        edtPhoneNumber.addTextChangedListener(this);
                                    }
                                }
                            }

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case US:
                try {
                    edtPhoneNumber.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable arg0) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            beforeTextChanged = s.length();
                            // Resets at 16 characters and on every edit that starts at that
                            // length.
                            if (beforeTextChanged == 16) {
                                // reset the key listener at the maximum length
                                KeyListener keylistner = edtPhoneNumber.getKeyListener();
                                edtPhoneNumber.setKeyListener(null);
                                edtPhoneNumber.setKeyListener(keylistner);
                            }

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            afterTextChanged = s.length();

                            // On deletion the current text is patched in place rather than
                            // rebuilt, except at the lengths checked below.
                            if (afterTextChanged < beforeTextChanged) {

                                StringBuilder value = new StringBuilder(s.toString());

                                // Deleting the last digit of "(123) 456-7" leaves "(123) 456-" (10
                                // characters); dropping index 9 removes the trailing '-' so it
                                // becomes "(123) 456".
                                if (value.length() == 10) {
                                    value.deleteCharAt(9);
                                }

                                // At 6 characters, as in "(123) ", the digits are regrouped, and
                                // printPhone returns "123" unchanged because it has only three
                                // characters.
                                if (value.length() == 6 && value.length() == 6) {
                                    //rebuild from the remaining digits
                                    value = new StringBuilder(printPhone(keepNumbersOnly(value.toString())));

                                }

                                //remove text change listener
                                edtPhoneNumber.removeTextChangedListener(this);
                                // The text is written back even when neither case above changed
                                // it, with the cursor moved to the end.
                                edtPhoneNumber.setText(value.toString());
                                edtPhoneNumber.setSelection(edtPhoneNumber.getText().length());
                                //add text change listner to edit text
                                edtPhoneNumber.addTextChangedListener(this);
                            }

                            // On growth the whole text is rebuilt from its digits, so "1234567890"
                            // becomes "(123) 456-7890".
                            if (beforeTextChanged < afterTextChanged) {

                                String phnNumber = keepNumbersOnly(s.toString());

                                String smallPhnNumber = printPhone(phnNumber);
                                //remove text change listener
                                edtPhoneNumber.removeTextChangedListener(this);
                                edtPhoneNumber.setText(smallPhnNumber);
                                edtPhoneNumber.setSelection(smallPhnNumber.length());
                                //add text change listner to edit text
                                edtPhoneNumber.addTextChangedListener(this);
                            }

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Appends characters one by one and adds a space after each of the first two pairs, so
     * "1234567" becomes "12 34 567"; pairs are counted by character, so a '+' counts too.
     */
    private static String startWithOther(CharSequence number) {
        String phnNumber = "";
        int remainedDigits = 0;
        int maxRemainedDigit2Space = 2;
        int space = 0;
        for (int i = 0; i < number.length(); i++) {

            phnNumber += number.charAt(i);
            remainedDigits++;

            if (remainedDigits == 2) {
                if (space < maxRemainedDigit2Space) {
                    phnNumber += " ";
                }
                remainedDigits = 0;
                space++;
            }

        }
        return phnNumber;
    }

    /**
     * Same pairing as startWithOther but with up to three spaces: "12345678" gives "12 34 56 78",
     * and any further characters join the last group.
     */
    private static String formatNumbersAsCode(CharSequence number) {
        String phnNumber = "";
        int remainedDigits = 0;
        int maxRemainedDigit2Space = 3;
        int space = 0;
        for (int i = 0; i < number.length(); i++) {

            phnNumber += number.charAt(i);
            remainedDigits++;

            if (remainedDigits == 2) {
                if (space < maxRemainedDigit2Space) {
                    phnNumber += " ";
                }
                remainedDigits = 0;
                space++;
            }

        }


        return phnNumber;
    }

    /**
     * With more than three characters, opens with "(", inserts ") " before index 3 and "-" before
     * index 6, so "1234567" gives "(123) 456-7"; three or fewer characters come back unchanged,
     * and characters past the tenth are appended to the last group.
     */
    private static String printPhone(String phoneStr) {

        StringBuilder phoneBuilder = new StringBuilder(18);
        char eachChar[] = phoneStr.toCharArray();
        if (eachChar.length > 3)
            phoneBuilder.append("(");
        for (int i = 0; i < eachChar.length; i++) {
            if (eachChar.length > 3) {
                if (i == 3) {
                    phoneBuilder.append(") ");
                } else if (i == 6) {
                    phoneBuilder.append("-");
                }
            }
            phoneBuilder.append(eachChar[i]);
        }
        return phoneBuilder.toString();
    }

    private static String keepNumbersOnly(String value) {
        // Keeps digits and '+' only, so spaces, brackets and dashes added by earlier formatting
        // are dropped before regrouping.
        return value.replaceAll("[^0-9+]", "");
    }

    public enum CountryFormat {
        IND, US
    }
}
