/*
 * Runs the app's API classes through its own HTTP client against the test server. Activation gives
 * the device a session id, which must match in both BaseRuntimeData and HttpClient. Sign-in
 * requests an SMS code, tries a wrong one, then the code the server recorded, and the session id
 * must change. A birthday added through the base class is then read back from the server's list.
 */
package cn.cyvelor.birthday.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.api.ApiFactory;
import app.http.HttpClient;
import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.BaseUser;

/**
 * The app's own HTTP client and API classes against the backend stand-in:
 * device activation, sign-in by SMS code, a birthday added, the list read back.
 */
public class BackendClientTest extends BackgroundTestBase {

    @Test
    public void activationLoginByCodeAddAndListBack() {
        BaseProtocol activation = BackendClientTest.<BaseProtocol>ask(cb -> ApiFactory.userApi().getUserStats(cb));
        assertTrue(activation.isSuccess());
        String deviceSid = BaseRuntimeData.getInstance().getSid();
        assertEquals(deviceSid, HttpClient.getInstance().getSession().getSid());

        String phone = "13913000501";
        BaseProtocol sent = ask(cb -> ApiFactory.userApi().changePassword(phone, "login", cb));
        assertTrue(sent.isSuccess());
        // Picks whichever of two fixed codes differs from the one the server issued, so this
        // attempt fails whatever code was sent.
        BaseUser wrong = ask(cb -> ApiFactory.userApi().getBaseUser(phone, "000000".equals(server.lastAuthCode(phone)) ? "111111" : "000000", cb));
        assertFalse(wrong.isSuccess());
        assertFalse(wrong.getErrorReason().isEmpty());
        BaseUser user = ask(cb -> ApiFactory.userApi().getBaseUser(phone, server.lastAuthCode(phone), cb));
        assertTrue(user.isSuccess());
        assertTrue(BaseRuntimeData.getInstance().isLogin());
        assertEquals(phone, user.getPhone());
        // A successful login replaces the device's session id with a new one.
        assertFalse(deviceSid.equals(BaseRuntimeData.getInstance().getSid()));

        assertTrue(addOnServer("何一", 5, "0,1").isSuccess());
        assertEquals("[何一]", namesOnServer().toString());
    }
}
