/*
 * Lists the device's contacts so the user can pick one and have the ringtone URI from the "mp3Uri"
 * extra written as that contact's custom ringtone, after which the activity finishes. Contacts
 * come from a loader whose cursor is swapped into a SimpleCursorAdapter. Typing in the search
 * field restarts that loader with a name filter, so the list narrows as the user types. A search
 * button swaps the main header for the search bar, and a close button clears the text, which
 * reloads the full list. The item click positions the adapter's shared cursor before
 * assignRingtoneToContact reads the selected row from it.
 */
package com.miverio.mynameringtonemaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

@SuppressWarnings("ALL")
public class CreateContactList extends Activity implements TextWatcher
        ,LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Holds the current contacts cursor; it is null until onLoadFinished runs and again after
     * onLoaderReset.
     */
    private SimpleCursorAdapter mAdapter;
    public EditText mFilter;
    ListView listview;
    Cursor cursor;
    /**
     * Ringtone to assign, read once in onCreate and written into the picked contact.
     */
    private Uri mRingtoneUri;
    Context context;
    Button btn_close,btn_search,btn_back;
    RelativeLayout rev_main,rev_search;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        context=this;
        // The starting intent must carry a "mp3Uri" string extra, as the value goes straight to
        // Uri.parse.
        mRingtoneUri = Uri.parse(getIntent().getStringExtra("mp3Uri"));
        Log.e("", "uri" +mRingtoneUri);
        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mFilter=findViewById(R.id.search_filter);
        rev_main=findViewById(R.id.rev_main);
        // The main header shows first; the search bar stays hidden until the search button is
        // pressed.
        rev_main.setVisibility(View.VISIBLE);
        rev_search=findViewById(R.id.rev_search);
        rev_search.setVisibility(View.GONE);
        btn_search = findViewById(R.id.btn_search);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rev_main.setVisibility(View.GONE);
                rev_search.setVisibility(View.VISIBLE);
                mFilter.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested before the keyboard is shown so that typing goes to the
                // filter field.
                imm.showSoftInput(mFilter, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        btn_close = findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text fires afterTextChanged, which restarts the loader with an
                // empty filter and so brings back the full list.
                mFilter.setText("");
                rev_main.setVisibility(View.VISIBLE);
                rev_search.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened by the search button.
                imm.hideSoftInputFromWindow(mFilter.getWindowToken(),0);
            }
        });

        listview = findViewById(R.id.listview);

        // then setup the Simple Cursor Adapter
        try
        {
            // Starts with a null cursor and flag 0; rows appear once the loader delivers data
            // through swapCursor.
            mAdapter = new SimpleCursorAdapter(
                    this,
                    R.layout.row_contact,
                    null,
                    new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE, ContactsContract.Contacts.STARRED,
                            ContactsContract.Contacts.DISPLAY_NAME, },
                    new int[] {
                            R.id.row_ringtone, R.id.row_starred, R.id.row_display_name, }, 0)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    // Even rows get list_patti_1 and odd rows list_patti_2, e.g. positions 0, 2
                    // and 4 share one background. The background is set on every call, so a
                    // recycled view never keeps a stale one.
                    if (position % 2 == 0) {
                        row.setBackgroundResource(R.drawable.list_patti_1);
                    } else {
                        row.setBackgroundResource(R.drawable.list_patti_2);
                    }
                    return row;
                }
            };

            // chain together Cursor Adapter with View Binder
            mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                    // Called once for each mapped column of each row.
                    String columnName = cursor.getColumnName(columnIndex);
                    String columnData = cursor.getString(columnIndex);

                    // Check the data to set the Visibility of the starred indicator and AssignedToContact.
                    if (columnName.equals(ContactsContract.Contacts.CUSTOM_RINGTONE))
                    {
                        // Any non-empty custom ringtone value shows the indicator; INVISIBLE
                        // rather than GONE keeps the row layout from shifting.
                        if ((columnData != null) && columnData.length() > 0  )
                            view.setVisibility(View.VISIBLE);
                        else
                            view.setVisibility(View.INVISIBLE);

                        // Returning true tells the adapter this view is handled, so its default
                        // binding is skipped for the indicator.
                        return true;
                    }
                    else if (columnName.equals(ContactsContract.Contacts.STARRED))
                    {
                        // STARRED arrives as the string "1" for starred contacts; anything else,
                        // including null, hides the star.
                        if ((columnData != null) && columnData.equals("1"))
                            view.setVisibility(View.VISIBLE);
                        else
                            view.setVisibility(View.INVISIBLE);

                        return true;
                    }
                    // Returning false for DISPLAY_NAME lets the adapter's default binding fill in
                    // the name text.
                    return false;
                }
            });
            // chain together List View, Simple Cursor Adapter
            listview.setDivider(null);
            listview.setAdapter(mAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    // the shared cursor may sit on another row after binding views
                    mAdapter.getCursor().moveToPosition(position);
                    // assignRingtoneToContact finishes the activity, so one tap assigns the
                    // ringtone to exactly one contact.
                    assignRingtoneToContact();          }
            });

            // Loader id 0 is the only loader, and afterTextChanged restarts the same id. A null
            // bundle means no filter, so every contact is loaded.
            getLoaderManager().initLoader(0, null, this);
        }
        catch(SecurityException e)
        {
            // A SecurityException thrown during setup, such as when contacts access is refused, is
            // only logged; the text watcher below is still attached.
            Log.e("RingtoneMaker", e.toString());
        }
        if (mFilter != null) {
            mFilter.addTextChangedListener(this);

        }
    }

    /**
     * Builds the contacts query for loader id 0. _ID is projected because the adapter needs an _id
     * column and assignRingtoneToContact reads it. Rows sort starred first, then by most
     * contacted, then by most recently contacted, then by name from A to Z.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // if called with a search string, create a selection string
        String filter = null;

        // args is null on the first load from initLoader and is a bundle holding "filter" on each
        // restart.
        if (args != null)
            filter = args.getString("filter");

        String selection = null;
        String[] selectionArgs = null;
        // An empty or null filter leaves the selection unset, so all contacts match.
        if ( (filter != null) && filter.length() > 0) {
            selection = "(DISPLAY_NAME LIKE ?)";
            // The typed text is bound as an argument rather than pasted into the SQL; typing ann
            // gives %ann% and matches any name containing it.
            selectionArgs = new String[] { "%" + filter + "%" };
        }

        // Create the new Loader cursor
        return new CursorLoader(
                // Context
                this,
                // URI
                ContactsContract.Contacts.CONTENT_URI,
                // Projection
                new String[] {
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.CUSTOM_RINGTONE,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.LAST_TIME_CONTACTED,
                        ContactsContract.Contacts.STARRED,
                        ContactsContract.Contacts.TIMES_CONTACTED },
                // Selection
                selection,
                // Selection Args
                selectionArgs,
                // Sort Order
                "STARRED DESC, TIMES_CONTACTED DESC, LAST_TIME_CONTACTED DESC, DISPLAY_NAME ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The loader owns the cursor; swapCursor hands back the old one without closing it and
        // leaves closing to the loader.
        Log.v("RingtoneMaker", cursor.getCount() + " contacts");
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        mAdapter.swapCursor(null);
    }


    public void assignRingtoneToContact()
    {
        Cursor cursor = mAdapter.getCursor();
        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

        String DisplayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mRingtoneUri.toString());
        getContentResolver().update(uri, values, null, null);


        Toast.makeText(this, "Successfully assigned ringtone to: " + DisplayName, Toast.LENGTH_SHORT).show();
        // Finishing returns the user to the previous screen once the contact is written.
        finish();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs after every edit, including the clear from the close button. restartLoader replaces
        // the old query, so only the latest filter's results reach onLoadFinished.
        Bundle bundle = new Bundle();
        bundle.putString("filter", mFilter.getText().toString());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //Do nothing
    }

    /**
     * Builds a full-theme dialog whose sizes are scaled from a 720x1280 design to the real
     * display; tapping the image dismisses it.
     */
    private void showDoneDialog(){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.dialog_done, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Light);
        dialog.setContentView(alertLayout);
        ImageView ivdone=alertLayout.findViewById(R.id.ivdoned);
        TextView tvdone=alertLayout.findViewById(R.id.tvdone);
        LinearLayout lvmain=alertLayout.findViewById(R.id.lineardone);
        // On a 1080x1920 screen the box is 556*1080/720 = 834 wide and 280*1920/1280 = 420 high.
        lvmain.getLayoutParams().width=(getResources().getDisplayMetrics().widthPixels*556)/720;
        lvmain.getLayoutParams().height=(getResources().getDisplayMetrics().heightPixels*280)/1280;
        tvdone.setPadding((getResources().getDisplayMetrics().widthPixels*25)/720, 0, (getResources().getDisplayMetrics().widthPixels*25)/720, 0);
        // On the same screen the image gets 191*1080/720 = 286 by 81*1920/1280 = 121, with integer
        // division dropping fractions.
        ivdone.getLayoutParams().width=(getResources().getDisplayMetrics().widthPixels*191)/720;
        ivdone.getLayoutParams().height=(getResources().getDisplayMetrics().heightPixels*81)/1280;
        ivdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
