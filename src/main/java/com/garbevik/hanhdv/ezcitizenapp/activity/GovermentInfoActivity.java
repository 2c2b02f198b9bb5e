/*
 * Shows public-administration information for the user's ward, district and city: portal links
 * plus a list of organizations. onCreate reads an address map from the "address" intent extra,
 * picks the user or guest session id, and with the location stored in
 * MainNewActivity.mCurrentLocation requests unit info. onComplete then fills the link TextViews
 * and appends to lstOrg, which is shared with OrgAdapter. The link click listeners open whatever
 * URL onComplete last stored in the matching String field, so they rely on that reply having
 * arrived. Code 200 and code 500 replies name the city link keys differently and are handled in
 * separate branches.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.OrgAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Organization;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GovermentInfoActivity extends AppCompatActivity implements ApiCallback {

    Common common;
    RecyclerView recyclerView;
    OrgAdapter adapter;
    /**
     * The same list instance is handed to OrgAdapter; onComplete appends to it and then notifies
     * the adapter.
     */
    List<Organization> lstOrg;
    ImageView onoffImage;
    TextView textViewOrg;
    SessionManager session;
    String session_id;
    TextView portalcity, servicecity, portaldistrict, servicedistrict, txt_city, txt_district;
    String quan, phuong, city;
    /**
     * Static and public, so the map taken from the intent stays reachable through the class after
     * this activity is created; each onCreate overwrites it.
     */
    public static HashMap<String, String> address;
    Intent intent;
    /**
     * Filled by onComplete from the reply and read by the link click listeners when a link is
     * tapped.
     */
    public String cityPortal, servicePortal, sDisPortal, sDisService;
    /**
     * Taken once at creation from MainNewActivity's static field; its latitude and longitude are
     * sent as strings with the unit-info request.
     */
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_goverment_info_new);
        setTitle(R.string.InfoActivity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        common = new Common(this);
        session = new SessionManager(this);
        location = MainNewActivity.mCurrentLocation;
        // When the stored session id is empty, the guest session id is sent instead.
        if (session.get_session_id().equals("")) {
            session_id = session.get_session_guest();
        } else {
            session_id = session.get_session_id();
        }
        //Recycler
        recyclerView = findViewById(R.id.org);
        textViewOrg = findViewById(R.id.txt_gover);
        onoffImage = findViewById(R.id.on_of_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        //Receive:address
        intent = getIntent();
        address = (HashMap<String, String>) intent.getSerializableExtra("address");
        // The three names are read only from a non-empty map. Otherwise phuong, quan and city stay
        // null, are passed as null to the request, and appear as the text "null" in the headers
        // built from them.
        if (!address.isEmpty()) {
            phuong = address.get("Phường");
            quan = address.get("Quận");
            city = address.get("Thành phố");
        }
        lstOrg = new ArrayList<>();
        // Requests only when online; otherwise a toast is shown, the organization list stays empty
        // and the link views keep their layout text.
        if (AppUtil.isOnline(this)) {
            ApiHandle.getInfoUnit_1(phuong, quan, city, MainNewActivity.device_Id, session_id, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), this);
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
        //Adapter for recycler
        adapter = new OrgAdapter(this, lstOrg);
        recyclerView.setAdapter(adapter);
        portalcity = findViewById(R.id.portalcity);
        servicecity = findViewById(R.id.serviceportal);
        txt_city = findViewById(R.id.txt_city);
        // The city header is set at once from the intent's address, before any reply.
        txt_city.setText("Thông tin hành chính công: " + city);
        portalcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens in a browser whichever city portal URL the last reply stored.
                // No address yet while offline or before the reply: this tap, like the other
                // links', does nothing.
                if (cityPortal == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cityPortal));
                startActivity(browserIntent);
            }
        });
        servicecity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city service portal URL taken from the reply.
                if (servicePortal == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(servicePortal));
                startActivity(browserIntent);
            }
        });
        portaldistrict = findViewById(R.id.district_portal);
        servicedistrict = findViewById(R.id.district_service);
        txt_district = findViewById(R.id.txt_district);
        // The district header is set now, and onComplete may later hide it.
        txt_district.setText("Trang tin: " + quan);
        portaldistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the district portal URL stored from the districtportal key.
                if (sDisPortal == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sDisPortal));
                startActivity(browserIntent);
            }
        });
        servicedistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sDisService == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sDisService));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow and the menu's home action both leave the screen the same way.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_menu, menu);
        return true;
    }


    @Override
    public void onProgress(String api) {
        // Shows the loading dialog while the unit-info request runs; onComplete hides it.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // A null result means no reply body was received, so only the server-connection toast is
        // shown.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when "code" is missing, and 0 matches neither branch, so the
                // views stay as laid out.
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    //callback success
                    if (jsonObject.has("cityportal")) {
                        // Each link is wrapped in underline, italic and white-font HTML and
                        // rendered through Html.fromHtml; when its key is absent, the view is
                        // hidden instead.
                        cityPortal = jsonObject.getString("cityportal");
                        String htmlString = "<u><i> <font color='#FFFFFF'>" + cityPortal + "</font></i></u>";
                        portalcity.setVisibility(View.VISIBLE);
                        portalcity.setText(Html.fromHtml(htmlString));
                    } else {
                        portalcity.setVisibility(View.GONE);
                    }
                    if (jsonObject.has("serviceportal")) {
                        servicePortal = jsonObject.getString("serviceportal");
                        String html = "<u><i><font color='#FFFFFF'>" + servicePortal + "</font></i></u>";
                        servicecity.setVisibility(View.VISIBLE);
                        servicecity.setText(Html.fromHtml(html));
                    } else {
                        servicecity.setVisibility(View.GONE);
                    }
                    // When districtportal is absent, both the district link and the district
                    // header are hidden.
                    if (jsonObject.has("districtportal")) {
                        String htmlString = "<u><i> <font color='#FFFFFF'>" + jsonObject.getString("districtportal") + "</font></i></u>";
                        sDisPortal = jsonObject.getString("districtportal");
                        portaldistrict.setVisibility(View.VISIBLE);
                        portaldistrict.setText(Html.fromHtml(htmlString));
                    } else {
                        portaldistrict.setVisibility(View.GONE);
                        txt_district.setVisibility(View.GONE);
                    }
                    if (jsonObject.has("districtservice")) {
                        sDisService = jsonObject.getString("districtservice");
                        String html = "<u><i><font color='#FFFFFF'>" + sDisService + "</font></i></u>";
                        servicedistrict.setVisibility(View.VISIBLE);
                        servicedistrict.setText(Html.fromHtml(html));
                    } else {
                        servicedistrict.setVisibility(View.GONE);
                    }
                    // org_list is required: getJSONArray throws if it is missing, the catch logs
                    // it, and the list and adapter are left untouched.
                    JSONArray jsonArray = jsonObject.getJSONArray("org_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        //organization
                        String org_name = "", org_address = "", org_phone = "", org_url = "", org_type_name = "";
                        if (jsonObject1.has("name")) {
                            org_name = jsonObject1.getString("name");
                        }
                        if (jsonObject1.has("address")) {
                            org_address = jsonObject1.getString("address");
                        }
                        if (jsonObject1.has("telephone")) {
                            org_phone = jsonObject1.getString("telephone");
                        }
                        if (jsonObject1.has("url")) {
                            org_url = jsonObject1.getString("url");
                        }
                        if (jsonObject1.has("org_type_name")) {
                            org_type_name = jsonObject1.getString("org_type_name");
                        }
                        Organization org = new Organization(org_name, org_address, org_phone, org_url, org_type_name);
                        lstOrg.add(org);
                    }
                    // Example: with ward A, district B and city C, a non-empty list gives the
                    // header "A - B - C" and the online icon. An empty list gives the SOS phone
                    // label followed by "A-B-C" and the offline icon.
                    if (lstOrg.size() > 0) {
                        textViewOrg.setText(phuong + " - " + quan + " - " + city);
                        onoffImage.setImageResource(R.drawable.online);
                    } else {
                        textViewOrg.setText(getText(R.string.sos_phone) + ": " + phuong + "-" + quan + "-" + city);
                        onoffImage.setImageResource(R.drawable.offline);
                    }
                    adapter.notifyDataSetChanged();
                } else if (code == 500) {
                    if (jsonObject.has("city_portal") || jsonObject.has("service_portal")) {
                        txt_city.setVisibility(View.VISIBLE);
                    } else {
                        txt_city.setVisibility(View.GONE);
                    }
                    portaldistrict.setVisibility(View.GONE);
                    servicedistrict.setVisibility(View.GONE);
                    if (jsonObject.has("city_portal")) {
                        cityPortal = jsonObject.getString("city_portal");
                        String htmlString = "<u><i> <font color='#FFFFFF'>" + cityPortal + "</font></i></u>";
                        portalcity.setVisibility(View.VISIBLE);
                        portalcity.setText(Html.fromHtml(htmlString));
                    } else {
                        portalcity.setVisibility(View.GONE);
                    }
                    if (jsonObject.has("service_portal")) {
                        servicePortal = jsonObject.getString("service_portal");
                        String html = "<u><i><font color='#FFFFFF'>" + servicePortal + "</font></i></u>";
                        servicecity.setVisibility(View.VISIBLE);
                        servicecity.setText(Html.fromHtml(html));
                    } else {
                        servicecity.setVisibility(View.GONE);
                    }
                    textViewOrg.setText(getText(R.string.sos_phone) + ": " + phuong + "-" + quan + "-" + city);
                }
            } catch (JSONException e) {
                // A parse failure at any step leaves the views as they were before that step.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(GovermentInfoActivity.this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
        }
    }
}
