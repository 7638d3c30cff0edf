/*
 * Collects a group name and passcode, validates them, and asks the sync server to join an existing
 * group or create a new one, then returns the result to the activity that started it. A button
 * click validates the input and stages the values in the "map_markers" preferences editor.
 * CheckGroupExistsTask then asks the server about the group and starts either CheckPasscodeTask or
 * CreateGroupTask, depending on the answer. On success those tasks commit the staged preferences,
 * set RESULT_OK with groupname and passcode extras, and finish. The tasks share groupName,
 * passcode, errorMessage and the progress spinner through the activity's fields, and they touch
 * the UI only through runOnUiThread.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import util.JsonParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MapWaypointsManagerGroups extends AppCompatActivity {

	EditText groupNameEdit;
	EditText passcodeEdit;
	Button   createJoinButton;
	ProgressBar progressBar;
	String   groupName;
	String   passcode;
	/**
	 * Name of the matching local database row, or null; refreshed by loadSavedGroupName on each
	 * click.
	 */
	String   savedGroupName;
	/**
	 * Text shown by showServerError, so it is assigned right before each call.
	 */
	String   errorMessage;
	JSONObject groupExistsResponse;
	JSONObject passcodeMatchResponse;
	Context context = this;

	String createGroupUrl;
	String checkGroupExistsUrl;
	String checkPasscodeUrl;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	Toolbar toolbar;

	JsonParser jsonParserHelper = new JsonParser();

	/**
	 * Looks up groupName in GroupDatabase and keeps the first row's groupname column. The field
	 * stays null when the cursor is null or has no rows.
	 */
	public void loadSavedGroupName() {
		// Cleared first so a value from an earlier click cannot survive a lookup that finds
		// nothing.
		savedGroupName = null;
		GroupDatabase groupDatabase = new GroupDatabase(context);
		Cursor cursor = groupDatabase.getGroup(groupName);
		if(cursor !=null)
		{
			if(cursor.moveToFirst())
			{
				savedGroupName = cursor.getString(cursor.getColumnIndex("groupname"));
			}
			cursor.close();
		}
	}

	/**
	 * Checks whether a mobile or Wi-Fi connection is up
	 * */
	public boolean isNetworkAvailable() {
		// Mobile is checked before Wi-Fi, and either one being connected returns true; any
		// exception while querying is printed and counts as no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Posts a toast of errorMessage to the UI thread, which lets the background tasks call it.
	 */
	public void showServerError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "Server is down - " + errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Background task that creates the group on the server and joins it
	 * */
	class CreateGroupTask extends AsyncTask<String, String, String> {
		/**
		 * Posts groupname and passcode to the create URL; a success value of 1 is treated as the
		 * group being created and joined.
		 */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("groupname", groupName));
			params.add(new BasicNameValuePair("passcode", passcode));

			try {
				// getting JSON Object
				JSONObject json = jsonParserHelper.makeHttpRequest(createGroupUrl, "POST", params);

				// check log cat for response
				Log.d("Create Group: ", json.toString());

				// check for success tag
				int success = json.getInt("success");

				// The commit writes the groupname and passcode staged by the click handler. The
				// result intent carries the same values back to
				// MapWaypointsManager.onActivityResult.
				if (success == 1) {
					prefsEditor.commit();
					Intent i = new Intent();
					i.putExtra("groupname", groupName);
					i.putExtra("passcode", passcode);
					setResult(Activity.RESULT_OK, i);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Group created and joined!", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Debug: Group create not successful", Toast.LENGTH_SHORT).show();
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON parse failure is reported with a short code, and the spinner is hidden.
				errorMessage = "JEx: Create Group";
				showServerError();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.INVISIBLE);
					}
				});
			}
			return null;
		}
	}

	/**
	 * Runs after the server reports the group already exists; it sends the entered passcode and
	 * joins only if the server's answer says the passcode matches.
	 */
	class CheckPasscodeTask extends AsyncTask<String, String, String> {
		/**
		 * Checks the entered passcode against the group's passcode on the server
		 * */
		protected String doInBackground(String... args) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("groupname", groupName));
				params.add(new BasicNameValuePair("passcode", passcode));
				passcodeMatchResponse = jsonParserHelper.makeHttpRequest(checkPasscodeUrl, "POST", params);
				// check your log for json response
				Log.d("Check Group Matches", passcodeMatchResponse.toString());
				// Checking for SUCCESS TAG
				int success = passcodeMatchResponse.getInt("success");
				if (success == 1) {
					// Success 1 carries a "groups" array whose first object holds the "matches"
					// flag. A flag of 1 joins exactly as a successful create does, and any other
					// value shows a mismatch toast.
					JSONArray passcodeJSON = passcodeMatchResponse.getJSONArray("groups");
					// get first group object from JSON Array
					passcodeMatchResponse = passcodeJSON.getJSONObject(0);
					// The server compares the passcode and answers only whether it matches
					if(passcodeMatchResponse.getInt("matches") == 1){
						prefsEditor.commit();
						Intent i = new Intent();
						i.putExtra("groupname", groupName);
						i.putExtra("passcode", passcode);
						setResult(Activity.RESULT_OK, i);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_group_joined), Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_group_passnotmatch), Toast.LENGTH_SHORT).show();
								progressBar.setVisibility(View.INVISIBLE);
							}
						});
					}
				} else if (success==0) {
					// Success 0 is reported as a server error; other success values get no
					// message.
					errorMessage = "Suc0: Check Pass Matches";
					showServerError();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.INVISIBLE);
							MapWaypointsManagerGroups.this.setProgressBarIndeterminateVisibility(false);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				errorMessage = "JEx: Check Pass Matches";
				showServerError();
			}
			return null;
		}
	}

	/**
	 * First step after a valid click: shows the spinner, sends groupName with a GET, and chooses
	 * the next task from the answer.
	 */
	class CheckGroupExistsTask extends AsyncTask<String, String, String> {

		/**
		 * Checks whether the group exists on the server
		 * */
		protected String doInBackground(String... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
				}
			});
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("groupname", groupName));
				groupExistsResponse = jsonParserHelper.makeHttpRequest(checkGroupExistsUrl, "GET", params);
				// check your log for json response
				Log.d("Check if Group Exists", groupExistsResponse.toString());
				// Checking for SUCCESS TAG
				int success = groupExistsResponse.getInt("success");
				// Success 2 leads to the passcode check, 1 leads to creating the group, and
				// anything else to an error message.
				if (success == 2) {
					// Older API levels use plain execute(); newer ones run the follow-up task on
					// the shared thread pool rather than the default serial executor.
					if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
						new CheckPasscodeTask().execute();
					} else {
						new CheckPasscodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else if (success == 1) {
					if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
						new CreateGroupTask().execute();
					} else {
						new CreateGroupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							errorMessage = "Suc0: Check Group Exists";
							showServerError();
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				errorMessage = "JEx: Check Group Exists";
				showServerError();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.INVISIBLE);
					}
				});
			} catch (NullPointerException e) {
				e.printStackTrace();
				// A NullPointerException while reading the response is reported with its own code.
				errorMessage = "NPe: Check Group Exists";
				showServerError();
			}
			return null;
		}
	}

	/**
	 * Returns to the previous screen with the slide-back animation, without setting a result.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_sync_manager_addgroup);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		groupNameEdit = findViewById(R.id.etGroupname);
		passcodeEdit = findViewById(R.id.etPasscode);
		createJoinButton = findViewById(R.id.btCreateJoinGroup);
		progressBar = findViewById(R.id.pbSpinner);

		groupNameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		passcodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		prefs = context.getSharedPreferences("map_markers", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Get URLs from strings
		createGroupUrl = getString(R.string.dzcsync_url_base) + getString(R.string.dzcsync_url_group_create);
		// Each endpoint is the shared base URL string followed by its own path string resource.
		checkGroupExistsUrl = getString(R.string.dzcsync_url_base) + getString(R.string.dzcsync_url_group_checkifexists);
		checkPasscodeUrl = getString(R.string.dzcsync_url_base) + getString(R.string.url_marker_group_checkifpassmatches);

		// Load settings from Shared Preferences
		groupName = prefs.getString("groupname", null);
		// These preloaded values are replaced with the edit fields' text before any request is
		// sent.
		passcode = prefs.getString("passcode", null);

		createJoinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in this order: network, both fields filled, each field at least three
				// characters, then not already saved locally. For example, "ab" with "secret"
				// stops at the length check because "ab" has only two characters.
				if (isNetworkAvailable()) {
					groupName = groupNameEdit.getText().toString();
					passcode = passcodeEdit.getText().toString();
					loadSavedGroupName();

					if (groupName.matches("") || passcode.matches("")) {
						Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_group_bothrequired), Toast.LENGTH_SHORT).show();
					} else {
						if ((groupName.length() < 3) || (passcode.length() < 3)) {
							Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_group_atleastthree), Toast.LENGTH_SHORT).show();
						} else {
							// A saved row whose name equals the input stops here with a toast; a
							// returned row with a different name also stops, with no message.
							if (savedGroupName != null) {
								if(savedGroupName.equals(groupName)){
									Toast.makeText(getApplicationContext(), "Group '" + groupName + "' is already saved!", Toast.LENGTH_SHORT).show();
								}
							} else {
								// Staging values in prefs, committed once the server creates or
								// accepts the group, then going ahead with the server checks
								prefsEditor.putString("groupname", groupName);
								// Until one of the tasks commits, the stored group stays unchanged
								// and these values remain pending in the editor.
								prefsEditor.putString("passcode", passcode);

								if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
									new CheckGroupExistsTask().execute();
								} else {
									new CheckGroupExistsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_group_nonet), Toast.LENGTH_SHORT).show();
				}
			}
		});

		toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		// Navigation closes the screen without a result, the same as back.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}
}
