package unnamed;

import javax.microedition.lcdui.Image;

public final class ChatContact {
   String jid;
   public String nickname;
   Image avatar;
   int unreadCount;
   public String type;
   public boolean joined;
   public boolean groupChat;
   public boolean notify = false;

   ChatContact(TabBar tabBar, String jid, JabberAddress address, Image image, int pendingActions, boolean notify) {
      this.jid = jid;
      this.nickname = address.bareJid;
      this.avatar = image;
      this.unreadCount = pendingActions;
      this.groupChat = address.conference;
      this.type = this.groupChat ? "groupchat" : "chat";
      if (address.conference) {
         this.notify = notify;
      } else {
         this.notify = false;
      }

   }
}
