/*
 * Final registration page that inflates register_fourth_layout and has no submit action.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.shring.R;
import com.iflytek.ui.RegisterBaseActivity;

import java.util.ArrayList;

/**
 * 注册第四步
 */
public class RegisterFourthPage extends RegisterPage {
    public RegisterFourthPage(Context context, Application app,
                              RegisterBaseActivity activity,
                              CustomerInfo data) {
        super(context, app, activity, data);

        // Building this page replaces the shared customer data and the static upload path list
        // with new instances. Whatever earlier steps stored in those statics is no longer
        // reachable through them afterward.
        RegisterBaseActivity.sharedData = new CustomerInfo();
        CreditUploadPage.uploadList = new ArrayList<String>();
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.register_fourth_layout, null);

        return rootView;
    }

    @Override
    public void submit() {
    }
}
