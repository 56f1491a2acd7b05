/*
 * Shows a titled list in a BaseDialog and reports the tapped position to a
 * ListSelectItemClickListener. The dialog closes before the listener runs. show() rebuilds the
 * view if dismiss() has released it, so one instance can be shown again and again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class ListSelectDialog implements AdapterView.OnItemClickListener{
	private BaseDialog dialog;
	private Context context;
	private LayoutInflater inflater;
	private String title;
	private TextView titleView;
	private ListView listView;
	private BaseAdapter adapter;
	private List items;
	private ListSelectItemClickListener listener;
	
	public ListSelectDialog(Context context,String title,List items){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.title = title;
		this.items = items;
		initView();
	}
	
	private void initView(){
		dialog = null;
		View root = inflater.inflate(R.layout.listselectdialog, null);
		titleView = (TextView)root.findViewById(R.id.dialog_title);
		// A null title leaves the text defined in the layout.
		if(title != null){
			titleView.setText(title);
		}
		listView = (ListView)root.findViewById(R.id.listdlg_content);
		adapter = new ListItemAdapter(context,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dialog = new BaseDialog(context);
		dialog.setContentView(root);
		dialog.setCancelable(true);
	}
	
	public void show(){
		if(dialog == null){
			initView();
		}
		dialog.show();
	}
	
	public void setListener(ListSelectItemClickListener listener){
		this.listener = listener;
	}
	
	public void dismiss(){
		if(null != dialog){
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Taps do nothing and leave the dialog open while no listener is set; the position check
		// rejects any position at or past the adapter's count.
		if(listener!=null && pos < adapter.getCount()){
			dismiss();
			listener.onItemClick(pos);
		}
	}

}
