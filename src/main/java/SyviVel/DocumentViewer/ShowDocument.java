/*
 * Draws a Document in a scrolling window and follows its links. layoutPage walks the elements in
 * order, keeping the current font, colour, inset, centring and wrapping state, and cuts each
 * string into word runs collected in line; endLine puts that line on a common baseline and moves
 * its runs into runs. The canvas paints runs, and mouse clicks hit-test them for an href that
 * followLink either scrolls to or loads as a new document. The layout fields (line, x, y, left,
 * width, center, centerLine) are shared by layoutPage and endLine, and each resize of the scroll
 * pane lays the page out again.
 */
package SyviVel.DocumentViewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
*
* ShowDocument draws a Document in a window and follows its links.
*
*/
public class ShowDocument extends Frame
{
   /**
    * Used as the starting x and y of the page and added to its preferred size.
    */
   static final int Margin = 8;		//pixels around the page
   Document doc;
   boolean exitOnClose = false;
   ScrollPane sp = new ScrollPane();
   /**
    * Maps each registered name to the Integer y of the top of the line where it was met;
    * layoutPage rebuilds it, so positions match the current width.
    */
   Hashtable locs = new Hashtable();	//registered names -> y positions
   
   //laid out runs: {text (null for a rule), Font, Color, Rectangle, href}
   Vector runs = new Vector();
   
   //layout state of the line being filled
   Vector line = new Vector();
   /**
    * width is the right edge that text wraps at; left is where a line starts after the inset; x is
    * the left edge of the next run; y is the top of the line being filled.
    */
   int width, left, x, y;
   /**
    * center is the state set by the centre elements; centerLine says whether the line being filled
    * is centred, so a line that began while centring stays centred even if centring ends before
    * the line does.
    */
   boolean center, centerLine;

   /**
    * Run rectangles hold the top-left corner, so text is drawn with its baseline one ascent below
    * r.y; a run with null text is a rule and is filled instead.
    */
   Canvas page = new Canvas()
   {
      public void paint(Graphics g)
      {
         for(int i = 0; i < runs.size(); i++)
         {
            Object[] run = (Object[])runs.elementAt(i);
            Rectangle r = (Rectangle)run[3];
            g.setColor((Color)run[2]);
            if(run[0] == null) g.fillRect(r.x, r.y, r.width, r.height);
            else
            {
               g.setFont((Font)run[1]);
               g.drawString((String)run[0], r.x, r.y + g.getFontMetrics().getAscent());
            }
         }
      }
   };

   public ShowDocument(Document doc)
   {
      sp.add(page);
      add(sp);
      // The first run with an href whose rectangle holds the point wins, and only that one link is
      // followed.
      page.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            for(int i = 0; i < runs.size(); i++)
            {
               Object[] run = (Object[])runs.elementAt(i);
               if(run[4] != null && ((Rectangle)run[3]).contains(e.getPoint()))
               {
                  followLink((String)run[4]);
                  return;
               }
            }
         }
      });
      // Laying out again on each resize keeps wrapping in step with the window width.
      sp.addComponentListener(new ComponentAdapter()
      {
         public void componentResized(ComponentEvent e)
         {
            layoutPage();
         }
      });
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Without exitOnClose only this window is disposed and the program keeps running.
            if(exitOnClose) System.exit(0);
            dispose();
         }
      });
      setSize(640, 480);
      showDocument(doc);
      setVisible(true);	//the resize that follows lays the page out to the window
   }

   public void setExitOnClose(boolean exit)
   {
      exitOnClose = exit;
   }

   void showDocument(Document d)
   {
      doc = d;
      // A page without a title is named by its file.
      setTitle(d.title != null ? d.title : d.getFileName());
      layoutPage();
   }

   /**
   * "#name" scrolls to a registered name; "file" or "file#name" shows
   * that file, relative to the folder of this document's file.
   */
   void followLink(String href)
   {
      // hash 0 ("#name") stays on this page; any other value loads a file. For "b.html#n", hash is
      // 6, so "b.html" is read from the current file's folder, the view goes back to the top and
      // then scrolls to "n"; for "b.html", hash is -1 and the view stays at the top.
      int hash = href.indexOf('#');
      if(hash != 0)
      {
         String file = hash < 0 ? href : href.substring(0, hash);
         String dir = new File(doc.getFileName()).getParent();
         try
         {
            showDocument(new HTMLParser().parseHTMLFile(new File(dir, file).getPath()));
         }
         catch(Exception e)
         {
            // On failure the current document and its scroll position stay as they were.
            System.err.println("followLink() cannot show "+href+": "+e);
            return;
         }
         sp.setScrollPosition(0, 0);
      }
      // Looked up after the new document is laid out, so names refer to the page now shown.
      Integer loc = hash < 0 ? null : (Integer)locs.get(href.substring(hash + 1));
      if(loc != null) sp.setScrollPosition(0, loc.intValue());
   }

   /** Lays the elements out to the width of the window */
   synchronized void layoutPage()
   {
      //right edge of the text: the view's width, less a vertical scroll bar and the margin
      width = sp.getSize().width - 2 * sp.getInsets().left - sp.getVScrollbarWidth() - Margin;
      // Each layout starts again at the top-left margin with empty runs and locs, so repeated
      // layouts on resize do not pile up.
      left = x = y = Margin;
      runs = new Vector();
      locs = new Hashtable();
      // Reset so a background from an earlier document does not carry over.
      page.setBackground(Color.white);
      Font font = null;		//the parser's first element sets it
      Color color = Color.black;
      int inset = 0;
      boolean nobr = false, debug = false;
      center = centerLine = false;
      // Elements act in order: a state element affects only what follows it.
      for(int i = 0; i < doc.des.length; i++)
      {
         DocumentElement e = doc.des[i];
         if(debug) System.out.println("layoutPage: "+e);
         if(e instanceof DocElemFont) font = ((DocElemFont)e).font;
         else if(e instanceof DocElemColor) color = ((DocElemColor)e).color;
         else if(e instanceof DocElemBGColor) page.setBackground(((DocElemBGColor)e).color);
         else if(e instanceof DocElemString)
         {
            String s = ((DocElemString)e).text;
            String href = e instanceof DocElemHLString ? ((DocElemHLString)e).href : null;
            FontMetrics fm = getFontMetrics(font);
            //one run per word with its leading space; wrap at a space before a word that overflows
            while(s.length() > 0)
            {
               // Searching from index 1 keeps each word's leading space with it; " a <b> " gives "
               // a", " <b>", then " ".
               int end = s.indexOf(' ', 1);
               // With wrapping off, the rest of the string is one run and is never split.
               if(end < 0 || nobr) end = s.length();
               String word = s.substring(0, end);
               s = s.substring(end);
               // Breaks only at a space, either before this word or at the end of the previous
               // run, so text that joins the previous run with no space stays on that line. The
               // non-empty test lets a word wider than the line sit alone on its line instead of
               // wrapping forever.
               if(!nobr && !line.isEmpty() && x + fm.stringWidth(word) > width && (word.startsWith(" ")
                  || ((String)((Object[])line.lastElement())[0]).endsWith(" ")))
               {
                  endLine(font);
                  // The space at a break is dropped so the new line is not indented by it.
                  if(word.startsWith(" ")) word = word.substring(1);
               }
               int w = fm.stringWidth(word);
               centerLine |= center;
               line.addElement(new Object[] {word, font, color,
                  new Rectangle(x, 0, w, fm.getAscent() + fm.getDescent()), href});
               x += w;
            }
         }
         else if(e instanceof DocElemNewLine) endLine(font);
         else if(e instanceof DocElemSetInset)
         {
            inset += ((DocElemSetInset)e).inset;
            // The inset adds up, in widths of 'n' in the current font: an inset of 2 with 'n' 7
            // pixels wide gives left = 8 + 14 = 22.
            left = Margin + inset * getFontMetrics(font).charWidth('n');
            // A line already begun keeps its position; the new left applies from the next line.
            if(line.isEmpty()) x = left;
         }
         else if(e instanceof DocElemCenter) center = true;
         else if(e instanceof DocElemEndCenter) center = false;
         else if(e instanceof DocElemHorizLine)
         {
            // A rule always starts on its own line.
            if(!line.isEmpty()) endLine(font);
            int size = ((DocElemHorizLine)e).size;
            runs.addElement(new Object[] {null, font, color,
               new Rectangle(left, y + 2, width - left, size), null});
            y += size + 4;
         }
         else if(e instanceof DocElemRegisterLoc) locs.put(((DocElemRegisterLoc)e).name, y);
         else if(e instanceof DocElemNOBR) nobr = ((DocElemNOBR)e).on;
         else if(e instanceof DocElemDebug) debug = ((DocElemDebug)e).on;
      }
      // Flushes the last line, which no newline ended.
      if(!line.isEmpty()) endLine(font);
      // The new preferred size, with invalidate and validate, updates the scroll pane's range;
      // repaint then draws the new runs.
      page.setPreferredSize(new Dimension(width + Margin, y + Margin));
      page.invalidate();
      sp.validate();
      page.repaint();
   }

   /** Places the runs of the line on a common baseline, as tall as its tallest font */
   void endLine(Font font)
   {
      // An empty line, such as two newlines in a row, still takes the height of the current font.
      FontMetrics fm = getFontMetrics(font);
      int ascent = line.isEmpty() ? fm.getAscent() : 0;
      int descent = line.isEmpty() ? fm.getDescent() : 0;
      for(int i = 0; i < line.size(); i++)
      {
         fm = getFontMetrics((Font)((Object[])line.elementAt(i))[1]);
         ascent = Math.max(ascent, fm.getAscent());
         descent = Math.max(descent, fm.getDescent());
      }
      // x is the right edge of the last run, so dx is half the unused width: width 600 and x 200
      // give dx 200.
      int dx = centerLine ? (width - x) / 2 : 0;
      for(int i = 0; i < line.size(); i++)
      {
         Object[] run = (Object[])line.elementAt(i);
         // Each run's top is moved so that its baseline lies at y plus the line's largest ascent.
         fm = getFontMetrics((Font)run[1]);
         ((Rectangle)run[3]).translate(dx, y + ascent - fm.getAscent());
         runs.addElement(run);
      }
      line.removeAllElements();
      y += ascent + descent;
      x = left;
      // The next line starts centred only if centring is still on.
      centerLine = center;
   }
}
