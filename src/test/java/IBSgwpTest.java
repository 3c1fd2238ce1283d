import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.ricoh.dsdk.panel.Component;
import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.LabelArea;
import jp.co.ricoh.dsdk.xlet.UnavailableContainerException;
import jp.co.ricoh.dsdk.xlet.XletStateChangeException;
import jp.co.ricoh.dsdk.xlet.XletSubStateEnum;

// Runs the real IBSgwp with XletHost as its context and the helper's stand-in in stubs/
public class IBSgwpTest {
	private static final String[] VERSIONS = { "1.0", "2.0", "3.0" };
	/**
	 * Static because the System.out tee that fills it is installed only once per class; each test
	 * reads only what was written after its own from.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int from, paused;
	/**
	 * Counts notifyPaused calls instead of printing them, so a test can assert how many were made.
	 */
	private final XletHost host = new XletHost("stubs", VERSIONS) {
		@Override
		public void notifyPaused() {
			paused++;
		}
	};
	private final IBSgwp xlet = new IBSgwp();

	@BeforeClass
	public static void captureOutput() {
		final PrintStream console = System.out;
		// Copies every byte to the real console as well as to out; autoflush makes println output
		// visible to awaitAnswer at once.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				out.write(b);
			}
		}, true));
	}

	@Before
	public void initXlet() throws Exception {
		// Taken before initXlet, so the first answer belongs to this test and output from earlier
		// tests is skipped.
		from = out.size();
		xlet.initXlet(host);
	}

	@After
	public void destroyXlet() throws Exception {
		xlet.destroyXlet(true);
	}

	private String output() {
		return out.toString().substring(from);
	}

	// waits up to ten seconds for the xlet to print the helper's answer
	private void awaitAnswer(String answer) throws InterruptedException {
		// Polls every 20 ms; on timeout the failure message shows everything printed so far.
		for (long end = System.currentTimeMillis() + 10000; !output().contains("RTXlet read from IBS : " + answer);) {
			if (System.currentTimeMillis() > end)
				fail("no answer " + answer + " in:\n" + output());
			Thread.sleep(20);
		}
	}

	// the texts of the labels on the panel
	private List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (Component each : host.frame.getComponents()) {
			if (each instanceof LabelArea)
				texts.add(((LabelArea) each).getText());
		}
		return texts;
	}

	@Test
	public void initXletDrawsPanelAndSendsSerial() throws Exception {
		List<String> labels = labels();
		assertTrue(labels.contains("BOCR"));
		assertTrue(labels.contains("Barcode & OCR Package - Intelligent version"));
		assertTrue(labels.contains("Component versions = (base/gps = 1.0, main = 2.0, convert = 3.0)"));
		// The helper numbers its answers from 1 for each xlet, so "1:" is the serial sent by
		// initXlet.
		awaitAnswer("1: serial=E1234567890 hdd=");
	}

	@Test(expected = XletStateChangeException.class)
	public void initXletRefusesWithoutContainer() throws Exception {
		new IBSgwp().initXlet(new XletHost("stubs", VERSIONS) {
			@Override
			public Container getContainer() throws UnavailableContainerException {
				throw new UnavailableContainerException();
			}
		});
	}

	@Test
	public void initXletWithoutFrameAddsNothing() throws Exception {
		final Container alone = new Container();
		// Reset because the @Before xlet has already printed; only the second xlet's output is
		// checked here.
		from = out.size();
		new IBSgwp().initXlet(new XletHost("stubs", VERSIONS) {
			@Override
			public Container getContainer() {
				return alone;
			}
		});
		assertTrue(alone.getComponents().isEmpty());
		assertFalse(output().contains("Started IBS base"));
	}

	@Test
	public void buttonsOnPanelSendCommands() throws Exception {
		awaitAnswer("1: serial=E1234567890 hdd=");
		// Order matters: each press is one more answer, numbered 2 to 4, and the shown answer must
		// also reach a label.
		String[][] pressed = { { "exBtn", "2: serial=E1234567890 hdd=ready" },
				{ "send", "3: serial=E1234567890 hdd=not-ready" }, { "endBtn", "4: serial=12345678901 hdd=not-ready" } };
		for (String[] each : pressed) {
			host.button(each[0]).press();
			awaitAnswer(each[1]);
			assertTrue(labels().contains(each[1]));
		}
	}

	@Test
	public void startXletResendsSerial() throws Exception {
		awaitAnswer("1: serial=E1234567890");
		xlet.startXlet();
		awaitAnswer("2: serial=E1234567890");
	}

	@Test
	public void resumeActiveFromEnergySaverNotifiesPaused() throws Exception {
		// Only PWD_ENERGY is expected to notify the host; PWD_STANDBY must leave the count at 0.
		xlet.resumeActive(XletSubStateEnum.PWD_STANDBY);
		assertEquals(0, paused);
		xlet.resumeActive(XletSubStateEnum.PWD_ENERGY);
		assertEquals(1, paused);
	}

	@Test
	public void destroyXletOnlyUnconditionally() throws Exception {
		try {
			xlet.destroyXlet(false);
			fail("destroyXlet(false) accepted");
		} catch (XletStateChangeException e) {
		}
		// The refused destroy must leave the xlet running, so it still answers a restart.
		xlet.startXlet();
		awaitAnswer("2: serial=E1234567890");
		xlet.destroyXlet(true);
		assertTrue(output().contains("***** Write : STOP\n\n***** Write Ended"));
		assertNull(host.button("exBtn"));
		assertNull(host.button("endBtn"));
	}
}
