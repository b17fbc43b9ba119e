/*
 * Edits a date, or a date and time, as the fixed-width digit string dd-MM-yyyy HH:mm:ss held in
 * text, kept in step with a Calendar. setDate formats the calendar into text. handleKey overwrites
 * the digit under the cursor, then commitValue parses text, clamps each field, writes the fields
 * to the calendar and calls setDate, so text is rebuilt from the calendar after every edit.
 * advanceCursor and the left-key branch step the cursor over separators, and scrollToCursor keeps
 * the cursor box inside the field. paint draws the caption above a bordered box and shows the
 * cursor only while active, which activate toggles.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DateField extends FormItem {
   private Calendar calendar;
   private int dateOnly; //0 = date only, otherwise date and time
   private String caption;
   private Font font;
   private int textColor = 0xFF0000;
   private int cursorTextColor = 0xFFFFFF;
   private int cursorColor = 0xFF0000;
   /**
    * Days per month, indexed by month minus one; February allows 29, so clamping in commitValue
    * lets day 29 through for any year.
    */
   private static final int DAYS_IN_MONTH[/*month*/] = { 31,29,31,30,31,30,31,31,30,31,30,31 };

   /**
    * Every position in text is fixed: day at 0, month at 3, year at 6 to 9, hour at 11, minute at
    * 14, second at 17, with separators between them; the constructor's setDate call replaces this
    * initial value.
    */
   private String text = "00-00-0000 00:00:00";
   /**
    * cursor is an index into text, while cursorX and scrollX are screen x values; scrollX carries
    * the field's x plus the current horizontal scroll, which is why setPosition adds the move
    * delta to it.
    */
   private int cursor, cursorX, cursorWidth, scrollX;
   /**
    * Start index of each numeric field in text; commitValue reads the first five from here.
    */
   private int digitOffsets[/*digit*/] = { 0,3,6,11,14,17 };
   /**
    * Indices of the '-', ' ' and ':' characters in text, where the cursor must never rest.
    */
   private int separatorPositions[/*seperator*/] = { 2,5,10,13,16 };


   public DateField( String caption, int width, int dateOnly )
   {
      this.caption = caption;
      this.width = width;
      this.dateOnly = dateOnly;
      this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      // The caption row and the input box each take the baseline plus 6 pixels, so the total
      // height is twice that.
      this.height = 2*(this.font.getBaselinePosition()+2+4);
      // A null date fills the field with the current time.
      this.setDate(null);
   }


   public final void setPosition( int x, int y )
   {
      // scrollX holds an absolute screen x, so moving the field by a delta shifts the text while
      // keeping the scroll offset.
      scrollX += (x-this.x);
      super.setPosition(x, y);
   }


   /**
    * Places the cursor box at scrollX+2 plus the width of the text before the cursor. If its right
    * edge (cursorX+3+cursorWidth) passes x+width-2, cursorX and scrollX both shift left by the
    * overflow; if cursorX is left of x+2, both shift right. The text therefore scrolls with the
    * cursor.
    */
   public final void scrollToCursor()
   {
      char digit = text.charAt(cursor);
      cursorWidth = font.charWidth(digit);
      cursorX = scrollX+2;
      if (cursor>0)
      {
         cursorX += font.stringWidth(text.substring(0,cursor));
      }

      // Example: with x 0, width 100, cursorX 95 and cursorWidth 8, the right edge is 106 against
      // a limit of 98, so both values move left by 8.
      if (cursorX+3+cursorWidth > (x+width-2))
      {
         scrollX -= (cursorX+3+cursorWidth)-(x+width-2);
         cursorX -= (cursorX+3+cursorWidth)-(x+width-2);
      }
      else if (cursorX < x+2)
      {
         scrollX += x+2-cursorX;
         cursorX += x+2-cursorX;
      }
   }


   //parses the edited text back into the calendar
   private void commitValue() {
      int vals[] = new int[6];
      for (int i=0; i<digitOffsets.length-1; i++)
      {
         // The year (i equal to 2) spans four digits and the other fields two; seconds are read
         // separately from the last two characters.
         int num = i != 2 ? 2 : 4;
         vals[i] = Integer.parseInt(text.substring(digitOffsets[i], digitOffsets[i]+num));
      }
      vals[5] = Integer.parseInt(text.substring(text.length()-2));

      //clamp values to valid ranges
      if (vals[1] > 12) vals[1] = 12;
      else if (vals[1] < 1) vals[1] = 1;

      // The day is clamped only after the month, since its upper bound comes from DAYS_IN_MONTH of
      // the clamped month; for example, 31-04 becomes 30 April.
      if (vals[0] < 1) vals[0] = 1;
      else if (vals[0] > DAYS_IN_MONTH[vals[1]-1]) vals[0] = DAYS_IN_MONTH[vals[1]-1];
      if (vals[2] < 0) vals[2] = 1;

      // Hour 24 wraps to 0 and larger hours become 23; minutes and seconds above 59 become 59.
      if (vals[3] == 24) vals[3] = 0;
      else if (vals[3] > 24) vals[3] = 23;

      if (vals[4] > 59) vals[4] = 59;
      if (vals[5] > 59) vals[5] = 59;

      //try setting the calendar with the current values
      try {
         // Calendar months are zero-based, so the text's month is reduced by one. Exceptions from
         // set are swallowed, which leaves whichever fields were already set.
         calendar.set(Calendar.DAY_OF_MONTH, vals[0]);
         calendar.set(Calendar.MONTH, vals[1]-1);
         calendar.set(Calendar.YEAR, vals[2]);
         calendar.set(Calendar.HOUR_OF_DAY, vals[3]);
         calendar.set(Calendar.MINUTE, vals[4]);
         calendar.set(Calendar.SECOND, vals[5]);
      } catch (Exception ex) {
         //ignore for now
      }

      try {
         // Reformats text from the calendar so the visible digits show the clamped values. If
         // getTime throws IllegalArgumentException, a February date falls back to day 28 and the
         // time is read again; a second failure propagates to the caller.
         setDate(calendar.getTime());
      }
      catch (IllegalArgumentException ex)
      {
         if (vals[1] == 2) calendar.set(Calendar.DAY_OF_MONTH, 28);
         setDate(calendar.getTime());
      }
   }


   public final void setDate( Date d )
   {
      // The calendar is created on the first call, which comes from the constructor, and is reused
      // afterwards.
      if (calendar == null)
      {
         calendar = Calendar.getInstance();
         calendar.setTimeZone(TimeZone.getDefault());
      }

      if (d == null)
      {
         d = new Date(System.currentTimeMillis());
      }

      calendar.setTime(d);

      //translate date into stored string format
      StringBuffer buffer = new StringBuffer(19);
      // Each field is zero-padded to a fixed width so every character sits at the index that
      // digitOffsets and separatorPositions expect; the year is padded to four digits, so 7
      // becomes 0007.
      int month, hour, year;
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      month = calendar.get(Calendar.MONTH) + 1;
      year = calendar.get(Calendar.YEAR);
      hour = calendar.get(Calendar.HOUR_OF_DAY);

      if (day < 10)
      {
         buffer.append('0');
      }
      buffer.append(day);
      buffer.append('-');

      if (month < 10)
      {
         buffer.append('0');
      }
      buffer.append(month);
      buffer.append('-');

      if (year < 10)
      {
         buffer.append("000");
      }
      else if (year < 100)
      {
         buffer.append("00");
      }
      else if (year < 1000)
      {
         buffer.append('0');
      }
      buffer.append(year);
      buffer.append(' ');

      if (hour < 10)
      {
         buffer.append('0');
      }
      buffer.append(hour);
      buffer.append(':');

      // The hour variable is reused to hold the minute and then the second.
      hour = calendar.get(Calendar.MINUTE);
      if (hour < 10)
      {
         buffer.append('0');
      }
      buffer.append(hour);
      buffer.append(':');

      hour = calendar.get(Calendar.SECOND);
      if (hour < 10)
      {
         buffer.append('0');
      }
      buffer.append(hour);

      this.text = buffer.toString();
   }


   public final long getTimeMillis()
   {
      return calendar.getTime().getTime();
   }


   public final void paint( Graphics g )
   {
      int cx = g.getClipWidth();
      int cy = g.getClipHeight();
      int clipX = g.getClipX();
      int clipY = g.getClipY();

      g.setFont(font);
      g.setColor(0x8C2EB0);
      g.drawString(caption, x, y, 0);

      // The box starts below the caption row, at the baseline plus 6 pixels.
      int boxY = y + (font.getBaselinePosition()+2)+4;
      int boxH = height - (font.getBaselinePosition()+2)-4;

      g.setColor(0xFFFFFF);
      if (focused)
      {
         g.setColor(0xFFE5FF);
      }
      g.fillRect(x, boxY, width, boxH);

      g.setColor(0);
      if (focused)
      {
         g.setColor(0xFF);
      }
      g.drawRect(x, boxY, width, boxH);

      g.setColor(0xE399FF);
      if (focused)
      {
         g.setColor(0xFF0080);
      }
      g.drawLine(x+1, boxY+1, x+1, boxY+boxH-1); //left
      g.drawLine(x+1, boxY+1, x+width-1, boxY+1); //top

      // Clips to the box interior so scrolled text cannot draw over the border; the original clip
      // is restored at the end.
      g.clipRect(x+2, boxY, width-4, boxH+2);

      g.setColor(textColor);
      // With dateOnly equal to 0, only the first ten characters, the date part, are shown.
      if (dateOnly == 0)
      {
         g.drawString(text.substring(0,10), 5+scrollX, boxY+2, 0);
      }
      else
      {
         g.drawString(text, 5+scrollX, boxY+2, 0);
      }
      
      // The cursor is a filled block at the same x shift as the text (scrollX+5 plus the prefix
      // width), with the digit redrawn over it in the cursor text colour.
      if (active) {
          g.setColor(cursorColor);
          g.fillRect(cursorX+3, boxY+2, cursorWidth, boxH-4);
          g.setColor(cursorTextColor);
          g.drawChar(text.charAt(cursor), cursorX+3, boxY+2, 0);
      }

      g.setClip(clipX, clipY, cx, cy);
   }

   public final void handleKey( int keyCode, int type )
   {
      // Digit keys are detected by keyCode and arrows by type. A digit replaces the character at
      // the cursor, and commitValue then reparses and reformats text, so an out-of-range entry is
      // clamped at once; typing 9 in the month's tens place gives month 9x, which becomes 12.
      if ((keyCode >= '0') && (keyCode <= '9')) {
         int digit = keyCode - '0';
         if (cursor == 0)
         {
            text = new StringBuffer().append(digit).append(text.substring(1)).toString();
         }
         else if (cursor == text.length()-1)
         {
            text = new StringBuffer().append(text.substring(0, text.length()-1)).append(digit).toString();
         }
         else
         {
            text = new StringBuffer().append(text.substring(0, cursor)).append(digit).append(text.substring(cursor+1)).toString();
         }

         this.dirty = true;
         commitValue();
         advanceCursor();
         return;
      }
      else if (type == Canvas.LEFT) {
         // Moving left stops at 0, and stepping onto a separator moves one further, so the cursor
         // goes from 3 to 1, past the '-' at 2.
         cursor = (cursor == 0) ? 0 : cursor-1;
         if (isSeparator(cursor)) {
            cursor--;
         }

         dirty = true;
         scrollToCursor();
         return;
      } else if (type == Canvas.RIGHT) {
         this.dirty = true;
         advanceCursor();
         return;
      }
   }

   private void advanceCursor()
   {
      // The cursor stops at the last digit of the shown text: index 9 for date only, 18 otherwise.
      // Landing on a separator skips one position further.
      if (dateOnly == 0)
      {
         cursor = (cursor == 9) ? 9 : cursor+1;
      }
      else
      {
         cursor = (cursor == 18) ? 18 : cursor+1;
      }

      if (isSeparator(cursor))
      {
         cursor++;
      }
      scrollToCursor();
   }


   private boolean isSeparator(int ofs)
   {
      for (int i=0; i<separatorPositions.length; i++)
      {
         if (ofs == separatorPositions[i])
         {
            return true;
         }
      }
   
      return false;
   }
   
   /**
    * Toggles edit mode; scrollToCursor runs on entry so that cursorX and cursorWidth are current
    * before paint draws the cursor.
    */
   public final void activate() {
       active = !active;
       if (active) {
           scrollToCursor();
       }
       dirty = true;
   }

}
