/*
 * Lets the user choose which waypoint group the map syncs with. The chosen group name, passcode
 * and a username are kept in the "map_markers" preferences, and known groups are listed from
 * GroupDatabase. Tapping a row makes that group active and returns to Map; long-pressing a row
 * asks before deleting it from the database. The open-groups button starts
 * MapWaypointsManagerGroups with request code 1, and onActivityResult stores the group it returns
 * both in preferences and as a new database row. The pending* fields carry a group into saveGroup,
 * and longPressedGroupName carries the long-pressed row into the delete dialog.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.garnetro.main.MapManagerNoticeScreen;
import model.WaypointGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

@SuppressLint("NewApi")
public class MapWaypointsManager extends AppCompatActivity {

	EditText    usernameEdit;
	TextView    groupNameView;
	TextView    passcodeView;
	TextView    emptyView;
	Button      openGroupsButton;
	ListView    groupList;
	GroupCursorAdapter groupAdapter;
	Cursor      groupCursor;
	String[]    columnNames;
	int[]       viewIds;
	/**
	 * Read by saveGroup, so both must be set before it runs; onActivityResult fills them.
	 */
	String      pendingGroupName;
	String      pendingPasscode;
	String      currentGroupName;
	String      currentPasscode;
	String      username;
	String      editedUsername;
	String      selectedGroupName;
	String      selectedPasscode;
	/**
	 * Set by the long-click listener just before showDeleteGroupDialog reads it.
	 */
	String      longPressedGroupName;
	String      newGroupName;
	String      newPasscode;
	Context     context = this;
	Toolbar     toolbar;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Asks before removing the group named in longPressedGroupName from GroupDatabase, then
	 * rebuilds the list so the deleted row disappears. Back and outside touches do not dismiss the
	 * dialog, so one of its two buttons must be chosen.
	 */
	public void showDeleteGroupDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Delete Group");
		alert.setMessage("Are you sure you want to delete this Group?");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				GroupDatabase groupDatabase = new GroupDatabase(MapWaypointsManager.this.context);
				groupDatabase.deleteGroup(longPressedGroupName);
				refreshGroupList();
				Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_groupdeleted), Toast.LENGTH_SHORT).show();
			} 
		}); 

		// "No" only closes the dialog.
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Requeries every group and binds a fresh adapter, showing the empty-state text when the query
	 * returns no rows.
	 */
	public void refreshGroupList() {
		GroupDatabase groupDatabase = new GroupDatabase(this);
		// Columns and view ids pair by index: _id goes to tvGLId, groupname to tvGLGroupname and
		// passcode to tvGLPasscode. The item listeners later read the name and passcode back from
		// those two views.
		columnNames = new String[] { "_id", "groupname", "passcode"};
		viewIds = new int[] {R.id.tvGLId, R.id.tvGLGroupname, R.id.tvGLPasscode};
		groupList = findViewById(R.id.lvGroupList);
		// The previous cursor is closed before it is replaced, so each refresh leaves only the
		// newest query open.
		if (groupCursor != null) groupCursor.close();
		groupCursor = groupDatabase.getAllGroups(columnNames);
		groupAdapter = new GroupCursorAdapter(context, R.layout.maps_sync_manager_groups_item, groupCursor, columnNames, viewIds, 0);
		groupList.setAdapter(groupAdapter);
		if(groupAdapter.getCount()==0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}	
	}

	/**
	 * Inserts pendingGroupName and pendingPasscode as a new row; callers must set both fields
	 * first.
	 */
	public void saveGroup() {
		GroupDatabase groupDatabase = new GroupDatabase(context);
		groupDatabase.insertGroup(new WaypointGroup(pendingGroupName, pendingPasscode));	
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent intent) {
		// Request code 1 is the one the open-groups button uses; the extras hold the group the
		// groups screen created or joined.
		if(requestCode==1)
		{
			if(resultCode==Activity.RESULT_OK)
			{
				newGroupName = intent.getStringExtra("groupname");
				newPasscode = intent.getStringExtra("passcode");
				// Makes the returned group the active one in both the stored preferences and the
				// header views.
				prefsEditor.putString("groupname", newGroupName);
				prefsEditor.putString("passcode", newPasscode);
				prefsEditor.commit();
				groupNameView.setText(newGroupName);
				passcodeView.setText(newPasscode);
				// The pending fields are filled as well because saveGroup reads them; the list is
				// then rebuilt to show the new row.
				currentGroupName = pendingGroupName = newGroupName;
				currentPasscode= pendingPasscode = newPasscode;
				saveGroup();
				refreshGroupList();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back starts a fresh Map and finishes this screen instead of popping to whatever lay
		// below it; the toolbar's navigation button does the same.
		Intent i = new Intent(getApplicationContext(), Map.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_sync_manager);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		usernameEdit = findViewById(R.id.etUsername);
		emptyView = findViewById(R.id.tvGLNoItem);
		openGroupsButton = findViewById(R.id.btOpenGroups);
		groupNameView = findViewById(R.id.tvCurrentGroupname);
		passcodeView = findViewById(R.id.tvCurrentPasscode);

		// Uses the same preference file and keys as MapWaypointsManagerGroups, so both screens
		// share one stored group.
		prefs = context.getSharedPreferences("map_markers", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		username = prefs.getString("username", null);
		currentGroupName = prefs.getString("groupname", null);
		currentPasscode = prefs.getString("passcode", null);

		// The header is filled only when both a group name and a passcode are stored.
		if((currentGroupName != null) && (currentPasscode != null)) {
			groupNameView.setText(currentGroupName);
			passcodeView.setText(currentPasscode);
		}
		if(username != null) {
			usernameEdit.append(username);
		}

		// With no stored username, the decision to show a notice is left to
		// MapManagerNoticeScreen.
		if (username == null) {
			MapManagerNoticeScreen.showNoticeIfNeeded(context);
		}

		usernameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text is saved, so clearing the field keeps the last stored
				// username.
				if (s.length() != 0) {
					editedUsername = usernameEdit.getText().toString();
					prefsEditor.putString("username", editedUsername);
					prefsEditor.commit();
				}
			}
		});

		openGroupsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), MapWaypointsManagerGroups.class);
				// Request code 1 routes the result back to onActivityResult.
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// Must run before the listeners below, since it is what assigns groupList.
		refreshGroupList();

		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedGroupName = ((TextView) view.findViewById(R.id.tvGLGroupname))
						.getText()
						.toString();
				selectedPasscode = ((TextView) view.findViewById(R.id.tvGLPasscode))
						.getText()
						.toString();

				// Picking the group that is already active only shows a toast; any other row is
				// written to preferences as active and the map is reopened.
				if(currentGroupName.equals(selectedGroupName)) {
					Toast.makeText(getApplicationContext(), "You are already set to this Group!", Toast.LENGTH_SHORT).show();
				} else {
					prefsEditor.putString("groupname", selectedGroupName);
					prefsEditor.putString("passcode", selectedPasscode);
					prefsEditor.commit();
					Intent intent = new Intent(getApplicationContext(), Map.class);
					startActivity(intent);
					finish();
					Toast.makeText(getApplicationContext(), getString(R.string.dzcsync_toast_manager_groupchanged) + selectedGroupName + "'!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		groupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				longPressedGroupName = ((TextView) view.findViewById(R.id.tvGLGroupname))
						.getText()
						.toString();
				showDeleteGroupDialog();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}});

		toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Map.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		// Id 800 is the help dialog requested from the options menu.
		case 800:
			MaterialDialog helpDialog = new MaterialDialog.Builder(this)

					.customView(R.layout.dialog_webview, false)

					.theme(Theme.DARK)

					.backgroundColorRes(R.color.darkBackground)

					.title("Help")

					.iconRes(R.drawable.ic_help_white_24dp)

					.positiveText(R.string.dialog_buttons_close)

					.build();

			helpDialog.show();

			// The web view comes from the dialog's custom layout, so it is looked up on the dialog
			// and set to show the bundled help page without zoom controls or scrollbars.
			WebView webView = (WebView) helpDialog.findViewById(R.id.webView);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.setScrollbarFadingEnabled(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.loadUrl("file:///android_asset/webpages/map_help.html");

			break;
		}

		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_maps_manager, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		if(itemId==R.id.maps_manager_help){
			// showDialog(800) leads to the help case in onCreateDialog.
			showDialog(800);
		}

		return super.onOptionsItemSelected(item);
	}
}
