/*
 * Serializable list of script items under one path, written out as XML.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScriptItemList implements Serializable
{
	private String path;
	
	private List<WorkClipScriptItem> items = new ArrayList<WorkClipScriptItem>();
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	/**
	 * Writes the path, then an itemlist element with one scriptitem child per item in insertion
	 * order; an empty list still produces an empty itemlist element.
	 */
	public void writeXml(String tag, XmlWriter w) throws IOException
	{
		w.startTag(tag);
		w.writeText(path, "path");
		w.startTag("itemlist");
		for (WorkClipScriptItem item : items)
		{
			item.writeXml("scriptitem", w);
		}
		w.endTag("itemlist");
		w.endTag(tag);
	}
	
	public void addItem(WorkClipScriptItem item)
	{
		items.add(item);
	}
}
