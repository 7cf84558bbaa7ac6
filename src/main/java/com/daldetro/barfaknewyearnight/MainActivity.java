/*
 * Hosts the app's one screen: a toolbar with a custom-font title, a navigation drawer whose list
 * positions map to content fragments, and a content frame that SelectItem fills. onCreate reads
 * the stored registration id and starts SignUp when none is usable. It also starts the database
 * refresh tasks, builds the drawer, restores the last drawer position, shows that position's
 * fragment and schedules a repeating server-check broadcast. _fragment_index carries the shown
 * position between the drawer click handler, onSaveInstanceState and the restore in onCreate. The
 * menu key, the toolbar action view and the back key all open or close the same drawer, and
 * pressing back twice within two seconds exits.
 */
package com.daldetro.barfaknewyearnight;

import ActionView.ActionView;
import ActionView.action.BackAction;
import ActionView.action.DrawerAction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import ir.adad.client.Adad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.CheckServerBroadcastReceiver;
import server.SignUp;
import server.StatusUser;

public class MainActivity extends AppCompatActivity {

    /**
     * Preferences key for the version code stored beside the registration id; when it differs from
     * the installed version, getRegistrationUserId reports no registration.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Preferences key under which the registration id is read; it is public, so other code can use
     * the same key.
     */
    public static final String PROPERTY_REG_ID = "user_id";

    private TextView _titleTv;
    /**
     * Registration id read in onCreate; an empty value means sign-up is started.
     */
    private String _user_id;
    /**
     * Static, so it refers to the toolbar of the most recently created instance of this activity.
     */
    static Toolbar toolbar;
    /**
     * Asset path of the font used for the title, the back-press snackbar and the message list
     * rows.
     */
    public static final String FONTS_APP = "fonts/irsans.ttf";
    public static final String DIRECTORY_FILES_APP = "/sdcard/daldetro.TvNewYear/";

    /**
     * Package id appended to the store comment URI in rateBazaar.
     */
    String NAMEAPP = "com.daldetro.barfaknewyearnight";
    String DEVELOPER_ID ="daldetro";
    String BAZAAR_COMMENT = "bazaar://details?id=";
    String BAZAAR_DEVELOPER = "bazaar://collection?slug=by_author&aid=";
    String BAZAAR = "com.farsitel.bazaar";
    String MYKET_COMMENT1 = "myket://comment/#Intent;scheme=comment;package=";
    String MYKET_COMMENT2 = ";end";
    String MYKET_DEVELOPER ="http://myket.ir/DeveloperApps.aspx?Packagename=";
    String MYKET = "ir.mservices.market";

    // drawer positions of the fragments
    public static final int ARCHIVE_FRAGMENT = 1 ;
    /**
     * Positions 0 and 4 to 9 are matched by literal numbers in SelectItem, so these constants and
     * those literals must follow the order of R.array.itemsMenu.
     */
    public static final int SCHEDULE_FRAGMENT = 2 ;
    public static final int DOWNLOAD_AND_LIKE_FRAGMENT = 3 ;

    // here define title in Main interface
    String mTitle ="";

    // here define for add icon to left drawer item
    // for make select item menu from drawer
    private int[] iconitemsMenu = {
            R.drawable.ic_live_tv,
            R.drawable.ic_archive,
            R.drawable.ic_schedule,
            R.drawable.ic_collection,
            R.drawable.ic_feedback,
            R.drawable.ic_invitation,
            R.drawable.ic_setting,
            R.drawable.ic_info,
            R.drawable.ic_mail,
            R.drawable.ic_exit};


    // saved drawer position, restored when the activity is recreated
    private String KEY_POSITION ="key_position";
    /**
     * Drawer position of the fragment on screen: 0 (Home) on first start, and overwritten from the
     * saved state on recreation.
     */
    private  int _fragment_index = 0 ;

    DrawerLayout mDrawerLayout;
    static ListView mDrawerList;
    ActionBarDrawerToggleSample mDrawerToggle;

    public static ActionView actionView;

    static LinearLayout _main_linear;
    static ImageButton _send_image_btn;

    // Font type Class
     Typeface typeFaceTextView;

    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later; a second
     * press while it is set exits.
     */
    Boolean doubleBackToExitPressedOnce = false;

    // -------------------------- back pressed and double pressed exit app --------------
    // AppCompat hands the menu key to the toolbar, which consumes it; onKeyDown gets it first.
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Menu key events are sent to onKeyDown before the default dispatch. Only the down action
        // is passed on, and the up action is reported as handled with no further work.
        if (e.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return e.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(e.getKeyCode(), e);
        }
        return super.dispatchKeyEvent(e);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The menu key only opens the drawer; pressing it while the drawer is open leaves it open,
        // and the key is reported as handled either way.
        if (keyCode == KeyEvent.KEYCODE_MENU ) {
            if(!mDrawerLayout.isDrawerOpen(mDrawerList)){
                mDrawerLayout.openDrawer(mDrawerList);
            }
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }// application exit
    @Override public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the press count
        // toward the two-press exit.
        if(mDrawerLayout.isDrawerOpen(mDrawerList)){
            mDrawerLayout.closeDrawer(mDrawerList);
        }else if(doubleBackToExitPressedOnce){
            // Second press within the window: finishes the activity and ends the process.
            finish();
            System.exit(0);
            super.onBackPressed();
        }else{
            Log.d("downloadvideo","back");
            doubleBackToExitPressedOnce = true;
            // toast
            SnackbarManager.show(
                    Snackbar.with(MainActivity.this)
                            .margin(200,0,200,85)
                            .textTypeface(typeFaceTextView)
                            .color(getResources().getColor(R.color.ColorPrimaryDark))
                            .text("لطفا دوباره کلیک کنید تا خارج شوید"));
            // Clears the flag after 2000 ms, so both presses must land within two seconds. For
            // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the
            // snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            },2000);
        }
    }
    // ----------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Adad.initialize(getApplicationContext());

        setContentView(R.layout.activity_main);

        // if user status register then not signup user
        _user_id = getRegistrationUserId(getApplicationContext());
        // getRegistrationUserId returns an empty string rather than a missing value when nothing
        // usable is stored, so isEmpty below covers both cases.
        Log.d("signup", _user_id);
        // Empty when no id is stored or when the stored version code differs from the installed
        // one, so an app update also triggers sign-up again.
        if (_user_id.isEmpty()) {
            // register this device with the server
            new SignUp(getApplicationContext(), "").execute();
        }else{
            // this user registered devices. not signup
            Log.d("registrationUserId","Device already Registered");
        }
        // start update ItemDb server to localdb
        new UpdateDataBaseFromServer(getApplicationContext(),0).execute("get_archive_datas.php");
        // Each refresh task gets a distinct integer with its own server script (0 to 3). All four
        // are started back to back and followed by UpdateDataBase, and onCreate goes on without
        // waiting for them.
        new UpdateDataBaseFromServer(getApplicationContext(),1).execute("get_schedule_datas.php");
        new UpdateDataBaseFromServer(getApplicationContext(),2).execute("get_name_series.php");
        new UpdateDataBaseFromServer(getApplicationContext(),3).execute("get_info_datas.php");
        new UpdateDataBase(getApplicationContext()).execute();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Activity label, used as the title until a drawer position is selected or restored.
        mTitle = (String) getTitle();

        // The action view toggles the drawer: it closes the drawer when it is open and opens it
        // otherwise.
        actionView = (ActionView)findViewById(R.id.action);

        _main_linear = (LinearLayout) findViewById(R.id.mainLinearLayout);
        _send_image_btn = (ImageButton) findViewById(R.id.sendImagebutton);


        actionView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // open left drawer layout
                                              if (mDrawerLayout.isDrawerOpen(mDrawerList)) {

                                                  mDrawerLayout.closeDrawer(mDrawerList);
                                              } else if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
                                                  // open navigation drawer
                                                      mDrawerLayout.openDrawer(mDrawerList);
                                              }
                                          }
                                      }
        );

        // this set for disable action bar
        // hide icon
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // hide the default title in toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // here my custom title for main interface
        _titleTv = (TextView) findViewById(R.id.title_tv);
        // set custom font
         typeFaceTextView = Typeface.createFromAsset(getAssets(), FONTS_APP);
        _titleTv.setTypeface(typeFaceTextView);
        // The label is written only when it is not empty; otherwise the layout's own text stays.
        if (!mTitle.isEmpty()) {
            _titleTv.setText(mTitle);

        }

        // here for make drawer layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);

        // create action bar drawer toggle
        mDrawerToggle = new ActionBarDrawerToggleSample(
                this,
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            // While the drawer is open the title shows the drawer_open string. On close the title
            // goes back to mTitle, which SelectItem may have changed in the meantime.
            @Override
            public void onDrawerClosed(View view)
            {

                _titleTv.setText(mTitle);
                // call onPrepareOptionsMenu()
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerOpened(View drawerView) {

                _titleTv.setText(getString(R.string.drawer_open));
                // call onPrepareOptionsMenu()
                invalidateOptionsMenu();
            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener (mDrawerToggle);


        // ---------------------------------------------------
        // define object from drawer items and make adapter to it
        String[] itemsMenu = getResources().getStringArray(R.array.itemsMenu);
        // Names and icons are paired by index, so R.array.itemsMenu can have at most as many
        // entries as iconitemsMenu, which has ten.
        List<DrawerItem> SampleItems = new ArrayList<DrawerItem>();
        for(int i = 0 ; i < itemsMenu.length ; i++){
            SampleItems.add(new DrawerItem(itemsMenu[i],iconitemsMenu[i]));
        }

        // for make adapter of items d
        DrawerAdapter Tst_Adapter = new DrawerAdapter(getApplicationContext(),R.layout.drawer_list_item,SampleItems);
        // setAdapter to listView of drawer
        mDrawerList.setAdapter(Tst_Adapter);


        // set listener to item MenuList
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The store comment (4) shows no fragment, so the shown position stays.
                if (position != 4) {
                    // Only this handler and the restore below change the index that
                    // onSaveInstanceState stores.
                    _fragment_index = position ;
                }
                SelectItem(position);
            }
        });


        // On recreation the saved position and its title are restored; without saved state the
        // index keeps its initial 0.
        if (savedInstanceState != null) {
            this._fragment_index = savedInstanceState.getInt(KEY_POSITION, 0);
            mTitle = itemsMenu[_fragment_index];
            Log.d("savedInstanceStateTi", mTitle);
            _titleTv.setText(mTitle);
        }


        // show the saved fragment, or the Home fragment (0) on first start
        SelectItem(_fragment_index);


        // ---- schedule the periodic server check broadcast
        Intent alarmIntent = new Intent(getApplicationContext(), CheckServerBroadcastReceiver.class);
        // Request code 2 with FLAG_UPDATE_CURRENT makes every onCreate reuse the same pending
        // intent, so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // First broadcast about 5 seconds from now, then one every 1000 * 60 = 60000 ms (one
        // minute), waking the device if needed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+5000, 1000 * 60, pendingIntent);
    }


    @Override
    protected void onPause() {

        // Starts StatusUser with 0 when the screen pauses; onResume starts it with 1.
        new StatusUser(getApplicationContext(), 0).execute();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // here backup file databases
        String directory = getDatabasePath("TV_Content").getParent() + "/";
        String file =  "TV_Content";
        new CopyPasteFiles(directory,file,false).execute();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        new StatusUser(getApplicationContext(), 1).execute();
        // Sets the action view icon to match the drawer on return: a back arrow when the drawer is
        // open, the drawer icon otherwise.
        if(mDrawerLayout.isDrawerOpen(mDrawerList)){
            actionView.setAction(new BackAction(),1); // animate triggered from here
        }else if(!mDrawerLayout.isDrawerOpen(mDrawerList)){
            actionView.setAction(new DrawerAction(),1); //animate triggered from here
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // Position 5 (invitation) is saved as 0, so recreation after that screen returns to Home;
        // any other position is saved as it is.
        if(_fragment_index != 5) {
            savedInstanceState.putInt(KEY_POSITION, _fragment_index);
        }else{
            savedInstanceState.putInt(KEY_POSITION, 0);
        }
    }

    // Method to select item in drawer
    public void SelectItem(int position){
        // Shows the screen for a drawer position. It creates the fragment, passes the position in
        // its arguments, replaces the content frame, checks the list row and sets the title, then
        // closes the drawer in every case.
        Fragment fragment  = null;
        // Cleared only for position 4, which opens the store page instead of a fragment, so the
        // content frame, the checked row and the title stay unchanged.
        boolean togle = true;
        // for set title
        String[] itemsMenu = getResources().getStringArray(R.array.itemsMenu);
        // The title comes from the same array index; for example, position 2 takes the third
        // string.
        mTitle = itemsMenu[position];
        // get data form list
        Bundle data = new Bundle();
        data.putInt("position", position);
        switch (position){
            case 0 :
                fragment = new HomeFragment();

                break;
            case ARCHIVE_FRAGMENT :
                fragment = new ArchiveFragment();
                break;
            case SCHEDULE_FRAGMENT :
                fragment = new ScheduleFragment();
                break;
            case DOWNLOAD_AND_LIKE_FRAGMENT:
                fragment = new DownloadAndLikeFragment();
                break;

            case 4 :
                rateBazaar();
                togle = false;
                data.putInt("position",0);
                break;
            case 5 :
                fragment = new InvitationFragment();
                // The invitation screen receives position 0 in its arguments instead of 5.
                data.putInt("position",0);
                break;

            case 6 :
                fragment = new SettingFragment();

                break;
            case 7 :
                fragment = new AboutFragment();
                break;
            case 8 :
                fragment = new MessageFragment();
                break;
            case 9 :
                finish();
                System.exit(0);
                break;
            default:
                break;
        }

        if(togle) {
            // set arguments to fragment
            fragment.setArguments(data);

            // replace removes whatever fragment content_frame holds, so only one drawer screen is
            // shown at a time.
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();

            mDrawerList.setItemChecked(position, true);
            // set title
            setTitle(mTitle);
        }

        // close drawer
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer's restored open or closed state once onCreate
        // has finished.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the home button first; other items go to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }


    // here id registerd if not return "" ..................
    private String getRegistrationUserId(Context context) {
        // Returns the stored id only when it is non-empty and was saved with the installed version
        // code; otherwise it returns an empty string.
        SharedPreferences prefs = getPreferences(context);
        Log.d("registrationUserId", prefs.toString());
        String registrationUserId = prefs.getString(PROPERTY_REG_ID, "");
        Log.d("registrationUserId", registrationUserId);
        if (registrationUserId.isEmpty()) {
            Log.i("registrationUserId", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(getApplicationContext());
        if (registeredVersion != currentVersion) {
            Log.i("registrationUserId", "App version changed.");
            return "";
        }
        Log.d("registrationUserId", registrationUserId);
        return registrationUserId;
    }
    // get shared preferences
    private SharedPreferences getPreferences(Context context) {
        // Private preferences file named after this activity's simple class name.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    ///// get app version
    private static int getAppVersion(Context context) {
        // Reads the versionCode of the running package; a NameNotFoundException is rethrown as an
        // unchecked exception.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    private void rateBazaar(){

        try {


            // ACTION_EDIT with the store's comment URI for this package; when no installed app
            // handles it, ActivityNotFoundException is caught and a short toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_EDIT);

            Uri uri = Uri.parse(BAZAAR_COMMENT + NAMEAPP);

            intent.setData(uri);
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException exception){
            Toast.makeText(
                    getApplicationContext(),
                    "مارکتی روی دستگاه شما نصب نمی باشد.",
                    Toast.LENGTH_SHORT).show();
        }



    }

}
