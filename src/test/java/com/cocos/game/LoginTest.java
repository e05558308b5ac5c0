/*
 * Plays the publisher SDK's side by calling the listeners the WXinSDK stub kept during launch,
 * then checks what Assist and SDKHelper hold, the latest toast, and the events the game heard.
 * Launch has already asked for one login, so login counts start at 1. heard() strips each logged
 * cc.director.emit script down to its event name, which lets the tests compare the order of
 * events.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LaunchedGame {
    /**
     * A login answer whose is_bind_ID_card is "1"; the tests use it as a user who has already
     * passed the real-name check.
     */
    private static final String REAL_NAMED = "{\"user_id\":\"10086\",\"is_bind_ID_card\":\"1\"}";

    @Test
    public void loginAnsweredHoldsTheUserAndTellsTheGame() {
        sdk.accountListener.onSuccess(REAL_NAMED);
        assertEquals("10086", SDKHelper.getInstance().getUUID());
        assertTrue(Assist.isRealName());
        assertEquals(REAL_NAMED, Assist.getLoginSuccessResp());
        // With the ID card bound, the real-name event comes before the login event.
        assertEquals(Arrays.asList("realName_check_succ", "sdk_login_success"), heard());
    }

    @Test
    public void loginWithoutIdCardWaitsForTheRealNameListener() {
        // With is_bind_ID_card "0", the real-name flag stays false and only the login event is
        // heard until the real-name listener answers.
        sdk.accountListener.onSuccess("{\"user_id\":\"10086\",\"is_bind_ID_card\":\"0\"}");
        assertFalse(Assist.isRealName());
        assertEquals(Collections.singletonList("sdk_login_success"), heard());

        sdk.realNameListener.onSuccess("ok");
        assertTrue(Assist.isRealName());
        assertEquals(Arrays.asList("sdk_login_success", "realName_check_succ"), heard());
    }

    @Test
    public void loginAnswerThatIsNoJsonIsKeptAndTellsNothing() {
        // An answer that is not JSON is still stored whole, but no user is taken from it and no
        // event is sent.
        sdk.accountListener.onSuccess("not json");
        assertEquals("not json", Assist.getLoginSuccessResp());
        assertEquals(Collections.emptyList(), heard());
    }

    @Test
    public void loginFailedTellsThePlayerAndTheGameAndAllowsReLogin() {
        sdk.accountListener.onSuccess("not json");
        sdk.accountListener.onFailure(1, "refused");
        // A failure empties the stored login answer that the first call had set.
        assertEquals("", Assist.getLoginSuccessResp());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("sdk_login_fail"), heard());

        // Robolectric's clock has not moved since launch, yet reLogin is allowed, so the failure
        // must release the five-second guard; the SDK is asked a second time.
        assertTrue(Assist.reLogin());
        assertEquals(2, sdk.loginsAsked);
    }

    @Test
    public void secondaryValidationPassedHandsTheUserToTheSdk() {
        // ret 1 with content gives an access token, shows the float view and hands token, user_id
        // and user_name to the SDK in that order.
        Assist.setSecondaryValidation("{\"ret\":1,\"content\":{\"user_id\":\"10086\",\"user_name\":\"dog\",\"access_token\":\"tok\"}}");
        assertEquals("tok", SDKHelper.getInstance().getAccessToken());
        assertTrue(sdk.floatViewShown);
        assertEquals(Arrays.asList("tok", "10086", "dog"), Arrays.asList(sdk.token, sdk.userId, sdk.userName));
    }

    @Test
    public void secondaryValidationRefusedLogsOutOnlyWithAMessage() {
        Assist.setSecondaryValidation("{\"ret\":0}");
        // With ret 0 and no msg, nothing is shown and nothing is sent to the game.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(Collections.emptyList(), heard());

        Assist.setSecondaryValidation("{\"ret\":0,\"msg\":\"bad\"}");
        // With a msg, the toast shows it after a fixed prefix and the game hears a logout.
        assertEquals("二次验证：bad", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("sdk_login_out"), heard());
    }

    @Test
    public void switchAccountWithAUserClearsItAndAsksANewLogin() {
        sdk.accountListener.onSuccess(REAL_NAMED);
        Assist.switchAccount();
        // The stub's switchAccount calls the logout callback, so logout follows sdk_login_out; the
        // user id is then empty and a fresh login is asked.
        assertEquals(Arrays.asList("realName_check_succ", "sdk_login_success", "sdk_login_out", "logout"), heard());
        assertEquals("", SDKHelper.getInstance().getUUID());
        assertEquals(2, sdk.loginsAsked);
    }

    @Test
    public void switchAccountWithNoUserOnlyTellsTheGame() {
        // With no user yet, only sdk_login_out is heard and no new login is asked.
        Assist.switchAccount();
        assertEquals(Collections.singletonList("sdk_login_out"), heard());
        assertEquals(1, sdk.loginsAsked);
    }

    @Test
    public void loginGuardHoldsForFiveSeconds() {
        // Straight after the login asked at launch the guard is up, so reLogin is refused and the
        // count stays at 1.
        assertTrue(Assist.checkReLogin());
        assertFalse(Assist.reLogin());
        assertEquals(1, sdk.loginsAsked);

        // idleFor moves the main looper's clock forward 5000 ms and runs the delayed tasks that
        // fall due, which lifts the guard by the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(Assist.checkReLogin());
        assertTrue(Assist.reLogin());
        assertEquals(2, sdk.loginsAsked);
    }
}
