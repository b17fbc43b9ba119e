/*
 * Holds one chat entry built from a JabberAddress: its bare JID, display name, avatar, unread
 * count, and whether it is a group chat ("groupchat" type) or a one-to-one chat ("chat").
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ChatContact {
   String name;
   public String bareJid;
   Image avatar;
   int unreadCount;
   public String type;
   public boolean joined;
   public boolean groupChat;
   public boolean notify = false;

   ChatContact(TabBar tabBar, String name, JabberAddress address, Image image, int unreadCount, boolean notify) {
      this.name = name;
      this.bareJid = address.bareJid;
      this.avatar = image;
      this.unreadCount = unreadCount;
      this.groupChat = address.conference;
      this.type = this.groupChat ? "groupchat" : "chat";
      // The caller's notify flag is kept only for conference addresses, so one-to-one chats always
      // get false.
      if (address.conference) {
         this.notify = notify;
      } else {
         this.notify = false;
      }

   }
}
