/*
 * Runs the save dialog for a created work: the user enters a name and a description, then picks
 * how to use the work. Each choice calls SaveWorkListener.onSave with a numeric type and both
 * texts. A usage switch toggles between a mode that offers ringtone targets and a share-only mode,
 * and the ringtone button opens a second step with default and contacts targets. showSuccess swaps
 * the editing area for a success message with links onward. After the first layout,
 * SaveWorkLayoutListener uses the package-private colorRingButton and context fields to show a
 * tip.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

public class SaveWorkDialog implements View.OnClickListener {
    
    private LayoutInflater inflater;
    private SaveWorkListener listener = null;
    private LinearLayout editUseLayout, successLayout, setMyWorkLayout,
        ringtoneButton, alarmButton, notiButton;
    /**
     * Package-private, as is context, because SaveWorkLayoutListener reads both.
     */
    LinearLayout colorRingButton;
    private LinearLayout btnLayout;
    private Button shareButton;
    private ImageView enterMyCenter, enterDym, defaultButton, contactsButton; 
    private RelativeLayout localRingLayout;
    private BaseDialog dialog;
    private EditText descInput, nameInput;
    private ImageView usageSwitch;
    private TextView usageTip, backEdit, successTip;
    private ImageView sinaCheck = null, txCheck = null;
    private String initialDesc = null;
    private String initialName = null;
    /**
     * True while the usage switch is in the set-ringtone mode shown at start; toggleUsage flips
     * it.
     */
    private boolean bothSet = true;
    /**
     * Stored share flags. A click on either checkbox reports the stored value unchanged; only
     * setSinaChecked and setTxChecked alter them.
     */
    private boolean sinaChecked = false, txChecked = false;
    Context context;
    public SaveWorkDialog(Context context, SaveWorkListener listener, String initialDesc, String initialName) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.initialDesc = initialDesc;
        this.initialName = initialName;
        initView();
    }
    
    /**
     * The name input is passed as the listener's title argument, and neither text is checked here.
     */
    private void submitWork(int type) {
        String descStr = descInput.getText().toString();
        String nameStr = nameInput.getText().toString();
        
        if (listener != null) {
            listener.onSave(type, nameStr, descStr);
        }
    }

    private void notifySinaChanged() {
        if (listener != null) {
            listener.onSinaChecked(sinaChecked);
        }
    }
    
    private void notifyTxChanged() {
        if (listener != null) {
            listener.onTxChecked(txChecked);
        }
    }
    
    /**
     * Second step of the ringtone choice: replaces the target buttons and the share button with
     * the default and contacts options, which submit types 0 and 1.
     */
    private void showRingtoneOptions() {
        setMyWorkLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        localRingLayout.setVisibility(View.VISIBLE);
        defaultButton.setVisibility(View.VISIBLE);
        contactsButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Both branches hide the local ringtone options, so toggling also closes the second step
     * opened by the ringtone button. Off shows only the share button; on brings back the ringtone
     * targets and hides share.
     */
    private void toggleUsage() {
        if (bothSet) {
            bothSet = false;
            setMyWorkLayout.setVisibility(View.GONE);
            localRingLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            usageTip.setText("不设置铃声");
            usageTip.setTextColor(context.getResources().getColor(R.color.create_not_set));
        } else {
            bothSet = true;
            setMyWorkLayout.setVisibility(View.VISIBLE);
            localRingLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            usageTip.setText("同时设置铃声");
            usageTip.setTextColor(context.getResources().getColor(R.color.create_set));
        }
    }
    
    private void initView() {
        View contentView = inflater.inflate(R.layout.create_work_save_dialog_layout, null);

        btnLayout = (LinearLayout) contentView.findViewById(R.id.btn_layout);
        // The button row takes the background drawable's intrinsic height so that it matches the
        // artwork; the cast requires the row's parent to be a LinearLayout.
        Drawable btnDrawable = context.getResources().getDrawable(R.drawable.create_work_save_dialog_setter_bg);
        int height = btnDrawable.getIntrinsicHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
        lp.height = height;
        btnLayout.setLayoutParams(lp);
        
        editUseLayout = (LinearLayout) contentView.findViewById(R.id.edit_and_use_layout);
        successLayout = (LinearLayout) contentView.findViewById(R.id.success_layout);
        setMyWorkLayout = (LinearLayout) contentView.findViewById(R.id.setmywork_select_layout);
        colorRingButton = (LinearLayout) contentView.findViewById(R.id.btn_colorring);
        ringtoneButton = (LinearLayout) contentView.findViewById(R.id.btn_ringtone);
        alarmButton = (LinearLayout) contentView.findViewById(R.id.btn_alarm);
        notiButton = (LinearLayout) contentView.findViewById(R.id.btn_noti);
        shareButton = (Button) contentView.findViewById(R.id.btn_share);
        shareButton.setVisibility(View.GONE);
        enterMyCenter = (ImageView) contentView.findViewById(R.id.enter_my_center);
        enterDym = (ImageView) contentView.findViewById(R.id.enter_dym);
        localRingLayout = (RelativeLayout) contentView.findViewById(R.id.set_local_ring_layout);
        defaultButton = (ImageView) contentView.findViewById(R.id.set_default);
        contactsButton = (ImageView) contentView.findViewById(R.id.set_contacts);
        // The share button and the second-step options start hidden, which matches bothSet
        // starting as true.
        localRingLayout.setVisibility(View.GONE);
        usageSwitch = (ImageView) contentView.findViewById(R.id.usage_switch);
        usageTip = (TextView) contentView.findViewById(R.id.usage_tip);
        backEdit = (TextView) contentView.findViewById(R.id.back_edit);
        
        // Underline and color span the whole label, from 0 to its length.
        SpannableString underLine = new SpannableString("返回继续编辑");
        underLine.setSpan(new UnderlineSpan(), 0, "返回继续编辑".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        underLine.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.create_set)), 0, "返回继续编辑".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        backEdit.setText(underLine);
        backEdit.setOnClickListener(this);
        enterMyCenter.setOnClickListener(this);
        enterDym.setOnClickListener(this);
        colorRingButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        notiButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        usageSwitch.setOnClickListener(this);
        
        descInput = (EditText) contentView.findViewById(R.id.write_desc);
        nameInput = (EditText) contentView.findViewById(R.id.write_name);
        // A null description keeps the layout's own text; the name is applied whenever its view
        // exists.
        if (this.initialDesc != null) {
            descInput.setText(initialDesc);
        }
        
        if (nameInput != null) {
            nameInput.setText(initialName);
        }
        
        successTip = (TextView) contentView.findViewById(R.id.success_tip);
        

        // Caps the description length at 100 and the name at 10 through MaxLengthInputFilter; each
        // setFilters call replaces the field's other filters.
        MaxLengthInputFilter descFilter = new MaxLengthInputFilter(descInput,  context, 1);
        descFilter.setMaxLength(100);
        descInput.setFilters(new InputFilter[]{descFilter});
        
        MaxLengthInputFilter nameFilter = new MaxLengthInputFilter(nameInput,  context, 1);
        nameFilter.setMaxLength(10);
        nameInput.setFilters(new InputFilter[]{nameFilter});
        
        sinaCheck = (ImageView) contentView.findViewById(R.id.sina_check_box);
        txCheck = (ImageView) contentView.findViewById(R.id.tx_check_box);
        
        sinaCheck.setOnClickListener(this);
        txCheck.setOnClickListener(this);
        
        dialog = null;
        dialog = new BaseDialog(context);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        
        // The listener waits until layout has completed before the tip is shown on the button.
        colorRingButton.getViewTreeObserver().addOnGlobalLayoutListener(new SaveWorkLayoutListener(this));
    }
    
    public void show() {
        // dismiss() clears the dialog, so showing again rebuilds every view and resets the inputs
        // to the initial texts.
        if (dialog == null) {
            initView();
        }
        
        dialog.show();
    }
    
    /**
     * Switches the open dialog from editing to the success area; a later rebuild by show() returns
     * to editing.
     */
    public void showSuccess(String tip) {
        successTip.setText(tip);
        editUseLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag without changing the checkbox image, and only once the views exist.
     */
    public void setSinaChecked(boolean checked) {
        if (sinaCheck != null) {
            sinaChecked = checked;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    public void setTxChecked(boolean checked) {
        if (txCheck != null) {
            txChecked = checked;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Type codes by button: color ring -1, default 0, contacts 1, alarm 2, notification 3,
        // share 4. The ringtone button submits nothing and only opens the second step.
        switch (v.getId()) {
        case R.id.tx_check_box:
            notifyTxChanged();
            break;
         
        case R.id.sina_check_box:
            notifySinaChanged();
            break;
            
        case R.id.usage_switch:
            toggleUsage();
            break;
            
        case R.id.btn_colorring:
            submitWork(-1);
            break;
            
        case R.id.btn_ringtone:
            showRingtoneOptions();
            break;
            
        case R.id.btn_alarm:
            submitWork(2);
            break;
            
        case R.id.btn_noti:
            submitWork(3);
            break;
            
        case R.id.btn_share:
            submitWork(4);
            break;
            
        case R.id.set_default:
            submitWork(0);
            break;
            
        case R.id.set_contacts:
            submitWork(1);
            break;
            
        case R.id.enter_my_center:
            if (listener != null) {
                listener.onMyCenterEntered();
            }
            break;
            
        case R.id.enter_dym:
            if (listener != null) {
                listener.onDymEntered();
            }
            break;
            
        // Closes and drops the dialog without saving.
        case R.id.back_edit:
            dismiss();
            break;
        }
    }
}
