/*
 * Builds the main menu as a list of icon entries and serves as the one command listener for that
 * list and for the setting, help and invite forms it creates. Every button or entry therefore
 * arrives in onCommand as a string. Select re-dispatches the highlighted entry's label as a
 * command, and each label then opens its own screen. Save, OK and Delete read fields that are
 * assigned only when the setting or invite form is built, so they depend on that form having been
 * opened first.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Form implements ActionListener {
	private InputField2 phoneField;
	private LevelSlider volumeField;
	private DropdownField soundChoice;
	private InputField2 nameField;
	/**
	 * Kept as a field so that the Delete command can reach the invite form's focused item.
	 */
	private Form inviteScreen;

	MainMenuScreen() {
		super("  [HOTCHATER]", true);
		try {
			// Each entry's label doubles as the command string matched in onCommand, so a label
			// and its branch must be changed together. Each width leaves a 20 pixel margin. If an
			// image fails to load, the IOException skips every later entry, which leaves a shorter
			// menu.
			this.list.add(new LabeledImageItem("Pizzz", Image.createImage("/login.png"), this.list.getWidth() - 20, 2, GameData.chatMode));

			this.list.add(new LabeledImageItem("Register", Image.createImage("/register.png"), this.list.getWidth() - 20, 2, GameData.registerMode));

			this.list.add(new LabeledImageItem("Aktifasi", Image.createImage("/aktifasi.png"), this.list.getWidth() - 20, 2, GameData.activateMode));

			this.list.add(new LabeledImageItem("Tambah Point", Image.createImage("/tambahpoint.png"), this.list.getWidth() - 20, 2, GameData.pointsMode));

			this.list.add(new LabeledImageItem("Upgrade", Image.createImage("/upgrade.png"), this.list.getWidth() - 20, 2, GameData.upgradeMode));

			this.list.add(new LabeledImageItem("Invite", Image.createImage("/invitefriend.png"), this.list.getWidth() - 20, 2, GameData.inviteMode));

			this.list.add(new LabeledImageItem("Unsubscribe", Image.createImage("/unsubscribe.png"), this.list.getWidth() - 20, 2, GameData.unsubscribeMode));

			this.list.add(new LabeledImageItem("Help", Image.createImage("/help.png"), this.list.getWidth() - 20, 2, GameData.helpMode));

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The strings "Exit" and "Select" given to the bar come back to onCommand as commands.
		this.bottomBar.setValue("Exit");
		this.bottomBar.setLabel("Select");
		this.bottomBar.setListener(this);
		// Both the bottom bar and the list report to this screen, so both paths end in the same
		// dispatcher.
		this.list.listener = this;

		// The menu shows itself as soon as it is constructed.
		Buzzme.setScreen(this);
	}

	public final void onCommand(FormItem source, String cmd) {
		if ("Exit".equals(cmd)) {
			Buzzme.instance.notifyDestroyed();
			return;
		}

		if ("Select".equals(cmd)) {
			// Dispatch the label of the highlighted menu entry as a command
			onCommand(this.list, ((ListField)this.list).getTextAt(this.list.selectedIndex));
		} else if ("Pizzz".equals(cmd)) {
			// Each RegisterScreen gets a title, a distinct number from 0 to 4 and the matching
			// GameData mode. The instance is not kept here.
			new RegisterScreen("[HOTCHATER]", 0, GameData.chatMode);
		} else if ("Register".equals(cmd)) {
          // The signup screen is stored in a static field on Buzzme instead of being dropped.
          Buzzme.signupScreen = new SignupScreen();
		} else if ("Aktifasi".equals(cmd)) {
			new RegisterScreen("AKTIFASI", 1, GameData.activateMode);
		} else if ("Tambah Point".equals(cmd)) {
			new RegisterScreen("TAMBAH POINT", 2, GameData.pointsMode);
		} else if ("Upgrade".equals(cmd)) {
			new RegisterScreen("UPGRADE", 3, GameData.upgradeMode);
		} else if ("Unsubscribe".equals(cmd)) {
			new RegisterScreen("UNSUBSCRIBE", 4, GameData.unsubscribeMode);
		} else if ("Setting".equals(cmd)) {
			Form settingForm = new Form("SETTING", false, false, GameData.settingMode);
			// soundChoice and volumeField are replaced each time this form is built, so Save reads
			// the most recently built form.
			this.soundChoice = new DropdownField("Sound Setting:", settingForm.list.getWidth() - 20);
			this.soundChoice.addOption("Sound On");
			this.soundChoice.addOption("Sound Off");
			settingForm.list.add(this.soundChoice);

			this.volumeField = new LevelSlider(settingForm.list.getWidth() - 20);
			// Save stores ten times the slider level. For example, level 7 is saved as 70.
			this.volumeField.setLevel(GameData.soundLevel);
			settingForm.list.add(this.volumeField);
			settingForm.bottomBar.setListener(this);
			settingForm.bottomBar.setValue("Save");
			Buzzme.setScreen(settingForm);
		} else if ("Help".equals(cmd)) {
			Form helpForm = new Form("HELP", false, true, GameData.helpMode);
			TextLabel helpText = new TextLabel(
				"Untuk mulai mengakses HOT CHAT pilih Login. Untuk menambah point kamu pilih Tambah Point. Point digunakan untuk melihat profile user lain (50 poin), melihat foto (50 poin per foto), invite offline user (50 point). Untuk mengundang teman kamu yang belum memiliki aplikasi HOT CHAT pilih Invite. Untuk mengupgrade keanggotaan dari Regular ke Premium, kamu klik Upgrade. Untuk keanggotaan Regular: Rp. 5.000 / bulan (masa aktif + blog dengan menggunakan foto 5 buah), sedangkan untuk keanggotaan premium Rp. 8.000 / bulan (masa aktif + blog dengan menggunakan foto 20 buah).  Untuk  berhenti dari keanggotan HOT CHAT pilih Unsubscribe. Dan untuk bergabung kembali kedalam keanggotaan HOT CHAT tanpa harus meregistrasi ulang pilih Aktifasi.",
				null, helpForm.list.getWidth() - 20, helpForm.list.getWidth() - 20, null, null, 0);

			helpForm.list.add(helpText);
			// The Back button returns to this menu through the "Back" branch.
			helpForm.bottomBar.setListener(this);
			helpForm.bottomBar.setValue("Back");
			Buzzme.setScreen(helpForm);
		} else if ("Back".equals(cmd)) {
			Buzzme.setScreen(this);
		} else if ("Save".equals(cmd)) {
			// Index 0 is "Sound On", so any other choice counts as sound off.
			boolean soundOn = this.soundChoice.getSelectedIndex() == 0;
			int soundLevel = this.volumeField.level * 10;
			GameData.saveSettings(soundOn, soundLevel);
			Buzzme.setScreen(this);
		} else if ("Invite".equals(cmd)) {
			this.inviteScreen = new Form("Invite", false, false);
			this.nameField = new InputField2("Nama-Kerenn:", this.inviteScreen.list.getWidth() - 20, true, 20);
			// The name field is prefilled from GameData.password.
			this.nameField.setText(GameData.password);
			this.inviteScreen.list.add(this.nameField);
			this.phoneField = new PopupTextField("No hp temen:", this.inviteScreen.list.getWidth() - 20, true, 20, this.inviteScreen);
			this.inviteScreen.list.add(this.phoneField);
			// Back returns to the main menu, and OK sends the invite.
			this.inviteScreen.bottomBar.setValue("Back");
			this.inviteScreen.bottomBar.setLabel("OK");
			this.inviteScreen.bottomBar.setListener(this);
			Buzzme.setScreen(this.inviteScreen);
		} else if ("OK".equals(cmd)) {
			// Sends the typed name as u, the friend's number as p and the fixed action i, started
			// with start(). The screen stays on the invite form.
			HttpTask request = new HttpTask("http://a.service.example:9090/plugins/register/action");
			request.addParam("u", this.nameField.getText());
			request.addParam("p", this.phoneField.getText());
			request.addParam("a", "i");
			request.start();
		} else if ("Delete".equals(cmd)) {
			// Removes one character from the focused invite item only when that item is a text
			// input field. Any other item ignores Delete.
			int index = this.inviteScreen.list.selectedIndex;
			if ((this.inviteScreen.list.get(index) instanceof TextInputField))
				((TextInputField)this.inviteScreen.list.get(index)).backspace();
		}
	}
}
