package cn.jalsavan.haimaotong.feature.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.beans.FittingsList;
import cn.jalsavan.haimaotong.beans.GoodsList;
import cn.jalsavan.haimaotong.beans.OilbulkList;
import cn.jalsavan.haimaotong.beans.SaildateList;
import cn.jalsavan.haimaotong.beans.ShipRentList;
import cn.jalsavan.haimaotong.beans.ShiptradeList;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cargo, sailing-date, oil, bulk, ship-trade, ship-lease and fittings listings: publishing them
 * through the app's Api, reading the search lists, and the list and dialog steps of the screens.
 */
public abstract class CargoShipCase extends ServerTestCase {

    /** The screens a test started; destroyed after it so that none hears the next test's events. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the activity that an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            ActivityController<T> screen = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(screen);
            idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void destroyScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        idle();
    }

    /** A kind of listing with its cid; sell and buy sides of one screen are separate kinds. */
    protected enum Kind {
        CARGO("1"), SAIL("2"), OIL_SELL("11"), OIL_BUY("11"), BULK_SELL("27"), BULK_BUY("27"),
        SHIP_SALE("3"), SHIP_BUY("4"), SHIP_RENT("5"), SHIP_LET("6"), FIT_SALE("7"), FIT_BUY("8");

        public final String cid;

        Kind(String cid) {
            this.cid = cid;
        }
    }

    /** Publishes one listing of the kind as the token's user; tag is its title, load or price. */
    protected static String publish(Kind k, String token, String tag) {
        Api api = ApiFactory.create();
        String tel = "13911112222";
        switch (k) {
            case CARGO:
                return api.goodsPublish(token, "0", tag, "2030-05-01", "3", "0", "100", "200", "4801", "101", "1", "201", "2",
                        "300", "1", "1", "0", "", "", "李四", tel, "", "", "").toBlocking().single().getContent();
            case SAIL:
                String ship = api.createShip(token, "海通一号", "5201", "3000", "李四", tel, "", "", "", "", "", "", "", "",
                        "2010-01-01", "", "").toBlocking().single().getContent();
                return api.saildatePublish(token, "0", ship, "0", "101", "1", "2030-05-01", "3", "4801", tag, "李四", tel, "", "",
                        "", "").toBlocking().single().getContent();
            case OIL_SELL:
            case BULK_SELL:
                return api.oilbulksalepublish(token, tag, k == Kind.OIL_SELL ? "5001" : "5101", "500", "1", "0", "80", "", "",
                        "", "", "李四", tel, "", "", "", k.cid).toBlocking().single().getContent();
            case OIL_BUY:
            case BULK_BUY:
                return api.oilbulkbuypublish(token, tag, k == Kind.OIL_BUY ? "5001" : "5101", "500", "1", "0", "80", "", "", "",
                        "李四", tel, "", "", k.cid, "").toBlocking().single().getContent();
            case SHIP_SALE:
                return api.shipsalepublish(token, "散货船出售", "5201", tag, "3000", "", "", "", "", "", "", "", "", "", "", "",
                        "2015", "", "李四", tel, "", "", "").toBlocking().single().getContent();
            case SHIP_LET:
                return api.shipletpublish(token, "散货船出租", "5201", tag, "3000", "", "", "", "", "", "", "", "", "", "2015",
                        "", "李四", tel, "", "", "").toBlocking().single().getContent();
            case SHIP_BUY:
                return api.shipbuyPublish(token, tag, "5201", "1000", "5000", "2015", "", "", "李四", tel, "", "", "")
                        .toBlocking().single().getContent();
            case SHIP_RENT:
                return api.shiprentpublish(token, tag, "5201", "1000", "5000", "2015", "", "", "李四", tel, "", "", "")
                        .toBlocking().single().getContent();
            case FIT_SALE:
                return api.fittingsSalepublish(token, "", "", "", tag, "5301", "李四", tel, "", "", "")
                        .toBlocking().single().getContent();
            default:
                return api.fittingsBuypublish(token, "", "", "", tag, "5301", "李四", tel, "", "", "")
                        .toBlocking().single().getContent();
        }
    }

    /** The kind's search list as the token's user sees it: id to collect flag, in the list's order. */
    protected static Map<String, Integer> search(Kind k, String token) {
        Api api = ApiFactory.create();
        Map<String, Integer> ids = new LinkedHashMap<>();
        int side = k == Kind.OIL_BUY || k == Kind.BULK_BUY || k == Kind.SHIP_BUY || k == Kind.SHIP_RENT || k == Kind.FIT_BUY ? 1 : 0;
        switch (k) {
            case CARGO:
                for (GoodsList.ListBean b : api.getGoodslist(0, token, "", "", "", "", "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
                break;
            case SAIL:
                for (SaildateList.ListBean b : api.getSaildataList(0, token, "", "", "", "", "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
                break;
            case OIL_SELL:
            case OIL_BUY:
            case BULK_SELL:
            case BULK_BUY:
                for (OilbulkList.ListBean b : api.getOilbulkList(side, k.cid, token, "", "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
                break;
            case SHIP_SALE:
            case SHIP_BUY:
                for (ShiptradeList.ListBean b : api.getShiptradeList(side, token, "", "", "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
                break;
            case SHIP_LET:
            case SHIP_RENT:
                for (ShipRentList.ListBean b : api.getShiprentList(side, token, "", "", "", "", "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
                break;
            default:
                for (FittingsList.ListBean b : api.getFittingsList(side, token, "", 50, 1).toBlocking().single().getContent().getList()) {
                    ids.put(b.getId(), b.getCollect());
                }
        }
        return ids;
    }

    /** The shown tab's view of a screen with tabs, else the screen's own view. */
    protected static View shown(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (!f.isHidden() && f.getView() != null) {
                    return f.getView();
                }
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** The list of the shown tab, laid out so that every row has its view. */
    protected static RecyclerView rows(Activity activity) {
        RecyclerView list = shown(activity).findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** Taps the view id of row pos (the row itself for id 0). */
    protected static void tapRow(Activity activity, int pos, int id) {
        View row = rows(activity).getChildAt(pos);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Answers the open question dialog with its positive button. */
    protected static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    protected static void decline() {
        answer(DialogInterface.BUTTON_NEGATIVE);
    }

    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /** The texts of row pos, one after another. */
    protected static String rowText(Activity activity, int pos) {
        StringBuilder text = new StringBuilder();
        collectText(rows(activity).getChildAt(pos), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The record's detail page as the server serves it at the record's link. */
    protected String detail(Kind k, String id) {
        try (Scanner in = new Scanner(new URL(server.h5Url() + "detail?cid=" + k.cid + "&id=" + id).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertRows(Activity activity, int count) {
        assertEquals(count, rows(activity).getAdapter().getItemCount());
    }
}
