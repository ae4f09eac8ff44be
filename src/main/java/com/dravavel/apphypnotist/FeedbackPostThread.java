/*
 * Posts one feedback string to a web endpoint on a background thread and prints the reply to
 * standard output. The request is a UTF-8 form with a single info field. Any failure is caught and
 * printed, so the caller never learns of it.
 */
package com.dravavel.apphypnotist;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class FeedbackPostThread extends Thread {
	private final String info;
	
	FeedbackPostThread(String info) {
		super();
		this.info = info;
	}
	
	@Override
	public void run() 
	{
		 // This runs off the main thread because Android forbids network I/O there.
		 try {
	          List<NameValuePair> list = new ArrayList<NameValuePair>();
	          NameValuePair pair = new BasicNameValuePair("info", info);
	          list.add(pair);     
              
	          // The feedback.url system property overrides the endpoint, and the built-in default
	          // is used otherwise.
	          HttpPost request=new HttpPost(System.getProperty("feedback.url", "http://feedback.example/tapi/ahback.php"));
	          HttpClient client = new DefaultHttpClient();
	          request.setEntity(new UrlEncodedFormEntity(list,HTTP.UTF_8));  
	          HttpResponse response=client.execute(request);
	          HttpEntity entity = response.getEntity();
	            
	          String sResult=EntityUtils.toString(entity);
	                 
	          System.out.println("sResult=" + sResult);
	 	    } 
	        catch(Exception e)
		    { 		         
	 		   e.printStackTrace();
	        }
		
	}
	

}
