/*
 * Sends feedback from FeedbackActivity to a local HTTP server and checks what arrives. Each test
 * starts FeedbackServer on a free port that writes to a temp file, and points the feedback.url
 * system property at it. In @After it stops the server, clears the property and deletes the file,
 * so no test sees another's server or received text.
 */
package com.dravavel.apphypnotist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	final Device device = DeviceStart.phone(new Device()).accessibilityService(true);
	HttpServer server;
	Path received;

	@Before
	public void serve() throws Exception {
		received = Files.createTempFile("feedback", ".txt");
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the URL.
		server = FeedbackServer.start(0, received);
		System.setProperty("feedback.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/tapi/ahback.php");
	}

	@After
	public void off() throws Exception {
		server.stop(0);
		System.clearProperty("feedback.url");
		Files.delete(received);
		device.off();
	}

	FeedbackActivity open() {
		device.tap(device.launchToMain().findViewById(R.id.btn_menu));
		device.menu("Feedback");
		return device.top();
	}

	@Test
	public void sentTextReachesTheServerAndTheScreenCloses() throws Exception {
		FeedbackActivity feedback = open();
		((EditText) feedback.findViewById(R.id.editSms)).setText("  Schläft gut, 睡得好 & more  ");
		device.tap(feedback.findViewById(R.id.feedback_lnk_send));
		assertTrue(feedback.isFinishing());
		assertEquals("Schläft gut, 睡得好 & more\n", new String(Files.readAllBytes(received), "UTF-8"));
	}

	@Test
	public void blankTextShowsTheHintAndTheCloseControlsSendNothing() throws Exception {
		FeedbackActivity feedback = open();
		EditText text = (EditText) feedback.findViewById(R.id.editSms);
		// Whitespace-only text counts as blank, so the screen stays open and the hint switches to
		// feedback_null.
		text.setText("   ");
		device.tap(feedback.findViewById(R.id.feedback_lnk_send));
		assertFalse(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.feedback_null), text.getHint().toString());
		text.setText("unsent");
		// The back link and the back image both close the screen without sending anything, so the
		// received file stays empty.
		device.tap(feedback.findViewById(R.id.feedback_lnk_back));
		assertTrue(feedback.isFinishing());
		device.tap(open().findViewById(R.id.feedback_img_back));
		assertTrue(device.top() instanceof MainActivity);
		assertEquals(0, Files.size(received));
	}
}
