/*
 * Checks KyzhManager's session calls: role online, offline and upload, the latest notice id,
 * logout and the Android ID switch. It reads back what ApiServer stored or what the SDK reports.
 * Callback results land in the answer field through the shared listener. await waits for an
 * expected value and then clears it, so calls made one after another are checked one at a time.
 * Role calls are tried both before login, with no sub-account, and after it.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.RoleBean;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.GuestLoginListener;
import com.tellerel.gamesdk.listener.NoticeListener;
import com.tellerel.gamesdk.utils.AppUtils;
import com.tellerel.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SdkTestBase {
    private final KyzhManager sdk = KyzhManager.getInstance();
    /**
     * Written by the listeners and read by waitFor; await sets it back to null.
     */
    private String answer;

    private final GuestLoginListener listener = new GuestLoginListener() {
        @Override
        public void success() {
            answer = "ok";
        }

        @Override
        public void error(String msg) {
            answer = msg;
        }
    };

    private static RoleBean role(String charId, String serverId) {
        RoleBean role = new RoleBean();
        role.setCharId(charId);
        role.setServerId(serverId);
        role.setCharName("剑客");
        return role;
    }

    private void await(String expected) throws InterruptedException {
        waitFor(() -> expected.equals(answer));
        // Clearing it stops a following await from passing on the previous call's value, e.g. two
        // "ok" answers in a row.
        answer = null;
    }

    @Test
    public void roleOnOffAndUpReachTheServer() throws Exception {
        startDemo();
        login();
        // The server then holds char 7 online "1", and its level arrives as "0" though this
        // RoleBean sets no level.
        sdk.onKyzhRoleOn(role("7", "2"), listener);
        await("ok");
        assertEquals("1", ApiServer.role("7").get("online"));
        assertEquals("0", ApiServer.role("7").get("level"));
        // Off with a null role still sets char 7 offline, so the SDK sends the role it last put
        // online.
        sdk.onKyzhRoleOff(null, listener);
        await("ok");
        assertEquals("0", ApiServer.role("7").get("online"));

        // The demo's upload button sends role 1001 with power 5000 and confirms with the 角色上报成功
        // toast.
        main.findViewById(R.id.btn_uprole).performClick();
        waitFor(() -> "角色上报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000", ApiServer.role("1001").get("power"));
        // a null listener is allowed, as in the other role calls
        sdk.onKyzhUpRole(role("8", "2"), null);
        waitFor(() -> ApiServer.role("8") != null);
        sdk.onKyzhRoleOff(null, listener);
        await("ok");
    }

    @Test
    public void roleCallsNeedFullRoleAndSubAccount() throws Exception {
        startDemo();
        // With no sub-account, on and off answer 没有选择小号 through the listener, and the demo button
        // shows it as a toast.
        sdk.onKyzhRoleOn(role("7", "2"), listener);
        await("没有选择小号");
        sdk.onKyzhRoleOff(role("7", "2"), listener);
        await("没有选择小号");
        main.findViewById(R.id.btn_uprole).performClick();
        assertEquals("没有选择小号", ShadowToast.getTextOfLatestToast());
        login();
        // After login an empty char id is refused as incomplete. Char 7 stays absent because every
        // earlier role call was refused.
        sdk.onKyzhRoleOn(role("", "2"), listener);
        await("角色参数不完整");
        assertNull(ApiServer.role("7"));
    }

    @Test
    public void stopAndResumeSyncTheRole() throws Exception {
        startDemo();
        login();
        sdk.onKyzhRoleOn(role("7", "2"), listener);
        await("ok");
        // Stopping the demo activity must send the role offline, and resuming it must send it
        // online again; both are seen only through the server's online flag.
        mainController.pause().stop();
        waitFor(() -> "0".equals(ApiServer.role("7").get("online")));
        mainController.start().resume();
        waitFor(() -> "1".equals(ApiServer.role("7").get("online")));
    }

    @Test
    public void noticeIdIsTheLatest() throws Exception {
        startDemo();
        // notices() lists newest first, so the id the callback gives must equal item 0's, the
        // largest.
        sdk.onKyzhnoticeID(new NoticeListener() {
            @Override
            public void success(String id) {
                answer = id;
            }

            @Override
            public void error(String msg) {
                answer = msg;
            }
        });
        await((String) ApiServer.notices().get(0).get("id"));
    }

    @Test
    public void logoutSendsRoleOfflineAndKeepsAutoLogin() throws Exception {
        startDemo();
        login();
        sdk.onKyzhRoleOn(role("7", "2"), listener);
        await("ok");
        // Set to false first, so the last assert shows that logout sets auto-login back to true.
        SPUtils.setSPAutoLogin(false);
        main.findViewById(R.id.btn_logout).performClick();
        // The result line changes at once, while the offline call reaches the server later, hence
        // the wait.
        assertEquals("已退出登录", info());
        waitFor(() -> "0".equals(ApiServer.role("7").get("online")));
        assertFalse(GlobalConfig.loggedIn);
        assertNull(GlobalConfig.currentSmall);
        assertEquals("", SPUtils.getSPAccountToken());
        assertTrue(SPUtils.getSPAutoLogin());
    }

    @Test
    public void androidIdFollowsTheFlag() throws Exception {
        startDemo();
        // With the flag off, getAndroidID must give an empty string; the flag is set back to true
        // at the end.
        sdk.setAndroidIDenable(false);
        assertEquals("", AppUtils.getAndroidID());
        sdk.setAndroidIDenable(true);
    }
}
