/*
 * Tests HTMLParser on pages written as files to a JUnit temporary folder: the elements a page
 * yields in order, the tags and comments that yield no text, the font colours and list insets that
 * closing tags restore, reading from the classpath, error messages with their line, and the
 * message box shown when a file cannot be read.
 */
package SyviVel.DocumentViewer;

import SyviVel.ShowMsgBox;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HTMLParserTest
{
   /**
    * Shared by every test in the class; each parse overwrites page.html.
    */
   @TempDir
   static Path dir;

   /**
    * Returns the path as a string, which ShowDocumentTest also uses to write its pages.
    */
   static String write(Path dir, String name, String html) throws Exception
   {
      return Files.writeString(dir.resolve(name), html).toString();
   }

   static Document parse(String html) throws Exception
   {
      return new HTMLParser().parseHTMLFile(write(dir, "page.html", html));
   }

   @Test
   void parsesFileIntoElements() throws Exception
   {
      // The expected order: the default font, the body colour, bold on, the bold text, bold off,
      // the text with entities decoded and the newline read as a space, the link colour, the link,
      // the colour restored, and a rule at index 10.
      Document d = parse("<HTML>\n<HEAD><TITLE>Page</TITLE></HEAD>\n"
         + "<BODY BGCOLOR=\"#00FF00\"><B>bold</B> a &lt;b&gt;\n"
         + "<A HREF=\"b.html#n\">go</A><HR></BODY></HTML>");
      assertEquals("Page", d.title);
      assertEquals(new Font("TimesRoman", Font.PLAIN, 14), ((DocElemFont)d.des[0]).font);
      assertEquals(Color.green, ((DocElemBGColor)d.des[1]).color);
      assertEquals(Font.BOLD, ((DocElemFont)d.des[2]).font.getStyle());
      assertEquals("bold", ((DocElemString)d.des[3]).text);
      assertEquals(Font.PLAIN, ((DocElemFont)d.des[4]).font.getStyle());
      assertEquals(" a <b> ", ((DocElemString)d.des[5]).text);
      assertEquals(new Color(0, 0, 255), ((DocElemColor)d.des[6]).color);
      DocElemHLString link = (DocElemHLString)d.des[7];
      assertEquals("go", link.text);
      assertEquals("b.html#n", link.href);
      assertEquals(Color.black, ((DocElemColor)d.des[8]).color);
      assertEquals(1, ((DocElemHorizLine)d.des[10]).size);
      // A document always ends with a newline.
      assertTrue(d.des[d.des.length - 1] instanceof DocElemNewLine);
   }

   @Test
   void commentsSkippedTagsFontsListsAndRules() throws Exception
   {
      String text = "";
      // The comment, the stray closing DIV and SPAN and the image give no text, so only the
      // letters join up.
      for(DocumentElement e : parse("<HTML><BODY>A<!--x-->B</DIV>C<IMG SRC=\"i\">D</SPAN>E"
         + "</BODY></HTML>").des)
         if(e instanceof DocElemString) text += ((DocElemString)e).text;
      assertEquals("ABCDE", text);

      Color color = null;
      // Closing the inner sized FONT must leave the outer red in force; the loop stops at the text
      // after it, so color is the colour set before that text.
      for(DocumentElement e : parse("<HTML><BODY><FONT COLOR=\"#FF0000\">red "
         + "<FONT SIZE=\"+2\">big</FONT> still red</FONT></BODY></HTML>").des)
      {
         if(e instanceof DocElemColor) color = ((DocElemColor)e).color;
         if(e instanceof DocElemString && ((DocElemString)e).text.contains("still")) break;
      }
      assertEquals(Color.red, color);

      int inset = 0;
      String last = null;
      // Insets from the lists, including an unclosed LI, must add up to zero, and parsing must go
      // on after them to reach "d".
      for(DocumentElement e : parse("<HTML><BODY><OL><LI>a<LI>b</LI></OL><UL><LI>c</UL>"
         + "<B>d</B></BODY></HTML>").des)
      {
         if(e instanceof DocElemSetInset) inset += ((DocElemSetInset)e).inset;
         if(e instanceof DocElemString) last = ((DocElemString)e).text;
      }
      assertEquals(0, inset);
      assertEquals("d", last);

      // An unquoted SIZE sets the rule's thickness, and NOSHADE is accepted.
      Document d = parse("<HTML><BODY><HR SIZE=3 NOSHADE></BODY></HTML>");
      assertEquals(3, ((DocElemHorizLine)d.des[2]).size);
   }

   @Test
   void readsFromClasspathWhenNoFile() throws Exception
   {
      // No such file in the working folder, so the title can only come from a classpath resource.
      assertFalse(new File("TestParser.html").exists());
      assertEquals("TestParser", new HTMLParser().parseHTMLFile("TestParser.html").title);
   }

   @Test
   void invalidHTMLIsReportedWithItsLine()
   {
      String[][] cases =
      {
         {"text <HTML>", "expected '<', got 'text' at line:1"},
         {"<HTML>\n<BODY>\n<B x>bold</B>", "Missing > at line:3"},
         {"<HTML><BODY>\n\n</B>", "</B> nest error at line:3"}
      };
      for(String[] c : cases)
      {
         Exception e = assertThrows(HTMLParser.InvalidHTMLException.class, () -> parse(c[0]));
         assertTrue(e.getMessage().endsWith(c[1]), e.getMessage());
      }
   }

   @Test
   void unreadableFileShowsBoxAndThrows() throws Exception
   {
      //clicks OK on the box, and again until the caller is released
      boolean[] shown = {false};
      // parseHTMLFile shows a box before throwing; this thread presses OK on any showing box every
      // 50 ms so the test is not left waiting, and shown records that a box appeared.
      Thread closer = new Thread(() ->
      {
         try
         {
            while(true)
            {
               for(Window w : Window.getWindows())
               {
                  if(!(w instanceof ShowMsgBox) || !(shown[0] |= w.isShowing())) continue;
                  // Index 1 is the OK button, since the box adds its label first.
                  Button ok = (Button)((ShowMsgBox)w).getComponent(1);
                  ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
               }
               Thread.sleep(50);
            }
         }
         catch(InterruptedException e)
         {
         }
      });
      closer.start();
      Exception e = assertThrows(Exception.class,
         () -> new HTMLParser().parseHTMLFile("nosuch.html"));
      // Interrupting wakes the sleep, and the InterruptedException ends the loop.
      closer.interrupt();
      assertTrue(shown[0]);
      assertEquals("parseHTMLFile() unable to read file: nosuch.html", e.getMessage());
   }
}
