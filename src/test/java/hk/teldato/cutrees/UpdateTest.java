/*
 * Tests the update check against a local HTTP server that serves record files from a folder;
 * useProxy points the JVM's HTTP proxy at it, so the app's own URLs reach it. Without startServer
 * the proxy port is one that setup found free, so nothing answers there. The tests cover the offer
 * returning after cancel and after a manual check, postponing, accepting with the resulting
 * database rows and file paths, unreadable records, and having no network. stopServer frees the
 * port after each test.
 */
package hk.teldato.cutrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import records.RecordsServer;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.Tree;
import hk.teldato.cutrees.model.UpdateStatus;
import hk.teldato.cutrees.update.TreesDataSource;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {
	HttpServer server;

	void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the proxy setting.
		server = RecordsServer.start(0, new File("stubs/records-server"));
		useProxy(server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void checkFindsServerChangesAndAsksUntilAnswered() throws Exception {
		startServer();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		runTasks();
		MainActivity main = app.get();
		assertTrue(alert().isShowing());
		assertEquals(main.getString(R.string.updateAvailable), message(alert()));

		alert().cancel();
		// A cancelled offer must appear again once the activity pauses and resumes.
		app.pause().resume();
		assertTrue(alert().isShowing());
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runTasks();
		// No postpones the update: the status records it and the five bundled trees stay.
		assertEquals(UpdateStatus.NEW_UPDATE_POSTPONED, Model.updateStatus);
		assertEquals(5, MainActivityTest.treesCount(main));

		// The manual check button offers a postponed update again.
		main.findViewById(R.id.checkUpdate).performClick();
		assertTrue(alert().isShowing());
		assertEquals(main.getString(R.string.updateAvailable), message(alert()));
	}

	@Test
	public void yesAddsUpdatesDeletesAndSavesBlobs() throws Exception {
		startServer();
		MainActivity main = launch();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();

		assertEquals(UpdateStatus.UP_TO_DATE, Model.updateStatus);
		TreesDataSource ds = new TreesDataSource(main);
		ds.open();
		// Still five trees after the update: tree 6 is added, tree 3 changed, and the total shows
		// one removed.
		assertEquals(5, ds.getTreesCount());
		Tree added = ds.getTree(6);
		Tree changed = ds.getTree(3);
		ds.close();
		assertEquals("Taiwan Acacia", added.getEnglishName());
		assertTrue(changed.getEDescription().endsWith("one of the most common trees on the campus."));
		assertEquals("file://" + new File(Model.getImageDir(main), "6_t.jpg"), added.getThumbnailPath());
		assertEquals("file://" + new File(Model.getImageDir(main), "3_1.jpg"), changed.getPhotoPath(1));
		assertEquals(new File(Model.getAudioDir(main), "paragraph/106.mp3").toString(), added.getLocalizedDescriptionAudioPath());
		assertEquals(new File(Model.getAudioDir(main), "scientific/103_s.mp3").toString(), changed.getScientificAudioPath());
		assertFalse(alert().isShowing());
	}

	@Test
	public void unreadableRecordsAreNoUpdateAndKeepTheTrees() throws Exception {
		File folder = Files.createTempDirectory("records").toFile();
		new File(folder, "FlashMap").mkdir();
		// The XML stops after two open tags, so it cannot be parsed; the app must treat it as no
		// update and keep its trees.
		Files.writeString(new File(folder, "FlashMap/TreeRecords.xml").toPath(), "<TreeRecords><TreeRecord>");
		server = RecordsServer.start(0, folder);
		useProxy(server.getAddress().getPort());
		MainActivity main = launch();
		assertEquals(UpdateStatus.UP_TO_DATE, Model.updateStatus);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, MainActivityTest.treesCount(main));
	}

	@Test
	public void noServerStaysUpToDateAndNoNetworkSaysSo() {
		MainActivity main = launch();
		assertEquals(UpdateStatus.UP_TO_DATE, Model.updateStatus);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check must report no connection instead of contacting the
		// server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.findViewById(R.id.checkUpdate).performClick();
		assertEquals(main.getString(R.string.noNetworkConnection), message(alert()));
	}
}
