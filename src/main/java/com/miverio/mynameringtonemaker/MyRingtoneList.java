/*
 * Lists audio files from the device media store whose path matches the app's folder pattern,
 * newest first, and lets the user play, delete, share, rename, set as default ringtone or assign
 * each one to a contact. One query cursor backs the list adapter. Every context-menu action reads
 * the row where that cursor currently sits, so the menu code moves it to the pressed row before
 * any action runs. Deleting and renaming change both the file on disk and its media store row.
 * onCreate also sets up a banner ad and an ad placement listener.
 */
package com.miverio.mynameringtonemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.miverio.mynameringtonemaker.Utils.ContentUtill;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Activity behind the ringtone list; its fields hold the list cursor, the adapter and the ad
 * placement names shared between the handlers below.
 */
public class MyRingtoneList extends Activity {

	/**
	 * Item ids for the context menu, passed to menu.add in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	private static final int CMD_DELETE = 5;
	private static final int CMD_EDIT = 4;
	private static final int CMD_RENAME = 9;

	private final static int CMD_SET_AS_CONTACT = 7;
	private final static int CMD_SET_AS_DEFAULT = 6;
	private static final int CMD_SHARE = 8;

	/**
	 * Adapter whose cursor is the one the menu actions read; that cursor's position decides which
	 * row an action touches.
	 */
	SimpleCursorAdapter mAdapter;
	/**
	 * The same cursor the adapter was built with, requeried after a delete so the list drops the
	 * removed row.
	 */
	Cursor cursor;
	ListView listview;
	ImageButton btn_back;
	/**
	 * Content URI that findShareUri finds for the file being shared; confirmShare reads it right
	 * after that call.
	 */
	Uri shareuri;

	// UnityAds Start
	String incentivizedPlacementId;
	/**
	 * Zone names set by UnityAdsListener once a zone reports ready; each stays null until then.
	 */
	String interstitialPlacementId;
	// End UnityAds

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ringtonelist);

		//unity adds
		UnityAds.initialize(this, getString(R.string.unityGameID), new UnityAdsListener(), false);
		//unity ads

		//fb ads add
		AdView adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

		// Find the Ad Container
	    LinearLayout adContainer = findViewById(R.id.banner_container);

		// Add the ad view to your activity layout
	    adContainer.addView(adView);

		// Request an ad
		adView.loadAd();
		//fb ads end

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		listview = findViewById(R.id.listview);
		btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// startManagingCursor ties the cursor to the activity lifecycle, so it is deactivated when
		// the activity stops and requeried when it restarts.
		cursor = getMyMP3List();
		startManagingCursor(cursor);

		// Columns bind to views in array order, so ARTIST, ALBUM and TITLE are all written into
		// row_title, and the title, set last, is what shows. The two _ID entries only give the
		// binder below a call for the icon and the options button. The getView override just
		// delegates to the superclass.
		mAdapter = new SimpleCursorAdapter(getApplicationContext(),
				// Use a template that displays a text view
				R.layout.row_select_audio,
				// Give the cursor to the list adatper
				cursor,

				new String[] { MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media._ID, MediaStore.Audio.Media._ID },

				new int[] { R.id.row_title, R.id.row_title, R.id.row_title,
						R.id.row_icon, R.id.row_options_button }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				return super.getView(position, convertView, parent);
			}
		};

		listview.setDivider(null);
		listview.setAdapter(mAdapter);
		listview.setItemsCanFocus(true);
		// A row tap first asks for an ad on incentivizedPlacementId, then opens the player for
		// that row.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long arg3) {

				Log.e("", "position " + position);
				UnityAds.show(MyRingtoneList.this, incentivizedPlacementId);

				open(position);
			}
		});

		// Returning true tells SimpleCursorAdapter the view is handled. Returning false falls back
		// to its default binding, which sets the text of the title TextView.
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int column) {
				int id = view.getId();
				// The options button ignores its bound _ID value and opens the same context menu
				// as a long press on the row.
				if (id == R.id.row_options_button) {
					ImageView popupButton = (ImageView) view;
					popupButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Log.e("", "==Click on open view");
							openContextMenu(v);
						}
					});

					return true;
				} else if (id == R.id.row_icon) {
					ImageView icon = (ImageView) view;
					setSoundIconFromCursor(icon, cursor);
					return true;
				}

				return false;
			}
		});
		registerForContextMenu(listview);
	}

	/**
	 * Queries external audio for rows whose file path matches the pattern below. The projection
	 * includes _ID because CursorAdapter needs that column, and the flag columns feed
	 * setSoundIconFromCursor.
	 */
	private Cursor getMyMP3List() {

		Cursor musiccursor = null;

		Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATE_ADDED,
				MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_NOTIFICATION,
				MediaStore.Audio.Media.IS_MUSIC, };
		String selection = MediaStore.Audio.Media.DATA + " like ? ";
		// The SQL LIKE pattern matches any path containing My, Name, Ringtone and Maker in that
		// order, with anything in between. SQLite compares ASCII letters here without regard to
		// case.
		String[] selectionArgs = { "%My%Name%Ringtone%Maker%" };
		// Sorting by DATE_ADDED descending puts the most recently added files at the top.
		String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

		musiccursor = getContentResolver().query(contentUri, projection,
				selection, selectionArgs, sortOrder);
		return musiccursor;
	}

	/**
	 * Sets the same icon when either the ringtone flag or the music flag is nonzero. When both
	 * flags are 0, the image view keeps whatever it already shows.
	 */
	public void setSoundIconFromCursor(ImageView icon, Cursor cursor) {

		int ringtone = cursor.getInt(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
		int music = cursor.getInt(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));

		if (ringtone != 0) {
			icon.setImageResource(R.drawable.ringtone_icon);
		} else if (music != 0) {
			icon.setImageResource(R.drawable.ringtone_icon);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		// The shared cursor may sit on another row after binding views, so it is moved to the
		// pressed row first. The menu actions below read that same cursor.
		Cursor cursor = mAdapter.getCursor();
		cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		String name = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

		View header = getLayoutInflater().inflate(R.layout.popup_title, null);
		TextView title = header.findViewById(R.id.txt_display_title);
		title.setText(name);
		menu.setHeaderView(header);

		// Every item has group 0 and order 0, so the items appear in the order they are added
		// here.
		menu.add(0, CMD_DELETE, 0, "Delete");
		menu.add(0, CMD_SHARE, 0, "Share");
		menu.add(0, CMD_RENAME, 0, "Rename");
		menu.add(0, CMD_SET_AS_DEFAULT, 0, "Set as Default Ringtone");
		menu.add(0, CMD_SET_AS_CONTACT, 0, "Assign to Contact");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The cursor is moved again here because binding rows between menu creation and selection
		// can leave the shared cursor on another row. The action helpers that follow read the
		// current row without moving it.
		mAdapter.getCursor().moveToPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		switch (item.getItemId()) {

		case CMD_DELETE:
			confirmDelete();

			return true;

		case CMD_SHARE:
			confirmShare();
			return true;

		case CMD_RENAME:
			confirmRename();
			Log.e("", "Click Here  Rename::");
			return true;

		case CMD_SET_AS_DEFAULT:
			setAsDefaultRingtoneOrNotification();
			return true;

		case CMD_SET_AS_CONTACT:
			chooseContactForRingtone(item);
			return true;

		case CMD_EDIT:
			Cursor cursor = mAdapter.getCursor();
			String filepath = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
			String artist = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			Log.e("", "File Path" + filepath);
			Log.e("", "artist" + artist);
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Passes the row's content URI as a string extra named mp3Uri to CreateContactList. Any
	 * exception while building or starting the intent is only logged, and the method returns true
	 * either way.
	 */
	private boolean chooseContactForRingtone(MenuItem item) {
		try {
			Intent intent = new Intent(getApplicationContext(),
					CreateContactList.class);
			intent.putExtra("mp3Uri", getSongURI().toString());
			startActivity(intent);
		} catch (Exception e) {
			Log.e("RintonrMaker", "Couldn't open Choose Contact window");
		}
		return true;
	}

	/**
	 * Reads the path and title from the current row and hands them to the rename dialog, which
	 * does the rest.
	 */
	private void confirmRename() {

		Cursor cursor = mAdapter.getCursor();
		String Filepath = cursor
				.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		String Filename = cursor
				.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

		Log.e("", "File Path :" + Filepath);
		Log.e("", "File name :" + Filename);
		new FileRenameDialog(this, getResources(), Filename, Filepath).show();
	}

	public void confirmShare() {

		Cursor cursor = mAdapter.getCursor();
		String Filepath = cursor
				.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

		Log.e("", "File Path :" + Filepath);
		try {
			findShareUri(this, Filepath);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/*");
			// shareuri is filled in by findShareUri just above. A failure is shown in a toast.
			share.putExtra(Intent.EXTRA_STREAM, shareuri);
			startActivity(Intent.createChooser(share, "Share File"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Couldn't share file",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the current row's content URI as the default ringtone; only TYPE_RINGTONE is used here.
	 */
	private void setAsDefaultRingtoneOrNotification() {
		Cursor cursor = mAdapter.getCursor();
		int ringtone_type = RingtoneManager.TYPE_RINGTONE;
		try {
			// A failure, such as lacking permission to write system settings, gets its own toast.
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
					ringtone_type, getSongURI());
			Toast.makeText(getApplicationContext(), "Changed default ringtone",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Couldn't change default ringtone",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for confirmation before onDelete. Pressing Cancel, or dismissing the dialog with Back,
	 * leaves the file in place.
	 */
	private void confirmDelete() {
		Cursor cursor = mAdapter.getCursor();

		String artist = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
		int ringtone = cursor.getInt(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
		// Rows bound while the dialog is open move the shared cursor, so the confirmed row's
		// position is kept and the cursor is moved back to it before deleting.
		final int position = cursor.getPosition();

		new AlertDialog.Builder(this)
				.setTitle("Delete Ringtone")
				.setMessage("Are you sure?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mAdapter.getCursor().moveToPosition(position);
						onDelete();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(true).show();
	}

	public void onDelete() {
		Cursor cursor = mAdapter.getCursor();
		String filepath = cursor
				.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
		// When the file is still there after a failed delete, its media row stays. Otherwise the
		// row is removed and the list is requeried. The error alert finishes the activity when OK
		// is pressed.
		File f = new File(filepath);
		boolean deleted = f.delete();
		if (!deleted) {
			showFinalAlert("Unable to delete file");
			if (f.exists()) return;
		}

		// Remove the audio record from media database
		getContentResolver().delete(getSongURI(), null, null);
		// requery refreshes the managed cursor so the deleted row disappears, and the notify call
		// then redraws the list.
		this.cursor.requery();
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the content URI from the current row's _ID; for example, _ID 42 gives
	 * EXTERNAL_CONTENT_URI with /42 appended. Every action that uses it depends on the cursor
	 * having been moved to the chosen row first.
	 */
	private Uri getSongURI() {
		Cursor cursor = mAdapter.getCursor();
		long id = cursor
				.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
		return ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}

	/**
	 * The alert cannot be cancelled, so the user must press OK, and OK finishes the activity.
	 */
	private void showFinalAlert(CharSequence message) {
		new AlertDialog.Builder(this).setTitle("Error").setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).setCancelable(false).show();
	}

	// onClick
	public void open(int position) {
		try {
			// getItem returns the adapter's cursor moved to that position. Any exception while
			// reading the row or starting Player ends in the toast.
			Cursor cursor = (Cursor) mAdapter.getItem(position);
			String path = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			Log.e("", "Position" + position);
			Log.e("", "Path" + path);
			Intent preplay = new Intent(MyRingtoneList.this, Player.class);
			preplay.putExtra("audiourl", path);
			startActivity(preplay);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Couldn't play file",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Writes a media store row by hand for a renamed file. The title is the file name without its
	 * last extension: "/x/App/Hello.mp3" gives fileName "Hello.mp3", its last dot at index 5, and
	 * the title "Hello". The rename flow always builds a path ending in a dot plus an extension.
	 */
	public void scanMedia_F(String path) {
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		int namelength = fileName.lastIndexOf(".");
		String name = fileName.substring(0, namelength);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.TITLE, name);
		values.put(MediaStore.Audio.Media.SIZE, new File(path).length());
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name)  );
		// These flags mark the file as a ringtone only, not as a notification, alarm or music.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		Log.e("", "=====Enter ====" + uri);
		// Any existing row for the same path is deleted first, so the insert does not leave two
		// rows for one file.
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
				new String[] { path });
		getApplicationContext().getContentResolver().insert(uri, values);

	}

	// Looks up the media store URI of the given file for sharing
	public void findShareUri(Context applicationContext, String filepath) {

		// Wrapping the path in % makes this a contains match, so any row whose path includes
		// filepath as a substring also matches.
		String ap = "%" + filepath + "%";
		String[] selectionArgs = { ap };
		String[] proj = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, };
		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				proj, MediaStore.Audio.Media.DATA + "  like ?", selectionArgs,
				" _id DESC");

		int cnt = cursor.getCount();
		if (cnt > 0) {

			cursor.moveToFirst();
			// Each matching row overwrites shareuri. With _id DESC order, the value left at the
			// end comes from the row with the smallest _id.
			for (int i = 0; i < cnt; i++) {
				// The string returned by ContentUtill.getLong is appended as the last path segment
				// of the external audio URI.
				String uri_id = ContentUtill.getLong(cursor);

				shareuri = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, uri_id);

				cursor.moveToNext();

			}
		}

	}

	/**
	 * Rename dialog for one file. It keeps the old path and, on Save, moves the file into the app
	 * folder under the typed name with the old extension, then swaps the media store rows.
	 */
	public class FileRenameDialog extends Dialog {

		String orginal_path;
		EditText edit_filename;

		public FileRenameDialog(Context activity, Resources resources,
				String Filename, String Filepath) {
			super(activity);
			this.orginal_path = Filepath;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.file_rename);

			TextView title = findViewById(R.id.txt_display_title);
			title.setText("Rename :");

			edit_filename = findViewById(R.id.filename);
			edit_filename.setText(Filename);

			// Each focus change selects all the text, so typing replaces the whole name.
			edit_filename
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								((EditText) v).setSelectAllOnFocus(true);
							}
							((EditText) v).selectAll();
						}
					});
			findViewById(R.id.save).setOnClickListener(saveListener);
			findViewById(R.id.cancel)
					.setOnClickListener(cancelListener);
		}

		private View.OnClickListener cancelListener = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};

		private View.OnClickListener saveListener = new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("", "Top file name "+edit_filename.getText().toString());

				// A blank or whitespace-only name shows an alert and renames nothing; the dialog
				// itself is still dismissed at the end.
				if (edit_filename.getText().toString().trim().isEmpty()) {
					Log.e("", "==Select 1");

					new AlertDialog.Builder(MyRingtoneList.this)
							.setMessage("Enter File name !")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).setCancelable(false).show();
				} else {
					Log.e("", "==Select 2");

					Log.e("", "File name :" + orginal_path);
					// The extension is the text after the last dot in the old path:
					// "/x/App/Hello.mp3" splits into "/x/App/Hello" and "mp3", giving "mp3".
					String[] origi = orginal_path.split("\\.");
					String ext = origi[origi.length - 1];

					// The new path is the app-named folder under external storage, whatever folder
					// the old file was in. For example, a typed name "Song" with extension "mp3"
					// gives that folder plus "/Song.mp3".
					String rename_path = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ getString(R.string.app_name))
							+ "/"
							+ edit_filename.getText().toString()
							+ "."
							+ ext;

					File oldfile = new File(orginal_path);

					File newfile = new File(rename_path);

					// An existing file at the target path is never overwritten; an alert is shown
					// instead.
					if (!newfile.exists()) {
						// A failed move changes no media row.
						if (!oldfile.renameTo(newfile)) {
							showFinalAlert("Unable to rename file");
							dismiss();
							return;
						}

						// The steps run in this order: insert a row for the new path, ask the
						// media scanner to index the new file, then delete the row that still
						// points at the old path.
						scanMedia_F(rename_path);
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(rename_path)));
						sendBroadcast(intent);

						getContentResolver()
								.delete(MediaStore.Audio.Media
										.getContentUriForPath(orginal_path),
										MediaStore.MediaColumns.DATA + "=?",
										new String[] { orginal_path });
					} else {

						new AlertDialog.Builder(MyRingtoneList.this)
								.setMessage(" File name Already Exists !")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).setCancelable(false).show();

					}

				}

				// Every branch except the failed move reaches this line, and that branch dismisses
				// before returning, so the dialog always closes.
				dismiss();
			}
		};
	}

	/**
	 * Receives ad SDK callbacks and records which zones are ready, sorting them into the
	 * interstitial or incentivized name; the row-tap handler uses the incentivized one.
	 */
	private class UnityAdsListener implements IUnityAdsListener {

		private static final String VIDEO_PLACEMENT = "video";
		private static final String DEFAULT_PLACEMENT = "defaultZone";
		private static final String DEFAULT_VIDEO_AND_PICTURE_PLACEMENT = "defaultVideoAndPictureZone";
		private static final String REWARDED_VIDEO_PLACEMENT = "rewardedVideo";
		private static final String REWARDED_VIDEO_ZONE_PLACEMENT = "rewardedVideoZone";
		private static final String INCENTIVIZED_PLACEMENT = "incentivizedZone";

		private static final int VIDEO_PLACEMENT_ID = 0;
		private static final int DEFAULT_PLACEMENT_ID = 1;
		private static final int DEFAULT_VIDEO_AND_PICTURE_PLACEMENT_ID = 2;
		private static final int REWARDED_VIDEO_PLACEMENT_ID = 3;
		private static final int REWARDED_VIDEO_ZONE_PLACEMENT_ID = 4;
		private static final int INCENTIVIZED_PLACEMENT_ID = 5;

		@Override
		public void onUnityAdsReady(final String zoneId) {
			DeviceLog.debug("onUnityAdsReady: " + zoneId);
			// The fields are written on the UI thread, the same thread on which the row-click
			// handler reads them.
			Utilities.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Zone names map to ids. An unknown zone keeps -1, which matches no case
					// below, so neither field changes.
					int placementId = -1;
					switch (zoneId) {
						case VIDEO_PLACEMENT:
							placementId = VIDEO_PLACEMENT_ID;
							break;
						case DEFAULT_PLACEMENT:
							placementId = DEFAULT_PLACEMENT_ID;
							break;
						case DEFAULT_VIDEO_AND_PICTURE_PLACEMENT:
							placementId = DEFAULT_VIDEO_AND_PICTURE_PLACEMENT_ID;
							break;
						case REWARDED_VIDEO_PLACEMENT:
							placementId = REWARDED_VIDEO_PLACEMENT_ID;
							break;
						case INCENTIVIZED_PLACEMENT:
							placementId = INCENTIVIZED_PLACEMENT_ID;
							break;
						case REWARDED_VIDEO_ZONE_PLACEMENT:
							placementId = REWARDED_VIDEO_ZONE_PLACEMENT_ID;
							break;
					}

					// The first three ids count as interstitial and the last three as
					// incentivized. A zone that reports ready later in the same group replaces the
					// earlier name.
					switch (placementId) {
						case VIDEO_PLACEMENT_ID:
						case DEFAULT_PLACEMENT_ID:
						case DEFAULT_VIDEO_AND_PICTURE_PLACEMENT_ID:
							interstitialPlacementId = zoneId;
							break;
						case REWARDED_VIDEO_PLACEMENT_ID:
						case INCENTIVIZED_PLACEMENT_ID:
						case REWARDED_VIDEO_ZONE_PLACEMENT_ID:
							incentivizedPlacementId = zoneId;
							break;
					}
				}
			});
			toast("Ready", zoneId);
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			DeviceLog.debug("onUnityAdsStart: " + zoneId);
			toast("Start", zoneId);
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);
			toast("Finish", zoneId + " " + result);
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
			toast("Error", error + " " + message);
		}

		private void toast(final String title, final String message) {
		}
	}

}
