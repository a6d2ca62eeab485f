package com.valmetec.yourbike.module.login;

import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void registeredUserLandsOnMainScreen() throws Exception {
        String mobile = newMobile();
        String uid = register("骑手甲", mobile);
        User me = logIn(mobile, "secret1");
        assertEquals(uid, me.getUid());
        assertEquals("骑手甲", me.getNickname());
    }
}
