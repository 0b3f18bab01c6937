package SyviVel;

import java.awt.Color;
import java.awt.Font;
import java.util.Stack;

/**
* A Stack whose pops return the type that was pushed (Font, Color or int).
*/
public class StackX extends Stack
{
   public Font popFont()
   {
      return (Font)pop();
   }

   public Color popColor()
   {
      return (Color)pop();
   }

   public int popInt()
   {
      return ((Integer)pop()).intValue();
   }
}
