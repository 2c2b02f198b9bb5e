/*
 * Shows one SubService passed as a serializable extra: its name in a TextView and its HTML
 * description in a WebView. Pressing the call button opens a TabbedDialog fragment under the
 * "dialog" tag. The action bar shows a home or up arrow.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.SubService;

public class DetailServiceRadaActivity extends AppCompatActivity {
    public SubService subService;
    public Intent intent;
    private TextView txtServiceName;
    private WebView txtServiceDesc;
    private Button btnCallService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_service);
        setTitle("Gọi dịch vụ Rada");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtServiceName = findViewById(R.id.txtServiceName);
        txtServiceDesc = findViewById(R.id.txtServiceDesc);
        btnCallService = findViewById(R.id.btnCallService);
        intent = getIntent();
        // The caller must put a serializable SubService under "subService"; its name and
        // description fill the two views below.
        subService = (SubService) intent.getSerializableExtra("subService");

        txtServiceName.setText(subService.getSubService_Name());
        // The description is loaded as an HTML string without setting a WebViewClient or changing
        // WebView settings here.
        txtServiceDesc.loadDataWithBaseURL(null, subService.getDescription(), "text/html", "UTF-8", null);

        btnCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any fragment already tagged "dialog" is removed in the same transaction before
                // the new one is shown, so repeated taps do not stack dialogs. addToBackStack lets
                // Back pop this transaction and close the dialog.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // create and show the dialog.
                TabbedDialog newFragment = new TabbedDialog();
                newFragment.show(ft, "dialog");
            }
        });
    }
}
