/*
 * Home screen activity that ties together connectivity checks, device location, reverse geocoding
 * and the app's feature screens. onCreate records whether the device is online, logged in and has
 * GPS on, wires each dashboard tile to open its screen (most of them get the shared myaddress map
 * as an extra), and asks the server for events. Each fused-location update stores the fix,
 * geocodes it into myaddress, shows the ward, district and city, and requests local authority
 * info. Server replies come back through onComplete: one fills the police phone shown by the SOS
 * dialog, the other appends to the static eventList. Location settings and runtime permission
 * prompts feed back through onActivityResult and onRequestPermissionsResult.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.activity.EventNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.EzNoteMainActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.GovermentInfoActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.LoginActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.MapsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.NewsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.Personal_Info_Activity;
import com.garbevik.hanhdv.ezcitizenapp.activity.ReportActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.SurveyNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.UtilityNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.GifImageView;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so that ApiHandle requests started with this activity as the callback
 * report back through onProgress and onComplete.
 */
public class MainActivity extends AppCompatActivity implements ApiCallback {
    TextView txtCaName;
    TextView txtCaPhone;
    Context context;
    ImageView imageView_News ;
    ImageView imgView_Survey;
    ImageView imageView_SOS;
    ImageView imageViewCall_Police;
    ImageView imageView_Report;
    ImageView imageView_Utility;
    ImageView imageView_Event;
    ImageView imgViewEzNote;
    TextView txtGoverment;
    /**
     * Holds the newline-joined address lines that getAddress returns; it is written each time
     * updateLocationUI geocodes a fix.
     */
    String myAdress;
    // Keys for storing activity state in the Bundle.
    private final static String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    /**
     * Bundle key for the last Location object; updateValuesFromBundle reads it back as a
     * Parcelable.
     */
    private final static String KEY_LOCATION = "location";
    private final static String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    /**
     * Login state source; isLoginOn is recomputed from session.isLoggedIn() in
     * checkAu_Internet_GPS_Login, and logout clears its session id.
     */
    private SessionManager session;
    TextView txtUser;
    TextView txtslogan;
    TextView txtLogin_Logout;
    /**
     * Represents a geographical location.
     */
    public Location mCurrentLocation;
    // Provides access to the fused location provider.
    private FusedLocationProviderClient mFusedLocationClient;
    // Checks whether the device's location settings are satisfied.
    private SettingsClient mSettingsClient;
    // Parameters for requests to the fused location provider.
    private LocationRequest mLocationRequest;
    // Location settings request built from mLocationRequest.
    private LocationSettingsRequest mLocationSettingsRequest;
    // Callback for location updates.
    private LocationCallback mLocationCallback;
    // Time of the last location update.
    private String mLastUpdateTime;
    /**
     * Request codes tell apart the results that come back: 11 is the login screen, 34 the location
     * permission prompt, 1 the location settings dialog, 101 the call permission prompt.
     */
    private final static int REQUEST_LOGIN = 11;
    private final static int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private final static int REQUEST_CHECK_SETTINGS = 1;
    private final static int REQUEST_PHONE_CALL = 101;
    // Whether location updates are requested.
    private Boolean mRequestingLocationUpdates = true;
    private static final String TAG = MainActivity.class.getSimpleName();
    private Toolbar mToolbar;
    /**
     * The fused provider may deliver fixes as often as every 5000 ms even though the requested
     * interval is 10000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Static so other screens can read the events; onCreate replaces it with a new list and
     * onComplete appends every parsed event to it.
     */
    public static List<Event> eventList;
    /**
     * Static map of address parts keyed by the literal strings "Phường", "Quận", "Thành phố" and
     * "Nước"; getAddress fills it and the tile clicks, the SOS dialog and the header text read it,
     * so a key holds null until a fix has been geocoded.
     */
    public static HashMap<String, String> myaddress ;
    /**
     * Connectivity, login and GPS flags, refreshed by checkAu_Internet_GPS_Login in onCreate and
     * onResume; isConnectToServer is only updated while online, so it keeps its last value (false
     * at first) when offline.
     */
    private boolean isInternetOn = false;
    private boolean isLoginOn = false;
    private boolean isGpsOn = false;
    private boolean isConnectToServer;
    /**
     * True for 2000 ms after a first back press; a second press inside that window closes the
     * activity.
     */
    private Boolean doubleBackPressed = false;
    GifImageView sos_Call;
    /**
     * Text shown in the SOS dialog; onComplete replaces the default with a phone label or a
     * no-number message.
     */
    public String sOSPhone = "Chưa có thông tin";
    /**
     * Bare number dialed from the SOS dialog; stays empty, and the call icon does nothing, until
     * onComplete finds a police org with a telephone.
     */
    public String sPhone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById below can return the views.
        setContentView(R.layout.activity_main);
        //adding a textview
        txtslogan = findViewById(R.id.txtslogan);
        // Looked up before updateValuesFromBundle, whose redraw writes to it.
        txtGoverment = findViewById(R.id.txt_Goverment);
        // Permits every operation on the main thread, including network and disk access; the
        // blocking Geocoder lookup runs on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Fresh list on every creation, so events from an earlier instance are dropped before the
        // new request fills it.
        this.eventList = new ArrayList<Event>();
        mToolbar = findViewById(R.id.toolbar);
        // Builds the title from HTML so the two halves of the name show in two font colours.
        mToolbar.setTitle(Html.fromHtml("<font color='" + "#2278d4" + "'>ez</font><font color='" + "#ffff00" + "'>Life" + "</font>"));
        Drawable d = getResources().getDrawable(R.drawable.ic_setting);
        mToolbar.setOverflowIcon(d);
        context= this;
        session = new SessionManager(this);
        // The flags must be set before the toast check below and before UpdateUI_User and the
        // EzNote tile read isLoginOn.
        checkAu_Internet_GPS_Login();
        setSupportActionBar(mToolbar);
        if(!isInternetOn) {
            Toast.makeText(context,R.string.no_connection,Toast.LENGTH_SHORT).show();
        }
        // Created before location updates start so getAddress always has a map to write into.
        myaddress = new HashMap<String, String>();
        // restore state from the saved Bundle
        updateValuesFromBundle(savedInstanceState);
        // initialize the fused location client
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // initalize the settings client.
        mSettingsClient = LocationServices.getSettingsClient(this);
        // create the location callback
        createLocationCallback();
        // create the location request
        createLocationRequest();
        //build the location settings request
        buildLocationSettingsRequest();
        txtUser = findViewById(R.id.textViewUser);
        txtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtUserClick(v);
            }
        });
       txtLogin_Logout = findViewById(R.id.textViewLogin_Logout);
        // Called only after both txtUser and txtLogin_Logout are found, since it writes to both.
        UpdateUI_User();
        // login / logout click
        txtLogin_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLoginLogoutClick(v);
            }
        });
        // set the click for txt
        txtGoverment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTxtMyAddressClick(v);
            }
        });
        imageView_SOS = findViewById(R.id.imgViewSOS);
        // SOS needs a long press; returning true consumes the event so no ordinary click fires as
        // well.
        imageView_SOS.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sos_Call();
                return true;
            }
        });
        imageView_News = findViewById(R.id.imgViewNews);
        imageView_News.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               imgViewNewsClick(v);
            }
        });
        imageView_Report = findViewById(R.id.imgViewReport);
        imageView_Report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgViewReportClick(v);
            }
        });
        imageView_Utility = findViewById(R.id.imgViewUtility);
        imageView_Utility.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              imgViewUtilityClick(v);
            }
        });
        imageView_Event = findViewById(R.id.imageViewEvent);
        imageView_Event.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgViewEventClick(v);
            }
        });
        imgView_Survey = findViewById(R.id.imgViewSurvey);
        imgView_Survey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgViewSurveyClick(v);
            }
        });
        imgViewEzNote = findViewById(R.id.imageViewEzNote);
        // check login
        if(!isLoginOn) {
            imgViewEzNote.setAlpha(0.5f);
            imgViewEzNote.setEnabled(false);
        }
        else {
            imgViewEzNote.setEnabled(true);
        }
        imgViewEzNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgViewEzNoteClick(v);
            }
        });
        // get event when app starts
        String param = createJsonToServer();
        if (AppUtil.isOnline(this)) {
            ApiHandle.get_event(param,this);
        }
    }

    /**
     * Builds the request body for the event query: a JSON object with a "context" string and a
     * "filter" array holding four typed filter objects (event type, actor, time range, place),
     * returned as a string. Each put is wrapped so a JSONException is printed and the build
     * carries on with the remaining fields.
     */
    public String createJsonToServer() {
        /* Creating first jsonobject */
        JSONObject filter1 = new JSONObject();
        try {
            filter1.put("@type","eventType");
            filter1.put("name", "Music");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* Creating second jsonobject */
        JSONObject filter2 = new JSONObject();
        JSONObject filter3 = new JSONObject();
        try {
            filter3.put("@type","actorName");
            filter3.put("name", "actor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* Creating fourth jsonobject. */
        JSONObject filter4 = new JSONObject();
        try {
            filter4.put("@type","timeRange");
            /* eventDateFrom */
            filter4.put("startDate", "2014-05-23 20:00:00.000");
            filter4.put("endDate", "2018-01-08 12:10:47.000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* Creating fifth jsonobject */
        JSONObject filter5 = new JSONObject();
        try {
            filter5.put("@type","typePlace");
            filter5.put("name","Hi-Dive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /* Creating JSONArray and add four JSONObjects */
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(filter1);
        jsonArray.put(filter3);
        jsonArray.put(filter4);
        jsonArray.put(filter5);
        /* Creating JSONObject and add JSON with name filter */
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("context", "http://schema.org");
            jsonObject.put("filter",jsonArray);}
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Sets isInternetOn, isLoginOn and isGpsOn from AppUtil and the session each time it runs.
     * The server reachability probe is made only when online, on a worker thread so that a slow
     * server does not freeze the screen; its answer sets isConnectToServer on the main thread.
     */
    public void checkAu_Internet_GPS_Login() {
        if(AppUtil.isOnline(this)) {
            isInternetOn = true;
            if(!session.isLoggedIn()) {
                isLoginOn = false;
            }
            else {
                isLoginOn= true;
            }
            if(AppUtil.isGPSOn(this)) {
                isGpsOn = true;
            }
            else {
                isGpsOn =false;
            }
            // check the connection to the server
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean connected = AppUtil.isConnectedToServer("https://api.example/ezCityAPIs/resident/get_local_author_info",30000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fix that came before the server answered is drawn again.
                            boolean redraw = connected && !isConnectToServer;
                            isConnectToServer = connected;
                            if (redraw) {
                                updateUI();
                            }
                        }
                    });
                }
            }).start();
        }
        else {
            isInternetOn = false;
            if(!session.isLoggedIn()) {
                isLoginOn = false;
            }
            else {
                isLoginOn= true;
            }
            if(AppUtil.isGPSOn(this)) {
                isGpsOn = true;
            }
            else {
                isGpsOn =false;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        // Declining the settings change stops later onResume calls from trying to
                        // start updates again.
                        mRequestingLocationUpdates = false;
                        updateUI();
                        break;
                }
                break;
            case REQUEST_LOGIN:
                if(resultCode == Activity.RESULT_OK) {
                    // After a successful login a new MainActivity is started and this one
                    // finishes, so onCreate runs again and reads the new session state.
                    Intent refresh = new Intent(this, MainActivity.class);
                    startActivity(refresh);
                    this.finish();
                }
                break;
        }
    }
    /**
     * Shows the stored user name and a logout label when logged in; otherwise shows "Guest" and a
     * login label.
     */
    public void UpdateUI_User() {
        if(isLoginOn) {
            txtUser.setText(AppUtil.readFromPreferences(getApplicationContext(), "name"));
            txtLogin_Logout.setText(R.string.log_out);
        }
        else {
            txtUser.setText("Guest");
            txtLogin_Logout.setText(R.string.log_int);
        }
    }
    /**
     * Wraps mLocationRequest so checkLocationSettings can test whether the device meets its
     * priority and interval.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }
    /**
     * Only ACCESS_FINE_LOCATION is checked, since high-accuracy updates need fine location.
     */
    private boolean checkPermissions() {
        // check the fine location permission.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Reverse-geocodes mCurrentLocation into one Address, stores ward, district, city and country
     * in myaddress as a side effect, and returns all address lines joined by the platform line
     * separator. On an I/O or argument error it logs and returns whatever lines were collected,
     * which is an empty string, and myaddress keeps its earlier values.
     */
    private String getAddress() {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        ArrayList<String> addressFragments=new ArrayList<>();
        try {
            // Asks for at most one result, so only the best match is used; this call blocks while
            // the geocoder service answers.
            List<Address> addresses = geocoder.getFromLocation(
                    mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude(),1);
                Log.e("lat-long",mCurrentLocation.getLatitude()+"-"+mCurrentLocation.getLongitude());
            // no address found for this location
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
                // create the map to store address
                String sPhuong;
                // Uses the sub-locality as the ward when present and falls back to the locality.
                if(address.getSubLocality()==null) {
                    sPhuong = address.getLocality();
                }
                else {
                    sPhuong = address.getSubLocality();
                }
                // When the ward text contains "P.", the text up to and including "P. " is dropped,
                // so "P. Alpha" becomes "Alpha". An address with neither part leaves it null.
                if(sPhuong != null && sPhuong.contains("P."))
                {
                    int intPhuong = sPhuong.indexOf("P.");
                    sPhuong = sPhuong.substring(intPhuong + 3, sPhuong.length());
                }
                // The values may be null when the geocoder does not report that part; the header
                // and dialog then show "null" in that place.
                myaddress.put("Phường", sPhuong);
                myaddress.put("Quận", address.getSubAdminArea());
                myaddress.put("Thành phố", address.getAdminArea());
                myaddress.put("Nước", address.getCountryName() );

            // Fetch the address lines using getAddressLine.
            for(int i = 0; i <=address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
        }
        catch (IOException ioException) {
            // Catch network or other I/O problems.
            Log.e(TAG, "Service not available", ioException);
        }
        catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            Log.e(TAG, "Error. Latitude = " + mCurrentLocation.getLatitude() + ", Longitude = " +
                    mCurrentLocation.getLongitude(), illegalArgumentException);
        }
        // joing the address lines
        return TextUtils.join(System.getProperty("line.separator"), addressFragments);
    }

    /**
     * Shows the rationale snackbar first when the system says one is due, and only sends the
     * permission request when the user taps OK; otherwise it requests straight away. The answer
     * arrives in onRequestPermissionsResult with code 34.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }
    /**
     * The snackbar is indefinite, so it stays on screen until its action is tapped or it is
     * dismissed.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }
    @Override
    public void onResume() {
        super.onResume();
        checkAu_Internet_GPS_Login();
        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        } else if (!checkPermissions()) {
            requestPermissions();
        }
    }
    /**
     * Returns early when updates were not being requested; otherwise it removes the callback and
     * clears the flag only once removal completes.
     */
    private void stopLocationUpdates() {
        if (!mRequestingLocationUpdates) {
            Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is hidden; onResume requests them again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
    /**
     * Restores the update flag, last location and last update time from the Bundle when each key
     * is present, then redraws the location UI from the restored values.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }
            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
            updateUI();
        }
    }
    /**
     * Creates the callback that receives location updates.
     */
    private void createLocationCallback() {
        // Every delivered batch overwrites mCurrentLocation with its latest fix and stamps the
        // local time, then redraws, which geocodes again and may send another authority request.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                // Time only, formatted in the default locale's style.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
    }

    // updates the ui
    private void updateUI() {
        updateLocationUI();
    }
    /**
     * With a known fix and network it geocodes, writes the authority header and, if the server was
     * reachable at the last check, asks for the local unit info. Whenever offline, the header
     * shows the no-network text and the slogan is cleared, whether or not a fix exists.
     */
    private void updateLocationUI() {
        // only when a location is known and the device is online
        if (mCurrentLocation != null && isInternetOn) {
            myAdress = getAddress();
            // get address from the geocode
            txtGoverment.setAllCaps(true);
            // Joins the ward, district and city from myaddress; the caps flag shows the whole line
            // in upper case.
            txtGoverment.setText( "Chính quyền" +  ": " + myaddress.get("Phường") + "-" + myaddress.get("Quận") + "-" + myaddress.get("Thành phố"));
            Log.e(TAG,myaddress.get("Phường") + "-" + myaddress.get("Quận") + "-" + myaddress.get("Thành phố") );
            // The ward and district are sent with a literal prefix word added; the reply comes
            // back to onComplete because this activity is passed as the callback.
            if(AppUtil.isOnline(this) && isConnectToServer ) {
                ApiHandle.getInfoUnit("Phường " + myaddress.get("Phường"),"Quận " + myaddress.get("Quận"),"",MainActivity.this);
            }
            else if(!isInternetOn) {
                Toast.makeText(this, R.string.no_connection,Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this,R.string.no_connection_to_server,Toast.LENGTH_LONG).show();
            }
        }
        // Runs after the block above, so the offline text replaces any header set earlier.
        if(!isInternetOn) {
            txtGoverment.setText("Không có kết nối mạng.");
            txtslogan.setText("");
        }
    }
    /**
     * Enables the survey and EzNote tiles at full opacity only when both the network and the
     * server are available; otherwise dims them to half opacity and disables them.
     */
    private void UpdateDashboardUI() {
        if(isConnectToServer && isInternetOn) {
            imgView_Survey.setAlpha(1.0f);
            imgView_Survey.setEnabled(true);
            imgViewEzNote.setAlpha(1.0f);
            imgViewEzNote.setEnabled(true);
        }
        else {
            imgView_Survey.setAlpha(0.5f);
            imgView_Survey.setEnabled(false);
            imgViewEzNote.setAlpha(0.5f);
            imgViewEzNote.setEnabled(false);
        }
    }
    /**
     * Sets up the location request.
     * */
    private void createLocationRequest() {
        // High accuracy with a 10000 ms desired interval and a 5000 ms floor.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // set priority.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    /**
     * Checks the location settings and, if they are satisfied, requests location updates.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");
                        // Looper.myLooper() is the main looper here because the success listener
                        // runs on the activity's thread, so the callback can touch views directly.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast assumes the failure is an ApiException; status codes other than
                        // the two handled cases only lead to the redraw below.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The dialog's answer arrives in onActivityResult under
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");

                                 }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                // Settings cannot be fixed from inside the app, so later resumes
                                // stop retrying.
                                mRequestingLocationUpdates = false;
                                break;
                        }
                        // Redraws on every failure so the last known location, if any, is still
                        // shown.
                        updateUI();
                    }
                });
    }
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
                if (mRequestingLocationUpdates) {
                    Log.i(TAG, "Permission granted, updates requested, starting location updates");
                    startLocationUpdates();
                }
            } else {
                // Permission denied.
                // Offer to open the app settings page.
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent to go to the application settings page so the user
                                // can grant the permission.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI selects this app's own details page through its
                                // application id.
                                Uri uri = Uri.fromParts("package",
                                        BuildConfig.APPLICATION_ID, null);
                                intent.setData(uri);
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a perent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_map) {
            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.instruction){
            // The first-launch flag is set back to true before WelcomeActivity opens.
            PrefManager prefManager = new PrefManager(this);
            prefManager.setFirstTimeLaunch(true);
            Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
            startActivity(intent);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        if (doubleBackPressed) {
            super.onBackPressed();
        }
        else {
            this.doubleBackPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is tied to the main looper because it is created on the main thread, so
            // the reset runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackPressed = false;
                }
            }, 2000);
        }
    }

    // fire the call event.
    public void SOSClick(View v) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:0900000000"));
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions (this ,new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL );
        } else {
            context.startActivity(intent);
        }
    }
    // txtMyadress view click
    public void setTxtMyAddressClick(View v) {
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), GovermentInfoActivity.class);
        intent.putExtra("address",myaddress);
        startActivity(intent);
    }

    // news view click
    public void imgViewNewsClick(View v) {
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
        intent.putExtra("address",myaddress);
        startActivity(intent);
    }

    // report
    public void imgViewReportClick(View v){
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
        startActivity(intent);
    }

    // click login log out event
    public void txtLoginLogoutClick(View v) {
        if(!isLoginOn) {
            Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
            v.startAnimation(myAnim);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
        else {
            session.set_session_id("");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            this.finish();
        }

    }

    //txtuser click
    public void txtUserClick(View v){
        // Only logged-in users can open the personal info screen; for a guest the tap does
        // nothing.
        if(isLoginOn) {
            Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
            v.startAnimation(myAnim);
            Intent intent = new Intent(getApplicationContext(), Personal_Info_Activity.class);
            startActivity(intent);
        }
    }

    public void imgViewUtilityClick (View v) {
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), UtilityNewActivity.class);
        startActivity(intent);
    }
    public void imgViewEventClick(View v){
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), EventNewActivity.class);
        intent.putExtra("address",myaddress);
        startActivity(intent);
    }
    public void imgViewSurveyClick(View v){
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), SurveyNewActivity.class);
        intent.putExtra("address",myaddress);
        startActivity(intent);
    }
    public void imgViewEzNoteClick(View v){
        Animation myAnim = AnimationUtils.loadAnimation(this.context, R.anim.image_click);
        v.startAnimation(myAnim);
        Intent intent = new Intent(getApplicationContext(), EzNoteMainActivity.class);
        intent.putExtra("address",myaddress);
        startActivity(intent);
    }
    /**
     * Builds and shows a dialog with the ward's police label, sOSPhone and the authority address,
     * all read at the moment of the long press, so values from a later onComplete show up only in
     * the next dialog.
     */
    public void sos_Call() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.my_custom_dialog);
        txtCaName = dialog.findViewById(R.id.txtCAName);
        txtCaName.setText("Công an:"+ myaddress.get("Phường"));
        txtCaPhone = dialog.findViewById(R.id.txtCAPhone);
        txtCaPhone.setText(sOSPhone);
        imageViewCall_Police = dialog.findViewById(R.id.img_Call1);
        imageViewCall_Police.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View v) {
                // Dialing needs sPhone, which onComplete sets; with no number the icon ignores
                // taps.
                if(!sPhone.equals("")) {
                    Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this.context, R.anim.image_click);
                    v.startAnimation(myAnim);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + sPhone));
                    // As in SOSClick, a missing CALL_PHONE permission only triggers the prompt and
                    // the call is not placed on that tap.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_PHONE_CALL);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });
        TextView txtAdress = dialog.findViewById(R.id.txt_address);
        txtAdress.setText("Chính quyền:"+myaddress.get("Phường") + "-"+myaddress.get("Quận") + "-"+myaddress.get("Thành phố"));
        Button buttonNo = dialog.findViewById(R.id.btn_no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String api, String result, String extra) {
        JSONObject jsonObject;
        try {
            switch (api){
                case ApiConstants.API_GET_INFO:
                    // if response success
                    JSONObject joResult = new JSONObject(result);
                    // getInt throws when "code" is absent, so a reply without it is dropped
                    // through the catch below.
                    if (joResult.getInt("code")==200) {
                        // A guest stores the session_id returned by the server as the guest
                        // session; a logged-in user has the guest session cleared.
                        if(!isLoginOn ) {
                            session.set_session_guest(joResult.getString("session_id"));
                        }
                        else {
                            session.set_session_guest("");
                        }
                        // get org list
                        JSONArray jaOrgList = joResult.getJSONArray("org_list");
                        // Stops at the first org whose type name matches, whether or not it has a
                        // telephone; later matching orgs are never looked at.
                        for (int i = 0; i<jaOrgList.length(); i++) {
                            JSONObject joOrg = jaOrgList.getJSONObject(i);
                            if(joOrg.has("org_type_name") && joOrg.getString("org_type_name").equals("Công an")) {
                                if(joOrg.has("telephone")) {
                                    sOSPhone = "Điện thoại:" + joOrg.getString("telephone");
                                    sPhone = joOrg.getString("telephone");
                                    break;
                                }
                                else {
                                    sOSPhone = "Chưa có thông tin số điện thoại";
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Parses the event list that the request from onCreate returns.
                case ApiConstants.API_GET_EVENTS:
                    jsonObject = new JSONObject(result);
                    // optInt gives 0 when "code" is missing, so such a reply is skipped without
                    // throwing.
                    if(jsonObject.optInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("event_list");
                        Event event;
                        JSONObject jsonObjectEvent;
                        for(int i=0; i < jsonArray.length();i++) {
                            jsonObjectEvent = jsonArray.getJSONObject(i);
                            event = new Event();
                            // id, name and event_type_name are required; the other fields are
                            // copied only when present.
                            event.setId(jsonObjectEvent.getInt("id"));
                            event.setName(jsonObjectEvent.getString("name"));
                            event.setEvent_type_name(jsonObjectEvent.getString("event_type_name"));
                            if(jsonObjectEvent.has("start_date")) {
                                event.setStart_date(jsonObjectEvent.getString("start_date"));
                            }
                            if(jsonObjectEvent.has("end_date")) {
                                event.setEnd_date(jsonObjectEvent.getString("end_date"));
                            }
                            if(jsonObjectEvent.has("description")) {
                                event.setDescription(jsonObjectEvent.getString("description"));
                            }
                            if(jsonObjectEvent.has("logo")) {
                                event.setLogo(jsonObjectEvent.getString("logo"));
                            }
                            String address;
                            // The location name is stored first and is replaced only when the geo
                            // midpoint is there with both coordinates.
                            if(jsonObjectEvent.has("location")) {
                                JSONObject joLocation = jsonObjectEvent.getJSONObject("location");
                                address= joLocation.getString("name");
                                event.setAddress(address);
                                JSONObject joGeo = joLocation.optJSONObject("geoMidpoint");
                                if(joGeo != null && joGeo.has("latitude") && joGeo.has("longitude")) {
                                    double lat = joGeo.getDouble("latitude");
                                    event.setLat(lat);
                                    double lng = joGeo.getDouble("longitude");
                                    event.setLng(lng);
                                    // The address is resolved again from the coordinates by
                                    // AppUtil.getAddress, overriding the location name.
                                    address = AppUtil.getAddress(new LatLng(lat,lng),this);
                                    event.setAddress(address);
                                }
                            }
                            // Appends to the static list, so events persist after this reply for
                            // other screens to read.
                            this.eventList.add(event);
                        }
                    }

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
