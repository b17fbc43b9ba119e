package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraScreen extends Component implements ActionListener {

	public CameraScreen() {
		takePictureButton = new LabeledImageItem("Take Picture", null, width, 1,
        new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
		takePictureButton.setPosition(0, 0);
		commandBar = new SelectField(width);
		commandBar.setPosition(0, height - commandBar.getHeight());
		commandBar.setOwner(this);
		commandBar.setListener(this);
		commandBar.setValue("Exit");
		commandBar.setLabel("Capture");
		processing = true;
		new TaskRunner(this).start();
	}

	void startCapture() {
		try {
			// The VideoControl can only be obtained once the player is realized, so the order
			// create, realize, getControl, start must be kept.
			player = Manager.createPlayer("capture://video");
			player.realize();
			videoControl = (VideoControl) player.getControl("VideoControl");
			player.start();
			videoControl.initDisplayMode(
				VideoControl.USE_DIRECT_VIDEO, 
				Buzzme.screenManager);
			try {
				// The view sits 5px inside the gap between the button and the command bar. For
				// example, a 240x320 screen with a 30px button and a 25px bar gives location
				// (5,35) and size 230x255. If the device rejects these, full screen is tried, and
				// a second failure is ignored.
				videoControl.setDisplayLocation(5, (5 + 
					takePictureButton.getHeight()));
				videoControl.setDisplaySize(width - 10, height - 
					takePictureButton.getHeight() - commandBar.getHeight() - 10);
			} catch (MediaException me) {
				try {
					videoControl.setDisplayFullScreen(true);
				} catch (MediaException mex) {
				}
			}
			videoControl.setVisible(true);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		processing = false;
		goBack();
	}

	public final boolean animate() {
		return false;
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		takePictureButton.paint(g);
		if (processing) {
			g.setColor(0xffffff);
			String title = "Process Image";
			Font font = Font.getFont(Font.FACE_MONOSPACE, 
				Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			int titleWidth = font.stringWidth(title);
			int x = (width - titleWidth) / 2;
			int y = takePictureButton.getHeight() + ((height - 
				takePictureButton.getHeight() - commandBar.getHeight() - 
				font.getHeight() - 10) / 2);
			g.fillRect(x - 5, y, titleWidth + 10, font.getHeight() + 10);
			g.setColor(0xff0080);
			g.setFont(font);
			g.drawString(title, x, y+5, 0);
		}
		commandBar.paint(g);
	}

	public final void keyPressed(int keyCode, int gameAction) {
		commandBar.keyPressed(keyCode, gameAction);
		// A FIRE key that the command bar did not consume acts as Capture.
		if (!commandBar.keyHandled && gameAction == Canvas.FIRE) {
			onCommand(commandBar, "Capture");
		}
	}

	public final void onCommand(FormItem source, String command) {
		if ("Exit".equals(command)) {
			if (player != null) {
				player.close();
			}
			player = null;
			videoControl = null;
			Buzzme.setScreen(ChatCanvas.getInstance());
			GameData.takingPicture = false;
		} else if (!processing) {
			processing = true;
			goBack();
			new SnapshotThread(this).start();
		}
	}

	private LabeledImageItem takePictureButton;
	private SelectField commandBar;
	Player player;
	VideoControl videoControl;
	private boolean processing;
}
