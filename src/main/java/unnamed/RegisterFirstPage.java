/*
 * Shows the first registration form: shop name, province and city, industry, contact name and
 * phone, and a protocol checkbox. Values move both ways with the shared CustomerInfo. fillForm
 * copies them in when the view is built, saveFormFields copies text back on leave, and the two
 * pickers write address and industry straight into it. submit runs validateForm, which toasts the
 * first bad field, then asks the activity for step 1 or 2.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.RegisterBaseActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFirstPage extends RegisterPage implements
	android.view.View.OnClickListener, SelectionListener, TwoLevelListener {
    private EditText nameInput;// 监听店名
    private Button addressButton; // 地址
    private Button industryButton; // 行业

    private EditText adminNameInput; // 监听联系人姓名
    private EditText adminPhoneInput; // 监听联系人电话
    private CheckBox agreeBox; // 协议

    private TextView protocolText;
    private final String nameRegex = "^[\\u4E00-\\u9FA5A-Za-z0-9]{1,16}$";
    /**
     * Static flag shared by every instance; when it is set, the next onEnter moves focus to the
     * phone field and clears the flag.
     */
    public static boolean focusPending = false;

    /**
     * Province list, refilled each time the address picker opens; indices from the two-level
     * dialog and AddressDataSource point into it.
     */
    List addresses;
    List industries;

    public RegisterFirstPage(Context context, Application application,
	    RegisterBaseActivity activity, CustomerInfo data) {
	super(context, application, activity, data);
    }

    private String joinAddress(String province, String city) {
	String address;
	// province must not be null. Names equal ignoring case appear once: ("Beijing", "beijing")
	// gives "Beijing", ("Hubei", "Wuhan") gives "Hubei Wuhan".
	if (!province.equalsIgnoreCase(city))
	    address = province + " " + city;
	else
	    address = province;
	return address;
    }

    /**
     * 填写表单
     */
    private void fillForm() {
	if (data != null) {
	    if (nameInput != null)
		nameInput.setText(data.getName());

	    if (addressButton != null) {

		// Null parts become empty strings before joining: province "" and city "Wuhan" join to "
		// Wuhan", which trim turns into "Wuhan"; both empty give "".
		String province = "";
		String city = "";
		if (data.getProvince() != null)
		    province = data.getProvince();
		if (data.getCity() != null)
		    city = data.getCity();
		String area = joinAddress(province, city);
		addressButton.setText(area.trim());
	    }
	    if (industryButton != null) {
		industryButton.setText(data.getIndustryName());
	    }
	    if (adminNameInput != null) {
		adminNameInput.setText(data.getAdminName());
	    }
	    if (adminPhoneInput != null) {
		adminPhoneInput.setText(data.getCaller());
	    }
	}
    }

    private void setupProtocolText() {
	// Without LinkMovementMethod the TextView does not forward touches to the clickable span.
	protocolText.setMovementMethod(LinkMovementMethod.getInstance());
	String has_read = this.context.getString(R.string.has_read_protocol);
	SpannableString sp = new SpannableString(has_read);
	// The string must contain 《 with a 》 after it; a missing 《 gives -1, which setSpan rejects.
	// The span covers 《 through 》 inclusive.
	int forwardDialog = has_read.indexOf("《"); // 第一次出现《的位置
	int backDialog = has_read.indexOf("》") + 1; // 第一次出现》之后的位置
	ClickableSpan clickSpan = new ProtocolSpan(this);
	sp.setSpan(clickSpan, forwardDialog, backDialog,
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置可以点击
	sp.setSpan(
		new ForegroundColorSpan(this.context.getResources().getColor(
			R.color.dym_workauthor_nick)), forwardDialog,
		backDialog, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置点击的部分颜色
	protocolText.setText(sp);
    }

    private void saveFormFields() {

	// trim never returns null, so cleared fields are stored as empty strings.
	String name = nameInput.getText().toString().trim();
	if (name != null) {
	    data.setName(name);
	}
	String adminName = adminNameInput.getText().toString().trim();

	if (adminName != null) {
	    data.setAdminName(adminName);
	}

	String adminPhone = adminPhoneInput.getText().toString().trim();
	if (adminPhone != null) {
	    data.setCaller(adminPhone);
	}
    }

    @Override
    public void onEnter() {
	super.onEnter();
	// Showing and then dismissing closes any loading dialog still open, because showLoading does
	// nothing while one is showing.
	refreshLoading();
	if (focusPending) {
	    nameInput.clearFocus();
	    adminNameInput.clearFocus();
	    adminPhoneInput.requestFocus();
	    focusPending = false;
	}
    }

    @Override
    public void onLeave() {
	super.onLeave();
	// Typed text is saved into data even when it has not passed validation.
	saveFormFields();
    }

    @Override
    public void submit() {
	if (validateForm()) {
	    String newPhone = adminPhoneInput.getText().toString().trim();
	    // If the phone is unchanged and data already marks it as checked, step 1 is skipped and
	    // step 2 is shown. Any other phone is stored and step 1 is shown.
	    if (newPhone.equals(data.getCaller()) && data.checked == true) {
		activity.showStep(2);
		return;
	    }
	    data.setCaller(newPhone);
	    activity.showStep(1);
	}
    }

    /**
     * 校验表单内容，全部合法时返回true，否则提示错误并返回false
     */
    public boolean validateForm() {
	boolean result = false;
	String test = nameInput.getText().toString().trim();
	String ex = "^[A-Za-z0-9_.()（）\\s\\、\\——\\-\\u4e00-\\u9fa5]{1,20}$";
	// Checks run in order: shop name, address, industry, contact name, phone, agreement. Only the
	// first failure is toasted. Name and contact name are written to data as each one passes, even
	// if a later check fails.
	if (test == null || "".equals(test)) {
	    showToast(R.string.shname_error);
	} else {
	    // The length test comes before the regex so an overlong name gets its own message: 21
	    // Latin letters give outof_shname_num, not shname_error.
	    if (test.length() > 20) {
		showToast(R.string.outof_shname_num);
	    } else {
		Pattern pat = Pattern.compile(ex);
		Matcher mat = pat.matcher(test);
		if (mat.matches() == false) {
		    showToast(R.string.shname_error);
		} else {
		    data.setName(test);
		    // 地址验证
		    if (data.getProvince() == null || data.getCity() == null) {
			showToast(R.string.please_select_address);
		    } else if (data.getIndustryNo() == null
			    || data.getIndustryName() == null) {
			showToast(R.string.please_select_industry);
		    } else {
			test = adminNameInput.getText().toString().trim();
			ex = "^[A-Za-z0-9_.()（）\\s\\、\\——\\-\\u4e00-\\u9fa5]{1,16}$";
			if (test == null || "".equals(test)) {
			    showToast(R.string.adminname_error);
			} else {
			    if (test.length() > 16) {
				showToast(R.string.outof_adminname_num);
			    } else {
				pat = Pattern.compile(ex);
				mat = pat.matcher(test);
				if (mat.matches() == false) {
				    showToast(R.string.adminname_error);
				} else {
				    data.setAdminName(test);
				    test = adminPhoneInput.getText().toString()
					    .trim();
				    // Accepts exactly 11 digits starting with 1: "13800138000" passes, while
				    // "23800138000" and "1380013800" fail.
				    ex = "^(1\\d{10})$";
				    if (test == null || "".equals(test)) {
					showToast(R.string.admincaller_error);
				    } else {
					pat = Pattern.compile(ex);
					mat = pat.matcher(test);
					if (mat.matches() == false) {
					    showToast(R.string.admincaller_error);
					} else {
					    if (agreeBox.isChecked() == false) {
						showToast(R.string.assure_read_protocol);
					    } else {
						result = true;
					    }
					}
				    }
				}
			    }

			}
		    }
		}
	    }
	}
	return result;
    }

    @Override
    protected View createView() {
	RegisterFirstPage self = this;
	LayoutInflater inflater = LayoutInflater.from(this.context);
	View view = inflater.inflate(R.layout.register_first_layout, null);
	nameInput = (EditText) view.findViewById(R.id.customer_name);
	addressButton = (Button) view.findViewById(R.id.customer_address);
	addressButton.setOnClickListener(self);
	industryButton = (Button) view.findViewById(R.id.trade_type);
	industryButton.setOnClickListener(self);

	adminNameInput = (EditText) view.findViewById(R.id.manager_name);
	adminPhoneInput = (EditText) view.findViewById(R.id.manager_caller);
	agreeBox = (CheckBox) view.findViewById(R.id.check_box);
	protocolText = (TextView) view.findViewById(R.id.has_read_protocol);
	// These run once, because getView builds the view only on its first call.
	setupProtocolText();
	fillForm();
	return view;
    }

    private void showAddressPicker() {
	try {
	    // Any failure while parsing or showing is only printed; no dialog appears and no toast is
	    // shown.
	    addresses = CityXmlParser.parseCities(context);
	    CategoryProvider source = new AddressDataSource(this);
	    TwoLevelDialog dialog = new TwoLevelDialog(context, source, this);
	    dialog.show();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void showIndustryPicker() {
	try {
	    industries = IndustryCache.loadIndustries(context);

	    ListSourceAdapter source = new ListSourceAdapter(this);
	    SelectionDialog dialog = new SelectionDialog(context, source, this);
	    dialog.show();
	} catch (Exception e) {
	    e.printStackTrace();
	    // Unlike the address picker, a load failure here also shows the select-industry toast.
	    showToast(R.string.please_select_industry);
	}
    }

    @Override
    public void onItemSelected(SelectionDialog dialog, int index) {
	// A negative index leaves the dialog open and changes nothing.
	if (index >= 0) {
	    dialog.dismiss();
	    IndustryInfo industry = (IndustryInfo) industries.get(index);
	    industryButton.setText(industry.getIndustryName());
	    data.setIndustryName(industry.getIndustryName());
	    data.setIndustryNo(industry.getId());
	}
    }

    @Override
    public void onItemSelected(TwoLevelDialog dialog, int level1, int level2) {
	// If either level is unselected, the dialog stays open and a toast asks for an address.
	if (level1 != -1 && level2 != -1) {
	    String pro = ((Province) addresses.get(level1)).name;// 获取省份
	    String city = ((City) ((Province) addresses.get(level1)).cities
		    .get(level2)).getName();// 获取市
	    addressButton.setText(joinAddress(pro, city));
	    if (data != null) {
		data.setProvince(pro);
		data.setCity(city);
	    }
	    dialog.dismiss();
	} else {
	    showToast(R.string.please_select_address);
	}
    }

    @Override
    public void onClick(View v) {
	if (addressButton == v) { // 当选择地址按钮时
	    showAddressPicker();
	} else if (industryButton == v) { // 当选择行业按钮时
	    showIndustryPicker();
	}
    }
}
