/*
 * Lets the user position a decoded image under a crop box and then pass the image and its picture
 * fields to the chat screen. The constructor decodes the bytes, centres both the image and a 120
 * by 120 box in the area between the title bar and the bottom menu, and derives zoom step values.
 * Keys and menu commands feed the same handlers. In move mode the directional keys shift the
 * image, and in stretch mode they resize the box. Zoom and crop start background threads guarded
 * by the processing flag. paint and animate read processing, cropped and subScreen to decide
 * whether to show the editor, a busy overlay or a sub-screen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCropScreen extends Component
        implements ActionListener {

    /**
     * Kept so Reset can rebuild the screen from the same bytes and Next can store them in the chat
     * user state.
     */
    private byte[] imageData;
    /**
     * originalImage and image are decoded separately from the same bytes, so they are distinct
     * objects and reassigning image leaves originalImage as first decoded.
     */
    Image originalImage;
    Image image;
    /**
     * Screen position of the image's top-left corner; negative when the image is larger than the
     * visible area, since the constructor centres it.
     */
    int imageX;
    int imageY;
    /**
     * Size of the image as first decoded; resize's shrink branch caps against these, while its
     * grow branch reads the current image's size.
     */
    int imageWidth;
    int imageHeight;
    private int maxDimension;
    /**
     * Crop box in screen coordinates; resize always recentres it in the content area, so in move
     * mode only the image moves relative to the box.
     */
    int cropX;
    int cropY;
    int cropWidth;
    int cropHeight;
    int stepSize;
    int zoomLevels = 3;
    int zoomStep;
    /**
     * Set before a zoom or crop thread starts; while true, keyPressed ignores editing keys and
     * animate returns true so the busy overlay keeps being drawn.
     */
    boolean processing;
    private boolean moveMode;
    private int margin = 10;
    int topOffset = 10;
    private Image handImage;
    private Image arrowImage;
    /**
     * When true, paint shows subScreen instead of the image and crop box, and both crop paths
     * refuse to start.
     */
    boolean cropped = false;
    ScrollableList subScreen;
    /**
     * Built in a field initializer, so it reads the inherited width as it stands after the
     * superclass constructor has run.
     */
    LabeledImageItem titleBar = new LabeledImageItem("Crop Image", null, width, 1, new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
    SelectField menu;
    /**
     * Height of the area between the title bar and the menu; used to centre the image, the crop
     * box and the busy overlay.
     */
    int contentHeight;
    /**
     * Copied into the selected chat user state by the Next command.
     */
    int pictureX;
    int pictureY;
    int pictureWidth;
    int pictureHeight;

    public ImageCropScreen(byte[] imageBytes) {
        titleBar.setPosition(0, 0);

        menu = new SelectField(width);
        menu.setPosition(0, height - menu.getHeight());
        menu.setOwner(this);
        menu.setListener(this);
        // The labels registered here are the same strings onCommand compares against, so renaming
        // one means renaming the other.
        menu.setValue("Back");
        menu.showPopup("Move Indicator", (AnimatedImageItem) null);
        menu.showPopup("Stretch Indicator", (AnimatedImageItem) null);
        menu.showPopup("Zoom In", (AnimatedImageItem) null);
        menu.showPopup("Zoom Out", (AnimatedImageItem) null);
        menu.showPopup("Crop", (AnimatedImageItem) null);

        contentHeight = height - titleBar.getHeight() - menu.getHeight();
        // Replaces the field's default of 10 with the real title bar height, so content starts
        // right below the title.
        topOffset = titleBar.getHeight();
        imageData = imageBytes;

        originalImage = Image.createImage(imageBytes, 0, imageBytes.length);
        image = Image.createImage(imageBytes, 0, imageBytes.length);

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        // The zoom step is about a third of how far the longer side exceeds the screen width, but
        // at least a tenth of that side. For a 640 by 480 image on a 240-wide screen, stepSize =
        // 400 / 3 = 133, which beats 640 / 10 = 64. zoomLevels = 400 / 133 = 3, and since 3 * 133
        // = 399 < 640 it becomes 4.
        maxDimension = imageWidth > imageHeight ? imageWidth : imageHeight;
        stepSize = (maxDimension - width) / zoomLevels;
        if (stepSize < maxDimension / 10) {
            stepSize = maxDimension / 10;
        }

        zoomLevels = (maxDimension - width) / stepSize;
        if (zoomLevels * stepSize < maxDimension) {
            zoomLevels++;
        }
        if (stepSize < 0) {
            zoomLevels = 0;
        }

        // Centres the image in the content area; for a 640-wide image on a 240-wide screen, imageX
        // = (240 - 640) / 2 = -200.
        imageX = (width - imageWidth) / 2;
        imageY = topOffset + (contentHeight - imageHeight) / 2;

        moveMode = true;

        // If either icon fails to load, the stack trace is printed and construction continues with
        // that icon left null.
        try {
            handImage = Image.createImage("/tangan.png");
            arrowImage = Image.createImage("/panah.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The crop box starts at 120 by 120, centred in the content area just like the image.
        cropWidth = 120;
        cropHeight = 120;
        cropX = (width - cropWidth) / 2;
        cropY = topOffset + (contentHeight - cropHeight) / 2;
    }

    /**
     * Returns whether another frame is needed. It delegates to subScreen when one exists, and
     * otherwise stays true only while background work runs on an uncropped image.
     */
    public final boolean animate() {
        if (subScreen != null) {
            return subScreen.update();
        }
        if ((processing) && (!cropped)) {
            return true;
        }

        return false;
    }

    /**
     * Clears only the content area; the title bar and menu are painted last, on top of it.
     */
    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, topOffset, width, contentHeight);
        if (!cropped) {
            g.drawImage(image, imageX, imageY, 0);
            g.setColor(0xff0000);
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(cropX, cropY, cropWidth, cropHeight);
            g.setStrokeStyle(Graphics.SOLID);
            if ((processing) && (!cropped)) {
                g.setColor(0xffffff);
                String text = "Process Image";
                Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                int textWidth = font.stringWidth(text);
                int boxX = (width - textWidth) / 2;
                // Centres a box of font height plus 10 vertically in the content area, with the
                // text inset 5 pixels.
                int boxY = topOffset + (contentHeight - font.getHeight() - 10) / 2;
                g.fillRect(boxX - 5, boxY, textWidth + 10, font.getHeight() + 10);
                g.setColor(0x000000);
                g.setFont(font);
                g.drawString(text, boxX + 5, boxY + 5, 0);
            }
            // Mode icon: hand for moving the image, arrow for stretching the crop box
            if (moveMode) {
                // The icon sits 5 pixels from the left edge and 5 pixels above the menu.
                g.drawImage(handImage, 5, height - menu.getHeight() - handImage.getHeight() - 5, 0);
            } else {
                g.drawImage(arrowImage, 5, height - menu.getHeight() - arrowImage.getHeight() - 5, 0);
            }
        } else if (subScreen != null) {
            subScreen.paint(g);
        }
        titleBar.paint(g);
        menu.paint(g);
    }

    /**
     * Handles keys in three stages. The menu sees every key first and may consume it. Then, unless
     * background work is running, the MIDP game actions (1 up, 2 left, 5 right, 6 down, 8 fire)
     * map to moves or resizes, and the key codes for star, 7 and 9 toggle the mode or start
     * zooming. Finally subScreen, if any, also receives the key.
     */
    public final void keyPressed(int keyCode, int gameAction) {
        menu.keyPressed(keyCode, gameAction);
        if (menu.keyHandled) {
            return;
        }
        if (processing) {
            return;
        }
        if (gameAction == 2) {
            if (moveMode) {
                imageX -= 3;
                // Moving left by 3 stops once the image's right edge reaches the crop box's right
                // edge. Example: with cropX 60, cropWidth 120 and an image 300 wide, imageX -118
                // becomes -121, but -121 + 300 = 179 is not past 180, so imageX is set to 180 -
                // 300 = -120.
                imageX = imageX + image.getWidth() > cropX + cropWidth ? imageX : cropX + cropWidth - image.getWidth();
                goBack();
            } else {
                // In stretch mode up and left shrink the box, while right and down grow it.
                resize(true);
            }
        } else if (gameAction == 5) {
            if (moveMode) {
                imageX += 3;
                // Moving right stops when the image's left edge reaches the crop box's left edge,
                // so no space shows left of the image inside the box.
                imageX = imageX < cropX ? imageX : cropX;
                goBack();
            } else {
                resize(false);
            }
        } else if (gameAction == 1) {
            if (moveMode) {
                // Vertical moves keep the image's edges outside the box the same way as the
                // horizontal ones.
                imageY -= 3;
                imageY = imageY + image.getHeight() > cropY + cropHeight ? imageY : cropY + cropHeight - image.getHeight();
                goBack();
            } else {
                resize(true);
            }
        } else if (gameAction == 6) {
            if (moveMode) {
                imageY += 3;
                imageY = imageY < cropY ? imageY : cropY;
                goBack();
            } else {
                resize(false);
            }
        } else if (keyCode == 42) {
            moveMode = !moveMode;
            goBack();
        } else if (keyCode == 55) {
            startZoomTask(false);
        } else if (keyCode == 57) {
            startZoomTask(true);
        } else if (gameAction == 8) {
            if (!cropped) {
                startCropTask();
            }
        }
        if (subScreen != null) {
            subScreen.handleKey(keyCode, gameAction);
        }
    }

    /**
     * Changes both sides of the crop box by 3 pixels, then clamps the size and recentres the box
     * in the content area.
     */
    private void resize(boolean shrink) {
        int delta = 3;
        if (shrink) {
            delta = -3;
        }
        cropWidth += delta;
        cropHeight += delta;
        if (shrink) {
            // Shrinking floors each side at 100 and then caps it at the first-decoded image size;
            // the cap runs second, so an image narrower than 100 still wins. Example: a width of
            // 120 shrinks to 117, stays above 100 and below 640, and cropX becomes (240 - 117) / 2
            // = 61.
            cropWidth = cropWidth > 100 ? cropWidth : 100;
            cropWidth = cropWidth < imageWidth ? cropWidth : imageWidth;
            cropX = (width - cropWidth) / 2;
            cropHeight = cropHeight > 100 ? cropHeight : 100;
            cropHeight = cropHeight < imageHeight ? cropHeight : imageHeight;
            cropY = topOffset + (contentHeight - cropHeight) / 2;
        } else {
            // Growing caps the width at the smaller of the current image width and the screen
            // width minus a margin on each side; on a 240-wide screen with margin 10 that is 220.
            int maxWidth = image.getWidth() < width - (margin << 1) ? image.getWidth() : width - (margin << 1);
            cropWidth = cropWidth < maxWidth ? cropWidth : maxWidth;
            cropX = (width - cropWidth) / 2;
            // Recentring a larger box moves its left edge leftwards, so the image is pulled left
            // too if its left edge would otherwise sit inside the box.
            if (imageX > cropX) {
                imageX = cropX;
            }
            // Height is capped at the smaller of the current image height and the whole content
            // height, with no margin.
            int maxHeight = image.getHeight() < contentHeight ? image.getHeight() : contentHeight;
            cropHeight = cropHeight < maxHeight ? cropHeight : maxHeight;
            cropY = topOffset + (contentHeight - cropHeight) / 2;
            if (imageY > cropY) {
                imageY = cropY;
            }
        }
        goBack();
    }

    public final void scroll(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    /**
     * The processing flag is raised before the thread starts, so a second request, here or through
     * keyPressed, is refused while the work runs; startCropTask follows the same pattern.
     */
    private void startZoomTask(boolean zoomOut) {
        if (processing) {
            return;
        }
        processing = true;
        goBack();
        new ZoomThread(this, zoomOut).start();
    }

    private void startCropTask() {
        if (processing) {
            return;
        }
        processing = true;
        goBack();
        new CropThread(this).start();
    }

    /**
     * Dispatches menu commands by label; Move Indicator and Stretch Indicator set the mode
     * directly instead of toggling it like the star key.
     */
    public final void onCommand(FormItem source, String command) {
        if ("Back".equals(command)) {
            Buzzme.setScreen(new CameraScreen());
        } else if ("Move Indicator".equals(command)) {
            moveMode = true;
            goBack();
        } else if ("Stretch Indicator".equals(command)) {
            moveMode = false;
            goBack();
        } else if ("Zoom Out".equals(command)) {
            startZoomTask(true);
        } else if ("Zoom In".equals(command)) {
            startZoomTask(false);
        } else if ("Crop".equals(command)) {
            if (!cropped) {
                startCropTask();
            }
        } else if ("Reset".equals(command)) {
            // Reset builds a fresh screen from the original bytes, discarding position, zoom and
            // crop state.
            Buzzme.setScreen(new ImageCropScreen(imageData));
        } else if ("Next".equals(command)) {
            // Next stores the original bytes and the picture fields in the selected tab's user
            // state, then attaches the image to that tab's write form or photos form, whichever is
            // currently on screen.
            ChatCanvas chat = ChatCanvas.getInstance();

            Image img = image;
            byte[] bytes = imageData;
            int row = pictureX;
            int col = pictureY;
            int page = pictureWidth;
            int flagValue = pictureHeight;

            int rowValue = row;
            int colValue = col;
            int pageValue = page;
            int flagValue2 = flagValue;
            byte[] data = bytes;
            // This local shadows the image field but refers to the same Image object.
            Image image = img;

            ChatCanvas chat2 = chat;

            chat.userStates[chat2.tabBar.selectedIndex].picture = data;
            chat.userStates[chat2.tabBar.selectedIndex].pictureX = rowValue;
            chat.userStates[chat2.tabBar.selectedIndex].pictureY = colValue;
            chat.userStates[chat2.tabBar.selectedIndex].pictureWidth = pageValue;
            chat.userStates[chat2.tabBar.selectedIndex].pictureHeight = flagValue2;

            // On the write form, the image is inserted at the top of its list and that form is
            // shown.
            if (chat2.getActiveScreen() == chat2.userStates[chat2.tabBar.selectedIndex].writeForm) {
                Image img2 = image;
                ChatCanvas chat3 = chat2;
                if (chat2.userStates[chat3.tabBar.selectedIndex].writeForm != null) {
                    ImageView imageView = new ImageView();
                    imageView.setImage(img2);
                    chat3.userStates[chat3.tabBar.selectedIndex].writeForm.list.insertItem(0, imageView);
                    chat3.setScreen(chat3.userStates[chat3.tabBar.selectedIndex].writeForm);
                }
            } else if (chat2.getActiveScreen() == chat2.userStates[chat2.tabBar.selectedIndex].photosForm) {

                Image img2 = image;
                ChatCanvas chat3 = chat2;
                // On the photos form, a new upload screen is built with the image, a title field
                // and a description area. It is stored as the tab's uploadForm, and the shared
                // default menu is reset to Back with an OK label.
                Form2 form = chat3.createColoredScreen("Upload Photo", false, false, GameData.defaultColors);
                ImageView imageView = new ImageView();
                imageView.setImage(img2);
                form.list.add(imageView);

                InputField2 titleField = new InputField2("Title:", chat3.width - 20, true, 20);
                form.list.add(titleField);

                TextArea descField = new TextArea("Description:", chat3.width - 20, 3, 200);
                form.list.add(descField);

                chat3.setScreen(form);
                chat3.userStates[chat3.tabBar.selectedIndex].uploadForm = form;

                SelectField menu = chat3.defaultMenu;
                menu.reset();
                menu.setValue("Back");
                menu.setLabel("OK");

                chat3.goBack();
            }

            // In every Next case the picture flag is cleared and the chat canvas becomes the
            // current screen.
            GameData.takingPicture = false;
            Buzzme.setScreen(ChatCanvas.getInstance());
        }

    }

}
