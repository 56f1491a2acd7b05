/*
 * Sends one of each request the client builds to StubServer and requires each to be answered as a
 * success. A signed-in account provides the customer and admin ids. A first phase creates a staff
 * member, works, uploads and scripts and reads back their ids, which a later list reuses. The
 * order of that list matters: deletions come last, after every request naming the same items.
 * Failures in the list are gathered instead of stopping at the first, and the final assertion
 * prints them all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    /** Uploads a file as the record and audio screens do; returns the path the server gave it. */
    private static String upload(Activity context, String url) throws Exception {
        // The file has a fixed name in the activity's files directory, so each upload overwrites
        // the previous file before sending it.
        File file = new File(context.getFilesDir(), "upload.mp3");
        // The content comes from the StubServer URL passed in, so the upload carries the bytes the
        // server serves at that path.
        try (InputStream in = new URL(url).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        AtomicReference<UploadPathResponse> reply = new AtomicReference<>();
        FileUploader uploader = new FileUploader();
        uploader.addFile(file.getPath());
        uploader.setListener(new FileUploadStateListener() {
            public void onState(UploadPathResponse state) {
                reply.set(state);
            }

            public void onCode(int results) {
                // Any error code from the uploader fails the test at once.
                throw new AssertionError("upload failed " + results);
            }
        });
        // startUpload must report that the upload began; the state reply then arrives through
        // onState, waited for up to ten seconds.
        assertTrue(uploader.startUpload(true, context));
        Host.waitFor(() -> reply.get() != null, 10000);
        assertTrue(reply.get().isSuccess());
        // The server's path for the file, not the local one, is what the work requests below send.
        return reply.get().getPath();
    }

    @Test
    public void everyRequestOfTheClientIsAnsweredAndParsedAsASuccess() throws Exception {
        String caller = "13900000001";
        String staffCaller = "13900002001";
        Activity main = Host.signIn(caller);
        AppConfig account = AccountSession.getInstance().getAccount();
        String id = account.getCustomerId();
        String admin = account.getCustomerAdminId();
        // Both the owner's and the staff member's numbers are subscribed on StubServer before any
        // request below names them.
        StubServer.subscribe(caller);
        StubServer.subscribe(staffCaller);

        // the shop's own data: a staff member, a text work, an uploaded piece of music and a recording
        StaffInfo staff = new StaffInfo();
        staff.setName("店员");
        staff.setCaller(staffCaller);
        AddStaffsRequest addStaff = new AddStaffsRequest();
        addStaff.setId(id);
        addStaff.addStaff(staff);
        AddWorkRequest addWork = new AddWorkRequest();
        addWork.setId(id);
        addWork.setAdminId(admin);
        addWork.setName("开业");
        addWork.setTextContent("欢迎光临本店。");
        addWork.setAnchorId("1");
        addWork.setSetType(false);
        AddAudioWorkRequest addAudio = new AddAudioWorkRequest();
        addAudio.setId(id);
        addAudio.setAdminId(admin);
        addAudio.setName("音乐");
        // Each upload returns its own server path; 1.mp3 backs the audio work and 2.mp3 the
        // recording.
        addAudio.setPath(upload(main, StubServer.baseUrl() + "media/music/1.mp3"));
        addAudio.setSize("1000");
        AddRecordWorkRequest addRecord = new AddRecordWorkRequest();
        addRecord.setId(id);
        addRecord.setName("录音");
        addRecord.setPath(upload(main, StubServer.baseUrl() + "media/music/2.mp3"));
        addRecord.setSize("1000");
        // These four create the shop's data and are sent before the work list is fetched, so that
        // list can include them.
        for (BaseRequest r : new BaseRequest[] {addStaff, addWork, addAudio, addRecord}) {
            Host.send(r, main);
        }
        ColorRingListResult works = (ColorRingListResult) Host.send(new ShColorRingListRequest(id), main);
        // The work id used by later requests is read from the first ring's author field; an empty
        // list would throw here.
        String workId = ((ColorRing) works.getRings().get(0)).getAuthor();

        // each verification code is good once: a fresh one for each request that takes one
        CustomerInfoRequest login = new CustomerInfoRequest();
        login.setTag(caller);
        LoginRequest clientLogin = new LoginRequest();
        clientLogin.setAccount(caller);
        String userId = null;
        // Three rounds, each after a fresh code request: the customer login, the client login,
        // and, for null, a standalone code check.
        for (BaseRequest r : new BaseRequest[] {login, clientLogin, null}) {
            RandomCodeRequest sms = new RandomCodeRequest();
            sms.setTag(caller);
            sms.setUse("login");
            sms.setCmd("getsm");
            Host.send(sms, main);
            // The check request is built only now, after this round's code request, so it carries
            // the newest code.
            BaseRequest withCode = r == null ? new CheckRandomCodeRequest(caller, StubServer.lastCode(caller)) : r;
            // Both logins take the newest code every round, but only the request sent this round
            // uses it, which is why each round fetches its own code first.
            login.setRcode(StubServer.lastCode(caller));
            clientLogin.setToken(StubServer.lastCode(caller));
            ApiResult answer = Host.send(withCode, main);
            // userId is set only from a LoginResult; if none arrives it stays null and the
            // requests below carry null.
            if (answer instanceof LoginResult) {
                userId = ((LoginResult) answer).getAccountInfo().userId;
                // as the old login screen keeps it: the user's ring business, whose caller the old screens send
                account.setUserBusiness(((LoginResult) answer).getUserInfo());
            }
        }

        // a script of the user's own, which the old screens list, set, like, comment and delete
        ReleaseTextRequest release = new ReleaseTextRequest();
        release.setTag(caller);
        release.setText("您好，欢迎光临。");
        release.setName("欢迎");
        // The same release is sent three times to get three scripts. scriptId stays for the
        // comment, like and ring requests; scriptId2 is removed by deleteScript and scriptId3 by
        // DeleteUserRingWorkRequest.
        String scriptId = ((ScriptResult) Host.send(release, main)).getScript().getEntryId();
        String scriptId2 = ((ScriptResult) Host.send(release, main)).getScript().getEntryId();
        String scriptId3 = ((ScriptResult) Host.send(release, main)).getScript().getEntryId();

        CustomerInfo info = new CustomerInfo();
        info.setName("新店");
        info.setRegisterName("新店");
        info.setIndustryNo("1");
        info.setAdminName("店长");
        // A third number, distinct from the owner and staff numbers used above.
        info.setCaller("13900002002");
        RegisterCustomerRequest register = new RegisterCustomerRequest();
        register.setCustomerInfo(info);
        ConfigRequest config = new ConfigRequest();
        config.setDownFrom("0");
        // The config request identifies the shop by its customer code, not by its id.
        config.setCustomerId(account.getCustomerCode());
        CheckVersionRequest version = new CheckVersionRequest();
        version.setDownFrom("0");
        SetColorRingForStaffsRequest setForStaff = new SetColorRingForStaffsRequest();
        setForStaff.setId(id);
        setForStaff.setAdminId(admin);
        // Sets the work read from the ring list onto the staff member's number.
        setForStaff.setWorkId(workId);
        setForStaff.setTag(staffCaller);
        setForStaff.setSetType("1");
        ModifyAdminInfoRequest rename = new ModifyAdminInfoRequest();
        rename.setId(id);
        rename.setName("李经理");
        TextContentListRequest texts = new TextContentListRequest();
        texts.setCategoryId("1");
        SoundListRequest sounds = new SoundListRequest();
        sounds.setCategoryId("1");
        CategoryRequest rings = new CategoryRequest();
        rings.setCategoryId("FeaturedRingsCategoryId");
        UserAdviceRequest advice = new UserAdviceRequest();
        advice.setUserId("");
        advice.setFrom("0");
        advice.setAdviceInfo("很好用");
        advice.setContact(caller);
        QueryHelpRequest help = new QueryHelpRequest();
        help.setHelpNo("1");
        PushInfoRequest push = new PushInfoRequest();
        push.setTag(caller);
        push.setTypeId("1");
        push.setLastPushInfoId("0");
        VoiceSkinRequest skins = new VoiceSkinRequest();
        skins.setPage(0);
        DiyRingByTtsRequest tts = new DiyRingByTtsRequest();
        tts.setTextContent("您好");
        tts.setAnchorId("1");
        DiyRingRequest diy = new DiyRingRequest();
        diy.setTag(caller);
        diy.setAnchorId("1");
        diy.setTextContent("您好");
        diy.setId("1");
        SetRingByTextRequest ringByText = new SetRingByTextRequest();
        ringByText.setTag(caller);
        ringByText.setAnchorId("1");
        ringByText.setText("您好");
        ringByText.setName("您好");
        ringByText.setId("1");
        OpenRingRequest open = new OpenRingRequest();
        open.setTag(caller);
        open.setRegisterType(1);
        GetPasswordRequest password = new GetPasswordRequest();
        password.setTag(caller);
        GetRightIntroRequest right = new GetRightIntroRequest();
        right.setTag(caller);
        UserInfoRequest user = new UserInfoRequest();
        user.setTag(caller);
        ModifyUserInfoRequest nick = new ModifyUserInfoRequest();
        nick.setTag(caller);
        nick.setNickname("小店");
        ScriptOptRequest opt = new ScriptOptRequest();
        opt.setTag(caller);
        ScriptItem stored = new ScriptItem();
        // The stored item names the script by its id in the name field, at position 1.
        stored.name = scriptId;
        stored.index = 1;
        opt.setItems(Arrays.asList(stored));
        UploadExceptionLogRequest logs = new UploadExceptionLogRequest();
        logs.setTag(caller);
        logs.setLogs(Arrays.asList(new ExceptionLogEntry("2026-12-15", "MainActivity", "onCreate", "NullPointerException")));
        DeleteStaffsRequest deleteStaff = new DeleteStaffsRequest();
        deleteStaff.setId(id);
        deleteStaff.setAdminId(admin);
        // The staff and work deletions are built here but sent near the end of the list, after
        // setForStaff has used the same staff member and work.
        deleteStaff.setTag(staffCaller);
        DeleteWorkByIdRequest deleteWork = new DeleteWorkByIdRequest();
        deleteWork.setId(id);
        deleteWork.setAdminId(admin);
        deleteWork.setWorkId(workId);

        DeleteWorkRequest deleteScript = new DeleteWorkRequest();
        deleteScript.setTag(caller);
        // Deletes only the second script, so scriptId stays available to the other requests.
        deleteScript.setId(scriptId2);
        DiyRingByTtsUrlRequest ttsUrl = new DiyRingByTtsUrlRequest();
        ttsUrl.setAnchorId("1");
        ttsUrl.setId(scriptId);
        ReleaseScriptRequest releaseScript = new ReleaseScriptRequest();
        releaseScript.setTag(caller);
        releaseScript.setId(scriptId);
        SetColorRingV2Request scriptRing = new SetColorRingV2Request();
        scriptRing.setTag(caller);
        scriptRing.setId(scriptId);
        scriptRing.setAnchorId("1");
        SetRingRingByIdV2Request ringById = new SetRingRingByIdV2Request();
        ringById.setTag(caller);
        ringById.setId(scriptId);
        ringById.setName("您好");
        ringById.setAnchorId("1");
        // A ring made of one spoken text item, shared by the local-ring and set-ring requests.
        ScriptItemList ring = new ScriptItemList();
        WorkClipScriptItem said = new WorkClipScriptItem();
        said.setItemType(1);
        said.setItemText("新年快乐");
        said.setAnchorId("1");
        ring.addItem(said);
        MakeLocalRingRequest local = new MakeLocalRingRequest();
        local.setUserId(userId);
        local.setTag(caller);
        local.setRing(ring);
        local.setSetType("1");
        local.setDesc("我的铃声");
        local.setName("我的铃声");
        SetRingRequest setRing = new SetRingRequest();
        setRing.setUserId(userId);
        setRing.setTag(caller);
        setRing.setApiPath(caller);
        setRing.setRing(ring);
        setRing.setName("我的铃声");
        setRing.setDesc("我的铃声");

        // Deletes the first script's ring; it is sent last, after every request that names
        // scriptId.
        DeleteRingRequest deleteRing = new DeleteRingRequest(null, scriptId, "1", "1");
        deleteRing.setUserId(userId);

        // Requests are sent in list order: reads and settings first, then deleteStaff, deleteWork,
        // deleteScript and the two deletions by script id.
        List<BaseRequest> all = Arrays.asList(
                new AddCommentRequest(userId, scriptId, "1", "好听"), new CommentListRequest(scriptId, "1"),
                new BindAccountRequest(userId, "token", "2", "tencent_user", "小店", "", "1"),
                ttsUrl, new DymDetailRequest(scriptId, "1", userId), local, releaseScript, scriptRing, new DefaultRingRequest(),
                new SetColorRingV3Request(userId, scriptId, "1", "您好", "", false), new SetEnjoyWorkRequest(userId, scriptId, "1", true),
                new SetLocalRingRequest(userId, scriptId, "1", "1", StubServer.baseUrl() + "media/music/1.mp3"), setRing, ringById,
                register, config, version, new GetSystemTimeRequest(), new SplashImagesRequest(),
                new QueryIndustryInfoRequest(), new StaffListRequest(id), new CustomerRingInfoRequest(id),
                new ColorRingListRequest(userId, ""), setForStaff, rename, new SysMsgRequest(id, true, "0"),
                new UpdateSysMessageRequest(id, "0"), new TextCategoryListRequest(), texts, new AnchorListRequest(),
                new BgMusicListRequest(), new SoundCategoryRequest(), sounds, rings, new AdListRequest(),
                new RingTaobaoListRequest(), new SearchResourceRequest("祝福"), advice, help, push, skins,
                new VoiceModelRequest(), tts, diy, ringByText, open, password, right, user, nick,
                opt, logs, new QueryUserSetRequest(caller, "1"),
                new UserActivityRequest(userId, "1"), new MyRingWorkRequest(userId, "1"), new LikeListRequest(userId, "1"),
                new QueryMainPageRequest(userId, "2"), DymRequest.newQueryFirst(new FriendList("1")),
                new QueryFriendUseClientRequest(new FriendList("1")), new QueryFriendUseClientV2Request(new ArrayList()),
                ScriptRequest.newScriptListRequestDefault(caller, null), ScriptListRequest.newSyncRequest(caller, "0"),
                ImageQueryRequest.createList("1", "1", 0, "0"), deleteStaff, deleteWork,
                deleteScript, new DeleteUserRingWorkRequest(scriptId3, "1", userId), deleteRing);
        List<String> failed = new ArrayList<>();
        // Each request is sent on its own, and an AssertionError while sending is kept with the
        // request's class name so the rest still run.
        for (BaseRequest r : all) {
            try {
                ApiResult result = Host.send(r, main);
            } catch (AssertionError e) {
                failed.add(r.getClass().getSimpleName() + ": " + e.getMessage());
            }
        }
        // Passes only when no request failed; otherwise the message lists one failure per line.
        assertEquals("", String.join("\n", failed));
    }
}
