/*
 * Runs a user's home page screen: it inflates the layout, fills it with profile images and a paged
 * list of activity items, plays item audio, and lets the page owner replace the avatar or
 * background picture and upload it. Network work goes through RequestSender with this object as
 * the listener. Results and errors are posted back to the UI thread through helper task objects.
 * Loading dialogs and timeouts are keyed by numbers that onCancel and onTimeout read to decide
 * what to cancel: -1 for load-more, -2 for refresh, -3 for uploads, and the request types for the
 * other requests. Calls are expected in this order: the constructor, then createView, then
 * onResume, which starts the count and activity requests each time the page is shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.shring.R;
import com.iflytek.ui.DynamicDetailActivity;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.ModifyNickNameActivity;
import com.iflytek.ui.MyColorRingActivity;
import com.iflytek.ui.SMSHelperService;
import com.iflytek.ui.SystemMessageActivity;
import com.iflytek.ui.UserLikeActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserMakeActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Each listener interface is served by the callback methods further down, so the base class, the
 * list view, the image loaders, the uploader and the HTTP layer all report back to this one
 * object.
 */
public class MainPageViewEntity extends BaseBLIViewEntity implements
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener, DynamicItemListener, StreamListener, ImageLoaderListener, HttpRequestListener {

    /** 相机文件夹 */
    private static final String cameraDirPath;

    // 当前用户信息
    UserProfile pageUser;

    private ImageView myIconView;
    TextView nickNameView;
    private View makeLayout;
    TextView makeCountView;
    private View likeLayout;
    TextView likeCountView;

    private TextView sysNoteView;
    private TextView makeTipView;
    private TextView likeTipView;
    DropDownToRefreshListView2 contentListView;
    private DynamicListAdapter contentAdapter;

    // 查询
    private HttpRequest mainRequest;
    /**
     * Holds the page query sent by requestMakeCount; cancelMakeRequest cancels it together with
     * the timeout keyed 138.
     */
    private HttpRequest makeListRequest;
    /**
     * Holds both the first activity request from requestLikeCount and the load-more request from
     * requestMore, so starting one replaces the handle of the other.
     */
    private HttpRequest likeListRequest;
    private SysMsgResult sysMessage;

    // 绑定信息
    MainPageResponse bindInfo;

    // 主页
    private UserActivityResult mainPage;

    // 是否为自己的主页
    private boolean isSelfPage;

    private Bitmap processedIcon;

    private Bitmap uploadBitmap;

    // 上传器
    HttpFileUploader imageUploader;
    UserInfoResponse pendingHolder;
    // 用户信息布局
    private View userInfoLayout;

    // 头像背景
    private ImageView userBgLogoView;

    private View colorRingLayout;
    private ImageView colorRingIconView;
    private TextView colorRingTextView;

    /**
     * Replaced in the constructor by the crop image directory, so the camera path only applies
     * until construction finishes.
     */
    private String cameraDir = cameraDirPath;

    // 待完成的请求数
    int requestCount = 0;

    private ImageLoader avatarLoader = null;
    private ImageLoader backgroundLoader = null;

    /**
     * One file shared by the camera, the gallery picker and the crop step; each of them writes
     * into it and onActivityResult reads it back.
     */
    private File captureFile = null;

    /**
     * Set by onClick before a picture is chosen: 1 means the round avatar and 2 means the
     * background image. The crop shape, the save path and the view restored after a cancelled
     * upload all follow it. -1 means no pick has started yet.
     */
    int pickType = -1;

    private Bitmap cachedBitmap = null;
    // 头像是否需要上传
    private boolean avatarNeedsUpload = true;
    /**
     * Cleared by saveAvatar once a background picture has been written. createView sets it back to
     * true, and so does any response or error reported with code 138.
     */
    private boolean bgNeedsUpload = true;

    // 上传标记
    boolean uploading = false;

    /**
     * Stores the page owner, the bind info and the first activity page. Views are not touched
     * here; createView builds them later.
     */
    public MainPageViewEntity(Context context, Application app,
            Activity activity, boolean isSelf, UserProfile user,
            MainPageResponse bindInfo,
            UserActivityResult result) {
        super(context, app, activity);
        isSelfPage = isSelf;
        this.bindInfo = bindInfo;
        if (this.bindInfo != null) {
            pageUser = this.bindInfo.accountInfo;
        } else {
            pageUser = user;
        }
        mainPage = result;
        uploading = false;
        cameraDir = StoragePaths.getInstance().getCropImgDir();
    }

    /**
     * Starts the avatar and background downloads for the current user. Nothing is loaded when
     * pageUser is null.
     */
    private void setupExtras() {
        if (pageUser != null) {
            displayAvatar(pageUser);
            showBackground(pageUser);
        }
    }

    /**
     * Builds the list adapter over the current activity list. The caller must have checked that
     * mainPage is not null first.
     */
    private void createAdapter() {
        contentAdapter = new DynamicListAdapter(context, mainPage
                .getActivities(), this, isSelfPage);
        contentAdapter.setListener(this);
    }

    /**
     * Only on the owner's page: it reloads pageUser from the logged-in account so that a changed
     * nickname appears on resume. When createView calls this for the first time, nickNameView has
     * not been looked up yet, so the null check leaves the text unset.
     */
    private void refreshNickName() {
        if (isSelfPage) {
            AppConfig config = AccountSession.getInstance().getAccount();
            if (config != null) {
                pageUser = config.getExtra();
                if (config.getExtra() != null) {
                    String nickName = pageUser.nickname;
                    Logger.log("mainpage", "onresume界面时：" + nickName);
                    if (nickNameView != null)
                        nickNameView.setText(nickName);
                }
            }
        }
    }

    /**
     * Loads the next activity page only when no request is in flight and the current page reports
     * more pages. isVisible is used as the in-flight guard and is cleared again in the completion,
     * error and timeout callbacks. For example, with current page 2 the request asks for page "3"
     * and carries the token from the last result. The request type -1 ties it to the load-more
     * timeout and cancel handling.
     */
    private boolean requestMore() {
        boolean isRequesting = false;
        if (!isVisible && mainPage != null && mainPage.hasNextPage()) {
            isVisible = true;
            UserActivityRequest req = new UserActivityRequest(pageUser.userId,
                    "1");
            req.setName(String.valueOf(mainPage.getCurrentPage() + 1));
            req.setExtra(mainPage.getToken());
            req.setRequestType(-1);
            likeListRequest = RequestSender.sendRequest(req, this, req
                    .getBaseUrl(), context);
            // Registers a timeout under -1, so that onTimeout and onCancel hide the load-more
            // footer if no answer arrives.
            sendTimeout(req.getRequestType(), 0);
            isRequesting = true;
        }
        return isRequesting;
    }

    /**
     * Sends the colour ring list request for pageUser through the shared mainRequest slot and
     * shows a loading dialog keyed by that request's type.
     */
    private void requestColorRingList() {
        // 请求数据
        String userId = pageUser.userId;
        ColorRingListRequest req = new ColorRingListRequest(userId, "");
        mainRequest = RequestSender.sendRequest(req, this,
                req.getBaseUrl(), context);
        showLoading(0, true, req.getRequestType());
    }

    /**
     * Uses login type 4 when the account allows sending SMS from the current SIM subscriber, and
     * type 1 otherwise. Only type 4 also changes the normal button text. The login result comes
     * back through a LoadCallbackAdapter wrapping this object.
     */
    final void showLoginDialog() {
        int type = 1;
        String subscriber = SimManager.getInstance(context).getSubscriberId();
        if (AccountSession.getInstance().getAccount().isSmsUpAllowed(subscriber)) {
            type = 4;
        }
        PhoneLoginDialog dialog = new PhoneLoginDialog(context, type, null);
        dialog.setCallback(new LoadCallbackAdapter(this));
        if (type == 4) {
            dialog.setNormalButtonText(context
                    .getString(R.string.phone_login_changetype_normal_settip));
        }
        dialog.showLoginPrompt();
    }

    /**
     * Refreshes the profile by requesting the colour ring list again.
     */
    final void reloadProfile() {
        requestColorRingList();
    }

    private void cancelMainRequest() {
        if (mainRequest != null) {
            mainRequest.cancel();
            mainRequest = null;
        }
    }

    /**
     * Passes "1" when viewing one's own page and "2" for another user's page, then shows a loading
     * dialog keyed by the request type.
     */
    private void requestMakeList() {
        String userId = pageUser.userId;
        String fromMe = isSelfPage ? "1" : "2";
        MyRingWorkRequest req = new MyRingWorkRequest(userId, fromMe);
        mainRequest = RequestSender.sendRequest(req, this,
                req.getBaseUrl(), context);
        showLoading(0, true, req.getRequestType());
    }

    private void requestLikeList() {
        // 点赞
        String userId = pageUser.userId;

        LikeListRequest req = new LikeListRequest(userId, "1");

        mainRequest = RequestSender.sendRequest(req, this,
                req.getBaseUrl(), context);
        showLoading(0, true, req.getRequestType());
    }

    /**
     * Cancels the count request and the timeout keyed 138 together, so a late timeout cannot act
     * on a request that has already been dropped.
     */
    private void cancelMakeRequest() {
        if (makeListRequest != null) {
            makeListRequest.cancel();
            makeListRequest = null;
        }
        cancelTimeout(138);
    }

    /**
     * Cancels whichever first-page or load-more request holds likeListRequest, and the timeout
     * keyed 139.
     */
    private void cancelLikeRequest() {
        if (likeListRequest != null) {
            likeListRequest.cancel();
            likeListRequest = null;
        }
        cancelTimeout(139);
    }

    /**
     * Stores the message and its token before leaving, so the same notices are not shown again. It
     * then hides the notice bar, opens the message screen and drops the message. When hosted by
     * MenuActivity it also clears that activity's pending flag.
     */
    private void openSysMessage() {
        SMSHelperService.saveUserInfo(context, sysMessage, pageUser.userId);
        SMSHelperService.updateSysMsgFrom(context, AccountSession.getInstance().getAccount(), sysMessage
                .getToken());
        sysNoteView.setVisibility(View.GONE);
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("msg_result", sysMessage);
        resumePlayback();
        context.startActivity(intent);
        sysMessage = null;

        if (activity instanceof MenuActivity) {
            ((MenuActivity) activity).clearPendingMsg();
        }
    }

    /**
     * Decodes the image behind a content or file uri at full size. If that runs out of memory, it
     * reopens the stream and decodes again at a quarter of the width and height. Returns null on
     * failure.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bt = null;
        ContentResolver resolver = context.getContentResolver();
        InputStream input = null;
        try {
            input = resolver.openInputStream(uri);
            bt = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file returns here, before the toast below. So only a failed decode, not a
            // missing file, shows the failure message.
            return null;
        } catch (OutOfMemoryError err) {
            // 内存不足时降低采样率重新解码
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                input = null;
                try {
                    input = resolver.openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 keeps every fourth pixel in each direction. For example,
                    // a 2000x1500 photo decodes as 500x375, which is one sixteenth of the memory.
                    options.inSampleSize = 4;
                    bt = BitmapFactory.decodeStream(input, null, options);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // 仍然失败时由下方统一提示
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        input = null;
                    }
                }

            }

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the message when both decodes failed or returned null.
        if (bt == null) {
            Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
        return bt;
    }

    /**
     * Flag 2 selects the background storage path and any other value selects the user image path,
     * both under the current account's customer code. Callers that save or upload a picked image
     * pass a null url, so the writer and the uploader resolve the file the same way.
     */
    String getImagePath(String url, int flag) {

        Logger.log("mainpage", "下载的图片地址：" + url);
        String customerCode = AccountSession.getInstance().getAccount().getCustomerCode();
        String path;
        if (flag == 2) {
            path = StoragePaths.getInstance().getBackgroundPath(customerCode, url);
        } else {
            path = StoragePaths.getInstance().getUserImagePath(customerCode, url);
        }
        Logger.log("mainpage", "图片保存地址：" + path);
        return path;
    }

    /**
     * Takes the picture chosen when pickType is 2. It shows the picture in the background view,
     * writes it as JPEG quality 90 to the flag-2 path, marks the background as handled, and then
     * starts the upload of that same flag-2 file with type "1". Write failures are only logged,
     * and the upload is still attempted.
     */
    private void saveAvatar(Bitmap bitmap) {
        if (bitmap != null) {

            uploadBitmap = bitmap;
            userBgLogoView.setImageBitmap(uploadBitmap);
            try {
                String path = getImagePath(null, 2);

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream out = new FileOutputStream(file);
                uploadBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bgNeedsUpload = false;
            uploadAvatar();
        }
    }

    /**
     * Shows a bitmap in the avatar view, cut to a circle when CircleBitmap can do it and unchanged
     * otherwise. With needSave it writes the original, uncut bitmap to the flag-1 path and uploads
     * that file with type "0". Downloaded avatars pass false, so they are never uploaded again.
     */
    private void showIcon(Bitmap bitmap, boolean needSave) {
        if (bitmap != null) {
            Bitmap circleBm = CircleBitmap.toCircle(bitmap);
            if (circleBm != null) {
                processedIcon = circleBm;
            } else {
                processedIcon = bitmap;
            }
            myIconView.setImageBitmap(processedIcon);
            if (needSave) {
                try {
                    String path = getImagePath(null, 1);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }

                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                avatarNeedsUpload = false;
                uploadBackground();
            }
        }
    }

    /**
     * Starts the system crop activity on the given uri. The result arrives in onActivityResult
     * with requestCode, which is 2 at every call here. Any failure to start it shows a toast
     * instead.
     */
    private void cropImage(Uri uri, int aspectX, int aspectY, int outputX,
            int outputY, int requestCode) {
        try {
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            // When the device supports cropping, the crop writes back over the same uri. This is
            // why the result handler for code 2 reads captureFile directly.
            if (!BuildUtil.isCropUnsupported()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            intent.putExtra("noFaceDetection", true);

            activity.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            Toast.makeText(context, "启动图片剪辑失败", Toast.LENGTH_SHORT).show();
        }
    }

    void openDynamicDetail(CommentListResult result) {
        dismissLoading();
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("detail", result);
        resumePlayback();
        context.startActivity(intent);
    }

    @Override
    public void reloadData() {

    }

    /**
     * Clearing the loader first drops any download still queued from a previous profile. A null or
     * empty bgUrl queues nothing and leaves the current image in place.
     */
    void showBackground(UserProfile pageUser2) {
        if (backgroundLoader == null) {
            backgroundLoader = new ImageLoader(context);
            backgroundLoader.addListener(this);
        }
        backgroundLoader.clear();
        if (pageUser2.bgUrl != null && !"".equalsIgnoreCase(pageUser2.bgUrl)) {
            String pathBg = getImagePath(pageUser2.bgUrl, 2);
            backgroundLoader.addTask(pageUser2.bgUrl, pageUser2.userId, pathBg);
            backgroundLoader.restart();
        }

    }

    /**
     * Same pattern as showBackground, but using the avatar url and the flag-1 path. The finished
     * bitmap arrives in onBitmapLoaded.
     */
    void displayAvatar(UserProfile user) {
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader(context);
            avatarLoader.addListener(this);
        }
        avatarLoader.clear();
        if (user.avatarUrl != null && !"".equalsIgnoreCase(user.avatarUrl)) {
            String path = getImagePath(user.avatarUrl, 1);
            avatarLoader.addTask(user.avatarUrl, user.userId, path);
            avatarLoader.restart();
        }
    }

    /**
     * Opens another user's page using a fetched page response. Its accountInfo goes in as the bind
     * info, which the new page's constructor then prefers over its user argument.
     */
    void handleGetCommentDyms(MainPageResponse main) {
        Intent intent = new Intent(context, UserMainPageActivity.class);
        intent.putExtra("bindinfo", main.accountInfo);
        intent.putExtra("mainpage", main);
        resumePlayback();
        context.startActivity(intent);
    }

    /**
     * Appends a loaded next page to the current result and refreshes the list. The page is dropped
     * when no first page is held.
     */
    void handleGetUserActivity(UserActivityResult more) {
        if (mainPage != null) {
            mainPage.merge(more);
            if (contentAdapter != null) {
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads the avatar file that showIcon wrote at the flag-1 path, with type "0". The upload id
     * is the current time. Nothing happens when no account manager exists. The loading dialog is
     * tagged -3, so cancelling it or letting it time out aborts the upload and restores the old
     * picture.
     */
    private void uploadBackground() {
        try {
            String uploadId = DateKeyUtils.currentTimeHms();
            if (AccountSession.getInstance().getManager() != null) {
                String url = AccountSession.getInstance().getManager()
                        .buildUploadUserIconByTypeUrl(uploadId, "0", context);
                imageUploader = new HttpFileUploader(context);
                imageUploader.setListener(this);
                imageUploader.openConnection(url, "image/jpeg");
                imageUploader.setFilePath(getImagePath(null, 1));
                imageUploader.start();
                uploading = true;
                showLoading(-1, true, -3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the background file that saveAvatar wrote at the flag-2 path, with type "1". Apart
     * from that it works like uploadBackground.
     */
    private void uploadAvatar() {
        try {
            String uploadId = DateKeyUtils.currentTimeHms();
            if (AccountSession.getInstance().getManager() != null) {
                String url = AccountSession.getInstance().getManager()
                        .buildUploadUserIconByTypeUrl(uploadId, "1", context);
                imageUploader = new HttpFileUploader(context);
                imageUploader.setListener(this);
                imageUploader.openConnection(url, "image/jpeg");
                imageUploader.setFilePath(getImagePath(null, 2));
                imageUploader.start();
                uploading = true;
                showLoading(-1, true, -3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleGetPublishOpusActivity(UserActivityResult result) {
        dismissLoading();
        Intent intent = new Intent(context, MyColorRingActivity.class);
        intent.putExtra("result", result);
        resumePlayback();
        activity.startActivity(intent);
    }

    /**
     * Opens the list of works made by the page user, passing whether this is the owner's page so
     * that the target screen can adapt.
     */
    void handleGetOpusActivity(UserActivityResult result) {
        dismissLoading();
        Intent intent = new Intent(context, UserMakeActivity.class);
        intent.putExtra("isme", isSelfPage);
        intent.putExtra("result", result);
        intent.putExtra("user", pageUser);
        resumePlayback();
        context.startActivity(intent);
    }

    void handleGetEnjoyActivity(UserActivityResult result) {
        dismissLoading();
        Intent intent = new Intent(context, UserLikeActivity.class);
        intent.putExtra("isme", isSelfPage);
        intent.putExtra("result", result);
        intent.putExtra("user", pageUser);
        resumePlayback();
        context.startActivity(intent);
    }

    /**
     * Replaces the whole list with a fresh result and a new adapter. The pull-to-refresh header is
     * closed even when the result is null.
     */
    void handleGetMakeDyms(UserActivityResult result) {
        mainPage = result;
        if (mainPage != null) {
            createAdapter();
            contentListView.setAdapter(contentAdapter);
            resumePlayback();
        }
        if (contentListView != null) {
            contentListView.onRefreshComplete();
        }
    }

    /**
     * Inflates the page and wires every clickable view to onClick. It resets the upload flags,
     * starts the image downloads, prepares the capture directory, and chooses a first capture file
     * name.
     */
    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mainpage, null);
        // Resetting these here means a recreated view starts with uploads allowed again and no
        // upload marked as running.
        bgNeedsUpload = true;
        avatarNeedsUpload = true;
        uploading = false;
        refreshNickName();

        userInfoLayout = contentView.findViewById(R.id.mp_userinfo_layout);
        userBgLogoView = (ImageView) contentView.findViewById(R.id.mp_user_bg_logo);
        colorRingLayout = contentView.findViewById(R.id.my_colorring_layout);
        colorRingIconView = (ImageView) contentView.findViewById(R.id.my_colorring_iv);
        colorRingTextView = (TextView) contentView.findViewById(R.id.my_colorring_tv);
        myIconView = (ImageView) contentView.findViewById(R.id.my_myicon_iv);
        nickNameView = (TextView) contentView.findViewById(R.id.my_myicon_tv);
        nickNameView.setOnClickListener(this);
        makeLayout = contentView.findViewById(R.id.mp_make_layout);
        makeLayout.setOnClickListener(this);
        makeCountView = (TextView) contentView.findViewById(R.id.mp_make_count);
        likeLayout = contentView.findViewById(R.id.mp_like_layout);
        likeLayout.setOnClickListener(this);
        likeCountView = (TextView) contentView.findViewById(R.id.mp_like_count);
        sysNoteView = (TextView) contentView.findViewById(R.id.mp_sysnote);
        contentListView = (DropDownToRefreshListView2) contentView.findViewById(R.id.pulllist);

        makeTipView = (TextView) contentView.findViewById(R.id.mp_make_tip);
        likeTipView = (TextView) contentView.findViewById(R.id.mp_like_tip);
        sysNoteView.setOnClickListener(this);
        myIconView.setOnClickListener(this);
        userBgLogoView.setOnClickListener(this);
        colorRingIconView.setOnClickListener(this);
        colorRingTextView.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);

        // Runs after myIconView and userBgLogoView are assigned, because the loader callbacks
        // write into those views.
        setupExtras();
        // An empty directory is deleted and then recreated by mkdir; a non-empty one cannot be
        // deleted and is kept. mkdir creates only the last level, so it fails if the parent
        // directories are missing.
        File dir = new File(cameraDir);
        if (dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        captureFile = new File(cameraDir, createPhotoName());
        return contentView;
    }

    @Override
    public String getTitle() {
        // Shows a fixed title on the owner's page and the viewed user's nickname elsewhere.
        return isSelfPage ? "我的主页" : String.format("%s", pageUser.getNickname());
    }

    /**
     * Drops the held notice so that a later openSysMessage has nothing stale to show.
     */
    public void releaseRequest() {
        sysMessage = null;
    }

    /**
     * Picks a fresh captureFile name each time. On devices that support cropping, it returns a
     * gallery pick intent that crops and writes straight into captureFile. Otherwise it returns a
     * plain content picker, and onActivityResult copies and crops the result itself.
     */
    public Intent buildPickIntent(int aspectX, int aspectY, int outputX,
            int outputY) {
        Intent intent;
        captureFile = new File(cameraDir, createPhotoName());
        if (!BuildUtil.isCropUnsupported()) {
            intent = new Intent(Intent.ACTION_PICK, null);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            intent.putExtra("noFaceDetection", true);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setType("image/*");

        return intent;
    }

    @Override
    protected String getFilePath(Object item) {
        String audioUrl = ((DymItem) item).audioUrl;
        return StoragePaths.getInstance().getAudioMp3Path(audioUrl);
    }

    @Override
    protected MediaSource createPlayable(Object item, String filePath) {
        DymItem dym = (DymItem) item;
        return new UrlSource(dym.audioUrl, context);
    }

    @Override
    public void onRefresh() {
        requestLikeCount(pageUser.userId);

        sendTimeout(-2, 0);
        if (isSelfPage) {
            AppConfig account = AccountSession.getInstance().getAccount();
            SMSHelperService.querySysMsgFrom(context, account);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Background pictures use a 2:1 crop at 480x240 and avatars a 1:1 crop at 100x100. The
            // crop writes into captureFile and reports back as code 2.
            if (requestCode == 1) {
                if (pickType == 2) {
                    cropImage(Uri.fromFile(captureFile), 2, 1, 480, 240,
                            2);
                }else{
                    cropImage(Uri.fromFile(captureFile), 1, 1, 100, 100,
                            2);
                }
                return;
            } else if (requestCode == 3) {
                // With crop support, buildPickIntent already asked the picker to crop into
                // captureFile. The file can therefore be used as it is, without a separate crop
                // step.
                if (!BuildUtil.isCropUnsupported()) {
                    // 相册已完成裁剪，结果写入 captureFile
                    final Bitmap photo = loadBitmapFromUri(Uri
                            .fromFile(captureFile));
                    if (photo != null) {
                        if (pickType == 2) {
                            saveAvatar(photo);
                        } else {
                            showIcon(photo, true);
                        }
                    }
                    return;
                }
                // Without in-picker cropping, the picked image is copied into captureFile as JPEG
                // quality 100 so the crop step has a file uri. A null bitmap is toasted by
                // loadBitmapFromUri, and any other failure here is caught and toasted. The crop is
                // still started afterwards.
                try {
                    Bitmap bt = loadBitmapFromUri(data.getData());
                    if (bt != null) {
                        FileOutputStream out = new FileOutputStream(captureFile);
                        try {
                            bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                        bt.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "启动图片剪辑失败", Toast.LENGTH_SHORT)
                            .show();
                }
                // Same crop shapes as for a camera shot; the source is the copy just written to
                // captureFile.
                if (pickType == 2) {
                    cropImage(Uri.fromFile(captureFile), 2, 1, 480, 240,
                            2);
                }else{
                    cropImage(Uri.fromFile(captureFile), 1, 1, 100, 100,
                            2);
                }
                return;
            } else if (requestCode == 2) {
                final Bitmap photo = loadBitmapFromUri(Uri
                        .fromFile(captureFile));
                if (photo != null) {
                    if (pickType == 2) {
                        saveAvatar(photo);
                    } else {
                        showIcon(photo, true);
                    }
                }
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSetMyWorkClick(int index, View view) {
        if (mainPage != null) {
            int count = mainPage.getActivityCount();
            if (index >= 0 && index < count) {
                DymItem dym = (DymItem) mainPage.getActivities().get(index);
                showPopupMenu(view, dym);
            }
        }
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void onLoadStart(ImageLoader loader) {

    }

    @Override
    public void onItemError(ImageLoader loader, String url, int index) {

    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, String path, Bitmap bitmap) {
        if (bitmap != null) {
            if (loader == avatarLoader) {
                showIcon(bitmap, false);
            } else if (loader == backgroundLoader) {
                userBgLogoView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onStream(final InputStream in) {
        if (imageUploader != null) {
            if (in == null) {
                onError(-1);
            } else {
                activity.runOnUiThread(new ImageUploadResultTask(this, in));
            }
        }
    }

    /**
     * A null result keeps the current notice. Otherwise the bar is shown with text from
     * getSysNoteText, which can be null when the count is zero.
     */
    public void setSysMessage(SysMsgResult result) {
        if (result != null) {
            sysMessage = result;
            String note = getSysNoteText();
            sysNoteView.setVisibility(View.VISIBLE);
            sysNoteView.setText(note);
        }
    }

    /**
     * Returns null unless there are new notices, and caps the count at "99+". For example, a count
     * of 5 gives "5条新通知" and a count of 150 gives "99+条新通知".
     */
    private String getSysNoteText() {
        String text = null;
        if (sysMessage != null) {
            int count = sysMessage.getNewCount();
            if (count > 0) {
                text = String.format("%s条新通知", count > 99 ? "99+"
                        : String.valueOf(count));
            }
        }
        return text;
    }

    @Override
    protected boolean isSameTrack(MediaSource source, MediaSource playlist,
            int currentIndex) {
        return source == playlist && currentTrackIndex == currentIndex;
    }

    @Override
    public void onError(int errorType) {
        activity.runOnUiThread(new MainPageUploadErrorTask(this));
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {

    }

    @Override
    public boolean isAvailable() {
        return requestMore();
    }

    @Override
    protected void onPlaybackError(String error) {
        super.onPlaybackError(error);
        dismissProgressDialog();
        currentTrackIndex = -1;
        contentAdapter.setSelectedPosition(-1);
    }

    @Override
    protected void dismissAndStop() {
        dismissProgressDialog();
        contentAdapter.setSelectedPosition(currentTrackIndex);
    }

    @Override
    protected void onPlaybackCompleted() {
        dismissProgressDialog();
        currentTrackIndex = -1;
        if (contentAdapter != null) {
            contentAdapter.setSelectedPosition(currentTrackIndex);
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onPlayClick(int index) {

        playTrack(mainPage.getActivities().get(index), index);

    }

    @Override
    public void onDynamicDetailClick(int index) {
        try {
            requestDynamicOp((DymItem) mainPage.getActivities().get(index));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for an item's detail by id and type, adding the customer code when someone is logged
     * in. The response arrives through the shared mainRequest slot.
     */
    private void requestDynamicOp(DymItem item) {
        AppConfig account = AccountSession.getInstance().getAccount();
        String customCode = account != null ? account.getCustomerCode() : null;
        DymDetailRequest req = new DymDetailRequest(item.id, item.type,
                customCode);
        mainRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(), context);
        showLoading(0, true, req.getRequestType());
    }

    @Override
    public void onPause() {
        super.onPause();
        resumePlayback();
        cancelMakeRequest();
        cancelLikeRequest();
        if (mainRequest != null) {
            mainRequest.cancel();
            mainRequest = null;
        }
    }

    @Override
    public void onCommentClick(int index) {
        List<DymItem> list = mainPage.getActivities();
        if (index >= 0 && index < list.size()) {
            DymItem item = list.get(index);
            if (item != null && item.author != null && item.author.id != null) {
                SysNote note = item.sysNote;
                String userId = null;
                if (note != null && note.getParam() != null
                        && note.getParam().userId != null) {
                    userId = note.getParam().userId;
                }
                if (userId != null) {
                    // The comparison ignores letter case. A different user's page is fetched with
                    // request type -5; the same user only gets a toast.
                    if (!isOwnPage(userId)) {
                        QueryMainPageRequest req = new QueryMainPageRequest(userId, "2");
                        req.setRequestType(-5);
                        mainRequest = RequestSender.sendRequest(req, this, req
                                .getBaseUrl(), context);
                        // Passes 30000 as the first showLoading argument, where the other calls
                        // here pass 0 or -1.
                        showLoading(30000, true, req.getRequestType());
                    } else {
                        if (isSelfPage) {
                            Toast.makeText(context, "您已经在自己的主页了", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            String nickName = pageUser.getNickname();
                            Toast.makeText(context, "您已经在" + nickName + "的主页了", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialog instanceof TimeoutProgressDialog) {
            if (imageUploader != null) {
                imageUploader.closeStream();
                imageUploader = null;
                uploading = false;
                if (pickType == 1) {
                    displayAvatar(pageUser);
                } else {
                    showBackground(pageUser);
                }
            }
            // 刷新和加载更多取消时不取消主请求
            switch (((TimeoutProgressDialog) dialog).getTag()) {
            // An upload dialog also stops the count requests and the refresh header, then falls
            // through to cancel the main request.
            case -3:
                cancelLikeRequest();
                cancelMakeRequest();
                if (contentListView != null) {
                    contentListView.onRefreshComplete();
                }
                break;
            // Refresh cancels the two count requests and closes the header, but returns before
            // cancelMainRequest.
            case -2:
                cancelLikeRequest();
                cancelMakeRequest();
                if (contentListView != null) {
                    contentListView.onRefreshComplete();
                }
                return;
            // Load-more only needs the page request in likeListRequest stopped and the footer
            // hidden.
            case -1:
                cancelLikeRequest();
                if (contentListView != null) {
                    contentListView.hideLoadMore();
                }
                return;
            default:
                break;
            }
            // Reached for upload dialogs and all other request-type tags.
            cancelMainRequest();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == makeLayout) {
            requestMakeList();
        } else if (view == likeLayout) {
            requestLikeList();
        } else if (view == sysNoteView) {
            openSysMessage();
        } else if (view == myIconView) {
            // pickType must be set before the dialog, because the crop shape and the save path are
            // read from it after the picker returns.
            pickType = 1;
            showPickDialog(1, 1, 100, 100);
        } else if (view == userBgLogoView) {
            pickType = 2;
            showPickDialog(2, 1, 480, 240);
        } else if (view == nickNameView) {
            if (isSelfPage) {
                Intent intent = new Intent(context, ModifyNickNameActivity.class);
                activity.startActivity(intent);
            }
        } else if (view == colorRingIconView || view == colorRingTextView) {
            requestColorRingList();
        }

    }

    /**
     * Only the page owner can change pictures; on other pages this does nothing. The chosen source
     * later calls takePhoto or pickImage with these crop values.
     */
    private void showPickDialog(int aspectX, int aspectY, int outputX,
            int outputY) {
        if (isSelfPage) {
            PhotoSourceDialog photoDialog = new PhotoSourceDialog(context);
            photoDialog.setListener(new MainPagePhotoSourceListener(this, aspectX,
                    aspectY, outputX, outputY));
            photoDialog.show();
        }

    }

    /**
     * Needs mounted external storage. The camera writes the photo to a newly named captureFile,
     * and its result returns as code 1.
     */
    final void takePhoto() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            captureFile = new File(cameraDir, createPhotoName());
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(captureFile));
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开您的相机", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.sd_inexistence_tips,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Names have a resolution of one second, so two calls within the same second give the same
     * file name.
     */
    private String createPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * Launches the intent from buildPickIntent under code 3. If the launch fails, a toast is
     * shown.
     */
    final void pickImage(int aspectX, int aspectY, int outputX, int outputY) {
        try {
            Intent intent = buildPickIntent(aspectX, aspectY, outputX, outputY);
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开您的相册", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int dataType) {
        isVisible = false;
        boolean bgNeedsUpload = this.bgNeedsUpload;
        boolean avatarNeedsUpload = this.avatarNeedsUpload;
        if (dataType == 138) {
            this.bgNeedsUpload = true;
            this.avatarNeedsUpload = true;
        }
        activity.runOnUiThread(new ResultHandlerTask(this, dataType, result, avatarNeedsUpload, bgNeedsUpload));
    }

    @Override
    public void onHttpRequestError(int errorType, int errorCode,
            String errorMsg) {
        isVisible = false;
        if (errorCode == 138) {
            bgNeedsUpload = true;
            avatarNeedsUpload = true;
        }
        activity.runOnUiThread(new MainPageNetworkErrorTask(this, errorCode));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long index) {
        onDynamicDetailClick(pos);
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int msgId) {
        super.onTimeout(dialog, msgId);
        isVisible = false;
        switch (msgId) {
        case 141:
        case 142:
        case 148:
        case 149:
            cancelMainRequest();
            Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
            break;
        case 139:
            cancelLikeRequest();
            break;
        case 138:
            cancelMakeRequest();
            break;
        default:
            if (msgId < 0) {
                Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
                if (msgId == -1) {
                    if (contentListView != null) {
                        contentListView.hideLoadMore();
                    }
                } else if (msgId == -2) {
                    if (contentListView != null) {
                        contentListView.onRefreshComplete();
                    }
                } else if (msgId == -3) {
                    // Same rollback as in onCancel: the upload is abandoned and the old picture is
                    // reloaded from the profile.
                    if (imageUploader != null) {
                        imageUploader.closeStream();
                        imageUploader = null;
                        uploading = false;
                        if (pickType == 1) {
                            displayAvatar(pageUser);
                        } else {
                            showBackground(pageUser);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageUploader != null) {
            imageUploader.closeStream();
            imageUploader = null;
        }
        cancelMakeRequest();
        cancelLikeRequest();
        contentView = null;
        if (mainRequest != null) {
            mainRequest.cancel();
            mainRequest = null;
        }
        if (processedIcon != null) {
            processedIcon = null;
        }
        if (uploadBitmap != null) {
            uploadBitmap = null;
        }
        if (avatarLoader != null) {
            avatarLoader.clear();
            avatarLoader = null;
        }
        if (backgroundLoader != null) {
            backgroundLoader.clear();
            backgroundLoader = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Sends the page query with "1" and keeps it in makeListRequest; it shows no dialog of its
     * own.
     */
    private void requestMakeCount(String userId) {
        QueryMainPageRequest req = new QueryMainPageRequest(userId, "1");
        makeListRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(), context);
    }

    /**
     * Requests the first activity page with "1" and keeps it in likeListRequest, the same slot
     * that load-more uses.
     */
    private void requestLikeCount(String userId) {
        UserActivityRequest req = new UserActivityRequest(userId, "1");
        likeListRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(), context);
    }

    private boolean isOwnPage(String userId) {
        return userId == null ? false : userId.equalsIgnoreCase(pageUser.userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindInfo = null;
        mainPage = null;
        requestCount = 0;
        if (bindInfo == null) {
            requestMakeCount(pageUser.userId);
            requestCount++;
        }
        if (mainPage == null) {
            requestLikeCount(pageUser.userId);
            requestCount++;
        }

        if (contentAdapter != null) {
            // Empties the list right away, so old rows are not shown while the new page is
            // loading.
            contentAdapter.setItems((List<DymItem>) null);
        }
        // Shows one loading dialog tagged -2, so cancelling it or letting it time out is handled
        // like a refresh.
        if (requestCount > 0) {
            showLoading(0, true, -2);
        }
        Logger.log("XXX", "request count = " + requestCount);

    }

    static {
        // Builds the default camera folder from the external storage root at class load.
        cameraDirPath = Environment.getExternalStorageDirectory()
                + "/DCIM/Camera";
    }

}
