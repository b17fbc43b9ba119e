/*
 * Mutable XML tree node holding a tag name, accumulated text, attributes and child elements. The
 * parent link comes only from the constructor; addChild does not set it. toString serializes the
 * subtree recursively as an open tag with attributes, escaped text, children in insertion order
 * and a close tag.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlElement {
   /**
    * Created on the first addChild; null means the element has no children.
    */
   public Vector children = null;
   private String tagName;
   private String text = "";
   private XmlElement parent;
   private Hashtable attributes;

   public XmlElement() {
      // Elements built without a name get the tag name "unknown".
      this("unknown", null, null);
   }

   public XmlElement(XmlElement parent, Hashtable attributes) {
      this("unknown", parent, attributes);
   }

   public XmlElement(String name, XmlElement parent, Hashtable attributes) {
      this.parent = parent;
      this.attributes = attributes;
      this.tagName = name;
   }

   public final void addChild(XmlElement child) {
      if (this.children == null) {
         this.children = new Vector();
      }

      this.children.addElement(child);
   }

   public final void appendText(String value) {
      // Text accumulates across calls, so chunks delivered separately are joined in order.
      this.text = this.text + value;
   }

   /**
    * Searches direct children only and returns the first whose tag name matches exactly, or null
    * when none does.
    */
   public final XmlElement findChild(String tagName) {
      if (this.children == null) {
         return null;
      } else {
         XmlElement child = null;

         for (int i = 0; i < this.children.size(); ++i) {
            child = (XmlElement)this.children.elementAt(i);
            if (child.getTagName().equals(tagName)) {
               return child;
            }
         }

         return null;
      }
   }

   public final XmlElement getParent() {
      return this.parent;
   }

   /**
    * Never returns null; missing text gives an empty string.
    */
   public final String getText() {
      String text = "";
      if (this.text != null) {
         text = this.text.toString();
      }

      return text;
   }

   /**
    * A missing attribute map and a missing key both yield an empty string, so an absent attribute
    * looks the same as an empty one.
    */
   public final String getAttribute(String key) {
      if (this.attributes == null) {
         return "";
      } else {
         String value = (String)this.attributes.get(key);
         if (value == null) {
            value = "";
         }

         return value;
      }
   }

   public final void setAttribute(String key, String value) {
      // Null values are skipped, since Hashtable.put rejects null.
      if (value == null) {
         return;
      }

      if (this.attributes == null) {
         this.attributes = new Hashtable();
      }

      this.attributes.put(key, value);
   }

   /**
    * Replaces the five XML special characters with entities; for example, a<b&c becomes
    * a&lt;b&amp;c. Null and empty input give an empty string.
    */
   private static String escapeXml(String value) {
      if (value == null) {
         return "";
      } else if (value.length() == 0) {
         return "";
      } else {
         StringBuffer buffer = null;
         buffer = new StringBuffer();

         for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            switch(c) {
            case '"':
               buffer.append("&quot;");
               break;
            case '&':
               buffer.append("&amp;");
               break;
            case '\'':
               buffer.append("&apos;");
               break;
            case '<':
               buffer.append("&lt;");
               break;
            case '>':
               buffer.append("&gt;");
               break;
            default:
               buffer.append(c);
            }
         }

         return buffer.toString();
      }
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer(this.openTag());
      // All text is written before any child, even if it was appended between children.
      if (this.text != null) {
         buffer.append(escapeXml(this.text));
      }

      XmlElement child;
      if (this.children != null) {
         // The loop's update clause does the appending, so each child is serialized right after it
         // is fetched.
         for(Enumeration elements = this.children.elements(); elements.hasMoreElements(); buffer.append(child.toString())) {
            child = (XmlElement)elements.nextElement();
         }
      }

      StringBuffer closeTag = new StringBuffer("</");
      closeTag.append(this.getTagName());
      closeTag.append('>');
      buffer.append(closeTag.toString());
      return buffer.toString();
   }

   /**
    * Attribute order follows Hashtable enumeration, which is not guaranteed to match insertion
    * order.
    */
   private void appendAttributes(StringBuffer buf) {
      Enumeration keys = this.attributes.keys();

      while(keys.hasMoreElements()) {
         String name = (String)keys.nextElement();
         String value = (String)this.attributes.get(name);
         buf.append(' ');
         buf.append(name);
         buf.append("=\"");
         buf.append(escapeXml(value));
         buf.append('"');
      }
   }

   private String openTag() {
      StringBuffer buf = null;

      // A RuntimeException while building the tag is printed, and whatever was built up to that
      // point is returned.
      try {
         buf = new StringBuffer("<");
         buf.append(this.getTagName());
         if (this.attributes != null) {
            this.appendAttributes(buf);
         }

         buf.append('>');
      } catch (RuntimeException ex) {
         RuntimeException e = ex;
         e.printStackTrace();
      }

      return buf.toString();
   }

   public String getTagName() {
      return this.tagName;
   }
}
