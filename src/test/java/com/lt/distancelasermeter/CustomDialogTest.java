/*
 * Exercises the rating dialog on a plain meter activity by tapping a star and reading which views
 * it shows. A loopback HttpServer queues each form body it receives. Ratings of one or two stars
 * reveal a feedback box whose trimmed text is sent, while four stars hide the box, send only the
 * stars and open the store listing. CustomDialog.choosen is set back to false before each fresh
 * dialog, since a star is taken only once while it is set.
 */
package com.lt.distancelasermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The posts reach a loopback server of the test's own through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private HttpServer server;
    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        CustomDialog.choosen = false;
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/u/scripts/send_review.php", exchange -> {
            // Bodies go into a blocking queue, so the assertions can wait for a post that finishes
            // after the click returns.
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 answers 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Plain-http connections in this JVM now go through the test server, whatever host the
        // dialog names.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Started directly, not through Framework, so it only hosts the dialog and the store
        // intent.
        activity = Robolectric.setupActivity(ActivityMain.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CustomDialog tapStar(int star) {
        CustomDialog dialog = new CustomDialog(activity, activity);
        dialog.show();
        dialog.findViewById(star).performClick();
        return dialog;
    }

    private int shown(CustomDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void lowRatingSendsTrimmedFeedbackAndNoThanksOnlyDismisses() throws Exception {
        CustomDialog dialog = tapStar(R.id.star2);
        ImageView star2 = dialog.findViewById(R.id.star2);
        ImageView star3 = dialog.findViewById(R.id.star3);
        // Stars up to the chosen one take the filled drawable, and the rest stay grey.
        assertEquals(R.drawable.stern, shadowOf(star2.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sterngrey, shadowOf(star3.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, shown(dialog, R.id.info1));
        assertEquals(View.VISIBLE, shown(dialog, R.id.edittext));
        assertEquals(View.VISIBLE, shown(dialog, R.id.buttons_star1));
        ((EditText) dialog.findViewById(R.id.edittext)).setText("  Too slow!  ");
        dialog.findViewById(R.id.btn_send_msg).performClick();
        assertFalse(dialog.isShowing());
        // The message "  Too slow!  " is trimmed to "Too slow!" and form-encoded, with the space
        // as "+" and "!" as %21.
        assertEquals("app_id=65&chosen_stars=2&msg=Too+slow%21", posts.poll(10, TimeUnit.SECONDS));

        // Without this reset, the star tapped in the next dialog would change nothing.
        CustomDialog.choosen = false;
        dialog = tapStar(R.id.star1);
        dialog.findViewById(R.id.btn_no_send_msg).performClick();
        assertFalse(dialog.isShowing());

        CustomDialog.choosen = false;
        dialog = tapStar(R.id.star1);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("   ");
        dialog.findViewById(R.id.btn_send_msg).performClick();
        // Text that is only whitespace trims to empty, and the msg field is then left out.
        assertEquals("app_id=65&chosen_stars=1", posts.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void highRatingSendsStarsAndOpensTheStoreListing() throws Exception {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lt.distancelasermeter"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // Lets the market intent resolve to an activity in the shadow package manager, so the
        // dialog can start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

        CustomDialog dialog = tapStar(R.id.star4);
        // Four stars take the high-rating path: the feedback box is hidden and the other button
        // row is shown.
        assertEquals(View.GONE, shown(dialog, R.id.edittext));
        assertEquals(View.VISIBLE, shown(dialog, R.id.buttons_star5));
        // A star is picked once per process: a later tap changes nothing.
        dialog.findViewById(R.id.star1).performClick();
        assertEquals(View.GONE, shown(dialog, R.id.edittext));

        dialog.findViewById(R.id.btn_send_msg1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("app_id=65&chosen_stars=4", posts.poll(10, TimeUnit.SECONDS));
        // Only the data URI is compared, because the store activity is a made-up entry.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
