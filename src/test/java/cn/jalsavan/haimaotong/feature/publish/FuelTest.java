/*
 * Drives the fuel-supply form with a signed-in user's taps, then checks the server's listings. The
 * test seeds a company, an address and two gallery pictures, and publishes twice through sell. It
 * then compares the search list and the user's own list. oilRow fills one row of the form's oil
 * ListView; sell uses it for the first row and, on request, for two added rows.
 */
package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.net.ApiFactory;

import org.junit.Test;

/** Fuel supply (PublishChuanyuanProvideFrag → fuelPublish) with its oil rows. */
public class FuelTest extends PublishTestCase {

    /** Types into an oil row as a user would: the row keeps a value when its field loses focus. */
    static void oilRow(View form, int row, String name, String price, String unit) {
        // The ListView creates row views only once it is measured and laid out, so getChildAt
        // finds nothing before these two calls.
        ListView rows = form.findViewById(R.id.listview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        View item = rows.getChildAt(row);
        // Each pair holds a field id and its index into {name, price, unit}: edit_oil_name gets
        // name, edit_price gets price and edit_dw gets unit.
        for (int[] field : new int[][]{{R.id.edit_oil_name, 0}, {R.id.edit_price, 1}, {R.id.edit_dw, 2}}) {
            EditText edit = item.findViewById(field[0]);
            edit.setText(new String[]{name, price, unit}[field[1]]);
            edit.getOnFocusChangeListener().onFocusChange(edit, false);
        }
    }

    @Test
    public void sellsFuelTwiceWithOilRowsAddedAndSwipedAway() {
        company("港燃能源公司", "郭经理", "13100000001");
        address("码头路2号");
        pictures("barge", "pier");
        // addPhotos counts Luban's files in all, so 2 and then 4 means each sale adds two
        // compressed pictures. Only this first sale adds extra oil rows.
        sell(3, "0号柴油", "7200", true, 2);
        sell(1, "重油", "4800", false, 4);

        assertPublished(ApiFactory.create().getFuelList(0, token, "", 10, 1),
                ApiFactory.create().fuelManage(token, 10, 1, "0"), "13100000001",
                "芜湖港", "港燃能源公司", "0号柴油", "7200", "润滑油", "上海市浦东新区码头路2号", "/files/",
                "武汉港", "重油", "4800");
        assertHolds(listed(ApiFactory.create().getFuelList(0, token, "", 10, 1)), "芜湖港", "武汉港");
        // Row 1 (燃料油) was deleted after row 2 (润滑油) was added, so the own list must lack 燃料油 while
        // holding 润滑油.
        assertEquals(-1, listed(ApiFactory.create().fuelManage(token, 10, 1, "0")).indexOf("燃料油"));
    }

    private void sell(int port, String oil, String price, boolean moreRows, int photos) {
        PublishChuanyuanProvideAct form = open(R.id.ll_chuanyuan_provide);
        // The sell radio is already checked on opening; clicking it again must still leave the
        // sell tab shown.
        assertTrue(((RadioButton) view(form, R.id.rb_sell)).isChecked());
        click(form, R.id.rb_sell);
        View sell = shownTab(form);
        assertEquals(View.GONE, sell.findViewById(R.id.tv_type).getVisibility());
        chooseFirst(form, sell, R.id.tv_company);
        chooseFirst(form, sell, R.id.tv_address);
        click(sell, R.id.tv_port);
        // The port picker has two wheels: the first stays at 0 and the second takes the given
        // index.
        pick(0, port);
        oilRow(sell, 0, oil, price, "吨");
        if (moreRows) {
            click(sell, R.id.tv_add);
            oilRow(sell, 1, "燃料油", "5100", "吨");
            click(sell, R.id.tv_add);
            oilRow(sell, 2, "润滑油", "90", "桶");
            // Removes row 1 through its own tv_delete, after rows 1 and 2 were both filled.
            click(((ListView) sell.findViewById(R.id.listview)).getChildAt(1), R.id.tv_delete);
        }
        addPhotos(sell, photos);
        click(sell, R.id.tv_publish);
        assertTrue(toast().startsWith("船燃"));
    }
}
