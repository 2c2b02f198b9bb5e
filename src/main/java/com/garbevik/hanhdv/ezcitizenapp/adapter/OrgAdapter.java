/*
 * Shows Organization rows from org_layout with name, address, an underlined red phone number, a
 * website line and a call icon, and places a phone call when the icon or the number is tapped.
 * onBindViewHolder fills the row and then calls applyClickEvents, which installs both listeners
 * for that position. A call starts only when CALL_PHONE is already granted; otherwise the tap does
 * nothing further. The list is kept in a static field shared by all instances.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Organization;

import java.util.List;

public class OrgAdapter extends RecyclerView.Adapter<OrgViewHolder>{
    Context context;
    public static List<Organization> orgList;

    private  static  final  int REQUEST_PHONE_CALL = 100;


    public OrgAdapter(Context context, List<Organization> orgList) {
        this.context = context;
        this.orgList = orgList;
    }

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(R.layout.org_layout, parent, false);
        return new OrgViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(OrgViewHolder holder, final int position) {

        final Organization rowOrg = orgList.get(position);
        holder.org_name.setText(rowOrg.getOrg_type_name());
        holder.org_address.setText(rowOrg.getAdress());

        // Built as HTML so that Html.fromHtml renders the number underlined after the phone label;
        // for example the number 0123 becomes the label followed by "<u>0123</u>".
        String txtPhone = context.getResources().getString(R.string.phone) +" <u>"+ rowOrg.getTelephone() + "</u>";
        holder.org_phone.setText(Html.fromHtml(txtPhone));
        holder.org_phone.setTextColor(Color.RED);
        holder.org_url.setText("Website"+": " + rowOrg.getUrl());

        // Throws if getTelephone returns null. The call icon shows only for an organisation with a
        // phone.
        if(!rowOrg.getTelephone().equals("")){
            holder.img_call.setImageResource(R.drawable.ic_phone);
            holder.img_call.setVisibility(View.VISIBLE);
        }else{
            holder.img_call.setVisibility(View.GONE);
        }

        // Listeners are installed on every bind, and setOnClickListener replaces the old one, so a
        // recycled holder dials the number of the row it now shows.
        applyClickEvents(holder, position);

    }

    private void applyClickEvents(OrgViewHolder holder, final int position) {
        holder.img_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The animation plays before the permission check, so it runs even when no call
                // follows.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_click);
                v.startAnimation(anim);
                final Organization rowOrg = orgList.get(position);
                // ACTION_CALL dials directly instead of opening the dialer, which is why the
                // CALL_PHONE check below is needed.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+ rowOrg.getTelephone()));
                // Calls only when the permission is already granted
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }
            }
        });

        // Tapping the phone text calls the same number as the icon, without the animation.
        holder.org_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Organization rowOrg = orgList.get(position);
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+ rowOrg.getTelephone()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orgList.size();
    }
}
