/*
 * Tests ShowDocument on pages written to a temporary folder: it paints the page into an image to
 * check the background and text colours, checks that runs wrap within the width and that centred
 * text sits in the middle, and clicks links to check that a name scrolls the view and a file link
 * loads the other page.
 */
package SyviVel.DocumentViewer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowDocumentTest
{
   @TempDir
   static Path dir;

   static ShowDocument show(String html) throws Exception
   {
      ShowDocument sd = new ShowDocument(new HTMLParser().parseHTMLFile(
         HTMLParserTest.write(dir, "a.html", html)));
      // Waits until the events already queued, including the resize that lays the page out, have
      // been handled.
      EventQueue.invokeAndWait(() -> {});	//the layout at the window's size
      return sd;
   }

   @Test
   void drawsPageWrappedAndCentred() throws Exception
   {
      ShowDocument sd = show("<HTML><HEAD><TITLE>Shown</TITLE></HEAD><BODY BGCOLOR=\"#FFFF00\">"
         + "<FONT COLOR=\"#FF0000\">" + "many words to wrap ".repeat(40) + "</FONT>"
         + "<CENTER>mid</CENTER></BODY></HTML>");
      assertEquals("Shown", sd.getTitle());
      BufferedImage img = new BufferedImage(sd.page.getWidth(), sd.page.getHeight(),
         BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      // paint only draws runs, so the background is filled first, as the canvas would.
      g.setColor(sd.page.getBackground());
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      sd.page.paint(g);
      // Pixel (1, 1) is in the margin, so it shows the page background.
      assertEquals(0xFFFF00, img.getRGB(1, 1) & 0xFFFFFF);
      int red = 0;
      for(int x = 0; x < img.getWidth(); x++)
         for(int y = 0; y < img.getHeight(); y++)
            if((img.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) red++;
      assertTrue(red > 100, "red pixels: "+red);

      int lines = 0, lastY = -1;
      Rectangle mid = null;
      // A change in r.y starts a new line; more than three lines shows the long text wrapped.
      for(Object o : sd.runs)
      {
         Object[] run = (Object[])o;
         Rectangle r = (Rectangle)run[3];
         assertTrue(r.x + r.width <= sd.width, "run beyond the width: "+run[0]);
         if(r.y != lastY) lines++;
         lastY = r.y;
         if("mid".equals(run[0])) mid = r;
      }
      assertTrue(lines > 3, "lines: "+lines);
      // A line spans Margin to width, so its centre is their average, allowing 1 pixel for integer
      // halving.
      assertEquals((ShowDocument.Margin + sd.width) / 2, mid.x + mid.width / 2, 1);
      sd.dispose();
   }

   static void click(ShowDocument sd, int x, int y) throws Exception
   {
      // invokeAndWait means the click, and any link it follows, is done before the caller checks
      // the result.
      EventQueue.invokeAndWait(() -> sd.page.dispatchEvent(
         new MouseEvent(sd.page, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
   }

   @Test
   void followsLinksToNameAndFile() throws Exception
   {
      // A hundred breaks place each target far down, so scrolling to it gives a non-zero position.
      String lines = "<BR>".repeat(100);
      HTMLParserTest.write(dir, "b.html", "<HTML><HEAD><TITLE>Second</TITLE></HEAD><BODY>"
         + lines + "<A NAME=\"n\"></A>there" + lines + "</BODY></HTML>");
      ShowDocument sd = show("<HTML><BODY><A HREF=\"#end\">jump</A>" + lines
         + "<A NAME=\"end\"></A><A HREF=\"b.html#n\">next</A>" + lines + "</BODY></HTML>");
      int end = (Integer)sd.locs.get("end");
      // The first line of the page holds "jump", which leads to "end".
      click(sd, ShowDocument.Margin + 2, ShowDocument.Margin + 2);
      assertEquals(end, sd.sp.getScrollPosition().y);
      // "next" is on the line registered as "end", so a click just below end hits it.
      click(sd, ShowDocument.Margin + 2, end + 2);
      assertEquals("Second", sd.getTitle());
      // After the new page is loaded, locs holds that page's names.
      assertEquals(sd.locs.get("n"), sd.sp.getScrollPosition().y);
      sd.dispose();
   }
}
