/*
 * Screen shown before taking a photo. It sets GameData.takingPicture and checks the MMAPI property
 * video.snapshot.encodings to see whether the device can take snapshots. It shows an instruction
 * that matches the result, labels the bar "Next" only when snapshots are possible, and listens to
 * the bottom bar itself. Back clears the flag and returns to the chat canvas; any other command
 * opens CameraScreen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

public final class TakePictureScreen extends Form implements ActionListener {
    
			private boolean snapshotSupported; 
	
        public TakePictureScreen() {
            super("Take Picture", false, false);
						GameData.takingPicture = true;
						// The property is non-null only when the device lists snapshot encodings,
						// which is taken here to mean snapshots are supported.
						snapshotSupported = System.getProperty("video.snapshot.encodings") != null;
						String text;
            if (snapshotSupported) {
                text = "Silahkan buka tutup kamera anda. dan pencet Next";
            } else {
                text = "Silahkan mengunjungi web http://203.0.113.10:81 untuk mengupload foto kamu.";
            }
						list.add(new TextLabel(text, null, list.getWidth() - 20, list.getWidth() - 20, null, null, 0));
            bottomBar.setValue("Back");
            if (snapshotSupported) {
                bottomBar.setLabel("Next");
            } else {
                // Without snapshot support the second label is empty, leaving Back as the only
                // labelled choice.
                bottomBar.setLabel("");
            }
						bottomBar.setListener(this);
        }
        
        /**
         * Only "Back" is matched explicitly; every other command string opens CameraScreen, and
         * takingPicture stays true.
         */
        public final void onCommand(final FormItem source, final String command) {
            if ("Back".equals(command)) {
                GameData.takingPicture = false;
								Buzzme.setScreen(ChatCanvas.getInstance());
            }
						else
							Buzzme.setScreen(new CameraScreen());
        }
}
