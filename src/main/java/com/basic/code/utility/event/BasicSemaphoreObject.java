/*
 * Contract for a counting semaphore: blocking acquire, acquire with a millisecond timeout that
 * reports success, and release.
 */
package com.basic.code.utility.event;

import com.basic.code.utility.exception.BasicException;

public interface BasicSemaphoreObject {
	public void acquireBasicSemaphore()throws BasicException;
	public boolean acquireBasicSemaphore(long time)throws BasicException;
	public void releaseBasicSemaphore()throws BasicException;
}
