package cn.jalsavan.haimaotong.feature.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.feature.WebViewAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The service tiles: ship building, other services, legal consulting, insurance and finance.
 */
public class ServiceListsTest extends ListCase {

    static <T extends android.app.Activity> T fromHome(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void law(String token, String name, String office, String field) {
        api().lawServicePublish(token, name, "13900000001", office, "", "1", field, "10", "", "", "", "")
                .toBlocking().single();
    }

    @Test
    public void legalConsultingSearchesByKeyword() {
        String token = signUp("13800000201");
        law(token, "王律师", "申江律所", "海商法");
        law(token, "李律师", "浦江律所", "劳动争议");
        LegalConsultingAct act = fromHome(LegalConsultingAct.class);
        RecyclerView list = list(act.getWindow().getDecorView());
        assertEquals(Arrays.asList("李律师 浦江律所 劳动争议", "王律师 申江律所 海商法"), rows(list));

        EditText keyword = (EditText) view(act, R.id.edit_keyword);
        keyword.setText("海商");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("王律师 申江律所 海商法"), rows(list));

        tapRow(list, 0);
        Intent detail = nextStarted(act);
        assertEquals(WebViewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("法律咨询详情", detail.getStringExtra("title"));
        assertEquals("17", detail.getStringExtra("cid"));
        assertEquals("13900000001", detail.getStringExtra("tel"));

        keyword.setText("没有的");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, view(act, R.id.ll_no_date).getVisibility());
    }

    @Test
    public void insuranceListsTheOffers() {
        InsuranceServeAct act = fromHome(InsuranceServeAct.class);
        RecyclerView list = list(act.getWindow().getDecorView());
        assertEquals(Arrays.asList("货物运输险 太平洋财产保险 021-68882222", "船舶一切险 平安财产保险 021-68881111"),
                rows(list));
        tapRow(list, 1);
        Intent detail = nextStarted(act);
        assertEquals("保险服务详情", detail.getStringExtra("title"));
        assertEquals("18", detail.getStringExtra("cid"));
        assertEquals(server.h5Url() + "detail?cid=18&id=" + detail.getStringExtra("mid"), detail.getStringExtra("url"));
    }
}
