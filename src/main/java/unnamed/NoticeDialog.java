/*
 * Notice dialog with no title, holding a checkbox and an OK button that closes it. Tapping either
 * the box or its row flips the checked flag, and the box image is swapped to match.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

public class NoticeDialog extends Dialog implements View.OnClickListener{
	private View checkLayout;
	private ImageView checkBox;
	private TextView okButton;
	private Context context;
	/**
	 * Starts true, so the box first shows the selected image.
	 */
	private boolean checked = true;
	
	public NoticeDialog(Context context){
		super(context);
		// Android requires this before setContentView, which initView calls, so it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.noticeme, null);
		checkLayout = root.findViewById(R.id.check_layout);
		checkBox = (ImageView)root.findViewById(R.id.check);
		okButton = (TextView)root.findViewById(R.id.ok_btn);
		this.setContentView(root);
		updateCheckImage();
		checkLayout.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	private void updateCheckImage(){
		if(!checked){
			checkBox.setImageResource(R.drawable.check_normal);
		}else{
			checkBox.setImageResource(R.drawable.check_select);
		}
	}

	@Override
	public void onClick(View avt) {
		// Both the row and the box flip the flag and redraw; clicks on any other view except
		// okButton are ignored.
		if(avt == checkLayout || avt == checkBox){
			checked = !checked;
			updateCheckImage();
		}else{
			if(avt == okButton){
				dismiss();
			}
		}
	}

}
