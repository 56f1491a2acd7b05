/*
 * Keeps the list of PushInfo messages, stored by Java serialization in the private file
 * pushinfo_file, behind a singleton that loads the file when first created. getItems reloads from
 * disk on each call, so in-memory changes must be written with saveItems first or they are
 * replaced. The id of the first list item is kept separately in a preferences file through
 * saveLastId and loadLastId.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是单例模式设计
 */
public class PushInfoStore {
	private static PushInfoStore instance;
	private List items;
	public static PushInfoStore getInstance(Context ctx){
		if(instance==null){
			instance=new PushInfoStore();
			instance.loadItems(ctx);
		}
		return instance;
	}
	
	public int countUnread(){
		int count=0;
		if(items!=null)
		for(PushInfo info:(List<PushInfo>)items){
			// A flag of 0 counts as unread; e.g. flags 0, 1, 0 give a count of 2.
			count+=(info.getFlag()==0?1:0);
		}
		return count;
		
	}
	
	public List getItems(Context ctx){
		// Reloads into the singleton, which is this object when it came from getInstance.
		PushInfoStore _mgr = instance;
		_mgr.loadItems(ctx);
		if(items==null){
			items=new ArrayList();
		}
		return this.items;
	}
	
	@SuppressWarnings("unchecked")
	public void loadItems(Context ctx){
		FileInputStream _fis=null;
		ObjectInputStream _ois=null;
		try{
			_fis=ctx.openFileInput("pushinfo_file");
			_ois=new ObjectInputStream(_fis);
			this.items=(List)_ois.readObject();
		}catch(Exception ex){
			// A missing or unreadable file leaves the current list as it was.
			ex.printStackTrace();
		}finally{
			try{
			if(_fis!=null){
				_fis.close();
			}
			if(_ois!=null){
				_ois.close();
			}
			}catch(IOException exx){
				
			}
		}
	}
	
	public void saveItems(Context ctx){
		FileOutputStream _fos=null;
		ObjectOutputStream _oos=null;
		try{
			_fos=ctx.openFileOutput("pushinfo_file", ctx.MODE_PRIVATE);
			_oos=new ObjectOutputStream(_fos);
			_oos.writeObject(this.items);
			_oos.flush();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
			if(_fos!=null){
				_fos.close();
			}
			if(_oos!=null){
				_oos.close();
			}
			}catch(IOException exx){
				
			}
		}
	}
	
	public void saveLastId(Context ctx){
		// A null or empty list leaves the stored id unchanged.
		if(this.items!=null&&this.items.size()>0){
			SharedPreferences _sp=ctx.getSharedPreferences("pushinfo_lastinfoid_file", ctx.MODE_PRIVATE);
			SharedPreferences.Editor _editor=_sp.edit();
			_editor.putString("lastinfo_id", ((PushInfo)items.get(0)).getId());
			_editor.commit();
		}
	}
	
	public String loadLastId(Context ctx){	
		SharedPreferences _sp=ctx.getSharedPreferences("pushinfo_lastinfoid_file", ctx.MODE_PRIVATE);		
		// Returns null until saveLastId has stored an id.
		return _sp.getString("lastinfo_id", null);		
	}
	
	
}
