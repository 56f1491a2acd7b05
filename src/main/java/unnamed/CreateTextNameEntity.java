/*
 * Final step of the text-ring flow, where the user names the ring and saves it. createView fills
 * the name field with a default built from the customer name and the current time, stores that
 * name on the activity, attaches a CreateTextRingNameWatcher and shows the soft keyboard. The
 * clear icon empties the field. Both save buttons first check the activity's ring name, then call
 * submit with true for save-and-set or false for save only.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.tts.BaseCreateTextEntity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

public class CreateTextNameEntity extends BaseCreateTextEntity implements View.OnClickListener {

    private Button saveAndSetButton;

    private Button saveButton;

    EditText nameInput;
    
    private ImageView clearButton;
    
    private TextView lengthTip;

    public CreateTextNameEntity(CreateTextRingActivity a) {
        super(a);
    }
    
    /**
     * Builds the default name from the account's customer name and a 14-digit yyyyMMddHHmmss
     * timestamp, so it changes every second.
     */
    private String registerPlayerReceiver() {
        AppConfig config = AccountSession.getInstance().getAccount();
        String date = DateUtil.nowFormatted("yyyyMMddHHmmss");
        return String.format("%1$s的彩铃%2$s", config.getCustomerName(), date);
    }

    @Override
    public boolean canEnterStep(int index) {
        boolean valid = true;
        switch (index) {
        case 0:
        case 1:
        case 2:
            activity.switchToStep(index);
            break;
        default:
            valid = false;
            break;
        }
        return valid;
    }

    @Override
    public View createView() {
        View createTextView = LayoutInflater.from(activity).inflate(
                R.layout.sh_create_ok, null);
        saveAndSetButton = (Button) createTextView.findViewById(R.id.save_and_set);
        saveButton = (Button) createTextView.findViewById(R.id.save);
        nameInput = (EditText) createTextView.findViewById(R.id.create_ring_name);
        clearButton = (ImageView) createTextView.findViewById(R.id.remove);
        lengthTip = (TextView) createTextView.findViewById(R.id.text_length_tip);
        // The length tip is hidden when the reported screen height is below 480.
        if (DisplayUtils.getScreenSize(activity).height < 480) {
            lengthTip.setVisibility(View.GONE);
        }
        String ringName = registerPlayerReceiver();
        nameInput.setText(ringName);
        // Places the cursor after the last character of the default name.
        nameInput.setSelection(ringName.length());
        activity.setRingName(ringName);
        nameInput.addTextChangedListener(new CreateTextRingNameWatcher(this));
        saveAndSetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameInput, 0);
        clearButton.setOnClickListener(this);
        return createTextView;
    }

    @Override
    public void onEnter() {
        // If isReady() is still true after reset, the flag is cleared and the field is emptied,
        // then refilled with a freshly timestamped default name.
        reset();
        if (isReady()) {
            setReady(false);
            nameInput.setText("");
            nameInput.setText(registerPlayerReceiver());
        }
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onPlaybackReady() {

    }

    @Override
    public void onPlaybackEnded() {

    }

    @Override
    public int getPrevVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int getNextVisibility() {
        // The shared next button is hidden; saving goes through saveButton and saveAndSetButton
        // instead.
        return View.INVISIBLE;
    }

    @Override
    public String getPrevText() {
        return "上一步";
    }

    @Override
    public String getNextText() {
        return "保存";
    }

    @Override
    public void onClick(View v) {
        // The clear icon only empties the field and skips validation.
        if (v == clearButton) {
            nameInput.setText("");
            return;
        }
        String ringName = activity.getRingName();
        // Validation reads the name stored on the activity, not the field. A null name, or a
        // trimmed length outside 2 to 32 (for example " a ", which trims to 1), shows a toast and
        // submits nothing.
        if (ringName == null || ringName.trim().length() < 2
                || ringName.trim().length() > 32) {
            Toast.makeText(activity, "请正确输入彩铃名称", Toast.LENGTH_LONG).show();
            return;
        }
        if (v == saveAndSetButton) {
            activity.submit(true);
        } else if (v == saveButton) {
            activity.submit(false);
        }
    }
    
}
