package com.quatedor.homemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartCreatesTheFolderAndOpensTheWelcomeDownload() {
		House.startMain();

		assertTrue(new File(House.appFolder(), "Images").isDirectory());
		Intent next = House.nextStarted();
		assertEquals(innoDownloadImg.class.getName(), next.getComponent().getClassName());
		assertEquals("OK", next.getStringExtra("FirstRun"));
	}

	@Test
	public void aFolderThatCannotBeMadeShowsTheToastAndOpensNothing() throws Exception {
		assertTrue(House.appFolder().createNewFile());

		House.startMain();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Es Posible Crear La Carpeta:"));
		assertNull(House.nextStarted());
	}

	@Test
	public void zonesPageThroughEveryZonaWithTheirRoomButtons() throws Exception {
		House.install();
		ViewPager vp = (ViewPager) House.startMain().findViewById(R.id.vpZonas);

		assertEquals(2, vp.getAdapter().getCount());
		innoZonaLL first = zone(vp, "Planta Baja");
		List<Button> buttons = House.views(first, Button.class);
		assertEquals(2, buttons.size());
		assertEquals("1", buttons.get(0).getTag());
		assertEquals("2", buttons.get(1).getTag());
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) buttons.get(1).getLayoutParams();
		innoVarGlobal vGlobal = innoVarGlobal.getInstance();
		assertEquals(vGlobal.getPosX(300), at.leftMargin);
		assertEquals(vGlobal.getPosY(160), at.topMargin);

		vp.setCurrentItem(1);
		// Zona 2's first BotonZona links to room 0: that slot stays empty.
		List<Button> second = House.views(zone(vp, "Planta Alta"), Button.class);
		assertEquals(1, second.size());
		assertEquals("2", second.get(0).getTag());
	}

	@Test
	public void aMissingConfigurationShowsTheToast() throws Exception {
		House.install();
		assertTrue(new File(House.appFolder(), "SmartDomo.xml").delete());

		MainActivity main = House.startMain();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" No existe al Archivo:"));
		assertNull(((ViewPager) main.findViewById(R.id.vpZonas)).getAdapter());
	}

	@Test
	public void menuOpensTheDownloadShowsAboutAndExits() throws Exception {
		House.install();
		MainActivity main = House.startMain();

		assertTrue(shadowOf(main).clickMenuItem(R.id.home));
		Intent next = House.nextStarted();
		assertEquals(innoDownloadImg.class.getName(), next.getComponent().getClassName());
		assertEquals("NO", next.getStringExtra("FirstRun"));

		assertTrue(shadowOf(main).clickMenuItem(R.id.about));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(main.isFinishing());

		assertTrue(shadowOf(main).clickMenuItem(R.id.exit));
		assertTrue(main.isFinishing());
	}

	private static innoZonaLL zone(ViewPager vp, String label) {
		for (innoZonaLL zone : House.views(vp, innoZonaLL.class))
			if (label.contentEquals(House.views(zone, TextView.class).get(0).getText()))
				return zone;
		throw new AssertionError("no page " + label);
	}
}
