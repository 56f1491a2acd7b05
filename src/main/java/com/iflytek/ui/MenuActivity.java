/*
 * Hosts the app's main screen: a FlipperLayout holds a left and a right slide-out menu beside a
 * content area, where one page object at a time is shown under a shared title bar. Pages live in a
 * six-slot array, are created on first use and are swapped in by switchPage, which pauses,
 * destroys or resumes them and keeps the title in step. onCreate restores global config if needed,
 * builds the views, starts and binds the player service, registers a receiver for message and
 * login broadcasts, and requests voice model data. onResume shows the default page or forwards to
 * the screen named by the launch intent. onDestroy undoes these steps and then ends the process.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.FlipperLayout;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.finering.FineRingActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.ApnConfig;
import unnamed.AppConfig;
import unnamed.BaseViewEntity;
import unnamed.ClientConfig;
import unnamed.Config;
import unnamed.ConnectionController;
import unnamed.CurrentRingPanel;
import unnamed.DisplayUtils;
import unnamed.DymItem;
import unnamed.DymListResponse;
import unnamed.ViewEventListener;
import unnamed.DynamicPage;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.Logger;
import unnamed.MainPageViewEntity;
import unnamed.MyFriendsView;
import unnamed.RequestSender;
import unnamed.ScanQrcodeDialog;
import unnamed.ScreenSize;
import unnamed.SettingsPage;
import unnamed.StatisticsUtil;
import unnamed.StoragePaths;
import unnamed.SysMsgResult;
import unnamed.ToastHelper;
import unnamed.UserProfile;
import unnamed.VerificationCodeMonitor;
import unnamed.VoiceModelRequest;
import unnamed.VoiceModelStore;
import unnamed.VoiceRoleResult;
import unnamed.VoiceSkinFragment;
import unnamed.MenuCancelClickListener;
import unnamed.MenuDismissListener;
import unnamed.MenuExitClickListener;
import unnamed.MenuHideClickListener;
import unnamed.MenuLayoutListener;
import unnamed.MenuServiceConnection;

public class MenuActivity extends Activity
        implements View.OnClickListener, View.OnTouchListener, ViewEventListener, ImageLoaderListener, HttpRequestListener {
    /**
     * Read on any resume after the first: when true, my page is opened. openMyPage clears it.
     */
    public static boolean loginRedirectPending = false;
    /**
     * Set from the binding callback through setPlayerService. Being static, it can be read through
     * getPlayerService without an activity reference.
     */
    private static PlayerService playerService = null;
    /**
     * When true, the next onResume finishes the activity instead of showing a page.
     */
    public static boolean shouldExit = false;
    /**
     * Latest system message from a user_msg broadcast, held until my page is shown. openMyPage and
     * updateNewCountBadge hand it over; logout and clearPendingMsg drop it.
     */
    SysMsgResult pendingMsgInfo;
    /**
     * Page slots by index: 0 dynamic list, 1 ring, 2 skin, 3 settings, 4 my page, 5 friends.
     * showDefaultPage fills slot 0, and each other slot is created when its entry is first opened.
     */
    BaseViewEntity[] pages;
    private RelativeLayout titleLayout;
    private RelativeLayout contentRoot;
    private ImageView listBtn;
    private ImageView myselfBtn;
    private ImageView pullBtn;
    private TextView titleText;
    private TextView titleText1;
    private LinearLayout titleMenuLayout;
    private FrameLayout leftTitleLayout;
    private View leftMenuView;
    private View rightMenuView;
    private RelativeLayout myPageLayout;
    private RelativeLayout friendsLayout;
    private FlipperLayout flipperLayout;
    /**
     * Page whose view is attached to contentRoot; null until the first switchPage.
     */
    private BaseViewEntity currentPage;
    private BroadcastReceiver msgReceiver = new MenuBroadcastReceiver(this);
    /**
     * Left menu entries in the order dynamic, ring, skin, settings, QR code. onClick matches taps
     * against these indexes.
     */
    private View[] menuItems = new View[5];
    private ImageView[] menuIcons = new ImageView[6];
    /**
     * Separates the first onResume, which honours the launch intent's enter_type, from later ones.
     */
    private boolean firstResume = true;
    private ImageView rightMypageNewCount;
    private ImageView menuMypageNewCount;
    /**
     * Set when openMyPage starts the login screen, so that onActivityResult treats the next result
     * as the login outcome instead of passing it to the current page.
     */
    private boolean waitingLoginResult = false;
    private ImageLoader avatarLoader = null;
    /**
     * True when the activity is re-created from saved state. refreshUserInfo then loads the avatar
     * without checking isRingAvailable.
     */
    private boolean restoredFromState = false;
    private ImageView allDymNewCount;
    private ViewTreeObserver layoutObserver;
    private ImageView qrcodeBtn;
    /**
     * Y offset for toasts, stored through setPendingId and applied in onResume only when positive.
     */
    private int toastYOffset = 0;
    /**
     * Voice model request sent in onCreate; cancelled in onDestroy if it is still held.
     */
    private HttpRequest pendingRequest;
    private ServiceConnection serviceConnection = new MenuServiceConnection(this);

    /**
     * Holds the result of bindService, so unbindPlayer only unbinds and stops the service after a
     * bind that succeeded.
     */
    private boolean serviceBound = false;

    /**
     * Static setter for toastYOffset despite its name; it returns the value it stored.
     */
    public static int setPendingId(MenuActivity activity, int id) {
        activity.toastYOffset = id;
        return id;
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    public static PlayerService setPlayerService(com.iflytek.player.PlayerService service) {
        playerService = service;
        return service;
    }

    /**
     * Rebuilds the global singletons only when there is no account, or its base URL is null or
     * empty. Order matters here: client config supplies the storage root and the proxy port, so it
     * loads first, and the account session is initialised before the saved AppConfig is placed
     * into it. A parse or read failure of the local config is only logged and leaves the account
     * as it was; the connection controller is still initialised after it.
     */
    private void reinitGlobals(Context context) {
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config == null || config.getBaseUrl() == null || "".equalsIgnoreCase(config.getBaseUrl())) {
            Log.e("liangma", "\u91cd\u65b0\u521d\u59cb\u5316config\u7b49\u5168\u5c40\u53d8\u91cf");
            ClientConfig.getInstance().load(context);
            StoragePaths.getInstance().setRootDir(ClientConfig.getInstance().getFolder());
            ApnConfig.getInstance().load(context);
            AccountSession.getInstance().init(context.getApplicationContext());
            Config.port = ClientConfig.getInstance().getHttpProxyPort();

            try {
                AppConfig loaded = AppConfig.loadConfig(context);
                AccountSession.getInstance().setAccount(loaded, false);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Logger.log("RingDiy", "\u52a0\u8f7d\u672c\u5730\u914d\u7f6e\u5931\u8d25");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("RingDiy", "\u52a0\u8f7d\u672c\u5730\u914d\u7f6e\u5931\u8d25");
            }

            ConnectionController.getInstance(context).init();
        }
    }

    /**
     * Forwards a view to the current page's bindView; does nothing when no page is shown.
     */
    private void dispatchViewClick(View view) {
        if (currentPage != null) {
            currentPage.bindView(view);
        }
    }

    /**
     * Choosing the page already shown only resets the flipper to the content, which closes an open
     * menu, and resumes the page again. Otherwise the old page's view is removed and the new view
     * is added below the title bar. Only skin and my-page objects are destroyed on the way out;
     * the others stay in pages with their state. The new page becomes current and is resumed.
     * resetFlipper true also closes the menu after the add.
     */
    private void switchPage(BaseViewEntity page, boolean resetFlipper) {
        if (this.contentRoot != null) {
            View view;
            if (this.currentPage == page) {
                this.flipperLayout.resetContent(this.contentRoot);
            } else {
                if (this.currentPage != null) {
                    view = this.currentPage.getOrCreateView();
                    // Without the old page's view the switch is abandoned and the old page stays
                    // current.
                    if (view == null) {
                        return;
                    }

                    this.contentRoot.removeView(view);
                    if (this.currentPage instanceof VoiceSkinFragment) {
                        this.currentPage.onDestroy();
                    } else if (this.currentPage instanceof MainPageViewEntity) {
                        this.currentPage.onDestroy();
                    }
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The page fills the area under the title bar.
                params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
                view = page.getOrCreateView();
                this.titleText.setText(page.getTitle());
                this.titleText1.setText(page.getTitle());
                // Style -1 shows the left title area with titleText. Style 0 hides it and shows
                // titleText1. Any other value keeps the present visibility.
                switch (page.getDialogStyle()) {
                    case -1:
                        this.leftTitleLayout.setVisibility(View.VISIBLE);
                        this.titleText.setVisibility(View.VISIBLE);
                        this.titleText1.setVisibility(View.GONE);
                        break;
                    case 0:
                        this.leftTitleLayout.setVisibility(View.GONE);
                        this.titleText.setVisibility(View.GONE);
                        this.titleText1.setVisibility(View.VISIBLE);
                    default:
                        break;
                }

                if (resetFlipper) {
                    this.contentRoot.addView(view, params);
                    this.flipperLayout.resetContent(this.contentRoot);
                } else {
                    this.contentRoot.addView(view, params);
                }

                // The outgoing page is paused after the new view is attached. currentPage is
                // reassigned last so that this pause reaches the old page, not the new one.
                if (this.currentPage != null) {
                    this.currentPage.onPause();
                }

                this.currentPage = page;
            }

            if (this.currentPage != null) {
                this.currentPage.onResume();
                // The pull button is visible only while the page reports isBusy.
                if (this.currentPage.isBusy()) {
                    this.pullBtn.setVisibility(View.VISIBLE);
                } else {
                    this.pullBtn.setVisibility(View.GONE);
                }
            }

            this.updateMenuState();
        }
    }

    /**
     * Queues one avatar download for profile.avatarUrl, and does nothing when the profile or its
     * URL is null. The loader is created once with this activity as listener. clear drops earlier
     * tasks so only the latest avatar is fetched, and onBitmapLoaded puts the result on myselfBtn.
     */
    private void loadAvatar(AppConfig config, UserProfile profile) {
        if (profile != null && profile.avatarUrl != null) {
            if (avatarLoader == null) {
                avatarLoader = new ImageLoader(this);
                avatarLoader.addListener(this);
            }

            avatarLoader.clear();
            // Local target path built from the customer code and the avatar URL.
            String avatarPath = StoragePaths.getInstance().getUserImagePath(config.getCustomerCode(), profile.avatarUrl);
            avatarLoader.addTask(profile.avatarUrl, config.getCustomerCode(), avatarPath);
            avatarLoader.restart();
        }
    }

    @Override
    public void onLoadStart(ImageLoader loader) {
    }

    /**
     * Both title views carry the same text, because the page's dialog style decides which of them
     * is visible.
     */
    private void setTitleTexts(String title) {
        this.titleText.setText(title);
        this.titleText1.setText(title);
    }

    public static RelativeLayout getTitleLayout(MenuActivity activity) {
        return activity.titleLayout;
    }

    /**
     * Cancels the voice model request once and clears the field, so a second call does nothing.
     */
    private void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

    }

    /**
     * Starts the player service and then binds to it, so it runs as a started service as well as a
     * bound one. MenuServiceConnection receives the connection.
     */
    private void bindPlayer() {
        if (!this.serviceBound) {
            Intent intent = new Intent(this, com.iflytek.player.PlayerService.class);
            this.startService(intent);
            this.serviceBound = this.bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
        }

    }

    /**
     * Unbinds first and then stops the service, since a started service keeps running after its
     * last unbind until stopService is called.
     */
    private void unbindPlayer() {
        if (this.serviceBound) {
            this.unbindService(this.serviceConnection);
            this.serviceBound = false;
            Intent intent = new Intent(this, PlayerService.class);
            this.stopService(intent);
        }

    }

    /**
     * Receives user_msg, broadcast_login and broadcast_logout, which MenuBroadcastReceiver
     * handles. The export flag exists from API level TIRAMISU, so there the receiver is registered
     * as not exported; older versions use the two-argument form.
     */
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter("user_msg");
        filter.addAction("broadcast_login");
        filter.addAction("broadcast_logout");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.msgReceiver, filter);
        }
    }

    /**
     * Pairs with registerMsgReceiver in onCreate; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void unregisterMsgReceiver() {
        this.unregisterReceiver(this.msgReceiver);
    }

    /**
     * Builds the view tree. The left and right menus are each sized to the full screen and placed
     * side by side in one LinearLayout, which becomes the flipper's first child; the main layout,
     * with the title bar and contentRoot, becomes its second. The five left entries, the two right
     * entries, the title views and the three title buttons all report clicks to onClick.
     */
    private void initViews() {
        ScreenSize screenSize = DisplayUtils.getScreenSize(this);
        this.flipperLayout = new FlipperLayout(this);
        this.leftMenuView = LayoutInflater.from(this).inflate(R.layout.left_menu_layout, null);
        LinearLayout leftRoot = (LinearLayout) this.leftMenuView.findViewById(R.id.left_menu_root);
        leftRoot.setLayoutParams(new ViewGroup.LayoutParams(screenSize.width, screenSize.height));
        this.rightMenuView = LayoutInflater.from(this).inflate(R.layout.right_menu_layout, null);
        LinearLayout rightRoot = (LinearLayout) this.rightMenuView.findViewById(R.id.right_menu_root);
        rightRoot.setLayoutParams(new ViewGroup.LayoutParams(screenSize.width, screenSize.height));
        this.menuItems[0] = (FrameLayout) this.leftMenuView.findViewById(R.id.left_menu_dym_layout);
        this.menuItems[1] = (FrameLayout) this.leftMenuView.findViewById(R.id.left_menu_ring_layout);
        this.menuItems[2] = (FrameLayout) this.leftMenuView.findViewById(R.id.left_menu_skin_layout);
        this.menuItems[3] = (FrameLayout) this.leftMenuView.findViewById(R.id.left_menu_setting_layout);
        this.menuItems[4] = this.leftMenuView.findViewById(R.id.left_menu_qrcode_layout);
        this.myPageLayout = (RelativeLayout) this.rightMenuView.findViewById(R.id.right_menu_mypage_layout);
        this.friendsLayout = (RelativeLayout) this.rightMenuView.findViewById(R.id.right_menu_friends_layout);
        this.myPageLayout.setOnTouchListener(this);
        this.friendsLayout.setOnTouchListener(this);
        this.menuIcons[0] = (ImageView) this.leftMenuView.findViewById(R.id.left_menu_dym);
        this.menuIcons[1] = (ImageView) this.leftMenuView.findViewById(R.id.left_menu_ring);
        this.menuIcons[2] = (ImageView) this.leftMenuView.findViewById(R.id.left_menu_skin);
        this.menuIcons[3] = (ImageView) this.leftMenuView.findViewById(R.id.left_menu_setting);
        this.menuIcons[4] = (ImageView) this.rightMenuView.findViewById(R.id.right_menu_mypage);
        this.menuIcons[5] = (ImageView) this.rightMenuView.findViewById(R.id.right_menu_friends);
        this.qrcodeBtn = (ImageView) this.leftMenuView.findViewById(R.id.left_menu_qrcode);
        // All five slots are filled above, so each entry gets this activity as its click listener.
        for (int i = 0; i < this.menuItems.length; i++) {
            this.menuItems[i].setOnClickListener(this);
        }

        this.myPageLayout.setOnClickListener(this);
        this.friendsLayout.setOnClickListener(this);
        LinearLayout flipperContent = new LinearLayout(this);
        flipperContent.addView(this.leftMenuView);
        flipperContent.addView(this.rightMenuView);
        this.flipperLayout.addView(flipperContent);
        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        this.contentRoot = (RelativeLayout) menuView.findViewById(R.id.root_layout);
        this.listBtn = (ImageView) menuView.findViewById(R.id.menu_list_btn);
        this.myselfBtn = (ImageView) menuView.findViewById(R.id.menu_myself_btn);
        this.pullBtn = (ImageView) menuView.findViewById(R.id.menu_pull_btn);
        this.titleText = (TextView) menuView.findViewById(R.id.menu_title);
        this.titleText1 = (TextView) menuView.findViewById(R.id.menu_title1);
        this.titleMenuLayout = (LinearLayout) menuView.findViewById(R.id.menu_title_layout);
        this.titleLayout = (RelativeLayout) menuView.findViewById(R.id.mp_title_layout);
        this.leftTitleLayout = (FrameLayout) menuView.findViewById(R.id.menu_lefttitle_layout);
        this.allDymNewCount = (ImageView) menuView.findViewById(R.id.alldym_new_count_tv);
        this.listBtn.setOnClickListener(this);
        this.myselfBtn.setOnClickListener(this);
        this.pullBtn.setOnClickListener(this);
        this.titleText.setOnClickListener(this);
        this.titleMenuLayout.setOnClickListener(this);
        this.titleText.setOnTouchListener(this);
        this.flipperLayout.addView(menuView);
        this.rightMypageNewCount = (ImageView) this.rightMenuView.findViewById(R.id.right_menu_mypage_new_count_tv);
        this.menuMypageNewCount = (ImageView) menuView.findViewById(R.id.right_menu_mypage_new_count_tv);
        // Reads the account that reinitGlobals prepares, which is why onCreate runs that step
        // first.
        this.refreshUserInfo();
        this.initLayoutListener();
        // On displays 320 pixels high or less, the skin and settings entries get layout weights 3
        // and 2.
        if (this.getWindowManager().getDefaultDisplay().getHeight() <= 320) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.menuItems[2].getLayoutParams();
            params.weight = 3.0F;
            params = (LinearLayout.LayoutParams) this.menuItems[3].getLayoutParams();
            params.weight = 2.0F;
        }

    }

    /**
     * MenuLayoutListener runs on each global layout pass of the title bar.
     */
    private void initLayoutListener() {
        layoutObserver = this.titleLayout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(new MenuLayoutListener(this));
    }

    /**
     * Sets the flipper as the content view on every call. It builds the page array and shows the
     * dynamic page only when the array is missing, has one slot or fewer, or lacks page 0. The
     * dynamic page gets this activity as its event listener, which routes onNewFlagChanged here.
     */
    private void showDefaultPage() {
        this.setContentView(this.flipperLayout);
        if (this.pages == null || this.pages.length <= 1 || this.pages[0] == null) {
            this.pages = new BaseViewEntity[6];
            this.pages[0] = new DynamicPage(this, null, this);
            ((DynamicPage)this.pages[0]).setEventListener(this);
            this.switchPage(this.pages[0], false);
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
        if (imm != null) {
            View focusView = this.getCurrentFocus();
            if (focusView != null) {
                // The keyboard is hidden only if some view holds focus.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Hides the right menu and flips to side 0. showRightMenu is the mirror image, using side 1.
     */
    private void showLeftMenu() {
        this.leftMenuView.setVisibility(View.VISIBLE);
        this.rightMenuView.setVisibility(View.GONE);
        this.flipperLayout.flip(0);
    }

    private void showRightMenu() {
        this.rightMenuView.setVisibility(View.VISIBLE);
        this.leftMenuView.setVisibility(View.GONE);
        this.flipperLayout.flip(1);
    }

    /**
     * Slot 0 is filled by showDefaultPage, so it is not created here.
     */
    private void showDymPage() {
        this.switchPage(this.pages[0], true);
    }

    /**
     * Creates the ring page on first use and reuses it afterwards. The skin, settings and friends
     * pages follow the same pattern with their own slots.
     */
    private void showRingPage() {
        if (this.pages[1] == null) {
            this.pages[1] = new CurrentRingPanel(this, this.getApplication(), this);
        }

        this.switchPage(this.pages[1], true);
    }

    private void showSkinPage() {
        if (this.pages[2] == null) {
            this.pages[2] = new VoiceSkinFragment(this, this.getApplication(), this, null);
        }

        this.switchPage(this.pages[2], true);
    }

    private void showSettingPage() {
        if (this.pages[3] == null) {
            this.pages[3] = new SettingsPage(this, this.getApplication(), this);
        }

        this.switchPage(this.pages[3], true);
    }

    private void updateMenuState() {
        if (this.currentPage == null) {
        }

    }

    private void showFriendsPage() {
        if (this.pages[5] == null) {
            this.pages[5] = new MyFriendsView(this, null, this);
        }

        this.switchPage(this.pages[5], true);
    }

    /**
     * Three-button dialog: OK, Cancel and Hide, each handled by its own listener class. The
     * message formats the app name into the ask_exit_tip string.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = this.getAppName();
        String message = String.format(this.getString(R.string.ask_exit_tip), this.getString(R.string.app_name));
        builder.setIcon(R.drawable.icon_small).setTitle(title).setMessage(message);
        builder.setPositiveButton(R.string.ok, new MenuExitClickListener(this));
        builder.setNegativeButton(R.string.cancel, new MenuCancelClickListener(this));
        builder.setNeutralButton(R.string.hide, new MenuHideClickListener(this));
        builder.create().show();
    }

    public String getAppName() {
        return this.getString(R.string.app_name);
    }

    /**
     * A result that follows the login launch in openMyPage is consumed here whatever its request
     * code. My page opens only if the account now has a profile. Any other result goes to the
     * current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppConfig config;
        if (this.waitingLoginResult) {
            this.waitingLoginResult = false;
            config = AccountSession.getInstance().getAccount();
            if (config != null && config.getExtra() != null) {
                this.openMyPage();
            }
        } else if (this.currentPage != null) {
            this.currentPage.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The list and myself buttons open the left or right menu and hide the keyboard. Taps on the
     * pull button, on either title text or on the title area all reach the current page as a pull
     * button click. Menu entries act only while isFlipped is true, which is the same state that
     * the back key uses to close the menu.
     */
    @Override
    public void onClick(View view) {
        if (view == this.listBtn) {
            this.showLeftMenu();
            this.hideKeyboard();
        } else if (view == this.myselfBtn) {
            this.showRightMenu();
            this.hideKeyboard();
        } else {
            if (view != this.pullBtn && view != this.titleText && view != this.titleText1 && view != this.titleMenuLayout) {
                if (this.flipperLayout != null && this.flipperLayout.isFlipped()) {
                    if (view == this.menuItems[0]) {
                        this.showDymPage();
                    } else if (view == this.menuItems[1]) {
                        this.showRingPage();
                    } else if (view == this.menuItems[2]) {
                        this.showSkinPage();
                    } else if (view == this.menuItems[3]) {
                        this.showSettingPage();
                    } else if (view == this.menuItems[4]) {
                        ScanQrcodeDialog dialog = new ScanQrcodeDialog(this);
                        dialog.show();
                        // The dismiss listener is attached after show; MenuDismissListener handles
                        // the dialog closing.
                        dialog.setOnDismissListener(new MenuDismissListener(this));
                    } else if (view == this.myPageLayout) {
                        this.openMyPage();
                    } else if (view == this.friendsLayout) {
                        this.showFriendsPage();
                    }
                }
            } else {
                this.dispatchViewClick(this.pullBtn);
            }

        }
    }

    /**
     * Global config comes first because initViews reads the account. Then follow the views, the
     * player service, the broadcast receiver, and a system message query when rings are available.
     * The verification code monitor comes next, and last the voice model request, whose result
     * onHttpRequestCompleted stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembered for refreshUserInfo, which drops its ring check after re-creation.
        if (savedInstanceState != null) {
            this.restoredFromState = true;
        }
        this.reinitGlobals(this);

        ToastHelper.initScreenMetrics(this);
        this.initViews();
        this.bindPlayer();
        this.registerMsgReceiver();
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config != null && config.isRingAvailable()) {
            SMSHelperService.querySysMsgFrom(this, config);
        }

        VerificationCodeMonitor.getInstance().register(this);
        VoiceModelRequest request = new VoiceModelRequest();
        pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
    }

    /**
     * Reverses onCreate. It unbinds and stops the player, unregisters the receiver, lets the
     * settings page drop its login receiver, stops the SMS helper service, releases the monitor
     * and cancels the pending request. The process is then killed, so nothing runs after this
     * method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbindPlayer();
        this.unregisterMsgReceiver();
        // The settings page is built only when its entry is first opened, so slot 3 may still be
        // null.
        if (this.pages != null && this.pages.length > 4 && this.pages[3] != null) {
            ((SettingsPage)this.pages[3]).unregisterLoginReceiver();
        }

        Intent i = new Intent(this, SMSHelperService.class);
        this.stopService(i);
        VerificationCodeMonitor.getInstance().release();
        this.cancelRequest();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Any successful result is treated as a voice role result and saved. The request code is not
     * checked; the voice model request from onCreate is the one HTTP request this activity sends.
     */
    @Override
    public void onHttpRequestCompleted(ApiResult result, int requestCode) {
        if (result != null && result.isSuccess()) {
            VoiceModelStore.saveVoiceModel(this, (VoiceRoleResult)result);
        }

    }

    @Override
    public void onHttpRequestError(int requestCode, int errorCode, String errorMsg) {
    }

    /**
     * Back closes an open menu. Failing that, it leaves bind mode on the dynamic page, and
     * otherwise it asks whether to exit. The menu key shows the left menu, or closes it when the
     * flipper is already flipped. Both keys report the event as handled; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.flipperLayout != null && this.flipperLayout.isFlipped()) {
                // Passing the current page makes switchPage only reset the flipper and resume the
                // page.
                this.switchPage(this.currentPage, true);
            } else if (this.currentPage instanceof DynamicPage && ((DynamicPage)this.currentPage).isInBindMode()) {
                ((DynamicPage)this.currentPage).resetState();
            } else {
                this.showExitDialog();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.leftMenuView.setVisibility(View.VISIBLE);
            this.rightMenuView.setVisibility(View.GONE);
            if (this.flipperLayout.isFlipped()) {
                this.flipperLayout.resetContent(this.contentRoot);
            } else {
                this.flipperLayout.flip(0);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * Pauses the current page along with the activity and reports the pause to statistics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.currentPage != null) {
            this.currentPage.onPause();
        }

        StatisticsUtil.onPause(this);
    }

    /**
     * On the first resume, enter_type create or recommend opens that screen on top and skips the
     * default page, which is then built on the next resume. Any other value, including a missing
     * extra, shows the default page. Later resumes always show it, and they open my page if
     * loginRedirectPending was set in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Finishes before any page work when an exit was requested.
        if (shouldExit) {
            this.finish();
        } else {
            if (this.toastYOffset > 0) {
                ToastHelper.setToastYOffset(this.toastYOffset);
            }
            StatisticsUtil.onResume(this);
            if (this.firstResume) {
                this.firstResume = false;
                Intent intent = this.getIntent();
                String enterType = "";
                if (intent != null) {
                    enterType = intent.getStringExtra("enter_type");
                }
                if ("enter_type_create".equalsIgnoreCase(enterType)) {
                    this.startActivity(new Intent(this, CreateWorkActivity.class));
                } else if ("enter_type_recommend".equalsIgnoreCase(enterType)) {
                    this.startActivity(new Intent(this, FineRingActivity.class));
                } else {
                    this.showDefaultPage();
                }
            } else {
                this.showDefaultPage();
                if (loginRedirectPending) {
                    this.openMyPage();
                }
            }

            // When showDefaultPage has just switched to a new page, switchPage has already resumed
            // it once before this call.
            if (this.currentPage != null) {
                this.currentPage.onResume();
            }

        }
    }

    /**
     * Only the two title texts react. Both turn the pressed color on down or move and white again
     * on up or cancel, so they change together whichever one is touched. Returning false leaves
     * the event to the view, so clicks still reach onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int color;
        if (view != this.titleText && view != this.titleText1) {
            if (view == this.myPageLayout) {
                switch (action) {
                    default:
                        break;
                }
            } else if (view == this.friendsLayout) {
                switch (action) {
                    default:
                        break;
                }
            }
        } else {
            color = this.getResources().getColor(R.color.white);
            int pressedColor = this.getResources().getColor(R.color.pull_title_menu_select_text_color);
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.titleText.setTextColor(color);
                    this.titleText1.setTextColor(color);
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    this.titleText.setTextColor(pressedColor);
                    this.titleText1.setTextColor(pressedColor);
                    break;
            }
        }

        return false;
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {
    }

    @Override
    public void onItemError(ImageLoader loader, String id, int errorCode) {
    }

    /**
     * Only bitmaps from the avatar loader are used; they replace the myself button's image.
     */
    @Override
    public void onBitmapLoaded(ImageLoader loader, String id, Bitmap bitmap) {
        if (loader == this.avatarLoader) {
            this.myselfBtn.setImageBitmap(bitmap);
        }

    }

    /**
     * Called by the receiver when a message with a positive count arrives. If my page is shown,
     * both badges are hidden and the message goes straight to it. Otherwise both badges appear and
     * the message waits in pendingMsgInfo for openMyPage.
     */
    final void updateNewCountBadge() {
        if (this.currentPage != null) {
            if (this.currentPage == this.pages[4]) {
                this.rightMypageNewCount.setVisibility(View.GONE);
                this.menuMypageNewCount.setVisibility(View.GONE);
                ((MainPageViewEntity)this.currentPage).setSysMessage(this.pendingMsgInfo);
            } else {
                this.rightMypageNewCount.setVisibility(View.VISIBLE);
                this.menuMypageNewCount.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Refreshes the title from the current page, and shows the all-dynamic badge only while hasNew
     * is true.
     */
    @Override
    public void onNewFlagChanged(boolean hasNew) {
        if (this.currentPage != null) {
            this.setTitleTexts(this.currentPage.getTitle());
        }

        if (hasNew) {
            this.allDymNewCount.setVisibility(View.VISIBLE);
        } else {
            this.allDymNewCount.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads the avatar from the current account, and does nothing without one. A fresh start
     * also requires isRingAvailable; after re-creation from saved state the avatar loads without
     * that check.
     */
    public void refreshUserInfo() {
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config != null) {
            UserProfile profile = config.getExtra();
            if (!this.restoredFromState) {
                if (config.isRingAvailable()) {
                    this.loadAvatar(config, profile);
                }
            } else {
                this.loadAvatar(config, profile);
            }
        }

    }

    /**
     * Hides both my-page badges; each view is null-checked separately.
     */
    public void clearNewCounts() {
        if (this.myselfBtn != null) {
        }

        if (this.rightMypageNewCount != null) {
            this.rightMypageNewCount.setVisibility(View.GONE);
        }

        if (this.menuMypageNewCount != null) {
            this.menuMypageNewCount.setVisibility(View.GONE);
        }

    }

    /**
     * Marks every non-null cached item of the dymtype_all list with friendsType -1, and does
     * nothing when that list is not cached. Called on logout.
     */
    public void resetDymTypes() {
        DymListResponse response = DynamicPage.listCache.get("dymtype_all");
        if (response != null) {
            List dyms = response.getDyms();
            Iterator iterator = dyms.iterator();

            while(iterator.hasNext()) {
                DymItem item = (DymItem)iterator.next();
                if (item != null) {
                    item.friendsType = "-1";
                }
            }
        }

    }

    /**
     * The account must have a profile and must not be user type zero. Then the badges are hidden,
     * my page is built once from that profile and switched to, and it is handed any pending
     * message, which is then cleared. Otherwise the login and bind screen starts with
     * login_bind_type 0 and request code 1. waitingLoginResult is set so that onActivityResult can
     * call this method again.
     */
    public void openMyPage() {
        // Cleared at once, so a later resume does not open the page again.
        loginRedirectPending = false;
        AppConfig config = AccountSession.getInstance().getAccount();
        Intent intent;
        if (config != null && config.getExtra() != null && !config.isUserTypeZero()) {
            this.rightMypageNewCount.setVisibility(View.GONE);
            this.menuMypageNewCount.setVisibility(View.GONE);
            if (this.pages[4] == null) {
                UserProfile profile = config.getExtra();
                this.pages[4] = new MainPageViewEntity(this, this.getApplication(), this, true, profile, null, null);
            }

            this.switchPage(this.pages[4], true);
            if (this.pendingMsgInfo != null) {
                ((MainPageViewEntity)this.pages[4]).setSysMessage(this.pendingMsgInfo);
            }

            this.pendingMsgInfo = null;
        } else {
            this.waitingLoginResult = true;
            intent = new Intent(this, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            this.startActivityForResult(intent, 1);
        }

    }

    public void clearPendingMsg() {
        this.pendingMsgInfo = null;
    }
}
