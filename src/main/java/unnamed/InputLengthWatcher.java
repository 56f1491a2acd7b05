/*
 * Watches a text field and moves focus to the PhoneLoginDialog's code input when the measured
 * length equals maxLength.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.control.dialog.PhoneLoginDialog;

public class InputLengthWatcher implements TextWatcher{
	private Context context;
	final PhoneLoginDialog dialog;
	private int maxLength;
	private int inputType;
	
	public InputLengthWatcher(PhoneLoginDialog dialog,Context context,int maxLength,int inputType){
		this.dialog = dialog;
		this.context = context;
		this.maxLength = maxLength;
		this.inputType = inputType;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = s.toString();
		int textCount;
		// inputType 1 and 2 measure with StringWidthUtil's getChineseCount and getFullWidthCount;
		// any other value uses the plain character count.
		if(inputType == 1){
			textCount = StringWidthUtil.getChineseCount(input);
		}else if(inputType == 2){
			textCount = StringWidthUtil.getFullWidthCount(input);
		}else{
			textCount = input.length();
		}
		// move focus on once the input has reached its length
		if(maxLength - textCount == 0){
			PhoneLoginDialog.getCodeInput(dialog).requestFocus();
		}
	}

}
