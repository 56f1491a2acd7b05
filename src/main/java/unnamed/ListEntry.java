/*
 * Pairs an integer id with a title, and reports the title as its AbstractLabel label.
 */
package unnamed;

public class ListEntry extends AbstractLabel{
	private String title;
	private int id;
	
	@Override
	public String getLabel(){
		return title;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getId() {
		return id;
	}
	
}
