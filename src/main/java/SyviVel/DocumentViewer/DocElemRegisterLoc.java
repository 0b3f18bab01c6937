package SyviVel.DocumentViewer;

/** Registers the current position under a name */
public class DocElemRegisterLoc extends DocumentElement
{
   public String name;

   public DocElemRegisterLoc(String name)
   {
      this.name = name;
   }
}
