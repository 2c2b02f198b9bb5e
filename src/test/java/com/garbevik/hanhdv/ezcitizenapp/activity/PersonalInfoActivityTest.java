/*
 * Logs in as a resident, opens the profile screen and checks the name, email and address it loads.
 * It then follows the edit button into the edit form, renames the user and submits. Once the form
 * moves on, the test opens the profile again to show that the new name is what gets loaded.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;

import org.junit.Test;

public class PersonalInfoActivityTest extends AppTestBase {

    @Test
    public void profileShowsAndItsEditIsSaved() throws Exception {
        logIn("0905000001", "123456");
        Personal_Info_Activity info = start(Personal_Info_Activity.class);
        TextView name = info.findViewById(R.id.txtName);
        // The name is filled in after the screen starts, so the test waits for non-empty text
        // before it reads any field.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Nguyễn Văn An", name.getText().toString());
        assertEquals("an@example.com", ((TextView) info.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());

        info.findViewById(R.id.btnEdit).performClick();
        // The edit form is started from the intent the profile launched, so the phone and user id
        // checked here are the values the form receives.
        Intent edit = nextStarted(info);
        assertEquals("0905000001", edit.getStringExtra("phone"));
        assertEquals(1, edit.getIntExtra("user_id", 0));
        EditPersonalInfoActivity form = start(EditPersonalInfoActivity.class, edit);
        assertEquals("Nguyễn Văn An", ((EditText) form.findViewById(R.id.txt_user_name)).getText().toString());
        ((EditText) form.findViewById(R.id.txt_user_name)).setText("Nguyễn Văn Anh");
        form.findViewById(R.id.btnUpdate).performClick();
        // The form starting another screen marks the update as processed, and the final name check
        // depends on that happening before the profile is reopened.
        waitFor(() -> nextStarted(form) != null);

        // A fresh profile instance has to load its data again, so the renamed value can only come
        // from the saved update.
        Personal_Info_Activity again = start(Personal_Info_Activity.class);
        TextView newName = again.findViewById(R.id.txtName);
        waitFor(() -> newName.getText().length() > 0);
        assertEquals("Nguyễn Văn Anh", newName.getText().toString());
    }
}
