/*
 * Runs one HTTP request off the main thread and hands the response body to a listener. The
 * constructor fixes the URL, the form parameters and the choice of GET or POST. doInBackground
 * calls getServerResult, which dispatches to the GET or POST helper and stores the trimmed body in
 * server_result, and onPostExecute then passes that field to the listener on the main thread.
 * Every failure is caught and logged, leaving the result null, so the listener must handle null.
 * As with any AsyncTask, each instance can be executed only once.
 */
package com.meldemex.wecarwash.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class serverThread extends AsyncTask<Object, String, Void> {

    private serverResultListener mListener = null;
    private String server_result = null;
    private String mUrl = null;
    private ArrayList<serverKeyValue> mKeyValuePair = null;
    private boolean isMethodPost = false;
    /**
     * keyValuePair is read only for POST requests. listener must be non-null, because
     * onPostExecute calls it unconditionally.
     */
    public serverThread(String url,ArrayList<serverKeyValue> keyValuePair,boolean isPost,serverResultListener listener) {
        mUrl =url;
        mKeyValuePair = keyValuePair;
        mListener= listener;
        isMethodPost = isPost;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Object... params) {
        // The listener is always called (in onPostExecute, on the main thread), even after a
        // failure.
        getServerResult();
        return null;
    }

    protected void onProgressUpdate(String progress) {

    }

    @Override
    protected void onPostExecute(Void unused) {
        mListener.onComplete(server_result);

    }
    /**
     * Any exception from either helper is swallowed here, leaving server_result at null.
     */
    private void getServerResult() {
        try {
            if(isMethodPost) {
                server_result = webserviceCallingWithPost(mUrl, mKeyValuePair);
            }else{
                server_result = webservideCallingWithGet(mUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses HttpURLConnection's default GET method. A 4xx or 5xx status makes getInputStream throw,
     * which is caught and yields null. readLine drops line breaks, so a body of "a\nb" comes back
     * as "ab".
     */
    private String webservideCallingWithGet(String url) {
        String finalResult = null;
        HttpURLConnection urlConnection = null;
        try {
            URL urls = new URL(url);
            System.out.println("url+++++++"+urls);
            urlConnection = (HttpURLConnection) urls.openConnection();
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer sBuffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sBuffer.append(line);
            }
            finalResult = sBuffer.toString().trim();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return finalResult;
    }
    private String webserviceCallingWithPost(String url, ArrayList<serverKeyValue> keyValuePair) throws IOException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        String result = null;
        try{
            /* forming th java.net.URL object */
            URL urls = new URL(url);

            urlConnection = (HttpURLConnection) urls.openConnection();

            // Sets a 10 s read timeout and a 15 s connect timeout. Exceeding either throws, and
            // the catch below turns that into a null result.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            // setDoOutput true to write using OutputStream object
            urlConnection.setDoOutput(true);
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is the form-encoded parameter string written as UTF-8, and it is flushed
            // and closed before the response is read.
            writer.write(getQuery(keyValuePair));
            writer.flush();
            writer.close();
            os.close();
            // Connecting to url
            urlConnection.connect();
            // Reading response
            inputStream = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sBuffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sBuffer.append(line);
            }
            result = sBuffer.toString().trim();
            reader.close();

        }catch(Exception e){
            // Failures are logged rather than rethrown, so result stays null.
            Log.d("Exception while fetching data", e.toString());

        }finally {
            if (inputStream != null) {
                inputStream.close();
            }
            urlConnection.disconnect();
        }
        return result;
    }
    /**
     * Joins pairs as name=value with & between them and URL-encodes both sides as UTF-8. For
     * example, (city, "New York") and (q, "a&b") give "city=New+York&q=a%26b". An empty list
     * yields "", and a null name or value throws NullPointerException from URLEncoder. The
     * finished body is also printed to standard output.
     */
    private String getQuery(List<serverKeyValue> params) throws UnsupportedEncodingException
    {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (serverKeyValue pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        System.out.println("string++++++"+result.toString());
        return result.toString();
    }
}
