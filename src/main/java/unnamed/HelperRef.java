/*
 * Holds a CreateTextDialogHelper reference and implements CreateTextCallback with no methods of
 * its own.
 */
package unnamed;

import com.iflytek.ui.bussness.CreateTextDialogHelper;

public class HelperRef implements CreateTextCallback {

	final CreateTextDialogHelper helper;
	
	public HelperRef(CreateTextDialogHelper helper){
		this.helper = helper;
	}

}
