/*
 * Turns date and time expressions from form controls into Date values. A string may be {today} or
 * today followed by signed offsets such as +1d-2h, a {fieldName} naming another date picker plus
 * offsets, or a literal in the caller's SimpleDateFormat. parseString splits offsets into
 * InputSymbols, and each is added to a Calendar using its field and signed value. For offset
 * expressions, getModeDate then applies the Mode unless an h or m offset is present, which keeps
 * the exact computed instant. The two getRevisedDate methods move a time-only value onto the
 * current day.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CITParseUtil {

	/**
	 * TODAY contains TODAY_, so a contains check on TODAY_ alone also matches {today}.
	 */
	public static final String Y = "y", D = "d", H = "h", M = "m", TODAY = "{today}", TODAY_ = "today";
	public static final String MM = "m";
	/**
	 * Supplies the control map used to resolve a {fieldName} reference.
	 */
	private final CITCoreFragment citCoreFragment;
	private final CITCustomDatePicker citCustomDatePicker;

	public CITParseUtil(CITCoreFragment citCoreFragment, CITCustomDatePicker citCustomDatePicker) {
		this.citCoreFragment = citCoreFragment;
		this.citCustomDatePicker = citCustomDatePicker;
	}

	/**
	 * NONE leaves the date unchanged; MIN and MAX pass it through CalHelper dayStart and dayEnd.
	 */
	public static enum Mode {
		NONE, MIN, MAX
	}

	/**
	 * Lowercased first, so Today or TODAY also count; null gives false.
	 */
	public static boolean isRequiredParse(String integratedString) {
		if (integratedString != null) {
			String datepickerInputString = integratedString
					.toLowerCase(Locale.getDefault());
			if (datepickerInputString.contains(TODAY)
					|| datepickerInputString.contains(TODAY_)) {
				return true;
			}
		}
		return false;
	}

	public static Date parseDate(String dateString, SimpleDateFormat sdf) {
		return parseDate(dateString, sdf, CITParseUtil.Mode.NONE);
	}

	/**
	 * <pre>
	 * <b>NOTE :</b> parseDate should be always in enclosed bracket
	 * The base date is taken from another date picker control, e.g. {otherfieldname} +/- 1d
	 * </pre>
	 *
	 * @param dateString
	 * @param mode
	 */
	private Date parseDate(String dateString, CITParseUtil.Mode mode) {
		Calendar calendar = Calendar.getInstance();

		// Non-greedy, so only the first brace pair names the field.
		String pattern = "\\{.*?\\}";
		if (dateString.contains("{") && dateString.contains("}")) {
			String otherFieldName = "";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(dateString);
			// Example: "{startDate} + 2d" gives otherFieldName startDate; removing the braces and
			// all whitespace leaves "+2d".
			if (m.find()) {
				otherFieldName = (String) m.group().subSequence(1,
						m.group().length() - 1);
			}

			dateString = dateString.replace("{" + otherFieldName + "}", "").replaceAll("\\s", "");
			Map<String, CITControl> mapAllControlDetails = citCoreFragment.getMapAllControlDetails();
			// The picker's date becomes the base only when the field exists and its control type
			// is the date picker; otherwise the current time stays the base.
			if (!TextUtils.isEmpty(otherFieldName) && mapAllControlDetails != null
					&& mapAllControlDetails.containsKey(otherFieldName)) {
				ICommonControlWork iControlWork = (ICommonControlWork) mapAllControlDetails
						.get(otherFieldName).getControlAsObject();

				if (CITCustomDatePicker.CONTROL_TYPE_ID == iControlWork
						.getCommonHbControlDetails().getControlType()) {
					CITCustomDatePicker datePickerDisplayTime = (CITCustomDatePicker) iControlWork
							.getControlObject();

					if (datePickerDisplayTime != null) {
						calendar.setTime(datePickerDisplayTime.getCurrentDateInstance());

					}
				}
			}

			if (isEmpty(dateString)) {
				return getModeDate(calendar, mode);
			}

			// Malformed offsets give an empty list, so the loop adds nothing and the base date
			// goes through the mode.
			ArrayList<CITParseUtil.InputSymbols> mArray = parseString(dateString);
			boolean haveTime = false;
			for (int index = 0; index < mArray.size(); index++) {
				CITParseUtil.InputSymbols symbol = mArray.get(index);
				if (symbol.getSymbol().equalsIgnoreCase(H)
						|| symbol.getSymbol().equalsIgnoreCase(M)) {
					haveTime = true;
				}
				calendar.add(symbol.getCalenderField(),
						symbol.getSignedValue());
			}

			if (haveTime) {
				return calendar.getTime();
			}
			return getModeDate(calendar, mode);
		}

		// Without braces the base is simply the current time.
		return getModeDate(Calendar.getInstance(), mode);
	}

	/**
	 * Unlike the static variant this does not lowercase, so "{today}+1D" fails parseString's
	 * lowercase pattern and the result stays null.
	 */
	public Date parseDate(String dateString, SimpleDateFormat sdf, CITParseUtil.Mode mode, CITCoreFragment citCoreFragment) {
		String tempStr = "";
		Date date = null;

		// Null or empty input returns null after the message.
		if (isEmpty(dateString)) {
			System.out.println("Please enter number");
		} else if (dateString.contains(TODAY) || dateString.contains(TODAY_)) {
			tempStr = dateString.replace(TODAY, "").replaceAll("\\s", "");
			tempStr = tempStr.replace(TODAY_, "").trim();
			if (isEmpty(tempStr)) {
				Calendar clnDate = Calendar.getInstance();
				// With the default lenient Calendar, setting the millisecond field to its value
				// minus 1000 moves the instant back one second.
				clnDate.set(Calendar.MILLISECOND, clnDate.get(Calendar.MILLISECOND) - 1000);
				date = getModeDate(clnDate, mode);
			} else {
				ArrayList<CITParseUtil.InputSymbols> mArray = parseString(tempStr);

				// When the offsets are malformed the list is empty and date stays null.
				if (!mArray.isEmpty()) {
					boolean haveTime = false;
					Calendar calendar = Calendar.getInstance(Locale.getDefault());
					for (int index = 0; index < mArray.size(); index++) {
						CITParseUtil.InputSymbols symbol = mArray.get(index);
						if (symbol.getSymbol().equalsIgnoreCase(H)
								|| symbol.getSymbol().equalsIgnoreCase(M)) {
							haveTime = true;
						}
						calendar.add(symbol.getCalenderField(),
								symbol.getSignedValue());
					}

					if (haveTime) {
						date = calendar.getTime();

					} else {
						date = getModeDate(calendar, mode);
					}
				}
			}

		} else if (dateString.contains("{") && dateString.contains("}")) {
			date = parseDate(dateString, mode);
		} else {
			try {
				// Any other text is parsed literally; a parse failure leaves null.
				date = sdf.parse(dateString);
			} catch (Exception e) {
				System.out.println("Error in parsing date");
			}
		}
		return date;

	}

	/**
	 * Whitespace is removed and the text lowercased first, so "Today + 1D" becomes "today+1d";
	 * brace field references are not resolved here and reach sdf instead.
	 */
	public static Date parseDate(String dateString, SimpleDateFormat sdf, CITParseUtil.Mode mode) {
		String tempStr = "";
		Date date = null;

		if (isEmpty(dateString)) {
			System.out.println("Please enter number");
		} else {
			tempStr = dateString.replaceAll("\\s", "").toLowerCase();

			if (tempStr.contains(TODAY) || tempStr.contains(TODAY_)) {
				tempStr = tempStr.replace(TODAY, "").trim();
				tempStr = tempStr.replace(TODAY_, "").trim();
				if (isEmpty(tempStr)) {
					Calendar clnDate = Calendar.getInstance();
					clnDate.set(Calendar.MILLISECOND, clnDate.get(Calendar.MILLISECOND) - 1000);
					date = getModeDate(clnDate, mode);
				} else {
					ArrayList<CITParseUtil.InputSymbols> mArray = parseString(tempStr);

					if (!mArray.isEmpty()) {
						boolean haveTime = false;
						Calendar calendar = Calendar.getInstance(Locale.getDefault());
						for (int index = 0; index < mArray.size(); index++) {
							CITParseUtil.InputSymbols symbol = mArray
									.get(index);
							if (symbol.getSymbol().equalsIgnoreCase(H)
									|| symbol.getSymbol().equalsIgnoreCase(M)) {
								haveTime = true;
							}
							calendar.add(symbol.getCalenderField(),
									symbol.getSignedValue());
						}

						if (haveTime) {
							date = calendar.getTime();

						} else {
							date = getModeDate(calendar, mode);
						}
					}
				}

			}
			else {
				try {
					// The untouched original string is parsed, not the stripped tempStr.
					date = sdf.parse(dateString);
				} catch (Exception e) {
					System.out.println("Error in parsing date");
				}
			}
		}
		return date;
	}

	public static Date getModeDate(Calendar calendar, CITParseUtil.Mode mode) {
		final Date date = calendar.getTime();
		switch (mode) {
			case MIN:
				return new CalHelper().dayStart(date);
			case MAX:
				return new CalHelper().dayEnd(date);
			default:
				return date;
		}
	}

	/**
	 @Fields timeString :String value received in special format
	 */

	public static Date parseTime(String timeString) {
		String tempStr = "";
		Date time = null;
		if (timeString.contains(TODAY)) {
			tempStr = timeString.replace(TODAY, "").trim();

			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			if (!isEmpty(tempStr)) {
				tempStr = tempStr.toLowerCase();
				int hours, minutes, calculation;
				if (tempStr.contains(H)) {
					if (tempStr.contains("+")) {
						tempStr = tempStr.replace(H, "");
						tempStr = tempStr.replace("+", "").trim();

						// Example: "{today} +5h" leaves "+5h", then "5"; any other leftover text
						// makes Integer.parseInt throw NumberFormatException out of this method.
						hours = Integer.parseInt(tempStr);
						calculation = hours + calendar.get(Calendar.HOUR_OF_DAY);
						// Hour offsets are set, not added: a sum above 24 is capped at 24, so at
						// 22:00 "+5h" gives 27 and the hour is set to 24.
						if (calculation > 24) {
							calendar.set(Calendar.HOUR_OF_DAY, 24);
						} else {
							calendar.set(Calendar.HOUR_OF_DAY, calculation);
						}
					} else if (tempStr.contains("-")) {
						tempStr = tempStr.replace(H + "", "");
						tempStr = tempStr.replace("-", "").trim();

						hours = Integer.parseInt(tempStr);
						calculation = calendar.get(Calendar.HOUR_OF_DAY) - hours;
						// A result below zero is clamped to hour 0 instead of reaching the
						// previous day.
						if (calculation < 0) {
							calendar.set(Calendar.HOUR_OF_DAY, 0);
						} else {
							calendar.set(Calendar.HOUR_OF_DAY, calculation);
						}
					}
				} else if (tempStr.contains(M)) {
					if (tempStr.contains("+")) {
						tempStr = tempStr.replace(M + "", "");
						tempStr = tempStr.replace("+", "").trim();

						minutes = Integer.parseInt(tempStr);
						// Minute offsets use add, so they carry into hours and days.
						calendar.add(Calendar.MINUTE, minutes);
					} else if (tempStr.contains("-")) {
						tempStr = tempStr.replace(M + "", "");
						tempStr = tempStr.replace("-", "").trim();

						minutes = Integer.parseInt(tempStr);
						calendar.add(Calendar.MINUTE, -minutes);
					}
				}
			}
			time = calendar.getTime();
		} else {
			// Text without the marker is read as HH:mm; failure returns null.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			try {
				time = sdf.parse(timeString);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("parsing date in CustomDateTimePicker");
			}
		}
		return time;
	}

	/**
	 @Fields string :String value received in special format
	 */
	public static ArrayList<CITParseUtil.InputSymbols> parseString(String string) {
		ArrayList<CITParseUtil.InputSymbols> mArray = new ArrayList<>();
		Pattern sPattern = Pattern
				.compile("(([\\+]|[\\-])|([\\d])|([m])|([h])|([d])|([y]))+");
		Matcher mMatcher = sPattern.matcher(string);

		if (mMatcher.matches()) {
			while (!isEmpty(string)) {
				// Each token starts with a sign; the characters up to the first letter form the
				// value and the letter is the unit. Example: "+1d-2h" gives (+, d, "1"), leaving
				// "-2h", which gives (-, h, "2").
				char ch = string.charAt(0);
				if (ch == '+' || ch == '-') {
					boolean symbolFound = false;
					for (int i = 1; i < string.length(); i++) {
						if (Character.isLetter(string.charAt(i))) {
							mArray.add(new CITParseUtil.InputSymbols(Character
									.valueOf(ch), Character.valueOf(string
									.charAt(i)), string.substring(1, i)));
							// Moves past the unit letter so the next token starts at the following
							// sign.
							i++;
							string = string.substring(i, string.length());
							symbolFound = true;
							break;
						}
					}
					// a sign without a following unit letter cannot be consumed
					if (!symbolFound) {
						System.out.println("Invalid Format");
						mArray.clear();
						break;
					}
				} else {
					// Text that does not start with a sign, such as "1d", discards every token
					// parsed so far.
					System.out.println("Invalid Format");
					mArray.clear();
					break;
				}
			}
		} else {
			// On a pattern mismatch the list returned is empty.
			System.out.println("Invalid characters in the text");
		}
		return mArray;
	}

	public static boolean isEmpty(CharSequence chars) {
		if (chars == null || chars.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * In SimpleDateFormat an upper-case Y means week year, so it is replaced with the
	 * calendar-year letter y.
	 */
	public static String getDateFormat(String dateFormat){
		if(!TextUtils.isEmpty(dateFormat)){
			dateFormat = dateFormat.replace("Y", "y");
		}
		return dateFormat;
	}

	/**
	 * A format without yyyy and without a today marker is treated as time-only: the result is the
	 * current day carrying newDate's hour, minute, second and millisecond. Example: format "HH:mm"
	 * with newDate at 09:30 gives today at 09:30. An empty format or null newDate returns the
	 * input as is.
	 */
	public static Date getRevisedDate(Date newDate, String dateFormat, Locale locale){
		if(!TextUtils.isEmpty(dateFormat)){
			if(newDate != null){
				if(!dateFormat.toLowerCase(locale).contains("yyyy") && !dateFormat.contains(TODAY) && !dateFormat.contains(TODAY_)){
					Calendar calNewDate = Calendar.getInstance(locale);
					Calendar calNew = Calendar.getInstance(locale);
					calNew.setTime(newDate);

					calNewDate.set(Calendar.HOUR_OF_DAY, calNew.get(Calendar.HOUR_OF_DAY));
					calNewDate.set(Calendar.MINUTE, calNew.get(Calendar.MINUTE));
					calNewDate.set(Calendar.SECOND, calNew.get(Calendar.SECOND));
					calNewDate.set(Calendar.MILLISECOND, calNew.get(Calendar.MILLISECOND));
					newDate = calNewDate.getTime();
				}
			}
		}
		return newDate;
	}

	/**
	 * Same rule as the Date variant, using the default locale, and it returns a new Calendar
	 * instead of changing newCal.
	 */
	public static Calendar getRevisedDate(Calendar newCal, String dateFormat){
		if(!TextUtils.isEmpty(dateFormat)){
			if(newCal != null){
				if(!dateFormat.contains(TODAY) && !dateFormat.contains(TODAY_)) {
					if (!dateFormat.toLowerCase(Locale.getDefault()).contains("yyyy")) {
						Calendar calNewDate = Calendar.getInstance();
						calNewDate.set(Calendar.HOUR_OF_DAY, newCal.get(Calendar.HOUR_OF_DAY));
						calNewDate.set(Calendar.MINUTE, newCal.get(Calendar.MINUTE));
						calNewDate.set(Calendar.SECOND, newCal.get(Calendar.SECOND));
						calNewDate.set(Calendar.MILLISECOND, newCal.get(Calendar.MILLISECOND));
						newCal = calNewDate;
					}
				}
			}
		}
		return newCal;
	}

	/**
	 * One parsed offset: a sign, a unit letter and its number.
	 */
	public static class InputSymbols {
		private String Operator;
		private String Symbol;
		private int Value;

		public InputSymbols(Character operator, Character symbol, String value) {
			this.Operator = String.valueOf(operator);
			this.Symbol = String.valueOf(symbol);
			try {
				// An empty number, as in "+d", becomes 0.
				this.Value = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				System.out.println("NUmber format exception");
				this.Value = 0;
			}
		}

		public String getOperator() {
			return this.Operator;
		}

		public int getValue() {
			return this.Value;
		}

		/**
		 * Any operator other than "+" negates the value.
		 */
		public int getSignedValue() {
			if (getOperator().equalsIgnoreCase("+"))
				return Value;
			else
				return -Value;
		}

		/**
		 * d maps to DAY_OF_YEAR, m to MONTH, h to HOUR_OF_DAY, y to YEAR, and any other letter
		 * also to YEAR.
		 */
		public int getCalenderField() {
			if (getSymbol().equalsIgnoreCase(D))
				return Calendar.DAY_OF_YEAR;
			else if (getSymbol().equalsIgnoreCase(MM))
				return Calendar.MONTH;
			else if (getSymbol().equalsIgnoreCase(H))
				return Calendar.HOUR_OF_DAY;
			else if (getSymbol().equalsIgnoreCase(Y))
				return Calendar.YEAR;
			else if (getSymbol().equalsIgnoreCase(MM))
				return Calendar.MINUTE;
			return Calendar.YEAR;
		}

		public String getSymbol() {
			return this.Symbol;
		}

	}
}
