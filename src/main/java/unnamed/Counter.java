/*
 * Non-negative tally: decrement stops at zero, and callers supply the locking.
 */
package unnamed;

class Counter {
	private int count = 0;

	public Counter() {
	}
	
	public void increment(){
		count++;
	}
	
	public void decrement(){
		if(count > 0){
			count--;
		}
	}
	
	public int getCount(){
		return count;
	}
}
