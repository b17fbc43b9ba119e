package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main screen of the messenger client. Holds its tabs, menus and panels
// and the logic between them.
public final class ChatCanvas extends Component implements ActionListener {

    private static final int TAB_STRIP_INDEX = 0;
    private static final int TAB_CHAT_INDEX = 1;
    private static final int TAB_BROADCAST_INDEX = 2;
    private static final int INITIAL_TAB_COUNT = 3;

    private ObjectList panels;
    public TabBar tabBar;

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
    TextArea bodyArea;
    DateField dateField;
    DropdownField roomList;
    private DropdownField heightField;
    DropdownField ageField;
    DropdownField banList;
    DropdownField genderField;
    DropdownField menuList;
    DropdownField blogList;
    DropdownField photoList;
    private DropdownField cekPoinList;
    private DropdownField cityField;
    private LevelSlider inputBox;
    private boolean initialized;
    static ChatCanvas instance;
    private JabberAddress[] members;
    private String[] memberNames;
    Hashtable cache;
    HairChoice smokingField;
    public MessageRouter contacts;
    private MenuItem statusItem;
    public FormData[] userStates;
    private int contentHeight;
    private String loadingText;
    private Image defaultAvatar;
    private Image privateIcon;
    private Image lockedIcon;
    private int loadingTick;
    private Image maleOfflineIcon;
    private Image awayBadge;
    Image maleOnlineIcon;
    Image busyBadge;
    private ObjectList knownUsers;
    private IntList indexSlots;
    private IntList stateSlots;
    private DialogPanel dialog;
    Form2 offlinePanel;
    private Form2 historyPanel;
    private ListEntry[] menuItems;
    ObjectList onlineUsers;
    public int selectionIndex;

    public static ChatCanvas getInstance() {
        if (instance == null) {
            instance = new ChatCanvas();
        }
        return instance;
    }

    public ChatCanvas() {
        new ObjectList();
        cache = new Hashtable<>();
        new ObjectList();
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
        tabBar = new TabBar(width);
        tabBar.setOwner(this);
        try {
            tabBar.addTab(new JabberAddress(""), Image.createImage("/menu.png"), false);
            tabBar.addTab(new JabberAddress(""), Image.createImage("/contacts.png"), false);
            tabBar.addTab(new JabberAddress(""), Image.createImage("/randomonline.png"), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            maleOfflineIcon = Image.createImage("/maleoffline.png");
            awayBadge = Image.createImage("/femaleoffline.png");
            maleOnlineIcon = Image.createImage("/maleonline.png");
            busyBadge = Image.createImage("/femaleonline.png");
            defaultAvatar = Image.createImage("/room.png");
            privateIcon = Image.createImage("/roomPassword.png");
            lockedIcon = Image.createImage("/roomMember.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        panels = new ObjectList();
        defaultMenu = createMenu();
        defaultMenu.setValue("Log out");
        defaultMenu.setLabel("Select");
        currentMenu = defaultMenu;
        contactMenu = createMenu();
        setContactMenu();
        chatMenu = createMenu();
        setOnlineMenu();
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
        chatPanel = contactListScreen;
        contactListScreen.list.add(new MenuItem("[Ini*Teman*KU]", null, null, container, commandBar, width - 20));
        announcePanel = createScreen(null, true, false);
        broadcastPanel = announcePanel;
        currentScreen = homePanel;
        initialized = true;
    }

    private SelectField createUserMenu() {
        SelectField sf = createMenu();
        sf.setValue("Delete");
        sf.showPopup("Send", null);
        sf.showPopup("Smiley", null);
        sf.showPopup("Color", null);
        sf.showPopup("Font", null);
        sf.showPopup("Smiley", new IconBar(width - 20));
        sf.showPopup("Color", new ColorChoice(width - 20));
        sf.showPopup("Font", new FontSampleForm(width - 20));
        return sf;
    }

    private SelectField createMenu() {
        SelectField s = new SelectField(width);
        s.setBounds(0, height - s.getHeight());
        s.setOwner(this);
        s.setListener(this);
        return s;
    }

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

    protected final void onShow() {
        super.onShow();
        tabBar.repaintNeeded = true;
        if (tabBar.selectedIndex > 2) {
            ((ScrollableList) ((InputPanel) panels.get(tabBar.selectedIndex - 3)).suggestionList).repaintNeeded = true;
        }
        goBack();
    }

    public final void paint(Graphics g) {
        if (!initialized) {
            g.fillRect(0, 0, width, height);
            g.drawString(loadingText, 20, height / 2 - 20, 0);
            return;
        }
        if (tabBar.repaintNeeded) {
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

    public final void updateUserEntry(JabberAddress addr, String nick, int gender, int state) {
        Image icon = null;
        PrintStream out = System.out;
        out.println(addr.toString() + " " + addr.bareJid);
        if (!knownUsers.contains(addr.bareJid)) {
            knownUsers.add(addr.bareJid);
            indexSlots.add(gender);
            stateSlots.add(state);
            contactListScreen.list.add(new MenuItem(addr.user, nick, null, container, commandBar, contactListScreen.list.getWidth() - 20));
        } else {
            try {
                int slot = knownUsers.indexOf(addr.bareJid);
                // -1 keeps the value stored for this user
                if (gender == -1) {
                    gender = indexSlots.get(slot);
                    nick = ((MenuItem) contactListScreen.list.get(slot + 1)).getSubtitle();
                } else {
                    indexSlots.set(slot, gender);
                }
                if (state == -1) {
                    state = stateSlots.get(slot);
                } else {
                    stateSlots.set(slot, state);
                }
                if (state == 0) {
                    icon = gender == 1 ? maleOnlineIcon : maleOfflineIcon;
                } else if (state == 1) {
                    icon = gender == 1 ? busyBadge : awayBadge;
                }
                contactListScreen.list.setItem(slot + 1, new MenuItem(addr.user, nick, icon, container, commandBar, contactListScreen.list.getWidth() - 20));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tabBar.selectedIndex == 1) {
            goBack();
        }
    }

    public final void addUserPanel(JabberAddress addr, boolean groupchat) {
        if (tabBar.addTab(addr, (Image) null, false)) {
            InputPanel ip = new InputPanel(width, contentHeight);
            ip.setOwner(this);
            ip.layout(0, tabBar.getHeight());
            panels.add(ip);
            if (!addr.conference) {
                XmppClient.get().requestPresence(addr.bareJid);
            }
        }
    }

    public final void showAnnouncement(String text) {
        announcePanel.list.clear();
        MenuItem item = new MenuItem("Harga sembako dtik ini: Rp." + text, null, null, container, commandBar, width - 20);
        item.emphasized = true;
        announcePanel.list.add(item);
    }

    public final void attachSession(JabberAddress addr, Listener entry) {
        int idx = tabBar.indexOf(addr.bareJid);
        if (idx == -1) {
            addUserPanel(addr, false);
            idx = tabBar.indexOf(addr.bareJid);
        }
        if (idx != tabBar.selectedIndex) {
            ((TabEntry) tabBar.tabs.get(idx)).highlighted = true;
            tabBar.repaintNeeded = true;
            tabBar.invalidate();
        }
        InputPanel entryPanel = (InputPanel) panels.get(idx - INITIAL_TAB_COUNT);
        if (entryPanel.suggestionList.size() > 20) {
            entryPanel.suggestionList.trimHistory(20);
        }
        entryPanel.suggestionList.add(entry);
        ((InputPanel) panels.get(idx - INITIAL_TAB_COUNT)).suggestionList.clampScroll();
        ((ScrollableList) ((InputPanel) panels.get(idx - INITIAL_TAB_COUNT)).suggestionList).repaintNeeded = true;
        if (idx == tabBar.selectedIndex) {
            goBack();
        }
    }

    public final void removeConversation(String bareJid) {
        int idx = tabBar.indexOf(bareJid);
        if (idx == -1) {
            return;
        }
        if (((TabEntry) tabBar.tabs.get(idx)).conference) {
            Stanza p = new Stanza();
            String room = tabBar.selectedTarget() + "@conference." + XmppClient.conferenceDomain;
            p.setAttribute("to", room);
            p.setAttribute("type", "unavailable");
            XmppClient.get().send(p);
        }
        contacts.handlers.remove(bareJid);
        panels.remove(idx - INITIAL_TAB_COUNT);
        tabBar.selectedIndex--;
        if (new JabberAddress(((TabEntry) tabBar.tabs.get(idx)).name).conference) {
            new Stanza();
        }
        tabBar.tabs.remove(idx);
        tabBar.repaintNeeded = true;
        tabBar.scrollToSelected();
        updateActiveMenu();
        goBack();
    }

    public final void keyPressed(int key, int gameAction) {
        if (!initialized) {
            return;
        }
        if (!currentMenu.active) {
            if (tabBar.selectedIndex == 0 && currentScreen.scrollable) {
                currentScreen.keyPressed(key, gameAction);
            } else {
                if ((gameAction == 2 && key < 0) || gameAction == 5 && key < 0) {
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
        if (!currentMenu.active && tabBar.selectedIndex > 2) {
            ((ScrollableList) ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).suggestionList).repaintNeeded = true;
        }
    }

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
                if (((TabEntry) tabBar.tabs.get(tabBar.selectedIndex)).conference) {
                    if (((TabEntry) tabBar.tabs.get(tabBar.selectedIndex)).unread) {
                        currentMenu = roomMenu;
                    } else {
                        currentMenu = blogMenu;
                    }
                } else {
                    currentMenu = photoMenu;
                }
                ((ScrollableList) ((InputPanel) panels.get(tabBar.selectedIndex - INITIAL_TAB_COUNT)).suggestionList).repaintNeeded = true;
                return;
        }
    }

}
