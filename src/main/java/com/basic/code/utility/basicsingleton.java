/*
 * Holds one lazily created instance, built on the first getInstance call; synchronization stops
 * concurrent first calls from creating two.
 */
package com.basic.code.utility;

public class basicsingleton<T> {
  private static volatile basicsingleton<?> m_instance = null;
  private basicsingleton(){}
  
  public static synchronized basicsingleton<?> getInstance() {  
	  if (m_instance == null) {  
		  m_instance = new basicsingleton<Object>();  
	  }
	  return m_instance;  
  }

}
