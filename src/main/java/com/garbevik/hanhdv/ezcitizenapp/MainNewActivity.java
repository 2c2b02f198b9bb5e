/*
 * Runs the home screen: it applies the saved language, checks or opens a server session, shows a
 * six-tile grid that leads to the feature screens, and keeps a fused location stream running while
 * the screen is visible. Each location fix goes from the callback into updateLocationUI, which
 * reverse-geocodes it into the shared myaddress map and sends event, place, local-unit and
 * unread-counter requests. Every server reply comes back through onComplete, keyed by API name,
 * which fills the static event and place lists, the SOS organization list, area_id and the grid
 * counters. onResume starts location updates and registers receivers, and onPause undoes both, so
 * the two must stay paired; session ids live in SessionManager and the session replies rewrite
 * them.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.activity.EventNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.EzNoteMainActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.GovermentInfoActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.HCCActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.KPIActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.LoginActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.MapsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.NewsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.Personal_Info_Activity;
import com.garbevik.hanhdv.ezcitizenapp.activity.PieChartActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.ReportActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.SurveyNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.UtilityNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomGrid;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomGridNew;
import com.garbevik.hanhdv.ezcitizenapp.adapter.SOSAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.entity.GridItem;
import com.garbevik.hanhdv.ezcitizenapp.entity.Organization;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;
import com.garbevik.hanhdv.ezcitizenapp.service.NetworkChangeReceiver;
import com.garbevik.hanhdv.ezcitizenapp.service.NotificationUtils;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.garbevik.hanhdv.ezcitizenapp.util.NetworkUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so every ApiHandle request started here reports back to onProgress and
 * onComplete on this instance. Several fields are static, so the latest device id, location,
 * address and lists are held by the class rather than by one instance.
 */
public class MainNewActivity extends AppCompatActivity implements ApiCallback {
    private static final String ENGLISH_LOCALE = "en_US";
    private static final String VIETNAM_LOCALE = "vi";
    /**
     * Preference file and key that hold the chosen language; onCreate falls back to VIETNAM_LOCALE
     * when the key is absent.
     */
    private static final String LOCALE_KEY = "localekey";
    private static final String LOCALE_PREF_KEY = "localePref";

    /**
     * REQUEST_LOGIN is matched in onActivityResult; REQUEST_PHONE_CALL goes with the call
     * permission request in sOSCall.
     */
    private static final int REQUEST_LOGIN = 11;
    private static final int REQUEST_PHONE_CALL = 101;
    private Toolbar mToolbar;
    String localeString;
    private Locale locale;
    /**
     * Set from ANDROID_ID in onCreate and sent with the session, info-unit and counter requests.
     */
    public static String device_Id;
    /**
     * Filled from the id in a successful info reply and passed to the KPI screen; it stays 0 until
     * that reply arrives.
     */
    public int area_id;
    private String session_id;
    /**
     * Tile labels, built in onCreate in the same order as imageId and counter; the positions 0 to
     * 5 in the grid click handler depend on this order.
     */
    String[] title;
    int[] imageId = {R.drawable.ic_bang_tin,R.drawable.ic_phan_anh_do_thi, R.drawable.ic_survey, R.drawable.ic_report,
            R.drawable.ic_event, R.drawable.tracuuhanhchinh4x};
    /**
     * Per-tile numbers passed with title and imageId; onComplete overwrites index 0 and index 2
     * from the unread reply and rebuilds the grid.
     */
    int[] counter={0,0,0,0,0,5};
    public CustomGrid adapter;
    public GridView grid;

    TextView txtUser, txtLogin_Logout, txtGoverment, txt_slogan;
    private ImageView country_flag;

    Resources res;
    /**
     * Assigned only in the online branch of checkAu_Internet_GPS_Login, so it keeps its default
     * false when the device is offline at creation.
     */
    private boolean isConnectToServer;
    ImageView img_user, imageView_News, imageView_Utility, imageView_Report, imageView_Event, imageView_SOS, imageViewCall_Police;

    Context context;
    private SessionManager session;
    /**
     * These flags are set only by checkAu_Internet_GPS_Login, which runs once in onCreate, so they
     * reflect the state when the screen was built.
     */
    private boolean isInternetOn = false;
    private boolean isLoginOn = false;
    private boolean isGpsOn = false;
    /**
     * True for two seconds after a first back press; see onBackPressed.
     */
    private Boolean doubleBackPressed = false;

    IntentFilter intentFilter;
    /**
     * Number of guest messages from the last info reply; static, so it belongs to the class rather
     * than to one instance.
     */
    public static int extendMsgCount;
    /**
     * Connectivity receiver registered with intentFilter in onResume and removed in onPause.
     */
    NetworkChangeReceiver receiver;

    /**
     * Latest fix, written by the location callback or restored from the saved bundle; because it
     * is static, a fix from an earlier instance is still seen after the activity is recreated.
     */
    public static Location mCurrentLocation;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private String mLastUpdateTime;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    TextView txtCaName, txtCaPhone;
    SharedPreferences sharedPreferences;
    /**
     * Updates are asked for every 60000 ms (one minute) but accepted as often as every 30000 ms
     * when fixes are available sooner.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 60000;


    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 30000;
    /**
     * Whether updates should run; cleared when the user declines the settings dialog or the
     * settings can't be changed, which keeps onResume from starting them again.
     */
    private Boolean mRequestingLocationUpdates = true;

    /**
     * Bundle keys read back by updateValuesFromBundle.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    Common common;
    /**
     * Address parts under the keys Phường, Quận, Thành phố and Nước, filled by getAddress and
     * overwritten by the info reply; passed to the feature screens as the address Intent extra.
     */
    public static HashMap<String, String> myaddress;
    String myAdress;

    /**
     * Static lists that onComplete empties and refills on each successful events or places reply.
     */
    public static List<Event> eventList;
    public static List<Place> placeList;

    private static final String TAG = MainNewActivity.class.getSimpleName();


    /**
     * Code for the fine location request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Code for the location settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    public String sOSPhone = "Chưa có thông tin";
    public String sPhone = "";


    /**
     * Local broadcast receiver for the registrationComplete and pushNotification actions; onResume
     * registers it twice, once per action, and onPause removes it in one call.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Organizations listed in the SOS dialog; refilled from org_list in the info reply and empty
     * until then.
     */
    List<Organization> lstOrg;

    SOSAdapter adapterOrg;
    RecyclerView recyclerView;


    /**
     * Order matters here: the language is applied before the layout and strings are loaded, the
     * views are looked up before checkAu_Internet_GPS_Login feeds the slogan, and the location
     * callback, request and settings request are built here so startLocationUpdates in onResume
     * finds them ready.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the saved language, defaulting to "vi" when none was stored, and makes it both the
        // process default and the resources' locale.
        localeString = this.getSharedPreferences(LOCALE_PREF_KEY, MODE_PRIVATE).getString(LOCALE_KEY, VIETNAM_LOCALE);
        locale = new Locale(localeString);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main1);
        mToolbar = findViewById(R.id.toolbar);
        // permitAll turns off StrictMode detection on this thread, so disk and network work done
        // on the main thread, such as the Geocoder lookup in getAddress, raises no StrictMode
        // penalty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        device_Id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Firebase instance token, passed to checkAndInitSession together with the device id.
        final String token_id = FirebaseInstanceId.getInstance().getToken();
        context = this;
        common = new Common(this);
        session = new SessionManager(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        // Records the current connectivity in the session before the receiver starts tracking
        // changes in onResume.
        if (NetworkUtil.getConnectivityStatus(this) > NetworkUtil.TYPE_NOT_CONNECTED) {
            session.set_network_status(NetworkChangeReceiver.NETWORK_OK);
        } else {
            session.set_network_status(NetworkChangeReceiver.NOT_CONNECT);
        }
        lstOrg = new ArrayList<>();
        mToolbar = findViewById(R.id.toolbar);
        // Two-coloured title built from HTML font tags, white for the first word and yellow for
        // the second.
        mToolbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>ez</font><font color='#ffff00'>Life</font>"));
        Drawable d = getResources().getDrawable(R.drawable.ic_setting);
        mToolbar.setOverflowIcon(d);
        setSupportActionBar(mToolbar);
        int is_login;
        // An empty stored session id means no user is signed in, so the guest session id is used
        // and is_login goes out as 0; otherwise the user session id goes out with 1.
        if (session.get_session_id().equals("")) {
            session_id = session.get_session_guest();
            is_login = 0;
        } else {
            session_id = session.get_session_id();
            is_login = 1;
        }

        // Sent only when connected; the reply arrives in onComplete under API_CHECK_INIT and
        // rewrites the stored guest and user session ids.
        if (AppUtil.isConnected())
            ApiHandle.checkAndInitSession(session_id, device_Id, token_id, String.valueOf(is_login), this); /// KIỂM HAY TẠO SESSION TRƯỚC
        img_user = findViewById(R.id.imageViewUsr);
        txtUser = findViewById(R.id.textViewUser);
        txtLogin_Logout = findViewById(R.id.textViewLogin_Logout);
        txtGoverment = findViewById(R.id.txt_Goverment);
        txt_slogan = findViewById(R.id.txtslogan);
        // Must run before the slogan check below, since it sets isInternetOn and
        // isConnectToServer.
        checkAu_Internet_GPS_Login();
        if (isInternetOn && isConnectToServer) {
            txt_slogan.setText(R.string.welcome);
        } else {
            txt_slogan.setText("Đề nghị bạn kiểm tra lại");
            txtGoverment.setText(R.string.no_connection);
        }
        res = getResources();
        title = new String[]{res.getString(R.string.announce), res.getString(R.string.report),res.getString(R.string.survey), res.getString(R.string.note),
               res.getString(R.string.event_place), res.getString(R.string.hcc)};
        sOSPhone = res.getString(R.string.sos_phone);
        eventList = new ArrayList<>();
        placeList = new ArrayList<>();
        // The grid shows this adapter until onComplete replaces it with a new one built from the
        // updated counts.
        CustomGrid adapter = new CustomGrid(this, title, imageId, counter);
        grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        // A transparent selector hides the default highlight on tapped tiles.
        grid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myaddress = new HashMap<>();
        // Runs after the text views are found, because a restored bundle makes
        // updateValuesFromBundle repaint the address text.
        updateValuesFromBundle(savedInstanceState);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(MainNewActivity.this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // The callback may stay null when offline here; startLocationUpdates builds it later if it
        // is still missing.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        // The user name and the avatar both lead to txtUserClick, but only when online and the
        // server is reachable.
        txtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {
                    txtUserClick(v);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {
                    txtUserClick(v);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fills the name and the login/logout label from the session before the click handlers
        // below are attached.
        UpdateUI_User();
        txtLogin_Logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtLoginLogoutClick(v);
            }
        });
        txtGoverment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {

                    setTxtMyAddressClick(v);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageView_SOS = findViewById(R.id.imgViewSOS);
        imageView_SOS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {
                    sOSCall();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Positions follow the title order: 0 news, 1 report, 2 survey, 3 note, 4 event, 5 HCC.
        // Each branch stops location updates before opening its screen, and nothing opens when
        // offline.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {
                    switch (position) {
                        case 0:
                            stopLocationUpdates();
                            imgViewNewsClick(view);
                            break;
                        case 1:
                            stopLocationUpdates();
                            imgViewReportClick(view);
                            break;
                        case 2:
                            stopLocationUpdates();
                            imgViewSurveyClick(view);
                            break;
                        case 3:
                            stopLocationUpdates();
                            imgViewEzNoteClick(view);
                            break;
                        case 4:
                            stopLocationUpdates();
                            imgViewEventClick(view);
                            break;
                        case 5:
                            stopLocationUpdates();
                            HCCClick(view);
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built here but only listening between onResume and onPause; a registrationComplete
        // action subscribes to the global topic, a pushNotification action shows its message extra
        // as a toast.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    /**
     * Builds the places request body: schema context, an empty filter array and the current
     * latitude and longitude. It reads mCurrentLocation, and updateLocationUI calls it only after
     * checking that a fix exists.
     */
    private String createParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("context", "http://schema.org");
            JSONArray filter = new JSONArray();
            param.put("filter", filter);
            param.put("my_lat", mCurrentLocation.getLatitude());
            param.put("my_lng", mCurrentLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }


    public String createJsonToServer() {
        JSONObject filter1 = new JSONObject();
        try {
            filter1.put("@type", "eventType");
            filter1.put("name", "Music");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject filter3 = new JSONObject();
        try {
            filter3.put("@type", "actorName");
            filter3.put("name", "binh");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject filter4 = new JSONObject();
        try {
            filter4.put("@type", "timeRange");
            filter4.put("startDate", "2014-05-23 20:00:00.000");
            filter4.put("endDate", "2018-01-08 12:10:47.000");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject filter5 = new JSONObject();
        try {
            filter5.put("@type", "typePlace");
            filter5.put("name", "Hi-Dive");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(filter1);
        jsonArray.put(filter3);
        jsonArray.put(filter4);
        jsonArray.put(filter5);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("context", "http://schema.org");
            jsonObject.put("filter", jsonArray);
            jsonObject.put("my_lat", mCurrentLocation.getLatitude());
            jsonObject.put("my_lng", mCurrentLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sets the four status flags from AppUtil and the session. Login and GPS state are read the
     * same way online or offline; server reachability is only checked when online, so offline it
     * keeps its previous value, false on the first call.
     */
    public void checkAu_Internet_GPS_Login() {
        if (AppUtil.isOnline(this)) {
            isInternetOn = true;
            if (session.isLoggedIn()) {
                isLoginOn = true;
            } else {
                isLoginOn = false;
            }
            if (AppUtil.isGPSOn(this)) {
                isGpsOn = true;
            } else
                isGpsOn = false;
            if (AppUtil.isConnected()) {
                isConnectToServer = true;
            } else
                isConnectToServer = false;
        } else {
            isInternetOn = false;
            if (session.isLoggedIn()) {
                isLoginOn = true;
            } else {
                isLoginOn = false;
            }
            if (AppUtil.isGPSOn(this)) {
                isGpsOn = true;
            } else
                isGpsOn = false;
        }
    }

    /**
     * Two results are handled: the location settings dialog started in startLocationUpdates, and
     * the login screen started with REQUEST_LOGIN.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        // Nothing to do. startLocationUpdates() gets called in onResume again.
                        mRequestingLocationUpdates = true;
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        // Declining keeps onResume from starting updates again and swaps the grid
                        // for the zero-count version built by updateDashboardNoGps.
                        mRequestingLocationUpdates = false;
                        updateDashboardNoGps();
                        break;
                }
                break;
            case REQUEST_LOGIN:
                // After a successful login the activity restarts itself, so onCreate rereads the
                // session and rebuilds everything as a signed-in user; a cancelled login leaves
                // the screen as it is.
                if (resultCode == Activity.RESULT_OK) {
                    Intent refresh = new Intent(this, MainNewActivity.class);
                    startActivity(refresh);
                    this.finish();
                }
        }
    }

    /**
     * A stored session id means a signed-in user: show the name saved in preferences, offer log
     * out, and ask the server to confirm the session, with the reply handled under
     * API_CHECK_SESSION. Otherwise show the guest avatar, the guest label and log in.
     */
    public void UpdateUI_User() {
        if (!session.get_session_id().equals("")) {
            txtUser.setText(AppUtil.readFromPreferences(getApplicationContext(), "name"));
            txtLogin_Logout.setText(R.string.log_out);
            if (AppUtil.isOnline(this) && AppUtil.isConnected())
                ApiHandle.check_session(session.get_session_id(), this);
            else
                Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();

        } else {
            img_user.setImageResource(R.drawable.ic_avatar);
            txtUser.setText(R.string.guest);
            txtLogin_Logout.setText(R.string.log_int);
        }
    }

    /**
     * Wraps mLocationRequest in a settings request, so createLocationRequest has to run first, as
     * it does in onCreate.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked; coarse location alone counts as not granted.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reverse-geocodes the current fix, one result at most, into myaddress and returns that
     * address's lines joined by the line separator. An address is preferred when locality,
     * sub-admin area and admin area are all present, the locality is neither of the two listed
     * names, and the locality text contains neither area name; its fields then fill the map
     * directly. Otherwise the comma-split fallback below is used.
     */
    private String getAddress() {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;
        ArrayList<String> addressFragments = new ArrayList<>();
        try {
            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
            Log.e("lat-long", mCurrentLocation.getLatitude() + "-" + mCurrentLocation.getLongitude());
            Address address = null;
            for (Address ads : addresses) {
                if (ads.getLocality() != null && ads.getSubAdminArea() != null) {
                    if (ads.getAdminArea() != null & !ads.getLocality().equals("Hà Nội") & !ads.getLocality().equals("Thành phố Hội An") && !ads.getLocality().contains(ads.getSubAdminArea()) && !ads.getLocality().contains(ads.getAdminArea())) {
                        address = ads;
                        Log.e("ezCitizen", address.toString());
                        break;
                    }
                }
            }
            if (address == null)
                // No usable locality: split the address lines and take the last four parts
                for (Address ads : addresses) {
                    address = ads;
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.add(address.getAddressLine(i));

                    }
                    // Each key is reset to an empty string first, so it stays empty when the lines
                    // give fewer than four comma parts.
                    myaddress.put("Nước", "");
                    myaddress.put("Thành phố", "");
                    myaddress.put("Quận", "");
                    myaddress.put("Phường", "");

                    // Lines are joined with the line separator, not a comma, so a break between
                    // lines stays inside one part: lines "x, y" and "z, w" become the parts "x",
                    // "y" plus newline plus "z", and "w".
                    String all_address = TextUtils.join(System.getProperty("line.separator"), addressFragments);
                    List<String> addresslist = Arrays.asList(all_address.split(","));
                    // The last four parts are taken from the end. Example: "a, b, c, d, e" splits
                    // into five parts, giving Nước=e, Thành phố=d, Quận=c, Phường=b and leaving a
                    // unused.
                    if (addresslist.size() >= 4) {
                        myaddress.put("Nước", addresslist.get(addresslist.size() - 1).trim());
                        myaddress.put("Thành phố", addresslist.get(addresslist.size() - 2).trim());
                        myaddress.put("Quận", addresslist.get(addresslist.size() - 3).trim());
                        myaddress.put("Phường", addresslist.get(addresslist.size() - 4).trim());
                        // Stops at the first address that yields four parts; with at most one
                        // result the loop runs once.
                        break;
                    }
                }
            else {
                myaddress.put("Phường", address.getLocality());
                myaddress.put("Quận", address.getSubAdminArea());
                myaddress.put("Thành phố", address.getAdminArea());
                myaddress.put("Nước", address.getCountryName());
                // The returned text holds every address line of the chosen address.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }
            }
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            Log.e(TAG, "Service not available", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            Log.e(TAG, "Error. " +
                    "Latitude = " + mCurrentLocation.getLatitude() +
                    ", Longitude = " +
                    mCurrentLocation.getLongitude(), illegalArgumentException);
        }
        // After an I/O or argument error the map keeps its earlier values and the returned text
        // holds only the lines gathered before the failure, often none.
        return TextUtils.join(System.getProperty("line.separator"), addressFragments);
    }

    /**
     * Asks for fine location. When the system says a rationale is due, the request waits until the
     * user taps OK on an indefinite snackbar; otherwise it is sent at once. The answer comes back
     * in onRequestPermissionsResult under REQUEST_PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request permission
                    ActivityCompat.requestPermissions(MainNewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                }
            });

        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainNewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Indefinite snackbar on the content root; it stays until its action is used or another
     * snackbar replaces it.
     */
    private void showSnackbar(int mainTextStringId, int actionStringId, View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Counterpart of onPause: both receivers are registered here and removed there, and location
     * updates restart here after onPause removed them. Updates start only when the flag is set and
     * permission is held; without permission the request flow begins instead, and with the flag
     * cleared and permission held nothing starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(receiver, intentFilter);
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
        // Without a server connection neither updates nor the permission request start; only a
        // toast shows.
        if (AppUtil.isConnected()) {
            checkPermissions();
            if (mRequestingLocationUpdates && checkPermissions())
                startLocationUpdates();
            else if (!checkPermissions()) {
                requestPermissions();
            }
        } else Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes location updates when online and connected. It returns early only when connected and
     * the flag has been cleared, since updates were not started then; offline it does nothing at
     * all.
     */
    public void stopLocationUpdates() {
        if (AppUtil.isConnected() && mRequestingLocationUpdates != null && !mRequestingLocationUpdates) {
            Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }
        if (AppUtil.isOnline(this) && AppUtil.isConnected())
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The request flag stays set, so onResume starts updates again when
                            // the home shows once more.
                        }
                    });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws for a receiver that isn't registered, so this relies on
        // onResume having registered it, which the lifecycle guarantees before onPause.
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // Updates stop while the screen is hidden; onResume requests them again.
        if (mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Restores the update flag, the last fix and its time when the saved bundle holds them; each
     * key is checked on its own, so a partial bundle leaves the other fields unchanged. updateUI
     * then repaints from whatever location is now set, which may be a static fix kept from before.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(KEY_REQUESTING_LOCATION_UPDATES);
            }
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
            updateUI();
        }
    }

    /**
     * The callback stores each fix and its local time, then calls updateLocationUI. When offline
     * at this point no callback is made and only a toast shows.
     */
    private void createLocationCallback() {
        if (AppUtil.isOnline(this) && AppUtil.isConnected()) {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            };
        } else Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Single entry point for repainting; it delegates to updateLocationUI.
     */
    private void updateUI() {
        updateLocationUI();
    }

    /**
     * Shows a fixed no-network snackbar; stateName is not used.
     */
    public void updateConnectionStatus(String stateName) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                "Không có kết nối mạng", Snackbar.LENGTH_LONG);
        snackbar.show();

    }

    /**
     * Restarts the screen by finishing this instance and starting a new one, so onCreate reruns
     * with the current session and settings.
     */
    public void reFresh() {
        finish();
        Intent i = new Intent(this, MainNewActivity.class);
        startActivity(i);
        this.finish();

    }

    /**
     * Sends the same two requests as updateLocationUI, without geocoding or address text; the
     * replies arrive in onComplete under API_GET_EVENTS and API_GET_PLACES.
     */
    private void getDataEventsPlaces() {
        final String param = createJsonToServer();
        if (AppUtil.isOnline(this) && AppUtil.isConnected())
            ApiHandle.get_event(param, this);
        else
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        final String place_param = createParam();
        if (AppUtil.isOnline(this) && AppUtil.isConnected())
            ApiHandle.getPlaces(place_param, this);
        else
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();

    }

    /**
     * Called for each new fix, about once a minute given the intervals, and after restores or
     * failed settings checks. With a fix and a connection it geocodes into myaddress, sends the
     * events and places requests, shows the address, then asks for the local unit and the unread
     * counts. getAddress must run first because the text and the last two requests read the map.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            if (AppUtil.isOnline(this) && AppUtil.isConnected()) {
                myAdress = getAddress();
                final String param = createJsonToServer();
                if (AppUtil.isOnline(this) && AppUtil.isConnected())
                    ApiHandle.get_event(param, this);
                else
                    Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
                final String place_param = createParam();
                if (AppUtil.isOnline(this) && AppUtil.isConnected())
                    ApiHandle.getPlaces(place_param, this);
                else
                    Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();

                txtGoverment.setAllCaps(true);
                // Shows the geocoded parts as Phường-Quận-Thành phố; an info reply with
                // get_from_api 0, 1 or 3 later overwrites both the map and this text with the
                // server's names.
                txtGoverment.setText(getString(R.string.auth) + " " + myaddress.get("Phường") + "-" + myaddress.get("Quận") + "-" + myaddress.get("Thành phố"));
                txt_slogan.setText(R.string.welcome);
                // Only isOnline is checked for this request; the toast shows only when
                // isInternetOn, set at creation, is false.
                if (AppUtil.isOnline(this))
                    ApiHandle.getInfoUnit(myaddress.get("Phường"), myaddress.get("Quận"), device_Id, session_id, String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()), MainNewActivity.this);
                else if (!isInternetOn)
                    Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
                // The counter request sends the user session id, which is empty for guests, while
                // getInfoUnit gets session_id, which holds the guest id in that case.
                if (AppUtil.isConnected())
                    ApiHandle.getUnreadMessageCounter(myaddress.get("Phường"), myaddress.get("Quận"), myaddress.get("Thành phố"), session.get_session_id(), device_Id, String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()), MainNewActivity.this);
                else Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even without a fix, and isInternetOn was set at creation, so these texts follow the
        // state when the screen was built.
        if (!isInternetOn) {
            txtGoverment.setText("Không có kết nối mạng.");
            txt_slogan.setText("Đề nghị kiểm tra lại");
        }
    }

    /**
     * Fallback dashboard used when location settings were declined: a generic heading and a
     * CustomGridNew whose six items keep their labels and icons but all show 0. The loop bound of
     * 6 needs title and imageId to hold at least six entries, as set in onCreate.
     */
    private void updateDashboardNoGps() {
        txtGoverment.setAllCaps(true);
        txtGoverment.setText("Hệ thống ezLife");
        txt_slogan.setText(R.string.welcome);
        listGridItem = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            GridItem item = new GridItem();
            item.setName(title[i]);
            item.setImageId(imageId[i]);
            item.setCount(0);
            listGridItem.add(item);
        }
        gridNewAdapter = new CustomGridNew(this, listGridItem);
        grid.setAdapter(gridNewAdapter);
    }

    /**
     * High-accuracy request; the interval constants above set its timing.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Checks the device location settings against mLocationSettingsRequest before asking for
     * updates. On success updates are delivered on the calling thread's looper, the main one when
     * called from onResume or the permission result. On failure a resolvable case shows the system
     * dialog, a non-fixable case clears the flag, and either way the UI is repainted from the last
     * known fix.
     */
    private void startLocationUpdates() {
        if (AppUtil.isOnline(this) && AppUtil.isConnected() && mSettingsClient != null) {
            // Rebuilt here when onCreate ran offline and left no callback.
            if (mLocationCallback == null)
                createLocationCallback();
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        // Lint's permission check is suppressed because both callers, onResume and
                        // onRequestPermissionsResult, reach this only after fine location is
                        // granted.
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            Log.i(TAG, "All location settings are satisfied.");
                            if (mFusedLocationClient != null)
                                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                                    try {
                                        // Show the dialog; the result arrives in onActivityResult().
                                        ((ResolvableApiException) e).startResolutionForResult(MainNewActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sendEx) {
                                        Log.i(TAG, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                                    Log.e(TAG, errorMessage);
                                    Toast.makeText(MainNewActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                    // Clearing the flag stops onResume from starting updates again
                                    // for this instance.
                                    mRequestingLocationUpdates = false;
                            }
                            // Runs for every failure code, including ones that match neither case.
                            updateUI();
                        }
                    });
        } else Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles only the location request code; the call permission result is not acted on here. An
     * empty result array means the prompt was interrupted; a grant starts updates if they are
     * still wanted and the device is online; a denial shows a snackbar leading to this app's
     * system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (mRequestingLocationUpdates && AppUtil.isOnline(this) && AppUtil.isConnected()) {
                    Log.i(TAG, "Permission granted, updates requested, starting location updates");
                    startLocationUpdates();
                }
            } else {
                showSnackbar(R.string.permission_denied_explanation, R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        // NEW_TASK makes the settings screen open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every menu action needs an online, connected state; offline only a toast shows and the item
     * goes to the super implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        if (AppUtil.isOnline(this) && AppUtil.isConnected()) {
            if (id == R.id.action_map) {
                Intent i = new Intent(getApplicationContext(), MapsActivity.class);
                startActivity(i);
                return true;
            }
            if (id == R.id.instruction) {
                PrefManager prefManager = new PrefManager(this);
                prefManager.setFirstTimeLaunch(true);
                Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
                startActivity(i);
                return true;
            }
            // This branch shows the dialog but doesn't return, so it falls through to the
            // remaining check and the super call.
            if (id == R.id.app_info) {
                Dialog d = new Dialog(context);
                d.setContentView(R.layout.app_info_layout);
                d.show();
            }
            if (id == R.id.kpi_info) {
                Intent i = new Intent(getApplicationContext(), KPIActivity.class);
                // area_id is 0 until an info reply has set it.
                i.putExtra("area_id", area_id);
                startActivity(i);
                return true;
            }
        } else Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Exit needs two presses within 2000 ms: the first sets the flag and shows a hint, a posted
     * runnable clears it two seconds later, and only a second press inside that window reaches the
     * default back handling.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackPressed) {
            super.onBackPressed();
        } else {
            this.doubleBackPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackPressed = false;
                }

            }, 2000);
        }
    }

    /**
     * Opens the SOS dialog listing lstOrg through SOSAdapter, with a no-hotline notice when the
     * list is empty. When the call permission is missing it is requested, but the dialog opens
     * without waiting for the answer.
     */
    public void sOSCall() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.my_custom_layout_diaglog_grid);
        Button btnClose = dialog.findViewById(R.id.btn_no);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView txtNo = dialog.findViewById(R.id.txt_no_hotline);
        if (lstOrg.size() > 0)
            txtNo.setVisibility(View.GONE);
        else txtNo.setVisibility(View.VISIBLE);
        recyclerView = dialog.findViewById(R.id.org);
        adapterOrg = new SOSAdapter(this, lstOrg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setAdapter(adapterOrg);
        dialog.show();

    }


    /**
     * Opens the authority info screen with the current myaddress map as its address extra.
     */
    public void setTxtMyAddressClick(View v) {
        Intent intent = new Intent(getApplicationContext(), GovermentInfoActivity.class);
        intent.putExtra("address", myaddress);
        startActivity(intent);
    }

    /**
     * News needs GPS on at tap time; otherwise only a hint toast shows.
     */
    public void imgViewNewsClick(View v) {
        if (AppUtil.isGPSOn(this)) {
            Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
            intent.putExtra("address", myaddress);
            startActivity(intent);
        } else Toast.makeText(this, R.string.need_gps, Toast.LENGTH_SHORT).show();


    }

    public void imgViewReportClick(View v) {
        Intent reportIntent = new Intent(getApplicationContext(), ReportActivity.class);
        startActivity(reportIntent);
    }

    public void imgViewSurveyClick(View v) {
        Intent surveyIntent = new Intent(getApplicationContext(), SurveyNewActivity.class);
        surveyIntent.putExtra("address", myaddress);
        startActivity(surveyIntent);
    }

    /**
     * Uses session.isLoggedIn at tap time, not the isLoginOn flag set at creation.
     */
    public void imgViewEzNoteClick(View v) {
        if (session.isLoggedIn()) { ////GUEST không cho dùng ezNote;
            Intent eZnoteIntent = new Intent(getApplicationContext(), EzNoteMainActivity.class);
            eZnoteIntent.putExtra("address", myaddress);
            startActivity(eZnoteIntent);
        } else
            Toast.makeText(this, R.string.request, Toast.LENGTH_SHORT)
                    .show();

    }

    ///Test biểu đồ
    public void TestChart(View v) {
        // Same login gate as the note screen, opening the pie chart screen with the address map.
        if (session.isLoggedIn()) {
            Intent chartIntent = new Intent(getApplicationContext(), PieChartActivity.class);
            chartIntent.putExtra("address", myaddress);
            startActivity(chartIntent);
        } else
            Toast.makeText(this, R.string.request, Toast.LENGTH_SHORT)
                    .show();

    }

    public void imgViewEventClick(View v) {
        Intent eventIntent = new Intent(getApplicationContext(), EventNewActivity.class);
        eventIntent.putExtra("address", myaddress);
        startActivity(eventIntent);
    }

    /**
     * isLoginOn decides the action: a guest goes to the login screen for a result, handled in
     * onActivityResult; a signed-in user is logged out by clearing the session id, then the screen
     * restarts as a guest.
     */
    public void txtLoginLogoutClick(View v) {
        if (!isLoginOn) {
            Intent LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(LoginIntent, REQUEST_LOGIN);

        } else {
            session.set_session_id("");
            Intent i = new Intent(getApplicationContext(), MainNewActivity.class);
            startActivity(i);
            this.finish();
        }

    }

    /**
     * Signed-in users open their personal info; guests get the login screen, whose successful
     * result restarts this activity.
     */
    public void txtUserClick(View v) {
        if (isLoginOn) {
            Intent i = new Intent(getApplicationContext(), Personal_Info_Activity.class);
            startActivity(i);
        } else {
            Intent LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(LoginIntent, REQUEST_LOGIN);

        }
    }

    public void imgViewUtilityClick(View v) {
        Intent utilityIntent = new Intent(getApplicationContext(), UtilityNewActivity.class);
        startActivity(utilityIntent);
    }

    public void HCCClick(View v) {
        Intent utilityIntent = new Intent(getApplicationContext(), HCCActivity.class);
        startActivity(utilityIntent);
    }

    /**
     * Grid items and adapter used only by updateDashboardNoGps.
     */
    List<GridItem> listGridItem;
    CustomGridNew gridNewAdapter;

    /**
     * No progress indication is shown for any request.
     */
    @Override
    public void onProgress(String api) {

    }

    /**
     * Single callback for every ApiHandle request, dispatched on the api name. A null result means
     * no server answer and shows a toast; a JSON error anywhere ends handling of that reply, keeps
     * the changes already made, and is only logged.
     */
    @Override
    public void onComplete(String api, String result, String extra) {
        if (result != null) {
            try {
                switch (api) {
                    case ApiConstants.API_GET_INFO: //local authority info
                        // Info reply: code 200 sets area_id, the guest message count, possibly the
                        // address, the slogan, the guest session and the SOS list; 500 shows a
                        // no-information slogan; any other code shows a server toast.
                        JSONObject joResult = new JSONObject(result);
                        if (joResult.getInt("code") == 200) {
                            area_id = joResult.getInt("id");
                            if (joResult.has("guest_message_list")) {
                                JSONArray ja = joResult.getJSONArray("guest_message_list");
                                if (ja.length() > 0) {
                                    // When the reply lacks guest_message_list the previous count
                                    // is kept.
                                    extendMsgCount = ja.length();

                                } else extendMsgCount = 0;
                            }
                            // For get_from_api 0, 1 or 3 the server's village, district and
                            // province replace the geocoded parts and the country gets a fixed
                            // name; other values keep the geocoded map.
                            if (joResult.getInt("get_from_api") == 1 || joResult.getInt("get_from_api") == 3 || joResult.getInt("get_from_api") == 0) {
                                myaddress.put("Phường", joResult.getString("village"));
                                myaddress.put("Quận", joResult.getString("district"));
                                myaddress.put("Thành phố", joResult.getString("province"));
                                myaddress.put("Nước", "Việt Nam");
                                txtGoverment.setText(new StringBuilder().append(getString(R.string.auth)).append(" ").append(myaddress.get("Phường")).append("-").append(myaddress.get("Quận")).append("-").append(myaddress.get("Thành phố")).toString());
                            }
                            // An inactive unit shows a placeholder in a 12sp slogan; an active one
                            // restores the welcome text at 18sp.
                            if (!joResult.getBoolean("active_status")) {
                                txt_slogan.setText("(Chưa có thông tin!)");
                                txt_slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            } else {
                                txt_slogan.setText(R.string.welcome);
                                txt_slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            }

                            // Guests keep the session id this reply returns; for a signed-in user
                            // the guest id is cleared.
                            if (!isLoginOn) {
                                session.set_session_guest(joResult.getString("session_id"));
                            } else {
                                session.set_session_guest("");
                            }
                            if (joResult.has("org_list")) {
                                JSONArray jaOrgList = joResult.getJSONArray("org_list");
                                // Cleared before the refill so repeated replies don't stack
                                // entries, and only entries with is_showed equal to 1 are kept.
                                // Example: three entries with is_showed 1, 0, 1 leave two
                                // organizations in the SOS dialog.
                                lstOrg.clear();
                                for (int i = 0; i < jaOrgList.length(); i++) {
                                    JSONObject joOrg = jaOrgList.getJSONObject(i);
                                    if (joOrg.getInt("is_showed") == 1) {
                                        Organization org = new Organization();
                                        org.setName(joOrg.getString("org_type_name"));
                                        org.setTelephone(joOrg.getString("telephone"));
                                        lstOrg.add(org);
                                    }
                                }
                            }
                        } else {
                            if (joResult.getInt("code") == 500) {
                                txt_slogan.setText("(Chưa có thông tin!)");
                                // setTextSize with a plain float takes scaled pixels, so this is
                                // 10sp.
                                txt_slogan.setTextSize(10);
                            } else
                                Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ApiConstants.API_GET_EVENTS: /// Get Events
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when code is missing, which leads to the toast instead
                        // of throwing.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONArray jsonArray = jsonObject.getJSONArray("event_list");
                            // The shared list is emptied only on a 200 reply; other codes leave
                            // the previous events in place.
                            MainNewActivity.eventList.clear();
                            Event event;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectEvent = jsonArray.getJSONObject(i);

                                event = new Event();
                                // id, name and event_type_name are required: getString and getInt
                                // throw when one is missing, ending this reply with the events
                                // parsed so far already in the list.
                                event.setId(jsonObjectEvent.getInt("id"));
                                event.setName(jsonObjectEvent.getString("name"));
                                event.setEvent_type_name(jsonObjectEvent.getString("event_type_name"));
                                if (jsonObjectEvent.has("start_date"))
                                    event.setStart_date(jsonObjectEvent.getString("start_date"));
                                if (jsonObjectEvent.has("end_date"))
                                    event.setEnd_date(jsonObjectEvent.getString("end_date"));
                                if (jsonObjectEvent.has("description"))
                                    event.setDescription(jsonObjectEvent.getString("description"));
                                if (jsonObjectEvent.has("logo"))
                                    event.setLogo(jsonObjectEvent.getString("logo"));
                                // The location name becomes the address even when geoMidpoint is
                                // absent; coordinates are set only when both latitude and
                                // longitude exist, otherwise the event keeps its default ones.
                                if (jsonObjectEvent.has("location")) {
                                    JSONObject joLocation = jsonObjectEvent.getJSONObject("location");
                                    String address = joLocation.getString("name");
                                    event.setAddress(address);
                                    JSONObject joGeo = joLocation.optJSONObject("geoMidpoint");
                                    if (joGeo != null && joGeo.has("latitude") && joGeo.has("longitude")) {
                                        double lat = joGeo.getDouble("latitude");
                                        event.setLat(lat);
                                        double lng = joGeo.getDouble("longitude");
                                        event.setLng(lng);
                                        event.setAddress(address);
                                    }
                                }
                                MainNewActivity.eventList.add(event);
                            }
                        } else
                            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();

                        break;
                    case ApiConstants.API_GET_PLACES: /// Get Places
                        JSONObject jo = new JSONObject(result);
                        if (jo.getInt("code") == 200) {
                            JSONArray ja = jo.getJSONArray("place_list");
                            MainNewActivity.placeList.clear();
                            Place place;
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject joPlace = ja.getJSONObject(i);

                                place = new Place();
                                // name, id and place_type_name are required: a missing one throws
                                // and ends this reply with the places parsed so far already in the
                                // list.
                                place.setName(joPlace.getString("name"));
                                place.setId(joPlace.getInt("id"));
                                if (joPlace.has("description"))
                                    place.setDescription(joPlace.getString("description"));
                                place.setType_name(joPlace.getString("place_type_name"));
                                if (joPlace.has("logo"))
                                    place.setImgUrl(joPlace.getString("logo"));
                                if (joPlace.has("geoMidpoint")) {
                                    JSONObject joMidpoint = joPlace.getJSONObject("geoMidpoint");
                                    if (joMidpoint.has("latitude") && joMidpoint.has("longitude")) {
                                        double lat = joMidpoint.getDouble("latitude");
                                        place.setLatitude(lat);
                                        double lng = joMidpoint.getDouble("longitude");
                                        place.setLongitude(lng);
                                    }
                                }
                                MainNewActivity.placeList.add(place);
                            }
                        } else
                            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                        break;
                    case ApiConstants.API_CHECK_SESSION://CHECK_session
                        JSONObject json = new JSONObject(result);
                        // A valid session shows the name returned by the server, replacing the one
                        // read from preferences in UpdateUI_User.
                        if (json.getInt("code") == 200) {
                            img_user.setImageResource(R.drawable.ic_avatar);
                            txtUser.setText(json.getString("name"));
                        } else
                            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                        break;
                    case ApiConstants.API_GET_UNREAD_MSG_COUNTER: /// MESSAGE COUNTER
                        if (result != null) {
                            JSONObject jsonUnread = new JSONObject(result);
                            if (jsonUnread.getInt("code") == 200) {
                                // Tile 0 shows local plus extended unread, tile 2 local plus
                                // extended undo. Example: local_unread 3 and extend_unread 2 give
                                // 5 on tile 0. A new CustomGrid replaces the adapter so the grid
                                // shows the new counts.
                                counter[0] = jsonUnread.getInt("local_unread") +jsonUnread.getInt("extend_unread");
                                counter[2] = jsonUnread.getInt("local_undo") +jsonUnread.getInt("extend_undo");
                                CustomGrid adapter = new CustomGrid(this, title, imageId, counter);
                                grid = findViewById(R.id.grid);
                                grid.setAdapter(adapter);
                            } else Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ApiConstants.API_CHECK_INIT: //checkAndInitSession
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.getInt("code") == 200) {
                            // is_login 0 or 2 is handled as a guest: the returned session id is
                            // stored as the guest id and any user id is dropped; 1 keeps the user
                            // session and clears the guest id. Other values change nothing.
                            switch (jsonResult.getInt("is_login")){
                                case 0: case 2:
                                    session.set_session_guest(jsonResult.getString("session_id"));
                                    session.set_session_id("");
                                    break;
                                case 1: session.set_session_guest("");
                                    break;
                            }
                        } else
                            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Không kết nối được với Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Modal alert with an OK button that only closes it; setCancelable(false) means back presses
     * and outside taps don't dismiss it. Text sizes are set after show() because the button and
     * message views only exist once the dialog has been shown.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle("").setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });


        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);

        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(18);


    }
}
