/*
 * Shows a five-star rating dialog and posts the chosen rating over HTTP. A star tap lights that
 * many stars and reveals one of two button rows: one or two stars show a text box with send and
 * cancel buttons, while three to five stars show a row whose send button posts the rating without
 * text and then opens the app's store page. The first star tap sets the static choosen flag, which
 * blocks every later star tap. postReview hands each submission to a PostReview AsyncTask, so the
 * network call runs off the UI thread while the dialog dismisses at once.
 */
package com.lt.distancelasermeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView info1;

    private ImageView star1, star2, star3, star4, star5;
    private Button btn_send;
    private Button btn_no, btn_send1, btn_no1;


    private View seperator;
    /**
     * Used for the package name and for starting the store activity; the Activity goes to the
     * Dialog superclass.
     */
    private Context context;
    /**
     * Holds 0 until a star tap sets it to 1 through 5; postReview sends whatever it holds.
     */
    private int chosen_stars;
    private EditText edit;
    private String msg;
    /**
     * Static, so once set it stays true for every later instance of this dialog in the same
     * process, and star taps there change nothing.
     */
    public static boolean choosen = false;
    private LinearLayout buttons_star5, buttons_star1;

    public CustomDialog(Activity a, Context ctx) {
        super(a);
        this.context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate);

        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        edit = findViewById(R.id.edittext);
        info1 = findViewById(R.id.info1);
        seperator = findViewById(R.id.seperator);
        btn_send = findViewById(R.id.btn_send_msg);
        btn_no = findViewById(R.id.btn_no_send_msg);
        btn_send1 = findViewById(R.id.btn_send_msg1);
        btn_no1 = findViewById(R.id.btn_no_send_msg1);

        buttons_star1 = findViewById(R.id.buttons_star1);
        buttons_star5 = findViewById(R.id.buttons_star5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_send1.setOnClickListener(this);
        btn_no1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Send buttons post and then dismiss, cancel buttons only dismiss, and star cases change
        // the view only while no star has been chosen.
        switch (v.getId()) {
            case R.id.btn_send_msg:
                // The text is trimmed here and PostReview drops the msg field when it is empty, so
                // a blank box sends only the rating.
                msg = edit.getText().toString().trim();
                // 65 goes out as the app_id field of the request.
                postReview(65, chosen_stars, msg);
                dismiss();
                break;
            case R.id.btn_send_msg1:
                try {

                    msg = "";
                    // The empty message keeps the msg field out of the request.
                    postReview(65, chosen_stars, msg);


                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    // Starts the store intent only if some installed activity can handle the
                    // market URI; otherwise the tap just posts and dismisses.
                    if ((intent != null) && (intent.resolveActivity(context.getPackageManager()) != null))
                        context.startActivity(intent);

                } catch (Exception e) {
                }

                // Runs whether or not the store opened, since the catch above swallows any
                // failure.
                dismiss();
                break;
            case R.id.btn_no_send_msg:
                dismiss();
                break;
            case R.id.btn_no_send_msg1:
                dismiss();
                break;

            case R.id.star1:
                if (!choosen) {
                    greyStars();
                    // One or two stars reveal the text box and the send/cancel row used for a
                    // written message.
                    buttons_star5.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.stern);
                    seperator.setVisibility(View.VISIBLE);
                    info1.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    buttons_star1.setVisibility(View.VISIBLE);
                    choosen = true;
                    chosen_stars = 1;
                }
                break;
            case R.id.star2:
                if (!choosen) {
                    greyStars();
                    buttons_star5.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.stern);
                    star2.setImageResource(R.drawable.stern);
                    seperator.setVisibility(View.VISIBLE);
                    info1.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    buttons_star1.setVisibility(View.VISIBLE);
                    choosen = true;
                    chosen_stars = 2;
                }
                break;
            case R.id.star3:
                if (!choosen) {
                    greyStars();
                    // Three or more stars hide the text box and show the row whose send button
                    // leads to the store.
                    buttons_star1.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.stern);
                    star2.setImageResource(R.drawable.stern);
                    star3.setImageResource(R.drawable.stern);
                    seperator.setVisibility(View.VISIBLE);
                    info1.setVisibility(View.VISIBLE);
                    buttons_star5.setVisibility(View.VISIBLE);
                    choosen = true;
                    chosen_stars = 3;
                }
                break;
            case R.id.star4:
                if (!choosen) {
                    greyStars();
                    buttons_star1.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.stern);
                    star2.setImageResource(R.drawable.stern);
                    star3.setImageResource(R.drawable.stern);
                    star4.setImageResource(R.drawable.stern);
                    seperator.setVisibility(View.VISIBLE);
                    info1.setVisibility(View.VISIBLE);
                    buttons_star5.setVisibility(View.VISIBLE);
                    choosen = true;
                    chosen_stars = 4;
                }
                break;
            case R.id.star5:
                if (!choosen) {
                    greyStars();
                    buttons_star1.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    star1.setImageResource(R.drawable.stern);
                    star2.setImageResource(R.drawable.stern);
                    star3.setImageResource(R.drawable.stern);
                    star4.setImageResource(R.drawable.stern);
                    star5.setImageResource(R.drawable.stern);
                    seperator.setVisibility(View.VISIBLE);
                    info1.setVisibility(View.VISIBLE);
                    buttons_star5.setVisibility(View.VISIBLE);
                    choosen = true;
                    chosen_stars = 5;
                }
                break;

        }
    }

    /**
     * Resets all five stars to the grey image so each star case can then relight the first N from
     * a clean state.
     */
    public void greyStars() {
        star1.setImageResource(R.drawable.sterngrey);
        star2.setImageResource(R.drawable.sterngrey);
        star3.setImageResource(R.drawable.sterngrey);
        star4.setImageResource(R.drawable.sterngrey);
        star5.setImageResource(R.drawable.sterngrey);
    }

    /**
     * Creates a new task on each call, since an AsyncTask instance can be executed only once.
     */
    private void postReview(int app_id, int chosen_stars, String msg) {
        PostReview post_review = new PostReview(app_id, chosen_stars, msg);
        post_review.execute();

    }

    /**
     * Sends one POST and logs the reply on a background thread; nothing is reported back to the
     * dialog.
     */
    private class PostReview extends AsyncTask<Void, Void, Void> {
        private int app_id;
        private int chosen_stars;
        private String msg;

        public PostReview(int app_id, int chosen_stars, String msg) {
            this.app_id = app_id;
            this.chosen_stars = chosen_stars;
            this.msg = msg;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection con = null;
            try {
                URL url = new URL("http://reviews.example/u/scripts/send_review.php");
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                // setDoOutput(true) is needed before getOutputStream so the request can carry a
                // body.
                con.setDoOutput(true);
                OutputStream output_stream = con.getOutputStream();
                BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));

                // Each name and value is URL-encoded as UTF-8; for 2 stars and the message "ok
                // fine" the body becomes app_id=65&chosen_stars=2&msg=ok+fine, since URLEncoder
                // writes spaces as +.
                String send_data = URLEncoder.encode("app_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(app_id), "UTF-8") + "&"
                        + URLEncoder.encode("chosen_stars", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(chosen_stars), "UTF-8");

                // A null or whitespace-only message adds no msg pair.
                if (msg != null && !msg.trim().equals(""))
                    send_data = send_data + "&" + URLEncoder.encode("msg", "UTF-8") + "=" + URLEncoder.encode(msg, "UTF-8");

                buffered_writer.write(send_data);
                buffered_writer.flush();
                // The body is written out before the response is read; getInputStream then waits
                // for the server's reply.
                buffered_writer.close();

                output_stream.close();

                Reader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                // Reads one char at a time until read returns -1 at the end of the stream,
                // appending each to the builder.
                for (int ch; (ch = br.read()) >= 0; sb.append((char) ch)) ;
                br.close();
                con.disconnect();
                String received_message = sb.toString();
                // message received!
                Log.d("STRING", "message: " + received_message);


            } catch (IOException e) {

            } finally {
                // Releases the connection and its streams when a failure skipped the closes above.
                if (con != null) con.disconnect();
            }


            // Returns null in every case; an IOException in any step skips the rest of the try and
            // is ignored, leaving only the finally to disconnect.
            return null;
        }
    }


}
