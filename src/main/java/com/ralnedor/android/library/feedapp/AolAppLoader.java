/*
 * Downloads an XML feed of other apps and turns each item element into an AolApp with a name,
 * store link, icon URL and description. loadAOLAppList starts a background task that parses the
 * feed with a SAX handler. Back on the UI thread, the task stores the finished list in the loader
 * and passes it to the listener activity. getAppForIndex reads that stored list, so it works only
 * after the task has finished.
 */
package com.ralnedor.android.library.feedapp;

import android.os.AsyncTask;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AolAppLoader 
{
	private static String xmlURL = Common.URLs.getAOLApps();
	private static HPLog hpLog = new HPLog(AolAppLoader.class);
	/**
	 * Names of the child elements whose text is collected; other elements inside an item are
	 * ignored.
	 */
	private static List<String> ELEMENT_NAMES=null;
	static 
	{
		String tempArray[] = {"link", "description", "title"};
		ELEMENT_NAMES = Arrays.asList(tempArray);
	}
	
	private ArrayList<AolApp> appsList = null;
	
	public AboutActivity listener = null;
	
	public void loadAOLAppList()
	{
		try
		{
			URL url = new URL(xmlURL);
			
			// If the URL is malformed, no task runs and the listener is never called.
			new LoadingAolAppListTask().execute(url, appsList);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}
	
	public AolApp getAppForIndex(int pos)
	{
		return appsList.get(pos);
	}
	
	class AolAppParser extends DefaultHandler
	{
	 	/**
	 	 * The item being filled; null outside an item, so elements that appear before or between
	 	 * items are skipped.
	 	 */
	 	private AolApp current = null;
	 	
	 	private ArrayList<AolApp> appsList = new ArrayList<AolApp>();

		public void startElement (String uri, String name, String qName, Attributes atts)
		{
	        if ("item".equals(name))
	        {
	            current = new AolApp();
	        } else if (current != null)
	        {
	        	if (ELEMENT_NAMES.contains(name)) {
	        		// A fresh buffer per element keeps text from one field out of the next.
	        		buf = new StringBuilder();
	        	}
	        }
	      }

		StringBuilder buf = null;

	    private String getBuf()
	    {	
	    	String bufstr = buf.toString();
	    	
	    	// Empty element text becomes null, so fields stay null rather than empty.
	    	if (bufstr.equals(""))
	    	{
	    		
	    		bufstr = null; 
	    	
	    	}
	    	
	    	return bufstr;
	    }
	    
		public void endElement (String uri, String name, String qName)
		{
	        if ("item".equals(name))
	        {
	            appsList.add(current);
	            current = null;
	        }
	        else if ("title".equals(name))
	        {
	        	if (current != null)
	            	current.appName = getBuf();
	            buf = null;
	         }
	         else if ("link".equals(name))
	         {
	            if (current != null)
	            {
	            	current.appUrlForMarket = getBuf();

	                // On this device, the market scheme prefix is swapped for a web store URL with
	                // the same package id appended.
	                if (Common.isKindleFire) {
	                	
	                	String oldStr = "market://details?id=";
	                	String newStr = "http://www.amazon.com/gp/mas/dl/android?p=";
	                	
	                	current.appUrlForMarket = current.appUrlForMarket.replace(oldStr, newStr);
	                }
			    }
	            buf = null;
	         }
	         else if ("description".equals(name))
	         {
	            if (current != null)
	            {
	            	// The icon URL is the quoted attribute value, the text follows the first tag
	            	String description = getBuf();
	            	if (description != null)
	            	{
	            	// Example: for <img src="a.png">Hi, the first quote is at 9 and the last at
	            	// 15, so the icon is "a.png"; the first '>' is at 16, so the description is
	            	// "Hi".
	            	int start = description.indexOf("\"");
	            	int end = description.lastIndexOf("\"");
	            	
	            	// Without two quotes, both indexes are -1 and the icon URL is left unset.
	            	if (end > start)
	            		current.appIconURL = description.substring(start + 1, end);
	            	
	            	// If there is no '>', start is -1 and the whole text is kept as the
	            	// description.
	            	start = description.indexOf(">");
	            	
	            	current.appDescription  = description.substring(start + 1);
	            	}
			    }
	            buf = null;
	         }
	    }
	      
	     public void characters (char ch[], int start, int length)
	     {
	     	// Characters are kept only while a tracked element is open.
	     	if (buf != null)
	     	{
	     		for (int i = start; i < start + length; i++) 
	     		{
	     			buf.append(ch[i]); 
	     		}
	     	}
	     }
	 };

	 class LoadingAolAppListTask extends AsyncTask<Object, Void, ArrayList<AolApp>> 
	 {
		 
		 /**
		  * Each task has its own parser, so each load starts from an empty list.
		  */
		 AolAppParser parser = new AolAppParser();
		 
		protected ArrayList<AolApp> doInBackground(Object... data) 
		{
			URL url = (URL) data[0];
			
			try 
			{
				HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
				
				if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) 
				{
				    // OK
					InputStream  is = httpconn.getInputStream();
			        
			        BufferedInputStream  in = new BufferedInputStream(is); 
			        SAXParserFactory factory = SAXParserFactory.newInstance();
			        // the handler matches elements by local name, which only a namespace-aware parser fills in
			        factory.setNamespaceAware(true);
			        // Do not resolve external entities from the remote feed
			        try
			        {
			        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			        }
			        catch (Exception ignored)
			        {
			        }
			        SAXParser p = factory.newSAXParser();
					
					p.parse(is, parser);
					in.close();
				}
			}
			catch (Throwable exc)
			{
				hpLog.e(exc);
			}

			
			// Returns whatever was parsed: an empty list on a non-OK status, or a partial one
			// after an error, but never null.
			return parser.appsList;
			
		}

	
		protected void onPostExecute (ArrayList<AolApp> appsList)
		{
			// Runs on the UI thread, so the stored list and the callback are safe for the activity
			// to use.
			AolAppLoader.this.appsList = appsList;
			
			if (AolAppLoader.this.listener != null)
				AolAppLoader.this.listener.appListIsReady(AolAppLoader.this.appsList);
		}
	}
}
