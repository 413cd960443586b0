package com.quatedor.homemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.quatedor.stubs.ConfigServiceStub;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private static final String LOADED = "Configuracion Cargada Correctamete";
	private static final String REFUSED = "Error en Autenticacion intentelo nuevamente...";
	private static final String[] FILES = { "SmartDomo.xml", "Images/bt_desk.png", "Images/bt_dining.png",
			"Images/bt_living.png", "Images/bt_room.png", "Images/bt_suit.png", "Images/zona1.png", "Images/zona2.png",
			"Images/amb1_on.png", "Images/amb1_off.png", "Images/amb2_on.png", "Images/amb2_off.png" };

	private ConfigServiceStub web;
	private ProxySelector system;
	// The threads that opened a connection: Android refuses network calls on the main thread.
	private final Set<Thread> connecting = ConcurrentHashMap.newKeySet();

	@Before
	public void startService() throws Exception {
		web = ConfigServiceStub.start(House.DATA);
		system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				connecting.add(Thread.currentThread());
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stopService() {
		ProxySelector.setDefault(system);
		web.stop();
	}

	@Test
	public void welcomeAceptarDownloadsTheDemoHouse() throws Exception {
		innoDownloadImg screen = welcome();
		AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());

		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		House.waitFor(() -> LOADED.equals(ShadowToast.getTextOfLatestToast()));

		assertDownloaded();
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
		assertFalse(connecting.contains(Thread.currentThread()));
	}

	@Test
	public void welcomeCancelarClosesAndDownloadsNothing() throws Exception {
		welcome();
		AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();

		welcome.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		House.waitFor(() -> !welcome.isShowing());

		assertEquals(0, new File(House.appFolder(), "Images").list().length);
		assertFalse(new File(House.appFolder(), "SmartDomo.xml").exists());
	}

	@Test
	public void anAccountDownloadsItsHouseAndIsRemembered() throws Exception {
		innoDownloadImg screen = openFromMenu();
		type(screen, "ana", "clave123");

		screen.findViewById(R.id.btnProgressBar).performClick();
		House.waitFor(() -> LOADED.equals(ShadowToast.getTextOfLatestToast()));

		assertDownloaded();
		assertFalse(connecting.contains(Thread.currentThread()));
		innoDownloadImg again = openFromMenu();
		assertEquals("ana", ((EditText) again.findViewById(R.id.txtUsr)).getText().toString());
		assertEquals("clave123", ((EditText) again.findViewById(R.id.txtPwd)).getText().toString());
	}

	@Test
	public void anEmptyFieldOrARefusedSignInDownloadsNothing() throws Exception {
		innoDownloadImg screen = openFromMenu();
		for (String[] account : new String[][] { { "", "clave123" }, { "ana", "otra" } }) {
			ShadowToast.reset();
			type(screen, account[0], account[1]);
			screen.findViewById(R.id.btnProgressBar).performClick();
			House.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

			assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
			assertFalse(new File(House.appFolder(), "SmartDomo.xml").exists());
			assertEquals(0, new File(House.appFolder(), "Images").list().length);
		}
	}

	private static innoDownloadImg open(Intent intent) {
		return Robolectric.buildActivity(innoDownloadImg.class, intent).setup().get();
	}

	private static innoDownloadImg welcome() {
		House.startMain();
		return open(House.nextStarted());
	}

	// The menu's home entry, on a phone whose first start already made the folder.
	private static innoDownloadImg openFromMenu() {
		MainActivity main = House.startMain();
		House.nextStarted();
		shadowOf(main).clickMenuItem(R.id.home);
		return open(House.nextStarted());
	}

	private static void type(innoDownloadImg screen, String user, String password) {
		((EditText) screen.findViewById(R.id.txtUsr)).setText(user);
		((EditText) screen.findViewById(R.id.txtPwd)).setText(password);
	}

	private static void assertDownloaded() {
		for (String name : FILES)
			assertTrue(name, new File(House.appFolder(), name).length() > 0);
	}
}
