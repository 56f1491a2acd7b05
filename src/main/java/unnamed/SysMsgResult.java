package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SysMsgResult extends PagedResult {
	public String rawResponse;
	private int newCount = 0;
	private List messages = new ArrayList();

	@Override
	public void copyFrom(PagedResult paramPagedResult) {
		// Arguments of any other type are ignored, including their base fields.
		if ((paramPagedResult instanceof SysMsgResult)) {
			SysMsgResult localMmMsgListResult = (SysMsgResult) paramPagedResult;
			super.copyFrom(paramPagedResult);
			this.newCount = localMmMsgListResult.newCount;
			// Messages are appended, so copying pages in turn accumulates them. newCount is
			// replaced.
			this.messages.addAll(localMmMsgListResult.messages);
		}
	}

	public void addMessage(SysMessage paramSysMessage) {
		this.messages.add(paramSysMessage);
	}

	public void setNewCount(String paramString) {
		// Null or non-numeric text gives 0.
		try {
			this.newCount = Integer.parseInt(paramString);
		} catch (Exception localException) {
			this.newCount = 0;
		}
	}

	public int getNewCount() {
		return this.newCount;
	}

	public List getMessages() {
		return this.messages;
	}

	public int getMessageCount() {
		return this.messages.size();
	}
}
