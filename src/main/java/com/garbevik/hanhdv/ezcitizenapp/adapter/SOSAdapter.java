/*
 * Shows a list of organizations as RecyclerView rows and starts a phone call when a row's call
 * image or phone number is tapped. The constructor stores the list in a static field shared by
 * every instance. onCreateViewHolder inflates sos_layout_item into an SOSItemViewHolder, and
 * onBindViewHolder fills the name and an underlined red number, then attaches both click
 * listeners. Each listener rereads the organization at its bound position, builds an ACTION_CALL
 * intent with a tel: URI, and starts it only if CALL_PHONE is already granted.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Organization;

import java.util.List;

public class SOSAdapter  extends RecyclerView.Adapter<SOSItemViewHolder>{

    Context context;
    /**
     * Static, so building another SOSAdapter replaces the list seen by every instance, including
     * listeners already attached to rows.
     */
    public static List<Organization> orgList;
    private static final  int REQUEST_PHONE_CALL = 100;

    public SOSAdapter(Context context, List<Organization> orgList) {
        this.context = context;
        this.orgList = orgList;
    }

    @Override
    public SOSItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sos_layout_item, parent, false);
        return new SOSItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SOSItemViewHolder holder, int position) {

        // The position comes from RecyclerView and stays below getItemCount, so it is a valid
        // index into the current list.
        Organization org = orgList.get(position);

        holder.org_name.setText(org.getName());

        /* Add underline phone number for TextView */
        String htmlString= context.getResources().getString(R.string.phone) + " <u>" + org.getTelephone() + "</u>";
        // Html.fromHtml turns the u tags into an underline span, so only the number is underlined
        // and the string resource label before it stays plain.
        holder.org_phone.setText(Html.fromHtml(htmlString));
        holder.org_phone.setTextColor(Color.RED);
        // Listeners are set again on each bind because a recycled holder keeps the listeners from
        // its previous position.
        applyClickEvents(holder, position);
    }

    private void applyClickEvents(SOSItemViewHolder holder, final int position) {

        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation plays before the permission check, so it runs even when no call is
                // started.
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_click));
                // The organization is read at click time from the static list by the position
                // captured at bind, not from the holder.
                Organization org = orgList.get(position);
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + org.getTelephone()));

                int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                // If CALL_PHONE is not granted the tap does nothing, and no permission request is
                // made here.
                if(permissionCheck == PackageManager.PERMISSION_GRANTED){
                    context.startActivity(intent);
                }

            }
        });

        // Same call flow as the image listener, but without the click animation.
        holder.org_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Organization org = orgList.get(position);
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + org.getTelephone()));

                int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                if(permissionCheck == PackageManager.PERMISSION_GRANTED){
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the static list, so it reflects whichever list the latest constructor
        // stored.
        return orgList.size();
    }
}
