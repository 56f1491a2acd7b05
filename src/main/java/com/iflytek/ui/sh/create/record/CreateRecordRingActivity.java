/*
 * Hosts a four-step wizard for making a ring from a voice recording: record, preview, choose
 * background music, then name and save. Each step is a BaseCreateRecordEntity kept in entities;
 * step 0 is built in onCreate and the others lazily by createEntity when selectStep first reaches
 * them, after which one container shows only the current step's view. The activity also holds
 * shared data the steps read and write, such as the ring name, recording path, background URL and
 * draft text, and derives the output file paths from them. Lifecycle callbacks are forwarded to
 * the current step, and onDestroy releases every step and saves the draft text per customer.
 */
package com.iflytek.ui.sh.create.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.io.File;

import unnamed.AccountSession;
import unnamed.ConfirmDialog;
import unnamed.CreateRecordBgmEntity;
import unnamed.CreateRingNameEntity;
import unnamed.FileNameUtils;
import unnamed.GetSystemTimeRequest;
import unnamed.HttpRequest;
import unnamed.Logger;
import unnamed.TimeoutProgressDialog;
import unnamed.RecordActionCallback;
import unnamed.RecordHttpListener;
import unnamed.RecordStepPage;
import unnamed.RequestSender;
import unnamed.SpeexPreviewEntity;
import unnamed.SystemTimeResult;

public class CreateRecordRingActivity extends CustomBaseActivity implements
        View.OnClickListener {
    /**
     * Index into entities and the three step indicator arrays; it starts at 0 and is changed only
     * by selectStep.
     */
    private int currentStep = 0;
    private Button prevButton;
    private Button nextButton;
    private Button saveButton;

    /**
     * Slot i holds the page for step i and stays null until that step is first selected, except
     * slot 0, which onCreate fills.
     */
    private BaseCreateRecordEntity[] entities = new BaseCreateRecordEntity[4];

    private String ringName;
    private String recordPath;
    private String backgroundUrl;
    private String initialText;
    /**
     * A null value means not yet loaded, in which case getDraftText falls back to the saved
     * preferences; setInitialText and clearDraftText set it directly.
     */
    private String draftText;

    /**
     * Pending system-time request sent by startRecording; cancelTask cancels and clears it when
     * the progress dialog is canceled or times out.
     */
    private HttpRequest requestTask;
    private boolean recordMode = false;
    /**
     * Listener for the system-time request, bound to this activity so the response can act on it.
     */
    private RecordHttpListener recordConfig = new RecordHttpListener(this);

    private TextView[] stepLabels = new TextView[4];
    private TextView[] stepDots = new TextView[4];
    private ImageView[] stepDotBgs = new ImageView[4];
    private ImageView tipView;
    private ViewGroup containerLayout;

    /**
     * These static accessors expose private state and navigation to code that only holds an
     * activity reference; both exit helpers go back the same way.
     */
    public static void exitScreen(CreateRecordRingActivity activity) {
        activity.goback();
    }

    public static void closeScreen(CreateRecordRingActivity activity) {
        activity.goback();
    }

    public static TextView[] getStepLabels(CreateRecordRingActivity activity) {
        return activity.stepLabels;
    }

    public static BaseCreateRecordEntity[] getEntities(CreateRecordRingActivity activity) {
        return activity.entities;
    }

    /**
     * Compares by identity against the four label views; any other view gives -1, which lets
     * onClick fall through to the button checks.
     */
    private int indexOfStepLabel(View view) {
        for (int i = 0; i < stepLabels.length; i++) {
            if (stepLabels[i] == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The matching index gets the current styling and every other step the other styling; an index
     * outside 0 to 3 styles all four as other.
     */
    private void updateStepStyles(int selectedIndex) {
        for (int i = 0; i < stepLabels.length; i++) {
            if (i == selectedIndex) {
                stepLabels[i]
                        .setBackgroundResource(R.drawable.step_cur);
                stepLabels[i].setTextColor(getResources().getColor(
                        R.color.step_cur));
                stepDots[i].setTextColor(getResources().getColor(
                        R.color.step_num_cur));
                stepDotBgs[i]
                        .setImageResource(R.drawable.step_num_bg_cur);
            } else {
                stepLabels[i]
                        .setBackgroundResource(R.drawable.step_other);
                stepLabels[i].setTextColor(getResources().getColor(
                        R.color.step_other));
                stepDots[i].setTextColor(getResources().getColor(
                        R.color.step_num_other));
                stepDotBgs[i]
                        .setImageResource(R.drawable.step_num_bg_other);
            }
        }
    }

    /**
     * Index 0 has no case because onCreate builds RecordStepPage there; any unknown index leaves
     * its slot null.
     */
    private void createEntity(int index) {
        switch (index) {
        case 1:
            entities[index] = new SpeexPreviewEntity(this);
            break;
        case 2:
            entities[index] = new CreateRecordBgmEntity(this);
            break;
        case 3:
            entities[index] = new CreateRingNameEntity(this);
            break;
        }
    }

    private void onPrevStep() {
        entities[currentStep].canGoPrev();
    }

    private void onSaveAndSet() {
        startRecording(true);
    }

    private void onNextStep() {
        entities[currentStep].canGoNext();
    }

    /**
     * Requires a non-blank ring name, otherwise only a toast appears. In save-and-set mode a
     * system-time request is sent with recordConfig as listener and the dialog gets a 60000
     * timeout and cannot be canceled; otherwise handleRecordResult runs at once with null and the
     * dialog is cancelable with timeout 0.
     */
    private void startRecording(boolean isSaveAndSet) {
        if ((ringName != null) && !"".equals(ringName.trim())) {
            recordMode = isSaveAndSet;

            int timeout = 0;
            boolean cancelable = false;

            if (recordMode) {
                timeout = 60000;

                GetSystemTimeRequest request = new GetSystemTimeRequest();
                requestTask = RequestSender.sendRequest(request, recordConfig, request.getBaseUrl(), this);
                cancelable = false;
            } else {
                SystemTimeResult result = null;
                handleRecordResult(result);
                cancelable = true;
            }

            // The dialog is opened only after the request has been sent or the result handled.
            showLoadingDialog(timeout, cancelable);
        } else {
            Toast.makeText(this, "请输入彩铃名称",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void handleRecordResult(SystemTimeResult result) {
    }

    private void cancelTask() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    /**
     * The preferences file is named by the customer id plus "_draft", the same name getDraftText
     * reads, so each account keeps its own draft; a null draft is stored as an empty string.
     */
    private void saveDraft() {
        String fileName = AccountSession.getInstance().getAccount().getCustomerId() + "_draft";
        SharedPreferences sharedPrefs = getSharedPreferences(fileName, MODE_PRIVATE);

        if (draftText == null) {
            draftText = "";
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("text", draftText);
        editor.commit();
    }

    public Button getPrevButton() {
        return prevButton;
    }

    /**
     * Selecting the current step does nothing. For an index from 0 to 3 the old page is hidden,
     * the new page is created if needed, its cached view is swapped into the container and the
     * page is shown. Afterwards the indicator styles are updated, the tip image is shown only on
     * step 3, and any playing audio is stopped so one page's playback does not carry over to the
     * next.
     */
    public void selectStep(int step) {
        if (step == currentStep) {
            return;
        }

        if ((step >= 0) && (step < entities.length)) {
            entities[currentStep].onHide();

            BaseCreateRecordEntity entity = entities[step];
            if (entity == null) {
                createEntity(step);
                entity = entities[step];
            }
            // The container shows one page at a time; clearing it also detaches the previous
            // page's cached view so that view can be added again later.
            containerLayout.removeAllViews();
            View v = entity.getView();
            containerLayout.addView(v);
            entities[step].onShow();

        }
        currentStep = step;
        updateStepStyles(currentStep);

        if (currentStep == 3) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        PlayerService service = getPlayer();
        if (service != null) {
            service.stop();
        }
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    /**
     * Marks every created page active, then shows a confirm dialog whose message depends on
     * whether the ring was set or only saved; RecordActionCallback handles its two buttons.
     */
    public void showSaveResult(boolean isSet) {
        activateEntities();

        String message;
        if (isSet) {
            message = "设置提交成功，1个工作日内生效！";
        } else {
            message = "成功保存到商务彩铃列表中！";
        }

        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.app_name), message, "继续编辑", "返回主界面");
        dialog.setCallback(new RecordActionCallback(this));
        dialog.show();
    }

    public Button getNextButton() {
        return nextButton;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        Logger.log("BG", "设置背景音url=" + backgroundUrl);
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundUrl() {
        Logger.log("BG", "获取背景音url=" + backgroundUrl);
        return backgroundUrl;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Appends the Speex suffix, e.g. recordPath /a/rec gives /a/rec.spx.
     */
    public String getSpeexPath() {
        if (recordPath == null) {
            return null;
        }
        return recordPath + ".spx";
    }

    /**
     * Builds the mixed-output path from the background URL's suffix. With recordPath /a/rec and
     * suffix s the result is /a/rec.spx.s.pcm when /a/rec.spx exists, and /a/rec.s.pcm otherwise.
     */
    public String getWorkPath(String url) {
        Logger.log("BG", "获取作品路径：背景音url=" + url);
        String speexPath = getSpeexPath();
        if (speexPath == null) {
            return null;
        }
        String extention = FileNameUtils.getSuffix(url);
        boolean exists = new File(speexPath).exists();

        if (exists) {
            return speexPath + "." + extention + ".pcm";
        } else {
            return recordPath + "." + extention + ".pcm";
        }
    }

    /**
     * Unlike getSpeexPath there is no null check, so a null recordPath yields the string
     * "null.spx", which getResultPath then tests for existence.
     */
    public String getDefaultSpeexPath() {
        return recordPath + ".spx";
    }

    public void setInitialText(String txt) {
        initialText = txt;
        draftText = txt;
    }

    /**
     * Chooses the output to use: the mixed work file for the current background if it exists, else
     * the .spx recording if it exists, else the raw recordPath.
     */
    public String getResultPath() {
        String retPath = recordPath;
        String defaultRecord = getDefaultSpeexPath();
        String workPath = null;

        if (backgroundUrl != null) {
            workPath = getWorkPath(backgroundUrl);
        }

        if ((workPath == null) || !new File(workPath).exists()) {
            if (defaultRecord != null && new File(defaultRecord).exists()) {
                retPath = defaultRecord;
            }
        } else {
            retPath = workPath;
        }

        return retPath;
    }

    /**
     * The cast relies on slot 0 holding a RecordStepPage, as onCreate arranges; the result is
     * false when slot 0 is empty.
     */
    public boolean isFirstStepReady() {
        return entities[0] != null && ((RecordStepPage) entities[0]).registerReceiver();
    }

    public boolean hasRecording() {
        String speex = getSpeexPath();
        return !(speex == null) && new File(speex).exists();
    }

    public String getInitialText() {
        return initialText;
    }

    public void clearDraftText() {
        draftText = "";
    }

    /**
     * Returns the in-memory draft when set; otherwise it reads the per-customer preferences, with
     * null as the default when no text was saved.
     */
    public String getDraftText() {
        if (draftText != null) {
            return draftText;
        }

        String fileName = AccountSession.getInstance().getAccount().getCustomerId() + "_draft";
        SharedPreferences sharedPrefs = getSharedPreferences(fileName, MODE_PRIVATE);

        return sharedPrefs.getString("text", draftText);
    }

    public void activateEntities() {
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] != null) {
                entities[i].setActive(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the current page only; other pages never see them.
        entities[currentStep].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Canceling the progress dialog also cancels the pending request.
        cancelTask();
    }

    @Override
    public void onClick(View v) {
        // A click on a step label is passed to the current page's selectStep rather than handled
        // here, so that page decides whether and how to change step.
        int index = indexOfStepLabel(v);
        if (index >= 0) {
            if (currentStep != index) {
                BaseCreateRecordEntity entity = entities[currentStep];
                if ((entity != null)) {
                    entity.selectStep(index);
                }
            }
        } else if (v == prevButton) {
            onPrevStep();
        } else if (v == nextButton) {
            onNextStep();
        } else if (v == saveButton) {
            onSaveAndSet();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.sh_record);
        setTitleText("录音方式做彩铃");

        stepLabels[0] = (TextView) findViewById(R.id.record);
        stepLabels[1] = (TextView) findViewById(R.id.speex);
        stepLabels[2] = (TextView) findViewById(R.id.select_bg);
        stepLabels[3] = (TextView) findViewById(R.id.record_complete);
        stepDots[0] = (TextView) findViewById(R.id.record_dot);
        stepDots[1] = (TextView) findViewById(R.id.speex_dot);
        stepDots[2] = (TextView) findViewById(R.id.select_bg_dot);
        stepDots[3] = (TextView) findViewById(R.id.record_complete_dot);
        stepDotBgs[0] = (ImageView) findViewById(R.id.record_dot_bg);
        stepDotBgs[1] = (ImageView) findViewById(R.id.speex_dot_bg);
        stepDotBgs[2] = (ImageView) findViewById(R.id.select_bg_dot_bg);
        stepDotBgs[3] = (ImageView) findViewById(R.id.record_complete_dot_bg);
        tipView = (ImageView) findViewById(R.id.record_tip);
        prevButton = (Button) findViewById(R.id.prev_step);
        nextButton = (Button) findViewById(R.id.next_step);
        saveButton = (Button) findViewById(R.id.save_and_set);
        containerLayout = (ViewGroup) findViewById(R.id.record_centerlayout_container);

        stepLabels[0].setOnClickListener(this);
        stepLabels[1].setOnClickListener(this);
        stepLabels[2].setOnClickListener(this);
        stepLabels[3].setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Only step 0 is built up front; its getView call also registers that page's player
        // receiver.
        currentStep = 0;
        entities[currentStep] = new RecordStepPage(this);
        containerLayout.addView(entities[currentStep].getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each page's release unregisters its player receiver before the slot is cleared; the
        // draft is saved afterwards.
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] != null) {
                entities[i].release();
                entities[i] = null;
            }
        }

        saveDraft();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The bounds check does not cover an empty slot, so this relies on the current step's page
        // having been created.
        if ((currentStep >= 0) && (currentStep < entities.length)) {
            entities[currentStep].onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((currentStep >= 0) && (currentStep < entities.length)) {
            entities[currentStep].onShow();
        }
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int id) {
        super.onTimeout(dialog, id);
        // A timed-out dialog cancels the pending request in the same way as a cancel.
        cancelTask();
    }
}
