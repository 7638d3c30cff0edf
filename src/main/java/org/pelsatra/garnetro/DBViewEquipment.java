/*
 * Shows one equipment record as a detail screen: the key_id extra from the launching intent
 * selects a row of the Equipment table, and its columns fill the text views and image and decide
 * which optional sections are shown. The repair, power and crafting sections are filled off the UI
 * thread by three AsyncTasks. Each task shows its progress bar in onPreExecute, queries the shared
 * dbHelper and builds a cursor adapter in doInBackground, then attaches the adapter in
 * onPostExecute. onCreate and all three tasks reuse the activity's cursor field. Taps on grid or
 * crafting entries open further detail screens, passing the tapped id as the same key_id extra
 * this screen reads.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.garnetro.main.AppBaseActivity;
import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;
import app.ui.database.DatabaseEquipmentBinding;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import com.squareup.picasso.Picasso;

public class DBViewEquipment extends AppBaseActivity
{
	// === Binding Helper ========================================================================================================

	DatabaseEquipmentBinding binding;

	// === Members ===============================================================================================================

	DatabaseHelper dbHelper;
	CraftDatabaseHelper craftDbHelper;
	/**
	 * Shared by onCreate and all three load tasks; each task overwrites it with its own query
	 * result, so once a task runs it no longer refers to the equipment record.
	 */
	Cursor cursor;
	/**
	 * keyId selects the row and also decides whether capacity is shown; tableName fixes the lookup
	 * to the Equipment table.
	 */
	String keyId, tableName = "Equipment";
	/**
	 * Copied out of the record in onCreate so that later checks, the click handlers and the tasks
	 * can use them after the record cursor is closed.
	 */
	String itemId, itemName, repair, power, locations, map, craft;

	// === onCreate ==============================================================================================================

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = DatabaseEquipmentBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupNavigation(false);

		// The launching intent must carry a key_id string extra; getExtras returns null when no
		// extras were set, and reading from it would then throw.
		Bundle bundle = getIntent().getExtras();
		keyId = bundle.getString("key_id");

		dbHelper = new DatabaseHelper(context);
		craftDbHelper = new CraftDatabaseHelper(context);
		// The helper is opened only around the query; the record's columns are read from the
		// returned cursor after close.
		dbHelper.open();
		cursor = dbHelper.getRecord(keyId, tableName, null);
		dbHelper.close();

		// The _id value also serves as a drawable resource name, looked up below for the item
		// picture and passed to the map and crafting lookups.
		itemId = DatabaseHelper.getColumnString(cursor, "_id");
		itemName = DatabaseHelper.getColumnString(cursor, "Name");
		repair = DatabaseHelper.getColumnString(cursor, "Repair");
		power = DatabaseHelper.getColumnString(cursor, "Power");
		locations = DatabaseHelper.getColumnString(cursor, "Locations");
		map = DatabaseHelper.getColumnString(cursor, "Map");
		craft = DatabaseHelper.getColumnString(cursor, "Craft");

		setTitle(itemName);

		// getIdentifier returns 0 when no drawable has that name, so an id without a matching
		// image gets the noImageId placeholder instead.
		int id = getResources().getIdentifier(itemId, "drawable", getPackageName());
		if (id != 0) Picasso.with(context).load(id).into(binding.ivImage);
		else         Picasso.with(context).load(noImageId).into(binding.ivImage);

		// Each column is parsed as HTML, so markup stored in the table renders as styled text.
		binding.tvValueWeight.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Weight")));
		binding.tvValueStackSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "StackSize")));
		binding.tvValueSize.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Size")));
		binding.tvValueRarity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Rarity")));
		binding.tvValueLocations.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Locations")));
		binding.tvValueVariants.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Variants")));
		binding.tvValueAbsorbency.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Absorbency")));
		binding.tvValueCapacity.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "Capacity")));
		binding.tvClassname.setText(Html.fromHtml(DatabaseHelper.getColumnString(cursor, "ClassName")));

		// The class-name row stays visible only when the user preference enables it.
		if (! Prefs.getShowClassname(getApplicationContext())) binding.llClassname.setVisibility(View.GONE);

		// Wrapping the text in i tags renders the whole description in italics.
		String desc = "<i>" + DatabaseHelper.getColumnString(cursor, "Description") + "</i>";
		binding.tvValueDescription.setText(Html.fromHtml(desc));
		// Every field needed later was already copied into members, so the record cursor can be
		// closed here.
		cursor.close();

		// Capacity is only shown for containers and tents
		if (keyId.startsWith("db_equ_containers") || keyId.contains("tent"))
		{
			// A key such as db_equ_containers_box passes the first test, and any key containing
			// tent passes the second; every other item hides both the label and the value.
			binding.tvValueCapacity.setVisibility(View.VISIBLE);
			binding.tvValueCapacityLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			binding.tvValueCapacity.setVisibility(View.GONE);
			binding.tvValueCapacityLabel.setVisibility(View.GONE);
		}

		// The extras block needs a Map value other than No (case ignored) and the pro flag set; if
		// either check fails, the whole block is hidden, including the map button.
		if (map.equalsIgnoreCase("No") || !proInstalled)
		{ binding.llExtras.setVisibility(View.GONE); }

		// Hands the item id and its raw Locations text to the map layer selection.
		binding.ibShowOnMap.setOnClickListener(new View.OnClickListener()
		{ @Override public void onClick(View v)
		  { LayerToggles.applyMapSelection(activity, context, itemId, locations);
		  } }
		);

		// Only the value No, in any letter case, hides crafting; any other value, including an
		// empty one, starts the crafting query.
		if (craft.equalsIgnoreCase("No"))
		{ binding.llCrafting.setVisibility(View.GONE);
		}
		else
		{ binding.llCrafting.setVisibility(View.VISIBLE);
		  new LoadCraftingItemsTask().execute();
		}

		// Repair holds the ids to look up. An empty value hides the section, and anything else is
		// passed to searchByIds by the repair task.
		if (repair.equalsIgnoreCase(""))
		{ binding.llRepair.setVisibility(View.GONE); }
		else
		{ binding.llRepair.setVisibility(View.VISIBLE);
		  new LoadRepairItemsTask().execute();
		}

		binding.gvRepair.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		  { Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		    final String itemId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		    // Only ids starting with db_equ open a new equipment screen; taps on any other id do
		    // nothing.
		    if (itemId.startsWith("db_equ"))
		    { Intent i = new Intent(getApplicationContext(), DBViewEquipment.class);
		      Bundle bundle = new Bundle(); bundle.putString("key_id", itemId); i.putExtras(bundle); startActivity(i);
		      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    }
		  }
		}
		);

		// Same rule as repair: an empty value hides the section, and otherwise the power ids are
		// queried.
		if (power.equalsIgnoreCase(""))
		{ binding.llPower.setVisibility(View.GONE);
		}
		else
		{ binding.llPower.setVisibility(View.VISIBLE);
		  new LoadPowerItemsTask().execute();
		}

		binding.gvPower.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		  { Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		    final String itemId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		    // Mirrors the repair grid, where only db_equ ids navigate.
		    if (itemId.startsWith("db_equ"))
		    { Intent i = new Intent(getApplicationContext(), DBViewEquipment.class);
		      Bundle b = new Bundle(); b.putString("key_id", itemId); i.putExtras(b); startActivity(i);
		      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    }
		  }
		}
		);
	}

	// === onCreateOptionsMenu ===================================================================================================

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{ getMenuInflater().inflate(R.menu.menu_database, menu); return true; }

	// === onBackPressed =========================================================================================================

	@Override public void onBackPressed()
	{
		// An open navigation drawer takes the back press; only with the drawer closed does the
		// screen leave, using the reverse slide animation.
		if (isDrawerOpen()) { closeDrawer(); }
		else
		{ super.onBackPressed();
		  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	// === ItemClickListener =====================================================================================================

	private class ItemClickListener implements View.OnClickListener
	{ private final String itemId, enabled;
	  /**
	   * Holds one crafting entry's id and its click flag, both read from the crafting row when the
	   * view binder attaches the listener.
	   */
	  ItemClickListener(String itemId, String enabled) { this.itemId = itemId; this.enabled = enabled; }
	  /**
	   * Only a flag equal to Yes, case ignored, navigates. The three-letter part after db_ picks
	   * the detail screen, so db_med_x opens DBViewMedical; ids with no known prefix go to the
	   * wildlife screen.
	   */
	  @Override public void onClick(View view)
	  { if (enabled.equalsIgnoreCase("Yes"))
		{ Intent i;
		  if      (itemId.startsWith("db_amm")) { i = new Intent(context, DBViewAmmunition.class);}
		  else if (itemId.startsWith("db_att")) { i = new Intent(context, DBViewAttachments.class); }
		  else if (itemId.startsWith("db_clo")) { i = new Intent(context, DBViewClothing.class);    }
		  else if (itemId.startsWith("db_equ")) { i = new Intent(context, DBViewEquipment.class);   }
		  else if (itemId.startsWith("db_fad")) { i = new Intent(context, DBViewFoodAndDrink.class);}
		  else if (itemId.startsWith("db_med")) { i = new Intent(context, DBViewMedical.class);     }
		  else if (itemId.startsWith("db_veh")) { i = new Intent(context, DBViewVehicles.class);    }
		  else if (itemId.startsWith("db_wea")) { i = new Intent(context, DBViewWeapons.class);     }
		  else if (itemId.startsWith("db_wil")) { i = new Intent(context, DBViewWildlife.class);    }
		  else                                  { i = new Intent(context, DBViewWildlife.class);    }

		  // The id is sent as key_id, the extra each detail screen reads to find its row.
		  Bundle b = new Bundle(); b.putString("key_id", itemId); i.putExtras(b); startActivity(i);
		  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	  }
	}

	// === LoadRepairItemsTask ===================================================================================================

	@SuppressLint("StaticFieldLeak")
	class LoadRepairItemsTask extends AsyncTask<Void, Void, Void>
	{ SimpleCursorAdapter repairAdapter;

	  /**
	   * Runs on a worker thread and only queries and builds the adapter, leaving view changes to
	   * onPostExecute. Any exception is printed and leaves repairAdapter null.
	   */
	  @Override protected Void doInBackground(Void... params)
	  { try
		{ dbHelper.open();
		  // Overwrites the activity's shared cursor with the rows for the ids held in repair.
		  cursor = dbHelper.searchByIds(repair);
		  dbHelper.close();

		  // Each grid cell gets _id in its image view and Name in its text view.
		  String[] from =
			{ "_id", "Name"
			};

		  int[] to =
			{ R.id.ivImage, R.id.tvName
			};

		  repairAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);
		  repairAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
		  { @Override public boolean setViewValue(View view, Cursor cursor, int columnIndex)
			{ if (view.getId() == R.id.ivImage)
			  { ImageView image = (ImageView) view;
				String itemId = DatabaseHelper.getColumnString(cursor, "_id");
				// Same name lookup as the main image, where 0 means no drawable and selects the
				// placeholder.
				int id = getResources().getIdentifier(itemId, "drawable", getPackageName());
				if (id != 0) Picasso.with(context).load(id).into(image);
				else         Picasso.with(context).load(noImageId).into(image);
				return true;
			  }
			  else return false;
			}
		  });
		}
		catch (Exception ex) { ex.printStackTrace(); }
		return null;
	  }

	  /**
	   * Runs on the UI thread after doInBackground. It hides the spinner and attaches whatever
	   * adapter was built, which is null if the query threw.
	   */
	  @Override protected void onPostExecute(Void result) { try { binding.pbRepair.setVisibility(View.GONE); binding.gvRepair.setAdapter(repairAdapter); binding.gvRepair.setExpanded(true); } catch (Exception ex) { ex.printStackTrace(); } }
	  /**
	   * Runs on the UI thread before the query, so the spinner is visible while loading.
	   */
	  @Override protected void onPreExecute() { binding.pbRepair.setVisibility(View.VISIBLE); super.onPreExecute(); }
	}

	// === LoadPowerItemsTask ====================================================================================================

	@SuppressLint("StaticFieldLeak")
	class LoadPowerItemsTask extends AsyncTask<Void, Void, Void>
	{ SimpleCursorAdapter powerAdapter;

	  /**
	   * Same steps as the repair task, driven by the power ids and filling the power grid.
	   */
	  @Override protected Void doInBackground(Void... params)
	  { try
		{ dbHelper.open();
		  // Also overwrites the shared cursor field used by the other task.
		  cursor = dbHelper.searchByIds(power);
		  dbHelper.close();

		  String[] from =
			{ "_id", "Name"
			};

		  int[] to =
			{ R.id.ivImage, R.id.tvName
			};

		  powerAdapter = new HtmlCursorAdapter(context, R.layout.layout_db_list_portrait_gridview_item, cursor, from, to, 0);
		  powerAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
		  { @Override public boolean setViewValue(View view, Cursor cursor, int columnIndex)
			{ if (view.getId() == R.id.ivImage)
			  { ImageView image = (ImageView) view;
				String itemId = DatabaseHelper.getColumnString(cursor, "_id");
				int id = getResources().getIdentifier(itemId, "drawable", getPackageName());
				if (id != 0) Picasso.with(context).load(id).into(image);
				else         Picasso.with(context).load(noImageId).into(image);
				return true;
			  }
			  else return false;
			}
		  });
		}
		catch (Exception ex) { ex.printStackTrace(); }
		return null;
	  }

	  @Override protected void onPostExecute(Void result) { try { binding.pbPower.setVisibility(View.GONE); binding.gvPower.setAdapter(powerAdapter); binding.gvPower.setExpanded(true); } catch (Exception ex) { ex.printStackTrace(); } }
	  @Override protected void onPreExecute() { binding.pbPower.setVisibility(View.VISIBLE); super.onPreExecute(); }
	}

	// === LoadCraftingItemsTask =================================================================================================

	@SuppressLint("StaticFieldLeak")
	class LoadCraftingItemsTask extends AsyncTask<Void, Void, Void>
	{ SimpleCursorAdapter craftingAdapter;

	  /**
	   * Looks up crafting rows by this item's own _id, unlike the repair and power tasks, which
	   * use a stored id list.
	   */
	  @Override protected Void doInBackground(Void... voids)
	  { try
		{ dbHelper.open();
		  cursor = dbHelper.searchCraftingById(itemId);
		  dbHelper.close();

		  // from and to pair up by position, so _id appears twice to reach both the result's
		  // clickable layout and its image. Each ingredient id likewise reaches its own layout and
		  // image, while the name and quantity columns go to text views.
		  String[] from =
			{ "_id", "_id",
			  "ResultName", "ResultNo",
			  "ItemOneId", "ItemOneId",
			  "ItemOneName", "ItemOneNo",
			  "ItemTwoId", "ItemTwoId",
			  "ItemTwoName", "ItemTwoNo"
			};

		  int[] to =
			{ R.id.llItem, R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity,
			  R.id.llItemOne, R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity,
			  R.id.llItemTwo, R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity
			};

		  craftingAdapter = new HtmlCursorAdapter(context, R.layout.layout_crafting_item, cursor, from, to, 0);
		  craftingAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
		  {
			// Called for each mapped view of each row. All ids and click flags are read on every
			// call, though each branch uses only its own.
			@Override public boolean setViewValue(View view, Cursor cursor, int columnIndex)
			{
			  String resultId = DatabaseHelper.getColumnString(cursor, "_id");
			  String itemOneId = DatabaseHelper.getColumnString(cursor, "ItemOneId");
			  String itemTwoId = DatabaseHelper.getColumnString(cursor, "ItemTwoId");
			  String resultEnabled = DatabaseHelper.getColumnString(cursor, "ResultClick");
			  String itemOneEnabled = DatabaseHelper.getColumnString(cursor, "ItemOneClick");
			  String itemTwoEnabled = DatabaseHelper.getColumnString(cursor, "ItemTwoClick");
			  // Crafting images fall back to this clear icon rather than to noImageId.
			  int defaultImageId = getResources().getIdentifier("ic_clear_white_24dp", "drawable", getPackageName());

			  if (view.getId() == R.id.ivItemImage)
			  {
				ImageView image = (ImageView) view;
				int id = getResources().getIdentifier(resultId, "drawable", getPackageName());
				if (id != 0) Picasso.with(context).load(id).into(image);
				else Picasso.with(context).load(defaultImageId).into(image);
				return true;
			  } else if (view.getId() == R.id.llItem)
			  {
				LinearLayout itemLayout = (LinearLayout) view;
				// Each bind attaches a new listener, so a reused row view always points at the row
				// it currently shows.
				ItemClickListener itemListener = new ItemClickListener(resultId, resultEnabled);
				itemLayout.setOnClickListener(itemListener);
				return true;
			  } else if (view.getId() == R.id.ivItemOneImage)
			  {
				ImageView image = (ImageView) view;
				int id = getResources().getIdentifier(itemOneId, "drawable", getPackageName());
				if (id != 0) Picasso.with(context).load(id).into(image);
				else         Picasso.with(context).load(defaultImageId).into(image);
				return true;
			  } else if (view.getId() == R.id.llItemOne)
			  {
				LinearLayout itemLayout = (LinearLayout) view;
				ItemClickListener itemListener = new ItemClickListener(itemOneId, itemOneEnabled);
				itemLayout.setOnClickListener(itemListener);
				return true;
			  } else if (view.getId() == R.id.ivItemTwoImage)
			  {
				ImageView image = (ImageView) view;
				int id = getResources().getIdentifier(itemTwoId, "drawable", getPackageName());
				if (id != 0) Picasso.with(context).load(id).into(image);
				else         Picasso.with(context).load(defaultImageId).into(image);
				return true;
			  } else if (view.getId() == R.id.llItemTwo)
			  {
				LinearLayout itemLayout = (LinearLayout) view;
				ItemClickListener itemListener = new ItemClickListener(itemTwoId, itemTwoEnabled);
				itemLayout.setOnClickListener(itemListener);
				return true;
			  } else
			  {
				// Name and quantity views return false here and get the adapter's default text
				// binding.
				return false;
			  }
			}
		  });
		}
		catch (Exception ex) { ex.printStackTrace(); }
		return null;
	  }

	  @Override protected void onPostExecute(Void result)
	  { try
		{ binding.pbCrafting.setVisibility(View.GONE);
		  // Same finish as the grid tasks, applied to the crafting list.
		  binding.lvCrafting.setAdapter(craftingAdapter);
		  binding.lvCrafting.setExpanded(true);
		}
		catch (Exception ex) { ex.printStackTrace(); }
	  }
	  /**
	   * Shows the crafting spinner on the UI thread before the background query starts.
	   */
	  @Override protected void onPreExecute() { binding.pbCrafting.setVisibility(View.VISIBLE); super.onPreExecute(); }
	}
}
