/*
 * An xlet that starts a native helper program, chosen by CPU architecture from the xlet's home
 * directory, and exchanges newline-terminated text commands with it over the process's standard
 * streams while showing its output on the operation panel. initXlet finds the enclosing Frame,
 * builds the panel, starts the process through execCmd and then sends the machine serial line;
 * startXlet sends that line again. sendCmd writes through the shared writer bw, while an SReader
 * thread reads the helper's stdout into the shared buffer isb and shows it on retMsg. execCmd must
 * succeed before sendCmd can write; until then os is null and sendCmd only prints "error". An
 * unconditional destroyXlet sends STOP and then runs stopCmd, which closes the streams, interrupts
 * the reader and kills the process.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.Font;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.ImageIcon;
import jp.co.ricoh.dsdk.panel.ImageIconAppendException;
import jp.co.ricoh.dsdk.panel.LabelArea;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;
import jp.co.ricoh.dsdk.system.SystemInfo;
import jp.co.ricoh.dsdk.xlet.SaveEnergyMode;
import jp.co.ricoh.dsdk.xlet.UnavailableContainerException;
import jp.co.ricoh.dsdk.xlet.Xlet;
import jp.co.ricoh.dsdk.xlet.XletContext;
import jp.co.ricoh.dsdk.xlet.XletStateChangeException;
import jp.co.ricoh.dsdk.xlet.XletSubStateEnum;

/**
 * Implements the xlet lifecycle, the panel button listener and the power-saving callbacks; the
 * process, its streams and reader thread are held in fields so that stopCmd can tear them down
 * later.
 */
public class IBSgwp implements Xlet, ActionListener, SaveEnergyMode {
	private XletContext context = null;
	private Frame rootContainer;
	private LabelArea retMsg = null, errMsg =null;
	private Button exBtn = null, endBtn = null, sendBtn = null;
	private String home = null;
	private ThreadGroup thGroup = null;
	private String cmdPath = null;
	private Process subPr = null;
	private InputStream is = null;
	private OutputStream os = null;
	private StringBuffer isb = null;
	private Thread iTh = null, oTh = null;
	private String osArch = null;
	private BufferedWriter bw = null;
	private ImageIcon panelIcon=null;
	private String serialNo = null;

	public synchronized void initXlet(XletContext ctx) throws XletStateChangeException {
		System.out.println("******IBSGWP - initXlet");
		context = ctx;
		// createGUI reads indexes 0 to 2 of these arguments, so the xlet needs at least three
		// startup arguments.
		String[] args = (String[]) ctx.getXletProperty("jp.co.ricoh.dsdk.xlet.args");
		thGroup = (ThreadGroup) ctx.getXletProperty("jp.co.ricoh.dsdk.xlet.threadGroup");
		System.out.println("THREADGROUP=" + thGroup);
		home = (String) ctx.getXletProperty("jp.co.ricoh.dsdk.xlet.home");
		String fileName = null;
		osArch  = System.getProperty("os.arch");
		// Only the two architecture values below map to a helper binary name; any other value
		// leaves fileName null.
		if (osArch != null) {
			if (osArch.equals("lpuxi386"))
				fileName = "ibs.gwp.i386";
			else if (osArch.equals("lpuxmips"))
				fileName = "ibs.gwp.mips";
		}
		System.out.println("fileName = " + fileName);
		File cmdFile = new File(home, fileName);
		if(cmdFile != null) {
			cmdPath = cmdFile.getPath();
			System.out.println("****** " + cmdPath);
		}
		try {
			Container cc = ctx.getContainer();
			// Walks up the parent chain until it finds a Frame; if the top is reached without one,
			// cc becomes null and no panel or process is set up.
			while(!(cc instanceof Frame)) {
				cc = cc.getParent();
				if(cc == null) break;
			}
			if(cc != null) {
				rootContainer = (Frame)cc;
				rootContainer.setVisible(false);
				createGUI(args);
				// Runs after createGUI because execCmd reports failures into errMsg and hands
				// retMsg to the reader thread.
				execCmd();
				SystemInfo si = new SystemInfo();
				String serialcode = si.getProperty("dsdk.machine.serialcode");
				// The trailing newline ends the line so the helper can read the serial as one
				// line.
				serialNo = "SERIAL_" +  serialcode + '\n';
				sendCmd(serialNo);
			}
		} catch (UnavailableContainerException se) {
			throw new XletStateChangeException();
		}
	}

	public synchronized void startXlet() throws XletStateChangeException {
		System.out.println("******IBSGWP - startXlet Require");
		// serialNo is set only when initXlet found a Frame.
		System.out.println("******IBSGWP - send seial : " + serialNo + ", length : " + serialNo.length());
		sendCmd(serialNo);
	}

	public synchronized void pauseXlet() {
		System.out.println("******IBSGWP - pauseXlet Require");
	}

	public synchronized void destroyXlet(boolean unconditional) throws XletStateChangeException {
		System.out.println("******IBSGWP - destroyXlet");

		// Only an unconditional destroy is honoured; a conditional one is refused by throwing.
		if(unconditional) {
			if(subPr != null) {
				// STOP must be written before stopCmd closes the writer, because writes fail once
				// it is closed.
				sendCmd("STOP\n");
				stopCmd();
			}
			rootContainer.remove(exBtn);
			rootContainer.remove(endBtn);
		} else {
			throw new XletStateChangeException();
		}
	}

	// no action is taken for any of the power-saving states
	@Override
	public synchronized void suspend(XletSubStateEnum suspendState) throws XletStateChangeException {
		System.out.println("******IBSGWP Moving to Suspend mode!");
		// States are compared by their integer values.
		int mode = suspendState.getValue();
		if (mode == XletSubStateEnum.PWD_STANDBY.getValue()) {
		} else if (mode == XletSubStateEnum.PWD_ENERGY.getValue()) {
		} else if (mode == XletSubStateEnum.PWD_LOW.getValue()) {
		} else if (mode == XletSubStateEnum.PWD_NIGHT.getValue()) {
		} else {
		}		
	}

	// returning from energy-saver mode moves the xlet to the paused state
	@Override
	public synchronized void resumeActive(XletSubStateEnum suspendState) throws XletStateChangeException {
		System.out.println("******IBSGWP Back to active mode!");
		int mode = suspendState.getValue();
		if (mode == XletSubStateEnum.PWD_STANDBY.getValue()) {
		} else if (mode == XletSubStateEnum.PWD_ENERGY.getValue()) {
			// Only leaving PWD_ENERGY moves the xlet to paused, and notifyPaused reports that
			// change to the context.
			pauseXlet();
			context.notifyPaused();
		} else if (mode == XletSubStateEnum.PWD_LOW.getValue()) {
		} else if (mode == XletSubStateEnum.PWD_NIGHT.getValue()) {
		} else {
		}		
	}

	@Override
	public synchronized void resumePause(XletSubStateEnum suspendState) throws XletStateChangeException {
		System.out.println("******IBSGWP Back to pause mode!");
	}
  
	/**
	 * Lays out the panel with absolute coordinates; aVersion must hold the base, main and convert
	 * versions at indexes 0, 1 and 2.
	 */
	private void createGUI(String[] aVersion) {
		LabelArea titleMsg = new LabelArea("BOCR");
		titleMsg.setFont(Font.F24);
		titleMsg.setBounds(240, 30, 150, 50);
		rootContainer.add(titleMsg);
		try{
			// The bitmap is looked up next to this class; if loading throws, panelIcon stays null
			// and no icon is painted.
			panelIcon = new ImageIcon(getClass().getResource("panel.bmp"));
		} catch(ImageIconAppendException e1){
			System.out.println("panel.bmp Error");
			System.out.println(e1.getMessage());
		}
		if(panelIcon != null)
			panelIcon.paintIcon(rootContainer, 300, 30);
		
		LabelArea firstMsg = new LabelArea("Barcode & OCR Package - Intelligent version");
		firstMsg.setBounds(140, 150, 200, 20);
		rootContainer.add(firstMsg);
		LabelArea secondMsg = new LabelArea("Component versions = (base/gps = " + aVersion[0] + ", main = " + aVersion[1] + ", convert = " + aVersion[2] + ")");
		secondMsg.setBounds(140, 190, 200, 20);
		rootContainer.add(secondMsg);
		LabelArea stderrMsg = new LabelArea("stderr:");
		stderrMsg.setBounds(130, 170, 50, 20);
		rootContainer.add(stderrMsg);
		retMsg = new LabelArea("");
		retMsg.setBounds(180, 150, 100, 20);
		rootContainer.add(retMsg);
		errMsg = new LabelArea("");
		errMsg.setBounds(180, 170, 100, 20);
		rootContainer.add(errMsg);
		exBtn = new Button(new Text("exBtn"));
		exBtn.setBounds(180, 70, 180, 80);
		exBtn.addActionListener(this);
		rootContainer.add(exBtn);
		sendBtn = new Button(new Text("send"));
		sendBtn.setBounds(0, 180, 100, 25);
		sendBtn.addActionListener(this);
		rootContainer.add(sendBtn);
		endBtn = new Button(new Text("endBtn"));
		endBtn.setBounds(480, 180, 100, 25);
		endBtn.addActionListener(this);
		rootContainer.add(endBtn);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Each of the three buttons sends one fixed command line to the helper.
		Button btn = (Button)e.getSource();
		if(btn.equals(exBtn)) {
			sendCmd("HDD_READY_TRUE\n");
		} else if(btn.equals(sendBtn)) {
			sendCmd("HDD_READY_FALSE\n");
		} else if(btn.equals(endBtn)) {
			sendCmd("SERIAL_12345678901\n");
		}
	}
	
	public void execCmd() {
		isb = new StringBuffer();
		// Passing a one-element array makes exec treat the whole path as the program name without
		// splitting it on spaces.
		String[] cmdarr = new String[1];
		cmdarr[0] = cmdPath;
		Runtime rt = Runtime.getRuntime();
		System.out.println("$$$$$$$$$" + " Started IBS base : " + cmdPath);
		// On failure the error goes to errMsg and os stays null, so later sendCmd calls only print
		// "error".
		try {
			subPr = rt.exec(cmdarr);
			os = subPr.getOutputStream();
			bw = new BufferedWriter(new OutputStreamWriter(os));
			is = subPr.getInputStream();
			// The reader shares isb and retMsg with this class and runs in the xlet's thread
			// group.
			SReader sri = new SReader(is, isb, retMsg);
			iTh = new Thread(thGroup, sri);
			iTh.start();
		} catch (SecurityException se) {
			System.out.println("execCmd Error : " + se);
			errMsg.setText(se.toString(), 0);
			errMsg.repaint();
		} catch (IOException ie) {
			System.out.println("execCmd Error : " + ie);
			errMsg.setText(ie.toString(), 0);
			errMsg.repaint();
		}
	}
	
	// writes a command line to the helper process's standard input
	public void sendCmd(String aComm) {
		try {
			// The os check stands for "process started", since os and bw are set together in
			// execCmd.
			if (os != null) {
				System.out.println("***** Write : " + aComm);
				bw.write(aComm);
				// Flushing pushes the command to the process at once instead of leaving it in the
				// writer's buffer.
				bw.flush();
				System.out.println("***** Write Ended");
			}
			else
				System.out.println("error");
		} catch (InterruptedIOException iie) {
		} catch (IOException ioe) {
			System.out.println("***** Write Error : " + ioe);
			errMsg.setText(ioe.toString(), 0);
			errMsg.repaint();
		}
	}
	
	public void stopCmd() {
		System.out.println("stopCmd Enter");
		try {
			// Closing the writer also closes the process's stdin, so the helper sees end of input.
			bw.close();
			System.out.println("stopCmd Check1");
		} catch (IOException e) {
		}
		// An interrupt that arrives while the reader sleeps makes it leave its loop.
		if (iTh != null && iTh.isAlive()) {
			try {
				iTh.interrupt();
				System.out.println("stopCmd Check2");
			} catch (SecurityException ee) {
			}
		}
		if (oTh != null && oTh.isAlive()) {
			try {
				oTh.interrupt();
				System.out.println("stopCmd Check3");
			} catch (SecurityException se) {
			}
		}
		try {
			// Shows any text still buffered on retMsg and then empties and drops the buffer.
			if(isb != null) {
				retMsg.setText(isb.toString(), 0);
				retMsg.repaint();
				isb.delete(0, isb.length());
				isb = null;
				System.out.println("stopCmd Check4");
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		if(subPr != null) {
			subPr.destroy();
			// Clearing subPr keeps a later unconditional destroyXlet from sending STOP and calling
			// stopCmd again.
			subPr = null;
		}
		System.out.println("stopCmd Exit");
	}

	
	/**
	 * Writes one message and then closes both the writer and the stream in finally, so each
	 * instance can send only once.
	 */
	private class SWriter implements Runnable {
		private OutputStream os = null;
		private String mess;
		
		public SWriter(OutputStream aOs, String aMess) {
			os = aOs;
			mess = aMess;
		}
		
		public void setMess(String aMess) {
			mess = aMess;
		}
		
		public void run() {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
			try {
				if (os != null) {
					System.out.println("***** Write : " + mess);
					bw.write(mess);
					bw.flush();
					System.out.println("***** Write Ended");
				}
			} catch (InterruptedIOException iie) {
			} catch (IOException ioe) {
			} finally {
				try {
					bw.close();
					os.close();
				} catch (IOException ioe1) {}
			}
		}
	}
	
	// Reads the helper process's output and shows each line on the label
	private class SReader implements Runnable {
		/**
		 * The stream, buffer and label are the ones handed over by execCmd; the buffer is the same
		 * object as isb.
		 */
		private InputStream is = null;
		private StringBuffer sb = null;
		private LabelArea la = null;
		
		public SReader(InputStream is, StringBuffer sb, LabelArea la) {
			this.is = is;
			this.sb = sb;
			this.la = la;
		}
		
		public void run() {
			System.out.println("***** Listening from ibsgwp");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				// readLine blocks until a full line arrives; at end of stream it returns null, the
				// label is set to an empty string, and the loop continues every 500 ms until it is
				// interrupted.
				while (true) {
					if (is != null && br != null && sb != null) {
						String recStr = br.readLine();
						if (recStr != null) {
							sb.append(recStr);
						}
						if (sb != null) {
							la.setText(sb.toString(), 0);
							la.repaint();
							System.out.println("RTXlet read from IBS : " + sb.toString());
							// Clearing the buffer after display means the label shows only the
							// latest line, for example "OK" and not the text of earlier lines
							// followed by "OK".
							sb.delete(0, sb.length());
						}
						else {
							System.out.println("sb == null");
						}
					} else {
						System.out.println("error");
						break;
					}
					try {
						// The pause limits reading to about two lines per second.
						Thread.sleep(500);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
						break;
					}
				}
			} catch (InterruptedIOException iie) {
				iie.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// A read error or closed stream is reported on the label, using the same buffer
				// that is cleared afterwards.
				sb.append("SReader thread IO error or Stream closed");
				la.setText(sb.toString(), 0);
				la.repaint();
				sb.delete(0, sb.length());
			} finally {
				try {
					// Closing the reader also closes the stream under it, so is.close() works on a
					// stream that is already closed.
					br.close();
					is.close();
				} catch (IOException ioe1) {
					ioe1.printStackTrace();
				} 
			}
		}
	}
}
