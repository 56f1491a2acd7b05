/*
 * Collects parsed system messages and a new-message count on top of the inherited paging data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SysMsgResult extends PagedResult {
	public String rawResponse;
	private int newCount = 0;
	private List messages = new ArrayList();

	@Override
	public void copyFrom(PagedResult other) {
		if ((other instanceof SysMsgResult)) {
			SysMsgResult source = (SysMsgResult) other;
			super.copyFrom(other);
			this.newCount = source.newCount;
			this.messages.addAll(source.messages);
		}
	}

	public void addMessage(SysMessage message) {
		this.messages.add(message);
	}

	/**
	 * Null or non-numeric text such as "abc" sets the count to 0 instead of throwing.
	 */
	public void setNewCount(String count) {
		try {
			this.newCount = Integer.parseInt(count);
		} catch (Exception e) {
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
