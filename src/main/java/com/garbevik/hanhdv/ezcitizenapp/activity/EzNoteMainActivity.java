/*
 * Shows the current session's saved items in a list, loads them once on creation and deletes one
 * after the user confirms a left swipe. onCreate binds the RecyclerView to itemList through
 * ItemAdapter and, when online, starts the list request. Its reply reaches onComplete, which turns
 * each JSON entry into an ItemObject, appends it to that same itemList and tells the adapter to
 * redraw. A swipe goes through onSwiped and a confirmation dialog to removal from the adapter and
 * deleteItem, whose reply comes back through onComplete, told apart by endpoint. The button opens
 * EzNoteActivity to add an item by hand, and the floating button opens ScanActivity.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ItemAdapter;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ItemViewHolder;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemObject;
import com.garbevik.hanhdv.ezcitizenapp.helper.RecyclerItemTouchHelper;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EzNoteMainActivity extends AppCompatActivity implements ApiCallback, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    RecyclerView itemRecyclerView;
    /**
     * ItemAdapter is given this very list instance, so onComplete only has to append to it and
     * call notifyDataSetChanged for the rows to appear.
     */
    List<ItemObject> itemList;
    ItemAdapter itemAdapter;
    LinearLayout linearLayout;
    Common common;
    SessionManager sessionManager;
    Button btnAddNewItem;
    Context context;
    FloatingActionButton fab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eznote_main);
        setTitle(R.string.my_notes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(this);
        common = new Common(this);
        // Kept so the anonymous click listeners and the dialog builder in onSwiped can use the
        // activity as their Context.
        context = this;
        linearLayout = findViewById(R.id.eznote_layout);
        //RecyclerView
        itemRecyclerView = findViewById(R.id.objRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        itemRecyclerView.setLayoutManager(linearLayoutManager);
        itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
        itemRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(itemRecyclerView.getContext(), linearLayoutManager.getOrientation());
        itemRecyclerView.addItemDecoration(mDividerItemDecoration);
        // Created before the request is started and before the adapter, so the callback and the
        // adapter both work on the same list object.
        itemList = new ArrayList<>();
        //Get all items of the current session
        if (AppUtil.isOnline(this)) {
            //Callback: listallitem
            ApiHandle.get_all_object(sessionManager.get_session_id(), this);
        }
        //Recycle View Adapter
        itemAdapter = new ItemAdapter(this, itemList);
        itemRecyclerView.setAdapter(itemAdapter);

        // Drag directions are 0 and the swipe direction is LEFT only, so rows can't be reordered
        // and only a left swipe reaches onSwiped through this listener.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0,
                ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(itemRecyclerView);
        //Add new item or scan item to add
        btnAddNewItem = findViewById(R.id.btnAddNewItem);
        // Opens EzNoteActivity, where a new item is entered by hand.
        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EzNoteActivity.class);
                startActivity(intent);
            }
        });

        fab = findViewById(R.id.fab);
        // Opens ScanActivity, where an item is added by scanning instead.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EzNoteMainActivity.this,ScanActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // Picks the branch by the endpoint string that ApiHandle passes back; a reply from any
        // other endpoint only hides the dialog.
        switch (api) {
            case ApiConstants.API_GET_ALL_OBJECT:
                try {
                    JSONObject joResult = new JSONObject(result);
                    // Only code 200 fills the list. Any other code, or unparsable JSON, leaves
                    // itemList as it was.
                    if (joResult.getInt("code") == 200) {
                        JSONArray jaItemList = joResult.getJSONArray("item_list");
                        // name, created_time, id and qrlink are read with getString/getInt, which
                        // throw when the key is missing. That ends the loop in the catch: items
                        // already added stay, but notifyDataSetChanged is skipped. The four
                        // has()-guarded fields keep ItemObject's defaults when absent.
                        for (int i = 0; i < jaItemList.length(); i++) {
                            JSONObject joItem = jaItemList.getJSONObject(i);
                            ItemObject item = new ItemObject();
                            item.setName(joItem.getString("name"));
                            if (joItem.has("serial_number")) {
                                item.setSerial(joItem.getString("serial_number"));
                            }
                            if (joItem.has("description")) {
                                item.setDescription(joItem.getString("description"));
                            }
                            item.setCreated_time(joItem.getString("created_time"));
                            item.setId(joItem.getInt("id"));
                            if (joItem.has("origin_image")) {
                                item.setOrigin_image(joItem.getString("origin_image"));
                            }
                            item.setQrlink(joItem.getString("qrlink"));
                            if (joItem.has("imageUrl")) {
                                item.setImageUrl(joItem.getString("imageUrl"));
                            }
                            // Entries are appended to what itemList already holds, so a second
                            // list reply adds to the rows rather than replacing them.
                            itemList.add(item);
                        }
                        itemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ApiConstants.API_DELETE_ITEM:
                try {
                    JSONObject joResult = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction, int position) {
        // Only rows backed by an ItemViewHolder get the delete dialog.
        if (viewHolder instanceof ItemViewHolder) {
            final ItemObject deletedItem = itemList.get(viewHolder.getAdapterPosition());
            // The item and its index are captured at swipe time, so the id sent in the delete
            // request is the one from the swiped row.
            final int deletedIndex = viewHolder.getAdapterPosition();
            //alert dialog to ensure yes -> delete
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses the platform Material alert theme; older devices
            // use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            builder.setTitle("Delete Item")
                    .setMessage("Are you sure you want to delete this entry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // On yes, the row is removed from the adapter at its current position
                        // first, and then the delete request goes out with the id captured when
                        // the row was swiped.
                        public void onClick(DialogInterface dialog, int which) {
                            // continue with delete
                            itemAdapter.removeItem(viewHolder.getAdapterPosition());
                            deleteItem(String.valueOf(deletedItem.getId()));

                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // On no, the swiped row is drawn again in its place.
                        public void onClick(DialogInterface dialog, int which) {
                            itemAdapter.notifyItemChanged(deletedIndex);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Sends the delete only when online; offline, no request is made, although the row was already
     * removed from the adapter. The reply arrives in onComplete under the delete endpoint.
     */
    private void deleteItem(String item_id) {
        if (AppUtil.isOnline(this)) {
            //Callback: deleteitem
            ApiHandle.delete_item(item_id, sessionManager.get_session_id(), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends this activity directly with finish().
        finish();
    }

}
