/*
 * Lets the user pick an area from a spinner and open that area's service portal in a browser.
 * setDataForCitySpinner binds an empty list to the spinner and, when online, requests the
 * sub-areas of area "0"; onComplete fills the list, tells the adapter and preselects the area
 * whose name matches a value held in MainNewActivity.myaddress. Selecting an item copies its name
 * and portal URLs into fields, and the button reads servicePortal from there: a non-empty URL is
 * opened, otherwise an alert is shown.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.MyAreaAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Area;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NophosoFragment extends Fragment implements ApiCallback {

    View view;
    ArrayAdapter<Area> adapterCity;
    ArrayList<Area> citiesList;
    public String cityName;
    Spinner spinnerTinhThanh;
    Common common;
    /**
     * Filled by the spinner's selection listener and read by the button.
     */
    public String cityPortal = "", servicePortal = "";

    Button buttonNop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nophoso, container, false);
        common = new Common(getContext());
        spinnerTinhThanh = view.findViewById(R.id.spinner_tinh_thanh);

        setDataForCitySpinner();

        spinnerTinhThanh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // getSelectedItem returns the item at the new position, which the adapter holds as
                // an Area.
                Area city = (Area)adapterView.getSelectedItem();
                cityName = city.getArea_name();
                // Missing portals are stored as "" rather than null, so the button's equals check
                // never runs on null.
                if (city.getCityPortal() != null) {
                    cityPortal = city.getCityPortal();
                } else {
                    cityPortal = "";
                }
                if (city.getServicePortal() != null) {
                    servicePortal = city.getServicePortal();
                } else {
                    servicePortal = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        buttonNop = view.findViewById(R.id.btnNopHoSo);
        buttonNop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty servicePortal shows the alert with cityName instead of starting an
                // intent.
                if (!servicePortal.equals("")) {
                    // ACTION_VIEW on the URL lets the system pick an app to open it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(servicePortal));
                    startActivity(browserIntent);
                } else {
                    showAlert("Không tìm thấy trang dịch vụ công của " + cityName);
                }
            }
        });

        return view;
    }

    private void showAlert(String message) {
        // Not cancelable, so only the OK button closes it; its handler does nothing beyond the
        // dialog's default dismissal.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message)
                .setTitle("Hệ thống ezLife")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setDataForCitySpinner(){
        citiesList = new ArrayList<>();
        // Offline, no request is sent and the spinner stays empty.
        if (AppUtil.isOnline(getActivity()))
            ApiHandle.get_address_by_areaid("0", this);
        // The adapter is bound while the list is still empty; onComplete adds to citiesList and
        // then calls notifyDataSetChanged.
        adapterCity = new MyAreaAdapter(getActivity(), R.layout.row_in_spinner, citiesList);
        spinnerTinhThanh.setAdapter(adapterCity);
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String api, String result, String extra) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("subarea_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo1 = jsonArray.getJSONObject(i);
                    // area_id, area_name, area_code, x and y are required; a missing one throws
                    // JSONException, which stops the loop and skips the adapter update and the
                    // preselection. city_portal and service_portal are optional.
                    Area area = new Area(jo1.getInt("area_id"), jo1.getString("area_name"),jo1.getInt("area_code"),jo1.getDouble("x"),jo1.getDouble("y"));
                    if (jo1.has("city_portal")) {
                        area.setCityPortal(jo1.getString("city_portal"));
                    }
                    if (jo1.has("service_portal")) {
                        area.setServicePortal(jo1.getString("service_portal"));
                    }
                    citiesList.add(area);
                }
                adapterCity.notifyDataSetChanged();

                int position = 0;
                // Finds the first area whose name equals the value MainNewActivity.myaddress holds
                // for the given key; with no match, position stays 0. For example, if that value
                // is the name of the second entry, position becomes 1.
                for (Area a : citiesList) {
                    if (a.getArea_name().equals(MainNewActivity.myaddress.get("Thành phố"))) {
                        position = citiesList.indexOf(a);
                        break;
                    }
                }
                // The second argument animates the change of selection.
                spinnerTinhThanh.setSelection(position, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
