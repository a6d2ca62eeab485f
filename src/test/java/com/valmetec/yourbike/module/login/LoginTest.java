/*
 * Drives the login, registration and password-reset screens under Robolectric and checks each
 * outcome twice: on screen, through the latest toast and the next started activity, and on the
 * server, through direct api calls. Every test uses a fresh number from newMobile, so accounts do
 * not clash between tests. Screens reached from the login page are opened with open, fields are
 * filled with type, and then a button is clicked.
 */
package com.valmetec.yourbike.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * The code is requested first, then the test types whatever SMSSDK.lastCode returns for that
     * number. The account is proven by logging in to the server with the same number and password
     * and reading the nickname back.
     */
    @Test
    public void registerWithSmsCode() throws Exception {
        Activity reg = open(R.id.tv_register, RegisterActivity.class);
        String mobile = newMobile();
        type(reg, R.id.et_nickname, "新骑手", R.id.et_mobile, mobile, R.id.et_password, "secret9");
        click(reg.findViewById(R.id.tv_get_code));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_code, SMSSDK.lastCode(mobile));
        click(reg.findViewById(R.id.tv_submit));
        // Submitting finishes asynchronously, so the success toast is only checked once the
        // register screen is finishing.
        waitFor(reg::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("新骑手", api("user/login", "username", mobile, "password", "secret9").getAsJsonObject("data").get("nickname").getAsString());
    }

    /**
     * The chat client is logged out first, so the later check on its current user can only pass
     * because of this login.
     */
    @Test
    public void registeredUserLandsOnMainScreen() throws Exception {
        EMClient.getInstance().logout(true);
        String mobile = newMobile();
        String uid = register("骑手甲", mobile);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, mobile, R.id.et_password, "secret1");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The user is looked up by the id kept under the "isLogin" preference, so this proves the
        // login wrote both that preference and the local user row.
        User me = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        assertEquals(uid, me.getUid());
        assertEquals("骑手甲", me.getNickname());
        assertEquals(mobile, EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().logout(true);
        assertEquals(me.getId(), logIn(mobile, "secret1").getId());   // a second login updates the same row
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String mobile = newMobile();
        register("骑手乙", mobile);
        Activity forget = open(R.id.tv_forget_password, ForgetPasswordActivity.class);
        type(forget, R.id.et_mobile, mobile, R.id.et_password, "newpass1");
        click(forget.findViewById(R.id.btn_get_code));
        type(forget, R.id.et_code, SMSSDK.lastCode(mobile));
        click(forget.findViewById(R.id.btn_submit));
        waitFor(forget::isFinishing);
        // After the reset the old password must be refused with retcode 403, and only the new one
        // may log in.
        assertEquals(403, api("user/login", "username", mobile, "password", "secret1").get("retcode").getAsInt());
        EMClient.getInstance().logout(true);
        assertEquals("骑手乙", logIn(mobile, "newpass1").getNickname());
    }

    /**
     * Each case fills every field but breaks one rule, so the toast must name that rule. Nicknames
     * of 2 and 17 characters fall outside 3 to 16, a 3-digit code is refused, and passwords of 5
     * and 22 characters fall outside 6 to 21.
     */
    @Test
    public void registerChecksShowToasts() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_mobile, "12345");
        click(reg.findViewById(R.id.tv_get_code));
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        String[][] cases = {                 // nickname, code, password, toast
                {"ab", "1234", "secret1", "用户名必须在3-16个字符之间"},
                {"abcdefghijklmnopq", "1234", "secret1", "用户名必须在3-16个字符之间"},
                {"骑手丙丙", "123", "secret1", "验证码格式错误"},
                {"骑手丙丙", "1234", "12345", "密码必须在6-21个字符之间"},
                {"骑手丙丙", "1234", "1234567890123456789012", "密码必须在6-21个字符之间"}};
        for (String[] c : cases) {
            type(reg, R.id.et_mobile, mobile, R.id.et_nickname, c[0], R.id.et_code, c[1], R.id.et_password, c[2]);
            click(reg.findViewById(R.id.tv_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        click(reg.findViewById(R.id.tv_get_code));
        String code = SMSSDK.lastCode(mobile);
        // Picks a 4-digit code that cannot match the one sent: if the sent code is 1234 the test
        // types 4321, otherwise it types 1234.
        type(reg, R.id.et_code, code.equals("1234") ? "4321" : "1234", R.id.et_password, "secret1");
        click(reg.findViewById(R.id.tv_submit));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        // A 403 from the server shows that the refused submit created no account.
        assertEquals(403, api("user/login", "username", mobile, "password", "secret1").get("retcode").getAsInt());
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        String mobile = newMobile();
        register("骑手丁", mobile);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, mobile, R.id.et_password, "wrong99");
        click(login.findViewById(R.id.tv_login));
        // A wrong password is only known after the server answers, so the test waits for that
        // toast. The empty-field checks that follow must show their toasts at once.
        waitFor(() -> ("登录失败：用户名或密码错误").equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_username, "", R.id.et_password, "secret1");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, mobile, R.id.et_password, "");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Clicks the login screen's link and opens the screen it starts. */
    private static Activity open(int link, Class<? extends Activity> expected) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(link));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The target is built from the intent the login screen actually started, so it gets the
        // same extras a real tap would pass.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types each text into the field with each id (id, text, id, text ...). */
    private static void type(Activity a, Object... idTexts) {
        // Steps two entries at a time. Even positions must be Integer view ids and odd positions
        // String texts, or the casts throw, and an odd-length list fails at its last id with an
        // index error.
        for (int i = 0; i < idTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idTexts[i])).setText((String) idTexts[i + 1]);
        }
    }
}
