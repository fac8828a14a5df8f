package com.calvavel.module.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** J19 Mine tab: NewMineFragment shows the server's newMineFloor rows, a login button while logged out and the user's card once logged in. */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    @Test
    public void floorsComeFromTheServerAndTheHeaderFollowsTheLogin() throws Exception {
        // Kept floors from an earlier visit show first: a grid without a title, so its title row
        // is hidden. The server's floors then rebind that row for 我的服务.
        Sharedp.saveMineFloorInfo(RuntimeEnvironment.getApplication(), JSON.parseArray("[{\"type\":\"FourGridType\","
                + "\"title\":\"\",\"url\":\"\",\"contentList\":[{\"title\":\"订单管理\",\"url\":\"\"}]}]"));
        final AppTestSupport.FragmentHost host = AppTestSupport.host();
        final NewMineFragment fragment;
        synchronized (server) { // the server answers once the kept floors are laid out
            fragment = host.show(new NewMineFragment());
            shadowOf(Looper.getMainLooper()).idle();
        }
        final View root = fragment.getView();
        final RecyclerView list = root.findViewById(R.id.recyclerView);
        // Logged out: floors still come (我的服务 title + its grid, and a one-image row), with the login button.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertTrue(Sharedp.getMineFloorInfo(host).toJSONString().contains("我的服务"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        assertEquals("我的服务", title.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.unlogin_header_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.login_header_layout).getVisibility());
        root.findViewById(R.id.unlogin_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Logged in: the user's card (masked mobile as the name, the vip line and four assets).
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800138000", "abc12345"));
        fragment.loginStatusChanged();
        final TextView name = root.findViewById(R.id.id_my_nickname);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "138****8000".equals(name.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, root.findViewById(R.id.login_header_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.unlogin_header_layout).getVisibility());
        assertEquals("超级会员", ((TextView) root.findViewById(R.id.id_my_vip)).getText().toString());
        assertEquals("一卡通", ((TextView) root.findViewById(R.id.my_card_text)).getText().toString());
        assertEquals("代金券", ((TextView) root.findViewById(R.id.voucher_text)).getText().toString());
    }

    @Test
    public void theCacheDrawnAtLaunchMayHaveAnUntitledImageFloorAndAPlainAvatarAddress() throws Exception {
        Sharedp.saveMineFloorInfo(RuntimeEnvironment.getApplication(),
                JSON.parseArray("[{\"type\":\"OneImage\",\"contentList\":[{\"imgUrl\":\"http://127.0.0.1/a.png\"}]}]"));
        Sharedp.saveMineTopCardInfo(RuntimeEnvironment.getApplication(), JSON.parseObject(
                "{\"user\":{\"imgUrl\":\"http://127.0.0.1/u.png\",\"title\":\"小明\"},\"userAssetsList\":[]}"));
        View root = AppTestSupport.host().show(new NewMineFragment()).getView();
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("小明", ((TextView) root.findViewById(R.id.id_my_nickname)).getText().toString());
    }
}
