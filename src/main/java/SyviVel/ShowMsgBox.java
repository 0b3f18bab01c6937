package SyviVel;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A message box: the message and an OK button that closes it.
* When modal, the constructor returns after the box is closed.
*/
public class ShowMsgBox extends Dialog
{
   public ShowMsgBox(String title, String message, Frame parent, boolean modal)
   {
      super(parent, title, modal);
      setLayout(new FlowLayout());
      add(new Label(message));
      Button ok = new Button("OK");
      ok.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dispose();
         }
      });
      add(ok);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            dispose();
         }
      });
      pack();
      setVisible(true);
   }
}
