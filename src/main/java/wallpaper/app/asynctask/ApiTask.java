/*
 * Runs one API call off the main thread. onStart comes first, then a form POST of the request's
 * query to its address without the query, then onEnd with the answer's status, status_code and
 * message. Subclasses override read to take further fields; it runs on the worker thread before
 * onEnd.
 */
package wallpaper.app.asynctask;

import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import wallpaper.app.interfaces.SuccessListener;

/** Posts a request of SessionManager.getAPIRequest; status is "0" when the server is not reached. */
abstract class ApiTask extends AsyncTask<Void, Void, String[]> {

    private final SuccessListener listener;
    private final Uri request;

    ApiTask(SuccessListener listener, Uri request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            // The query is removed from the address because it is sent as the body instead.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.buildUpon().clearQuery().build().toString()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getEncodedQuery().getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // throws and is caught below.
            JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // read runs only when status_code is "1"; if it throws, the catch reports failure
            // instead of the answer's status.
            if (answer.getString("status_code").equals("1")) {
                read(answer);
            }
            return new String[]{answer.getString("status"), answer.getString("status_code"), answer.getString("message")};
        } catch (Exception e) {
            // Any failure, whether network, JSON or a missing key, gives status "0"; a null
            // exception message becomes the text "null".
            return new String[]{"0", "0", String.valueOf(e.getMessage())};
        }
    }

    /** Takes what a successful answer carries besides its status. */
    void read(JSONObject answer) throws JSONException {
    }

    @Override
    protected void onPostExecute(String[] result) {
        listener.onEnd(result[0], result[1], result[2]);
    }
}
