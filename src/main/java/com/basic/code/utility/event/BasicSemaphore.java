/*
 * Counting semaphore on the object's own monitor. acquire waits until the count is positive and
 * then takes one, and release adds one and wakes all waiters. setResetBasicSemaphore overwrites
 * the count, and every change holds the lock.
 */
package com.basic.code.utility.event;

import com.basic.code.utility.exception.BasicException;

public class BasicSemaphore implements BasicSemaphoreObject {	
	
	protected volatile long notifications;
	
	public BasicSemaphore(int notifications){
		// A negative starting count is clamped to 0.
		this.notifications = (notifications>=0?notifications:0);
	}
	
	public synchronized void acquireBasicSemaphore() throws BasicException{
		// Rechecked after each wake-up because notifyAll wakes every waiter while one release adds
		// only one permit.
		while (notifications <= 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new BasicException(e);
			}
		}
		notifications--;
	}

	
	public synchronized boolean acquireBasicSemaphore(long timeout) throws BasicException{
		long start = System.currentTimeMillis();
		long timeLeft = timeout;

		while (notifications<=0) {
			if (timeLeft<=0) {
				return false;
			} else { 
				try {
					wait(timeLeft);
				} catch (InterruptedException e) {
					throw new BasicException(e);
				}
			}
			
			// Remaining time is measured from the start, so with timeout 100 and a wake-up after
			// 30 ms the next wait is about 70 ms.
			timeLeft = start + timeout - System.currentTimeMillis();
		}
		
		notifications--;
		return true;	
	}

	public synchronized void releaseBasicSemaphore() throws BasicException{
		notifications++;
		notifyAll();
	}

	public synchronized void setResetBasicSemaphore(long notifications) {
		// Negative values are ignored and leave the count unchanged.
		if (notifications >= 0) {
			this.notifications = notifications;
		}	
	}
	
	public String toString() {
		return "Semaphore(" + notifications + ")";
	}	
}
