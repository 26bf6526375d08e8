/*
 * Screen tests for sign-in by QR code, logout, token refresh and code expiry, run against the test
 * server. The account screen shows a code and polls the server; approve plays the scanning phone's
 * part by requesting the server's approve endpoint with that code, after which a poll binds the
 * user. Tokens are stored in AppPrefs as JSON and parsed with Gson to check the access token and
 * expiry.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v17.leanback.widget.VerticalGridView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.tv.AppPrefs;
import cn.com.obvotor.gamestore.tv.R;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

public class AccountTest extends ScreenTestCase {

    private AccountManageActivity openAccount() throws Exception {
        final AccountManageActivity account = launch(AccountManageActivity.class, null);
        // qrCodeValue is set once the server has issued a code, so the screen is ready to poll.
        waitFor("a QR code", () -> account.qrCodeValue != null);
        return account;
    }

    /** What the phone that scans the code does. */
    private static void approve(String code) throws Exception {
        // Opening and closing the stream is enough to send the request; the body is never read.
        InputStream in = new URL(server.apiUrl() + "/users/signin/approve?code=" + code).openStream();
        in.close();
    }

    private static String tip(Activity account) {
        return ((TextView) account.findViewById(R.id.tvTip)).getText().toString();
    }

    @Test
    public void anApprovedCodeSignsInAndLogoutClearsTheToken() throws Exception {
        final AccountManageActivity account = openAccount();
        String code = account.qrCodeValue;
        // The polls are handled as they come, as on a device, so two never run at once.
        final long polled = System.currentTimeMillis() + 3600;
        waitFor("two polls", () -> System.currentTimeMillis() > polled);
        // Nothing has approved the code yet, so the polls during the wait must leave the screen
        // unbound.
        assertFalse(account.bound);
        approve(code);
        waitFor("the user", () -> account.bound);
        assertEquals("电视玩家", tip(account));
        Token token = new Gson().fromJson(AppPrefs.getInstance().getToken(), Token.class);
        assertEquals("电视玩家", ApiClient.getApi().getUser().getData().getNickName());
        // A positive expires_in shows the token saved at sign-in carries an expiry.
        assertTrue(token.getExpiresIn() > 0);

        ((VerticalGridView) account.findViewById(R.id.layoutOption)).getChildAt(0).performClick();
        Intent confirmIntent = nextStartedActivity();
        ConfirmActivity confirm = launch(ConfirmActivity.class, confirmIntent);
        ((VerticalGridView) confirm.findViewById(R.id.layoutOption)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(account).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        // After logout the token is empty, the tip returns to its default and a code different
        // from the first one is shown.
        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals(app.getString(R.string.tip_account_manage), tip(account));
        waitFor("a new QR code", () -> account.qrCodeValue != null && !account.qrCodeValue.equals(code));
    }

    @Test
    public void aStoredTokenIsRefreshedAndItsUserShown() throws Exception {
        // Signs in through the API alone: signedInCode requests a code and approves it, then the
        // code is exchanged for a token.
        Token token = ApiClient.getApi().getTokenByCode(signedInCode()).getData();
        AppPrefs.getInstance().setToken(new Gson().toJson(token));
        final AccountManageActivity account = launch(AccountManageActivity.class, null);
        waitFor("the user", () -> "电视玩家".equals(tip(account)));
        Token refreshed = new Gson().fromJson(AppPrefs.getInstance().getToken(), Token.class);
        // A different access token shows the screen refreshed the stored token on launch instead
        // of reusing it.
        assertFalse(refreshed.getAccessToken().equals(token.getAccessToken()));
    }

    @Test
    public void anExpiredCodeIsReplacedByANewOne() throws Exception {
        // A lifetime of 1 instead of 120000 makes the shown code expire at once, so the screen
        // must fetch a replacement; finally restores 120000 for the other tests.
        server.setCodeLifetime(1);
        try {
            final AccountManageActivity account = openAccount();
            final String code = account.qrCodeValue;
            waitFor("a new QR code", () -> account.qrCodeValue != null && !account.qrCodeValue.equals(code));
            assertFalse(account.bound);
        } finally {
            server.setCodeLifetime(120000);
        }
    }

    private static String signedInCode() throws Exception {
        String code = ApiClient.getApi().getQRCode().getData().getCode();
        approve(code);
        return code;
    }
}
