package com.quatedor.homemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatedor.stubs.ControllerStub;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {

	private static final String IP = "127.0.0.1";

	private ControllerStub controller;
	private innoAmbienteLL room;

	@Before
	public void startController() throws Exception {
		controller = ControllerStub.start();
		House.install();
	}

	@After
	public void stopController() throws Exception {
		controller.stop();
	}

	@Test
	public void aZoneButtonOpensItsRoom() {
		innoMainAmbientes screen = open("2");

		assertEquals("Comedor", title());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void roomScreenShowsTheControllerState() throws Exception {
		ID1000A io = new ID1000A(IP);
		io.writePort("1", 0, true, 'v');
		io.close();
		io = new ID1000A(IP);
		io.PutDimer(1, 40);
		io.close();

		open("1");

		assertEquals("Sala", title());
		List<innoInterruptor> switches = House.views(room, innoInterruptor.class);
		assertEquals(3, switches.size());
		assertSame(switches.get(0).imgOn, switches.get(0).getBackground());
		assertSame(switches.get(2).imgOff, switches.get(2).getBackground());
		innoDimer dimmer = House.views(room, innoDimer.class).get(0);
		assertEquals(40, dimmer.getProgress());
		assertEquals(View.INVISIBLE, dimmer.getVisibility());
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_on.png"), room.getBackground());
		assertEquals(6, House.views(room, innoInAire.class).size());
		assertEquals("24 \u00B0C", target().getText().toString().trim());
		assertEquals("26 \u00B0C", acButton(5).getText().toString());
	}

	@Test
	public void lightsSwitchTheBitAndTheBackgroundCurtainsOnlyTheBit() throws Exception {
		open("1");
		innoInterruptor light = House.views(room, innoInterruptor.class).get(0);
		innoInterruptor curtain = House.views(room, innoInterruptor.class).get(2);

		light.performClick();
		assertEquals("00000001", port(1));
		assertSame(light.imgOn, light.getBackground());
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_on.png"), room.getBackground());

		light.performClick();
		assertEquals("00000000", port(1));
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_off.png"), room.getBackground());

		curtain.performClick();
		assertEquals("00000100", port(1));
		assertSame(curtain.imgOn, curtain.getBackground());
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_off.png"), room.getBackground());
	}

	@Test
	public void dimmerSwitchesThePwmAndSendsTheReleasedLevel() throws Exception {
		open("1");
		innoInterruptor button = House.views(room, innoInterruptor.class).get(1);
		innoDimer bar = House.views(room, innoDimer.class).get(0);

		button.performClick();
		assertTrue(controller.isPwmOn(1));
		assertEquals(View.VISIBLE, bar.getVisibility());

		bar.setProgress(70);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		ID1000A io = new ID1000A(IP);
		assertEquals(70, io.GetDimer(1));
		io.close();

		button.performClick();
		assertFalse(controller.isPwmOn(1));
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void airConditionerReachesTheController() throws Exception {
		open("1");

		acButton(1).performClick();
		assertTrue(ac().IsOn());
		acButton(1).performClick();
		assertFalse(ac().IsOn());

		for (int fan : new int[] { 2, 3, 4, 1 }) {
			acButton(2).performClick();
			assertEquals(fan, ac().getCurrFan());
		}

		for (int i = 0; i < 8; i++)
			acButton(3).performClick();
		assertEquals(30, ac().getTempObj());
		assertEquals("30 \u00B0C", target().getText().toString().trim());
		for (int i = 0; i < 16; i++)
			acButton(4).performClick();
		assertEquals(15, ac().getTempObj());
		assertEquals("15 \u00B0C", target().getText().toString().trim());

		acButton(6).performClick();
		assertEquals('1', ac().getTogle());
		acButton(6).performClick();
		assertEquals('0', ac().getTogle());
	}

	@Test
	public void noControllerGivesDemoModeAndAMissingRoomTheFallback() throws Exception {
		controller.stop();
		open("1");

		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("Modo Demo", shadowOf(notice).getTitle());
		assertEquals("Sala (MODO DEMO)", title());
		innoInterruptor light = House.views(room, innoInterruptor.class).get(0);
		light.performClick();
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_on.png"), room.getBackground());

		innoMainAmbientes missing = Robolectric
				.buildActivity(innoMainAmbientes.class, new Intent().putExtra("nroPage", "3")).setup().get();
		assertEquals("Numero 3 de Ambiente no Existe ", ShadowToast.getTextOfLatestToast());
		assertEquals(missing.getString(R.string.title_activity_inno_main_ambientes),
				House.views(missing.findViewById(android.R.id.content), TextView.class).get(0).getText().toString());
	}

	@Test
	public void aControllerLostAfterTheProbeLeavesTheRoomOff() throws Exception {
		House.startMain();
		controller.stop();

		room = new innoAmbienteLL(RuntimeEnvironment.getApplication(), 1, true, new XPathReader());
		room.UpdateFondo();

		innoInterruptor light = House.views(room, innoInterruptor.class).get(0);
		assertSame(light.imgOff, light.getBackground());
		assertSame(innoVarGlobal.getInstance().GetAmb("amb1_off.png"), room.getBackground());
		assertEquals(6, House.views(room, innoInAire.class).size());
	}

	@Test
	public void unknownChannelsReadAsOff() throws Exception {
		assertEquals("00000000", port(9));
		ID1000A io = new ID1000A(IP);
		assertEquals(0, io.GetDimer(9));
		io.close();
	}

	// Starts the app and presses the first zone button that links to the room.
	private innoMainAmbientes open(String link) {
		ViewPager vp = (ViewPager) House.startMain().findViewById(R.id.vpZonas);
		for (Button b : House.views(vp, Button.class)) {
			if (link.equals(b.getTag())) {
				b.performClick();
				Intent next = House.nextStarted();
				assertEquals(link, next.getStringExtra("nroPage"));
				innoMainAmbientes screen = Robolectric.buildActivity(innoMainAmbientes.class, next).setup().get();
				room = House.views(screen.findViewById(android.R.id.content), innoAmbienteLL.class).get(0);
				return screen;
			}
		}
		throw new AssertionError("no button for room " + link);
	}

	private String title() {
		return House.views(room, TextView.class).get(0).getText().toString();
	}

	// The target temperature label: the only plain TextView after the title.
	private TextView target() {
		for (TextView t : House.views(room, TextView.class))
			if (t.getClass() == TextView.class && t.getText().toString().contains("\u00B0C"))
				return t;
		throw new AssertionError("no target label");
	}

	private innoInAire acButton(int type) {
		for (innoInAire b : House.views(room, innoInAire.class))
			if (b.getTipoBoton() == type)
				return b;
		throw new AssertionError("no AC button " + type);
	}

	private static String port(int n) throws Exception {
		ID1000A io = new ID1000A(IP);
		String bits = io.readPort(String.valueOf(n), 'v');
		io.close();
		return bits;
	}

	private static ACStatus ac() throws Exception {
		ID1000A io = new ID1000A(IP);
		ACStatus status = io.readTemp("1");
		io.close();
		return status;
	}
}
