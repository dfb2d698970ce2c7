/*
 * Sends one HTTP request through HttpURLConnection and returns the response body as text.
 * do_request sets 5-second timeouts and a form-encoded content type. When httpVer is 1 it switches
 * to POST and writes the parameter string as the body, then reads the body only on status 200. Any
 * other status gives null, and any exception is printed and rethrown wrapped in BasicException.
 */
package com.basic.code.utility;

import com.basic.code.utility.exception.BasicException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpClient;

public class BasicHttpClient {
	protected HttpClient client;
	
	/**
	 * Returns null without connecting when either argument is null; with httpVer 1 an empty
	 * strParam still sends a POST but writes no body.
	 */
	public String do_request(String strUrl, int httpVer, String strParam) throws BasicException {
		if(strUrl == null || strParam == null){
			return null;
		}
		String resultData = null;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();  
			urlConn.setAllowUserInteraction(false);
			urlConn.setInstanceFollowRedirects(true); 
			urlConn.setConnectTimeout(5000);	// 5s for connect timeout
			urlConn.setReadTimeout(5000);		// 5s for read timeout	
			urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			
			// Only httpVer 1 switches to POST; any other value leaves a GET, and strParam is then
			// not sent at all.
			if (1 == httpVer) {
				urlConn.setRequestMethod("POST");  
				urlConn.setUseCaches(false); 
				urlConn.setDoOutput(true);  

				if (strParam.length() > 0) {
					OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream());
					out.write(strParam);
					out.close();
				}	
			}
			// connect only after the request method and output settings are final
			urlConn.connect();
			
			int code = urlConn.getResponseCode();
			if(HttpURLConnection.HTTP_OK != code)
			{	//response is not OK
				urlConn.disconnect();
				return null;
			}
						
			resultData = "";
			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null; 
			//read http return data
			while((inputLine = buffer.readLine()) != null){
					// readLine strips each line ending and a "\n" is put back, so a body of lines
					// "a" and "b" comes back as "a\nb\n".
					resultData += inputLine + "\n";				
			} 
			
			in.close();
			urlConn.disconnect();
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new BasicException(e);
		}		
		return resultData;		
	}

}
