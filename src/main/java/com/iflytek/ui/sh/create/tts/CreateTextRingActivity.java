/*
 * Runs a four-page wizard for making a ring from typed text, keeping one BaseCreateTextEntity per
 * page in steps. Only the first page is built in onCreate; the others are built on demand by
 * switchToStep. Step titles and the previous and next buttons ask the current page through
 * canEnterStep before changing currentStep and the highlighted title. Lifecycle, key and
 * activity-result events are forwarded to the current page. submit sends an add-work request,
 * preceded by a system-time request when auto-setting is chosen, and the static helpers let other
 * classes drive the loading and result dialogs. The typed text is stored per user in shared
 * preferences when the activity is destroyed.
 */
package com.iflytek.ui.sh.create.tts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import unnamed.SaveResultDialogCallback;
import unnamed.CreateTextHttpListener;
import unnamed.CreateTextNameEntity;
import unnamed.TtsInputEntity;
import unnamed.AnchorSelectEntity;
import unnamed.VoiceSelectEntity;
import unnamed.ConfirmDialog;
import unnamed.HttpRequest;
import unnamed.RequestSender;
import unnamed.AddWorkRequest;
import unnamed.GetSystemTimeRequest;
import unnamed.SystemTimeResult;
import unnamed.AppConfig;
import unnamed.CustomerInfo;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;

/**
 * 创建文字做彩铃
 */
public class CreateTextRingActivity extends CustomBaseActivity implements View.OnClickListener{
    private TextView[] stepTitles = new TextView[4];//标题栏四个步骤
    private TextView[] stepNumbers = new TextView[4];//标题栏数字
    private ImageView[] stepBgs = new ImageView[4];//标题栏背景
    /**
     * Each index matches the title arrays; slots 1 to 3 stay null until switchToStep first builds
     * them.
     */
    private BaseCreateTextEntity[] steps = new BaseCreateTextEntity[4];//每个步骤的界面

    private Button prevButton;
    private Button nextButton;
    private ViewGroup container;
    /**
     * Index into steps and the title arrays; set to 0 in onCreate and changed only by the title
     * and button handlers.
     */
    private int currentStep = 0;
    private ImageView tipImage;
    /**
     * Holds the latest request sent by submit or submitRequest; cancelRequest aborts it on dialog
     * timeout or cancel.
     */
    private HttpRequest request;
    private String content;
    /**
     * Mirrors content through setContent and is the value saveTextToPrefs writes.
     */
    private String savedText;
    private String ringSource;
    private String ringTag;
    private String ringName;
    /**
     * Chosen by submit; it is passed to AddWorkRequest.setSetType and picks the success message.
     */
    private boolean settingMode = false;
    private CreateTextHttpListener requestListener = new CreateTextHttpListener(this,null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.sh_tts);
        setTitleText("编辑文字做彩铃");
        //标题栏四个步骤
        stepTitles[0] = (TextView) findViewById(R.id.edit_text);//步骤1
        stepTitles[1] = (TextView) findViewById(R.id.select_anchor);//步骤2
        stepTitles[2] = (TextView) findViewById(R.id.select_bg);//步骤3
        stepTitles[3] = (TextView) findViewById(R.id.tts_complete);//步骤4
        stepNumbers[0] = (TextView) findViewById(R.id.edit_text_dot);//数字1
        stepNumbers[1] = (TextView) findViewById(R.id.select_anchor_dot);//数字2
        stepNumbers[2] = (TextView) findViewById(R.id.select_bg_dot);//数字3
        stepNumbers[3] = (TextView) findViewById(R.id.tts_complete_dot);//数字4
        stepBgs[0] = (ImageView) findViewById(R.id.edit_text_dot_bg);//背景色1
        stepBgs[1] = (ImageView) findViewById(R.id.select_anchor_dot_bg);//背景色2
        stepBgs[2] = (ImageView) findViewById(R.id.select_bg_dot_bg);//背景色3
        stepBgs[3] = (ImageView) findViewById(R.id.tts_complete_dot_bg);//背景色4
        prevButton = (Button) findViewById(R.id.prev_step);//上一步
        nextButton = (Button) findViewById(R.id.next_step);//下一步
        tipImage = (ImageView) findViewById(R.id.tts_tip);//提示文字
        container = (ViewGroup) findViewById(R.id.tts_centerlayout_container);//标题下面容器
        
        stepTitles[0].setOnClickListener(this);
        stepTitles[1].setOnClickListener(this);
        stepTitles[2].setOnClickListener(this);
        stepTitles[3].setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        currentStep = 0;
        
        // Only page 0 is built here. Adding its view also registers its player receiver, while the
        // buttons keep their layout state.
        steps[currentStep] = new TtsInputEntity(this);
        container.addView(steps[currentStep].getView());
        
    }

    /**
     * Returns the title's index, or -1 for any other view such as the two buttons.
     */
    private int indexOfStep(View button) {
        for (int i = 0, len = stepTitles.length; i < len; i++) {
            if (stepTitles[i] == button) return i;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
      int step = indexOfStep(v);
      if (step >= 0) {
          // Clicking the current title does nothing; any other title needs the current page to
          // exist and to accept the move.
          if (currentStep != step) {
              BaseCreateTextEntity entity = steps[currentStep];
              if (entity != null && entity.canEnterStep(step)) {
                  currentStep = step;
                  highlightStep(currentStep);
               }
           }
       } else if (v == prevButton) {
           goPrevStep();
       } else if (v == nextButton) {
           goNextStep();
       } 
    }

    private void goNextStep() {
      int newStep = currentStep + 1;
      // From the last step newStep is 4, which fails the bound, so the click has no effect.
      if (newStep >= 0 && newStep < steps.length) {
          BaseCreateTextEntity entity = steps[currentStep];
          if (entity.canEnterStep(newStep)) {
              currentStep = newStep;
              highlightStep(currentStep);
           }
       } else if (currentStep == 3) {
       }
    }

    private void goPrevStep() {
      int newStep = currentStep - 1;
      // From step 0 newStep is -1, and nothing happens.
      if (newStep >= 0) {
          BaseCreateTextEntity entity = steps[currentStep];
          if (entity.canEnterStep(newStep)) {
             currentStep = newStep;
             highlightStep(currentStep);
           }
       }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current page hears resume and pause; other built pages do not.
        if (currentStep >= 0 && steps[currentStep] != null) {
            steps[currentStep].onEnter();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (currentStep >= 0 && steps[currentStep] != null) {
            steps[currentStep].onLeave();
        }
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            // Clearing the field makes a repeated timeout or cancel a no-op.
            request = null;
        }
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int progress) {
        super.onTimeout(dialog, progress);
        cancelRequest();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerService player = getPlayer();
        if (player != null) {
            player.stop();
        }
        // Every built page is released, which unregisters its player receiver, and its slot is
        // cleared; the text is saved last.
        for (int i = 0, len = steps.length; i < len; i++) {
            if (steps[i] != null) {
                steps[i].release();
                steps[i] = null;
            }
        }
        saveTextToPrefs();
    }
    //用户填写的文字保存到xml中，以用户ID命名
    private void saveTextToPrefs() {
        // A text that was never set is saved as an empty string rather than null.
        if (savedText == null) {
            savedText = "";
        }
        AppConfig account = AccountSession.getInstance().getAccount();
        String userId = account.getCustomerId();
        // The preferences file is named after the customer id plus ".txt", so each user keeps one
        // saved text; getSavedText reads the same file and key.
        SharedPreferences prefs = getSharedPreferences(userId+".txt",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("text", savedText);
        // commit writes to storage before returning.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page currently shown.
        steps[currentStep].onActivityResult(requestCode, resultCode, data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        this.savedText = this.content;
    }

    public String getRingSource() {
        return ringSource;
    }

    public void setRingSource(String ringSource) {
        this.ringSource = ringSource;
    }

    public String getRingTag() {
        return ringTag;
    }

    public void setRingTag(String ringTag) {
        this.ringTag = ringTag;
    }

    public String getRingName() {
        return ringName;
    }

    public void submit(boolean isAutoSetting) {
        // A null or blank ring name stops here with a toast, and nothing is sent.
        if (ringName == null || "".equals(ringName.trim()) ) {
            Toast.makeText(this, "请输入彩铃名称",Toast.LENGTH_LONG).show();
            return;
        }
        settingMode = isAutoSetting;
        boolean isNolimite = false;
        int timeout = 0;
        // Auto-setting first asks for the system time with a 60000 ms timeout, and the add-work
        // request follows later through submitRequestFor. Otherwise the add-work request goes out
        // at once with no time, a timeout of 0 and the no-limit flag set.
        if (settingMode) {
            isNolimite = false;
            timeout = 60 * 1000;
            GetSystemTimeRequest request = new GetSystemTimeRequest();
            String url = request.getBaseUrl();
            this.request = RequestSender.sendRequest(request, requestListener, url, this);
        } else {
            submitRequest(null);
            isNolimite = true;
        }
        showLoadingDialog(timeout, isNolimite);
    }

    private void submitRequest(SystemTimeResult result) {
        AppConfig account = AccountSession.getInstance().getAccount();
        CustomerInfo info = account.getCustomerInfo();
        
        AddWorkRequest request = new AddWorkRequest();
        request.setAnchorId(ringSource);
        request.setBgAudioUrl(ringTag);
        request.setName(ringName);
        
        request.setTextContent(content);
        request.setAdminId(info.getAdminId());
        request.setId(account.getCustomerId());
        request.setSetType(settingMode);
        // The time is set only when a system-time result is given, so the direct path in submit
        // sends none.
        if (result != null) {
            request.setTime(result.getTime());
        }
        String url = request.getBaseUrl();
        // Overwrites request, so cancelRequest then targets this add-work request instead of the
        // time request.
        this.request = RequestSender.sendRequest(request, requestListener, url, this);
    }

    /**
     * These static wrappers expose private and instance steps to other classes; every refreshPage
     * variant only dismisses the loading dialog.
     */
    public static void showResultDialogFor(CreateTextRingActivity activity) {
        activity.showResultDialog();
    }

    public static void refreshPageOnSubmit(CreateTextRingActivity activity) {
        activity.dismissLoadingDialog();
    }
    public static void submitRequestFor(CreateTextRingActivity activity, SystemTimeResult result) {
        activity.submitRequest(result);
    }
    //弹出保存成功提示对话框
    private void showResultDialog() {
        // Every built page is marked ready before the dialog appears.
        markAllEntitiesSaved();
        String message = null;
        // The message depends on whether the last submit chose auto-setting.
        if (settingMode) {
            message = "设置提交成功，1个工作日内生效！";
        } else {
            message = "成功保存到商务彩铃列表中！";
        }
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.app_name),
                message, "继续编辑", "返回主界面");
        dialog.setCallback(new SaveResultDialogCallback(this));
        dialog.show();
    }

    private void markAllEntitiesSaved() {
        for (int i = 0, len = steps.length; i < len; i++) {
            if (steps[i] != null) {
                steps[i].setReady(true);
            }
        }
    }

    public static void refreshPageOnError(CreateTextRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshPageOnCancel(CreateTextRingActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshPage(CreateTextRingActivity activity) {
        activity.dismissLoadingDialog();
    }
    //产生某一个Entity界面
    private void createStepEntity(int step) {
        // Page 0 has no case because onCreate builds it; any other index leaves the slot
        // untouched.
        switch (step) {
        case 1:
            steps[step] = new AnchorSelectEntity(this);
            break;
        case 2:
            steps[step] = new VoiceSelectEntity(this);
            break;
        case 3:
            steps[step] = new CreateTextNameEntity(this);
            break;
        }
    }
    //切换Entity界面
    public void switchToStep(final int step) {
        // Requests for the current step or an out-of-range index are ignored.
        if (step != currentStep) {
            if (step >= 0 && step < steps.length) {
                // The old page leaves before the new one is built, attached and entered;
                // currentStep itself is not updated here.
                steps[currentStep].onLeave();
                BaseCreateTextEntity newEntity = steps[step];
                if (newEntity == null) {
                    createStepEntity(step);
                    newEntity = steps[step];
                }
                container.removeAllViews();
                View view = newEntity.getView();
                container.addView(view);
                // Page 2 is forced ready every time it is shown.
                if (step == 2) {
                    steps[step].setReady(true);
                }
                steps[step].onEnter();
                // Button labels and visibility come from the new page.
                prevButton.setVisibility(newEntity.getPrevVisibility());
                prevButton.setText(newEntity.getPrevText());
                nextButton.setVisibility(newEntity.getNextVisibility());
                nextButton.setText(newEntity.getNextText());
                // Any playback is stopped after the switch.
                PlayerService player = getPlayer();
                if (player != null) {
                    player.stop();
                }
            }
        }
    }
    /**
     * Exactly one title, number and dot get the current style. The tip image is shown for steps 0
     * and 3 and hidden for the others.
     */
    private void highlightStep(int newStep) {
        for (int i = 0, len = stepTitles.length; i < len; i++) {
            if (i == newStep) {
                stepTitles[i].setBackgroundResource(R.drawable.step_cur);
                stepTitles[i].setTextColor(getResources().getColor(R.color.step_cur));
                stepNumbers[i].setTextColor(getResources().getColor(R.color.step_num_cur));
                stepBgs[i].setImageResource(R.drawable.step_num_bg_cur);
            } else {
                stepTitles[i].setBackgroundResource(R.drawable.step_other);
                stepTitles[i].setTextColor(getResources().getColor(R.color.step_other));
                stepNumbers[i].setTextColor(getResources().getColor(R.color.step_num_other));
                stepBgs[i].setImageResource(R.drawable.step_num_bg_other);
            }
        }
        if (newStep == 0) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.edit_text_tip);
        } else if (newStep == 3) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.rename_tts_tip);
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no text has been stored for this customer.
     */
    public String getSavedText() {
        AppConfig account = AccountSession.getInstance().getAccount();
        String userId = account.getCustomerId();
        SharedPreferences prefs = getSharedPreferences(userId+".txt",Context.MODE_PRIVATE);
        return prefs.getString("text", null);
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    /**
     * Returns the activity's own array rather than a copy, so changes made through it affect the
     * title bar.
     */
    public static TextView[] getStepTitles(CreateTextRingActivity activity) {
        return activity.stepTitles;
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
      switch(keyCode) {
        case KeyEvent.KEYCODE_BACK : 
                    // Back on press goes to the current page first; a key the page does not
                    // consume gets default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && steps[currentStep].onKeyDown(keyCode, event)) {
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
        default:
                return super.onKeyDown(keyCode, event);
        }
  }
    
}
