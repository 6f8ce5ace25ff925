package com.ralnedor.android.library.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;

/**
 * Static helpers for fetching over HTTP and for file I/O. Errors are logged and turned into a null
 * result rather than thrown.
 */
public class WebFetch
{
    private static HPLog hpLog = new HPLog(WebFetch.class);
  
    
    /**
     * A null URL returns null. Whitespace is escaped first so that such a URL still parses.
     */
    public static String fetchFromString(String sUrl) {
      String jString = null;
    try {
        if(sUrl != null) {
          final URL url = new URL(URLCheck(sUrl));
          jString = fetchFromURL(url);
        }
    } catch (MalformedURLException e) {
       hpLog.i(sUrl);
       hpLog.e(e);
    }
    return jString;
  }
  
  /**
   * Fetches the text at the given URL, read as UTF-8.
   * In beta testing the credentialed fetch is used instead.
   * @return the fetched text, or null when offline, on error or when nothing was read
   */
  public static String fetchFromURL(URL url) 
  {
    // In beta testing every fetch takes the credentialed path, with that path's error handling.
    if(CommonMacros.isBetaTesting) {
      return fetchFromURL(url, CommonMacros.betaUserName, CommonMacros.betaPassWord);
    }
    
    String jString = null; //To store the final string to be output out of this function
    StringBuilder hString = new StringBuilder(); //to store each read line, then to be appended into 'jString'
    InputStream inputStrm = null;
    HttpURLConnection urlConnection = null;
    //encoding must be UTF-8
    String encoding = "UTF-8";
    
    // Checked before opening a connection, so an offline fetch returns null at once.
    if (!Common.Connectivity.isConnected() ) {
      return null;  //if there's no internet
    }
 
    try
    {
      urlConnection = (HttpURLConnection)url.openConnection();
      inputStrm = urlConnection.getInputStream();
      BufferedReader br = 
        new BufferedReader(new InputStreamReader(inputStrm,encoding));
      String line = null;
      while ((line = br.readLine()) != null) {
        // Each line gets a trailing "\n", so any text read ends with a newline.
        hString.append(line).append("\n");
      }
      if(hString.equals("null") || hString.length() == 0) {
        hpLog.i("null detected at fetchFromUrl. Url = " + url);
        return null;
      }
      else
        jString = hString.toString();
    } catch (Exception e) {
      hpLog.e(e);
      return null;
    } finally {
      // Runs on every exit, including the early null returns.
      try
      {
        if (inputStrm != null)
        {
          inputStrm.close();
        }
        if (urlConnection != null)
        {
          urlConnection.disconnect();
        }
      }
      catch (IOException e)
      {
        hpLog.e(e);
      }
    }

    return jString;
  } 
  
  public static String fetchFromString(String sUrl, String user, String pass) {
    String jString = null;
    try {
      URL url = new URL(URLCheck(sUrl));
      jString = fetchFromURL(url, user, pass);
    } catch (MalformedURLException e) {
       hpLog.e(e);
    }
    return jString;
  }
  
  /**
   * This method is used to fetch beta feeds that has user name & password
   */
	public static String fetchFromURL(URL url, final String username,
			final String password) {
		String jString = null;
		//encoding must be UTF-8
		String encoding = "UTF-8";

		if (!Common.Connectivity.isConnected()) {
			return jString;
		}

		try {
			URLConnection urlConn = url.openConnection();
			// Authenticator.setDefault is process-wide. Until it is replaced, it answers auth
			// challenges with these credentials only for this URL's host.
			final String host = url.getHost();
			class MyAuthenticator extends Authenticator {
				@Override
				public PasswordAuthentication getPasswordAuthentication() {
					if (host == null || !host.equalsIgnoreCase(getRequestingHost())) {
						return null;
					}
					return new PasswordAuthentication(username,
							password.toCharArray());
				}
			}
			Authenticator.setDefault(new MyAuthenticator());

			// The request, and any auth challenge, happens here, after the authenticator is
			// installed.
			InputStream inputStrm = urlConn.getInputStream();
			StringBuilder hString = new StringBuilder(); // to store each read line, then to be appended into 'jString'
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStrm, encoding));

			String line = null;
			while ((line = br.readLine()) != null) {
				hString.append(line).append("\n");
			}
			// Unlike the plain fetch, an empty body returns "" here rather than null.
			jString = hString.toString();
			inputStrm.close();
		} catch (Throwable t) {
			hpLog.e(t);
		}
		return jString;

	}
	
	/**
	 * pack a json string
	 * checkStringNullStrict() returns null if the string is: 
	 * "null" or "" or input length<2 
	 * a top-level json array is wrapped into an object under the key "all"
	 */

	public static String packJString(String jString) {
		// For example, "[1,2]" becomes {"all":[1,2]}. Text not starting with '[' is returned
		// unchanged.
		final String originJString = checkStringNullStrict(jString);
		String packedJString;

		if (originJString == null) return null;
		if (originJString.charAt(0) == '[') {
			packedJString =  "{\"all\":" + originJString + "}";
		} else {
			packedJString = originJString;
		}
		return packedJString;
	}
  
  
  @Deprecated
  public static String fetchFromHTTP(String fetchUrl) 
  {
    URL url = null;
    HttpURLConnection httpconn = null;
    try 
    {
      url = new URL(fetchUrl);
      httpconn = (HttpURLConnection)url.openConnection();
      // Only a 200 response is read; any other status returns null.
      if(httpconn.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        InputStream inputStream = httpconn.getInputStream();
        String withHeader = readLines(inputStream);
        inputStream.close();
        return withHeader;
      }
    } 
    catch (MalformedURLException e) 
    { 
      hpLog.e(e); 
    }
    catch (IOException e) 
    { 
      hpLog.e(e);  
    }
    return null;
  }
  
  public static String readLines(InputStream in) 
  {
    StringBuilder out = new StringBuilder();
    // Uses the platform default charset, not UTF-8. Line breaks are dropped, so lines are joined
    // with nothing between them.
    BufferedReader input = new BufferedReader(new InputStreamReader(in), 8192);

    try 
    {
      String strline;
      while((strline = input.readLine()) != null) out.append(strline);
      input.close();
    } 
    catch (IOException e) { hpLog.e(e); }
    return out.toString();
  }
  
  /**
   * Replaces whitespace in a url with %20
   */
  public static String URLCheck(String url) 
  {
    // Only whitespace is escaped: "a b\tc" becomes "a%20b%20c".
    url = url.replaceAll("\\s", "%20");
    return url;
  }
  
  
  /**
  * Reads each line and returns the readLine as a string
  */
 public static String fetchFromStream(InputStream input) 
 {
   try 
   {
     // Uses the platform default charset. Each line is kept with a trailing "\n".
     BufferedReader in = new BufferedReader(new InputStreamReader(input), 8192);
     StringBuilder buf = new StringBuilder();
     String str;
     while ((str = in.readLine()) != null) 
     {
       buf.append(str);
       buf.append("\n");
     }
     
     in.close();
    if (input != null) {
      input.close();
    }
   
     return buf.toString();
   } catch (IOException e) { hpLog.e(e); }
   return null;
 }
 
 /** Downloads the bytes at the given URL string.
  * Basically the phone equivalent of 'wget'
  * @return the downloaded bytes, or null when offline or on error
  */

  public static byte[] fetchImageBytes(String Urlstring)
  {
    // Sets an 8 KiB stream buffer, a 4 KiB read chunk and a 10 KiB starting output capacity. The
    // output grows as needed, so these sizes only affect speed.
    final int kBufferSize = 8 * 1024;
    byte[] res = null;
    InputStream input = null;
    if (!Common.Connectivity.isConnected()) {
      return null;  //if there's no internet
    }
      
    try {
      URL url = new URL(Urlstring);
      
      URLConnection connection = url.openConnection();
      
      input = connection.getInputStream();
      BufferedInputStream in = new BufferedInputStream(input,kBufferSize);
      ByteArrayOutputStream out = new ByteArrayOutputStream(10240);
      byte data[] = new byte[4096];
      while (true) {
        int nbytes = in.read(data);
        if (nbytes == -1) break;
        out.write(data,0,nbytes);
      }
      out.flush(); 
      res = out.toByteArray();
      out.close();
      in.close();
      input.close();
    }
    catch (Exception e) {
      // Failures here are logged as warnings, unlike the text fetches.
      hpLog.w(e);
      return null;
    }
     
    return res;
  }
  
  public static BitmapDrawable fetchImage(String Urlstring)
  {
    final byte[] data = fetchImageBytes(Urlstring);
    if(data == null) {
      return null;
    }
    return new BitmapDrawable(new ByteArrayInputStream(data));
  }
  
  /**
   * A null dest writes nothing. An existing file is overwritten, not appended to.
   */
  public static void saveBytes(byte[] jpg, File dest) {
    //pretty straightforward of transfering the bytes[] and save to file
    if(dest == null) {
      return;
    }
    
    
    
    try {
      FileOutputStream fos = new FileOutputStream(dest);

      // A null jpg throws here, and the exception is only logged.
      fos.write(jpg);
      fos.flush();
      fos.close();
    }
    catch(Exception ex) {
      hpLog.w(ex);
    }
  }

  
  /**
   * Takes a filename, returns a String.
   */
  public static String loadFileToString(File filename) {
    // Returns null when reading fails; an empty file gives "".
    String jsonString = null;
    StringBuilder hString = new StringBuilder(); //to store each read line, then to be appended into 'jsonString'
    BufferedReader bufreader =  null;
    try
    {
      //basically a fancy file reader
      bufreader = new BufferedReader(new FileReader(filename));
      String line = null;
      while ((line = bufreader.readLine()) != null) {
        hString.append(line).append("\n");
      }
      jsonString = hString.toString();
     
    }
    catch (Exception e)
    {
      hpLog.e(e);
    }
    finally
    {
      try
      {
        //closes the reader, stops wasting memory/cpu
        if (bufreader != null)
        {
          bufreader.close();
        }
      }
      catch (IOException e)
      {
          hpLog.e(e);
      }
    }
    return jsonString;
  }
  
  public static void saveStringToFile(File fileName, String str) {
    BufferedWriter bufreader =  null;
    try {
      // FileWriter overwrites the file and uses the platform default charset.
      bufreader = new BufferedWriter(new FileWriter(fileName));
      bufreader.write(str);
    } catch ( IOException e ) {
      hpLog.e(e);
    }  finally {
      try {
        if (bufreader != null) {
          bufreader.close();
        }
      } catch(IOException e) {
        hpLog.e(e);
      }
    }
    
  }
  

  
  /**
   * Returns null if the string is null, "null", empty or shorter than 2 characters.
   */
  public static String checkStringNullStrict(String urlString) {
    // For example, "a" gives null and "ab" gives "ab". The empty-string case is also covered by
    // the length check.
    if (urlString == null || 
        urlString.equals("null") || 
        urlString.equals("") ||
        urlString.length() < 2) {
      return null;
    }
    return urlString;
  }
  
  
  /**
   * Sends a GET request to the given link; the response is ignored.
   * Example usage: for Amazon and Twitter affiliate links.
   * @param link string line.
   * @return nothing
   */

  public static void HTTPExecute(String link)
  {
    HttpUriRequest hurir = new HttpGet(link);
    DefaultHttpClient httpclient = new DefaultHttpClient();
    try
    {
      // The response is not read; only the request is sent.
      HttpResponse hresponse = httpclient.execute(hurir);
    }
    catch (ClientProtocolException e)
    {
      hpLog.e(e);
    }
    catch (IOException e)
    {
      hpLog.e(e);
    }
  }
  
  /**
   * Reads a raw resource as text with "\n" line ends, using the platform default charset. Returns
   * null on an I/O error.
   */
  public static String loadRawTemplate(Context context, int id) 
  {
    try 
    {
    	InputStream input = context.getResources().openRawResource(id);
    	BufferedReader in = new BufferedReader(new InputStreamReader(input));
	    StringBuilder buf = new StringBuilder();
	    String str;
	    while ((str = in.readLine()) != null) 
	    {
	    	buf.append(str);
	    	buf.append("\n");
	    }
	    in.close();
	    if (input != null) 
	    {
	      input.close();
	    }

      return buf.toString();
    } 
    catch ( IOException e ) 
    {
      hpLog.e(e);
    }
    return null;
  }

}
