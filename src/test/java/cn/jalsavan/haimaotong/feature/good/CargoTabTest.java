package cn.jalsavan.haimaotong.feature.good;

import static cn.jalsavan.haimaotong.feature.DetailTest.publishGoods;
import static cn.jalsavan.haimaotong.feature.home.MessagesTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.feature.WebViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The cargo tab: its two lists, the filter and the detail.
 */
public class CargoTabTest extends ServerTestCase {

    public static MainActivity main;

    /** Opens MainActivity on the tab checked by tabId; returns the tab's page at index. */
    public static Fragment page(int tabId, int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main, tabId);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return tab.getChildFragmentManager().getFragments().get(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cargoTabListsBothKindsAndOpensTheDetail() {
        String token = signUp("13800000301");
        publishGoods(token, "0", "煤炭", "1000", "2000", "4801", "101", "201");
        String mid = publishGoods(token, "0", "钢材", "500", "", "4802", "102", "202");
        publishGoods(token, "1", "甲醇", "800", "900", "4802", "103", "203");

        Fragment general = page(R.id.rb_good, 0);
        RecyclerView list = general.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("钢材", text(first, R.id.tv_title));
        assertEquals("500吨", text(first, R.id.tv_load));
        assertEquals("武汉港 - 宁波舟山港", text(first, R.id.tv_port));
        RecyclerView dangerous = ((Fragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(1)).getView().findViewById(R.id.recycler_view);
        assertEquals("甲醇", text(row(dangerous, 0), R.id.tv_title));

        first.performClick();
        Intent detail = nextStarted(main);
        assertEquals(mid, detail.getStringExtra("mid"));
        assertEquals("1", detail.getStringExtra("cid"));
        assertEquals("13900000000", detail.getStringExtra("tel"));
        WebViewAct act = launch(detail);
        assertEquals("货盘详情", text(act.getWindow().getDecorView(), R.id.tv_title));
    }
}
