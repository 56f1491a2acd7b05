package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the dynamic detail (148) and of a comment page (143): the dynamic, its counts and a
 * page of its comments.
 */
public class CommentListResult extends PagedResult {
	public DymItem dym;
	private int likeCount;
	private int storeCount;
	private int commentCount;
	private List<Comment> comments = new ArrayList<Comment>();

	public DymItem getDym() {
		return dym;
	}

	public void setDym(DymItem dym) {
		this.dym = dym;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void addComment(Comment comment) {
		comments.add(comment);
	}

	/**
	 * Appends the comments of the next page and takes over its paging and counts.
	 */
	public void mergeFrom(CommentListResult page) {
		if (page == null)
			return;
		copyFrom(page);
		if (page.getComments() != null)
			comments.addAll(page.getComments());
		likeCount = page.likeCount;
		storeCount = page.storeCount;
		commentCount = page.commentCount;
	}
}
