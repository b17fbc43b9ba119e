/*
 * Runs the messenger's main screen as a tab bar, a soft-key menu and one screen per tab, turning
 * key presses and menu commands into XMPP stanzas and screen changes. Tabs 0 to 2 show a stack of
 * Form2 screens, while each later tab is a conversation backed by an InputPanel in panels.
 * tabBar.selectedIndex is the shared state: it picks the painted screen, the currentMenu, the key
 * target and the userStates slot used for blog and photo paging. Menus call onCommand, which sends
 * requests whose answers come back through the public show* methods; these build a form, install
 * it with setScreen and call goBack. Modal dialogs and a stack of alerts sit above the canvas and
 * are switched by showPendingDialog and showNextDialog.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main screen of the messenger client. Holds its tabs, menus and panels
// and the logic between them.
public final class ChatCanvas extends Component implements ActionListener {

    /**
     * Tabs 0 to 2 are fixed screens. Every tab from INITIAL_TAB_COUNT on is a conversation whose
     * InputPanel is at panels index tab minus 3, so tab 5 uses panels.get(2).
     */
    private static final int TAB_STRIP_INDEX = 0;
    private static final int TAB_CHAT_INDEX = 1;
    private static final int TAB_BROADCAST_INDEX = 2;
    private static final int INITIAL_TAB_COUNT = 3;

    /**
     * Kept in the same order as the conversation tabs: addUserPanel appends to both, and
     * removeConversation removes from both at matching positions.
     */
    private ObjectList panels;
    public TabBar tabBar;

    /**
     * Shared row background and command bar for the MenuItems of the home, contact and online
     * lists.
     */
    RoundedPanel2 container;
    private OutlinedText commandBar;
    /**
     * The menu that animate, paint and keyPressed use; updateActiveMenu sets it from the selected
     * tab.
     */
    private SelectField currentMenu;
    /**
     * Tab 0's menu. Tab 0 shows many forms in turn, so showForm, setLobbyMenu, setProfileMenu and
     * the other setters rewrite its entries each time.
     */
    public SelectField defaultMenu;
    private SelectField contactMenu;
    private SelectField chatMenu;
    private SelectField photoMenu;
    private SelectField blogMenu;
    private SelectField roomMenu;
    /**
     * Whatever screen tab 1 shows now. It starts as contactListScreen, setScreen replaces it, and
     * restoreMenu puts the list back.
     */
    private Form2 chatPanel;
    /**
     * Tab 2's current screen, in the same way as chatPanel; its root is announcePanel.
     */
    private Form2 broadcastPanel;
    private Form2 contactListScreen;
    Form2 announcePanel;
    Form2 currentScreen;
    private Form2 homePanel;
    private Form2 contactPanel;
    private Form2 listScreen;
    /**
     * One reused text field. It holds the Status form's text, the room name on the join and create
     * form, or a blog entry's Title, depending on which form assigned it last, and onCommand reads
     * it for whichever form is open.
     */
    InputField2 statusBar;

    /**
     * Only created when joining a password room; onCommand reads it only when that form has more
     * than one row.
     */
    InputField2 passwordField;
    TextArea bodyField;
    TextArea commentField;
    DateField dateField;
    DropdownField locationField;
    private DropdownField ageField;
    DropdownField sexField;
    DropdownField marriageField;
    DropdownField skinField;
    DropdownField purposeField;
    DropdownField buildField;
    DropdownField jobField;
    private DropdownField soundChoice;
    private DropdownField cityField;
    private LevelSlider volumeField;
    private boolean initialized;
    static ChatCanvas instance;
    /**
     * Users from the last showUserList, in row order, so selectedUser on tab 0 indexes it with the
     * list's selected row directly, since there is no header row.
     */
    private JabberAddress[] members;
    /**
     * Occupant nicks shown in the member dialog, indexed by that dialog's selected row when Kick
     * or Ban is pressed.
     */
    private String[] memberNames;
    Hashtable cache;
    HairChoice hairField;
    public MessageRouter contacts;
    private MenuItem statusItem;
    /**
     * One FormData per fixed tab, indexed by tabBar.selectedIndex. It holds the blog and photo
     * screens, ids, owner name, page and open item for that tab's browsing.
     */
    public FormData[] userStates;
    /**
     * Height left for a screen between the tab bar and the bottom menu; computed in the
     * constructor before any screen is made.
     */
    private int contentHeight;
    private String loadingText;
    private Image defaultAvatar;
    private Image privateIcon;
    private Image lockedIcon;
    private int loadingTick;
    private Image maleOfflineIcon;
    private Image femaleOfflineIcon;
    Image maleOnlineIcon;
    Image femaleOnlineIcon;
    /**
     * Bare JIDs of contacts. Row 0 of contactListScreen is a header, so the contact at index i is
     * row i + 1.
     */
    ObjectList knownUsers;
    /**
     * Online flag per contact, parallel to knownUsers.
     */
    private IntList indexSlots;
    /**
     * Sex code per contact, parallel to knownUsers; 0 and 1 pick the male or female icon.
     */
    private IntList stateSlots;
    /**
     * The one open modal dialog, or null. Alerts are shown above it and it comes back when they
     * are closed.
     */
    private DialogPanel dialog;
    Form2 offlinePanel;
    private Form2 historyPanel;
    /**
     * Rooms from the last showRoomList in row order, so the join form can read the selected room's
     * label and password flag.
     */
    private MenuEntry[] menuItems;
    /**
     * Stack of alert dialogs with the newest at the end; it is set to null once emptied.
     */
    ObjectList alerts;
    public int selectionIndex;
    // the dating query's attributes, in the order of showDatingProfile's parameters
    static final String[] DATING = { "sex", "age", "location", "marriage", "skin", "purpose", "hair", "build", "job" };

    /**
     * Lazy singleton. The constructor also assigns instance, and Log out clears it, so the next
     * call builds a fresh screen.
     */
    public static ChatCanvas getInstance() {
        if (instance == null) {
            instance = new ChatCanvas();
        }
        return instance;
    }

    /**
     * The order of steps matters here. Menus are built before contentHeight because it subtracts
     * currentMenu's height. Screens are built after, because createScreen uses contentHeight and
     * the tab bar height. initialized is set last, so paint, animate and keyPressed show only the
     * loading state until then.
     */
    public ChatCanvas() {
        cache = new Hashtable<>();
        contacts = new MessageRouter();
        userStates = new FormData[]{
                new FormData(this),
                new FormData(this),
                new FormData(this)};
        contentHeight = 0;
        loadingText = "Loading";
        loadingTick = 0;
        knownUsers = new ObjectList();
        indexSlots = new IntList(10, 50);
        stateSlots = new IntList(10, 50);
        instance = this;
        // The three fixed tabs get empty addresses and only an icon. If an image fails to load,
        // the trace is printed and construction goes on.
        tabBar = new TabBar(width);
        tabBar.setOwner(this);
        try {
            tabBar.addTab(new JabberAddress(""), Image.createImage("/menu.png"), false);
            tabBar.addTab(new JabberAddress(""), Image.createImage("/contacts.png"), false);
            tabBar.addTab(new JabberAddress(""), Image.createImage("/randomonline.png"), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When any icon fails to load, it and the ones after it stay null, and list rows that use
        // them draw without an icon.
        try {
            maleOfflineIcon = Image.createImage("/maleoffline.png");
            femaleOfflineIcon = Image.createImage("/femaleoffline.png");
            maleOnlineIcon = Image.createImage("/maleonline.png");
            femaleOnlineIcon = Image.createImage("/femaleonline.png");
            defaultAvatar = Image.createImage("/room.png");
            privateIcon = Image.createImage("/roomPassword.png");
            lockedIcon = Image.createImage("/roomMember.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        panels = new ObjectList();
        // The home state of tab 0's menu, which setLogoutMenu restores later.
        defaultMenu = createMenu();
        defaultMenu.setValue("Log out");
        defaultMenu.setLabel("Select");
        currentMenu = defaultMenu;
        contactMenu = createMenu();
        setContactMenu();
        chatMenu = createMenu();
        setOnlineMenu();
        // photoMenu, blogMenu and roomMenu all start from createUserMenu's chat commands.
        // updateActiveMenu picks one per conversation tab, and the extra popups here add Close,
        // List User and the room owner's commands.
        photoMenu = createUserMenu();
        photoMenu.showPopup("Close", null);
        blogMenu = createUserMenu();
        blogMenu.showPopup("List User", null);
        blogMenu.showPopup("Close", null);
        roomMenu = createUserMenu();
        roomMenu.showPopup("List User", null);
        roomMenu.showPopup("Topik CINTA-DAMAIY", null);
        roomMenu.showPopup("Room Configuration", null);
        roomMenu.showPopup("Kick", null);
        roomMenu.showPopup("Ban", null);
        roomMenu.showPopup("Ban Release", null);
        roomMenu.showPopup("Help", null);
        roomMenu.showPopup("Close", null);
        // For example, a height of 320 with a 30-pixel tab bar and a 25-pixel menu leaves 265
        // pixels for each screen.
        contentHeight = height - tabBar.getHeight() - currentMenu.getHeight();
        homePanel = createScreen(null, true, false);
        container = new RoundedPanel2(homePanel.getWidth() - 10, 0, 5, 5);
        container.setColors(0xE399FF, 0xE399FF, 0xE9ADFF);
        commandBar = new OutlinedText(0xFFFFFF, 0x8C2EB0, 16711680);
        try {
            homePanel.list.add(new MenuItem("Ne-Cr-Pu", null, Image.createImage("/xlbuzzhot.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("Help Desk", null, Image.createImage("/buzzhelp.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("Room", null, Image.createImage("/room.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("Dating", null, Image.createImage("/dating.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("My Blog", null, Image.createImage("/blog.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("My Profile", null, Image.createImage("/profile.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("My Photo", null, Image.createImage("/photo.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("Cek Poin", null, Image.createImage("/cekpoint.png"), container, commandBar, homePanel.getWidth() - 20));
            homePanel.list.add(new MenuItem("Sound Setting", null, Image.createImage("/soundsetting.png"), container, commandBar, homePanel.getWidth() - 20));
            statusItem = new MenuItem("Status", null, Image.createImage("/status.png"), container, commandBar, homePanel.getWidth() - 20);
            homePanel.list.add(statusItem);
        } catch (IOException e) {
            e.printStackTrace();
        }
        contactListScreen = createScreen(null, true, false);
        // chatPanel starts as the contact list, and restoreMenu returns to this same object.
        chatPanel = contactListScreen;
        // This header fills row 0, which is why contact rows and knownUsers are offset by one
        // everywhere.
        contactListScreen.list.add(new MenuItem("[Ini*Teman*KU]", null, null, container, commandBar, width - 20));
        announcePanel = createScreen(null, true, false);
        broadcastPanel = announcePanel;
        currentScreen = homePanel;
        initialized = true;
    }

    /**
     * A conversation menu: Delete plus Send, with Smiley, Color and Font popups that carry an
     * IconBar, a ColorPalette and a FontSampleForm; their picks reach onCommand as those item
     * types.
     */
    private SelectField createUserMenu() {
        SelectField sf = createMenu();
        sf.setValue("Delete");
        sf.showPopup("Send", null);
        sf.showPopup("Smiley", null);
        sf.showPopup("Color", null);
        sf.showPopup("Font", null);
        sf.showPopup("Smiley", new IconBar(width - 20));
        sf.showPopup("Color", new ColorPalette(width - 20));
        sf.showPopup("Font", new FontSampleForm(width - 20));
        return sf;
    }

    /**
     * A full-width menu pinned to the bottom edge, with this canvas as owner and listener, so
     * every command it fires lands in onCommand.
     */
    private SelectField createMenu() {
        SelectField s = new SelectField(width);
        s.setPosition(0, height - s.getHeight());
        s.setOwner(this);
        s.setListener(this);
        return s;
    }

    /**
     * Returns whether anything changed and needs repainting. Before initialization, the text gains
     * a dot every third call and resets when it reaches 10 characters: "Loading" (7), "Loading."
     * and "Loading.." show, and the step that would make 10 goes straight back to "Loading". The
     * non-short-circuit | makes both the tab bar and the menu update.
     */
    public final boolean animate() {
        boolean rc = false;
        if (!initialized) {
            loadingTick = (loadingTick + 1) % 3;
            if (loadingTick == 0) {
                loadingText = loadingText + ".";
                if (loadingText.length() == 10) {
                    loadingText = "Loading";
                }
                rc = true;
            }
        } else {
            rc = tabBar.animate() | currentMenu.isBusy();
            // While the menu is open, the screen beneath is not animated; only the tab bar and
            // menu are.
            if (!currentMenu.active) {
                switch (tabBar.selectedIndex) {
                    case TAB_STRIP_INDEX:
                        rc |= currentScreen.animate();
                        break;
                    case TAB_CHAT_INDEX:
                        rc |= chatPanel.animate();
                        break;
                    case TAB_BROADCAST_INDEX:
                        rc |= broadcastPanel.animate();
                        break;
                    default:
                        rc |= ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).isDirty();
                        break;
                }
            }
        }
        return rc;
    }

    /**
     * Coming back from a dialog, the tab bar and the open conversation's history are marked dirty
     * so they are drawn again in full.
     */
    public final void onShow() {
        super.onShow();
        tabBar.dirty = true;
        if (tabBar.selectedIndex >= INITIAL_TAB_COUNT) {
            ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).suggestionList.dirty = true;
        }
        goBack();
    }

    /**
     * The tab bar is drawn only when dirty, then the selected tab's screen, then the menu last, so
     * an open menu lies over the screen.
     */
    public final void paint(Graphics g) {
        if (!initialized) {
            // Loading state: the whole canvas is filled and the dotted text drawn at x 20, 20
            // pixels above the middle.
            g.fillRect(0, 0, width, height);
            g.drawString(loadingText, 20, height / 2 - 20, 0);
            return;
        }
        if (tabBar.dirty) {
            tabBar.paint(g);
        }
        switch (tabBar.selectedIndex) {
            case 0:
                currentScreen.paint(g);
                break;
            case 1:
                chatPanel.paint(g);
                break;
            case 2:
                broadcastPanel.paint(g);
                break;
            default:
                ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).paint(g);
                break;
        }
        currentMenu.paint(g);
    }

    /**
     * Adds a contact or updates one. A new contact is appended to knownUsers, both flag lists and
     * the list rows together, and its first row has no icon. For a known contact, -1 keeps the
     * stored value. For example, stored online 1 and sex 1, then a call with (-1, 0): online stays
     * 1, nick is taken from the row's subtitle, sex becomes 0, and the row gets maleOnlineIcon.
     */
    public final void updateUserEntry(JabberAddress addr, String nick, int online, int sex) {
        Image icon = null;
        PrintStream out = System.out;
        out.println(addr.toString() + " " + addr.bareJid);
        if (!knownUsers.contains(addr.bareJid)) {
            knownUsers.add(addr.bareJid);
            indexSlots.add(online);
            stateSlots.add(sex);
            contactListScreen.list.add(new MenuItem(addr.user, nick, null, container, commandBar, contactListScreen.list.getWidth() - 20));
        } else {
            try {
                int slot = knownUsers.indexOf(addr.bareJid);
                // -1 keeps the value stored for this user
                if (online == -1) {
                    online = indexSlots.get(slot);
                    nick = ((MenuItem) contactListScreen.list.get(slot + 1)).getSubtitle();
                } else {
                    indexSlots.set(slot, online);
                }
                if (sex == -1) {
                    sex = stateSlots.get(slot);
                } else {
                    stateSlots.set(slot, sex);
                }
                // Only sex codes 0 and 1 get an icon; online must be exactly 1 for the online
                // icon, and any other value shows the offline one.
                if (sex == 0) {
                    icon = online == 1 ? maleOnlineIcon : maleOfflineIcon;
                } else if (sex == 1) {
                    icon = online == 1 ? femaleOnlineIcon : femaleOfflineIcon;
                }
                // The row sits at slot + 1 because of the header row.
                contactListScreen.list.setItem(slot + 1, new MenuItem(addr.user, nick, icon, container, commandBar, contactListScreen.list.getWidth() - 20));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tabBar.selectedIndex == 1) {
            goBack();
        }
    }

    /**
     * Removes the contact from the three parallel lists and its row at slot + 1 in one step, so
     * they stay aligned; an unknown JID does nothing.
     */
    public final void removeUserEntry(String bareJid) {
        int slot = knownUsers.indexOf(bareJid);
        if (slot != -1) {
            knownUsers.remove(slot);
            indexSlots.remove(slot);
            stateSlots.remove(slot);
            contactListScreen.list.removeItem(slot + 1);
            if (tabBar.selectedIndex == 1) {
                goBack();
            }
        }
    }

    /**
     * A panel is made only when tabBar.addTab returns true, which keeps panels in step with the
     * tabs. It is laid out under the tab bar at contentHeight, and a presence request is sent for
     * people but not for conference rooms.
     */
    public final void addUserPanel(JabberAddress addr, boolean owner) {
        if (tabBar.addTab(addr, null, owner)) {
            InputPanel ip = new InputPanel(width, contentHeight);
            ip.setOwner(this);
            ip.layout(0, tabBar.getHeight());
            panels.add(ip);
            if (!addr.conference) {
                XmppClient.getInstance().requestPresence(addr.bareJid);
            }
        }
    }

    /**
     * Tab 2's list becomes one row. It is marked active, which selectedUser uses to tell this
     * headline row from a user row.
     */
    public final void showAnnouncement(String text) {
        announcePanel.list.clear();
        MenuItem item = new MenuItem("Harga sembako dtik ini: Rp." + text, null, null, container, commandBar, width - 20);
        item.active = true;
        announcePanel.list.add(item);
        goBack();
    }

    /**
     * Finds or opens the sender's tab. A tab that isn't selected is flagged joined and the tab bar
     * redrawn. History above 20 lines is trimmed with trimHistory(20) before the new line is
     * added, and the scroll is then clamped and the panel marked dirty.
     */
    public final void addChatLine(JabberAddress addr, RichTextItem entry) {
        int idx = tabBar.indexOf(addr.bareJid);
        if (idx == -1) {
            addUserPanel(addr, false);
            idx = tabBar.indexOf(addr.bareJid);
        }
        if (idx != tabBar.selectedIndex) {
            ((ChatContact) tabBar.tabs.get(idx)).joined = true;
            tabBar.dirty = true;
            tabBar.requestRepaint();
        }
        InputPanel entryPanel = (InputPanel) panels.get(idx - INITIAL_TAB_COUNT);
        if (entryPanel.suggestionList.size() > 20) {
            entryPanel.suggestionList.trimHistory(20);
        }
        entryPanel.suggestionList.add(entry);
        ((InputPanel) panels.get(idx - INITIAL_TAB_COUNT)).suggestionList.clampScroll();
        ((InputPanel) panels.get(idx - INITIAL_TAB_COUNT)).suggestionList.dirty = true;
        if (idx == tabBar.selectedIndex) {
            goBack();
        }
    }

    /**
     * A group chat tab first leaves the room with an unavailable presence. Then the room's
     * occupants, the panel and the tab are removed, the selection moves back one and the menu is
     * picked again. An unknown JID returns early.
     */
    public final void removeConversation(String bareJid) {
        int idx = tabBar.indexOf(bareJid);
        if (idx == -1) {
            return;
        }
        if (((ChatContact) tabBar.tabs.get(idx)).groupChat) {
            PresenceStanza p = new PresenceStanza();
            String room = tabBar.selectedTarget() + "@conference." + XmppClient.domain;
            p.setAttribute("to", room);
            p.setAttribute("type", "unavailable");
            XmppClient.getInstance().send(p);
        }
        contacts.occupants.remove(bareJid);
        panels.remove(idx - INITIAL_TAB_COUNT);
        tabBar.selectedIndex--;
        tabBar.tabs.remove(idx);
        tabBar.dirty = true;
        tabBar.scrollToSelected();
        updateActiveMenu();
        goBack();
    }

    /**
     * Ignored until initialized. With the menu closed, tab 0's active form takes every key. On
     * other screens, LEFT or RIGHT with a negative key code switch tabs, so digit keys with
     * positive codes still reach the screen, and everything else goes to the tab's screen. The
     * menu always gets the key afterwards.
     */
    public final void keyPressed(int key, int gameAction) {
        if (!initialized) {
            return;
        }
        if (!currentMenu.active) {
            if (tabBar.selectedIndex == 0 && currentScreen.active) {
                currentScreen.keyPressed(key, gameAction);
            } else {
                if ((gameAction == Canvas.LEFT && key < 0) || gameAction == Canvas.RIGHT && key < 0) {
                    tabBar.onKey(key, gameAction);
                    updateActiveMenu();
                } else {
                    switch (tabBar.selectedIndex) {
                        case 0:
                            currentScreen.keyPressed(key, gameAction);
                            break;
                        case 1:
                            chatPanel.keyPressed(key, gameAction);
                            break;
                        case 2:
                            broadcastPanel.keyPressed(key, gameAction);
                            break;
                        default:
                            ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).handleKey(key, gameAction);
                            break;
                    }
                }
            }
        }
        currentMenu.keyPressed(key, gameAction);
        // Once the menu has closed over a conversation, its history is marked dirty so the area
        // the menu covered is drawn again.
        if (!currentMenu.active && tabBar.selectedIndex >= INITIAL_TAB_COUNT) {
            ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).suggestionList.dirty = true;
        }
    }

    /**
     * Fixed tabs have their own menus. A conversation tab gets roomMenu for a group chat whose
     * notify flag is set, blogMenu for other group chats, and photoMenu for a one-to-one chat.
     */
    private void updateActiveMenu() {
        switch (tabBar.selectedIndex) {
            case TAB_STRIP_INDEX:
                currentMenu = defaultMenu;
                return;
            case TAB_CHAT_INDEX:
                currentMenu = contactMenu;
                return;
            case TAB_BROADCAST_INDEX:
                currentMenu = chatMenu;
                return;
            default:
                if (((ChatContact) tabBar.tabs.get(tabBar.selectedIndex)).groupChat) {
                    if (((ChatContact) tabBar.tabs.get(tabBar.selectedIndex)).notify) {
                        currentMenu = roomMenu;
                    } else {
                        currentMenu = blogMenu;
                    }
                } else {
                    currentMenu = photoMenu;
                }
                ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).suggestionList.dirty = true;
                return;
        }
    }

    /**
     * The single command dispatcher. Checks run in order and the first match wins: the top alert's
     * bar, the open dialog's bar, any conversation tab, then commands by name. Names such as OK,
     * Delete, Comment, Chat and Upload appear in several branches, and the extra conditions next
     * to them decide which one runs. Every path ends in goBack except Log out.
     */
    public final void onCommand(FormItem item, String command) {
        // rows of the lists other than the home panel are data, not commands
        if (item instanceof ListField && item != homePanel.list) {
            return;
        }
        int tab = tabBar.selectedIndex;
        // OK on the newest alert pops it and shows the next alert, or the dialog, or the canvas.
        if (alerts != null && alerts.count > 0
                && item == ((DialogPanel) alerts.get(alerts.count - 1)).bottomBar) {
            alerts.remove(alerts.count - 1);
            showNextDialog();
        } else if (dialog != null && item == dialog.bottomBar) {
            if ("Back".equals(command)) {
                dialog = null;
                showNextDialog();
            } else if ("Kick".equals(command) || "Ban".equals(command)) {
                // Opens the kick or ban form for the member picked in the occupant dialog.
                showBanForm("Ban".equals(command), memberNames[dialog.contentBox.selectedIndex], tabBar.selectedTarget());
            } else if ("OK".equals(command) && "Add Contact".equals(dialog.getTitle())) {
                // asks the user to be friends, with the message as the presence status
                PresenceStanza request = new PresenceStanza();
                // The nickname is trimmed and lowercased before the domain is added, so " AbC "
                // becomes "abc@" plus the domain.
                request.setAttribute("to", ((TextInputField) dialog.contentBox.get(0)).getText().trim().toLowerCase() + "@" + XmppClient.domain);
                request.setAttribute("type", "subscribe");
                XmppClient.addField(request, "status", ((TextInputField) dialog.contentBox.get(1)).getText());
                XmppClient.getInstance().send(request);
                dialog = null;
                showNextDialog();
            } else if ("OK".equals(command) && "Invite".equals(dialog.getTitle())) {
                // the main menu's invite request; its answer comes as an alert
                HttpTask invite = new HttpTask("http://a.service.example:9090/plugins/register/action");
                invite.addParam("u", ((TextInputField) dialog.contentBox.get(0)).getText());
                invite.addParam("p", ((TextInputField) dialog.contentBox.get(1)).getText());
                invite.addParam("a", "i");
                dialog = null;
                invite.start();
            } else if ("OK".equals(command) && ("Edit Photo".equals(dialog.getTitle()) || "Rate".equals(dialog.getTitle()))) {
                // the open photo's new title and description, or the user's rating of it: the answer shows the photo again
                String id = Integer.toString(userStates[tab].openId);
                // Rate sends a rate element with the photo id and the RatingItem's rating; Edit
                // sends a photo element with id and title, with the description as its text.
                request("photo", "set", element("query", new String[0], "", "Rate".equals(dialog.getTitle())
                        ? element("rate", new String[] {"photo", id, "rating", Integer.toString(((RatingItem) dialog.contentBox.get(0)).rating)}, "", null)
                        : element("photo", new String[] {"id", id, "title", ((TextInputField) dialog.contentBox.get(0)).getText()}, ((TextInputField) dialog.contentBox.get(1)).getText(), null)));
                dialog = null;
                showNextDialog();
            } else if ("OK".equals(command)) {
                // the owner's room dialogs: kick or ban with the reason, lift the picked ban, save the configuration
                String title = dialog.getTitle();
                if ("Room Configuration".equals(title)) {
                    saveRoomConfig();
                } else if ("Ban Release".equals(title)) {
                    String banned = ((ListField) dialog.contentBox).getSelectedText();
                    if (banned != null) {
                        sendAdmin("set", "affiliation", "none", "jid", banned + "@" + XmppClient.domain, null);
                    }
                } else {
                    // Rows of the showBanForm dialog: 0 is the room, 1 the user, 2 the reason.
                    String nick = ((TextInputField) dialog.contentBox.get(1)).getText();
                    String reason = ((TextInputField) dialog.contentBox.get(2)).getText();
                    if ("Ban User".equals(title)) {
                        // A ban sets the bare address's affiliation to outcast, while a kick sets
                        // the nick's role to none; both are multi-user chat admin items.
                        sendAdmin("set", "affiliation", "outcast", "jid", nick + "@" + XmppClient.domain, reason);
                    } else {
                        sendAdmin("set", "role", "none", "nick", nick, reason);
                    }
                }
                dialog = null;
                showNextDialog();
            }
        } else if (tab >= INITIAL_TAB_COUNT) {
            InputPanel panel = (InputPanel) panels.get(tab - INITIAL_TAB_COUNT);
            if (item instanceof IconBar) {
                // On a conversation tab, every pick from the chat menus edits or sends this
                // panel's input.
                panel.textInput.insertText(command);
            } else if (item instanceof ColorPalette) {
                panel.textInput.setHighlightColor(ColorPalette.colorOf(command));
            } else if (item instanceof FontSampleForm) {
                // the samples are plain, bold, italic and underlined
                int style = ((ListBox) item).selectedIndex;
                // Samples 0 to 2 match Font.STYLE_PLAIN, STYLE_BOLD and STYLE_ITALIC (0, 1, 2), so
                // the index is used as the style as it is; sample 3 maps to STYLE_UNDERLINED,
                // which is 4.
                panel.textInput.font = Font.getFont(Font.FACE_MONOSPACE, style == 3 ? Font.STYLE_UNDERLINED : style, Font.SIZE_MEDIUM);
            } else if ("Send".equals(command) && panel.textInput.getText().length() > 0) {
                send((ChatContact) tabBar.tabs.get(tab), panel.textInput);
            } else if ("Delete".equals(command)) {
                panel.textInput.backspace();
            } else if ("Close".equals(command)) {
                removeConversation(tabBar.getBareJid(tab));
            } else if ("List User".equals(command)) {
                showMemberList(0);
            } else if ("Kick".equals(command)) {
                showMemberList(1);
            } else if ("Ban".equals(command)) {
                showMemberList(2);
            } else if ("Topik CINTA-DAMAIY".equals(command)) {
                // A groupchat message with only a subject sets the room's topic.
                MessageStanza topic = new MessageStanza(null, null);
                topic.setAttribute("to", tabBar.getBareJid(tab));
                topic.setAttribute("type", "groupchat");
                XmppClient.addField(topic, "subject", "CINTA-DAMAIY");
                XmppClient.getInstance().send(topic);
            } else if ("Ban Release".equals(command)) {
                // the ban list comes back to showBanList
                sendAdmin("get", "affiliation", "outcast", "jid", null, null);
            } else if ("Room Configuration".equals(command)) {
                // the configuration form comes back to showRoomConfig
                IqStanza config = new IqStanza("config", "get", "http://jabber.org/protocol/muc#owner");
                config.setAttribute("to", tabBar.getBareJid(tab));
                XmppClient.getInstance().send(config);
            } else if ("Help".equals(command)) {
                showAlert("Help", "List User: liat siapa aja yg lagi di room\n"
                        + "Topik CINTA-DAMAIY: ganti topik room jadi CINTA-DAMAIY\n"
                        + "Room Configuration: pasang password & bikin room khusus member\n"
                        + "Kick: keluarin user dari room\n"
                        + "Ban: keluarin user & ga bisa masuk lagi\n"
                        + "Ban Release: buka ban user\n"
                        + "Close: keluar dari room");
            }
        } else if ("Select".equals(command)) {
            // Replays the selected row's text as a command with the list as the item; only
            // homePanel's list passes the first check. A row labelled My Blog, for example, runs
            // the My Blog branch below.
            onCommand(getActiveScreen().list, getSelectedText(getActiveScreen()));
        } else if ("Back".equals(command)) {
            // Steps back through the tab's FormData: an entry or Write Blog form goes to the blog
            // list, a comment form to its entry, an upload form or photo detail to the photo list,
            // and anything else to the tab's root screen. && binds tighter than ||, so the
            // writeForm case needs the Write Blog title.
            FormData state = userStates[tab];
            Form2 screen = getActiveScreen();
            if (screen == state.entryForm || screen == state.writeForm && "Write Blog".equals(screen.getText())) {
                setScreen(state.blogForm);
                setAlbumMenu();
            } else if (screen == state.writeForm) {
                setScreen(state.entryForm);
                setCommentMenu();
            } else if (screen == state.uploadForm || screen == state.photoForm) {
                setScreen(state.photosForm);
                setPhotoMenu();
            } else {
                restoreMenu();
            }
        } else if ("Room".equals(command)) {
            requestRooms();
        } else if ("Gabung".equals(command) || "OK".equals(command) && "Create Room".equals(currentScreen.getText())) {
            // joins the room (a new one is made for its creator); the room's answer opens its tab
            PresenceStanza join = new PresenceStanza();
            join.setAttribute("to", statusBar.getText() + "@conference." + XmppClient.domain + "/" + GameData.password);
            XmlElement muc = new XmlElement("x", join, null);
            muc.setAttribute("xmlns", "http://jabber.org/protocol/muc");
            // A second row exists only when createFormScreen added the password field for a
            // protected room.
            if (currentScreen.list.size() > 1) {
                XmppClient.addField(muc, "password", passwordField.getText());
            }
            join.addChild(muc);
            XmppClient.getInstance().send(join);
            requestRooms();
        } else if ("Gabung Yuk".equals(command) && menuItems.length > 0) {
            // The selected row indexes menuItems directly, since showRoomList adds no header row.
            MenuEntry room = menuItems[listScreen.list.selectedIndex];
            createFormScreen(room.label, true, room.hasPassword);
        } else if ("Create Room".equals(command)) {
            createFormScreen(null, false, false);
        } else if ("Write".equals(command)) {
            // Clears the tab's state before a new entry, so no earlier picture is attached.
            userStates[tab].reset();
            showWriteForm(true);
        } else if ("Comment".equals(command) && getActiveScreen() != userStates[tab].writeForm) {
            showWriteForm(false);
        } else if ("Add Picture".equals(command) || "Upload".equals(command) && getActiveScreen() == userStates[tab].photosForm) {
            Buzzme.setScreen(new TakePictureScreen());
        } else if ("Add Contact".equals(command)) {
            showAddContact("");
        } else if ("Chat".equals(command) && item == contactMenu && contactListScreen.list.selectedIndex > 0) {
            openConversation(new JabberAddress((String) knownUsers.get(contactListScreen.list.selectedIndex - 1)));
        } else if ("Delete Contact".equals(command) && contactListScreen.list.selectedIndex > 0) {
            // the server's roster push removes the entry from the list
            IqStanza remove = new IqStanza("roster", "set", "jabber:iq:roster");
            XmlElement entry = new XmlElement("item", remove.query, null);
            entry.setAttribute("jid", (String) knownUsers.get(contactListScreen.list.selectedIndex - 1));
            entry.setAttribute("subscription", "remove");
            remove.query.addChild(entry);
            XmppClient.getInstance().send(remove);
        } else if ("My Blog".equals(command) || "My Photo".equals(command)) {
            // Page 1 of the user's own blog or photos, named by GameData.password.
            request("My Blog".equals(command) ? "blog" : "photo", "get", element("query", new String[] {"user", GameData.password, "page", "1"}, "", null));
        } else if ("Next 10".equals(command) || "Previous 10".equals(command)) {
            // the server keeps the page within the blog's pages
            request("blog", "get", element("query", new String[] {"user", userStates[tab].name, "page", Integer.toString(userStates[tab].page + ("Next 10".equals(command) ? 1 : -1))}, "", null));
        } else if ("Next".equals(command) || "Previous".equals(command)) {
            // the server keeps the page within the user's photo pages
            request("photo", "get", element("query", new String[] {"user", userStates[tab].name, "page", Integer.toString(userStates[tab].page + ("Next".equals(command) ? 1 : -1))}, "", null));
        } else if ("OK".equals(command) && getActiveScreen() == userStates[tab].uploadForm) {
            // the Upload Photo form that the crop's Next made: the picture, Title and Description
            request("photo", "set", element("query", new String[0], "", element("photo", new String[] {"title", ((TextInputField) getActiveScreen().list.get(1)).getText()}, ((TextInputField) getActiveScreen().list.get(2)).getText(), picture(userStates[tab]))));
            userStates[tab].reset();
            setScreen(userStates[tab].photosForm);
            setPhotoMenu();
        } else if ("Open".equals(command) && getActiveScreen().list.selectedIndex > 0) {
            request("blog", "get", element("query", new String[] {"entry", selectedId(tab)}, "", null));
        } else if ("Upload".equals(command) && getActiveScreen() == userStates[tab].writeForm) {
            // The title comes from statusBar, the date from the date field in milliseconds, and
            // the content from commentField, with an optional picture.
            request("blog", "set", element("query", new String[0], "", element("entry", new String[] {"title", statusBar.getText(), "date", Long.toString(dateField.getTimeMillis())}, commentField.getText(), picture(userStates[tab]))));
            userStates[tab].reset();
            setScreen(userStates[tab].blogForm);
            setAlbumMenu();
        } else if ("Delete".equals(command) && getActiveScreen() == userStates[tab].blogForm && getActiveScreen().list.selectedIndex > 0) {
            request("blog", "set", element("query", new String[0], "", element("delete", new String[] {"entry", selectedId(tab), "page", Integer.toString(userStates[tab].page)}, "", null)));
        } else if ("Delete".equals(command) && (getActiveScreen() == userStates[tab].photoForm || getActiveScreen().list.selectedIndex > 0)) {
            // the photo selected in the list, or the one in the detail
            String id = getActiveScreen() == userStates[tab].photoForm ? Integer.toString(userStates[tab].openId) : selectedId(tab);
            request("photo", "set", element("query", new String[0], "", element("delete", new String[] {"photo", id, "page", Integer.toString(userStates[tab].page)}, "", null)));
        } else if ("Detail".equals(command) && getActiveScreen().list.selectedIndex > 0) {
            request("photo", "get", element("query", new String[] {"photo", selectedId(tab)}, "", null));
        } else if ("Set on Profile".equals(command) && getActiveScreen().list.selectedIndex > 0) {
            request("photo", "set", element("query", new String[0], "", element("profile", new String[] {"photo", selectedId(tab)}, "", null)));
        } else if ("Edit".equals(command) || "Rate".equals(command)) {
            showPhotoForm("Rate".equals(command));
        } else if ("Del Photo".equals(command)) {
            // Removes the picture from the open blog entry, named by openId.
            request("blog", "set", element("query", new String[0], "", element("delete", new String[] {"picture", Integer.toString(userStates[tab].openId)}, "", null)));
        } else if ("Next Comment".equals(command) || "Prev. Comment".equals(command)) {
            // The comment page moves one from commentPage, which showComments stores.
            request("blog", "get", element("query", new String[] {"entry", Integer.toString(userStates[tab].openId), "page", Integer.toString(userStates[tab].commentPage + ("Next Comment".equals(command) ? 1 : -1))}, "", null));
        } else if ("Comment".equals(command)) {
            // the comment form's Comment: the answer shows the comments again
            request("blog", "set", element("query", new String[0], "", element("comment", new String[] {"entry", Integer.toString(userStates[tab].openId)}, commentField.getText(), null)));
            setScreen(userStates[tab].entryForm);
            setCommentMenu();
        } else if ("Dating".equals(command)) {
            request("dating", "get", element("query", new String[0], "", null));
        } else if ("OK".equals(command) && "Dating Profile".equals(getActiveScreen().getText())) {
            // saves the choices; the answer is the users who fit them
            DropdownField[] choices = { sexField, ageField, locationField, marriageField, skinField, purposeField, hairField, buildField, jobField };
            // Names and values alternate. With the sex choice on index 1, values[0] is "sex" and
            // values[1] is "1". choices follows the DATING order, not the order of the form's
            // rows.
            String[] values = new String[choices.length * 2];
            for (int i = 0; i < choices.length; i++) {
                values[2 * i] = DATING[i];
                values[2 * i + 1] = Integer.toString(choices[i].getSelectedIndex());
            }
            request("dating", "set", element("query", values, "", null));
        } else if ("My Profile".equals(command)) {
            request("profile", "get", element("query", new String[] {"user", GameData.password}, "", null));
        } else if (("Profile".equals(command) || "Photo".equals(command) || "Blog".equals(command)) && selectedUser() != null) {
            // the profile, or page 1 of the user's photos or blog
            String user = selectedUser().user;
            // The command's lowercased name is the service: Profile asks the profile service.
            request(command.toLowerCase(), "get", element("query", "Profile".equals(command) ? new String[] {"user", user}
                    : new String[] {"user", user, "page", "1"}, "", null));
        } else if ("Add to Contact".equals(command) && selectedUser() != null) {
            showAddContact(selectedUser().user);
        } else if ("Chat".equals(command) && selectedUser() != null) {
            openConversation(selectedUser());
        } else if ("Refresh".equals(command)) {
            request("online", "get", element("query", new String[0], "", null));
        } else if ("Invite".equals(command)) {
            showInvite();
        } else if ("Cek Poin".equals(command)) {
            request("point", "get", element("query", new String[0], "", null));
        } else if ("Ne-Cr-Pu".equals(command)) {
            request("event", "get", element("query", new String[0], "", null));
        } else if ("Help Desk".equals(command)) {
            openConversation(new JabberAddress("helpdesk@" + XmppClient.domain));
        } else if ("Sound Setting".equals(command)) {
            Form2 form = createColoredScreen("Sound Setting", false, false, GameData.settingMode);
            soundChoice = new DropdownField("Sound Setting:", width - 20);
            soundChoice.addOption("Sound On");
            soundChoice.addOption("Sound Off");
            soundChoice.setSelectedIndex(GameData.soundOn ? 0 : 1);
            form.list.add(soundChoice);
            volumeField = new LevelSlider(width - 20);
            volumeField.setLevel(GameData.soundLevel);
            form.list.add(volumeField);
            showForm(form);
        } else if ("OK".equals(command) && "Sound Setting".equals(getActiveScreen().getText())) {
            // The slider's level is saved times ten, so level 7 stores 70.
            GameData.saveSettings(soundChoice.getSelectedIndex() == 0, volumeField.level * 10);
            restoreMenu();
        } else if ("Status".equals(command)) {
            Form2 form = createColoredScreen("Status", false, false, GameData.formColors);
            statusBar = new InputField2("Status:", width - 20, true, 123);
            form.list.add(statusBar);
            showForm(form);
        } else if ("OK".equals(command) && "Status".equals(getActiveScreen().getText())) {
            // Sends the status and also shows it as the home menu's Status subtitle.
            PresenceStanza presence = new PresenceStanza();
            XmppClient.addField(presence, "status", statusBar.getText());
            XmppClient.getInstance().send(presence);
            statusItem.setSubtitle(statusBar.getText());
            restoreMenu();
        } else if ("Log out".equals(command)) {
            // Drops the connection, clears the singleton and builds the main menu, returning
            // before goBack since this screen is finished.
            XmppClient client = XmppClient.getInstance();
            client.connected = false;
            client.stream.disconnect();
            instance = null;
            new MainMenuScreen();
            return;
        }
        goBack();
    }

    // asks one of the app services: <iq type=.. to="NAME.domain"><query xmlns="tykom:iq:NAME" ..>..</query></iq>
    private void request(String service, String type, XmlElement query) {
        IqStanza iq = new IqStanza();
        iq.setAttribute("id", service);
        iq.setAttribute("type", type);
        iq.setAttribute("to", service + "." + XmppClient.domain);
        query.setAttribute("xmlns", "tykom:iq:" + service);
        iq.addChild(query);
        XmppClient.getInstance().send(iq);
    }

    // the id of the row selected in the tab's blog or photo list (row 0 is the list's header)
    private String selectedId(int tab) {
        // For example, selected row 3 gives ids index 2, because row 0 is the summary header.
        return Integer.toString(userStates[tab].header.get(getActiveScreen().list.selectedIndex - 1));
    }

    // the picture the camera path left in the tab's state, with its crop box: <picture x y width height>BASE64</picture>
    private static XmlElement picture(FormData state) {
        return state.picture == null ? null : element("picture", new String[] {"x", Integer.toString(state.pictureX), "y", Integer.toString(state.pictureY),
                "width", Integer.toString(state.pictureWidth), "height", Integer.toString(state.pictureHeight)}, Base64.encode(state.picture), null);
    }

    // <NAME ATTRIBUTES>TEXT CHILD</NAME> (child optional)
    private static XmlElement element(String name, String[] attributes, String text, XmlElement child) {
        XmlElement element = new XmlElement(name, null, null);
        for (int i = 0; i < attributes.length; i += 2) {
            element.setAttribute(attributes[i], attributes[i + 1]);
        }
        element.appendText(text);
        if (child != null) {
            element.addChild(child);
        }
        return element;
    }

    // the user of the selected row: a listed user on tab 0, a contact on tab 1, an online user on tab 2
    private JabberAddress selectedUser() {
        ScrollableList list = getActiveScreen().list;
        if (tabBar.selectedIndex == 1) {
            return list.selectedIndex > 0 ? new JabberAddress((String) knownUsers.get(list.selectedIndex - 1)) : null;
        } else if (tabBar.selectedIndex == 2) {
            // the headline's row is no user
            return list.size() > 0 && !((FormItem) list.get(list.selectedIndex)).active ? new JabberAddress(getSelectedText(broadcastPanel) + "@" + XmppClient.domain) : null;
        }
        // On tab 0, rows of the last user list index members directly.
        return members[list.selectedIndex];
    }

    // a form on tab 0 with Back and OK
    private void showForm(Form2 form) {
        currentScreen = form;
        defaultMenu.reset();
        defaultMenu.setValue("Back");
        defaultMenu.setLabel("OK");
    }

    // tab 2's panel: the users online now, listed as showUserList lists users
    public final void showOnlineUsers(ObjectList users, IntList sexes) {
        announcePanel.list.clear();
        for (int i = 0; i < users.count; i++) {
            announcePanel.list.add(new MenuItem(((JabberAddress) users.get(i)).user, null, sexes.get(i) == 0 ? maleOnlineIcon : femaleOnlineIcon, container, commandBar, width - 20));
        }
        goBack();
    }

    // the main menu's Invite in a dialog: your nick and your friend's phone number
    private void showInvite() {
        dialog = new DialogPanel("Invite", false, false);
        InputField2 nickField = new InputField2("Nama-Kerenn:", dialog.contentBox.getWidth() - 20, true, 20);
        nickField.setText(GameData.password);
        InputField2 phoneField = new InputField2("No hp temen:", dialog.contentBox.getWidth() - 20, true, 20);
        phoneField.lockDigits();
        dialog.contentBox.add(nickField);
        dialog.contentBox.add(phoneField);
        dialog.bottomBar.setValue("Back");
        dialog.bottomBar.setLabel("OK");
        dialog.bottomBar.setListener(this);
        Buzzme.setScreen(dialog);
    }

    // opens the conversation with that user and shows its tab
    private void openConversation(JabberAddress addr) {
        addUserPanel(addr, false);
        // Selects the conversation's tab and scrolls the tab bar to it.
        tabBar.selectedIndex = tabBar.indexOf(addr.bareJid);
        tabBar.dirty = true;
        tabBar.scrollToSelected();
        updateActiveMenu();
    }

    // the room's own presence came back: its tab opens, with the owner's menu for the owner
    public final void openRoom(JabberAddress room, boolean owner) {
        addUserPanel(room, owner);
        openConversation(room);
        goBack();
    }

    // asks for the room list; the answer shows it (showRoomList) with the lobby menu
    private void requestRooms() {
        request("room", "get", element("query", new String[0], "", null));
    }

    // an owner's request to the selected room's admin: one item (role or affiliation, nick or jid), a reason
    private void sendAdmin(String type, String key, String value, String userKey, String user, String reason) {
        IqStanza admin = new IqStanza("admin", type, "http://jabber.org/protocol/muc#admin");
        admin.setAttribute("to", tabBar.getBareJid(tabBar.selectedIndex));
        XmlElement entry = new XmlElement("item", admin.query, null);
        entry.setAttribute(key, value);
        entry.setAttribute(userKey, user);
        if (reason != null) {
            XmppClient.addField(entry, "reason", reason);
        }
        admin.query.addChild(entry);
        XmppClient.getInstance().send(admin);
    }

    // saves the Room Configuration dialog: its password and members-only choice, as the owner's form
    private void saveRoomConfig() {
        IqStanza config = new IqStanza("config", "set", "http://jabber.org/protocol/muc#owner");
        config.setAttribute("to", tabBar.getBareJid(tabBar.selectedIndex));
        XmlElement form = new XmlElement("x", config.query, null);
        form.setAttribute("xmlns", "jabber:x:data");
        form.setAttribute("type", "submit");
        String[] values = {((TextInputField) dialog.contentBox.get(1)).getText(),
                Integer.toString(((DropdownField) dialog.contentBox.get(2)).getSelectedIndex())};
        // The two room settings submitted: the password text and the dropdown's index, 0 or 1, as
        // a string.
        String[] names = {"muc#roomconfig_roomsecret", "muc#roomconfig_membersonly"};
        for (int i = 0; i < 2; i++) {
            XmlElement field = new XmlElement("field", form, null);
            field.setAttribute("var", names[i]);
            XmppClient.addField(field, "value", values[i]);
            form.addChild(field);
        }
        config.query.addChild(form);
        XmppClient.getInstance().send(config);
    }

    // sends the typed line to the tab's user or room, in the colour and font picked for it
    private void send(ChatContact to, InputField2 input) {
        String text = input.getText();
        MessageStanza message = new MessageStanza(null, null);
        message.setAttribute("to", to.bareJid);
        // The message type comes from the tab's ChatContact.
        message.setAttribute("type", to.type);
        XmppClient.addField(message, "body", text);
        XmlElement style = new XmlElement("x", message, null);
        style.setAttribute("xmlns", "tykom:x:style");
        style.setAttribute("color", Integer.toString(input.highlightColor));
        style.setAttribute("style", Integer.toString(input.font.getStyle()));
        message.addChild(style);
        XmppClient.getInstance().send(message);
        // Only one-to-one chats add the sent line to the history here.
        if (!to.groupChat) {
            addChatLine(new JabberAddress(to.bareJid), chatLine(GameData.password, text, input.highlightColor, input.font.getStyle()));
        }
        input.setText("");
    }

    // a chat line: the sender's nick, then the text with its smiley codes shown as sprites
    final RichTextItem chatLine(String nick, String text, int color, int style) {
        ObjectList parts = new ObjectList();
        int start = 0;
        // Scans each position and tries the smiley codes in GameData.smileys order; the first code
        // that starts there wins. Text before it is flushed as a string, the sprite is added, and
        // i jumps to the code's last character so the loop's increment lands just after it. "hi
        // :)", with ":)" as code k, gives "hi " and sprite k.
        for (int i = 0; i < text.length(); i++) {
            for (int k = 0; k < GameData.smileys.length; k++) {
                if (text.startsWith(GameData.smileys[k], i)) {
                    if (i > start) {
                        parts.add(text.substring(start, i));
                    }
                    parts.add(GameData.getSprite(k));
                    start = i + GameData.smileys[k].length();
                    i = start - 1;
                    break;
                }
            }
        }
        // Any text after the last smiley is the final part; an empty text gives no parts.
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return new RichTextItem(width - 20, nick + ": ", 0x8C2EB0, parts.toArray(), style, 0, color);
    }

	// Screen shown on the selected tab.
	public Form2 getActiveScreen() {
		switch (this.tabBar.selectedIndex) {
		case 0:
			return currentScreen;
		case 1:
			return chatPanel;
		case 2:
			return broadcastPanel;
		default:
			// Conversation tabs have no Form2, so callers must handle the null.
			return null;
		}
	}

	/**
	 * Join with a room name shows it read-only, and the password row appears only for a protected
	 * room, which the join step relies on. The menu offers Back with Gabung when joining, or OK
	 * when creating.
	 */
	private void createFormScreen(String title, boolean join, boolean hasPassword) {
		Form2 form = createColoredScreen (join ? "Gabung Yuk" : "Create Room",
				false, false, GameData.formColors);

		this.statusBar = new InputField2 ("Tulis [iqro] aja Ok:",
				super.width - 20, true, 12);

		if (title != null) {
			this.statusBar.setText (title);
			this.statusBar.editable = false;
		}

		form.list.add (this.statusBar);

		if (join && hasPassword) {
			this.passwordField = new InputField2 ("Password:",
					super.width - 20, true, 32);
			form.list.add (this.passwordField);
		}

		this.currentScreen = form;
		goBack ();
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");

		if (join)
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

	/**
	 * The home menu state of tab 0: Log out and Select.
	 */
	private void setLogoutMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Log out");
		defaultMenu.setLabel ( "Select");
	}

	/**
	 * The room list menu: Back with the Gabung Yuk and Create Room popups.
	 */
	public final void setLobbyMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.showPopup ( "Gabung Yuk", null);
		defaultMenu.showPopup ( "Create Room", null);
	}

	/**
	 * Rewrites the current fixed tab's menu for a blog list. Write and Delete appear only when the
	 * listed name, lowercased, equals GameData.password.
	 */
	private void setAlbumMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");
		menu.showPopup ( "Open", null);

		if (GameData.password.equals (userStates[this.tabBar.selectedIndex].name.toLowerCase())) {
			menu.showPopup ( "Write", null);
			menu.showPopup ( "Delete", null);
		}

		menu.showPopup ( "Next 10", null);
		menu.showPopup ( "Previous 10", null);
	}

	/**
	 * Tab 0's menu for a user list; the commands act on selectedUser.
	 */
	public final void setProfileMenu() {
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.showPopup ( "Profile", null);
		defaultMenu.showPopup ( "Photo", null);
		defaultMenu.showPopup ( "Blog", null);
		defaultMenu.showPopup ( "Add to Contact", null);
		defaultMenu.showPopup ( "Chat", null);
	}

	/**
	 * Photo list menu: the owner gets Detail, Set on Profile, Upload and Delete, and others only
	 * Detail, with paging for both.
	 */
	private void setPhotoMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.tabBar.selectedIndex].name.toLowerCase())) {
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

	/**
	 * Photo detail menu: the owner gets Edit and Delete, and others get Rate as the label.
	 */
	public final void setEditMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.tabBar.selectedIndex].name.toLowerCase())) {
			menu.showPopup ( "Edit", null);
			menu.showPopup ( "Delete", null);
		} else {
			menu.setLabel ("Rate");
		}
	}

	/**
	 * Tab 1's contact list menu, with Chat as the direct command.
	 */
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

	/**
	 * Tab 2's online list menu, with Chat as the direct command.
	 */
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
		switch (this.tabBar.selectedIndex) {
		case 0:
			return defaultMenu;
		case 1:
			return contactMenu;
		case 2:
			return chatMenu;
		default:
			// Every conversation tab reports photoMenu here.
			return photoMenu;
		}
	}

	/**
	 * Each choice is set from its index. The rows appear in a different order from DATING, and
	 * that is harmless because onCommand reads the fields themselves, not the rows.
	 */
	public final void showDatingProfile(int sex, int age, int location,
			int marriage, int skin, int purpose, int hair, int build, int job) {
		Form2 form = createColoredScreen ("Dating Profile",
				false, false, new int[] { 9186992, 14916095, 15314431 });

		sexField = new SexChoice (super.width - 20);
		sexField.setSelectedIndex (sex);
		form.list.add (sexField);

		ageField = new AgeChoice (super.width - 20);
		ageField.setSelectedIndex (age);
		form.list.add (ageField);

		locationField = new LocationChoice (super.width - 20);
		locationField.setSelectedIndex (location);
		form.list.add (locationField);

		marriageField = new StatusChoice (super.width - 20);
		marriageField.setSelectedIndex (marriage);
		form.list.add (marriageField);

		skinField = new SkinChoice (super.width - 20);
		skinField.setSelectedIndex (skin);
		form.list.add (skinField);

		hairField = new HairChoice (super.width - 20);
		hairField.setSelectedIndex (hair);
		form.list.add (hairField);

		purposeField = new PurposeList (super.width - 20);
		purposeField.setSelectedIndex (purpose);
		form.list.add (purposeField);

		buildField = new BodyChoice (super.width - 20);
		buildField.setSelectedIndex (build);
		form.list.add (buildField);

		jobField = new JobSelector (super.width - 20);
		jobField.setSelectedIndex (job);
		form.list.add (jobField);

		this.currentScreen = form;
		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.setLabel ( "OK");
		goBack ();
	}

	/**
	 * Rows follow users in order, with members filled in parallel. The status must be exactly
	 * "online" for an online icon, and a sex code of 0 gives the male icon while any other gives
	 * the female one.
	 */
	public final void showUserList(String title, ObjectList users,
			IntList sexes, ObjectList statuses, int[] headerColors,
			int[] panelColors) {
		Image image = null;
		this.listScreen = createColoredScreen (title,
				true, false, headerColors);

		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (panelColors);
		this.members = new JabberAddress[users.count];

		for (int i = 0; i < users.count; i++) {
			JabberAddress user = (JabberAddress) users.get (i);
			this.members[i] = user;

			if ("online".equals (statuses.get (i))) {
				image = sexes.get (i) == 0 ? maleOnlineIcon
						: femaleOnlineIcon;
			} else {
				image = sexes.get (i) == 0 ? maleOfflineIcon
						: femaleOfflineIcon;
			}

			this.listScreen.list.add (new MenuItem (user.user, null,
					image, rounded, null, super.width - 20));

		}

		this.currentScreen = this.listScreen;
		goBack ();
	}

	/**
	 * Each room row shows its owner, plus its topic when set. The members-only icon takes priority
	 * over the password icon, and a room with neither gets defaultAvatar.
	 */
	public final void showRoomList(ObjectList rooms) {
		this.listScreen = createColoredScreen ("Room List", true,
				false, GameData.formColors);

		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (GameData.formColors);
		this.menuItems = new MenuEntry[rooms.count];

		for (int i = 0; i < rooms.count; i++) {
			MenuEntry entry = (MenuEntry) rooms.get (i);
			this.menuItems[i] = entry;
			String s1 = "security by: " + entry.owner;

			if (entry.topic != null) {
				s1 = s1 + "\nTopik: " + entry.topic;
			}

			Image icon = this.defaultAvatar;

			if (entry.membersOnly) {
				icon = this.lockedIcon;
			} else if (entry.hasPassword) {
				icon = this.privateIcon;
			}

			this.listScreen.list.add (new MenuItem (entry.label, s1, icon,
					rounded, null, super.width - 20));
		}

		this.currentScreen = this.listScreen;
		goBack ();
	}

	/**
	 * Lists the occupants stored under the selected room's bare JID. label 0 leaves only Back, for
	 * viewing; 1 adds Kick and 2 adds Ban, which onCommand handles through showBanForm.
	 */
	private void showMemberList(int label) {
		this.dialog = new DialogPanel ("Room List", true, false);
		RecentItems occupants = (RecentItems) this.contacts.occupants
				.get (this.tabBar.getBareJid (this.tabBar.selectedIndex));
		Object[] obs = occupants.items.toArray ();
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
		this.dialog.bottomBar.setValue ("Back");

		if (label == 1)
			this.dialog.bottomBar.setLabel ("Kick");
		else if (label == 2) {
			this.dialog.bottomBar.setLabel ("Ban");
		}

		Buzzme.setScreen (this.dialog);
	}

	/**
	 * Installs a screen on the current fixed tab; on a conversation tab it does nothing.
	 */
	public final void setScreen(Form2 screen) {
		switch (this.tabBar.selectedIndex) {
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

	/**
	 * Returns the current fixed tab to its root screen and resets that tab's menu.
	 */
	private void restoreMenu() {
		switch (this.tabBar.selectedIndex) {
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

	/**
	 * Pushes the alert onto the stack and lets showPendingDialog pick what to show, so the newest
	 * alert appears first.
	 */
	public final void showAlert(String title, String body) {
		RichTextItem bodyText = new RichTextItem (super.width - 50, null, 0,
				new Object[] { body }, 0, 0, 0);
		DialogPanel alert = new DialogPanel (title, false, true);
		alert.contentBox.add (bodyText);
		alert.bottomBar.setLabel ("OK");
		alert.bottomBar.setListener (this);
		if (this.alerts == null) {
			this.alerts = new ObjectList ();
		}

		this.alerts.add (alert);
		showPendingDialog ();
	}

	/**
	 * The nickname is prefilled, empty from the menu or the selected user's name; OK sends the
	 * subscribe request.
	 */
	private void showAddContact(String nick) {
		this.dialog = new DialogPanel ("Add Contact", false, false);
		InputField2 nickField = new InputField2 ("Nickname:",
				this.dialog.contentBox.getWidth () - 20, true, 20);
		nickField.setText (nick);
		TextArea messageField = new TextArea ("Message:",
				this.dialog.contentBox.getWidth () - 20, 3, 123);
		this.dialog.contentBox.add (nickField);
		this.dialog.contentBox.add (messageField);
		this.dialog.bottomBar.setValue ("Back");
		this.dialog.bottomBar.setLabel ("OK");
		this.dialog.bottomBar.setListener (this);
		Buzzme.setScreen (this.dialog);
	}

	/**
	 * Sets the conversation's name label and repaints only when that tab is showing; an unknown
	 * JID is ignored.
	 */
	public final void setConversationStatus(String bareJid, String text) {
		int idx = this.tabBar.indexOf (bareJid);
		if (idx == -1) {
			return;
		}

		InputPanel holder = (InputPanel) this.panels.get (idx - INITIAL_TAB_COUNT);
		holder.nameLabel.setText (text);
		if (this.tabBar.selectedIndex == idx)
			goBack ();
	}

	/**
	 * null when the form's list is not a ListField.
	 */
	private static String getSelectedText(Form2 form) {
		if (form.list instanceof ListField) {
			return ((ListField) form.list).getSelectedText ();
		}
		return null;
	}

	/**
	 * Places the screen under the tab bar at contentHeight, with this canvas listening to its
	 * list.
	 */
	private Form2 createScreen(String title, boolean scroll,
			boolean hasCommandBar) {
		Form2 form = new Form2 (title, super.width, this.contentHeight,
				scroll, false);
		form.setOwner (this);
		form.setPosition (0, this.tabBar.getHeight ());
		form.list.listener = this;
		return form;
	}

	public final Form2 createColoredScreen(String title, boolean scroll,
			boolean hasCommandBar, int[] colors) {
		Form2 form2 = new Form2 (title, super.width, this.contentHeight,
				scroll, hasCommandBar, colors);
		form2.setOwner (this);
		form2.setPosition (0, this.tabBar.getHeight ());
		form2.list.listener = this;
		return form2;
	}

	/**
	 * Runs after an alert or dialog closes. It shows the newest remaining alert, or the open
	 * dialog, or the canvas, and resets an empty alert stack to null.
	 */
	private void showNextDialog() {
		if (this.alerts == null) {
			Buzzme.setScreen (this);
			return;
		}

		if (this.alerts.count == 0) {
			this.alerts = null;
			if (this.dialog != null)
				Buzzme.setScreen (this.dialog);
			else {
				Buzzme.setScreen (this);
			}
		} else {
			DialogPanel panel = (DialogPanel) this.alerts
					.get (this.alerts.count - 1);
			Buzzme.setScreen (panel);
		}
	}

	/**
	 * Row 0 is the summary and rows from 1 on are entries, so ids line up with rows minus one for
	 * selectedId. The name, ids, form and page are stored in the tab's state for paging and the
	 * owner checks.
	 */
	public final void showBlog(String name, ObjectList titles,
			ObjectList dates, IntList ids, int total, int currentPage,
			int totalPages, IntList hasImage) {
		Form2 form = createColoredScreen (name + "'s Blog", true,
				false, GameData.formColors);
		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10, 0,
				5, 5);
		rounded.setColorsFromArray (GameData.formColors);
		SelectionBar bar = new SelectionBar (super.width - 10, 0, true);
		bar.textColor = GameData.formColors[0];
		Image image = null;

		try {
			image = Image.createImage ("/photo.png");
		} catch (IOException ie) {
		}

		form.list.add (new MenuItem ("Total blog: " + total,
				"page " + currentPage + " of " + totalPages, null, bar, null,
				super.width - 20));

		for (int fv = 0; fv < titles.count; fv++) {
			Image image2 = hasImage.get (fv) == 0 ? null : image;
			form.list.add (new MenuItem ((String) titles.get (fv),
					(String) dates.get (fv), image2, rounded, null,
					super.width - 20));
		}

		setScreen (form);
		this.userStates[this.tabBar.selectedIndex].header = ids;
		this.userStates[this.tabBar.selectedIndex].name = name;
		this.userStates[this.tabBar.selectedIndex].blogForm = form;
		this.userStates[this.tabBar.selectedIndex].page = currentPage;
		setAlbumMenu ();
		goBack ();
	}

	/**
	 * Keeps the entry's own rows (1, or 2 with a picture) and replaces the rest with a header and
	 * the new comments. Pages hold 10: 23 comments give 22 / 10 + 1 = 3 pages, and 0 give -1 / 10
	 * + 1 = 1, since Java division truncates toward zero. Without an open entry it does nothing.
	 */
	public final void showComments(int totalComments, ObjectList from,
			ObjectList dates, ObjectList bodies, int page) {
		if (this.userStates[this.tabBar.selectedIndex].entryForm == null) {
			return;
		}

		int start = 1;
		if (this.userStates[this.tabBar.selectedIndex].hasPicture) {
			start = 2;
		}

		while (this.userStates[this.tabBar.selectedIndex].entryForm.list.size () > start) {
			this.userStates[this.tabBar.selectedIndex].entryForm.list
					.removeItem (start);
		}

		String title = "Surat Masuk Ada:" + totalComments + ".\n" + "Page "
				+ page + " of " + ((totalComments - 1) / 10 + 1);
		TextLabel header = new TextLabel (title, null, super.width - 20,
				super.width - 20, Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), null, 0);
		header.color = 25855;
		this.userStates[this.tabBar.selectedIndex].entryForm.list
				.add (header);

		for (int i = 0; i < from.count; i++) {
			String fromUser = (String) from.get (i);
			this.userStates[this.tabBar.selectedIndex].entryForm.list
					.add (new TextBlockGroup (super.width - 20, new String[] {
							fromUser + " wrote:", (String) dates.get (i),
							(String) bodies.get (i) },
							new int[] { 16711808, 9186992, 7871132 },
							new int[] { 0, 0, 0 }, new int[] { 0, 8, 0 }));
		}

		this.userStates[this.tabBar.selectedIndex].commentPage = page;
		goBack ();
	}

	// the opened blog entry: its date and text (item 0) and its picture (item 1, when it has one); showComments adds the comments
	public final void showEntry(int id, String title, String date, String text, Image picture) {
		FormData state = this.userStates[this.tabBar.selectedIndex];
		Form2 form = createColoredScreen (title, false, false, GameData.formColors);
		form.list.add (new TextBlockGroup (super.width - 20, new String[] { date, text },
				new int[] { 9186992, 0 }, new int[] { 0, 0 }, new int[] { 8, 0 }));
		if (picture != null) {
			ImageView view = new ImageView ();
			view.setImage (picture);
			form.list.add (view);
		}
		state.entryForm = form;
		state.hasPicture = picture != null;
		state.openId = id;
		setScreen (form);
		setCommentMenu ();
		goBack ();
	}

	// a photo with its title (item 1), description (item 2) and rating, under setEditMenu
	public final void showPhotoDetail(int id, Image picture, String title, String description, int rating) {
		Form2 form = createColoredScreen ("Photo", false, false, GameData.formColors);
		ImageView view = new ImageView ();
		view.setImage (picture);
		form.list.add (view);
		form.list.add (new TextLabel (title, null, super.width - 20, super.width - 20,
				Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM), null, 0));
		form.list.add (new TextLabel (description, null, super.width - 20, super.width - 20, null, null, 0));
		form.list.add (new DetailText (rating, 1));
		this.userStates[this.tabBar.selectedIndex].photoForm = form;
		this.userStates[this.tabBar.selectedIndex].openId = id;
		setScreen (form);
		setEditMenu ();
		goBack ();
	}

	// the open photo's Edit (its owner's title and description form) or Rate (a RatingItem) dialog
	private void showPhotoForm(boolean rate) {
		Form2 detail = this.userStates[this.tabBar.selectedIndex].photoForm;
		this.dialog = new DialogPanel (rate ? "Rate" : "Edit Photo", false, false);
		if (rate) {
			this.dialog.contentBox.add (new RatingItem ());
		} else {
			InputField2 titleField = new InputField2 ("Title:",
					this.dialog.contentBox.getWidth () - 20, true, 20);
			// Rows 1 and 2 of the detail are the TextLabels that showPhotoDetail added.
			titleField.setText (((TextLabel) detail.list.get (1)).text);
			TextArea descField = new TextArea ("Description:",
					this.dialog.contentBox.getWidth () - 20, 3, 200);
			descField.setText (((TextLabel) detail.list.get (2)).text);
			this.dialog.contentBox.add (titleField);
			this.dialog.contentBox.add (descField);
		}
		this.dialog.bottomBar.setValue ("Back");
		this.dialog.bottomBar.setLabel ("OK");
		this.dialog.bottomBar.setListener (this);
		Buzzme.setScreen (this.dialog);
	}

	/**
	 * The Write Blog form has a Title, a date and Content, while the comment form has only
	 * Comment. The form is stored as the tab's writeForm, which Back and the Upload and Comment
	 * branches compare against.
	 */
	private void showWriteForm(boolean isUpload) {
		Form2 form = createColoredScreen ((isUpload ? "Write Blog"
				: "Comment Blog"), false, false, GameData.formColors);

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
		this.userStates[this.tabBar.selectedIndex].writeForm = form;

		final ChatCanvas canvas = this;
		final boolean iU = isUpload;
		final SelectField menu = canvas.getActiveMenu ();
		menu.reset ();
		canvas.currentMenu.setValue ( "Back");
		String label = iU ? "Upload" : "Comment";

		// Writing offers Upload and Add Picture popups; commenting has Comment as the label.
		if (iU) {
			menu.showPopup (label, null);
			menu.showPopup ( "Add Picture", null);
		} else {
			menu.setLabel (label);
		}
	}

	/**
	 * Del Photo appears only for the blog's owner when the open entry has a picture.
	 */
	void setCommentMenu() {
		SelectField menu = getActiveMenu();
		menu.reset ();
		menu.setValue ( "Back");

		if (GameData.password.equals (userStates[this.tabBar.selectedIndex].name.toLowerCase())
				&& this.userStates[this.tabBar.selectedIndex].hasPicture) {
			menu.showPopup ( "Del Photo", null);
		}

		menu.showPopup ( "Comment", null);
		menu.showPopup ( "Next Comment", null);
		menu.showPopup ( "Prev. Comment", null);
	}

	/**
	 * Pages hold 5 photos, so a total of "12" gives 11 / 5 + 1 = 3 pages; a total that isn't a
	 * number leaves 1. Row 0 is the summary, as on the blog list.
	 */
	public final void showPhotos(String name, ObjectList images,
			ObjectList titles, IntList ids, IntList ratings, int maxRating,
			String total, String currentPage) {
		Form2 form = createColoredScreen (name + "'s Photo",
				true, false, GameData.formColors);
		RoundedPanel2 rounded = new RoundedPanel2 (super.width - 10,
				0, 5, 5);
		rounded.setColorsFromArray (GameData.formColors);
		int totalPages = 1;

		try {
			totalPages = (Integer.parseInt (total) - 1) / 5 + 1;
		} catch (Exception e) {
		}

		SelectionBar bar = new SelectionBar (super.width - 10, 0, true);
		bar.textColor = GameData.formColors[0];
		form.list.add (new MenuItem ("Total photo: " + total, "page "
				+ currentPage + " of " + totalPages, null, bar, null,
				super.width - 20));

		for (int i = 0; i < images.count; i++) {
			form.list.add (new TitledImageItem ((String) titles.get (i),
					(Image) images.get (i), ratings.get (i), maxRating,
					super.width - 20, rounded));
		}

		setScreen (form);
		this.userStates[this.tabBar.selectedIndex].photosForm = form;
		this.userStates[this.tabBar.selectedIndex].header = ids;
		this.userStates[this.tabBar.selectedIndex].name = name;
		this.userStates[this.tabBar.selectedIndex].page = Integer
				.parseInt (currentPage);
		setPhotoMenu ();
		goBack ();
	}

	/**
	 * An empty label leaves Back as the only command.
	 */
	public final void showEvents(ObjectList events) {
		Form2 form = createColoredScreen ("Event", false, true,
				GameData.formColors);

		for (int i = 0; i < events.count; i++) {
			ItemInfo info = (ItemInfo) events.get (i);
			form.list.add (new TextBlockGroup (super.width - 20, new String[] {
					info.title, info.text }, new int[] { info.titleColor, info.textColor },
					new int[] { 1, 0 }, new int[] { 0, 0 }));
		}

		defaultMenu.reset ();
		defaultMenu.setValue ( "Back");
		defaultMenu.setLabel ( "");
		this.currentScreen = form;
		goBack ();
	}

	/**
	 * Rows are room, user and reason, in the order onCommand reads them; the room and user are
	 * read-only.
	 */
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
		this.dialog.bottomBar.setValue ("Back");
		this.dialog.bottomBar.setLabel ("OK");
		Buzzme.setScreen (this.dialog);
	}

	/**
	 * Rows are room, password and the members-only dropdown, read back by saveRoomConfig from rows
	 * 1 and 2.
	 */
	public final void showRoomConfig(String room, String password, boolean membersOnly) {
		this.dialog = new DialogPanel ("Room Configuration", false, false);
		this.dialog.bottomBar.setListener (this);
		InputField2 roomField = new InputField2 ("Room:",
				this.dialog.contentBox.getWidth () - 20, true, 30);
		roomField.setText (room);
		roomField.editable = false;
		InputField2 secretField = new InputField2 ("Password:",
				this.dialog.contentBox.getWidth () - 20, true, 32);
		secretField.setText (password);
		DropdownField membersField = new DropdownField ("Khusus member:",
				this.dialog.contentBox.getWidth () - 20);
		membersField.addOption ("Tidak");
		membersField.addOption ("Ya");
		membersField.setSelectedIndex (membersOnly ? 1 : 0);
		this.dialog.contentBox.add (roomField);
		this.dialog.contentBox.add (secretField);
		this.dialog.contentBox.add (membersField);
		this.dialog.bottomBar.setValue ("Back");
		this.dialog.bottomBar.setLabel ("OK");
		Buzzme.setScreen (this.dialog);
	}

	/**
	 * A null list shows an empty dialog; OK lifts the ban on the selected name.
	 */
	public final void showBanList(ObjectList names) {
		this.dialog = new DialogPanel ("Ban Release", true, false);
		this.dialog.bottomBar.setListener (this);
		RoundedPanel2 rounded = new RoundedPanel2 (
				this.dialog.contentBox.getWidth () - 10, 0, 5, 5);
		rounded.setColors (14916095, 14916095, 15314431);

		if (names != null) {
			for (int i = 0; i < names.count; i++) {
				this.dialog.contentBox.add (new MenuItem ((String) names
						.get (i), null, null, rounded, null,
						this.dialog.contentBox.getWidth () - 20));
			}

		}

		this.dialog.bottomBar.setValue ("Back");
		this.dialog.bottomBar.setLabel ("OK");
		Buzzme.setScreen (this.dialog);
	}

	/**
	 * While GameData.takingPicture is set, the screen is not switched. Otherwise the newest alert
	 * wins, then the open dialog, then the canvas.
	 */
	public final void showPendingDialog() {
		if (!GameData.takingPicture) {
			boolean waiting = false;
			if (this.alerts != null) {
				if (this.alerts.count > 0) {
					Buzzme.setScreen ((Component) this.alerts
							.get (this.alerts.count - 1));
					waiting = true;
				}

				if (this.alerts.count == 0) {
					this.alerts = null;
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
