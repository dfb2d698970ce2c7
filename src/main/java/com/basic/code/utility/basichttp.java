/*
 * Sends form-style HTTP GET or POST requests through HttpURLConnection and returns the response
 * body, retrying on failure. basic_request calls request until it gets a non-null result. request
 * appends the parameters to the URL for GET or writes them as the body for POST. It applies the
 * caller's timeout to connect and read and returns the body only for status 200. Failures are
 * printed and reported as null, never thrown.
 */
package com.basic.code.utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class basichttp {
	/**
	 * Makes at most try_count + 1 calls: with try_count 2, count is tested at 0, 1 and 2, so three
	 * calls run; a negative try_count still allows one.
	 */
	public String basic_request(String url_value,String param,boolean post,int time_out,int try_count)
	{
		int count = 0;
		String str_return=null;
		
		do
		{
			str_return = request(url_value,param,post,time_out);
			if (null!=str_return)
				break;
		}while(count++ < try_count);
		
		return str_return;
	}
	
	protected String request(String url_value,String param,boolean post,int time_out)
	{
		// Null arguments give null, which basic_request treats as a failure and retries.
		if (url_value==null || param==null)
			return null;
		
		String resultData = null;
		
		try
		{
			/* get method need ?parm */
			if (!post)
				url_value += "?" + param;
			
			URL url = new URL(url_value);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();  
			urlConn.setAllowUserInteraction(false);
			urlConn.setInstanceFollowRedirects(true); 
			// time_out is in milliseconds and applies separately to connecting and to each read; 0
			// means no limit.
			urlConn.setConnectTimeout(time_out);	
			urlConn.setReadTimeout(time_out);	
			urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			urlConn.setRequestMethod("GET");
			if (post) // post
			{
				urlConn.setRequestMethod("POST");  
				urlConn.setDoOutput(true);
				urlConn.setRequestProperty("Content-Length", String.valueOf(param.length()));
				urlConn.setUseCaches(false); 
				urlConn.setDoInput(true);

				if (param.length() > 0)
				{
					OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream());
					out.write(param);
					out.flush();
					out.close();
				}				
			}
			
			int code = urlConn.getResponseCode();
			if(HttpURLConnection.HTTP_OK != code)
			{	
				urlConn.disconnect();
				return null;
			}
						
			resultData = "";
			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = "";

			while((inputLine = buffer.readLine()) != null){
					// Lines are joined with no separator, so line breaks in the body are dropped.
					resultData += inputLine;				
			} 
			
			in.close();
			urlConn.disconnect();
			
		}catch (Exception e) {
			e.printStackTrace();	
			// Any failure, such as a malformed URL or a timeout, becomes null so basic_request can
			// try again.
			resultData=null;
		}		
		
		return resultData;
	}
}
