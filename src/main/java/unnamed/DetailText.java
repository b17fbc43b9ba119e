/*
 * Draws a rating as a border image partly covered by a fill image, with a text label underneath.
 * The fill is cropped to a width proportional to the rating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DetailText extends FormItem {
   TextLabel label;
   private int barWidth;

   public DetailText(int rating, int maxRating) {
      this.width = GameData.getRatingBorderImage().getWidth();
      this.label = new TextLabel("Rating: " + rating, null, 128, 128, null, null, 0);
      this.label.color = 9186992;
      this.height = GameData.getRatingFillImage().getHeight() + this.label.getHeight() + 5;
      this.updateBar(rating, maxRating);
   }

   public final void updateBar(int rating, int maxRating) {
      // Fill width is rating*width/(maxRating*5) in integer math. For example, width 100, rating
      // 10 and maxRating 4 give 1000/20 = 50. A maxRating of zero throws ArithmeticException.
      this.barWidth = rating * this.width / (maxRating * 5);
   }

   public final void setPosition(int x, int y) {
      super.setPosition(x, y);
      // The label sits 5 px right of the bar and 5 px below the bottom of the border image.
      this.label.setPosition(x + 5, y + 5 + GameData.getRatingBorderImage().getHeight());
   }

   public void paint(Graphics g) {
      g.drawImage(GameData.getRatingBorderImage(), this.x, this.y, 0);
      // The clip is saved so that narrowing it for the fill can be undone afterwards. The label is
      // painted before the narrowing, so it is not cropped.
      int x = g.getClipX();
      int y = g.getClipY();
      int w = g.getClipWidth();
      int h = g.getClipHeight();
      this.label.paint(g);
      g.clipRect(this.x, this.y, this.barWidth, GameData.getRatingBorderImage().getHeight());
      g.drawImage(GameData.getRatingFillImage(), this.x, this.y, 0);
      g.setClip(x, y, w, h);
   }
}
