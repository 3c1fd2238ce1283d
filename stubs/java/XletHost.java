// Stand-in for the device's xlet manager: hands IBSgwp this context, starts it, prints its panel
// and turns each line of standard input into the call that the line names.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Component;
import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.LabelArea;
import jp.co.ricoh.dsdk.xlet.UnavailableContainerException;
import jp.co.ricoh.dsdk.xlet.XletContext;
import jp.co.ricoh.dsdk.xlet.XletStateChangeException;
import jp.co.ricoh.dsdk.xlet.XletSubStateEnum;

public class XletHost implements XletContext {
	static final String EVENTS = "events: press NAME | startXlet | pauseXlet | suspend MODE | resumeActive MODE"
			+ " | resumePause MODE | destroyXlet true|false (MODE: " + Arrays.toString(XletSubStateEnum.values()) + ")";
	final Frame frame = new Frame();
	private final Container container = new Container();
	private final ThreadGroup threadGroup = new ThreadGroup("xlet");
	private final String home;
	private final String[] args;

	public XletHost(String home, String[] args) {
		this.home = home;
		this.args = args;
		frame.add(container);
	}

	public Object getXletProperty(String key) {
		if (key.equals("jp.co.ricoh.dsdk.xlet.home"))
			return home;
		else if (key.equals("jp.co.ricoh.dsdk.xlet.args"))
			return args;
		else if (key.equals("jp.co.ricoh.dsdk.xlet.threadGroup"))
			return threadGroup;
		return null;
	}

	public Container getContainer() throws UnavailableContainerException {
		return container;
	}

	public void notifyPaused() {
		System.out.println("[host] notifyPaused");
	}

	// the button on the panel named name, or null
	Button button(String name) {
		for (Component c : frame.getComponents()) {
			if (c instanceof Button && ((Button) c).getName().equals(name))
				return (Button) c;
		}
		return null;
	}

	// the power-saving mode named name, or null
	private static XletSubStateEnum mode(String name) {
		for (XletSubStateEnum m : XletSubStateEnum.values()) {
			if (m.name().equals(name))
				return m;
		}
		return null;
	}

	// makes the call that the line names; true once the xlet is destroyed
	boolean event(IBSgwp xlet, String line) throws XletStateChangeException {
		String[] word = line.split(" ", 2);
		String arg = word.length > 1 ? word[1] : "";
		if (word[0].equals("press") && button(arg) != null)
			button(arg).press();
		else if (line.equals("startXlet"))
			xlet.startXlet();
		else if (line.equals("pauseXlet"))
			xlet.pauseXlet();
		else if (word[0].matches("suspend|resumeActive|resumePause") && mode(arg) != null) {
			XletSubStateEnum mode = mode(arg);
			if (word[0].equals("suspend"))
				xlet.suspend(mode);
			else if (word[0].equals("resumeActive"))
				xlet.resumeActive(mode);
			else
				xlet.resumePause(mode);
		} else if (line.matches("destroyXlet (true|false)")) {
			xlet.destroyXlet(arg.equals("true"));
			return arg.equals("true");
		} else
			System.out.println(EVENTS);
		return false;
	}

	public static void main(String[] argv) throws Exception {
		XletHost host = new XletHost(argv[0], Arrays.copyOfRange(argv, 1, argv.length));
		IBSgwp xlet = new IBSgwp();
		xlet.initXlet(host);
		xlet.startXlet();
		for (Component c : host.frame.getComponents()) {
			if (c instanceof LabelArea)
				((LabelArea) c).repaint();
			else if (c instanceof Button)
				System.out.println("[panel] button " + ((Button) c).getName());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (host.event(xlet, line))
					return;
			} catch (XletStateChangeException e) {
				System.out.println("[host] the xlet refused: " + line);
			}
		}
		xlet.destroyXlet(true);
	}
}
