/*
 * Form with a nickname field and a masked password field that either logs in (mode 0) or sends an
 * account request over HTTP (modes 1 to 4). Mode 0 also offers a remember choice and labels the
 * bottom-bar action "Macuk"; the other modes label it "OK". onCommand is the bottom bar's
 * listener: "Back" opens the main menu, the action label validates or submits, and "Delete"
 * backspaces in the selected text field. The screen installs itself from its constructor.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

public final class RegisterScreen extends Form implements ActionListener {
    private InputField2 nickField;
    private InputField2 passwordField;
    private DropdownField rememberChoice;
    private int mode;

    public RegisterScreen(String title, int mode, int[] colors) {
        super(title, false, false, colors);
        this.nickField = new InputField2("Nama-GauL:", this.list.getWidth() - 20, true, 32);
        // The nickname field is prefilled from GameData.password and the password field from
        // GameData.userName; both submit paths write them back the same way.
        this.nickField.setText(GameData.password);
        this.list.add(this.nickField);
        (this.passwordField = new InputField2("Kode TogeL:", this.list.getWidth() - 20, true, 32)).masked = true;
        this.passwordField.setText(GameData.userName);
        this.list.add(this.passwordField);
        (this.bottomBar).setValue("Back");
        (this.bottomBar).setListener(this);
        if (mode == 0) {
            this.rememberChoice = new DropdownField("Remember:", this.list.getWidth() - 20);
            this.rememberChoice.addOption("Remember");
            this.rememberChoice.addOption("Don't remember");
            int defaultSelection = GameData.rememberLogin ? 0 : 1;
            this.rememberChoice.setSelectedIndex(defaultSelection);
            this.list.add(this.rememberChoice);
        }
        this.mode = mode;
        if (mode == 0) {
            (this.bottomBar).setLabel("Macuk");
        } else {
            (this.bottomBar).setLabel("OK");
        }
        Buzzme.setScreen(this);
    }

    public final void onCommand(FormItem formItem, String s) {
        if ("Back".equals(s)) {
            new MainMenuScreen();
            return;
        }
        if ("Macuk".equals(s)) {
            final String trim = this.nickField.getText().trim();
            final String text = this.passwordField.getText();
            // An empty nickname (after trimming) or an empty password shows an error dialog
            // instead of connecting.
            if (trim.length() == 0 || text.length() == 0) {
                Buzzme.setScreen(new Dialog("Perasaan Eror mulu \"capek deh\"", "Jiah nick name, pasword, and Nope salah DuL",
                        this));
            } else {
                boolean containsForbidden = false;
                int index = 0;
                // Accepts only ASCII a-z, A-Z, 0-9 and underscore. For example, "bob_1" passes,
                // while "bob!" stops at '!' and sets the flag.
                while (index < trim.length()) {
                    int charValue;
                    if ((((charValue = trim.charAt(index)) < 97
                            || charValue > 122) && (charValue < 65
                            || charValue > 90)) && (charValue < 48
                            || charValue > 57)
                            && charValue != 95) {
                        containsForbidden = true;
                        break;
                    }
                    ++index;
                }
                if (containsForbidden) {
                    Buzzme.setScreen(new Dialog("Perasaan Eror mulu \"capek deh\"",
                            "Nickname must not contains any character beside a-z or A-Z or _", this));
                    return;
                }
                Buzzme.setScreen(WaitOverlay.show("<<-Hotchater Edition By sampleauthor mod.example mantapppppppp PizzZ..."));
                // The wait overlay is installed first. The credentials are then stored with the
                // nickname lowercased, the remember choice is saved, and the account is persisted
                // before XmppClient starts connecting.
                GameData.password = trim.toLowerCase();
                GameData.userName = text;
                GameData.rememberLogin = (this.rememberChoice.getSelectedIndex() == 0);
                GameData.saveAccount();
                XmppClient.getInstance().connect();
            }
        } else if ("OK".equals(s)) {
            // Unlike the login path, this path runs no empty or character checks before sending.
            GameData.password = this.nickField.getText().toLowerCase();
            GameData.userName = this.passwordField.getText();
            final HttpTask httpTask = new HttpTask(
                    "http://a.chat.example:9090/plugins/register/action");
            httpTask.addParam("u", GameData.password);
            httpTask.addParam("p", GameData.userName);
            // The mode picks the "a" parameter: 1 gives a, 2 gives p, 3 gives u and 4 gives x. Any
            // other mode sends only u and p.
            switch (this.mode) {
                case 1: {
                    httpTask.addParam("a", "a");
                    break;
                }
                case 2: {
                    httpTask.addParam("a", "p");
                    break;
                }
                case 3: {
                    httpTask.addParam("a", "u");
                    break;
                }
                case 4: {
                    httpTask.addParam("a", "x");
                    break;
                }
            }
            httpTask.start();
        } else if ("Delete".equals(s)) {
            final int selectedIndex = this.list.selectedIndex;
            // Backspace applies only when the selected list item is a TextInputField; any other
            // item ignores Delete.
            if (this.list.get(selectedIndex) instanceof TextInputField) {
                ((TextInputField) this.list.get(selectedIndex)).backspace();
            }
        }
    }
}
