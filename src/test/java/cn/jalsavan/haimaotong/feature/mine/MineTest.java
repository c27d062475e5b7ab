/*
 * Drives the 我的 tab under Robolectric: every test signs up, opens MainActivity on that tab
 * (directly or via open), taps a row, launches the screen whose Intent the row started, then
 * types, submits through the toolbar menu and answers dialogs, checking toasts, views and what the
 * server's API returns afterwards. Most helpers call idle() after acting so posted main-looper
 * work runs before assertions, and later() moves the clock for delayed work. When a screen was
 * started for a result, the test hands its result back to the caller with receiveResult. The
 * Gallery provider and galleryHolds supply one image file for the avatar and ID photo uploads.
 */
package cn.jalsavan.haimaotong.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.beans.CertificateBean;
import cn.jalsavan.haimaotong.beans.MyInfo;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.MainActivity;
import cn.jalsavan.haimaotong.feature.mine.collect.CollectionAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ManageActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.AutoUpdateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The 我的 tab's jobs, each from its row with a signed-in user, to what the user sees after the
 * server stand-in stored or answered it.
 */
public class MineTest extends ServerTestCase {

    /**
     * Used to sign up, typed into contact fields, and used to look up the verification code the
     * server issued.
     */
    static final String PHONE = "13700000001";

    /** MainActivity on its 我的 tab. */
    static MainActivity mine() {
        // setup() runs the create, start and resume steps; the idle that follows lets their posted
        // work finish before the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The tab bar switches by its checked radio button; the idle after it lets the tab's views
        // load so later findViewById calls on main reach them.
        main.<RadioGroup>findViewById(R.id.rg_tab).check(R.id.rb_mine);
        idle();
        return main;
    }

    /** Opens the screen that a row of the 我的 tab starts. */
    static <T extends Activity> T open(int row, Class<T> screen) {
        // Each call builds a new MainActivity, so two open calls in one test start from separate
        // main screens.
        MainActivity main = mine();
        click(main, row);
        Intent next = nextStarted(main);
        // Fails the test at once if the row started some other screen than the one the caller
        // expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Launching the exact started Intent keeps any extras the row put on it.
        return launch(next);
    }

    /** Taps the positive button of the dialog shown last (the app's or a picker's). */
    static void confirm() {
        // With no dialog shown yet this is null; null is not an instance of the support class, so
        // the else branch's getButton call throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** Lets the main looper run what the screens posted for later. */
    static void later(long millis) {
        // idleFor advances the looper clock and runs every delayed post that comes due;
        // later(1000) lets a screen that posts its finish within a second reach isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static TextView row(RecyclerView list, int index, int id) {
        // getChildAt counts attached child views, so index equals adapter position only while the
        // list is laid out from its top.
        return list.getChildAt(index).findViewById(id);
    }

    static void menu(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fires the toolbar's first item as a tap would; the tests use it to submit each form, so
        // a screen whose first item is something else would not submit.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        idle();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 480 by 1600 layout then makes the
        // RecyclerView create child views for the rows that fit, which getChildAt and row() depend
        // on.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Answers the permission request that the rxpermissions stand-in made, as the user would. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission: two permissions answered with grant false give
        // {DENIED, DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The answer goes through the activity's own callback, the same path a real user's answer
        // takes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    MyInfo myInfo() {
        // Reads the signed-in user's profile straight from the server with the current token,
        // blocking for the single response, so a test can check that edits were stored and not
        // only shown.
        return ApiFactory.create().getMyInfo(UserManager.getToken()).toBlocking().single().getContent();
    }

    /** The gallery stand-in's newest image: a small file listed by a MediaStore provider. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so galleryHolds can set it before Robolectric creates the provider; it stays set
         * for later tests in the same class.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores its arguments and gets one row whose MediaStore "_data" column
            // holds path, so whatever the app asks this authority for, it finds the one file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining overrides store nothing: no type, no inserted URI, zero rows deleted or
         * updated.
         */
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

    static void galleryHolds(String name) throws IOException {
        // The file lives in the app's cache directory, so no external storage is needed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Five bytes are enough here: the tests check only the upload's toast and the stored
            // URL, not the image.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        Gallery.path = file.getPath();
        // Registering under the "media" authority, the authority of MediaStore URIs, sends the
        // app's gallery queries to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted up front so the picker flow needs no permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // ---- 1. the manage and collect hubs ----

    @Test
    public void manageAndCollectionRowsOpenTheirHubs() {
        signUp(PHONE);
        // Each open builds a fresh main screen, so the second row is tapped from an untouched tab.
        open(R.id.tv_publish_manage, ManageActivity.class);
        open(R.id.tv_collection, CollectionAct.class);
    }

    // ---- 2. profile head ----

    @Test
    public void profileHeadShowsNicknameAndTakesANewAvatar() throws IOException {
        signUp(PHONE);
        MainActivity main = mine();
        // What the head shows for a newly signed-up user before a nickname is saved.
        assertEquals("***", text(main, R.id.tv_name));

        galleryHolds("me.jpg");
        click(main, R.id.iv_avatar);
        assertEquals("修改成功！", toast());
        String photo = ApiFactory.create().getInfo(UserManager.getToken()).toBlocking().single().getContent().getUinfo().getPhoto();
        // The stored URL must begin with the server's file base, derived by replacing "index.php/"
        // with "files/" in its base URL, so a base ending in index.php/ yields one ending in
        // files/.
        assertTrue(photo, photo.startsWith(server.baseUrl().replace("index.php/", "files/")));

        // a nickname saved on my data shows on the head at once, and from the server next time
        click(main, R.id.ll_data);
        MyDataActivity data = launch(nextStarted(main));
        click(data, R.id.ll_nickname);
        ExitActivity exit = launch(nextStarted(data));
        type(exit, R.id.edit_text, "海上老王");
        menu(exit);
        // main is the screen opened before the edit, so this checks the head changed without
        // reloading.
        assertEquals("海上老王", text(main, R.id.tv_name));
        // mine() builds a new MainActivity, which reads the nickname back from the server.
        assertEquals("海上老王", text(mine(), R.id.tv_name));
    }

    // ---- 3. my data ----

    @Test
    public void myDataEditsEachField() {
        signUp(PHONE);
        MyDataActivity data = open(R.id.ll_data, MyDataActivity.class);
        assertEquals("货主", text(data, R.id.tv_role));

        click(data, R.id.ll_nickname);
        ExitActivity exit = launch(nextStarted(data));
        type(exit, R.id.edit_text, "老王");
        menu(exit);
        // Submitting the nickname finishes the editor.
        assertTrue(exit.isFinishing());
        assertEquals("老王", text(data, R.id.tv_nickname));

        click(data, R.id.ll_sex);
        ExitSexActivity sex = launch(nextStarted(data));
        // Tapping the radio button saves at once; no menu submit is needed.
        click(sex, R.id.rb_man);
        assertEquals("男", text(data, R.id.tv_sex));

        click(data, R.id.ll_role);
        // Kept because receiveResult matches the result to this exact starting Intent.
        Intent request = nextStarted(data);
        RoleAct roles = launch(request);
        RecyclerView list = list(roles);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(false);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox)).setChecked(true);
        menu(roles);
        // Hands RoleAct's result Intent to MyDataActivity's result callback, as the system would
        // when RoleAct finishes.
        shadowOf(data).receiveResult(request, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        idle();
        assertEquals("船东,船员", text(data, R.id.tv_role));

        MyInfo stored = myInfo();
        assertEquals("老王", stored.getNickname());
        // The server stores the man choice as the code "0".
        assertEquals("0", stored.getSex());
        assertEquals("船东,船员", stored.getRolename());
    }

    // ---- 4. personal certification ----

    @Test
    public void personalCertificationIsSentWithBothPhotos() throws IOException {
        signUp(PHONE);
        // Set before opening so both the front and back photo taps pick this file.
        galleryHolds("id.jpg");
        PersonActivity person = open(R.id.tv_name_attestation, PersonActivity.class);
        assertEquals("未认证", text(person, R.id.tv_status));
        type(person, R.id.edit_name, "王五");
        type(person, R.id.edit_phone, PHONE);
        type(person, R.id.edit_idcard, "310101199001011234");
        click(person, R.id.iv_front);
        assertEquals("上传成功！", toast());
        menu(person);
        // With name, phone, ID number and front photo in place, the back photo is the one thing
        // missing, so submit is refused with that message.
        assertEquals("请上传身份证反面照片", toast());
        click(person, R.id.iv_back);
        menu(person);
        assertEquals("认证信息提交成功", toast());
        assertTrue(person.isFinishing());

        PersonActivity again = open(R.id.tv_name_attestation, PersonActivity.class);
        // A new screen loads the status from the server, proving the submission was stored.
        assertEquals("已认证", text(again, R.id.tv_status));
        assertEquals("王五", text(again, R.id.edit_name));
        CertificateBean stored = ApiFactory.create().certificateInfo(UserManager.getToken()).toBlocking().single().getContent();
        assertTrue(stored.getFront().startsWith(server.baseUrl().replace("index.php/", "files/")));
    }

    // ---- 5. company certification, 7. addresses ----

    @Test
    public void companyIsAddedWithAnAddressBookAddressAndDeleted() {
        signUp(PHONE);
        CompanyActivity companies = open(R.id.tv_factory_attestation, CompanyActivity.class);
        click(companies, R.id.tv_add);
        // Kept for the receiveResult call that reports the added company back to the list.
        Intent request = nextStarted(companies);
        FactoryTwoActivity form = launch(request);
        menu(form);
        // Submitting an empty form fails on the company name first.
        assertEquals("请输入公司名称", toast());
        type(form, R.id.edit_foctory_name, "海贸航运");
        type(form, R.id.edit_operator, "王五");
        type(form, R.id.edit_phone, PHONE);

        // 7: the address comes from the address book, where a new one is added first
        click(form, R.id.edit_address);
        // Kept so the chosen address can be returned to this form.
        Intent choose = nextStarted(form);
        AddressActivity addresses = launch(choose);
        click(addresses, R.id.tv_add);
        AddAddressAct add = launch(nextStarted(addresses));
        type(add, R.id.edit_address, "人民路1号");
        menu(add);
        // A street with no region is refused.
        assertEquals("请选择所在地区", toast());
        click(add, R.id.rl_address);
        // The region picker's dialog is accepted with whatever it shows selected.
        confirm();
        menu(add);
        assertEquals("添加成功", toast());
        later(1000);
        assertTrue(add.isFinishing());
        RecyclerView book = list(addresses);
        // The address book reloaded after the add screen finished and holds the one new address.
        assertEquals(1, book.getAdapter().getItemCount());
        // Tapping a row picks it: the book finishes and sets its result Intent.
        book.getChildAt(0).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        idle();
        String address = text(form, R.id.edit_address);
        // Longer than the street alone, so the picked region's text precedes the street.
        assertTrue(address, address.endsWith("人民路1号") && address.length() > "人民路1号".length());

        menu(form);
        assertEquals("添加成功", toast());
        later(1000);
        // The result carries no data; RESULT_OK alone makes the company list reload.
        shadowOf(companies).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        RecyclerView list = list(companies);
        assertEquals("海贸航运", row(list, 0, R.id.tv_company).getText().toString());
        assertEquals(address, row(list, 0, R.id.tv_address).getText().toString());
        row(list, 0, R.id.tv_renzheng).performClick();
        // Certifying a company is refused while the personal certification is missing.
        assertEquals("请先完成个人认证", toast());
        row(list, 0, R.id.tv_delete).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ---- 6. ship certification ----

    @Test
    public void shipIsAddedListedAndDeleted() {
        signUp(PHONE);
        ShipManageActivity ships = open(R.id.tv_ship_attestation, ShipManageActivity.class);
        // The empty-state view shows while the user has no ship.
        assertEquals(View.VISIBLE, view(ships, R.id.ll_no_date).getVisibility());
        click(ships, R.id.btn_add);
        AddShipActivity add = launch(nextStarted(ships));
        type(add, R.id.edit_ship_name, "长江1号");
        click(add, R.id.tv_ship_type);
        confirm();
        assertEquals("散货船", text(add, R.id.tv_ship_type));
        type(add, R.id.edit_ship_load, "5000");
        type(add, R.id.edit_name, "王五");
        menu(add);
        // A missing phone is reported with the field's name as the toast.
        assertEquals("联系电话", toast());
        type(add, R.id.edit_phone, PHONE);
        menu(add);
        assertEquals("船舶添加成功", toast());
        later(1000);
        assertTrue(add.isFinishing());

        RecyclerView list = list(ships);
        assertEquals(View.GONE, view(ships, R.id.ll_no_date).getVisibility());
        assertEquals("长江1号", row(list, 0, R.id.tv_ship).getText().toString());
        assertEquals("未认证", row(list, 0, R.id.tv_status).getText().toString());
        row(list, 0, R.id.tv_edit).performClick();
        AddShipActivity edit = launch(nextStarted(ships));
        // The same screen opens in edit mode, filled from the listed ship.
        assertEquals("编辑船舶", text(edit, R.id.tv_title));
        assertEquals("散货船", text(edit, R.id.tv_ship_type));
        row(list, 0, R.id.tv_delete).performClick();
        confirm();
        assertEquals(View.VISIBLE, view(ships, R.id.ll_no_date).getVisibility());
    }

    @Test
    public void shipAddedAfterMorePagesReloadsTheFirstPage() {
        String token = signUp(PHONE);
        // Eleven ships created straight through the API, one more than the first page shows.
        for (int i = 1; i <= 11; i++) {
            ApiFactory.create().createShip(token, "船" + i, "5201", "3000", "李四", PHONE, "", "", "", "", "", "",
                    "", "", "", "", "").toBlocking().single();
        }
        ShipManageActivity ships = open(R.id.tv_ship_attestation, ShipManageActivity.class);
        RecyclerView list = ships.findViewById(R.id.recycler_view);
        MyListingsCase.scrollToEnd(list);
        // Eleven rows mean scrolling loaded the second page after the first.
        assertEquals(11, list.getAdapter().getItemCount());

        click(ships, R.id.btn_add);
        AddShipActivity add = launch(nextStarted(ships));
        type(add, R.id.edit_ship_name, "船12");
        click(add, R.id.tv_ship_type);
        confirm();
        type(add, R.id.edit_ship_load, "5000");
        type(add, R.id.edit_name, "王五");
        type(add, R.id.edit_phone, PHONE);
        menu(add);
        later(1000);
        // the list starts again from its first page, the new ship on top, with no row twice
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Scrolling back and laying out again makes child 0 the row at position 0 for row().
        list.layout(0, 0, 480, 1600);
        assertEquals("船12", row(list, 0, R.id.tv_ship).getText().toString());
    }

    // ---- 8. use guide, complaint ----

    @Test
    public void useGuideOpensTheTappedPage() {
        signUp(PHONE);
        UseGuideActivity guide = open(R.id.tv_use_guide, UseGuideActivity.class);
        RecyclerView list = list(guide);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("如何发布货盘", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent web = nextStarted(guide);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("使用指南", web.getStringExtra("title"));
        // The tapped entry's page opens in WebActivity with the guide title and a detail URL on
        // the H5 server.
        assertTrue(web.getStringExtra("url").startsWith(server.h5Url() + "detail?cid=21"));

        WebActivity about = open(R.id.tv_about_us, WebActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals(server.h5Url() + "news.html?type=3", about.getIntent().getStringExtra("url"));
    }

    @Test
    public void complaintIsSentOnlyWithText() {
        signUp(PHONE);
        ComplainActivity complain = open(R.id.tv_complain, ComplainActivity.class);
        // Whitespace-only text counts as empty: the screen toasts and stays open.
        type(complain, R.id.edit_content, "   ");
        menu(complain);
        assertEquals("请输入您的投诉或建议", toast());
        assertFalse(complain.isFinishing());

        type(complain, R.id.edit_content, "货盘信息更新太慢");
        menu(complain);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(complain.isFinishing());
    }

    // ---- 9. contact ----

    @Test
    public void contactDialsTheServersPhoneOnceAllowed() {
        signUp(PHONE);
        MainActivity main = mine();
        click(main, R.id.tv_phone);
        // The first tap had no CALL_PHONE grant and so requested it; denying it gives the toast
        // and starts no call.
        answerPermissions(main, false);
        assertEquals("应用无法获取打开拨打电话的权限!", toast());
        // The started Intents also record the permission request, which must be consumed before
        // checking that nothing else started.
        nextStarted(main); // the system's permission request
        assertNull(nextStarted(main));

        // Granting directly lets the next tap go to the confirm dialog without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.tv_phone);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The number shown and dialed comes from the server's answer.
        assertEquals("拨打021-68880000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        confirm();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-68880000", call.getDataString());
    }

    // ---- 10. share ----

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Gives the package one signature, so code that reads its signatures finds one.
        info.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static PopupWindow share(MainActivity main) {
        click(main, R.id.tv_share);
        // The share panel is a PopupWindow, found through the application's shadow rather than the
        // dialog list.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shareAsksForEachAppAndHandsTheLinkToIt() {
        signUp(PHONE);
        MainActivity main = mine();
        PopupWindow pop = share(main);
        click(pop.getContentView(), R.id.iv_wechat_1);
        // Neither client is installed yet, so each tap only toasts and the panel stays open.
        assertEquals("请安装微信客户端！", toast());
        click(pop.getContentView(), R.id.iv_qq_2);
        assertEquals("请安装QQ客户端！", toast());
        assertTrue(pop.isShowing());

        // installed apps get the share; neither can take it here, which their answers tell
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // Cleared so toast() reports what the next tap shows, not an earlier message.
        ShadowToast.reset();
        click(pop.getContentView(), R.id.iv_wechat_2);
        assertEquals("分享失败", toast());
        assertTrue(pop.isShowing());
        ShadowToast.reset();
        click(pop.getContentView(), R.id.iv_qq_1);
        assertTrue(ShadowToast.showedToast("正在唤醒QQ，请稍后"));
        assertEquals("分享失败", toast());
        // After the QQ attempt the panel is dismissed, unlike after the WeChat failure.
        assertFalse(pop.isShowing());
        PopupWindow second = share(main);
        click(second.getContentView(), R.id.tv_cancel);
        assertFalse(second.isShowing());
    }

    // ---- 11. settings ----

    @Test
    public void passwordChangeSignsOut() {
        signUp(PHONE);
        SetActivity set = open(R.id.tv_set, SetActivity.class);
        type(set, R.id.edit_phone, PHONE);
        click(set, R.id.tv_code);
        // Requesting a code disables its button.
        assertFalse(view(set, R.id.tv_code).isEnabled());
        type(set, R.id.edit_code, server.code(PHONE));
        type(set, R.id.edit_old_pwd, "secret1");
        type(set, R.id.edit_pwd, "secret2");
        type(set, R.id.edit_re_pwd, "secret2");
        click(set, R.id.btn_edit_pwd);
        // Changing the password clears the stored token and sends the user to the login screen.
        assertEquals("", UserManager.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
        // The new password now signs in, with return code "0000".
        assertEquals("0000", ApiFactory.create().login(PHONE, "secret2", "").toBlocking().single().getReturnNo());
    }

    @Test
    public void newVersionIsDownloadedWithProgress() throws IOException {
        signUp(PHONE);
        SetActivity set = open(R.id.tv_set, SetActivity.class);
        click(set, R.id.tv_version);
        // With no newer version published, checking only toasts.
        assertEquals("已是最新版本", toast());

        byte[] apk = new byte[5000];
        // Only the last byte is non-zero, so reading it back proves the whole file was written,
        // not just created.
        apk[4999] = 7;
        server.publishVersion("1.1", 2, apk);
        click(set, R.id.tv_version);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs the download to completion before the progress and file are checked.
        idle();
        assertEquals("下载完成", text(set, R.id.tv_version));
        assertEquals(100, ((android.widget.ProgressBar) view(set, R.id.progress)).getProgress());
        assertEquals("新版本已下载", toast());
        File saved = new File(AutoUpdateUtil.getPath(), SetActivity.APK_NAME);
        assertEquals(7, Files.readAllBytes(saved.toPath())[4999]);
    }

    @Test
    public void signOutForgetsTheLogin() {
        signUp(PHONE);
        SetActivity set = open(R.id.tv_set, SetActivity.class);
        click(set, R.id.btn_logout);
        assertEquals("", UserManager.getToken());
        Intent next = nextStarted(set);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(set.isFinishing());
        LoginActivity login = launch(next);
        // The login screen started after sign-out forwards nowhere and shows its login button.
        assertNull(nextStarted(login));
        assertEquals(View.VISIBLE, view(login, R.id.btn_login).getVisibility());
    }
}
