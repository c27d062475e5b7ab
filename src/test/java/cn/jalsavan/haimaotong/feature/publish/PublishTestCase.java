package cn.jalsavan.haimaotong.feature.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.widget.Luban.Luban;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import rx.Observable;

/**
 * A signed-in user on MainActivity's 发布 tab, a gallery holding pictures, and the small steps a
 * user takes on the forms: pickers, the photo grid, the choosers the forms open.
 */
public abstract class PublishTestCase extends ServerTestCase {

    protected MainActivity main;
    protected String token;
    /** Pictures on the device, newest first. */
    private static final List<String> gallery = new ArrayList<>();

    @Before
    public void signedIn() {
        token = signUp("13911112222");
        gallery.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
    }

    /** Opens the 发布 tab and taps a tile; returns the screen it started. */
    protected <T extends Activity> T open(int tile) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main, R.id.rb_publish);
        click(shownTab(main), tile);
        return launch(nextStarted(main));
    }

    /** Puts pictures into the gallery as real PNG files; the last one named is the newest. */
    protected static void pictures(String... names) {
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
            BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, name.hashCode());
            try {
                ImageIO.write(img, "png", file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            gallery.add(0, file.getAbsolutePath());
        }
    }

    /** Taps the photo grid's add cell and waits until Luban has written this many files in all. */
    protected static void addPhotos(View root, int expected) {
        RecyclerView grid = laidOutPhotoGrid(root);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv).performClick();
        idle();
        waitCompressed(expected);
    }

    /** Taps the first photo's delete cross. */
    protected static void deleteFirstPhoto(View root) {
        laidOutPhotoGrid(root).getChildAt(0).findViewById(R.id.iv_delete).performClick();
    }

    /** The photo grid, laid out so that its cells exist. */
    private static RecyclerView laidOutPhotoGrid(View root) {
        RecyclerView grid = photoGrid(root);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    protected static RecyclerView photoGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof GridPhotoAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = photoGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Luban compresses on a thread of the form's: waits for its files, then delivers its callbacks. */
    protected static void waitCompressed(int expected) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "luban");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (dir.list() == null || dir.list().length < expected)) {
            sleep(20);
        }
        while (System.currentTimeMillis() < end && compressing()) {
            sleep(20);
        }
        idle();
        assertEquals(expected, dir.list() == null ? 0 : dir.list().length);
    }

    /** Whether a thread is still inside Luban, whose callbacks then wait to be posted. */
    private static boolean compressing() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(Luban.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the tab (fragment) a form shows now. */
    protected static View shownTab(FragmentActivity form) {
        for (Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Taps a form's field that opens a chooser list, taps its first row and hands the result back. */
    protected static Activity chooseFirst(Activity form, int field) {
        return chooseFirst(form, form.getWindow().getDecorView(), field);
    }

    protected static Activity chooseFirst(Activity form, View root, int field) {
        return chooseRow(form, root, field, 0);
    }

    protected static Activity chooseRow(Activity form, View root, int field, int row) {
        click(root, field);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = launch(request.intent);
        RecyclerView rows = chooser.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).performClick();
        idle();
        answer(form, request, chooser);
        return chooser;
    }

    /** A company of the user's, added through the app's Api. */
    protected void company(String name, String operator, String phone) {
        ApiFactory.create().creatCompany(token, name, operator, phone, "91310000MA1", "上海市浦东新区航运路1号",
                "021-5555", "", "", "", "", "").toBlocking().single();
    }

    /** An address of the user's (上海市浦东新区 + info), added through the app's Api. */
    protected void address(String info) {
        ApiFactory.create().addAddress(token, "310000", "310100", "310115", info).toBlocking().single();
    }

    /** Sets each wheel of the open options picker to its index and confirms. */
    protected static void pick(int... indexes) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout wheels = (LinearLayout) shadowOf(dialog).getView();
        for (int i = 0; i < indexes.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(indexes[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The texts the open options picker's first wheel offers. */
    protected static String[] offered() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return ((NumberPicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).getDisplayedValues();
    }

    /** Sets the open date picker (month from 1) and confirms. */
    protected static void date(int year, int month, int day) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers a startActivityForResult of the form (by its request code) with the screen's own result. */
    protected static void answer(Activity form, ShadowActivity.IntentForResult request, Activity chooser) {
        assertTrue(chooser.isFinishing());
        shadowOf(form).callOnActivityResult(request.requestCode, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
    }

    /** A search call of the app's Api, its content as JSON. */
    protected static String listed(Observable<? extends BaseResponse<?>> call) {
        BaseResponse<?> response = call.toBlocking().single();
        assertEquals("0000", response.getReturnNo());
        return new Gson().toJson(response.getContent());
    }

    /** Asserts that a listing's JSON holds every value. */
    protected static void assertHolds(String json, String... values) {
        for (String value : values) {
            assertTrue(value + " not in " + json, json.contains(value));
        }
    }

    /**
     * The listing is in its kind's search list (found by its contact phone) and,
     * with all the values given, in the user's own list of that kind.
     */
    protected static void assertPublished(Observable<? extends BaseResponse<?>> search,
                                          Observable<? extends BaseResponse<?>> own, String tel, String... values) {
        assertHolds(listed(search), "\"" + tel + "\"");
        assertHolds(listed(own), values);
    }

    /** The newest pictures that the gallery stand-in asks MediaStore for. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : gallery) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
