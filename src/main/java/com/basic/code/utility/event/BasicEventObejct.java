/*
 * Contract for events that can be set, reset and waited on with a timeout, each returning an int
 * code.
 */
package com.basic.code.utility.event;

import com.basic.code.utility.exception.BasicException;

public interface BasicEventObejct {
	public int SetEvent()throws BasicException;
	public int ResetEvent()throws BasicException;
	public int WaitForSingleObject(long timeout)throws BasicException;
}
