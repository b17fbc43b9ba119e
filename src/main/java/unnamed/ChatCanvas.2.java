package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ChatCanvas extends Component implements ActionListener {
	private ObjectList panels;
	public TabBar state;
	RoundedPanel2 container;
	private OutlinedText commandBar;
	private SelectField currentMenu;
	public SelectField defaultMenu;
	private SelectField contactMenu;
	private SelectField chatMenu;
	private SelectField photoMenu;
	private SelectField blogMenu;
	private SelectField roomMenu;
	private Form2 chatPanel;
	private Form2 broadcastPanel;
	private Form2 contactListScreen;
	Form2 announcePanel;
	Form2 currentScreen;
	private Form2 homePanel;
	private Form2 contactPanel;
	private Form2 listScreen;
	InputField2 statusBar;
	InputField2 passwordField;
	TextArea bodyField;
	TextArea commentField;
	DateField dateField;
	DropdownField roomList;
	private DropdownField heightField;
	DropdownField ageField;
	DropdownField banList;
	DropdownField genderField;
	DropdownField menuList;
	DropdownField blogList;
	DropdownField photoList;
	private DropdownField cityField;
	private JabberAddress[] members;
	private String[] memberNames;
	HairChoice smokingField;
	public MessageRouter contacts;
	public FormData[] userStates;
	private int contentHeight;
	private Image defaultAvatar;
	private Image privateIcon;
	private Image lockedIcon;
	private Image maleOfflineIcon;
	private Image awayBadge;
	Image maleOnlineIcon;
	Image busyBadge;
	private DialogPanel dialog;
	private MenuEntry[] menuItems;
	ObjectList onlineUsers;

	// Screen shown on the selected tab.
	public Form2 getActiveScreen() {
		switch (this.state.selectedIndex) {
		case 0:
			return currentScreen;
		case 1:
			return chatPanel;
		case 2:
			return broadcastPanel;
		default:
			return null;
		}
	}

	private void createFormScreen(String title, boolean z, boolean z1) {
		Form2 form = createColoredScreen (z ? "Gabung Yuk" : "Create Room",
				false, false, GameData.formColors);

		this.statusBar = new InputField2 ("Tulis [iqro] aja Ok:",
				super.width - 20, true, 12);

		if (title != null) {
			this.statusBar.setText (title);
			this.statusBar.editable = false;
		}

		form.list.add (this.statusBar);

		if (z && z1) {
			this.passwordField = new InputField2 ("Password:",
					super.width - 20, true, 32);
			form.list.add (this.passwordField);
		}

		this.currentScreen = form;
		refresh ();
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");

		if (z)
			defaultMenu.setLabel ( "Gabung");
		else {
			defaultMenu.setLabel ( "OK");
		}
	}

	private void setRoomMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.setLabel ( "Select");
	}

	private void setLogoutMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Log out");
		defaultMenu.setLabel ( "Select");
	}

	public final void setLobbyMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.showPopup ( "Gabung Yuk", null);
		defaultMenu.showPopup ( "Create Room", null);
	}

	private void setAlbumMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");
		menu.showPopup ( "Open", null);

		if (GameData.password.equals (userStates[this.state.selectedIndex].name.toLowerCase())) {
			menu.showPopup ( "Write", null);
			menu.showPopup ( "Delete", null);
		}

		menu.showPopup ( "Next 10", null);
		menu.showPopup ( "Previous 10", null);
	}

	public final void setProfileMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.showPopup ( "Profile", null);
		defaultMenu.showPopup ( "Photo", null);
		defaultMenu.showPopup ( "Blog", null);
		defaultMenu.showPopup ( "Add to Contact", null);
		defaultMenu.showPopup ( "Chat", null);
	}

	private void setPhotoMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.state.selectedIndex].name.toLowerCase())) {
			menu.showPopup ( "Detail", null);
			menu.showPopup ( "Set on Profile", null);
			menu.showPopup ( "Upload", null);
			menu.showPopup ( "Delete", null);
		} else {
			menu.showPopup ( "Detail", null);
		}

		menu.showPopup ( "Next", null);
		menu.showPopup ( "Previous", null);
	}

	public final void setEditMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.state.selectedIndex].name.toLowerCase())) {
			menu.showPopup ( "Edit", null);
			menu.showPopup ( "Delete", null);
		} else {
			menu.setLabel ("Rate");
		}
	}

	private void setContactMenu() {
		contactMenu.reset ();
		contactMenu.setValue ( "Chat");
		contactMenu.showPopup ( "Profile", null);
		contactMenu.showPopup ( "Photo", null);
		contactMenu.showPopup ( "Blog", null);
		contactMenu.showPopup ( "Delete Contact", null);
		contactMenu.showPopup ( "Invite", null);
		contactMenu.showPopup ( "Add Contact", null);
	}

	private void setOnlineMenu() {
		chatMenu.reset ();
		chatMenu.setValue ( "Chat");
		chatMenu.showPopup ( "Refresh", null);
		chatMenu.showPopup ( "Profile", null);
		chatMenu.showPopup ( "Add to Contact", null);
		chatMenu.showPopup ( "Photo", null);
		chatMenu.showPopup ( "Blog", null);
	}

	public final SelectField getActiveMenu() {
		switch (this.state.selectedIndex) {
		case 0:
			return defaultMenu;
		case 1:
			return contactMenu;
		case 2:
			return chatMenu;
		default:
			return photoMenu;
		}
	}

	public final void showDatingProfile(int sex, int age, int height,
			int smoking, int purpose, int city, int body, int hair, int job) {
		Form2 form = createColoredScreen ("Dating Profile",
				false, false, new int[] { 9186992, 14916095, 15314431 });

		ageField = new SexChoice (super.width - 20);
		ageField.setSelectedIndex (sex);
		form.list.add (ageField);

		heightField = new AgeChoice (super.width - 20);
		heightField.setSelectedIndex (age);
		form.list.add (heightField);

		roomList = new LocationChoice (super.width - 20);
		roomList.setSelectedIndex (height);
		form.list.add (roomList);

		banList = new StatusChoice (super.width - 20);
		banList.setSelectedIndex (smoking);
		form.list.add (banList);

		genderField = new SkinChoice (super.width - 20);
		genderField.setSelectedIndex (purpose);
		form.list.add (genderField);

		smokingField = new HairChoice (super.width - 20);
		smokingField.setSelectedIndex (body);
		form.list.add (smokingField);

		menuList = new PurposeList (super.width - 20);
		menuList.setSelectedIndex (city);
		form.list.add (menuList);

		blogList = new BodyChoice (super.width - 20);
		blogList.setSelectedIndex (hair);
		form.list.add (blogList);

		photoList = new JobSelector (super.width - 20);
		photoList.setSelectedIndex (job);
		form.list.add (photoList);

		this.currentScreen = form;
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.setLabel ( "OK");
		refresh ();
	}

	public final void showUserList(String title, ObjectList users,
			IntList onlineFlags, ObjectList statuses, int[] headerColors,
			int[] panelColors) {
		Image image = null;
		this.listScreen = createColoredScreen (title,
				true, false, headerColors);

		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (panelColors);
		this.members = new JabberAddress[users.size];

		for (int i = 0; i < users.size; i++) {
			JabberAddress user = (JabberAddress) users.get (i);
			this.members[i] = user;

			if ("online".equals (statuses.get (i))) {
				image = onlineFlags.get (i) == 0 ? maleOnlineIcon
						: busyBadge;
			} else {
				image = onlineFlags.get (i) == 0 ? maleOfflineIcon
						: awayBadge;
			}

			this.listScreen.list.add (new MenuItem (user.user, null,
					image, rounded, null, super.width - 20));

		}

		this.currentScreen = this.listScreen;
		refresh ();
	}

	public final void showRoomList(ObjectList rooms) {
		this.listScreen = createColoredScreen ("Room List", true,
				false, GameData.formColors);

		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (GameData.photoColors);
		this.menuItems = new MenuEntry[rooms.size];

		for (int i = 0; i < rooms.size; i++) {
			MenuEntry entry = (MenuEntry) rooms.get (i);
			this.menuItems[i] = entry;
			String s1 = "security by: " + entry.description;

			if (entry.value != null) {
				s1 = s1 + "\nTopik: " + entry.value;
			}

			Image icon = this.defaultAvatar;

			if (entry.enabled) {
				icon = this.lockedIcon;
			} else if (entry.checked) {
				icon = this.privateIcon;
			}

			this.listScreen.list.add (new MenuItem (entry.label, s1, icon,
					rounded, null, super.width - 20));
		}

		this.currentScreen = this.listScreen;
		refresh ();
	}

	private void showMemberList(int label) {
		this.dialog = new DialogPanel ("Room List", true, false);
		RecentItems rs = (RecentItems) this.contacts.handlers
				.get (this.state.getTabText (this.state.selectedIndex));
		Object[] obs = rs.items.getNames ();
		this.memberNames = new String[obs.length];
		RoundedPanel2 rounded = new RoundedPanel2 (
				this.dialog.contentBox.getWidth () - 10, 0, 5, 5);
		rounded.setColors (14916095, 14916095, 15314431);

		for (int i = 0; i < obs.length; i++) {
			this.memberNames[i] = (String) obs[i];
			this.dialog.contentBox
					.add (new MenuItem (this.memberNames[i], null, null,
							rounded, null, this.dialog.contentBox
									.getWidth () - 20));
		}

		this.dialog.bottomBar.setListener (this);
		this.dialog.bottomBar.addButton ("Back");

		if (label == 1)
			this.dialog.bottomBar.setRightButton ("Kick");
		else if (label == 2) {
			this.dialog.bottomBar.setRightButton ("Ban");
		}

		Buzzme.setScreen (this.dialog);
	}

	public final void setScreen(Form2 screen) {
		switch (this.state.selectedIndex) {
		case 0:
			this.currentScreen = screen;
			break;
		case 1:
			this.chatPanel = screen;
			break;
		case 2:
			this.broadcastPanel = screen;
		}
	}

	private void restoreMenu() {
		switch (this.state.selectedIndex) {
		case 0:
			this.currentScreen = this.homePanel;
			setLogoutMenu ();
			break;
		case 1:
			this.chatPanel = this.contactListScreen;
			setContactMenu ();
			break;
		case 2:
			this.broadcastPanel = this.announcePanel;
			setOnlineMenu ();
		}
	}

	public final void showAlert(String id, String body) {
		MessageText bodyText = new MessageText (super.width - 50, null, 0,
				new Object[] { (Object) body }, 0, 0, 0);
		DialogPanel alert = new DialogPanel (id, false, true);
		alert.contentBox.add (bodyText);
		alert.bottomBar.setRightButton ("OK");
		alert.bottomBar.setListener (this);
		if (this.onlineUsers == null) {
			this.onlineUsers = new ObjectList ();
		}

		this.onlineUsers.push (alert);
		showPendingDialog ();
	}

	private void showAddContact(String nick) {
		this.dialog = new DialogPanel ("Add Contact", false, false);
		InputField2 nickField = new InputField2 ("Nickname:",
				this.dialog.contentBox.getWidth () - 20, true, 20);
		nickField.setText (nick);
		TextArea messageField = new TextArea ("Message:",
				this.dialog.contentBox.getWidth () - 20, 3, 123);
		this.dialog.contentBox.add (nickField);
		this.dialog.contentBox.add (messageField);
		this.dialog.bottomBar.addButton ("Back");
		this.dialog.bottomBar.setRightButton ("OK");
		this.dialog.bottomBar.setListener (this);
		Buzzme.setScreen (this.dialog);
	}

	public final void removeConversation(String name, String text) {
		int idx = this.state.indexOf (name);
		if (idx == -1) {
			return;
		}

		PanelHolder holder = (PanelHolder) this.panels.get (idx - 3);
		((PanelHolder) holder).nameLabel.setText (text);
		if (this.state.selectedIndex == idx)
			refresh ();
	}

	private static String getInputText(Form2 form) {
		if (form.list instanceof ListField) {
			return ((ListField) form.list).getSelectedText ();
		}
		return null;
	}

	private Form2 createScreen(String title, boolean scroll,
			boolean hasCommandBar) {
		Form2 form = new Form2 (title, super.width, this.contentHeight,
				scroll, false);
		form.setOwner (this);
		form.setBounds (0, this.state.getHeight ());
		form.list.listener = this;
		return form;
	}

	public final Form2 createColoredScreen(String title, boolean scroll,
			boolean hasCommandBar, int[] colors) {
		Form2 form2 = new Form2 (title, super.width, this.contentHeight,
				scroll, hasCommandBar, colors);
		form2.setOwner (this);
		form2.setBounds (0, this.state.getHeight ());
		form2.list.listener = this;
		return form2;
	}

	private void showNextDialog() {
		if (this.onlineUsers == null) {
			Buzzme.setScreen (this);
			return;
		}

		if (this.onlineUsers.size == 0) {
			this.onlineUsers = null;
			if (this.dialog != null)
				Buzzme.setScreen (this.dialog);
			else {
				Buzzme.setScreen (this);
			}
		} else {
			DialogPanel panel = (DialogPanel) this.onlineUsers
					.get (this.onlineUsers.size - 1);
			Buzzme.setScreen (panel);
		}
	}

	public final void showBlog(String name, ObjectList titles,
			ObjectList dates, IntList ids, int total, int currentPage,
			int totalPages, IntList hasImage) {
		Form2 form = createColoredScreen (name + "'s Blog", true,
				false, GameData.blogColors);
		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10, 0,
				5, 5);
		rounded.setColorsFromArray (GameData.blogColors);
		SelectionBar bar = new SelectionBar (super.width - 10, 0, true);
		bar.accentColor = GameData.blogColors[0];
		Image image = null;

		try {
			image = Image.createImage ("/photo.png");
		} catch (IOException ie) {
		}

		form.list.add (new MenuItem ("Total blog: " + total,
				"page " + currentPage + " of " + totalPages, null, bar, null,
				super.width - 20));

		for (int fv = 0; fv < titles.size; fv++) {
			Image image2 = hasImage.get (fv) == 0 ? null : image;
			form.list.add (new MenuItem ((String) titles.get (fv),
					(String) dates.get (fv), image2, rounded, null,
					super.width - 20));
		}

		setScreen (form);
		this.userStates[this.state.selectedIndex].header = ids;
		this.userStates[this.state.selectedIndex].name = name;
		this.userStates[this.state.selectedIndex].primary = form;
		this.userStates[this.state.selectedIndex].extra = currentPage;
		setAlbumMenu ();
		refresh ();
	}

	public final void showComments(int totalComments, ObjectList from,
			ObjectList dates, ObjectList bodies, int limit) {
		if (this.userStates[this.state.selectedIndex].secondary == null) {
			return;
		}

		int start = 1;
		if (this.userStates[this.state.selectedIndex].dirty) {
			start = 2;
		}

		while (this.userStates[this.state.selectedIndex].secondary.list.size () > start) {
			this.userStates[this.state.selectedIndex].secondary.list
					.removeItem (start);
		}

		String title = "Surat Masuk Ada:" + totalComments + ".\n" + "Page "
				+ limit + " of " + (totalComments / 10 + 1);
		TextBlock header = new TextBlock (title, null, super.width - 20,
				super.width - 20, Font.getFont (32, 0, 8), null, 0);
		header.color = 25855;
		this.userStates[this.state.selectedIndex].secondary.list
				.add (header);

		for (int i = 0; i < from.size; i++) {
			String fromUser = (String) from.get (i);
			this.userStates[this.state.selectedIndex].secondary.list
					.add (new TextBlockGroup (super.width - 20, new String[] {
							fromUser + " wrote:", (String) dates.get (i),
							(String) bodies.get (i) },
							new int[] { 16711808, 9186992, 7871132 },
							new int[] { 0, 0, 0 }, new int[] { 0, 8, 0 }));
		}

		this.userStates[this.state.selectedIndex].length = limit;
	}

	private void showWriteForm(boolean isUpload) {
		Form2 form = createColoredScreen ((isUpload ? "Write Blog"
				: "Comment Blog"), false, false, GameData.blogColors);

		String bodyLabel = isUpload ? "Content:" : "Comment:";

		if (isUpload) {
			this.statusBar = new InputField2 ("Title:", super.width - 20,
					true, 123);
			form.list.add (this.statusBar);
			this.dateField = new DateField ("Tanggal:", super.width - 20, 1);
			form.list.add (this.dateField);
		}

		this.commentField = new TextArea (bodyLabel, super.width - 20, 3,
				2223);
		form.list.add (this.commentField);
		setScreen (form);
		this.userStates[this.state.selectedIndex].tertiary = form;

		final ChatCanvas canvas = this;
		final boolean iU = isUpload;
		final SelectField menu = canvas.getActiveMenu ();
		menu.reset ();
		canvas.currentMenu.setValue ( "Back");
		String label = iU ? "Upload" : "Comment";

		if (iU) {
			menu.showPopup (label, null);
			menu.showPopup ( "Add Picture", null);
		} else {
			menu.setLabel (label);
		}
	}

	void setCommentMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.state.selectedIndex].name.toLowerCase())
				&& this.userStates[this.state.selectedIndex].dirty) {
			menu.showPopup ( "Del Photo", null);
		}

		menu.showPopup ( "Comment", null);
		menu.showPopup ( "Next Comment", null);
		menu.showPopup ( "Prev. Comment", null);
	}

	public final void showPhotos(String name, ObjectList images,
			ObjectList tags, IntList tagIds, IntList thumbs, int thumbSize,
			String total, String currentPage) {
		Form2 form = createColoredScreen (name + "'s Photo",
				true, false, GameData.formColors);
		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (GameData.photoColors);
		int totalPages = 1;

		try {
			totalPages = Integer.parseInt (total) / 5 + 1;
		} catch (Exception e) {
		}

		SelectionBar bar = new SelectionBar (super.width - 10, 0, true);
		bar.accentColor = GameData.photoColors[0];
		form.list.add (new MenuItem ("Total photo: " + total, "page "
				+ currentPage + " of " + totalPages, null, bar, null,
				super.width - 20));

		for (int i = 0; i < images.size; i++) {
			form.list.add (new PhotoItem ((String) tags.get (i),
					(Image) images.get (i), thumbs.get (i), thumbSize,
					super.width - 20, rounded));
		}

		setScreen (form);
		this.userStates[this.state.selectedIndex].photoScreen = form;
		this.userStates[this.state.selectedIndex].header = tagIds;
		this.userStates[this.state.selectedIndex].name = name;
		this.userStates[this.state.selectedIndex].extra = Integer
				.parseInt (currentPage);
		refresh ();
		setPhotoMenu ();
	}

	public final void showEvents(ObjectList events) {
		Form2 form = createColoredScreen ("Event", false, true,
				GameData.eventColors);

		for (int i = 0; i < events.size; i++) {
			ItemInfo info = (ItemInfo) events.get (i);
			form.list.add (new TextBlockGroup (super.width - 20, new String[] {
					info.value, info.key }, new int[] { info.start, info.end },
					new int[] { 1, 0 }, new int[] { 0, 0 }));
		}

		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.setLabel ( "");
		this.currentScreen = form;
		refresh ();
	}

	private void showBanForm(boolean ban, String target, String room) {
		String title = ban ? "Ban User" : "Kick User";
		this.dialog = new DialogPanel (title, false, false);
		this.dialog.bottomBar.setListener (this);
		InputField2 roomField = new InputField2 ("Room:",
				this.dialog.contentBox.getWidth () - 20, true, 30);
		roomField.setText (room);
		roomField.editable = false;
		InputField2 userField = new InputField2 ("User:",
				this.dialog.contentBox.getWidth () - 20, true, 123);
		userField.setText (target);
		userField.editable = false;
		this.dialog.contentBox.add (roomField);
		this.dialog.contentBox.add (userField);
		this.dialog.contentBox.add (new InputField2 ("Reason:",
				this.dialog.contentBox.getWidth () - 20, true, 55));
		this.dialog.bottomBar.addButton ("Back");
		this.dialog.bottomBar.setRightButton ("OK");
		Buzzme.setScreen (this.dialog);
	}

	public final void showBanList(ObjectList names) {
		this.dialog = new DialogPanel ("Ban Release", true, false);
		this.dialog.bottomBar.setListener (this);
		RoundedPanel2 rounded = new RoundedPanel2 (
				this.dialog.contentBox.getWidth () - 10, 0, 5, 5);
		rounded.setColors (14916095, 14916095, 15314431);

		if (names != null) {
			for (int i = 0; i < names.size; i++) {
				this.dialog.contentBox.add (new MenuItem ((String) names
						.get (i), null, null, rounded, null,
						this.dialog.contentBox.getWidth () - 20));
			}

		}

		this.dialog.bottomBar.addButton ("Back");
		this.dialog.bottomBar.setRightButton ("OK");
		Buzzme.setScreen (this.dialog);
	}

	public final void showPendingDialog() {
		if (!GameData.busy) {
			boolean waiting = false;
			if (this.onlineUsers != null) {
				if (this.onlineUsers.size > 0) {
					Buzzme.setScreen ((Component) this.onlineUsers
							.get (this.onlineUsers.size - 1));
					waiting = true;
				}

				if (this.onlineUsers.size == 0) {
					this.onlineUsers = null;
				}
			}

			if (!waiting && this.dialog != null) {
				Buzzme.setScreen (this.dialog);
				waiting = true;
			}

			if (!waiting)
				Buzzme.setScreen (this);
		}
	}
}
