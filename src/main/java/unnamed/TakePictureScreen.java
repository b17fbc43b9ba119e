package unnamed;

import com.dream.buzzme2.Buzzme;

public final class TakePictureScreen extends Form implements ActionListener {
    
			private boolean snapshotSupported; 
	
        public TakePictureScreen() {
            super("Take Picture", false, false);
						GameData.takingPicture = true;
						snapshotSupported = System.getProperty("video.snapshot.encodings") != null;
						String The_text;
            if (snapshotSupported) {
                The_text = "Silahkan buka tutup kamera anda. dan pencet Next";
            } else {
                The_text = "Silahkan mengunjungi web http://203.0.113.10:81 untuk mengupload foto kamu.";
            }
						content.add(new TextLabel(The_text, null, content.getWidth() - 20, content.getWidth() - 20, null, null, 0));
            softKeys.setLeftLabel("Back");
            if (snapshotSupported) {
                softKeys.setRightLabel("Next");
            } else {
                softKeys.setRightLabel("");
            }
						softKeys.setListener(this);
        }
        
        public final void onCommand(final FormItem formItem, final String s) {
            if ("Back".equals(s)) {
                GameData.takingPicture = false;
								Buzzme.setScreen(ChatCanvas.getInstance());
            }
						else
							Buzzme.setScreen(new CameraScreen());
        }
}
