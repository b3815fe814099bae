/*
 * Reformats an EditText's text against a template in which each "X" stands for one digit, keeping
 * any decimal part after the locale's decimal separator. It is not itself a TextWatcher: a caller
 * must forward edits to afterTextChanged, which rejects a second decimal separator by restoring
 * the last accepted text, and otherwise formats the text, writes it back with the cursor at the
 * end and saves it as the new last accepted text. An empty or null template disables it.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;

import org.apache.commons.lang3.StringUtils;

public class TextFieldFormatter {

    /**
     * Both separators are read from the default locale when the object is created.
     */
    private final char GROUPING_SEPARATOR = DecimalFormatSymbols.getInstance()
            .getGroupingSeparator();

    private final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance()
            .getDecimalSeparator();

    private final String LEADING_ZERO_FILTER_REGEX = "^0+(?!$)";
    private String mPreviousText = "";
    /**
     * Strips everything except digits and the decimal separator, which is escaped so characters
     * such as '.' are taken literally.
     */
    private String mNumberFilterRegex = String.format("[^\\d\\%s]",
            DECIMAL_SEPARATOR);
    private char mDecimalSeparator = DECIMAL_SEPARATOR;
    /**
     * Raised only around the revert below, so that setText returns early if it re-enters
     * afterTextChanged.
     */
    private boolean validateLock;
    private EditText mEditText;
    private String textFieldFormat;
    private boolean disable;
    private final String FORMAT_CHAR = "X";

    public TextFieldFormatter(EditText editText, String format) {
        this.mEditText = editText;
        this.textFieldFormat = format;
        disable = TextUtils.isEmpty(textFieldFormat) ? true : false;
    }

    private void setText(String text) {
        mEditText.setText(text);
    }

    private String getText() {
        return mEditText.getText().toString();
    }

    private void setSelection(int position) {
        mEditText.setSelection(position);
    }

    public void afterTextChanged(Editable s) {
        if (disable || validateLock)
            return;

        // check for multiple decimal seperator
        if (StringUtils.countMatches(s.toString(),
                String.valueOf(mDecimalSeparator)) > 1) {
            // Text with two or more decimal separators is replaced by mPreviousText, the last text
            // this method accepted.
            validateLock = true;
            setText(mPreviousText);
            setSelection(mPreviousText.length());
            validateLock = false;
            return;
        }

        // handle empty value
        if (s.length() == 0) {
            handleNumericValueCleared();
            return;
        }

        setTextInternal(format(s.toString()));
        setSelection(getText().length());

        handleNumericValueChanged();
    }

    private void handleNumericValueCleared() {
        mPreviousText = "";
    }

    private void handleNumericValueChanged() {
        mPreviousText = getText().toString();
    }

    private String format(final String formatString) {

        // Limit -1 keeps a trailing empty piece, so "12." splits into "12" and "" and the
        // separator survives.
        String[] splitByDecimal = formatString.split(
                String.format("\\%s", mDecimalSeparator), -1);

        String wholeNumberStr = splitByDecimal[0];
        wholeNumberStr = wholeNumberStr.replaceAll(mNumberFilterRegex, "");
        // Leading zeros are dropped except the last one: "007" becomes "7" and "000" becomes "0".
        wholeNumberStr = wholeNumberStr.replaceFirst(LEADING_ZERO_FILTER_REGEX,
                "");

        if (!TextUtils.isEmpty(wholeNumberStr.trim())) {
            StringBuilder formatBuilder = new StringBuilder(textFieldFormat);

            // Each digit replaces the first remaining "X", and digits beyond the template's slots
            // are appended; with template "(XXX) XXX" and "1234" the builder becomes "(123) 4XX".
            for (char digit : wholeNumberStr.toCharArray()) {
                if (formatBuilder.toString().contains(FORMAT_CHAR)) {
                    formatBuilder = new StringBuilder(formatBuilder.toString().replaceFirst(FORMAT_CHAR, digit+""));
                } else {
                    formatBuilder.append(digit);
                }
            }

            if (formatBuilder.toString().contains(FORMAT_CHAR)) {
                // Unfilled slots are cut off after the last occurrence of the last digit, so
                // "(123) 4XX" becomes "(123) 4".
                formatBuilder = new StringBuilder(formatBuilder.substring(0, formatBuilder.toString().lastIndexOf(wholeNumberStr.charAt(wholeNumberStr.length() - 1)) + 1));
            }

            // The fraction is reattached as typed, without filtering.
            return (splitByDecimal.length > 1) ? formatBuilder.toString()
                    + mDecimalSeparator + splitByDecimal[1] : formatBuilder.toString();
        }

        // Reached only when the whole part has no digits, as for ".5", which comes back as ".5";
        // reversing, adding a separator after every three characters and reversing back groups
        // digits from the right.
        wholeNumberStr = StringUtils.reverse(wholeNumberStr);

        wholeNumberStr = wholeNumberStr.replaceAll("(.{3})",
                "$1" + GROUPING_SEPARATOR);

        wholeNumberStr = StringUtils.reverse(wholeNumberStr);

        wholeNumberStr = StringUtils.removeStart(wholeNumberStr,
                String.valueOf(GROUPING_SEPARATOR));

        return (splitByDecimal.length > 1) ? wholeNumberStr
                + mDecimalSeparator + splitByDecimal[1] : wholeNumberStr;
    }

    private void setTextInternal(final String s) {
        setText(s);
    }
}
