/*
 * Tests of LoginActivity's three outcomes through fillLogin. Correct credentials store a session,
 * save the user's name under the name preference and finish with RESULT_OK. A wrong password shows
 * the server's message and keeps the screen open with no session. An empty phone or password puts
 * an error on that field, and the screen stays open.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import org.junit.Test;
import org.robolectric.Shadows;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void rightPasswordStoresSessionAndReturnsOk() {
        LoginActivity login = start(LoginActivity.class);

        fillLogin(login, "0905000001", "123456");

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(new SessionManager(login).isLoggedIn());
        assertEquals("Nguyễn Văn An", AppUtil.readFromPreferences(login, "name"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = start(LoginActivity.class);
        TextView message = login.findViewById(R.id.txt_message);

        fillLogin(login, "0905000001", "000000");

        // The message is filled only after the reply, so the test waits for it to be non-empty
        // before comparing.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("Sai số điện thoại hoặc mật khẩu", message.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);

        fillLogin(login, "", "123456");

        assertNotNull(((EditText) login.findViewById(R.id.txt_phone)).getError());
        // The second call fills the phone and leaves the password empty, so the password field
        // must carry its own error.
        fillLogin(login, "0905000001", "");
        assertNotNull(((EditText) login.findViewById(R.id.txt_password)).getError());
        assertFalse(login.isFinishing());
    }
}
