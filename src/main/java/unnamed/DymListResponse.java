/*
 * Holds the dym items of one page on top of PagedResult's status and paging fields, and serialises
 * them back to XML in the layout that DymListParser and DymItem.parse read. The parser adds items
 * through addDym, or callers add them in bulk through addDyms. toXml walks the items to emit each
 * one's fields, its author with the bind list, its script items and its system note.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DymListResponse extends PagedResult {
    /**
     * Raw list of DymItem; toXml casts each element and skips null entries.
     */
    private List dyms = new ArrayList();

    /**
     * A pageSize above zero caps how many items are written, and a currentPage of zero or above
     * overrides the stored page number. Negative values fall back to all items and to
     * getCurrentPage(). Each header value goes under the tag that DymListParser maps back to the
     * same setter, so getReturnDesc is written under returncode and getPageIndex under total.
     */
    public String toXml(int pageSize, int currentPage) throws IOException {
        XmlWriter writer = new XmlWriter();
        writer.startDocument("result");
        writer.writeText(getStatus(), "status");
        writer.writeText(getReturnDesc(), "returncode");
        writer.writeText(getReturnCode(), "returndesc");
        writer.writeText(getToken(), "pgid");
        writer.writeInt(getPageCount(), "pgcount");
        writer.writeInt(getPageIndex(), "total");
        writer.writeInt(getPageSize(), "pgsize");
        if(currentPage >= 0){
            writer.writeInt(currentPage, "page");
        }else{
            writer.writeInt(getCurrentPage(), "page");
        }
        
        writer.startTag("dymlist");
        int dymCount = dyms.size();
        // With 45 items and pageSize 30, only the first 30 are written. Null items inside that
        // range are skipped yet still count toward the cap.
        if(pageSize > 0 && dymCount > pageSize){
            dymCount = pageSize;
        }
        DymItem item = null;
        for(int i = 0; i < dymCount; i++){
            item = (DymItem)dyms.get(i);
            if(item == null){
                continue;
            }
            writer.startTag("dym");
            writer.writeText(item.id, "id");
            writer.writeText(item.time, "time");
            writer.writeText(item.name, "name");
            writer.writeText(item.type, "type");
            writer.writeText(item.getDymDesc(), "dymdesc");
            writer.writeText(item.workId, "workId");
            writer.writeText(item.workType, "worktype");
            writer.writeText(item.workAuthor, "workauthor");
            writer.writeText(item.fine, "fine");
            writer.writeText(item.audioUrl, "audiourl");
            writer.writeText(item.storeCount, "storecount");
            writer.writeText(item.commentCount, "commentcount");
            writer.writeText(item.store, "store");
            writer.writeText(item.checkStatus, "checkstatus");
            writer.writeText(item.checkDesc, "checkdesc");
            writer.writeText(item.friendsType, "friendstype");
            
            // author, cliplist and sysnote are always opened and closed, so an item without them
            // still gets empty elements.
            writer.startTag("author");
            UserProfile author = item.author;
            if(author != null){
                writer.writeText(author.id, "id");
                writer.writeText(author.account, "account");
                writer.writeText(author.nickname, "nickname");
                writer.writeText(author.picUrl, "picurl");
                writer.writeText(author.accType, "acctype");
                writer.writeText(author.bgUrl, "bgurl");
                
                List bindList = author.getBindInfos();
                // The bindlist element is written only when the profile has at least one bound
                // account.
                if(bindList != null && bindList.size() > 0){
                    writer.startTag("bindlist");
                    for(int j = 0; j < bindList.size(); j++){
                        BindInfo info = (BindInfo)bindList.get(j);
                        writer.startTag("bindinfo");
                        writer.writeText(info.id, "id");
                        writer.writeText(info.account, "account");
                        writer.writeText(info.nickname, "nickname");
                        writer.writeText(info.picUrl, "picurl");
                        writer.writeText(info.accType, "acctype");
                        writer.endTag("bindinfo");
                    }
                    writer.endTag("bindlist");
                }
            }
            writer.endTag("author");
            writer.startTag("cliplist");
            List scriptItems = item.scriptItems;
            // Script items are written under cliplist. DymItem.parse has no case for cliplist
            // itself but picks up each scriptitem inside it.
            if(scriptItems != null){
                DymScriptItem scriptItem = null;
                for(int j = 0; j < scriptItems.size(); j++){
                    scriptItem = (DymScriptItem)scriptItems.get(j);
                    writer.startTag("scriptitem");
                    writer.writeText(scriptItem.getItemId(), "itemid");
                    writer.writeText(scriptItem.getName(), "itemname");
                    writer.writeText(scriptItem.getText(), "itemtext");
                    writer.writeInt(scriptItem.getType(), "itemtype");
                    writer.writeText(scriptItem.getAudioUrl(), "itemaudiourl");
                    writer.writeText(scriptItem.getPicUrl(), "itempicurl");
                    writer.writeText(scriptItem.getAnchorName(), "anchorname");
                    writer.endTag("scriptitem");
                }
            }
            writer.endTag("cliplist");
           
//          系统信息
            writer.startTag("sysnote");
            SysNote sysNote = item.sysNote;
            if(sysNote != null){
                writer.writeText(sysNote.getType(), "type");
                writer.writeText(sysNote.getFormat(), "format");
                
                UserProfile param = sysNote.getParam();
                // param is opened even when the note has no profile, giving an empty param
                // element.
                writer.startTag("param");
                if(param != null){
                    writer.writeText(param.id, "id");
                    writer.writeText(param.account, "account");
                    writer.writeText(param.nickname, "nickname");
                    writer.writeText(param.picUrl, "picurl");
                    writer.writeText(param.accType, "acctype");
                    writer.writeText(param.bgUrl, "bgurl");
                }
                writer.endTag("param");
            }
            writer.endTag("sysnote");
            
            writer.endTag("dym");
        }
        writer.endTag("dymlist");
        return writer.finish();
    }

	/**
	 * Appends every element of the given list; a null list makes addAll throw
	 * NullPointerException.
	 */
	public void addDyms(List dyms) {
		this.dyms.addAll(dyms);
	}
	
	public void addDym(DymItem item) {
	    dyms.add(item);
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller alter what toXml writes.
	 */
	public List getDyms() {
		return dyms;
	}

    public int getDymCount() {
        return dyms.size();
    }
}
