package com.solrara.carracingontv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads and parses the race XML on its own thread. Progress reaches the handler as a "MY_KEY"
 * string: HTTP_CONNECTED, HTTP_NOT_CONNECTED or XML_PARSE_DONE.
 */
public class HttpRequestRunnable implements Runnable
{
    private static final String DBG_TAG = "HttpRequestRunnable";
    
    Handler handler;    
    Thread thread;
    
    // store xml items
    DatabaseItems dbb = new DatabaseItems();
    

    // constructor
    public HttpRequestRunnable(Handler handler_in)
    {
        Log.d(DBG_TAG, "# Entering HttpRequestRunnable()");
        this.handler = handler_in;
        // The thread starts inside the constructor, so creating an instance already starts the
        // download. Each instance fetches once.
        this.thread = new Thread(this);
        thread.start();
    }

    
    @Override
    public void run()
    {

        try
        {
            // this operation cannot be run in the Main thread
            URL url = new URL(
                "https://data.example/races_v81.xml");

            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();

            // https connection
            httpsConn.setSSLSocketFactory(new TLSSocketFactory());
            httpsConn.connect();
            // For an error status, getInputStream throws IOException, and the catch below reports
            // HTTP_NOT_CONNECTED.
            Log.d(DBG_TAG, "# responseCode: " + httpsConn.getResponseCode());
            InputStream in = httpsConn.getInputStream();
                        
            // Sent before parsing, so the handler gets HTTP_CONNECTED even if parsing fails later.
            Bundle bundle1 = new Bundle();
            bundle1.putString("MY_KEY", "HTTP_CONNECTED");
            Message message1 = handler.obtainMessage();
            message1.setData (bundle1);
            handler.sendMessage (message1);
            
            // read the xml stream input here
            readStream(in);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Bundle bundle1 = new Bundle();
            bundle1.putString("MY_KEY", "HTTP_NOT_CONNECTED");
            Message message1 = handler.obtainMessage();
            message1.setData (bundle1);
            handler.sendMessage (message1);
        }
        
    }


    private void readStream(InputStream in) throws IOException, XmlPullParserException {
        
        // parse xml and fetch xml data into database items
        
        BufferedReader reader = null;
        String line;

        try
        {
            reader = new BufferedReader(new InputStreamReader(in));

            
            // read the XML rows into a list
            ArrayList<String> read_list = new ArrayList<String>(); 
            // The whole response is held in memory before any parsing starts.
            while ((line = reader.readLine()) != null)
            {
                read_list.add(line);
            }
            
            // print the contents        
            for (int i=0; i<read_list.size(); i++)
            {
                Log.d(DBG_TAG, "#[" + i + "] " + read_list.get(i));
            }
            Log.d(DBG_TAG, "#");

            
            // xml parsing to database, row by row
            // using Pull Parser
            
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // similar to iterating over row list
            int eventType;
            String name = new String();
            String text = new String();
            
            for (int i=0; i<read_list.size(); i++)
            {
                // Each line is fed to the parser as a separate document. An XmlPullParserException
                // on any line ends the whole read without XML_PARSE_DONE, and run() reports
                // HTTP_NOT_CONNECTED.
                xpp.setInput(new StringReader(read_list.get(i)));
                eventType = xpp.getEventType();
                
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_DOCUMENT)
                    {
                        // nothing to do at document start
                    }
                    else if (eventType == XmlPullParser.START_TAG)
                    {
                        name = xpp.getName();
                        // Only start tag names and texts become tokens. Attributes and end tags
                        // are dropped, which gives the name, value order that parseItemList relies
                        // on.
                        dbb.addItem(name);
                    }
                    else if (eventType == XmlPullParser.END_TAG)
                    {
                        name = xpp.getName();
                    }
                    else if (eventType == XmlPullParser.TEXT)
                    {
                        text = xpp.getText();
                        dbb.addItem(text);
                    }
                    eventType = xpp.next();
                }
            }

            
            // now we have the XML table fetched to dbb item_list[]
            // fetch the data from the item_list to race_list[]
            // the raw values are in item_list[], parse them to items
            
            dbb.parseItemList();

            // print the race list
            dbb.printRaceList();

            
            
            // send ACK
            Bundle bundle1 = new Bundle();
            // Sent only after parseItemList and printRaceList have both returned.
            bundle1.putString("MY_KEY", "XML_PARSE_DONE");
            Message message1 = handler.obtainMessage();
            message1.setData (bundle1);
            handler.sendMessage (message1);

            
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the reader also closes the connection's input stream.
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }

    }
    
}
