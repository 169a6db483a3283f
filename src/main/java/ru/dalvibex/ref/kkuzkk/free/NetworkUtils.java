/*
 * Two network helpers. fetchText opens a URL with 6-second connect and read timeouts and returns
 * the body as one string; any exception makes it return the empty string. isNetworkAvailable
 * reports whether an active network exists and is both available and connected.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtils {
    public static String fetchText(String url) 
    {
      
      String result = "";
      InputStream in = null;
      try {
        URLConnection conn = new URL(url).openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        conn.connect();

        in = conn.getInputStream();
        // Bytes are decoded with the platform's default charset.
        BufferedReader r = new BufferedReader(new InputStreamReader(in));

        StringBuilder buf = new StringBuilder();
        String line;
        // readLine drops line terminators, so the lines "a" and "b" come back joined as "ab".
        while ((line = r.readLine()) != null)
                buf.append(line);

        in.close();

        result = buf.toString();
      } catch (Exception ex) {
    	  // A read that fails still closes the stream, and with it the connection.
    	  if (in != null) try { in.close(); } catch (Exception closeEx) { }
    	  return result;
      }
      return result;
    }
    
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the first test is false, and the other two are never evaluated.
        return cm.getActiveNetworkInfo() != null && 
                           cm.getActiveNetworkInfo().isAvailable() && 
                           cm.getActiveNetworkInfo().isConnected();
    }
}
