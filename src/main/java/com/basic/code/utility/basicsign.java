/*
 * Builds and checks MD5-style signatures over string maps. build_str sorts the keys and joins
 * key=value pairs with '&', skipping the signature field. It then appends "&key=" and the secret
 * set by set_sign_key_value. basic_sign passes that string to basicmd5.basic_md5, and check_sign
 * recomputes the signature and compares byte forms with MessageDigest.isEqual.
 */
package com.basic.code.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class basicsign {
	protected String m_key_value;
	
	public basicsign()
	{
		// Until set_sign_key_value is called, every signature uses this fixed value.
		m_key_value="YOUR_SIGN_KEY";
	}
	
	public void set_sign_key_value(String key_value)
	{
		m_key_value=key_value; //private key
	}
	
	public String basic_sign(Map<String,String> data,String sign_key)
	{	
		String sign_value=build_str(data,sign_key);
		String sign=basicmd5.basic_md5(sign_value);	
		return sign;
	}
	
	public boolean check_sign(Map<String,String> data,String sign_key)
	{
		// A map without the signature entry fails at once.
		String sign=data.get(sign_key);
		if (sign == null)
			return false;
		String sign2=basic_sign(data,sign_key);
		byte[] signBytes = sign.getBytes(StandardCharsets.UTF_8);
		return sign2 != null && MessageDigest.isEqual(signBytes, sign2.getBytes(StandardCharsets.UTF_8)); 
	}
	
	protected String build_str(Map<String,String> data,String sign_key)
	{
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(data.keySet());
		// Sorting makes the text independent of map order; {b=2, a=1, sign=x} with sign_key "sign"
		// gives "a=1&b=2&key=" plus the secret.
		Collections.sort(keys);
		
		int num=0;
		for (String key : keys) {
			if (key.equals(sign_key))//remove sign self
				continue;
			// A null value is appended as the text null.
			String value = data.get(key);
			content.append((num == 0 ? "" : "&") + key + "=" + value);
			num++;
		}	
		
		//add private key
		content.append("&key=");
		content.append(m_key_value);
		
		return content.toString();
	}
}
