/*
 * Asks the user for an area code to prepend to a contact's number, and shows the contact's title
 * and number in a dialog. On OK, submit validates the code and stores it as a prefix on the given
 * SongInfo and on the first matching entry in the ContactsState list. It then closes the dialog
 * and notifies AreaNumberListener. A failed check shows a toast and leaves the dialog open for
 * correction; Cancel closes it without notifying.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.util.regex.Pattern;

public class AreaNumberDialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private AreaNumberListener listener;
    private BaseDialog dialog;
    private TextView nameView;
    private TextView callerView;
    private EditText areaNumberInput;
    private Button okButton;
    private Button cancelButton;
    /**
     * Contact being edited; its alias holds the phone number. It may be null, and then only the
     * empty and leading-zero checks run.
     */
    private SongInfo areaItem;
    
    public AreaNumberDialog(Context context, SongInfo contact, AreaNumberListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.areaItem = contact;
        this.listener = listener;
        initView();
    }
    
    private void initView() {
        View dialogView = inflater.inflate(R.layout.add_area_number_layout, null);
        okButton = (Button) dialogView.findViewById(R.id.ok);
        cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        nameView = (TextView) dialogView.findViewById(R.id.name);
        callerView = (TextView) dialogView.findViewById(R.id.caller);
        areaNumberInput = (EditText) dialogView.findViewById(R.id.area_number);

        
        if (areaItem != null) {
            nameView.setText(areaItem.getTitle());
            callerView.setText(areaItem.alias);
        }
        
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        dialog = new BaseDialog(context);
        dialog.setContentView(dialogView);
    }
    
    private void submit() {
        String areaNumberStr = areaNumberInput.getText().toString().trim();
        
        // do/while(false) acts as a breakable block: each failed check shows a toast and breaks
        // out before the dismiss and the listener call.
        do {
            if (areaNumberStr == null || "".equals(areaNumberStr)) {
                Toast.makeText(context, "请添加区号", Toast.LENGTH_SHORT).show();
                break;
            }

            // Area codes must start with 0, so 10 is rejected while 010 passes this check.
            if (!areaNumberStr.startsWith("0")) {
                Toast.makeText(context, "请输入正确的区号", Toast.LENGTH_SHORT).show();
                break;
            }

            if (areaItem != null) {
                String caller = areaItem.alias;
                // Area code plus number must be 0 followed by 10 or 11 digits. Example: 010 with
                // 12345678 gives 01012345678, eleven characters, which matches. A null alias joins
                // as the text null and fails the match, so caller is never null after this check.
                String theCaller = areaNumberStr + caller;
                Pattern callerRegx = Pattern.compile("^(0\\d{10,11})$");
                if (!callerRegx.matcher(theCaller).matches()) {
                    Toast.makeText(context, "请输入正确的区号", Toast.LENGTH_SHORT).show();
                    break;
                }
                
                areaItem.setPrefix(areaNumberStr);
                
                // only the first contact with the same number is updated
                for (Object o : ContactsState.getInstance().getContacts()) {
                    SongInfo item = (SongInfo) o;
                    if (caller.equals(item.alias)) {
                        item.setPrefix(areaNumberStr);
                        break;
                    }
                }
            }
            
            if (dialog != null) {
                dialog.dismiss();
            }

            // Receives the updated item, or null when the dialog was built without a contact.
            if (listener != null) {
                listener.onAreaUpdated(areaItem);
            }
        } while (false);
    }

    public void showDialog() {
        if (dialog == null) {
            initView();
        }
        
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            submit();
        } else if (view == cancelButton) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
