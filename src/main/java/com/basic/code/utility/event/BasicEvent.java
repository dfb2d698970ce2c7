/*
 * Event built on a BasicSemaphore that starts at zero. SetEvent adds one permit and wakes waiters,
 * ResetEvent drops pending permits to zero, and WaitForSingleObject takes one permit. Each
 * SetEvent therefore releases one wait.
 */
package com.basic.code.utility.event;

import com.basic.code.utility.exception.BasicException;

public class BasicEvent implements BasicEventObejct {
	protected BasicSemaphore object;

	public BasicEvent(){
		object = new BasicSemaphore(0);
	}

	public int SetEvent() throws BasicException {		
		object.releaseBasicSemaphore();
		return 0;
	}

	public int ResetEvent() throws BasicException {		
		object.setResetBasicSemaphore(0);
		return 0;
	}

	public int WaitForSingleObject(long timeout) throws BasicException {
		// A timeout of zero or less waits with no limit; a positive timeout returns -1 when it
		// expires.
		if (timeout>0) {
			if (!object.acquireBasicSemaphore(timeout))
				return -1;	// timed out
		} else {
			object.acquireBasicSemaphore();		
		}

		return 0;
	}
}
