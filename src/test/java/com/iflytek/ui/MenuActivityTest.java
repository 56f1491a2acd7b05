/*
 * Tests of MenuActivity's side-menu pages, plus static helpers that the feed and contact-ring
 * tests share. launch clears the instance fields of AccountSession and ServiceLocator, deletes
 * earlier copies of the test rings, sets up the server, SD card and phone book, and starts
 * MenuActivity as the launcher would. publish, signIn, menuItem and openDetail then drive the app
 * as a user would, while frames, shows, windowView, row, listed and texts read what the screen
 * shows. Most tests call launch, sign in when they need an account, and open one page from a menu.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ReleaseTextRequest;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * The number that these tests and the other MenuActivity test classes sign in with.
     */
    static final String CALLER = "13800000013";

    static MenuActivity launch() {
        try {
            // a new process: the singletons of an earlier test are gone
            for (Class<?> type : new Class<?>[] { unnamed.AccountSession.class, unnamed.ServiceLocator.class }) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the app keeps its rings under the fixed /sdcard path: this phone has none of these tests' rings yet
        java.io.File[] rings = new java.io.File("/sdcard/shring_download/ring/").listFiles();
        // listFiles returns null when the folder does not exist, so an empty array is used instead
        // and the loop does nothing.
        for (java.io.File f : rings == null ? new java.io.File[0] : rings) {
            // Only files whose names start with the two work names that the feed and contact tests
            // publish are removed, so other rings stay.
            if (f.getName().startsWith("春天的歌") || f.getName().startsWith("夏天的歌")) {
                f.delete();
            }
        }
        Host.startServer();
        Host.sdCard();
        PhoneBook.install();
        Host.bind(PlayerService.class);
        // The launcher action and category make this start look like one from the home screen;
        // enterTypeRecommendOpensFineRings uses the same intent with an extra added.
        return Host.start(MenuActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Another user publishes a work on the stand-in, as that user's phone would. */
    static void publish(Activity context, String author, String name) {
        // The author's number goes in as the request's tag, the text is fixed, and Host.send is
        // handed the given activity as its context.
        ReleaseTextRequest request = new ReleaseTextRequest();
        request.setTag(author);
        request.setName(name);
        request.setText("你好，欢迎来电");
        Host.send(request, context);
    }

    /** From the right menu's "my page": the phone sign-in of LoginAndBindActivity with the code the stand-in sent. */
    static void signIn(MenuActivity menu, String caller) throws Exception {
        menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_mypage_layout);
        Activity login = Host.startNext(menu);
        assertTrue(login instanceof LoginAndBindActivity);
        // Binding a phone opens a dialog, so the number and code fields below are read from the
        // latest dialog.
        Host.click(login, R.id.login_bind_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phone_login_numedit)).setText(caller);
        dialog.findViewById(R.id.phone_login_get_code_layout).performClick();
        Host.waitFor(() -> code(caller) != null, 10000);
        ((TextView) dialog.findViewById(R.id.phone_login_codeedit)).setText(code(caller) + "9");
        dialog.findViewById(R.id.phone_login_ok_btn).performClick();
        Host.waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        ((TextView) dialog.findViewById(R.id.phone_login_codeedit)).setText(code(caller));
        dialog.findViewById(R.id.phone_login_ok_btn).performClick();
        Host.waitFor(login::isFinishing, 10000);
        // The login screen's result is handed to the menu by hand, since Robolectric does not
        // deliver it. The menu is then settled for 100 ms so it can react to the new account.
        shadowOf(menu).receiveResult(new Intent(menu, LoginAndBindActivity.class), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Host.settle(100);
    }

    /** Opens the side menu with its title button and taps an entry once the menu has slid open. */
    static void menuItem(MenuActivity menu, int button, int entry) {
        // Frames are drawn first so the title button is laid out and its shown state is current
        // when it is checked.
        frames(menu);
        // a user taps only what the page shows
        assertTrue(menu.findViewById(button).isShown());
        Host.click(menu, button);
        // Without this second run of frames, the entry would be tapped while the menu is still
        // sliding open.
        frames(menu);
        Host.click(menu, entry);
    }

    /** Opens the feed from the side menu, refreshes it and opens the detail of the work with that name. */
    static Activity openDetail(MenuActivity menu, String name) throws Exception {
        menuItem(menu, R.id.menu_list_btn, R.id.left_menu_dym_layout);
        DropDownToRefreshListView2 list = (DropDownToRefreshListView2) menu.findViewById(R.id.dymlist);
        list.triggerRefresh();
        Host.waitFor(() -> shows(list, name), 20000);
        // The row's like area opens the detail, as in the feed test.
        row(list, name).findViewById(R.id.ringitem_like).performClick();
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        return Host.startNext(menu);
    }

    /** Draws the screen for a second of frames, as the phone would, so the menu's slide runs to its end. */
    static void frames(Activity activity) {
        // A 480 by 800 ARGB bitmap gives the decor view a surface to draw on. Each of the 60 steps
        // moves the main looper 16 ms forward and draws once, which is 960 ms of looper time in
        // all.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under the view holds the text. */
    static boolean shows(android.view.View v, String text) {
        // A TextView counts only when it and all its ancestors are visible and its text contains
        // the string, so text in hidden views is ignored.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // Children are searched depth first, and the search stops at the first match.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A view of that id in a window the activity shows (popups included), the newest window first. */
    static android.view.View windowView(Activity activity, int id) throws Exception {
        // WindowManagerGlobal is a hidden framework class, so it is reached by name and through
        // reflection; its mViews list holds the root view of each added window.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        java.util.List<?> roots = (java.util.List<?>) f.get(global);
        // Walking from the end visits the most recently added window first, so a popup above the
        // activity is found before the activity's own window.
        for (int i = roots.size() - 1; i >= 0; i--) {
            android.view.View root = (android.view.View) roots.get(i);
            android.content.Context owner = root.getContext();
            // A window's context may wrap the activity, so base contexts are unwrapped until the
            // activity itself or a context that is not a wrapper is reached.
            while (owner instanceof android.content.ContextWrapper && owner != activity) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            android.view.View v = root.findViewById(id);
            // The view must also be shown, so a hidden view with the same id in an older window is
            // skipped.
            if (v != null && owner == activity && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no window shows view " + id);
    }

    /** The row of a list that shows the text. */
    static android.view.View row(android.widget.ListView list, String text) {
        // Only rows attached to the list are searched, so a row scrolled out of view is not found
        // and the call fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether a list under the view has a row showing the text. */
    static boolean listed(android.view.View v, String text) {
        if (v instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            // The adapter is checked for null on every pass, and each row is built fresh by
            // getView with no view to reuse.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    return true;
                }
            }
        } else if (v instanceof android.view.ViewGroup) {
            // A ViewGroup that is not an AdapterView is searched into, whereas an AdapterView is
            // judged only by its adapter's rows.
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (listed(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String texts(android.view.View v) {
        if (v instanceof TextView) {
            // Each TextView adds its text followed by |, so the texts of neighbouring views stay
            // apart: views showing a and b give a|b|.
            return ((TextView) v).getText() + "|";
        }
        // A view that is neither a TextView nor a ViewGroup adds an empty string.
        String out = "";
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out += texts(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    static String code(String caller) {
        try {
            return StubServer.lastCode(caller);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void skinPageShowsCatalogue() {
        MenuActivity menu = launch();
        menuItem(menu, R.id.menu_list_btn, R.id.left_menu_skin_layout);
        android.widget.GridView grid = (android.widget.GridView) menu.findViewById(R.id.voice_skin_gridview);
        // The catalogue loads after the page opens, so the count is checked only once the adapter
        // exists and has rows.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
        assertTrue(grid.getAdapter().getCount() >= 2);
        // Taps the first skin, which must open VoiceSkinItemActivity.
        grid.performItemClick(null, 0, 0);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.startNext(menu) instanceof VoiceSkinItemActivity);
    }

    @Test
    public void ringPageShowsCurrentRings() throws Exception {
        MenuActivity menu = launch();
        publish(menu, CALLER, "我的铃声");
        signIn(menu, CALLER);
        menuItem(menu, R.id.menu_list_btn, R.id.left_menu_ring_layout);
        // cur_coloring_name starts empty, so its first non-empty text marks the page as loaded,
        // and that text must be the unset label.
        Host.waitFor(() -> !"".equals(text(menu, R.id.cur_coloring_name)), 10000);
        assertEquals(CALLER, text(menu, R.id.cur_caller));
        assertEquals("未设置", text(menu, R.id.cur_coloring_name));

        Host.click(menu, R.id.set_default_ring);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity select = Host.startNext(menu);
        assertTrue(select instanceof com.iflytek.ui.setring.SelectRingActivity);
        // The work published from CALLER must be offered on the select screen.
        Host.waitFor(() -> listed(select.getWindow().getDecorView(), "我的铃声"), 10000);

        Host.click(menu, R.id.set_contacts_ring);
        Activity contacts = Host.startNext(menu);
        assertTrue(contacts instanceof com.iflytek.ui.setring.SetRingForContactsActivity);
    }

    @Test
    public void friendsPageFindsContactsUsingTheApp() throws Exception {
        MenuActivity menu = launch();
        // The work is published from the phone book's number, so that contact is a user of the app
        // when the friends list loads.
        publish(menu, PhoneBook.NUMBER, "张三的歌");
        signIn(menu, CALLER);
        menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_friends_layout);
        Host.click(menu, R.id.myfriends_phone_contacts_layout);
        assertEquals("是否启用通讯录好友", text(menu, R.id.menu_page_bind_title));
        Host.click(menu, R.id.menu_page_bind_btn);
        android.widget.ListView list = (android.widget.ListView) menu.findViewById(R.id.myfriends_phone_contacts_list);
        // Exactly one contact must come back, and its row must show PhoneBook.NAME.
        Host.waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(PhoneBook.NAME));
    }

    @Test
    public void settingsSignOut() throws Exception {
        MenuActivity menu = launch();
        signIn(menu, CALLER);
        menuItem(menu, R.id.menu_list_btn, R.id.left_menu_setting_layout);
        Host.click(menu, R.id.about_layout);
        assertTrue(Host.startNext(menu) instanceof AboutContentActivity);
        Host.click(menu, R.id.feedback_layout);
        assertTrue(Host.startNext(menu) instanceof FeedbackActivity);
        Host.click(menu, R.id.logout_btn);
        // The latest alert dialog is the sign-out confirmation, and its positive button confirms
        // it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        // After sign-out, the account's extra is null and a broadcast_logout intent has been sent.
        assertEquals(null, unnamed.AccountSession.getInstance().getAccount().getExtra());
        assertTrue(Host.app().getBroadcastIntents().stream().anyMatch(b -> "broadcast_logout".equals(b.getAction())));
        // signed out, my page asks for sign-in again
        menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_mypage_layout);
        assertTrue(Host.startNext(menu) instanceof LoginAndBindActivity);
    }

    @Test
    public void myPageOpensWorksAndLikes() throws Exception {
        MenuActivity menu = launch();
        publish(menu, CALLER, "我的第一首");
        signIn(menu, CALLER);
        Host.click(menu, R.id.mp_make_layout);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity works = Host.startNext(menu);
        assertTrue(works instanceof UserMakeActivity);
        // The work published from CALLER must appear in the signed-in user's works list.
        Host.waitFor(() -> listed(works.getWindow().getDecorView(), "我的第一首"), 10000);

        Host.click(menu, R.id.mp_like_layout);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.startNext(menu) instanceof UserLikeActivity);

        Host.click(menu, R.id.my_colorring_tv);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity rings = Host.startNext(menu);
        assertTrue(rings instanceof MyColorRingActivity);
        // The same work must also be listed among the user's color rings.
        Host.waitFor(() -> listed(rings.getWindow().getDecorView(), "我的第一首"), 10000);
    }

    @Test
    public void enterTypeRecommendOpensFineRings() {
        // Unlike the other tests, this one does not call launch, so the singletons and ring files
        // are left as they are.
        Host.startServer();
        Host.bind(PlayerService.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("enter_type", "enter_type_recommend");
        MenuActivity menu = Host.start(MenuActivity.class, intent);
        // With enter_type set to enter_type_recommend, the first activity that the menu starts
        // must be FineRingActivity.
        assertEquals(com.iflytek.ui.finering.FineRingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

}
