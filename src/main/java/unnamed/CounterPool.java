/*
 * Process-wide set of five counters, indexed 0 to 4, created lazily under the class lock; updates
 * and sums lock the instance, and out-of-range indexes are ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CounterPool {
	private static CounterPool instance = null;
	
	private List counters = null;
	
	private CounterPool(){
		counters = new ArrayList();
		
		for(int i=0; i<5; i++){
			counters.add(new Counter());
		}
	}
	
	public static synchronized CounterPool getInstance(){
		if(instance == null){
			instance = new CounterPool();
		}
		
		return instance;
	}
	
	/**
	 * 访问计数加一
	 * @param index
	 */
	public void increment(int index){
		if(index < 0 || index > 4){
			return;
		}
		
		synchronized (this) {
			((Counter)counters.get(index)).increment();
		}
	}
	
	/**
	 * 访问计数减一
	 * @param index
	 */
	public void decrement(int index){
		if(index < 0 || index > 4){
			return;
		}
		
		synchronized (this) {
			((Counter)counters.get(index)).decrement();
		}
	}
	
	/**
	 * 前 index 个计数按权重 (4 - i) 求和
	 */
	public int weightedSum(int index){
		int v = 0;
		// Only indexes 1 to 4 sum anything; counts [2,1,...] with index 2 give 4*2 + 3*1 = 11,
		// which score turns into 1100.
		if(index > 0 && index < 5){
			synchronized (this) {
				for(int i=0; i<index; i++){
					Counter counter = (Counter) counters.get(i);
					v += ((4 - i)*counter.getCount());
				}
			}
		}
		
		return v;
	}
	
	
	public int score(int index){
		int v = 0;
		v = weightedSum(index);
		v *= 100;
		return v;
	}
}
