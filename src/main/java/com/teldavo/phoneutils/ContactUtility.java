/*
 * Reads, searches, creates, edits and deletes device contacts through the Android contacts
 * provider, and turns them into JSON and maps for the app's controls. Bulk loading runs on an
 * AsyncTask: executeGetContacts stores the listener, the control and the flags in instance fields.
 * The task then takes cached data under one key, or builds a JSON response through getContacts.
 * getContacts walks the contacts cursor and calls getContactJSON for each row, which in turn
 * queries the email, phone, company, name and address rows. Edits go either through the system
 * contacts screens, launched for a result with the core activity's event handler registered, or
 * straight to the provider as ContentProviderOperation batches. The fields are shared by every
 * call on one instance, so a new request overwrites the state that a pending task will hand back.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResponseHelper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.CachingHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DialogUtils;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get all phone contacts and make contact from JSON and JSON from contact
 * 
 */

@SuppressWarnings("deprecation")
public class ContactUtility {

	/**
	 * LOG compare pattern
	 */
	private static final String LOG = ContactUtility.class.getName();
	/**
	 * Separator used by getContactId. Each supplied search value is prefixed with it and appended
	 * to one string, and StringUtils.split then cuts that string into the selection-argument
	 * array.
	 */
	private final static String COMPARE_PATTERN = "/#$&/&*";
	/**
	 * Column name read by searchContactByName to take the contact row id from a Contacts cursor.
	 */
	public static final String CONTACT_ID = "_id";
	public static final String ADD_CONTACT = "ADD_CONTACT";

	/**
	 * Contacts Uri from android provider
	 */
	private static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

	/**
	 * Content resolver instance for accessing contacts
	 */
	private ContentResolver contentResolver;
	/**
	 * Set by executeGetContacts or showPhoneContactList and read later by the background task's
	 * onPostExecute. A second call on the same instance before a load finishes changes what the
	 * first load reports and to whom.
	 */
	private IHBContactsListener callbackListener;
	private CITControl clsControlWidget;
	private Activity context;
	/**
	 * Device screen size in pixels, set once in the constructor and passed to
	 * CommonUtils.decodeFile as the requested size whenever a contact photo is decoded.
	 */
	private int reqWidth;
	private int reqHeight;
	private LinkedHashMap<String, Object> mapControlData;
	private String progressMessage;
	private IApiConstants.ProgressBarType progressBarType;
	/**
	 * Flags copied in by executeGetContacts. isCacheEnable is read in doInBackground, and
	 * isImageBase64 decides whether getContactJSON adds a Base64 image string to each contact.
	 */
	boolean isCacheEnable = false;
	boolean isGetImage = false;
	boolean isGetOriginalImage = false;
	boolean isSaveImageInLocal = false;
	boolean isImageBase64 = false;
	/**
	 * Only the second executeGetContacts overload sets these two. The first overload leaves
	 * whatever an earlier call stored (null on a fresh instance), and both are echoed back to the
	 * listener unchanged.
	 */
	ArrayList<Object> inputParams;
	String requestId;

	/**
	 * 
	 * @param context
	 *            : Context of the activity
	 * 
	 *            progressBarType: Enum start top or bottom progress bar
	 * 
	 *            progressMessage: Message to be shown on progress bar
	 */
	public ContactUtility(Activity context,
			IApiConstants.ProgressBarType progressBarType, String progressMessage) {
		// Every query, update, batch and delete in this class goes through this resolver, so the
		// Activity given here decides which process's provider access is used.
		contentResolver = context.getContentResolver();
		this.context = context;
		// Width and height are taken once, so a later rotation does not change the decode size
		// used for photos.
		reqWidth = new CommonUtils().getDeviceWidthInPixels(context);
		reqHeight = new CommonUtils().getDeviceHeightInPixels(context);
		this.progressBarType = progressBarType;
		this.progressMessage = progressMessage;
	}

	/**
	 * For all phone contacts
	 * 
	 * @param callbackListener
	 *            : listener of
	 *            {@link ContactUtility.IHBContactsListener#onPhoneContactLoadedCallback}
	 *            called
	 * @param clsControlWidget
	 *            : Instance of current clsCITControl
	 * @param mapControlData 
	 *            : map of control details
	 */
	public void executeGetContacts(IHBContactsListener callbackListener,
			CITControl clsControlWidget,
			LinkedHashMap<String, Object> mapControlData, boolean isCacheEnable) {

		// Any exception thrown while starting the task is only logged, and the listener is then
		// not called for this request.
		try {

			// This overload leaves requestId, inputParams and the three image flags untouched. The
			// listener therefore receives their earlier values.
			this.callbackListener = callbackListener;
			this.clsControlWidget = clsControlWidget;
			this.mapControlData = mapControlData;
			this.isCacheEnable = isCacheEnable;
			// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
			// queuing on the default serial executor. The fields above must be set before this
			// line, because doInBackground and onPostExecute read them.
			new ContactInBackGround().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		} catch (Exception e) {

			LOGHB.e(LOG + " Init Get Contacts ", e.getMessage());
		}
	}

	/**
	 * For all phone contacts
	 * 
	 * @param clsControlWidget
	 *            : Instance of current clsCITControl
	 * @param mapControlData 
	 *            : map of control details
	 * @param callbackListener
	 *            : listener of
	 *            {@link ContactUtility.IHBContactsListener#onPhoneContactLoadedCallback}
	 *            called
	 */
	public void executeGetContacts(final CITControl clsControlWidget,
			String requestId, LinkedHashMap<String, Object> mapControlData,
			boolean isCacheEnable, boolean isGetImage,
			boolean isGetOriginalImage, boolean isSaveImageInLocal,
			boolean isImageBase64, ArrayList<Object> inputParams,
			IHBContactsListener callbackListener) {

		try {

			// The fields are stored before the task starts, because onPostExecute reads
			// clsControlWidget, requestId, mapControlData and inputParams when it hands the result
			// to the listener.
			this.callbackListener = callbackListener;
			this.clsControlWidget = clsControlWidget;
			this.requestId = requestId;
			this.mapControlData = mapControlData;
			this.isCacheEnable = isCacheEnable;
			this.isGetImage = isGetImage;
			this.isGetOriginalImage = isGetOriginalImage;
			this.isSaveImageInLocal = isSaveImageInLocal;
			this.isImageBase64 = isImageBase64;
			this.inputParams = inputParams;
			new ContactInBackGround().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		} catch (Exception e) {

			LOGHB.e(LOG + " Init Get Contacts ", e.getMessage());
		}
	}

	/**
	 * Called from the task's onPreExecute on the UI thread. The matching dismissProgress happens
	 * in onPostExecute on both its branches.
	 */
	public void showProgressBar() {

		DialogUtils.showProgress(context, null, progressMessage, progressBarType);
	}

	/**
	 * Call this method to show the Phone contact picker list
	 * 
	 * @param activity
	 *            : Context of the activity
	 * 
	 * @param callbackListener
	 *            : listener of
	 *            {@link ContactUtility.IHBContactsListener#onPhoneContactCallback}
	 *            called
	 * 
	 * @param clsHBWidget
	 *            : Instance of current clsCITControl
	 * 
	 * @param mControlData
	 *            : success or failure event actions
	 */
	public void showPhoneContactList(CITCoreActivity activity,
			IHBContactsListener callbackListener, CITControl clsHBWidget,
			LinkedHashMap<String, Object> mControlData) {
		try {

			clsControlWidget = clsHBWidget;
			this.callbackListener = callbackListener;
			mapControlData = mControlData;
			// ACTION_PICK with the phone content type opens a picker of phone-number entries, not
			// of whole contacts.
			Intent intent = new Intent(Intent.ACTION_PICK,
					Uri.parse("content://contacts"));
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

			// Request code 203 sets the picker result apart from the insert (200) and edit (201)
			// screens started in doPhoneContactAction.
			activity.startActivityForResult(intent, 203);
			// The event handler of the core fragment is registered as the activity's phone-contact
			// listener, so the picker result is routed there when it comes back.
			activity.setPhoneContactListener(activity.getCoreFragment()
					.getEventHandler());
		} catch (Exception e) {
			LOGHB.e(LOG, " showPhoneContactList " + e.getMessage());
		}
	}

	/**
	 * This overload keeps clsControlWidget and mapControlData from an earlier call on this
	 * instance and replaces only the listener.
	 */
	public void showPhoneContactList(CITCoreActivity activity,
			IHBContactsListener callBack) {
		try {

			clsControlWidget = clsControlWidget;
			callbackListener = callBack;
			mapControlData = mapControlData;
			Intent intent = new Intent(Intent.ACTION_PICK,
					Uri.parse("content://contacts"));
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

			activity.startActivityForResult(intent, 203);
			activity.setPhoneContactListener(activity.getCoreFragment()
					.getEventHandler());
		} catch (Exception e) {
			LOGHB.e(LOG, " showPhoneContactList " + e.getMessage());
		}
	}

	/**
	 * Inserts or edits a phone contact, either through the default contacts
	 * UI or silently
	 * 
	 * @param activity
	 *            : Context of the activity
	 * @param properties
	 *            : Hashmap of contact properties data
	 * @param isInsert
	 *            : true to insert a new contact, false to edit an existing one
	 * @return the value of "edit_with_default_UI", true by default
	 */
	public boolean doPhoneContactAction(CITCoreActivity activity,
			LinkedHashMap<String, Object> properties, boolean isInsert) {
		// The default is true, so a map without "edit_with_default_UI" opens the system contacts
		// screen, and the return value tells the caller which path was taken.
		boolean showPhoneContactActivity = true;
		try {

			if (properties.containsKey("edit_with_default_UI")) {

				showPhoneContactActivity = CommonUtils
						.getBooleanValue(String.valueOf(properties
								.get("edit_with_default_UI")));
			}

			// On the silent path the provider is changed at once and no activity result follows;
			// createContact's boolean result is not passed on.
			if (!showPhoneContactActivity) {

				if (isInsert) {
					createContact(properties);
				} else {
					updateContactSilently(true, properties);
				}
			} else {
				Intent intent;

				if (isInsert) {
					intent = new Intent(Intent.ACTION_INSERT,
							ContactsContract.Contacts.CONTENT_URI);
				} else {
					intent = new Intent(Intent.ACTION_EDIT);
				}

				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

				// For an edit, getIntentWithData also puts the contact id under the extra "id",
				// taken from CONTACT_NAME_OR_INDEX or looked up with getContactId.
				intent = getIntentWithData(!isInsert, intent, properties);

				// Null for an insert, because getIntentWithData puts "id" only when its first
				// argument is true.
				String personID = intent.getStringExtra("id");
				byte[] contactImage = null;
				Bitmap bitmap;

				if (properties.containsKey("CONTACT_IMAGE")) {
					bitmap = CommonUtils.decodeFile(
							String.valueOf(properties.get("CONTACT_IMAGE")),
							reqWidth, reqHeight);
					if (bitmap != null)
						contactImage = convertBitmapToByteArray(bitmap);
				}

				// Long.parseLong throws when the id is empty or not numeric, for example when no
				// CONTACT_NAME_OR_INDEX was given and getContactId found nothing. The outer catch
				// then logs it, no screen opens, and the method still returns true.
				if (!isInsert) {

					intent.setData(ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI,
							Long.parseLong(personID)));

				}

				// This extra asks the contacts app to close and return to the caller once the user
				// saves, instead of staying on the contact view.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					intent.putExtra("finishActivityOnSaveCompleted", true);
				}

				ArrayList<ContentValues> contactData = null;

				// A photo is attached only when CONTACT_IMAGE decoded into a bitmap; a path that
				// cannot be decoded silently leaves the photo out.
				if (contactImage != null) {
					contactData = new ArrayList<ContentValues>();
					ContentValues contentValues = new ContentValues();
					contentValues.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
					contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
							contactImage);
					contactData.add(contentValues);

				}

				if (contactData != null) {
					// The photo goes in as a data row of the Photo MIME type in the Insert.DATA
					// list, which the contacts editor adds to the contact it saves.
					intent.putParcelableArrayListExtra(
							ContactsContract.Intents.Insert.DATA, contactData);
				}

				// The two request codes let the result handler tell an insert screen (200) from an
				// edit screen (201) when the result comes back.
				if (isInsert)
					activity.startActivityForResult(intent, 200);
				else
					activity.startActivityForResult(intent, 201);

				// set listener to core activity to get result for phone contact
				// selection
				activity.setPhoneContactListener(activity.getCoreFragment()
						.getEventHandler());
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " PhoneContact ", e.getMessage());
		}
		return showPhoneContactActivity;
	}

	/**
	 * Get all the contacts from the phone contacts database
	 * 
	 * @return : response of contact list
	 */
	private String getContacts() {
		// Returned unchanged when the cursor is null or when an exception happens before a
		// response is built, so callers get an empty string instead of JSON.
		String result = "";
		JSONArray contactJSONArray = new JSONArray();
		CITResponseHelper response = null;
		try {

			// Contacts are read from the aggregated Contacts table, sorted by display name, and
			// each row is expanded by getContactJSON into several more queries.
			Cursor contacts = contentResolver.query(CONTACTS_URI, null, null,
					null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
			if (contacts == null)
				return result;

			// count is the number of cursor rows, not the number of JSON objects. getContactJSON
			// returns an object for every row, an empty one when the id is empty, so the two
			// normally match.
			int count = 0;

			// The inner catch stops the loop at the first failing row but keeps the rows collected
			// so far, and lets the cursor be closed below.
			try {
				if (contacts.moveToFirst()) {
					count = contacts.getCount();

					do {
						JSONObject contactObj = getContactJSON(contacts);
						if (contactObj != null)
							contactJSONArray.put(contactObj);

					} while (contacts.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			contacts.close();

			// The success flag comes only from whether any objects were collected. With zero rows
			// the response is make(false) with "No contacts found!", count "0" and an empty data
			// array.
			if (contactJSONArray.length() > 0) {

				response = CITResponseHelper.make(true);
				response.setMessage("Contact found successfully!");
				response.setSettingValue("count", count + "");
				response.setData(contactJSONArray);

			} else {
				response = CITResponseHelper.make(false);
				response.setMessage("No contacts found!");
				response.setSettingValue("count", count + "");
				response.setData(contactJSONArray);

			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return (response != null) ? response.buildResponse() : result;
	}

	/**
	 * Get the real path from URI
	 * 
	 * @param contentUri
	 * @return path
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the MediaStore DATA column of the first row. The URI must resolve to a row that
		// has that column, otherwise getColumnIndexOrThrow throws IllegalArgumentException to the
		// caller.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(contentUri, proj, null, null,
				null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Delete selected contact
	 * 
	 * @param id
	 *            : ID of contact to be deleted
	 * @return : true if contact deleted else false
	 */
	public boolean deleteContact(String id) {

		// Stays 0 when delete throws, so any failure comes back as false.
		int result = 0;

		try {
			// The id is appended as a path segment to the Contacts URI, so it must be the
			// aggregated contact id, for example "42" giving .../contacts/42.
			Uri contactUri = Uri.withAppendedPath(
					ContactsContract.Contacts.CONTENT_URI, id);
			result = contentResolver.delete(contactUri, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (result > 0);
	}

	/**
	 * Update contact details
	 * 
	 * @param propertyMap
	 *            : Map of properties to be used to update the contact's data
	 * @param contacId
	 *            : ID of contact to modify
	 * @return true if contact updated else false
	 */
	public boolean updateContact(LinkedHashMap<String, String> propertyMap,
			String contacId) {
		// An empty or null map returns false without touching the provider.
		boolean success = false;
		if (propertyMap != null && propertyMap.size() > 0) {

			// This method reads the keys full_name, Company, CONTACT_EMAIL, MOBILE_NUMBER and
			// CONTACT_IMAGE, which differ from the FIRST_NAME/LAST_NAME keys used by the silent
			// update and insert paths.
			String userName = propertyMap.get("full_name");
			String userCompanyName = propertyMap.get("Company");
			String userEmailID = propertyMap.get("CONTACT_EMAIL");
			String userMobileNo = propertyMap.get("MOBILE_NUMBER");
			String imageURL = propertyMap.get("CONTACT_IMAGE");
			Bitmap bitmap = null;

			try {

				String where;
				String[] params = new String[] { contacId,
						CommonDataKinds.Email.CONTENT_ITEM_TYPE };
				String[] nameparam = new String[] { contacId,
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
				String[] mobileparams = new String[] { contacId,
						CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
				String[] orgparams = new String[] { contacId,
						CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
				String[] imageparams = new String[] { contacId,
						CommonDataKinds.Photo.CONTENT_ITEM_TYPE };

				// Every operation is an update of existing Data rows matched by contact id and
				// MIME type. A contact that has no row of a given kind gets none added, and
				// several rows of one kind are all overwritten.
				ArrayList<android.content.ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();

				// Values that fail the pattern checks are skipped without notice, so an invalid
				// email or number leaves the stored value as it was.
				if (!TextUtils.isEmpty(userEmailID) && isEmailValid(userEmailID)) {

					where = ContactsContract.Data.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.Data.MIMETYPE
							+ " = ?";

					ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(where, params)
							.withValue(CommonDataKinds.Email.ADDRESS,
									userEmailID).build());

				}

				if (!TextUtils.isEmpty(userName)) {

					where = ContactsContract.Data.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.Data.MIMETYPE
							+ " = ?";

					ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(where, nameparam)
							.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME,
									userName).build());

				}

				if (!TextUtils.isEmpty(userMobileNo)
						&& isPhoneNumberValid(userMobileNo)) {

					where = ContactsContract.Data.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.Data.MIMETYPE
							+ " = ?";

					ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(where, mobileparams)
							.withValue(CommonDataKinds.Phone.NUMBER, userMobileNo)
							.build());

				}

				if (!TextUtils.isEmpty(userCompanyName)) {

					where = ContactsContract.Data.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.Data.MIMETYPE
							+ " = ?";

					ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(where, orgparams)
							.withValue(CommonDataKinds.Organization.COMPANY,
									userCompanyName).build());
				}

				// A photo is written only when the path decodes into a bitmap; the bytes are the
				// PNG from convertBitmapToByteArray.
				if (!TextUtils.isEmpty(imageURL)) {
					bitmap = CommonUtils.decodeFile(imageURL, reqWidth, reqHeight);
					if (bitmap != null) {
						byte[] data = convertBitmapToByteArray(bitmap);

						where = ContactsContract.Data.CONTACT_ID
								+ " = ? AND "
								+ ContactsContract.Data.MIMETYPE
								+ " = ?";

						ops.add(ContentProviderOperation
								.newUpdate(ContactsContract.Data.CONTENT_URI)
								.withSelection(where, imageparams)
								.withValue(CommonDataKinds.Photo.PHOTO, data)
								.build());
					}
				}

				// The batch runs as one call. True below only means no exception was thrown, and
				// an empty operation list or zero matched rows still counts as success.
				contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);

				success = true;
			} catch (Exception e) {
			}
		}
		return success;
	}

	/**
	 * Get the ID of the contact matching the details provided.
	 */
	public String getContactId(String name, String mobile, String email) {

		// An empty string is returned when nothing matches or the query fails; callers such as
		// getIntentWithData pass it on as the id.
		String id = "";
		Cursor cursor = null;

		try {

			Uri uri = CommonDataKinds.Phone.CONTENT_URI;
			// Conditions are joined with OR, so a contact matching any one supplied value is
			// returned. The args string grows in the same order as the "?" placeholders so that
			// the two stay aligned.
			StringBuilder selection = new StringBuilder();
			String args = "";
			String[] arguments;

			if (!TextUtils.isEmpty(name)) {
				selection.append(CommonDataKinds.Phone.DISPLAY_NAME
						+ " =? ");
				args += COMPARE_PATTERN + name;
			}

			if (!TextUtils.isEmpty(mobile)) {
				selection.append("OR " + CommonDataKinds.Phone.NUMBER
						+ " =? ");
				args += COMPARE_PATTERN + mobile;
			}

			// The email condition is added only on Honeycomb or later.
			if (!TextUtils.isEmpty(email) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				// The Email URI is queried only when email is the only criterion. With a name or
				// mobile present, the email condition runs against the Phone URI together with
				// them.
				if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(name))
					uri = CommonDataKinds.Email.CONTENT_URI;

				selection.append("OR " + CommonDataKinds.Email.DATA + " =? ");
				args += COMPARE_PATTERN + email;

			}

			// When the name is empty, the first appended condition starts with "OR ". Example:
			// mobile only gives "OR <number column> =? ", and substring(3, trimmed length) turns
			// it into "<number column> =?" with the trailing space dropped too.
			if (!TextUtils.isEmpty(selection.toString())
					&& selection.toString().startsWith("OR")) {
				selection = new StringBuilder(selection.substring(3,
						selection.toString().trim().length()));
			}

			arguments = StringUtils.split(COMPARE_PATTERN, args, true);

			cursor = contentResolver.query(uri, null,
					selection.toString(), arguments, null);

			// Only the first matching row is used; with several matches the cursor's default order
			// decides which contact id comes back.
			if (cursor != null && cursor.moveToFirst()) {

				int columnIndex = cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID);

				if (columnIndex != -1) {
					id = cursor.getString(columnIndex);
				}
			}

		} catch (Exception e) {

			LOGHB.e(LOG, e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return id;
	}

	/**
	 * Get the ID of the contact matching the details provided.
	 */
	public String searchContactByName(String name) {

		String id = "";
		Cursor cursor = null;

		try {

			// Matching is exact on the aggregated display name, so "ann lee" does not find "Ann
			// Lee".
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			String[] selectionArgs = new String[] { name };

			cursor = contentResolver.query(uri, null,
					ContactsContract.Contacts.DISPLAY_NAME + " =? ", selectionArgs, null);

			if (cursor != null && cursor.moveToFirst()) {

				int columnIndex = cursor.getColumnIndex(CONTACT_ID);

				if (columnIndex != -1) {
					id = cursor.getString(columnIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return id;
	}

	/**
	 * Get the ID of the contact matching the details provided.
	 */
	public String searchContactByEmail(String email) {

		String id = "";
		Cursor cursor = null;

		try {

			// Exact match on the stored email address in Email data rows. CONTACT_ID, not the data
			// row's own id, is returned so the result can be used with the Contacts URI.
			Uri uri = CommonDataKinds.Email.CONTENT_URI;
			String[] selectionArgs = new String[] { email };

			cursor = contentResolver.query(uri, null,
					 CommonDataKinds.Email.DATA + " =? ",
					selectionArgs, null);

			if (cursor != null && cursor.moveToFirst()) {

				int columnIndex = cursor.getColumnIndex(CommonDataKinds.Email.CONTACT_ID);

				if (columnIndex != -1) {
					id = cursor.getString(columnIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return id;
	}

	/**
	 * Get the ID of the contact matching the details provided.
	 */
	public String searchContactByNumber(String mobile) {

		String id = "";

		try {

			// Exact text match on the stored number, so "555-1234" and "5551234" are different
			// values here.
			Uri uri = CommonDataKinds.Phone.CONTENT_URI;
			String[] selectionArgs = new String[] { mobile };

			Cursor cursor = contentResolver.query(uri, null,
					CommonDataKinds.Phone.DATA + " =? ", selectionArgs,
					null);

			if (cursor != null && cursor.moveToFirst()) {

				int columnIndex = cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID);

				if (columnIndex != -1) {
					id = cursor.getString(columnIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public boolean isContactExists(String number) {

		// PhoneLookup's filter URI compares phone numbers by number matching rather than exact
		// text, so formatted and unformatted forms can both match. Uri.encode keeps characters
		// such as '+' or '#' inside one path segment.
		Uri phoneUri = Uri
				.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number));

		String[] projection = new String[] { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.NUMBER,
				ContactsContract.PhoneLookup.DISPLAY_NAME };

		Cursor cursor = contentResolver.query(phoneUri, projection, null, null,
				null);

		try {
			// True as soon as at least one lookup row exists; the cursor is closed in finally on
			// both outcomes.
			if (cursor.moveToFirst()) {
				return true;

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public JSONObject getAddress(String id) {
		// Returned empty when the contact has no postal rows or the cursor is null.
		JSONObject addressObj = new JSONObject();
		Cursor cursor;
		String address;
		String city;
		String country;
		String postalCode;
		String state;
		Uri uri = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
		cursor = contentResolver.query(uri, null,
				ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=?",
				new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Every postal row overwrites the same keys, so for a contact with several
				// addresses the last row read wins.
				do {
					address = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
					city = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
					country = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
					state = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
					postalCode = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
					try {
						addressObj.put("City", city);
						addressObj.put("Country", country);
						addressObj.put("State", state);
						addressObj.put("Street", address);
						addressObj.put("ZIP", postalCode);
						String countryCode = ""; // a contact's address holds the country's name only
						// The ISO code is found by comparing each country's name in the device's
						// default language with the stored text, ignoring case. With an English
						// default, "India" gives "IN", the last match wins, and the code stays
						// empty when no name matches.
						for (String isoCode : Locale.getISOCountries()) {
							if (new Locale("", isoCode).getDisplayCountry().equalsIgnoreCase(String.valueOf(country).trim())) {
								countryCode = isoCode;
							}
						}
						addressObj.put("CountryCode", countryCode);
						// A flat one-line form of the same parts, joined with single spaces in
						// street, city, state, country, postcode order.
						addressObj.put("Address", address + " " + city + " " + state
								+ " " + country + " " + postalCode);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return addressObj;
	}

	private String getCompanyName(String id) {
		String companyName = "";
		Cursor orgCursor = null;
		try {
			// Selects the Organization rows of the contact, and only the first row's COMPANY is
			// used.
			String orgWhere = ContactsContract.Data.MIMETYPE + " = ? AND "
					+ ContactsContract.Data.CONTACT_ID + " = ?";
			String[] orgWhereParams = new String[] {
					ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
					String.valueOf(id) };
			orgCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
					null, orgWhere, orgWhereParams, null);
			if (orgCursor != null && orgCursor.moveToFirst()) {
				companyName = orgCursor
						.getString(orgCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (orgCursor != null)
				orgCursor.close();
		}
		return companyName;
	}

	private String getMobileNumber(String contactId) {
		String mobileNo = "";
		Cursor mobileCursor = null;
		try {

			// Only the first phone row of the contact is used, in the provider's default order.
			String mobileWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
					+ " = ?";
			String[] mobileWhereParams = new String[] { String.valueOf(contactId) };
			mobileCursor = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					mobileWhere, mobileWhereParams, null);
			if (mobileCursor != null && mobileCursor.moveToFirst()) {
				mobileNo = mobileCursor
						.getString(mobileCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mobileCursor != null)
				mobileCursor.close();
		}
		return mobileNo;
	}

	private String getEmailAddress(String contactId) {
		String email = "";
		Cursor emailCursor = null;
		try {
			// Only the first email row of the contact is used; an empty string means there is none
			// or the query failed.
			String emailWhere = ContactsContract.CommonDataKinds.Email.CONTACT_ID
					+ " = ?";
			String[] emailWhereParams = new String[] { String.valueOf(contactId) };
			emailCursor = contentResolver.query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					emailWhere, emailWhereParams, null);
			if (emailCursor != null && emailCursor.moveToFirst()) {
				email = emailCursor
						.getString(emailCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (emailCursor != null)
				emailCursor.close();
		}

		return email;
	}

	/**
	 * Converts the bitmap to a PNG byte array
	 * 
	 * @param bitmap
	 *            : Bitmap of image
	 */
	private byte[] convertBitmapToByteArray(Bitmap bitmap) {
		// Returns null for a null bitmap or when compressing fails. For PNG, a lossless format,
		// the quality 100 is ignored by compress.
		byte[] image = null;
		if (bitmap == null)
			return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			image = baos.toByteArray();
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * <p>
	 * Checks the passed string in format of an email address or not.
	 * </p>
	 * The current rules are:
	 * <ul>
	 * <li>An email address must have an at-sign ('@') in it.</li>
	 * <li>An email address must not have whitespace.</li>
	 * <li>Capital letters should be allowed.</li>
	 * </ul>
	 * 
	 */
	private boolean isEmailValid(String email) {
		try {

			Pattern pattern = null;
			pattern = Pattern
					.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@" +
							"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
							+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
			java.util.regex.Matcher matcher = pattern.matcher(email);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	private boolean isPhoneNumberValid(String strPhoneNumber) {
		try {
			Pattern pattern = null;
			// Optional "+digits" prefix, optional "(digits)" group, then a body that starts and
			// ends with a digit and is at least four characters of digits, dashes, spaces or dots.
			// "+1 (555) 123-4567" matches; "123" fails as too short.
			pattern = Pattern
					.compile("(\\+[0-9]+[\\- \\.]*)?"
							+ "(\\([0-9]+\\)[\\- \\.]*)?"
							+ "([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])");
			java.util.regex.Matcher matcher = pattern.matcher(strPhoneNumber);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Get each contact in JSON format
	 * 
	 * @param cursor
	 * @return JSONObject : Contact as JSONObject
	 */
	private JSONObject getContactJSON(Cursor cursor) {
		// Returned as-is (empty) when the row's id is empty, and partly filled when an exception
		// stops it midway.
		JSONObject contactObj = new JSONObject();
		try {

			// The cursor must be positioned on a row; _ID is the contact id when the cursor comes
			// from the Contacts table.
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			int displayNameIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String displayName = null;

			if (displayNameIndex != -1)
				displayName = cursor.getString(displayNameIndex);

			if (!TextUtils.isEmpty(id)) {

				contactObj.put("PersonIndex", id);
				contactObj.put("full_name", displayName == null ? "" : displayName);

				// Both image fields hold the photo URI strings from the row, not image data.
				String imagePath = null;
				int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);

				if (columnIndex != -1) {
					imagePath = cursor.getString(columnIndex);
					contactObj.put("OriginalImage", imagePath);
				}

				String thumbNail = null;

				columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

				if (columnIndex != -1) {
					thumbNail = cursor.getString(columnIndex);
					contactObj.put("CONTACT_IMAGE", thumbNail);
				}

				// Prefers the full-size photo URI, and falls back to the thumbnail URI only when
				// the full one is null.
				if (isImageBase64) {
					if (imagePath != null)
						contactObj.put("base64EncodedImageString",
								getBase64(imagePath));
					else
						contactObj.put("base64EncodedImageString",
								getBase64(thumbNail));

				}

				// Each of these lookups is a separate provider query per contact, so loading N
				// contacts makes several queries for each of the N rows.
				String email = getEmailAddress(id);
				contactObj.put("Email", email);
				String mobileNumber = getMobileNumber(id);
				contactObj.put("phone_first", mobileNumber);
				String companyName = getCompanyName(id);
				contactObj.put("Company", companyName);

				// getContactNames fills the fresh ContactDetails with the last StructuredName row
				// read, and leaves the empty defaults when there is none.
				ContactDetails contactNames = getContactNames(id, new ContactDetails());

				contactObj.put("first", contactNames.firstName);
				contactObj.put("last", contactNames.lastName);
				contactObj.put("Middle", contactNames.middleName);

				JSONObject address = getAddress(id);
				contactObj.put("address_first", address);

				// Present only when the cursor itself has a phone-number column, such as rows from
				// a phone data URI handed to getContactDetails; contacts-table rows do not.
				if (cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER) != -1) {
					contactObj.put("Phone", cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
				}
				// Queries and stores the company again under the same key, so the value matches
				// the one put above.
				contactObj.put("Company", getCompanyName(id));
				// Copies the flat address string up to the top level; opt yields null when the
				// address object is empty.
				contactObj.put("Address", address.opt("Address"));

			}

		} catch (Exception e) {
			LOGHB.e("Phone Contact", "Error in getting phone contact detail "
					+ contactObj);
		}
		return contactObj;
	}

	public static String getBase64(String imagePath) {
		// Empty when the path is empty, the file does not decode, or encoding throws.
		String base64Contact = "";
		try {
			if (!TextUtils.isEmpty(imagePath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

				if (bitmap != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// Re-encodes the photo as JPEG at quality 100 before Base64, whatever format
					// the source file had.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

					byte[] bytes = os.toByteArray();
					base64Contact = Base64.encodeToString(bytes, Base64.DEFAULT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Contact;
	}

	/**
	 * Fills the intent with the contact properties from the map
	 * 
	 * @param setID
	 *            : true to also put the ID of the contact to edit
	 */
	private Intent getIntentWithData(boolean setID, Intent intent,
			LinkedHashMap<String, Object> properties) {

		// Full name is built from FIRST_NAME and LAST_NAME. Example: "Ann" and "Lee" give "Ann
		// Lee", only LAST_NAME "Lee" gives "Lee", and with neither key no NAME extra is put.
		StringBuilder fullName = null;
		String userFirstName = "";
		String userEmailID = "";
		String userMobileNo = "";
		String userLastName = "";
		String personID = "";

		if (properties.containsKey("FIRST_NAME")) {
			userFirstName = String.valueOf(properties.get("FIRST_NAME"));
			fullName = new StringBuilder(userFirstName);
			intent.putExtra(CommonDataKinds.StructuredName.GIVEN_NAME, userFirstName);

		}

		if (properties.containsKey("LAST_NAME")) {
			userLastName = String.valueOf(properties.get("LAST_NAME"));

			if (fullName == null)
				fullName = new StringBuilder();
			else
				fullName.append(" ");

			fullName.append(userLastName);

			intent.putExtra(CommonDataKinds.StructuredName.FAMILY_NAME, userLastName);

		}

		// Stays empty when no name key is present, and getContactId then ignores the name in its
		// lookup.
		String contactName = "";

		if (fullName != null) {
			contactName = fullName.toString().trim();

			intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
		}

		// Values are passed as String.valueOf, so a null map value becomes the text "null" in the
		// extra.
		if (properties.containsKey("CONTACT_EMAIL")) {
			userEmailID = String.valueOf(properties.get("CONTACT_EMAIL"));

			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, userEmailID);

		}

		if (properties.containsKey("MOBILE_NUMBER")) {

			userMobileNo = String.valueOf(properties.get("MOBILE_NUMBER"));
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, userMobileNo);
		}

		if (properties.containsKey("CONTACT_ADDRESS")) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL,
					String.valueOf(properties.get("CONTACT_ADDRESS")));
		}

		// For edits, an explicit CONTACT_NAME_OR_INDEX wins. Otherwise the id is looked up by
		// name, mobile or email, and the result may be empty when nothing matches.
		if (setID) {

			if (properties.containsKey("CONTACT_NAME_OR_INDEX")) {
				personID = String.valueOf(properties.get("CONTACT_NAME_OR_INDEX"));
			}

			if (TextUtils.isEmpty(personID)) {
				personID = getContactId(contactName, userMobileNo, userEmailID);
			}

			intent.putExtra("id", personID);

		}
		return intent;

	}

	/**
	 * Updates an existing contact directly in the contacts provider
	 * 
	 * @param isEdit
	 *            : Is contact exists
	 * @param properties
	 *            : Contact properties
	 */
	private void updateContactSilently(boolean isEdit,
			LinkedHashMap<String, Object> properties) {

		// Reads the same property keys as getIntentWithData, but writes them straight into the
		// provider instead of a contacts screen.
		String userFirstName = "";
		String userEmailID = "";
		String userMobileNo = "";
		String userLastName = "";
		String personID = "";
		String fullName = "";
		Bitmap bitmap = null;
		byte[] contactImage = null;

		StringBuilder fullNameSB = null;

		if (properties.containsKey("FIRST_NAME")) {
			userFirstName = String.valueOf(properties.get("FIRST_NAME"));

			fullNameSB = new StringBuilder(userFirstName);

		}

		if (properties.containsKey("LAST_NAME")) {
			userLastName = String.valueOf(properties.get("LAST_NAME"));

			if (fullNameSB == null)
				fullNameSB = new StringBuilder();
			else
				fullNameSB.append(" ");

			fullNameSB.append(userLastName);

		}

		if (fullNameSB != null)
			fullName = fullNameSB.toString().trim();

		if (properties.containsKey("CONTACT_EMAIL")) {
			userEmailID = String.valueOf(properties.get("CONTACT_EMAIL"));

		}

		if (properties.containsKey("MOBILE_NUMBER")) {

			userMobileNo = String.valueOf(properties.get("MOBILE_NUMBER"));
		}

		String address = null;

		if (properties.containsKey("CONTACT_ADDRESS")) {
			address = String.valueOf(properties.get("CONTACT_ADDRESS"));
		}

		if (isEdit) {
			if (properties.containsKey("CONTACT_NAME_OR_INDEX")) {
				personID = String.valueOf(properties.get("CONTACT_NAME_OR_INDEX"));
			}

			// Same fallback as getIntentWithData: with no explicit id, the contact is found by
			// full name, mobile or email, and an empty string comes back when nothing matches.
			if (TextUtils.isEmpty(personID)) {
				personID = getContactId(fullName, userMobileNo, userEmailID);
			}
		}

		if (properties.containsKey("CONTACT_IMAGE")) {
			bitmap = CommonUtils.decodeFile(
					String.valueOf(properties.get("CONTACT_IMAGE")), reqWidth,
					reqHeight);
			if (bitmap != null)
				contactImage = convertBitmapToByteArray(bitmap);
		}

		ArrayList<android.content.ContentProviderOperation> operationList = new ArrayList<android.content.ContentProviderOperation>();

		// Clears the account type and name of all raw contacts under this contact id, before the
		// data rows are updated in the same batch.
		operationList
				.add(ContentProviderOperation
						.newUpdate(ContactsContract.RawContacts.CONTENT_URI)
						.withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?",
								new String[] { personID.trim() })
						.withValue(
								ContactsContract.RawContacts.ACCOUNT_TYPE,
								null)
						.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
								null).build());

		// Integer.parseInt throws NumberFormatException for an empty id or one above 2147483647.
		// The exception leaves this method before any batch is applied and reaches the catch in
		// doPhoneContactAction.
		int refContactId = Integer.parseInt(personID.trim());
		String dataWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
				+ ContactsContract.Data.MIMETYPE + " = ?";

		// Display, given and family names are three separate updates on the same StructuredName
		// rows of the contact, each setting one column.
		if (!TextUtils.isEmpty(fullName)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
									fullName).build());

		}

		if (!TextUtils.isEmpty(userFirstName)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
									userFirstName).build());

		}

		if (!TextUtils.isEmpty(userLastName)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
									userLastName).build());

		}

		// Like the other data updates, this changes only existing Phone rows, and it also sets
		// their type to mobile; invalid numbers are skipped.
		if (!TextUtils.isEmpty(userMobileNo)
				&& isPhoneNumberValid(userMobileNo)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									userMobileNo)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							.build());
		}

		// Existing email rows are overwritten with the new address and typed as work; an address
		// failing isEmailValid leaves them unchanged.
		if (!TextUtils.isEmpty(userEmailID)
				&& isEmailValid(userEmailID)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									userEmailID)
							.withValue(
									ContactsContract.CommonDataKinds.Email.TYPE,
									CommonDataKinds.Email.TYPE_WORK).build());
		}

		// The address is stored as one formatted string and typed as work; it is not split into
		// street, city and the other parts.
		if (!TextUtils.isEmpty(address)) {

			operationList
					.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
									address)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
									CommonDataKinds.StructuredPostal.TYPE_WORK).build());
		}

		if (contactImage != null) {
			operationList
					.add(ContentProviderOperation
							.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
							.withSelection(dataWhere, new String[] { String.valueOf(refContactId),
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE })
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Photo.PHOTO,
									contactImage).build());
		}
		// Only the two checked exceptions from applyBatch are caught here; the results array is
		// only logged.
		try {

			ContentProviderResult[] results = contentResolver
					.applyBatch(ContactsContract.AUTHORITY, operationList);
			LOGHB.i("Phone Contact Edit Result", ">>" + results);
		} catch (RemoteException e) {
			e.printStackTrace();

		} catch (OperationApplicationException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Creates a new contact on the phone
	 * 
	 * @param properties
	 *            : Map of contact properties
	 * @return : true if contact created false otherwise
	 */
	private boolean createContact(LinkedHashMap<String, Object> properties) {

		// Starts true; an empty or null map and any exception in the batch set it to false.
		boolean success = true;

		if (properties != null && properties.size() > 0) {
			String firstName = "";
			String lastName = "";
			String email = "";
			String mobile = "";
			String fullName = "";
			StringBuilder fullNameSB = null;
			byte[] contactImage = null;
			Bitmap bitmap;

			if (properties.containsKey("FIRST_NAME")) {
				firstName = String.valueOf(properties.get("FIRST_NAME"));

				fullNameSB = new StringBuilder(firstName);

			}

			if (properties.containsKey("LAST_NAME")) {
				lastName = String.valueOf(properties.get("LAST_NAME"));

				if (fullNameSB == null)
					fullNameSB = new StringBuilder();
				else
					fullNameSB.append(" ");

				fullNameSB.append(lastName);

			}

			if (fullNameSB != null)
				fullName = fullNameSB.toString().trim();

			if (properties.containsKey("CONTACT_EMAIL")) {
				email = String.valueOf(properties.get("CONTACT_EMAIL"));

			}

			if (properties.containsKey("MOBILE_NUMBER")) {
				mobile = String.valueOf(properties.get("MOBILE_NUMBER"));
			}

			String address = null;

			if (properties.containsKey("CONTACT_ADDRESS")) {
				address = String.valueOf(properties.get("CONTACT_ADDRESS"));
			}

			if (properties.containsKey("CONTACT_IMAGE")) {
				bitmap = CommonUtils.decodeFile(
						String.valueOf(properties.get("CONTACT_IMAGE")),
						reqWidth, reqHeight);
				if (bitmap != null)
					contactImage = convertBitmapToByteArray(bitmap);
			}

			try {

				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
				// Inserts a raw contact with no account. It must stay at index 0 of the list,
				// because every data insert below takes RAW_CONTACT_ID from result 0 by
				// back-reference.
				operationList
						.add(ContentProviderOperation
								.newInsert(ContactsContract.RawContacts.CONTENT_URI)
								.withValue(
										ContactsContract.RawContacts.ACCOUNT_TYPE,
										null)
								.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
										null).build());

				// Display, given and family names go in as separate StructuredName inserts, so a
				// contact given both names gets up to three name rows.
				if (!TextUtils.isEmpty(fullName)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
											fullName).build());

				}

				if (!TextUtils.isEmpty(firstName)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
											firstName).build());

				}

				if (!TextUtils.isEmpty(lastName)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
											lastName).build());

				}

				// Unlike the update paths, the mobile and email values are inserted without the
				// pattern checks.
				if (!TextUtils.isEmpty(mobile)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											mobile)
									.withValue(
											ContactsContract.CommonDataKinds.Phone.TYPE,
											ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
									.build());
				}

				if (!TextUtils.isEmpty(email)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Email.DATA,
											email)
									.withValue(
											ContactsContract.CommonDataKinds.Email.TYPE,
											CommonDataKinds.Email.TYPE_WORK).build());
				}

				if (!TextUtils.isEmpty(address)) {

					operationList
							.add(ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
											address)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
											CommonDataKinds.StructuredPostal.TYPE_WORK).build());
				}

				if (contactImage != null) {
					operationList
							.add(ContentProviderOperation
									.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
											0)
									.withValue(
											ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Photo.PHOTO,
											contactImage).build());
				}

				// The whole list is applied as one batch on the contacts authority, so the
				// back-references resolve against the raw contact inserted in this same call.
				ContentProviderResult[] results = contentResolver
						.applyBatch(ContactsContract.AUTHORITY, operationList);
				LOGHB.i("Phone Contact Edit Result", ">>" + results);
			} catch (Exception e) {
				success = false;
			}
		} else
			success = false;
		return success;
	}

	/**
	 * 
	 * @param data
	 *            : URI to be passed to get data of contact
	 * @return : ArrayList of contacts from the uri passed
	 */
	public ArrayList<Object> getContactDetails(Uri data) {

		// Rows that fail halfway stop the loop; the rows converted so far are still returned.
		Cursor cursor = null;
		ArrayList<Object> contactDetailsArray = new ArrayList<Object>();

		try {

			cursor = contentResolver.query(data, null, null, null, null);

			if (cursor != null) {

				// For an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
				// never runs and an empty list is returned.
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					JSONObject contactJSON = getContactJSON(cursor);
					// Jackson maps the JSON into a LinkedHashMap to keep key order. The nested
					// address_first object becomes a nested map.
					LinkedHashMap<String, Object> row = new ObjectMapper()
							.readValue(contactJSON.toString(),
									new TypeReference<LinkedHashMap<String, Object>>() {
									});
					contactDetailsArray.add(row);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getContactDetails ", e.getMessage());
		} finally {

			if (cursor != null)
				cursor.close();
		}

		return contactDetailsArray;
	}

	/**
	 * 
	 * @param contactDetailObj
	 *            : Contact Object which contains details of the contact
	 * @return : map view of the contact object
	 */
	public LinkedHashMap<String, Object> contactDetailMap(
			ContactDetails contactDetailObj) {
		// Uses the same keys as getContactJSON, so maps built either way look alike; a null input
		// gives an empty map.
		LinkedHashMap<String, Object> contactDetail = new LinkedHashMap<String, Object>();
		JSONArray jsonArray = new JSONArray();

		if (contactDetailObj != null) {

			contactDetail.put("full_name", contactDetailObj.displayName);
			contactDetail.put("first", contactDetailObj.firstName);
			contactDetail.put("last", contactDetailObj.lastName);
			contactDetail.put("Middle", contactDetailObj.middleName);
			contactDetail.put("Company", contactDetailObj.companyName);
			contactDetail.put("OriginalImage",
					contactDetailObj.OriginalImage);
			contactDetail.put("CONTACT_IMAGE",
					contactDetailObj.ThumbNailImage);
			contactDetail.put("PhoneticFirstName",
					contactDetailObj.PhoneticFirstName);
			contactDetail.put("PersonIndex", contactDetailObj.PersonIndex);
			contactDetail.put("Email", contactDetailObj.email);
			contactDetail.put("phone_first", contactDetailObj.mobileNo);
			contactDetail.put("address_first", contactDetailObj.address);

		}
		return contactDetail;
	}

	private LinkedHashMap<String, Object> getStaticMap(String value) {

		// A two-entry map marking the value as static with keys source_type and source_value.
		LinkedHashMap<String, Object> staticMap = new LinkedHashMap<String, Object>();

		staticMap.put("source_type", "Static");
		staticMap.put("source_value", value);

		return staticMap;
	}

	private ContactDetails getContactNames(String id,
			ContactDetails contactDetailObj) {

		Cursor nameCursor = null;

		try {
			// Get first, middle, last and display name
			nameCursor = contentResolver
					.query(ContactsContract.Data.CONTENT_URI,
							null,
							ContactsContract.Data.MIMETYPE
									+ " = ?"
									+ " AND "
									+ ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
									+ " = ?",
							new String[] {
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
									id }, CommonDataKinds.StructuredName.GIVEN_NAME);
			// Each row overwrites all four fields, so with several name rows the last one in
			// given-name order wins. A null or empty column becomes an empty string.
			while (nameCursor.moveToNext()) {
				contactDetailObj.firstName = !TextUtils.isEmpty(nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))) ? nameCursor
						.getString(nameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
						: "";
				contactDetailObj.middleName = !TextUtils.isEmpty(nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME))) ? nameCursor
						.getString(nameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME))
						: "";
				contactDetailObj.lastName = !TextUtils.isEmpty(nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))) ? nameCursor
						.getString(nameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
						: "";
				contactDetailObj.displayName = !TextUtils.isEmpty(nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))) ? nameCursor
						.getString(nameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
						: "";
			}
		} catch (Exception e) {

			// A null cursor fails at moveToNext and ends up here; the object is then returned with
			// whatever it already held.
			LOGHB.e(LOG, e.getMessage());
		} finally {

			if (nameCursor != null)
				nameCursor.close();
		}

		return contactDetailObj;

	}

	/**
	 * Runs the full contact load off the UI thread and delivers it on the UI thread. It reads the
	 * outer instance's fields when it runs, not when it is created.
	 */
	private class ContactInBackGround extends
			AsyncTask<Void, Void, Object> {
		/**
		 * Created at construction and created again in onPreExecute on the UI thread, before
		 * doInBackground uses it.
		 */
		private CachingHandler clsCachingHandler = new CachingHandler(context);
		private Object listCacheData = null;
		private ArrayList<Object> listData = new ArrayList<Object>();
		private boolean isFromCache;

		@Override
		protected Object doInBackground(Void... params) {

			// With caching on, a stored response under "contactcachekey" replaces the provider
			// query, and isFromCache keeps it from being saved again.
			if (isCacheEnable) {
				listCacheData = clsCachingHandler
						.getCacheData("contactcachekey");
				isFromCache = listCacheData != null;
			}

			// Also reached when caching is on but nothing is stored, so a cache miss falls back to
			// a live query.
			if (listCacheData == null) {
				listCacheData = getContacts();
			}

			// The raw response string is parsed into a list only when it is not empty; otherwise
			// listData stays the empty list created with the task.
			if(!CITActivity.isEmpty(String.valueOf(listCacheData))) 
				listData = new HBJSONParser()
						.parseData(String.valueOf(listCacheData));

			return listCacheData;
		}

		@Override
		protected void onPostExecute(Object response) {
			if (response != null) {
				// Only freshly queried responses are written to the cache, so a cached list stays
				// as stored until something else replaces it.
				if (!isFromCache) {
					clsCachingHandler.saveToCache(
							"contactcachekey", response);
				}
				DialogUtils.dismissProgress();
				// The listener receives both the raw response string and the parsed list, together
				// with the control, request id, control map and input params stored before the
				// task started.
				if (callbackListener != null) {
					callbackListener.onPhoneContactLoadedCallback(
							clsControlWidget, requestId, response.toString(),
							listData, mapControlData, inputParams);
				}
			} else {
				DialogUtils.dismissProgress();

			}

		}

		@Override
		protected void onPreExecute() {
			// showProgressBar runs here, on the UI thread, before the background work starts.
			super.onPreExecute();
			showProgressBar();
			clsCachingHandler = new CachingHandler(context);
		}
	}

	/**
	 * Listener to get callbacks for Phone contacts events.
	 * 
	 */
	public interface IHBContactsListener {

		/**
		 * Callback when a contact is selected from the picker.
		 * 
		 * @param requestCode
		 *            : Request code
		 * @param resultCode
		 *            : Result code
		 * @param data
		 *            : intent
		 */
		void onPhoneContactCallback(int requestCode, int resultCode, Intent data);

		/**
		 * Callback loads all phone contacts
		 * 
		 * @param clsHBWidget
		 *            : instance of current control
		 * @param result
		 *            : response of contact list
		 * @param dbResultsArray
		 *            : parsed contact list
		 * @param mapControlData
		 *            : map of control details
		 */
		void onPhoneContactLoadedCallback(CITControl clsHBWidget,
				String requestId, String result,
				ArrayList<Object> dbResultsArray,
				LinkedHashMap<String, Object> mapControlData,
				ArrayList<Object> inputParams);
	}

	/**
	 * Holder for one contact's fields, all starting as empty strings. getContactNames fills the
	 * name fields and contactDetailMap turns it into a map. Being an inner class, it is created
	 * from an instance of the outer class.
	 */
	public class ContactDetails {

		private String firstName = "";
		private String middleName = "";
		private String lastName = "";
		private String displayName = "";
		private String mobileNo = "";
		private String PhoneticFirstName = "";
		private String email = "";
		private String companyName = "";
		private String OriginalImage = "";
		private String address = "";
		private String PersonIndex = "";
		private String ThumbNailImage = "";

	}

}
