package SyviVel.DocumentViewer;

/** Text of a hypertext link and where it leads */
public class DocElemHLString extends DocElemString
{
   public String href;

   public DocElemHLString(String text, String href)
   {
      super(text);
      this.href = href;
   }
}
